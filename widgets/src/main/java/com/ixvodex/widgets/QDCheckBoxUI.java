/*
 * A Metal check box UI held as one shared instance, with the focus outline color replaced by the
 * standard focus color after the usual defaults are installed.
 */
package com.ixvodex.widgets;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

public class QDCheckBoxUI extends MetalCheckBoxUI
{
    private static final QDCheckBoxUI qdCheckboxUI = new QDCheckBoxUI();
    
    protected QDCheckBoxUI() {}
    
    public static ComponentUI createUI(JComponent b) {
        // Returns the single static instance whatever the component, so all such check boxes share
        // this UI object.
        return qdCheckboxUI;
    }
    
    @Override
    public void installDefaults(AbstractButton b){
        super.installDefaults(b);
        focusColor = QDStdUI.getFocusColor();
    }
}
