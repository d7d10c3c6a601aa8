package com.ixvodex.cec;

import java.util.Vector;

/**
 * A branch of the test tree: the tree shows its name, and its elements are its children.
 */
public class NamedVector extends Vector<Object>
{
	private static final long serialVersionUID = 1L;

	private String name;

	public NamedVector(String name)
	{
		this.name = name;
	}

	public NamedVector(String name, Object elements[])
	{
		this.name = name;
		for (int i = 0; i < elements.length; i++)
		{
			add(elements[i]);
		}
	}

	public String toString()
	{
		return name;
	}
}
