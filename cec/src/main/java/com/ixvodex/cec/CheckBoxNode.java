package com.ixvodex.cec;

/**
 * The text and check state of one test in the test tree.
 */
public class CheckBoxNode
{
	private String text;
	private boolean selected;

	public CheckBoxNode(String text, boolean selected)
	{
		this.text = text;
		this.selected = selected;
	}

	public String getText()
	{
		return text;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean newValue)
	{
		selected = newValue;
	}
}
