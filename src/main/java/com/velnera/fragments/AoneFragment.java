/*
 * Loads and lists notifications for the faculty user. onCreateView shows a blocking progress
 * dialog, queues getNotification, and only then finds the RecyclerView that the response listener
 * fills. The listener turns each Data row into a NotificationModel, builds a new
 * NotificationsAdapter over the list and cancels the dialog; the exception path and the error
 * listener also cancel it. The URL is a fixed endpoint whose (GC), (CC) and (COID) placeholders
 * are filled from AppPreferences, and the bearer token comes from the same store.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.adapters.NotificationsAdapter;
import com.velnera.model.NotificationModel;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AoneFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraFacultyActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity) context;
    }
    private VelneraFacultyActivity activity;
    private Typeface typeface;
    private RecyclerView rv_notifications;
    /**
     * Replaced with a new list on each reply that has both Data and StatusCode; otherwise the list
     * from the previous reply is kept.
     */
    private List<NotificationModel> list;
    private NotificationsAdapter notificationsAdapter;
    /**
     * Shown in onCreateView and cancelled on every path through the request callbacks: success,
     * caught exception and network error.
     */
    private AlertDialog pDialog;

    public static AoneFragment newInstance() {
        return new AoneFragment();
    }

    private View layout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_aone,container,false);
        activity.enableMainFooter();
        activity.setToolbarTitle("Notifications");

        // The dialog is shown before the request is queued so that it covers the whole wait. Its
        // only view is a centred message.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView titleText = new TextView(activity);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        titleText.setTextColor(Color.parseColor("#00008B"));
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleText.setTypeface(typeface);
        titleText.setBackgroundColor(Color.WHITE);
        titleText.setPadding(15, 40, 15, 25);
        titleText.setText("Processing Request Please Wait...");
        builder.setView(titleText);
        pDialog = builder.create();
        pDialog.show();
        getNotification();
        // This is assigned after the request is queued. The response listener reads this field,
        // and Volley delivers replies on the main thread after onCreateView returns, so the field
        // is set by the time the listener runs.
        rv_notifications=(RecyclerView)layout.findViewById(R.id.rv_notifications);
        return layout;
    }

    private void getNotification(){
        String Url = "https://erp.example/RLApi/api/FacultyInfo/GetNotification?GrpCode=(GC)&ColCode=(CC)&ColId=(COID)";
        Url  = Url.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"));
        Url  = Url.replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode"));
        Url  = Url.replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")));
        // Spaces in the stored values become %20; no other character is encoded.
        final String finalUrl = Url.replaceAll(" ","%20");

        StringRequest strReq = new StringRequest(Request.Method.GET, finalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj.has("Data") && jObj.has("StatusCode")){
                        // Non-digits are stripped, so "200 OK" parses as 200. A status with no
                        // digits throws, and the catch only closes the dialog.
                        Integer statuscode = Integer.parseInt(jObj.getString("StatusCode").replaceAll("[\\D]", ""));
                        // A fresh list is made for every status, so a 404 or any code other than
                        // 200 shows an empty list and clears the earlier notifications.
                        list=new ArrayList<>();
                        if(statuscode == 200){
                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            for(int i = 0; i <jsonArray.length(); i++){
                                JSONObject data = jsonArray.getJSONObject(i);
                                // getString throws if a row lacks any of the four keys. The catch
                                // then closes the dialog, and the RecyclerView keeps its old
                                // adapter.
                                String NotiId = data.getString("NotiId");
                                String NotiSubject = data.getString("NotiSubject");
                                String NotiNarration = data.getString("NotiNarration");
                                String ModiDate = data.getString("ModiDate");
                                NotificationModel model=new NotificationModel();
                                model.setNotiId(NotiId);
                                model.setModiDate(ModiDate);
                                model.setNotiSubject(NotiSubject);
                                model.setNotiNarration(NotiNarration);
                                list.add(model);
                            }
                        }else if(statuscode == 404){
                            Utils.showToast(activity,"No Data");
                        }
                    }
                    // The layout manager and adapter are set even when Data or StatusCode is
                    // missing. In that case the list from the previous reply is shown again.
                    rv_notifications.setLayoutManager(new LinearLayoutManager(activity));
                    notificationsAdapter=new NotificationsAdapter(activity,list);
                    rv_notifications.setAdapter(notificationsAdapter);
                    notificationsAdapter.notifyDataSetChanged();
                    pDialog.cancel();

                }catch (Exception e){
                    e.printStackTrace();
                    pDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the dialog closes; there is no toast and no
                // change to the list.
                pDialog.cancel();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept-Type","application/json; charset=UTF-8");
                params.put("Authorization" , "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }
}
