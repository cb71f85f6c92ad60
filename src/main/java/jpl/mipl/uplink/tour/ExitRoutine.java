package jpl.mipl.uplink.tour;

// run as a shutdown hook when the program exits
public class ExitRoutine extends Thread {
  
  RunCommand rc = new RunCommand();
  String command = "";
  
  ExitRoutine() {}
  
  ExitRoutine(String command) {    
    this.command=command;
  }
  
  /**
   * Exceptions are swallowed because a hook that fails must not get in the way of JVM shutdown.
   */
  public void run() {                          
    
    try {    
      rc.Run(command);
    } catch (Exception e) {
    }
  }
  
}
