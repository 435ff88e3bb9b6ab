/*
 * Shows the holiday list for the current academic year, with two tabs: one opens the academic
 * calendar and one reloads this list. Building the view hides the main footer and sends one
 * request. The Data array of the reply goes straight into a HolidayDetailAdapter on the
 * RecyclerView. The request URL is filled from the group code, college code, college id and
 * academic year stored in AppPreferences.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.velnera.adapters.HolidayDetailAdapter;
import com.velnera.constants.APIUrls;
import com.velnera.preferences.AppPreferences;
import com.velnera.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfHolidaysFragment extends Fragment implements View.OnClickListener{
    private VelneraActivity activity;
    private View layout;
    private RecyclerView rv_holildaydetail;
    private HolidayDetailAdapter holidayDetailAdapter;
    private TextView tv_facd_calendar, tv_flistofholidays;

    public static ListOfHolidaysFragment newInstance() {
        return new ListOfHolidaysFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a VelneraActivity, or this cast throws ClassCastException.
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater,
                                          @android.support.annotation.Nullable android.view.ViewGroup container,
                                          @android.support.annotation.Nullable android.os.Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_listofholidays, container, false);
        activity.setToolbarTitle(activity.getString(R.string.hol_detail));

        tv_flistofholidays = (TextView) layout.findViewById(R.id.tv_flistofholidays);
        tv_flistofholidays.setOnClickListener(this);
        tv_facd_calendar = (TextView) layout.findViewById(R.id.tv_facd_calendar);
        tv_facd_calendar.setOnClickListener(this);

        rv_holildaydetail = (RecyclerView) layout.findViewById(R.id.rv_holildaydetail);
        rv_holildaydetail.setLayoutManager(new LinearLayoutManager(activity));
        // Hides the footer, whereas the timetable and marks screens enable it.
        activity.disableMainFooter();
        // The request is asynchronous, and the adapter is attached only when the reply arrives, so
        // the list stays empty until then.
        getInformation();
        return layout;
    }

    @Override
    public void onClick(View view) {
        // The list tab switches to a new instance of this same fragment, which requests the
        // holidays again.
        switch (view.getId()) {
            case R.id.tv_facd_calendar:
                AcademicCalendarFragment academicCalendarFragment = AcademicCalendarFragment.newInstance();
                activity.switchFragment(academicCalendarFragment, "academiccalendarfragment", "Academic calendar");
                break;
            case R.id.tv_flistofholidays:
                activity.switchFragment(ListOfHolidaysFragment.newInstance(), "listofholidaysfragment", "List of holidays");
                break;
        }
    }

    private void getInformation() {
        // Unlike the timetable URLs, GrpCode and ColCode fill separate placeholders here.
        String url = APIUrls.Get_Holiday_Details
                .replace("(GC)", AppPreferences.getInstance(activity).getString("GrpCode"))
                .replace("(CC)", AppPreferences.getInstance(activity).getString("ColCode"))
                .replace("(COID)", String.valueOf(AppPreferences.getInstance(activity).getInt("ColId")))
                .replace("(ACY)", AppPreferences.getInstance(activity).getString("AcYear"))
                .replaceAll(" ", "%20");

        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // There is no StatusCode check: any reply with a Data array is shown, a reply
                    // without one leaves the list unchanged, and parse failures are only printed.
                    if (obj.has("Data")) {
                        JSONArray jsonArray = obj.getJSONArray("Data");
                        holidayDetailAdapter = new HolidayDetailAdapter();
                        holidayDetailAdapter.setItems(jsonArray);
                        rv_holildaydetail.setAdapter(holidayDetailAdapter);
                        holidayDetailAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the failure and toasts Volley's message text as-is.
                VolleyLog.d("Error: ", error.getMessage());
                Utils.showToast(activity, error.getMessage());
            }
        });
        // Allows 50000 ms per attempt, with Volley's default retry count and backoff multiplier,
        // instead of the much shorter default timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req, "string_req");
    }

}
