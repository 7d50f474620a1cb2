/*
 * Drives the keyboard under Robolectric: settings change through the real Options screen, keys are
 * tapped with synthetic events, and the main looper's clock is advanced to time recording and
 * replay. Choose shows the order the screen needs: the started Options screen sets its flags,
 * pause and resume run onResume, which rebuilds the keys, and idling lays them out so widths can
 * be read. Reset restores the static settings and the LoadTrack flag after each test.
 */
package ixvibex.pianomagic.pianomaster.realpiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ixvibex.pianomagic.pianomaster.realpiano.Utills.LoadTrack;
import ixvibex.pianomagic.pianomaster.realpiano.Utills.LockedScrollView;
import ixvibex.pianomagic.pianomaster.realpiano.Utills.Options;
import ixvibex.pianomagic.pianomaster.realpiano.Utills.OptionsTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * JUnit makes a new instance per test, so each test gets its own created, started and resumed
	 * keyboard.
	 */
	private final ActivityController<MainActivity> m_Controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity m_Main = m_Controller.get();

	@After
	public void Reset()
	{
		new OptionsTest().Reset();
		LoadTrack.bFileLoading = false;
	}

	private ViewGroup Keys()
	{
		return m_Main.findViewById(R.id.piano_keys);
	}

	private View Label(int key)
	{
		return ((ViewGroup) Keys().getChildAt(key)).getChildAt(0);
	}

	private int ScreenWidth()
	{
		return m_Main.getResources().getDisplayMetrics().widthPixels;
	}

	// Opens Options from the keyboard, picks an item of a row's dialog and comes back
	private void Choose(int row, int item)
	{
		m_Main.findViewById(R.id.piano_options).performClick();
		Options options = Robolectric.buildActivity(Options.class, shadowOf(m_Main).getNextStartedActivity()).setup().get();
		OptionsTest.Choose(options, row, item);
		// Without the pause and resume, onResume would not run and the old keys would stay.
		m_Controller.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	private void Touch(int key)
	{
		// Both events carry time 0 and position 0,0; only the down records a note, and the up
		// clears the pressed state.
		Keys().getChildAt(key).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Keys().getChildAt(key).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void startShowsTheKeyboardFromTheSettings()
	{
		ShadowLooper.idleMainLooper();
		assertEquals(35, Keys().getChildCount());
		// The default of 11 keys from Reset, with the same integer division SetKeyboard uses.
		assertEquals(ScreenWidth() / 11, Keys().getChildAt(0).getWidth());
		// Key 8 is labelled NOTE_NAMES[8 % 7], which is "D".
		assertEquals("D", ((TextView) Label(8)).getText().toString());
		assertEquals(View.INVISIBLE, Label(0).getVisibility());
		assertTrue(((LockedScrollView) m_Main.findViewById(R.id.piano_scroll)).isScrollable());
	}

	@Test
	public void fifteenKeysFillTheWidth()
	{
		Choose(1, 7);
		int width = Keys().getChildAt(0).getWidth();
		assertEquals(ScreenWidth() / 15, width);
		// Integer division leaves at most 14 px over, so 15 keys fit and a sixteenth would not.
		assertTrue(15 * width <= ScreenWidth() && 16 * width > ScreenWidth());
	}

	@Test
	public void fullKeyboardFitsAndLocksTheScroller()
	{
		Choose(3, 0);
		assertTrue(Keys().getWidth() <= ScreenWidth());
		LockedScrollView scroll = m_Main.findViewById(R.id.piano_scroll);
		assertFalse(scroll.isScrollable());
		// A locked scroller turns the touch down rather than consuming it.
		assertFalse(scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
	}

	@Test
	public void subtitlesShowLabelsAndHideNarrowOnes()
	{
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		Choose(2, 0);
		Label(0).draw(canvas);
		assertEquals(View.VISIBLE, Label(0).getVisibility());

		// 21 keys make labels narrower than 18 px
		Choose(1, 13);
		Label(0).draw(canvas);
		assertEquals(View.INVISIBLE, Label(0).getVisibility());
	}

	@Test
	public void tappedKeysAreSavedAndPickedTrackReplays()
	{
		Touch(3);
		// Advancing the clock 300 and then 1200 ms records delays 0, 300 and 1200; their 1500 ms
		// sum is the "0:01" checked below.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		Touch(5);
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		Touch(7);
		m_Main.findViewById(R.id.piano_save).performClick();
		assertEquals("Track saved", ShadowToast.getTextOfLatestToast());

		// Tracks: the row shows the track; picking it closes the list
		m_Main.findViewById(R.id.piano_tracks).performClick();
		LoadTrack tracks = Robolectric.buildActivity(LoadTrack.class, shadowOf(m_Main).getNextStartedActivity()).setup().get();
		assertEquals("Duration 0:01", OptionsTest.Text(tracks, 0, R.id.loadtrack_item_secondary));
		shadowOf(OptionsTest.Rows(tracks)).performItemClick(0);
		// Picking the row set LoadTrack.bFileLoading; resuming the keyboard lets onResume load the
		// track and schedule the replay.
		m_Controller.pause().resume();

		assertEquals("My track  Duration 0:01", ((TextView) m_Main.findViewById(R.id.piano_track)).getText().toString());
		// Runs the press posted at delay 0, which is for key 3.
		ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
		assertTrue(Keys().getChildAt(3).isPressed());
		// At 300 ms key 5 is pressed, and key 3, held for 150 ms, is already released.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(Keys().getChildAt(5).isPressed());
		assertFalse(Keys().getChildAt(3).isPressed());
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		assertTrue(Keys().getChildAt(7).isPressed());
		assertFalse(Keys().getChildAt(5).isPressed());
	}
}
