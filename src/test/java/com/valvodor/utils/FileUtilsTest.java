/*
 * Checks FileUtils writing and reading text files, with a given encoding or the default one, and
 * splitting a path into its name, base and extension.
 */
package com.valvodor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesAndReads() throws IOException {
    File file = new File(tmp.getRoot(), "text.txt");
    assertFalse(FileUtils.isExist(file.getPath()));
    FileUtils.writeToFile(file.getPath(), "Grüße", "UTF-16BE");
    assertTrue(FileUtils.isExist(file.getPath()));
    // The raw bytes are decoded here as UTF-16BE, which confirms that the encoding argument was
    // applied.
    assertEquals("Grüße", new String(Files.readAllBytes(file.toPath()), "UTF-16BE"));

    // Writing again to the same path replaces the content, so readAsString returns only the new
    // text.
    FileUtils.writeToFile(file.getPath(), "plain text");
    assertEquals("plain text", FileUtils.readAsString(file.getPath()));
  }

  @Test
  public void splitsNames() {
    // Only the last extension counts, so "a.tar.gz" yields "gz" and keeps "a.tar" as its base.
    assertEquals("gz", FileUtils.getFileExtension("dir/a.tar.gz"));
    // removeFileExtension keeps the directory, while getFileBase below drops it.
    assertEquals("dir/a.tar", FileUtils.removeFileExtension("dir/a.tar.gz"));
    assertEquals("a.tar", FileUtils.getFileBase("dir/a.tar.gz"));
    assertEquals("a.tar.gz", FileUtils.getFileName("dir/a.tar.gz"));
  }
}
