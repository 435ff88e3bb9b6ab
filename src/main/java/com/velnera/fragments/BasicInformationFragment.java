/*
 * Shows the logged-in student's profile details in a set of text views. When the view is created,
 * it binds the views, applies one asset font to them and queues a GET request. The request is
 * built from codes stored in AppPreferences and carries the stored access token as a bearer
 * header. When the response status is 200, the listener writes each field of the Data records into
 * the views in bold and stores the student email back in preferences; a 404 only shows a toast.
 * The host activity, set in onAttach, supplies the context for preferences, assets and toasts.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Fragment to show the student's basic information
 *
 */

public class BasicInformationFragment extends Fragment
{
    private View layout;
    /**
     * Set in both onAttach overloads and read later by the request and its callbacks; it stays
     * null until the fragment is attached.
     */
    private VelneraActivity activity;
    private Typeface typeface;

    private TextView tvHTNO  = null;
    private TextView tvAdmnDt = null;
    private TextView tvBatch  = null;
    private TextView tvDOB = null;
    private TextView tvCasteCategory = null;
    private TextView tvName = null;
    private TextView tvFatherName = null;
    private TextView tvMotherName = null;
    private TextView tvEmail = null;
    private TextView tvParentMobileNo = null;
    private TextView tvStudentMobileNo = null;

    private SharedPreferences sharedPreferences = null;

    public BasicInformationFragment()
    {
    }

    /**
     * Takes no arguments and sets no Bundle; everything the request needs is read from
     * AppPreferences when the view is created.
     */
    public static BasicInformationFragment newInstance()
    {
        return new BasicInformationFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a VelneraActivity; any other host makes this cast throw
        // ClassCastException. Both onAttach overloads set the same field.
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        layout = inflater.inflate(R.layout.fragment_basicinfo, container, false);

        tvHTNO = (TextView)layout.findViewById(R.id.tvHTNO);
        tvAdmnDt = (TextView)layout.findViewById(R.id.tvAdmnDt);
        tvBatch = (TextView)layout.findViewById(R.id.tvBatch);
        tvDOB = (TextView)layout.findViewById(R.id.tvDOB);
        tvCasteCategory = (TextView)layout.findViewById(R.id.tvCasteCategory);
        tvName = (TextView)layout.findViewById(R.id.tvName);
        tvFatherName = (TextView)layout.findViewById(R.id.tvFatherName);
        tvEmail = (TextView)layout.findViewById(R.id.tvEmail);
        tvParentMobileNo = (TextView)layout.findViewById(R.id.tvParentMobileNo);
        tvStudentMobileNo = (TextView)layout.findViewById(R.id.tvStudentMobileNo);

        // The request is only queued here. Volley delivers the response on the main thread after
        // this method has returned, so the text views bound above and the typeface set below are
        // in place when the listener writes to them.
        getStudentBasicInformation();

        // The font is loaded from assets on every view creation and then applied to each bound
        // text view.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),"fonts/futurabook.ttf");

        tvHTNO.setTypeface(typeface);
        tvAdmnDt.setTypeface(typeface);
        tvDOB.setTypeface(typeface);
        tvBatch.setTypeface(typeface);
        tvCasteCategory.setTypeface(typeface);
        tvName.setTypeface(typeface);
        tvFatherName.setTypeface(typeface);
        tvName.setTypeface(typeface);
        tvEmail.setTypeface(typeface);
        tvParentMobileNo.setTypeface(typeface);
        tvStudentMobileNo.setTypeface(typeface);

        return layout;
    }

    /**
     * Builds the student-details URL from stored codes, queues an authenticated GET request and
     * fills the text views from its JSON body.
     */
    private void getStudentBasicInformation() {
        String strGroupCode, strCollegeCode, strAcYear;
        int strStudId;

        // Reads the group code, college code, student id and academic year stored under these
        // keys; they fill the URL placeholders below.
        strGroupCode = AppPreferences.getInstance(activity).getString("GrpCode");
        strCollegeCode = AppPreferences.getInstance(activity).getString("ColCode");
        strStudId = AppPreferences.getInstance(activity).getInt("StudId");
        strAcYear = AppPreferences.getInstance(activity).getString("AcYear");

        // replace matches literally, so the parentheses in the placeholders need no escaping;
        // replaceAll then turns each space into %20, so a college code of "AB CD" is sent as
        // "AB%20CD".
        String Url = APIUrls.Get_Student_Details.replace("(GC)",strGroupCode).replace("(CC)",strCollegeCode)
                .replace("(STID)",String.valueOf(strStudId)).replace("(ACY)",strAcYear).replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // A body missing either key is ignored without any message.
                    if (jsonObject.has("Data") && jsonObject.has("StatusCode")) {
                        // keep only the digits of the status code
                        String strStatusCode = jsonObject.getString("StatusCode").replaceAll("[\\D]", "");

                        // A status such as "200 OK" reduces to "200" and parses to 200; a value
                        // with no digits makes parseInt throw, and the catch below takes it.
                        Integer intStatusCode = Integer.parseInt(strStatusCode);
                        // Only 200 and 404 are acted on; any other code leaves the views
                        // unchanged.
                        if (intStatusCode == 200) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Data");

                            // Each record overwrites the same views, so with several records the
                            // last one stays on screen; an empty array leaves the views as
                            // inflated.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject StudentDetails = jsonArray.getJSONObject(i);

                                // optString yields an empty string for a missing key instead of
                                // throwing, and this runs before the getString calls below, so the
                                // email is stored even if a later field is missing.
                                AppPreferences.getInstance(activity).addString("StudentEmail", StudentDetails.optString("StudentEmail"));


                                // getString throws JSONException for a missing key; the catch
                                // below takes it, so the views after the missing field keep their
                                // previous text.
                                String HTNo = StudentDetails.getString("HTNo");
                                // Each value is wrapped in a b tag and passed through
                                // Html.fromHtml so it shows in bold.
                                tvHTNO.setText(Html.fromHtml("<b>" + HTNo + "</b>"));

                                String AdmnDt = StudentDetails.getString("AdmnDt");
                                tvAdmnDt.setText(Html.fromHtml("<b>" + AdmnDt + "</b>"));

                                String Batch = StudentDetails.getString("Batch");
                                tvBatch.setText(Html.fromHtml("<b>" + Batch + "</b>"));

                                String DOB = StudentDetails.getString("DOB");
                                tvDOB.setText(Html.fromHtml("<b>" + DOB + "</b>"));

                                String Name = StudentDetails.getString("Name");
                                tvName.setText(Html.fromHtml("<b>" + Name + "</b>"));

                                String CasteCategoryName = StudentDetails.getString("CasteCategoryName");
                                tvCasteCategory.setText(Html.fromHtml("<b>" + CasteCategoryName + "</b>"));

                                String FatherName = StudentDetails.getString("FatherName");
                                tvFatherName.setText(Html.fromHtml("<b>" + FatherName + "</b>"));

                                String Email = StudentDetails.getString("StudentEmail");
                                tvEmail.setText(Html.fromHtml("<b>" + Email + "</b>"));

                                String FatherNo = StudentDetails.getString("FatherNo");
                                tvParentMobileNo.setText(Html.fromHtml("<b>" + FatherNo + "</b>"));

                                String StudMobile = StudentDetails.getString("StudMobile");
                                tvStudentMobileNo.setText(Html.fromHtml("<b>" + StudMobile + "</b>"));

                            }
                        } else if (intStatusCode == 404) {
                            // The views keep whatever text they had; only the toast tells the
                            // user.
                            Utils.showToast(activity, "Sorry , No Data Available");
                        }
                    }
                } catch (Exception e) {
                    // Any parse or JSON error is only printed, so the screen shows no message for
                    // it.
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
                // Volley calls this when it sends the request, so the token is read from
                // preferences at send time rather than when the request was built.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " +
                        AppPreferences.getInstance(activity).getString("access_token"));

                return params;
            }

        };

        // Nothing is sent until the request is handed to the queue kept by AppController.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

}
