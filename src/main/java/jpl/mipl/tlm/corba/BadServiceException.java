package jpl.mipl.tlm.corba;

/**
 * Thrown when a service of the telemetry processing system can't be found or reached.
 */
public class BadServiceException extends Exception {

  /**
   * ClientHelper's messages name the service and, where known, the cause.
   */
  public BadServiceException(String message)
  {
    super(message);
  }
}
