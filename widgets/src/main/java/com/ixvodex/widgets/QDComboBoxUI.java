/*
 * Gives combo boxes a dark style. The popup list draws white text on black with a highlighted
 * selection, and the closed box paints its current value over a black or dark gray background. The
 * arrow button draws its own triangle. BasicComboBoxUI fills the background first, then draws the
 * renderer component on top.
 */
package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Look and feel for comboboxes.
 * 
 */
public class QDComboBoxUI extends BasicComboBoxUI {

    // Extend basic behavior to set colors.

    @Override
    protected ComboPopup createPopup() {
        // The popup list gets its colors once, when the basic UI creates the popup, not on every
        // paint.
        ComboPopup popup = new BasicComboPopup(comboBox);
        popup.getList().setForeground(Color.white);
        popup.getList().setBackground(Color.black);
        popup.getList().setSelectionForeground(Color.black);
        popup.getList().setSelectionBackground(QDStdUI.getSelectedColor());
        return popup;
    }

    @Override
    protected JButton createArrowButton() {
        // Keeps the component name that the default arrow button carries in the basic UI.
        JButton b = new QDCbArrow();
        b.setName("ComboBox.arrowButton");
        return b;
    }

    @Override
    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.basic.BasicComboBoxUI#paintCurrentValueBackground(java
     * .awt.Graphics, java.awt.Rectangle, boolean)
     */
    public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
        // The previous color is restored afterwards, so later painting with this Graphics keeps
        // its own color.
        Color oldColor = g.getColor();

        if (comboBox.isEnabled()) {
            g.setColor(Color.black);
        } else {
            g.setColor(Color.darkGray);
        }
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(oldColor);
    }

    @Override
    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.plaf.basic.BasicComboBoxUI#paintCurrentValue(java.awt.Graphics
     * , java.awt.Rectangle, boolean)
     */
    public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
        ListCellRenderer lcr = comboBox.getRenderer();
        Component c;

        if (hasFocus && !isPopupVisible(comboBox)) {
            // Index -1 tells the renderer it is drawing the box's current value, not a row of the
            // list. The selected flag is true only while the box has focus and the popup is
            // closed.
            c = lcr.getListCellRendererComponent(listBox, comboBox
                    .getSelectedItem(), -1, true, false);
        } else {
            c = lcr.getListCellRendererComponent(listBox, comboBox
                    .getSelectedItem(), -1, false, false);
            c.setBackground(QDStdUI.getButtonDark());
        }
        c.setFont(comboBox.getFont());

        // Set the proper color for the combobox text. If it is selected, use
        // the
        // selected colors, otherwise, use the combobox's colors. If the
        // combobox is not enabled, set the colors appropriately.
        if (hasFocus && !isPopupVisible(comboBox)) {
            // These calls replace the colors the renderer chose, so its own colors never show in
            // the closed box.
            c.setForeground(listBox.getSelectionForeground());
            c.setBackground(listBox.getSelectionBackground());
        } else {
            if (comboBox.isEnabled()) {
                c.setForeground(comboBox.getForeground());
                c.setBackground(comboBox.getBackground());
            } else {
                c.setForeground(Color.gray);
                c.setBackground(QDStdUI.getButtonDark());
            }
        }

        // Only panel renderers are validated before painting, so their child components get laid
        // out inside the bounds.
        boolean shouldValidate = false;
        if (c instanceof JPanel) {
            shouldValidate = true;
        }

        currentValuePane.paintComponent(g, c, comboBox, bounds.x, bounds.y,
                bounds.width, bounds.height, shouldValidate);
    }

    // Override arrow button style
    // ---------------------------

    /**
     * button for the arrow
     */
    private static class QDCbArrow extends BasicArrowButton {

        private static final long serialVersionUID = 1L;

        /**
         * Constructor
         */
        public QDCbArrow() {
            // The arguments are direction, background, shadow, dark shadow and highlight, in the
            // order BasicArrowButton takes them.
            super(SwingConstants.SOUTH, QDStdUI.getButtonDark(), QDStdUI
                    .getButtonLight(), QDStdUI.getButtonLight().darker(),
                    Color.white);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.plaf.basic.BasicArrowButton#paintTriangle(java.awt.Graphics
         * , int, int, int, int, boolean)
         */
        @Override
        public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
            Color oldColor = g.getColor();
            int mid;
            int i;
            int j;

            j = 0;
            // The direction argument is ignored, and rows shrink from top to bottom, so the
            // triangle always points down. Size is raised to at least 2. For size 4, mid is 1 and
            // the rows span x -2..4, -1..3, 0..2 and 1..1.
            size = Math.max(size, 2);
            mid = (size / 2) - 1;

            // Translating to the given corner lets the loop draw from 0,0, and the reverse
            // translate undoes it.
            g.translate(x, y);
            if (isEnabled) {
                g.setColor(QDStdUI.getActionForeground());
            } else {
                g.setColor(Color.gray);
            }
            for (i = size - 1; i >= 0; i--) {
                g.drawLine(mid - i, j, mid + i, j);
                j++;
            }
            g.translate(-x, -y);
            g.setColor(oldColor);

        }
    }
    
}
