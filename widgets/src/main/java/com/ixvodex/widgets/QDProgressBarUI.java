package com.ixvodex.widgets;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

//
// This class is a decoration on the default Swing class.
// It sets the colors of the progress text.

public class QDProgressBarUI extends BasicProgressBarUI
{
	/**
	 * Text drawn over the filled part is black.
	 */
	@Override
	protected Color getSelectionForeground()
	{
		return Color.black;
	}

	/**
	 * Text over the unfilled part uses the same colour as the fill.
	 */
	@Override
	protected Color getSelectionBackground()
	{
		return QDStdUI.getActionForeground();
	}
}
