// Stand-in for the Audience Network SDK, which is not served here and has no service to reach.
// loadAd() posts onAdLoaded to the main looper; the texts are plain placeholders; the registered
// views report their clicks through onAdClicked until unregisterView() or destroy().
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd implements Ad
{
	private final Handler m_Handler = new Handler(Looper.getMainLooper());
	private final List<View> m_ClickableViews = new ArrayList<>();
	private NativeAdListener m_Listener;

	/**
	 * Context and placement id are ignored here, unlike the SDK, which requests the ad with them.
	 */
	public NativeBannerAd(Context context, String placementId)
	{
	}

	public void setAdListener(NativeAdListener listener)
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
				if(m_Listener != null)
					m_Listener.onAdLoaded(NativeBannerAd.this);
			}
		});
	}

	public String getAdCallToAction()
	{
		return "Open";
	}

	public boolean hasCallToAction()
	{
		// Always true here; the SDK answers for each loaded ad.
		return true;
	}

	public String getAdvertiserName()
	{
		return "Advertiser";
	}

	public String getAdSocialContext()
	{
		return "Ad";
	}

	public String getSponsoredTranslation()
	{
		return "Sponsored";
	}

	public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews)
	{
		// Clicks on the given views are the ad's clicks
		for(View view : clickableViews)
		{
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(m_Listener != null)
						m_Listener.onAdClicked(NativeBannerAd.this);
				}
			});
			m_ClickableViews.add(view);
		}
		if(m_Listener != null)
			m_Listener.onLoggingImpression(this);
	}

	public void unregisterView()
	{
		for(View view : m_ClickableViews)
			view.setOnClickListener(null);
		m_ClickableViews.clear();
	}

	public void destroy()
	{
		unregisterView();
		m_Listener = null;
	}
}
