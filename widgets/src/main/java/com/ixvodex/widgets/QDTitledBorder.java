/*
 * Titled border that uses an etched line, the palette foreground for the title text and the title
 * font.
 */
package com.ixvodex.widgets;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class QDTitledBorder extends TitledBorder
{
	private static final long serialVersionUID = 1L;
	public QDTitledBorder(String title)
	{
		super(title);
		initLook();
	}

	public QDTitledBorder(String title, int titleJustification, int titlePosition)
	{
		// The null border is replaced by the etched one in initLook.
		super(null, title, titleJustification, titlePosition);
		initLook();
	}
	
	private void initLook()
	{
		setTitleColor(QDStdUI.getForeground());
		setTitleFont(QDStdUI.getTitleFont());
		setBorder(BorderFactory.createEtchedBorder());
	}
}
