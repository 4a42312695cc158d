package com.valvodor.utils;

import java.io.PrintWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Provides Utility-methods for the database (JDBC) part.
 */
public class JdbcUtils {

  /**
   * Just like {@link #dumpResultSet(ResultSet, int, Writer)} with default-writer and line count.
   */
  public static void dumpResultSet(final ResultSet r) throws SQLException {
    // Dumps at most 20 rows to standard output with auto-flush.
    dumpResultSet(r, 20, new PrintWriter(System.out, true));
  }

  /**
   * Just like {@link #dumpResultSet(ResultSet, int, Writer)} with default-writer.
   */
  public static void dumpResultSet(final ResultSet r, final int maxLines) throws SQLException {
    dumpResultSet(r, maxLines, new PrintWriter(System.out, true));
  }

  /**
   * Just like {@link #dumpResultSet(ResultSet, int, Writer)} with default line count.
   */
  public static void dumpResultSet(final ResultSet r, final Writer out) throws SQLException {
    dumpResultSet(r, 20, out);
  }

  /**
   * Writes up to the first 'maxLines' lines of the given 'ResultSet', starting at it's current cursor position, to
   * the given Writer 'out'. If maxLines == 0, all lines will be dumped (Writer out is not closed).
   *
   * @param
   *        r the resultset to be dumped
   * @param
   *        maxLines the maximum number of lines to be dumped
   * @param
   *        out the writer to dump to
   * @throws SQLException when {@link ResultSet} or {@link ResultSetMetaData} methods throw SQLExceptions
   */
  public static void dumpResultSet(final ResultSet r, final int maxLines, final Writer out) throws SQLException {
    // An existing PrintWriter is used as is; any other writer is wrapped and never flushed here,
    // so output can stay buffered.
    final PrintWriter pout = out instanceof PrintWriter ? (PrintWriter) out : new PrintWriter(out);

    final ResultSetMetaData metadata = r.getMetaData();

    String line = "";
    final int columnCount = metadata.getColumnCount();
    // Column names
    for (int i = 0; i < columnCount; i++) {
      // Columns are separated by ';' and substring(1) drops the leading separator; a result set
      // with no columns would make substring(1) throw.
      line += ";" + metadata.getColumnName(i + 1);
    }
    pout.println(line.substring(1));
    line = "";
    // SQL datatypes
    for (int i = 0; i < columnCount; i++) {
      final String columnTypeName = metadata.getColumnTypeName(i + 1);
      // The SQL type is printed as name(precision,scale), for example VARCHAR(20,0).
      final int precision = metadata.getPrecision(i + 1);
      final int scale = metadata.getScale(i + 1);
      line += ";" + columnTypeName + "(" + precision + "," + scale + ")";
    }
    pout.println(line.substring(1));
    line = "";
    // Java datatypes
    for (int i = 0; i < columnCount; i++) {
      try {
        line += ";" + Class.forName(metadata.getColumnClassName(i + 1)).getSimpleName();
      } catch (final ClassNotFoundException e) {
        // If the class cannot be loaded, its full name is printed instead of the simple name.
        line += ";" + metadata.getColumnClassName(i + 1);
      }
    }
    pout.println(line.substring(1));
    // The content
    int count = maxLines;
    while (r.next()) {
      // With maxLines 3, rows are printed while count is 3, 2 and 1; the fourth row makes it 0 and
      // stops the loop. With maxLines 0 the check never breaks.
      if (((count--) <= 0) && (maxLines != 0)) {
        // The cursor has already moved one row past the last printed row.
        break;
      }
      line = "";
      for (int i = 0; i < columnCount; i++) {
        line += ";" + r.getObject(i + 1);
      }
      pout.println(line.substring(1));
    }
  }

}
