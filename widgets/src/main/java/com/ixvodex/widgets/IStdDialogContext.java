/*
 * Lets a dialog panel control the dialog that hosts it: turn its OK and Cancel buttons on or off,
 * stop it with a named button, and ask whether OK ended it.
 */
package com.ixvodex.widgets;

import java.awt.Component;

public interface IStdDialogContext{
    public void enableOK(boolean enabled);

    public void enableCANCEL(boolean enabled);

    public void enableCloseOption();

    public void stop(String whichButton);

    public boolean wasOkSelected();

    public void fitWithin(Component comp);

    public void repack();
}
