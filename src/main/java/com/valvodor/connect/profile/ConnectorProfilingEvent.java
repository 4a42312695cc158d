/*
 * Immutable snapshot of a connector's traffic counters, built by ProfilingConnector and handed to
 * each registered ConnectorProfilingEventListener.
 */
package com.valvodor.connect.profile;

public class ConnectorProfilingEvent {
		
		final private long messagesSend, 
						messagesReceived, 
						bytesSend, 
						bytesReceived, 
						millisSpend;

		/**
		 * Takes the elapsed milliseconds third, between the message counts and the byte counts,
		 * which differs from the field order, so callers must pass arguments in this order.
		 */
		public ConnectorProfilingEvent(long messagesSend,
				long messagesReceived, long millisSpend, long bytesSend,
				long bytesReceived) {

			this.messagesSend = messagesSend;
			this.messagesReceived = messagesReceived;
			this.bytesSend = bytesSend;
			this.bytesReceived = bytesReceived;
			this.millisSpend = millisSpend;
		}

		public long getMessagesSend() {
			return messagesSend;
		}

		public long getMessagesReceived() {
			return messagesReceived;
		}

		public long getMillisSpend() {
			return millisSpend;
		}

		public long getBytesSend() {
			return bytesSend;
		}

		public long getBytesReceived() {
			return bytesReceived;
		}



}
