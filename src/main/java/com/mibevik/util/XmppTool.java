/*
 * Lazily creates and caches one connection for the whole app; both methods are synchronized so
 * concurrent callers share one instance.
 */
package com.mibevik.util;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * The one chat connection of the app, opened on first use. The chat domain is the one the chat
 * screens address (user@xmpp.example); the server is reached at the host given by the system
 * property "xmpp.host" (default: that domain), port 5222, without TLS.
 */
public class XmppTool {
	private static final String DOMAIN = "xmpp.example";
	private static XMPPConnection con;

	public static synchronized XMPPConnection getConnection() throws XMPPException {
		if (con == null) {
			ConnectionConfiguration config = new ConnectionConfiguration(
					System.getProperty("xmpp.host", DOMAIN), 5222, DOMAIN);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			XMPPConnection c = new XMPPConnection(config);
			// con is set only after connect succeeds, so a failed connect leaves it null and the
			// next call tries again.
			c.connect();
			con = c;
		}
		return con;
	}

	public static synchronized void closeConnection() {
		if (con != null) {
			con.disconnect();
			// Clearing con makes the next getConnection open a fresh connection.
			con = null;
		}
	}
}
