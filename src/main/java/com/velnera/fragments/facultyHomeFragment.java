/*
 * Shows the faculty home screen: it inflates the layout, queues two GET requests for the timetable
 * and the login reminders, and shows a wait dialog until the timetable request answers. Both
 * request URLs are built from values stored in AppPreferences at sign-in and carry the stored
 * access_token as a Bearer header. Volley runs the callbacks later on the main thread, after
 * onCreateView has found the RecyclerViews. A callback attaches a new adapter to its list only
 * when the reply's StatusCode parses to 200.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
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
import com.velnera.adapters.FacultyLoginRemainderAdapter;
import com.velnera.adapters.FacultyTimeTableAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the host activity, the wait dialog and the two list adapters; the request callbacks fill
 * the adapters in after onCreateView has returned.
 */
public class facultyHomeFragment extends Fragment {

    private VelneraFacultyActivity activity;
    private SharedPreferences sharedPreferences = null;
    public ArrayList dataArr = new ArrayList<>();
    private RecyclerView rv_facultyTimeTable,rv_facultyLoginRem;
    private View layout;
    private TextView username, userbranch, tvAtt, usercode, udate;
    private Typeface typeface;
    private String empCode;
    private ImageView userimage;
    private FacultyTimeTableAdapter facultyTimeTableAdapter;
    private FacultyLoginRemainderAdapter facultyLoginRemainderAdapter;
    /**
     * Created and shown in onCreateView; only the timetable request's two callbacks cancel it, so
     * the reminder request never closes it.
     */
    private AlertDialog pDialog;


    /**
     * Takes no arguments; everything the screen needs is read from AppPreferences when its view is
     * created.
     */
    public static facultyHomeFragment newInstance()
    {
        return new facultyHomeFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Both onAttach overloads store the host. The cast throws ClassCastException unless the
        // fragment is attached to a VelneraFacultyActivity.
        this.activity = (VelneraFacultyActivity)activity;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.activity = (VelneraFacultyActivity)context;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        layout = inflater.inflate(R.layout.fragment_facultyhome, container, false);

        // Both requests are queued before the RecyclerViews are looked up. This works because
        // Volley posts its callbacks to the main thread, so they run only after this method has
        // returned and the list fields are set.
        getTimeTableInformation();
        getRemainderInformation();
        // The wait dialog is built from a plain centred TextView rather than a layout resource. It
        // is shown at once and stays up until the timetable request answers or fails.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        TextView messageText = new TextView(activity);
        messageText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        messageText.setTextColor(Color.parseColor("#00008B"));
        messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        messageText.setTypeface(typeface);
        messageText.setBackgroundColor(Color.WHITE);
        messageText.setPadding(15, 40, 15, 25);
        messageText.setText("Processing Request Please Wait...");
        adb.setView(messageText);
        pDialog = adb.create();
        pDialog.show();

        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");

        // Each list gets a vertical LinearLayoutManager now; its adapter is attached only when the
        // matching request returns status 200.
        rv_facultyTimeTable = (RecyclerView)layout.findViewById(R.id.rv_facultyTimeTable);
        rv_facultyTimeTable.setLayoutManager(new LinearLayoutManager(activity));
        rv_facultyLoginRem = (RecyclerView)layout.findViewById(R.id.rv_facultyLoginRem);
        rv_facultyLoginRem.setLayoutManager(new LinearLayoutManager(activity));

        username = (TextView)layout.findViewById(R.id.username);
        userbranch = (TextView)layout.findViewById(R.id.userbranch);
        usercode = (TextView)layout.findViewById(R.id.usercode);
        userimage = (ImageView)layout.findViewById(R.id.userimage);
        udate = (TextView)layout.findViewById(R.id.date);

        return layout;
    }

    /**
     * Fills the timetable URL template's placeholders with sign-in values: group code, college
     * code and academic year as stored text, and college and employee ids as stored ints turned
     * into strings. For example, with EmpId 57 stored, "(EMPID)" becomes "57".
     */
    private void getTimeTableInformation()
    {
        String url = APIUrls.Get_Faculty_Time_Table_Details;

        String acYear = AppPreferences.getInstance(activity).getString("AcYear");

        url = url.replace("(GC)",AppPreferences.getInstance(activity).getString("GrpCode"))
                 .replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode"))
                 .replace("(ACY)", acYear)
                 .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                 .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")));

        // Only spaces are percent-encoded, so a stored value "B Tech" goes out as "B%20Tech";
        // other reserved characters are sent as they are.
        url = url.replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every reply closes the wait dialog, whatever its status or shape.
                pDialog.cancel();
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.has("Data") && obj.has("StatusCode"))
                    {
                        // Non-digits are stripped before parsing, so "200 OK" becomes 200. A
                        // status with no digits makes parseInt throw, and the catch below reports
                        // it.
                        String statusCode = obj.getString("StatusCode").replaceAll("[\\D]","");
                        Integer num = Integer.parseInt(statusCode);
                        // A status of 200 puts the Data array into a new adapter on the timetable
                        // list, and 404 only shows a toast. Any other status does nothing more
                        // once the dialog has closed.
                        if(num == 200)
                        {
                            JSONArray data = obj.getJSONArray("Data");
                            facultyTimeTableAdapter = new FacultyTimeTableAdapter();
                            facultyTimeTableAdapter.setItems(data);
                            rv_facultyTimeTable.setAdapter(facultyTimeTableAdapter);
                            facultyTimeTableAdapter.notifyDataSetChanged();

                        }else if(num == 404)
                        {
                            Utils.showToast(activity,"No Data");
                        }
                    }

                } catch (Exception e) {
                    // A malformed body, a missing key or a Data value that is not an array all end
                    // here.
                    e.printStackTrace();
                    Utils.showToast(activity,"Error Response");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley sends network failures and non-2xx HTTP statuses here, so the dialog is
                // closed on this path too.
                pDialog.cancel();
                Utils.showToast(activity,"Error Response");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read from AppPreferences when Volley asks for the headers, not when
                // the request object is built.
                Map<String, String> params = new HashMap<>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq,
                "string_req");

    }

    /**
     * Builds the login reminder URL from stored login values and the stored CurDate, and fills the
     * reminder list with the classes whose attendance is still to be posted.
     */
    private void getRemainderInformation()
    {
        String url = APIUrls.Get_Faculty_Remainder_Details;

        // Uses the same placeholders as the timetable URL plus "(DT)", which is filled from the
        // stored CurDate string; spaces are then encoded the same way.
        url = url.replace("(GC)",AppPreferences.getInstance(activity).getString("GrpCode"))
                 .replace("(CC)",AppPreferences.getInstance(activity).getString("ColCode"))
                 .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                 .replace("(COID)",String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                 .replace("(EMPID)", String.valueOf(AppPreferences.getInstance(activity).getInt("EmpId")))
                 .replace("(DT)", AppPreferences.getInstance(activity).getString("CurDate"));

        url = url.replaceAll(" ", "%20");

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Unlike the timetable callback, this one shows no toast and leaves the wait
                // dialog alone on every outcome.
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.has("Data") && obj.has("StatusCode"))
                    {
                        // Uses the same digit-stripping parse as the timetable, so a status with
                        // no digits throws here and is only printed.
                        Integer num = Integer.parseInt(obj.getString("StatusCode").replaceAll("[\\D]",""));
                        // With nothing left to post (404) the reminder list stays empty.
                        if(num == 200)
                        {
                            JSONArray data = obj.getJSONArray("Data");
                            facultyLoginRemainderAdapter = new FacultyLoginRemainderAdapter();
                            facultyLoginRemainderAdapter.setItems(data);
                            rv_facultyLoginRem.setAdapter(facultyLoginRemainderAdapter);
                            facultyLoginRemainderAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            // Failures of the reminder request give no notice; the reminder list simply keeps no
            // adapter.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + AppPreferences.getInstance(activity).getString("access_token"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq,
                "string_req");
    }
}
