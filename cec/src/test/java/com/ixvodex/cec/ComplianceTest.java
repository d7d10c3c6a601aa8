/*
 * Drives the compliance program end to end. start launches CECComplianceMain.main against an
 * InstrumentStub with three ports, answers the host dialog, and finds the window, its top-level
 * and CDF tab panes, and the general tab's device-type boxes. The tests run in @Order and share
 * that one window, so each unticks the device boxes it ticked before the next test begins. Dialogs
 * are found and answered through Ui by their message text while the program waits on them.
 */
package com.ixvodex.cec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.ixvodex.stub.InstrumentStub;
import com.ixvodex.widgets.QDButton;
import com.ixvodex.widgets.QDCheckBox;
import com.ixvodex.widgets.QDLabel;

/** The compliance program from its main, against the instrument stand-in. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ComplianceTest
{
	@TempDir
	static File folder;

	private InstrumentStub stub;
	private File cdfFolder;
	private CECComplianceMain main;
	private JTabbedPane mainTabs;
	private JTabbedPane cdfTabs;
	/**
	 * These are the check boxes of the CDF pane's first tab, in component order; box n stands for
	 * the device type whose CDF tab is n + 1.
	 */
	private List<QDCheckBox> generalBoxes;

	@BeforeAll
	void start() throws Exception
	{
		stub = InstrumentStub.start(3, folder);
		cdfFolder = new File(folder, InstrumentStub.CDF_FOLDER);
		// main waits on the host-name dialog, so it runs on its own thread while this one types
		// the answer.
		new Thread(() -> CECComplianceMain.main(new String[0])).start();
		Ui.type(Ui.dialog("Instrument host name"), "localhost");
		// The window is searched for among all frames, waiting until some frame holds a showing
		// CECComplianceMain.
		main = Ui.waitFor(() -> {
			for (Frame f : Frame.getFrames())
			{
				CECComplianceMain m = Ui.find(f, CECComplianceMain.class, c -> c.isShowing());
				if (m != null)
					return m;
			}
			return null;
		}, "the compliance window");
		mainTabs = Ui.find(main, JTabbedPane.class, t -> true);
		// The CDF tabs are the tab pane inside CECComplianceCDF, separate from the top-level tabs
		// found just before.
		cdfTabs = Ui.find(Ui.find(main, CECComplianceCDF.class, c -> true), JTabbedPane.class, t -> true);
		generalBoxes = Ui.all((Container) cdfTabs.getComponentAt(0), QDCheckBox.class);
	}

	@AfterAll
	void stop()
	{
		for (Frame f : Frame.getFrames())
			f.dispose();
		stub.stop();
	}

	private QDButton button(String text)
	{
		return Ui.button(main, QDButton.class, text);
	}

	/**
	 * Clicks only when the state differs, so passing the current state does nothing and the box's
	 * listeners fire at most once.
	 */
	private void tickDevice(int index, boolean ticked)
	{
		QDCheckBox box = generalBoxes.get(index);
		if (box.isSelected() != ticked)
			Ui.onEdt(box::doClick);
	}

	private boolean deviceTabEnabled(int index)
	{
		// Tab 0 of the CDF pane is the general tab, so device box n controls tab n + 1.
		return cdfTabs.isEnabledAt(index + 1);
	}

	private void save(String name)
	{
		// The click is queued with clickLater because Save CDF then shows the filename dialog,
		// which type answers.
		Ui.clickLater(button("Save CDF"));
		Ui.type(Ui.dialog("Please provide a filename"), name);
	}

	private int testIndex(String name)
	{
		// Returns -1 when the name is not a test, and the array access in selectOnly then throws.
		return Arrays.asList(CECComplianceMain.m_testNames).indexOf(name);
	}

	/**
	 * Deselect All runs first so that only the named tests stay ticked. The boxes are then set
	 * straight in the static array, not through the tree.
	 */
	private void selectOnly(String... names)
	{
		Ui.onEdt(button("Deselect All Tests")::doClick);
		for (String name : names)
			CECComplianceMain.m_checkBoxes[testIndex(name)].setSelected(true);
	}

	private QDLabel result(String name)
	{
		// Finds the label whose text is the test name, then returns the next component in the same
		// row, which holds that test's verdict.
		QDLabel label = Ui.find(main, QDLabel.class, l -> name.equals(l.getText()));
		Container row = label.getParent();
		List<java.awt.Component> cells = Arrays.asList(row.getComponents());
		return (QDLabel) cells.get(cells.indexOf(label) + 1);
	}

	@Test
	@Order(1)
	void startOpensTheThreeTabs()
	{
		assertEquals(3, mainTabs.getTabCount());
		assertEquals("CDF", mainTabs.getTitleAt(0));
		assertEquals("Tests", mainTabs.getTitleAt(1));
		assertEquals("Result Summary", mainTabs.getTitleAt(2));
	}

	@Test
	@Order(2)
	void useCdfRefusesWithoutAMatchingDeviceOrASavedCdf()
	{
		// With no device type ticked, Use CDF is refused as matching no device. With box 0 ticked
		// but no CDF saved yet, it is refused for that reason instead.
		tickDevice(0, false);
		Ui.clickLater(button("Use CDF"));
		Ui.answer("does not match any device type", "OK");
		tickDevice(0, true);
		Ui.clickLater(button("Use CDF"));
		Ui.answer("You cannot use a CDF without", "OK");
		tickDevice(0, false);
	}

	@Test
	@Order(3)
	void deviceTypeBoxEnablesItsTab()
	{
		assertFalse(deviceTabEnabled(2));
		tickDevice(2, true);
		assertTrue(deviceTabEnabled(2));
		tickDevice(2, false);
		assertFalse(deviceTabEnabled(2));
	}

	@Test
	@Order(4)
	void saveCdfFixesTheNameAndAsksBeforeOverwriting() throws Exception
	{
		tickDevice(0, true);
		// The test expects the name to be cleaned before confirmation: "my file?" becomes
		// "my_fileQ", with the space turned into an underscore and the question mark into Q. It is
		// saved as my_fileQ.xml in the CDF folder.
		save("my file?");
		Ui.answer("Is <b>my_fileQ</b> acceptable?", "Yes");
		File saved = new File(cdfFolder, "my_fileQ.xml");
		Ui.settle();
		String xml = read(saved);
		// Box 0 is recorded as SupportedDev 0 and DeviceIndex 0. After box 3 is also ticked and
		// the file overwritten, DeviceIndex 3 appears as well.
		assertTrue(xml.contains("<HEADER TYPE=\"CDF\" VERSION=\"1.0\"/>"), xml);
		assertTrue(xml.contains("<SupportedDev>0</SupportedDev>"), xml);
		assertTrue(xml.contains("<DeviceIndex>0</DeviceIndex>"), xml);

		tickDevice(3, true);
		save("my_fileQ");
		Ui.answer("already exists", "Yes");
		Ui.settle();
		assertTrue(read(saved).contains("<DeviceIndex>3</DeviceIndex>"), "the overwrite");

		List<Throwable> errors = new Vector<Throwable>();
		// An exception thrown on the program's own threads would not reach this test, so the
		// default handler collects it and is cleared afterwards.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		save("my_fileQ");
		// Refusing the overwrite asks for a name again, and cancelling that prompt must end the
		// save without an exception.
		Ui.answer("already exists", "No");
		Ui.answer("Please provide a filename", "Cancel");
		Ui.settle();
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertTrue(errors.isEmpty(), "cancelling the new name ends the save: " + errors);
		tickDevice(0, false);
		tickDevice(3, false);
	}

	private static String read(File f)
	{
		try
		{
			return new String(Files.readAllBytes(f.toPath()));
		}
		catch (Exception e)
		{
			// A missing or unreadable file reads as "", so the contains checks fail with their
			// message instead of throwing. The wait in the report test relies on this too.
			return "";
		}
	}

	@Test
	@Order(5)
	void loadCdfRefillsTheForms()
	{
		// Emptying the CDF folder makes Load CDF report that there are no files.
		for (File f : cdfFolder.listFiles())
			f.delete();
		Ui.clickLater(button("Load CDF"));
		Ui.answer("There are no CDF files", "OK");

		JTextField make = Ui.find((Container) cdfTabs.getComponentAt(0), JTextField.class, f -> true);
		// This is the first check box on CDF tab 1, device 0's tab; the CSV test names it the TV
		// tab's digital tuner box.
		QDCheckBox digitalTuner = Ui.find((Container) cdfTabs.getComponentAt(1), QDCheckBox.class, b -> true);
		Ui.onEdt(() -> make.setText("Acme"));
		tickDevice(0, true);
		tickDevice(2, true);
		Ui.onEdt(digitalTuner::doClick);
		save("loadme");
		Ui.settle();

		// Every value the save recorded is cleared so the load must restore each one: the make
		// text, device boxes 0 and 2, and the tuner box.
		Ui.onEdt(() -> make.setText(""));
		tickDevice(0, false);
		tickDevice(2, false);
		Ui.onEdt(digitalTuner::doClick);
		Ui.clickLater(button("Load CDF"));
		Ui.choose(Ui.dialog("Choose file to be opened"), "loadme.xml");
		Ui.settle();
		assertEquals("Acme", make.getText());
		assertTrue(generalBoxes.get(0).isSelected() && generalBoxes.get(2).isSelected());
		// The tabs follow the loaded boxes: tabs 0 and 2 are enabled and tab 1 is not.
		assertTrue(deviceTabEnabled(0) && deviceTabEnabled(2) && !deviceTabEnabled(1));
		assertTrue(digitalTuner.isSelected());
		tickDevice(0, false);
		tickDevice(2, false);
	}

	@Test
	@Order(6)
	void loadExcelCsvFillsTheGeneralAndDeviceTabs() throws Exception
	{
		Ui.clickLater(button("Load Excel CSV"));
		// general.csv is a test resource beside this class. The wait is on box 8 because the test
		// takes it as the last row the program reads.
		Ui.chooseFile(new File(getClass().getResource("general.csv").toURI()));
		Ui.waitFor(() -> generalBoxes.get(8).isSelected(), "the CEC enabling setting box, the last row read");
		assertTrue(generalBoxes.get(0).isSelected() && !generalBoxes.get(1).isSelected());
		assertTrue(deviceTabEnabled(0) && deviceTabEnabled(5) && !deviceTabEnabled(4));
		assertTrue(generalBoxes.get(6).isSelected(), "root device");
		List<JComboBox> combos = Ui.all((Container) cdfTabs.getComponentAt(0), JComboBox.class);
		// Combos 0 and 3 are expected to show "2" and "3"; the CEC lines combo's list starts at 1.
		assertEquals("2", combos.get(0).getSelectedItem(), "HDMI inputs");
		assertEquals("3", combos.get(3).getSelectedItem(), "CEC lines, a list from 1");

		QDCheckBox digitalTuner = Ui.find((Container) cdfTabs.getComponentAt(1), QDCheckBox.class, b -> true);
		// The tuner box is unticked first, so the wait below can only pass once features.csv sets
		// it.
		if (digitalTuner.isSelected())
			Ui.onEdt(digitalTuner::doClick);
		Ui.clickLater(button("Load Excel CSV"));
		Ui.chooseFile(new File(getClass().getResource("features.csv").toURI()));
		Ui.waitFor(() -> digitalTuner.isSelected(), "the TV tab's digital tuner box");
		// features.csv is expected to stop early, and the program reports this after ticking the
		// box.
		Ui.answer("The CSV file could not be read to its end.", "OK");
		tickDevice(0, false);
		tickDevice(5, false);
	}

	@Test
	@Order(7)
	void useCdfTicksExactlyTheTestsTheInstrumentLists()
	{
		tickDevice(4, true);
		save("switch");
		Ui.settle();
		// The test-device combo is the one with six items; index 4 is expected to match device box
		// 4, ticked and saved as "switch".
		JComboBox<?> testDev = Ui.find(main, JComboBox.class, b -> b.getItemCount() == 6);
		Ui.onEdt(() -> testDev.setSelectedIndex(4));
		Ui.onEdt(button("Select All Tests")::doClick);
		Ui.clickLater(button("Use CDF"));
		Ui.answer("will be used", "Yes");
		Ui.settle();
		// Use CDF must tick the listed tests and also untick the rest. After Select All, only 8.1
		// and the 7-1 and 7-2 Switch-Sink and Switch-Source tests may stay selected.
		for (int i = 0; i < CECComplianceMain.m_testNames.length; i++)
		{
			String name = CECComplianceMain.m_testNames[i];
			boolean listed = name.equals("8.1") || name.matches("7-[12] \\[Switch-(Sink|Source)\\]");
			assertEquals(listed, CECComplianceMain.m_checkBoxes[i].isSelected(), name);
		}
		tickDevice(4, false);
	}

	private Vector<String> ticked(JTree tree)
	{
		Vector<String> v = new Vector<String>();
		// walk is expected to add the text of each ticked node below the root to v, so the
		// vector's size counts ticked tests.
		main.walk(tree.getModel(), tree.getModel().getRoot(), v);
		return v;
	}

	@Test
	@Order(8)
	void clickAndSelectButtonsTickTheSameTests() throws Exception
	{
		JTree tree = Ui.find(main, JTree.class, t -> true);
		Ui.onEdt(() -> mainTabs.setSelectedIndex(1));
		Ui.onEdt(button("Deselect All Tests")::doClick);
		// The row is found by identity with the box in m_checkBoxes, so the click lands on the
		// same object the assertion reads.
		int row = -1;
		int index = testIndex("8.1");
		for (int r = 0; r < tree.getRowCount(); r++)
		{
			Object node = ((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent()).getUserObject();
			if (node == CECComplianceMain.m_checkBoxes[index])
				row = r;
		}
		final int target = row;
		Ui.onEdt(() -> tree.scrollRowToVisible(target));
		Rectangle bounds = tree.getRowBounds(target);
		Point p = tree.getLocationOnScreen();
		Robot robot = new Robot();
		// This is a real mouse click 6 pixels into the row at its vertical middle; it needs a
		// display on which Robot may move the pointer.
		robot.mouseMove(p.x + bounds.x + 6, p.y + bounds.y + bounds.height / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Ui.waitFor(() -> ticked(tree).contains("8.1"), "8.1 ticked by the click");
		assertTrue(CECComplianceMain.m_checkBoxes[index].isSelected());

		Ui.onEdt(button("Deselect All Tests")::doClick);
		assertEquals(0, ticked(tree).size());
		Ui.onEdt(button("Select All Tests")::doClick);
		// After Select All every test in m_testNames shows as ticked, so the count equals the
		// array's length.
		assertEquals(CECComplianceMain.m_testNames.length, ticked(tree).size());
	}

	@Test
	@Order(9)
	void runShowsEveryPromptAndEveryVerdict()
	{
		Ui.onEdt(button("Deselect All Tests")::doClick);
		Ui.clickLater(button("Run Selected Tests"));
		// With nothing ticked, the run ends at once with a message.
		Ui.answer("No tests are selected.", "OK");

		selectOnly("7-1 [Sink]", "8.1", "9.1-1", "10.1.1.1-1", "10.1.1.2-1", "11.1.1-1", "12-1 [Active Source]");
		Ui.clickLater(button("Run Selected Tests"));
		Ui.answer("7-1 [Sink]: connect the device", "OK");
		Ui.answer("8.1: make sure", "OK");
		// Answering No brings "Test did not pass."; Yes there repeats the test, so the same prompt
		// comes back and Yes then passes it.
		Ui.answer("9.1-1: did the device", "No");
		Ui.answer("Test did not pass.", "Yes");
		Ui.answer("9.1-1: did the device", "Yes");
		// After Cancel the same verdict prompt returns. Typing 0 records NOT TESTED, while 7 leads
		// to "Error occurred during test." and then NOT JUDGED.
		Ui.answer("10.1.1.1-1: enter the verdict", "Cancel");
		Ui.type(Ui.dialog("10.1.1.1-1: enter the verdict"), "0");
		Ui.type(Ui.dialog("10.1.1.2-1: enter the verdict"), "7");
		Ui.answer("Error occurred during test.", "No");
		Ui.answer("11.1.1-1: are the messages", "Yes");
		Ui.answer("12-1 [Active Source]: are the messages", "No");
		Ui.answer("Test did not pass.", "No");
		Ui.answer("Testing complete.", "OK");

		// Each verdict has its own colour: green for PASS, red for FAIL, magenta for a test marked
		// not tested, and orange for not judged. Cyan is for 9.2-1, which was never selected.
		assertVerdict("7-1 [Sink]", "PASS", Color.GREEN);
		assertVerdict("8.1", "PASS", Color.GREEN);
		assertVerdict("9.1-1", "PASS", Color.GREEN);
		assertVerdict("10.1.1.1-1", "NOT TESTED", Color.MAGENTA);
		assertVerdict("10.1.1.2-1", "NOT JUDGED", Color.ORANGE);
		assertVerdict("11.1.1-1", "PASS", Color.GREEN);
		assertVerdict("12-1 [Active Source]", "FAIL", Color.RED);
		assertVerdict("9.2-1", "NOT TESTED", Color.CYAN);
	}

	private void assertVerdict(String test, String verdict, Color color)
	{
		QDLabel label = result(test);
		assertEquals(verdict, label.getText(), test);
		assertEquals(color, label.getForeground(), test);
	}

	@Test
	@Order(10)
	void abortEndsTheRun()
	{
		selectOnly("8.1", "9.1-1");
		Ui.clickLater(button("Run Selected Tests"));
		// The prompt is kept so it can be closed after the abort. The abort must re-enable Run
		// Selected Tests while that prompt is still open.
		javax.swing.JOptionPane prompt = Ui.dialog("8.1: make sure");
		Ui.clickLater(button("Abort Testing"));
		Ui.waitFor(() -> button("Run Selected Tests").isEnabled(), "the abort");
		Ui.press(prompt, "OK");
		Ui.answer("Testing aborted.", "OK");
	}

	@Test
	@Order(11)
	void viewReportShowsAndSavesTheReports() throws Exception
	{
		Ui.clickLater(button("View Report"));
		javax.swing.JOptionPane report = Ui.dialog("Compliance Test Report");
		String shown = Ui.find(report, JEditorPane.class, e -> true).getText();
		// The report still holds the verdicts from the run in test 9, such as the FAIL of 12-1.
		assertTrue(shown.contains("Test 12-1 [Active Source]") && shown.contains("FAIL"), shown);
		Ui.press(report, "Save to File");
		File html = new File(folder, "report.html");
		Ui.chooseFile(html);
		// The test waits until the saved text reaches its closing tag, then checks the title and a
		// NOT JUDGED row.
		String saved = Ui.waitFor(() -> read(html).contains("</HTML>") ? read(html) : null, "the saved report");
		assertTrue(saved.startsWith("<HTML><TITLE>CEC CTS 1.3c Compliance Test Report</TITLE>"), saved);
		assertTrue(saved.contains("Test 10.1.1.2-1") && saved.contains("NOT JUDGED"), saved);
	}
}
