/*
 * Adapts a pair of raw byte streams to the Connector interface by wrapping them in the
 * serialization-based message streams and passing each call through.
 */
package com.valvodor.connect.stream;

import com.valvodor.connect.Connector;
import com.valvodor.connections.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bi-directional Message-based communication (on Streams instead of a Socket
 * connection)
 */
public class StreamConnector implements Connector {
	final Logger logger = LoggerFactory.getLogger(StreamConnector.class);

	/** Stream to read Messages from */
	MessageInputStream in;
	/** Stream to write Messages to */
	MessageOutputStream out;

	public StreamConnector(InputStream in, OutputStream out) throws IOException {
		// Neither wrapper touches its stream until the first send or receive, since both create
		// their object streams lazily.
		this.out = new MessageSerializationOutputStream(out);
		this.in = new MessageSerializationInputStream(in);
	}

	public Message receiveMessage() throws IOException {
		return in.readMessage();
	}

	public void sendMessage(Message command) throws IOException {
		out.writeMessage(command);
	}

	public String getConnectionInfo() {
		return "Stream connection";
	}

	public void close() {
		try {
			// Each stream is closed in its own try, so a failure closing the output still lets the
			// input be closed; errors are logged, never thrown.
			out.close();
		} catch (SocketException e) {
			// A message containing "Broken pipe" is logged at info level only; other socket errors
			// are logged as errors.
			if (e.getMessage() != null && e.getMessage().contains("Broken pipe")) {
				logger.info("Could not close OutputStream: " + e.getMessage());
			} else {
				logger.error("Could not close OutputStream.", e);
			}
		} catch (IOException e) {
			logger.error("Could not close OutputStream.", e);
		}
		try {
			in.close();
		} catch (IOException e) {
			logger.error("Could not close InputStream.", e);
		}
	}
}
