/*
 * Minimal Message for the tests: it carries a fixed text that toString returns, which the tests
 * compare against, plus a settable exception slot.
 */
package com.valvodor.connections;

/**
 * Test helper: a Message that carries a text.
 */
public class TextMessage implements Message {

  private final String text;
  private Exception exception;

  public TextMessage(String text) {
    this.text = text;
  }

  public Exception getException() {
    return exception;
  }

  public void setException(Exception exception) {
    this.exception = exception;
  }

  @Override
  public String toString() {
    return text;
  }
}
