package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import w0.G_2;
import w0.f0_2;

import app.sheet.tasks.RetryAttemptTask;

public final class SelectableAdapter extends G_2<f0_2> {
	public NotifyingList items;
	public ArrayList<Integer> lruOrder;
	public int maxSelected;
	public int selectionMode;
	
	public SelectableAdapter(NotifyingList newItems) {
		lruOrder = new ArrayList<>();
		maxSelected = 1;
		selectionMode = 2;
		items = newItems;
		for (Object item : newItems) {
			SelectableItem selectedItem = (SelectableItem)item;
		}
	}
	
	@Override
	public f0_2 f(ViewGroup parent, int viewType) {ItemHolder holder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));holder.boundPosition = -1;return holder;}
	
	@Override
	public int c(int position) {
		SelectableItem item = (SelectableItem)items.get(position);
		return item.itemType;
	}
	
	@Override
	public void e(f0_2 holder, int position) {
		ItemHolder itemHolder = (ItemHolder)holder;
		itemHolder.boundPosition = position;
		// Out-of-range positions skip binding entirely.
		int realPosition = resolvePosition(itemHolder, position);
		SelectableItem selectedItem = (realPosition >= 0 && realPosition < items.size()) ? (SelectableItem)items.get(realPosition) : null;
		if (selectedItem == null) return;
		if(!itemHolder.i()) {
			itemHolder.p(true);
		}
		selectedItem.bindView(itemHolder.a, itemHolder, holder.a.getContext());
		selectedItem.holder = itemHolder;
		selectedItem.onSelectionChanged(selectedItem.selected);
		// A fresh task per bind ties later selection changes to this holder and position.
		selectedItem.toggleTask = new RetryAttemptTask(this, position, holder);
	}
	
	/**
	 * Falls back when holder.b() is negative or past the end; b() of -1 returns positionFallback.
	 */
	public int resolvePosition(f0_2 holder, int positionFallback) {
		return (holder.b() >= 0 && holder.b() < items.size()) ? holder.b() : positionFallback;
	}
	
	@Override
	public int a() {
		return items.size();
	}
	
	public SelectableAdapter() {}
}
