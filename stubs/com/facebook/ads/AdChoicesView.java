// Stand-in for the Audience Network SDK, which is not served here: the AdChoices mark, a small
// grey square.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdChoicesView extends View
{
	/**
	 * ad and expandable are ignored; the SDK view shows the ad's AdChoices icon.
	 */
	public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable)
	{
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(size, size);
	}
}
