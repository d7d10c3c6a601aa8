/*
 * Turns each command into an InstrumentResponse. sendCmd writes one line through the
 * SocketConnection and reads one reply; a closed stream, an I/O error or a reply starting with
 * "ERROR:" all become error responses. connect, disconnect and sendCmd share one lock, so the
 * connection cannot be closed in the middle of an exchange.
 */
package com.ixvodex.std;

import java.io.IOException;

/**
 * The instrument at the other end of a SocketConnection. Commands from several threads are sent
 * one at a time, each waiting for its reply.
 */
public class RemoteInstrument
{
	private static final String ERROR_PREFIX = "ERROR:";

	private SocketConnection m_connection;

	public RemoteInstrument(SocketConnection connection)
	{
		m_connection = connection;
	}

	public SocketConnection getConnection()
	{
		return m_connection;
	}

	public synchronized void connect() throws InstrumentException
	{
		if (m_connection.getHostName() == null || m_connection.getHostName().trim().length() == 0)
		{
			throw new InstrumentException("No instrument address was given");
		}
		try
		{
			m_connection.open();
		}
		catch (IOException e)
		{
			// Closing after a failed open resets any socket already made, so isOpen reports false.
			m_connection.close();
			throw new InstrumentException("Cannot reach " + m_connection.getHostName() + " (" + e.getMessage() + ")");
		}
	}

	public synchronized void disconnect()
	{
		m_connection.close();
	}

	public synchronized InstrumentResponse sendCmd(String command)
	{
		if (!m_connection.isOpen())
		{
			return new InstrumentResponse(true, "Not connected to the instrument");
		}
		try
		{
			String reply = m_connection.sendLine(command);
			if (reply == null)
			{
				// A null reply means end of stream. Closing here makes later sendCmd calls return
				// "Not connected" at once.
				m_connection.close();
				return new InstrumentResponse(true, "The instrument closed the connection");
			}
			if (reply.startsWith(ERROR_PREFIX))
			{
				// For example, "ERROR: bad port" becomes an error response whose text is "bad
				// port".
				return new InstrumentResponse(true, reply.substring(ERROR_PREFIX.length()).trim());
			}
			return new InstrumentResponse(false, reply);
		}
		catch (IOException e)
		{
			m_connection.close();
			return new InstrumentResponse(true, "Connection to the instrument lost (" + e.getMessage() + ")");
		}
	}
}
