package app.adapter;

import android.view.View;

import w0.f0_2;

public final class ItemHolder extends f0_2 {
	/**
	 * Set to -1 on creation, then to the position on each bind.
	 */
	public int boundPosition;
	public ItemHolder(View v) {super(v);}
}
