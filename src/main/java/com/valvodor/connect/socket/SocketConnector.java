/*
 * Carries messages over a TCP socket, either one supplied already connected or one it opens
 * itself. All traffic goes through a StreamConnector built on the socket's input and output
 * streams, and I/O failures reach callers as RuntimeExceptions. close shuts the stream pair first
 * and then the socket if it is still open.
 */
package com.valvodor.connect.socket;

import com.valvodor.connect.Connector;
import com.valvodor.connect.stream.StreamConnector;
import com.valvodor.connections.Message;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketConnector implements Connector {
	final Logger logger = LoggerFactory.getLogger(SocketConnector.class);
	StreamConnector streamConnector;
	Socket socket;

	/**
	 * ctor, that uses an already connected socket.
	 * 
	 * @param socket
	 *            the socket to communicate over.
	 * @throws IOException
	 */
	public SocketConnector(Socket socket) throws IOException {
		this.socket = socket;

		try {
			// A failure obtaining the socket streams surfaces as an unchecked RuntimeException,
			// not the declared IOException.
			this.streamConnector = new StreamConnector(
					socket.getInputStream(), socket.getOutputStream());
		} catch (IOException e) {
			throw new RuntimeException(
					"Fehler in Client/Server-Kommunikation. \n"
							+ e.getLocalizedMessage(), e);
		}
	}

	/**
	 * ctor, that opens a TCP connection to the given server.
	 * 
	 * @param serverHostname
	 *            server hostname to connect to.
	 * @param serverPort
	 *            server TCP port to connect to.
	 * @throws IOException
	 *             if operation fails.
	 */
	public SocketConnector(String serverHostname, int serverPort)
			throws IOException {
		try {
			this.socket = new Socket(serverHostname, serverPort);
			// Keep-alive lets the operating system probe an idle connection, so a dead peer is
			// eventually detected.
			socket.setKeepAlive(true);

			// Enables TCP_NODELAY when it is off, turning off Nagle batching so small messages are
			// sent without delay.
			if (socket.getTcpNoDelay() == false) {
				logger.info("Setting TCP_NODELAY to false, because the default was 'true'.");
				socket.setTcpNoDelay(true);
			}
		} catch (IOException e) {
			logger.error("Error creating connection to " + serverHostname + ":"
					+ serverPort + ". " + e);
			throw new RuntimeException(
					"Fehler beim Herstellen einer Verbindung zum Server.", e);
		}

		try {
			this.streamConnector = new StreamConnector(
					socket.getInputStream(), socket.getOutputStream());
		} catch (IOException e) {
			throw new RuntimeException(
					"Fehler in Client/Server-Kommunikation. \n"
							+ e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @see Connector#receiveMessage()
	 */
	@Override
	public Message receiveMessage() throws IOException {
		try {
			// Any IOException from reading is converted to a RuntimeException that keeps the
			// cause.
			return streamConnector.receiveMessage();
		} catch (IOException e) {
			throw new RuntimeException(
					"Fehler in Client/Server-Kommunikation. \n"
							+ e.getLocalizedMessage(), e);
		}
	}

	/**
	 * @see Connector#sendMessage(Message)
	 */
	@Override
	public void sendMessage(Message command) throws IOException {
		try {
			streamConnector.sendMessage(command);
		} catch (SocketException e) {
			throw new RuntimeException(
					"Fehler in Client/Server-Kommunikation. \n"
							+ e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new RuntimeException(
					"Fehler in Client/Server-Kommunikation. \n"
							+ e.getLocalizedMessage(), e);
		}
	}

	@Override
	public String getConnectionInfo() {
		return "TCP Connection from " + socket.getRemoteSocketAddress();
	}

	@Override
	public void close() {
		// Closing a socket's stream also closes the socket, so the isClosed check usually skips
		// the second close.
		streamConnector.close();
		if (!socket.isClosed()) {
			try {
				try {
					// A linger of 10 seconds makes close block up to that long while unsent data
					// is delivered; if it cannot be set, the socket is still closed.
					socket.setSoLinger(true, 10);
				} catch (IOException e) {
					logger.info("Could not close socket with SO_LINGER, trying without. Got an exception while trying: "
							+ e);
				}
				socket.close();
			} catch (IOException e) {
				logger.error("Error while trying to close socket.", e);
			}
		}

	}
}
