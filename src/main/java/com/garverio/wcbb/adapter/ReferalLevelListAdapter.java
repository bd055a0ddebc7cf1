/*
 * Binds MemberDetails entries to level_row rows, showing member id, two mobile number fields,
 * member name and total PV. The activity supplies the inflater on the first getView. Later calls
 * reuse both the inflater and any recycled row.
 */
package com.garverio.wcbb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garverio.wcbb.R;
import com.garverio.wcbb.modal.MemberDetails;

import java.util.List;

public class ReferalLevelListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<MemberDetails> memberItems;
	private Fragment context;
	private int cartId;

	/**
	 * The list is held by reference, so getCount and getItem always read its current contents.
	 */
	public ReferalLevelListAdapter(Fragment context, Activity activity,
								   List<MemberDetails> memberItems) {
		this.activity = activity;
		this.memberItems = memberItems;
		this.context = context;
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
			convertView = inflater.inflate(R.layout.level_row, null);

		TextView memId = (TextView) convertView.findViewById(R.id.textView100);
		// textView35 takes getMobileNo, while textView108 takes getMem_mbile; they are separate
		// fields of the same member.
		TextView mobileNo = (TextView) convertView.findViewById(R.id.textView35);
		TextView mem_name = (TextView) convertView.findViewById(R.id.textView104);
		TextView mem_mbile = (TextView) convertView.findViewById(R.id.textView108);
		TextView tot_pv = (TextView) convertView.findViewById(R.id.textView180);


		MemberDetails p = memberItems.get(position);

		// All five texts are set on every call, so a recycled row never keeps another member's
		// values.
		memId.setText(p.getMemId());
		mem_name.setText(p.getMem_name());
		mem_mbile.setText(p.getMem_mbile());
		mobileNo.setText(p.getMobileNo());
		tot_pv.setText(p.getTot_pv());

		return convertView;
	}
}
