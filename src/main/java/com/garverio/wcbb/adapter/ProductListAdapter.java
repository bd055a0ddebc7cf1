/*
 * Fills product_list_row rows from a list of ProductItem entries, showing title, MRP, PV, minimum
 * order text and an image that Glide loads over the network. getView gets the inflater from the
 * activity once, reuses recycled rows and rebinds every field, so a row's content depends only on
 * its position.
 */
package com.garverio.wcbb.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.wcbb.R;
import com.garverio.wcbb.modal.ProductItem;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	private Activity activity;
	private SQLiteDatabase db;
	private LayoutInflater inflater;
	private List<ProductItem> productItems;

	/**
	 * Only the activity and the list are set here. The list is stored by reference, so getCount
	 * follows its current size.
	 */
	public ProductListAdapter(Activity activity,
							  List<ProductItem> productItems) {
		this.activity = activity;
		this.productItems = productItems;
		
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.product_list_row, null);

		TextView title = (TextView) convertView.findViewById(R.id.textView26);
		TextView mrp = (TextView) convertView.findViewById(R.id.textView27);
		 TextView minOrd= (TextView) convertView.findViewById(R.id.textView28);
		TextView pv = (TextView) convertView.findViewById(R.id.textView90);

		ImageView productImage = (ImageView) convertView.findViewById(R.id.imageView10);

		// Each getter's result goes straight to setText, with no label or suffix added in this
		// adapter.
		ProductItem p = productItems.get(position);
		title.setText(p.getTitle());
		mrp.setText(p.getMrp());
		pv.setText(p.getPv());
		minOrd.setText(p.getMin_ord());
		// The image path is joined to a fixed base URL. Unlike in OrderTrackDetailListAdapter, no
		// placeholder drawable is set while the image loads.
		Glide.with(activity).load("http://images.example/store/" + p.getImagePath())
				.crossFade()
				.into(productImage);

		return convertView;
	}
}
