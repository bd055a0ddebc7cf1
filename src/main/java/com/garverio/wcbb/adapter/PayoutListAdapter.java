/*
 * Lists Payout_History entries with customer name, PV amount and date, in a row layout passed in
 * by the caller. It reads the same model type as PayoutAdapter but fills other view ids, shows the
 * amount as PV rather than after the Rs prefix, and leaves out the description.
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

public class PayoutListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<Payout_History> rechargeItems;
	private int layoutResourceId;

	/**
	 * The layout must hold textView15, textView16 and textView18. The list is kept as given, not
	 * copied.
	 */
	public PayoutListAdapter(Activity activity, int layoutResourceId, List<Payout_History> rechargeItems) {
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

		// Views are looked up again on every call, and each text is overwritten, so a recycled row
		// keeps nothing from its previous position.
		TextView custName = (TextView) convertView.findViewById(R.id.textView16);
		TextView PV_AMT = (TextView) convertView.findViewById(R.id.textView18);
		TextView transDate = (TextView) convertView.findViewById(R.id.textView15);

		Payout_History p = rechargeItems.get(position);
		// For example, an amount of 40 shows as "40 PV".
		PV_AMT.setText(p.getPv_amt()+" PV");
		transDate.setText(p.getTrans_date());
		custName.setText(p.getCust_name());


		return convertView;
	}
}
