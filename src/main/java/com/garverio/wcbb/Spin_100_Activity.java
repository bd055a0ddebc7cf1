/*
 * Runs a two-spin lucky-wheel round for an event whose result is a number from 0 to 99, asking the
 * server about the player's status first and reporting the drawn number at the end. onCreate reads
 * the event id, starts check_play, fills a ten-item wheel with the digits 0 to 9 and draws win_no.
 * The start button spins the wheel to the tens digit, and the wheel's reach-target callback then
 * spins it to the units digit and finally calls submit_score. Both requests post the stored user
 * id and the event id through Volley, and submit_score also posts win_no. Back presses do nothing
 * until a submit succeeds.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bluehomestudio.luckywheel.LuckyWheel;
import com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget;
import com.bluehomestudio.luckywheel.WheelItem;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

public class Spin_100_Activity extends AppCompatActivity {

/**
 * Taken from the launching intent's "eventId" extra and stays -1 when the extra is absent; both
 * requests send it as a decimal string.
 */
private int eventId=-1;
   /**
    * Receives the drawn number as "position" once both spins have finished.
    */
   private String getList_url_submit="https://game.example/wcbb/spin_100_submit_score_modi.php";
   /**
    * Asked whether this user may still play the event; the single-spin round posts to this same
    * URL.
    */
   private String getList_url_check="https://game.example/wcbb/spin_10_check_play_status.php";
    /**
     * Anchor view for every Snackbar shown by this activity.
     */
    private LinearLayout rl;
    /**
     * Drawn number from 0 to 99 inclusive, fixed once in onCreate before either spin and sent
     * unchanged by submit_score, retries included.
     */
    private int win_no;
    private ProgressDialog progressDialog_check;
    private ProgressDialog progressDialog_submit;
    private String mParam1;
    private String mParam2;
    private SpinningWheelView wheelView;
    private Button rotate,start;
    /**
     * Starts at 1, so the first wheel stop chains the second spin and any later stop submits the
     * score.
     */
    private int counter = 1;
    @Override
    public void onBackPressed() {
        // Back is ignored until submit_score's success handler sets is_completed, so the back key
        // cannot leave the round part way through.
        if(is_completed)
        {
            super.onBackPressed();
        }

    }

    /**
     * Set only by the submit success handler.
     */
    boolean is_completed=false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_100_);
        eventId=getIntent().getIntExtra("eventId",-1);
        rl=findViewById(R.id.linearLayout);
        // Runs asynchronously; its progress dialog stays up until the server replies or the
        // request fails.
        check_play();
        // Labels "0" to "9" are added in list order, so the item at zero-based position d carries
        // label d; the five colours repeat once.
        List<WheelItem> wheelItems = new ArrayList<>();
        wheelItems.add(new WheelItem(Color.parseColor("#EE4035"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"0"));
        wheelItems.add(new WheelItem(Color.parseColor("#F37736"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"1"));
        wheelItems.add(new WheelItem(Color.parseColor("#B803F4"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"2"));
        wheelItems.add(new WheelItem(Color.parseColor("#7BC043"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"3"));
        wheelItems.add(new WheelItem(Color.parseColor("#0392CF"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"4"));
        wheelItems.add(new WheelItem(Color.parseColor("#EE4035"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"5"));
        wheelItems.add(new WheelItem(Color.parseColor("#F37736"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"6"));
        wheelItems.add(new WheelItem(Color.parseColor("#B803F4"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"7"));
        wheelItems.add(new WheelItem(Color.parseColor("#7BC043"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"8"));
        wheelItems.add(new WheelItem(Color.parseColor("#0392CF"), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_name),"9"));
        LuckyWheel lw = (LuckyWheel) findViewById(R.id.lwv);

        lw.addWheelItems(wheelItems);

        // nextInt(100) + 0 gives 0 to 99 inclusive.
        win_no=getRandomNumber(0,99);
        // the first spin shows the tens digit, the second spin the units digit
        final int second_round=win_no%10;
        // Example: win_no 47 gives first_round 4 and second_round 7, and win_no 5 gives 0 and 5.
        final int first_round=(win_no/10)%10;
        Log.e("win no",""+win_no);

           start=(Button)findViewById(R.id.button11);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("first_round",""+first_round);
                    // The wheel is addressed with the digit plus one, so first_round 4 is passed
                    // as 5.
                    lw.rotateWheelTo(first_round+1);
                    // Disabling the button stops a second click from starting another spin; only
                    // the reach-target callback starts the second spin.
                    start.setEnabled(false);
                }
            });
          // Fires each time the wheel stops on its target and drives the rest of the round.
          lw.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
                @Override
                public void onReachTarget() {
                    Log.e("counter t",""+counter);
                    Log.e("first_round t",""+first_round);
                    Log.e("second_round t",""+second_round);
                     // First stop, after the tens digit: chain the units-digit spin, e.g.
                     // second_round 7 is passed as 8.
                     if(counter==1){
                         lw.rotateWheelTo(second_round+1);
                     }
                     // Second stop: both digits have been shown, so report win_no.
                     if(counter>1)
                     {
                         submit_score();
                     }
                     // Incremented after the checks, so the first stop sees 1 and the second sees
                     // 2.
                     counter++;

                }
            });



    }

    /**
     * Shifts nextInt's range of 0 to max-min up by min, so both ends are included; a new Random is
     * created on each call.
     */
    private int getRandomNumber(int min,int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * If the reply is a JSON array whose first object has is_neg_position 0, the player is sent
     * back to SpinListActivity and this screen closes; any other reply leaves the round open.
     */
    private void check_play() {

        progressDialog_check= ProgressDialog.show(this,"Loading....","Please Wait !",true);
        StringRequest postRequest = new StringRequest(Request.Method.POST, getList_url_check,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("response",response);
                        try
                        {
                            // A reply that is not a JSON array, or that lacks is_neg_position,
                            // throws here; the catch only prints it, so the round stays open.
                            JSONArray resp=new JSONArray(response);
                            // An empty array counts as allowed to play.
                            if(resp.length()>0)
                            {

                                int is_neg_position=resp.getJSONObject(0).getInt("is_neg_position");
                                if(is_neg_position==0)
                                {

                                    Snackbar.make(rl,"You have already play this contest !",Snackbar.LENGTH_LONG).show();
                                    Intent intent=new Intent(Spin_100_Activity.this, SpinListActivity.class);
                                    startActivity(intent);
                                    finish();

                                }

                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes whether or not parsing
                        // succeeded.
                        progressDialog_check.dismiss();

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        progressDialog_check.dismiss();
                        // The indefinite snackbar keeps the retry offer on screen; RETRY re-runs
                        // check_play, which opens a fresh progress dialog.
                        Snackbar.make(rl,"Connection Time Out !",Snackbar.LENGTH_INDEFINITE).
                                setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        check_play();
                                    }
                                }).setActionTextColor(Color.RED).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                // Read from the default shared preferences; -1 is sent when no value is stored.
                int userId= PreferenceManager.getDefaultSharedPreferences(Spin_100_Activity.this).getInt("nuserId_tmp",-1);

                params.put("nuserId_tmp",userId+"");
                params.put("eventId",eventId+"");


                return params;
            }
        };
        // Volley calls getParams when it builds the form body, so the user id and event id are
        // read at send time.
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(postRequest);


    }



    /**
     * Posts win_no as "position". On any successful HTTP reply it marks the round complete, shows
     * the reply text as the position, opens SpinTransactionActivity for the same event and
     * finishes this activity.
     */
    private void submit_score()
    {

        progressDialog_submit= ProgressDialog.show(this,"Loading....","Please Wait !",true);
        StringRequest postRequest = new StringRequest(Request.Method.POST, getList_url_submit,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("response",response);
                        try
                        {
                            // Set first, so from here on a back press goes to the default handler.
                            is_completed=true;
                            Snackbar.make(rl,"Congratulations ! your position is: "+response,Snackbar.LENGTH_LONG).show();
                            Intent intent=new Intent(Spin_100_Activity.this, SpinTransactionActivity.class);
                            intent.putExtra("eventId",eventId);
                            startActivity(intent);
                            finish();





                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        progressDialog_submit.dismiss();

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        progressDialog_submit.dismiss();
                        // RETRY resends the same win_no, because the number is never redrawn.
                        Snackbar.make(rl,"Connection Time Out !",Snackbar.LENGTH_INDEFINITE).
                                setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        submit_score();
                                    }
                                }).setActionTextColor(Color.RED).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                int userId= PreferenceManager.getDefaultSharedPreferences(Spin_100_Activity.this).getInt("nuserId_tmp",-1);
                params.put("nuserId_tmp",userId+"");
                params.put("eventId",eventId+"");
                params.put("position",win_no+"");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(postRequest);


    }

}
