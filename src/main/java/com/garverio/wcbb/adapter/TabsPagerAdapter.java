/*
 * Supplies eight network level fragments to a ViewPager, one per page. FragmentPagerAdapter calls
 * getItem to build a page's fragment the first time it is needed, and getCount limits pages to
 * indices 0 through 7.
 */
package com.garverio.wcbb.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garverio.wcbb.NetworkLevel_1;
import com.garverio.wcbb.NetworkLevel_1_2;
import com.garverio.wcbb.NetworkLevel_1_3;
import com.garverio.wcbb.NetworkLevel_1_4;
import com.garverio.wcbb.NetworkLevel_1_5;
import com.garverio.wcbb.NetworkLevel_1_6;
import com.garverio.wcbb.NetworkLevel_1_7;
import com.garverio.wcbb.NetworkLevel_1_8;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {

		// Each index maps to a new fragment. An index outside 0 to 7 falls through to null, which
		// getCount keeps the pager from requesting.
		switch (index) {
		case 0:
			return new NetworkLevel_1();
		case 1:
			return new NetworkLevel_1_2();
		case 2:
			return new NetworkLevel_1_3();
		case 3:
			return new NetworkLevel_1_4();
		case 4:
			return new NetworkLevel_1_5();
		case 5:
			return new NetworkLevel_1_6();
		case 6:
			return new NetworkLevel_1_7();
		case 7:
			return new NetworkLevel_1_8();
		}

		return null;
	}

	@Override
	public int getCount() {
		// This count must match the number of cases in getItem.
		return 8;
	}

}
