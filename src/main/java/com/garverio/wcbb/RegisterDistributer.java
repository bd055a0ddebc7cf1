/*
 * Runs a registration screen that loads a state list from the server into one spinner, reloads the
 * district spinner each time a state is picked, and posts the filled-in form to a registration
 * endpoint. download_State runs once from onCreate; selecting a state sets stateId and calls
 * download_District, and selecting a district sets districtId. The register button hides the
 * keyboard, runs validate, and calls registerUser only if every check passes; the request sends
 * the trimmed text fields together with both ids. On a positive status the returned user details
 * are saved to default SharedPreferences and MainActivity is started. Each network failure shows a
 * snackbar whose RETRY action repeats the same request.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garverio.wcbb.modal.District;
import com.garverio.wcbb.modal.State;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterDistributer extends AppCompatActivity {
    private EditText name_widget,pan_widget,mobile_widget,c_pass_widget,pass_widget,parent_widget,addr_widget;

    String emailPattern ="[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z.]+";
    private String getList_reg_url = "https://backend.example/app/registerUser.php";
    private ProgressDialog progressDialog,progressDialog_state,progressDialog_dist;

    private Spinner state,district;
    private Snackbar snackbar;
    private LinearLayout rl;
    /**
     * stateList and stateList_str are filled together and share indexes, so spinner position n
     * maps to stateList.get(n); once a response is parsed, index 0 holds the placeholder with id
     * -1.
     */
    private ArrayList<State> stateList = new ArrayList<State>();
    private ArrayList<String> stateList_str = new ArrayList<String>();
    /**
     * -1 means no state chosen; it is also the placeholder's id, so choosing the first entry sets
     * it back to -1.
     */
    private int stateId = -1;

    private ArrayList<District> districtList = new ArrayList<District>();
    private ArrayList<String> districtList_str = new ArrayList<String>();
    /**
     * Stays -1 until a real district is picked, and validate refuses to register while it is
     * negative.
     */
    private int districtId = -1;

    private String getstate_url = "https://backend.example/app/stateList.php";
    private String getdistrict_url = "https://backend.example/app/districtList.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_distributer);

        // The built-in title is hidden and replaced below by the inflated view_ab layout, centred
        // in the action bar with wrap-content size.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_ab,null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(view, layoutParams);

        rl = (LinearLayout)findViewById(R.id.linearLayout_register);
        parent_widget = (EditText)findViewById(R.id.editText18);
        name_widget = (EditText)findViewById(R.id.editText);
        pan_widget = (EditText)findViewById(R.id.editText2);
        mobile_widget = (EditText)findViewById(R.id.editText3);
        c_pass_widget = (EditText)findViewById(R.id.editText7);
        pass_widget = (EditText)findViewById(R.id.editText4);
        addr_widget =  (EditText)findViewById(R.id.editText17);

        Button button = (Button)findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentFocus returns null when no view has focus, hence the check before
                // hiding the soft keyboard.
                View view = getCurrentFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
                if(validate()==true){
                    registerUser();
                }
            }
        });

        state = (Spinner)findViewById(R.id.spinner3);
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes stateList because the adapter was built from stateList_str
                // in the same order; every selection, including the placeholder, starts a fresh
                // district download for that id.
                stateId = stateList.get(position).getStateId();
                download_District();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the state download starts here; the district spinner has no adapter until a state
        // selection triggers download_District.
        download_State();



        /*-District- set-*/
        district = (Spinner)findViewById(R.id.spinner4);
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position into districtList the same way the state spinner maps into
                // stateList, so the placeholder yields -1.
                districtId = districtList.get(position).getnDistId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void registerUser(){
        // The indeterminate dialog stays up until one of the two listeners dismisses it.
        progressDialog = ProgressDialog.show(this,"Registering....","Please Wait !",true);
        StringRequest request = new StringRequest(StringRequest.Method.POST, getList_reg_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Data",response);

                try{
                    progressDialog.dismiss();
                    String name,mobile_no;
                    // The reply must be a JSON array and only its first object is read; an empty
                    // array dismisses the dialog and shows nothing, while a parse failure or a
                    // missing key throws into the catch below.
                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("Data",response);                                     //Response is String type.Now it's converted into JSon array.
                    if(jsonArray.length()>0){
                        JSONObject object = jsonArray.getJSONObject(0);
                        // Status is read as a sign: for example 1 saves the user and opens
                        // MainActivity, 0 reports an invalid sponsor id, and any negative value
                        // such as -1 reports the mobile number as already registered.
                        if (object.getInt("status")>0){
                            int nuserId = object.getInt("nuserId");
                            name = object.getString("name");
                            mobile_no = object.getString("mobile_no");
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RegisterDistributer.this);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("nuserId_tmp",nuserId);
                            editor.putString("name",name);
                            editor.putString("mobile",mobile_no);
                            String my_id = object.getString("my_id");
                            editor.putString("my_id",my_id);
                            // commit writes synchronously, so the saved id, name and mobile are
                            // stored before MainActivity is started; this activity is not finished
                            // and stays on the back stack.
                            editor.commit();
                            Toast.makeText(RegisterDistributer.this, "Welcome "+my_id, Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(RegisterDistributer.this,MainActivity.class);
                            startActivity(intent);
                        }else if(object.getInt("status")==0){
                            Snackbar.make(rl,"Invalid Sponsor Id",Snackbar.LENGTH_LONG).show();
                        }else{
                            Snackbar.make(rl,"This Mobile No. is already Registered ! Use Login/Forgot Password to Login.",Snackbar.LENGTH_LONG).show();
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Snackbar.make(rl,"Invalid Response from Server !",Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(rl, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Retry builds a new request and a new progress dialog, and the
                                // form fields are read again when the new body is built.
                                registerUser();
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {         //Sending details to other end;

                Map<String,String> map = new HashMap<String,String>();
                map.put("ref_parent_id",parent_widget.getText().toString().trim());
                map.put("name",name_widget.getText().toString().trim());
                map.put("pan",pan_widget.getText().toString().trim());
                map.put("mobile",mobile_widget.getText().toString().trim());
                map.put("pass",pass_widget.getText().toString().trim());
                map.put("addr",addr_widget.getText().toString().trim());
                map.put("stateId",""+stateId);
                map.put("districtId",""+districtId);
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(RegisterDistributer.this);
        requestQueue.add(request);
    }

    public boolean validate() {
        // Checks run in this order and stop at the first failure, which marks that field with an
        // error. The mobile check is on length only, so both "9876543210" and an 11-character
        // entry pass; pan and address are not checked.
        if (parent_widget.getText().length() <1) {
            parent_widget.setError("Enter Sponsor Ids");
            return false;
        }
        else if(mobile_widget.getText().length()<10) {
            mobile_widget.setError("Enter 10 digit Mobile No.");
            return false;
        }
        else if(name_widget.getText().length()<1){
            name_widget.setError("Enter Name");
            return false;
        }else if (pass_widget.getText().length()<1) {
            pass_widget.setError("Enter Password");
            return false;
        }else if(!pass_widget.getText().toString().equals(c_pass_widget.getText().toString())){
            c_pass_widget.setError("Password does not match");
            return false;
        }else if(districtId<0){
            snackbar = Snackbar.make(rl,"Select District",Snackbar.LENGTH_LONG);
            snackbar.show();
            return false;
        }
        return true;
    }

    private void download_District(){
        // Called on every state selection, so each pick shows this dialog and replaces the whole
        // district list.
        progressDialog_dist = ProgressDialog.show(this,"Downloading District....","Please Wait !",true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getdistrict_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Data",stateId+","+response);
                progressDialog_dist.dismiss();
                try {
                    // Parsing happens before the lists are cleared, so a reply that is not a JSON
                    // array leaves the previous lists and adapter as they were.
                    JSONArray jsonArray = new JSONArray(response);
                    districtList.clear();
                    districtList_str.clear();

                    // Named district1 because the loop variable district below hides the Spinner
                    // field of the same name inside the loop; at setAdapter the loop has ended and
                    // district refers to the Spinner again.
                    District district1 = new District();
                    district1.setnDistId(-1);
                    district1.setcDistName("-Select City-");
                    districtList.add(district1);
                    districtList_str.add("-Select City-");

                    // The adapter is set even for an empty array, leaving only the "-Select City-"
                    // placeholder in the spinner.
                    if (jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            District district = new District();
                            district.setnDistId(object.getInt("nCityId"));
                            district.setcDistName(object.getString("cCityName"));
                            districtList.add(district);
                            districtList_str.add(object.getString("cCityName"));
                        }
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter(RegisterDistributer.this,android.R.layout.simple_spinner_item,districtList_str);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    district.setAdapter(arrayAdapter);


                } catch (Exception e) {
                    // If an object fails mid-loop, the lists are already cleared and partly
                    // refilled, but the spinner keeps its old adapter.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_dist.dismiss();
                snackbar = Snackbar.make(rl,"Connection Time Out",Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Retry posts the stateId current at that moment, which may differ
                                // from the one that failed if the user picked another state
                                // meanwhile.
                                download_District();
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String,String>();
                // Sends -1 when the state placeholder is selected.
                map.put("stateId",""+stateId);
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(RegisterDistributer.this);
        requestQueue.add(stringRequest);
    }

    private void download_State(){
        // Runs once from onCreate and again only through the RETRY action below.
        progressDialog_state = ProgressDialog.show(this,"Downloading States....","Please Wait !",true);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, getstate_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Data",response);
                progressDialog_state.dismiss();
                try{
                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("Data",jsonArray.toString());
                    // The dialog is dismissed a second time here after parsing.
                    progressDialog_state.dismiss();
                    stateList.clear();
                    stateList_str.clear();

                    // The placeholder is added before the server entries so that position 0 always
                    // maps to id -1 and server entries start at position 1.
                    State state1 = new State();
                    state1.setStateId(-1);
                    state1.setStateName("-Select State-");
                    stateList.add(state1);
                    stateList_str.add("-Select State-");

                    // Unlike the district list, the adapter is set only when at least one state is
                    // returned; an empty array leaves the spinner without entries, so no state can
                    // be selected and no district download starts.
                    if (jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            State state = new State();
                            state.setStateId(object.getInt("nStateId"));
                            state.setStateName(object.getString("cStateName"));
                            stateList.add(state);
                            stateList_str.add(object.getString("cStateName"));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(RegisterDistributer.this,android.R.layout.simple_spinner_item,stateList_str);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The loop's local state has gone out of scope here, so state is the
                        // Spinner field.
                        state.setAdapter(arrayAdapter);
                    }


                }catch (Exception e){
                    // A failure after the lists were cleared leaves the spinner on its previous
                    // adapter, whose entries may no longer match stateList.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_state.dismiss();
                snackbar = Snackbar.make(rl,"Connection Time Out",Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Retry shows a new dialog and sends the same empty request again.
                                download_State();
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                // The state list request is a POST with no form fields.
                return new HashMap<>();
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(RegisterDistributer.this);
        requestQueue.add(stringRequest);
    }


}
