/*
 * Styles a radio-button menu item from the shared QDStdUI palette and keeps its icon in step with
 * its state. Every constructor runs the same styling step after the Swing constructor. Each paint
 * then picks one of four icons from the selected and enabled flags and, under menu style 0, fills
 * a gradient before the delegate draws the item on top.
 */
package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.border.Border;

public class QDRadioButtonMenuItem extends JRadioButtonMenuItem
{
	private static final long serialVersionUID = 1L;
	public QDRadioButtonMenuItem()
	{
		super();
		initLook();
	}

	public QDRadioButtonMenuItem(Icon icon)
	{
		super(icon);
		initLook();
	}

	public QDRadioButtonMenuItem(String text)
	{
		super(text);
		initLook();
	}

	public QDRadioButtonMenuItem(Action a)
	{
		super(a);
		initLook();
	}

	public QDRadioButtonMenuItem(String text, Icon icon)
	{
		super(text, icon);
		initLook();
	}

	public QDRadioButtonMenuItem(String text, boolean b)
	{
		super(text, b);
		initLook();
	}

	public QDRadioButtonMenuItem(Icon icon, boolean b)
	{
		super(icon, b);
		initLook();
	}

	public QDRadioButtonMenuItem(String text, Icon icon, boolean b)
	{
		super(text, icon, b);
		initLook();
	}

	/**
	 * Runs after the superclass constructor so these settings override what it installed; the
	 * radio icons must be loaded before setIcon reads the shared field.
	 */
	private void initLook()
	{
		QDStdUI.loadRadioIcons();
		setBackground(QDStdUI.getActionBackground());
		if (QDStdUI.g_menuStyle == 0)
			setForeground(Color.black);
		if (QDStdUI.g_menuStyle == 1)
			setForeground(QDStdUI.getActionForeground());
		if (QDStdUI.g_useLargeMenus)
		{
			Font srcFont = QDStdUI.getActionFont();
			// ORs in ITALIC, so the default bold 16-point Serif becomes bold italic at the same
			// size.
			setFont(new Font(srcFont.getName(), srcFont.getStyle()|Font.ITALIC, srcFont.getSize()));
		}
		setBorder(createItemBorder());
		setUI(new QDBasicMenuItemUI());
		setOpaque(false);
		setIcon(QDStdUI.m_uncheckedIconRB);
	}

	private Border createItemBorder()
	{
		Border b = BorderFactory.createRaisedBevelBorder();
		// With large menus the bevel gets an inner empty margin of getActionInset() pixels, 5 by
		// default, on every side.
		if (!QDStdUI.g_useLargeMenus)
			return b;
		int inset = QDStdUI.getActionInset();
		return BorderFactory.createCompoundBorder(b, BorderFactory.createEmptyBorder(inset, inset, inset, inset));
	}

	@Override
	public void paint(Graphics g)
	{
		// The icon is chosen on every paint rather than on state change, so it follows the latest
		// selected and enabled flags.
		if(isSelected())
			setIcon(isEnabled() ? QDStdUI.m_checkedIconRB : QDStdUI.m_disabledCheckedIconRB);
		else
			setIcon(isEnabled() ? QDStdUI.m_uncheckedIconRB : QDStdUI.m_disabledIconRB);
		// The gradient runs from button light at the top to button dark at the bottom, and the
		// previous paint is restored before the delegate draws.
		if (QDStdUI.g_menuStyle == 0)
		{
			GradientPaint gp = new GradientPaint(0.0f, 0.0f, QDStdUI.getButtonLight(),
					0.0f, getHeight(), QDStdUI.getButtonDark());
			Graphics2D g2d = (Graphics2D)g;
			Paint oldPaint = g2d.getPaint();
			g2d.setPaint(gp);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			g2d.setPaint(oldPaint);
			if (isEnabled())
				setForeground(Color.black);
			else
				setForeground(Color.lightGray);
		}
		if (QDStdUI.g_menuStyle == 1)
		{
			if (isEnabled())
				setForeground(QDStdUI.getActionForeground());
			else
				setForeground(Color.lightGray);
		}
		super.paint(g);
	}
}
