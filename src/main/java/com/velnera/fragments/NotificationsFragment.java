/*
 * Lists notifications in a RecyclerView. Building the view sets the host's toolbar title and
 * footer, then sends an authorized GET whose URL is filled from saved preferences. The reply
 * listener reads the JSON status. On 200 it maps every Data item to a NotificationModel and hands
 * the list to a new NotificationsAdapter; on 404 it shows a toast. The RecyclerView gets its
 * adapter only when a 200 reply arrives, so until then it shows no rows.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.adapters.NotificationsAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.model.NotificationModel;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment implements View.OnClickListener {

    private VelneraActivity activity;
    private View layout;

    private RecyclerView rv_notifications;
    private NotificationsAdapter notificationsAdapter;
    private SharedPreferences sharedPreferences = null;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VelneraActivity; any other host throws ClassCastException here.
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_notification, container, false);
        // These calls on the host need activity, which onAttach set before onCreateView.
        activity.enableMainFooter();
        activity.setToolbarTitle("Notifications");

        // This only queues the request, while its listener uses rv_notifications, which is
        // assigned just below; the code relies on the reply arriving after onCreateView returns.
        getInformation();

        rv_notifications = (RecyclerView) layout.findViewById(R.id.rv_notifications);
        rv_notifications.setLayoutManager(new LinearLayoutManager(activity));

        return layout;
    }

    private void getInformation() {
        // Each placeholder is replaced literally wherever it occurs. (MT) takes the saved HTNo
        // string, and ColId is read as an int and turned into text.
        String url = APIUrls.Get_Notifications.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(MT)",AppPreferences.getInstance(activity).getString("HTNo")).replaceAll(" ", "%20");
        String tag_string_req = "string_req";


        final StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Both keys must be present; otherwise the reply is ignored with no message.
                    if (jObj.has("Data") && jObj.has("StatusCode")) {

                        String statusCode = jObj.getString("StatusCode");
                        // keep only the digits of the status code
                        Integer statusCodeInt = Integer.parseInt(statusCode.replaceAll("[\\D]", ""));

                        // For example, a StatusCode of "200 OK" becomes 200. A code with no digits
                        // makes parseInt throw, which the catch swallows, and codes other than 200
                        // and 404 show nothing.
                        if (statusCodeInt == 200) {

                            JSONArray jsonArray = jObj.getJSONArray("Data");
                            List<NotificationModel> list = new ArrayList<>();
                            // getString throws if an item lacks any of the four keys, so one
                            // incomplete item drops the whole list and no adapter is set.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                NotificationModel model = new NotificationModel();
                                model.setNotiId(data.getString("NotiId"));
                                model.setModiDate(data.getString("ModiDate"));
                                model.setNotiSubject(data.getString("NotiSubject"));
                                model.setNotiNarration(data.getString("NotiNarration"));
                                list.add(model);
                            }
                            // Each 200 reply gets a fresh adapter that replaces any earlier one,
                            // so repeated loads do not append rows.
                            notificationsAdapter = new NotificationsAdapter(activity, list);
                            rv_notifications.setAdapter(notificationsAdapter);

                        } else if (statusCodeInt == 404) {


                            Utils.showToast(activity, "No Data");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read from preferences when the headers are built, not when the
                // request is created.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

    }


    @Override
    public void onClick(View v) {

    }
}
