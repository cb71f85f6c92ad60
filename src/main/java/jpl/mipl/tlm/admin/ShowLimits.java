/*
 * Command-line tool that checks the user is an admin, then fetches the factory's three auto-start
 * limit tables. It prints each as a tab-separated table with its own header, with blank lines
 * between them: per-host stream caps, allowed hosts per project, and per-host caps for each
 * project.
 */
package jpl.mipl.tlm.admin;

import jpl.mipl.tlm.Stream_Factory_Internal;
import jpl.mipl.tlm.Stream_Factory_InternalPackage.NumProjectStreamsOnHost;
import jpl.mipl.tlm.Stream_Factory_InternalPackage.NumStreamsOnHost;
import jpl.mipl.tlm.Stream_Factory_InternalPackage.ProjectToHosts;
import jpl.mipl.tlm.corba.BadServiceException;
import jpl.mipl.tlm.corba.ClientHelper;
import jpl.mipl.tlm.corba.Util;

/**
 * Shows the stream service auto-start policies currently in effect.
 */
public class ShowLimits {

  private static String USAGE =
    "Usage: ShowLimits\n" +
    "example:  java jpl.mipl.tlm.admin.ShowLimits\n" +
    "Shows the stream service auto-start policies currently in effect.";

  private ShowLimits()
  {}

  /**
   * An empty array prints only the two header lines.
   */
  private static void writeLimitNumStreamsOnHost(NumStreamsOnHost[] streams)
  {
    System.out.print("Host\tMax Num Streams\n----\t---------------\n");
    for (int idx = 0; idx < streams.length; idx++)
      System.out.println(streams[idx].host + "\t" + streams[idx].maxNumStreams);
  }

  private static void writeLimitProjectToHosts(ProjectToHosts[] projHosts)
  {
    System.out.print("Project\tAllowed Hosts\n-------\t-------------\n");
    for (int idx = 0; idx < projHosts.length; idx++)
    {
      // A blank line comes before every project after the first.
      System.out.print(idx == 0 ? "" : "\n");

      ProjectToHosts thisPTH = projHosts[idx];
      // The first host shares the project's line, and NONE stands in for an empty host list; a
      // project with hosts a and b prints its name, a tab and a, then a line of a tab and b.
      System.out.println(Util.stringOf(thisPTH.project) + "\t" +
        ((thisPTH.hosts.length < 1) ? "NONE" : thisPTH.hosts[0]));

      for (int idx2 = 1; idx2 < thisPTH.hosts.length; idx2++)
        System.out.println("\t" + thisPTH.hosts[idx2]);
    }
  }

  private static void writeLimitProjectStreamsOnHost(NumProjectStreamsOnHost[] perProjectHostLimits)
  {
    System.out.print("Host\tProject\tMax Num Streams\n----\t-------\t---------------\n");
    for (int idx = 0; idx < perProjectHostLimits.length; idx++)
      System.out.println((perProjectHostLimits[idx].host + "\t" +
        Util.stringOf(perProjectHostLimits[idx].project) + "\t" +
        perProjectHostLimits[idx].maxNumStreams));
  }

  public static void main(String[] myArgs)
  {
    // Any argument prints the usage text and exits with status 1.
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

      sf.streamInfo();
      writeLimitNumStreamsOnHost(sf.getLimitNumStreamsOnHost());
      System.out.println();
      writeLimitProjectToHosts(sf.getLimitProjectToHosts());
      System.out.println();
      writeLimitProjectStreamsOnHost(sf.getLimitProjectStreamsOnHost());

    }
    catch (BadServiceException ex)
    {
      System.err.print("Error: ");
      System.err.println(ex.getMessage());
      return;
    }
    finally
    {
      // Shuts the helper down whether the tables printed or the factory lookup failed.
      helper.fini();
    }
  }
}
