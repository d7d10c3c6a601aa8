package com.ixvodex.cec;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Finds windows and controls on the screen and works them as a user would. */
final class Ui
{
	private Ui()
	{
	}

	static <T> T waitFor(Supplier<T> probe, String what)
	{
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end)
		{
			T found = probe.get();
			if (found != null && !Boolean.FALSE.equals(found))
				return found;
			sleep(50);
		}
		fail("Timed out waiting for " + what);
		return null;
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The first component of this type below root that matches. */
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match)
	{
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && match.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container)
			{
				T found = find((Container) c, type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static <T extends Component> List<T> all(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	static <T extends AbstractButton> T button(Container root, Class<T> type, String text)
	{
		return find(root, type, b -> text.equals(b.getText()));
	}

	/** Clicks later on the event thread, so that a modal dialog it opens does not block the test. */
	static void clickLater(AbstractButton button)
	{
		SwingUtilities.invokeLater(button::doClick);
	}

	static void onEdt(Runnable r)
	{
		try
		{
			EventQueue.invokeAndWait(r);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the event thread has finished what the last answer set going. */
	static void settle()
	{
		onEdt(() -> {
		});
	}

	static String text(Object message)
	{
		return message instanceof Object[] ? Arrays.deepToString((Object[]) message) : String.valueOf(message);
	}

	/** The showing option pane whose message or title holds this text. */
	static JOptionPane dialog(String text)
	{
		return waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing())
				{
					JOptionPane pane = find(((JDialog) w).getContentPane(), JOptionPane.class, p -> true);
					if (pane != null && (text(pane.getMessage()).contains(text) || ((JDialog) w).getTitle().contains(text)))
						return pane;
				}
			}
			return null;
		}, "a dialog saying '" + text + "'");
	}

	/** Chooses an entry of the dialog's list and presses OK. */
	static void choose(JOptionPane pane, String entry)
	{
		JComboBox<?> box = waitFor(() -> find(pane, JComboBox.class, b -> true), "a list");
		onEdt(() -> box.setSelectedItem(entry));
		press(pane, "OK");
	}

	/** Presses one of the dialog's buttons and waits until it has closed. */
	static void press(JOptionPane pane, String buttonText)
	{
		AbstractButton b = waitFor(() -> button(pane, AbstractButton.class, buttonText), buttonText);
		Window w = SwingUtilities.getWindowAncestor(pane);
		// A dialog shown off the event thread is showing before its modal loop runs; a click in that
		// gap closes it and leaves the showing thread waiting for good. Wait as a user would.
		sleep(300);
		clickLater(b);
		waitFor(() -> !w.isShowing(), "the dialog to close");
	}

	/** Types into the dialog's text field and presses OK. */
	static void type(JOptionPane pane, String input)
	{
		JTextField field = waitFor(() -> find(pane, JTextField.class, f -> true), "a text field");
		onEdt(() -> field.setText(input));
		press(pane, "OK");
	}

	static void answer(String dialogText, String buttonText)
	{
		press(dialog(dialogText), buttonText);
	}

	/** Chooses the file in the showing file dialog and confirms it. */
	static void chooseFile(File file)
	{
		FileDialog fd = waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof FileDialog && w.isShowing())
					return (FileDialog) w;
			}
			return null;
		}, "a file dialog");
		Button ok = waitFor(() -> find(fd, Button.class,
				b -> !b.getLabel().equals("Filter") && !b.getLabel().equals("Cancel")), "the file dialog's button");
		onEdt(() -> {
			fd.setDirectory(file.getParent());
			fd.setFile(file.getName());
			ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
		});
		waitFor(() -> !fd.isShowing(), "the file dialog to close");
	}
}
