package com.ixvodex.std;

/**
 * Thrown when the instrument cannot be reached.
 */
public class InstrumentException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InstrumentException(String message)
	{
		super(message);
	}
}
