/*
 * Shows one notification's sender and description. When its view is built, it fills a URL template
 * with four saved preference values and sends a GET through the shared request queue. The reply
 * listener then writes the reply's fields into two TextViews. The host activity stored in onAttach
 * supplies the preferences and the toast context, and onAttach runs before onCreateView in the
 * fragment lifecycle. The listener runs later and sets the text of views that onCreateView has
 * already found.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velnera.AppController;
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends Fragment {

    private VelneraActivity activity;
    private View layout;
    private TextView Notdescription=null;
    private TextView MessageSenderName=null;
    private SharedPreferences sharedPreferences = null;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * The cast needs the host to be a VelneraActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        // The support Fragment's onAttach(Context) calls the Activity overload through super, so
        // both casts run and store the same host.
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        layout = inflater.inflate(R.layout.fragment_message, container, false);
        Notdescription = (TextView) layout.findViewById(R.id.Notdescription);
        MessageSenderName = (TextView) layout.findViewById(R.id.MessageSenderName);

        // This only queues the request, and the TextViews it fills are found just above, so the
        // later reply has views to write into.
        getBasicInformation();
        return layout;
    }

    private void getBasicInformation() {
        // Spaces become %20 so a value with spaces stays one query value.
        String url = APIUrls.Get_Notifications.replace("(GC)",AppPreferences.getInstance(activity).getString("GrpCode")).replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode")).replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replace("(MT)",AppPreferences.getInstance(activity).getString("HTNo")).replaceAll(" ", "%20");
        String tag_string_req = "string_req";


        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    Utils.dismissProgress();


                    // A reply that is not JSON, or an item missing either key, throws into the
                    // catch below and leaves the views as they were inflated.
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has("Data")) {
                        JSONArray jsonArray = jObj.getJSONArray("Data");

                        // Each item overwrites both TextViews, so with several items only the last
                        // one stays visible; with an empty array the views keep whatever the
                        // layout set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childObject = jsonArray.getJSONObject(i);


                            String messageSenderName=childObject.getString("MessageSenderName");


                            // Html.fromHtml renders the bold label, and the sender value is parsed
                            // as HTML too, so any tags in it are interpreted.
                            MessageSenderName.setText(Html.fromHtml("<b>From</b> : " + messageSenderName));



                            String notDescription=childObject.getString("NotDescription");
                            Notdescription.setText(Html.fromHtml("<b>Description</b> : " + notDescription));


                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: ", error.getMessage());
                Utils.showToast(activity, error.getMessage());

            }
        });

        // The timeout is 60000 ms with at most one retry and a backoff multiplier of 1.0, so a
        // slow server is tried twice before the error listener runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

    }

}
