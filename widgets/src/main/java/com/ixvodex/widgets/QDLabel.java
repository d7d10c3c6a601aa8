/*
 * A JLabel that takes the application's standard foreground color, whichever of its six
 * constructors is used.
 */
package com.ixvodex.widgets;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label for the applications.
 * 
 */
public class QDLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	// CONSTRUCTORS
	// ------------

	/**
	 * Constructor
	 */
	public QDLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		initLook();
	}

	/**
	 * Constructor
	 */
	public QDLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		initLook();
	}

	/**
	 * Constructor
	 */
	public QDLabel(String text) {
		super(text);
		initLook();
	}

	/**
	 * Constructor
	 */
	public QDLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		initLook();
	}

	/**
	 * Constructor
	 */
	public QDLabel(Icon image) {
		super(image);
		initLook();
	}

	/**
	 * Default Constructor
	 */
	public QDLabel() {
		initLook();
	}

	// Internals
	// ---------

	private void initLook() {
		// This is called last in every constructor, after JLabel has set itself up. The default
		// constructor reaches the same point through the implicit super call.
		setForeground(QDStdUI.getForeground());
	}
}
