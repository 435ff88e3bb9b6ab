/*
 * Shows the college's contact details to faculty users and lets them call, email or open the
 * website from the screen. Creating the view queues a GET request built from codes in
 * AppPreferences and binds the text views and three tappable rows. The response listener writes
 * the name, address, telephone, email and website into the views and into fields. The tap handlers
 * read those fields, so until a successful response arrives each tap shows a toast instead of
 * acting. Calling needs the CALL_PHONE permission, emailing goes through a chooser, and the
 * website opens in a browser.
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
import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUsFacultyFragment extends Fragment implements View.OnClickListener
{
    /**
     * Display targets for the five contact values written by the response listener.
     */
    private TextView name, address, telephone, email, website;
    private Intent intent;

    /**
     * Filled by the response. Each stays null until the response arrives.
     */
    String telephoneNumber, userName, emailAddress, userAddress, websiteUrl;

    /**
     * Tappable rows that dial, email and open the website; their listeners are set in
     * onCreateView.
     */
    LinearLayout call, email1, web;

    View layout;

    /**
     * Set in onAttach; it is also the target of the permission request, so the host activity's
     * permission callback receives the result.
     */
    private VelneraFacultyActivity activity;
    private Typeface typeface;

    public ContactUsFacultyFragment()
    {
    }

    public static ContactUsFacultyFragment newInstance()
    {
        return new ContactUsFacultyFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a VelneraFacultyActivity; any other host makes this cast throw
        // ClassCastException.
        this.activity = (VelneraFacultyActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        layout = inflater.inflate(R.layout.fragment_contactus, container, false);
        // Titles the host toolbar each time this view is created.
        activity.setToolbarTitle(activity.getString(R.string.home_contact_us));

        // Queued before the views below are bound. Volley delivers the response on the main thread
        // only after this method returns, so the views exist by the time the listener writes to
        // them.
        getContactInformation();

        name = (TextView)layout.findViewById(R.id.name);
        address = (TextView)layout.findViewById(R.id.address);
        telephone = (TextView)layout.findViewById(R.id.telephone);
        email = (TextView)layout.findViewById(R.id.email);
        website = (TextView)layout.findViewById(R.id.website);


        call = (LinearLayout)layout.findViewById(R.id.call);
        email1 = (LinearLayout)layout.findViewById(R.id.email1);
        web = (LinearLayout)layout.findViewById(R.id.web);

        // The font is loaded from assets and applied to the name, address, telephone and email
        // views.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),"fonts/futurabook.ttf");

        name.setTypeface(typeface);
        address.setTypeface(typeface);
        telephone.setTypeface(typeface);
        email.setTypeface(typeface);

        call.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // telephoneNumber is null until the response arrives and may be empty, so either
                // case shows a toast instead of dialling.
                if (telephoneNumber != null && !telephoneNumber.isEmpty())
                {
                        // ACTION_CALL dials directly and needs the CALL_PHONE permission; until it
                        // is granted the tap asks for it instead.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1 goes with the result to the host activity; this tap
                            // returns without dialling.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephoneNumber));

                        startActivity(callIntent);
                }
                else
                {
                    Utils.showToast(activity, "No Phone Number");
                }
            }
        });

        email1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same guard as the call row: the value is null before the response arrives and
                // empty if the server sent an empty Email.
                if(emailAddress != null && !emailAddress.isEmpty())
                {
                    sendEmail();
                }
                else
                {
                    Utils.showToast(activity, "No Email");
                }
            }
        });

        web.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // openCollegeSite relies on this check; it does not check websiteUrl for null or "".
                if(websiteUrl != null && !websiteUrl.isEmpty())
                {
                    openCollegeSite();
                }
                else
                {
                    Utils.showToast(activity, "No Web Site");
                }
            }
        });

        return layout;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        switch (id)
        {

        }
    }

    /**
     * Builds the contact-info URL from the stored group code, college code and college id, then
     * queues an authenticated GET. The returned values are kept in fields for the tap handlers.
     */
    private void getContactInformation()
    {
        String strGroupCode = AppPreferences.getInstance(activity).getString("GrpCode");
        String strCollegeCode = AppPreferences.getInstance(activity).getString("ColCode");
        int strCollegeId = AppPreferences.getInstance(activity).getInt("ColId");

        // Literal replace fills the (GC), (CC) and (COID) placeholders, with the int college id
        // turned to text first; spaces become %20.
        String Url = APIUrls.Get_Contact_info.replace("(GC)",strGroupCode)
                .replace("(CC)",strCollegeCode).replace("(COID)",String.valueOf(strCollegeId)).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A body missing Data or StatusCode is dropped silently, and the tap handlers
                    // keep showing their toasts.
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        // keep only the digits of the status code
                        String strStatusCode = jsonObject.getString("StatusCode").replaceAll("[\\D]", "");

                        // Non-digits were stripped above, so "404 Not Found" parses to 404; a
                        // status with no digits makes parseInt throw into the catch.
                        Integer intStatusCode = Integer.parseInt(strStatusCode);
                        if (intStatusCode == 200) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            // Each record overwrites the fields and views, so the last record
                            // wins; an empty array changes nothing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject contactDetails = jsonArray.getJSONObject(i);

                                // getString throws on a missing key and the catch ends the loop.
                                // For example, a record without Telephone leaves telephoneNumber,
                                // emailAddress and websiteUrl as they were, which is null on first
                                // load, so their taps show toasts.
                                userName = contactDetails.getString("Name");
                                // Html.fromHtml renders the value inside the b tag in bold.
                                name.setText(Html.fromHtml("<b>"+userName+"</b>"));

                                userAddress = contactDetails.getString("Address");
                                address.setText(Html.fromHtml("<b>"+userAddress+"</b>"));

                                telephoneNumber = contactDetails.getString("Telephone");
                                telephone.setText(Html.fromHtml("<b>"+telephoneNumber+"</b>"));

                                emailAddress = contactDetails.getString("Email");
                                email.setText(Html.fromHtml("<b>"+emailAddress+"</b>"));

                                websiteUrl = contactDetails.getString("Website");
                                website.setText(Html.fromHtml("<b>"+websiteUrl+"</b>"));
                            }
                        } else if (intStatusCode == 404) {
                            // Only 200 and 404 are handled; other codes leave the screen
                            // unchanged.
                            Utils.showToast(activity, "No Data");
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed, so the user sees no message.
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            // This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when sending, so the bearer token is read from preferences at
                // send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " +
                        AppPreferences.getInstance(activity).getString("access_token"));

                return params;
            }

        };

        // Nothing is sent until the request is added to the queue held by AppController.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");

    }

    /**
     * Opens a mail chooser addressed to emailAddress; the email row's handler checks that it is
     * non-empty first.
     */
    public void sendEmail()
    {
        String[] recipients ={emailAddress};

        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        sendIntent.setData(Uri.parse("mailto:"));
        // setType clears the mailto data set just above, so apps are matched on text/plain alone
        // and the address travels only in EXTRA_EMAIL.
        sendIntent.setType("text/plain");

        // EXTRA_EMAIL takes a String array, hence the one-element recipients array.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        startActivity(Intent.createChooser(sendIntent, "Send mail..."));
    }

    /**
     * Opens websiteUrl in an app that handles web links; the web row's click handler guards
     * against null or empty values.
     */
    public void openCollegeSite()
    {
        Intent alertIntent = new Intent();

        alertIntent.setAction(Intent.ACTION_VIEW);

        alertIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        // CATEGORY_BROWSABLE limits the match to activities that can be opened from a link.
        // A bare host name has no scheme, and no app opens such a link: it is taken as http.
        alertIntent.setData(Uri.parse(websiteUrl.contains("://") ? websiteUrl : "http://" + websiteUrl));
        // Started from the host activity; if no app matches, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(alertIntent);
    }
}
