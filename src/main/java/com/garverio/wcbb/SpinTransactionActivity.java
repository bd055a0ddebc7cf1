/*
 * Shows the user's deposit and winning records for one spin event. onCreate reads the event id
 * from the intent, attaches a SpinResultAdapter to resultList, and calls download_results. That
 * method posts the stored user id and the event id, then turns each element of the JSON array
 * reply into a SpinResult. The deposit line goes into setWcbbId, the event start time into
 * setName, and the position and win amount into their matching setters.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garverio.wcbb.adapter.SpinResultAdapter;
import com.garverio.wcbb.modal.SpinResult;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinTransactionActivity extends AppCompatActivity {

    private ListView listView;
    /**
     * The field is overwritten in onCreate from the intent extra, which also defaults to -1.
     */
    private int eventId = -1;

    /**
     * The adapter shares this list instance, which is refilled in place before
     * notifyDataSetChanged is called.
     */
    private List<SpinResult> resultList = new ArrayList<>();
    private SpinResultAdapter adapter;
    private ProgressDialog progressDialog;
    private LinearLayout rl;
    private String getList_url = "https://contest.example/wcbb/spin_transaction_result.php";
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_transaction);

        eventId = getIntent().getIntExtra("eventId",-1);

        rl = (LinearLayout) findViewById(R.id.linearLayout);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new SpinResultAdapter(SpinTransactionActivity.this, resultList);
        listView.setAdapter(adapter);

        download_results();
    }

    private void download_results(){

        progressDialog = ProgressDialog.show(SpinTransactionActivity.this, "Loading....", "Please Wait !", true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                try {
                    JSONArray array = new JSONArray(response);
                    if (array.length()>0){

                        // The list is cleared only when the reply has rows. An empty array keeps
                        // any earlier rows and shows "No Transaction Found."
                        resultList.clear();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);

                            SpinResult result = new SpinResult();

                            // The deposit amount is combined here into a full display line, with
                            // the currency string from resources placed before the value.
                            result.setWcbbId("Amount Deposited: "+getResources().getString(R.string.Rs)+" "+jsonObject.getString("dep_amt"));
                            result.setName(jsonObject.getString("event_start_time"));
                            result.setPosition(jsonObject.getString("position"));
                            result.setAmount(jsonObject.getString("win_amt"));

                            // If a later element is missing a key, the rows added before it stay
                            // in the list and are still shown after the catch block.
                            resultList.add(result);

                        }


                    }
                    else{
                        Snackbar.make(rl, "No Transaction Found.", Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(rl, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                }

                // This runs after the try/catch, so the list refreshes and the dialog closes
                // whether parsing succeeded or failed.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // RETRY calls download_results again, which shows a new progress dialog and sends
                // the same parameters.
                snackbar = Snackbar.make(rl, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download_results();
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id is an int from the default shared preferences, with -1 when it is
                // absent, and is posted as a string alongside the event id.
                params.put("nuserId_tmp", PreferenceManager.getDefaultSharedPreferences(SpinTransactionActivity.this).getInt("nuserId_tmp",-1)+"");
                params.put("eventId", eventId+"");

                return params;
            }

        };

        AppRequestQueue.get(SpinTransactionActivity.this).add(stringRequest);
    }
}
