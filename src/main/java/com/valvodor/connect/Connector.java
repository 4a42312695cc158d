/*
 * Declares a two-way message channel that sends and receives Message objects, describes itself,
 * and closes.
 */
package com.valvodor.connect;

import com.valvodor.connections.Message;

import java.io.IOException;

public interface Connector {

   public void sendMessage(Message command) throws IOException;
   public Message receiveMessage() throws IOException; 
   public String getConnectionInfo();
   
   public void close();
}
