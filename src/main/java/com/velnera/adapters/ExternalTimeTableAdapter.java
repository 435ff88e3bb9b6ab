/*
 * Shows exam timetable rows from a JSON array set through setItems, each rendered as one
 * HTML-styled text holding the subject, date and session. A row where any of the three fields
 * reads "null" shows a "No Information" placeholder instead.
 */
package com.velnera.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExternalTimeTableAdapter extends RecyclerView.Adapter<ExternalTimeTableAdapter.TableHolder> {

    private JSONArray jsonArray = new JSONArray();
    private View layout;

    @Override
    public ExternalTimeTableAdapter.TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_externaltimetable, parent, false);
        return new TableHolder(layout);
    }
    @Override
    public void onBindViewHolder(final ExternalTimeTableAdapter.TableHolder holder, final int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            // optString returns "null" for a JSON null, so this test catches both a JSON null and
            // the literal text. A missing key gives a different value and passes the test, and
            // then getString throws into the catch.
            if (!jsonObject.optString ( "SubjectName" ).equalsIgnoreCase ( "null" ) && !jsonObject.optString ( "Date" ).equalsIgnoreCase ( "null" )&& !jsonObject.optString ( "SessionName" ).equalsIgnoreCase ( "null" ) ) {
                String s = jsonObject.getString("SubjectName");
                String d = jsonObject.getString("Date");
                String c = jsonObject.getString("SessionName");
                // The run of &nbsp; pads the Date label before its colon. The silver bold labels
                // precede each value, with line breaks between them.
                holder.tv_subject.setText(Html.fromHtml("<font size=\"10\" color=\"Silver\"><b>Subject</b></font> : "+s+"<br /><font color=\"Silver\"><b>Date</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+d+"<br /><font color=\"Silver\"><b>Timings</b></font>: "+c));
            } else {
                holder.tv_subject.setText(Html.fromHtml("<font size=\"10\" color=\"Silver\"<b>No Information</b>:</font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+"---"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
    /**
     * The caller must notify the adapter after the swap for the list to redraw.
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }


    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_subject;

        public TableHolder(View itemView) {
            super(itemView);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subname);

        }
    }

}
