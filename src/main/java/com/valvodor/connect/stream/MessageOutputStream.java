package com.valvodor.connect.stream;

import com.valvodor.connections.Message;

import java.io.IOException;

/**
 * An interface to write {@link Message}s to an {@link OutputStream}.
 * 
 * @see MessageInputStream
 * 
 */
public interface MessageOutputStream {
	/**
	 * Writes the given {@link Message} to the {@link OutputStream}. This
	 * operation must be synchronized to ensure that messages are not mangled by
	 * one thread writing while another is too.
	 * 
	 * @param command
	 *            the {@link Message} to write (and send if it is on a
	 *            connection for example).
	 * @throws IOException
	 *             if a serialization error occures.
	 */
	void writeMessage(Message command) throws IOException;

	/**
	 * Closes the underlying stream. No message may be written afterwards.
	 */
	void close() throws IOException;
}
