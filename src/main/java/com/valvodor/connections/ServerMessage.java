package com.valvodor.connections;

/**
 * Marks a {@link Message} as a server message.
 * 
 * @see com.valvodor.connections.Message
 *
 */
public interface ServerMessage extends Message {}
