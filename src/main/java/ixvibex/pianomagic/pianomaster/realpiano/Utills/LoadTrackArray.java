/*
 * Adapts an array of LoadTrackItem to list rows. Each row shows a name, an optional duration line,
 * and two image buttons for rename and delete. Both actions ask for confirmation in a dialog.
 * Rename saves through TracksTools and delete removes the file. Either action then restarts
 * LoadTrack, which reloads the list from storage. The context must be an Activity, since it is
 * cast to one for the inflater and for the restart.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import ixvibex.pianomagic.pianomaster.realpiano.R;

class LoadTrackArray extends ArrayAdapter<LoadTrackItem> {

	private final Context m_Context;
	private final int m_nLayoutID;
	/**
	 * The same array given to super; getView reads items from it directly by position.
	 */
	private LoadTrackItem[] m_Data = null;

	public LoadTrackArray(Context context, LoadTrackItem[] data) {
		super(context, R.layout.loadtrack_item, data);
		m_Context = context;
		m_nLayoutID = R.layout.loadtrack_item;
		m_Data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LoadTrackContainer holder;

		// Creates a holder only when a row is newly inflated and stores it in the row's tag.
		// Recycled rows get their holder back from the tag instead of repeating the findViewById
		// lookups.
		if(row == null)
		{
			LayoutInflater inflater = ((Activity)m_Context).getLayoutInflater();
			row = inflater.inflate(m_nLayoutID, parent, false);

			holder = new LoadTrackContainer();

			holder.primary = row.findViewById(R.id.loadtrack_item_primary);

			row.setTag(holder);

			holder.secondary = row.findViewById(R.id.loadtrack_item_secondary);
			holder.removeBar = row.findViewById(R.id.loadtrack_item_removebar);
			holder.changeBar = row.findViewById(R.id.loadtrack_item_changebar);
		}
		else
		{
			holder = (LoadTrackContainer)row.getTag();
		}

		LoadTrackItem NewRow = m_Data[position];
		holder.primary.setText(NewRow.name);

		// A null duration clears the text, so a recycled row does not keep the previous item's
		// duration. Otherwise the line is the duration resource string, a space, then the value.
		if(NewRow.duration != null)
		{
			holder.secondary.setText(m_Context.getResources().getString(R.string.duration)+" "+NewRow.duration);
		}
		else
		{
			holder.secondary.setText("");
		}
		
		// Listeners are set again on every bind because a recycled row may still hold listeners
		// for a different item.
		holder.changeBar.setOnClickListener(new OnChangeTrackName(NewRow));
		holder.removeBar.setOnClickListener(new OnRemoveTrack(NewRow));
		

		return row;
	}
	
	/**
	 * Caches the four child views of one row so rebinding skips the view lookups.
	 */
	private static class LoadTrackContainer
	{
		public TextView primary;
		public TextView secondary;
		public ImageView changeBar;
		public ImageView removeBar;
	}
	
	private class OnRemoveTrack implements OnClickListener {

        private final LoadTrackItem track;

        public OnRemoveTrack(LoadTrackItem track) {
            this.track = track;
        }

        @Override
        public void onClick(final View v) {
            ((ImageView) v).setImageResource(R.drawable.loadtracks_removeon);
            // Shows the pressed image for 80 ms and then restores the normal one. The confirmation
            // dialog opens at once, without waiting for the image to reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ImageView) v).setImageResource(R.drawable.loadtracks_removeoff);
                }
            }, 80);
            RemoveTrack(track);
        }
    };
	
	private class OnChangeTrackName implements OnClickListener {

        private final LoadTrackItem track;

        public OnChangeTrackName(LoadTrackItem track) {
            this.track = track;
        }

        @Override
        public void onClick(final View v) {
            ((ImageView) v).setImageResource(R.drawable.loadtracks_changeon);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ImageView) v).setImageResource(R.drawable.loadtracks_changeoff);
                }
            }, 80);

            ChangeName(track);
        }
    }

	private void ChangeName(final LoadTrackItem data) {

		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);

		builder.setTitle(m_Context.getString(R.string.msg_edittitle));
		builder.setMessage(m_Context.getString(R.string.msg_edit));

		final EditText et = new EditText(m_Context);
		et.setText(data.name);

		builder.setView(et);

		builder.setPositiveButton(m_Context.getString(R.string.ok),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Updates the shared item in place first, so ChangeTrackName receives the new
				// name.
				data.name = et.getText().toString();
				TracksTools Tools = new TracksTools(m_Context);
				Tools.ChangeTrackName(data);
				RestartActivity();
			}
		});

		// A null listener only closes the dialog, leaving the track unchanged.
		builder.setNegativeButton(m_Context.getString(R.string.cancel), null);

		builder.create().show();
	}

	private void RemoveTrack(final LoadTrackItem data) {

		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);

		builder.setTitle(m_Context.getString(R.string.msg_deletetitle));
		builder.setMessage(m_Context.getString(R.string.msg_delete));

		builder.setPositiveButton(m_Context.getString(R.string.ok),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the track's file at its stored path, then restarts so the rebuilt list
				// reflects what is left on disk.
				File TrackFile = new File(data.path);
				TrackFile.delete();
				RestartActivity();
			}
		});

		builder.setNegativeButton(m_Context.getString(R.string.cancel), null);

		builder.create().show();
	}

	@SuppressLint("WrongConstant")
	private void RestartActivity() {

		Intent intent = new Intent(m_Context, LoadTrack.class);
		// The no-animation flag, together with overridePendingTransition(0, 0) and finish, makes
		// the restart look like an in-place refresh. It also leaves a single LoadTrack on the back
		// stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		m_Context.startActivity(intent);
		((Activity)m_Context).overridePendingTransition(0, 0);
		((Activity)m_Context).finish();
	}
}
