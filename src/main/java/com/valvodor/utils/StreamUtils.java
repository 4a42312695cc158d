package com.valvodor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides Utility-methods for streams (in- or out).
 *
 * @see IOUtils Other methods exist at the org.apache.commons.io.IOUtils class.
 */
public class StreamUtils {

  /**
   * Instance logger that the static methods do not use.
   */
  final Logger logger = LoggerFactory.getLogger(StreamUtils.class);

  /**
   * Returns the character contents of the given input stream in a String, using the systems default character encoding. Carefull, this
   * may throw errors when called on huge streams.
   *
   * @param in
   *        the inputstream to be read in this String from it's current position.
   * @return
   *        the contents of the Stream, subject to its remaining length.
   */
  public static String readAsString(final InputStream in) throws IOException {
    // Uses the platform default encoding.
    return StreamUtils.readAsString(new InputStreamReader(in));
  }

  /**
   * @param in
   *        the InputStream to read text from
   * @param charset
   *        an existing character encoding
   * @return
   *        the text read from the input stream, decoded with character-set 'charset'
   * @throws IOException
   */
  public static String readAsString(final InputStream in, final String charset) throws IOException {
    return StreamUtils.readAsString(new InputStreamReader(in, charset));
  }

  /**
   * Reads the remaining characters of 'reader' into a String and returns it. The reader is not closed.
   *
   * @param
   *        reader the reader to read from
   * @return
   *        the contents of the reader, subject to its remaining length.
   */
  public static String readAsString(final Reader reader) throws IOException {
    final StringBuilder s = new StringBuilder ();
    final char[] buf = new char[4096];
    int l;
    // A read of 0 characters also ends the loop, not only end of stream (-1).
    while ((l = reader.read(buf)) > 0) {
      s.append(buf, 0, l);
    }
    return s.toString();
  }

  /**
   * Reads the contents of the given input stream in a List of {@link String}, one per line, using the
   * systems charset. Carefull, this may throw errors when called on huge streams.
   *
   * @param input
   *      the input stream to be read from it's current position.
   * @return
   *      the lines of the Stream, subject to its remaining length.
   */
  public static List<String> readLines(final InputStream input) throws IOException {
    return IOUtils.readLines(input);
  }

  /**
   * Reads the contents of the given reader in a List of {@link String}, one per line. Carefull,
   * this may throw errors when called on huge streams.
   *
   * @param input
   *      the reader to be read from it's current position.
   * @return
   *      the lines of the reader, subject to its remaining length.
   */
  public static List<String> readLines(final Reader input) throws IOException {
    return IOUtils.readLines(input);
  }

  /**
   * Reads the contents of the given input stream in a List of {@link String}, one per line. Carefull, this may throw errors when
   * called on huge streams.
   *
   * @param input
   *        the input stream to be read from it's current position.
   * @param encoding
   *        The encoding to use, null means platform default.
   * @return
   *        the lines of the Stream, subject to its remaining length.
   */
  public static List<String> readLines(final InputStream input, final String encoding) throws IOException {
    return IOUtils.readLines(input, encoding);
  }

  /**
   * Writes the toString() value of each item in a collection to an OutputStream line by line, using the given
   * line ending and the platform default encoding.
   *
   * @param lines
   *        the lines to write
   * @param lineEnding
   *        the line separator to use
   * @param output
   *        the output stream to write lines to.
   */
  public static void writeLines(final Collection<?> lines, final String lineEnding, final OutputStream output) throws IOException {
    IOUtils.writeLines(lines, lineEnding, output);
  }

  /**
   * Copies a stream from input to the output. Returns the number of bytes copied. May be limited by returned integer's MAX_INT size.
   *
   * @param
   *        input the inputstream to copy to the outputstream
   * @param
   *        output the outputstream where to save the bytes that are read from the inputstream
   * @return
   *        the number of bytes copied
   */
  public static int copyInputStreamToOutputStream(final InputStream input, final OutputStream output) throws IOException {
    // IOUtils returns -1 when more than Integer.MAX_VALUE bytes are copied.
    return IOUtils.copy(input, output);
  }

  /**
   * Copies the characters from reader to writer. Returns the number of characters copied. May be limited by returned integer's
   * MAX_INT size.
   *
   * @param
   *        reader the reader to copy characters from
   * @param
   *        writer the writer where to save the characters from the reader
   * @return
   *        the number of characters copied
   */
  public static int copyReaderToWriter(final Reader reader, final Writer writer) throws IOException {
    return IOUtils.copy(reader, writer);
  }

  /**
   * Copies a stream from input to the output. Returns the number of bytes copied. May exceed MAX_INT inputs.
   *
   * @param
   *        input the inputstream to copy to the outputstream
   * @param
   *        output the outputstream where to save the bytes from the inputstream
   * @return
   *        the number of bytes copied
   */
  public static long copyLargeInputStreamToOutputStream(final InputStream input, final OutputStream output) throws IOException {
    return IOUtils.copyLarge(input, output);
  }

  /**
   * Copies at most 'maxBytes' bytes from input to the output, in blocks of up to 4096 bytes.
   *
   * @param
   *        in the inputstream to copy to the outputstream
   * @param
   *        out the outputstream where to save the bytes from the inputstream
   * @param
   *        maxBytes the maximum number of bytes to copy
   */
  public static void copyInputStreamToOutputStream(final InputStream in, final OutputStream out, int maxBytes) throws IOException {
    // Only the first 4096 bytes of this buffer are ever used.
    final byte[] buffer = new byte[8192];
    int size;
    int maxBytesInNextBlock = Math.min(4096, maxBytes);
    // Once maxBytes reaches 0, read is asked for 0 bytes and returns 0, which ends the loop; a
    // negative maxBytes throws.
    while ((size = in.read(buffer, 0, maxBytesInNextBlock)) > 0) {
      out.write(buffer, 0, size);
      maxBytes -= size;
      maxBytesInNextBlock = Math.min(4096, maxBytes);
    }
  }

  /**
   * Returns the binary content of the given input stream in a byte array from it's current position. The whole
   * remaining content is held in memory.
   *
   * @param
   *        input the inputstream to be read as byte array.
   * @return
   *        the stream's remaining content as byte array.
   */
  public static byte[] createByteArrayFromInputStream(final InputStream input) throws IOException {
    byte[] currentBuffer;
    final ArrayList<byte[]> streamData = new ArrayList<byte[]>();
    currentBuffer = new byte[4096];
    int size, totalsize = 0;
    // Each read is copied into an array of exactly its size, since the read buffer is reused for
    // the next read.
    while ((size = input.read(currentBuffer)) > 0) {
      final byte[] newBuffer = new byte[size];
      System.arraycopy(currentBuffer, 0, newBuffer, 0, size);
      streamData.add(newBuffer);
      totalsize += size;

    }
    // The chunks are joined in read order into a single array of the total size.
    currentBuffer = new byte[totalsize];
    int bytesDone = 0;
    for (final Iterator<byte[]> buffers = streamData.iterator(); buffers.hasNext();) {
      final byte[] buffer = buffers.next();
      System.arraycopy(buffer, 0, currentBuffer, bytesDone, buffer.length);
      bytesDone = bytesDone + buffer.length;
    }
    return currentBuffer;
  }

}
