/*
 * Parses one of four argument forms into a limit kind plus host, mission and count values. It then
 * checks that the user is an admin and makes the matching call on the internal stream factory. The
 * form is chosen by argument count and by whether the second or third argument parses as an
 * integer or equals all, tested in a fixed order. Bad usage and unknown mission names are rejected
 * before the admin check or any connection.
 */
package jpl.mipl.tlm.admin;

import java.util.ArrayList;

import jpl.mipl.tlm.Instrument_ServicePackage.Project;
import jpl.mipl.tlm.Stream_Factory_Internal;
import jpl.mipl.tlm.corba.BadServiceException;
import jpl.mipl.tlm.corba.ClientHelper;
import jpl.mipl.tlm.corba.Util;

/**
 * Sets limits on which hosts may run new streams, on the number of streams which may be run on a given
 * host, and on the mission of the streams which may be run on a particular host.
 * <p>
 * For information on the forms supported, run SetLimit with <em>no command line arguments</em> or with -h.
 *
 */
public class SetLimit {

  private static final String USAGE =
    "Usage: SetLimit -h\n" +
    "       SetLimit host maxNumStreams\n" +
    "       SetLimit mission host ...\n" +
    "       SetLimit mission all\n" +
    "       SetLimit host mission maxNumStreams\n\n" +

    "Sets a limit regarding when new stream services will be auto-started.";

  private static final String HELP =
    "Sets a limit regarding when new stream services will be auto-started.\n" +
    "The following forms are supported:\n\n" +
    "SetLimit -h\n\n" +
    "  Shows this help screen.\n\n" +
    "SetLimit host maxNumStreams\n\n" +
    "  Sets a limit:\n" +
    "  No more than 'maxNumStream' may be started on 'host'.\n\n" +
    "SetLimit mission host ...\n\n" +
    "  Sets a limit:\n" +
    "  Streams of type 'mission' may only be run on the specified host(s).\n\n" +
    "SetLimit mission all\n\n" +
    "  Resets a limit:\n" +
    "  Allows streams of type 'mission' to be run on any host.\n\n" +
    "SetLimit host mission maxNumStreams\n\n" +
    "  Sets a limit:\n" +
    "  No more than 'maxNumStreams' of type 'mission' may be started on 'host'";

  private SetLimit()
  {}

  // object reference values:
  private static LimitType NUM_STREAMS_ON_HOST = new LimitType();
  /**
   * Each marker is a distinct instance and carries no data; the == tests after connecting use them
   * only to choose which factory method to call.
   */
  private static LimitType NUM_MISSION_STREAMS_ON_HOST = new LimitType();
  private static LimitType ALLOW_MISSION_ON_ALL_HOSTS = new LimitType();
  private static LimitType STREAMS_TO_HOSTS = new LimitType();

  public static void main(String[] myArgs)
  {
    if (myArgs.length == 0)
    {
      System.out.println(USAGE);
      System.exit(1);
    }

    // Only a first argument of -h shows the help text; as on the usage path, it exits with status
    // 1.
    if (myArgs[0].equals("-h"))
    {
      System.out.println(HELP);
      System.exit(1);
    }

    boolean firstIsNumber = false;
    int argAsInt1 = 0;
    boolean firstIsAll = false;
    boolean secondIsNumber = false;
    int argAsInt2 = 0;

    if (myArgs.length > 1)
    {
      try
      {
        // A failed parse leaves the flag false and the value 0; in host 5 the 5 parses, while in
        // mission all it does not, and firstIsAll is set instead.
        argAsInt1 = Integer.parseInt(myArgs[1]);
        firstIsNumber = true;
      }
      catch (NumberFormatException eatIt)
      {}
      firstIsAll = myArgs[1].equals("all");
    }

    if (myArgs.length > 2)
    {
      try
      {
        argAsInt2 = Integer.parseInt(myArgs[2]);
        secondIsNumber = true;
      }
      catch (NumberFormatException eatIt)
      {}
    }

    LimitType limitType = null;
    int numStreams = 0;
    Project proj = null;

    // Order matters: host 4 matches here, and any three arguments ending in a number match the
    // next branch before the host-list case can. So mission host1 7 takes host1 as the mission
    // name and fails that check.
    if ((myArgs.length == 2) && firstIsNumber)
    {
      limitType = NUM_STREAMS_ON_HOST;
      numStreams = argAsInt1;
    }
    else if ((myArgs.length == 3) && secondIsNumber)
    {
      limitType = NUM_MISSION_STREAMS_ON_HOST;
      numStreams = argAsInt2;
      try
      {
        proj = Util.projectEnumOf(myArgs[1]);
      }
      catch (IllegalArgumentException ex)
      {
        System.err.println("'" + myArgs[1] + "' is not a valid mission name.");
        System.exit(1);
      }
    }
    else if ((myArgs.length == 2) && firstIsAll)
    {
      limitType = ALLOW_MISSION_ON_ALL_HOSTS;
      try
      {
        proj = Util.projectEnumOf(myArgs[0]);
      }
      catch (IllegalArgumentException ex)
      {
        System.err.println("'" + myArgs[0] + "' is not a valid mission name.");
        System.exit(1);
      }
    }
    else if (myArgs.length >= 2)
    {
      // Any other call with two or more arguments is a host list, including mission host with a
      // single host; a lone argument other than -h falls to the usage branch.
      limitType = STREAMS_TO_HOSTS;
      try
      {
        proj = Util.projectEnumOf(myArgs[0]);
      }
      catch (IllegalArgumentException ex)
      {
        System.err.println("'" + myArgs[0] + "' is not a valid mission name.");
        System.exit(1);
      }
    }
    else
    {
      System.err.println(USAGE);
      System.exit(1);
    }

    // Placed after parsing, so malformed arguments are reported without an admin lookup.
    Authenticator.verifyUserIsAdmin();

    ClientHelper helper = new ClientHelper(myArgs);
    try
    {
      Stream_Factory_Internal sf = helper.findFactoryInternal(myArgs);

      if (limitType == NUM_STREAMS_ON_HOST)
        sf.limitNumStreamsOnHost(myArgs[0], numStreams);

      else if (limitType == STREAMS_TO_HOSTS)
      {
        ArrayList hostList = new ArrayList();
        // Every argument after the mission name is taken as a host, in the order given.
        for (int idx = 1; idx < myArgs.length; idx++)
          hostList.add(myArgs[idx]);

        String[] hosts = new String[hostList.size()];
        hostList.toArray(hosts);

        sf.limitProjectToHosts(proj, hosts);
      }
      else if (limitType == ALLOW_MISSION_ON_ALL_HOSTS)
        sf.allowProjectOnAllHosts(proj);

      else if (limitType == NUM_MISSION_STREAMS_ON_HOST)
        sf.limitNumProjectStreamsOnHost(myArgs[0], proj, argAsInt2);
    }
    catch (BadServiceException ex)
    {
      System.err.print("Error: ");
      System.err.println(ex.getMessage());
      return;
    }
    finally
    {
      helper.fini();
    }
  }
}
