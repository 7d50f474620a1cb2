// Stand-in for the Audience Network SDK, which is not served here: the ad's icon, a plain square.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View
{
	public AdIconView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// A fixed colour; the SDK view shows the ad's icon.
		setBackgroundColor(Color.rgb(0x42, 0x67, 0xB2));
	}
}
