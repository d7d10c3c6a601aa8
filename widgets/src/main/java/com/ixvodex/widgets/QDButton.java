/*
 * A button that paints its own vertical gradient and swaps between raised and lowered borders as
 * it is pressed and hovered. Every constructor runs initLook. initLook applies the shared font and
 * colors, builds both borders through setTightBorder and attaches a mouse listener that records
 * the pressing and hover flags. paint reads those two flags on each repaint to pick the border,
 * text color and gradient direction. It then draws a focus rectangle and lets JButton draw the
 * label and icon on top.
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
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

public class QDButton extends JButton
{
	private static final long serialVersionUID = 1L;
    private Border m_normalBorder;
    private Border m_pressedBorder;

    private boolean m_pressing = false;  // hold our pressed state
    private boolean m_mouseOver = false; // true if mouse is over us
    /**
     * Starts true so that the setTightBorder(false) call in initLook sees a change and builds both
     * borders; starting false would leave them null.
     */
    private boolean m_isTight = true;    // true if no padding inside the border

	public QDButton()
	{
		super();
		// Automatically set up some defaults
		initLook();
	}
	
	public QDButton(Icon icon)
	{
		super(icon);
		// Automatically set up some defaults
		initLook();
	}
	
	public QDButton(String label)
	{
		super(label);
		// Automatically set up some defaults
		initLook();
	}
	
	public QDButton(Action action)
	{
		super(action);
		// Automatically set up some defaults
		initLook();
	}

	public QDButton(String label, Icon icon)
	{
		super(label,icon);
		// Automatically set up some defaults
		initLook();
	}

	public void useSmallFont(boolean useSmallFont)
	{
		if (useSmallFont) {
			setFont(QDStdUI.getSmallActionFont());
		} else {
			setFont(QDStdUI.getActionFont());
		}
	}
	
	/**
	 * Rebuilds only when the setting changes, and does not call setBorder itself; the new borders
	 * take effect at the next paint, which sets the border from these fields.
	 */
	public void setTightBorder(boolean isTight)
	{
		if (isTight != m_isTight) {
			m_isTight = isTight;
			if (m_isTight) {
		        m_normalBorder    = QDStdUI.getRaisedBorder();
		        m_pressedBorder   = QDStdUI.getLoweredBorder();
			} else {
			    Border tmp;
			    // Large menus pad 3 pixels top and bottom and 5 pixels left and right inside the
			    // bevel; otherwise the padding is 2 pixels on every side.
			    if (QDStdUI.g_useLargeMenus) {
			        tmp = BorderFactory.createEmptyBorder(3,5,3,5);
			    } else {
			        tmp = BorderFactory.createEmptyBorder(2,2,2,2);
			    }
		        m_normalBorder  = BorderFactory.createCompoundBorder(QDStdUI.getRaisedBorder(),  tmp);
		        m_pressedBorder = BorderFactory.createCompoundBorder(QDStdUI.getLoweredBorder(), tmp);
			}
		}
	}
			
	private void initLook()
	{
	    setFont(QDStdUI.getActionFont());
	    setForeground(QDStdUI.getActionForeground());
	    setBackground(QDStdUI.getActionBackground());
	    setMargin(QDStdUI.getActionInsets());
	    setBorderPainted(true);
	    setFocusable(true);
	    setFocusPainted(false);
	    // The content area is not filled, so JButton does not paint over the gradient drawn in
	    // paint.
	    setContentAreaFilled(false);

	    setTightBorder(false);
	    // Set here, before any paint, so the button is sized with its padded border from the
	    // start.
	    setBorder(m_normalBorder);
		        
	    addMouseListener(new MouseListener(){
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Not used
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                m_pressing = true;
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                m_pressing = false;
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                m_mouseOver = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                m_mouseOver = false;
                repaint();
            }
	    });
	}

	@Override
	public void paint(Graphics g) 
	{
		GradientPaint p;

		if(m_pressing){
			// Pressed
			if (m_mouseOver){
    			setBorder(m_pressedBorder);
			} else {
    			setBorder(m_normalBorder);
			}
			g.setColor(Color.lightGray);
			setForeground(Color.BLACK);
			// Pressed buttons shade from dark at the top to light at the bottom, and unpressed
			// ones the other way round, so the face looks pushed in.
			p = new GradientPaint(0, 0, QDStdUI.getButtonDark(), 0, getHeight(), QDStdUI.getButtonLight());
		}else{
			// Unpressed
			setBorder(m_normalBorder);
			if(m_mouseOver){
				setForeground(QDStdUI.getFocusColor());
			} else {
				setForeground(Color.BLACK);
			}
			g.setColor(QDStdUI.getActionBackground());
			p = new GradientPaint(0, 0, QDStdUI.getButtonLight(), 0, getHeight(), QDStdUI.getButtonDark());
		}

		Graphics2D g2d = (Graphics2D)g;
		// The old paint is put back so that the focus rectangle and super.paint draw with the
		// graphics state they were given.
		Paint oldPaint = g2d.getPaint();
		g2d.setPaint(p);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		g2d.setPaint(oldPaint);
			
		if (isFocusOwner() && !m_pressing){
			Color recColor;
			if (m_pressing){
				recColor = Color.black;
			}else{
				recColor = QDStdUI.getFocusColor();
			}
			g.setColor(recColor);
			// Inset 4 pixels from each edge: a 100 by 30 button gets a rectangle at (4,4) that is
			// 92 wide and 22 high.
			g.drawRect(4, 4, getWidth() - 8, getHeight() - 8);
		}
		// Called last so the label and icon are drawn over the gradient and focus rectangle.
		super.paint(g);
	}
}
