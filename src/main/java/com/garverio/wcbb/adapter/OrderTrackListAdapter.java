/*
 * Adapts a list of Order_Item entries to track_order_list_row rows, one row per order, showing
 * order number, date-time text and item count. getView creates the inflater once, reuses recycled
 * rows and overwrites all three texts on each call. getItemId simply returns the position.
 */
package com.garverio.wcbb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.wcbb.OrderTrackList;
import com.garverio.wcbb.R;
import com.garverio.wcbb.modal.Order_Item;

import java.util.List;

public class OrderTrackListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Order_Item> orderItems;
	private int productId;
	private final OrderTrackList context;

	/**
	 * Stores the caller's list by reference, and getCount and getItem read it directly, so a
	 * position past its end throws from List.get.
	 */
	public OrderTrackListAdapter(OrderTrackList context, Activity activity, List<Order_Item> orderItems) {
		this.activity = activity;
		this.orderItems = orderItems;
		this.context=context;
	}

	@Override
	public int getCount() {
		return orderItems.size();
	}

	@Override
	public Object getItem(int location) {
		return orderItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.track_order_list_row, null);

		TextView orderNo = (TextView) convertView.findViewById(R.id.textView27);
		TextView dateTime = (TextView) convertView.findViewById(R.id.textView28);
		TextView nosItem = (TextView) convertView.findViewById(R.id.textView29);


		Order_Item p = orderItems.get(position);
		// Fixed labels are prefixed here, so order number 1042 shows as "Order No: 1042" and an
		// item count of 3 shows as "Order Item: 3".
		orderNo.setText("Order No: "+p.getOrder_no());
		dateTime.setText(p.getDateTime());
		nosItem.setText("Order Item: "+p.getNos_item());

		return convertView;
	}
}
