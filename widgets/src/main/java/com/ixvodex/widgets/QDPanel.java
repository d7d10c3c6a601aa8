/*
 * A JPanel that runs initLook after whichever superclass constructor is used, so its background
 * comes from QDStdUI.getBackground.
 */
package com.ixvodex.widgets;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class QDPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	// ---------------------------------------------------------------------------------

	public QDPanel(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
		initLook();
	}

	public QDPanel(LayoutManager layout)
	{
		super(layout);
		initLook();
	}

	public QDPanel(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
		initLook();
	}

	public QDPanel()
	{
		super();
		initLook();
	}

	private void initLook()
	{
		// Runs after the superclass constructor, so it replaces any background that constructor
		// set.
		setBackground(QDStdUI.getBackground());
	}

	// ---------------------------------------------------------------------------------

}
