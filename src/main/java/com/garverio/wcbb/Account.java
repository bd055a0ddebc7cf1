/*
 * Shows one user's account details in a fragment. onCreateView inflates the layout and keeps the
 * root view. onActivityCreated then binds the TextViews and calls download_detail. download_detail
 * posts the stored user id to the backend with Volley, shows a blocking progress dialog, and fills
 * the TextViews from the first object of the returned JSON array. On a network error it shows a
 * snackbar whose retry action sends the same request again. The edit menu item swaps this fragment
 * for AccountEdit inside frame_container.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Account extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Endpoint for the POST; the response is parsed as a JSON array whose first object holds the
     * account fields.
     */
    private String getList_item_url ="https://backend.example/wcbb/account_details.php";

    /**
     * Set in onCreateView and read by onActivityCreated and the response callbacks, so every
     * findViewById below depends on onCreateView having run first.
     */
    private View view;
    private TextView sponsor_id,firm_name,mobile_no,status,bal,ac_no,upi,bank_addr,ifsc,prog_4,prog_5,prog_6,prog_7,prog_8,addr,city,state,pan;
    private TextView contact_person,disc,mem_type,gst,account_status,pin,email_id;
    /**
     * Each download_detail call puts a new dialog here, and the callbacks dismiss whichever dialog
     * the field holds when they run.
     */
    private ProgressDialog progressDialog;


    public Account() {
        // Required empty public constructor
    }


    /**
     * Both strings go into the argument bundle so they survive fragment recreation, and onCreate
     * reads them back.
     */
    public static Account newInstance(String param1, String param2) {
        Account fragment = new Account();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and then both
        // parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_account, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the edit action never appears.
        setHasOptionsMenu(true);

        sponsor_id =(TextView)view.findViewById(R.id.textView93);
        firm_name =(TextView)view.findViewById(R.id.textView38);
        status =(TextView)view.findViewById(R.id.textView194);
        mobile_no =(TextView)view.findViewById(R.id.textView39);
        bal =(TextView)view.findViewById(R.id.textView86);
        ac_no =(TextView)view.findViewById(R.id.textView44);
        upi =(TextView)view.findViewById(R.id.textView199);
        bank_addr =(TextView)view.findViewById(R.id.textView45);
        ifsc =(TextView)view.findViewById(R.id.textView36);
        prog_4 =(TextView)view.findViewById(R.id.textView52);
        prog_5 =(TextView)view.findViewById(R.id.textView54);
        prog_6 =(TextView)view.findViewById(R.id.textView67);
        prog_7 =(TextView)view.findViewById(R.id.textView82);
        prog_8 =(TextView)view.findViewById(R.id.textView84);
        addr =(TextView)view.findViewById(R.id.textView47);
        city =(TextView)view.findViewById(R.id.textView49);
        state =(TextView)view.findViewById(R.id.textView48);
        pan=(TextView)view.findViewById(R.id.textView299);




        // The request starts only after every TextView the response callback writes to has been
        // bound.
        download_detail();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.account_edit,menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any other item id falls through to the superclass result.
        if(id == R.id.action_edit){

            AccountEdit fg_edit = new AccountEdit();
            FragmentManager fm_edit = getFragmentManager();
            FragmentTransaction ft_edit =fm_edit.beginTransaction();
            // Replacing with a back-stack entry lets the back button return to this account
            // screen.
            ft_edit.replace(R.id.frame_container, fg_edit, null);
            ft_edit.addToBackStack(null);
            ft_edit.commit();


        }

        return super.onOptionsItemSelected(item);
    }


    private void download_detail(){
        // The true argument makes the dialog indeterminate, and it stays up until one of the two
        // callbacks dismisses it.
        progressDialog = ProgressDialog.show(getContext(),"Loading....","Please Wait !",true);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getList_item_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a malformed response still closes it.
                progressDialog.dismiss();

                // Only the length is logged, not the response body.
                Log.e("Book List", response.length() + " chars");
                try {
                    // The body must be a JSON array; an empty array or an object body throws
                    // JSONException and leads to the snackbar below. Elements after index 0 are
                    // ignored.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);

                    // getString throws JSONException for any missing key, so one absent field
                    // stops every later field from being filled.
                    firm_name.setText(jsonObject.getString("dist_name"));
                    sponsor_id.setText(jsonObject.getString("my_id"));
                    mobile_no.setText(jsonObject.getString("mobile"));
                    bal.setText(jsonObject.getString("bal"));
                    upi.setText(jsonObject.getString("upi"));
                    pan.setText(jsonObject.getString("pan_no"));
                    ac_no.setText(jsonObject.getString("ac_no"));
                    bank_addr.setText(jsonObject.getString("bank_addr"));
                    ifsc.setText(jsonObject.getString("ifsc"));
                    // Status mapping: 2 gives Reactive, 1 gives Active, and any other value, such
                    // as 0, gives In-Active.
                    if(jsonObject.getInt("is_active")==2){
                        status.setText("Reactive");
                    }else if(jsonObject.getInt("is_active")==1){
                        status.setText("Active");
                    }else{
                        status.setText("In-Active");
                    }
                    // These keys begin with digits, so they must match the server's field names
                    // exactly.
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
                    // The isAdded check skips the snackbar if the fragment has already left its
                    // activity before the reply arrives.
                    if (isAdded()) Snackbar.make(view, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The check on view skips the snackbar when the view was never created.
                if (view != null) {
                    Snackbar snackbar = Snackbar.make(view, "Connection Time Out", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry re-enters download_detail, which opens a new progress
                                    // dialog and queues a new request.
                                    download_detail();
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    snackbar.show();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The id is read from default shared preferences; if no value is stored, the
                // parameter is sent as the string "-1".
                int userId = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp", -1);
                params.put("nuserId_tmp", ""+userId);

                return params;
            }

        };
        // The tag lets Volley's cancelAll cancel this request together with others that carry the
        // same tag.
        stringRequest.setTag("queue2");
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        // Volley sends the request off the main thread and delivers both callbacks on the main
        // thread, which lets them update views directly.
        requestQueue.add(stringRequest);

    }
}
