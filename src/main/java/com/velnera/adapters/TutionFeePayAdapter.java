/*
 * Binds a JSONArray of fee rows to RecyclerView rows showing a fee title, a due amount and a
 * checkbox. onBindViewHolder reads FeeName, DueAmt and Fine from each row's object and shows
 * DueAmt alone when Fine is empty, or DueAmt plus Fine otherwise. Tick state is kept per adapter
 * position in the ticked map, which is written by the checkbox click listener and read back on
 * every bind. Each click is also forwarded to the TutionFeesInterface callback. setItems swaps in
 * the array that getItemCount and onBindViewHolder read.
 */
package com.velnera.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.TutionFeesInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public  class TutionFeePayAdapter extends RecyclerView.Adapter<TutionFeePayAdapter.TableHolder>{
    /**
     * Starts empty, so getItemCount returns 0 until setItems supplies data.
     */
    private JSONArray jsonArray=new JSONArray();
    public VelneraActivity activity;
    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    private View layout;
    private TutionFeesInterface callback;
    // The ticked rows by position, so a recycled row shows its own tick.
    private SparseBooleanArray ticked = new SparseBooleanArray();

    public TutionFeePayAdapter(TutionFeesInterface  callback){
        this.callback=callback;
    }

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tution_fee_pay,parent,false);

        return new TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
        // The tick is restored before any JSON parsing, so a row whose data throws still shows its
        // stored tick, and positions never clicked read as false.
        holder.chkIos.setChecked(ticked.get(position));
        try{
            JSONObject jb=jsonArray.getJSONObject(position);
            // Both keys are required; the non-short-circuit & evaluates both has() calls. "Fine"
            // is not checked here, so getString below throws for a row without it, after the title
            // is set.
            if(jb.has("FeeName")&jb.has("DueAmt")){
                String feeName = jb.getString("FeeName");
                holder.tv_title.setText(feeName);
                String dueAmt = jb.getString("DueAmt");
                String fine = jb.getString("Fine");

                // Reached only when Fine exists, since getString above has already required it, so
                // this branch covers a Fine that is present but empty.
                if(jb.optString("Fine").equals("")){
                    holder.tv_due.setText(dueAmt);
                    holder.tv_due.setTextColor(Color.parseColor("#006400"));
                    holder.noduetext.setText("* DueAmt without fine");
                    holder.noduetext.setVisibility(View.VISIBLE);
                }else {
                    // Non-numeric amounts throw NumberFormatException, which the catch below logs.
                    // For example, DueAmt "500" and Fine "50" show the sum 550.0.
                    holder.num2 = Double.parseDouble(dueAmt);
                    holder.num1 = Double.parseDouble(fine);
                    holder.sum = holder.num1 + holder.num2;
                    // String concatenation uses Double's text form, so a sum of 550 displays as
                    // "550.0".
                    holder.tv_due.setText(""+holder.sum);
                    holder.tv_due.setTextColor(Color.parseColor("#FF4500"));
                    holder.noduetext.setText("* DueAmt without fine");
                    holder.noduetext.setVisibility(View.VISIBLE);
                }



            }else {
                holder.tv_title.setText("No Data");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
    public class TableHolder extends RecyclerView.ViewHolder{
        private TextView tv_title,tv_due,selectpay,noduetext;
        private LinearLayout selectdesign,cv_item;
        /**
         * num1, num2 and sum live on the holder and are overwritten on each bind that has a
         * non-empty Fine.
         */
        private double num1;
        private double num2;
        private double sum;
        private CheckBox chkIos;


        public TableHolder(View v){
            super(v);
            tv_title=(TextView)v.findViewById(R.id.tv_title);
            tv_due=(TextView)v.findViewById(R.id.tv_due);
            selectpay=(TextView)v.findViewById(R.id.selectpay);
            noduetext=(TextView)v.findViewById(R.id.noduetext);
            selectdesign=(LinearLayout)v.findViewById(R.id.selectdesign);
            cv_item=(LinearLayout)v.findViewById(R.id.cv_item);
            chkIos=(CheckBox)v.findViewById(R.id.checkBox);
            // Report checking and unchecking of the row to the callback
            chkIos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tick is stored before the callback runs, so a rebind triggered from the
                    // callback already sees the new state.
                    ticked.put(getAdapterPosition(), chkIos.isChecked());
                    if (chkIos.isChecked()){
                        callback.onClicked(v,getAdapterPosition());
                    } else {
                        callback.onUnClicked(v,getAdapterPosition());
                    }
                }
            });
        }

    }
    /**
     * Only the array reference is replaced and ticked is left as is, so earlier ticks apply to the
     * same positions in the new array.
     */
    public void setItems(JSONArray jsonArray){
        this.jsonArray = jsonArray;
    }
}
