/*
 * Checks where ConfigFileInputStream looks for a named configuration file: a temporary SSIT_HOME
 * folder given as a system property or as a servlet init parameter, the class path, and a web
 * app's WEB-INF folder. It also checks the lookups that report whether a file exists or give its
 * absolute path instead of opening it. Each test changes process-wide state, a system property and
 * a static servlet context, which tearDown resets.
 */
package com.valvodor.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.valvodor.utils.FileUtils;
import com.valvodor.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigFileInputStreamTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File ssitHome;

  @Before
  public void setUp() throws IOException {
    // A real SSIT_HOME environment variable could change where files are found, so the tests are
    // skipped rather than run against it.
    assumeTrue(System.getenv("SSIT_HOME") == null);
    ssitHome = tmp.newFolder("ssit");
    new File(ssitHome, "conf").mkdir();
    // The ssit copy of order.properties holds "ssit", so the assertions can tell it apart from the
    // class path copy, which reads "root".
    FileUtils.writeToFile(new File(ssitHome, "conf/order.properties"), "ssit\n");
  }

  @After
  public void tearDown() {
    // Both the property and the servlet context are global, so leaving either set would change the
    // lookups of later tests.
    System.clearProperty("SSIT_HOME");
    ConfigFileInputStream.setServletContext(null);
  }

  private static String read(String name) throws IOException {
    try (ConfigFileInputStream in = new ConfigFileInputStream(name)) {
      // trim drops the trailing newline the files are written with, so "ssit\n" compares equal to
      // "ssit".
      return StreamUtils.readAsString(in, "UTF-8").trim();
    }
  }

  /** A web app unpacked in 'root', as a container would hand it in. */
  private static ServletContext webApp(final File root, final String ssitHomeParameter) {
    // A dynamic proxy stands in for the container. Only four methods answer, each resolving
    // args[0] against root, and any other call throws, so an unexpected use by the code under test
    // fails the test.
    return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
        new Class<?>[] { ServletContext.class }, (proxy, method, args) -> {
          File file = new File(root, String.valueOf(args[0]));
          switch (method.getName()) {
          case "getResourceAsStream":
            return file.isFile() ? new FileInputStream(file) : null;
          case "getResource":
            return file.exists() ? file.toURI().toURL() : null;
          case "getRealPath":
            return file.getPath();
          case "getInitParameter":
            // Only the SSIT_HOME parameter has a value; passing null models a web app that lacks
            // it.
            return "SSIT_HOME".equals(args[0]) ? ssitHomeParameter : null;
          default:
            throw new UnsupportedOperationException(method.getName());
          }
        });
  }

  @Test
  public void searchesInOrder() throws IOException {
    System.setProperty("SSIT_HOME", ssitHome.getPath());
    assertEquals("ssit", read("order.properties"));
    System.clearProperty("SSIT_HOME");
    // With the property cleared, the same name falls back to the class path copy.
    assertEquals("root", read("order.properties"));

    File webRoot = tmp.newFolder("webapp");
    new File(webRoot, "WEB-INF").mkdir();
    FileUtils.writeToFile(new File(webRoot, "WEB-INF/meta.properties"), "web-inf\n");
    FileUtils.writeToFile(new File(webRoot, "WEB-INF/web.properties"), "web-inf\n");
    ConfigFileInputStream.setServletContext(webApp(webRoot, null));
    // meta.properties exists both as a WEB-INF file holding "web-inf" and as a copy holding
    // "meta-inf"; the expected "meta-inf" shows that this copy wins over WEB-INF.
    assertEquals("meta-inf", read("meta.properties"));
    // web.properties exists only under WEB-INF, so it can only come through the servlet context.
    assertEquals("web-inf", read("web.properties"));

    // The init parameter alone, with no system property set, is enough to select the ssit folder
    // again.
    ConfigFileInputStream.setServletContext(webApp(webRoot, ssitHome.getPath()));
    assertEquals("ssit", read("order.properties"));
    // Opening a name that is found nowhere throws FileNotFoundException, whereas the path lookup
    // below returns null.
    assertThrows(FileNotFoundException.class, () -> read("missing.properties"));
  }

  @Test
  public void reportsPresenceAndPath() throws IOException {
    assertTrue(ConfigFileInputStream.configFileExists("meta.properties"));
    assertFalse(ConfigFileInputStream.configFileExists("missing.properties"));

    System.setProperty("SSIT_HOME", ssitHome.getPath());
    // The path is expected to be absolute and under SSIT_HOME/conf, the same place read() opens.
    assertEquals(new File(ssitHome, "conf/order.properties").getAbsolutePath(),
        ConfigFileInputStream.findConfigFileAbsolutePath("order.properties"));
    assertNull(ConfigFileInputStream.findConfigFileAbsolutePath("missing.properties"));
  }
}
