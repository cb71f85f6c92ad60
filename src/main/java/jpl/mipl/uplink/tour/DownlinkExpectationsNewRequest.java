package jpl.mipl.uplink.tour;

public class DownlinkExpectationsNewRequest {

	String jobType;            
	int instrumentId;         
	String startScet;           
	String stopScet;           
	int startSclk;              
	int stopSclk;               
	int startSclkRti;           
	int stopSclkRti;            
	int sclkCntPartition;       
	String bot;                 
	String eot;                 
	String description;         
	String reqSource;           
	char status;

  public DownlinkExpectationsNewRequest() {
    
    jobType           ="";            
	  instrumentId      =0;         
	  startScet         ="";           
	  stopScet          ="";           
	  startSclk         =0;              
	  startSclkRti      =0;           
    stopSclk          =0;  
    stopSclkRti       =0;            
    // Partition count defaults to 1, the only non-zero numeric default.
    sclkCntPartition  =1;       
    bot               ="";                 
    eot               ="";                 
    description       ="";         
    reqSource         ="";           
    status            =' ';
  }
  
  public DownlinkExpectationsNewRequest(DownlinkExpectationsNewRequest e) {
    
    jobType            =e.getJobType();            
	  instrumentId       =e.getInstrumentId();         
	  startScet          =e.getStartScet();           
	  stopScet           =e.getStopScet();           
	  startSclk          =e.getStartSclk();              
	  // getStartSclkRti returns padded text such as "007", and parseInt turns it back into 7.
	  startSclkRti       =Integer.parseInt(e.getStartSclkRti());           
    stopSclk           =e.getStopSclk();  
    stopSclkRti        =Integer.parseInt(e.getStopSclkRti());            
    sclkCntPartition   =e.getSclkCntPartition();       
    bot                =e.getBot();                 
    eot                =e.getEot();                 
    description        =e.getDescription();         
    reqSource          =e.getReqSource();           
    status             =e.getStatus();
  }
  
  /**
   *  Constructor
   * @param jobType
   */
  public DownlinkExpectationsNewRequest (String jobType,           
	int instrumentId,         
	String startScet,           
	String stopScet,           
	int startSclk,              
	int startSclk_rti,           
	int stopSclk,               
	int stopSclk_rti,            
	int sclkCntPartition,       
	String bot,                 
	String eot,                 
	String description,         
	String reqSource,           
	char status) {

    setJobType(jobType); 
    setInstrumentId(instrumentId);            
    setStartScet(startScet); 
    setStopScet(stopScet); 
    setStartSclk(startSclk); 
    setStartSclkRti(startSclk_rti); 
    setStopSclk(stopSclk);               
    setStopSclkRti(stopSclk_rti);
    setSclkCntPartition(sclkCntPartition);       
    setBot(bot); 
    setEot(eot);      
    setDescription(description);         
    setReqSource(reqSource); 
    setStatus(status); 
    
  }
  
  public void printError(String str) {
    System.out.println(str);
  }
  
  public void printWarning(String str) {
    System.out.println(str);
  }
  
  /**  
  *   Setters and Getters
  */
  
  public void setJobType(String x) {
    // Accepts N, O or Q in either case, and the stored value keeps the caller's case; a null
    // argument throws NullPointerException.
    if (x.toUpperCase().equalsIgnoreCase("N") || 
        x.toUpperCase().equalsIgnoreCase("O") || 
        x.toUpperCase().equalsIgnoreCase("Q")) {
      jobType=x;
    } else {
      // A rejected value only prints a message, and the field keeps its previous value.
      printError("JobType value of \"" + x + "\" is invalid.");
    }
  } 
  
  public String getJobType() {
    return jobType;
  }
  
  public void setStatus(char x) {
    // Accepts P or M in either case; any other char leaves status as it was.
    if (x=='P' || x=='p' || x=='M' || x=='m') {
      status=x;
    } else {
      printError("Status value of \"" + x + "\" is invalid.");
    }
  } 
  
  public char getStatus() {
    return status;
  }
  
  public void setInstrumentId(int x) {    
    // Accepts 0 through 2 inclusive.
    if (x>=0 && x<=2) {
      instrumentId=x;
    } else {
      printError("InstrumentId value of " + x + " is invalid.");
    }
  } 
  
  public int getInstrumentId() {
    return instrumentId;
  }
  
  public void setStartScet(String x) {
    // A value longer than 21 chars is cut to 21. For example, 25 chars give 21.
    if (x.length()<=21) {
      startScet=x;
    } else {
      printWarning("StartScet value is longer than 21 chars, truncated.");
      startScet=x.substring(0,21);
    }
  } 
  
  public String getStartScet() {
    return startScet;
  } 
  
  public void setStopScet(String x) {
    if (x.length()<=21) {
      stopScet=x;
    } else {
      printWarning("StopScet value is longer than 21 chars, truncated.");
      stopScet=x.substring(0,21);
    }
  } 
  
  public String getStopScet() {
    return stopScet;
  } 
  
  
  public void setStartSclk(int x) {
    startSclk=x;
  } 
  
  public int getStartSclk() {
    return startSclk;
  } 
  
  
  public void setStartSclkRti(int x) {
    // The range 0 to 999 fits the three digits that the getter pads to.
    if (x>=0 && x<=999) {
      startSclkRti=x;
    } else {
      printError("StartSclkRti value of " + x + " is invalid.");
    }
  } 
  
  public String getStartSclkRti() {
    String r="";
    // Pads to three digits: 7 gives "007", 42 gives "042", and 123 stays "123".
    if (startSclkRti<10) r="00"+startSclkRti;
    else if (startSclkRti<100)  r="0"+startSclkRti;
    else r=""+startSclkRti;
    return r;
  }
  
  public void setStopSclk(int x) {
    stopSclk=x;
  } 
  
  public int getStopSclk() {
    return stopSclk;
  } 
  
  
  public void setStopSclkRti(int x) {
    if (x>=0 && x<=999) {
      stopSclkRti=x;
    } else {
      printError("StopSclkRti value of " + x + " is invalid.");
    }
  } 
  
  public String getStopSclkRti() {
    String r="";
    // Same padding as the start value; for example, 5 gives "005".
    if (stopSclkRti<10) r="00"+stopSclkRti;
    else if (stopSclkRti<100)  r="0"+stopSclkRti;
    else r=""+stopSclkRti;
    return r;
  }
  
  public void setSclkCntPartition(int x) {
    sclkCntPartition=x;
  } 
  
  public int getSclkCntPartition() {
    return sclkCntPartition;
  } 
  
  
  public void setEot(String x) {
    // Values longer than 21 chars are cut to their first 21 chars, with a warning instead of an
    // error.
    if (x.length()<=21) {
      eot=x;
    } else {
      printWarning("Eot value is longer than 21 chars, truncated.");
      eot=x.substring(0,21);
    }
  } 
  
  public String getEot() {
    return eot;
  } 
  
  public void setBot(String x) {
    if (x.length()<=21) {
      bot=x;
    } else {
      printWarning("Bot value is longer than 21 chars, truncated.");
      bot=x.substring(0,21);
    }
  } 
  
  public String getBot() {
    return bot;
  } 
  
  
  public void setDescription(String x) {
    // Description allows up to 255 chars; for example, 300 chars are cut to 255.
    if (x.length()<=255) {
      description=x;
    } else {
      printWarning("Description value is longer than 255 chars, truncated.");
      description=x.substring(0,255);
    }
  } 
  
  public String getDescription() {
    return description;
  } 
  
  public void setReqSource(String x) {
    // A value longer than 20 chars is cut to 20.
    if (x.length()<=20) {
      reqSource=x;
    } else {
      printWarning("ReqSource value is longer than 20 chars, truncated.");
      reqSource=x.substring(0,20);
    }
  } 
  
  public String getReqSource() {
    return reqSource;
  } 
    

}
