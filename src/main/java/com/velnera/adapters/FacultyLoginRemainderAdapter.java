/*
 * Fills a RecyclerView with one row per object of a JSON array, showing up to seven of its fields
 * (Day, ProgramName, BranchName, Semester, Section, Subname, AttStatus) in the text views of the
 * adapter_faculty_remainder layout. The caller supplies the array through setItems, getItemCount
 * reports its length, and onBindViewHolder reads the object at the bound position.
 */
package com.velnera.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacultyLoginRemainderAdapter extends RecyclerView.Adapter<FacultyLoginRemainderAdapter.TableHolder> {

    /**
     * Starts empty so the list has zero rows before setItems is called; getItemCount calls
     * length() on it, so it must never be set to null.
     */
    private JSONArray jsonArray = new JSONArray();
    private View layout;

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_faculty_remainder, parent, false);
        return new TableHolder(layout);
    }

    /**
     * Each field is written only when its key exists, so a missing key leaves that view with
     * whatever text it last showed. A JSONException from a position that is not an object is
     * caught and printed, and that row keeps its previous contents.
     */
    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            if(jsonObject.has("Day")) {
                holder.tv_semester.setText(jsonObject.optString("Day"));
            }
            if(jsonObject.has("ProgramName")) {
                holder.tv_subject1.setText(jsonObject.optString("ProgramName"));
            }
            if(jsonObject.has("BranchName")) {
                holder.tv_subject2.setText(jsonObject.optString("BranchName"));
            }
            if(jsonObject.has("Semester")) {
                holder.tv_subject3.setText(jsonObject.optString("Semester"));
            }
            if(jsonObject.has("Section")) {
                holder.tv_subject4.setText(jsonObject.optString("Section"));
            }
            if(jsonObject.has("Subname")) {
                holder.tv_subject6.setText(jsonObject.optString("Subname"));
            }
            if(jsonObject.has("AttStatus")) {
                holder.tv_subject7.setText(jsonObject.optString("AttStatus"));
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
     * Only swaps the reference and does not notify the RecyclerView, so the caller has to follow
     * with notifyDataSetChanged or a similar call.
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public class TableHolder extends RecyclerView.ViewHolder {
        private TableRow tr_exttt;
        private TextView tv_semester, tv_subject1, tv_subject2, tv_subject3, tv_subject4, tv_empname1,tv_empname2,tv_empname3,tv_empname4,tv_empname5,tv_empname6,tv_empname7,tv_empname8,tv_subject5,tv_subject6,tv_subject7,tv_subject8;

        /**
         * Looks up the seven bound views once per created row, so each bind only sets text.
         */
        public TableHolder(View view) {
            super(view);

            tv_semester = (TextView) view.findViewById(R.id.tv_sem);
            tv_subject1 = (TextView) view.findViewById(R.id.tv_sub1);
            tv_subject2 = (TextView) view.findViewById(R.id.tv_sub2);
            tv_subject3 = (TextView) view.findViewById(R.id.tv_sub3);
            tv_subject4 = (TextView) view.findViewById(R.id.tv_sub4);
            tv_subject6 = (TextView) view.findViewById(R.id.tv_sub6);
            tv_subject7 = (TextView) view.findViewById(R.id.tv_sub7);

        }
    }
}
