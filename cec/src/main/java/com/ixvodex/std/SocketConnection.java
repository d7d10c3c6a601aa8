package com.ixvodex.std;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * TCP line connection to the instrument's command port: one line out, one line back.
 */
public class SocketConnection
{
	public static final int COMMAND_PORT = 2001;

	private String m_hostName;
	private Socket m_socket;
	private BufferedReader m_in;
	private PrintWriter m_out;

	public SocketConnection(String hostName)
	{
		m_hostName = hostName;
	}

	public String getHostName()
	{
		return m_hostName;
	}

	void open() throws IOException
	{
		m_socket = new Socket(m_hostName, COMMAND_PORT);
		m_in = new BufferedReader(new InputStreamReader(m_socket.getInputStream(), "US-ASCII"));
		m_out = new PrintWriter(m_socket.getOutputStream(), true);
	}

	boolean isOpen()
	{
		return m_socket != null;
	}

	/**
	 * Sends one line and returns the reply line, or null when the connection has closed.
	 */
	String sendLine(String line) throws IOException
	{
		m_out.print(line + "\n");
		m_out.flush();
		return m_in.readLine();
	}

	void close()
	{
		if (m_socket != null)
		{
			try
			{
				m_socket.close();
			}
			catch (IOException e)
			{
			}
			m_socket = null;
		}
	}
}
