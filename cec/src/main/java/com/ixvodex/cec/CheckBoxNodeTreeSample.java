package com.ixvodex.cec;

import com.ixvodex.widgets.QDStdUI;

import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTree;

/**
 * Builds a tree of check boxes grouped by the text before each code's first '-', with one table
 * per leading number from 7 to 12. checkNodes[j] belongs to sctCodes[j].
 */
public class CheckBoxNodeTreeSample 
{
  // HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH
  //
  // parseNames
  //
	// HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH
  
	public static NamedVector parseNames(String[] sctCodes, CheckBoxNode[] checkNodes)
	{
		// Prepare list
    TreeMap<String, String> prefixes = new TreeMap<String,String>();
    for (int i = 0; i < sctCodes.length; i++)
	  {
	  	// Split off the dynamic data
	  	String[] splt = sctCodes[i].split("-");
	  	String sortKey = splt[0];
	  	
	  	// Format the numerical prefix
	  	if (sortKey.startsWith("11.") && (sortKey.length() >= 5) && (sortKey.length() < 7))
	  	{
				// insert a 0 after the fifth character so it sorts correctly
				sortKey = sortKey.substring(0, 5) + "0" + sortKey.substring(5);
	  	}
	  	// Only the map key is padded; the stored value keeps the real prefix, and codes with the
	  	// same prefix collapse to one entry. Example: '11.2.9' is keyed as '11.2.09', so it sorts
	  	// before '11.2.10'.
	  	prefixes.put(sortKey, splt[0]);
	  }
    
    // Get the sorted refined version
    Object[] clusters = prefixes.values().toArray();
     
    NamedVector[] sctTables = new NamedVector[6];
    for (int i = 0; i < sctTables.length; i++)
    {
		sctTables[i] = new NamedVector("CECT "+(i+7));
    }
    
    // Iterate over the clusters
    for (int i = 0; i < clusters.length; i++)
	{
		String currentCode = (String) clusters[i];	
		// Ignore codes containing [
		if (!currentCode.contains("["))
		{
			// Loop over the entire list and find the ones that start w/the current filter
			Vector<CheckBoxNode> clusterNodes = new Vector<CheckBoxNode>();
			for (int j = 0; j < sctCodes.length; j++)
			{
				// A code matches when it equals the prefix or the next character is not a digit.
				// For '11.2', both '11.2-x' and '11.2.1' match, but '11.22' does not.
				if (sctCodes[j].startsWith(currentCode))
				{
					// Filter out 11.2 vs 11.22 and so on
					if (sctCodes[j].length() == currentCode.length())
					{
						clusterNodes.add(checkNodes[j]);
					}
					else if (sctCodes[j].charAt(currentCode.length()) < '0' || sctCodes[j].charAt(currentCode.length()) > '9')
					{
						clusterNodes.add(checkNodes[j]);
					}
				}
			}                                   
			
			if (clusterNodes.size() > 0)
			{
				NamedVector branch = new NamedVector("CECT "+currentCode, clusterNodes.toArray());
			
				// Add the finish subtree
				// Need to identify the index to go into
				int n = currentCode.indexOf('.');
				if (n < 0)
			    {
					n = currentCode.length();
			    }
				// Codes containing [ are filtered out above, so the prefix is numeric here.
				int index = Integer.parseInt(currentCode.substring(0, n));
				// A leading number outside 7 to 12 falls outside the array.
				sctTables[index - 7].add(branch);
			}
		}          
	}
	
  // Collapse tables
  for (int i = 0; i < sctTables.length; i++)
  {
		// A table with exactly one cluster is replaced by that cluster, which removes a level.
		// Empty tables stay in the tree.
		if (sctTables[i].size() == 1)
		{
			sctTables[i] = (NamedVector) sctTables[i].get(0);
		}
  } 
  NamedVector root = new NamedVector("Root", sctTables);	

	return root;
	}
	
  public static JTree getTree(String[] sctCodes, CheckBoxNode[] checkNodes) 
  {
		JTree tree = new JTree( parseNames(sctCodes, checkNodes) );
		
    tree.setCellRenderer(new CheckBoxNodeRenderer());
    tree.setCellEditor(new CheckBoxNodeEditor(tree));
    tree.setBackground(QDStdUI.getActionBackground());
    tree.setEditable(true);
    
  	return tree;
  }

} // end of File
