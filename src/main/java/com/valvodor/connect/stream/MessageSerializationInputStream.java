/*
 * Reads Java-serialized Message objects from a raw input stream, creating the ObjectInputStream on
 * the first read and turning every failure into a RuntimeException.
 */
package com.valvodor.connect.stream;

import com.valvodor.connections.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.SocketException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageSerializationInputStream implements MessageInputStream {
	final Logger logger = LoggerFactory
			.getLogger(MessageSerializationInputStream.class);
	/** the underlying stream. */
	InputStream in;
	ObjectInputStream objectIn;

	/**
	 * ctor to use an {@link InputStream}.
	 * 
	 * @param in
	 *            stream to read from
	 * @throws IOException
	 *             exception
	 */
	public MessageSerializationInputStream(InputStream in) throws IOException {
		this.in = in;
	}

	/**
	 * @see MessageInputStream#readMessage()
	 */

	public Message readMessage() throws IOException {
		// Created lazily because the ObjectInputStream constructor blocks until it reads the
		// serialization header the peer writes.
		if (objectIn == null) {
			this.objectIn = new ObjectInputStream(in);
		}
		try {
			// Catch order matters: SocketException before its superclass IOException, which covers
			// end of stream, then anything else such as ClassNotFoundException; the wrong-type
			// RuntimeException thrown here is also caught by the last branch and wrapped again.
			Object obj = objectIn.readObject();
			if (!(obj instanceof Message)) {
				throw new RuntimeException(
						"Invalid answer object received. Expected an ICommand, but got an '"
								+ obj.getClass().getCanonicalName() + "'!");
			}

			return (Message) obj;
		} catch (SocketException eof) {
			throw new RuntimeException("Fehler in Client/Server-Kommunikation.",
					eof);
		} catch (IOException eof) {
			throw new RuntimeException(
					"Premature end of stream reached while expecting an ICommand to come in.",
					eof);
		} catch (Exception e) {
			throw new RuntimeException(
					"Exception while reading command from server.", e);
		}
	}

	/**
	 * @see MessageInputStream#close()
	 */
	public void close() throws IOException {
		// Closes the raw stream even when no object stream was ever created.
		in.close();
	}
}
