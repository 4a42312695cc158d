/*
 * Checks SocketConnector over the loopback interface, both as a client that dials a host and port
 * and as a wrapper around a socket that a ServerSocket accepted. It also checks that dialling a
 * port where nobody listens fails.
 */
package com.valvodor.connect.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valvodor.connections.TextMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class SocketConnectorTest {

	@Test
	public void roundTripsOverLoopback() throws IOException {
		// Port 0 asks the system for a free port, and binding to loopback keeps the test off the
		// network.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The client can connect before accept is called because the backlog of 1 holds the
			// pending connection until accept returns it.
			SocketConnector client = new SocketConnector("localhost", server.getLocalPort());
			SocketConnector served = new SocketConnector(server.accept());

			for (String word : new String[] { "ping", "pong" }) {
				client.sendMessage(new TextMessage(word));
				// The served side answers each word with the word plus "!", built from the
				// received message's toString.
				served.sendMessage(new TextMessage(served.receiveMessage() + "!"));
				assertEquals(word + "!", client.receiveMessage().toString());
			}
			assertTrue(served.getConnectionInfo().startsWith("TCP Connection from"));
			client.close();
			served.close();
		}
	}

	@Test
	public void connectingWhereNobodyListensFails() throws IOException {
		int port;
		// Opening and closing a server socket yields a port that has nobody listening once it is
		// closed.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		// The constructor is expected to fail with an unchecked RuntimeException rather than an
		// IOException.
		assertThrows(RuntimeException.class, () -> new SocketConnector("localhost", port));
	}
}
