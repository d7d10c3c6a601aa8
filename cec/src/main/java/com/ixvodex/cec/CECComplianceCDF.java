package com.ixvodex.cec;

import com.ixvodex.std.xml.DbNode;
import com.ixvodex.std.xml.DbUtil;
import com.ixvodex.widgets.QDPanel;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.io.File;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/** The main CDF form that contains the tabs for each device type and the buttons for saving and loading CDFs. */
public class CECComplianceCDF extends QDPanel {
	private static final long serialVersionUID = 1L;
	private JTabbedPane m_cdfTabs;
	private JScrollPane[] m_scrollPanes;
	private CECComplianceCDFGeneral generalTab;
	private CECComplianceCDFFeaturesMessages[] featuresMessagesTabs;
	private CECComplianceMain m_parent;

	/**
	 * The array order is the device type index used everywhere: tab titles, EnableTab, DeviceIndex
	 * and SupportedDev in saved CDFs, and the CSV name lookup. deviceTypeNamesAlt and uutTypes
	 * must keep the same order.
	 */
	private static final String[] deviceTypeNames = new String[]{"TV", "Recording Device", "Tuner", "Audio System", "CEC Switch", "Playback Device"};
	public static final String[] deviceTypeNamesAlt = new String[]{"TV/Display", "Recording Device", "Tuner, e.g. STB", "Audio System", "CEC Switch", "Playback Device, e.g. DVD"};
	public static final String[] uutTypes = new String[]{"Display", "Recorder", "SetTopBox", "AudioSys", "Repeater", "Player"};
	/** Shown by the General and Features/Messages CSV loaders when a sheet breaks off before its last row. */
	static final String CSV_READ_FAULT = "<HTML>The CSV file could not be read to its end.<br>Only the rows before the fault were loaded.</HTML>";

	public CECComplianceCDF(CECComplianceMain frame) {
		this.m_parent = frame;

		m_cdfTabs = new JTabbedPane();
		m_cdfTabs.setToolTipText("Devices will become enabled based on their support in the 'General' tab.");

		//generate a new CDF tab for each supported device
		//General, TV, Rec.Device, Tuner, Audio System, CEC Switch, Playback Device
		m_scrollPanes = new JScrollPane[7];
		// Slot 0 of m_scrollPanes holds the General tab and slots 1 to 6 hold device types 0 to 5,
		// so a device tab's index is always its device index + 1.
		generalTab = new CECComplianceCDFGeneral(this);
		featuresMessagesTabs = new CECComplianceCDFFeaturesMessages[6];

		m_scrollPanes[0] = new JScrollPane(generalTab.rightHandPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_cdfTabs.addTab("General", m_scrollPanes[0]);
		for (int i = 0; i < 6; i++) {
			featuresMessagesTabs[i] = new CECComplianceCDFFeaturesMessages();
			m_scrollPanes[i + 1] = new JScrollPane(featuresMessagesTabs[i], JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			m_cdfTabs.addTab(deviceTypeNames[i] + " Features/Msgs", m_scrollPanes[i + 1]);
		}
		// Minimum, maximum and preferred sizes all use the same 700x500, so every tab stays that
		// size.
		Dimension tempDimension = new Dimension(700, 500);
		for (int i = 0; i < 7; i++) {
			m_scrollPanes[i].setMaximumSize(tempDimension);
			m_scrollPanes[i].setMinimumSize(tempDimension);
			m_scrollPanes[i].setPreferredSize(tempDimension);
		}
		for (int i = 0; i < m_cdfTabs.getTabCount(); i++) m_cdfTabs.setToolTipTextAt(i, "Devices will become enabled based on their support in the 'General' tab.");
		// The side panel with the CDF buttons is added beside the tabs rather than inside them, so
		// it stays visible whichever tab is selected.
		this.add(generalTab.sidePanel);
		this.add(m_cdfTabs);
		//disable the device tabs until they are selected in the 'General' tab
		for (int i = 0; i < 6; i++) EnableTab(i, false);
	}

	/** Enables or disables a tab for the specified device type.
	 * @param index The device type index.
	 * @param enabled Whether or not the tabs should be enabled. */
	public void EnableTab(int index, boolean enabled) {
		for (int i = 0; i < 7; i++) {
			// Tabs are found by title, so a renamed title here or in the constructor stops
			// EnableTab from matching. index must be 0 to 5 because it indexes deviceTypeNames.
			if (m_cdfTabs.getTitleAt(i).equalsIgnoreCase(deviceTypeNames[index] + " Features/Msgs"))
				m_cdfTabs.setEnabledAt(i, enabled);
		}
	}

	/** Fixes a CDF filename to not contain characters like spaces, question marks, etc.
	 * @param input The user-entered filename.
	 * @return The filename without problem characters. */
	public static String fixName(String input) {
		// Only these eight characters are replaced, and '?' becomes 'Q' rather than '_'. For
		// example, "my file?.v2" becomes "my_fileQ_v2".
		return input.replace(' ', '_').replace('?', 'Q').replace('.', '_').replace('[','_').replace(']','_').replace('\\','_').replace('/','_').replace(',','_');
	}

	/** Loads a CDF file through the main panel. */
	public void LoadCDF() {
		m_parent.LoadCDF();		
	}

	/** Opens a dialog and loads a CDF from a CSV file. */
	public void LoadCDFFromCSV() {		
		JFrame owner = new JFrame();
		FileDialog fd = new FileDialog(owner, "Load File", FileDialog.LOAD);
		fd.setVisible(true);
		// Disposing the owner also disposes the dialog, so each load releases both.
		owner.dispose();
		String filename = fd.getDirectory() + File.separatorChar + fd.getFile();
		try {
			File cdfFile = new File(filename);
			if (cdfFile.exists())	{
				Scanner s = new Scanner(cdfFile);
				try {
					// The first two CSV lines are skipped. The first cell of the third line
					// decides between a Features/Messages sheet and a General sheet. Either loader
					// continues from the fourth line.
					s.nextLine();
					s.nextLine();
					String[] thirdLine = s.nextLine().split(",");
					if (thirdLine[0].equalsIgnoreCase("CEC Features / Messages Supported")) {
						//directly to Features/Messages tabs - which one(s) to update?
						String tabName = "";
						// The twelfth cell names the device type. Without it, the sheet goes to
						// the only enabled device, and only when exactly one is enabled. Otherwise
						// tabName stays empty and nothing is loaded.
						if (thirdLine.length > 11)
							tabName = thirdLine[11];
						else if (generalTab.GetNumOfDevs() == 1)
							tabName = deviceTypeNamesAlt[generalTab.GetFirstEnabledDev()];
						if (tabName.length() > 0) {
							int tabIndex = -1;
							for (int i = 0; i < deviceTypeNamesAlt.length; i++) {
								if (tabName.equalsIgnoreCase(deviceTypeNamesAlt[i]))
									tabIndex = i;
							}
							// A name that matches no deviceTypeNamesAlt entry, compared
							// case-insensitively, loads nothing.
							if (tabIndex != -1)
								featuresMessagesTabs[tabIndex].LoadFromCSV(s);
						}
					}
					else {
						generalTab.LoadFromCSV(s);//read on after the third line
					}
				}
				finally {
					// The scanner is closed even when a short file makes nextLine throw. That
					// exception is then printed and shown by the outer catch.
					s.close();
				}
			}
			else
				System.out.println("File " + filename + " not found.");
		}
		catch (Exception x) {
			x.printStackTrace();
			JOptionPane.showMessageDialog(this, "The CSV file could not be read.", "Error!", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Opens an input dialog and saves a CDF file. */
	public void SaveCDF() {
		//User CDF file name
		String filename;
		// The loop repeats until fixName leaves the name unchanged or the fixed name is accepted.
		// Cancelling returns without saving, and declining the fixed name asks again.
		while (true) {
			filename = JOptionPane.showInputDialog(this, "Please provide a filename (without extension).");
			if (filename == null)
				return;
			String fixedName = fixName(filename);
			//Note: ? = Qs in this case
			if (filename.equalsIgnoreCase(fixedName))
				break;
			else if (JOptionPane.showConfirmDialog(this, "<HTML>The filename provided is not valid.<br>Is <b>" + fixedName + "</b> acceptable?</HTML>", "Is this okay?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// The fixed name is saved here, and the return keeps the raw name from also being
				// saved below.
				SaveCDFToFile(fixedName);
				return;
			}
		}
		SaveCDFToFile(filename);	
	}
	
	/** Uses the current CDF for the given device type.
	 * @param selectedIndex The device type index to test. */	
	public void UseCDF(int selectedIndex) {
		m_parent.UseCDF(selectedIndex);
	}
	
	/**
	 * Builds the CDF document and sends it to the 882 with the given filename.
	 * @param cdfFileName The filename without the extension.
	 */
	public void SaveCDFToFile(String cdfFileName) {
		//Create CDF element, which is an XML Document
		DbNode cdf = DbUtil.newDocument("DATAOBJ");
		// Layout: DATAOBJ/HEADER(TYPE=CDF, VERSION=1.0) and DATA/CEC/General, plus one Device per
		// enabled tab. GetCDFEntries accepts only this TYPE.
		DbNode headerNode = cdf.createChild("HEADER");
		headerNode.addAttr("TYPE",    "CDF");
		headerNode.addAttr("VERSION", "1.0");
		
		/*<CEC>*/
		DbNode cec = cdf.createChild("DATA").createChild("CEC");	
		/*<General>*/
		DbNode gen_info = cec.createChild("General");
		generalTab.SendCDFEntries(gen_info);
		
		for (int i = 0; i < 6; i++) {
			// Disabled device tabs are not written at all, so loading the file enables only the
			// tabs it lists. DeviceIndex is 0-based.
			if (m_cdfTabs.isEnabledAt(i + 1)) 	{
				DbNode dev = cec.createChild("Device");
				dev.addElement("DeviceIndex", i);
				featuresMessagesTabs[i].SendCDFEntries(dev);
			}		
		}
		
		// Save to local file using the saveDocument function
		File tmpFile = new File("tmp.xml");		
		// The same tmp.xml in the working directory is overwritten on every save before it is
		// copied under the chosen name.
		DbUtil.saveDocument(cdf, tmpFile);
		m_parent.CopyFileToFTP(cdfFileName + ".xml", tmpFile);
	}	
	
	/** Loads the given CDF file and re-generates the CDF entries from its contents.
	 * @param path The path without the extension. */
	public void GetCDFEntries(String path) {
		// path must not include the extension, because ".xml" is appended here.
		GetCDFEntries(DbUtil.loadDocument(path + ".xml", "DATAOBJ"));
	}
	
	public void GetCDFEntries(File cdfFile) {
		GetCDFEntries(DbUtil.loadDocument(cdfFile, "DATAOBJ"));
	}
	
	/**
	 * Reads in the supplied CDF document and generates the CDF entries from it.
	 * 
	 * @param cdf The root node of the CDF document.
	 */
	public void GetCDFEntries(DbNode cdf) {
		
		// Documents whose HEADER TYPE is not "CDF" (in any case) are ignored without any message.
		if( cdf.getNode("HEADER").getAttr("TYPE").equalsIgnoreCase("CDF"))	{
			DbNode cec      = cdf.getNode("DATA").getNode("CEC");
			// General is read first because it disables every device tab. The Device loop below
			// then re-enables a tab for each Device entry, even one not listed as SupportedDev.
			DbNode gen_info = cec.getNode("General");
			
			//Get General
			generalTab.GetCDFEntries(gen_info);
			
			//Get devices
			for (int i = 0; i < cec.getNodeCount(); i++)	{
				// General is also a child of CEC and is skipped by the name test. DeviceIndex must
				// be 0 to 5 because it indexes featuresMessagesTabs.
				DbNode dev = cec.getNode(i);
				if (dev.getName().equals("Device"))	{
					//Get Device Entries
					int deviceIndex = dev.getIntElement("DeviceIndex");					
					
					//Fill in device entries for selected tab
					featuresMessagesTabs[deviceIndex].GetCDFEntries(dev);
					
					//If we have entries for this tab we know we've enabled it
					EnableTab(deviceIndex, true);
				}
			}
		}		
	}
	
	/** Creates a string like '&lt;mytag&gt;myvalue&lt;/mytag&gt;'.
	 * @param tagName The name of the tag.
	 * @param inputValue The string value.
	 * @return The string implementation tag. */
	public static String GetStringTag(String tagName, String inputValue) {
		// The value is inserted as given, and a newline follows the closing tag. For example,
		// ("Make", "abc") gives "<Make>abc</Make>\n".
		return "<" + tagName + ">" + inputValue + "</" + tagName + ">\n";
	}

	/** Creates a string like '&lt;mytag&gt;0&lt;/mytag&gt;' or '&lt;mytag&gt;1&lt;/mytag&gt;'.
	 * @param tagName The name of the tag.
	 * @param inputValue The boolean value.
	 * @return The bool implementation tag. */
	public static String GetBoolTag(String tagName, boolean inputValue) {
		// true is written as "1" and false as "0".
		return GetStringTag(tagName, (inputValue ? "1" : "0"));
	}

	/** Creates a string like '&lt;mytag&gt;12&lt;/mytag&gt;'.
	 * @param tagName The name of the tag.
	 * @param inputValue The int value.
	 * @return The int implementation tag. */
	public static String GetIntTag(String tagName, int inputValue) {
		return GetStringTag(tagName, Integer.toString(inputValue));
	}
}
