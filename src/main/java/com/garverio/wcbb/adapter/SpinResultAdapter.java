/*
 * Shows SpinResult entries in list_row_level rows, with name, position, winning amount, an id and
 * a play count. getView creates the inflater once from the activity, reuses recycled rows and sets
 * all five texts on every call, so no value carries over between positions.
 */
package com.garverio.wcbb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garverio.wcbb.R;
import com.garverio.wcbb.modal.SpinResult;

import java.util.List;

public class SpinResultAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<SpinResult> memberItems;
	private int cartId;

	/**
	 * The list is kept by reference, so getCount reflects its size at each call.
	 */
	public SpinResultAdapter(Activity activity, List<SpinResult> memberItems) {
		this.activity = activity;
		this.memberItems = memberItems;
	}

	@Override
	public int getCount() {
		return memberItems.size();
	}

	@Override
	public Object getItem(int location) {
		return memberItems.get(location);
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
			convertView = inflater.inflate(R.layout.list_row_level, null);

		TextView name = (TextView) convertView.findViewById(R.id.textView22);
		TextView position_name = (TextView) convertView.findViewById(R.id.textView21);
		TextView winamtTxt = (TextView) convertView.findViewById(R.id.textView23);
		TextView wcbbid= (TextView) convertView.findViewById(R.id.textView70);
		TextView spincnt= (TextView) convertView.findViewById(R.id.textView251);

		SpinResult spinresult = memberItems.get(position);

		name.setText(spinresult.getName());
		// A position of 1 shows as "Position: 1".
		position_name.setText("Position: "+spinresult.getPosition());
		// The play count goes to setText as returned, with no label.
		spincnt.setText(spinresult.getPlay_count());
		// Built as "Winning Amount: ", then the Rs resource text, a space and the amount.
		winamtTxt.setText("Winning Amount: "+activity.getResources().getString(R.string.Rs) +" "+spinresult.getAmount());
		wcbbid.setText(spinresult.getWcbbId());
		return convertView;
	}
}
