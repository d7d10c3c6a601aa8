package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * Provides the look for text items in the list.
 * 
 */
public class QDListRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;
	private ImageIcon m_icon;

	/**
	 * These borders are static and shared by all renderers. The first renderer builds them.
	 */
	private static Border m_normalBorder = null;
	private static Border m_pressedBorder = null;
	private boolean m_stdSize = true;

	/**
	 * Constructor
	 * 
	 */
	public QDListRenderer() {
		m_icon = null;
		initLook();
	}

	/**
	 * Constructor
	 * 
	 */
	public QDListRenderer(ImageIcon icon) {
		m_icon = icon;
		initLook();
	}

	// Internals
	// ---------

	/**
	 * Set some initial items for the button look
	 * 
	 */
	private void initLook() {
		setFont(QDStdUI.getActionFont());
		setFocusable(true);

		if (m_normalBorder == null) {
			Border line = BorderFactory.createLineBorder(
					QDStdUI.getActionBackground(), 1);
			Border padding = BorderFactory.createEmptyBorder(3, 5, 3, 5);
			// The normal border takes the same 4/6 px of space as the line plus padding, so rows
			// don't shift when the border changes.
			m_normalBorder = BorderFactory.createEmptyBorder(4, 6, 4, 6);
			m_pressedBorder = BorderFactory.createCompoundBorder(line, padding);
		}
	}

	/**
	 * Set the default icon
	 * 
	 */
	public void setIcon(ImageIcon icon) {
		m_icon = icon;
	}

	/**
	 * Display the list at a standard size or make slightly smaller (usefule for
	 * small screens)
	 * 
	 */
	public void useStdSize(boolean use) {
		m_stdSize = use;
	}

	// Overridden Methods
	// ------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax
	 * .swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelect, boolean compHasFocus) {

		// Show the default icon on the label
		super.setIcon(m_icon);

		if (value != null) {
			setText(value.toString());
		} else {
			setText("");
		}

		// Look at the type of object, if a list item, flag the items as being
		// marked if applicable
		boolean isMarked = false;
		if (value instanceof QDListItem) {
			QDListItem item = (QDListItem) value;

			isMarked = item.isMarked();

			if (item.getIcon() != null) {
				// The Icon argument selects the label's own setIcon, so the item icon replaces the
				// default for this row only.
				setIcon(item.getIcon());
			}
		}
		setComponentOrientation(list.getComponentOrientation());

		// Set the color scheme based on selection. If marked, set a color scheme
		// to indicate the fact that it is marked.
		if (isSelect) {
			// A marked row inverts the selection colors when selected and uses the action color
			// when not selected.
			if (isMarked) {
				setBackground(Color.black);
				setForeground(QDStdUI.getSelectedColor());
			} else {
				setBackground(QDStdUI.getSelectedColor());
				setForeground(Color.black);
			}
			
		} else {
			setBackground(QDStdUI.getBackground());
			
			if (isMarked) {
				setForeground(QDStdUI.getActionForeground());
			} else {
				setForeground(QDStdUI.getForeground());
			}
		}

		setEnabled(list.isEnabled());

		if (m_stdSize) {
			setFont(QDStdUI.getActionFont());

			Border b = null;
			// The framed border shows only on the row that is both selected and focused.
			if (compHasFocus) {
				if (isSelect) {
					b = m_pressedBorder;
				} else {
					b = m_normalBorder;
				}
			} else {
				b = m_normalBorder;
			}

			setBorder(b);
		}

		return this;
	}

}
