package jpl.mipl.tlm.factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

import jpl.mipl.tlm.Instrument_ServicePackage.Project;
import jpl.mipl.tlm.Stream_Factory_InternalPOA;
import jpl.mipl.tlm.Stream_Factory_InternalPackage.NumProjectStreamsOnHost;
import jpl.mipl.tlm.Stream_Factory_InternalPackage.NumStreamsOnHost;
import jpl.mipl.tlm.Stream_Factory_InternalPackage.ProjectToHosts;
import jpl.mipl.tlm.corba.ClientHelper;

/**
 * Stand-in for the telemetry processing system's stream factory, which starts streams on other
 * machines and is not rebuilt here.  A small CORBA server: it runs a transient naming service on
 * the port it is given, binds itself there under ClientHelper.FACTORY_INTERNAL_NAME, answers
 * hosts() with the host names given at its start, keeps the limits it is given in memory and
 * reports them back, and exits on shutdown().
 * Usage: StreamFactoryStandIn PORT HOST...
 */
public class StreamFactoryStandIn extends Stream_Factory_InternalPOA {

  private final ORB orb;
  private final String[] hosts;
  private final Map<String, Integer> hostLimits = new LinkedHashMap<String, Integer>();
  private final Map<Integer, String[]> projectHosts = new LinkedHashMap<Integer, String[]>();
  private final Map<List<Object>, Integer> projectHostLimits = new LinkedHashMap<List<Object>, Integer>();

  StreamFactoryStandIn(ORB orb, String[] hosts)
  {
    this.orb = orb;
    this.hosts = hosts;
  }

  public synchronized String[] hosts()
  {
    return hosts.clone();
  }

  public void streamInfo()
  {}

  public void shutdown()
  {
    // Answer the call first, then stop the ORB.
    new Thread(() -> orb.shutdown(true)).start();
  }

  public synchronized void limitNumStreamsOnHost(String host, int maxNumStreams)
  {
    // Limits are only stored and reported back; no stream is started here, so none is enforced.
    hostLimits.put(host, maxNumStreams);
  }

  public synchronized void limitProjectToHosts(Project project, String[] hosts)
  {
    projectHosts.put(project.value(), hosts);
  }

  public synchronized void allowProjectOnAllHosts(Project project)
  {
    projectHosts.remove(project.value());
  }

  public synchronized void limitNumProjectStreamsOnHost(String host, Project project, int maxNumStreams)
  {
    projectHostLimits.put(Arrays.<Object>asList(host, project.value()), maxNumStreams);
  }

  public synchronized NumStreamsOnHost[] getLimitNumStreamsOnHost()
  {
    List<NumStreamsOnHost> limits = new ArrayList<NumStreamsOnHost>();
    for (Map.Entry<String, Integer> limit : hostLimits.entrySet())
      limits.add(new NumStreamsOnHost(limit.getKey(), limit.getValue()));
    return limits.toArray(new NumStreamsOnHost[0]);
  }

  public synchronized ProjectToHosts[] getLimitProjectToHosts()
  {
    List<ProjectToHosts> limits = new ArrayList<ProjectToHosts>();
    for (Map.Entry<Integer, String[]> limit : projectHosts.entrySet())
      limits.add(new ProjectToHosts(Project.from_int(limit.getKey()), limit.getValue()));
    return limits.toArray(new ProjectToHosts[0]);
  }

  public synchronized NumProjectStreamsOnHost[] getLimitProjectStreamsOnHost()
  {
    List<NumProjectStreamsOnHost> limits = new ArrayList<NumProjectStreamsOnHost>();
    for (Map.Entry<List<Object>, Integer> limit : projectHostLimits.entrySet())
      limits.add(new NumProjectStreamsOnHost((String) limit.getKey().get(0),
        Project.from_int((Integer) limit.getKey().get(1)), limit.getValue()));
    return limits.toArray(new NumProjectStreamsOnHost[0]);
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println("Usage: StreamFactoryStandIn PORT HOST...");
      System.exit(1);
    }
    Properties props = new Properties();
    props.setProperty("org.omg.CORBA.ORBInitialPort", args[0]);
    props.setProperty("com.sun.corba.ee.ORBServerPort", args[0]);
    ORB orb = ORB.init(new String[0], props);
    new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);

    POA rootPoa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
    rootPoa.the_POAManager().activate();
    org.omg.CORBA.Object factory = rootPoa.servant_to_reference(
      new StreamFactoryStandIn(orb, Arrays.copyOfRange(args, 1, args.length)));
    NamingContextExt naming = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
    naming.rebind(naming.to_name(ClientHelper.FACTORY_INTERNAL_NAME), factory);

    System.out.println("Stream factory stand-in ready on port " + args[0]);
    orb.run();
    orb.destroy();
    System.out.println("Stream factory stand-in shut down.");
    System.exit(0);
  }
}
