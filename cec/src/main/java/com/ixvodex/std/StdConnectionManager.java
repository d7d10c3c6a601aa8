package com.ixvodex.std;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user which instrument to connect to.
 */
public class StdConnectionManager
{
	private Component m_parent;

	public StdConnectionManager(Component parent)
	{
		m_parent = parent;
	}

	/**
	 * Cancel or an empty answer gives an instrument whose connect() fails.
	 */
	public RemoteInstrument newConnection()
	{
		String host = JOptionPane.showInputDialog(m_parent, "Instrument host name or IP address:",
				"Connect to Instrument", JOptionPane.QUESTION_MESSAGE);
		return new RemoteInstrument(new SocketConnection(host == null ? "" : host.trim()));
	}
}
