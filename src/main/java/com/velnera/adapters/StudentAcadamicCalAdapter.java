/*
 * Shows one calendar entry per JSON array element in a RecyclerView, each rendered as a single
 * HTML block in one TextView. setItems supplies the array, getItemCount reports its length, and
 * onBindViewHolder reads the element at the row's position. A JSON null in any of the five fields
 * replaces the block with a placeholder. Errors are printed and leave the row unchanged.
 */
package com.velnera.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentAcadamicCalAdapter extends RecyclerView.Adapter<StudentAcadamicCalAdapter.TableHolder> {
    VelneraActivity activity;
    private JSONArray jsonArray;
    private View layout;
    private Typeface typeface;
    public StudentAcadamicCalAdapter() {
        // Starting with an empty array makes getItemCount return 0 until setItems is called.
        jsonArray = new JSONArray();
    }

    @Override
    public StudentAcadamicCalAdapter.TableHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_sac_detail, parent, false);
        return new TableHolder(layout);

    }

    @Override
    public void onBindViewHolder(StudentAcadamicCalAdapter.TableHolder holder, int position) {
        try{
            JSONObject mJsonObject = jsonArray.getJSONObject(position);
            // optString returns "null" for a JSON null and "" for an absent key. An absent key
            // therefore skips the placeholder and makes a getString below throw into the catch.
            if(mJsonObject.optString("Subject").equalsIgnoreCase("null")||mJsonObject.optString("Semester").equalsIgnoreCase("null")||mJsonObject.optString("FromDate").equalsIgnoreCase("null")
                    ||mJsonObject.optString("ToDate").equalsIgnoreCase("null")||mJsonObject.optString("duration").equalsIgnoreCase("null")){
                holder.tv_semester.setText(Html.fromHtml("<font color=\"Silver\"<b>No Information</b>:</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;---"));
            }else
            {
                // The "duration" key is lowercase while the other four start with a capital, and
                // lookups are case-sensitive.
                String sub = mJsonObject.getString("Subject");
                String sem = mJsonObject.getString("Semester");
                String  FDate = mJsonObject.getString("FromDate");
                String  TDate = mJsonObject.getString("ToDate");
                String  dura = mJsonObject.getString("duration");
                // The &nbsp; runs line the colons up, since HTML collapses plain spaces. Values
                // are inserted unescaped, so tags inside them are rendered.
                holder.tv_semester.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + sub + "<br /><font color=\"Silver\"><b>Semester</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + sem + "<br /><font size=\"10\" color=\"Silver\"><b>FromDate</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + FDate + "<br /><font color=\"Silver\"><b>ToDate</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + TDate + "<br /><font color=\"Silver\"><b>Duration</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; : " + dura));

            }

        } catch(Exception ex) {
            // Only logged: a recycled holder keeps the block it showed for an earlier position.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public void setItems(final JSONArray objects) {
        // This stores the array by reference with no notify call, so the list updates only when
        // the RecyclerView is told of the change.
        jsonArray = objects;

    }

    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_semester;

        public TableHolder(View view) {
            super(view);
            // This is the only view the row uses, so every field of an entry goes into this one
            // TextView.
            tv_semester = (TextView) view.findViewById(R.id.tv_semester);


        }

    }
}
