package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import ixvibex.pianomagic.pianomaster.realpiano.R;

/**
 * Track file layout: a line containing TRACK_TAG, a name line, and a duration line. After that
 * come one char holding the note count, one pair of chars (id, delay) per note, and a trailing -1
 * char. Readers stop by the count and never read the trailer.
 */
public class TracksTools
{
	// Additional options
	private final static String TRACK_TAG = "netigenPianoTrack_v1.07";	
	
	// Context
	private final Context m_Context;
	
	// Recorded sounds
	public Vector<RecordItem> g_loadedTrackData;

	// Name and duration of current track
	public String g_loadedTrackName;
	public String g_loadedTrackDuration;  
	
	
	// Constructor
	public TracksTools(Context c)
	{
		m_Context = c;
	}
	
	// Get all available tracks as vector
	public Vector<LoadTrackItem> LoadTracksList()
	{
		// Open dir
		File tracks_path = new File(m_Context.getFilesDir(), "/tracks");
		
		// Create an folder if doesn't exists
		tracks_path.mkdirs();
		
		// No directory?
		if(tracks_path.isDirectory() == false)
			return null;
					
		// Get all available files as list
		String[] list = tracks_path.list();
		
		// Still not found?
		if(list == null)
	    	return null;
		
		// Store tracks list with a name and duration
		Vector<LoadTrackItem> tracks_list = new Vector<LoadTrackItem>();
		
	    // Returns null only when the folder cannot be made or listed. With no tracks it returns an
	    // empty vector. Files that fail to open or lack the tag are skipped, and name or duration
	    // is null if the file ends early.
	    for(String entry : list)
		{
		    try
		    {
		    	// Create a file
		    	File file = new File(tracks_path, entry);		    	
		    	
		    	// Open a file
		    	BufferedReader rd = new BufferedReader(new FileReader(file));
		    		
	    		// Compare TAG string
	    		String tag = rd.readLine();
	    			    		
	    		// Track was found
	    		if((tag != null) && (tag.contains(TRACK_TAG) == true))
	    		{
	    			LoadTrackItem item = new LoadTrackItem();

	    			// Read the name and duration
		    		item.name = rd.readLine();
		    		item.duration = rd.readLine();
		    		item.path = file.getAbsolutePath();

		    		// Add item to vector
		    		tracks_list.add(item);	    			
	    		}
	    	
	    		// Close file
			    rd.close();	
		    }
		    catch(Exception e)
		    {
		    	// Ignore output, we don't know is this file a track
				e.printStackTrace();
		    }
		}
	    
	    // Track list
	    return tracks_list; 
	}
	
	// Change the name of recorded track
	public void ChangeTrackName(LoadTrackItem item)
	{
		// Help data
		String tag 	   = null;
		// The file is rewritten in place. The tag and duration are kept, the name line becomes
		// item.name, and the notes read below are written back in the same char format.
		String dur 	   = null;
		String data	   = null;
		
		// Recorded notes of the track
		Vector<RecordItem> tracks_history = new Vector<RecordItem>();
		
	    // Check the selected items
		try
		{
			// Open bufferedreder
			BufferedReader br = new BufferedReader(new FileReader(item.path));
			
			// Read TAG
			tag = br.readLine();		    
			
			// Check TAG
			if(tag.contains(TRACK_TAG) == true)
			{
	    		// Read name
	    		br.readLine();
	    		
	    		// Read the duration
	    		dur = br.readLine();
	    		
				// Read size
				int count = br.read();
				
				//////////////////////////////////
				//////// TRACK BODY
				//////////////////////////////////
	    	
				// Read data
				for(int i = 0; i < count; ++i)
					tracks_history.add(new RecordItem(br.read(), br.read()));	
			}			
			
			// Close the file
		    br.close();					
		}
		catch (IOException e) 
		{			e.printStackTrace();		}		
		
		// Create header file
		data = tag + "\n" + item.name + "\n";
		
		// Add an duration
		if(tag != null)
			if(tag.contains(TRACK_TAG) == true)
				data += dur + "\n";
		
		// Save track			
		try 
		{
			// Open a file buffer for writting
	        BufferedWriter bw = new BufferedWriter(new FileWriter(item.path));
			
	        // Write header
	        bw.write(data);
			
			// Save song size
	        bw.write(tracks_history.size());
			
			// Write data
			for(int i = 0; i < tracks_history.size(); ++i)
			{
				// Save id
				bw.write(tracks_history.elementAt(i).id);
				
				// Save delay
				bw.write((int)tracks_history.elementAt(i).time);
			}
			
	        // End tag
	        bw.write(-1);
	        
	        // Close the file
	        bw.close();
		}
		catch (IOException e) 
		{			e.printStackTrace();		}		
	}
			
	// Save a track to file
	public boolean SaveTrackToFile(String name, String duration, Vector<RecordItem> records)
	{					
		// Get a time
    	long millis_start = System.currentTimeMillis();
    	
    	// Set default id
    	String id = String.valueOf(millis_start);

		// The file name comes from the current time in ms plus ".snd". The display name is checked
		// against the second line of every existing track. Any read failure returns false before
		// anything is written.
		try 
		{
			// Dir for sample files
			File track_path = new File(m_Context.getFilesDir(), "/tracks");
	     
			// Create an folder if doesn't exists
			track_path.mkdirs();
			
			// Directory is invalid?
			if(track_path.isDirectory() == false)
				throw new IOException(m_Context.getString(R.string.msg_directoryerror));
		 		    				 		    		
	    	// Store names
			String names[] = null;
			
			// Get all files
			File []list = track_path.listFiles();
			    		
			// One slot per file
			names = new String[list.length];
			
			// Variable for tags
			String tag = null;
			
			// Store name
			int name_index = 0;
			
			// Now read the names
		    for(File file : list)
			{
			    try
			    {
			    	// Open a file and create reader
			    	BufferedReader rd = new BufferedReader(new FileReader(file));
			    		
		    		// Compare TAG string
		    		tag = rd.readLine();
		    		
		    		// Tag is valid
		    		if((tag != null) && (tag.contains(TRACK_TAG) == true))	    		
			    		names[name_index++] = rd.readLine();
		    	
		    		// Close file
				    rd.close();	
			    }
			    catch(IOException e)
			    {
			    	e.printStackTrace();
			    	return false;
			    }
			}
		    
			// Check for the names
			boolean name_used;
			// Suffix counter. If "Song" and "Song (1)" exist, the result is "Song (2)".
			int i  = 1;
			String unique_name = name;
			
			// Do until name is used
			do
			{					
				name_used = false;
			
				// Check with all names
				for(String used_name : names)
				{
					// Name is already used, increase the counter and generate again
					if(unique_name.equals(used_name))
					{
						// Built from the original name, so suffixes replace each other rather than
						// stack. The outer loop rescans all names after each change.
						unique_name = name+" ("+i+")";
						++i;
						name_used = true;
					}
				}				
			}
			while(name_used == true);
			
			
	    	// String with header
	    	String header = TRACK_TAG + "\n" + unique_name + "\n" + duration + "\n";
	        
			// Header first, then the note count, then one (id, delay) char pair per note. Delays
			// are cast to int and keep only their low 16 bits when written.
			try 
			{
				// Dir for sample files
				File file_path = new File(m_Context.getFilesDir() + "/tracks", id+".snd");					
					
				// Open a file buffer for writting
		        BufferedWriter bw = new BufferedWriter(new FileWriter(file_path));
				
		        // Write header
		        bw.write(header);
				
				// Save song size
		        bw.write(records.size());
				
				// Write data
				for(i = 0; i < records.size(); ++i)
				{
					// Save id
					bw.write(records.elementAt(i).id);
					
					// Save delay
					bw.write((int)records.elementAt(i).time);
				}
				
		        // End tag
		        bw.write(-1);
		        
		        // Close the file
		        bw.close();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				return false;
			}		
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return false;
		}		    
		
		// Operation was completted
		return true;
	}	

	/**
	 * Returns true even when the tag does not match. In that case the g_loaded fields keep their
	 * previous values.
	 */
	public boolean LoadTrack()
	{
		try 
		{
			// Open a buffered reder
			BufferedReader br = new BufferedReader(new FileReader(LoadTrack.fTrack));
			
			// Read TAG
			String tag = br.readLine();
			
			// Check TAG
			if(tag.contains(TRACK_TAG) == true)
			{				
				// Read name
				g_loadedTrackName = br.readLine();
				
				// Read the duration
				g_loadedTrackDuration = br.readLine();
				
				// Read size
				int count = br.read();
				// A fresh vector on each load, so notes from an earlier track are never mixed in.
				g_loadedTrackData = new Vector<RecordItem>();
				
				// Read data
				for(int i = 0; i < count; ++i)
					g_loadedTrackData.add(new RecordItem(br.read(), br.read()));		
			}
			
			// Close the file
		    br.close();	
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
