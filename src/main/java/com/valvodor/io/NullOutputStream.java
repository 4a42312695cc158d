package com.valvodor.io;

import java.io.OutputStream;

/**
 * OutputStream that throws away every byte written to it.
 */
public class NullOutputStream extends OutputStream {

   @Override
   public void write(int b) {
   }

   /**
    * The range is dropped at once, without the inherited byte-by-byte loop or its bounds checks.
    */
   @Override
   public void write(byte[] b, int off, int len) {
   }
}
