/*
 * Shows each academic calendar entry of a JSONArray as one HTML-formatted text block. The caller
 * supplies the array through setItems, and both getItemCount and onBindViewHolder read it. The
 * array starts empty, so no rows show until it is set. An entry in which a checked field holds the
 * text "null" shows a placeholder instead of its details.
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

public class AcademicCalenderFacultyAdapter extends RecyclerView.Adapter<AcademicCalenderFacultyAdapter.TableHolder> {
    private JSONArray jsonArray = new JSONArray();
    /**
     * Holds only the most recently inflated row; each holder keeps its own reference.
     */
    private View layout;

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ac_detail, parent, false);
        return new TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int position) {

        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(position);
            // optString returns "null" for a JSON null, so a null Subject, FromDate, ToDate or
            // duration shows the placeholder. The comparison ignores case.
            if (jsonObject.optString("Subject").equalsIgnoreCase("null") ||
                    jsonObject.optString("Subject").equalsIgnoreCase("null") || jsonObject.optString("FromDate").equalsIgnoreCase("null") ||
                    jsonObject.optString("ToDate").equalsIgnoreCase("null") || jsonObject.optString("duration").equalsIgnoreCase("null")) {
                holder.tv_semester.setText(Html.fromHtml("<font size=\"10\" color=\"Silver\"<b>No Information</b>:</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;---"));
            } else {
                // getString throws when a key is absent. The catch below then logs it and leaves
                // the holder's earlier text in place.
                String Subject = jsonObject.getString("Subject");
                String Semester = jsonObject.getString("Semester");
                String FromDate = jsonObject.getString("FromDate");
                String Todate = jsonObject.getString("ToDate");
                String duration = jsonObject.getString("duration");
                // The runs of &nbsp; pad each label to a different width so that the colons line
                // up roughly across lines.
                holder.tv_semester.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+":"+" " + Subject + "<br /><font color=\"Silver\"><b>Semester</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+":"+" " + Semester +"<br /><font color=\"Silver\"><b>FromDate</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+":"+" " + FromDate+"<br /><font color=\"Silver\"><b>ToDate</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+":"+" " + Todate+"<br /><font color=\"Silver\"><b>Duration</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+":"+" " + duration));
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
     * No change notification is sent here. Rows reflect the new array only after the caller
     * notifies the adapter, or when it is set before the first layout.
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * Caches the single text view that each row fills.
     */
    public class TableHolder extends RecyclerView.ViewHolder{
        private TextView tv_semester;

        public TableHolder(View itemView) {
            super(itemView);
            tv_semester = (TextView) itemView.findViewById(R.id.tv_semester);

        }
    }

}
