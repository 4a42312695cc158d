/*
 * Callback that receives each profiling snapshot a ProfilingConnector produces.
 */
package com.valvodor.connect.profile;

public interface ConnectorProfilingEventListener {
		void handleConnectorProfilingEvent(ConnectorProfilingEvent profilingEvt);
}
