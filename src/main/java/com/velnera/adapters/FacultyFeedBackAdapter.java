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

/**
 * Shows one feedback result per row (subject, faculty, students who answered, score) as labelled lines.
 */
public class FacultyFeedBackAdapter extends RecyclerView.Adapter<FacultyFeedBackAdapter.TableHolder> {
    private JSONArray jsonArray;

    public FacultyFeedBackAdapter() {
        jsonArray = new JSONArray();
    }

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TableHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feedback_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
        JSONObject mJsonObject = jsonArray.optJSONObject(position);
        holder.tv_feedback.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font> : " + mJsonObject.optString("Subject")
                + "<br /><font color=\"Silver\"><b>Faculty</b></font> : " + mJsonObject.optString("FacultyName")
                + "<br /><font color=\"Silver\"><b>Students</b></font> : " + mJsonObject.optString("Students")
                + "<br /><font color=\"Silver\"><b>Score (%)</b></font> : " + mJsonObject.optString("Percentage")));
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public void setItems(final JSONArray objects) {
        jsonArray = objects;
    }

    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_feedback;

        public TableHolder(View view) {
            super(view);
            tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
        }
    }
}
