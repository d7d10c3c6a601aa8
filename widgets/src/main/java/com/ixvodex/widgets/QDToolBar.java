/*
 * A non-floating Swing toolbar that paints a left-to-right gradient, from the action background to
 * the general background, behind its normal drawing.
 */
package com.ixvodex.widgets;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JToolBar;

public class QDToolBar extends JToolBar {

	private static final long	serialVersionUID = 1L;

	public QDToolBar() {
		super();
		initLook();
	}

	public QDToolBar(int orientation) {
		super(orientation);
		initLook();
	}

	public QDToolBar(String title) {
		super(title);
		initLook();
	}

	public QDToolBar(String title, int orientation) {
		super(title, orientation);
		initLook();
	}

	private	void	initLook() {
		setBackground(QDStdUI.getBackground());
		// Not opaque, so the UI delegate skips its flat background fill and the gradient from
		// paint stays visible.
		setOpaque(false);
		setFloatable(false);
	}
	
	/** Paint the Object
	 */
	@Override
	public void	paint(Graphics g) {
		GradientPaint	gp = new GradientPaint(0, 0, QDStdUI.getActionBackground(), getWidth(), 0, QDStdUI.getBackground());
		Graphics2D		g2 = (Graphics2D)g;
		Paint			p = g2.getPaint();
		g2.setPaint(gp);
		g2.fillRect(0, 0, getWidth(), getHeight());
		// Restoring the saved paint keeps the gradient from leaking into super.paint.
		g2.setPaint(p);
		
		super.paint(g);
	}
}
