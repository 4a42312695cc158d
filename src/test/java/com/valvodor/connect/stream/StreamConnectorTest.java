/*
 * Checks StreamConnector, which moves messages as serialized objects over a pair of streams.
 * Messages cross piped streams both ways in order, and bytes that are not a serialized stream fail
 * on receive. A message holding an unserializable object fails to send, with an error naming the
 * path down to that object.
 */
package com.valvodor.connect.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.valvodor.connections.TextMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StreamConnectorTest {

	@Test
	public void passesMessagesBothWays() throws IOException {
		PipedOutputStream aToB = new PipedOutputStream();
		PipedOutputStream bToA = new PipedOutputStream();
		// The pipe buffers are 65536 bytes rather than the default 1024, so this single thread can
		// write both messages before any read without the writer blocking on a full pipe.
		StreamConnector a = new StreamConnector(new PipedInputStream(bToA, 65536), aToB);
		StreamConnector b = new StreamConnector(new PipedInputStream(aToB, 65536), bToA);

		a.sendMessage(new TextMessage("one"));
		a.sendMessage(new TextMessage("two"));
		assertEquals("one", b.receiveMessage().toString());
		assertEquals("two", b.receiveMessage().toString());
		b.sendMessage(new TextMessage("back"));
		assertEquals("back", a.receiveMessage().toString());
		a.close();
		b.close();
	}

	@Test
	public void streamWithoutSerializedDataCannotBeRead() throws IOException {
		StreamConnector c = new StreamConnector(
				new ByteArrayInputStream("no objects".getBytes("UTF-8")), new ByteArrayOutputStream());
		// Plain text is not a valid serialized stream, so receiving is expected to throw an
		// IOException.
		assertThrows(IOException.class, c::receiveMessage);
	}

	/**
	 * Not Serializable; its toString "bad" is how it appears in the error path.
	 */
	static class Unserializable {
		public String toString() {
			return "bad";
		}
	}

	static class Holder implements Serializable {
		/**
		 * Holder itself is Serializable, but the third list element is not, so serialization fails
		 * two levels below the message.
		 */
		List<Object> list = new ArrayList<Object>(Arrays.asList("a", 1, new Unserializable()));

		public String toString() {
			return "holder";
		}
	}

	static class BrokenMessage extends TextMessage {
		Holder holder = new Holder();

		BrokenMessage() {
			super("message");
		}
	}

	@Test
	public void brokenMessageNamesThePathToTheBadObject() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StreamConnector sender = new StreamConnector(new ByteArrayInputStream(new byte[0]), bytes);
		sender.sendMessage(new TextMessage("good"));

		RuntimeException e = assertThrows(RuntimeException.class, () -> sender.sendMessage(new BrokenMessage()));
		// Each path entry is an object's toString, from the message down: BrokenMessage as
		// "message", Holder as "holder", the ArrayList as "[a, 1, bad]" and the Unserializable as
		// "bad". The elements "a" and 1 are absent because they are siblings written earlier, not
		// parents of the bad object.
		assertTrue(e.getMessage(), e.getMessage().endsWith("stack: message, holder, [a, 1, bad], bad"));

		// Reading back what the sender wrote yields the good message first, so the failed send
		// left the earlier data readable. bytes is passed again only because the constructor needs
		// an output stream.
		StreamConnector receiver = new StreamConnector(new ByteArrayInputStream(bytes.toByteArray()), bytes);
		assertEquals("good", receiver.receiveMessage().toString());
	}
}
