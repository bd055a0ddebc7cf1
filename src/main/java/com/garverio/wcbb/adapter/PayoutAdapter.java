/*
 * Renders Payout_History entries into a caller-chosen row layout, showing amount, date and
 * description. The inflater is fetched from the activity on the first getView and reused after
 * that. Recycled rows are refilled field by field, so each row reflects only its own position.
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
import com.garverio.wcbb.modal.Payout_History;

import java.util.List;

public class PayoutAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Payout_History> rechargeItems;
	private int layoutResourceId;

	/**
	 * The layout id must contain textView27, textView28 and textView29, since getView uses those
	 * views without checks. The list is held by reference.
	 */
	public PayoutAdapter(Activity activity, int layoutResourceId, List<Payout_History> rechargeItems) {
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

		TextView pvAmt = (TextView) convertView.findViewById(R.id.textView27);
		TextView transDate = (TextView) convertView.findViewById(R.id.textView28);
		TextView des = (TextView) convertView.findViewById(R.id.textView29);

		Payout_History p = rechargeItems.get(position);
		// The amount comes after the text of the Rs string resource and a space. PayoutListAdapter
		// shows the same Payout_History type with a " PV" suffix instead.
		pvAmt.setText(activity.getResources().getString(R.string.Rs)+" "+p.getPv_amt());
		transDate.setText(p.getTrans_date());
		des.setText(p.getDescr());

		return convertView;
	}
}
