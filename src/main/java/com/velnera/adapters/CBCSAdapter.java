/*
 * Binds a JSON array to a RecyclerView as table rows showing SubjectName, Date and SessionName.
 * The table row tr_exttt is made visible only for position 0 and is GONE (taking no space) for
 * every other position. A text cell is written only when its key is present; otherwise it keeps
 * what the recycled holder showed last. The array comes in through setItems, and its length is the
 * item count.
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

public class CBCSAdapter extends RecyclerView.Adapter<CBCSAdapter.TableHolder> {

    private View layout;
    private JSONArray jsonArray = new JSONArray();
    @Override
    public CBCSAdapter.TableHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cbcs, viewGroup, false);
        return new CBCSAdapter.TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(CBCSAdapter.TableHolder tableHolder, int position) {
        try {
            // Visibility is set both ways on every bind because holders are recycled. A holder
            // first bound at position 0 and later at 5 must hide the row again.
            if(position == 0){
                tableHolder.tr_exttt.setVisibility(View.VISIBLE);
            }else{
                tableHolder.tr_exttt.setVisibility(View.GONE);
            }
            // A position beyond the array makes this call throw after the visibility has already
            // been set; the error is printed.
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            if(jsonObject.has("SubjectName"))
                tableHolder.tv_subject.setText(jsonObject.optString("SubjectName"));

            // The same Date value fills both the from-date and to-date cells.
            if(jsonObject.has("Date"))
                tableHolder.tv_fromdate.setText(jsonObject.optString("Date"));

            if(jsonObject.has("Date"))
                tableHolder.tv_todate.setText(jsonObject.optString("Date"));

            if(jsonObject.has("SessionName"))
                tableHolder.tv_session.setText(jsonObject.optString("SessionName"));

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
         * tv_subject is looked up under the id tv_subname.
         */
        private TextView tv_subject,tv_fromdate,tv_todate,tv_session;
        private TableRow tr_exttt;

        public TableHolder(@NonNull View itemView) {
            super(itemView);

            tv_subject = (TextView)itemView.findViewById(R.id.tv_subname);
            tv_fromdate = (TextView)itemView.findViewById(R.id.tv_fromdate);
            tv_todate = (TextView)itemView.findViewById(R.id.tv_todate);
            tv_session = (TextView)itemView.findViewById(R.id.tv_session);
            tr_exttt = (TableRow)itemView.findViewById(R.id.tr_exttt);
        }
    }
    /**
     * Only swaps the array reference; the list is not refreshed here.
     */
    public void setItems(JSONArray jsonArray){
        this.jsonArray = jsonArray;
    }
}
