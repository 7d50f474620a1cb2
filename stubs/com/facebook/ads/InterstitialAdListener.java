// Stand-in for the Audience Network SDK, which is not served here: what an interstitial tells its screen.
package com.facebook.ads;

public interface InterstitialAdListener
{
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);

	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);
}
