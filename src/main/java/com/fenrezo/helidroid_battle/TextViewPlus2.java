/*
 * TextView that loads and uses the font asset f1.ttf in every instance it builds.
 */
package com.fenrezo.helidroid_battle;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the game's font f1.ttf.
 */
public class TextViewPlus2 extends TextView {

	public TextViewPlus2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "f1.ttf"));
	}
}
