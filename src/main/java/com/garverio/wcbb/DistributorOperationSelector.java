/*
 * Fills two text views with the distributor's name and id from default preferences and wires two
 * buttons. Each button swaps a new screen into frame_container and adds the swap to the back
 * stack, so Back returns here.
 */
package com.garverio.wcbb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The distributor's home: name, id, and the way to ID activation and the distributor account.
 */
public class DistributorOperationSelector extends Fragment {

    private View view;

    public DistributorOperationSelector() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_distributor_operation_selector, container, false);
        return view;
    }

    /**
     * The views are looked up in the root that onCreateView stored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These values are written elsewhere under these keys; a key that was never set shows as
        // an empty string.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        ((TextView) view.findViewById(R.id.text_distr_name)).setText(prefs.getString("distributor_my_name", ""));
        ((TextView) view.findViewById(R.id.text_distr_id)).setText(prefs.getString("distributor_my_id", ""));

        // Each tap creates a fresh DistributorIDActivation that replaces whatever frame_container
        // holds.
        Button activationBtn = (Button) view.findViewById(R.id.button_id_activation);
        activationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new DistributorIDActivation();
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });

        // DistributorAccount opens the same way, and this screen stays on the back stack beneath
        // it.
        Button accountBtn = (Button) view.findViewById(R.id.button_distr_account);
        accountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new DistributorAccount();
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });
    }
}
