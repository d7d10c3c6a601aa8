package com.ixvodex.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class StdDialog extends JDialog implements IStdDialogContext, ActionListener {

	private	static	final	long	serialVersionUID	= 1L;
	
	/**
	 * These are the insets used by fitWithin. A parent of 800x600 gives a 680x420 dialog at parent
	 * x+60, y+90.
	 */
	private	static final	int	X_INNER_OFFSET		= 60;
	private	static final	int	Y_INNER_OFFSET		= 90;

	/**
	 * These are read only in the constructor, so they must be set before a dialog is built.
	 * Changing them later does not affect existing dialogs.
	 */
	private static JFrame	g_defaultParent			= null;
	private static boolean	g_canResize				= true;
	
	private	boolean		m_isOk			= false;
	private	IStdDlgPanel	m_dlgPanel;
	private	JButton	m_okAction;
	private	JButton	m_cancelAction;
	private	JPanel	m_btPanel;
	
	/** Set the Default Parent for use in this Library
	 * @param parent - the Default Parent
	 */
	public static void	setDefaultParent (JFrame parent) {
		g_defaultParent	= parent;
	}
	
	/** Set whether or not resizing or not
	 * @param canResize - true if resizable
	 */
	public static void	setCanResize (boolean canResize) {
		g_canResize	= canResize;
	}
	
	
	/** Initialize a Modal Standard Dialog
	 * @param title - the Dialog Title
	 * @param ip - the Interface to Call
	 */
	public StdDialog(String title, IStdDlgPanel ip) {
		super(g_defaultParent, title, true);

		m_dlgPanel	= ip;
		
		// Setup this Dialog
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBackground(QDStdUI.getBackground());
		setResizable(g_canResize);
		// This must happen before the dialog becomes displayable, which it is not until pack in
		// startDialog.
		setUndecorated(!g_canResize);

		// Add the dlgPanel Panel
		final JPanel		cp	= new JPanel(new BorderLayout());
		
		cp.add(m_dlgPanel.getPanel(), BorderLayout.CENTER);
		cp.setBackground(QDStdUI.getBackground());
		
		add(cp);	
		cp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(QDStdUI.getBorderColor(), 1), QDStdUI.getRaisedBorder()));
		
		// The Action Panel
		m_btPanel	= new JPanel();
		m_btPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		m_btPanel.setBackground(QDStdUI.getBackground());
		
		// Initialize the Action Panel with the buttons
		m_okAction	= new QDButton("OK");
		m_okAction.setActionCommand("OK");
		m_okAction.addActionListener(this);
		m_btPanel.add(m_okAction);
		
		m_cancelAction	= new QDButton("Cancel");
		// stop treats only "ok", in any case, as acceptance, so this command and any other count
		// as cancel.
		m_cancelAction.setActionCommand("cancel");
		m_cancelAction.addActionListener(this);
		m_btPanel.add(m_cancelAction);
		
		cp.add(m_btPanel, BorderLayout.SOUTH);
		
		// Add the title to the Top Panel
		final QDTitlePanel titlePanel = new QDTitlePanel();
		titlePanel.setTitle(title);
		cp.add(titlePanel, BorderLayout.NORTH);
	}
	
	/** Start the Modal Dialog
	 */
	public void	startDialog () {
		// The dialog is packed first so getSize returns the real size used for centering.
		pack();
		
		// Try to open this dialog in the center of the parent. A parent that is not showing, such
		// as the hidden frame used when no default parent is set, has no place on the screen, so
		// the dialog is centred on the screen instead.
		if (getParent().isShowing()) {
			final Point	lp = getParent().getLocationOnScreen();
			final Dimension	s = getParent().getSize();
			final Dimension	ds = getSize();
		
			// A parent at (100,50) of size 800x600 with a 300x200 dialog gives (350,250). A dialog
			// larger than its parent gets a negative offset.
			setLocation(lp.x+(s.width - ds.width) / 2, lp.y+(s.height - ds.height) / 2);
		} else
			setLocationRelativeTo(null);
		// Called before setVisible, because a modal setVisible(true) blocks until stop hides the
		// dialog.
		m_dlgPanel.startingDlg(this);
		setVisible(true);
	}
	
	/** Was OK selected to close the Dialog
	 * @return true if OK was selected
	 */
	@Override
	public boolean wasOkSelected() {
		return m_isOk;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		stop(event.getActionCommand());
	}
	
	/** Removes the OK Option, and Changes CANCEL to "CLOSE" 
	 * 
	 */
	public void enableCloseOption () {
		m_okAction.setVisible(false);
		m_cancelAction.setVisible(true);
		m_cancelAction.setText("Close");
		adjustCmdPanel();
		
	}

	/** Stop the Dialog
	 */
	public void	stop (String cmd) {
		// cmd must not be null. The reset makes every command except "ok" a cancel.
		m_isOk = false;
		if (cmd.compareToIgnoreCase("ok")==0)
			m_isOk = true;
		
		// Tell the Implementing Class
		m_dlgPanel.stoppingDlg(this);
		setVisible(false);
	}

	/* (non-Javadoc)
	 * @see com.ixvodex.widgets.IStdDialogContext#enableOK(boolean)
	 */
	@Override
	public void	enableOK(boolean	show ) {
		m_okAction.setVisible(show);
		adjustCmdPanel();
	}
	
	/** Enable/Disable the Cancel Button
	 * @param show - true if you want to show and enable
	 */
	public void	enableCANCEL(boolean	show) {
		// Showing restores the "Cancel" label that enableCloseOption replaced with "Close".
		if (show)
			m_cancelAction.setText("Cancel");
		
		m_cancelAction.setVisible(show);
		adjustCmdPanel();
	}
	
	private	void	adjustCmdPanel() {
		// The whole button strip is hidden when neither button is visible.
		m_btPanel.setVisible(m_okAction.isVisible() || m_cancelAction.isVisible());
	}
	
	/** Size and place the dialog inside the given component, inset by fixed offsets
	 * @param c - the containing window
	 */
	@Override
	public void fitWithin(Component c) {
		Point		pPos	= c.getLocationOnScreen();
		Dimension	pSize	= c.getSize();
		
		setSize(pSize.width-2 * X_INNER_OFFSET, pSize.height-2*Y_INNER_OFFSET);
		setLocation(pPos.x+X_INNER_OFFSET, pPos.y + Y_INNER_OFFSET);
	}
	
	/** Rerun the packer.
	 * 
	 */
	@Override
	public void repack() {
		pack();
	}
}
