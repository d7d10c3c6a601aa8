package com.ixvodex.cec;

import com.ixvodex.std.xml.DbNode;
import com.ixvodex.widgets.QDButton;
import com.ixvodex.widgets.QDCheckBox;
import com.ixvodex.widgets.QDLabel;
import com.ixvodex.widgets.QDPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Scanner;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/** Manages the items on the General tab. */
public class CECComplianceCDFGeneral extends QDPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private QDCheckBox[] devTypeBoxes;
	private QDCheckBox rootDevice, cecSignalsIndependent, cecEnablingSetting, selectSrcViaMenu;
	private JComboBox numInputs, numOutputs, cecCapableOutput, numCecLines;
	private JTextField makeName, modelName, cdfDescription;
	private QDButton loadBtn, csvLoadBtn, saveBtn, useBtn;
	private JComboBox testDev;
	public QDPanel sidePanel;
	public QDPanel rightHandPanel;
	private CECComplianceCDF m_parent;

	/**
	 * The parent shows sidePanel and rightHandPanel, not this panel itself, so the controls must
	 * be added to those two.
	 */
	public CECComplianceCDFGeneral(CECComplianceCDF frame) {
		this.m_parent = frame;

		//initialize the CDF tool buttons
		Dimension smallButtonSize = new Dimension(150, 35);
		loadBtn = new QDButton("Load CDF");
		loadBtn.setPreferredSize(smallButtonSize);
		loadBtn.addActionListener(this);
		loadBtn.setToolTipText("Load a CDF from the 882.");
		csvLoadBtn = new QDButton("Load Excel CSV");
		csvLoadBtn.setPreferredSize(smallButtonSize);
		csvLoadBtn.addActionListener(this);
		csvLoadBtn.setToolTipText("Load a part of a CDF from an Excel CSV-format file.");		
		saveBtn = new QDButton("Save CDF");
		saveBtn.setPreferredSize(smallButtonSize);
		saveBtn.addActionListener(this);
		saveBtn.setToolTipText("Save the current CDF to the 882.");
		useBtn = new QDButton("Use CDF");
		useBtn.setPreferredSize(smallButtonSize);
		useBtn.addActionListener(this);
		useBtn.setToolTipText("Use the last loaded or saved CDF.");
		testDev = new JComboBox();
		// testDev items follow the device type index order, so its selected index is used directly
		// as a devTypeBoxes index.
		for (int i = 0; i < 6; i++)
			testDev.addItem(CECComplianceCDF.deviceTypeNamesAlt[i]);
		devTypeBoxes = new QDCheckBox[6];
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		// The same gbc is changed and reused for every add. GridBagLayout copies the constraints
		// on each add, so later changes do not move components already placed.
		gbc.insets.bottom = gbc.insets.top = gbc.insets.left = gbc.insets.right = 6;
		
		// GridLayout ignores the gbc passed to sidePanel.add, so its four rows are filled in add
		// order.
		sidePanel = new QDPanel(new GridLayout(4,1));
		rightHandPanel = new QDPanel(gbl);
		final QDPanel cdfToolsPanel = new QDPanel(new BorderLayout());
		final QDPanel helpPanel = new QDPanel(gbl);
		final QDPanel devTypePanel = new QDPanel(gbl);
		final TitledBorder helpBorder = new TitledBorder("Help");
		final QDPanel versionPanel = new QDPanel(gbl);
		
		helpBorder.setTitleJustification(TitledBorder.CENTER);
		helpBorder.setTitleColor(Color.WHITE);
		helpPanel.setBorder(helpBorder);
		final TitledBorder cdfToolsBorder = new TitledBorder("CDF Tools");
		cdfToolsBorder.setTitleJustification(TitledBorder.CENTER);
		cdfToolsBorder.setTitleColor(Color.WHITE);
		cdfToolsPanel.setBorder(cdfToolsBorder);
		final TitledBorder devTypeBorder = new TitledBorder("Device type to test:");
		devTypeBorder.setTitleJustification(TitledBorder.CENTER);
		devTypeBorder.setTitleColor(Color.WHITE);
		devTypePanel.setBorder(devTypeBorder);
		devTypePanel.add(testDev,gbc);
		final TitledBorder versionBorder = new TitledBorder("Version Info");
		versionBorder.setTitleJustification(TitledBorder.CENTER);
		versionBorder.setTitleColor(Color.WHITE);
		versionPanel.setBorder(versionBorder);
		versionPanel.add(new QDLabel("<HTML>Version 1.0 for 1.3c CTS<br>(Based on Test Management<br>Environment Version 1.345)"));
		helpPanel.add(new QDLabel("<HTML>Set up your general CDF first.<p>Your general CDF should describe<br>which devices you support.<p>Your device selection determines<br>which tabs are available to you.</HTML>"),gbc);
		cdfToolsPanel.add(saveBtn,BorderLayout.PAGE_START);
		// Both load buttons share the middle row, so the CSV import can be reached.
		final QDPanel loadPanel = new QDPanel(new GridLayout(2,1));
		loadPanel.add(loadBtn);
		loadPanel.add(csvLoadBtn);
		cdfToolsPanel.add(loadPanel,BorderLayout.CENTER);
		cdfToolsPanel.add(useBtn,BorderLayout.PAGE_END);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		sidePanel.add(cdfToolsPanel);
		gbc.gridy = 1;
		sidePanel.add(devTypePanel,gbc);
		gbc.gridy = 2;
		sidePanel.add(helpPanel,gbc);
		gbc.gridy = 3;
		sidePanel.add(versionPanel,gbc);

		//Right-Hand Panel
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		
		//label column
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridheight = 1;
		gbc.gridx = 1; gbc.gridy = 2;
		rightHandPanel.add(new QDLabel("Maker"), gbc);
		gbc.gridy = 3;
		rightHandPanel.add(new QDLabel("Model Name"), gbc);
		gbc.gridy = 4; gbc.insets.bottom = 25;
		rightHandPanel.add(new QDLabel("CDF Description"), gbc);
		gbc.insets.bottom = 4;
		gbc.gridy = 9; gbc.gridheight = 6; gbc.anchor = GridBagConstraints.WEST;
		rightHandPanel.add(new QDLabel("CEC Device Types"), gbc);
		gbc.gridheight = 1; gbc.gridy = 15;
		rightHandPanel.add(new QDLabel("<HTML>Device acts as a Root Device<br>(Meaning: DUT is a Sink or Repeater<br>and DUT's Physical Address is<br>0.0.0.0 and DUT's EDID(s) [if present]<br>contain Source PA of P.0.0.0)</HTML>"), gbc);
		gbc.gridy = 16;
		rightHandPanel.add(new QDLabel("Number of HDMI Inputs"), gbc);
		gbc.gridy = 17;
		rightHandPanel.add(new QDLabel("<HTML>CEC signals on the input<br>connectors are independent<br>(Meaning: no physical connection<br>between inputs and DUT has<br>a logical address of 0 for all inputs.)<br>[Note: If device has no HDMI<br>inputs, answer \"N\".]</HTML>"), gbc);
		gbc.gridy = 18;
		rightHandPanel.add(new QDLabel("Number of HDMI Outputs"), gbc);
		gbc.gridy = 19;
		rightHandPanel.add(new QDLabel("Port # of the CEC-capable output"), gbc);
		gbc.gridy = 20;
		rightHandPanel.add(new QDLabel("<HTML>Number of independent CEC lines in<br>the product, driven by independent CEC<br>driving circuitry and logical<br>processing</HTML>"), gbc);
		gbc.gridy = 21;
		rightHandPanel.add(new QDLabel("CEC enabling initial setting exists"), gbc);
		gbc.gridy = 22;
		rightHandPanel.add(new QDLabel("DUT allows selecting source via menu"), gbc);

		//Add device type labels
		gbc.insets = new Insets(1, 6, 1, 2);
		// Device type labels go in column 2, rows 9 to 14, one row per index and in the same order
		// as the checkboxes in column 4.
		gbc.gridx = 2; gbc.gridheight = 1; gbc.anchor = GridBagConstraints.EAST;
		gbc.gridy = 9;
		for (int i = 0; i < 6; i++) {
			QDLabel label = new QDLabel(CECComplianceCDF.deviceTypeNamesAlt[i]);
			label.setToolTipText("Select these to allow adding the CDF for this device.");
			rightHandPanel.add(label, gbc);
			gbc.gridy++;
		}

		//3-wide text fields
		gbc.insets = new Insets(1, 2, 1, 2);
		gbc.gridx = 2; gbc.gridwidth = 3;
		makeName = new JTextField();
		modelName = new JTextField();
		cdfDescription = new JTextField();
		makeName.setColumns(16);
		modelName.setColumns(16);
		cdfDescription.setColumns(16);
		gbc.gridy = 2;
		rightHandPanel.add(makeName, gbc);
		gbc.gridy = 3;
		rightHandPanel.add(modelName, gbc);
		gbc.gridy = 4; gbc.insets.bottom = 25;
		rightHandPanel.add(cdfDescription, gbc);
		gbc.insets.bottom = 4;

		//value column for check boxes and JComboBoxes
		gbc.gridwidth = 1;
		// Value rows must line up with the labels in column 1. Device checkboxes take rows 9 to
		// 14, then rootDevice row 15, numInputs 16, independent signals 17, outputs 18, CEC output
		// 19, CEC lines 20, enabling 21 and menu 22.
		gbc.gridx = 4; gbc.gridy = 9;
		gbc.anchor = GridBagConstraints.CENTER;
		//Add check boxes
		for (int i = 0; i < 6; i++) {
			devTypeBoxes[i] = new QDCheckBox();
			devTypeBoxes[i].addActionListener(this);
			devTypeBoxes[i].setToolTipText("Select these to allow adding the CDF for this device.");
			rightHandPanel.add(devTypeBoxes[i], gbc);
			gbc.gridy++;
		}
		//Add last Root Device Checkbox
		rootDevice = new QDCheckBox();
		rightHandPanel.add(rootDevice, gbc);
		gbc.gridy++;

		//Comboboxes
		numInputs = new JComboBox();
		numOutputs = new JComboBox();
		cecCapableOutput = new JComboBox();
		numCecLines = new JComboBox();
		// Inputs, outputs and CEC output list "0" to "8", so index equals value. numCecLines lists
		// "1" to "8", so index = value - 1.
		for (int i = 0; i < 9; i++) {
			numInputs.addItem("" + i);
			numOutputs.addItem("" + i);
			cecCapableOutput.addItem("" + i);
			if (i < 8) numCecLines.addItem("" + (i + 1));
		}
		rightHandPanel.add(numInputs, gbc);
		gbc.gridy++;
		cecSignalsIndependent = new QDCheckBox();
		rightHandPanel.add(cecSignalsIndependent, gbc);
		gbc.gridy++;
		rightHandPanel.add(numOutputs, gbc);
		gbc.gridy++;
		rightHandPanel.add(cecCapableOutput, gbc);
		gbc.gridy++;
		rightHandPanel.add(numCecLines, gbc);
		gbc.gridy++;
		cecEnablingSetting = new QDCheckBox();
		rightHandPanel.add(cecEnablingSetting, gbc);
		gbc.gridy++;
		selectSrcViaMenu = new QDCheckBox();
		rightHandPanel.add(selectSrcViaMenu, gbc);
		gbc.gridx = 1; gbc.gridy = 0;
	}

	/**
	 * Adds the entries of the General CDF to the given node.
	 * @param gen_info - The DbNode to populate with GeneralCDF attributes
	 */
	public void SendCDFEntries(DbNode gen_info ) {
		// One SupportedDev element is written per checked box, holding its index 0 to 5. Nothing
		// is written when no box is checked.
		for(int i=0; i<devTypeBoxes.length; i++) {
			if(devTypeBoxes[i].isSelected())	{
				gen_info.addElement("SupportedDev", i);
			}
		}
		
		gen_info.addElement("Make"				, makeName.getText());
		gen_info.addElement("Model"				, modelName.getText());
		gen_info.addElement("CDFDescription"	, cdfDescription.getText());
		gen_info.addElement("RootDev"			, rootDevice.isSelected());
		gen_info.addElement("IndependentSignals", cecSignalsIndependent.isSelected());
		gen_info.addElement("EnablingSetting"	, cecEnablingSetting.isSelected());
		gen_info.addElement("NumInputs"			, numInputs.getSelectedIndex());
		gen_info.addElement("NumOutputs"		, numOutputs.getSelectedIndex());
		gen_info.addElement("CECOutput"			, cecCapableOutput.getSelectedIndex());
		// The index is stored as the shown count. For example, index 1 shows "2" and 2 is written.
		// GetCDFEntries subtracts 1 again.
		gen_info.addElement("NumCECLines"		, numCecLines.getSelectedIndex() + 1);
		gen_info.addElement("SrcSelectMenu"		, selectSrcViaMenu.isSelected());
	}
	
	/**
	 * This function takes in the DbNode GeneralCDF entry information and uses it to generate the
	 * CDF entries.
	 * 
	 * @param gen_info - DbNode tree containing the General CDF entries
	 */
	public void GetCDFEntries(DbNode gen_info) {
		int i, intVal;
		boolean setTestToFirstSupportedDev = false;
		
		// Set all checkboxes and supporting device tabs to "unchecked"
		for (i = 0; i < devTypeBoxes.length; i++) {
			// Everything is cleared first so device types absent from the document end up
			// unchecked with their tabs disabled.
			devTypeBoxes[i].setSelected(false);
			m_parent.EnableTab(i, false);
		}
		
		// Set the supported devices
		for(i = 0; i < gen_info.getNodeCount(); i++) {
			DbNode devListing = gen_info.getNode(i);
			String devName = devListing.getName();
			if (devName.equals("SupportedDev")) 
			{
				intVal = devListing.getIntValue();
				// intVal must be 0 to 5 because it indexes devTypeBoxes.
				devTypeBoxes[intVal].setSelected(true);
				m_parent.EnableTab(intVal, true);
				// testDev follows the first SupportedDev in document order. With none, it keeps
				// its previous selection.
				if (!setTestToFirstSupportedDev)	{
					testDev.setSelectedIndex(intVal);
					setTestToFirstSupportedDev = true;
				}
			}
		}
		
		//Set Make, Model, and CDF Description entries
		makeName.setText(gen_info.getElement("Make"));
		modelName.setText(gen_info.getElement("Model"));
		cdfDescription.setText(gen_info.getElement("CDFDescription"));
		
		//Set Boolean entries
		rootDevice.setSelected(gen_info.getBoolElement("RootDev"));
		cecSignalsIndependent.setSelected(gen_info.getBoolElement("IndependentSignals"));
		cecEnablingSetting.setSelected(gen_info.getBoolElement("EnablingSetting"));
		
		//Set integer entries
		numInputs.setSelectedIndex(gen_info.getIntElement("NumInputs"));
		// These values are used directly as indexes, so they must be 0 to 8.
		numOutputs.setSelectedIndex(gen_info.getIntElement("NumOutputs"));
		cecCapableOutput.setSelectedIndex(gen_info.getIntElement("CECOutput"));
		// This converts the stored count back to an index. For example, 2 gives index 1.
		numCecLines.setSelectedIndex(gen_info.getIntElement("NumCECLines") - 1);		
		selectSrcViaMenu.setSelected(gen_info.getBoolElement("SrcSelectMenu"));		
	}
	
	public void actionPerformed(ActionEvent ae) {
		// Toggling a device checkbox enables or disables its tab immediately.
		for (int i = 0; i < devTypeBoxes.length; i++) {
			if (ae.getSource() == devTypeBoxes[i])
				m_parent.EnableTab(i, devTypeBoxes[i].isSelected());
		}
		if (ae.getSource() == loadBtn)
			m_parent.LoadCDF();
		if (ae.getSource() == saveBtn)
			m_parent.SaveCDF();
		if (ae.getSource() == useBtn) {
			// Use runs only when the device type chosen in testDev is also checked as supported.
			if (devTypeBoxes[testDev.getSelectedIndex()].isSelected())
				m_parent.UseCDF(testDev.getSelectedIndex());
			else
				JOptionPane.showMessageDialog(this, "<HTML>Your current 'Device type to test' selection<br>does not match any device type described<br>in your current CDF.</HTML>");
		}
		if (ae.getSource() == csvLoadBtn) 
			m_parent.LoadCDFFromCSV();	
	}
	
	/** Loads generic information from an Excel CSV file.
	 * @param s The Scanner for the CSV file input. */
	public void LoadFromCSV(Scanner s) {
		// The caller has already read three lines. After 11 more are skipped, the device rows are
		// file lines 15 to 20, and every value is read from the fourth cell. Make, model,
		// description and menu selection are not read and keep their current values.
		try {
			//Skip the lines before the device type rows
			for (int i = 0; i < 11; i++) 
				s.nextLine();
			//One row per device type
			boolean setTestToFirstSupportedDev = false;
			for (int i = 0; i < 6; i++) {
				String line = s.nextLine();
				String[] devlines = line.split(",");
				SetCheckbox(devlines, 3, devTypeBoxes[i]);
				m_parent.EnableTab(i, devTypeBoxes[i].isSelected());
				if ((devTypeBoxes[i].isSelected()) && !setTestToFirstSupportedDev)	{
					testDev.setSelectedIndex(i);
					setTestToFirstSupportedDev = true;
				}
			}
			// The remaining rows are fixed: line 22 root device, 23 inputs, 25 independent
			// signals, 26 outputs, 27 CEC output, 28 CEC lines, 31 enabling setting. Lines 21, 24,
			// 29 and 30 are skipped.
			s.nextLine();
			String line = s.nextLine();
			String[] cells = line.split(",");
			SetCheckbox(cells, 3, rootDevice);
			line = s.nextLine();
			cells = line.split(",");
			SetIndex(cells, 3, numInputs);
			s.nextLine();
			line = s.nextLine();
			cells = line.split(",");
			SetCheckbox(cells, 3, cecSignalsIndependent);
			line = s.nextLine();
			cells = line.split(",");
			SetIndex(cells, 3, numOutputs);
			line = s.nextLine();
			cells = line.split(",");
			SetIndex(cells, 3, cecCapableOutput);
			line = s.nextLine();
			cells = line.split(",");
			SetIndex(cells, 3, numCecLines);
			//Skip two lines
			s.nextLine();
			s.nextLine();
			line = s.nextLine();
			cells = line.split(",");
			SetCheckbox(cells, 3, cecEnablingSetting);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			s.close();
			JOptionPane.showMessageDialog(this, CECComplianceCDF.CSV_READ_FAULT, "Error!", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/** Sets a checkbox based on a 'YES'/'NO' string in the elements list.
	 * @param elements The value string.
	 * @param index The element index to look at.
	 * @param toCheck The checkbox to de/activate. */
	private void SetCheckbox(String[] elements, int index, QDCheckBox toCheck) {
		boolean checkValue = false;
		// Any value starting with 'y' or 'Y' checks the box. Anything else, including an empty or
		// missing cell, unchecks it.
		if (elements.length > index && elements[index].length() > 0 && elements[index].toUpperCase().charAt(0) == 'Y')
			checkValue = true;
		toCheck.setSelected(checkValue);
	}
	
	/** Sets a ComboBox index with the value from the specified index.
	 * @param elements The value string.
	 * @param index The element index to look at.
	 * @param toChange The ComboBox to change. */
	private void SetIndex(String[] elements, int index, JComboBox toChange) {	
		// An empty or missing cell leaves the combo unchanged. The cell holds a value, and the
		// index is that value less the list's first item, so numCecLines ("1" to "8") takes 3 as
		// index 2. Numbers outside the list, such as 9 for numInputs, also reach the catch
		// because setSelectedIndex rejects them. A cell with spaces fails to parse.
		if (elements.length > index && elements[index].length() > 0) {
			try {
				toChange.setSelectedIndex(Integer.parseInt(elements[index]) - Integer.parseInt((String) toChange.getItemAt(0)));
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Parse error: " + elements[index] + " is not a number.", "Error!", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/** Returns the number of active devices. */
	public int GetNumOfDevs() {
		// This counts the checked device type boxes, from 0 to 6.
		int numOfDevs = 0;
		for (int i = 0; i < devTypeBoxes.length; i++) {
			if (devTypeBoxes[i].isSelected()) numOfDevs++;
		}		
		return numOfDevs;
	}
	
	/** Gets the first selected device type.
	 * @return The first checked device type, or -1 if none are selected. */
	public int GetFirstEnabledDev() {
		// Callers use this only when exactly one box is checked, so -1 is not used as an index
		// there.
		for (int i = 0; i < devTypeBoxes.length; i++)
			if (devTypeBoxes[i].isSelected()) return i;
		return -1;
	}
	
	/**
	 * This returns the internal array itself, so changes to it change this panel.
	 */
	public QDCheckBox[] GetDevBoxes() { return devTypeBoxes; }
}
