package jpl.mipl.tlm.corba;

import java.util.Properties;

import org.omg.CORBA.TypeCode;

import jpl.mipl.tlm.Instrument_ServicePackage.Project;
import jpl.mipl.tlm.Instrument_ServicePackage.ProjectHelper;

/**
 * Helpers shared by the telemetry processing system's clients.
 */
public final class Util {

  private Util()
  {}

  /** The process environment as Properties. */
  public static Properties getEnvVars()
  {
    Properties env = new Properties();
    // Entries are copied into a new Properties, so changing the result leaves the process
    // environment as it is.
    env.putAll(System.getenv());
    return env;
  }

  /**
   * The mission of the given name, in any case.
   * @throws IllegalArgumentException if there is no such mission
   */
  public static Project projectEnumOf(String name)
  {
    TypeCode type = ProjectHelper.type();
    try
    {
      // A CORBA enum's TypeCode lists members in ordinal order, so idx is also the value from_int
      // takes. Matching ignores case, and the first match wins.
      for (int idx = 0; idx < type.member_count(); idx++)
        if (type.member_name(idx).equalsIgnoreCase(name))
          return Project.from_int(idx);
    }
    catch (org.omg.CORBA.UserException ex)
    {
      // The loop stays within member_count, so Bounds can't occur for an enum TypeCode.
      throw new IllegalStateException(ex);
    }
    throw new IllegalArgumentException("Unknown mission: " + name);
  }

  /** The mission's name. */
  public static String stringOf(Project project)
  {
    try
    {
      // project.value() is always a valid member index of the same TypeCode.
      return ProjectHelper.type().member_name(project.value());
    }
    catch (org.omg.CORBA.UserException ex)
    {
      throw new IllegalStateException(ex);
    }
  }
}
