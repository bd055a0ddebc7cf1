/*
 * Signs a distributor in with a mobile number and password and, on success, stores the returned
 * account details in the default shared preferences before opening SetDistrPin. The login button
 * hides the keyboard, runs validate, and only then calls checkExistingUser. The Volley callbacks
 * in checkExistingUser either store the session and move on or show an error. The stored
 * distributor_nuserId_tmp is the value DistributorIDActivation later sends as distr_id.
 */
package com.garverio.wcbb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DistributorLogin#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DistributorLogin extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private EditText mobile_widget,pass_widget;
    private String email,pass;

    private ProgressDialog progressDialog;
    private LinearLayout rl;
    private View view;

    /**
     * Endpoint that checkExistingUser posts the credentials to.
     */
    private String getList_login_url = "https://api.example/service/checkExisting_distributor.php";

    private String name_tmp,mobile_tmp,email_tmp;
    private int nuserId_tmp;
    public int is_active_tmp;

    public DistributorLogin() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DistributorLogin.
     */

    public static DistributorLogin newInstance(String param1, String param2) {
        DistributorLogin fragment = new DistributorLogin();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       view = inflater.inflate(R.layout.fragment_distributor_login, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mobile_widget = view.findViewById(R.id.editText5);
        pass_widget = view.findViewById(R.id.editText6);

        Button loginBtn = view.findViewById(R.id.button2);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //cancel soft keyboard
                View focused = getActivity().getCurrentFocus();
                InputMethodManager imm = (InputMethodManager)getActivity().
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when nothing has focus, and in that case there is
                // no keyboard window to hide.
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }

                if (validate()) {
                    //make the server call
                   checkExistingUser();
                }

            }
        });


    }

    /**
     * Only lengths are checked, and the first failing field stops the check. For example, "98765"
     * fails the 10-character minimum, so the password error is shown only after the mobile field
     * passes.
     */
    public boolean validate() {
        boolean valid = true;

        if (mobile_widget.getText().length()<10) {
            mobile_widget.setError("Enter your 10 digit Mobile No");
            return false;
        }else if (pass_widget.getText().length()<1) {
            pass_widget.setError("Enter Password");
            return false;
        }

        return valid;
    }

    private void checkExistingUser() {

        progressDialog = ProgressDialog.show(getContext(), "Checking....", "Please Wait !", true);

        StringRequest loginRequest = new StringRequest(Request.Method.POST, getList_login_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Data",response);

                try {

                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("Data",jsonArray.toString());

                    // An empty array is treated the same as wrong credentials.
                    if(jsonArray.length()>0) {
                        JSONObject myObj = jsonArray.getJSONObject(0);
                        // The dialog is dismissed separately in every branch, including the catch,
                        // so it never stays open after a reply.
                        if(myObj.getInt("status")>0){
                            progressDialog.dismiss();

                            nuserId_tmp = myObj.getInt("nuserId");
                            String my_id = myObj.getString("my_id");

                            String name_tmp = myObj.getString("name");

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor edit = prefs.edit();

                            // commit writes synchronously, so the stored id, my_id and name are in
                            // place before the next screen or a later request reads them.
                            edit.putInt("distributor_nuserId_tmp",nuserId_tmp);
                            edit.putString("distributor_my_id",my_id);
                            edit.putString("distributor_my_name",name_tmp);

                            edit.commit();


                            Fragment fragment = new SetDistrPin();
                            // The replacement goes on the back stack, so pressing back returns to
                            // this login screen.
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();




                        }else {
                            progressDialog.dismiss();

                            Snackbar.make(view, "Invalid Mobile No or Password !", Snackbar.LENGTH_LONG).show();
                        }
                    }else {
                        progressDialog.dismiss();
                        Snackbar.make(view, "Invalid Mobile No or Password !", Snackbar.LENGTH_LONG).show();
                    }



                }catch (Exception e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                    // isAdded guards the snackbar because the fragment may already be detached
                    // when the reply arrives.
                    if (isAdded()) Snackbar.make(view, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error an indefinite snackbar offers RETRY, which sends a fresh
                // request using the current field values.
                progressDialog.dismiss();

                Snackbar snackbar = Snackbar
                        .make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkExistingUser();
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the trimmed mobile text under the key my_id and the trimmed
                // password under pass.
                params.put("my_id",mobile_widget.getText().toString().trim());
                params.put("pass",pass_widget.getText().toString().trim());

                return params;
            }
        };


        RequestQueue queue = AppRequestQueue.get(getContext());
        queue.add(loginRequest);


    }
}
