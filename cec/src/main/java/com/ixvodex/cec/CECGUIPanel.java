package com.ixvodex.cec;

import com.ixvodex.std.CECConstants;
import com.ixvodex.std.InstrumentResponse;
import com.ixvodex.std.RemoteInstrument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Java UI panel to control HDMI CEC protocol
 * 
 */

/**
 *
 * Java UI panel to control HDMI CEC protocol
 */
class CECGUIPanel extends JPanel implements ActionListener, ChangeListener
{
	// program version
	private static final String m_version = "1.1";
	
	// Serial Version UID 
	private static final long serialVersionUID = 1L;

	// Combo boxes for port addresses
	JComboBox [] portAddr;

	// Combo boxes for initiator addresses
	JComboBox [] initAddr;

	// Combo boxes for destination addresses
	JComboBox [] destAddr;

	// Combo boxes for opcodes
	JComboBox [] opcodes;

	// Combo boxes for selecting which bad bits to send
	JComboBox [] badBits;

	// Text fields for message parameter bytes
	JTextField [] params;

	// Buttons to select various CEC timings
	ButtonGroup selectedBitTiming;
	JRadioButton [] bitTimings;

	// Response field for CEC messages
	JTextField respField;

	// Check box groups for NACK & ARBM modes
	JCheckBox [] nackModes;
	JCheckBox [] arbModes;

	// Send message buttons
	JButton [] sendButtons;

	// Button used to get response
	JButton respButton;

	// Selected (active) CEC block
	ButtonGroup selectedPortList;
	JRadioButton [] portSelection;

	// Sub-panels for various set-up options
	JPanel msgSubPanel;
	JPanel connectPanel;
	JPanel nackPanel;
	JPanel arbPanel;
	JPanel timingPanel;
	JPanel badBitPanel;

	// Slider & slider field
	JSlider slider;
	JTextField timingField;
	
	// Current LA setting
	int currentAddr;

	// Number of messages
	int numMsgs;

	// CEC timing values (in microseconds)
	int [] timingValues;

	// Small font & label table for slider
	Font smallFont;
	Hashtable<Integer, JLabel> labelTable;

	// Remote instrument for I/O commands
	RemoteInstrument m_instrument;

	// Fixed-sized dimension objects (to standardize sizes)
	public static final Dimension addrSize = new Dimension(85, 30);
	public static final Dimension opcodeSize = new Dimension(230, 30);
	public static final Dimension paramSize = new Dimension(130, 30);
	public static final Dimension modeSize = new Dimension(70, 30);
	public static final Dimension sliderSize = new Dimension(55, 120);
	public static final Dimension sendBtnSize = new Dimension(50, 30);

	/**
	 * Constructor for the class
	 */
	public CECGUIPanel()
	{
		// Set up panel size
		this.setSize(700, 480);
		this.setPreferredSize(new Dimension(700,480));

		// Set background color
		this.setBackground(Color.BLACK);
	}

	
	/*
	 * Sets the instrument for I/O commands
	 */
	public void setInstrument(RemoteInstrument instr)
	{
		m_instrument = instr;
	}
	
	/*
	 * Cleanly disconnect from the instrument
	 */
	public void disconnect()
	{
		// disconnect() may be called before setInstrument().
		if (m_instrument != null)
		{
			m_instrument.disconnect();
		}
	}
	
	/**
	 * Creates the graphical interface
	 * Returns false when the instrument does not support the CEC ITE feature
	 */
	public boolean create()
	{
		// Set up a grid bag layout for sub-boxes
		GridBagLayout gbag = new GridBagLayout();
		setLayout(gbag);

		// Initialize values
		timingValues = new int[6];

		// Set up a small font for formatting
		smallFont = new Font("SansSerif", Font.PLAIN, 10);

		// Initialize arrays
		nackModes = new JCheckBox[4];
		arbModes = new JCheckBox[3];
		portAddr = new JComboBox[3];
		// The per-slot arrays are sized from numMsgs, which must hold the slot count before
		// create() runs.
		initAddr = new JComboBox[numMsgs];
		destAddr = new JComboBox[numMsgs];
		opcodes = new JComboBox[numMsgs];
		params = new JTextField[numMsgs];
		sendButtons = new JButton[numMsgs];
		badBits = new JComboBox[2];
		selectedPortList = new ButtonGroup();
		portSelection = new JRadioButton[3];
		respField = new JTextField();
		respButton = new JButton("Get Response");
		selectedBitTiming = new ButtonGroup();
		bitTimings = new JRadioButton[6];
		timingField = new JTextField();

		// Initialize slider
		slider = new JSlider(JSlider.VERTICAL, 3520, 3880, 3700);

		// Initialize sub-panels
		msgSubPanel = new JPanel(gbag);
		connectPanel = new JPanel(gbag);
		nackPanel = new JPanel(gbag);
		arbPanel = new JPanel(gbag);
		timingPanel = new JPanel(gbag);
		badBitPanel = new JPanel(gbag);

		// Panel colors
		Color panelColor = new Color(160, 160, 160);
		connectPanel.setBackground(panelColor.brighter().brighter());
		Color darkColor = panelColor.darker();
		arbPanel.setBackground(darkColor);
		nackPanel.setBackground(darkColor);
		timingPanel.setBackground(darkColor);
		badBitPanel.setBackground(darkColor);
		msgSubPanel.setBackground(panelColor);

		// Add various panels if connected
		
		// Set up port connection panel
		if (createConnectSubPanel(connectPanel))
		{
			createMsgSubPanel(msgSubPanel);
			createNACKSubPanel(nackPanel);
			createArbitrationSubPanel(arbPanel);
			createTimingSubPanel(timingPanel);
			createBadBitSubPanel(badBitPanel);
	
			// Constraints for panel layout
			GridBagConstraints gridBagCons = new GridBagConstraints();
			gridBagCons.insets = new Insets(2,6,2,6);

			// Start setting up top row 
			gridBagCons.gridy = 0;
	
			// Set up the connection panel
			gridBagCons.gridx = 0;
			gridBagCons.anchor = GridBagConstraints.NORTH;
			this.add(connectPanel, gridBagCons);
	
			// Set up the arbitration test panel
			gridBagCons.gridx=1;
			this.add(arbPanel, gridBagCons);
	
			// Set up the NACK test panel (two rows tall)
			gridBagCons.gridx=2;
			// gridheight stays 2 for the timing panel too, so both right-hand panels span the top
			// two rows.
			gridBagCons.gridheight=2;
			this.add(nackPanel, gridBagCons);
	
			// Set up the timing control panel
			gridBagCons.gridx=3;
			this.add(timingPanel, gridBagCons);
	
			// Set up a row for the bad bit panels
			gridBagCons.gridheight=1;
			// The bad bit panel sits under the connection and arbitration panels, filling columns
			// 0-1 of row 1.
			gridBagCons.gridwidth=2;
			gridBagCons.gridy=1;
			gridBagCons.gridx=0;
			gridBagCons.insets=new Insets(14,6,2,6);
			this.add(badBitPanel, gridBagCons);
	
			// Start setting up middle row for message sub panel
			gridBagCons.gridwidth=0;
			gridBagCons.gridy=2;
			gridBagCons.insets=new Insets(2,6,2,6);
			this.add(msgSubPanel, gridBagCons);
			gridBagCons.gridwidth=1;
			return true;
		} 
		else
		{
			// On failure only the connection panel, holding the "not supported" label, is shown.
			this.add(connectPanel);
			return false;
		}
	}

	/**
	 * Sets up the message sub-panel
	 */
	private void createMsgSubPanel(JPanel msgSubPanel)
	{
		msgSubPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		// Layout constraints object
		GridBagConstraints gridBagCons = new GridBagConstraints();

		// Insets object
		gridBagCons.insets = new Insets(5,5,5,5);

		// Initiator Address field
		gridBagCons.gridy=0;
		gridBagCons.gridx=0;
		msgSubPanel.add(new JLabel("Initiator:"), gridBagCons);

		// Follower Address field
		gridBagCons.gridx=1;
		msgSubPanel.add(new JLabel("Follower:"), gridBagCons);

		// Opcode Address field
		gridBagCons.gridx=2;
		msgSubPanel.add(new JLabel("Opcode:"), gridBagCons);

		// Parameters Address field
		gridBagCons.gridx=3;
		msgSubPanel.add(new JLabel("Parameters:"), gridBagCons);

		// Program version
		gridBagCons.gridx=4;
		JLabel version = new JLabel("v" + m_version);
		version.setForeground(Color.lightGray);
		msgSubPanel.add(version, gridBagCons);
		
		// Set up the message rows
		for(int k=0; k<numMsgs; k++)
		{
			// Create combo boxes and text field
			initAddr[k] = new JComboBox();
			destAddr[k] = new JComboBox();
			opcodes[k] = new JComboBox();
			params[k] = new JTextField();
			sendButtons[k] = new JButton("Send");
			sendButtons[k].setToolTipText("Sends the message in slot " + (k+1) + ".");
			sendButtons[k].addActionListener(this);

			// Set up sizes, tool tips and listeners
			initAddr[k].setPreferredSize(addrSize);
			initAddr[k].setMinimumSize(addrSize);
			initAddr[k].setToolTipText("Sets the initiator address that will be sent in slot " 
					+ (k+1) + "'s message.");
			destAddr[k].setPreferredSize(addrSize);
			destAddr[k].setMinimumSize(addrSize);
			destAddr[k].setToolTipText("Sets the follower address that will be sent in slot " 
					+ (k+1) + "'s message.");
			opcodes[k].setPreferredSize(opcodeSize);
			opcodes[k].setMinimumSize(opcodeSize);
			opcodes[k].setToolTipText("Sets the opcode that will be sent in slot " 
					+ (k+1) + "'s message.");
			opcodes[k].addActionListener(this);
			params[k].setPreferredSize(paramSize);
			params[k].setMinimumSize(paramSize);
			params[k].setToolTipText("<HTML>Enter parameters here<br> " +
					"(in hex, with spaces between bytes).");
			sendButtons[k].setPreferredSize(sendBtnSize);
			sendButtons[k].setMinimumSize(sendBtnSize);

			// Fill combo boxes
			for (int j = 0; j<16; j++)
			{
				// Entry j is logical address j, so getSelectedIndex() yields the address directly.
				initAddr[k].addItem("0x" + Integer.toHexString(j).toUpperCase() 
						+ ": " +CECConstants.getCECAddressName(j));
				destAddr[k].addItem("0x" + Integer.toHexString(j).toUpperCase() 
						+ ": " +CECConstants.getCECAddressName(j));
			}
			addOpcodes(opcodes[k]);

			// Put object in grid-bag layout (row by row)
			gridBagCons.gridy=k+1;

			// Add initiator address combo box
			gridBagCons.gridx=0;
			msgSubPanel.add(initAddr[k], gridBagCons);

			// Add destination address combo box
			gridBagCons.gridx=1;
			msgSubPanel.add(destAddr[k], gridBagCons);

			// Add opcode combo box
			gridBagCons.gridx=2;
			msgSubPanel.add(opcodes[k], gridBagCons);

			// Add parameter bytes text field
			gridBagCons.gridx=3;
			msgSubPanel.add(params[k], gridBagCons);

			// Add send button
			gridBagCons.gridx=4;
			msgSubPanel.add(sendButtons[k], gridBagCons);
		}

		// Add response button and field
		gridBagCons.gridy = numMsgs+1;
		gridBagCons.gridx = 0;
		gridBagCons.gridwidth = 3;
		respField.setPreferredSize(new Dimension(400, 30));
		respField.setMinimumSize(new Dimension(400, 30));
		respField.setEditable(false);
		respField.setToolTipText("The message received will appear here when ''Get Response'"+"' is pressed.");
		msgSubPanel.add(respField, gridBagCons);
		gridBagCons.gridx = 3;
		gridBagCons.gridwidth = 2;
		respButton.setPreferredSize(addrSize);
		respButton.setMinimumSize(addrSize);
		respButton.setToolTipText("Gets the last message received on the selected HDMI port.");
		respButton.addActionListener(this);
		msgSubPanel.add(respButton, gridBagCons);
	}

	/**
	 * Gives the user the option of which port to use
	 * @return true if at least one port is supported, otherwise false
	 */
	private boolean createConnectSubPanel(JPanel connectPanel)
	{
		int numPorts = 0;
		InstrumentResponse instrResp;
	 
		// Check for CEC ITE feature; if not available, print error and return
		instrResp = m_instrument.sendCmd("CECX:NCEC?");
		// Handle errors
		if (instrResp.isError())
		{
			reportError(instrResp.getResponse());
		}
		else
		{
			// numPorts stays 0 after an error, so the panel falls back to the "not supported"
			// message below. A non-numeric reply makes parseInt throw.
			numPorts = Integer.parseInt(instrResp.getResponse());
		}
		
		// Return if no ports supported
		if (numPorts == 0)
		{
			Label l = new Label("The instrument does not support the CEC ITE feature.");
			l.setBackground(Color.BLACK);
			l.setForeground(Color.WHITE);
			connectPanel.add(l);
			return false;
		}
		
		// Make sure at most three ports are used, since only three GUI spaces
		if (numPorts > 3)
		{
			// Only three port rows exist, so any extra reported ports are ignored.
			numPorts = 3;
		}

		// Layout constraints object
		GridBagConstraints gridBagCons = new GridBagConstraints();

		// Insets object
		gridBagCons.insets = new Insets(5,0,5,0);

		// Set up the grid for this panel
		gridBagCons.gridx=0;
		gridBagCons.gridy=0;
		gridBagCons.gridwidth = 0;
		TitledBorder border = new TitledBorder("Select Port & Configuration");
		border.setTitleJustification(TitledBorder.CENTER);
		connectPanel.setBorder(border);

		// Initialize port selection radio button setting
		gridBagCons.gridwidth = 1;
		portSelection[0] = new JRadioButton("OUT 1");
		portSelection[1] = new JRadioButton("OUT 2");
		portSelection[2] = new JRadioButton("IN 1 & 2");

		// Create objects only for the number of ports supported
		for(int k = 0; k<numPorts; k++)
		{
			// Change font size and add a tool-tip
			portSelection[k].setFont(smallFont);
			portSelection[k].setBackground(connectPanel.getBackground());
			portSelection[k].setToolTipText("Selects HDMI " +portSelection[k].getText()+ 
					" as the active CEC port.");

			// Store combo boxes in an array and add on initial state
			gridBagCons.gridy=k+1;
			portAddr[k] = new JComboBox();

			// Fill the combo box
			for (int a = 0; a<16; a++)
			{
				portAddr[k].addItem("0x" + Integer.toHexString(a).toUpperCase() 
						+ ": " +CECConstants.getCECAddressName(a));
			}

			// This runs before the action listener is attached below, so the initial
			// setSelectedIndex() in setCurrentLA() does not fire actionPerformed. It also does not
			// try to re-initialize a port that is not selected yet.
			setCurrentLA(k+1, true);
			
			// Add GUI components (and associated listeners if needed
			portAddr[k].setPreferredSize(addrSize);
			portAddr[k].setMinimumSize(addrSize);
			portAddr[k].setToolTipText("Selects the address associated with HDMI " 
					+ portSelection[k].getText() + ", if selected.");
			gridBagCons.gridx=0;
			selectedPortList.add(portSelection[k]);
			portAddr[k].addActionListener(this);
			portSelection[k].addActionListener(this);
			portSelection[k].setPreferredSize(modeSize);
			connectPanel.add(portSelection[k], gridBagCons);
			gridBagCons.gridx=1;
			connectPanel.add(portAddr[k], gridBagCons);
		}
		return true;
	}

	/**
	 *  Sets up NACK filtering option options
	 */
	private void createNACKSubPanel(JPanel nackPanel)
	{
		nackPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		// Layout constraints object
		GridBagConstraints gridBagCons = new GridBagConstraints();

		// Insets object
		gridBagCons.insets = new Insets(5,2,5,2);

		// Set up the grid for this panel
		gridBagCons.gridy=0;
		gridBagCons.gridx=0;
		TitledBorder border = new TitledBorder("Enable ACKs");
		border.setTitleColor(Color.WHITE);
		nackPanel.setBorder(border);

		// Generate check boxes with labels
		for(int k = 0; k<4; k++)
		{
			// Set up check boxes in corresponding grid bag rows
			gridBagCons.gridy=k+1;
			nackModes[k] = new JCheckBox();
			nackModes[k].setSelected(true);

			// Set up label text (based on row)
			String labelText;
			// Row order is directed header, directed data, broadcast header, broadcast data.
			// getNACKModesString sends the four flags in this same order.
			if(k<2)
			{
				labelText = "<HTML>Directed " ;
			}
			else
			{
				labelText = "<HTML>Broadcast ";
			}
			if(k % 2 == 1)
			{
				labelText += "<br>data";
			}
			else
			{
				labelText += "<br>header";
			}
			nackModes[k].setText(labelText);
			nackModes[k].setFont(smallFont);
			nackModes[k].setForeground(Color.WHITE);

			// Set up tool tips
			nackModes[k].setToolTipText("<HTML>Sets whether or not incoming " + labelText.toLowerCase() +
					" bits are NACKed.</HTML>");

			// Streamline the rest
			nackModes[k].setPreferredSize(modeSize);
			nackModes[k].setMinimumSize(modeSize);
			nackModes[k].addActionListener(this);
			nackModes[k].setBackground(nackPanel.getBackground());
			nackPanel.add(nackModes[k], gridBagCons);
		}
	}

	/**
	 * Creates the GUI container for arbitration options
	 * @param arbPanel - the subpanel in which to insert the controls
	 */
	private void createArbitrationSubPanel(JPanel arbPanel)
	{
		arbPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		// Layout constraints object
		GridBagConstraints gridBagCons = new GridBagConstraints();

		// Insets object
		gridBagCons.insets = new Insets(5,0,5,0);

		// Generate check boxes with labels
		for(int k = 0; k<3; k++)
		{
			// Set up check boxes in corresponding grid bag rows
			arbModes[k] = new JCheckBox();
			arbModes[k].setPreferredSize(addrSize);
			arbModes[k].setMinimumSize(addrSize);
			arbModes[k].addActionListener(this);

			arbModes[k].setFont(smallFont);
			arbModes[k].setForeground(Color.WHITE);
			arbModes[k].setBackground(arbPanel.getBackground());
		}

		// Set up the grid for this panel
		gridBagCons.gridy=0;
		gridBagCons.gridx=0;
		TitledBorder border = new TitledBorder("Test Arbitration");
		border.setTitleJustification(TitledBorder.CENTER);
		border.setTitleColor(Color.WHITE);
		arbPanel.setBorder(border);

		// Set up each option
		gridBagCons.gridy=1;
		arbModes[0].setText("<HTML>Seize start bit</HTML>");
		arbModes[0].setToolTipText("Holds the start bit low on the next incoming message. (once off)");
		arbPanel.add(arbModes[0], gridBagCons);
		gridBagCons.gridy=2;
		arbModes[1].setText("<HTML>Seize address bits</HTML>");
		arbModes[1].setToolTipText("Sets all initiator address bits to 0 on the next incoming message. " +
				"(once off)");
		arbPanel.add(arbModes[1], gridBagCons);
		gridBagCons.gridy=3;
		arbModes[2].setText("<HTML>Seize data bits</HTML>");
		arbModes[2].setToolTipText("Sets an incoming data bit low on the next incoming message. (once off)");
		arbPanel.add(arbModes[2], gridBagCons);
	}

	/**
	 * This method resets the timing values to their default values
	 */
	private void resetTimingValues()
	{
		timingValues[0] = 3700; // start bit low period
		timingValues[1] = 4500; // start bit total period
		timingValues[2] =  600; // 1 bit low period
		timingValues[3] = 2400; // 1 bit total period
		timingValues[4] = 1500; // 0 bit low period
		timingValues[5] = 2400; // 0 bit total period
	}

	/**
	 * Creates the time adjustment sub-panel
	 * @param timingPanel - the sub-panel in which to insert the controls
	 */
	private void createTimingSubPanel(JPanel timingPanel)
	{
		// Initialize CEC timing values
		resetTimingValues();

		timingPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		// Layout constraints object
		GridBagConstraints gridBagCons = new GridBagConstraints();

		// Labels for the bit-timing buttons
		String [] buttonLabels = new String []
                {
			"<HTML>Start bit low period (3.5-3.9ms)</HTML>",
			"<HTML>Start bit total period (4.3-4.7ms)</HTML>",
			"<HTML>1 bit low period (0.4-0.8ms)</HTML>",
			"<HTML>1 bit total period (2.05-2.75ms)</HTML>",
			"<HTML>0 bit low period (1.3-1.7ms)</HTML>",
			"<HTML>0 bit total period (2.05-2.75ms)</HTML>"
		};

		// Insets object
		gridBagCons.insets = new Insets(5,0,5,0);

		// Set up the grid for this panel
		gridBagCons.gridy=0;
		gridBagCons.gridwidth = 0;
		TitledBorder border = new TitledBorder("Control Timing");
		border.setTitleJustification(TitledBorder.CENTER);
		border.setTitleColor(Color.WHITE);
		timingPanel.setBorder(border);

		// Generate radio buttons with labels
		gridBagCons.gridwidth = 1;
		gridBagCons.insets = new Insets(2,2,0,2);

		for(int k = 0; k<6; k++)
		{
			// Add the radio button to a group
			bitTimings[k] = new JRadioButton();
			bitTimings[k].addActionListener(this);
			bitTimings[k].setToolTipText("<HTML>Select " +buttonLabels[k].toLowerCase());
			selectedBitTiming.add(bitTimings[k]);

			// Add button to its own row
			gridBagCons.gridy=k+1;
			gridBagCons.gridx=0;
			JLabel l = new JLabel(buttonLabels[k], SwingConstants.RIGHT);

			// Set up label size
			l.setMinimumSize(paramSize);
			l.setPreferredSize(paramSize);

			// Adjust the label font
			l.setFont(smallFont);
			l.setForeground(Color.WHITE);

			// Add label to panel
			timingPanel.add(l, gridBagCons);
			gridBagCons.gridx=1;
			bitTimings[k].setBackground(timingPanel.getBackground());
			timingPanel.add(bitTimings[k], gridBagCons);
		}

		// Default on start bit low period
		bitTimings[0].setSelected(true);
		labelTable = new Hashtable<Integer, JLabel>();

		// All slider increments (for 6 different slider configurations)
		Integer[] increments = new Integer[]{420, 600, 780,
				1320, 1500, 1680,
				2070, 2400, 2730,
				3520, 3700, 3880,
				4320, 4500, 4680};

		// Fill label table (with millisecond amounts)
		for (int k=0; k<15; k++)
		{
			// One table serves every slider range. For example, 420 gets the label "0.42ms".
			JLabel myLabel = new JLabel(increments[k] / 1000.0 + "ms");
			myLabel.setFont(smallFont);
			myLabel.setForeground(Color.WHITE);
			labelTable.put(increments[k], myLabel);
		}

		gridBagCons.gridx = 2;
		gridBagCons.gridy = 1;

		// Streamline the rest of this
		timingField.setMinimumSize(modeSize);
		timingField.setPreferredSize(modeSize);
		timingField.addActionListener(this);
		timingPanel.add(timingField, gridBagCons);

		// Set up the slider
		setupSlider(slider, labelTable);

		// Duplicate display
		timingField.setText("" + (slider.getValue() / 1000.0));

		// Add component and instantiate the slider
		gridBagCons.gridheight = 0;
		gridBagCons.gridy=2;
		timingPanel.add(slider, gridBagCons);
	}

	/**
	 * This function is used to set up the slider (for both creation and updates)
	 */
	private void setupSlider(JSlider theSlider, Hashtable<Integer, JLabel> theTable)
	{
		theSlider.setMajorTickSpacing(90);
		theSlider.setPaintTicks(true);

		// Add labels
		theSlider.setLabelTable(theTable);
		theSlider.setPaintLabels(true);

		// Add other miscellaneous settings
		theSlider.setMinimumSize(sliderSize);
		theSlider.setPreferredSize(sliderSize);
		theSlider.setFont(smallFont);
		theSlider.addChangeListener(this);
		theSlider.setBackground(timingPanel.getBackground());
		theSlider.setForeground(Color.WHITE);
	}

	/**
	 * Sets up the bad bit control panel
	 */
	private void createBadBitSubPanel(JPanel badBitPanel)
	{
		badBitPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

		// Layout constraints object
		GridBagConstraints gridBagCons = new GridBagConstraints();

		// Put all on the same row
		gridBagCons.insets = new Insets(0,7,0,8);
		gridBagCons.gridy=0;
		gridBagCons.gridx=0;
		TitledBorder border = new TitledBorder("Corrupt");
		border.setTitleJustification(TitledBorder.CENTER);
		border.setTitleColor(Color.WHITE);
		badBitPanel.setBorder(border);

		// Add the first combo box
		badBits[0] = new JComboBox();
		badBits[0].addActionListener(this);
		badBits[0].setToolTipText("Selects which byte will be corrupted.");
		for(int k=0; k<16; k++)
		{
			// The byte index is zero-based: "Byte 1" is index 0.
			badBits[0].addItem("Byte " + (k+1));
		}

		// Add the second combo box
		badBits[1] = new JComboBox();
		badBits[1].addActionListener(this);
		badBits[1].setToolTipText("Selects which bits in the selected byte will be corrupted (if any).");
		// Index 0 means no bits and maps to a mask of 0 in sendBadBitsString.
		badBits[1].addItem("No bits of");
		for(int k=0; k<8; k++)
		{
			badBits[1].addItem("Bit " + (k+1) + " of");
		}
		badBits[0].setMinimumSize(addrSize);
		badBits[1].setMinimumSize(addrSize);
		badBits[0].setPreferredSize(addrSize);
		badBits[1].setPreferredSize(addrSize);
		gridBagCons.gridx=1;
		badBitPanel.add(badBits[1], gridBagCons);
		gridBagCons.gridx=2;
		badBitPanel.add(badBits[0], gridBagCons);
	}

	/**
	 * Utility function for adding opcodes to combo box
	 * @param currBox - current combo box of interest
	 */
	public static void addOpcodes(JComboBox currBox)
	{
		// Extra for hex
		String extra = "0";

		currBox.addItem("Select an opcode...");
		for(int k=0; k<256; k++)
		{
			// Values below 16 keep the leading "0", so every entry has exactly two hex digits
			// after "0x". For example, 4 becomes "0x04" and 158 becomes "0x9E". The slicing in
			// getMsgString and actionPerformed relies on this width.
			if (k>15)
			{
				extra = "";
			}
			if(CECConstants.isLegalOpcode(k))
			{
				currBox.addItem("0x" + extra + Integer.toHexString(k).toUpperCase() +
						": " +CECConstants.getCECOpcodeName(k));
			}
		}
		// Appended last, with leading spaces, so characters 2-3 of this entry are blanks rather
		// than hex digits.
		currBox.addItem("      Polling Message");
	}

	/*
	 * Gets the message string for a given slot
	 * @param msgNum - message slot
	 * @return the string to send the msg
	 */
	private String getMsgString(int msgNum)
	{		
		// Check if the port is selected
		String portString = getPortString();
		if (portString.length() == 0)
		{
			reportError("Please select a port.");
			return "";
		}
		
		// Get the initiator/follower addresses
		String cmd = portString +":MSGX "+ initAddr[msgNum].getSelectedIndex();
		cmd = cmd + " " + destAddr[msgNum].getSelectedIndex();

		// Get the string representation of the opcode
		int opcodeDigits = 2;
		String opcode = opcodes[msgNum].getItemAt(opcodes[msgNum].getSelectedIndex()).toString();
		// Characters 2-3 of the item text are the hex opcode. addOpcodes zero-pads, so 0x04 gives
		// "04". Index 0 ("Select an opcode...") gives "le" and is rejected just below. The text is
		// long enough that substring cannot throw first.
		opcode = opcode.substring(2, 2 + opcodeDigits);

		if(opcodes[msgNum].getSelectedIndex() == 0)
		{
			reportError("Please select an opcode.");
			return "";
		}

		// Attach the opcode and parameters
		cmd = cmd + " " + opcode;
		// The parameter text is passed through as typed. The tool tip asks for hex bytes separated
		// by spaces.
		cmd = cmd + " " + params[msgNum].getText();
		
		return cmd;
	}

	/*
	 * Returns the corresponding port string for the selected port
	 */
	private String getPortString()
	{
		// Get the selected port
		int portNum = getSelectedPort();
		// See if a port was selected
		if (portNum > 0)
		{
			// Gives "CEC1" to "CEC3", from radio index plus one.
			return  "CEC" + portNum;
		}
		return "";
	}
	
	/*
	 * Builds the arbitration modes command (once off)
	 * @return the corresponding string to perform the actions
	 */
	private String getArbitrationModesString()
	{
		// Check if the port is selected
		String portString = getPortString();
		if (portString.length() == 0)
		{
			return "";
		}
		
		// Build the appropriate string
		String cmd;
		cmd = portString + ":CECT:ARBM";
		// Flags go out in check box order: start bit, address bits, data bits.
		for (int k=0; k<3; k++)
		{
			if (arbModes[k].isSelected())
			{
				cmd = cmd + " 1";
			}
			else
			{
				cmd = cmd + " 0";
			}
		}
		
		return cmd;
	}
	
	/*
	 * Builds the NACK modes command
	 * @return the corresponding string, or an empty string if no port is selected
	 */
	private String getNACKModesString()
	{
		// Check if the port is selected
		String portString = getPortString();
		if (portString.length() == 0)
		{
			return "";
		}

		// Build up the NACK string
		String cmd;
		cmd = portString + ":CECT:NACK";
		for (int k=0; k<4; k++)
		{
			if (nackModes[k].isSelected())
			{
				// A selected means that there is no NACK
				cmd = cmd + " 0";
			}
			else
			{
				// A non-selected means that there is to be a NACK
				cmd = cmd + " 1";
			}
		}
		return cmd;
	}

	/*
	 * Sets the bad bit (once off) for the next message
	 */
	private void sendBadBitsString()
	{
		// Check if the port is selected
		String portString = getPortString();
		if (portString.length() == 0)
		{
			return;
		}

		// First must set the selected byte
		InstrumentResponse instrResp = m_instrument.sendCmd(portString +":CECT:BADS " +
				badBits[0].getSelectedIndex());
		
		// Handle errors
		if (instrResp.isError())
		{
			reportError(instrResp.getResponse());
		}

		// Now set the selected bit (in an appropriate kind of way)
		String badModeString;
		badModeString = portString +":CECT:BADM ";
		int selectedIndex;
		selectedIndex = badBits[1].getSelectedIndex();
		// Specially handle the 'No bits of' case
		if (selectedIndex == 0)
		{
			badModeString = badModeString + "0";	
		} 
		else
		{
			// Shift a 1 by a certain amount, corresponding to the bit you want. 
			// The combo box is set up so that Bit 1 is the MSB and Bit 8 is the LSB.
			int selBitShift = 8 - selectedIndex;
			badModeString = badModeString + Integer.toHexString(1 << selBitShift);
		}		
		
		instrResp = m_instrument.sendCmd(badModeString);
		
		// Handle errors
		if (instrResp.isError())
		{
			reportError(instrResp.getResponse());
		}
	}

	/*
	 * Sends the initialization for the currently selected port
	 */
	public void initializeAddress()
	{	
		// Reset values
		resetTimingValues();
		
		// Set up the slider
		for (int k =0; k<6; k++)
		{
			if (bitTimings[k].isSelected())
			{
				// Setting the slider fires stateChanged. If a port is selected and the value
				// actually changed, only the pair of the selected timing button is re-sent. The
				// other pairs are reset locally only.
				slider.setValue(timingValues[k]);
			}
		}
		
		// Check to see if the port is selected
		int portNum = getSelectedPort();
		if (portNum == 0)
		{
			return;
		}
		else
		{
			String portString = "CEC" + portNum;

			// Set the logical address and enable CEC
			String logAddr = Integer.toString(currentAddr);
			// The address is padded to two digits: 4 gives "CECDev04" and 12 gives "CECDev12".
			if (logAddr.length() == 1)
			{
				logAddr = "0" + logAddr;
			}
			InstrumentResponse instrResp = m_instrument.sendCmd(portString + ":CECL CECDev" + logAddr);
			// Handle errors
			if (instrResp.isError())
			{
				reportError(instrResp.getResponse());
			}			
			
			instrResp = m_instrument.sendCmd(portString + ":CECU");
			// Handle errors
			if (instrResp.isError())
			{
				reportError(instrResp.getResponse());
			}			
			
			// Set the ports to be on
			instrResp = m_instrument.sendCmd(portString + ":BUSM:ON");
			// Handle errors
			if (instrResp.isError())
			{
				reportError(instrResp.getResponse());
			}			
			
			// Set the initiator boxes to equal the port address
			for (int k =0; k<numMsgs; k++)
			{
				// The initiator boxes follow the port's address, since index equals address.
				initAddr[k].setSelectedIndex(currentAddr);
			}
			
			// Try to set the arbitration string and handle response
			instrResp = m_instrument.sendCmd(getArbitrationModesString());
			if (instrResp.isError())
			{
				reportError(instrResp.getResponse());
			}
			
			// Try to set the NACK string and handle response
			instrResp = m_instrument.sendCmd(getNACKModesString());
			if (instrResp.isError())
			{
				reportError(instrResp.getResponse());
			}
			
			// Try to set the bad bit string and handle response
			sendBadBitsString();
			
			// Update that in the user's view
			setCurrentLA(portNum, false);
		}		
	}

	/*
	 * Gets the currently selected port
	 * @return the selected port (0 for none) 
	 */
	private int getSelectedPort()
	{
		int portNum = 0;
		// Radio buttons past the supported port count are created but never added to the panel.
		// They stay unselected, so their null portAddr entry is never read.
		for (int k=0; k<3; k++)
		{
			if(portSelection[k].isSelected())
			{
				// Compute the port number
				portNum = k+1;
				// Side effect: every caller that asks for the selected port also refreshes
				// currentAddr from that port's address box. The portAddr change handler depends on
				// this to notice an address change.
				currentAddr = portAddr[k].getSelectedIndex();
			}
		}
		return portNum;
	}

	/*
	 * Reads the current LA
	 * @param portNum - the port number
	 * @param silent - true to suppress the warning dialog, false to show it when the address differs
	 */
	private void setCurrentLA(int portNum, boolean silent)
	{
		// Read the LA and set it as read
		String portString = "CEC" + portNum;

		// Send command to read LA for a certain port
		InstrumentResponse instrResp = m_instrument.sendCmd(portString +":LA?");
		// An error reply holds no address, so it is shown and the address box is left as it is.
		if (instrResp.isError())
		{
			reportError(instrResp.getResponse());
			return;
		}
		int currLA = Integer.parseInt(instrResp.getResponse());
		// A read-back of -1 is shown as index 15, the last of the sixteen address entries. With
		// silent false, a mismatch with the requested index raises the warning dialog first.
		if (currLA == -1)
		{
			currLA = 15;
		}
		
		if ((portAddr[portNum-1].getSelectedIndex() != currLA) & !silent)
		{
			JOptionPane.showMessageDialog(this,
					"Address already taken, taking address " + currLA, "Warning", JOptionPane.INFORMATION_MESSAGE);
		}
		// Changing the selection fires the combo's action listener. When this port is the selected
		// one, that handler sees a new address and runs initializeAddress() again with the value
		// read back.
		portAddr[portNum-1].setSelectedIndex(currLA);
	}
	
	// Event handler for send button
	public void actionPerformed(ActionEvent evt)
	{
		// Each branch handles one source and returns. The timing field falls through, but no later
		// check matches it.
		Object clickObj;
		clickObj = evt.getSource();
		
		// Check for response calls
		if (clickObj == respButton)
		{
			String portString = getPortString();
			if (portString.length() == 0)
			{
				reportError("Please select a port.");
				return;
			}
			else
			{
				InstrumentResponse instrResp = m_instrument.sendCmd(portString +":MSGX?");
				respField.setText(instrResp.getResponse());			
			}
			return;
		}

		// Check for manual timing call
		if (clickObj == timingField)
		{
			try
			{
				// The field is in milliseconds and the slider in microseconds. For example, "0.6"
				// becomes 600. setValue() clamps to the current slider range, and the resulting
				// change event sends the timing command.
				slider.setValue((int)(1000.0 * Double.parseDouble(timingField.getText())));
			}
			catch (Exception e)
			{
				reportError("Invalid input!");	
			}
		}

		String cmd;
		String opcode;

		// Check for button press
		for (int k=0; k<numMsgs; k++)
		{
			// Check for a send message press
			if (clickObj == sendButtons[k])
			{
				cmd = getMsgString(k);
				if(cmd.length() == 0)
				{
					return;
				}
				InstrumentResponse instrResp = m_instrument.sendCmd(cmd);
				// Disable the arbitration selectors
				for (int m =0; m<3; m++)
				{
					// The arbitration options are once off, so the boxes are cleared after a send.
					// setSelected() raises no action event, so no new ARBM command goes out from
					// this.
					arbModes[m].setSelected(false);
				}
				// Handle errors
				if (instrResp.isError())
				{
					reportError(instrResp.getResponse());
				}
				return;
			}
			// Check for opcode choice change
			else if(clickObj == opcodes[k])
			{
				// Check to see which opcode is selected, then set the
				// tool tip string and follower address accordingly
				int opcodeDigits = 2;
				opcode = opcodes[k].getItemAt(opcodes[k].getSelectedIndex()).toString();
				opcode = opcode.substring(2, 2 + opcodeDigits);
				// "le" comes from the "Select an opcode..." entry and the blank pair from the "
				// Polling Message" entry. Neither is parsed as hex.
				if (opcode.equalsIgnoreCase("le") || opcode.trim().length() == 0)
				{
					return;
				}
				int opcodeVal = Integer.parseInt(opcode, 16);
				String toolTipText =  getParamText(opcodeVal);
				params[k].setToolTipText(toolTipText);
				if(!CECConstants.isDirected(opcodeVal))
				{
					// Non-directed opcodes force the follower to index 15, the last address entry.
					destAddr[k].setSelectedIndex(15);
				}
				else
				{
					// For a directed opcode whose follower is still 15, pick 0 or 1, whichever
					// differs from the initiator.
					if((!CECConstants.isBroadcast(opcodeVal)) && (destAddr[k].getSelectedIndex() == 15))
					{
						// Pick a follower address that differs from the initiator
						if (initAddr[k].getSelectedIndex() != 0)
						{
							destAddr[k].setSelectedIndex(0);
						}
						else
						{
							destAddr[k].setSelectedIndex(1);
						}
					}
				}
				return;
			}
		}
		
		// Check for bad bit change in combo boxes
		for (int k=0; k<2; k++)
		{
			if (clickObj == badBits[k])
			{
				sendBadBitsString();
				return;
			}
		}
		
		// Check for port selections
		for (int k =0; k<3; k++)
		{
			if (clickObj == portSelection[k])
			{
				// Port selected; re-initialize the port
				initializeAddress();
				return;
			}
			else if (clickObj == portAddr[k])
			{
				// Make sure that the port is actually selected
				if (portSelection[k].isSelected())
				{
					// Save the old address before getPortString(), because that call goes through
					// getSelectedPort() and overwrites currentAddr with the box's new index.
					int oldAddr = currentAddr;
					// Check to see if a port is selected
					if (getPortString().length() == 0)
					{
						return;
					}
					// If that port is box is selected and the address has changed, reset the port
					if (oldAddr != currentAddr)
					{
						// Port selected; re-initialize the port
						initializeAddress();
					}
				}
				return;
			}
			else if (clickObj == arbModes[k])
			{
				// One of the arbitration options was chosen, get and send arbitration string
				String modesString = getArbitrationModesString();
				if (modesString.length() == 0)
				{
					return;
				}
				// Send arbitration-modifying string and handle reply
				
				InstrumentResponse instrResp = m_instrument.sendCmd(modesString);
				// Handle errors
				if (instrResp.isError())
				{
					reportError(instrResp.getResponse());
				}
				return;
			}
		}
		
		// Now check to see if a NACK button was selected
		for (int k =0; k<4; k++)
		{
			if (clickObj == nackModes[k])
			{
				// A NACK button was selected, get and send NACK-modifying string
				String nackString = getNACKModesString();
				if (nackString.length() == 0)
				{
					return;
				}
				// Send NACK-modifying string and handle reply
				InstrumentResponse instrResp = m_instrument.sendCmd(nackString);
				// Handle errors
				if (instrResp.isError())
				{
					reportError(instrResp.getResponse());
				}
				return;
			}
		}
		
		// Now check to see if a new radio button has been selected
		for (int k =0; k<6; k++)
		{
			if (clickObj == bitTimings[k])
			{
				// Events that leave the button unselected are ignored.
				if (bitTimings[k].isSelected())
				{
					// Regenerate the slider panel to reflect the change
					timingPanel.remove(slider);
					timingField.setText("" + (timingValues[k] / 1000.0));
					// Each band is centred on one default value: 600, 1500 and 3700 ±180, and 2400
					// ±330. The stored value must lie inside the chosen band, because JSlider
					// rejects a value outside min..max.
					if (timingValues[k] >= 420 && timingValues[k] <= 780)
					{
						slider = new JSlider(JSlider.VERTICAL, 420, 780, timingValues[k]);
					}
					else if (timingValues[k] >= 1320 && timingValues[k] <= 1680)
					{
						slider = new JSlider(JSlider.VERTICAL, 1320, 1680, timingValues[k]);
					}
					else if (timingValues[k] >= 2070 && timingValues[k] <= 2730)
					{
						slider = new JSlider(JSlider.VERTICAL, 2070, 2730, timingValues[k]);
					}
					else if (timingValues[k] >= 3520 && timingValues[k] <= 3880)
					{
						slider = new JSlider(JSlider.VERTICAL, 3520, 3880, timingValues[k]);
					}
					else
					{
						// This band covers the start-bit total period, default 4500 (4320..4680).
						slider = new JSlider(JSlider.VERTICAL, 4320, 4680, timingValues[k]);
					}

					// Set up the slider
					setupSlider(slider, labelTable);

					// Set up grid bag constraints and re-add the slider with these settings
					GridBagConstraints gridBagCons = new GridBagConstraints();
					gridBagCons.insets = new Insets(2,2,0,2);
					gridBagCons.gridheight = 0;
					gridBagCons.gridx = 2;
					gridBagCons.gridy = 2;

					// Add slider to panel
					timingPanel.add(slider, gridBagCons);

					// Update visuals
					timingPanel.updateUI();
				}
				return;
			}
		}
	}

	/**
	 * Utility function for reporting errors
	 * @param msg - the error message as a string object
	 */
	public void reportError(String msg)
	{
		// Modal, so the caller continues only after the user closes it.
		JOptionPane.showMessageDialog(this,
				msg,
				"Error!",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Mirrors the slider into the timing field and, once dragging ends, sends the pair for the
	 * selected bit to the selected port.
	 */
	public void stateChanged(ChangeEvent e)
	{
		Object source = e.getSource();

		// Was the source a slider
		if(source instanceof JSlider)
		{
			// Cast the source & get its current value
			JSlider sourceSlider = (JSlider)e.getSource();

			// Figure out which button is selected
			int currButton=0;
			// Sliders replaced when a timing button is chosen keep this listener but are no longer
			// the current slider, so their events are ignored here.
			if (sourceSlider == slider)
			{
				for (int k =0; k<6; k++)
				{
					if (bitTimings[k].isSelected())
					{
						currButton = k;
						timingValues[k] = slider.getValue();
					}
				}

				timingField.setText("" + (timingValues[currButton] / 1000.0));
				// Nothing is sent while the knob is being dragged. Only the final value is sent,
				// once, when the user releases it.
				if (!sourceSlider.getValueIsAdjusting())
				{
					String timeCmd;

					// Check to see if a port is selected
					String portString = getPortString();
					if (portString.length() == 0)
					{
						return;
					}

					timeCmd = portString + ":CECT:";
					// The timing values come in pairs: 0-1 start bit, 2-3 one bit, 4-5 zero bit.
					// Dividing the button index by 2 picks the pair, and both members are always
					// sent together. For example, with the defaults, moving button 0 sends "SBIT
					// 3.7 4.5".
					int bitMode = currButton/2;

					// Am I changing the start bit, 1 bit, or 0 bit
					if(bitMode == 0)
					{
						timeCmd = timeCmd + "SBIT ";
					}
					else if(bitMode == 1)
					{
						timeCmd = timeCmd + "1BIT ";
					}
					else
					{
						timeCmd = timeCmd + "0BIT ";
					}
					
					// Fill in the rest of the string with the change in timing
					timeCmd = timeCmd + timingValues[bitMode*2]/1000.0 +
							" " + timingValues[bitMode*2 + 1]/1000.0;
					
					// Try to send the command and catch an error
					InstrumentResponse instrResp = m_instrument.sendCmd(timeCmd);
					if (instrResp.isError())
					{
						reportError(instrResp.getResponse());
					}							
				}
			}
		}
	}
	
	/**
	 * Utility function to generate prompt string for parameter choices 
	 * @param opcode - the opcode whose parameters to describe
	 * @return label for opcode parameter
	 */
	private String getParamText (int opcode)
	{
		String str;

		// Use switch for a nice lookup table
		switch(opcode)
		{
		case 0:
			str = "Feature Opcode (1 byte), Abort Reason (1 byte)";
			break;
		case 7:
			str = "Tuner Device Info (1 byte), Analogue or Digital Service ID (4-7 bytes)";
			break;
		case 8:
		case 26:
			str = "Status Request (1 byte)";
			break;
		case 9:
			str = "Record Source (1-8 bytes, depending on source)";
			break;
		case 10:
			str = "Record Status (1 byte)";
			break;
		case 27:
			str = "Deck Status (1 byte)";
			break;
		case 50:
			str = "Language (3 bytes)";
			break;
		case 51:
			str = "<HTML>Start Date (2 bytes),<br>Start Time (2 bytes),<br>Duration (2 bytes),<br>" +
					"Recording Sequence (1 byte),<br>Analogue Broadcast Type (1 byte),<br>Analogue " +
					"Frequency (2 bytes),<br>Broadcast System (1 byte)";
			break;
		case 52:
			str = "<HTML>Start Date (2 bytes),<br>Start Time (2 bytes),<br>Duration (2 bytes),<br>" +
					"Recording Sequence (1 byte),<br>Analogue Broadcast Type (1 byte),<br>Analogue " +
					"Frequency (2 bytes),<br>Broadcast System (1 byte)";
			break;
		case 53:
			str = "Timer Status Data (1 byte), (Optional) Duration (2 bytes)";
			break;
		case 65:
			str = "Play Mode (1 byte)";
			break;
		case 66:
			str = "Deck Control Mode (1 byte)";
			break;
		case 67:
			str = "Timer Cleared Status (1 byte)";
			break;
		case 68:
			str = "UI Command (1 byte)";
			break;
		case 71:
			str = "OSD Name (up to 8 bytes)";
			break;
		case 100:
			str = "Display Control (1 byte), OSD String (up to 13 bytes)";
			break;
		case 103:
			str = "Program Title (up to 14 bytes)";
			break;
		case 112:
			str = "(Optional) Physical Address (2 bytes)";
			break;
		case 114:
		case 126:
			str = "System Audio Status (1 byte)";
			break;
		case 122:
			str = "Audio Status (1 byte)";
			break;
		case 128:
			str = "Old Physical Address (2 bytes), New Physical Address (2 bytes)";
			break;
		case 129:
		case 130:
		case 134:
		case 157:
			str = "Physical Address (2 bytes)";
			break;
		case 132:
			str = "Physical Address (2 bytes), Device Type (1 byte)";
			break;
		case 135:
		case 160:
			str = "Device Vendor ID (3 bytes)";
			break;
		case 137:
		case 138:
			str = "Vendor Specific data - up to 14 bytes";
			break;
		case 141:
			str = "Menu Request Type (1 byte)";
			break;
		case 142:
			str = "Menu State (1 byte)";
			break;
		case 144:
			str = "Power Status (1 byte)";
			break;
		case 146:
			str = "<HTML>Analogue Broadcast Type (1 byte),<br>Analogue Frequency (2 bytes)," +
					"<br>Broadcast System (1 byte)";
			break;
		case 147:
			str = "Digital Service Identification (7 bytes)";
			break;
		case 151:
		case 153:
			str = "<HTML>Start Date (2 bytes),<br>Start Time (2 bytes),<br>Duration (2 bytes)," +
					"<br>Recording Sequence (1 byte),<br>Digital Service Identification (7 bytes)";
			break;
		case 154:
			str = "Audio Rate (1 byte)";
			break;
		case 158:
			str = "CEC Version (1 byte)";
			break;
		case 161:
		case 162:
			str = "<HTML>Start Date (2 bytes),<br>Start Time (2 bytes),<br>Duration (2 bytes)," +
					"<br>Recording Sequence (1 byte),<br>External Source Specifier (2-3 bytes)";
			break;
		default:
			str = "No parameters.";
		}
		return str;
	}
}
