/*
 * Lists the available spin rounds and opens the matching join screen when one is tapped. onCreate
 * attaches a SpinListAdapter to eventList and calls download_events. That method posts an empty
 * form and rebuilds eventList from every element of the JSON array reply, then tells the adapter
 * to redraw. On a network error, a Snackbar with RETRY calls download_events again.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garverio.wcbb.adapter.SpinListAdapter;
import com.garverio.wcbb.modal.SpinModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinListActivity extends AppCompatActivity {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The adapter is built around this same list instance. download_events changes it in place and
     * then calls notifyDataSetChanged, so the ListView shows the new contents.
     */
    private List<SpinModel> eventList = new ArrayList<>();
    private SpinListAdapter adapter;
    private LinearLayout rl;
    private ListView listView;
    private ProgressDialog progressDialog;

    private String getList_url = "https://contest.example/wcbb/spin_round_list.php";
    private Snackbar snackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_spin_list);

        rl = (LinearLayout) findViewById(R.id.linearLayout);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new SpinListAdapter(SpinListActivity.this, eventList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes eventList directly, so the list must match what the adapter
                // last drew.
                int n10EventId = eventList.get(position).getnEventId();
                int event_type = eventList.get(position).getEventType();

                // event_type 0 opens SpinJoinActivity and 1 opens SpinJoin100Activity, each with
                // the round's id as "eventId". Any other type does nothing on tap. This screen is
                // not finished, so Back returns to the list.
                if (event_type == 0){
                    Intent intent = new Intent(SpinListActivity.this,SpinJoinActivity.class);
                    intent.putExtra("eventId",n10EventId);
                    startActivity(intent);
                }
                else if (event_type == 1){
                    Intent intent = new Intent(SpinListActivity.this,SpinJoin100Activity.class);
                    intent.putExtra("eventId",n10EventId);
                    startActivity(intent);
                }


            }
        });

        download_events();
    }

    private void download_events(){

        progressDialog = ProgressDialog.show(SpinListActivity.this, "Loading....", "Please Wait !", true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                try {
                    JSONArray array = new JSONArray(response);
                    if (array.length()>0){

                        // The list is cleared only for a non-empty array. An empty reply keeps the
                        // rows from an earlier load and only shows the Snackbar.
                        eventList.clear();

                        // If parsing fails partway, the rounds added before the failure stay in
                        // the list. The notify call after the catch block then displays them.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);

                            SpinModel eventsModel = new SpinModel();

                            eventsModel.setnEventId(jsonObject.getInt("n10EventId"));
                            eventsModel.setReg_amt(jsonObject.getInt("reg_amt"));
                            eventsModel.setFilled_users(jsonObject.getInt("filled_users"));
                            eventsModel.setTotal_entries(jsonObject.getInt("total_entries"));
                            eventsModel.setTotal_win_amt(jsonObject.getInt("total_win_amt"));
                            eventsModel.setPrice_1(jsonObject.getInt("1_price"));
                            // The "time_remaining" and "completed" values are kept as strings, so
                            // any text from the server is accepted.
                            eventsModel.setStartInTime(jsonObject.getString("time_remaining"));
                            eventsModel.setCompleted(jsonObject.getString("completed"));
                            eventsModel.setEventType(jsonObject.getInt("event_type"));

                            eventList.add(eventsModel);
                        }
                    }
                    else{
                        Snackbar.make(rl, "No Scheduled Event Found.", Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(rl, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                }

                // This runs after the try/catch so the ListView is refreshed and the dialog closed
                // for every successful reply, including empty and malformed ones.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                snackbar = Snackbar.make(rl, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download_events();
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The round list request sends no form fields, so no user id is posted here.
                Map<String, String> params = new HashMap<>();

                return params;
            }

        };

        AppRequestQueue.get(SpinListActivity.this).add(stringRequest);
    }
}
