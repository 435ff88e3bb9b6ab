/*
 * Lists students from a JSON array in a RecyclerView, one row per element with three TextViews for
 * the HTNO, Name and StudMobile values. setItems supplies the array, getItemCount reports its
 * length, and onBindViewHolder fills a row from the element at its position. A JSON null in any
 * field shows a placeholder row, and errors are only printed.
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

public class StudentRollListAdapter extends RecyclerView.Adapter<StudentRollListAdapter.TableHolder>{

    private JSONArray jsonArray;
    private View layout;
    public StudentRollListAdapter() {
        // Starting with an empty array keeps getItemCount at 0 until setItems is called.
        jsonArray = new JSONArray();
    }
    @Override
    public StudentRollListAdapter.TableHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_stud_rolllist, parent, false);
        return new TableHolder(layout);

    }

    @Override
    public void onBindViewHolder(StudentRollListAdapter.TableHolder holder, int position) {
        try{
            JSONObject mJsonObject = jsonArray.getJSONObject(position);
            // A JSON null in any of the three fields shows the placeholder in tv_htno and clears
            // the other two. An absent key gives "" here and shows blank below instead.
            if(mJsonObject.optString("HTNO").equalsIgnoreCase("null")||mJsonObject.optString("Name").equalsIgnoreCase("null")||mJsonObject.optString("StudMobile").equalsIgnoreCase("null")){
                // Only tv_htno keeps text in the placeholder case, so a row for an entry with a
                // null mobile shows none of the other values.
                holder.tv_htno.setText(Html.fromHtml("<font size=\"10\" color=\"Silver\"<b>HT.NO</b>:</font>---"));
                holder.tv_name.setText("");
                holder.tv_no.setText("");
            }else
            {
                // optString never throws here, so an absent key renders its label with an empty
                // value instead of reaching the catch.
                String htno = mJsonObject.optString("HTNO");
                String name = mJsonObject.optString("Name");
                String  studmobile = mJsonObject.optString("StudMobile");
                // Values are inserted unescaped into the HTML, so markup inside a name would be
                // rendered.
                holder.tv_htno.setText(Html.fromHtml("<font color=\"Silver\"><b>Ht.No</b>&nbsp;&nbsp;:</font> " + htno));
                holder.tv_name.setText(Html.fromHtml("<font color=\"Silver\"><b>Name</b>&nbsp;&nbsp;:</font> " + name));
                holder.tv_no.setText(Html.fromHtml("<font color=\"Silver\"><b>Mobile</b> : </font>" + studmobile));

            }
        } catch(Exception ex) {
            // Reached only when the element is not an object or a view is missing; the row keeps
            // its earlier text.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    public void setItems(final JSONArray objects) {
        // This stores the array by reference without notifying the RecyclerView, so the rows
        // change only after a notify call or a rebind.
        jsonArray = objects;

    }

    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_htno;
        private TextView tv_name;
        private TextView tv_no;

        public TableHolder(View view) {
            super(view);

            tv_htno = (TextView)view.findViewById(R.id.tv_htno);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            tv_no = (TextView)view.findViewById(R.id.tv_no);


        }

    }
}
