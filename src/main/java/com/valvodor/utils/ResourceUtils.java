package com.valvodor.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides utility-methods that work with classpath resources (files or jars).
 * Besides {@link URLClassLoader}s, the ant and eclipse classloaders are passed through to their parents.
 */
public class ResourceUtils {

  /**
   * Shared logger for this class.
   */
  final static Logger logger = LoggerFactory.getLogger(ResourceUtils.class);

  /**
   * Reads the resource with name 'resourceName' into a String.
   * 
   * @param classLoader
   *      the {@link ClassLoader} that loads this resource
   * @param resourceName
   *      the name of the resource
   * @param charsetName
   *      the expected charset of the resource
   * @return the resource as String
   * @throws IOException
   */
  public static String readAsString(final ClassLoader classLoader, final String resourceName, final String charsetName) throws IOException {
    // Throws if the resource is not found, since getResourceAsStream returns null then.
    final Reader r = new InputStreamReader(classLoader.getResourceAsStream(resourceName), charsetName);
    // The reader opened here is not closed.
    return StreamUtils.readAsString(r);
  }

  /**
   * Reads the resource with name 'resourceName' into a String.
   * 
   * @param
   *      clazz the {@link Class} that needs this resource
   * @param
   *      resourceName the name of the resource
   * @param
   *      charsetName the expected charset of the resource
   * @return the resource as String
   * @throws IOException
   */
  public static String readAsString(final Class<?> clazz, final String resourceName, final String charsetName) throws IOException {
    // The name is resolved relative to the package of 'clazz' unless it starts with '/'.
    final Reader r = new InputStreamReader(clazz.getResourceAsStream(resourceName), charsetName);
    return StreamUtils.readAsString(r);
  }

  /**
   * Reads the resource with name 'resourceName' into a String, using UTF8 encoding.
   * 
   * @param
   *      classLoader the {@link ClassLoader} that loads this resource
   * @param
   *      resourceName the name of the resource
   * @return the resource as String
   * @throws IOException
   */
  public static String readAsString(final ClassLoader classLoader, final String resourceName) throws IOException {
    return ResourceUtils.readAsString(classLoader, resourceName, "UTF-8");
  }

  /**
   * Reads the resource with name 'resourceName' into a String, using UTF8 encoding.
   * 
   * @param
   *      clazz the {@link Class} that needs this resource
   * @param
   *      resourceName the name of the resource
   * @return the resource as String
   * @throws IOException
   */
  public static String readAsString(final Class<?> clazz, final String resourceName) throws IOException {
    return ResourceUtils.readAsString(clazz, resourceName, "UTF-8");
  }

  /**
   * Returns a list of all resources below 'resourceName' for the given ClassLoader and its parents. Only local
   * jar files and file directories are searched. When multiple jars declare the same resources, all of them are listed.
   *
   * @param
   *        cl the ClassLoader whose classpath is searched
   * @param
   *        resourceName relative path of the resources to list
   * @return
   *        a list of all resources sharing 'resourceName' as root
   * @throws
   *        IOException on errors while reading
   */
  public static List<URL> listResources(ClassLoader cl, String resourceName) throws IOException {

    final List<URL> resources = new ArrayList<URL>();
    logger.debug("Listing resources at '" + resourceName + "'.");

    // A leading '/' is removed because class loader and jar entry names are relative.
    if (resourceName.startsWith("/")) {
      resourceName = resourceName.substring(1);
    }

    if (cl == null) {
      throw new NullPointerException("Cannot list resources from a null Classloader!");
    }

    // Walks up the class loader chain so resources from every parent are listed as well.
    while (cl != null) {

      URL[] urls = null;
      if (cl instanceof URLClassLoader) {
        final URLClassLoader ucl = (URLClassLoader) cl;
        urls = ucl.getURLs();
        for (final URL url : urls) {
          logger.debug("Checking URL '" + url + "'.");

          try {
            // The path is decoded so escaped characters such as %20 match real file names.
            String path = StringUtils.decodeURI(url.getPath());
            if (path.startsWith("file:/")) {
              path = path.substring(6);
            }
            if (path.endsWith(".jar")) {
              // A jar is only opened if it exists as a local file.
              if (new File(path).exists()) {
                final URL subUrl = new URL("jar:" + url + "!/");
                ResourceUtils.listJarResources(subUrl, resources, resourceName);
              }
            } else if (url.getProtocol().equals("file")) {
              // For a directory on the class path, only the subdirectory named 'resourceName' is
              // listed.
              final File file = new File(path + "/" + resourceName);
              if (file.isDirectory() && file.exists()) {
                ResourceUtils.listDirResources(file, resources);
              }
            }
          } catch (final Exception e) {
            // Any failure on one URL stops the whole listing.
            throw new RuntimeException("Failed to list child resources of '" + resourceName + "' from URL '" + url + "'.", e);
          }
        }
        cl = cl.getParent();
      } else if ("AntClassLoader".equals(cl.getClass().getSimpleName())) {
        cl = cl.getParent();
      } else if ("SplitLoader".equals(cl.getClass().getSimpleName())) {
        cl = cl.getParent();
      } else if ("".equals(cl.getClass().getSimpleName())) {
        cl = cl.getParent();
      } else {
        // Any other class loader type stops the walk with an exception.
        throw new RuntimeException("Unsupported ClassLoader to load resources from: " + cl.getClass().getSimpleName());
      }
    }

    return resources;
  }

  /**
   * Adds all files/dirs below 'dir' (recursively) to 'resources'.
   */
  private static void listDirResources(final File dir, final List<URL> resources) throws MalformedURLException {
    logger.debug("Listing dir-resources from '" + dir + "'.");
    // listFiles returns null on an I/O error, which would throw here.
    for (final File file : dir.listFiles()) {
      // Directories are added too, each before its own contents.
      resources.add(file.toURL());
      if (file.isDirectory()) {
        ResourceUtils.listDirResources(file, resources);
      }
    }
  }

  /**
   * Adds all entries below 'resourceName' inside the jar denoted by 'jarUrl' to 'resources'.
   */
  private static void listJarResources(final URL jarUrl, final List<URL> resources, String resourceName) throws IOException,
      MalformedURLException {
    logger.debug("Listing jar-resources '" + resourceName + "' from URL '" + jarUrl + "'.");

    // A trailing '/' ensures that "a" does not match entries such as "ab/x"; an empty name stays
    // empty and matches every entry.
    if (resourceName.length() > 0 && resourceName.charAt(resourceName.length() - 1) != '/') {
      resourceName += '/';
    }
    // add all matching members of this jar to "resources"
    final JarURLConnection jarConnection = (JarURLConnection) jarUrl.openConnection();
    final Enumeration<JarEntry> entries = jarConnection.getJarFile().entries();
    while (entries.hasMoreElements()) {
      final JarEntry entry = entries.nextElement();
      // Jar entries are matched by name prefix, so every entry below 'resourceName' is included,
      // including nested ones.
      if (entry.getName().startsWith(resourceName)) {
        resources.add(new URL(jarUrl, entry.getName()));
      }
    }
  }
}
