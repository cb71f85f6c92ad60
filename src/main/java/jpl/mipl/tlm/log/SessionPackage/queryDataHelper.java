/*
 * Marshals the queryData type, a length-prefixed sequence of octets, between byte arrays and CORBA
 * streams or Any values. insert and extract go through write, read and the cached type code, so
 * the wire form is always a ulong count followed by that many bytes.
 */
package jpl.mipl.tlm.log.SessionPackage;

public final class queryDataHelper
{

    public static void insert (org.omg.CORBA.Any a, byte[] that)
    {
	org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
	write (out, that);
	a.read_value (out.create_input_stream (), type ());
    }

    public static byte[] extract (org.omg.CORBA.Any a)
    {
	if (a.type ().equivalent (type ()))
	{
	    return read (a.create_input_stream ());
	}
	throw new org.omg.CORBA.BAD_OPERATION ();
    }

    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * Builds the alias type code once, over a sequence whose bound of 0 means unbounded, and
     * returns the cached value on later calls.
     */
    public static org.omg.CORBA.TypeCode type ()
    {
	if (__typeCode == null)
	{
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
        __typeCode = orb.create_alias_tc (jpl.mipl.tlm.log.SessionPackage.queryDataHelper.id (), "queryData",
                orb.create_sequence_tc (0, orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_octet)));
	}
	return __typeCode;
    }

    public static String id ()
    {
	return "IDL:jpl/mipl/tlm/log/Session/queryData:1.0";
    }

    public static byte[] read (org.omg.CORBA.portable.InputStream istream)
    {
	byte value[] = null;
	int _len0 = istream.read_ulong ();
	value = new byte[_len0];
	istream.read_octet_array (value, 0, value.length);
	return value;
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] value)
    {
	ostream.write_ulong (value.length);
	ostream.write_octet_array (value, 0, value.length);
    }

}
