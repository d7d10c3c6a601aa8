/*
 * Tabbed pane that sets the palette background and installs its slanted-tab delegate from every
 * constructor.
 */
package com.ixvodex.widgets;

import javax.swing.JTabbedPane;

public class QDTabbedPane extends JTabbedPane
{
	public QDTabbedPane()
	{
		super();
		init();
	}

	public QDTabbedPane(int tabPlacement)
	{
		super(tabPlacement);
		init();
	}

	public QDTabbedPane(int tabPlacement, int tabPolicy)
	{
		super(tabPlacement, tabPolicy);
		init();
	}
	
	private void init()
	{
		setBackground(QDStdUI.getBackground());
		setUI(new QDTabUI());
	}
}
