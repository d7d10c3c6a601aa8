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
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

public class QDToggleButton extends JToggleButton {

	private static final long	serialVersionUID	= 1L;

	private Border	m_normalBorder;
	private Border	m_pressedBorder;
	private boolean	m_pressing = false;
	private boolean	m_mouseOver = false;

	/**
	 * Starts true so that the setTightBorder(false) call in initLook gets past the no-change check
	 * and builds both borders; if this started false, both borders would stay null.
	 */
	private boolean	m_isTight = true;
	
	/** Initialize a Standard Action Button
	 */
	public QDToggleButton() {
		initLook();
	}

	/** Initialize a Standard Action Button
	 * @param text - the Button Text
	 */
	public QDToggleButton(String text) {
		super(text);
		initLook();
	}

	/** Initialize a Standard Action Button
	 * @param text - the Button Text
	 * @param icon - the icon image
	 */
	public QDToggleButton(String text, Icon icon) {
		super(text, icon);
		initLook();
	}

	/** Initialize a Standard Action Button
	 * @param action - the ActionListener
	 */
	public QDToggleButton(Action action) {
		super(action);
		initLook();
	}

	/** Set the Tight Look of the ToggleButton
	 * @param tight - true if tight
	 */
	public void	setTightBorder (boolean tight) {
		// No change
		if (tight==m_isTight) {
			// The borders are only stored here; paint applies them on its next call.
			return;
		}
		
		m_isTight	= tight;
		// if tight, just the standard border
		if (m_isTight) {
			m_normalBorder	= QDStdUI.getRaisedBorder();
			m_pressedBorder	= QDStdUI.getLoweredBorder();
		}
		// otherwise a little more room to breath
		else {
			Border	t;
			if (QDStdUI.g_useLargeMenus) {
				// The padding sits inside the bevel: 3 top and bottom, 5 left and right.
				t = BorderFactory.createEmptyBorder(3, 5, 3, 5);
			}
			else {
				t = BorderFactory.createEmptyBorder(2, 2, 2, 2);
			}
			
			m_normalBorder	= BorderFactory.createCompoundBorder(QDStdUI.getRaisedBorder(),  t);
			m_pressedBorder	= BorderFactory.createCompoundBorder(QDStdUI.getLoweredBorder(),  t);
		}
	}

	/** Initialize the Color and Theme
	 * 
	 */
	private void	initLook () {
		setFont(QDStdUI.getActionFont());
		setForeground(QDStdUI.getActionForeground());
		setBackground(QDStdUI.getActionBackground());
		setMargin(QDStdUI.getActionInsets());
		setBorderPainted(true);
		setFocusable(true);
		setFocusPainted(false);
		// paint fills the whole area with its own gradient, so the default fill is turned off.
		setContentAreaFilled(false);
		
		// Set the Borders
		setTightBorder(false);
		setBorder(m_normalBorder);
		
		// Watch to see when we enter / exit
		addMouseListener(new MouseListener () {
			public void mouseClicked(MouseEvent event) {
			}

			// None of the mouse handlers change anything on screen themselves; paint reads these
			// flags. Only enter and exit ask for a repaint.
			public void mousePressed(MouseEvent event) {
				// If we are pressed and release, make sure we indicate that
				m_pressing = true;
			}

			public void mouseReleased(MouseEvent event) {
				m_pressing = false;
			}

			public void mouseEntered(MouseEvent event) {
				m_mouseOver = true;
				repaint();
			}

			public void mouseExited(MouseEvent event) {
				m_mouseOver = false;
				repaint();
			}
		});
	}
	
	/** Paint the Object
	 */
	@Override
	public void		paint (Graphics g) {
		GradientPaint	gp;
		
		// If we are pressing, then over-ride
		if (m_pressing) {
			// While the button is held, it looks sunken only with the pointer over it. Dragging
			// off shows the normal border, so the user can see a release there will not toggle.
			if (m_mouseOver)
				setBorder(m_pressedBorder);
			else
				setBorder(m_normalBorder);
			
			g.setColor(Color.lightGray);
			setForeground(Color.BLACK);
			gp = new GradientPaint(0, 0, QDStdUI.getActionBackground(), 0, getHeight(), QDStdUI.getBackground());
		}
		else if (isSelected()) {
			setBorder(m_pressedBorder);
			g.setColor(QDStdUI.getBackground());
			if (m_mouseOver)
				setForeground(QDStdUI.getFocusColor());
			else
				setForeground(QDStdUI.getActionForeground());
			gp = new GradientPaint(0, 0, QDStdUI.getActionBackground(), 0, getHeight(), QDStdUI.getBackground());
		}
		else {
			// The gradient here runs the opposite way to the pressed and selected states, so those
			// states read as sunken.
			setBorder(m_normalBorder);
			if (m_mouseOver)
				setForeground(QDStdUI.getFocusColor());
			else
				setForeground(QDStdUI.getForeground());
			
			g.setColor(QDStdUI.getActionBackground());
			gp = new GradientPaint(0, 0, QDStdUI.getBackground(), 0, getHeight(), QDStdUI.getActionBackground());
		}
		
		Graphics2D	g2 = (Graphics2D)g;
		
		Paint		p = g2.getPaint();
		g2.setPaint(gp);
		g2.fillRect(0, 0, getWidth(), getHeight());
		// The caller's paint is restored so that super.paint draws text and icon with it, not with
		// the gradient.
		g2.setPaint(p);
		
		if (isFocusable() && isFocusOwner() && !m_pressing) {
			g.setColor(QDStdUI.getFocusColor());
			// The focus ring is inset 4 px on each side. On a 100x30 button it spans x 4..96 and y
			// 4..26. It is hidden while the button is held.
			g.drawRect(4, 4, getWidth()-8, getHeight()-8);
		}
		
		// Make sure we don't always have a border
		if (!isBorderPainted())
			setBorder(null);
		
		super.paint(g);
	}
}
