/*
 * Checks Configuration against a written temp file and a missing path, setting the system property
 * before each call to getConfigurationWithoutException, which reads it afresh every call.
 */
package jpl.eda;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import jpl.eda.util.CORBAMgr;

import org.junit.Test;

public class ConfigurationTest
{

    @Test
    public void mergeAddsConfiguredKeysAndKeepsGivenOnes() throws Exception
    {
        File file = File.createTempFile("eda", ".properties");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "added=configured\ngiven=configured\n");
        System.setProperty("jpl.eda.Configuration", file.getPath());
        Properties props = new Properties();
        // Set before merging so putIfAbsent leaves it alone; the file's value for the same key
        // must lose.
        props.setProperty("given", "command line");

        Configuration.getConfigurationWithoutException().mergeProperties(props);

        assertEquals("configured", props.getProperty("added"));
        assertEquals("command line", props.getProperty("given"));
    }

    @Test
    public void unreadableFileGivesDefaultNameServer()
    {
        // Opening this path fails, so the configuration is empty and the host and port fall back
        // to localhost and 2809.
        System.setProperty("jpl.eda.Configuration", "no/such/file.properties");
        assertEquals("corbaloc::localhost:2809/" + CORBAMgr.NS_OBJECT_KEY,
                Configuration.getConfigurationWithoutException().getNameServerURL());
    }

}
