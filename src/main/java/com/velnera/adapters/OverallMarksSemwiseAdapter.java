/*
 * Fills a semester result table from one of two sources, choosing between them on every bind from
 * the GrpCode preference. When that value equals GVPW, ignoring case, each row comes from an
 * OverallMarksModel in the list given to the constructor. Otherwise each row comes from the JSON
 * array supplied through setItems. Either way, six text cells are filled per row, and getItemCount
 * adds the sizes of both sources.
 */
package com.velnera.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.R;
import com.velnera.model.OverallMarksModel;
import com.velnera.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverallMarksSemwiseAdapter extends RecyclerView.Adapter<OverallMarksSemwiseAdapter.TableHolder> {

    private View layout;
    private JSONArray jsonArray = new JSONArray();
    /**
     * This list is public and is replaced by reference in the two-argument constructor.
     * onBindViewHolder reads it only in the GVPW branch.
     */
    public List<OverallMarksModel> list = new ArrayList<>();
    public Context context;
    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_sno;
        private TextView tv_examcode;
        private TextView tv_subname;
        private TextView tv_monthyear;
        private TextView tv_grade;
        private TextView tv_credits;
        private TextView tv_status;



        public TableHolder(View v) {
            super(v);

            tv_examcode = v.findViewById(R.id.tv_examcode);
            tv_subname = v.findViewById(R.id.tv_subname);
            tv_monthyear = v.findViewById(R.id.tv_monthyear);
            tv_grade = v.findViewById(R.id.tv_grade);
            tv_credits = v.findViewById(R.id.tv_credits);
            tv_status = v.findViewById(R.id.tv_status);
        }
    }

    @NonNull
    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_overallmarkssemwise, parent, false);
        return new TableHolder(layout);
    }

    /**
     * Leaves the list empty, which matches the JSON mode, where setItems is the only source of
     * rows.
     */
    public OverallMarksSemwiseAdapter() {

    }
    public OverallMarksSemwiseAdapter(Context mContext,List<OverallMarksModel> mList) {
        this.context=mContext;
        this.list = mList;

    }


    @Override
    public void onBindViewHolder(@NonNull TableHolder holder, int position) {
    // The preference is looked up through the row view's own context rather than the context
    // field, and the case-insensitive comparison means "gvpw" also selects the model list.
    if(AppPreferences.getInstance(holder.itemView.getContext()).getString("GrpCode").equalsIgnoreCase("GVPW")){

        // The model's getters supply the six values, and each value goes to its cell unchanged.
        OverallMarksModel model= list.get(position);
        String credits=model.getCredits();
        String examcode=model.getExamCode();
        String grade=model.getGrade();
        String monthyear=model.getMonthYear();
        String status=model.getStatus();
        String subname=model.getSubName();
        holder.tv_examcode.setText(examcode);
        holder.tv_subname.setText(subname);
        holder.tv_monthyear.setText(monthyear);
        holder.tv_grade.setText(grade);
        holder.tv_credits.setText(credits);
        holder.tv_status.setText(status);

    }else {
        try {
        JSONObject jsonobj = jsonArray.getJSONObject(position);
        // optString returns an empty string for a missing key. Only the literal text NULL, in any
        // letter case, therefore blanks the cell, and any other value is read with getString.
        if (jsonobj.optString("ExamCode").equalsIgnoreCase("NULL")) {
            holder.tv_examcode.setText("");
        } else {

            String examCode = jsonobj.getString("ExamCode");
            holder.tv_examcode.setText(examCode);
        }
        // Each remaining key is read only when the object contains it, and getString returns its
        // value as text.
        if (jsonobj.has("SubName")) {
            String subName = jsonobj.getString("SubName");
            holder.tv_subname.setText(subName);
        }
        if (jsonobj.has("MonthYear")) {
            String monthYear = jsonobj.getString("MonthYear");
            holder.tv_monthyear.setText(monthYear);
        }
        if (jsonobj.has("Grade")) {
            String grade = jsonobj.getString("Grade");
            holder.tv_grade.setText(grade);
        }
        if (jsonobj.has("Credits")) {
            String credit = jsonobj.getString("Credits");
            holder.tv_credits.setText(credit);
        }
        if (jsonobj.has("Status")) {
            String status = jsonobj.getString("Status");
            holder.tv_status.setText(status);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    }

    @Override
    public int getItemCount() {
        // Each mode fills one of the two sources, so this counts the rows the adapter was given.
        return list.size() + jsonArray.length();
    }

    /**
     * Replaces the array reference without notifying observers, so the caller refreshes the
     * adapter afterwards. A null argument would make getItemCount fail on length().
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

}
