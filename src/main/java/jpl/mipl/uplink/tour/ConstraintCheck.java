/*
 * Uploads a set of input files to one of several remote servers through external command-line
 * tools, then fetches a log file back. process() drives the run: it locks a local lockfile, then
 * connectToServer() calls getFiletype() until a server accepts the lockfile. Next,
 * sendInputFiles() uploads the names gathered by processArgs(), sendGoFile() locks and uploads the
 * gofile, and the GET command retrieves the log. The methods share state through fields: filetype
 * names the chosen server, fileList holds the file names, filetypes_down collects servers reported
 * down, and each command's output is copied into outputList and errorList. Most failures print an
 * error and end the JVM with System.exit(1).
 */
package jpl.mipl.uplink.tour;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Random;
import java.util.Vector;

public class ConstraintCheck {
    
  /**
   * Team tag written into the gofile; processArgs replaces it with the -type value and may map it
   * to a cruise variant for -cruise.
   */
  String TEAM = "ISS";
  final String CRUISE = "ISSCRUISE";
  
  /**
   * Servers tried by getFiletype; the array length bounds the random start index and the
   * wraparound.
   */
  final String[] FILETYPES_LIST = {
		  "RCCserver1",
		  "RCCserver2",
		  "RCCserver3",
		  "RCCserver4",
		  "RCCserver5",
		  "RCCserver6",
		  "RCCserver7",
		  "RCCserver8",
		  "RCCserver9",
		  "RCCserver10"};
  final int CONNECTION_ATTEMPTS =7;
  final int TEMPFILE_CREATION_ATTEMPTS =7;
  final int RETRIEVAL_ATTEMPTS        =7;
  /**
   * Pause between retries and before retrieval; connectToServer prints it as 8 seconds.
   */
  final int WAIT_MSEC                 =8000;
  final int ADD_GOFILE_ATTEMPTS       =7;
  
  /**
   * Empty prefix, so the lockfile and gofile resolve against the working directory.
   */
  final String TEMP_FILE_DIR   = "";
  final String ADD             = "feiadd";
  final String REPLACE         = "feireplace";
  final String LIST            = "feilist";
  final String GET             = "feiget";
  final String DELETE_ALL      = "feimakeclean";
  final String LOCKFILE_NAME   = "remotecc_lock.tmp";
  final String GOFILE_NAME     = "remotecc_go.tmp";
  final String SERVER_DOWN     = "server_down.tmp";

  
  // Variables used throughout program
  String LOGFILE_NAME                 ="RemoteCC.log";
	      
    File lockfile                       =new File(TEMP_FILE_DIR + LOCKFILE_NAME);
    File gofile                         =new File(TEMP_FILE_DIR + GOFILE_NAME);
    /**
     * Replaced by the -log option; its name is written into the lockfile, and its path decides
     * where GET puts the retrieved log.
     */
    File logfile                        =new File(LOGFILE_NAME);
	FileChannel lockfile_channel;
	FileChannel gofile_channel;    
	FileLock lockfile_lock;
	FileLock gofile_lock;
	
	String filetype; // server we are connecting to	
	/**
	 * Shared runner; after each Run, its getStdOut and getStdError results are read into
	 * outputList and errorList.
	 */
	RunCommand command                  =new RunCommand();
    Vector outputList; 
    Vector errorList;  
    
    /**
     * Each file name is appended with a leading space, so the buffer can follow the server name on
     * the REPLACE command line.
     */
    StringBuffer fileList               =new StringBuffer("");   
    /**
     * Servers whose LIST output mentioned SERVER_DOWN; the vector is never cleared, so
     * allServersDown only turns true once every name has been added.
     */
    Vector filetypes_down               =new Vector();  // list of servers that are down
	final boolean DEBUG                 =false;   // change this to print debug statements
    
  
	public ConstraintCheck() {}
	
  /**
   * Ends the JVM when the arguments hold no file name or when an option lacks its value.
   */
  public ConstraintCheck(Vector args) {
    
    if (!processArgs(args))
      System.exit(1);  
  }
  
  /**
   * Print error messages, preceded by the given number of blank lines
   */
  public void printError(int blankLines, String message) {        
    for (int i=0; i<blankLines; i++) 
      System.out.println();
    System.out.println("Error: " + message);    
  }
  
  /**
   *  Print debug statements
   */
  public void printDebug(String str) {
    if (!DEBUG) return;
    System.out.println(str);
  }
  
  /**
   *  Lock files and create them if they don't exist
   *  Lock and create gofile if requested
   */
  public void createTempFiles(boolean usedLockedfile, boolean usedGofile) {    
 
    try {
      if (usedLockedfile) {
        int i;
        // Up to TEMPFILE_CREATION_ATTEMPTS tries with WAIT_MSEC between them, so with 7 tries of
        // 8000 ms a busy lock is given up after about 56 seconds.
        for (i=0; i<TEMPFILE_CREATION_ATTEMPTS; i++) { 
          
          // create lockfile if not there
          printDebug("lockfile exits true or false: " + lockfile.exists());
          if (! lockfile.exists()) 
            lockfile.createNewFile();
          
          // try to lock the file, another client may hold it
          RandomAccessFile f1 = new RandomAccessFile(lockfile, "rw");
          
          lockfile_channel=f1.getChannel();
          // Non-blocking exclusive lock on bytes 0 to 99; it returns null when another process
          // holds an overlapping lock, and null is the signal to retry.
          lockfile_lock = lockfile_channel.tryLock(0,100,false);
          
          if (lockfile_lock != null) {

            // Truncating first keeps no trailing bytes from older content; writeChars writes two
            // bytes per char.
            f1.setLength(0);            
            f1.writeChars(logfile.getName());                   // copy the name of the logfile

            printDebug("lock file created: " + logfile.getName());
            break;
          }
          // Closing on failure frees the file before the next attempt reopens it.
          f1.close();
          printDebug("Attempt " + (i+1) + " of " + TEMPFILE_CREATION_ATTEMPTS +  " Lock file in use by another client, waiting ...");
          sleep(WAIT_MSEC); 
        }
        // i equals the attempt count only when the loop ran out without reaching break, meaning no
        // lock was obtained.
        if (i==TEMPFILE_CREATION_ATTEMPTS) {
          printError(1,"needed temporary files maybe in use by another client, try running again.");
          System.exit(1);
        }
      }
      if (usedGofile) {
        
        int i;
        for (i=0; i<TEMPFILE_CREATION_ATTEMPTS; i++) {           
          
          if (! gofile.exists())
            gofile.createNewFile();
          
          RandomAccessFile f1 = new RandomAccessFile(gofile, "rw");
          // Locks bytes 0 to 999 of the gofile, whose content then becomes the TEAM value.
          gofile_lock = f1.getChannel().tryLock(0,1000,false);
          
          if (gofile_lock != null) {
            f1.setLength(0);                                   
            f1.writeChars(TEAM);
            
            break;
          }
          f1.close();
          printDebug("Attempt " + (i+1) + " of " + TEMPFILE_CREATION_ATTEMPTS +  " Go file in use by another client, waiting ...");
          sleep(WAIT_MSEC);
        }
        if (i==TEMPFILE_CREATION_ATTEMPTS) {
          printError(1,"needed temporary files maybe in use by another client, try running again.");
          System.exit(1);
        }
        
      } 
      
    } catch (SecurityException e) {           
      // The substring strips the file name from the absolute path and leaves the directory; for
      // example, /work/remotecc_lock.tmp gives /work/.
      printError(1,"1could not create needed temp files in " + 
                   lockfile.getAbsolutePath().substring(0, lockfile.getAbsolutePath().length()-lockfile.getName().length()) + 
                    " Make sure file permissions allow reading and writing in this directory!");
      System.exit(1);      
    } catch (IOException e) {
      e.printStackTrace();
      printError(1,"2could not create needed temp files in " + 
                   lockfile.getAbsolutePath().substring(0, lockfile.getAbsolutePath().length()-lockfile.getName().length()) + 
                   " Make sure file permissions allow reading and writing in this directory!"); 
      System.exit(1);
    }  
  }
    
   /**
   *  Find the first server that responds
   *  Servers are contacted in a round robin fashion
   *  When returning, filetype is set so we know what server we are connected to
   *  return false if all servers are down or could not connect
   */
  public boolean getFiletype() {
    
    Random random_generator = new Random();
    // A random start spreads clients across servers; the loop walks forward, wraps to 0 and stops
    // when it returns to start. For example, start 8 gives the order 8, 9, 0, 1 … 7.
    int start = random_generator.nextInt(FILETYPES_LIST.length);
    boolean serverDown;

    int i = start;
    while (i<FILETYPES_LIST.length) {      
      
      filetype = FILETYPES_LIST[i];       
      serverDown = false;
           
      // check server's status
      try {              
       // The first LIST probes the server; any output line containing SERVER_DOWN marks the server
       // as down.
       command.Run(LIST + " " + filetype);     
       printDebug(command.getCommand());
       errorList = command.getStdError();
       outputList = command.getStdOut();
        for (int j=0; j<errorList.size(); j++) {             
          printDebug("STDERROR[" + j + "] = " + errorList.get(j));
        }
        for (int j=0; j<outputList.size(); j++) {
          printDebug("STDINPUT[" + j + "] = " + outputList.get(j));
          if (((String)outputList.get(j)).indexOf(SERVER_DOWN) != -1) {
            filetypes_down.add(filetype);
            printDebug("Server at: " + filetype + " is down.");
            // Advance with wraparound, and give up once this pass is back at the start index.
            i++;
            if (i==FILETYPES_LIST.length) i=0;  
            if (i==start) return false;
            serverDown = true;
            break;
          }
        }
        // continue skips the connection attempt, since i was already advanced above.
        if (serverDown) continue;         
        
      } catch (IOException e) {             
        printError(1,"could not add input files to the server\n" + 
                     "Make sure you have the privileges to run the " + ADD + " command.");
        System.exit(1);
      }
       
      // add lockfile
      try {        
       // Uploading the lockfile claims the server; the later listing is checked against the
       // lockfile's name.
       command.Run(ADD + " " + filetype + " " + lockfile.getName());      
       printDebug(command.getCommand());
      } catch (IOException e) {             
        printError(1,"while executing: " + command.getCommand() + ".");
        System.exit(1);
      }
            
      errorList = command.getStdError();
      
      for (int j=0; j<errorList.size(); j++) {
        // This particular stderr text ends the program at once instead of trying another server.
        if (((String)errorList.get(j)).indexOf("Could not get krb5 Fei service ticket.") != -1) {
          printError(1,"could not connect to server\n" + "Make sure you have a Kerberos ticket and try again.");
          System.exit(1); 
        }
      }
      
      // if theres no errors, we have connected
      if (errorList.size()==0) {
                       
        // see if anyone else has connected
        try {          
          command.Run(LIST + " " + filetype);          
          printDebug(command.getCommand());
          errorList = command.getStdError();
          outputList = command.getStdOut();
          // The first stderr line, if any, ends the program.
          for (int j=0; j<errorList.size(); j++) {             
            printDebug("STDERROR[" + j + "] = " + errorList.get(j));
            printError(1,"could not connect to server" + "\n" + "Make sure you have a Kerberos ticket and try again.");
            System.exit(1);
          }
          for (int j=0; j<outputList.size(); j++) {
            printDebug("STDINPUT[" + j + "] = " + outputList.get(j));           
            // Lines that mention the lockfile are skipped; any other listed line makes the method
            // clean the server with DELETE_ALL and return false, so connectToServer waits and
            // calls again.
            if (((String)outputList.get(j)).indexOf(lockfile.getName()) != -1) continue;
            else {
              // delete files from server and try to reconnect
              try {
                command.Run(DELETE_ALL + " " + filetype);     
                printDebug(command.getCommand());
              } catch (IOException e) {
                printError(1,"could not run " + DELETE_ALL + " command on the filetype " + filetype + ".");                
              }
              return false; 
            }
          }
        } catch (IOException e) {             
          printError(1,"could not add input files to the server\n" + 
                       "Make sure you have the privileges to run the " + ADD + " command.");
          System.exit(1);
        }
        
        //release lock
        try { lockfile_lock.release(); printDebug("Released the lock file.");} catch (IOException e) {}
        
        // The shutdown hook runs DELETE_ALL on the chosen server when the JVM exits, including
        // exits through the System.exit calls that follow.
        ExitRoutine ifExit = new ExitRoutine(DELETE_ALL + " " + filetype);
        Runtime.getRuntime().addShutdownHook(ifExit);        
        return true;
      }
      
      // Same wraparound as for a down server; failing to add the lockfile also moves on to the
      // next index.
      i++;
      if (i==FILETYPES_LIST.length) i=0;          
      
      if (i==start)  return false;
      
    }
    return false;
  }
  
  /**
   *  return true if all servers are down
   */
  public boolean allServersDown() {
    // Every listed server must appear at least once in filetypes_down; duplicates don't matter.
    // With an empty vector, the method returns false at the first server.
    for (int j=0; j<FILETYPES_LIST.length; j++) {
      boolean found=false;
      for (int k=0; k<filetypes_down.size(); k++) {
        
        if (FILETYPES_LIST[j].equals((String) filetypes_down.get(k))) {
          found=true;
          break;
        }
      }
      if (!found) return false;
    }
    return true;
  }
  
  
  /**
   *  Process the given args
   */
  public boolean processArgs(Vector args) {
    
    boolean fileFound=false;
    
    // An empty argument list fails at once.
    if (args.size() == 0) return false;
    
    for (int i=0; i<args.size(); i++) {
    
      
      // file name, add it to the list of files to be sent
      // we asume it exists
      if (! ((String) args.get(i)).startsWith("-") ) { 
        // Any argument without a leading '-' is a file name; for example, a.txt -log out/x.log
        // b.txt gives fileList " a.txt b.txt".
        fileList.append(" " + (String)args.get(i));
        fileFound=true;
      
      // parse options   
      } else {
        
        if (((String) args.get(i)).equals("-log"))    
          try {
            // ++i takes the next argument as the value; when none is left, Vector.get throws
            // ArrayIndexOutOfBoundsException and the arguments are rejected.
            logfile = new File((String) args.get(++i));
          } catch (ArrayIndexOutOfBoundsException e) {
            return false;
          }
        
        if (((String) args.get(i)).equals("-type"))    
          try {
            String arg = (String) args.get(++i);            
            TEAM = arg;
          } catch (ArrayIndexOutOfBoundsException e) {
            return false;
          }
        
        // Only ISS and VIMS have cruise forms, and other values stay as they are; a -type after
        // -cruise overwrites the mapped value.
        if (((String) args.get(i)).equals("-cruise")) { 
          if (TEAM.equals("ISS"))
            TEAM = CRUISE;
          if (TEAM.equals("VIMS"))
            TEAM = "VIMSCRUISE";
        }
      }
      
    }
    
    // Options without any file name count as failure.
    if (fileFound)
      return true;
    return false;
  }
        
  /**
   * Sleep for msec
   */
  public void sleep(int msec) {         
    try {
      // wait requires the caller to hold this object's monitor, which process() holds for the
      // whole run by being synchronized; without the monitor, wait throws
      // IllegalMonitorStateException.
      wait(msec);                   
    } catch (InterruptedException e) {
      printDebug("Warning: Interrupted while waiting...");      
    }
  }
  
  /**
   *  Make a connection to a server
   */
  public boolean connectToServer() {
    
    boolean connected=false;    

    // Each attempt calls getFiletype once; after a failed attempt it waits WAIT_MSEC, unless every
    // server has been seen down, in which case the next iteration breaks out.
    for(int i=0; i<CONNECTION_ATTEMPTS; i++) { 
      
      if (allServersDown()) break;
          
      if (getFiletype()) {
        connected=true;
        break;
      } else {
      
        if (!allServersDown()) {
          System.out.println("Attempt: " + (i+1) + " of " + CONNECTION_ATTEMPTS + ": trying to connect to server.");
          System.out.println("Waiting for " + WAIT_MSEC/1000 + " seconds.");
          sleep(WAIT_MSEC);
        }
      }
    }
    return connected;
  }
  
  /**
   *  Send input files
   */
  public boolean sendInputFiles() {
    
    boolean fileError=false;
    
    try {
      // All files go up in one REPLACE command against the chosen server.
      command.Run(REPLACE + " " + filetype + " " + fileList.toString());     
      printDebug(command.getCommand());

      errorList = command.getStdError();
      
      for (int i=0; i<errorList.size(); i++) {
        printDebug("STDERROR[" + i + "] = " + errorList.get(i));
        
        // Each unopenable file's own message is printed as it is found.
        if (((String)errorList.get(i)).indexOf("Can't open file") != -1) {
          printError(0,(String)errorList.get(i));
          fileError=true;
        }
      }          
      
      // Any stderr line fails the upload; the general privilege message is printed only when no
      // line reported an unopenable file.
      if (errorList.size()>0) {
        if (! fileError)
          printError(1,"could not add input files to the server\n" + 
                       "Make sure you have the privileges to run the " + REPLACE + " command.");
        return false;
      }
      
    } catch (IOException e) {             
      printError(1,"could not add input files to the server\n" + 
                   "Make sure you have the privileges to run the " + REPLACE + " command.");
      System.exit(1);                                   
    }    
    return true;    
  }
  
  /**
   *  Send go file to server 
   */
  public boolean sendGoFile() {
    
    try {
      
      // lock the go file here, send it once other files are done being sent
      sleep(WAIT_MSEC);
      
      // Locks the gofile without touching the lockfile and writes TEAM into it before the upload.
      createTempFiles(false,true); 
      
      // loop until the go file has been sent to server
      for (int i=0; i<ADD_GOFILE_ATTEMPTS; i++) {
        // Retries run with no pause; the gofile lock is released only after a clean upload, so on
        // failure it stays held until the JVM ends.
        command.Run(ADD + " " + filetype + " " + gofile.getName());     
        
        printDebug(command.getCommand());
        errorList = command.getStdError();
      
        if (errorList.size()==0) {
          try { gofile_lock.release(); } catch (IOException e) {}
          return true;
        }        
      }
      
    } catch (IOException e) {             
        printError(1,"while sending confirmation file: " + command.getCommand() + "\n" + 
                     "Make sure you have the privileges to run the " + ADD + " command.");
      System.exit(1);                                         
    }
    // Reached after ADD_GOFILE_ATTEMPTS failed uploads; command still holds the last attempt,
    // which the message reports.
    printError(1,"while sending confirmation file: " + command.getCommand() + "\n" + 
                 "Make sure you have the privileges to run the " + ADD + " command.");
    return false;
  }  
  
  /**
   *  Process the request
   */
  public synchronized void process() {  
        
    // create temp files and add them to lock
        
    createTempFiles(true,false); 
        
    // try to connect to server
    if (!connectToServer()) {
      // Tells apart the case where every server reported down from one where the attempts simply
      // ran out.
      if (allServersDown())
        printError(1,"could not connect to server, all servers are down.");
      else
        printError(1,"could not connect to server, try running again. If problem persists the server may be down.");
      System.exit(1);
    }
    
    System.out.println("Connected to server at: " + filetype);
    
    if (!sendInputFiles())
      System.exit(1);
            
    System.out.println("Files added to server successfully");
    
    if (!sendGoFile())
      System.exit(1);
    
    printDebug("Go file sent to server successfully");
    
    // Gives the server time to produce the log before the first retrieval attempt.
    sleep(WAIT_MSEC);                   
        
    boolean logged=false;  
    
    // retrieve logfile from server
    for (int i=0; i<RETRIEVAL_ATTEMPTS; i++) { 
      
      if (logged) break;    
      System.out.println("Attempt " + (i+1) + " of " + RETRIEVAL_ATTEMPTS + ": trying to retrieve log file from server.");     
      
      try {
                
        // The substring is the directory part of the log path. An empty result, as for
        // RemoteCC.log, passes no output directory; out/run.log passes out/.
        if (logfile.getPath().substring(0, logfile.getPath().length()-logfile.getName().length()).length() == 0)
          command.Run(GET + " " + filetype + " " + logfile.getName() + " replace"); 
        else 
          command.Run(GET + " " + filetype + " " + logfile.getName() + 
                          " replace output " + 
                          logfile.getPath().substring(0, logfile.getPath().length()-logfile.getName().length()));
        
        printDebug(command.getCommand());
        outputList = command.getStdOut();
                
        for (int j=0; j<outputList.size(); j++) {
          // Any stdout line containing Got marks success; the check at the loop's top breaks out
          // only after one more WAIT_MSEC sleep.
          if (((String)outputList.get(j)).indexOf("Got") != -1) { logged=true; }  
        }       

        // bad file name, check if we have permission
        if (!logged) {
          errorList = command.getStdError();
          for (int j=0; j<errorList.size(); j++) {
            // Permission errors end the program; any other failure just leads to another attempt.
            if (((String)errorList.get(j)).indexOf("Permission denied") != -1) {
              printError(1,"Permission denied while creating logfile: " + logfile.getPath() + ".");
              System.exit(1);
            }
          }
        }        
        
      } catch (IOException e) {             
        printError(1,"could not retrieve the log file from the server\n" +  
                     "Make sure you have the privileges to run the " + GET + " command.");
        System.exit(1);
      }
     sleep(WAIT_MSEC);                   
    }
    if (logged)
      System.out.println("Created log file " + logfile.getPath() + "\n\nRemote Constraint Checker (RCC) completed successfully.");
    else {
      printError(1,"could not get log file from the server, try running again\nIf problem persists the server may be down.");
      System.exit(1);
    }
  }
}
