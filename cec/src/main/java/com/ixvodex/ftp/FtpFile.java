/*
 * Represents one server path through a shared Ftp session. isDirectory probes by changing into the
 * path and back, and listCoFiles builds child FtpFiles from the server listing. The two copy
 * methods stream bytes between the server and a local File, in the binary mode that Ftp.connect
 * sets. Paths resolve against the session's current working folder, so a cd elsewhere changes what
 * a relative path names.
 */
package com.ixvodex.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

/**
 * A file or folder on the FTP server, by its path relative to the working folder.
 */
public class FtpFile implements CoFile
{
	private String m_path;
	private Ftp m_ftp;

	public FtpFile(String path, Ftp ftp)
	{
		m_path = path;
		m_ftp = ftp;
	}

	public String getName()
	{
		return new File(m_path).getName();
	}

	public boolean isDirectory()
	{
		// The current folder is saved first so that a successful probe can cd back to it. A path
		// that cannot be entered, or a current folder that cannot be read, counts as not a folder.
		String current = m_ftp.pwd();
		if (current == null || !m_ftp.cd(m_path))
			return false;
		m_ftp.cd(current);
		return true;
	}

	/** The folder's entries; none when the listing cannot be had. */
	public CoFile[] listCoFiles()
	{
		List<CoFile> files = new ArrayList<CoFile>();
		try
		{
			for (FTPFile f : m_ftp.getClient().listFiles(m_path))
			{
				if (f != null && !f.getName().equals(".") && !f.getName().equals(".."))
					files.add(new FtpFile(f.getName(), m_ftp));
			}
		}
		catch (IOException e)
		{
		}
		return files.toArray(new CoFile[files.size()]);
	}

	public File copyToLocalFile(String localName) throws IOException
	{
		File local = new File(localName);
		OutputStream out = new FileOutputStream(local);
		try
		{
			if (!m_ftp.getClient().retrieveFile(m_path, out))
				throw new IOException("Cannot read " + m_path + ": " + m_ftp.getClient().getReplyString());
		}
		finally
		{
			out.close();
		}
		return local;
	}

	public void saveToFtpFile(File file) throws IOException
	{
		InputStream in = new FileInputStream(file);
		try
		{
			if (!m_ftp.getClient().storeFile(m_path, in))
				throw new IOException("Cannot write " + m_path + ": " + m_ftp.getClient().getReplyString());
		}
		finally
		{
			in.close();
		}
	}
}
