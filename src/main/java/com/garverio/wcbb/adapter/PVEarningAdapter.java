/*
 * Shows PVEarning_History entries in a list, using a row layout chosen by the caller, and fills in
 * customer name, PV amount, transaction date and description. The layout id given to the
 * constructor must contain the four text view ids looked up in getView, because each found view is
 * used without a check.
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
import com.garverio.wcbb.modal.PVEarning_History;

import java.util.List;

public class PVEarningAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<PVEarning_History> rechargeItems;
	private int layoutResourceId;

	/**
	 * layoutResourceId is inflated for each new row, while recycled rows are only refilled. The
	 * list is kept by reference.
	 */
	public PVEarningAdapter(Activity activity, int layoutResourceId, List<PVEarning_History> rechargeItems) {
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
		// Ids equal positions, so they do not stay with an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(layoutResourceId, null);

		TextView custName = (TextView) convertView.findViewById(R.id.textView16);
		TextView PV_AMT = (TextView) convertView.findViewById(R.id.textView18);
		TextView transDate = (TextView) convertView.findViewById(R.id.textView15);
		TextView des = (TextView) convertView.findViewById(R.id.textView96);

		PVEarning_History p = rechargeItems.get(position);
		// The amount gets a " PV" suffix, so 25 becomes "25 PV".
		PV_AMT.setText(p.getPv_amt()+" PV");
		transDate.setText(p.getTrans_date());
		custName.setText(p.getCust_name());
		des.setText(p.getDescr());

		return convertView;
	}
}
