/*
 * Shows a class timetable with one row per day: the day name goes in the first cell and the
 * subjects for hours one to eight go in the next eight cells. setItems stores the array,
 * getItemCount sizes the list from it, and onBindViewHolder reads the object at the bound position
 * into the cells that TableHolder found once per inflated row. Binding errors are printed, and the
 * row keeps whatever it held.
 */
package com.velnera.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableClassWiseAdapter extends RecyclerView.Adapter<TimeTableClassWiseAdapter.TableHolder> {

    /**
     * Starts empty, so the list shows no rows until setItems supplies data.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Temporary reference to the latest inflated row, overwritten on every create.
     */
    private  View layout;
    /**
     * Caches the nine cell views and the header row. The cell fields are named after the layout's
     * ids; the bind method decides what each cell shows.
     */
    public class TableHolder extends RecyclerView.ViewHolder {

        private TextView tv_sno, tv_admno, tv_htno, tv_name, tv_gender, tv_admdt, tv_fname, tv_sdno, tv_fno;
        private TableRow tr_exttt;

        /**
         * Expects the adapter_timetable_classwise layout; the cast of the header id to TableRow
         * fails if that id names another view type.
         */
        public TableHolder(View itemView) {
            super(itemView);
            tv_sno = itemView.findViewById(R.id.tv_sno);
            tv_admno = itemView.findViewById(R.id.tv_admno);
            tv_htno = itemView.findViewById(R.id.tv_htno);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_gender = itemView.findViewById(R.id.tv_gender);
            tv_admdt = itemView.findViewById(R.id.tv_admdt);
            tv_fname = itemView.findViewById(R.id.tv_fname);
            tv_sdno = itemView.findViewById(R.id.tv_sdno);
            tv_fno = itemView.findViewById(R.id.tv_fno);
            tr_exttt = (TableRow) itemView.findViewById(R.id.tr_exttt);
        }
    }

    @Override
    public TableHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot false leaves attaching the row to the RecyclerView.
        layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_timetable_classwise,viewGroup,false);
        return new TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int i) {
        // An exception, for example from a non-object element, skips the rest of the bind and is
        // only printed.
        try {

            // the header row is shown only above the first item
            if (i == 0)
                holder.tr_exttt.setVisibility(View.VISIBLE);
            else
                holder.tr_exttt.setVisibility(View.GONE);

            // optString below never falls back to its default, because each call is guarded by
            // has; the else branches clear any text left over from a recycled row.
            JSONObject ob = jsonArray.getJSONObject(i);

            // tv_sno gets DayName, and tv_admno through tv_fno get Hr1SubName through Hr8SubName
            // in order. A missing key blanks that view.
            if (ob.has("DayName"))
                holder.tv_sno.setText(ob.optString("DayName"));
            else
                holder.tv_sno.setText("");
            if (ob.has("Hr1SubName"))
                holder.tv_admno.setText(ob.optString("Hr1SubName"));
            else
                holder.tv_admno.setText("");
            if (ob.has("Hr2SubName"))
                holder.tv_htno.setText(ob.optString("Hr2SubName"));
            else
                holder.tv_htno.setText("");
            if (ob.has("Hr3SubName"))
                holder.tv_name.setText(ob.optString("Hr3SubName"));
            else
                holder.tv_name.setText("");
            if (ob.has("Hr4SubName"))
                holder.tv_gender.setText(ob.optString("Hr4SubName"));
            else
                holder.tv_gender.setText("");
            if (ob.has("Hr5SubName"))
                holder.tv_admdt.setText(ob.optString("Hr5SubName"));
            else
                holder.tv_admdt.setText("");
            if (ob.has("Hr6SubName"))
                holder.tv_fname.setText(ob.optString("Hr6SubName"));
            else
                holder.tv_fname.setText("");
            if (ob.has("Hr7SubName"))
                holder.tv_sdno.setText(ob.optString("Hr7SubName"));
            else
                holder.tv_sdno.setText("");
            if (ob.has("Hr8SubName"))
                holder.tv_fno.setText(ob.optString("Hr8SubName"));
            else
                holder.tv_fno.setText("");

      } catch (Exception e) {
            // Swallowed so that one bad item does not stop the list from drawing.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // One row per array element; position 0 is also the row that shows the header.
        return jsonArray.length();
    }

    /**
     * Keeps the array by reference without copying, so binding reads whatever the array holds at
     * bind time.
     */
    public void setItems(JSONArray jsonArray){
        this.jsonArray = jsonArray;
    }
}
