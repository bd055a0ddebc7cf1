/*
 * Lets a signed-in distributor look up a customer or distributor by WCBB ID and then submit an
 * activation status for that person. onActivityCreated fills two fixed status spinners and wires
 * up a radio toggle that decides which spinner is shown, plus the search and save buttons. A
 * successful search stores the returned user id in ref_cust_id and its activation state in
 * current_active_status. Save checks those values against the chosen option before it posts. A
 * search must succeed before save will act, because save refuses while ref_cust_id is negative and
 * every search click resets it to -1.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garverio.wcbb.modal.ActiveChoice;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DistributorIDActivation#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DistributorIDActivation extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Spinner customer_spinner,dist_spinner;
    /**
     * Each ActiveChoice list is paired index for index with its string list. The adapter shows the
     * strings, and the item listener uses the same position to read the numeric id, so both lists
     * must be filled in the same order.
     */
    private ArrayList<ActiveChoice> custChoiceList = new ArrayList<>();
    private ArrayList<String> custChoiceList_str = new ArrayList<>();
    private ArrayList<ActiveChoice> distChoiceList = new ArrayList<>();
    private ArrayList<String> distChoiceList_str = new ArrayList<>();

    /**
     * The root from onCreateView is kept here so that onActivityCreated can find widgets and the
     * network callbacks have a view to anchor snackbars on.
     */
    private View view;
    private RadioButton is_distr,is_cust;

    private TextView cust_name,cust_mobile,pv_balance,activation_status;
    private Button searchBtn,saveBtn;
    /**
     * 1 means customer mode and 0 means distributor mode. It is sent with both requests and
     * chooses which set of rules save applies.
     */
    int is_cust_flag = 1;
    private EditText searchText;

    private ProgressDialog progressDialog;
    /**
     * -1 means no looked-up user. It is set from nuserId after a successful search and reset on
     * every search click and every mode switch, so save cannot act on a result found in the other
     * mode.
     */
    private int ref_cust_id = -1;

    /**
     * Endpoint posted by search_customer; the save endpoint below is posted by save_activation.
     */
    private String getList_search_url = "https://api.example/service/search_customer.php";
    private String getList_save_url = "https://api.example/service/save_3_party_activation.php";

    public DistributorIDActivation() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DistributorIDActivation.
     */

    public static DistributorIDActivation newInstance(String param1, String param2) {
        // The strings are stored in the argument bundle so that onCreate can read them back after
        // the fragment is recreated.
        DistributorIDActivation fragment = new DistributorIDActivation();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The inflated root is saved in the view field, which onActivityCreated depends on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_distributor_idactivation, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        customer_spinner = (Spinner) view.findViewById(R.id.customer_spinner);

        customer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a customer status clears the distributor option, and the distributor
                // listener does the reverse, so at most one of the two options is non-negative
                // when save runs.
                cust_status_option = custChoiceList.get(position).getNchoiceId();
                dist_status_option = -1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        dist_spinner = (Spinner) view.findViewById(R.id.dist_spinner);

        dist_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                dist_status_option = distChoiceList.get(position).getNchoiceId();
                cust_status_option = -1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The lists are fields, so clearing them first keeps entries from being duplicated if this
        // method runs again on the same instance.
        custChoiceList.clear();
        custChoiceList_str.clear();

        // Position 0 is a placeholder with id -1. Leaving it selected keeps the option negative,
        // and save then reports that no status is chosen.
        ActiveChoice cc1 = new ActiveChoice();
        cc1.setNchoiceId(-1);
        cc1.setChoiceName("-Select Status-");
        custChoiceList.add(cc1);
        custChoiceList_str.add("-Select Status-");

        // The customer options carry ids 1 and 4, and those ids are what is sent as
        // cust_status_option. For example, picking "Working Team Active" at position 2 gives
        // option 4 and sets the distributor option to -1.
        ActiveChoice cc2 = new ActiveChoice();
        cc2.setNchoiceId(1);
        cc2.setChoiceName("Active");
        custChoiceList.add(cc2);
        custChoiceList_str.add("Active");

        ActiveChoice cc3 = new ActiveChoice();
        cc3.setNchoiceId(4);
        cc3.setChoiceName("Working Team Active");
        custChoiceList.add(cc3);
        custChoiceList_str.add("Working Team Active");


        // The adapter is built over the string list, so a spinner position equals the index into
        // custChoiceList.
        ArrayAdapter<String> adp = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, custChoiceList_str);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        customer_spinner.setAdapter(adp);


        distChoiceList.clear();
        distChoiceList_str.clear();

        // The distributor list offers only the placeholder (-1) and Active (1).
        ActiveChoice dd1 = new ActiveChoice();
        dd1.setNchoiceId(-1);
        dd1.setChoiceName("-Select Status-");
        distChoiceList.add(dd1);
        distChoiceList_str.add("-Select Status-");

        ActiveChoice dd2 = new ActiveChoice();
        dd2.setNchoiceId(1);
        dd2.setChoiceName("Active");
        distChoiceList.add(dd2);
        distChoiceList_str.add("Active");


        ArrayAdapter<String> dadp = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, distChoiceList_str);
        dadp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dist_spinner.setAdapter(dadp);

        is_distr = (RadioButton) view.findViewById(R.id.radioButton);
        is_cust = (RadioButton) view.findViewById(R.id.radioButton2);

        // This single listener drives both modes: checked selects customer mode and unchecked
        // selects distributor mode.
        is_cust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Switching mode drops the previous search result and re-reads the option from the
                // current position of the spinner that is now visible. If the customer spinner
                // sits on position 2, cust_status_option becomes 4 and dist_status_option becomes
                // -1.
                if(isChecked){
                    is_cust_flag = 1;
                    ref_cust_id = -1;
                    cust_status_option = custChoiceList.get(customer_spinner.getSelectedItemPosition()).getNchoiceId();
                    dist_status_option = -1;
                    customer_spinner.setVisibility(View.VISIBLE);
                    dist_spinner.setVisibility(View.GONE);
                }else{
                    is_cust_flag = 0;
                    ref_cust_id = -1;
                    dist_status_option = distChoiceList.get(dist_spinner.getSelectedItemPosition()).getNchoiceId();
                    cust_status_option = -1;
                    customer_spinner.setVisibility(View.GONE);
                    dist_spinner.setVisibility(View.VISIBLE);
                }

            }
        });

        searchText = (EditText) view.findViewById(R.id.editText2);
        searchBtn = (Button) view.findViewById(R.id.button);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old name, mobile and user id are cleared before the lookup, so a failed
                // search leaves nothing that save could act on.
                cust_name.setText("");
                cust_mobile.setText("");
                ref_cust_id = -1;

                // Empty or whitespace-only input never reaches the server.
                if(searchText.getText().toString().trim().length()>0) search_customer();
                else {
                    searchText.setError("Enter Valid WCBB Id");
                    Snackbar.make(view, "Enter Valid WCBB Id", Snackbar.LENGTH_LONG).show();
                }

            }
        });

        // These views are looked up after the search listener is attached. This works because the
        // listener only reads them when the button is clicked.
        cust_name = (TextView) view.findViewById(R.id.textView311);
        cust_mobile = (TextView) view.findViewById(R.id.textView31);
        pv_balance = (TextView) view.findViewById(R.id.textView33);
        activation_status = (TextView) view.findViewById(R.id.textView411);

        saveBtn = (Button) view.findViewById(R.id.button6);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: a looked-up user first, then some chosen option, then
                // the mode-specific rules against current_active_status.
                if(ref_cust_id<0){
                    Snackbar.make(view, "Search Customer/Distributor to Active", Snackbar.LENGTH_LONG).show();
                    return;
                }else if(cust_status_option<0 && dist_status_option<0){
                    Snackbar.make(view, "Select Activation Status.", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Customer rules compare the state from the search with the chosen option. Current
                // 1 with option 1 is rejected as already active. Current 0 with option 4 is
                // rejected. Current 1 with option 4 passes every check and is saved.
                if(is_cust_flag==1) {
                    if(current_active_status==0 && cust_status_option<=0){
                        Snackbar.make(view, "Customer is already Inactive ! Select Correct Activation Status.", Snackbar.LENGTH_LONG).show();
                        return;
                    }else if(current_active_status==0 && cust_status_option==2){
                        Snackbar.make(view, "Customer is currently Inactive ! Please make customer Active before doing Re-Active.", Snackbar.LENGTH_LONG).show();
                        return;
                    }else if(current_active_status==1 && cust_status_option==1){
                        Snackbar.make(view, "Customer is already Active ! Select Correct Activation Status.", Snackbar.LENGTH_LONG).show();
                        return;
                    }else if(current_active_status==1 && cust_status_option==3){
                        Snackbar.make(view, "Customer is already Active ! Select Reactive Activation Status.", Snackbar.LENGTH_LONG).show();
                        return;
                    }else if(current_active_status==0 && cust_status_option==4){
                        Snackbar.make(view, "Customer should be Active to recharge with this option!", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }else {
                    // In distributor mode the only rejection is choosing Active for a user whose
                    // current state is already 1.
                    if(current_active_status==1 && dist_status_option==1){
                        Snackbar.make(view, "Customer is already Active !", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                }

                save_activation();

            }
        });


    }

    /**
     * These hold the chosen option ids, where -1 means none. current_active_status holds the state
     * from the last successful search and is displayed as 0 Inactive, 1 Active, 2 Re-Active. It
     * stays 0 until a search succeeds.
     */
    int cust_status_option = -1;
    int dist_status_option = -1;
    int current_active_status = 0;

    /**
     * Shows a blocking progress dialog and posts the typed ID, the mode flag and the stored
     * distributor id. The reply is a JSON array whose first object carries the status and user
     * fields.
     */
    private void search_customer(){

        progressDialog = ProgressDialog.show(getContext(), "Searching....", "Please Wait !", true);

        StringRequest searchRequest = new StringRequest(Request.Method.POST, getList_search_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Data",response);

                try {

                    // The dialog is dismissed before parsing, so it closes even if the reply
                    // cannot be parsed. A parse error or a missing key goes to the catch, which
                    // only prints the trace.
                    progressDialog.dismiss();

                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("Data",response);

                    JSONObject jsonObject = jsonArray.getJSONObject(0);


                    // A positive status means the user was found, 0 means the ID is unknown, and a
                    // negative status means the requesting distributor is not active.
                    if(jsonObject.getInt("status")>0){
                        ref_cust_id = jsonObject.getInt("nuserId");
                        cust_name.setText(jsonObject.getString("dist_name"));
                        cust_mobile.setText(jsonObject.getString("mobile"));
                        current_active_status = jsonObject.getInt("active_status");

                        // The display text joins the state word with the referral suffix. For
                        // example, active_status 1 with is_direct_status 1 shows "Active + Direct
                        // Referral-Active".
                        String direct_info ="";
                        if(jsonObject.getInt("is_direct_status")==1)  direct_info =  " + Direct Referral-Active";
                        String status_display = "";
                        if(jsonObject.getInt("active_status")==0)  status_display =  "Inactive";
                        else if(jsonObject.getInt("active_status")==1)  status_display =  "Active";
                        else if(jsonObject.getInt("active_status")==2)  status_display =  "Re-Active";

                        status_display = status_display+direct_info;

                        activation_status.setText(status_display);
                        pv_balance.setText(jsonObject.getString("pv_bal"));
                    }else if(jsonObject.getInt("status")==0) {

                        pv_balance.setText(jsonObject.getString("pv_bal"));
                        Snackbar.make(view, "WCBB ID not Found...", Snackbar.LENGTH_LONG).show();
                    }else {

                        pv_balance.setText("");

                        Snackbar.make(view, "You are not active. Please contact administrator to get active and use this function", Snackbar.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and an indefinite snackbar offers RETRY.
                // RETRY calls search_customer again, which builds a fresh request from the current
                // field text.
                progressDialog.dismiss();

                Snackbar snackbar = Snackbar
                        .make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                search_customer();
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();



                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                // This is the id DistributorLogin stores after sign-in. It is -1 if nothing has
                // been stored.
                int nuserId_tmp = prefs.getInt("distributor_nuserId_tmp", -1);


                params.put("wcbbId",searchText.getText().toString().trim());
                params.put("is_cust_flag",is_cust_flag+"");
                params.put("distr_id",nuserId_tmp+"");

                return params;
            }
        };


        RequestQueue queue = AppRequestQueue.get(getContext());
        queue.add(searchRequest);


    }


    /**
     * Posts the looked-up user id, the mode, the distributor id and both options. A positive
     * status shows success and replaces this screen with DistributorOperationSelector on the back
     * stack. Any other status is reported as insufficient balance.
     */
    private void save_activation(){

        progressDialog = ProgressDialog.show(getContext(), "Saving....", "Please Wait !", true);

        StringRequest saveRequest = new StringRequest(Request.Method.POST, getList_save_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Data",response);

                try {

                    progressDialog.dismiss();

                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("Data",response);

                    JSONObject myObj = jsonArray.getJSONObject(0);
                    if(myObj.getInt("status")>0) {

                        Snackbar.make(view, "Activation Done Successfully !", Snackbar.LENGTH_LONG).show();

                        Fragment fragment = new DistributorOperationSelector();
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();

                    }else {
                        Snackbar.make(view, "Insufficient Balance !", Snackbar.LENGTH_LONG).show();
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                Snackbar snackbar = Snackbar
                        .make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                save_activation();
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                int nuserId_tmp = prefs.getInt("distributor_nuserId_tmp", -1);

                params.put("ref_cust_id",ref_cust_id+"");
                params.put("is_cust_flag",is_cust_flag+"");
                params.put("distr_id",nuserId_tmp+""); //it is current user id

                params.put("cust_status_option",cust_status_option+"");

                params.put("dist_status_option",dist_status_option+"");

                return params;
            }
        };


        RequestQueue queue = AppRequestQueue.get(getContext());

        // A 30-second timeout with zero retries and a backoff multiplier of 1.0 means Volley never
        // resends a slow save by itself. Sending it again is left to the user's RETRY action.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        saveRequest.setRetryPolicy(policy);
        queue.add(saveRequest);

    }


}
