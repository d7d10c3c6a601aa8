/*
 * JUnit tests that build, paint and drive the QD Swing widgets and dialogs under the QDI look and
 * feel, with one parent frame shared by every test. Helpers run work on the event thread, poll a
 * condition for up to 15 seconds, walk the component tree by type, find the showing dialog and
 * press buttons by their label. A call that opens a modal dialog runs on a background FutureTask
 * thread; the test thread finds the dialog and presses its buttons, and get() on the task returns
 * the call's result once the dialog is done. Tests share the frame, StdDialog's default parent and
 * the static QDEditField.g_keyboardPresent flag.
 */
package com.ixvodex.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WidgetsTest
{
	/**
	 * Set as StdDialog's default parent in showParent, and briefly hosts the number grid in
	 * numberGridHeadingsFocusEnterAndClear.
	 */
	private static JFrame frame;

	@BeforeAll
	static void showParent() throws Exception
	{
		// Set before any widget is made, so components created later get the QD UIs that
		// lookAndFeelGivesTheWidgetUIs checks.
		UIManager.setLookAndFeel("com.ixvodex.laf.QDILookAndFeel");
		// Built and shown on the event thread; that the frame is really showing is polled below
		// rather than assumed.
		onEdt(() -> {
			frame = new JFrame("parent");
			frame.setSize(600, 500);
			frame.setVisible(true);
			StdDialog.setDefaultParent(frame);
		});
		waitFor(() -> frame.isShowing(), "the parent frame");
	}

	@AfterAll
	static void closeParent()
	{
		frame.dispose();
	}

	// Helpers: find, wait, click

	static void onEdt(Runnable r)
	{
		try
		{
			// invokeAndWait returns only after the runnable has run, so assertions that follow see
			// its effects; a failure inside, or an interrupt, becomes an unchecked exception so
			// lambdas and callers need no throws clause.
			EventQueue.invokeAndWait(r);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	static <T> T waitFor(Supplier<T> probe, String what)
	{
		// Polls every 50 ms; a probe counts as found when it returns neither null nor
		// Boolean.FALSE, so one helper serves both object lookups and boolean conditions.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end)
		{
			T found = probe.get();
			if (found != null && !Boolean.FALSE.equals(found))
				return found;
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
		// fail throws, so the return below is never reached and only satisfies the compiler.
		fail("Timed out waiting for " + what);
		return null;
	}

	/**
	 * Depth-first search below root, root itself excluded, collecting every component of the type
	 * that passes match.
	 */
	static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> match)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && match.test(type.cast(c)))
				found.add(type.cast(c));
			// Recurses into matches as well, so buttons nested inside a matched container are
			// found too.
			if (c instanceof Container)
				found.addAll(all((Container) c, type, match));
		}
		return found;
	}

	/**
	 * Returns the first showing JDialog in Window.getWindows order, so the tests rely on only one
	 * dialog showing at a time.
	 */
	static JDialog showingDialog()
	{
		return waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			}
			return null;
		}, "a dialog");
	}

	/** Presses the showing button with this label, as a click does. */
	static void press(Container root, String label)
	{
		// Text is trimmed so padded labels match; exactly one showing match is required, and a
		// missing or duplicate label fails with the label as message.
		List<AbstractButton> buttons = all(root, AbstractButton.class,
				b -> b.isShowing() && b.getText().trim().equals(label));
		assertEquals(1, buttons.size(), label);
		onEdt(buttons.get(0)::doClick);
	}

	/** Runs a call that opens a modal dialog, and returns its result once the dialog is done. */
	static <T> FutureTask<T> inBackground(Callable<T> call)
	{
		// The caller does not block here; get() on the task waits for the call to finish and
		// rethrows its exception wrapped in ExecutionException.
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task).start();
		return task;
	}

	static void type(Container root, String... labels)
	{
		for (String label : labels)
			press(root, label);
	}

	static String field(Container root)
	{
		// Reads the first text field found depth-first; with none, get(0) throws
		// IndexOutOfBoundsException.
		return all(root, JTextField.class, f -> true).get(0).getText();
	}

	@Test
	void styledWidgetsBuildAndPaint()
	{
		QDList list = new QDList();
		list.getData().addElement(new QDListItem("marked", true));
		list.getData().addElement(new QDListItem("plain"));
		QDMenu menu = new QDMenu("Menu");
		menu.add(new QDMenuItem("Item"));
		menu.addSeparator();
		QDMenuBar bar = new QDMenuBar();
		bar.add(menu);
		QDTitlePanel title = new QDTitlePanel();
		title.setTitle("Title");
		QDPanel bordered = new QDPanel();
		bordered.setBorder(new QDTitledBorder("Border"));
		QDInternalFrame inner = new QDInternalFrame("Frame", true);
		JComponent[] widgets = { new QDButton("Button"), new QDToggleButton("Toggle"), new QDCheckBox("Check", true),
				new QDRadioButton("Radio", true), new QDLabel("Label"), new QDPanel(), new QDComboBox(new Object[] { "a" }),
				new QDTabbedPane(), bar, menu, new QDMenuItem("Item"), new QDCheckBoxMenuItem("Check", true),
				new QDRadioButtonMenuItem("Radio", true), new QDSeparator(), new QDToolBar(), title, bordered,
				new QDProgressBar(0, 10), inner, list };
		// Every widget paints onto the same image in turn, so the centre pixel checked below comes
		// from the last one, the list.
		BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			for (JComponent widget : widgets)
			{
				widget.setSize(200, 60);
				widget.doLayout();
				widget.paint(image.getGraphics());
			}
		});
		assertEquals(QDStdUI.getBackground().getRGB(), image.getRGB(100, 30), "the last widget paints the QD background");

		// Kept before hiding the title bar so the test can check the very same component is put
		// back.
		Component titleBar = ((javax.swing.plaf.basic.BasicInternalFrameUI) inner.getUI()).getNorthPane();
		onEdt(() -> {
			// Hidden, the UI has no north pane and the root pane starts at the top inset; shown
			// again, the same title bar returns on the frame and the body starts just below it.
			inner.showTitleBar(false);
			inner.doLayout();
		});
		assertNull(((javax.swing.plaf.basic.BasicInternalFrameUI) inner.getUI()).getNorthPane());
		assertEquals(inner.getInsets().top, inner.getRootPane().getY(), "without a title bar the body starts at the top");
		onEdt(() -> {
			inner.showTitleBar(true);
			inner.doLayout();
		});
		assertSame(titleBar, ((javax.swing.plaf.basic.BasicInternalFrameUI) inner.getUI()).getNorthPane());
		assertSame(inner, titleBar.getParent(), "the title bar comes back on the frame itself");
		assertEquals(titleBar.getY() + titleBar.getHeight(), inner.getRootPane().getY(), "the body starts below the title bar");
	}

	@Test
	void stdDialogReportsOkCancelAndClose() throws Exception
	{
		// Empty content: only the button that ends the dialog matters here.
		IStdDlgPanel content = new IStdDlgPanel() {
			JPanel panel = new JPanel();

			public JPanel getPanel()
			{
				return panel;
			}

			public void startingDlg(IStdDialogContext ctx)
			{
			}

			public void stoppingDlg(IStdDialogContext ctx)
			{
			}
		};
		// OK must make wasOkSelected true and Cancel false, each round with a fresh dialog.
		for (String button : new String[] { "OK", "Cancel" })
		{
			StdDialog dialog = new StdDialog("Question", content);
			// startDialog blocks while the dialog shows, so it runs in the background and the test
			// thread presses the button.
			FutureTask<Boolean> answer = inBackground(() -> {
				dialog.startDialog();
				return dialog.wasOkSelected();
			});
			press(showingDialog(), button);
			assertEquals(button.equals("OK"), answer.get());
		}
		// The dialog is constructed with no default parent, and the frame is put back before it is
		// shown so later dialogs still get it.
		StdDialog.setDefaultParent(null);
		StdDialog orphan = new StdDialog("No parent", content);
		StdDialog.setDefaultParent(frame);
		FutureTask<Boolean> opened = inBackground(() -> {
			orphan.startDialog();
			return orphan.wasOkSelected();
		});
		press(showingDialog(), "OK");
		assertTrue(opened.get(), "a dialog without a default parent opens");
		StdDialog dialog = new StdDialog("Notice", content);
		// With the close option the dialog shows a single button, Close, which reports not OK.
		dialog.enableCloseOption();
		FutureTask<Boolean> answer = inBackground(() -> {
			dialog.startDialog();
			return dialog.wasOkSelected();
		});
		JDialog shown = showingDialog();
		List<AbstractButton> buttons = all(shown, AbstractButton.class, b -> b.isShowing());
		assertEquals(1, buttons.size());
		press(shown, "Close");
		assertFalse(answer.get());
	}

	@Test
	void keyboardKeysEditTheText() throws Exception
	{
		FutureTask<String> text = inBackground(() -> KeyBoardDlg.getText("Name", "q"));
		JDialog dialog = showingDialog();
		// From q, the keys w, Shift, E, Shift give qwE, and the two Bsp remove the Space and r
		// typed after it.
		type(dialog, "w", "Shift", "E", "Shift", "Space", "r", "Bsp", "Bsp");
		assertEquals("qwE", field(dialog));
		// Two <-- put the caret between q and w, t goes in there, and --> leaves the caret before
		// E.
		type(dialog, "<--", "<--", "t", "-->");
		assertEquals("qtwE", field(dialog));
		// With the caret before E, Ins toggles the mode around y, and after Del and u the text
		// reads qtwyu.
		type(dialog, "Ins", "y", "Ins", "Del", "u");
		assertEquals("qtwyu", field(dialog));
		// Six <-- from the end of five characters stop at the start, where Bsp removes nothing and
		// only Del deletes the q; five --> then stop at the end, where i is appended.
		type(dialog, "<--", "<--", "<--", "<--", "<--", "<--", "Bsp", "Del", "-->", "-->", "-->", "-->", "-->", "i");
		assertEquals("twyui", field(dialog));
		// Enter returns the edited text; Cancel below returns null.
		press(dialog, "Enter");
		assertEquals("twyui", text.get());

		FutureTask<String> cancelled = inBackground(() -> KeyBoardDlg.getText("Name", "q"));
		press(showingDialog(), "Cancel");
		assertNull(cancelled.get());
	}

	@Test
	void numberPadClearsAndEdits() throws Exception
	{
		FutureTask<String> number = inBackground(() -> KeyBoardDlg.getNumber("Count", "99"));
		JDialog dialog = showingDialog();
		// C clears the start value 99, so 123 is typed fresh; a second C leaves the field empty.
		type(dialog, "C", "1", "2", "3");
		assertEquals("123", field(dialog));
		type(dialog, "C");
		assertEquals("", field(dialog));
		// 45, then <-- and 0 give 405, and Ins, 7, Ins, Del turn the trailing 5 into 7, so 407 is
		// returned.
		type(dialog, "4", "5", "<--", "0", "Ins", "7", "Ins", "Del", "Enter");
		assertEquals("407", number.get());
	}

	@Test
	void editFieldShowsTheDialogsValue() throws Exception
	{
		// The button shows 10 columns: the 14-character value is cut to 7 characters plus ..., and
		// a shorter value is padded with spaces to 10.
		QDEditField text = new QDEditField(QDEditField.ALPHA_NUMERIC, "abcdefghijklmn", 10);
		QDEditButton button = all(text, QDEditButton.class, b -> true).get(0);
		assertEquals("abcdefg...", button.getText());
		// invokeLater, not onEdt, lets the test thread go on to find and drive the dialog while
		// the event thread is inside the call.
		EventQueue.invokeLater(() -> text.actionPerformed(null));
		JDialog dialog = showingDialog();
		assertEquals("abcdefghijklmn", field(dialog));
		// Nine Bsp take the 14 characters down to abcde, then x is added.
		type(dialog, "Bsp", "Bsp", "Bsp", "Bsp", "Bsp", "Bsp", "Bsp", "Bsp", "Bsp", "x", "Enter");
		// The value changes on the event thread after Enter, so it is polled.
		waitFor(() -> text.getValue().equals("abcdex"), "the new value");
		assertEquals("abcdex    ", button.getText());

		// With the static flag set the field is a plain text field with no edit button; finally
		// resets it to false so other tests still get the button.
		QDEditField.g_keyboardPresent = true;
		try
		{
			QDEditField plain = new QDEditField(QDEditField.NUMERIC_INT, "5");
			assertTrue(all(plain, QDEditButton.class, b -> true).isEmpty());
			assertEquals("5", all(plain, JTextField.class, f -> true).get(0).getText());
		}
		finally
		{
			QDEditField.g_keyboardPresent = false;
		}
	}

	@Test
	void listFindsRemovesAndMovesItems()
	{
		QDList list = new QDList();
		for (String s : new String[] { "one", "two", "three" })
			list.getData().addElement(new QDListItem(s, s.equals("two")));
		assertTrue(list.containsItem("two"));
		assertFalse(list.containsItem("four"));
		assertTrue(((QDListItem) list.getItem("two")).isMarked());
		assertNull(list.getItem("four"));

		// Moving index 2 up swaps it with index 1 and the selection follows; moving the first item
		// up or the last item down leaves the order unchanged.
		list.setSelectedIndex(2);
		list.moveSelectedUp();
		assertEquals("[one, three, two]", list.getData().toString());
		assertEquals(1, list.getSelectedIndex());
		list.setSelectedIndex(0);
		list.moveSelectedUp();
		list.moveSelectedDown();
		assertEquals("[three, one, two]", list.getData().toString());
		list.setSelectedIndex(2);
		list.moveSelectedDown();
		assertEquals("[three, one, two]", list.getData().toString());

		// removeItem reports whether a matching item was found, so removing one a second time
		// returns false.
		assertTrue(list.removeItem("one"));
		assertFalse(list.removeItem("one"));
		assertEquals("[three, two]", list.getData().toString());
	}

	@Test
	void numberGridHeadingsFocusEnterAndClear() throws Exception
	{
		List<String> entered = new ArrayList<String>();
		QDNumberGrid grid = new QDNumberGrid(2, 16) {
			private static final long serialVersionUID = 1L;

			// Records each entered cell as column,row=text.
			protected void setValue(JTextField cell, int col, int row)
			{
				entered.add(col + "," + row + "=" + cell.getText());
			}
		};
		// Headings are two-digit hex: 0F appears once and 01 twice, as a column heading and as a
		// row heading.
		assertEquals(1, all(grid, JLabel.class, l -> l.getText().equals("0F")).size());
		List<JLabel> ones = all(grid, JLabel.class, l -> l.getText().equals("01"));
		assertEquals(2, ones.size(), "column and row heading 01");
		onEdt(() -> {
			frame.getContentPane().add(grid);
			frame.validate();
		});
		JTextField cell = grid.getCell(1, 1);
		waitFor(() -> cell.isShowing(), "the grid");
		java.awt.Point at = cell.getLocationOnScreen();
		// A real mouse click gives cell 1,1 focus, which must turn both of its headings yellow;
		// the row heading is the second 01 label found depth-first.
		java.awt.Robot robot = new java.awt.Robot();
		robot.mouseMove(at.x + cell.getWidth() / 2, at.y + cell.getHeight() / 2);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> Color.yellow.equals(ones.get(1).getBackground()), "the row heading highlight");
		assertEquals(Color.yellow, ones.get(0).getBackground(), "the column heading highlight");

		onEdt(() -> {
			cell.setText("A5");
			// Fires the cell's action as Enter would, reaching setValue with column 1, row 1.
			cell.postActionEvent();
		});
		assertEquals(List.of("1,1=A5"), entered);
		grid.setCell(15, 0, "FF");
		assertEquals("FF", grid.getCell(15, 0).getText());
		// Clears both the edited cell and the one set directly back to 00.
		grid.clearAll();
		assertEquals("00", grid.getCell(1, 1).getText());
		assertEquals("00", grid.getCell(15, 0).getText());
		// Removed so the shared frame is empty again for later tests.
		onEdt(() -> frame.getContentPane().remove(grid));
	}

	@Test
	void lookAndFeelGivesTheWidgetUIs()
	{
		// Components created after setLookAndFeel in showParent get the UIs named by
		// QDILookAndFeel.
		assertTrue(new JTabbedPane().getUI() instanceof QDTabUI);
		assertTrue(new JCheckBox().getUI() instanceof QDCheckBoxUI);
		assertTrue(new JRadioButton().getUI() instanceof QDRadioButtonUI);
	}
}
