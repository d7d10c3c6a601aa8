package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Button with the application look and feel for editing fields.
 * 
 */
class QDEditButton extends JButton {

	private static final long serialVersionUID = 1L;

	private Border m_normalBorder;
	private Border m_pressedBorder;
	private boolean m_pressing = false;
	private boolean m_mouseOver = false;
	private boolean m_isTight = true;

	/**
	 * Default constructor
	 */
	public QDEditButton() {
		initLook();
	}

	/**
	 * Borders are rebuilt only when the mode changes. m_isTight starts true, so the first build
	 * needs a call with false.
	 */
	public void setTightBorder(boolean on) {
		if (on == m_isTight) {
			return;
		}
		m_isTight = on;

		Border raised = BorderFactory.createEtchedBorder(QDStdUI.getHighlight()
				, QDStdUI.getShadow());
		Border lowered = BorderFactory.createEtchedBorder(QDStdUI.getShadow(),
				QDStdUI.getHighlight());

		if (m_isTight) {
			m_normalBorder = raised;
			m_pressedBorder = lowered;
		} else {
			// The loose mode adds 3 px of space above and below and 5 px to the left and right,
			// inside the etched line.
			Border padding = BorderFactory.createEmptyBorder(3, 5, 3, 5);
			m_normalBorder = BorderFactory.createCompoundBorder(raised, padding);
			m_pressedBorder = BorderFactory.createCompoundBorder(lowered,
					padding);
		}

	}
	
	private void initLook() {

		setFont(QDStdUI.getActionFont());
		setForeground(QDStdUI.getActionForeground());
		setBackground(QDStdUI.getActionBackground());
		setMargin(QDStdUI.getActionInsets());
		setBorderPainted(true);
		setFocusable(true);
		setFocusPainted(false);
		setContentAreaFilled(false);

		// Passing false differs from the initial true, so both borders exist before setBorder
		// below.
		setTightBorder(false);
		setBorder(m_normalBorder);

		// Add the listener
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// not used
			}

			// On mouse press, set the pressing flag
			public void mousePressed(MouseEvent e) {
				m_pressing = true;
			}

			// On mouse release, clear the pressing flag
			public void mouseReleased(MouseEvent e) {
				m_pressing = false;
			}

			// On mouse entered, set the mouse over flag and repaint
			public void mouseEntered(MouseEvent e) {
				m_mouseOver = true;
				repaint();
			}

			// On mouse exit, clear the mouse over flag and repaint.
			public void mouseExited(MouseEvent e) {
				m_mouseOver = false;
				repaint();
			}
		});
	}

	// Overridden routines
	// -------------------

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.AbstractButton#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {

		GradientPaint grad;

		// If pressing, invert the gradient to give a pressed look.
		// If not pressing, use the normal gradient.
		if (m_pressing) {

			// If the pointer leaves while the button is held, it goes back to the raised border.
			if (m_mouseOver) {
				setBorder(m_pressedBorder);
			} else {
				setBorder(m_normalBorder);
			}

			g.setColor(Color.lightGray);
			setForeground(Color.BLACK);
			// The gradient runs dark to light while pressed and light to dark otherwise, so the
			// button looks sunken.
			grad = new GradientPaint(0, 0, QDStdUI.getButtonDark(), 0,
					getHeight(), QDStdUI.getButtonLight());
		} else {

			setBorder(m_normalBorder);

			if (m_mouseOver) {
				setForeground(QDStdUI.getFocusColor());
			} else {
				setForeground(Color.BLACK);
			}

			g.setColor(QDStdUI.getActionBackground());
			grad = new GradientPaint(0, 0, QDStdUI.getButtonLight(), 0,
					getHeight(), QDStdUI.getButtonDark());
		}

		// Fill the area with the new color
		Graphics2D g2 = (Graphics2D) g;
		Paint oldPaint = g2.getPaint();
		g2.setPaint(grad);
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.setPaint(oldPaint);

		// If the button has focus and we are not
		// pressing draw a focus rectangle.
		if (isFocusOwner() && !m_pressing) {
			Color color;

			if (m_pressing) {
				color = Color.black;
			} else {
				color = QDStdUI.getFocusColor();
			}
			g.setColor(color);
			// The focus box sits 4 px inside each edge. For a width of 80 it spans x 4 to 76.
			g.drawRect(4, 4, getWidth() - 8, getHeight() - 8);
		}
		
		super.paint(g);
	}
}
