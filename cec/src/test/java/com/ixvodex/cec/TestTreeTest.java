/*
 * Checks two views built from static data: the test tree that CheckBoxNodeTreeSample makes from
 * CECComplianceMain.m_testNames, and the opcode entries that CECGUIPanel.addOpcodes puts into a
 * combo box. The tree check walks the TreeModel recursively and counts each leaf's text in a map,
 * so a test that is missing or shown twice ends with a count other than one.
 */
package com.ixvodex.cec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

class TestTreeTest
{
	/** Every test sits once in the tree, below the CECT section of its leading number. */
	@Test
	void everyTestStandsOnceUnderItsSection()
	{
		// One unchecked node per name, at the same index as its name.
		CheckBoxNode[] nodes = new CheckBoxNode[CECComplianceMain.m_testNames.length];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = new CheckBoxNode(CECComplianceMain.m_testNames[i], false);
		JTree tree = CheckBoxNodeTreeSample.getTree(CECComplianceMain.m_testNames, nodes);
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		assertEquals(6, model.getChildCount(root));
		Map<String, Integer> seen = new HashMap<String, Integer>();
		for (int i = 0; i < 6; i++)
		{
			Object section = model.getChild(root, i);
			// Splitting on '.' keeps only the part before any dot, so a section labelled "CECT
			// 11.2" would still count as "CECT 11".
			assertEquals("CECT " + (i + 7), section.toString().split("[.]")[0]);
			collect(model, section, i + 7, seen);
		}
		for (String name : CECComplianceMain.m_testNames)
			assertEquals(Integer.valueOf(1), seen.get(name), name);
		// With every name seen exactly once, equal sizes mean no leaf text outside m_testNames.
		assertEquals(CECComplianceMain.m_testNames.length, seen.size());

		// A two-part code under 11 gets its branch too.
		NamedVector shortCode = CheckBoxNodeTreeSample.parseNames(new String[] { "11.2-1" }, new CheckBoxNode[] { nodes[0] });
		assertEquals("CECT 11.2", shortCode.get(4).toString());
	}

	private void collect(TreeModel model, Object node, int section, Map<String, Integer> seen)
	{
		for (int i = 0; i < model.getChildCount(node); i++)
		{
			Object child = model.getChild(node, i);
			if (model.isLeaf(child))
			{
				String text = ((CheckBoxNode) ((DefaultMutableTreeNode) child).getUserObject()).getText();
				// The separator must follow the number, so section 7 takes "7-1" but would reject
				// "70.1".
				assertTrue(text.startsWith(section + ".") || text.startsWith(section + "-"), text);
				seen.merge(text, 1, Integer::sum);
			}
			else
				collect(model, child, section, seen);
		}
	}

	@Test
	void opcodeBoxListsTheLegalOpcodesInOrder()
	{
		JComboBox box = new JComboBox();
		CECGUIPanel.addOpcodes(box);
		// The count fixes both ends of the list: the prompt at index 0 and the polling entry last,
		// at 63.
		assertEquals(64, box.getItemCount());
		assertEquals("Select an opcode...", box.getItemAt(0));
		assertEquals("0x00: Feature Abort", box.getItemAt(1));
		assertEquals("0x04: Image View On", box.getItemAt(2));
		assertEquals("0x9E: CEC Version", box.getItemAt(57));
		assertEquals("0xFF: Abort", box.getItemAt(62));
		assertEquals("      Polling Message", box.getItemAt(63));
	}
}
