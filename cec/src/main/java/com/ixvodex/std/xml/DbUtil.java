package com.ixvodex.std.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates, saves and loads XML documents as DbNode trees.
 */
public class DbUtil
{
	public static DbNode newDocument(String rootName)
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(rootName);
			doc.appendChild(root);
			return new DbNode(root);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Writes the whole document that holds node. Returns false when it cannot be written. */
	public static boolean saveDocument(DbNode node, File file)
	{
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(node.getElement().getOwnerDocument()), new StreamResult(file));
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static DbNode loadDocument(String path, String rootName)
	{
		return loadDocument(new File(path), rootName);
	}

	/** The document's root, or null when the file cannot be read or its root has another name. */
	public static DbNode loadDocument(File file, String rootName)
	{
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			return root.getNodeName().equals(rootName) ? new DbNode(root) : null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
