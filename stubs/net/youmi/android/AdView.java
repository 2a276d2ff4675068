// Stand-in for the youmi ad SDK's banner, which no registry serves. It loads no ads: it is a plain
// solid bar with the word "Ad", so that the ad area and its hiding can be seen.
package net.youmi.android;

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
		setText("Ad (youmi)");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
	}
}
