/*
 * A menu item that styles itself from QDStdUI when built, installs QDBasicMenuItemUI and stays
 * non-opaque. A mouse listener sets a hover flag and repaints. Paint then reads that flag, the
 * enabled state and the selection to choose the text colour before the superclass draws. With
 * g_menuStyle 0, paint also fills a top-to-bottom gradient; with style 1 it draws no background of
 * its own. The border depends on g_useLargeMenus, not on a per-item flag.
 */
package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.border.Border;

public class QDMenuItem extends JMenuItem
{
	private static final long serialVersionUID = 1L;

	/**
	 * True between mouseEntered and mouseExited; only paint reads it.
	 */
	private boolean m_mouseOver = false;

	//------------------------------------------------------------------------------------

	public QDMenuItem()
	{
		super(); initLook();
	}

	public QDMenuItem(Icon icon)
	{
		super(icon); initLook();
	}

	public QDMenuItem(String text)
	{
		super(text); initLook();
	}

	public QDMenuItem(Action a)
	{
		super(a); initLook();
	}

	public QDMenuItem(String text, Icon icon)
	{
		super(text, icon); initLook();
	}

	public QDMenuItem(String text, int mnemonic)
	{
		super(text, mnemonic); initLook();
	}

	//------------------------------------------------------------------------------------

	private void initLook()
	{
		setBackground(QDStdUI.getActionBackground());

		// Style values other than 0 and 1 keep the default foreground.
		if (QDStdUI.g_menuStyle == 0) setForeground(Color.black);

		if (QDStdUI.g_menuStyle == 1) setForeground(QDStdUI.getActionForeground());

		if (QDStdUI.g_useLargeMenus)
		{
			Font f = QDStdUI.getActionFont();
			// The style bits are ORed, so a bold font (1) becomes bold italic (3) and an italic
			// font stays italic.
			setFont(new Font(f.getName(), f.getStyle() | Font.ITALIC, f.getSize()));
		}

		// Applied in every case; only large menus get inset padding inside the bevel.
		setBorder(createItemBorder());

		setUI(new QDBasicMenuItemUI());

		// Not opaque, so the background painted behind the item shows through.
		setOpaque(false);

		// This MouseListener is to show mouse over (aka roll over) functionality.
		addMouseListener(new MouseListener()
		{
			@Override public void mouseClicked(MouseEvent arg0) {}
			@Override public void mousePressed(MouseEvent arg0) {}
			@Override public void mouseReleased(MouseEvent arg0) {}

			@Override
			public void mouseEntered(MouseEvent arg0)
			{
				m_mouseOver = true;
				// Paint picks the hover colour, so the flag change shows only after this repaint.
				repaint();
			}

			@Override
			public void mouseExited(MouseEvent arg0)
			{
				m_mouseOver = false;
				repaint();
			}
		});
	}

	//------------------------------------------------------------------------------------

	private Border createItemBorder()
	{
		Border b2 = BorderFactory.createRaisedBevelBorder();

		// Small menus get just the bevel; large ones add an empty border of getActionInset pixels
		// on all four sides inside it.
		if (!QDStdUI.g_useLargeMenus)
			return b2;

		int inset = QDStdUI.getActionInset();
		Border b1 = BorderFactory.createEmptyBorder(inset, inset, inset, inset);

		return BorderFactory.createCompoundBorder(b2, b1);
	}

	//------------------------------------------------------------------------------------

	@Override
	public void paint(Graphics g)
	{
		// Gradient
		if (QDStdUI.g_menuStyle == 0)
		{
			// Vertical gradient from button light at the top to button dark at the bottom edge.
			GradientPaint gp = new GradientPaint(0, 0, QDStdUI.getButtonLight(), 0, this.getHeight(), QDStdUI.getButtonDark());
			Graphics2D g2 = (Graphics2D)g;

			Paint pntOrig = g2.getPaint();
			g2.setPaint(gp);
			g2.fillRect(0, 0, getWidth(), getHeight());
			// Restoring the paint leaves the Graphics as it was for super.paint.
			g2.setPaint(pntOrig);

			// Disabled items always show light gray, whatever the hover state.
			if (this.isEnabled())
			{
				// Switch foreground for mouse over
				if (this.m_mouseOver && (!this.isSelected()))
					this.setForeground(QDStdUI.getFocusColor());
				else
					this.setForeground(Color.black);
			}
			else
				setForeground(Color.lightGray);
		}

		// Solid Color
		if (QDStdUI.g_menuStyle == 1)
		{
			// No fill here; because the item is not opaque, whatever lies behind it shows through
			// the text.
			if (this.isEnabled())
			{
				// Switch foreground for mouse over
				if (this.m_mouseOver && (!this.isSelected()))
					this.setForeground(QDStdUI.getFocusColor());
				else
					this.setForeground(QDStdUI.getActionForeground());
			}
			else
				setForeground(Color.lightGray);
		}

		// Drawn last so text and icon land on top of any gradient, in the colour just set.
		super.paint(g);
	}

	//------------------------------------------------------------------------------------
}
