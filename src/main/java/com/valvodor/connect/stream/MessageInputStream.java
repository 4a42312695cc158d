package com.valvodor.connect.stream;

import com.valvodor.connections.Message;

import java.io.IOException;

/**
 * An interface to read {@link Message}s from an {@link InputStream}.
 * 
 * @see MessageOutputStream
 *
 */
public interface MessageInputStream {

	/**
	 * Reads a message from an {@link InputStream}. If none is received you
	 * should expect to have to deal with an exception!
	 * 
	 * @return a message from the {@link InputStream}.
	 * @throws IOException
	 *             exception
	 */
	Message readMessage() throws IOException;

	/**
	 * Closes the underlying source stream. The reader is not meant to be used afterwards.
	 */
	void close() throws IOException;
}
