/*
 * Loads the member's editable account details into seven text fields and posts the edited values
 * back. onActivityCreated binds the fields and the Save button, then starts download_detail. Save
 * runs save_detail, and a successful save pops the back stack to the screen that opened this one.
 * Both requests are POSTs on the shared AppRequestQueue that send the user id read from default
 * preferences under userId_key, and each shows a blocking progress dialog until its reply or error
 * arrives. The two URLs and the key are protected fields so a subclass can point the same screen
 * elsewhere, as DistributorAccountEdit does from its constructor.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits what a member may change of the account screen; Back or a good save returns to it.
 */
public class AccountEdit extends Fragment {

    /**
     * These three fields are read only when a request is built, so a subclass constructor that
     * reassigns them changes every request this screen sends.
     */
    protected String getList_item_url = "https://backend.example/wcbb/account_details.php";
    protected String getList_update_url = "https://backend.example/wcbb/account_update.php";
    protected String userId_key = "nuserId_tmp";

    /**
     * The inflated root is kept so onActivityCreated can find the widgets and the Snackbars have a
     * view to attach to.
     */
    private View view;
    /**
     * The fields match the JSON keys read in download_detail and the parameters sent in
     * save_detail.
     */
    private EditText name_widget,upi_widget,pan_widget,ac_no_widget,bank_addr_widget,ifsc_widget,addr_widget;
    /**
     * The load and the save each have their own dialog, which only that request's success or error
     * listener dismisses.
     */
    private ProgressDialog progressDialog,progressDialog_save;

    public AccountEdit() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_edit, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views can be found here because onCreateView has already run and stored the root in
        // view.
        name_widget = (EditText) view.findViewById(R.id.edit_name);
        upi_widget = (EditText) view.findViewById(R.id.edit_upi);
        pan_widget = (EditText) view.findViewById(R.id.edit_pan);
        ac_no_widget = (EditText) view.findViewById(R.id.edit_ac_no);
        bank_addr_widget = (EditText) view.findViewById(R.id.edit_bank_addr);
        ifsc_widget = (EditText) view.findViewById(R.id.edit_ifsc);
        addr_widget = (EditText) view.findViewById(R.id.edit_address);

        Button saveBtn = (Button) view.findViewById(R.id.button_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty name is refused, and no other field is checked; the error stays on
                // the field and no request is sent.
                if (name_widget.getText().length() < 1) {
                    name_widget.setError("Enter Name");
                } else {
                    save_detail();
                }
            }
        });

        // The load starts after the listener is set, so the user may type before the reply
        // arrives, and a late reply overwrites what was typed.
        download_detail();
    }

    private void download_detail() {
        // A new indeterminate dialog is created on every call, including each RETRY from the
        // Snackbar.
        progressDialog = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_item_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Only the reply's length is logged, not its contents.
                Log.e("Account", response.length() + " chars");
                try {
                    // The reply must be a JSON array whose first object carries the seven keys
                    // below. A missing key or any other shape raises JSONException, which is
                    // printed; fields set before the failing key keep their new text, and the rest
                    // keep their old text.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    name_widget.setText(jsonObject.getString("dist_name"));
                    upi_widget.setText(jsonObject.getString("upi"));
                    pan_widget.setText(jsonObject.getString("pan_no"));
                    ac_no_widget.setText(jsonObject.getString("ac_no"));
                    bank_addr_widget.setText(jsonObject.getString("bank_addr"));
                    ifsc_widget.setText(jsonObject.getString("ifsc"));
                    addr_widget.setText(jsonObject.getString("address"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any Volley failure lands here, not only a timeout. The Snackbar stays until it
                // is dismissed, and RETRY calls download_detail again with a new dialog and
                // request.
                Snackbar snackbar = Snackbar.make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                download_detail();
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The parameter name is fixed while the preference key varies. An id that was
                // never stored is sent as "-1", and a stored 42 is sent as "42".
                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(userId_key, -1));
                return params;
            }
        };
        AppRequestQueue.get(getContext()).add(stringRequest);
    }

    private void save_detail() {
        progressDialog_save = ProgressDialog.show(getContext(), "Saving....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_update_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog_save.dismiss();
                // Unlike the load, the save logs the full reply.
                Log.e("Account", response);
                try {
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    // A status of 1 or more counts as saved and pops this screen, returning to the
                    // screen that added it. A status of 0 or less keeps the user here with the
                    // entered values.
                    if (jsonObject.getInt("status") > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        Snackbar.make(view, "Account not updated !", Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_save.dismiss();
                // RETRY calls save_detail again, which builds a new request whose getParams reads
                // the fields afresh, so edits made meanwhile are sent.
                Snackbar snackbar = Snackbar.make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                save_detail();
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Each field is trimmed before it is sent, so " Kochi " goes out as "Kochi", and
                // an empty field goes out as an empty string.
                Map<String, String> params = new HashMap<String, String>();
                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(userId_key, -1));
                params.put("dist_name", name_widget.getText().toString().trim());
                params.put("upi", upi_widget.getText().toString().trim());
                params.put("pan_no", pan_widget.getText().toString().trim());
                params.put("ac_no", ac_no_widget.getText().toString().trim());
                params.put("bank_addr", bank_addr_widget.getText().toString().trim());
                params.put("ifsc", ifsc_widget.getText().toString().trim());
                params.put("address", addr_widget.getText().toString().trim());
                return params;
            }
        };
        AppRequestQueue.get(getContext()).add(stringRequest);
    }
}
