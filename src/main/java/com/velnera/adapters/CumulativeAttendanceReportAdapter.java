/*
 * Binds a JSON array of cumulative attendance records to a RecyclerView, one four-line card per
 * object. The cards show HTNO, Name, TotalCond over TotalAttended, and TotalPerc as a percentage.
 * setItems stores the array, getItemCount returns its length, and onBindViewHolder turns the
 * object at the bound position into labelled HTML lines. Any JSON error is printed and the card
 * keeps the text it had before.
 */
package com.velnera.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CumulativeAttendanceReportAdapter extends RecyclerView.Adapter<CumulativeAttendanceReportAdapter.TableHolder> {

    private View layout;
    /**
     * Empty until setItems runs, so the list starts with zero rows.
     */
    private JSONArray jsonArray = new JSONArray();
    @Override
    public TableHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cumulative_attendence, viewGroup, false);
        return new CumulativeAttendanceReportAdapter.TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(TableHolder tableHolder, int i) {
        try {

            // A position beyond the array makes getJSONObject throw, and the catch below handles
            // it.
            JSONObject jsonObject = jsonArray.getJSONObject(i);


            // If any of the five fields is a JSON null, the first cell gets "---" and the others
            // are cleared. A missing key yields "" instead and falls through to getString, which
            // throws.
            if(jsonObject.optString("Name").equalsIgnoreCase("null") || jsonObject.optString("HTNO").equalsIgnoreCase("null") || jsonObject.optString("TotalCond").equalsIgnoreCase("null") || jsonObject.optString("TotalAttended").equalsIgnoreCase("null") || jsonObject.optString("TotalPerc").equalsIgnoreCase("null")){
                // The remaining cells are cleared so a recycled card does not show another
                // student's values.
                tableHolder.tv_admno.setText("---");
                tableHolder.tv_htno.setText("");
                tableHolder.tv_name.setText("");
                tableHolder.tv_gender.setText("");
            }else{
                String htno         = jsonObject.getString("HTNO");
                String name         = jsonObject.getString("Name");
                String totcond      = jsonObject.getString("TotalCond");
                String totatt       = jsonObject.getString("TotalAttended");
                String totperc      = jsonObject.getString("TotalPerc");




                // The &nbsp; runs pad labels of different lengths so their colons line up.
                tableHolder.tv_admno.setText(Html.fromHtml("<font color=\"Silver\"><b>Ht.No</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+htno));
                tableHolder.tv_htno.setText(Html.fromHtml("<font color=\"Silver\"><b>Name</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+name));
                // Example: TotalCond 60 and TotalAttended 45 display as "Con/Att : 60/45".
                tableHolder.tv_name.setText(Html.fromHtml("<font color=\"Silver\"><b>Con/Att</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+totcond+"/"+totatt));
                // TotalPerc is shown as received with "%" appended; no percentage is computed
                // here.
                tableHolder.tv_gender.setText(Html.fromHtml("<font color=\"Silver\"><b>Total</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+totperc+"%"));

            }

        } catch (Exception e) {
            // After an error the holder keeps its old text, which for a recycled card comes from a
            // different row.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public class TableHolder extends RecyclerView.ViewHolder{

        /**
         * The names differ from the content: tv_admno shows HTNO, tv_htno the name, tv_name the
         * two counts and tv_gender the percentage.
         */
        private TextView tv_admno,tv_htno,tv_gender,tv_name;

        public TableHolder(@NonNull View itemView) {
            super(itemView);

            tv_admno = (TextView)itemView.findViewById(R.id.tv_admno);
            tv_htno = (TextView)itemView.findViewById(R.id.tv_htno);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_gender = (TextView)itemView.findViewById(R.id.tv_gender);
        }
    }
    /**
     * Replaces only the array reference and does not refresh the RecyclerView.
     */
    public void setItems(JSONArray jsonArray){
        this.jsonArray = jsonArray;
    }
}
