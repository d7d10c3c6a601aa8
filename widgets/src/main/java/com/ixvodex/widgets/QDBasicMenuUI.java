/*
 * A basic menu look whose selection highlight uses the shared selected color.
 */
package com.ixvodex.widgets;

import javax.swing.plaf.basic.BasicMenuUI;

public class QDBasicMenuUI extends BasicMenuUI
{
    public QDBasicMenuUI()
    {
        selectionBackground = QDStdUI.getSelectedColor();
    }
}
