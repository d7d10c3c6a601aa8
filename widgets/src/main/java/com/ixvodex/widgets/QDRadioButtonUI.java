/*
 * Metal radio-button delegate that takes its focus colour from the palette.
 */
package com.ixvodex.widgets;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class QDRadioButtonUI extends MetalRadioButtonUI
{
    private final static QDRadioButtonUI qdRBUI = new QDRadioButtonUI();
    protected QDRadioButtonUI() {};
    /**
     * One shared instance serves every button, so this delegate must hold no per-button state.
     */
    public static ComponentUI createUI(JComponent b)
    {
        return qdRBUI;
    }
    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        // Set after the superclass call so it replaces the Metal default.
        focusColor = QDStdUI.getFocusColor();
    }
}
