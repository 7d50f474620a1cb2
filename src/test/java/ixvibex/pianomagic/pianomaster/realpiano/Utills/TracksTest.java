/*
 * Robolectric tests for TracksTools and the LoadTrack list screen, working on real files under the
 * application's files directory. Tracks are saved with SaveTrackToFile and listed with
 * LoadTracksList. They are read back the way the keyboard reads them: set the static
 * LoadTrack.fTrack, call LoadTrack() on a fresh TracksTools and read its g_loaded fields. Rename
 * and delete go through a row's buttons and an AlertDialog; the test then follows the restart
 * intent the screen fires to see the reloaded list.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ixvibex.pianomagic.pianomaster.realpiano.R;

@RunWith(RobolectricTestRunner.class)
public class TracksTest
{
	private final Context m_Context = RuntimeEnvironment.getApplication();
	/**
	 * Shared for saving and listing; each load uses a new TracksTools, so the fields of one load
	 * cannot stand in for another's.
	 */
	private final TracksTools m_Tools = new TracksTools(m_Context);

	@After
	public void Reset()
	{
		LoadTrack.bFileLoading = false;
		// Cleared so that no later test starts with this test's file set.
		LoadTrack.fTrack = null;
	}

	// Notes as (id, delay) pairs
	private static Vector<RecordItem> Notes(int... pairs)
	{
		Vector<RecordItem> notes = new Vector<RecordItem>();
		// Reads pairs in order, so Notes(34, 0, 200, 1500) gives (34, 0) and then (200, 1500); an
		// odd count throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < pairs.length; i += 2)
			notes.add(new RecordItem(pairs[i], pairs[i + 1]));
		return notes;
	}

	// Saves a track; files are named by the millisecond, so two saves never share one
	private void Save(String name, String duration, Vector<RecordItem> notes) throws Exception
	{
		assertTrue(m_Tools.SaveTrackToFile(name, duration, notes));
		Thread.sleep(2);
	}

	private List<String> Names()
	{
		List<String> names = new ArrayList<String>();
		for(LoadTrackItem item : m_Tools.LoadTracksList())
			names.add(item.name);
		// Sorted because the test does not rely on the order LoadTracksList returns.
		Collections.sort(names);
		return names;
	}

	// Reads a track file back as the keyboard screen does
	private TracksTools Load(String path)
	{
		LoadTrack.fTrack = new File(path);
		TracksTools tools = new TracksTools(m_Context);
		// Asserted here so a failed read stops the test before the loaded fields are used.
		assertTrue(tools.LoadTrack());
		return tools;
	}

	private static void AssertNotes(Vector<RecordItem> expected, Vector<RecordItem> actual)
	{
		assertEquals(expected.size(), actual.size());
		for(int i = 0; i < expected.size(); ++i)
		{
			assertEquals(expected.get(i).id, actual.get(i).id);
			assertEquals(expected.get(i).time, actual.get(i).time);
		}
	}

	// Dialog buttons answer through the main looper
	private static void Click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Callers check files right after Click returns, which relies on this idle.
		ShadowLooper.idleMainLooper();
	}

	private static LoadTrack Screen()
	{
		return Robolectric.buildActivity(LoadTrack.class).setup().get();
	}

	@Test
	public void savedTrackReadsBackWithItsNotes() throws Exception
	{
		// Id 200 lies beyond the 35 keys and 65000 ms is over a minute, so values outside the
		// keyboard's range must round-trip unchanged; the duration is stored as given, and "1:06"
		// happens to match the 66513 ms sum.
		Vector<RecordItem> notes = Notes(34, 0, 200, 1500, 7, 65000, 10, 13);
		Save("Song", "1:06", notes);

		// This is the only saved track, so it is the first list entry.
		TracksTools tools = Load(m_Tools.LoadTracksList().get(0).path);
		assertEquals("Song", tools.g_loadedTrackName);
		assertEquals("1:06", tools.g_loadedTrackDuration);
		AssertNotes(notes, tools.g_loadedTrackData);
	}

	@Test
	public void takenNamesGetNumberedAndOtherFilesAreLeftOut() throws Exception
	{
		Save("Song", "0:01", Notes(1, 0));
		// An empty file in the folder neither stops a save nor shows in the list
		new File(m_Context.getFilesDir(), "tracks/empty.snd").createNewFile();
		Save("Song", "0:01", Notes(1, 0));
		Save("Song", "0:01", Notes(1, 0));
		FileWriter other = new FileWriter(new File(m_Context.getFilesDir(), "tracks/other.snd"));
		other.write("no track\n");
		other.close();

		// Repeated names gain " (1)" and " (2)" in save order, and neither the empty file nor the
		// file with other text is listed.
		assertEquals(List.of("Song", "Song (1)", "Song (2)"), Names());
	}

	@Test
	public void listShowsEachTrackAndPickingOneHandsItOver() throws Exception
	{
		Save("First", "0:02", Notes(1, 0, 2, 2000));
		Save("Second", "0:05", Notes(3, 0));

		LoadTrack screen = Screen();
		assertEquals(2, OptionsTest.Rows(screen).getCount());
		// The list order is not assumed, so the row is found by its title.
		int row = OptionsTest.Text(screen, 0, R.id.loadtrack_item_primary).equals("First") ? 0 : 1;
		assertEquals("Duration 0:02", OptionsTest.Text(screen, row, R.id.loadtrack_item_secondary));

		shadowOf(OptionsTest.Rows(screen)).performItemClick(row);
		// Picking a row hands the track over through the same static fields that
		// MainActivity.onResume reads, then closes the list.
		assertTrue(LoadTrack.bFileLoading);
		assertTrue(screen.isFinishing());
		assertEquals("First", Load(LoadTrack.fTrack.getPath()).g_loadedTrackName);

		screen = Screen();
		screen.findViewById(R.id.back1).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void renameKeepsTheNotesAndCancelChangesNothing() throws Exception
	{
		Vector<RecordItem> notes = Notes(5, 0, 300, 250);
		Save("Old", "0:00", notes);
		LoadTrack screen = Screen();

		OptionsTest.Rows(screen).getChildAt(0).findViewById(R.id.loadtrack_item_changebar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is the name field, filled with the current name.
		EditText name = (EditText) shadowOf(dialog).getView();
		assertEquals("Old", name.getText().toString());
		Click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("Old"), Names());

		OptionsTest.Rows(screen).getChildAt(0).findViewById(R.id.loadtrack_item_changebar).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("New");
		Click(dialog, DialogInterface.BUTTON_POSITIVE);

		TracksTools tools = Load(m_Tools.LoadTracksList().get(0).path);
		assertEquals("New", tools.g_loadedTrackName);
		assertEquals("0:00", tools.g_loadedTrackDuration);
		// Duration and notes survive the rename unchanged.
		AssertNotes(notes, tools.g_loadedTrackData);

		// After a change the screen fires an intent that restarts the list; building it from that
		// intent shows the reloaded rows.
		Intent reload = shadowOf(screen).getNextStartedActivity();
		LoadTrack reloaded = Robolectric.buildActivity(LoadTrack.class, reload).setup().get();
		assertEquals("New", OptionsTest.Text(reloaded, 0, R.id.loadtrack_item_primary));
	}

	@Test
	public void deleteRemovesTheFileAndCancelKeepsIt() throws Exception
	{
		Save("Gone", "0:00", Notes(1, 0));
		File file = new File(m_Tools.LoadTracksList().get(0).path);
		LoadTrack screen = Screen();

		OptionsTest.Rows(screen).getChildAt(0).findViewById(R.id.loadtrack_item_removebar).performClick();
		Click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(file.exists());

		OptionsTest.Rows(screen).getChildAt(0).findViewById(R.id.loadtrack_item_removebar).performClick();
		Click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(file.exists());

		Intent reload = shadowOf(screen).getNextStartedActivity();
		LoadTrack reloaded = Robolectric.buildActivity(LoadTrack.class, reload).setup().get();
		// The reloaded list has no rows once the only track is gone.
		assertEquals(0, OptionsTest.Rows(reloaded).getCount());
	}
}
