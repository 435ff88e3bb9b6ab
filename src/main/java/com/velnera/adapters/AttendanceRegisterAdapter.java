/*
 * Binds a JSON array of attendance register records to a RecyclerView, one card per object. The
 * array arrives through setItems, the item count is its length, and onBindViewHolder reads the
 * object at the bound index. Each card shows labelled lines for HTNO, Name, Conducted/Attended,
 * TotalPerc, Status and Comment, built as small HTML snippets. Bind errors, such as a missing key,
 * are printed and leave the card with whatever text the recycled holder already had.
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

public class AttendanceRegisterAdapter extends RecyclerView.Adapter<AttendanceRegisterAdapter.TableHolder> {

    /**
     * Holds the row inflated most recently; it is only used inside onCreateViewHolder.
     */
    private View layout;
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private JSONArray jsonArray = new JSONArray();
    @Override
    public TableHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the parent's layout params apply but the RecyclerView adds the
        // view itself.
        layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_attendance_register, viewGroup, false);
        return new AttendanceRegisterAdapter.TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(TableHolder tableHolder, int i) {
        try {

            // getJSONObject throws if index i is out of range or the element is not an object; the
            // catch below then leaves the holder unchanged.
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // optString gives "null" for a JSON null and "" for a missing key, so only explicit
            // nulls (in any case) take this branch. In that branch tv_sno gets "---" and the other
            // cells are cleared.
            if(jsonObject.optString("HTNO").equalsIgnoreCase("null") || jsonObject.optString("Name").equalsIgnoreCase("null") || jsonObject.optString("Conducted").equalsIgnoreCase("null") || jsonObject.optString("Attended").equalsIgnoreCase("null") || jsonObject.optString("TotalPerc").equalsIgnoreCase("null") || jsonObject.optString("Status").equalsIgnoreCase("null") || jsonObject.optString("Comment").equalsIgnoreCase("null")){
                tableHolder.tv_sno.setText("---");
                tableHolder.tv_admno.setText("");
                tableHolder.tv_htno.setText("");
                tableHolder.tv_gender.setText("");
                tableHolder.tv_admdt.setText("");
                tableHolder.tv_fname.setText("");
            }else{
                // getString coerces numbers to text, so a numeric Conducted value of 40 becomes
                // "40".
                String htno         = jsonObject.getString("HTNO");
                String name         = jsonObject.getString("Name");
                String conducted = jsonObject.getString("Conducted");
                String attended     = jsonObject.getString("Attended");
                String totalperc    = jsonObject.getString("TotalPerc");
                String status       = jsonObject.getString("Status");
                String comment      = jsonObject.getString("Comment");

                // Labels are bold silver. The &nbsp; runs pad labels of different lengths so their
                // colons line up.
                tableHolder.tv_sno.setText(Html.fromHtml("<font color=\"Silver\"><b>Ht.No</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+htno));
                tableHolder.tv_admno.setText(Html.fromHtml("<font color=\"Silver\"><b>Name</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+name));
                // Example: Conducted 40 and Attended 36 render as "Con/Att : 40/36".
                tableHolder.tv_htno.setText(Html.fromHtml("<font color=\"Silver\"><b>Con/Att</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+conducted+"/"+attended));
                // The percentage is shown exactly as received with "%" appended, so 90 becomes
                // "90%"; no calculation is done here.
                tableHolder.tv_gender.setText(Html.fromHtml("<font color=\"Silver\"><b>Total</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+totalperc+"%"));
                tableHolder.tv_admdt.setText(Html.fromHtml("<font color=\"Silver\"><b>Status</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+status));
                // Unlike the other lines, the Comment line has a single space after its label and
                // no colon.
                tableHolder.tv_fname.setText(Html.fromHtml("<font color=\"Silver\"><b>Comment</b></font>&nbsp;"+comment));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public class TableHolder extends RecyclerView.ViewHolder{

        /**
         * The names differ from the content: tv_sno shows HTNO, tv_admno the name, tv_htno
         * conducted/attended, tv_gender the total, tv_admdt the status and tv_fname the comment.
         */
        private TextView tv_sno,tv_admno,tv_htno,tv_gender,tv_admdt,tv_name,tv_fname;

        public TableHolder(@NonNull View itemView) {
            super(itemView);

            tv_sno = (TextView)itemView.findViewById(R.id.tv_sno);
            tv_admno = (TextView)itemView.findViewById(R.id.tv_admno);
            tv_htno = (TextView)itemView.findViewById(R.id.tv_htno);
            tv_gender = (TextView)itemView.findViewById(R.id.tv_gender);
            tv_admdt = (TextView)itemView.findViewById(R.id.tv_admdt);
            tv_fname = (TextView)itemView.findViewById(R.id.tv_fname);
        }
    }
    /**
     * Replaces only the array reference; it does not refresh the RecyclerView itself.
     */
    public void setItems(JSONArray jsonArray){
        this.jsonArray = jsonArray;
    }
}
