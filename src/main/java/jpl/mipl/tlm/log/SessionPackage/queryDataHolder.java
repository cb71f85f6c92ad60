/*
 * Wraps a queryData byte array so it can be passed as a CORBA out or inout argument, handing
 * reading, writing and the type code to queryDataHelper.
 */
package jpl.mipl.tlm.log.SessionPackage;

public final class queryDataHolder implements org.omg.CORBA.portable.Streamable
{
  public byte value[] = null;

  public queryDataHolder ()
  {
  }

  public queryDataHolder (byte[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = jpl.mipl.tlm.log.SessionPackage.queryDataHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    jpl.mipl.tlm.log.SessionPackage.queryDataHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return jpl.mipl.tlm.log.SessionPackage.queryDataHelper.type ();
  }

}
