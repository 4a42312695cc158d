/*
 * Keeps every sent message in a list for later inspection instead of sending it anywhere;
 * receiving is not supported.
 */
package com.valvodor.connect.mock;

import com.valvodor.connect.Connector;
import com.valvodor.connections.Message;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MockConnector implements Connector {

   final Logger logger = LoggerFactory.getLogger(MockConnector.class);
   
   private List<Message> sendMessages; 
   String name;
   
   public MockConnector(String name){
      this.sendMessages = new LinkedList<Message>();
      this.name = name;
   }
   
   @Override
   public void close() {
   }

   @Override
   public String getConnectionInfo() {
      return name;
   }

   @Override
   public Message receiveMessage() throws IOException {
      // Any call fails with an unchecked exception rather than an IOException, so callers cannot
      // use this connector to receive.
      throw new RuntimeException("Receiving message is not implemented in the mock connector");
   }

   @Override
   public void sendMessage(Message command) throws IOException {
      this.sendMessages.add(command);
   }
   
   public List<Message> getSendMessage(){
      // Returns the list itself, so messages sent later also appear in it.
      return this.sendMessages;
   }

}
