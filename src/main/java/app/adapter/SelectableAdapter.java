/*
 * Shows a NotifyingList of SelectableItem objects in a RecyclerView. Each item's itemType serves
 * as its view type and as the layout resource inflated for it. On bind the adapter resolves the
 * holder's position and lets the item fill the view. It then stores the holder on the item,
 * replays its selection state and gives it a ToggleTask pointing back here.
 * SelectableItem.setSelected reads lruOrder, maxSelected and selectionMode to limit how many items
 * are selected at once.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class SelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public NotifyingList items;
	public ArrayList<Integer> lruOrder;
	public int maxSelected;
	public int selectionMode;
	
	public SelectableAdapter(NotifyingList newItems) {
		lruOrder = new ArrayList<>();
		maxSelected = 1;
		// With these defaults, setSelected refuses a new selection while one id is already in
		// lruOrder.
		selectionMode = 2;
		items = newItems;
		// Casts each element, so an element that is not a SelectableItem throws ClassCastException
		// here.
		for (Object item : newItems) {
			SelectableItem selectedItem = (SelectableItem)item;
		}
	}
	
	/**
	 * viewType is passed to inflate as a layout resource; boundPosition -1 marks a holder not yet
	 * bound.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {ItemHolder holder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));holder.boundPosition = -1;return holder;}
	
	@Override
	public int getItemViewType(int position) {
		SelectableItem item = (SelectableItem)items.get(position);
		return item.itemType;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemHolder itemHolder = (ItemHolder)holder;
		itemHolder.boundPosition = position;
		int realPosition = resolvePosition(itemHolder, position);
		SelectableItem selectedItem = (realPosition >= 0 && realPosition < items.size()) ? (SelectableItem)items.get(realPosition) : null;
		if (selectedItem == null) return;
		// A holder reaching bind is made recyclable again if it had been marked otherwise.
		if(!itemHolder.isRecyclable()) {
			itemHolder.setIsRecyclable(true);
		}
		selectedItem.bindView(itemHolder.itemView, itemHolder, holder.itemView.getContext());
		selectedItem.holder = itemHolder;
		selectedItem.onSelectionChanged(selectedItem.selected);
		// The task records the position passed to this call, not realPosition.
		selectedItem.toggleTask = new ToggleTask(this, position, holder);
	}
	
	/**
	 * Falls back when the adapter position is negative or past the end; -1 returns positionFallback.
	 */
	public int resolvePosition(RecyclerView.ViewHolder holder, int positionFallback) {
		return (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size()) ? holder.getAdapterPosition() : positionFallback;
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Leaves items and lruOrder null, so both must be assigned before the adapter is used.
	 */
	public SelectableAdapter() {}
}
