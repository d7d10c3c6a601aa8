/*
 * Draws tree cells, with leaves as check boxes and inner nodes as ordinary labels. Every leaf is
 * painted with one shared QDCheckBox, which takes its text and check state from the leaf's
 * CheckBoxNode. Inner nodes go to a DefaultTreeCellRenderer recoloured from QDStdUI.
 * CheckBoxNodeEditor gets the same check box through getLeafRenderer and reads the clicked state
 * from it.
 */
package com.ixvodex.cec;

import com.ixvodex.widgets.QDCheckBox;
import com.ixvodex.widgets.QDStdUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

class CheckBoxNodeRenderer implements TreeCellRenderer 
{
  /**
   * The one instance serves every leaf row, so each render call must reset its text, selection and
   * colours.
   */
  private QDCheckBox leafRenderer = new QDCheckBox();
  private DefaultTreeCellRenderer nonLeafRenderer = new DefaultTreeCellRenderer();
  
  Color selectionBorderColor;
	Color selectionForeground;
	Color selectionBackground;
	Color textForeground;
	Color textBackground;

  /**
   * The editor adds its item listener to this same instance and reads its selection in
   * getCellEditorValue.
   */
  protected QDCheckBox getLeafRenderer() 
  {
    return leafRenderer;
  }
  
  public CheckBoxNodeRenderer() 
  {
    Font fontValue;
    fontValue = UIManager.getFont("Tree.font");
    if (fontValue != null) 
    {
    	leafRenderer.setFont(fontValue);
    }

    // The value is null when the look and feel does not define the key, and focus painting is then
    // turned off.
    Boolean booleanValue = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
    leafRenderer.setFocusPainted((booleanValue != null) && (booleanValue.booleanValue()));
    
    selectionBorderColor = QDStdUI.getBorderColor();
  	selectionForeground = QDStdUI.getForeground();
  	selectionBackground = QDStdUI.getBackground();
  	textForeground = QDStdUI.getActionForeground();
  	textBackground = QDStdUI.getActionBackground();
  	
  	// Colors for the non-leaf nodes
  	nonLeafRenderer.setBackground(QDStdUI.getBackground());
  	nonLeafRenderer.setBackgroundNonSelectionColor(QDStdUI.getActionBackground());
  	nonLeafRenderer.setBackgroundSelectionColor(QDStdUI.getBackground());
  	
  	nonLeafRenderer.setTextNonSelectionColor(QDStdUI.getForeground());
  	nonLeafRenderer.setTextSelectionColor(QDStdUI.getActionForeground());
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
  {
    Component returnValue;
    if (leaf) 
     {         
        // This text is the fallback for leaves without a CheckBoxNode, and clearing the check
        // keeps an earlier leaf's state from carrying over.
        String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, false);
        leafRenderer.setText(stringValue);
        leafRenderer.setSelected(false);

        leafRenderer.setEnabled(tree.isEnabled());

        if (selected) 
        {
        	leafRenderer.setForeground(selectionForeground);
        	leafRenderer.setBackground(selectionBackground);
        } 
        else 
        {
        	leafRenderer.setForeground(textForeground);
        	leafRenderer.setBackground(textBackground);
        }

        // Only a CheckBoxNode user object replaces the fallback text and sets the check.
        if ((value != null) && (value instanceof DefaultMutableTreeNode)) 
        {
          Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
          if (userObject instanceof CheckBoxNode) 
          {
            CheckBoxNode node = (CheckBoxNode) userObject;
           leafRenderer.setText(node.getText());
           leafRenderer.setSelected(node.isSelected());
          }
        }
             
        returnValue = leafRenderer;
    } 
    else 
    {
      // Inner nodes use the colours set in the constructor, and selection and focus are passed on
      // unchanged.
      returnValue = nonLeafRenderer.getTreeCellRendererComponent(tree, value, selected,
          expanded, leaf, row, hasFocus);
    }
   
    return returnValue;
  } 

} // end of File
