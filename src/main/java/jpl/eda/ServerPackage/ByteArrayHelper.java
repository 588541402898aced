/*
 * Marshals byte arrays as the IDL ByteArray type. insert and extract move an array into and out of
 * a CORBA Any. read and write handle the wire form, which is a 32-bit length followed by that many
 * octets. The TypeCode is built on first request and then reused.
 */
package jpl.eda.ServerPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ByteArrayHelper
{

    private static TypeCode _type = null;

    public static void insert(Any a, byte[] that)
    {
        a.type(type());
        write(a.create_output_stream(), that);
    }

    public static byte[] extract(Any a)
    {
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            // A bound of 0 makes the octet sequence unbounded, and the alias ties it to the
            // repository id from id().
            _type = ORB.init().create_alias_tc(id(), "ByteArray", ORB.init()
                    .create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_octet)));
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:jpl/eda/Server/ByteArray:1.0";
    }

    public static byte[] read(InputStream istream)
    {
        // The count written by write comes first, so a zero-length array reads back as an empty
        // array.
        int length = istream.read_long();

        byte value[] = new byte[length];
        istream.read_octet_array(value, 0, value.length);

        return value;
    }

    public static void write(OutputStream ostream, byte[] value)
    {
        ostream.write_long(value.length);
        ostream.write_octet_array(value, 0, value.length);
    }

}
