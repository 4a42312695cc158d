/*
 * Checks what ProfilingConnector counts and reports while wrapping a LocalConnector. Sends and
 * replies are counted, while a message marked as ServerMessage is received but not counted. Each
 * change, including a reset, reaches the listeners as an event.
 */
package com.valvodor.connect.profile;

import static org.junit.Assert.assertEquals;

import com.valvodor.connect.local.LocalConnector;
import com.valvodor.connections.Message;
import com.valvodor.connections.ServerMessage;
import com.valvodor.connections.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class ProfilingConnectorTest {

	/**
	 * Marking a text message as ServerMessage makes the client treat it as pushed by the server
	 * rather than as a reply.
	 */
	static class PushedMessage extends TextMessage implements ServerMessage {
		PushedMessage() {
			super("pushed");
		}
	}

	@Test
	public void countsRepliesButNotServerMessages() throws IOException {
		LinkedBlockingQueue<Message> toServer = new LinkedBlockingQueue<Message>();
		LinkedBlockingQueue<Message> toClient = new LinkedBlockingQueue<Message>();
		LocalConnector server = new LocalConnector(toClient, toServer);
		ProfilingConnector client = new ProfilingConnector(new LocalConnector(toServer, toClient));
		final List<ConnectorProfilingEvent> events = new ArrayList<ConnectorProfilingEvent>();
		client.addConnectorProfilingEventListener(events::add);

		client.sendMessage(new TextMessage("one"));
		client.sendMessage(new TextMessage("two"));
		// The pushed message goes onto the client's queue first, ahead of the two echoes.
		server.sendMessage(new PushedMessage());
		// The server sends back the very message it received, so the replies are the client's own
		// "one" and "two".
		server.sendMessage(server.receiveMessage());
		server.sendMessage(server.receiveMessage());
		for (int i = 0; i < 3; i++) {
			// Three messages arrive: the pushed one, then the two replies.
			client.receiveMessage();
		}

		assertEquals(2, client.getMessagesSend());
		// Only two of the three received messages count, because the pushed one is a
		// ServerMessage.
		assertEquals(2, client.getMessagesReceived());
		// Four events match two counted sends plus two counted receives; the pushed message adds
		// none.
		assertEquals(4, events.size());

		client.resetStats();
		// resetStats adds a fifth event, at index 4, which carries the zeroed counters.
		ConnectorProfilingEvent last = events.get(4);
		assertEquals(0, last.getMessagesSend());
		assertEquals(0, last.getMessagesReceived());
	}
}
