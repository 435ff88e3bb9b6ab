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
 * Shows one holiday per row (occasion, from and to dates, number of days) as labelled lines.
 */
public class HolidayDetailAdapter extends RecyclerView.Adapter<HolidayDetailAdapter.TableHolder> {
    private JSONArray jsonArray;

    public HolidayDetailAdapter() {
        jsonArray = new JSONArray();
    }

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TableHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_holiday_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
        JSONObject mJsonObject = jsonArray.optJSONObject(position);
        holder.tv_holiday.setText(Html.fromHtml("<font color=\"Silver\"><b>Holiday</b></font> : " + mJsonObject.optString("Subject")
                + "<br /><font color=\"Silver\"><b>FromDate</b></font> : " + mJsonObject.optString("FromDate")
                + "<br /><font color=\"Silver\"><b>ToDate</b></font> : " + mJsonObject.optString("ToDate")
                + "<br /><font color=\"Silver\"><b>Duration</b></font> : " + mJsonObject.optString("duration")));
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public void setItems(final JSONArray objects) {
        jsonArray = objects;
    }

    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_holiday;

        public TableHolder(View view) {
            super(view);
            tv_holiday = (TextView) view.findViewById(R.id.tv_holiday);
        }
    }
}
