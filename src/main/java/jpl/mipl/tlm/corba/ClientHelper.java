package jpl.mipl.tlm.corba;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;

import jpl.mipl.tlm.Stream_Factory_Internal;
import jpl.mipl.tlm.Stream_Factory_InternalHelper;

/**
 * Connects a client to the telemetry processing system: initialises the ORB (the naming
 * service's host and port come from the system properties org.omg.CORBA.ORBInitialHost and
 * org.omg.CORBA.ORBInitialPort) and finds the system's services in the naming service.
 */
public class ClientHelper {

  /** The name under which the stream factory is bound in the naming service. */
  public static final String FACTORY_INTERNAL_NAME = "Stream_Factory_Internal";

  private final ORB orb;

  public ClientHelper(String[] args)
  {
    // With null properties the ORB reads the org.omg.CORBA.* system properties; args may also
    // carry ORB options.
    orb = ORB.init(args, null);
  }

  /**
   * Finds the stream factory's administrative interface.
   */
  public Stream_Factory_Internal findFactoryInternal(String[] args) throws BadServiceException
  {
    try
    {
      // This is where the naming service is first contacted; a refused or failed connection comes
      // back as a CORBA SystemException.
      NamingContextExt naming =
        NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
      return Stream_Factory_InternalHelper.narrow(naming.resolve_str(FACTORY_INTERNAL_NAME));
    }
    catch (NotFound ex)
    {
      throw new BadServiceException("The stream factory is not registered with the naming service.");
    }
    catch (SystemException ex)
    {
      // These defaults only fill in the message when the properties are unset. They are not handed
      // to the ORB.
      throw new BadServiceException("Could not reach the stream factory through the naming service at "
        + System.getProperty("org.omg.CORBA.ORBInitialHost", "localhost") + ":"
        + System.getProperty("org.omg.CORBA.ORBInitialPort", "900") + " (" + ex + ").");
    }
    catch (Exception ex)
    {
      // This catches the remaining naming failures, such as InvalidName or CannotProceed.
      throw new BadServiceException("Could not find the stream factory: " + ex);
    }
  }

  public void fini()
  {
    // A destroyed ORB can't be used again, so no lookup may follow fini.
    orb.destroy();
  }
}
