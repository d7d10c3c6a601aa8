/*
 * Builds one demonstration frame of the QD widgets under the QDI look and feel. main installs the
 * look and feel and then has show build the window on the event thread. show puts a menu bar on
 * the frame and stacks a tool bar and a title panel above four tabs: form controls, a list with
 * buttons that move its selection, a number grid, and a desktop holding an internal frame whose
 * title bar a toggle button turns off.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.ixvodex.widgets.QDButton;
import com.ixvodex.widgets.QDCheckBox;
import com.ixvodex.widgets.QDCheckBoxMenuItem;
import com.ixvodex.widgets.QDComboBox;
import com.ixvodex.widgets.QDEditField;
import com.ixvodex.widgets.QDInternalFrame;
import com.ixvodex.widgets.QDLabel;
import com.ixvodex.widgets.QDList;
import com.ixvodex.widgets.QDListItem;
import com.ixvodex.widgets.QDMenu;
import com.ixvodex.widgets.QDMenuBar;
import com.ixvodex.widgets.QDMenuItem;
import com.ixvodex.widgets.QDNumberGrid;
import com.ixvodex.widgets.QDPanel;
import com.ixvodex.widgets.QDProgressBar;
import com.ixvodex.widgets.QDRadioButton;
import com.ixvodex.widgets.QDRadioButtonMenuItem;
import com.ixvodex.widgets.QDTabbedPane;
import com.ixvodex.widgets.QDTitlePanel;
import com.ixvodex.widgets.QDTitledBorder;
import com.ixvodex.widgets.QDToggleButton;
import com.ixvodex.widgets.QDToolBar;
import com.ixvodex.widgets.StdDialog;

/** One window with the QD widgets: run it after the build, as the README shows. */
public class WidgetExample
{
	public static void main(String[] args) throws Exception
	{
		// The look and feel is set before any component exists, so each widget takes its UI
		// delegate from it; a class name that cannot be loaded throws, and main passes that on.
		UIManager.setLookAndFeel("com.ixvodex.laf.QDILookAndFeel");
		// Swing components are built and shown on the event thread, not on the main thread.
		SwingUtilities.invokeLater(WidgetExample::show);
	}

	private static void show()
	{
		JFrame frame = new JFrame("QD widgets");
		// Closing the frame ends the whole program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The keyboard dialogs open over this frame.
		StdDialog.setDefaultParent(frame);

		QDMenuBar menuBar = new QDMenuBar();
		QDMenu menu = new QDMenu("File");
		menu.add(new QDMenuItem("Open"));
		menu.addSeparator();
		menu.add(new QDCheckBoxMenuItem("Show grid", true));
		menu.add(new QDRadioButtonMenuItem("Hex", true));
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);

		QDToolBar toolBar = new QDToolBar();
		toolBar.add(new QDButton("Button"));
		toolBar.add(new QDToggleButton("Toggle"));

		QDTitlePanel title = new QDTitlePanel();
		title.setTitle("QD widgets");
		// In the SOUTH of a BorderLayout only the height of 28 is used; the width stretches to the
		// frame.
		title.setPreferredSize(new Dimension(600, 28));

		// Zero rows lets the grid grow as needed, two columns, 6 px gaps; cells fill row by row,
		// so the add order below sets the layout: row 3 is the check box and Radio one, row 4 the
		// combo box and Radio two, row 5 the progress bar and an empty cell.
		QDPanel controls = new QDPanel(new GridLayout(0, 2, 6, 6));
		controls.setBorder(new QDTitledBorder("Controls"));
		controls.add(new QDLabel("Text (keyboard):"));
		controls.add(new QDEditField(QDEditField.ALPHA_NUMERIC, "Hello", 12, "Enter some text"));
		controls.add(new QDLabel("Number (number pad):"));
		controls.add(new QDEditField(QDEditField.NUMERIC_INT, "42", 12, "Enter a number"));
		controls.add(new QDCheckBox("Check box", true));
		QDRadioButton one = new QDRadioButton("Radio one", true);
		QDRadioButton two = new QDRadioButton("Radio two");
		// The group lets only one of the two radio buttons be selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(one);
		group.add(two);
		controls.add(one);
		controls.add(new QDComboBox(new Object[] { "First", "Second" }));
		controls.add(two);
		QDProgressBar progress = new QDProgressBar(0, 100);
		progress.setValue(60);
		controls.add(progress);

		QDList list = new QDList();
		list.getData().addElement(new QDListItem("Marked item", true));
		list.getData().addElement(new QDListItem("Plain item"));
		list.getData().addElement(new QDListItem("Another marked item", true));
		QDPanel listPanel = new QDPanel(new BorderLayout());
		// Inside a scroll pane the list scrolls once it is longer than the space that CENTER
		// leaves it.
		listPanel.add(new JScrollPane(list), BorderLayout.CENTER);
		QDPanel moves = new QDPanel();
		QDButton up = new QDButton("Up");
		up.addActionListener(e -> list.moveSelectedUp());
		QDButton down = new QDButton("Down");
		down.addActionListener(e -> list.moveSelectedDown());
		moves.add(up);
		moves.add(down);
		listPanel.add(moves, BorderLayout.SOUTH);

		// A desktop pane lays out nothing itself, so the internal frame's place and size come only
		// from setBounds, and it must be made visible by hand.
		JDesktopPane desktop = new JDesktopPane();
		QDInternalFrame inner = new QDInternalFrame("Internal frame", true);
		inner.setContentPane(new QDPanel());
		inner.getContentPane().add(new QDLabel("Inside an internal frame"));
		inner.setBounds(20, 20, 300, 150);
		inner.setVisible(true);
		desktop.add(inner);
		QDToggleButton titleBar = new QDToggleButton("Hide title bar");
		// When the button is pressed in, false is passed, so the title bar is hidden; pressing it
		// again shows the title bar.
		titleBar.addActionListener(e -> inner.showTitleBar(!titleBar.isSelected()));

		QDPanel framePanel = new QDPanel(new BorderLayout());
		framePanel.add(desktop, BorderLayout.CENTER);
		framePanel.add(titleBar, BorderLayout.SOUTH);

		QDTabbedPane tabs = new QDTabbedPane();
		tabs.addTab("Controls", controls);
		tabs.addTab("List", listPanel);
		tabs.addTab("Number grid", new QDNumberGrid(4, 8));
		tabs.addTab("Internal frame", framePanel);

		QDPanel content = new QDPanel(new BorderLayout());
		QDPanel top = new QDPanel(new BorderLayout());
		top.add(toolBar, BorderLayout.NORTH);
		top.add(title, BorderLayout.SOUTH);
		content.add(top, BorderLayout.NORTH);
		content.add(tabs, BorderLayout.CENTER);
		frame.setContentPane(content);
		// The size is set before centering, because setLocationRelativeTo(null) centers the frame
		// on the screen using its current size.
		frame.setSize(700, 500);
		frame.setLocationRelativeTo(null);
		// Shown last, after the content pane is complete, so the frame appears fully built.
		frame.setVisible(true);
	}
}
