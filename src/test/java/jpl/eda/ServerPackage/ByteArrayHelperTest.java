/*
 * Round-trips byte arrays through ByteArrayHelper, once inside an Any and once on a stream from
 * the shared ORB, and checks that a negative length makes read throw.
 */
package jpl.eda.ServerPackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jpl.eda.util.CORBAMgr;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ByteArrayHelperTest
{

    private final ORB orb = CORBAMgr.getCORBAMgr().getORB();

    /**
     * Covers zero and both ends of the signed byte range, which must come back unchanged.
     */
    private final byte[] bytes = { 0, 1, -128, 127 };

    @Test
    public void anyGivesBackWhatWasInserted() throws Exception
    {
        Any any = orb.create_any();
        ByteArrayHelper.insert(any, bytes);
        assertArrayEquals(bytes, ByteArrayHelper.extract(any));
        assertEquals(ByteArrayHelper.id(), any.type().id());
    }

    @Test
    public void streamGivesBackWhatWasWritten()
    {
        OutputStream out = orb.create_output_stream();
        ByteArrayHelper.write(out, bytes);
        // An empty array written second shows that zero length round-trips and that the first read
        // takes only its own bytes.
        ByteArrayHelper.write(out, new byte[0]);
        InputStream in = out.create_input_stream();
        assertArrayEquals(bytes, ByteArrayHelper.read(in));
        assertArrayEquals(new byte[0], ByteArrayHelper.read(in));
    }

    @Test(expected = NegativeArraySizeException.class)
    public void negativeLengthThrows()
    {
        OutputStream out = orb.create_output_stream();
        // Only a length of -1 with no elements follows, so read fails when it sizes the array.
        out.write_long(-1);
        ByteArrayHelper.read(out.create_input_stream());
    }

}
