/*
 * Command-line tool that rejects any argument, checks that the user is an admin, then asks the
 * internal stream factory to shut down.
 */
package jpl.mipl.tlm.admin;

import jpl.mipl.tlm.Stream_Factory_Internal;
import jpl.mipl.tlm.corba.BadServiceException;
import jpl.mipl.tlm.corba.ClientHelper;

/**
 * Shuts down the TLM system.
 */
public class ShutDownSystem {

  private static String USAGE =
    "Usage: ShutDownSystem\n" +
    "Example: java jpl.mipl.tlm.admin.ShutDownSystem\n" +
    "Shuts down the entire MIPL telemetry processing system.";

  private ShutDownSystem()
  {}

  public static void main(String[] myArgs)
  {
    if (myArgs.length > 0)
    {
      System.out.println(USAGE);
      System.exit(1);
    }

    Authenticator.verifyUserIsAdmin();

    ClientHelper helper = new ClientHelper(myArgs);

    try
    {
      Stream_Factory_Internal sf = helper.findFactoryInternal(myArgs);
      // A BadServiceException from the lookup prints its message and skips this call.
      sf.shutdown();
    }
    catch (BadServiceException ex)
    {
      System.err.print("Error: ");
      System.err.println(ex.getMessage());
      return;
    }
    finally
    {
      // Releases the helper on every exit from the try block.
      helper.fini();
    }
  }
}
