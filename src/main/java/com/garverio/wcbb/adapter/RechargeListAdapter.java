/*
 * Displays Recharge_History entries with two values, PV amount and transaction date, in a row
 * layout supplied by the caller. It follows the same pattern of creating the inflater once and
 * reusing rows as the other list adapters here, so every bind overwrites both texts.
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
import com.garverio.wcbb.modal.Recharge_History;

import java.util.List;

public class RechargeListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Recharge_History> rechargeItems;
	private int layoutResourceId;

	/**
	 * The given layout must contain textView15 and textView16. The list is kept by reference.
	 */
	public RechargeListAdapter(Activity activity, int layoutResourceId, List<Recharge_History> rechargeItems) {
		this.activity = activity;
		this.rechargeItems = rechargeItems;
		this.layoutResourceId=layoutResourceId;
	}

	@Override
	public int getCount() {
		return rechargeItems.size();
	}

	@Override
	public Object getItem(int location) {
		return rechargeItems.get(location);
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
			convertView = inflater.inflate(layoutResourceId, null);

		TextView PV_AMT = (TextView) convertView.findViewById(R.id.textView16);
		TextView transDate = (TextView) convertView.findViewById(R.id.textView15);

		Recharge_History p = rechargeItems.get(position);
		// The amount is followed by " PV", so 100 shows as "100 PV"; the date text is shown as
		// given.
		PV_AMT.setText(p.getPv_amt()+" PV");
		transDate.setText(p.getTrans_date());

		return convertView;
	}
}
