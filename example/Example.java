import com.valvodor.connect.profile.ProfilingConnector;
import com.valvodor.connect.socket.SocketConnector;
import com.valvodor.connections.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Sends each word of the command line as a message over a loopback TCP
 * connection; the server side answers each one, and the client side is
 * profiled.
 */
public class Example {

	/** The example's own message: a text. */
	static class Text implements Message {
		final String text;
		Exception exception;

		Text(String text) {
			this.text = text;
		}

		public Exception getException() {
			return exception;
		}

		public void setException(Exception exception) {
			this.exception = exception;
		}

		public String toString() {
			return text;
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length == 0) {
			System.out.println("usage: Example WORD...");
			return;
		}
		// Port 0 lets the system pick a free port, and binding to loopback keeps the listener
		// local. Everything runs on one thread, so the backlog of 1 must hold the client's pending
		// connection until accept is called.
		try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			ProfilingConnector client = new ProfilingConnector(
					new SocketConnector("localhost", serverSocket.getLocalPort()));
			client.addConnectorProfilingEventListener(e -> System.out.println("profile: "
					+ e.getMessagesSend() + " sent, " + e.getMessagesReceived() + " received"));
			// This must come after the client is built. accept blocks until a connection is
			// waiting, and only the client above makes one.
			SocketConnector server = new SocketConnector(serverSocket.accept());

			// Each word goes out and back before the next one. A single thread cannot wait on both
			// ends at once.
			for (String word : args) {
				client.sendMessage(new Text(word));
				Message request = server.receiveMessage();
				server.sendMessage(new Text("answer to '" + request + "'"));
				System.out.println(client.receiveMessage());
			}
			System.out.println(client.getMessagesSend() + " sent, " + client.getMessagesReceived() + " received");
			client.close();
			server.close();
		}
	}
}
