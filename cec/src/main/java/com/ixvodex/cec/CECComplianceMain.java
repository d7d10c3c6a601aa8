/*
 * Builds the Swing panel that runs a CEC compliance test session on a remote instrument. It has a
 * CDF tab, a check-box tree of tests and a result summary, with buttons to run, select, abort and
 * report. m_testNames is the shared index for the check boxes, the result labels and the stored
 * HTML reports. Test names cross the instrument link with spaces turned into underscores. A run
 * happens on a worker thread: it queues the selected tests with CECX:CECT commands, then polls the
 * instrument and answers each prompt through dialogs until the run ends. CDF files are listed,
 * fetched and uploaded over FTP on the instrument's host, and UseCDF makes the instrument load one
 * and then ticks the tests it returns.
 */
package com.ixvodex.cec;

import com.ixvodex.ftp.CoFile;
import com.ixvodex.ftp.Ftp;
import com.ixvodex.ftp.FtpConnect;
import com.ixvodex.ftp.FtpFile;
import com.ixvodex.std.InstrumentResponse;
import com.ixvodex.std.RemoteInstrument;
import com.ixvodex.std.SocketConnection;
import com.ixvodex.std.StdConnectionManager;
import com.ixvodex.widgets.QDButton;
import com.ixvodex.widgets.QDLabel;
import com.ixvodex.widgets.QDPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Acts as the listener for its own five buttons and for tab changes on the main tabs.
 */
public class CECComplianceMain extends QDPanel implements ActionListener,
		ChangeListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Contains <br> tags, so where it is rendered as HTML it breaks into three lines.
	 */
	public static final String cecTestVersionID = "1.0 for 1.3c CTS<br>(Based on Test Management<br>Environment Version 1.345)";

	/**
	 * These three arrays are static but are created anew by each constructor call, so the last
	 * panel built owns them. Index x in each refers to m_testNames[x].
	 */
	public static CheckBoxNode m_checkBoxes[];
	private static QDLabel m_resultLabels[];
	/**
	 * Holds each test's last HTML report from the instrument. An empty string means no report, and
	 * such entries are skipped when the report is built.
	 */
	private static String m_testResults[];

	private JTabbedPane m_mainTabs;
	private CECComplianceCDF cdfPanel;
	private QDPanel testPanel;

	private QDButton runTests;
	private QDButton selectAllTests;
	private QDButton deselectAllTests;
	private QDButton abortTests;
	private QDButton viewReport;
	private QDLabel currentTestName;

	private JScrollPane scroller;

	private RemoteInstrument instrument;
	private Ftp ftpClient;
	private FtpConnect ftpCon;
	private String m_fileName = "";
	private JTree cecTestTree;
	private String m_reportString;
	/**
	 * Written by the abort button on the event thread and read by the run thread after its loop,
	 * hence volatile. RunTests resets it to false at the start of every run.
	 */
	private volatile boolean m_abortFlag;

	/**
	 * Indexed by the number the instrument returns for CECX:CECT:CNFG?. Entry 0 is empty, so no
	 * diagram is shown for it, and entries 3 and 4 name the same image. Files are loaded from the
	 * resources folder beside this class.
	 */
	private static final String[] m_configDrawingNames = { "",
			"CECT7p1Sink.gif", "CECT7p1Source.GIF", "CECTPA4R.gif",
			"CECTPA4R.gif", "CECTPA4x.GIF" };

	/**
	 * The order here fixes the index used by the three parallel arrays and the row order in the
	 * Result Summary tab. Names go to the instrument with each space replaced by '_', so '7-1
	 * [Sink]' becomes '7-1_[Sink]'. Names read back have '_' turned into spaces and are matched
	 * ignoring case, so a name that held '_' itself would not match after that round trip.
	 */
	public static final String[] m_testNames = { 
		"7-1 [Sink]",
		"7-1 [Source]",
		"7-1 [Switch-Sink]",
		"7-1 [Switch-Source]",
		"7-2 [Sink]",
		"7-2 [Source]",
		"7-2 [Switch-Sink]",
		"7-2 [Switch-Source]",
		"8.1",
		"8.1 [Switch]",
		"8.2-1",
		"8.2-2",
		"8.2-3",
		"8.2-4",
		"8.2-5",
		"8.2-6",
		"8.2-1 [Switch]",
		"8.2-2 [Switch]",
		"8.2-3 [Switch]",
		"8.2-4 [Switch]",
		"8.2-5 [Switch]",
		"8.2-6 [Switch]",
		"9.1-1",
		"9.1-2",
		"9.1-3",
		"9.2-1",
		"9.2-2",
		"9.2-2 [Switch]",
		"9.3-1",
		"9.3-2",
		"9.3-3",
		"9.3-4",
		"9.3-3 [Switch]",
		"9.3-4 [Switch]",
		"9.4-1 [Routing Change]",
		"9.4-1 [Routing Information]",
		"9.4-1 [Set Stream Path]",
		"9.4-1 [Give Deck Status]",
		"9.4-1 [Play]",
		"9.4-1 [Give Tuner Device Status]",
		"9.4-1 [Select Digital Service]",
		"9.4-1 [Vendor Command]",
		"9.4-1 [Vendor Remote Button Down]",
		"9.4-1 [User Control Pressed]",
		"9.4-1 [Set OSD Name]",
		"9.4-1 [Set OSD String]",
		"9.4-1 [Report Power Status]",
		"9.4-1 [Active Source]",
		"9.4-1 [Record Status]",
		"9.4-1 [Set Menu Language]",
		"9.4-1 [Deck Control]",
		"9.4-1 [Deck Status]",
		"9.4-1 [Tuner Device Status]",
		"9.4-1 [Device Vendor ID]",
		"9.4-1 [Menu Request]",
		"9.4-1 [Menu Status]",
		"9.4-1 [Feature Abort]",
		"9.4-1 [Report Physical Address]",
		"9.4-1 [Record On-Own Source]",
		"9.4-1 [Record On-Digital Service]",
		"9.4-1 [Record On-Analogue Service]",
		"9.4-1 [Record On-External Plug]",
		"9.4-1 [Record On-External PA]",
		"9.4-1 [Inactive Source]",
		"9.4-1 [Clear Analogue Timer]",
		"9.4-1 [Set Analogue Timer]",
		"9.4-1 [Clear Digital Timer]",
		"9.4-1 [Set Digital Timer]",
		"9.4-1 [Clear External Timer]",
		"9.4-1 [Set External Timer]",
		"9.4-1 [Set Timer Program Title]",
		"9.4-1 [Timer Cleared Status]",
		"9.4-1 [Timer Status]",
		"9.4-1 [CEC Version]",
		"9.4-1 [Select Analogue Service]",
		"9.4-1 [Vendor Command With ID]",
		"9.4-1 [Report Audio Status]",
		"9.4-1 [Set System Audio Mode]",
		"9.4-1 [System Audio Mode Request]",
		"9.4-1 [System Audio Mode Status]",
		"9.4-1 [Set Audio Rate]",
		"9.5-1",
		"9.5-1 [Switch]",
		"9.6-1",
		"9.6-2",
		"9.6-1 [Switch]",
		"9.6-2 [Switch]",
		"9.7-1",
		"9.7-1 [Switch]",
		"9.7-2",
		"10.1.1.1-1",
		"10.1.1.2-1",
		"10.1.2-1",
		"10.1.2-2",
		"10.2.1.1-1",
		"10.2.1.2-1",
		"10.2.2-1",
		"10.2.2-2",
		"10.2.2-3",
		"10.2.3-1",
		"10.2.3-2",
		"10.2.3-3",
		"10.2.4-1",
		"10.2.4-2",
		"10.2.4-3",
		"10.2.4-4",
		"10.2.5-1",
		"11.1.1-1",
		"11.1.1-2",
		"11.1.1-3",
		"11.1.1-4",
		"11.1.1-5",
		"11.1.1-6",
		"11.1.1-7",
		"11.2.1-1",
		"11.2.1-2",
		"11.1.2-1",
		"11.1.2-2",
		"11.1.2-3",
		"11.1.2-4",
		"11.1.2-5",
		"11.2.2-1",
		"11.2.2-2",
		"11.2.2-3",
		"11.2.2-4",
		"11.1.3-1",
		"11.1.3-2",
		"11.1.3-3",
		"11.2.3-1",
		"11.2.3-2",
		"11.2.3-3",
		"11.1.4-1",
		"11.1.4-2",
		"11.1.4-3",
		"11.1.4-4",
		"11.1.4-5",
		"11.1.4-6",
		"11.1.4-7",
		"11.1.4-8",
		"11.1.4-9",
		"11.1.4-10",
		"11.1.4-11",
		"11.1.4-12",
		"11.1.4-13",
		"11.2.4-1",
		"11.2.4-2",
		"11.2.4-3",
		"11.2.4-4",
		"11.2.4-5",
		"11.2.4-6",
		"11.2.4-7",
		"11.2.4-8",
		"11.2.4-9 [Own Source]",
		"11.2.4-9 [Digital Service]",
		"11.2.4-9 [Analogue Service]",
		"11.2.4-9 [External Plug]",
		"11.2.4-9 [External PA]",
		"11.2.4-10",
		"11.1.5-1",
		"11.1.5-2",
		"11.1.5-3",
		"11.1.5-4",
		"11.1.5-5",
		"11.1.5-6",
		"11.1.5-7",
		"11.1.5-8",
		"11.1.5-9",
		"11.1.5-10",
		"11.1.5-11",
		"11.1.5-12",
		"11.1.5-13",
		"11.1.5-14",
		"11.1.5-15",
		"11.1.5-16",
		"11.2.5-1",
		"11.2.5-2",
		"11.2.5-3",
		"11.2.5-4",
		"11.2.5-5",
		"11.2.5-6",
		"11.2.5-7",
		"11.2.5-8",
		"11.2.5-9",
		"11.2.5-10",
		"11.2.5-11",
		"11.2.5-12",
		"11.2.5-13",
		"11.2.5-14",
		"11.2.5-15",
		"11.2.5-16",
		"11.2.5-17",
		"11.2.5-18",
		"11.2.5-19 [External Plug]",
		"11.2.5-19 [External PA]",
		"11.2.5-20",
		"11.2.5-21",
		"11.2.5-22 [External Plug]",
		"11.2.5-22 [External PA]",
		"11.1.6-1",
		"11.1.6-2",
		"11.1.6-3",
		"11.1.6-4",
		"11.1.6-5",
		"11.1.6-6",
		"11.2.6-1",
		"11.2.6-2",
		"11.2.6-3",
		"11.2.6-4",
		"11.2.6-5",
		"11.2.6-6",
		"11.1.7-1",
		"11.1.7-2",
		"11.1.7-3",
		"11.2.7-1",
		"11.2.7-2",
		"11.2.7-3",
		"11.2.7-4",
		"11.2.7-5",
		"11.2.7-6",
		"11.2.7-7",
		"11.2.7-8",
		"11.2.7-9",
		"11.2.7-10 [Fast Forward Min Speed]",
		"11.2.7-10 [Fast Forward Medium Speed]",
		"11.2.7-10 [Fast Forward Max Speed]",
		"11.2.7-10 [Fast Reverse Min Speed]",
		"11.2.7-10 [Fast Reverse Medium Speed]",
		"11.2.7-10 [Fast Reverse Max Speed]",
		"11.2.7-10 [Slow Forward Min Speed]",
		"11.2.7-10 [Slow Forward Medium Speed]",
		"11.2.7-10 [Slow Forward Max Speed]",
		"11.2.7-10 [Slow Reverse Min Speed]",
		"11.2.7-10 [Slow Reverse Medium Speed]",
		"11.2.7-10 [Slow Reverse Max Speed]",
		"11.2.7-11 [Fast Forward Min Speed]",
		"11.2.7-11 [Fast Forward Medium Speed]",
		"11.2.7-11 [Fast Forward Max Speed]",
		"11.2.7-11 [Fast Reverse Min Speed]",
		"11.2.7-11 [Fast Reverse Medium Speed]",
		"11.2.7-11 [Fast Reverse Max Speed]",
		"11.2.7-11 [Slow Forward Min Speed]",
		"11.2.7-11 [Slow Forward Medium Speed]",
		"11.2.7-11 [Slow Forward Max Speed]",
		"11.2.7-11 [Slow Reverse Min Speed]",
		"11.2.7-11 [Slow Reverse Medium Speed]",
		"11.2.7-11 [Slow Reverse Max Speed]",
		"11.2.7-12",
		"11.2.7-13",
		"11.2.7-14 [Part 1]",
		"11.2.7-14 [Part 2]",
		"11.2.7-14 [Part 3]",
		"11.2.7-14 [Part 4]",
		"11.2.7-14 [Part 5]",
		"11.2.7-14 [Part 6]",
		"11.2.7-14 [Part 7]",
		"11.2.7-14 [Part 8]",
		"11.2.7-14 [Part 9]",
		"11.2.7-14 [Part 10]",
		"11.2.7-14 [Part 11]",
		"11.2.7-14 [Part 12]",
		"11.2.7-14 [Part 13]",
		"11.2.7-14 [Part 14]",
		"11.2.7-15",
		"11.2.7-16",
		"11.2.7-17",
		"11.1.8-1",
		"11.1.8-2",
		"11.1.8-3",
		"11.2.8-1",
		"11.2.8-2",
		"11.2.8-3",
		"11.2.8-4",
		"11.2.8-5",
		"11.2.8-6",
		"11.2.8-7",
		"11.2.8-8",
		"11.2.8-9",
		"11.2.8-10",
		"11.2.8-11",
		"11.2.8-12",
		"11.2.8-13",
		"11.1.9-1",
		"11.1.9-2",
		"11.2.9-1",
		"11.2.9-2",
		"11.2.9-3",
		"11.1.10-1",
		"11.1.10-2",
		"11.1.10-3",
		"11.2.10-1",
		"11.1.11-1",
		"11.1.11-2",
		"11.2.11-1",
		"11.2.11-2",
		"11.1.12-1",
		"11.1.12-2",
		"11.1.12-3",
		"11.1.12-4",
		"11.1.12-5",
		"11.1.12-6",
		"11.1.12-7",
		"11.2.12-1",
		"11.2.12-2",
		"11.2.12-3",
		"11.2.12-4",
		"11.2.12-5",
		"11.2.12-6",
		"11.2.12-7",
		"11.1.13-1",
		"11.1.13-2",
		"11.1.13-3",
		"11.1.13-4",
		"11.1.13-5 [Recording Device]",
		"11.1.13-5 [Tuner]",
		"11.1.13-5 [Player]",
		"11.2.13-1",
		"11.1.14-1",
		"11.1.14-2",
		"11.2.14-1",
		"11.2.14-2",
		"11.1.15-1",
		"11.1.15-2",
		"11.1.15-3",
		"11.1.15-4",
		"11.1.15-5",
		"11.2.15-1",
		"11.2.15-2",
		"11.2.15-3",
		"11.2.15-4",
		"11.2.15-5",
		"11.2.15-6",
		"11.2.15-7",
		"11.2.15-8",
		"11.2.15-9",
		"11.2.15-10",
		"11.2.15-11",
		"11.2.15-12",
		"11.1.16-1",
		"11.2.16-1",
		"11.3.1-1",
		"11.3.1-2",
		"11.3.1-3",
		"11.3.1-4",
		"11.3.1-5",
		"11.3.1-6",
		"11.3.2-1",
		"12-1 [Active Source]",
		"12-1 [Request Active Source]",
		"12-1 [Routing Change]",
		"12-1 [Routing Information]",
		"12-1 [Set Stream Path]",
		"12-1 [Set Menu Language]",
		"12-1 [Device Vendor ID]",
		"12-1 [Report Physical Address]",
		"12-2 [Image View On]",
		"12-2 [Text View On]",
		"12-2 [Record Off]",
		"12-2 [Record Status]",
		"12-2 [Record TV Screen]",
		"12-2 [Give Physical Address]",
		"12-2 [Deck Control]",
		"12-2 [Deck Status]",
		"12-2 [Give Deck Status]",
		"12-2 [Play]",
		"12-2 [Select Digital Service]",
		"12-2 [Select Analogue Service]",
		"12-2 [Tuner Device Status]",
		"12-2 [Tuner Step Increment]",
		"12-2 [Tuner Step Decrement]",
		"12-2 [Give Device Vendor ID]",
		"12-2 [Set OSD String]",
		"12-2 [Give OSD Name]",
		"12-2 [Set OSD Name]",
		"12-2 [Menu Request]",
		"12-2 [Menu Status]",
		"12-2 [User Control Pressed]",
		"12-2 [User Control Released]",
		"12-2 [Give Device Power Status]",
		"12-2 [Report Device Power Status]",
		"12-2 [Feature Abort]",
		"12-2 [Get Menu Language]",
		"12-2 [Give Tuner Device Status]",
		"12-2 [Abort]",
		"12-2 [Vendor Command]",
		"12-2 [Inactive Source]",
		"12-2 [Timer Cleared Status]",
		"12-2 [Timer Status]",
		"12-2 [CEC Version]",
		"12-2 [Get CEC Version]",
		"12-2 [Give Audio Status]",
		"12-2 [Give System Audio Mode Status]",
		"12-2 [Report Audio Status]",
		"12-2 [System Audio Mode Request]",
		"12-2 [System Audio Mode Status]",
		"12-2 [Set Audio Rate]",
		"12-2 [Set Digital Timer]",
		"12-2 [Set Analogue Timer]",
		"12-2 [Set External Timer (Plug)]",
		"12-2 [Set External Timer (PA)]",
		"12-2 [Clear Digital Timer]",
		"12-2 [Clear Analogue Timer]",
		"12-2 [Clear External Timer (Plug)]",
		"12-2 [Clear External Timer (PA)]",
		"12-2 [Record On-Own Source]",
		"12-2 [Record On-Digital Service]",
		"12-2 [Record On-Analogue]",
		"12-2 [Record On-External Plug]",
		"12-2 [Record On-External PA]",
		"12-2 [Set Timer Program Title]",
		"12-3 [Active Source]",
		"12-3 [Request Active Source]",
		"12-3 [Routing Change]",
		"12-3 [Routing Information]",
		"12-3 [Set Stream Path]",
		"12-3 [Set Menu Language]",
		"12-3 [Device Vendor ID]",
		"12-3 [Report Physical Address]",
		"12-3 [Set System Audio Mode]" };

	/**
	 * The FTP settings and client are created here but not connected; each FTP operation connects
	 * through ConnectToFTP.
	 */
	public CECComplianceMain() {
		ftpCon = new FtpConnect();
		ftpClient = new Ftp();
		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);
		// Allocated before the loop below fills them, so each array has exactly one slot per test
		// name.
		m_checkBoxes = new CheckBoxNode[m_testNames.length];
		m_resultLabels = new QDLabel[m_testNames.length];
		m_testResults = new String[m_testNames.length];
		testPanel = new QDPanel(layout);
		cdfPanel = new CECComplianceCDF(this);
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.WEST;
		con.gridy = 0;
		con.gridx = 1;

		runTests = new QDButton("Run Selected Tests");
		runTests.addActionListener(this);

		selectAllTests = new QDButton("Select All Tests");
		selectAllTests.addActionListener(this);

		deselectAllTests = new QDButton("Deselect All Tests");
		deselectAllTests.addActionListener(this);

		abortTests = new QDButton("Abort Testing");
		abortTests.addActionListener(this);

		viewReport = new QDButton("View Report");
		viewReport.addActionListener(this);

		// Every test starts unchecked, labelled NOT TESTED in cyan, with no stored report.
		for (int x = 0; x < m_testNames.length; x++) {
			m_checkBoxes[x] = new CheckBoxNode(m_testNames[x], false);
			m_resultLabels[x] = new QDLabel("NOT TESTED");
			m_resultLabels[x].setForeground(Color.CYAN);
			m_testResults[x] = "";
		}

		// The same CheckBoxNode objects held in m_checkBoxes are handed to the tree builder, and
		// walk later reads selection from the tree's nodes.
		cecTestTree = CheckBoxNodeTreeSample.getTree(m_testNames, m_checkBoxes);

		// getRowCount grows as rows expand, so the loop also reaches rows revealed by earlier
		// expansions.
		for (int x = 0; x < cecTestTree.getRowCount(); x++) {
			cecTestTree.expandRow(x);
		}
		// This first scroll pane wraps the tree and goes on the Tests tab. The variable is reused
		// later for the Result Summary pane.
		scroller = new JScrollPane(cecTestTree,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Setting minimum, maximum and preferred to 700 by 500 fixes the pane size under
		// GridBagLayout.
		Dimension size = new Dimension(700, 500);
		scroller.setMaximumSize(size);
		scroller.setMinimumSize(size);
		scroller.setPreferredSize(size);

		QDPanel testsTab = new QDPanel(layout);
		QDPanel buttonRow = new QDPanel(layout);
		QDPanel statusRow = new QDPanel(layout);

		// One constraints object is reused for every add. GridBagLayout keeps its own copy on each
		// add, so later changes do not move earlier components.
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		// The status row and button row are filled in step. At gridx 0 and 1 each row gets a
		// component: the label and runTests at 0, then selectAllTests and the current test name at
		// 1.
		statusRow.add(new QDLabel("Current test: "), con);

		buttonRow.add(runTests, con);
		con.gridx = 1;
		buttonRow.add(selectAllTests, con);
		currentTestName = new QDLabel("None");
		statusRow.add(currentTestName, con);
		con.gridx = 2;
		buttonRow.add(deselectAllTests, con);
		con.gridx = 3;
		buttonRow.add(abortTests, con);
		con.gridx = 4;
		buttonRow.add(viewReport, con);

		con.gridx = 0;
		con.gridy = 0;
		testsTab.add(buttonRow, con);
		con.gridy = 1;
		testsTab.add(scroller, con);

		m_mainTabs = new JTabbedPane();
		m_mainTabs.addTab("CDF", cdfPanel);
		m_mainTabs.addTab("Tests", testsTab);
		// These insets stay set for the result rows and for the two adds to this panel at the end.
		con.insets.left = 20;
		con.insets.right = 20;
		// con.gridy is 1 on entry, so the first result row lands at gridy 2. Names go in column 0
		// and result labels in column 2.
		for (int x = 0; x < m_testNames.length; x++) {
			con.gridy++;
			con.gridx = 0;
			testPanel.add(new QDLabel(m_testNames[x]), con);
			con.gridx = 2;
			testPanel.add(m_resultLabels[x], con);
		}

		scroller = new JScrollPane(testPanel,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroller.setMaximumSize(size);
		scroller.setMinimumSize(size);
		scroller.setPreferredSize(size);
		m_mainTabs.addTab("Result Summary", scroller);
		m_mainTabs.addChangeListener(this);

		// The tabs sit on top, with the current test status row below them.
		con.gridy = 0;
		this.add(m_mainTabs, con);
		con.gridy = 1;
		this.add(statusRow, con);
	}

	public static void main(String[] args) {
		try { // Set the Java Look and Feel
			// If the look and feel cannot be set, the exception is ignored and Swing's default
			// stays in use.
			UIManager.setLookAndFeel("com.ixvodex.laf.QDILookAndFeel");
		} catch (Exception e) {
		}
		JFrame frame = new JFrame("CEC Compliance Test");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The panel is built before the instrument is set, so instrument is null until
		// SetInstrument runs; the buttons that send commands rely on this order.
		CECComplianceMain panel = new CECComplianceMain();
		// Connect to the instrument
		panel.SetInstrument(CECGUI.setInstrument(new StdConnectionManager(panel)));
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setLocationRelativeTo(null); // Center on screen
		frame.setVisible(true);
	}

	public void SetInstrument(RemoteInstrument instrument) {
		this.instrument = instrument;
	}

	/**
	 * Dispatches on which button fired. Every branch runs on the event thread except the test run
	 * itself.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == runTests) {
			// The loop selects each tab in turn and ends with the last one, Result Summary,
			// selected.
			for (int x = 0; x < m_mainTabs.getTabCount(); x++) {
				if (m_mainTabs.getTitleAt(x).startsWith("Result")) {
				}
				m_mainTabs.setSelectedIndex(x);
			}

			// RunTests polls with sleeps and opens modal dialogs, so it runs on a new thread and
			// leaves the event thread free for the abort button.
			new Thread(new Runnable() {
				public void run() {
					RunTests(instrument);
				}
			}).start();
		} else if (event.getSource() == selectAllTests) {
			// Nodes change state directly, so the tree needs an explicit repaint to show it.
			for (int x = 0; x < m_checkBoxes.length; x++) {
				m_checkBoxes[x].setSelected(true);
			}
			cecTestTree.repaint();
		} else if (event.getSource() == deselectAllTests) {
			for (int x = 0; x < m_checkBoxes.length; x++) {
				m_checkBoxes[x].setSelected(false);
			}
			cecTestTree.repaint();
		} else if (event.getSource() == abortTests) {
			// The flag is set first, so the running loop, once the queue is cleared, ends with
			// "Testing aborted." Then waits until the instrument reports that no run is active.
			m_abortFlag = true;
			instrument.sendCmd("CECX:CECT:CLR");
			while (instrument.sendCmd("CECX:CECT:CECU?").getResponse()
					.equalsIgnoreCase("1")) {
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
			}
			// Controls are re-enabled here as well as at the end of RunTests.
			SetGUISelectionsEnabled(true);
			currentTestName.setText("None");
			cecTestTree.repaint();
		} else if (event.getSource() == viewReport) {
			// Reports are joined in m_testNames order, not in run order, and tests without a
			// report add nothing.
			m_reportString = "";
			for (int x = 0; x < m_testResults.length; x++) {
				if (m_testResults[x].length() > 0) {
					m_reportString += m_testResults[x];
				}
			}
			m_reportString += "</HTML>";

			JEditorPane editor = new JEditorPane();
			editor.setContentType("text/html");
			Object message[] = new Object[1];
			// The opening <HTML> tag is added here and when the file is written; the closing tag
			// is already in m_reportString.
			editor.setText("<HTML>" + m_reportString);
			message[0] = new JScrollPane(editor);
			Dimension size = new Dimension(800, 600);
			Object[] options = { "Save to File", "Close" };

			// With custom option strings, getValue returns the pressed string, so the save branch
			// compares against 'Save to File'. Closing the dialog gives a value that is not that
			// string.
			JOptionPane optionPane = new JOptionPane(message,
					JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
					null, options);
			optionPane.setMaximumSize(size);
			optionPane.setPreferredSize(size);
			JDialog dialog = optionPane.createDialog(this,
					"CEC CTS 1.3c Compliance Test Report");
			dialog.setVisible(true);
			if ("Save to File".equals(optionPane.getValue())) {
				FileDialog fileDialog = new FileDialog(dialog, "Save Report",
						FileDialog.SAVE);
				fileDialog.setVisible(true);
				// If the save dialog is cancelled, getDirectory and getFile return null and the
				// concatenation still yields non-empty text, so the getFile null test is what
				// prevents a write.
				String fileName = fileDialog.getDirectory()
						+ fileDialog.getFile();
				System.out.println("File name is " + fileName);
				if (fileDialog.getFile() != null && fileName.length() > 0) {
					File f = new File(fileName);
					try {
						// createNewFile returns false for an existing file without failing, and
						// FileWriter then replaces its contents.
						f.createNewFile();
						System.out.println("Attempting to write file...");
						if (!f.canWrite()) {
							System.out.println("Can't be written to!");
						} else {
							FileWriter fw = new FileWriter(f);
							// The saved file holds a title element followed by the same report
							// body shown in the dialog.
							fw.write("<HTML><TITLE>CEC CTS 1.3c Compliance Test Report</TITLE>");
							fw.write(m_reportString);
							fw.flush();
							fw.close();
						}
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(this,
								"Cannot create file.");
					}
				}
			}
		}
	}

	/**
	 * Runs a whole test session on the calling thread: reset the queue, collect selections, queue
	 * them, start, then poll until the instrument reports the run is over.
	 */
	void RunTests(RemoteInstrument instrument) {
		m_abortFlag = false;
		JEditorPane pane = new JEditorPane();
		pane.setContentType("text/html");
		// Clears the instrument's queue, then waits until CECX:CECT:CECU? no longer returns '1',
		// so no earlier run overlaps the new queue.
		instrument.sendCmd("CECX:CECT:CLR");
		SetGUISelectionsEnabled(false);
		while (instrument.sendCmd("CECX:CECT:CECU?").getResponse()
				.equalsIgnoreCase("1")) {
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}
		}

		TreeModel model = cecTestTree.getModel();
		Vector<String> v = new Vector<String>();
		// Collects the selected test names in tree order, which is the order in which they are
		// queued.
		walk(model, model.getRoot(), v);
		// With nothing selected, the controls are re-enabled and no command beyond the clear is
		// sent.
		if (v.size() == 0) {
			JOptionPane.showMessageDialog(this, "No tests are selected.");
			SetGUISelectionsEnabled(true);
			return;
		}

		for (int y = 0; y < v.size(); y++) {
			// For example '8.2-1 [Switch]' is sent as 'CECX:CECT:ADD 8.2-1_[Switch]'.
			String testStr = v.get(y).replace(' ', '_');
			instrument.sendCmd("CECX:CECT:ADD " + testStr);
		}
		instrument.sendCmd("CECX:CECT:CECU");
		try {
			Thread.sleep(100);
		} catch (Exception ex) {
		}
		// Poll the instrument and react to the status it reports until the test run ends
		boolean isTesting = true;
		// isTesting is refreshed at the top of each pass, but the rest of the pass still runs, so
		// the status read after the run ends is handled once more before the loop exits. Each pass
		// takes at least 100 ms plus one round trip per query.
		while (isTesting) {
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}
			isTesting = instrument.sendCmd("CECX:CECT:CECU?").getResponse()
					.equals("1");
			String testName = instrument.sendCmd("CECX:CECT:NAME?")
					.getResponse().replace('_', ' ');
			currentTestName.setText(testName);
			// Statuses other than 2, 3, 4, 5, 8, 9 and 10 get no reply, and the loop simply polls
			// again.
			String status = instrument.sendCmd("CECX:CECT:STAT?").getResponse();
			// Status 2 reports a finished test, and RSLT? picks the label. '1' shows PASS in green
			// and asks nothing, and '0' shows NOT TESTED in magenta and asks nothing. '2' shows
			// FAIL in red and offers a retry. Any other value shows NOT JUDGED in orange and also
			// offers a retry.
			if (status.equals("2")) {
				boolean error = false;
				boolean notPassed = true;
				String result = instrument.sendCmd("CECX:CECT:RSLT?")
						.getResponse();
				Color bgColor;
				String displayStr;
				if (result.equals("0")) {
					displayStr = "NOT TESTED";
					bgColor = Color.MAGENTA;
					notPassed = false;
				} else if (result.equals("1")) {
					displayStr = "PASS";
					notPassed = false;
					bgColor = Color.GREEN;
				} else if (result.equals("2")) {
					displayStr = "FAIL";
					bgColor = Color.RED;
				} else {
					displayStr = "NOT JUDGED";
					bgColor = Color.ORANGE;
					error = true;
				}

				boolean retest = false;

				// The report is fetched for every finished test, but it is shown in a retry
				// question only for FAIL or NOT JUDGED.
				InstrumentResponse report = instrument
						.sendCmd("CECX:CECT:TRPT?");

				if (error) {
					retest = AskQuestionWithData(pane,
							"Error occurred during test.  Would you like to retry?",
							report);
				} else if (notPassed) {
					retest = AskQuestionWithData(pane,
							"Test did not pass.  Would you like to retry?",
							report);
				}

				testName = testName.replace('_', ' ');
				// Every label whose name matches is updated. A failed report request keeps the
				// previously stored report for that test.
				for (int x = 0; x < m_testNames.length; x++) {
					if (testName.equalsIgnoreCase(m_testNames[x])) {
						m_resultLabels[x].setText(displayStr);
						m_resultLabels[x].setForeground(bgColor);
						if (!report.isError()) {
							m_testResults[x] = report.getResponse();
						}
						testPanel.scrollRectToVisible(m_resultLabels[x]
								.getBounds());
					}
				}

				// The answer goes back as STAT 7 for a retry and STAT 1 otherwise.
				if (retest) {
					instrument.sendCmd("CECX:CECT:STAT 7");
				} else {
					instrument.sendCmd("CECX:CECT:STAT 1");
				}
			} else if (status.equals("3")) {
				String statusDesc = "<HTML>"
						+ instrument.sendCmd("CECX:CECT:DESC?").getResponse()
						+ "</HTML>";
				JOptionPane.showMessageDialog(this, statusDesc);
				instrument.sendCmd("CECX:CECT:STAT 1");
			} else if (status.equals("4")) {
				boolean badAnswer = true;
				String answer = "";
				// Asks again until the reply parses as a double other than NaN, because the value
				// is sent to the instrument without further checks. Cancel gives no reply and
				// asks again too.
				while (badAnswer) {
					String statusDesc = "<HTML>"
							+ instrument.sendCmd("CECX:CECT:DESC?")
									.getResponse() + "</HTML>";
					answer = JOptionPane.showInputDialog(this, statusDesc);
					try {
						if (answer == null || Double.isNaN(Double.parseDouble(answer))) {
							badAnswer = true;
						} else {
							badAnswer = false;
						}
					} catch (NumberFormatException nfe) {
						badAnswer = true;
					}
				}
				// The reply is sent as typed, so '1e3' goes out as '1e3', not 1000, and 'Infinity'
				// passes the check.
				instrument.sendCmd("CECX:CECT:VALU " + answer);
			} else if (status.equals("5")) {
				String statusDesc = "<HTML>"
						+ instrument.sendCmd("CECX:CECT:DESC?").getResponse()
						+ "</HTML>";
				int res = JOptionPane.showConfirmDialog(this, statusDesc,
						"Please answer.", JOptionPane.YES_NO_OPTION);
				if (res == JOptionPane.YES_OPTION) {
					instrument.sendCmd("CECX:CECT:VALU 1");
				} else {
					instrument.sendCmd("CECX:CECT:VALU 0");
				}
			} else if (status.equals("8")) {
				InstrumentResponse configResponse = instrument
						.sendCmd("CECX:CECT:CNFG?");
				int configIndex = m_configDrawingNames.length;
				if (!configResponse.isError()) {
					configIndex = Integer.parseInt(configResponse.getResponse());
				}
				String fileName = "";
				if (configIndex < m_configDrawingNames.length) {
					fileName = m_configDrawingNames[configIndex];
				}
				String message = "<HTML>"
						+ instrument.sendCmd("CECX:CECT:DESC?").getResponse()
						+ "</HTML>";
				// Slot 1 holds an empty string when there is no image, so the message array still
				// has two parts.
				Object[] arr = new Object[2];
				arr[0] = message;
				if (fileName.length() > 0) {
					arr[1] = new JLabel(new ImageIcon(
							CECComplianceMain.class
									.getResource("resources/" + fileName)));
				} else {
					arr[1] = "";
				}
				Object[] options = { "OK" };
				JOptionPane optionPane = new JOptionPane(arr,
						JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION,
						null, options);
				JDialog dialog = optionPane.createDialog(this,
						"Configuration Diagram");
				dialog.setVisible(true);
				instrument.sendCmd("CECX:CECT:STAT 1");
			} else if (status.equals("9") || status.equals("10")) {
				InstrumentResponse decResponse;
				if (status.equals("9")) {
					decResponse = instrument.sendCmd("CEC1:BUSM:DECX?");
				} else {
					decResponse = instrument.sendCmd("CEC3:BUSM:DECX?");
				}
				boolean answer = false;
				// If the data query fails, no question is asked and VALU 0 is sent.
				if (!decResponse.isError()) {
					// The shared pane is made read-only here and stays so for later questions in
					// this run.
					pane.setEditable(false);
					answer = AskQuestionWithData(
							pane,
							"<HTML>"
									+ instrument.sendCmd("CECX:CECT:DESC?")
											.getResponse() + "</HTML>",
							decResponse);
				}
				if (answer) {
					instrument.sendCmd("CECX:CECT:VALU 1");
				} else {
					instrument.sendCmd("CECX:CECT:VALU 0");
				}
			}
		}
		// m_abortFlag, set by the abort button, picks the closing message.
		SetGUISelectionsEnabled(true);
		if (!m_abortFlag) {
			JOptionPane.showMessageDialog(this, "Testing complete.");
		} else {
			JOptionPane.showMessageDialog(this, "Testing aborted.");
		}
		currentTestName.setText("None");
	}

	/**
	 * Abort Testing and View Report are not touched, so they stay usable while a run has the other
	 * controls disabled.
	 */
	private void SetGUISelectionsEnabled(boolean isEnabled) {
		runTests.setEnabled(isEnabled);
		selectAllTests.setEnabled(isEnabled);
		deselectAllTests.setEnabled(isEnabled);
		cecTestTree.setEnabled(isEnabled);
	}

	/**
	 * Walks depth-first and adds to v the text of each selected check-box leaf under o, in tree
	 * order. Leaves must be DefaultMutableTreeNode or the cast throws ClassCastException, and
	 * leaves holding another kind of user object are skipped.
	 */
	protected void walk(TreeModel model, Object o, Vector<String> v) {
		int cChildCount = model.getChildCount(o);
		for (int i = 0; i < cChildCount; i++) {
			Object child = model.getChild(o, i);
			if (model.isLeaf(child)) {
				Object nodeObj = ((DefaultMutableTreeNode) child)
						.getUserObject();
				if (nodeObj instanceof CheckBoxNode) {
					if (((CheckBoxNode) nodeObj).isSelected()) {
						v.add(((CheckBoxNode) nodeObj).getText());
					}
				}
			} else
				walk(model, child, v);
		}
	}

	/**
	 * Shows question with Yes and No buttons and returns true only for Yes; closing the dialog
	 * returns false. When response is an error, the data part is left out and the dialog is sized
	 * 400 by 80. Otherwise pane's text is replaced with the response as HTML and shown at 800 by
	 * 600.
	 */
	private boolean AskQuestionWithData(JEditorPane pane, String question,
			InstrumentResponse response) {
		boolean answer = false;
		Object[] arr;
		Dimension size;
		if (response.isError()) {
			arr = new Object[1];
			size = new Dimension(400, 80);
		} else {
			arr = new Object[2];
			pane.setText("<HTML>" + response.getResponse());
			arr[1] = new JScrollPane(pane);
			size = new Dimension(800, 600);
		}
		Object[] options = { "Yes", "No" };
		arr[0] = question;
		JOptionPane optionPane = new JOptionPane(arr,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null,
				options);
		optionPane.setMaximumSize(size);
		optionPane.setPreferredSize(size);
		JDialog dialog = optionPane.createDialog(this,
				"Please answer the question.");
		dialog.setVisible(true);
		Object choice = optionPane.getValue();
		if (choice != null && choice.equals("Yes")) {
			answer = true;
		}
		return answer;
	}

	/**
	 * Fills vals from a comma-separated list of hex values and hex ranges, reading each 'x' as
	 * '0', with vals[0] standing for min. With min 0x10 and max 0x2F, '10-13, 2x' sets vals[0] to
	 * vals[3] for 0x10 to 0x13 and vals[16] for 0x20. vals needs at least max - min + 1 entries.
	 */
	public static boolean ParseRange(String range, boolean[] vals, int min,
			int max) {
		// vals is cleared first, so on a false return the entries set by earlier pieces remain
		// set.
		for (int x = 0; x < vals.length; x++) {
			vals[x] = false;
		}
		String[] ranges = range.split(",");
		for (int x = 0; x < ranges.length; x++) {
			ranges[x] = ranges[x].trim();
			// Empty pieces, such as those from '1,,2' or a trailing comma, are skipped.
			if (ranges[x].length() == 0) {
				continue;
			}
			int indexOfHyphen = ranges[x].indexOf('-');
			if (indexOfHyphen != -1) {
				// A piece that is not hex makes Integer.parseInt throw NumberFormatException out
				// of the method.
				int valA = Integer.parseInt(
						ranges[x].substring(0, indexOfHyphen).replace('x', '0'),
						16);
				int valB = Integer.parseInt(
						ranges[x]
								.substring(indexOfHyphen + 1, ranges[x].length())
								.replace('x', '0'), 16);
				// Only the low end is checked against min and the high end against max. A range
				// whose first value is above its second sets nothing.
				if (valA < min || valB > max) {
					return false;
				}
				for (int y = valA; y <= valB; y++) {
					vals[y - min] = true;
				}
			} else {
				int val = Integer.parseInt(ranges[x].replace('x', '0'), 16);
				if (val < min || val > max) {
					return false;
				}
				vals[val - min] = true;
			}
		}
		return true;
	}

	/**
	 * Connects, offers the file names in the CDF folder, copies the chosen one to a local tmp.xml
	 * and hands it to the CDF panel. The connection is closed at the end on every path.
	 */
	public void LoadCDF() {
		ConnectToFTP();
		// Called while connected, the listing leaves the connection open.
		String fileStrings[] = GetFTPDirectoryListing();
		if (fileStrings.length > 0) {
			String s = (String) JOptionPane.showInputDialog(this,
					"Choose file to be opened from 882:",
					"Open file from 882", JOptionPane.QUESTION_MESSAGE, null,
					fileStrings, fileStrings[0]);
			if (s != null) {
				System.out.println(s);
				if (s.length() > 0) {
					try {
						if (ftpClient.pwd() != "/tffs0/Library/CEC/CDF/") {
							ftpClient.cd("/tffs0/Library/CEC/CDF/");
						}
						FtpFile file = new FtpFile(s, ftpClient);
						File f = file.copyToLocalFile("tmp.xml");
						cdfPanel.GetCDFEntries(f);
						// m_fileName changes only after the entries are read without an exception,
						// so a failed load keeps the previous name.
						m_fileName = s;
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(this, "The CDF " + s + " could not be loaded.");
					}
				}
			}
		} else {
			JOptionPane.showMessageDialog(this,
					"There are no CDF files on your 882.");
		}
		DisconnectFromFTP();
	}

	/**
	 * Makes the instrument use the last loaded or saved CDF for device index, then replaces the
	 * test selection with the tests the instrument lists.
	 */
	public void UseCDF(int index) {
		// The last four characters are removed below, so for 'tv.xml' the command becomes
		// 'CECX:CECT:CDFL tv'.
		if (m_fileName.length() < 4) {
			JOptionPane
					.showMessageDialog(this,
							"<HTML>You cannot use a CDF without<br>loading or saving it first.</HTML>");
		} else {
			int x = JOptionPane
					.showConfirmDialog(
							this,
							"<HTML>The file '"
									+ m_fileName
									+ "' will be used<br>as it was when it was last loaded<br>"
									+ "or saved.  If you have made changes,<br>please save before using."
									+ "<br>Would you like to continue?</HTML>",
							"Is this okay?", JOptionPane.YES_NO_OPTION);
			// Result labels go back to NOT TESTED before the new CDF is loaded.
			if (x == JOptionPane.YES_OPTION) {
				for (int y = 0; y < m_resultLabels.length; y++) {
					m_resultLabels[y].setText("NOT TESTED");
					m_resultLabels[y].setForeground(Color.CYAN);
				}
				// Each setup command's error is only printed, and the sequence goes on. index is
				// sent with DEVS and also picks the CECComplianceCDF.uutTypes entry sent with
				// UUTL.
				InstrumentResponse ir = instrument.sendCmd(
						"CECX:CECT:CDFL "
								+ m_fileName.substring(0, m_fileName.length() - 4));
				if (ir.isError()) {
					System.out.println(ir.getResponse());
				}
				ir = instrument.sendCmd("CECX:CECT:DEVS " + index);
				if (ir.isError()) {
					System.out.println(ir.getResponse());
				}
				ir = instrument.sendCmd("UUTL "
						+ CECComplianceCDF.uutTypes[index] + "; UUTU");
				if (ir.isError()) {
					System.out.println(ir.getResponse());
				}
				// Only when CDFU succeeds are the check boxes cleared and refilled.
				ir = instrument.sendCmd("CECX:CECT:CDFU");
				if (ir.isError()) {
					System.out.println(ir.getResponse());
				} else {
					String result = "";
					for (int y = 0; y < m_testNames.length; y++) {
						m_checkBoxes[y].setSelected(false);
					}
					// The instrument returns the applicable tests one at a time until "N/A", or an
					// error, which ends the list too.
					boolean foundAll = false;
					while (!foundAll) {
						ir = instrument.sendCmd("CECX:CECT:CDFU?");
						if (ir.isError()) {
							System.out.println(ir.getResponse());
							break;
						}
						result = ir.getResponse();
						foundAll = result.equalsIgnoreCase("N/A");
						if (!foundAll) {
							setCheckBoxes(result.replace('_', ' '));
						}
					}
				}
			}
		}
	}

	/**
	 * Ticks the first test whose name matches ignoring case. An unknown name changes nothing.
	 */
	private void setCheckBoxes(String testName) {
		for (int x = 0; x < m_testNames.length; x++) {
			if (testName.equalsIgnoreCase(m_testNames[x])) {
				m_checkBoxes[x].setSelected(true);
				break;
			}
		}
	}

	/**
	 * Registered on the main tabs but does nothing.
	 */
	public void stateChanged(ChangeEvent arg0) {
	}

	/**
	 * The FTP host is the host of the instrument's socket connection. Logs in with an empty user
	 * name and password. Changes to the CDF directory only when the connection succeeds.
	 */
	private boolean ConnectToFTP() {
		boolean result = false;
		SocketConnection con = instrument.getConnection();
		ftpCon.setHostName(con.getHostName());
		ftpCon.setPassWord("");
		ftpCon.setUserName("");
		result = true;
		try {
			// Any exception from connect counts as a failed connection and is not reported.
			result = ftpClient.connect(ftpCon);
		} catch (Exception e) {
			result = false;
		}
		if (result) {
			ftpClient.cd("/tffs0/Library/CEC/CDF/");
		}
		return result;
	}

	/**
	 * Lists names in the FTP client's current directory, which ConnectToFTP sets to the CDF
	 * folder. It connects and disconnects only when no connection was open on entry, so callers
	 * holding a connection keep it. It returns an empty array, not null, when the path is not a
	 * directory or the listing is null.
	 */
	public String[] GetFTPDirectoryListing() {
		String files[] = null;
		boolean alreadyConnected = ftpClient.isConnected();
		if (!alreadyConnected) {
			ConnectToFTP();
		}
		FtpFile file = new FtpFile(".", ftpClient);
		if (file.isDirectory()) {
			CoFile[] f = file.listCoFiles();
			if (f != null) {
				files = new String[f.length];
				for (int x = 0; x < f.length; x++) {
					files[x] = f[x].getName();
				}
			}
		}
		if (files == null) {
			files = new String[0];
		}
		if (!alreadyConnected) {
			DisconnectFromFTP();
		}
		return files;
	}

	/**
	 * Uploads f under fileName into the current FTP directory, asking about overwrites and new
	 * names as needed, and records the name on success.
	 */
	public void CopyFileToFTP(String fileName, File f) {
		boolean alreadyConnected = ftpClient.isConnected();
		if (!alreadyConnected) {
			ConnectToFTP();
		}
		boolean isOkay = false;
		// The listing is read once, and new names typed below are checked against this same list.
		String[] files = GetFTPDirectoryListing();
		// Repeats until the name is free or the user accepts overwriting. If 'tv.xml' exists and
		// the user answers No and types 'tv2', it becomes 'tv2.xml' and is checked again.
		do {
			isOkay = true;
			for (int x = 0; x < files.length; x++) {
				if (files[x].equalsIgnoreCase(fileName)) {
					isOkay = false;
				}
			}
			if (!isOkay) {
				boolean reallyEntered = false;
				int res = JOptionPane
						.showConfirmDialog(
								this,
								"<HTML>The filename provided already exists.<br>Would you like to overwrite?</HTML>",
								"Overwrite?", JOptionPane.YES_NO_OPTION);
				// "No", or closing the question, asks for a new name. Only "Yes" keeps the name
				// and overwrites.
				if (res != JOptionPane.YES_OPTION) {
					do {
						fileName = JOptionPane
								.showInputDialog(this,
										"Please provide a filename (without extension).");
						// Cancel ends the save without writing anything.
						if (fileName == null) {
							if (!alreadyConnected) {
								DisconnectFromFTP();
							}
							return;
						}
						// If fixName changes the name, the fixed one is offered, and declining
						// asks for a name again.
						String fixedName = CECComplianceCDF.fixName(fileName);
						if (!fileName.equalsIgnoreCase(fixedName)) {
							int answer = JOptionPane
									.showConfirmDialog(
											this,
											"<HTML>The filename provided is not valid.<br>Is <b>"
													+ fixedName
													+ "</b> acceptable?</HTML>",
											"Is this okay?",
											JOptionPane.YES_NO_OPTION);
							if (answer == JOptionPane.YES_OPTION) {
								reallyEntered = true;
								fileName = fixedName;
							}
						} else {
							reallyEntered = true;
						}
					} while (!reallyEntered);
					// '.xml' is added only to names typed here; the name passed in is used as
					// given.
					fileName += ".xml";
				} else {
					isOkay = true;
				}
			}
		} while (!isOkay);
		FtpFile ff = new FtpFile(fileName, ftpClient);
		// Recorded once the upload has succeeded. UseCDF later sends this name without its
		// extension.
		try {
			ff.saveToFtpFile(f);
			this.m_fileName = fileName;
		} catch (IOException e) {
			// A failed upload shows the exception message and leaves m_fileName unchanged.
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
		if (!alreadyConnected) {
			DisconnectFromFTP();
		}
	}

	private void DisconnectFromFTP() {
		ftpClient.disconnect();
	}

}
