/*
 * Wraps one Apache Commons FTPClient as a login session. connect logs in and switches to binary,
 * passive transfers. cd and pwd turn I/O failures into false and null. disconnect tries logout
 * only while connected and always tries to close the socket afterwards. FtpFile works through this
 * same client via getClient, so every file operation shares this session's login and working
 * folder.
 */
package com.ixvodex.ftp;

import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * An FTP session with the instrument, on the standard port 21.
 */
public class Ftp
{
	private FTPClient m_client = new FTPClient();

	FTPClient getClient()
	{
		return m_client;
	}

	/**
	 * Returns true once logged in. An empty user name logs in as anonymous.
	 */
	public boolean connect(FtpConnect connect) throws IOException
	{
		m_client.connect(connect.getHostName());
		String user = connect.getUserName();
		if (user == null || user.length() == 0)
			user = "anonymous";
		// The reply code is checked before login, so a refused greeting skips login; either
		// failure disconnects, and a false return leaves the client disconnected.
		if (!FTPReply.isPositiveCompletion(m_client.getReplyCode()) || !m_client.login(user, connect.getPassWord()))
		{
			disconnect();
			return false;
		}
		m_client.setFileType(FTP.BINARY_FILE_TYPE);
		m_client.enterLocalPassiveMode();
		return true;
	}

	public boolean cd(String path)
	{
		try
		{
			return m_client.changeWorkingDirectory(path);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public String pwd()
	{
		try
		{
			return m_client.printWorkingDirectory();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public boolean isConnected()
	{
		return m_client.isConnected();
	}

	public void disconnect()
	{
		try
		{
			if (m_client.isConnected())
			{
				m_client.logout();
			}
		}
		catch (IOException e)
		{
		}
		try
		{
			m_client.disconnect();
		}
		catch (IOException e)
		{
		}
	}
}
