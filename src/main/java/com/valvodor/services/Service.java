package com.valvodor.services;

/**
 * Represents a named service that can be started and shut down.
 */
public interface Service {
  
  /**
   * Returns the name of this service.
   */
  public String getName();

  /**
   * Starts this Service.
   */
  void start();

  /**
   * Shuts this Service down.
   */
  void shutdown();

}
