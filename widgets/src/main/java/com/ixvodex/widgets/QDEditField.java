package com.ixvodex.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editing field for the applications.
 * 
 */
public class QDEditField extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** Integer data */
	public final static int NUMERIC_INT = 1;

	/** Floating point data */
	public final static int NUMERIC_FLOAT = 2;

	/** Alpha numeric data */
	public final static int ALPHA_NUMERIC = 3;

	/** True if the keyboard exist */
	public static boolean g_keyboardPresent = false;

	// Members
	// -------------------------------------------

	private int m_type;
	/**
	 * A null m_button means text-field mode. m_textBuffer exists only in button mode.
	 */
	private QDEditButton m_button = null;
	private StringBuffer m_textBuffer;
	private int m_fieldLen = 10;
	private JTextField m_textField = null;
	private String m_prompt = "Enter a Value";
	/**
	 * A single font is shared by every edit field and is created by the first one.
	 */
	private static Font m_font = null;

	// Constructer
	// -----------

	/**
	 * Constructer
	 * 
	 */
	public QDEditField(int type) {
		m_type = type;
		initComponents();
	}

	/**
	 * Constructer
	 * 
	 */
	public QDEditField(int type, String value) {
		m_type = type;
		initComponents();
		// The value is set after initComponents, because it is written into the component that
		// call creates.
		setValue(value);
	}

	/**
	 * Constructer
	 * 
	 * @param type
	 * @param value
	 * @param len
	 */
	public QDEditField(int type, String value, int len) {
		m_type = type;
		m_fieldLen = len;
		// The minimum of 4 keeps at least one character in front of the "..." when the text is
		// cut.
		if (m_fieldLen < 4) {
			m_fieldLen = 4;
		}
		initComponents();
		setValue(value);
	}

	/**
	 * Constructer
	 * 
	 * @param type
	 * @param value
	 * @param len
	 * @param prompt
	 */
	public QDEditField(int type, String value, int len, String prompt) {
		m_type = type;
		m_fieldLen = len;
		m_prompt = prompt;

		if (m_fieldLen < 4) {
			m_fieldLen = 4;
		}
		initComponents();
		setValue(value);
	}

	// Interface
	// ---------

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	public void actionPerformed(ActionEvent e) {
		String text = null;

		// On button push, display the appropriate keyboard dialog
		if (m_type == ALPHA_NUMERIC) {
			text = KeyBoardDlg.getText(m_prompt, getValue());
		} else {
			// Else send in the numeric keyboard dialog
			text = KeyBoardDlg.getNumber(m_prompt, getValue());
		}

		// A null or empty dialog result leaves the current value unchanged.
		if (text != null && text.length() > 0) {
			setValue(text);
		}

	}

	// Get value for the field
	// -----------------------

	/**
	 * Set the field type
	 * 
	 * @param type
	 */
	public void setType(int type) {
		// This only changes which keyboard dialog the next button press opens.
		m_type = type;
	}

	/**
	 * Get the field type
	 * 
	 * @return int
	 */
	public int getType() {
		return m_type;
	}

	/**
	 * Set the field's value
	 * 
	 * @param value
	 */
	public void setValue(String value) {
		if (m_button != null) {
			m_textBuffer.setLength(0);
			m_textBuffer.append(value);
			setButtonText();
		} else {
			m_textField.setText(value);
		}
	}

	/**
	 * Get the field's value
	 * 
	 * @return String
	 */
	public String getValue() {

		if (m_button != null) {
			return m_textBuffer.toString();
		}

		return m_textField.getText();
	}

	/**
	 * Set the field's prompt
	 * 
	 * @param prompt
	 */
	public void setPrompt(String prompt) {
		m_prompt = prompt;
	}

	// Internals
	// ---------

	/**
	 * Set the text of the virtual button in the center of the field. Will be
	 * truncated with "..." when too long
	 * 
	 */
	private void setButtonText() {
		// Get the text from the text buffer and assign to the button text
		int len = m_textBuffer.length();
		StringBuffer buf = new StringBuffer(m_textBuffer);
		// Short text is padded with spaces to exactly m_fieldLen. Longer text is cut to
		// m_fieldLen. Example, length 10: "abcdefghijklmn" shows as "abcdefg...".
		if (len <= m_fieldLen) {
			while (len < m_fieldLen) {
				buf.append(' ');
				len++;
			}
		} else {
			buf.setLength(m_fieldLen - 3);
			buf.append("...");
		}

		m_button.setText(buf.toString());
	}

	/**
	 * Initialize the appropriate field editing component into the panel.
	 * 
	 */
	private void initComponents() {
		// Get the font
		if (m_font == null) {
			m_font = new Font("Monospaced", Font.BOLD, 12);
		}

		// The layout is a border layout with the editing
		// component in the center
		setLayout(new BorderLayout());

		if (g_keyboardPresent) {
			// Just build a text field
			m_textField = new JTextField(10);
			m_textField.setFont(m_font);
			add(m_textField, BorderLayout.CENTER);
		} else {
			// Build the edit button that opens the keyboard dialog
			m_button = new QDEditButton();
			m_button.setFont(m_font);
			m_button.setBackground(Color.lightGray);
			m_button.addActionListener(this);
			m_button.setActionCommand("EDIT");

			m_textBuffer = new StringBuffer();

			add(m_button, BorderLayout.CENTER);
		}
	}
}
