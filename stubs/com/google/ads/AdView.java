// Stand-in for the AdMob banner, which no registry serves. It loads no ads: it is a plain solid
// bar with the word "Ad", so that the ad area and its hiding can be seen.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setText("Ad (admob)");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
	}
}
