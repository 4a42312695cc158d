/*
 * Checks ResourceUtils reading a class path resource as text and listing every resource below a
 * path across both a folder and a jar on one class loader. It also checks that a class loader it
 * cannot list is refused.
 */
package com.valvodor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceUtilsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void readsResource() throws IOException {
    // The trailing newline stays in the result.
    assertEquals("root\n", ResourceUtils.readAsString(ResourceUtilsTest.class, "/order.properties"));
  }

  @Test
  public void listsFolderAndJarResources() throws IOException {
    // The space in the folder name becomes %20 in the class path URLs, so the listing has to cope
    // with escaped file paths.
    File spaced = tmp.newFolder("with space");
    File classes = new File(spaced, "classes");
    new File(classes, "res/sub").mkdirs();
    FileUtils.writeToFile(new File(classes, "res/a.txt"), "a");
    FileUtils.writeToFile(new File(classes, "res/sub/b.txt"), "b");
    File jar = new File(spaced, "lib.jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
      out.putNextEntry(new JarEntry("res/c.txt"));
      // The entries are left empty because only their names matter; other/d.txt lies outside res
      // and must not be listed.
      out.putNextEntry(new JarEntry("other/d.txt"));
    }

    URL[] urls = { classes.toURI().toURL(), jar.toURI().toURL() };
    List<String> found = new ArrayList<String>();
    // A null parent limits the loader to these two roots, so nothing else on the test class path
    // can show up.
    try (URLClassLoader cl = new URLClassLoader(urls, null)) {
      for (URL url : ResourceUtils.listResources(cl, "/res")) {
        String s = url.toString();
        // Everything up to and including "/res/" is cut off, which leaves paths relative to res
        // whether the URL points into the folder or the jar.
        found.add(s.substring(s.lastIndexOf("/res/") + 5));
      }
    }
    // Sorting makes the check independent of the order in which the listing returns resources.
    Collections.sort(found);
    // The folder contributes a.txt, its subfolder as "sub/" and sub/b.txt found recursively; the
    // jar adds c.txt.
    assertEquals("[a.txt, c.txt, sub/, sub/b.txt]", found.toString());

    RuntimeException e = assertThrows(RuntimeException.class,
        () -> ResourceUtils.listResources(ClassLoader.getSystemClassLoader(), "res"));
    assertTrue(e.getMessage(), e.getMessage().startsWith("Unsupported ClassLoader"));
  }
}
