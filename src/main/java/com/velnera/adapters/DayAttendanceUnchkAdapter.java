/*
 * Lists entries by "HTNo" with a tick box over the same layout and callback type as
 * DayAttendanceAdapter, but with the mapping from "attended" inverted. An entry whose "attended"
 * is "0" shows ticked, and any other entry shows unticked. The user's ticks are kept by position
 * in a sparse map and override the data's state on every bind. setItems clears them along with the
 * old array.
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

public class DayAttendanceUnchkAdapter extends RecyclerView.Adapter<DayAttendanceUnchkAdapter.TableHolder> {
    public VelneraFacultyActivity activity;
    private JSONArray jsonArray = new JSONArray();
    private DayAttendanceInterface callback;
    // The ticks the user changed, by position, so a recycled row shows them and not the roll's.
    private SparseBooleanArray ticked = new SparseBooleanArray();

    private View layout;
    public DayAttendanceUnchkAdapter(DayAttendanceInterface callback) {
        this.callback = callback;
    }
    @Override
    public DayAttendanceUnchkAdapter.TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same row layout as DayAttendanceAdapter, so it must contain the ids tv_htno
        // and checkBox.
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_day_attendance, parent, false);
        return new TableHolder(layout);
    }
    @Override
    public void onBindViewHolder(final DayAttendanceUnchkAdapter.TableHolder holder, final int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            if (jsonObject.has("HTNo")) {
                String s = jsonObject.getString("HTNo");
                holder.tv_htno.setText(s);
            } else {
                holder.tv_htno.setText(Html.fromHtml("---"));
            }

            // For example, attended "0" gives a ticked box with text in #228B22. "1", or no
            // "attended" key at all, gives an unticked box with text in #FF4500. Later user ticks
            // do not change the color.
            if(jsonObject.optString ( "attended" ).equalsIgnoreCase ( "0" )){

                holder.chkIos.setChecked ( true );
                holder.tv_htno.setTextColor (Color .parseColor ( "#228B22" ) );
            }else {
                holder.chkIos.setChecked (false );
                holder.tv_htno.setTextColor ( Color.parseColor ( "#FF4500" ) );
            }

            // The box state just set is the default, so only positions the user touched differ
            // from the data. A row ticked by the data and then unticked by the user stays unticked
            // after scrolling away and back.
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

                    // The callback gets the new tick state, not the "attended" value. In this
                    // adapter, onClicked therefore fires for a row shown unticked at bind.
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
