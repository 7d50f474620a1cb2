/*
 * Robolectric tests for the Options settings screen, plus helpers that MainActivityTest and
 * TracksTest reuse. Rows fills a ListView's item views, Text reads one row's text view, and Choose
 * opens a row's dialog, picks an item and follows the restart intent the screen fires. The
 * settings live in static fields, so Reset restores the defaults after every test, including the
 * default locale that a language choice changes.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ixvibex.pianomagic.pianomaster.realpiano.R;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest
{
	// The settings are static: each test starts from the defaults
	@After
	public void Reset()
	{
		// These defaults are what showsFourRowsWithValuesAndBackCloses expects: 11 keys and both
		// switches Disabled.
		Options.nOptionsKeysCount = 11;
		Options.bOptionsSubtitles = false;
		Options.bShowFullKeyboard = false;
		Options.bConfigurationChanged = false;
		// A language choice changes the default locale; without this line, later tests would read
		// Polish texts.
		Locale.setDefault(Locale.US);
	}

	public static ListView Rows(Activity activity)
	{
		ListView list = activity.findViewById(R.id.listview_list);
		// populateItems makes the list create a child view for each adapter row, so getChildAt
		// works without a layout pass.
		shadowOf(list).populateItems();
		return list;
	}

	public static String Text(Activity activity, int row, int id)
	{
		// If the row has no view with that id, the cast passes on null and getText throws
		// NullPointerException.
		return ((TextView) Rows(activity).getChildAt(row).findViewById(id)).getText().toString();
	}

	// Picks an item of a row's dialog and returns the restarted screen
	public static Options Choose(Options options, int row, int item)
	{
		// Each choice finishes the screen and starts it anew, so callers must go on with the
		// returned screen, not the one they passed in.
		shadowOf(Rows(options)).performItemClick(row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		assertTrue(options.isFinishing());
		Intent restart = shadowOf(options).getNextStartedActivity();
		return Robolectric.buildActivity(Options.class, restart).setup().get();
	}

	private static Options Start()
	{
		return Robolectric.buildActivity(Options.class).setup().get();
	}

	@Test
	public void showsFourRowsWithValuesAndBackCloses()
	{
		Options options = Start();
		assertEquals(4, Rows(options).getCount());
		assertEquals("Language", Text(options, 0, R.id.options_item_primary));
		assertEquals("English", Text(options, 0, R.id.options_item_secondary));
		assertEquals("Keys on screen: 11", Text(options, 1, R.id.options_item_secondary));
		assertEquals("Disabled", Text(options, 2, R.id.options_item_secondary));
		assertEquals("Disabled", Text(options, 3, R.id.options_item_secondary));

		options.findViewById(R.id.back1).performClick();
		assertTrue(options.isFinishing());
	}

	@Test
	public void languageRestartsTheScreenInPolish()
	{
		Options polish = Choose(Start(), 0, 1);
		// Set so that MainActivity rebuilds its keyboard on its next resume.
		assertTrue(Options.bConfigurationChanged);
		assertEquals("Język", Text(polish, 0, R.id.options_item_primary));
		assertEquals("polski", Text(polish, 0, R.id.options_item_secondary));
		assertEquals("Klawisze na ekranie: 11", Text(polish, 1, R.id.options_item_secondary));
	}

	@Test
	public void keysCountRowShowsTheNewCount()
	{
		Options options = Choose(Start(), 1, 7);
		assertEquals(15, Options.nOptionsKeysCount);
		assertTrue(Text(options, 1, R.id.options_item_secondary).endsWith(" 15"));
	}

	@Test
	public void subtitlesAndFullKeyboardSwitchOnAndOff()
	{
		// Each Choose acts on the screen the previous call returned; item 0 switches a row on and
		// item 1 switches it off, as the texts below show.
		Options options = Choose(Choose(Start(), 2, 0), 3, 0);
		assertEquals("Enabled", Text(options, 2, R.id.options_item_secondary));
		assertEquals("Enabled", Text(options, 3, R.id.options_item_secondary));

		options = Choose(Choose(options, 2, 1), 3, 1);
		assertEquals("Disabled", Text(options, 2, R.id.options_item_secondary));
		assertEquals("Disabled", Text(options, 3, R.id.options_item_secondary));
	}

	@Test
	public void nativeBannerOnlyWithANetwork()
	{
		ViewGroup banner = Start().findViewById(R.id.native_banner_ad_container);
		// NativeBannerAd.loadAd() posts its result to the main looper, so the banner fills only
		// after idling.
		ShadowLooper.idleMainLooper();
		assertEquals(1, banner.getChildCount());
		assertEquals("Advertiser", ((TextView) banner.findViewById(R.id.native_ad_title)).getText().toString());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen is expected to leave the container empty.
		shadowOf(manager).setActiveNetworkInfo(null);
		banner = Start().findViewById(R.id.native_banner_ad_container);
		ShadowLooper.idleMainLooper();
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void interstitialShowsFourSecondsAfterResumeAndNotAfterItsDismissal() throws Exception
	{
		ActivityController<Options> controller = Robolectric.buildActivity(Options.class).setup();
		Options options = controller.get();
		// Advancing 3900 and then 100 ms pins the change of fb_set_show to the four-second mark.
		ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
		assertTrue(options.fb_set_show);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertFalse(options.fb_set_show);

		// The next resume loads another, which stays unshown
		controller.pause().resume();
		// Five seconds pass the four-second mark; the InterstitialAd class here clears isAdLoaded
		// in show(), so an ad that is still loaded means no show followed this resume.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Read by reflection, so renaming the field breaks this test at run time, not at compile
		// time.
		Field field = Options.class.getDeclaredField("interstitialAdFB");
		field.setAccessible(true);
		assertTrue(((InterstitialAd) field.get(options)).isAdLoaded());
	}
}
