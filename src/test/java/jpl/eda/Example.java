package jpl.eda;

import jpl.eda.ServerPackage.ByteArrayHelper;
import jpl.eda.util.CORBAMgr;

import org.omg.CORBA.Any;
import org.omg.CosNaming.NamingContextExt;

/**
 * Binds each name given on the command line in the name service, resolves it back, and puts its
 * bytes through an Any as a ByteArray.
 */
public class Example
{

    public static void main(String[] args) throws Exception
    {
        CORBAMgr corbaMgr = CORBAMgr.getCORBAMgr();
        NamingContextExt namingContext = corbaMgr.getNamingContext();
        for (String name : args)
        {
            namingContext.rebind_context(namingContext.to_name(name), namingContext.new_context());
            System.out.println("resolved " + name + ": "
                    + namingContext.resolve_str(name));

            Any any = corbaMgr.getORB().create_any();
            ByteArrayHelper.insert(any, name.getBytes());
            System.out.println(any.type().id() + ": " + new String(ByteArrayHelper.extract(any)));
        }
    }

} // end class Example
