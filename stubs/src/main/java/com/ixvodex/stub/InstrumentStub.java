/*
 * STAND-IN for the CEC test instrument, which is not here: it serves the instrument's command port
 * and its FTP folder so that the Device Controller and the compliance program can run. It is not
 * the instrument's firmware and puts no real CEC bus on any wire.
 */
package com.ixvodex.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Starts the stand-in: the command server on COMMAND_PORT and the FTP server on port 21 over a
 * folder that holds tffs0/Library/CEC/CDF/.
 * Arguments: [number of CEC ports, default 3] [folder, default a new temporary one].
 */
public class InstrumentStub
{
	public static final int COMMAND_PORT = 2001;
	public static final int FTP_PORT = 21;
	public static final String CDF_FOLDER = "tffs0/Library/CEC/CDF";

	private final Instrument m_instrument;
	private final ServerSocket m_commandSocket;
	private final FtpServer m_ftpServer;

	public static void main(String[] args) throws Exception
	{
		int ports = args.length > 0 ? Integer.parseInt(args[0]) : 3;
		File root = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("instrument").toFile();
		start(ports, root);
		System.out.println("Instrument stand-in with " + ports + " CEC port(s): commands on port "
				+ COMMAND_PORT + ", FTP on port " + FTP_PORT + ", files in " + root.getAbsolutePath());
	}

	public static InstrumentStub start(int ports, File root) throws IOException, FtpException
	{
		return new InstrumentStub(ports, root);
	}

	private InstrumentStub(int ports, File root) throws IOException, FtpException
	{
		File cdfFolder = new File(root, CDF_FOLDER);
		cdfFolder.mkdirs();
		m_instrument = new Instrument(ports, cdfFolder);
		m_ftpServer = createFtpServer(root);
		m_ftpServer.start();
		m_commandSocket = new ServerSocket();
		m_commandSocket.setReuseAddress(true);
		m_commandSocket.bind(new java.net.InetSocketAddress(COMMAND_PORT));
		Thread acceptor = new Thread(this::acceptClients, "stub-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public Instrument getInstrument()
	{
		return m_instrument;
	}

	public void stop()
	{
		try
		{
			m_commandSocket.close();
		}
		catch (IOException e)
		{
		}
		m_ftpServer.stop();
	}

	/** The program logs in with an empty user name, which its FTP client sends as anonymous. */
	private static FtpServer createFtpServer(File root) throws FtpException
	{
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(FTP_PORT);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("anonymous");
		user.setPassword("");
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		return factory.createServer();
	}

	private void acceptClients()
	{
		while (!m_commandSocket.isClosed())
		{
			try
			{
				Socket client = m_commandSocket.accept();
				Thread t = new Thread(() -> serve(client), "stub-client");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
				// The socket was closed by stop().
			}
		}
	}

	/** One line in, one line out, until the client closes. */
	private void serve(Socket client)
	{
		try (Socket s = client)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
			OutputStream out = s.getOutputStream();
			String line;
			while ((line = in.readLine()) != null)
			{
				out.write((m_instrument.execute(line) + "\n").getBytes("US-ASCII"));
				out.flush();
			}
		}
		catch (IOException e)
		{
			// The client went away.
		}
	}
}
