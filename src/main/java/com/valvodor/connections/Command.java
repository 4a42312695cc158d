package com.valvodor.connections;

/**
 * A {@link Message} that can be executed.
 * 
 * @see com.valvodor.connections.Message
 */
public interface Command extends Message{
  
  /**
   * Executes this command.
   */
  void execute();

}
