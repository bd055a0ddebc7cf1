/*
 * Binds a list of ProductItem entries to rows of the cart_item_single_row layout for an order
 * detail screen, showing title, ordered quantity, MRP text and a remotely loaded image. The list
 * view calls getCount and getView. getView creates the inflater from the activity on first use,
 * reuses any recycled row, then refills every view so no value from an earlier position survives.
 */
package com.garverio.wcbb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.wcbb.Order_Track_detail;
import com.garverio.wcbb.R;
import com.garverio.wcbb.modal.ProductItem;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderTrackDetailListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<ProductItem> productItems;
	private int productId;
	  private final Order_Track_detail context;
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show once the list view
	 * redraws. The inflater stays null until the first getView.
	 */
	public OrderTrackDetailListAdapter(Order_Track_detail context,Activity activity, List<ProductItem> productItems) {
		this.activity = activity;
		this.productItems = productItems;
		this.context=context;
	}

	@Override
	public int getCount() {
		return productItems.size();
	}

	@Override
	public Object getItem(int location) {
		return productItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.cart_item_single_row, null);

		TextView title = (TextView) convertView.findViewById(R.id.textView27);
		TextView qty = (TextView) convertView.findViewById(R.id.textView28);
		TextView mrp = (TextView) convertView.findViewById(R.id.textView29);
		ImageButton delBtn=(ImageButton)convertView.findViewById(R.id.imageButton);
		// The shared row layout carries an image button; it is hidden on every bind, recycled rows
		// included, so it never appears in this list.
		delBtn.setVisibility(View.GONE);

		ImageView productImage = (ImageView) convertView.findViewById(R.id.imageView5);
		
		ProductItem p = productItems.get(position);
		title.setText(p.getTitle());
		qty.setText(p.getOrd_qty());
		mrp.setText(p.getMrp());
		// The image path is appended to a fixed base URL, and Glide shows the busy drawable until
		// the load finishes.
		Glide.with(activity).load("http://images.example/store/" + p.getImagePath())
				.placeholder(R.drawable.busy)
				.crossFade().into(productImage);


		return convertView;
	}
}
