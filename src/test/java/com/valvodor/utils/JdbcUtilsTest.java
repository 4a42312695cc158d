/*
 * Checks JdbcUtils.dumpResultSet against an in-memory H2 table. The dump has three header lines,
 * then one line per row with values separated by ';', and stops after maxLines rows unless
 * maxLines is 0.
 */
package com.valvodor.utils;

import static org.junit.Assert.assertArrayEquals;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

public class JdbcUtilsTest {

  private static String[] dump(Connection c, int maxLines) throws SQLException {
    StringWriter out = new StringWriter();
    // ORDER BY id fixes the row order, so the lines can be compared one by one.
    try (ResultSet rs = c.createStatement().executeQuery("SELECT id, name FROM t ORDER BY id")) {
      JdbcUtils.dumpResultSet(rs, maxLines, out);
    }
    // \R matches any line break, so the check does not depend on which separator the dump writes.
    return out.toString().split("\\R");
  }

  @Test
  public void dumpsHeaderAndRows() throws SQLException {
    // The in-memory database exists only while this connection is open, so each run starts without
    // the table.
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:dump")) {
      c.createStatement().execute("CREATE TABLE t (id INT, name VARCHAR(20))");
      try (PreparedStatement insert = c.prepareStatement("INSERT INTO t VALUES (?, ?)")) {
        for (int i = 1; i <= 3; i++) {
          insert.setInt(1, i);
          insert.setString(2, "row" + i);
          insert.executeUpdate();
        }
      }

      // The header lines are the column labels, the SQL type with precision and scale as H2
      // reports it, and the Java class name of the values.
      String[] header = { "ID;NAME", "INTEGER(32,0);CHARACTER VARYING(20,0)", "Integer;String" };
      // With maxLines 2, only the first two of the three rows are written; the header does not
      // count toward the limit.
      assertArrayEquals(new String[] { header[0], header[1], header[2], "1;row1", "2;row2" }, dump(c, 2));
      // maxLines 0 writes every row.
      assertArrayEquals(new String[] { header[0], header[1], header[2], "1;row1", "2;row2", "3;row3" }, dump(c, 0));
    }
  }
}
