/*
 * Shows a distributor's account details loaded from a server and opens an edit screen on request.
 * onCreateView inflates the layout and keeps it in the view field. onActivityCreated then looks up
 * the text views from it and calls download_detail, which posts the stored user id and fills those
 * views from the first object of the returned JSON array. The edit button and the action_edit menu
 * item both replace frame_container with DistributorAccountEdit and push it onto the back stack.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
 * A simple {@link Fragment} subclass.
 * Use the {@link DistributorAccount#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DistributorAccount extends Fragment {
    /**
     * Keys under which newInstance stores its two strings in the arguments bundle, so that
     * onCreate can read them back under the same names.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Each view bound in onActivityCreated receives one field of the server's JSON object in the
     * response listener of download_detail.
     */
    private TextView bank_addr,sponsor_id,firm_name,mobile_no,bal,ac_no,upi,ifsc,prog_4,prog_5,prog_6,prog_7,prog_8;
    private TextView status,mem_type,disc,contact_person,gst,addr,email_id,pin,state,city,account_status;
    private Button btn;
    private View view;

    /**
     * A new dialog is created on every call to download_detail, including each snackbar retry, so
     * this field holds only the most recent one and both listeners dismiss that one.
     */
    private ProgressDialog progressDialog;
    /**
     * The endpoint receives a form POST carrying nuserId_tmp and is expected to answer with a JSON
     * array whose first element holds the account fields.
     */
    private String getList_item_url = "https://api.service-host.example/wcbb/account_distr_details.php";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, for
     * example after a configuration change.
     */
    public DistributorAccount() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DistributorAccount.
     */
    public static DistributorAccount newInstance(String param1, String param2) {
        DistributorAccount fragment = new DistributorAccount();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments bundle is kept by the framework across recreation, which is why onCreate
        // reads the values from it rather than from constructor parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was built with the plain constructor instead
        // of newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_distributor_account, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the framework would never call onCreateOptionsMenu, and the
        // account_edit menu would not appear.
        setHasOptionsMenu(true);
        sponsor_id  = (TextView) view.findViewById(R.id.textView93);
        firm_name  = (TextView) view.findViewById(R.id.textView38);
        status  = (TextView) view.findViewById(R.id.textView194);
        mobile_no  = (TextView) view.findViewById(R.id.textView39);
        bal  = (TextView) view.findViewById(R.id.textView86);
        ac_no  = (TextView) view.findViewById(R.id.textView44);
        upi  = (TextView) view.findViewById(R.id.textView199);
        bank_addr  = (TextView) view.findViewById(R.id.textView45);
        ifsc  = (TextView) view.findViewById(R.id.textView36);
        prog_4  = (TextView) view.findViewById(R.id.textView52);
        prog_5  = (TextView) view.findViewById(R.id.textView54);
        prog_6  = (TextView) view.findViewById(R.id.textView67);
        prog_7  = (TextView) view.findViewById(R.id.textView82);
        prog_8  = (TextView) view.findViewById(R.id.textView84);
        addr  = (TextView) view.findViewById(R.id.textView47);
        city  = (TextView) view.findViewById(R.id.textView49);
        state  = (TextView) view.findViewById(R.id.textView48);

        // Runs only after the lookups above, because the response listener writes straight into
        // these fields.
        download_detail();

        btn = (Button) view.findViewById(R.id.button8);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistributorAccountEdit distributorAccountEdit = new DistributorAccountEdit();
                // Adding to the back stack lets Back return to this fragment, which recreates its
                // view and so runs the lookups and the download again.
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, distributorAccountEdit, null)
                        .addToBackStack(null).commit();
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.account_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item is passed on to super unchanged. The edit item is also passed on after
        // the transaction is committed.
        if(item.getItemId() == R.id.action_edit) {
            DistributorAccountEdit distributorAccountEdit = new DistributorAccountEdit();
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, distributorAccountEdit, null)
                    .addToBackStack(null).commit();
        }
        return super.onOptionsItemSelected(item);
    }



    private void download_detail() {
        // The final true makes the dialog indeterminate, so it shows a spinner with no progress
        // value.
        progressDialog = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);

        StringRequest myReq = new StringRequest(Request.Method.POST, getList_item_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        progressDialog.dismiss();

                        // Only the length of the body is logged, for example "742 chars", not its
                        // content.
                        Log.e("Book List", response.length() + " chars");

                        try {

                            JSONArray jsonArray = new JSONArray(response);

                            // Only element 0 is used. An empty array makes getJSONObject throw,
                            // and so does any missing key in the calls below. The catch then shows
                            // the snackbar, and the views set before the failing key keep their
                            // new text.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            firm_name.setText(jsonObject.getString("dist_name"));
                            sponsor_id.setText(jsonObject.getString("my_id"));
                            mobile_no.setText(jsonObject.getString("mobile"));
                            bal.setText(jsonObject.getString("bal"));
                            upi.setText(jsonObject.getString("upi"));
                            ac_no.setText(jsonObject.getString("ac_no"));
                            bank_addr.setText(jsonObject.getString("bank_addr"));
                            ifsc.setText(jsonObject.getString("ifsc"));
                            // Maps the numeric flag to a label: 2 gives "Reactive", 1 gives
                            // "Active", and any other integer, such as 0, gives "In-Active". A
                            // value that cannot be read as an integer throws and ends in the
                            // catch.
                            if(jsonObject.getInt("is_active") == 2){
                                status.setText("Reactive");
                            }else if(jsonObject.getInt("is_active") == 1){
                                status.setText("Active");
                            }else {
                                status.setText("In-Active");
                            }

                            prog_4.setText(jsonObject.getString("4_stage"));
                            prog_5.setText(jsonObject.getString("5_stage"));
                            prog_6.setText(jsonObject.getString("6_stage"));
                            prog_7.setText(jsonObject.getString("7_stage"));
                            prog_8.setText(jsonObject.getString("8_stage"));

                            addr.setText(jsonObject.getString("address"));
                            city.setText(jsonObject.getString("cCityName"));
                            state.setText(jsonObject.getString("cStateName"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // isAdded guards against a response that arrives after the fragment
                            // has been detached, when showing the snackbar is no longer wanted.
                            if (isAdded()) Snackbar.make(view, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError errorMsg) {
                        progressDialog.dismiss();


                        // Every Volley error, whatever its cause, leads to the same message. The
                        // RETRY action calls download_detail again, so the user can retry any
                        // number of times.
                        if (view!=null){
                            Snackbar snackbar = Snackbar
                                    .make(view, "Connection Time Out", Snackbar.LENGTH_LONG)
                                    .setAction("RETRY", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Each retry shows a new progress dialog and sends a
                                            // fresh POST through the shared queue.
                                            download_detail();
                                        }
                                    });
                            snackbar.setActionTextColor(Color.RED);
                            snackbar.show();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The stored id is read as an int, and -1 is used when the preference is absent.
                // Concatenating it with an empty string turns it into text, so 57 becomes "57".
                params.put("nuserId_tmp", ""+ PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("distributor_nuserId_tmp",-1));
                return params;
            }};
        // The tag groups this request under "queue2", so the queue can cancel all requests with
        // that tag at once.
        myReq.setTag("queue2");
        // Volley delivers both listeners on the main thread, which is why they can update the
        // views and dismiss the dialog directly.
        AppRequestQueue.get(getContext()).add(myReq);

    }

}
