/*
 * Starts a JacORB name server in a child JVM on a free port and writes that port into a temp
 * configuration. The test then fetches CORBAMgr's naming context, retrying until the server
 * answers, and binds and resolves through it.
 */
package jpl.eda.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CosNaming.NamingContextExt;

public class CORBAMgrTest
{

    private static Process nameServer;

    /** Runs before anything touches CORBAMgr, which reads the configuration once. */
    @BeforeClass
    public static void startNameServer() throws Exception
    {
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed again so the name
        // server can take it.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        nameServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "-Djacorb.implname=StandardNS",
                "-DOAPort=" + port, "org.jacorb.naming.NameServer").inheritIO().start();
        File config = File.createTempFile("eda", ".properties");
        config.deleteOnExit();
        Files.writeString(config.toPath(), "nameServerPort=" + port);
        System.setProperty("jpl.eda.Configuration", config.getPath());
    }

    @AfterClass
    public static void stopNameServer()
    {
        nameServer.destroy();
    }

    @Test
    public void bindsAndResolvesThroughConfiguredNameServer() throws Exception
    {
        NamingContextExt namingContext = null;
        // The child JVM may not listen yet, so the lookup is retried every 200 ms for up to 30 s,
        // then the last failure is rethrown.
        for (long end = System.currentTimeMillis() + 30000; namingContext == null;)
        {
            try
            {
                namingContext = CORBAMgr.getCORBAMgr().getNamingContext();
            }
            catch (RuntimeException ex)
            {
                if (System.currentTimeMillis() > end) throw ex;
                Thread.sleep(200);
            }
        }
        // The context is bound to itself, so the resolved reference must be equivalent to it.
        namingContext.rebind(namingContext.to_name("test"), namingContext);
        assertTrue(namingContext._is_equivalent(namingContext.resolve_str("test")));
    }

}
