/*
 * A basic menu item look whose selection highlight uses the shared selected color.
 */
package com.ixvodex.widgets;

import javax.swing.plaf.basic.BasicMenuItemUI;

public class QDBasicMenuItemUI extends BasicMenuItemUI
{
    public QDBasicMenuItemUI()
    {
        selectionBackground = QDStdUI.getSelectedColor();   
    }
}
