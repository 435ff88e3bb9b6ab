/*
 * Shows a list of hours from a JSON array, each row with a name and a tick box, and reports every
 * tick or untick to a callback with the row's position. Ticks are kept in a sparse map by position
 * rather than in the views. Bind restores them from the map, and setItems clears them along with
 * the data.
 */
package com.velnera.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnera.VelneraFacultyActivity;
import com.velnera.DayAttHourInterface;
import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayAttHourAdapter extends RecyclerView.Adapter<DayAttHourAdapter.TableHolder> {
    public VelneraFacultyActivity activity;
    private JSONArray jsonArray = new JSONArray();
    private DayAttHourInterface callback;
    // The ticked hours by position, so a recycled row shows its own tick.
    private SparseBooleanArray ticked = new SparseBooleanArray();

    private View layout;
    public DayAttHourAdapter(DayAttHourInterface callback) {
        this.callback = callback;
    }
    @Override
    public DayAttHourAdapter.TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder created overwrites this shared field; each holder keeps its own views.
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_day_hour_details, parent, false);
        return new TableHolder(layout);
    }
    @Override
    public void onBindViewHolder(final DayAttHourAdapter.TableHolder holder, final int position) {
        // The tick is set before the JSON is read, so a row whose object fails to parse still
        // shows its stored tick. Positions never ticked read false.
        holder.chkIos.setChecked(ticked.get(position));
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            // A row whose object has no "HourName" shows the placeholder "---" instead of text
            // left from a recycled row.
            if (jsonObject.has("HourName")) {
                String s = jsonObject.getString("HourName");
                holder.tv_htno.setText(s);
            } else {
                holder.tv_htno.setText(Html.fromHtml("---"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
    /**
     * This swaps the array and unticks every hour. The caller must notify the adapter for the list
     * to redraw.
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
                    // callback already sees the new state.
                    ticked.put(getAdapterPosition(), chkIos.isChecked());
                    if(chkIos.isChecked()) {
                        callback.onHourClicked ( v, getAdapterPosition () );
                    }else {
                        callback.onHourUnClicked ( v, getAdapterPosition () );
                    }

                }
            });
        }
    }
}
