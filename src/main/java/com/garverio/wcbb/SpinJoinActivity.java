/*
 * Shows one spin contest for the event id passed in the launching intent, lets the user pay to
 * join it, and opens the play or results screen. onCreate binds the views and click handlers, then
 * calls download_event_details. That request fills self_pv, req_pv and the status flags from the
 * first object of the JSON array reply, and sets the texts and visibility from them. The Pay
 * button compares the two loaded values before calling submit_payment, which sends req_pv and
 * restarts this screen on success. Both requests go through AppRequestQueue, and a network error
 * offers a RETRY that reruns the same method.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinJoinActivity extends AppCompatActivity {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private LinearLayout rl;
    private TextView pv_bal,pay_amt;
    private ListView listView;
    private ProgressDialog progressDialog, progressDialog_pay;
    /**
     * Read from the "eventId" intent extra in onCreate. It goes into both POST bodies and is
     * forwarded to the play and results screens.
     */
    private int eventId;

    private String getList_url = "https://contest.example/wcbb/spin_10_details.php";
    private String getList_url_pay = "https://contest.example/wcbb/spin_10_play_pay.php";
    private Snackbar snackbar;
    private LinearLayout pay_layout,play_layout;
    private TextView position,time_remaining,play_now,results, time_completed;

    private TextView prize_1,prize_2,prize_3,prize_4,prize_5,prize_6, prize_7,prize_8,prize_9,prize_10;
    private TextView spin_pay_left;

    /**
     * Both values start at 0 until the details response sets them. If Pay is pressed before then,
     * the check gives 0 - 0 = 0, which is not below zero, so submit_payment runs and posts req_pv
     * as "0".
     */
    private int self_pv = 0, req_pv = 0;

    private String time_remaining_var = "";
    private String event_expire_time_var;
    /**
     * Server flags, each tested only against 1. Any other value takes the "not set" branch.
     */
    private int is_started = 0, is_parti_end=0,is_expire=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_spin_join);

        // Defaults to -1 when the launching intent carries no "eventId" extra.
        eventId = getIntent().getIntExtra("eventId",-1);

        rl = (LinearLayout) findViewById(R.id.linearLayout);

        pv_bal = (TextView) findViewById(R.id.textView204);
        pay_amt = (TextView) findViewById(R.id.button6);
        pay_amt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance must cover the fee. For example, self_pv 50 and req_pv 100 gives
                // -50, so the toast shows. A balance of exactly 100 gives 0, so the payment
                // request is sent.
                if (self_pv - req_pv <0){
                    Toast.makeText(SpinJoinActivity.this, "Insufficient balance to play this contest. Please recharge !", Toast.LENGTH_LONG).show();
                }
                else{
                    submit_payment();
                }
            }
        });

        pay_layout = (LinearLayout) findViewById(R.id.pay_layout);

        position = (TextView) findViewById(R.id.textView231);

        play_layout = (LinearLayout) findViewById(R.id.play_layout);
        time_remaining = (TextView) findViewById(R.id.textView230);
        time_completed = (TextView) findViewById(R.id.textView242);

        play_now = (TextView) findViewById(R.id.button12);
        play_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinJoinActivity.this,Spin_10_Activity.class);
                intent.putExtra("eventId",eventId);
                startActivity(intent);
                // finish() takes this screen off the back stack, so Back from the play screen does
                // not return here.
                finish();
            }
        });

        results = (TextView) findViewById(R.id.button13);
        results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinJoinActivity.this,SpinTransactionActivity.class);
                intent.putExtra("eventId",eventId);
                startActivity(intent);
                // Same as the play button: the results screen gets the event id and this screen
                // closes.
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView);


        prize_1 = (TextView) findViewById(R.id.textView120);
        prize_2 = (TextView) findViewById(R.id.textView124);
        prize_3 = (TextView) findViewById(R.id.textView128);
        prize_4 = (TextView) findViewById(R.id.textView132);
        prize_5 = (TextView) findViewById(R.id.textView136);
        prize_6 = (TextView) findViewById(R.id.textView140);
        prize_7 = (TextView) findViewById(R.id.textView156);
        prize_8 = (TextView) findViewById(R.id.textView159);
        prize_9 = (TextView) findViewById(R.id.textView160);
        prize_10 = (TextView) findViewById(R.id.textView161);

        spin_pay_left = (TextView) findViewById(R.id.textView256);



        // The views must be bound before this call, because the response listener writes into
        // them.
        download_event_details();
    }

    private void download_event_details(){

        // The dialog is not cancelable. It is dismissed at the end of the success listener and in
        // the error listener, so every reply closes it. A retry overwrites the field with a new
        // dialog.
        progressDialog = ProgressDialog.show(SpinJoinActivity.this, "Loading....", "Please Wait !", true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                try {
                    // The reply must be a JSON array. Only element 0 is read, and any extra
                    // elements are ignored.
                    JSONArray array = new JSONArray(response);
                    if (array.length()>0){

                        JSONObject jsonObject = array.getJSONObject(0);
                        self_pv = jsonObject.getInt("self_pv");
                        req_pv = jsonObject.getInt("req_pv");
                        // The return value is dropped, but getInt still throws if "is_dep_pv" is
                        // missing or not numeric. That sends control to the catch block, which
                        // hides the pay layout. The same applies to "position" further down.
                        jsonObject.getInt("is_dep_pv");
                        // play_count_left is read as a string, so the server can send a number or
                        // text.
                        spin_pay_left.setText("Spin Pay "+jsonObject.getString("play_count_left")+" Left");

                        int play_count = jsonObject.getInt("play_count");
                        play_now.setText("Play "+play_count);

                        is_started = jsonObject.getInt("is_started");
                        is_parti_end = jsonObject.getInt("is_parti_end");
                        is_expire = jsonObject.getInt("is_expire");
                        time_remaining_var = jsonObject.getString("time_remaining");
                        event_expire_time_var = jsonObject.getString("event_expire_time");
                        time_remaining.setText("Contents Start In: "+time_remaining_var);
                        time_completed.setText("Contest Expire On: "+event_expire_time_var);


                        jsonObject.getInt("position");

                        pv_bal.setText(getString(R.string.Rs) + " " + self_pv);
                        pay_amt.setText("Pay " + req_pv + " PV");

                        int row_cust_total_parti = jsonObject.getInt("row_cust_total_parti");

                        int is_position_neg = jsonObject.getInt("is_position_neg");

                        // The pay layout is hidden once participation has ended. Otherwise it is
                        // hidden when row_cust_total_parti is 10 or more. For example, 9 keeps it
                        // visible and 10 hides it.
                        if (is_parti_end == 1){
                            pay_layout.setVisibility(View.GONE);
                        }
                        else{
                            pay_layout.setVisibility(View.VISIBLE);

                            if (row_cust_total_parti >= 10){
                                pay_layout.setVisibility(View.GONE);
                            }
                        }

                        // Once the contest has started, the countdown is hidden. The play button
                        // shows only when is_position_neg is also 1. Before the start, the
                        // countdown shows and the play button stays hidden.
                        if (is_started == 1){
                            time_remaining.setVisibility(View.GONE);
                            if (is_position_neg == 1){
                                play_now.setVisibility(View.VISIBLE);

                            }
                            else{
                                play_now.setVisibility(View.GONE);
                            }
                        }
                        else{
                            time_remaining.setVisibility(View.VISIBLE);
                            play_now.setVisibility(View.GONE);
                        }
                        results.setVisibility(View.VISIBLE);
                        // is_expire 1 hides the whole play layout, including the countdown and
                        // play button whose visibility was set just above.
                        if (is_expire == 1){
                            play_layout.setVisibility(View.GONE);
                        }

                        // Each of the keys "1_price" to "10_price" must be an integer. If one
                        // fails, the prizes before it keep their new text, the ones after keep
                        // their old text, and the catch block hides the pay layout.
                        prize_1.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("1_price"));
                        prize_2.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("2_price"));
                        prize_3.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("3_price"));
                        prize_4.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("4_price"));
                        prize_5.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("5_price"));
                        prize_6.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("6_price"));
                        prize_7.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("7_price"));
                        prize_8.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("8_price"));
                        prize_9.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("9_price"));
                        prize_10.setText(getResources().getString(R.string.Rs) + " " + jsonObject.getInt("10_price"));


                    }
                    else{
                        // With an empty array, no field or view changes, so self_pv and req_pv
                        // keep their previous values.
                        Toast.makeText(SpinJoinActivity.this, "No Event to Play.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pay_layout.setVisibility(View.GONE);
                    Toast.makeText(SpinJoinActivity.this, "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                }

                // Placed after the try/catch so the dialog closes on every outcome: parsed data,
                // an empty array, or a parse failure.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // The Snackbar stays until the user acts. RETRY calls download_event_details
                // again, which opens a new progress dialog and sends a fresh request.
                snackbar = Snackbar.make(rl, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download_event_details();
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id is read as an int from the default shared preferences, with -1 when
                // it is absent, and sent as its string form.
                params.put("nuserId_tmp", PreferenceManager.getDefaultSharedPreferences(SpinJoinActivity.this).getInt("nuserId_tmp", -1)+"");
                params.put("eventId", eventId+"");

                return params;
            }

        };

        // Volley calls both listeners on the main thread, so they can update views directly.
        AppRequestQueue.get(SpinJoinActivity.this).add(stringRequest);
    }


    /**
     * Posts the join payment for the current event, using the req_pv value from the last details
     * load.
     */
    private void submit_payment(){

        // This uses its own dialog field, so it does not touch the details dialog.
        progressDialog_pay = ProgressDialog.show(SpinJoinActivity.this, "Loading....", "Please Wait !", true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_url_pay, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                try {
                    JSONArray array = new JSONArray(response);
                    // An empty array shows no message. Only the dialog is dismissed afterwards.
                    if (array.length()>0){

                        JSONObject jsonObject = array.getJSONObject(0);
                        int is_full = jsonObject.getInt("is_full");

                        // A full contest sends the user to the spin list, and this screen stays on
                        // the back stack. Any other value relaunches this activity with the same
                        // eventId and closes the current one, so the details, balance and layouts
                        // are loaded again.
                        if (is_full==1){
                            Toast.makeText(SpinJoinActivity.this, "There is no spot left to join ! Try next time.", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(SpinJoinActivity.this,SpinListActivity.class);
                            startActivity(intent);
                        }
                        else{
                            Intent intent = new Intent(SpinJoinActivity.this,SpinJoinActivity.class);
                            intent.putExtra("eventId",eventId);
                            startActivity(intent);
                            finish();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SpinJoinActivity.this, "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                }

                progressDialog_pay.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_pay.dismiss();

                // This Snackbar is a local variable, so the field used by the details request is
                // not replaced.
                Snackbar snackbar = Snackbar.make(rl, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit_payment();
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("nuserId_tmp", PreferenceManager.getDefaultSharedPreferences(SpinJoinActivity.this).getInt("nuserId_tmp", -1)+"");
                params.put("eventId", eventId+"");
                // req_pv is sent as its string form. The server receives the fee amount shown on
                // the Pay button.
                params.put("req_pv", req_pv+"");

                return params;
            }

        };

        AppRequestQueue.get(SpinJoinActivity.this).add(stringRequest);
    }

}
