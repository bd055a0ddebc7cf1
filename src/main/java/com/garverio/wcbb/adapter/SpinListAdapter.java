/*
 * Lists SpinModel entries in spin_list_row rows, showing total win amount, registration amount
 * with completion text, remaining spots, start time, total entries and first price. Money values
 * carry the Rs string resource as a prefix. Whether remaining spots are shown depends on whether
 * the completed text is empty.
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
import com.garverio.wcbb.modal.SpinModel;

import java.util.List;

public class SpinListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<SpinModel> spinItems;
	private int productId;

	/**
	 * Keeps the caller's list by reference; the inflater is created on the first getView.
	 */
	public SpinListAdapter(Activity activity, List<SpinModel> spinItems) {
		this.activity = activity;
		this.spinItems = spinItems;
	}

	@Override
	public int getCount() {
		return spinItems.size();
	}

	@Override
	public Object getItem(int location) {
		return spinItems.get(location);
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
			convertView = inflater.inflate(R.layout.spin_list_row, null);

		TextView tot_win = (TextView) convertView.findViewById(R.id.textView104);
		TextView regAmt = (TextView) convertView.findViewById(R.id.textView235);
		TextView filled_users = (TextView) convertView.findViewById(R.id.textView351);
		TextView tot_entries = (TextView) convertView.findViewById(R.id.textView1001);
		TextView price = (TextView) convertView.findViewById(R.id.textView108);
		TextView startin = (TextView) convertView.findViewById(R.id.textView243);


		SpinModel spinModel = spinItems.get(position);
		// The text of the Rs resource, a space, then the total win amount.
		tot_win.setText(activity.getResources().getString(R.string.Rs) +" "+spinModel.getTotal_win_amt());

		// The completed text is appended after " PV ", so a registration amount of 10 with empty
		// completed text shows "10 PV " with a trailing space.
		regAmt.setText(spinModel.getReg_amt() + " PV "+spinModel.getCompleted());

		// Completed spins show no remaining spots
		String left = spinModel.getTotal_entries() - spinModel.getFilled_users()+" spots left";
		// Subtraction and concatenation run left to right, so 50 entries with 32 filled gives "18
		// spots left". Any non-empty completed text replaces this with an empty string.
		filled_users.setText(spinModel.getCompleted().length()>0?"":left);

		startin.setText(spinModel.getStartInTime());

		// For example, 50 entries shows as "50 spots", whether or not the spin is completed.
		tot_entries.setText(spinModel.getTotal_entries()+" spots");
		price.setText(activity.getResources().getString(R.string.Rs) +" "+ spinModel.getPrice_1());

		return convertView;
	}
}
