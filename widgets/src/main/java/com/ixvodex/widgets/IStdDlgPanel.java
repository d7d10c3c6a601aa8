/*
 * Contract for content shown inside a dialog: it supplies its panel and is handed the dialog
 * context when the dialog starts and stops.
 */
package com.ixvodex.widgets;

import javax.swing.JPanel;

public interface IStdDlgPanel
{
    public JPanel getPanel();

    public void startingDlg(IStdDialogContext ctx);

    public void stoppingDlg(IStdDialogContext ctx);
}
