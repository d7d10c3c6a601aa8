package com.ixvodex.widgets;

import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * List with the application look.
 * 
 */
public class QDList extends JList {

	private static final long serialVersionUID = 1L;

	private QDListRenderer m_renderer = null;

	/**
	 * Construct a QDList with data in the list model.
	 * 
	 * @param dataModel
	 */
	public QDList(ListModel dataModel) {
		super(dataModel);
		initLook();
	}

	/**
	 * Construct a JList with data in an array object, converting each object in
	 * the array to a label.
	 * 
	 * @param userObjects
	 */
	public QDList(Object[] userObjects) {
		super(userObjects);
		initLook();
	}

	/**
	 * Construct a JList with data in a Vector object, converting each object in
	 * the Vector to a label.
	 * 
	 * @param data
	 */
	public QDList(Vector<?> data) {
		super(data);
		initLook();
	}

	/**
	 * Construct an empty JList
	 * 
	 */
	public QDList() {
		// Only this constructor installs a DefaultListModel. getData and the helpers below cast to
		// it, so they need that model.
		super(new DefaultListModel());
		initLook();
	}

	// Accessors
	// ---------

	/**
	 * Set the list icon
	 * 
	 * @param icon
	 */
	public void setIcon(ImageIcon icon) {
		// This sets the icon shown on every row unless a QDListItem carries its own icon.
		m_renderer.setIcon(icon);
	}

	// Internals
	// ---------

	/*
	 * Set up the list's renderer and initial values
	 */
	private void initLook() {
		// Set up the appearance of the list.
		setBackground(QDStdUI.getBackground());

		// Create a default renderer for looks
		m_renderer = new QDListRenderer();
		setCellRenderer(m_renderer);
	}

	// Overridden Methods
	// ------------------

	/**
	 * Set the font used by the renderer that is associated with this list.
	 * 
	 * @param font
	 *            The new font for the list items
	 */
	@Override
	public void setFont(Font font) {
		// JList's constructor sets the font before m_renderer exists, hence the null check. Only
		// the renderer's font changes. In standard size it is reset on every render.
		if (m_renderer != null) {
			m_renderer.setFont(font);
		}
	}

	/**
	 * Set to single select mode
	 * 
	 */
	public void setSingleSelect() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Make the single items a little less tall (usefule for smaller PDA
	 * displays)
	 * 
	 */
	public void useSmallItems(boolean on) {
		m_renderer.useStdSize(!on);
	}

	public DefaultListModel getData() {
		return (DefaultListModel) super.getModel();
	}

	// Helpers
	// -------

	/**
	 * Return true of the list has the item (compared via string compare)
	 * 
	 * @param item
	 * @return boolean
	 */
	public boolean containsItem(String item) {
		DefaultListModel dm = getData();
		int max = dm.getSize();
		Object o;

		for (int i = 0; i < max; i++) {
			o = dm.get(i);
			// Items are matched by toString, and the first match wins. With duplicates, only the
			// first one is found or removed.
			if (o.toString().equals(item)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Return the item if found (compared via string compare)
	 * 
	 * @param item
	 * @return Object
	 */
	public Object getItem(String item) {
		DefaultListModel dm = getData();
		int max = dm.getSize();
		Object o;

		for (int i = 0; i < max; i++) {
			o = dm.get(i);
			if (o.toString().equals(item)) {
				return o;
			}
		}

		return null;
	}

	/**
	 * Remove the item if found (compared via string compare)
	 * 
	 * @param item
	 * @return boolean, true if found
	 */
	public boolean removeItem(String item) {
		DefaultListModel dm = getData();
		int max = dm.getSize();
		Object o;

		for (int i = 0; i < max; i++) {
			o = dm.get(i);
			if (o.toString().equals(item)) {
				dm.remove(i);
				return true;
			}
		}

		return false;
	}

	/**
	 * Move the item selected UP one position in the list.
	 * 
	 */
	public void moveSelectedUp() {
		DefaultListModel dm = getData();
		int max = dm.getSize();
		int curIndex;
		Object o;

		if (max <= 1) {
			return;
		}

		// -1 means no selection, so nothing moves.
		curIndex = getSelectedIndex();
		if (curIndex <= 0) {
			return;
		}

		o = dm.remove(curIndex);
		curIndex--;

		// The item is reinserted one row up and reselected so the selection follows it. Example:
		// selected 3 moves to 2.
		dm.add(curIndex, o);
		setSelectedIndex(curIndex);
	}

	/**
	 * Move the item selected DOWN one position in the list.
	 * 
	 */
	public void moveSelectedDown() {
		DefaultListModel dm = getData();
		int max = dm.getSize();
		int curIndex;
		Object o;

		if (max <= 1) {
			return;
		}

		curIndex = getSelectedIndex();
		if (curIndex < 0) {
			return;
		}

		// The last row cannot move down.
		if (curIndex >= (max - 1)) {
			return;
		}

		o = dm.remove(curIndex);
		curIndex++;

		dm.add(curIndex, o);
		setSelectedIndex(curIndex);
	}

}
