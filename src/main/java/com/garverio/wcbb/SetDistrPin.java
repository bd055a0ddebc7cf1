/*
 * Takes a PIN typed twice and checks it in validate. If it passes, the PIN is stored in default
 * preferences under "distributor_pin" and DistributorOperationSelector opens on the back stack.
 * While validate fails, nothing is stored and nothing opens.
 */
package com.garverio.wcbb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * After a good login the distributor sets a 4-digit PIN, typed twice.
 */
public class SetDistrPin extends Fragment {

    private View view;
    private EditText pin_widget,c_pin_widget;

    public SetDistrPin() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_set_distr_pin, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pin_widget = (EditText) view.findViewById(R.id.edit_pin);
        c_pin_widget = (EditText) view.findViewById(R.id.edit_pin_confirm);

        Button saveBtn = (Button) view.findViewById(R.id.button_set_pin);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    edit.putString("distributor_pin", pin_widget.getText().toString());
                    // commit writes synchronously, so the PIN is saved before the next screen
                    // opens.
                    edit.commit();

                    Fragment fragment = new DistributorOperationSelector();
                    // The swap is added to the back stack, so Back returns to this PIN screen.
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
                }
            }
        });
    }

    /**
     * Requires at least four characters, so "123" is refused and "12345" passes, and then requires
     * the confirmation to match exactly. Only the first failing field gets an error.
     */
    public boolean validate() {
        if (pin_widget.getText().length() < 4) {
            pin_widget.setError("Enter 4 digit PIN");
            return false;
        } else if (!pin_widget.getText().toString().equals(c_pin_widget.getText().toString())) {
            c_pin_widget.setError("PIN does not match");
            return false;
        }
        return true;
    }
}
