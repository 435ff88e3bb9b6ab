/*
 * Lists entries from a JSON array by their "HTNo" value, each with a tick box whose first state
 * comes from the entry's "attended" field, and reports the user's ticks to a callback. Bind first
 * paints the state and color from the data. Any tick the user made at that position then overrides
 * the box. setItems drops those overrides along with the old data.
 */
package com.velnera.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnera.VelneraFacultyActivity;
import com.velnera.DayAttendanceInterface;
import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayAttendanceAdapter extends RecyclerView.Adapter<DayAttendanceAdapter.TableHolder> {
    public VelneraFacultyActivity activity;
    private JSONArray jsonArray = new JSONArray();
    private DayAttendanceInterface callback;
    // The ticks the user changed, by position, so a recycled row shows them and not the roll's.
    private SparseBooleanArray ticked = new SparseBooleanArray();

    private View layout;
    public DayAttendanceAdapter(DayAttendanceInterface callback) {
        this.callback = callback;
    }
    @Override
    public DayAttendanceAdapter.TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_day_attendance, parent, false);
        return new TableHolder(layout);
    }
    @Override
    public void onBindViewHolder(final DayAttendanceAdapter.TableHolder holder, final int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            if (jsonObject.has("HTNo")) {
                String s = jsonObject.getString("HTNo");
                holder.tv_htno.setText(s);
            } else {
                holder.tv_htno.setText(Html.fromHtml("---"));
            }

            // Only the value "0", case ignored, takes the unticked branch. Any other value,
            // including a missing "attended" key, shows ticked. The text color follows the data,
            // not later user ticks.
            if(jsonObject.optString ( "attended" ).equalsIgnoreCase ( "0" )){

                holder.chkIos.setChecked ( false );
                holder.tv_htno.setTextColor ( Color.parseColor ( "#FF4500" ) );
            }else {
                holder.chkIos.setChecked ( true );
                holder.tv_htno.setTextColor ( Color.parseColor ( "#228B22" ) );
            }

            // The default is the box state just set, so an untouched row keeps it. For example,
            // position 3 has attended "0" and shows unticked; the user ticks it, which stores
            // 3→true. When the row is bound again, the data unticks it and this line ticks it
            // back.
            holder.chkIos.setChecked(ticked.get(position, holder.chkIos.isChecked()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
    /**
     * This swaps the array and forgets the user's ticks. The caller must notify the adapter for the
     * list to redraw.
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        ticked.clear();
    }



    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_htno;
        private CheckBox chkIos;

        public TableHolder(View itemView) {
            super(itemView);
            tv_htno = (TextView) itemView.findViewById(R.id.tv_htno);

            chkIos = (CheckBox) itemView.findViewById(R.id.checkBox);

            chkIos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tick is stored before the callback runs, so a rebind caused by the
                    // callback already shows the new state.
                    ticked.put(getAdapterPosition(), chkIos.isChecked());
                    if(chkIos.isChecked()) {
                        callback.onClicked ( v, getAdapterPosition () );
                    }else {
                        callback.onUnClicked ( v, getAdapterPosition () );
                    }

                }
            });
        }
    }
}
