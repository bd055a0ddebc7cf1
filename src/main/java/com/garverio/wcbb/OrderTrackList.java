/*
 * A fragment with no members; AdapterTest passes one to OrderTrackListAdapter.
 */
package com.garverio.wcbb;

import androidx.fragment.app.Fragment;

public class OrderTrackList extends Fragment {
}
