/*
 * Shows a college's contact details fetched from a contact-info endpoint and turns three rows into
 * call, email and web actions. onCreateView inflates the layout, queues the request, then looks up
 * the views. The response listener later fills both the text views and the fields telephoneNumber,
 * emailAddress and websiteUrl, which the click listeners read. Until that response arrives those
 * fields are null, so every tap shows a toast instead of acting. The host activity, kept from
 * onAttach, supplies the toolbar, footer, preferences, and the context for permission checks and
 * toasts.
 */
package com.velnera.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment {

    /**
     * Set in onAttach and used for every preference read, toast and permission request, so it must
     * be assigned before onCreateView runs.
     */
    VelneraActivity activity;

    View layout;
    private Typeface typeface;
    private TextView name,address,telephone,email,website;
    LinearLayout call,email1,web;
    /**
     * Written only by the response listener and read by the click handlers. They are null before a
     * successful reply, which is why each handler checks for null or empty before acting.
     */
    String telephoneNumber,emailAddress,userName,userAddress,websiteUrl;


    public ContactUsFragment() {

    }

    /**
     * Takes no arguments; every input the screen needs is read from stored preferences when the
     * view is created.
     */
    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VelneraActivity, or this cast throws ClassCastException. Both
        // onAttach overloads are kept because older platforms call only the Activity version.
        this.activity = (VelneraActivity)activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_contactus, container, false);
        activity.enableMainFooter();
        activity.setToolbarTitle(activity.getString(R.string.home_contact_us));

        // Queued before the findViewById calls below. The views are already assigned when Volley
        // calls back on the main thread, since that happens after onCreateView returns.
        getContactInformation();

        name = (TextView)layout.findViewById(R.id.name);
        address=(TextView)layout.findViewById(R.id.address);
        telephone=(TextView)layout.findViewById(R.id.telephone);
        email=(TextView)layout.findViewById(R.id.email);
        website=(TextView)layout.findViewById(R.id.website);

        call = (LinearLayout)layout.findViewById(R.id.call);
        email1 = (LinearLayout)layout.findViewById(R.id.email1);
        web = (LinearLayout)layout.findViewById(R.id.web);

        // Loaded from the app's assets each time the view is created.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");

        name.setTypeface(typeface);
        address.setTypeface(typeface);
        telephone.setTypeface(typeface);
        email.setTypeface(typeface);

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contact details are only set once the request has answered
                if (telephoneNumber != null && !telephoneNumber.isEmpty()) {

                    // ACTION_CALL dials without asking the user first and needs the CALL_PHONE
                    // permission; until it is granted the tap asks for it instead.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 comes back with the result through the host activity's
                        // permission callback; this tap ends without dialling.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    // The URI is tel: followed by the number exactly as the server sent it.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ telephoneNumber));
                    startActivity(callIntent);
                }
                else {
                    Utils.showToast(activity, "No Phone Number");
                }

            }
        });

        email1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailAddress != null && !emailAddress.isEmpty()) {
                    sendEmail();
                }
                else {
                    Utils.showToast(activity, "No Email");
                }
            }
        });

        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (websiteUrl != null && !websiteUrl.isEmpty()) {
                    openCollegeSite();
                }
                else {
                    Utils.showToast(activity, "No Web Site");
                }
            }
        });

        return layout;
    }

    private void getContactInformation() {

        // The placeholders (GC), (CC) and (COID) are filled from the stored group code, college
        // code and college id.
        String api_base = APIUrls.Get_Contact_info;

        // replace swaps every literal occurrence of each placeholder. replaceAll then turns each
        // space into %20, so a college code of "A B" appears as A%20B in the URL.
        final String api_url = api_base.replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId"))).replaceAll(" ", "%20");

        String tag_string_req = "string_req";

        StringRequest strReq = new StringRequest(Request.Method.GET,
                api_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject keyValue = new JSONObject(response);

                    // A reply missing either key is ignored without a toast.
                    if (keyValue.has("Data") && keyValue.has("StatusCode")){


                        // Every non-digit is stripped before parsing, so "Status200" becomes 200.
                        // A value with no digits makes parseInt throw, and the catch below only
                        // logs it.
                        Integer status = Integer.parseInt(keyValue.getString("StatusCode").replaceAll(
                                "[\\D]", ""));

                        if(status == 200)
                        {

                            JSONArray data = keyValue.getJSONArray("Data");

                            // Each element overwrites the five fields and views, so with several
                            // elements the last one is what the screen shows and what the taps
                            // use.
                            for (int i=0; i<data.length(); i++) {

                                JSONObject object = data.getJSONObject(i);

                                userName = object.getString("Name");
                                // The value is wrapped in <b> and parsed as HTML, so markup inside
                                // the reply is rendered rather than shown as text.
                                name.setText(Html.fromHtml("<b>" + userName + "</b>"));

                                userAddress = object.getString("Address");
                                address.setText(Html.fromHtml("<b>" + userAddress + "</b>"));

                                telephoneNumber = object.getString("Telephone");
                                telephone.setText(Html.fromHtml("<b>" + telephoneNumber + "</b>"));

                                emailAddress = object.getString("Email");
                                email.setText(Html.fromHtml("<b>" + emailAddress + "</b>"));

                                websiteUrl = object.getString("Website");
                                website.setText(Html.fromHtml("<b>" + websiteUrl + "</b>"));

                            }
                        }

                        else if(status == 404){
                            // Statuses other than 200 and 404 change nothing and show no toast.
                            Utils.showToast(activity, "No Data");
                        }
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {


            // Volley builds these headers when it sends the request, so the token is read from
            // preferences at that moment rather than when the request was queued.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Type", "application/json; charset=UTF-8");
                headers.put("Authorization","Bearer "+ AppPreferences.getInstance(activity).getString("access_token"));

                return headers;
            }

        };

        // Queued under the tag string_req, the same tag the credit-register requests use.
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

    }

    /**
     * Sends through ACTION_SEND with a one-element EXTRA_EMAIL array holding the fetched address.
     * createChooser makes the user pick a mail app every time.
     */
    public void sendEmail() {
        String [] email = new String[1];
        email[0] = emailAddress;
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Called only after the click handler has confirmed that websiteUrl is non-empty; contains
     * below would throw on null.
     */
    public void openCollegeSite() {

        Intent collegeIntent = new Intent();
        collegeIntent.setAction(Intent.ACTION_VIEW);
        collegeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        // A bare host name has no scheme, and no app opens such a link: it is taken as http.
        collegeIntent.setData(Uri.parse(websiteUrl.contains("://") ? websiteUrl : "http://" + websiteUrl));
        startActivity(collegeIntent);

    }

}
