package com.ixvodex.widgets;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Internal Frame Logical Widget
 * 
 */
public class QDInternalFrame extends JInternalFrame {

	private static final long serialVersionUID = 1L;
	private JComponent m_northPane = null;

	/**
	 * Constructor
	 */
	public QDInternalFrame() {
		initLook();
	}

	/**
	 * Constructor
	 * 
	 * @param title
	 */
	public QDInternalFrame(String title) {
		super(title);
		initLook();
	}

	/**
	 * Constructor
	 * 
	 * @param title
	 * @param resizable
	 */
	public QDInternalFrame(String title, boolean resizable) {
		super(title, resizable);
		initLook();
	}

	/**
	 * Constructor
	 * 
	 * @param title
	 * @param resizable
	 * @param closable
	 */
	public QDInternalFrame(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
		initLook();
	}

	/**
	 * Constructor
	 * 
	 * @param title
	 * @param resizable
	 * @param closable
	 * @param maximizable
	 */
	public QDInternalFrame(String title, boolean resizable, boolean closable,
			boolean maximizable) {
		super(title, resizable, closable, maximizable);
		initLook();
	}

	/**
	 * Constructor
	 * 
	 * @param title
	 * @param resizable
	 * @param closable
	 * @param maximizable
	 * @param iconifiable
	 */
	public QDInternalFrame(String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		initLook();
	}

	// Internals
	// ---------
	private void initLook() {
		
		// Create the title pane and install the default look
		setBackground(QDStdUI.getBackground());
		// This runs after the super constructor so it replaces the UI installed there.
		setUI(new QDInternalFrameUI(this));
		// This call must come before the icon fields of QDStdUI are read, here and in
		// installDefaults.
		QDStdUI.loadFrameIcons();
		setFrameIcon(QDStdUI.m_frameLogoIcon);
		setBorder(BorderFactory.createLineBorder(QDStdUI
				.getActionForeground().darker(), 2));
	}

	/**
	 * Show or hide the frame's title bar
	 * 
	 * @param draw
	 */
	public void showTitleBar(boolean draw) {
		// It only works with a BasicInternalFrameUI. With other UIs it does nothing.
		if (getUI() instanceof BasicInternalFrameUI) {
			BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();

			if (draw) {
				if (m_northPane != null) {
					// setNorthPane adds the pane with add(), which must go to this frame, not to
					// its content pane.
					boolean checking = isRootPaneCheckingEnabled();
					setRootPaneCheckingEnabled(false);
					ui.setNorthPane(m_northPane);
					setRootPaneCheckingEnabled(checking);
					m_northPane = null;
				}
			} else {
				// The pane is stashed only once, so a repeated hide cannot overwrite it with null
				// and lose the title bar.
				if (m_northPane == null) {
					m_northPane = ui.getNorthPane();
					ui.setNorthPane(null);
				}
			}
			revalidate();
			repaint();
		}
	}

	// Overridden UI Title Pane
	// ------------------------
	private class QDInternalFrameTitlePane extends BasicInternalFrameTitlePane {

		private static final long serialVersionUID = 1L;

		public QDInternalFrameTitlePane(JInternalFrame jif) {
			super(jif);
		}

		/**
		 * Set UI characteristics
		 */
		@Override
		protected void installDefaults() {

			// super runs first, because it sets these colors and icons, which are then overwritten
			// here.
			super.installDefaults();

			QDStdUI.loadFrameIcons();

			selectedTitleColor = QDStdUI.getButtonDark();
			selectedTextColor = QDStdUI.getActionForeground();

			// Selected and unselected frames share one title color. Only the text color differs.
			notSelectedTitleColor = QDStdUI.getButtonDark();
			notSelectedTextColor = Color.lightGray;

			// Without the frame images, the icons set by super stay, since the title pane cannot
			// lay out buttons without icons.
			if (QDStdUI.m_frameCloseIcon != null) {
				maxIcon = QDStdUI.m_frameMaximizeIcon;
				minIcon = QDStdUI.m_frameMinimizeIcon;
				// The iconify button uses the same image as minimize.
				iconIcon = minIcon;

				closeIcon = QDStdUI.m_frameCloseIcon;
			}
		}

	}

	// Overridden UI
	// -------------

	/**
	 * Overridden Frame UI
	 */
	private class QDInternalFrameUI extends BasicInternalFrameUI {

		/**
		 * Constructor
		 * 
		 * @param jif
		 */
		public QDInternalFrameUI(JInternalFrame jif) {
			super(jif);
		}

		/*
		 * @see
		 * javax.swing.plaf.basic.BasicInternalFrameUI#createNorthPane(javax.
		 * swing.JInternalFrame)
		 */
		@Override
		protected JComponent createNorthPane(JInternalFrame w) {
			// The pane is stored in titlePane so the base UI paints and updates this subclass.
			titlePane = new QDInternalFrameTitlePane(w);
			return titlePane;
		}

	}
}
