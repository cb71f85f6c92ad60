/*
 * Command-line tool that checks the user is an admin, asks the internal stream factory for its
 * host names and prints one name per line.
 */
package jpl.mipl.tlm.admin;

import jpl.mipl.tlm.Stream_Factory_Internal;
import jpl.mipl.tlm.corba.BadServiceException;
import jpl.mipl.tlm.corba.ClientHelper;

/**
 * Produces a list of the hosts on which streams may be run.
 */
public class ListHosts {

  private static String USAGE =
    "Usage:  java jpl.mipl.tlm.admin.ListHosts\n" +
    "Lists the hosts which are part of the MIPL Telemetry Processing System, \n" +
    "and thus available to run streams.";

  private ListHosts()
  {}

  public static void main(String[] args)
  {
    // No arguments are accepted; any argument prints the usage text and exits with status 1.
    if (args.length > 0)
    {
      System.out.println(USAGE);
      System.exit(1);
    }      

    Authenticator.verifyUserIsAdmin();

    ClientHelper helper = new ClientHelper(args);

    try
    {
      Stream_Factory_Internal sf = helper.findFactoryInternal(args);

      String[] hosts = sf.hosts();
      for (int idx = 0; idx < hosts.length; idx++)
        System.out.println(hosts[idx]);
    }
    catch (BadServiceException ex)
    {
      System.err.print("Error: ");
      System.err.println(ex.getMessage());
      return;
    }
    finally
    {
      // Runs after a listing or a BadServiceException, so the helper is shut down on every exit
      // from the try block.
      helper.fini();
    }
  }
}
