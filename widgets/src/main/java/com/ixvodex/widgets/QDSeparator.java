/*
 * Horizontal separator drawn in white over the palette's standard background colour.
 */
package com.ixvodex.widgets;

import java.awt.Color;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class QDSeparator extends JSeparator
{
	private static final long serialVersionUID = 1L;
	public QDSeparator()
	{
		super(SwingConstants.HORIZONTAL);
		setForeground(Color.white);
		setBackground(QDStdUI.getBackground());
	}
}
