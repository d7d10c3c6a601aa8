/*
 * Holds the host name, user name and password that Ftp.connect reads. Each starts as an empty
 * string, so an unset user name makes Ftp log in as anonymous.
 */
package com.ixvodex.ftp;

/**
 * Where and as whom an Ftp logs in.
 */
public class FtpConnect
{
	private String m_hostName = "";
	private String m_userName = "";
	private String m_passWord = "";

	public String getHostName()
	{
		return m_hostName;
	}

	public void setHostName(String hostName)
	{
		m_hostName = hostName;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	public String getPassWord()
	{
		return m_passWord;
	}

	public void setPassWord(String passWord)
	{
		m_passWord = passWord;
	}
}
