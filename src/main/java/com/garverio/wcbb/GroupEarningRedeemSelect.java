/*
 * Downloads the round list for the stored user and shows one line per round; tapping a line opens
 * the redeem screen for that round. onActivityCreated builds the list view and its adapter, then
 * calls download_rounds. The reply refills two parallel lists: roundList keeps the parsed rounds
 * and roundList_str keeps the text the adapter shows, so a row's position picks its round in
 * roundList. Subclasses change the source through getList_url and the opened screen through
 * redeemScreen, as Level_6_GroupEarningRedeemSelect does.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garverio.wcbb.modal.RoundDetails;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the rounds; a tap opens the redeem screen of that round.
 */
public class GroupEarningRedeemSelect extends Fragment {

    /**
     * The URL is read only when the request is built, so a subclass constructor can replace it
     * before the fragment is shown.
     */
    protected String getList_url = "https://backend.example/wcbb/round_list.php";

    private View view;
    private ListView listView;
    /**
     * This list is kept index for index in step with roundList_str; download_rounds clears and
     * fills both together.
     */
    private List<RoundDetails> roundList = new ArrayList<>();
    private ArrayList<String> roundList_str = new ArrayList<>();
    /**
     * The adapter is backed directly by roundList_str, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter;
    private ProgressDialog progressDialog;

    public GroupEarningRedeemSelect() {
        // Required empty public constructor
    }

    /**
     * This is called once per tap, so each tap gets a fresh fragment to receive its own arguments.
     */
    protected Fragment redeemScreen() {
        return new GroupEarningRedeem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_spin_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) view.findViewById(R.id.listView);
        // The lists are fields of the fragment, so when the view is built again after Back they
        // still hold the earlier rounds until the new reply replaces them.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, roundList_str);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Fragment fragment = redeemScreen();
                Bundle args = new Bundle();
                // The next screen receives the round's id under "eventId" and its caption under
                // "round_caption".
                args.putInt("eventId", roundList.get(position).getNroundId());
                args.putString("round_caption", roundList.get(position).getRoundCaption());
                fragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null)
                        .addToBackStack(null)
                        .commit();
            }
        });

        download_rounds();
    }

    private void download_rounds() {
        progressDialog = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array keeps the previous rounds and only shows a Snackbar.
                    if (jsonArray.length() > 0) {
                        roundList.clear();
                        roundList_str.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            RoundDetails round = new RoundDetails();
                            round.setNroundId(jsonObject.getInt("nroundId"));
                            round.setRoundCaption(jsonObject.getString("roundCaption"));
                            round.setRoundStartOn(jsonObject.getString("roundStartOn"));
                            round.setRoundEndOn(jsonObject.getString("roundEndOn"));
                            round.setIs_active(jsonObject.getInt("is_active"));
                            roundList.add(round);
                            // The row text is the caption, a newline, then the start and end
                            // joined by " - "; for example, caption R3, start S and end E give
                            // "R3\nS - E".
                            roundList_str.add(round.getRoundCaption() + "\n" + round.getRoundStartOn() + " - " + round.getRoundEndOn());
                        }
                    } else {
                        Snackbar.make(view, "No Round Found.", Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These lines run after a parse failure too, so the list is refreshed and the
                // dialog closed either way.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any Volley error shows a lasting Snackbar, and its RETRY starts a fresh download
                // with a new dialog.
                Snackbar snackbar = Snackbar.make(view, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                download_rounds();
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Here the preference key is fixed rather than overridable, and an unset id is
                // sent as "-1".
                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp", -1));
                return params;
            }
        };
        AppRequestQueue.get(getContext()).add(stringRequest);
    }
}
