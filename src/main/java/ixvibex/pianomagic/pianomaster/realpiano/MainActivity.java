/*
 * Shows a scrollable row of 35 key views, sized and labelled from the static Options fields, and
 * turns each key-down into a record of key id and delay since the previous note; a save passes
 * those records to TracksTools. onResume reads two static flags that other screens set. A settings
 * change rebuilds the whole layout. A picked track is loaded and replayed by posting one timed
 * press per record on a shared Handler.
 */
package ixvibex.pianomagic.pianomaster.realpiano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Vector;

import ixvibex.pianomagic.pianomaster.realpiano.Utills.LoadTrack;
import ixvibex.pianomagic.pianomaster.realpiano.Utills.LockedScrollView;
import ixvibex.pianomagic.pianomaster.realpiano.Utills.Options;
import ixvibex.pianomagic.pianomaster.realpiano.Utills.RecordItem;
import ixvibex.pianomagic.pianomaster.realpiano.Utills.TextViewEx;
import ixvibex.pianomagic.pianomaster.realpiano.Utills.TracksTools;

/**
 * Keyboard screen, the launcher. Builds the keys from the settings in Options, records the touched
 * keys, saves them with TracksTools and replays the track picked in LoadTrack.
 */
public class MainActivity extends Activity
{
	// Five octaves of white keys, ids 0..34
	private static final int KEYS_COUNT = 35;
	/**
	 * Key i is labelled NOTE_NAMES[i % 7], so key 8 reads "D" and keys 0, 7, 14, 21 and 28 read
	 * "C".
	 */
	private static final String[] NOTE_NAMES = { "C", "D", "E", "F", "G", "A", "B" };

	// How long a replayed key stays pressed
	private static final int PRESS_TIME = 150;

	private final Handler m_Handler = new Handler();
	private View[] m_Keys;
	private TextView m_TrackText;

	// Notes recorded since the last save
	private Vector<RecordItem> m_Records = new Vector<RecordItem>();
	/**
	 * Uptime of the previous recorded note; it is read only when m_Records is not empty, so its
	 * stale value after a save never reaches a record.
	 */
	private long m_nLastNoteTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SetKeyboard();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Settings or language changed
		if(Options.bConfigurationChanged)
		{
			// Cleared before the rebuild so a later resume without a new change keeps the current
			// keys; m_Records is untouched, so a recording in progress survives the rebuild.
			Options.bConfigurationChanged = false;
			SetKeyboard();
		}

		// Track picked in LoadTrack
		if(LoadTrack.bFileLoading)
		{
			LoadTrack.bFileLoading = false;
			PlayTrack();
		}
	}

	private void SetKeyboard()
	{
		// Replacing the content view discards the old keys, so the listeners, m_TrackText and
		// m_Keys are all set again below on every call.
		setContentView(R.layout.piano_main);

		findViewById(R.id.piano_options).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, Options.class));
			}
		});
		findViewById(R.id.piano_tracks).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, LoadTrack.class));
			}
		});
		findViewById(R.id.piano_save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SaveTrack();
			}
		});
		m_TrackText = findViewById(R.id.piano_track);

		// The full keyboard fits the screen and does not scroll
		LockedScrollView scroll = findViewById(R.id.piano_scroll);
		if(Options.bShowFullKeyboard)
			scroll.disableScrolling();
		// Integer division: on a 1080 px wide screen 11 keys get 98 px each and the rest scroll,
		// while the full keyboard gives 30 px per key; nOptionsKeysCount must not be 0.
		int width = getResources().getDisplayMetrics().widthPixels
				/ (Options.bShowFullKeyboard ? KEYS_COUNT : Options.nOptionsKeysCount);

		// Keys with their note names
		LinearLayout keys = findViewById(R.id.piano_keys);
		// All 35 keys are built whatever the count; the count only sets the width, so keys past
		// the screen edge are reached by scrolling.
		m_Keys = new View[KEYS_COUNT];
		for(int i = 0; i < KEYS_COUNT; ++i)
		{
			FrameLayout key = new FrameLayout(this);
			key.setBackgroundResource(R.drawable.piano_key);
			key.setOnTouchListener(new OnKeyTouch(i));

			TextViewEx label = new TextViewEx(this);
			label.setText(NOTE_NAMES[i % NOTE_NAMES.length]);
			label.setTextColor(Color.BLACK);
			label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			label.setVisibility(Options.bOptionsSubtitles ? View.VISIBLE : View.INVISIBLE);
			key.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			keys.addView(key, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
			m_Keys[i] = key;
		}
	}

	private class OnKeyTouch implements View.OnTouchListener
	{
		private final int m_nId;

		public OnKeyTouch(int id)
		{
			m_nId = id;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Only ACTION_DOWN records a note; returning true for every event claims the gesture,
			// so this key also receives the up or cancel that releases it.
			switch(event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
					v.setPressed(true);
					RecordNote(m_nId);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setPressed(false);
					break;
			}
			return true;
		}
	}

	// Record a note with the time since the previous one
	private void RecordNote(int id)
	{
		long now = SystemClock.uptimeMillis();
		// The first note after a start or a save gets delay 0; presses at uptime 1000, 1300 and
		// 2500 are stored as delays 0, 300 and 1200.
		m_Records.add(new RecordItem(id, m_Records.isEmpty() ? 0 : now - m_nLastNoteTime));
		m_nLastNoteTime = now;
	}

	private void SaveTrack()
	{
		// Duration as m:ss of all delays
		long time = 0;
		for(RecordItem item : m_Records)
			time += item.time;
		// Delays 0, 300 and 1200 sum to 1500 ms and give "0:01"; minutes are not wrapped, so
		// 3600000 ms gives "60:00".
		String duration = String.format(Locale.US, "%d:%02d", time / 60000, time / 1000 % 60);

		TracksTools Tools = new TracksTools(this);
		boolean saved = Tools.SaveTrackToFile(getString(R.string.piano_track_name), duration, m_Records);
		// A failed save keeps the notes so another tap can try again; after success a new vector
		// starts the next recording at delay 0.
		if(saved)
			m_Records = new Vector<RecordItem>();

		Toast.makeText(this, saved ? R.string.msg_saved : R.string.msg_savefailed, Toast.LENGTH_SHORT).show();
	}

	// Load LoadTrack.fTrack, show it and press its keys after their delays
	private void PlayTrack()
	{
		TracksTools Tools = new TracksTools(this);
		if(!Tools.LoadTrack())
			return;

		m_TrackText.setText(Tools.g_loadedTrackName + "  " + getString(R.string.duration) + " " + Tools.g_loadedTrackDuration);

		// Delays are summed so each press is posted relative to now: stored delays 0, 300 and 1200
		// become presses at 0, 300 and 1500 ms.
		long time = 0;
		for(final RecordItem item : Tools.g_loadedTrackData)
		{
			time += item.time;
			m_Handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					PressKey(item.id);
				}
			}, time);
		}
	}

	private void PressKey(int id)
	{
		// A note of another keyboard has no key here
		if(id >= m_Keys.length)
			return;

		final View key = m_Keys[id];
		key.setPressed(true);
		m_Handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				key.setPressed(false);
			}
		}, PRESS_TIME);
	}
}
