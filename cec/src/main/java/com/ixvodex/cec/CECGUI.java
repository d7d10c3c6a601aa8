package com.ixvodex.cec;

import com.ixvodex.std.InstrumentException;
import com.ixvodex.std.RemoteInstrument;
import com.ixvodex.std.StdConnectionManager;

import java.awt.Component;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class CECGUI extends JApplet
{
// Data Members
	private static final long serialVersionUID = 1L;

  private CECGUIPanel m_panel;
  // Set by stop(), which closes the connection that start() then opens again.
  private boolean m_stopped;

// Methods
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("Quantum Data CEC Device Controller");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		final CECGUIPanel panel = new CECGUIPanel();

		// The panel itself is the parent for the connection dialogs, because no applet exists when
		// the program runs standalone.
		init(panel, panel);

		frame.getContentPane().add(panel);
		frame.setSize(700,700);
		frame.pack();
    frame.setVisible(true);

    frame.setLocationRelativeTo(null); // Center on screen
	} 

	public void init()
	{
		m_panel = new CECGUIPanel();

		init(m_panel, this);

		getContentPane().add(m_panel);
		setSize(700,500);	
    setVisible(true);
	}

	public void start()
	{
		// Coming back to the page after stop() reconnects to the same instrument.
		if (m_stopped)
		{
			m_stopped = false;
			try
			{
				m_panel.m_instrument.connect();
			}
			catch (InstrumentException ie)
			{
				JOptionPane.showMessageDialog(this, "*** CONNECTION FAILED: "+ie.getMessage()+" ***");
			}
		}
		super.start();
	}

	public void stop()
	{
		// This is null when init never ran, so there is no connection to close.
		if (m_panel != null) 
    {
    	  m_panel.disconnect();
    	  m_stopped = true;
    }

		super.stop();
	}

  private static void init(CECGUIPanel panel, Component oParent)
  {
    try
    {  // Set the Java Look and Feel
	    UIManager.setLookAndFeel("com.ixvodex.laf.QDILookAndFeel");
    }
    catch(Exception e)
    {
    }

		panel.numMsgs = 4;  // Default number of messages to retrieve at a time

    // Connect to the instrument
		panel.setInstrument(setInstrument ( new StdConnectionManager(oParent) ) );

    // A failed create() still leaves the instrument connected, so it is released here.
    if ( ! panel.create() )
    {
    	  panel.disconnect();
    }
  }

  public static RemoteInstrument setInstrument(StdConnectionManager connectionManager)
  {
    RemoteInstrument instrument = connectionManager.newConnection();

		// If connect fails, the message is shown and the JVM exits with status 1, so this method
		// only returns a connected instrument.
		try
		{
			instrument.connect();
		}
		catch (InstrumentException ie)
		{
			JOptionPane.showMessageDialog(new JPanel(),  "*** CONNECTION FAILED: "+ie.getMessage()+" ***");
			System.exit(1);
		}

    return instrument;
  }

} // end of File
