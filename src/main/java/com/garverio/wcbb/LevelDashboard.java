/*
 * Shows a member dashboard with ten levels, and for each level it shows active count, income and
 * amount received, along with total PV, account status, position and a list of active members.
 * onActivityCreated binds every widget, links the ten apply buttons to redeemRequest, and then
 * starts the status and member-list POST requests together. The status response fills the level
 * texts and decides which apply buttons are shown or locked as "Requested". A successful redeem
 * reloads the status. If any request fails, an indefinite Snackbar appears whose RETRY button
 * repeats the same call.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garverio.wcbb.adapter.ReferalLevelListAdapter;
import com.garverio.wcbb.modal.MemberDetails;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LevelDashboard#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LevelDashboard extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys. newInstance writes the two strings under these keys and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Root layout stored by onCreateView. onActivityCreated finds every widget inside it and every
     * Snackbar anchors to it, so it must be set before either of those runs.
     */
    private View view;
    /**
     * Only download_status assigns this field. redeemRequest and download_member_list get their
     * queue into a local variable.
     */
    private RequestQueue requestQueue;
    private Snackbar snackbar;
    /**
     * Three separate dialogs are needed because onActivityCreated starts the status and
     * member-list requests at the same moment, and a redeem can run alongside them. Each callback
     * dismisses only its own dialog.
     */
    private ProgressDialog progressDialog,progressDialog_level,progressDialog_redeem;
    private ReferalLevelListAdapter level_adapter;
    /**
     * download_member_list refills this same list object in place and then calls
     * notifyDataSetChanged on level_adapter, which was given this list when it was created.
     */
    private List<MemberDetails> memberList = new ArrayList<>();
    /**
     * Three POST endpoints: the status and level figures used by download_status, the
     * active-member list used by download_member_list, and the redeem submission used by
     * redeemRequest.
     */
    private String getList_item_url = "https://portal.example/api/download_network_member_status.php",
    getList_url = "https://portal.example/api/active_member_list.php",getredeem_url="https://portal.example/api/save_redeem_request.php";
    /**
     * Each level 1 to 10 has four widgets: a *_active, *_income and recv_* label for its figures,
     * and an apply_* button for redeeming. total_pv, account_status and active_pos show overall
     * values.
     */
    private TextView level_1_active,level_2_active,level_3_active,level_4_active,level_5_active,level_6_active,level_7_active,level_8_active,level_9_active,level_10_active,
    level_1_income,level_2_income,level_3_income,level_4_income,level_5_income,level_6_income,level_7_income,level_8_income,level_9_income,level_10_income,recv_1,recv_2,recv_3, recv_4,recv_5,recv_6,
            recv_7, recv_8,recv_9,recv_10,total_pv,account_status,active_pos,apply_1,apply_2,apply_3,apply_4,apply_5,apply_6,apply_7,apply_8,apply_9,apply_10;
    /**
     * Shows memberList through level_adapter.
     */
    private ListView list_active;
    public LevelDashboard() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the arguments Bundle so they stay with the fragment when the system
     * recreates it. onCreate copies them back into mParam1 and mParam2.
     */
    public static LevelDashboard newInstance(String param1, String param2) {
        LevelDashboard fragment = new LevelDashboard();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor rather than
        // newInstance. In that case both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The view is kept so that onActivityCreated and the Snackbars can use it.
        view= inflater.inflate(R.layout.fragment_level_dashboard, container, false);
       return  view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each apply button passes its own fixed number to redeemRequest, and the server receives
        // that number as the level. For example, tapping textView166 sends level 3.
        apply_1 = view.findViewById(R.id.textView164);
        apply_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(1);
            }
        });
        apply_2 = view.findViewById(R.id.textView165);
        apply_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(2);
            }
        });
        apply_3= view.findViewById(R.id.textView166);
        apply_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(3);
            }
        });
        apply_4 = view.findViewById(R.id.textView169);
        apply_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(4);
            }
        });
        apply_5 = view.findViewById(R.id.textView170);
        apply_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(5);
            }
        });
        apply_6 = view.findViewById(R.id.textView171);
        apply_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(6);
            }
        });
        apply_7 = view.findViewById(R.id.textView174);
        apply_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(7);
            }
        });
        apply_8 = view.findViewById(R.id.textView175);
        apply_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(8);
            }
        });
        apply_9 = view.findViewById(R.id.textView176);
        apply_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(9);
            }
        });
        apply_10 = view.findViewById(R.id.textView179);
        apply_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest(10);
            }
        });

        // Every label is matched to a layout id by hand, and the ids do not follow a regular step.
        // Any change to the layout must be copied here.
        recv_1  = view.findViewById(R.id.textView120);
        recv_2  = view.findViewById(R.id.textView124);
        recv_3  = view.findViewById(R.id.textView128);
        recv_4  = view.findViewById(R.id.textView132);
        recv_5  = view.findViewById(R.id.textView136);
        recv_6  = view.findViewById(R.id.textView140);
        recv_7  = view.findViewById(R.id.textView156);
        recv_8  = view.findViewById(R.id.textView159);
        recv_9  = view.findViewById(R.id.textView160);
        recv_10  = view.findViewById(R.id.textView161);

        level_1_active  = view.findViewById(R.id.textView103);
        level_2_active  = view.findViewById(R.id.textView107);
        level_3_active  = view.findViewById(R.id.textView111);
        level_4_active  = view.findViewById(R.id.textView115);
        level_5_active  = view.findViewById(R.id.textView119);
        level_6_active  = view.findViewById(R.id.textView123);
        level_7_active  = view.findViewById(R.id.textView127);
        level_8_active  = view.findViewById(R.id.textView131);
        level_9_active  = view.findViewById(R.id.textView135);
        level_10_active  = view.findViewById(R.id.textView139);

        level_1_income  = view.findViewById(R.id.textView142);
        level_2_income  = view.findViewById(R.id.textView143);
        level_3_income  = view.findViewById(R.id.textView144);
        level_4_income  = view.findViewById(R.id.textView145);
        level_5_income  = view.findViewById(R.id.textView146);
        level_6_income  = view.findViewById(R.id.textView147);
        level_7_income  = view.findViewById(R.id.textView148);
        level_8_income  = view.findViewById(R.id.textView149);
        level_9_income  = view.findViewById(R.id.textView150);
        level_10_income  = view.findViewById(R.id.textView151);

        total_pv = view.findViewById(R.id.textView184);
        account_status = view.findViewById(R.id.textView186);
        active_pos = view.findViewById(R.id.textView200);
        // The adapter gets this fragment, the hosting activity and memberList. It is attached
        // before the downloads start so that the member-list callback has something to notify.
        level_adapter = new ReferalLevelListAdapter(LevelDashboard.this,getActivity(),memberList);
        list_active = view.findViewById(R.id.listView5);
        list_active.setAdapter(level_adapter);
        // Both requests are queued at once, and each opens its own dialog. Their responses are
        // independent and can arrive in either order.
        download_status();
        download_member_list();


    }

    /**
     * Posts the stored user id and the chosen level. A status greater than 0 shows a success toast
     * and reloads the dashboard. Any other status shows an error toast. level is final so the
     * inner listeners and getParams can capture it.
     */
    private void redeemRequest(final int level){
        progressDialog_redeem = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getredeem_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    // Expects a JSON array whose first object holds an integer "status". For
                    // example, [{"status":1}] succeeds and [{"status":0}] shows the error toast.
                    // An empty array or a missing key throws and is handled by the catch.
                    JSONArray array = new JSONArray(response);
                    JSONObject object = array.getJSONObject(0);
                    int status = object.getInt("status");
                    if (status>0){
                        Toast.makeText(getActivity(), "Redeem Requested sent successfully", Toast.LENGTH_SHORT).show();
                        // Reloading runs download_status again, with its own dialog. If the server
                        // now reports req_row_k > 0 and recv_k <= 0, that level's button changes
                        // to a disabled "Requested".
                        download_status();
                    }else {
                        Toast.makeText(getActivity(), "Error while requesting! Try after sometime", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // isAdded guards the toast because getActivity can return null once the
                    // fragment has been detached.
                    if (isAdded()) Toast.makeText(getActivity(), "Invalid Response from Server !", Toast.LENGTH_SHORT).show();
                }
                // The dismiss sits after the try/catch so the dialog closes both on success and on
                // a parse failure.
                progressDialog_redeem.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog_redeem.dismiss();
                // The Snackbar stays until it is dismissed or RETRY is tapped. RETRY calls
                // redeemRequest with the same level again, which opens a new dialog and sends a
                // new request.
                snackbar = Snackbar
                        .make(view, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                redeemRequest(level);
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                snackbar.show();

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters
                Map<String, String> params = new HashMap<String, String>();

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(getContext());
                // Volley calls getParams when it builds the form body, so the id is read at send
                // time. If no id is stored the default is -1, which is sent as the string "-1".
                int identifier = prefs.getInt("nuserId_tmp", -1);
                params.put("nuserId_tmp", identifier+"");
                // The level is sent as decimal text, so 7 becomes "7".
                params.put("level", level +"");
                return params;
            }
        };
        // No setRetryPolicy call is made here, so this request keeps Volley's default timeout and
        // retry settings.
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Downloads the active members and replaces the contents of memberList. The request carries no
     * form parameters.
     */
    private void download_member_list() {
        progressDialog_level = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONArray array = new JSONArray(response);
                    // A non-empty array clears the old entries first. An empty array leaves the
                    // previous entries in place and only shows the Snackbar.
                    if (array.length() > 0) {
                        memberList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            MemberDetails item = new MemberDetails();
                            // getInt and getString throw on a missing key, and getInt also throws
                            // on a non-numeric value. The exception ends the loop. Because the
                            // list was already cleared, only the members parsed before the failure
                            // remain.
                            item.setNmemId(object.getInt("ndistributor_id"));
                            item.setMem_name(object.getString("dist_name"));
                            item.setMem_mbile(object.getString("mobile"));
                            item.setMemId(object.getString("my_id"));
                            // The PV value is stored with a display prefix, so "120" becomes "PV=
                            // 120".
                            item.setTot_pv("PV= "+object.getString("pv"));
                            memberList.add(item);
                        }
                    } else {
                        Snackbar.make(view, "No Member to Track.", Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the list redraws and the dialog closes even
                // when parsing failed.
                level_adapter.notifyDataSetChanged();
                progressDialog_level.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog_level.dismiss();
                snackbar = Snackbar
                        .make(view, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retries the whole member download, which shows a new dialog.
                                download_member_list();
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                snackbar.show();

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // no parameters are sent
                Map<String, String> params = new HashMap<String, String>();

                // An empty map means the POST body carries no form fields.
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the stored user id and fills the whole dashboard from the reply. It also decides,
     * level by level, whether the apply button is shown and whether it is locked as already
     * requested.
     */
    private void download_status() {
        progressDialog = ProgressDialog.show(getActivity(), "Downloading....", "Please Wait !", true);
        StringRequest request = new StringRequest(Request.Method.POST, getList_item_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Book List", response);

                // Unlike the other two requests, this one dismisses its dialog before parsing, so
                // the dialog closes even if an exception escapes the JSONException catch.
                progressDialog.dismiss();

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first element of the array is read. An empty array throws
                    // JSONException and the labels are left unchanged.
                    JSONObject jobj = jsonArray.getJSONObject(0);
                    active_pos.setText("My Position (Active): "+jobj.getString("pos"));
                    // reactive gates every apply button. When it is 0 or less, this code makes
                    // none of them visible.
                    int  reactive = jobj.getInt("reactive");

                    // Level 1 uses the keys self_active and self_income, while levels 2 to 10 use
                    // level_k_active and level_k_income. Every getString or getInt throws if its
                    // key is missing. That stops the remaining levels, and their labels keep their
                    // previous text.
                    level_1_active.setText(jobj.getString("self_active"));
                    total_pv.setText(jobj.getString("pv"));
                    account_status.setText(jobj.getString("ac_status"));

                    level_1_income.setText(jobj.getString("self_income"));
                    recv_1.setText(jobj.getString("recv_1"));
                    // Shown when there is income, nothing has been received and the account is
                    // reactive. For example, self_income 50, recv_1 0 and reactive 1 makes the
                    // button visible. This code only ever sets VISIBLE, so the starting visibility
                    // comes from the layout, and a shown button stays shown across reloads.
                    if (jobj.getInt("self_income") > 0 && jobj.getInt("recv_1")<=0 && reactive>0){
                        apply_1.setVisibility(View.VISIBLE);
                    }

                    // This check is separate from the visibility check. With recv_1 0 and
                    // req_row_1 2, the button reads "Requested" in yellow on white and is
                    // disabled. If both checks hold, the button is visible but cannot be tapped.
                    // Nothing here re-enables it.
                    if (jobj.getInt("recv_1")<=0 && jobj.getInt("req_row_1")>0){
                        apply_1.setText("Requested");
                        apply_1.setTextColor(getResources().getColor(R.color.yellow));
                        apply_1.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_1.setEnabled(false);
                    }

                    // Levels 2 to 10 repeat the level-1 pattern using level_k_active,
                    // level_k_income, recv_k and req_row_k. getInt also accepts numeric strings.
                    level_2_active.setText(jobj.getString("level_2_active"));
                    level_2_income.setText(jobj.getString("level_2_income"));
                    recv_2.setText(jobj.getString("recv_2"));
                    if (jobj.getInt("level_2_income") > 0 && jobj.getInt("recv_2")<=0 && reactive>0){
                        apply_2.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_2")<=0 && jobj.getInt("req_row_2")>0){
                        apply_2.setText("Requested");
                        apply_2.setTextColor(getResources().getColor(R.color.yellow));
                        apply_2.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_2.setEnabled(false);
                    }
                    level_3_active.setText(jobj.getString("level_3_active"));
                    level_3_income.setText(jobj.getString("level_3_income"));
                    recv_3.setText(jobj.getString("recv_3"));

                    if (jobj.getInt("level_3_income") > 0 && jobj.getInt("recv_3")<=0 && reactive>0){
                        apply_3.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_3")<=0 && jobj.getInt("req_row_3")>0){
                        apply_3.setText("Requested");
                        apply_3.setTextColor(getResources().getColor(R.color.yellow));
                        apply_3.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_3.setEnabled(false);
                    }
                    level_4_active.setText(jobj.getString("level_4_active"));
                    level_4_income.setText(jobj.getString("level_4_income"));
                    recv_4.setText(jobj.getString("recv_4"));

                    if (jobj.getInt("level_4_income") > 0 && jobj.getInt("recv_4")<=0 && reactive>0){
                        apply_4.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_4")<=0 && jobj.getInt("req_row_4")>0){
                        apply_4.setText("Requested");
                        apply_4.setTextColor(getResources().getColor(R.color.yellow));
                        apply_4.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_4.setEnabled(false);
                    }

                    level_5_active.setText(jobj.getString("level_5_active"));
                    level_5_income.setText(jobj.getString("level_5_income"));
                    recv_5.setText(jobj.getString("recv_5"));

                    if (jobj.getInt("level_5_income") > 0 && jobj.getInt("recv_5")<=0 && reactive>0){
                        apply_5.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_5")<=0 && jobj.getInt("req_row_5")>0){
                        apply_5.setText("Requested");
                        apply_5.setTextColor(getResources().getColor(R.color.yellow));
                        apply_5.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_5.setEnabled(false);
                    }

                    level_6_active.setText(jobj.getString("level_6_active"));
                    level_6_income.setText(jobj.getString("level_6_income"));
                    recv_6.setText(jobj.getString("recv_6"));

                    if (jobj.getInt("level_6_income") > 0 && jobj.getInt("recv_6")<=0 && reactive>0){
                        apply_6.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_6")<=0 && jobj.getInt("req_row_6")>0){
                        apply_6.setText("Requested");
                        apply_6.setTextColor(getResources().getColor(R.color.yellow));
                        apply_6.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_6.setEnabled(false);
                    }

                    level_7_active.setText(jobj.getString("level_7_active"));
                    level_7_income.setText(jobj.getString("level_7_income"));
                    recv_7.setText(jobj.getString("recv_7"));

                    if (jobj.getInt("level_7_income") > 0 && jobj.getInt("recv_7")<=0 && reactive>0){
                        apply_7.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_7")<=0 && jobj.getInt("req_row_7")>0){
                        apply_7.setText("Requested");
                        apply_7.setTextColor(getResources().getColor(R.color.yellow));
                        apply_7.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_7.setEnabled(false);
                    }
                    level_8_active.setText(jobj.getString("level_8_active"));
                    level_8_income.setText(jobj.getString("level_8_income"));
                    recv_8.setText(jobj.getString("recv_8"));

                    if (jobj.getInt("level_8_income") > 0 && jobj.getInt("recv_8")<=0 && reactive>0){
                        apply_8.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_8")<=0 && jobj.getInt("req_row_8")>0){
                        apply_8.setText("Requested");
                        apply_8.setTextColor(getResources().getColor(R.color.yellow));
                        apply_8.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_8.setEnabled(false);
                    }
                    level_9_active.setText(jobj.getString("level_9_active"));
                    level_9_income.setText(jobj.getString("level_9_income"));
                    recv_9.setText(jobj.getString("recv_9"));

                    if (jobj.getInt("level_9_income") > 0 && jobj.getInt("recv_9")<=0 && reactive>0){
                        apply_9.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_9")<=0 && jobj.getInt("req_row_9")>0){
                        apply_9.setText("Requested");
                        apply_9.setTextColor(getResources().getColor(R.color.yellow));
                        apply_9.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_9.setEnabled(false);
                    }


                    // Level 10 follows the same rules, with the keys level_10_income, recv_10 and
                    // req_row_10.
                    level_10_active.setText(jobj.getString("level_10_active"));
                    level_10_income.setText(jobj.getString("level_10_income"));
                    recv_10.setText(jobj.getString("recv_10"));

                    if (jobj.getInt("level_10_income") > 0 && jobj.getInt("recv_10")<=0 && reactive>0){
                        apply_10.setVisibility(View.VISIBLE);
                    }

                    if (jobj.getInt("recv_10")<=0 && jobj.getInt("req_row_10")>0){
                        apply_10.setText("Requested");
                        apply_10.setTextColor(getResources().getColor(R.color.yellow));
                        apply_10.setBackgroundColor(getResources().getColor(R.color.white));
                        apply_10.setEnabled(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The Snackbar needs an anchor view, so the message is skipped when none has been
                // set.
                if (view != null) {
                    snackbar = Snackbar
                            .make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // RETRY runs the whole status download again, with a new
                                    // dialog.
                                    download_status();
                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    snackbar.show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(getContext());

                // As in redeemRequest, the id is read when the request is sent and defaults to -1
                // if nothing is stored.
                int identifier = prefs.getInt("nuserId_tmp",-1);

                params.put("nuserId_tmp", identifier+"");
                return params;
            }
        };
        // The tag lets the queue cancel this request by tag.
        request.setTag("queue2");

        // This request alone overrides the policy, using a 5000 ms initial timeout with Volley's
        // default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is kept in the field, unlike in the other two methods.
        requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(request);
    }
}
