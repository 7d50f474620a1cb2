// Stand-in for the Audience Network SDK, which is not served here: why an ad failed to load.
package com.facebook.ads;

/**
 * Carries no error code, unlike the SDK's AdError with getErrorCode().
 */
public class AdError
{
	private final String m_strMessage;

	public AdError(String message)
	{
		m_strMessage = message;
	}

	public String getErrorMessage()
	{
		return m_strMessage;
	}
}
