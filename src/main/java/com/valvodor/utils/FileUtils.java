package com.valvodor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.commons.io.FilenameUtils;

/**
 * Static helpers for reading, writing and naming files.
 */
public class FileUtils {

  /**
   * Reads the whole file using the platform default encoding.
   */
  public static String readAsString(final File file) throws IOException {
    final StringBuilder builder = new StringBuilder();
    final char[] buffer = new char[4096];
    int count;
    try (final InputStreamReader reader = new InputStreamReader(new FileInputStream(file))) {
      // Loops until read returns -1, so a read of 0 characters does not end it early.
      while ((count = reader.read(buffer)) > -1) {
        builder.append(buffer, 0, count);
      }
    }
    return builder.toString();
  }

  public static String readAsString(final String filename) throws IOException {
    return readAsString(new File(filename));
  }

  /**
   * Writes 's' with the platform default encoding, replacing any existing content.
   */
  public static void writeToFile(final File file, final String s) throws IOException {
    try (final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file))) {
      writer.write(s);
    }
  }

  public static void writeToFile(final String filename, final String s) throws IOException {
    writeToFile(new File(filename), s);
  }

  /**
   * Writes 's' with the named encoding; an unknown name throws UnsupportedEncodingException.
   */
  public static void writeToFile(final File file, final String s, final String encoding) throws IOException {
    try (final FileOutputStream out = new FileOutputStream(file);
        final OutputStreamWriter writer = new OutputStreamWriter(out, encoding)) {
      writer.write(s);
    }
  }

  public static void writeToFile(final String filename, final String s, final String encoding) throws IOException {
    writeToFile(new File(filename), s, encoding);
  }
  
  /**
   * Checks if a file, dir or anything else named like the given String exists. Basically wraps {@link File#exists()}.
   *
   * @param
   *        pathname the filepath (to a file) or dirpath (to a dir) relative to the current working directory
   * @return
   *        true if the file or dir exists, false otherwise.
   */
  public static boolean isExist(final String pathname) {
    final File f = new File(pathname);
    return f.exists();
  }


  /**
   * Returns the extension of the given filename.
   *
   * @param
   *        filename name of file to handle
   * @return
   *        file extension ('txt')
   */
  public static String getFileExtension(final String filename) {
    // Returns the extension without its dot; a name without an extension gives an empty string.
    return FilenameUtils.getExtension(filename);
  }

  /**
   * Returns the given file or path String without its extension.
   *
   * @param
   *        filename name of file to handle
   * @return
   *        the filename without extension
   */
  public static String removeFileExtension(final String filename) {
    // Only the last extension is removed, so "a.tar.gz" becomes "a.tar".
    return FilenameUtils.removeExtension(filename);
  }

  /**
   * Returns the file name without path and without extension, so "dir/a.txt" gives "a".
   */
  public static String getFileBase(final String filename) {
    return FilenameUtils.getBaseName(filename);
  }

  /**
   * Returns the last name of a path (everything after the last "/" or "\").
   *
   * @param
   *        pathname the relative path or filename to cut down to pure filename
   * @return
   *        the filename part of pathname
   */
  public static String getFileName(final String pathname) {
    return FilenameUtils.getName(pathname);
  }

}
