package com.ixvodex.std;

/**
 * The instrument's one-line reply to a command, or the error that took its place.
 */
public class InstrumentResponse
{
	private boolean m_error;
	private String m_response;

	public InstrumentResponse(boolean error, String response)
	{
		m_error = error;
		m_response = response;
	}

	public boolean isError()
	{
		return m_error;
	}

	public String getResponse()
	{
		return m_response;
	}
}
