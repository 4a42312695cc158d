/*
 * Checks that MockConnector keeps every sent message, in order and as the same instances, and has
 * nothing to receive.
 */
package com.valvodor.connect.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.valvodor.connections.Message;
import com.valvodor.connections.TextMessage;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class MockConnectorTest {

   @Test
   public void recordsSentMessagesAndCannotReceive() throws IOException {
      MockConnector mock = new MockConnector("mock");
      Message one = new TextMessage("one");
      Message two = new TextMessage("two");
      mock.sendMessage(one);
      mock.sendMessage(two);
      // The list comparison uses equals, which TextMessage does not override, so it holds only for
      // the very objects that were sent.
      assertEquals(Arrays.asList(one, two), mock.getSendMessage());
      // Receiving is expected to fail with a RuntimeException rather than block or return null.
      assertThrows(RuntimeException.class, mock::receiveMessage);
   }
}
