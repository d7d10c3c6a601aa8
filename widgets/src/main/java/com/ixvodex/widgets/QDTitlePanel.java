/*
 * Panel that paints a horizontal gradient from the action background at the left to the standard
 * background at the right. Its title label uses the palette foreground and the title font.
 */
package com.ixvodex.widgets;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class QDTitlePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JLabel m_title;

	public QDTitlePanel(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
		initLook();
	}

	public QDTitlePanel(LayoutManager layout)
	{
		super(layout);
		initLook();
	}

	public QDTitlePanel(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
		initLook();
	}

	public QDTitlePanel()
	{
		super();
		initLook();
	}
	
	/**
	 * Works after any constructor, since each one creates the label in initLook.
	 */
	public void setTitle(String title)
	{
		m_title.setText(title);
	}
	
	private void initLook()
	{
		// Not opaque, so Swing does not fill the background over the gradient that paint draws
		// first.
		setOpaque(false);
		m_title = new JLabel();
		m_title.setFont(QDStdUI.getTitleFont());
		m_title.setForeground(QDStdUI.getForeground());
		add(m_title);
	}

	@Override
	public void paint(Graphics g)
	{
		// The gradient varies along the x axis only, so each column has one colour; super.paint
		// then draws the children over it.
		GradientPaint gp = new GradientPaint(0.0f, 0.0f, QDStdUI.getActionBackground(),
				getWidth(), 0.0f, QDStdUI.getBackground());
		Graphics2D g2d = (Graphics2D)g;
		Paint oldPaint = g2d.getPaint();
		g2d.setPaint(gp);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		g2d.setPaint(oldPaint);
		super.paint(g);
	}
}
