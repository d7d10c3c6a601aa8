/*
 * Reports itself as QDI and keeps Metal's class defaults, but names QD widget UI classes for
 * tabbed panes, check boxes and radio buttons.
 */
package com.ixvodex.laf;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Metal, with the QD widget UIs for tabs, check boxes and radio buttons.
 */
public class QDILookAndFeel extends MetalLookAndFeel
{
	private static final long serialVersionUID = 1L;

	public String getName()
	{
		return "QDI";
	}

	public String getID()
	{
		return "QDI";
	}

	public String getDescription()
	{
		return "Metal with the QD widget look";
	}

	protected void initClassDefaults(UIDefaults table)
	{
		// Metal's table goes in first so the three entries below override it.
		super.initClassDefaults(table);
		table.putDefaults(new Object[] {
			"TabbedPaneUI", "com.ixvodex.widgets.QDTabUI",
			"CheckBoxUI", "com.ixvodex.widgets.QDCheckBoxUI",
			"RadioButtonUI", "com.ixvodex.widgets.QDRadioButtonUI"
		});
	}
}
