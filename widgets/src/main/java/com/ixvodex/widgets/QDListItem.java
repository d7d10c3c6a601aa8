/*
 * Holds the text, a marked flag and an optional icon for one list entry. toString returns the
 * text, so renderers that display an object's string show it.
 */
package com.ixvodex.widgets;

import javax.swing.Icon;

/**
 * Stores list information 
 * 
 */
public class QDListItem  {

	private String m_text;
	private boolean m_isMarked = false;
	private Icon m_icon;
	
	// Constructors
	// ------------
	
	public QDListItem(String text) {
		this(text, false, null);
	}

	public QDListItem(String text, Icon icon) {
		this(text, false, icon);
	}
	
	public QDListItem(String text, boolean isMarked) {
		this(text, isMarked, null);
	}
	
	public QDListItem(String text, boolean isMarked, Icon icon) {
		// A null text becomes an empty string here, but setText stores whatever it is given.
		if (text == null) {
			text = "";
		}
		m_text = text;
		m_isMarked = isMarked;
		m_icon = icon;
	}

	// Accessors
	// ---------
	
	public String getText() {
		return m_text;
	}

	public void setText(String text) {
		m_text = text;
	}
	
	public Icon getIcon() {
		return m_icon;
	}

	public void setMarked(boolean mark) {
		m_isMarked = mark;
	}

	public boolean isMarked() {
		return m_isMarked;
	}
	
	// Accessor
	// --------
	
	@Override
	public String toString() {
		return m_text;
	}
}
