/*
 * A menu bar coloured from QDStdUI whose UI delegate is replaced by an inner wrapper around the
 * look-and-feel's own delegate. The wrapper fills a left-to-right gradient across the bar, then
 * hands the same Graphics to the wrapped delegate, which paints its usual content over the
 * gradient.
 */
package com.ixvodex.widgets;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.plaf.MenuBarUI;

public class QDMenuBar extends JMenuBar
{
	private static final long serialVersionUID = 1L;

	public QDMenuBar()
	{
		initLook();
	}

	//------------------------------------------------------------------------------------

	private void initLook()
	{
		setBackground(QDStdUI.getActionBackground());
		setForeground(QDStdUI.getActionForeground());

		if (QDStdUI.g_useLargeMenus)
			setFont(QDStdUI.getActionFont());

		setBorder(BorderFactory.createLineBorder(QDStdUI.getActionBackground()));

		// Create the UI wrapper
		MenuBarUI bUI = getUI();

		// The current delegate is read before setUI; reading it afterwards would make the wrapper
		// wrap itself.
		setUI(new QDMenuBarUI(bUI));
		
		setOpaque(true);
	}

	//------------------------------------------------------------------------------------

	// Paints a horizontal gradient, then lets the wrapped UI paint on top.
	private class QDMenuBarUI extends MenuBarUI {
		private MenuBarUI m_baseUI; 
		
		public QDMenuBarUI(MenuBarUI baseUI) {
			super();
			m_baseUI = baseUI;
		}

		@Override
		public void paint(Graphics g, JComponent c)
		{
			// The width is taken from the bar itself, so the gradient runs from the action
			// background at x = 0 to the general background at the right edge, whatever the bar's
			// size.
			GradientPaint gp = new GradientPaint(0, 0, QDStdUI.getActionBackground(), QDMenuBar.this.getWidth(), 0, QDStdUI.getBackground());
			Graphics2D g2 = (Graphics2D)g;

			Paint pntOrig = g2.getPaint();
			g2.setPaint(gp);
			g2.fillRect(0, 0, QDMenuBar.this.getWidth(), QDMenuBar.this.getHeight());
			g2.setPaint(pntOrig);
			
			// Called after the fill so the wrapped delegate draws over the gradient.
			m_baseUI.paint(g, c);
		}
	}

	//------------------------------------------------------------------------------------

}
