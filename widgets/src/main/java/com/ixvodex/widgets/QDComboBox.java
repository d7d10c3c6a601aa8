/*
 * A combo box drawn in white on black with a white line border, its own UI and a list renderer.
 * init, run by every constructor, also colors the editor component. When the editor is a text
 * field, init sets its caret and selection colors too.
 */
package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class QDComboBox extends JComboBox
{
    private static final long serialVersionUID = 1L;

    public QDComboBox()
	{
		super();
		init();
	}
    
	public QDComboBox(Object[] items)
	{
		super(items);
		init();
	}
	
	public QDComboBox(Vector<?> items)
	{
		super(items);
		init();
	}

	public QDComboBox(ComboBoxModel ml)
	{
		super(ml);
		init();
	}
	
	private void init()
	{
		this.setUI(new QDComboBoxUI());
		setBackground(Color.black);
		setForeground(Color.white);
		setBorder(BorderFactory.createLineBorder(Color.white));
        QDListRenderer r = new QDListRenderer();
        r.useStdSize(false);
        setRenderer(r);
        getEditor().getEditorComponent().setBackground(Color.black);
        getEditor().getEditorComponent().setForeground(Color.white);
		Component e = getEditor().getEditorComponent();
		// Only a text field editor has caret and selection colors to set; any other editor keeps
		// just the black and white set above.
		if (e instanceof JTextField){
			JTextField tf = (JTextField)e;
			tf.setCaretColor(QDStdUI.getActionForeground());
			tf.setSelectionColor(QDStdUI.getSelectedColor());
		}
		
	}
}
