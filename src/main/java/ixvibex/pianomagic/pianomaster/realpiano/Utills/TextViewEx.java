/*
 * Draws as a plain TextView, then adjusts its own visibility only while Options.bOptionsSubtitles
 * is on. In that case it hides when narrower than 18 pixels and shows otherwise. With subtitles
 * off, visibility is left unchanged.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEx extends TextView
{
	public TextViewEx(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TextViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TextViewEx(Context context)
	{
		super(context);
	}

	/**
	 * For example, a 12-pixel-wide label becomes INVISIBLE, which keeps its space in the layout.
	 */
	@SuppressLint("WrongConstant")
	@Override
	protected void onDraw(Canvas canvas)
	{
		// View width
		int width = getWidth();
		
		// Super
		super.onDraw(canvas);
		
		// Check visibility
		if(Options.bOptionsSubtitles == false)
			return;
		
		// Check size
		if(width < 18)
			setVisibility(INVISIBLE);
		else
			setVisibility(VISIBLE);
	}
}
