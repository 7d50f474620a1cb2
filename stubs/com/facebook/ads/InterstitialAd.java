// Stand-in for the Audience Network SDK, which is not served here and has no service to reach.
// loadAd() posts onAdLoaded to the main looper; show() displays nothing, so it reports the ad
// displayed and at once dismissed, and the ad must be loaded again before another show.
// destroy() drops the listener, so a destroyed ad reports nothing more.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener m_Listener;
	private boolean m_bLoaded = false;

	/**
	 * Context and placement id are ignored; the SDK uses them to request the ad.
	 */
	public InterstitialAd(Context context, String placementId)
	{
	}

	public void setAdListener(InterstitialAdListener listener)
	{
		m_Listener = listener;
	}

	public void loadAd()
	{
		m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				m_bLoaded = true;
				if(m_Listener != null)
					m_Listener.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	public boolean isAdLoaded()
	{
		return m_bLoaded;
	}

	public void destroy()
	{
		m_bLoaded = false;
		m_Listener = null;
	}

	public void show()
	{
		m_bLoaded = false;
		if(m_Listener == null)
			return;
		m_Listener.onInterstitialDisplayed(this);
		m_Listener.onInterstitialDismissed(this);
	}
}
