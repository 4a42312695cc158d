package com.valvodor.connections;

import java.io.Serializable;

/**
 * A Message is an object used to transfer information from one side of a
 * connection to the other. It may carry the exception it caused on the other
 * side.
 */
public interface Message extends Serializable {

  /**
   * Returns the exception this message caused on the other side.
   * 
   * @return
   *         the exception this message caused on the other side, or null, if no
   *         exception happened at the other side.
   */
  public Exception getException();

  /**
   * Sets the exception this message caused on the other side.
   *
   * @param exception
   *        the exception this message caused, or null
   */
  public void setException(Exception exception);
}
