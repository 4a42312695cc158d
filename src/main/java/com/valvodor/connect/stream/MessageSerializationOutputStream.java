/*
 * Writes Java-serialized Message objects to a raw output stream, one at a time under the instance
 * lock, flushing each so it is sent at once.
 */
package com.valvodor.connect.stream;

import com.valvodor.connections.Message;
import com.valvodor.io.NullOutputStream;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class MessageSerializationOutputStream implements MessageOutputStream {
	private OutputStream out;
	private ObjectOutputStream objectOut;

	public MessageSerializationOutputStream(OutputStream out)
			throws IOException {
		this.out = out;
	}

	/**
	 * @see MessageOutputStream#writeMessage(Message)
	 * @param command
	 *            the Message to write.
	 * @throws IOException
	 *             if a problem with the serialization occured.
	 */
	public synchronized void writeMessage(Message command) throws IOException {
		if (objectOut == null) {
			objectOut = new ObjectOutputStream(out);
			// Flushing right after creation pushes the stream header out, letting the reader's
			// ObjectInputStream constructor return.
			objectOut.flush();
		}

		try {
			objectOut.writeObject(command);
		} catch (NotSerializableException ex) {
			// Serializes the message again into a discarding stream only to build a readable
			// object stack for the error; if that retry succeeds, the original exception is
			// rethrown.
			DebuggingObjectOutputStream debugOutputStream = new DebuggingObjectOutputStream(
					new NullOutputStream());

			try {
				debugOutputStream.writeObject(command);
			} catch (Exception e) {
				String stack = "";
				for (Object o : debugOutputStream.getStack()) {
					if (stack.length() > 0) {
						stack += ", ";
					}
					stack += o.toString();
				}

				throw new RuntimeException(
						"Serialization of command object failed. Current serialization stack: "
								+ stack, e);
			}

			throw ex;
		}

		objectOut.flush();
		// Reset drops the record of objects already written, so an object sent again is written in
		// full with its current state instead of as a back reference.
		objectOut.reset();
	}

	public synchronized void close() throws IOException {
		if (objectOut != null) {
			objectOut.close();
		} else {
			out.close();
		}
	}
}
