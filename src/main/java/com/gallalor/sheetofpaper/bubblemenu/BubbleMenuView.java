/*
 * Hosts one GallalorRecyclerView, built in code rather than inflated, at wrap-content size and
 * centered in this FrameLayout; callers reach and configure the list through the public final
 * field.
 */
package com.gallalor.sheetofpaper.bubblemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;

public class BubbleMenuView extends FrameLayout {

	public final GallalorRecyclerView recyclerView;

	public BubbleMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);

		recyclerView = new GallalorRecyclerView(getContext(), null, 0);
		recyclerView.emptyStateEnabled = true;

		var lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
		);
		lp.gravity = Gravity.CENTER;

		addView(recyclerView, lp);
	}
}
