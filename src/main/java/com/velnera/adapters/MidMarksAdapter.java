/*
 * Fills one RecyclerView row per MidMarksModel with its subject name and three mark values, but
 * only when the stored GrpCode preference equals GVPW, ignoring case.
 */
package com.velnera.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.R;
import com.velnera.model.MidMarksModel;
import com.velnera.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class MidMarksAdapter extends RecyclerView.Adapter<MidMarksAdapter.TableHolder> {
    private View layout;


    List<MidMarksModel> list = new ArrayList<>();
    public Context context;

    /**
     * Keeps the caller's list reference; a null list makes getItemCount throw, and later changes
     * to the list need a notify call to appear.
     */
    public MidMarksAdapter(Context context, List<MidMarksModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_midmarks, parent, false);
        return new TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int position) {

        // The preference is read on every bind. For any other group code nothing is set, so rows
        // show the layout's default text or a recycled row's values.
        if (AppPreferences.getInstance(context).getString("GrpCode").equalsIgnoreCase("GVPW")) {
            MidMarksModel model = list.get(position);

            String intMax = model.getIntMax();
            String subjectName = model.getSubjectName();
            String examMaxMarks = model.getExamMaxMarks();
            String examTotalMarks = model.getExamTotalMarks();

            // intMax goes into the view with id tv_maxMarks; the other three go to views named
            // after their fields.
            holder.intMax.setText(intMax);
            holder.subjectName.setText(subjectName);
            holder.examMaxMarks.setText(examMaxMarks);
            holder.examTotalMarks.setText(examTotalMarks);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TableHolder extends RecyclerView.ViewHolder {
        TextView intMax, subjectName, examMaxMarks, examTotalMarks;

        public TableHolder(View itemView) {
            super(itemView);

            intMax = itemView.findViewById(R.id.tv_maxMarks);
            subjectName = itemView.findViewById(R.id.tv_subjectName);
            examMaxMarks = itemView.findViewById(R.id.tv_examMaxMarks);
            examTotalMarks = itemView.findViewById(R.id.tv_examTotalMarks);

        }
    }
}
