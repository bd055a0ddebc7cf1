package com.garverio.wcbb;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The one Volley request queue that every screen adds its requests to: a queue started for each request keeps its threads for good. */
public class AppRequestQueue {

    private static RequestQueue requestQueue;

    public static synchronized RequestQueue get(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
