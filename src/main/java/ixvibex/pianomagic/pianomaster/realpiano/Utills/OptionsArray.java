/*
 * Turns an array of OptionsItem pairs into list rows. Each new row inflates the options_item
 * layout once and caches its two TextViews in an OptionsHolder kept as the row's tag. A recycled
 * row reuses that holder, so only the two texts are reset for its position.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ixvibex.pianomagic.pianomaster.realpiano.R;

class OptionsArray extends ArrayAdapter<OptionsItem>
{
	    private final int m_nLayoutID = R.layout.options_item;
		private final Context m_Context;
	    
	    // Elements
	    private OptionsItem []m_Elements = null;
	    
	    /**
	     * The context must be an Activity, because getView casts it to get the layout inflater.
	     */
	    public OptionsArray(Context context, OptionsItem []elements)
	    {
	        super(context, R.layout.options_item, elements);
	        m_Context = context;
	        m_Elements = elements;
	    }
	    
	    @Override
	    public View getView(int position, View convertView , ViewGroup parent) 
	    {
			// View holder			
	    	View row = convertView;
	    	OptionsHolder holder = null;
		    	
	    	// Check 
	    	if(row == null)
	    	{
	    		// Create new layout
	    		LayoutInflater inflater = ((Activity)m_Context).getLayoutInflater();
	    		// Passing parent with false gives the row the list's layout params without
	    		// attaching it, because the ListView attaches returned rows itself.
	    		row = inflater.inflate(m_nLayoutID, parent, false);
	 	    	
	    		// Set holder
	    		holder = new OptionsHolder();	    		    		    		
	    		holder.primary = row.findViewById(R.id.options_item_primary);
	    		holder.secondary = row.findViewById(R.id.options_item_secondary);
	    		
	    		// Set tag
	    		row.setTag(holder);
	    	}
	    	else
	    	{
	    		// A recycled row already carries the holder set in the branch above, so no id
	    		// lookup is repeated.
	    		holder = (OptionsHolder)row.getTag();
	    	}
	    	
		    // Set element on position
	    	OptionsItem options_item = m_Elements[position];
		    holder.primary.setText(options_item.primary);
		    holder.secondary.setText(options_item.secondary);
		    
		    return row;
	    }
	    
	    static class OptionsHolder 
	    {
	    	TextView primary;
	    	TextView secondary;
	    }

}
