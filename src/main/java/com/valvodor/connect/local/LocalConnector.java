/*
 * Connects two parties in the same process through a pair of blocking queues: sent messages are
 * added to one queue and received messages are taken from the other.
 */
package com.valvodor.connect.local;

import com.valvodor.connect.Connector;
import com.valvodor.connections.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalConnector implements Connector {
   
   final Logger logger = LoggerFactory.getLogger(LocalConnector.class);
   
   public LinkedBlockingQueue<Message> sendQueue;
   public LinkedBlockingQueue<Message> receiveQueue;
   
   public LocalConnector(LinkedBlockingQueue<Message> sendQueue, LinkedBlockingQueue<Message> receiveQueue){
      this.sendQueue = sendQueue;
      this.receiveQueue = receiveQueue;
   }
   
   @Override
   public Message receiveMessage(){
      Message message = null;
      // Polls in one-hour waits and loops until a message arrives, so this method blocks for as
      // long as it takes and never returns null; an interrupt does not end the wait.
      while (message==null) {
         try {
            message = receiveQueue.poll(3600, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
         }
      }
      return message;
   }
   
   @Override
   public void sendMessage(Message command){
      this.sendQueue.add(command);
   }

   @Override
   public String getConnectionInfo() {
      return "Local connection";
   }

   @Override
   public void close() {
      // nothing to do;
   }

}
