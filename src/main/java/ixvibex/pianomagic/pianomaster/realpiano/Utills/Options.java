package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ixvibex.pianomagic.pianomaster.realpiano.R;

/**
 * Settings screen. Chosen values live in public static fields so other screens can read them
 * (TextViewEx reads bOptionsSubtitles). Every change restarts this activity so the list shows the
 * new values.
 */
public class Options extends Activity implements AdapterView.OnItemClickListener
{
	private static final String TAG = "Options";

	// List of all available options
	public static int nOptionsKeysCount = 11;
	/**
	 * Defaults to false. TextViewEx only hides narrow views while this is true.
	 */
	public static boolean bOptionsSubtitles;
	public static boolean bShowFullKeyboard	= false;

	// Configuration changed last time?
	public static boolean bConfigurationChanged = false;

	// Context
	private Context m_Context;

	// Layout
	ImageView backImage;

	//Facebook
	boolean fb_set_show = true;
	/**
	 * A new instance is created on every onResume, so each resume requests a fresh interstitial.
	 */
	private InterstitialAd interstitialAdFB;
	Handler handler = new Handler();

	/**
	 * Fires once, 4 s after each resume. It does nothing after the first dismissal, because
	 * fb_set_show is then false for the rest of this instance. RestartActivity makes a new
	 * instance, where it is true again.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (fb_set_show) {
				showFBInterstitial();
			}
		}
	};

	/**
	 * Returns false when there is no active network at all, not only when it is disconnected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Fullscreen window
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Get context
		m_Context = this;

		// Native banner ad
		if (isNetworkAvailable()) {
			// A failure while requesting the banner must not stop the option list from being built
			// below.
			try {
				LOAD_NATIVEBANNER_AD();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// inflateAd looks up its container in the layout set here, so this must run before any
		// banner arrives.
		SetListView();
	}

	private void SetListView()
	{
		// Set view
		setContentView(R.layout.listview_main);

		// Resources
		backImage = findViewById(R.id.back1);

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Options.this.onBackPressed();

			}
		});

		////////////////////////////////////////////
		// LIST OF ELEMENTS
		////////////////////////////////////////////
		// 0 - Lang
		// 1 - Keys count
		// 2 - Subtitles
		// 3 - Full keyboard
		////////////////////////////////////////////

		// Construct array over the elements
		// Primary		- Unique data
		// Secondary	- Detailed data
		String lang = Locale.getDefault().getDisplayLanguage();

		// The key-count line, e.g. "<keys text> 11" at the default count.
		String strKeys		= getString(R.string.options_keyscount_text)+" "+nOptionsKeysCount;
		String strSubs		= bOptionsSubtitles	 ? getString(R.string.enabled) : getString(R.string.disabled);
		String strFullkey	= bShowFullKeyboard ? getString(R.string.enabled) : getString(R.string.disabled);

		// Row order is tied to the position switch in onItemClick: 0 language, 1 keys, 2
		// subtitles, 3 full keyboard. Reorder both together.
		OptionsItem[] data = new OptionsItem[]
							 {
								new OptionsItem(getString(R.string.options_lang),	 lang),
								new OptionsItem(getString(R.string.options_keyscount),	 strKeys),
								new OptionsItem(getString(R.string.options_subtitles), strSubs),
								new OptionsItem(getString(R.string.options_fullkey),   strFullkey),
							 };

		// Create array list
		OptionsArray adapter = new OptionsArray(this, data);
		ListView listView = findViewById(R.id.listview_list);

		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Positions above 3 fall through the switch and do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id)
	{
		// Check the data
		if(v == null)
			return;

		// Get nearest item
		switch(position)
		{
			// Lang
			case 0:
				SetLanguage();
				break;

			// Keys
			case 1:
				SetKeysCount();
				break;

			// Subtitles
			case 2:
				SetSubtitles();
				break;

			case 3:
				SetFullKeyboard();
				break;
		}
	}

	/**
	 * Dialog item indices map in order to en, pl, ja, ko, zh. The choice changes the process-wide
	 * default locale and this context's resources. It then sets bConfigurationChanged before
	 * restarting.
	 */
	private void SetLanguage()
	{
		// Show language selection
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setTitle(getString(R.string.options_lang));

		// Add items
		String[] options =
				{
					getString(R.string.options_lang_english),
					getString(R.string.options_lang_polish),
					getString(R.string.options_lang_japanese),
					getString(R.string.options_lang_korean),
					getString(R.string.options_lang_chinese)
				};

		// Create dialog listener
	    builder.setItems(options, new DialogInterface.OnClickListener()
	    {
	    	public void onClick(DialogInterface dialog, int item)
	    	{
	    		// Proper local
				Locale locale;

	    		// Item
				switch(item)
	    		{
					case 0:
						locale = new Locale("en");
						break;

					case 1:
						locale = new Locale("pl");
						break;

					case 2:
						locale = new Locale("ja");
						break;

					case 3:
						locale = new Locale("ko");
						break;

					case 4:
						locale = new Locale("zh");
						break;

					default:
						return;
	    		}

				// Set resources
				Locale.setDefault(locale);

				// Save configuration
				Configuration config = new Configuration();
				// A fresh Configuration is used, so only the locale is meant to change here.
				config.locale = locale;

				// Redraw
				m_Context.getResources().updateConfiguration(config, null);

				// Set changed
				bConfigurationChanged = true;

				// Restart GUI
				RestartActivity();
	    	}
	    });

		// Show alert
	    builder.create().show();		    
	}		
	
	/**
	 * Dialog rows 0..13 map to 8..21 keys, e.g. row 3 gives 11, the startup default.
	 */
	private void SetKeysCount()
	{
		// Show alert 
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(getString(R.string.options_alertkeys_title));

		// Add items
		String[] options =
				{
					"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
				};

		// Create dialog listener
	    builder.setItems(options, new DialogInterface.OnClickListener()
	    {
	    	public void onClick(DialogInterface dialog, int item)
	    	{
				// Set new item (list starts at 8 keys)
				nOptionsKeysCount = item + 8;

				// Set changed
				bConfigurationChanged = true;

				// Restart GUI
				RestartActivity();
	    	}
	    });
	    
	    // Show alert
	    builder.create().show();		    
	}
	
	

	/**
	 * Row 0 enables subtitles and row 1 disables them. Any other index returns without setting the
	 * flag or restarting.
	 */
	private void SetSubtitles()
	{
		// Show alert 
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(getString(R.string.options_subtitles));
	    		 
		// Add items 
		String[] options = 
		{
			getString(R.string.enabled),
			getString(R.string.disabled),
		};
		
		// Create dialog listener
	    builder.setItems(options, new DialogInterface.OnClickListener()
	    {
	    	public void onClick(DialogInterface dialog, int item)
	    	{
	    		// Main loop
	    		switch(item)
	    		{
	    			case 0: bOptionsSubtitles = true;  break;
	    			case 1: bOptionsSubtitles = false; break;
	    			
	    			default:
	    				return; 
	    		}

				// Set changed
				bConfigurationChanged = true;

				// Restart GUI
				RestartActivity();
	    	}
	    });
	    
	    // Show alert
	    builder.create().show();		    
	}

	/**
	 * Same layout as the subtitles dialog: row 0 enables, row 1 disables, anything else is
	 * ignored.
	 */
	private void SetFullKeyboard()
	{
		// Show alert
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.options_fullkey));

		// Add items
		String[] options =
						{
										getString(R.string.enabled),
										getString(R.string.disabled),
						};

		// Create dialog listener
		builder.setItems(options, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				// Main loop
				switch(item)
				{
					case 0: bShowFullKeyboard = true;  break;
					case 1: bShowFullKeyboard = false; break;

					default:
						return;
				}

				// Set changed
				bConfigurationChanged = true;

				// Restart GUI
				RestartActivity();
			}
		});

		// Show alert
		builder.create().show();
	}

	/**
	 * Relaunches this screen without animation. overridePendingTransition must follow
	 * startActivity to suppress the transition. finish() keeps the old copy from staying on the
	 * back stack.
	 */
	@SuppressLint("WrongConstant")
	private void RestartActivity()
	{
        Intent intent = new Intent(m_Context, Options.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		// Start activity
        m_Context.startActivity(intent);
		
		// Set override animation
		((Activity)m_Context).overridePendingTransition(0, 0);
		((Activity)m_Context).finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void loadFBInterstitialAd() {

		if (interstitialAdFB != null)
			interstitialAdFB.destroy();
		 interstitialAdFB = new InterstitialAd(Options.this,getResources().getString(R.string.fb_interstitial));
		// Set a listener to get notified on changes or when the user interact with the ad.
		interstitialAdFB.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
			}

			// After the first dismissal: stop auto-showing, preload the next ad, and drop any
			// pending show.
			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				fb_set_show = false;
				interstitialAdFB.loadAd();
				handler.removeCallbacks(runnable);

			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});

		// Request an ad
		interstitialAdFB.loadAd();

	}

	/**
	 * If the ad has not loaded when the runnable fires, nothing is shown and nothing retries.
	 */
	private void showFBInterstitial() {
		if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
			interstitialAdFB.show();
		}
	}	@Override
	protected void onResume() {
		super.onResume();
		loadFBInterstitialAd();
		// Posted on every resume; removed on pause and by onInterstitialDismissed.
		handler.postDelayed(runnable, 4000); // 4 seconds delay
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		if (interstitialAdFB != null)
			interstitialAdFB.destroy();
		if (nativeBannerAd != null)
			nativeBannerAd.destroy();
		super.onDestroy();
	}



	private NativeBannerAd nativeBannerAd;
	private RelativeLayout nativeBannerAdContainer;
	private LinearLayout adView;
	/**
	 * The request is only made when a network was seen in onCreate. The result is drawn by
	 * inflateAd from onAdLoaded.
	 */
	private void LOAD_NATIVEBANNER_AD(){

	  nativeBannerAd = new NativeBannerAd(this,  getResources().getString(R.string.fb_nativebanner_ad_id));
		nativeBannerAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
				// Native ad finished downloading all assets
				Log.e(TAG, "Native ad finished downloading all assets.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Native ad failed to load
				Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Native ad is loaded and ready to be displayed
				// Ignore an ad that is not the current one
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					return;
				}
				// Inflate Native Banner Ad into Container
				inflateAd(nativeBannerAd);
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
				Log.d(TAG, "Native ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
				Log.d(TAG, "Native ad impression logged!");
			}
		});

		// Request an ad
		nativeBannerAd.loadAd();
	}
	/**
	 * Each call adds another inflated view to the container. unregisterView clears the ad's
	 * earlier view binding before it is registered again below.
	 */
	private void inflateAd(NativeBannerAd nativeBannerAd) {

		// Unregister last ad
		nativeBannerAd.unregisterView();

		nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
		nativeBannerAdContainer.addView(adView);

		// Add the AdChoices icon
		RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
		// Index 0 puts the AdChoices icon first in its container.
		adChoicesContainer.addView(adChoicesView, 0);

		// Create native UI using the ad metadata.
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// INVISIBLE, not GONE, so the button keeps its space in the row layout.
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ?    View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


		// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		// Only the title and the call-to-action button respond to clicks; the icon is passed
		// separately.
		nativeBannerAd.registerViewForInteraction(
				adView,
				nativeAdIconView,
				clickableViews);




	}


}
