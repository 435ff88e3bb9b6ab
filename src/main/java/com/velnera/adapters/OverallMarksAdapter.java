/*
 * Shows a JSON array of mark records as a RecyclerView table, one record per row. setItems
 * supplies the array. getItemCount reports its length, and onBindViewHolder reads the object at
 * the same index and copies seventeen named values into the row's text cells. The first row also
 * shows the tr_exttt table row, which every other row hides.
 */
package com.velnera.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverallMarksAdapter extends RecyclerView.Adapter<OverallMarksAdapter.TableHolder> {

    /**
     * Holds only the most recently inflated row view; each holder keeps its own reference to its
     * view.
     */
    private View layout;
    /**
     * Starts empty, so the table has zero rows until setItems is called.
     */
    private JSONArray jsonArray = new JSONArray();

    /**
     * Caches the seventeen text cells and the tr_exttt row of one inflated adapter_overallmarks
     * layout, so a bind needs no further view lookups.
     */
    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_code;
        private TextView tv_sub;
        private TextView tv_sem;
        private TextView tv_ch1;
        private TextView tv_ch2;

        private TextView tv_ch3;
        private TextView tv_ch4;
        private TextView tv_ch5;
        private TextView tv_ch6;
        private TextView tv_ch7;
        private TextView tv_ch8;
        private TextView tv_ce;
        private TextView tv_per;
        private TextView tv_credits;
        private TextView tv_ac;
        private TextView tv_pass;
        private TextView tv_gpa;

        private TableRow tr_exttt;


        public TableHolder(View v) {
            super(v);
            tv_code = v.findViewById(R.id.tv_code);
            tv_sub = v.findViewById(R.id.tv_sub);
            tv_sem = v.findViewById(R.id.tv_sem);
            tv_ch1 = v.findViewById(R.id.tv_ch1);

            tv_ch2 = v.findViewById(R.id.tv_ch2);
            tv_ch3 = v.findViewById(R.id.tv_ch3);
            tv_ch4 = v.findViewById(R.id.tv_ch4);
            tv_ch5 = v.findViewById(R.id.tv_ch5);

            tv_ch6 = v.findViewById(R.id.tv_ch6);
            tv_ch7 = v.findViewById(R.id.tv_ch7);
            tv_ch8 = v.findViewById(R.id.tv_ch8);
            tv_ce = v.findViewById(R.id.tv_ce);

            tv_per = v.findViewById(R.id.tv_per);
            tv_credits = v.findViewById(R.id.tv_credits);
            tv_ac = v.findViewById(R.id.tv_ac);
            tv_pass = v.findViewById(R.id.tv_pass);
            tv_gpa = v.findViewById(R.id.tv_gpa);
            tr_exttt = v.findViewById(R.id.tr_exttt);
        }
    }

    @NonNull
    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets proper layout parameters, with attachToRoot false
        // because RecyclerView attaches the view itself.
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_overallmarks, parent, false);
        return new TableHolder(layout);

    }

    public OverallMarksAdapter() {

    }

    @Override
    public void onBindViewHolder(@NonNull TableHolder holder, int position) {
        try {

            // Visibility is set in both branches because holders are recycled. A holder first
            // bound at position 0 and later reused at position 5 would otherwise keep tr_exttt
            // visible.
            if (position == 0) {
                holder.tr_exttt.setVisibility(View.VISIBLE);
            } else {
                holder.tr_exttt.setVisibility(View.GONE);
            }
            // getJSONObject throws JSONException when the entry is absent or is not an object. The
            // catch below then skips the rest of this bind.
            JSONObject jsonobj = jsonArray.getJSONObject(position);



            // Each field is set from its key; a missing key clears it.
            if (jsonobj.has("Code")) {
                // optString renders non-string values as text, so a numeric value such as 7.5
                // appears as "7.5".
                holder.tv_code.setText(jsonobj.optString("Code"));
            } else {
                holder.tv_code.setText("");
            }
            if (jsonobj.has("subject")) {
                holder.tv_sub.setText(jsonobj.optString("subject"));
            } else {
                holder.tv_sub.setText("");
            }
            if (jsonobj.has("SemId")) {
                holder.tv_sem.setText(jsonobj.optString("SemId"));
            } else {
                holder.tv_sem.setText("");
            }
            if (jsonobj.has("Ch1")) {
                holder.tv_ch1.setText(jsonobj.optString("Ch1"));
            } else {
                holder.tv_ch1.setText("");
            }
            if (jsonobj.has("Ch2")) {
                holder.tv_ch2.setText(jsonobj.optString("Ch2"));
            } else {
                holder.tv_ch2.setText("");
            }
            if (jsonobj.has("Ch3")) {
                holder.tv_ch3.setText(jsonobj.optString("Ch3"));
            } else {
                holder.tv_ch3.setText("");
            }
            if (jsonobj.has("Ch4")) {
                holder.tv_ch4.setText(jsonobj.optString("Ch4"));
            } else {
                holder.tv_ch4.setText("");
            }
            if (jsonobj.has("Ch5")) {
                holder.tv_ch5.setText(jsonobj.optString("Ch5"));
            } else {
                holder.tv_ch5.setText("");
            }
            if (jsonobj.has("Ch6")) {
                holder.tv_ch6.setText(jsonobj.optString("Ch6"));
            } else {
                holder.tv_ch6.setText("");
            }
            if (jsonobj.has("Ch7")) {
                holder.tv_ch7.setText(jsonobj.optString("Ch7"));
            } else {
                holder.tv_ch7.setText("");
            }
            if (jsonobj.has("Ch8")) {
                holder.tv_ch8.setText(jsonobj.optString("Ch8"));
            } else {
                holder.tv_ch8.setText("");
            }
            if (jsonobj.has("CreditsExclude")) {
                holder.tv_ce.setText(jsonobj.optString("CreditsExclude"));
            } else {
                holder.tv_ce.setText("");
            }
            if (jsonobj.has("Perc")) {
                holder.tv_per.setText(jsonobj.optString("Perc"));
            } else {
                holder.tv_per.setText("");
            }
            if (jsonobj.has("Credits")) {
                holder.tv_credits.setText(jsonobj.optString("Credits"));
            } else {
                holder.tv_credits.setText("");
            }
            if (jsonobj.has("ActCredits")) {
                holder.tv_ac.setText(jsonobj.optString("ActCredits"));
            } else {
                holder.tv_ac.setText("");
            }
            if (jsonobj.has("Passed")) {
                holder.tv_pass.setText(jsonobj.optString("Passed"));
            } else {
                holder.tv_pass.setText("");
            }
            if (jsonobj.has("GPA")) {
                holder.tv_gpa.setText(jsonobj.optString("GPA"));
            } else {
                holder.tv_gpa.setText("");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The table has exactly as many rows as the array has entries, including the row at index
        // 0 that shows tr_exttt.
        return jsonArray.length();
    }

    /**
     * Replaces the array reference without copying it and without notifying observers, so the
     * caller must call notifyDataSetChanged for the table to redraw. The argument must not be
     * null, since getItemCount calls length() on it.
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

}
