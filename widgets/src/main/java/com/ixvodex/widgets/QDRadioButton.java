/*
 * A radio button that, from every constructor, installs QDRadioButtonUI, QDStdUI colours and font,
 * and QDStdUI icons for the normal, selected, disabled and rollover states. Its paint recolours
 * the label on each pass: the action foreground when selected, the plain foreground otherwise.
 */
package com.ixvodex.widgets;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class QDRadioButton extends JRadioButton
{
	private static final long serialVersionUID = 1L;

	// ---------------------------------------------------------------------------------

	public QDRadioButton()
	{
		super();
		initLook();
	}

	public QDRadioButton(Icon icon)
	{
		super(icon);
		initLook();
	}

	public QDRadioButton(Action a)
	{
		super(a);
		initLook();
	}

	public QDRadioButton(Icon icon, boolean selected)
	{
		super(icon, selected);
		initLook();
	}

	public QDRadioButton(String text)
	{
		super(text);
		initLook();
	}

	public QDRadioButton(String text, boolean selected)
	{
		super(text, selected);
		initLook();
	}

	public QDRadioButton(String text, Icon icon)
	{
		super(text, icon);
		initLook();
	}

	public QDRadioButton(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
		initLook();
	}

	// ---------------------------------------------------------------------------------

	private void initLook()
	{
		// Called before the QDStdUI icon fields below are read; every new button calls it again.
		QDStdUI.loadRadioIcons();

		setUI(QDRadioButtonUI.createUI(this));
		setFocusPainted(true);

		setBackground(QDStdUI.getBackground());
		setForeground(QDStdUI.getActionForeground());
		// Not opaque, so the background colour set above is not filled in and the parent shows
		// through.
		setOpaque(false);

		if (QDStdUI.g_useLargeMenus)
			setFont(QDStdUI.getActionFont());

		setIcon(QDStdUI.m_uncheckedIconRB);
		setSelectedIcon(QDStdUI.m_checkedIconRB);
		setDisabledIcon(QDStdUI.m_disabledIconRB);
		setDisabledSelectedIcon(QDStdUI.m_disabledCheckedIconRB);
		// Rollover must be enabled for the two rollover icons below to be used.
		setRolloverEnabled(true);
		setRolloverIcon(QDStdUI.m_uncheckedROIconRB);
		setRolloverSelectedIcon(QDStdUI.m_checkedROIconRB);
	}

	@Override
	public void paint(Graphics g)
	{
		// From the first paint on, the colour follows the selection, overriding the foreground set
		// in initLook.
		if (this.isSelected())
			this.setForeground(QDStdUI.getActionForeground());
		else
			this.setForeground(QDStdUI.getForeground());

		super.paint(g);
	}

	// ---------------------------------------------------------------------------------

}
