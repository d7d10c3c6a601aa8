/*
 * A progress bar whose five constructors each pass straight to JProgressBar and then apply QDStdUI
 * colours and QDProgressBarUI.
 */
package com.ixvodex.widgets;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;

//
// This class is a decoration on the default Swing class,
// using the standard colors and QDProgressBarUI.

public class QDProgressBar extends JProgressBar
{
	public QDProgressBar()
	{
		super();
		initUI();
	}

	public QDProgressBar(int orient)
	{
		super(orient);
		initUI();
	}

	public QDProgressBar(BoundedRangeModel newModel)
	{
		super(newModel);
		initUI();
	}

	public QDProgressBar(int min, int max)
	{
		super(min, max);
		initUI();
	}

	public QDProgressBar(int orient, int min, int max)
	{
		super(orient, min, max);
		initUI();
	}

	//------------------------------------------------------------------------------------

	private void initUI()
	{
		setBackground(QDStdUI.getBackground());

		// The foreground fills the done part of the bar. QDProgressBarUI draws progress text black
		// over that fill and in this same action foreground over the unfilled part, so the text
		// contrasts with whatever is under it.
		setForeground(QDStdUI.getActionForeground());
		setUI(new QDProgressBarUI());
	}

	//------------------------------------------------------------------------------------
}
