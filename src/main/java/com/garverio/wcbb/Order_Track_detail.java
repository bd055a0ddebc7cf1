/*
 * A fragment with no members; AdapterTest passes one to OrderTrackDetailListAdapter.
 */
package com.garverio.wcbb;

import androidx.fragment.app.Fragment;

public class Order_Track_detail extends Fragment {
}
