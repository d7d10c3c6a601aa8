package com.ixvodex.cec;

import com.ixvodex.widgets.QDCheckBox;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

class CheckBoxNodeEditor extends AbstractCellEditor implements TreeCellEditor
{
	private static final long serialVersionUID = 1L;

  CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();

  ChangeEvent changeEvent = null;

  JTree tree;

  public CheckBoxNodeEditor(JTree tree) 
  {
    this.tree = tree;
  }

  // The node being edited. The click changes this node itself, so others that hold it see the change.
  CheckBoxNode checkNode;

  // The listener added by the last edit, taken off the shared check box before the next edit.
  ItemListener lastItemListener;

  public Object getCellEditorValue() 
  {
    // The renderer's check box already holds the state after the click, so the edited node takes
    // its selection.
    QDCheckBox check = renderer.getLeafRenderer();
    checkNode.setSelected(check.isSelected());
    return checkNode;
  }

  /**
   * An edit starts only on a mouse click on a leaf holding a CheckBoxNode. Keyboard and
   * programmatic edits are refused.
   */
  public boolean isCellEditable(EventObject event) 
  {
	  boolean result = false;
    if (event instanceof MouseEvent) 
    {
      MouseEvent mouseEvent = (MouseEvent) event;
      TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
      if (path != null) 
      {
        Object node = path.getLastPathComponent();
	      if ((node != null) && (node instanceof DefaultMutableTreeNode)) 
	      {
		        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
		        Object userObject = treeNode.getUserObject();
	  	      result = (treeNode.isLeaf() && (userObject instanceof CheckBoxNode));
        }
      }
    }
    
    return result;
  }

  public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) 
  {
    // Taken off before the check box is set up for this cell, so the setup ends no edit.
    renderer.getLeafRenderer().removeItemListener(lastItemListener);
    // The cell is rendered as selected, so the cell being edited shows the selection colors.
    Component editor = renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);
    // isCellEditable lets only leaves holding a CheckBoxNode be edited.
    checkNode = (CheckBoxNode) ((DefaultMutableTreeNode) value).getUserObject();

    // Editor Listener
    ItemListener itemListener = new ItemListener() 
    {
      // Any toggle ends the edit at once, so the tree stores the new check state without another
      // click.
      public void itemStateChanged(ItemEvent itemEvent) 
      {
        if (stopCellEditing()) 
        {
          fireEditingStopped();
        }
      }
    };

    // Non-leaf cells come back as the default tree label, which fires no item events.
    if (editor instanceof JCheckBox) 
    {
      ((JCheckBox) editor).addItemListener(itemListener);
      lastItemListener = itemListener;
    }

    return editor;
  }

} // end of File
