package jpl.mipl.uplink.tour;

// Class to hold information about a VIMS trigger command
// read from a PEF file.

public class VimsTrigger {

  int triggerNumber = 0;
  int triggerTimeSeconds = 0;
  int triggerTimeSubRti = 0;
  int sclkPartition = 1;
  String sequenceId = new String();
  String pefFilename = new String();
  String note = new String();
  String requestName = new String();
  String scartTargetName = new String();
  String scartTargetNameOption = new String();
  String scartTargetBoresight = new String();
  String observationId = new String();
  String commandName = new String();
  String cameraId = new String();
  String triggerScet = new String();


  // Sets the trigger number.
  //-------------------------------------------------------------
  public void setTriggerNumber( int number ) {
    // Accepts 0 to 32767; outside that range the number stays at its earlier value, by default 0.
    if (number >= 0 && number <= 32767) {
       triggerNumber = number;
    }
    else {
         System.out.println("Error: TriggerNumber value of " +  number + " is out of range!");
    }
  }

  // Return the trigger number.
  //-------------------------------------------------------------
  public int getTriggerNumber() { return triggerNumber; }

  // Assign the sequence id.
  //-------------------------------------------------------------
  public void setSequenceId( String name ) { sequenceId = name; }

  // Return the sequence id.
  //-------------------------------------------------------------
  public String getSequenceId() { return sequenceId; }


  // Assign the filename that is responsible for generating this trigger.
  //-------------------------------------------------------------
  public void setPefFilename (String name) { pefFilename = name; }

  // Return the filename that is responsible for generating this trigger.
  //-------------------------------------------------------------
  public String getPefFilename () { return pefFilename; }


  // Assign the time the trigger will occur in SCLK seconds.
  //-------------------------------------------------------------
  public void setTriggerTimeSeconds( int time ) {
    // Zero or more and below 2147483600; a rejected value leaves the earlier time in place.
    if (time >= 0 && time < 2147483600)
       triggerTimeSeconds = time;
    else
        System.out.println("Error: triggerTimeSeconds value of " +  time + " is out of range!");
  }

  // Return the seconds portion of the time the trigger will occur.
  //-------------------------------------------------------------
  public int getTriggerTimeSeconds() { return triggerTimeSeconds; }


  // Assign the sub RTI portion of the trigger time.
  //-------------------------------------------------------------
  public void setTriggerTimeSubRti( int subrti ) {
    // 256 itself is accepted, the same limit as in VimsPredict.setTriggerTimeSubRti.
    if (subrti >= 0 && subrti <= 256)
       triggerTimeSubRti = subrti;
    else
        System.out.println("Error: triggerTimeSubRti value of " +  subrti + " is out of range!");
  }

  // Return the sub RTI portion of the time the trigger
  // will occur.
  //-------------------------------------------------------------
  public int getTriggerTimeSubRti() { return triggerTimeSubRti; }

  // Assign the sclk partition
  //-------------------------------------------------------------
  public void setSclkPartition(int sclkp) {
    if (sclkp >= 0 && sclkp < 1000)
       sclkPartition = sclkp;
    else
        System.out.println("Error: sclkPartition value of " +  sclkp + " value of out of range.");
  }

  // Return the sclk partition
  //-------------------------------------------------------------
  public int getSclkPartition() { return sclkPartition; }


  /**
   * Stores the name as given; the observation id is not derived from it here, unlike in
   * VimsPredict.
   */
  public void setRequestName(String name) { requestName = name; }

  public String getRequestName() { return requestName; }

  public void setScartTargetName(String name) { scartTargetName = name; }

  public String getScartTargetName() { return scartTargetName; }

  public void setScartTargetNameOption(String name) { scartTargetNameOption = name; }

  public String getScartTargetNameOption() { return scartTargetNameOption; }

  public void setScartTargetBoresight(String name) { scartTargetBoresight = name; }

  public String getScartTargetBoresight() { return scartTargetBoresight; }

  public void setNote(String note) { this.note = note; }

  public String getNote() { return note; }

  public void setTriggerScet(String triggerScet) { this.triggerScet = triggerScet;}

  public String getTriggerScet() { return triggerScet; }

  public void setObservationId(String id) {
    // Ids longer than 30 characters are reported and not stored, so the field keeps its earlier
    // value, empty by default.
    if (id.length() <= 30)
        observationId = id;
        else
        System.out.println("observationId value is  larger than 30 characters.");
  }


  public String getObservationId() { return observationId; }

}
