/*
 * Shows the saved tracks as a list and lets the user pick one. The list comes from TracksTools and
 * is shown through LoadTrackArray. Tapping a row stores that track's file in the static fTrack,
 * sets bFileLoading and finishes the activity, so code outside can read the choice. When a network
 * is connected it also requests a native banner ad. On every resume it loads an interstitial ad
 * and schedules an attempt to show it four seconds later. Pausing cancels that attempt, and
 * destroying the activity releases both ads.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ixvibex.pianomagic.pianomaster.realpiano.R;

public class LoadTrack extends Activity implements OnItemClickListener {



	private static final String TAG = "LoadTrack";
	private static final String PREFERENCES_NAME = "myPreferences";
	private Context 			m_Context;
	private Vector<LoadTrackItem>	m_Tracks;
	/**
	 * Set by onItemClick to the chosen track's file; it is static so the value is still there
	 * after this activity finishes.
	 */
	public static File				fTrack;
	/**
	 * Set to true when a track is picked; nothing in this class sets it back to false.
	 */
	public static boolean 			bFileLoading = false;

	/**
	 * Cleared once an interstitial is dismissed, so later runs of runnable in this instance no
	 * longer try to show one.
	 */
	boolean fb_load_show = true;

	ImageView imageBaner;

	/**
	 * Created during construction on the main thread, so runnable also runs on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Posted 4000 ms after each resume. If the interstitial has not finished loading by then,
	 * nothing is shown and nothing retries.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			if (fb_load_show)
				showFBInterstitial();
		}
	};

	private InterstitialAd interstitialAdFB;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		m_Context = this;
		SetListView();
	}



	private void SetListView () {
		setContentView(R.layout.listview_main);
		backImage=findViewById(R.id.back1);
		backImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});



		// Asks for the banner only when a connected network exists. Any exception from the request
		// is printed and the track list is still built.
		if (isNetworkAvailable()) {
			try {
				LOAD_NATIVEBANNER_AD();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The Vector is copied into an array in the same order because the adapter takes an array.
		// onItemClick depends on this, since it indexes m_Tracks by list position. An empty Vector
		// gives an empty list.
		TracksTools Tools = new TracksTools(m_Context);
		m_Tracks = Tools.LoadTracksList();

		LoadTrackItem [] Items = new LoadTrackItem[m_Tracks.size()];
		{
			int i = 0;
			for (LoadTrackItem Item : m_Tracks) {
				Items[i++] = Item;
			}
		}

		LoadTrackArray adapter = new LoadTrackArray(m_Context, Items);

		ListView Listview = findViewById(R.id.listview_list);
		Listview.setOnItemClickListener(this);
		Listview.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		bFileLoading = true;
		// Valid only because adapter positions match the indexes of m_Tracks.
		fTrack = new File(m_Tracks.elementAt(position).path);



		LoadTrack.this.finish();

	}
	ImageView backImage;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private NativeBannerAd nativeBannerAd;

	private LinearLayout adView;
	private RelativeLayout nativeBannerAdContainer;

	private void LOAD_NATIVEBANNER_AD() {
		nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_nativebanner_ad_id));
		nativeBannerAd.setAdListener(
				new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad ad) {
						Log.e(TAG, "Native ad finished downloading all assets.");
					}

					@Override
					public void onError(Ad ad, AdError adError) {
						Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
					}

					@Override
					public void onAdLoaded(Ad ad) {
						// Ignores a callback that belongs to some other ad object rather than the
						// current nativeBannerAd.
						if (nativeBannerAd == null || nativeBannerAd != ad) {
							return;
						}
						inflateAd(nativeBannerAd);
					}

					@Override
					public void onAdClicked(Ad ad) {
						Log.d(TAG, "Native ad clicked!");
					}

					@Override
					public void onLoggingImpression(Ad ad) {
						Log.d(TAG, "Native ad impression logged!");
					}
				});

		nativeBannerAd.loadAd();


	}

	private void inflateAd(NativeBannerAd nativeBannerAd) {

		// Clears any earlier view registration before the ad is bound to the newly inflated
		// layout.
		nativeBannerAd.unregisterView();

		nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflates with attachToRoot false so the container's layout params apply, then attaches
		// the view explicitly with addView.
		adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
		nativeBannerAdContainer.addView(adView);

		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
		// Index 0 puts the AdChoices view ahead of any other child in its container.
		adChoicesContainer.addView(adChoicesView, 0);

		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(
				nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

		// Only the title and the call-to-action button are registered as clickable; the icon view
		// is passed separately.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		nativeBannerAd.registerViewForInteraction(
				adView, nativeAdIconView, clickableViews);
	}

	private void loadFBInterstitialAd() {
		// Destroys the previous instance before replacing it, because a new ad is created on every
		// resume.
		if (interstitialAdFB != null)
			interstitialAdFB.destroy();
		interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

		InterstitialAdListener listener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// After a dismissal it stops further automatic shows, preloads a fresh ad and
				// cancels any pending show.
				fb_load_show = false;
				interstitialAdFB.loadAd();
				handler.removeCallbacks(runnable);
			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		};

		interstitialAdFB.setAdListener(listener);
		interstitialAdFB.loadAd();
	}

	private void showFBInterstitial() {

		// Shows nothing if no ad exists yet or the ad has not finished loading.
		if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
			interstitialAdFB.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadFBInterstitialAd();
		// Each resume starts a new load and reschedules the show 4000 ms later; onPause removes
		// the pending callback.
		handler.postDelayed(runnable, 4000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without this, the delayed show could fire while the activity is in the background.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		// Releases both ads before the superclass tears the activity down.
		if (interstitialAdFB != null)
			interstitialAdFB.destroy();
		if (nativeBannerAd != null)
			nativeBannerAd.destroy();
		super.onDestroy();
	}
}
