package com.ixvodex.std.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element of an XML document. Child values are the text of child elements; booleans are
 * written 1 and 0.
 */
public class DbNode
{
	private Element m_element;

	DbNode(Element element)
	{
		m_element = element;
	}

	Element getElement()
	{
		return m_element;
	}

	public String getName()
	{
		return m_element.getNodeName();
	}

	public DbNode createChild(String name)
	{
		Element child = m_element.getOwnerDocument().createElement(name);
		m_element.appendChild(child);
		return new DbNode(child);
	}

	public void addAttr(String name, String value)
	{
		m_element.setAttribute(name, value);
	}

	public String getAttr(String name)
	{
		return m_element.getAttribute(name);
	}

	public void addElement(String name, String value)
	{
		createChild(name).m_element.setTextContent(value);
	}

	public void addElement(String name, int value)
	{
		addElement(name, Integer.toString(value));
	}

	public void addElement(String name, boolean value)
	{
		addElement(name, value ? "1" : "0");
	}

	/** The first child element with this name, or null when there is none. */
	public DbNode getNode(String name)
	{
		for (int i = 0; i < getNodeCount(); i++)
		{
			DbNode child = getNode(i);
			if (child.getName().equals(name))
				return child;
		}
		return null;
	}

	/** The child element at this index, counting elements only. */
	public DbNode getNode(int index)
	{
		NodeList children = m_element.getChildNodes();
		int count = 0;
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && count++ == index)
				return new DbNode((Element) child);
		}
		return null;
	}

	public int getNodeCount()
	{
		NodeList children = m_element.getChildNodes();
		int count = 0;
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE)
				count++;
		}
		return count;
	}

	public String getValue()
	{
		return m_element.getTextContent().trim();
	}

	/** 0 when the text is not a number. */
	public int getIntValue()
	{
		try
		{
			return Integer.parseInt(getValue());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public boolean getBoolValue()
	{
		String value = getValue();
		return value.equals("1") || value.equalsIgnoreCase("true");
	}

	/** The text of the named child element, or "" when there is none. */
	public String getElement(String name)
	{
		DbNode child = getNode(name);
		return child == null ? "" : child.getValue();
	}

	public int getIntElement(String name)
	{
		DbNode child = getNode(name);
		return child == null ? 0 : child.getIntValue();
	}

	public boolean getBoolElement(String name)
	{
		DbNode child = getNode(name);
		return child != null && child.getBoolValue();
	}
}
