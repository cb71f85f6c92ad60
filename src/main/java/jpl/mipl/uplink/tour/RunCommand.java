package jpl.mipl.uplink.tour;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

/**
 * This class provides an interface so that other programs can execute
 * commands.
 *
 */

public class RunCommand {

  /** string object */
  String s = null;
  /** commandline command to be run */
  String command = null;
  /** process object **/
  Process p = null;
  /** standard output **/
  BufferedReader stdOut = null;
  /** standard error **/
  BufferedReader stdError = null;

  /**
   * This method executes the parameter "newCommand".
   *
   * @param newCommand string that contains the command line statement that
   *                   is going to be executed.
   *
   */
  public void Run(String newCommand) throws java.io.IOException {
    // Clears the previous process and readers. "command" is kept, so Run() can repeat it.
    reset();
    command = newCommand;
    // Runtime.exec(String) splits the command on whitespace without honoring quotes, so an
    // argument containing spaces cannot be passed as one token.
    p = Runtime.getRuntime().exec(command);
    // Both streams are read to their end here, stderr on a thread of its own, so a process that
    // fills one pipe while the other is being read cannot block.
    Process process = p;
    CompletableFuture<byte[]> errorBytes = CompletableFuture.supplyAsync(() -> {
      try {
        return process.getErrorStream().readAllBytes();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
    stdOut =
      new BufferedReader(new InputStreamReader(new ByteArrayInputStream(p.getInputStream().readAllBytes())));
    stdError =
      new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorBytes.join())));
  }

  /**
   * This method executes the command that is stored in object.
   *
   */
  public void Run() throws java.io.IOException {
    // Reruns the last command. Before any Run(String), "command" is null and exec throws.
    Run(command);
  }

  /**
   * This method kills the process.
   *
   */
  public void kill() {
    // "p" is null before the first Run and after reset(), so kill() then throws
    // NullPointerException.
    p.destroy();
  }

  /**
   * This method resets all the data members.
   *
   */
  public void reset() {
    s = null;
    p = null;
    stdOut = null;
    stdError = null;
  }

  /**
   * This method returns the stdout data of the current process as a
   * vector of strings.
   *
   * @return all the stdout data as a vector of strings
   *
   */
  public Vector getStdOut() {
    String s = null;
    Vector vectorString = new Vector();
    try{
       // Run has read the stdout to its end. A second call returns an empty vector because the
       // data is already consumed.
       while((s = stdOut.readLine()) != null)
          vectorString.add(s);
    }catch(java.io.IOException e){
       System.out.println("Error: exception happened while getting stdout from \""+
                          command+"\"!");
    }
    return vectorString;
  }

  /**
   * This method returns the stderr data of the current process as a
   * vector of strings.
   *
   * @return all the stderr data as a vector of strings
   *
   */
  public Vector getStdError() {
    String s = null;
    Vector vectorString = new Vector();
    try {
       // Same rules as getStdOut: the data can be read only once.
       while ((s = stdError.readLine()) != null)
          vectorString.add(s);
    } catch(java.io.IOException e){
       System.out.println("Error: exception happened while getting stderr from \""+
                           command+"\"!");
    }
    return vectorString;
  }

  /**
   * This method returns the command that the user passed in.
   *
   * @return the command line text
   *
   */
  public String getCommand() {
    return command;
  }
}
