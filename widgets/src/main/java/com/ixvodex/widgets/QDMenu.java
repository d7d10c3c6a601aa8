/*
 * A menu that takes its colours, border, font and UI delegate from QDStdUI settings when it is
 * built, then draws its own background and picks its text colour each time it paints. A mouse
 * listener keeps a hover flag that paint reads, which is why each enter or exit triggers a
 * repaint. A g_menuStyle of 0 gives a vertical gradient from button light to button dark, and 1
 * gives a flat action-background fill. Any other value leaves all painting to the superclass.
 * Separators go into the popup as QDSeparator instances.
 */
package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.border.Border;

public class QDMenu extends JMenu
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set by the mouse listener and read by paint; true only while the pointer is inside the menu.
	 */
	private boolean m_mouseOver = false;
	/**
	 * When true, createItemBorder returns the bevel alone, without the inset padding.
	 */
	private boolean m_smallBorder = false;
	
	public QDMenu()
	{
		super(); initLook();
	}

	public QDMenu(String text)
	{
		super(text); initLook();
	}

	public QDMenu(Action a)
	{
		super(a); initLook();
	}

	public QDMenu(String s, boolean b)
	{
		super(s, b); initLook();
	}

	//------------------------------------------------------------------------------------

	private void initLook()
	{
		setBackground(QDStdUI.getActionBackground());

		// Style values other than 0 and 1 keep the default foreground; paint applies the same rule
		// again on every repaint.
		if (QDStdUI.g_menuStyle == 0) setForeground(Color.black);
		if (QDStdUI.g_menuStyle == 1) setForeground(QDStdUI.getActionForeground());
		
		// The popup is styled here as well, so its items sit on the action background inside a
		// border of the same colour.
		getPopupMenu().setBackground(QDStdUI.getActionBackground());
		getPopupMenu().setBorder(BorderFactory.createLineBorder(QDStdUI.getActionBackground()));

		if (QDStdUI.g_useLargeMenus)
		{
			setFont(QDStdUI.getActionFont());
			// Only large menus get a border here; otherwise the default border stays until
			// setSmallBorder is called.
			setBorder(createItemBorder());
		}

		setUI(new QDBasicMenuUI());

		// This MouseListener is to show mouse over (aka roll over) functionality.
		addMouseListener(new MouseListener()
		{
			@Override public void mouseClicked(MouseEvent arg0) {}
			@Override public void mousePressed(MouseEvent arg0) {}
			@Override public void mouseReleased(MouseEvent arg0) {}

			@Override
			public void mouseEntered(MouseEvent arg0)
			{
				// The repaint is needed because the hover colour is chosen inside paint, not here.
				m_mouseOver = true;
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
	
	public void setSmallBorder(boolean isSmall)
	{
		m_smallBorder = isSmall;
		// The border is rebuilt and applied on every call, even when large menus are off.
		setBorder(createItemBorder());
	}
	
	private Border createItemBorder()
	{
		Border b2 = BorderFactory.createRaisedBevelBorder();

		if (m_smallBorder)
			return b2;
		
		int inset = QDStdUI.getActionInset();
		Border b1 = BorderFactory.createEmptyBorder(inset, inset, inset, inset);

		// Bevel outside and empty padding inside: with an inset of 4, the text sits 4 pixels in
		// from the bevel on each side.
		return BorderFactory.createCompoundBorder(b2, b1);
	}

	//------------------------------------------------------------------------------------

	@Override
	public void paint(Graphics g)
	{
		// Gradient
		if (QDStdUI.g_menuStyle == 0)
		{
			// The gradient spans the full current height, so it stretches with the menu.
			GradientPaint gp = new GradientPaint(0, 0, QDStdUI.getButtonLight(), 0, getHeight(), QDStdUI.getButtonDark());
			Graphics2D g2 = (Graphics2D)g;

			Paint pntOrig = g2.getPaint();
			g2.setPaint(gp);
			g2.fillRect(0, 0, getWidth(), getHeight());
			// Restoring the previous paint leaves the Graphics as super.paint expects it for text
			// and icons.
			g2.setPaint(pntOrig);

			// Switch foreground for mouse over
			if (this.m_mouseOver && (!this.isSelected()))
				this.setForeground(QDStdUI.getFocusColor());
			else
				this.setForeground(Color.black);
		}

		// Solid color
		if (QDStdUI.g_menuStyle == 1)
		{
			// Flat fill over the whole menu, drawn before the label.
			g.setColor(QDStdUI.getActionBackground());
			g.fillRect(0, 0, getWidth(), getHeight());

			// Switch foreground for mouse over
			if (this.m_mouseOver && (!this.isSelected()))
				this.setForeground(QDStdUI.getFocusColor());
			else
				this.setForeground(QDStdUI.getActionForeground());
		}

		// Runs after the background fill so the label lands on top, in the foreground just chosen.
		super.paint(g);
	}

	//------------------------------------------------------------------------------------
	// Adds a separator to the popup portion of the menu item.

	@Override
	public void addSeparator()
	{
		// Adds straight to the popup, so the separator is a QDSeparator rather than the one JMenu
		// would create.
		getPopupMenu().add(new QDSeparator());
	}

	//------------------------------------------------------------------------------------

}
