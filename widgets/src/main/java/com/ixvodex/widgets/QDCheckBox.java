/*
 * A check box that uses the shared colors, check icons and a UI with the standard focus color.
 * Every constructor calls initLook, and paint resets the text color on each repaint to follow the
 * selection state.
 */
package com.ixvodex.widgets;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class QDCheckBox extends JCheckBox
{
    private static final long serialVersionUID = 1L;

    public QDCheckBox()
    {
        super();
        initLook();
    }

    public QDCheckBox(Icon icon)
    {
        super(icon);
        initLook();
    }

    public QDCheckBox(Icon icon, boolean selected)
    {
        super(icon, selected);
        initLook();
    }

    public QDCheckBox(String label)
    {
        super(label);
        initLook();
    }

    public QDCheckBox(Action action)
    {
        super(action);
        initLook();
    }

    public QDCheckBox(String label, boolean selected)
    {
        super(label,selected);
        initLook();
    }

    public QDCheckBox(String label, Icon icon)
    {
        super(label,icon);
        initLook();
    }
    
    public QDCheckBox(String label, Icon icon, boolean selected)
    {
        super(label, icon,selected);
        initLook();
    }

    private void initLook(){
        // Runs first because the shared icon fields are read further down in this method.
        QDStdUI.loadCheckIcons();
        // Every check box gets the same UI instance, since QDCheckBoxUI.createUI ignores its
        // argument.
        setUI(QDCheckBoxUI.createUI(this));
        setFocusPainted(true);
        setBackground(QDStdUI.getBackground());
        setForeground(QDStdUI.getForeground());
        if (QDStdUI.g_useLargeMenus) {
            setFont(QDStdUI.getActionFont());
        }
        setIcon(QDStdUI.m_uncheckedIcon);
        setSelectedIcon(QDStdUI.m_checkedIcon);
        setDisabledIcon(QDStdUI.m_disabledIcon);
        setDisabledSelectedIcon(QDStdUI.m_disabledCheckedIcon);
        setRolloverEnabled(true);
        setRolloverIcon(QDStdUI.m_uncheckedROIcon);
        setRolloverSelectedIcon(QDStdUI.m_checkedROIcon);
    } 
    
    @Override
    public void paint(Graphics g)
    {
        // Selected boxes show their label in the action color and unselected ones in the plain
        // foreground; setting it at paint time lets it follow each toggle.
        if (isSelected()) {
            setForeground(QDStdUI.getActionForeground());
        } else {
            setForeground(QDStdUI.getForeground());
        }
        super.paint(g);
    }
}
