/*
 * Opens the shared touch keyboard or number pad in a dialog and returns the edited text, or null
 * when the dialog ended without OK; the result is read once startDialog returns.
 */
package com.ixvodex.widgets;

public class KeyBoardDlg extends StdDialog
{	
    private static final long serialVersionUID = 1L;
	
	private KeyBoardDlg(String title, IStdDlgPanel dlg)
	{
		super(title, dlg);
		// The dialog's own OK and Cancel buttons are turned off, because the panel's Enter and
		// Cancel keys stop the dialog through its context instead.
		enableOK(false);
		enableCANCEL(false);
	}
	
	public static String getText(String title, String initialValue)
	{
		KeyBoardPanel kb = KeyBoardPanel.getKeyboard();
		// The panel is a single shared instance, so text left from an earlier use is replaced
		// here; setText also puts the edit position at the end.
		kb.setText(initialValue);
		KeyBoardDlg dlg = new KeyBoardDlg(title, kb);
		dlg.startDialog();
		if (dlg.wasOkSelected()){
			return kb.getText();
		}
		
		return null;
	}

	public static String getNumber(String title, String initialValue)
	{
		KeyBoardPanel np = KeyBoardPanel.getNumberPad();
		np.setText(initialValue);
		KeyBoardDlg dlg = new KeyBoardDlg(title, np);
		dlg.startDialog();
		if (dlg.wasOkSelected()){
			return np.getText();
		}
		
		return null;
	}
}
