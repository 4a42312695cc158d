/*
 * Checks that two LocalConnectors built on a crossed pair of queues pass messages each way in the
 * order they were sent.
 */
package com.valvodor.connect.local;

import static org.junit.Assert.assertEquals;

import com.valvodor.connections.Message;
import com.valvodor.connections.TextMessage;

import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class LocalConnectorTest {

   @Test
   public void pairPassesMessagesInOrder() {
      LinkedBlockingQueue<Message> aToB = new LinkedBlockingQueue<Message>();
      LinkedBlockingQueue<Message> bToA = new LinkedBlockingQueue<Message>();
      // The first queue is where a connector sends and the second is where it receives, so b takes
      // the same two queues in swapped roles.
      LocalConnector a = new LocalConnector(aToB, bToA);
      LocalConnector b = new LocalConnector(bToA, aToB);

      // The queues are unbounded, so all three sends finish before anything is received on this
      // single thread.
      a.sendMessage(new TextMessage("one"));
      a.sendMessage(new TextMessage("two"));
      b.sendMessage(new TextMessage("back"));
      assertEquals("one", b.receiveMessage().toString());
      assertEquals("two", b.receiveMessage().toString());
      assertEquals("back", a.receiveMessage().toString());
   }
}
