/*
 * Binds each JSON object of a reply array to one row holding a single TextView. Its HTML text
 * lists, for each label and field pair from labelsAndFields, the label in bold silver, a colon and
 * the object's value for that field.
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

/**
 * Shows each row of a server reply as labelled lines in one text view; subclasses name the
 * labels and fields.
 */
public abstract class LabelledRowsAdapter extends RecyclerView.Adapter<LabelledRowsAdapter.TableHolder> {
    /**
     * Empty until setItems, so the list shows no rows before the first reply.
     */
    private JSONArray jsonArray = new JSONArray();

    /** Pairs of label and field name, in the order shown. */
    protected abstract String[] labelsAndFields();

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TableHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_labelled_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
        JSONObject mJsonObject = jsonArray.optJSONObject(position);
        String[] labelsAndFields = labelsAndFields();
        StringBuilder html = new StringBuilder();
        // Steps by two over label, field pairs, so an odd-length array would read past its end at
        // i + 1. A missing field shows as an empty value after its label.
        for (int i = 0; i < labelsAndFields.length; i += 2) {
            html.append(i == 0 ? "" : "<br />").append("<font color=\"Silver\"><b>").append(labelsAndFields[i])
                    .append("</b></font> : ").append(mJsonObject.optString(labelsAndFields[i + 1]));
        }
        holder.tv_row.setText(Html.fromHtml(html.toString()));
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    /**
     * Only swaps the array; callers must notify the adapter for the list to redraw.
     */
    public void setItems(final JSONArray objects) {
        jsonArray = objects;
    }

    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_row;

        public TableHolder(View view) {
            super(view);
            tv_row = (TextView) view.findViewById(R.id.tv_row);
        }
    }
}
