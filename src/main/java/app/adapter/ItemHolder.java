/*
 * RecyclerView holder for an inflated item view that records its last bound position.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolder extends RecyclerView.ViewHolder {
	public int boundPosition;
	public ItemHolder(View v) {super(v);}
}
