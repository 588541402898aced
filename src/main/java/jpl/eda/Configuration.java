package jpl.eda;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jpl.eda.util.CORBAMgr;

/**
 * The project's settings, read from the properties file named by the system property
 * <code>jpl.eda.Configuration</code>.
 */
public class Configuration
{

    private final Properties properties = new Properties();

    /**
     * A file that can't be read is reported on System.err and gives an empty configuration.
     */
    public static Configuration getConfigurationWithoutException()
    {
        Configuration configuration = new Configuration();
        String path = System.getProperty("jpl.eda.Configuration");
        if (path != null)
        {
            try (InputStream in = new FileInputStream(path))
            {
                configuration.properties.load(in);
            }
            catch (IOException ex)
            {
                System.err.println("Can't read configuration " + path + ": " + ex.getMessage()
                        + "; using an empty configuration");
                configuration.properties.clear();
            }
        }
        return configuration;
    }

    /**
     * Copies each configured property into props, leaving alone any key already there.
     */
    public void mergeProperties(Properties props)
    {
        for (String key : properties.stringPropertyNames())
        {
            props.putIfAbsent(key, properties.getProperty(key));
        }
    }

    public String getNameServerURL()
    {
        return "corbaloc::" + properties.getProperty("nameServerHost", "localhost") + ":"
                + properties.getProperty("nameServerPort", "2809") + "/" + CORBAMgr.NS_OBJECT_KEY;
    }

} // end class Configuration
