/*
 * A check box menu item styled by the shared menu settings. With g_menuStyle 0 it paints a
 * light-to-dark gradient behind black text. With style 1 it uses the action foreground. Large
 * menus add an italic font and inner padding. initLook sets the colors, border, selection-colored
 * item UI and icon set. paint reapplies the text color and main check icon on each repaint from
 * the enabled and selected state.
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
import javax.swing.JCheckBoxMenuItem;
import javax.swing.border.Border;

public class QDCheckBoxMenuItem extends JCheckBoxMenuItem
{
    private static final long serialVersionUID = 1L;

    public QDCheckBoxMenuItem()
    {
        super();
        initLook();
    }

    public QDCheckBoxMenuItem(Icon icon)
    {
        super(icon);
        initLook();
    }

    public QDCheckBoxMenuItem(String label)
    {
        super(label);
        initLook();
    }

    public QDCheckBoxMenuItem(Action action)
    {
        super(action);
        initLook();
    }

    public QDCheckBoxMenuItem(String label, Icon icon)
    {
        super(label,icon);
        initLook();
    }
    
    public QDCheckBoxMenuItem(String label, boolean selected) {
    	super(label, selected);
    	initLook();
    }
    
    public QDCheckBoxMenuItem(String label, Icon icon, boolean selected) {
    	super(label, icon, selected);
    	initLook();
    }

    private void initLook()
    {
        QDStdUI.loadCheckIcons();
        setBackground(QDStdUI.getActionBackground());
        // Menu styles other than 0 and 1 leave the item's default foreground in place, both here
        // and in paint.
        if (QDStdUI.g_menuStyle == 0){
            setForeground(Color.black);
        }
        if (QDStdUI.g_menuStyle == 1){
            setForeground(QDStdUI.getActionForeground());
        }
        if (QDStdUI.g_useLargeMenus) {
            Font f = QDStdUI.getActionFont();
            // Keeps the action font's name and size but adds italic to its style, so a bold action
            // font becomes bold italic.
            setFont(new Font(f.getName(), f.getStyle() | Font.ITALIC, f.getSize()));
        }
        setBorder(createItemBorder());
        setUI(new QDBasicMenuItemUI());
        // Not opaque, so the menu item UI does not fill its background over the gradient that
        // paint draws for style 0.
        setOpaque(false);

        // Set up our default icons
        setIcon(QDStdUI.m_uncheckedIcon);
        setSelectedIcon(QDStdUI.m_checkedIcon);
        setDisabledIcon(QDStdUI.m_disabledIcon);
        setDisabledSelectedIcon(QDStdUI.m_disabledCheckedIcon);
        setRolloverEnabled(true);
        setRolloverIcon(QDStdUI.m_uncheckedROIcon);
        setRolloverSelectedIcon(QDStdUI.m_checkedROIcon);
    }
      
    private Border createItemBorder() 
    {
        Border border = BorderFactory.createRaisedBevelBorder();
        if (!QDStdUI.g_useLargeMenus) return border;
        // The same inset goes on all four sides inside the bevel; an inset of 4 gives 4 pixels of
        // padding each way.
        int t = QDStdUI.getActionInset();
        return BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(t,t,t,t));
    }
    
    @Override
    public void paint(Graphics g) 
    {
    	if (QDStdUI.g_menuStyle == 0) {
            // Light at the top to dark at the bottom, the same shading as an unpressed QDButton.
            GradientPaint p = new GradientPaint(0, 0, QDStdUI.getButtonLight(), 0, getHeight(), QDStdUI.getButtonDark());
            Graphics2D g2d = (Graphics2D)g;
            Paint oldPaint = g2d.getPaint();
            g2d.setPaint(p);
            g2d.fillRect(0, 0, getWidth(), getHeight());
            g2d.setPaint(oldPaint);
	        if (isEnabled()) {
	            setForeground(Color.black);
	        } else {
	            setForeground(Color.lightGray);
	        }
    	}
    	if (QDStdUI.g_menuStyle == 1) {
	        if (isEnabled()) {
	            setForeground(QDStdUI.getActionForeground());
	        } else {
	            setForeground(Color.lightGray);
	        }
    	}
    	
    	// Set our icon as needed
        if (isSelected()) {
            if (isEnabled()) {
                setIcon(QDStdUI.m_checkedIcon);
            } else {
                setIcon(QDStdUI.m_disabledCheckedIcon);
            }
        } else {
            if (isEnabled()) {
                setIcon(QDStdUI.m_uncheckedIcon);
            } else {
                setIcon(QDStdUI.m_disabledIcon);
            }
        }
        // Called after the gradient fill so the text and icon are drawn over it.
        super.paint(g);
    }
}
