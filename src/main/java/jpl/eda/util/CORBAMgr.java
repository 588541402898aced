/*
 * Holds one process-wide ORB and root POA, created when the class is initialized. The constructor
 * merges configuration with system properties, selects JacORB and supplies a default name-service
 * reference. It then starts the ORB and activates the POA manager on a daemon thread, and
 * registers a shutdown hook that stops the ORB. getNamingContext resolves the naming service from
 * that ORB on first call and caches it.
 */
package jpl.eda.util;

import jpl.eda.Configuration;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;

public class CORBAMgr
{

    /**
     * Eager construction means the first use of the class starts the ORB.
     */
    private static final CORBAMgr corbaMgr = new CORBAMgr();

    public static CORBAMgr getCORBAMgr()
    {
        return corbaMgr;
    }

    private ORB orb;

    private POA rootPOA;

    private CORBAMgr()
    {
        try
        {

            Configuration configuration = 
                    Configuration.getConfigurationWithoutException();

            configuration.mergeProperties(System.getProperties());

            // JacORB is the Java ORB we use
            System.setProperty( "org.omg.CORBA.ORBClass", 
                                "org.jacorb.orb.ORB" );
            System.setProperty( "org.omg.CORBA.ORBSingletonClass", 
                                "org.jacorb.orb.ORBSingleton" );
            // Fall back to the configured name server URL unless one was given
            if (!System.getProperties().containsKey("ORBInitRef.NameService"))
            {

                System.setProperty( "ORBInitRef.NameService", 
                                    configuration.getNameServerURL() );
                
                // Prints the reference only when the configured fallback was used.
                System.err.println("ORBInitRef.NameService="
                        + System.getProperty("ORBInitRef.NameService"));

            } // fi

            // The ORB reads its class and the NameService reference from the system properties set
            // above, so those must be in place before this call.
            this.orb = ORB.init( new String[] {}, 
                                 System.getProperties() );

            this.rootPOA = POAHelper.narrow( this.orb.resolve_initial_references("RootPOA") );
            final POAManager poaManager = this.rootPOA.the_POAManager();
            // The manager is activated on a separate thread because orb.run() blocks until the ORB
            // shuts down. Objects on the root POA receive requests only after the manager is
            // active.
            Thread corbaThread = new Thread()
            {
                public void run()
                {
                    try
                    {
                        poaManager.activate();
                    }
                    catch (AdapterInactive ex)
                    {
                        System.err.println("CATASTROPHIC FAILURE: "
                                + "POA adapter inactive; shutting down VM");
                        System.exit(1);
                    }
                    orb.run();
                }
            };
            // As a daemon, this thread does not keep the JVM alive once all non-daemon threads
            // have ended.
            corbaThread.setDaemon(true);
            corbaThread.start();
        }
        catch (InvalidName ex)
        {
            System.err.println("Fatal exception: can't find CORBA NameService"
                    + ": invalid name; shutting down VM");
            // The VM exits here, so no CORBAMgr is left in use without a root POA.
            System.exit(1);
        }

        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            public void run()
            {
                // Passing false asks the ORB to shut down without waiting for in-progress requests
                // to finish.
                orb.shutdown(false);
            }
        });
        
    } // end constructor

    public ORB getORB()
    {
    	return this.orb;
    }
    
    /**
     * Stays null until the first successful lookup, then holds the cached context.
     */
    private NamingContextExt namingContext = null;
    public static final String NS_OBJECT_KEY = "StandardNS/NameServer%2DPOA/_root";
    public NamingContextExt getNamingContext()
    {
    	if (namingContext == null)
        {
            try
            {
            	// This goes through the ORBInitRef.NameService reference that the constructor
            	// either kept or filled in from configuration.
            	org.omg.CORBA.Object nameObj = 
                        orb.resolve_initial_references("NameService");
                namingContext = NamingContextExtHelper.narrow(nameObj);
            }
            catch (InvalidName ex)
            {
                throw new IllegalStateException("InvalidName exception "
                        + "resolving naming service: " + ex.getMessage());
            }
        }
        return namingContext;
    }
    
} // end class CORBAMgr
