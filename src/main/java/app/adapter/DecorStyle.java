/*
 * Holds drawing settings for one decoration: two anti-aliased paints made per instance, plus
 * title, subtitle, offset and icon with its size, all set directly by callers.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class DecorStyle {
    
	public final Context context;
	public final Paint fillPaint, strokePaint;
	public String title;
	public String subtitle;
	public int offset = 0;
    public Drawable icon;
    public int iconWidth;
	public int iconHeight;
	
	public DecorStyle(Context context) {
        this.context = context;
		fillPaint = new Paint();
		strokePaint = new Paint();
        fillPaint.setAntiAlias(true);
		strokePaint.setAntiAlias(true);
	}
}
