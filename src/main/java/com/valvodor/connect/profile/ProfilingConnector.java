/*
 * Wraps another Connector, passing every call through to it while counting sent and received
 * messages and timing request/response round trips. sendMessage records a start time and counts
 * the message, and receiveMessage adds the time elapsed since the latest send. After each of these
 * steps a fresh ConnectorProfilingEvent goes to the registered listeners. The counters belong to
 * this instance and are shared by send, receive and resetStats.
 */
package com.valvodor.connect.profile;

import com.valvodor.connect.Connector;
import com.valvodor.connections.Message;
import com.valvodor.connections.ServerMessage;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfilingConnector implements Connector {
	final Logger logger = LoggerFactory.getLogger(ProfilingConnector.class);
	/**
	 * Null when no listener is registered; notifyListeners then skips building events.
	 */
	private List<ConnectorProfilingEventListener> listeners;

	private Connector wrappedConnector;
	private long messagesSend;
	private long messagesReceived;
	private long bytesSend;
	private long bytesReceived;
	private long microsSpend;

	private long roundTripStartMicros;

	public ProfilingConnector(Connector wrappedConnector) {
		super();
		this.wrappedConnector = wrappedConnector;
	}

	public void close() {
		wrappedConnector.close();
	}

	public String getConnectionInfo() {
		return wrappedConnector.getConnectionInfo();
	}

	public Message receiveMessage() throws IOException {
		Message retCmd = wrappedConnector.receiveMessage();
		// ServerMessage instances are passed through without being counted or timed.
		if (!(retCmd instanceof ServerMessage)) {
			messagesReceived++;
			// Adds the microseconds elapsed since the latest send; a send at 5,000,000 and a
			// receive at 5,012,500 add 12,500.
			microsSpend += (System.nanoTime() / 1000 - roundTripStartMicros);
			notifyListeners();
		}

		return retCmd;
	}

	public void sendMessage(Message command) throws IOException {
		// The start is taken before listeners run and before the wrapped send, so listener time
		// falls inside the measured round trip.
		roundTripStartMicros = System.nanoTime() / 1000;
		messagesSend++;
		notifyListeners();
		wrappedConnector.sendMessage(command);
	}

	private void notifyListeners() {
		if (listeners != null) {
			// Time is reported in milliseconds by integer division, so 12,500 accumulated
			// microseconds appear as 12.
			fireEvent(new ConnectorProfilingEvent(messagesSend,
					messagesReceived, microsSpend / 1000, bytesSend,
					bytesReceived));
		}
	}

	private void fireEvent(ConnectorProfilingEvent connectorProfilingEvent) {
		for (ConnectorProfilingEventListener l : listeners) {
			l.handleConnectorProfilingEvent(connectorProfilingEvent);
		}

	}

	public void addConnectorProfilingEventListener(
			ConnectorProfilingEventListener l) {
		if (listeners == null) {
			listeners = new LinkedList<ConnectorProfilingEventListener>();
		}
		listeners.add(l);
	}

	public void removeConnectorProfilingEventListener(
			ConnectorProfilingEventListener l) {
		if (listeners != null) {
			listeners.remove(l);
			// Dropping an empty list back to null restores the no-listener path in
			// notifyListeners.
			if (listeners.size() == 0) {
				listeners = null;
			}
		}
	}

	/**
	 * Returns the field itself, so changes to it change which listeners are notified; null when
	 * none are registered.
	 */
	public List<ConnectorProfilingEventListener> getListeners() {
		return listeners;
	}

	public void setListeners(List<ConnectorProfilingEventListener> listeners) {
		this.listeners = listeners;
	}

	public Connector getWrappedConnector() {
		return wrappedConnector;
	}

	public void setWrappedConnector(Connector wrappedConnector) {
		this.wrappedConnector = wrappedConnector;
	}

	public long getMessagesSend() {
		return messagesSend;
	}

	public void setMessagesSend(long messagesSend) {
		this.messagesSend = messagesSend;
	}

	public long getMessagesReceived() {
		return messagesReceived;
	}

	public void setMessagesReceived(long messagesReceived) {
		this.messagesReceived = messagesReceived;
	}

	public long getBytesSend() {
		return bytesSend;
	}

	public void setBytesSend(long bytesSend) {
		this.bytesSend = bytesSend;
	}

	public long getBytesReceived() {
		return bytesReceived;
	}

	public void setBytesReceived(long bytesReceived) {
		this.bytesReceived = bytesReceived;
	}

	public long getMicrosSpend() {
		return microsSpend;
	}

	public void setMicrosSpend(long microsSpend) {
		this.microsSpend = microsSpend;
	}

	public long getRoundTripStartMicros() {
		return roundTripStartMicros;
	}

	public void setRoundTripStartMicros(long roundTripStartMicros) {
		this.roundTripStartMicros = roundTripStartMicros;
	}

	/**
	 * Zeroes the counters but not the round-trip start, then notifies listeners with the zeroed
	 * snapshot.
	 */
	public void resetStats() {
		messagesReceived = 0;
		messagesSend = 0;
		bytesReceived = 0;
		bytesSend = 0;
		microsSpend = 0;
		notifyListeners();
	}
}
