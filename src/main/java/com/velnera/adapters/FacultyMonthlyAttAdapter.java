/*
 * Renders one card per student from a JSON array of attendance records: roll number (HTNO), name,
 * up to twelve monthly lines and three overall totals. setItems supplies the array, getItemCount
 * reports its length, and onBindViewHolder turns the object at the bound position into styled text
 * through Html.fromHtml, with silver bold labels. Month lines are shown or hidden key by key, so
 * one layout serves records with any number of filled months. Rows are recycled, which is why the
 * month branches set visibility both ways.
 */
package com.velnera.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacultyMonthlyAttAdapter extends RecyclerView.Adapter<FacultyMonthlyAttAdapter.TableHolder> {

    /**
     * Empty until setItems is called, so the list starts with zero rows; getItemCount dereferences
     * it, so it must never be set to null.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Holds only the most recently inflated row; each created view goes straight into its own
     * holder, and binding never reads this field.
     */
    private View layout;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
     * parent still lets the layout parameters resolve against it.
     */
    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_monthly_attendance, parent, false);
        return new TableHolder(layout);
    }

    /**
     * Works through the record in three stages: identity with month 1, then months 2 to 12, then
     * the totals, each stage writing only its own views. Any exception, such as a position holding
     * something other than an object, is caught and printed, and the stages after it are skipped
     * for that row, leaving those views as the recycled row last had them.
     */
    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);

            // Month 1 is shown only together with HTNO, Name and its three count keys.
            if(jsonObject.has("HTNO") && jsonObject.has("Name") && jsonObject.has("MonthName1")
                    && jsonObject.has("TotClassHeld1") && jsonObject.has("TotClassAtt1") && jsonObject.has("Percentage1")) {
                // A recycled row may have had the name and first month hidden by the else branch
                // below, so they are made visible again before being filled.
                holder.tv_monname1.setVisibility(View.VISIBLE);
                holder.tv_htno.setVisibility(View.VISIBLE);
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_monname1.setVisibility(View.VISIBLE);
                // getString also returns numbers as their text, so a numeric HTNO or count is
                // shown as digits.
                String htno = jsonObject.getString("HTNO");
                String name = jsonObject.getString("Name");
                String monthName = jsonObject.getString("MonthName1");
                String classesHeld = jsonObject.getString("TotClassHeld1");
                String classesAttended = jsonObject.getString("TotClassAtt1");
                String percentage = jsonObject.getString("Percentage1");
                // The three &nbsp; entities keep the gap after the label, because Html.fromHtml
                // collapses runs of ordinary spaces.
                holder.tv_htno.setText(Html.fromHtml("<font color=\"Silver\"><b>HTNO</b></font>" + "&nbsp;&nbsp;&nbsp;" + ": "  +htno));
                holder.tv_name.setText(Html.fromHtml("<font color=\"Silver\"><b>NAME</b></font>" + "&nbsp;&nbsp;&nbsp;" + ": " + name));
                // Month 1 joins the held and attended counts with an ampersand, while months 2 to
                // 12 use a slash; both formats are otherwise the same.
                holder.tv_monname1.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " & " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                // When the identity or month 1 data is incomplete, the card shows "---" in place
                // of the roll number and hides the name and first month line; months 2 to 12 and
                // the totals are still processed below.
                holder.tv_htno.setText("---");
                holder.tv_name.setVisibility(View.GONE);
                holder.tv_monname1.setVisibility(View.GONE);
            }


            // optString gives "" for an absent key and the text "null" for a JSON null. The empty,
            // "null" (any case) and "-" checks therefore hide months the server did not fill. Once
            // the name passes, each month also needs all three count keys.
            if(!jsonObject.optString("MonthName2").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName2").equalsIgnoreCase("-") && !jsonObject.optString("MonthName2").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld2") && jsonObject.has("TotClassAtt2") && jsonObject.has("Percentage2") && !jsonObject.optString("MonthName2").equals("")) {
                // The month 2 line is visible only for a real month name with all three counts
                // present, and is hidden otherwise so that a recycled row does not keep an earlier
                // student's month.
                holder.tv_monname2.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName2");
                String classesHeld = jsonObject.getString("TotClassHeld2");
                String classesAttended = jsonObject.getString("TotClassAtt2");
                String percentage = jsonObject.getString("Percentage2");
                // With MonthName2 "Feb", TotClassHeld2 22, TotClassAtt2 19 and Percentage2 86.36,
                // the line reads "Feb : con: 22 / att: 19; tot: 86.36%", with "Feb" in silver
                // bold. The percentage is shown as the server sent it; nothing here computes or
                // rounds it.
                holder.tv_monname2.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname2.setVisibility(View.GONE);
            }
            // Months 3 to 12 repeat the month 2 test and format, each with its own numbered keys
            // and view; the number in every key and view of a block must match, or one month's
            // counts would appear under another month's name.
            if(!jsonObject.optString("MonthName3").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName3").equalsIgnoreCase("-") && !jsonObject.optString("MonthName3").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld3") && jsonObject.has("TotClassAtt3") && jsonObject.has("Percentage3") && !jsonObject.optString("MonthName3").equals("")) {
                holder.tv_monname3.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName3");
                String classesHeld = jsonObject.getString("TotClassHeld3");
                String classesAttended = jsonObject.getString("TotClassAtt3");
                String percentage = jsonObject.getString("Percentage3");
                holder.tv_monname3.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname3.setVisibility(View.GONE);
            }
            // Month 4 follows the same rule: a "-" placeholder from the server hides the line just
            // as an absent key does.
            if(!jsonObject.optString("MonthName4").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName4").equalsIgnoreCase("-") && !jsonObject.optString("MonthName4").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld4") && jsonObject.has("TotClassAtt4") && jsonObject.has("Percentage4") && !jsonObject.optString("MonthName4").equals("")) {
                holder.tv_monname4.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName4");
                String classesHeld = jsonObject.getString("TotClassHeld4");
                String classesAttended = jsonObject.getString("TotClassAtt4");
                String percentage = jsonObject.getString("Percentage4");
                holder.tv_monname4.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname4.setVisibility(View.GONE);
            }
            if(!jsonObject.optString("MonthName5").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName5").equalsIgnoreCase("-") && !jsonObject.optString("MonthName5").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld5") && jsonObject.has("TotClassAtt5") && jsonObject.has("Percentage5") && !jsonObject.optString("MonthName5").equals("")) {
                holder.tv_monname5.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName5");
                String classesHeld = jsonObject.getString("TotClassHeld5");
                String classesAttended = jsonObject.getString("TotClassAtt5");
                String percentage = jsonObject.getString("Percentage5");
                holder.tv_monname5.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname5.setVisibility(View.GONE);
            }
            if(!jsonObject.optString("MonthName6").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName6").equalsIgnoreCase("-") && !jsonObject.optString("MonthName6").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld6") && jsonObject.has("TotClassAtt6") && jsonObject.has("Percentage6") && !jsonObject.optString("MonthName6").equals("")) {
                holder.tv_monname6.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName6");
                String classesHeld = jsonObject.getString("TotClassHeld6");
                String classesAttended = jsonObject.getString("TotClassAtt6");
                String percentage = jsonObject.getString("Percentage6");
                holder.tv_monname6.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname6.setVisibility(View.GONE);
            }
            if(!jsonObject.optString("MonthName7").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName7").equalsIgnoreCase("-") && !jsonObject.optString("MonthName7").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld7") && jsonObject.has("TotClassAtt7") && jsonObject.has("Percentage7") && !jsonObject.optString("MonthName7").equals("")) {
                holder.tv_monname7.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName7");
                String classesHeld = jsonObject.getString("TotClassHeld7");
                String classesAttended = jsonObject.getString("TotClassAtt7");
                String percentage = jsonObject.getString("Percentage7");
                holder.tv_monname7.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname7.setVisibility(View.GONE);
            }
            if(!jsonObject.optString("MonthName8").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName8").equalsIgnoreCase("-") && !jsonObject.optString("MonthName8").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld8") && jsonObject.has("TotClassAtt8") && jsonObject.has("Percentage8") && !jsonObject.optString("MonthName8").equals("")) {
                holder.tv_monname8.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName8");
                String classesHeld = jsonObject.getString("TotClassHeld8");
                String classesAttended = jsonObject.getString("TotClassAtt8");
                String percentage = jsonObject.getString("Percentage8");
                holder.tv_monname8.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname8.setVisibility(View.GONE);
            }
            if(!jsonObject.optString("MonthName9").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName9").equalsIgnoreCase("-") && !jsonObject.optString("MonthName9").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld9") && jsonObject.has("TotClassAtt9") && jsonObject.has("Percentage9") && !jsonObject.optString("MonthName9").equals("")) {
                holder.tv_monname9.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName9");
                String classesHeld = jsonObject.getString("TotClassHeld9");
                String classesAttended = jsonObject.getString("TotClassAtt9");
                String percentage = jsonObject.getString("Percentage9");
                holder.tv_monname9.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname9.setVisibility(View.GONE);
            }
            if(!jsonObject.optString("MonthName10").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName10").equalsIgnoreCase("-") && !jsonObject.optString("MonthName10").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld10") && jsonObject.has("TotClassAtt10") && jsonObject.has("Percentage10") && !jsonObject.optString("MonthName10").equals("")) {
                holder.tv_monname10.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName10");
                String classesHeld = jsonObject.getString("TotClassHeld10");
                String classesAttended = jsonObject.getString("TotClassAtt10");
                String percentage = jsonObject.getString("Percentage10");
                holder.tv_monname10.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname10.setVisibility(View.GONE);
            }
            if(!jsonObject.optString("MonthName11").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName11").equalsIgnoreCase("-") && !jsonObject.optString("MonthName11").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld11") && jsonObject.has("TotClassAtt11") && jsonObject.has("Percentage11") && !jsonObject.optString("MonthName11").equals("")) {
                holder.tv_monname11.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName11");
                String classesHeld = jsonObject.getString("TotClassHeld11");
                String classesAttended = jsonObject.getString("TotClassAtt11");
                String percentage = jsonObject.getString("Percentage11");
                holder.tv_monname11.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname11.setVisibility(View.GONE);
            }
            // Month 12 is the last slot; the adapter reads no higher month keys, so a record with
            // more months shows only the first twelve.
            if(!jsonObject.optString("MonthName12").equalsIgnoreCase("NULL") && !jsonObject.optString("MonthName12").equalsIgnoreCase("-") && !jsonObject.optString("MonthName12").equalsIgnoreCase("null")
                    && jsonObject.has("TotClassHeld12") && jsonObject.has("TotClassAtt12") && jsonObject.has("Percentage12") && !jsonObject.optString("MonthName12").equals("")) {
                holder.tv_monname12.setVisibility(View.VISIBLE);
                String monthName = jsonObject.getString("MonthName12");
                String classesHeld = jsonObject.getString("TotClassHeld12");
                String classesAttended = jsonObject.getString("TotClassAtt12");
                String percentage = jsonObject.getString("Percentage12");
                holder.tv_monname12.setText(Html.fromHtml("<font color=\"Silver\"><b>"+monthName+"</b></font>" + " : " + "con: " + classesHeld + " / " +  "att: " + classesAttended + ";" +" tot: " + percentage + "%" ));
            } else {
                holder.tv_monname12.setVisibility(View.GONE);
            }

            // The totals are made visible for each record that reaches this point, whatever
            // happened to the month lines above.
            holder.tv_totalclassHeld.setVisibility(View.VISIBLE);
            holder.tv_totalclassAtt.setVisibility(View.VISIBLE);
            holder.tv_totalCumPer.setVisibility(View.VISIBLE);

            // An absent total key shows blank.
            String  totalAttended = jsonObject.optString("TotClsAtt");
            // These keys differ from the per-month TotClassHeld and TotClassAtt names; the totals
            // are shown as the server sent them, not summed from the month lines.
            String  totalHeld = jsonObject.optString("TotClsHel");
            String  totalCumPer = jsonObject.optString("TotCumPer");

            holder.tv_totalclassHeld.setText(Html.fromHtml("<font color=\"Silver\"><b>TotalClassesHeld</b></font>"+"&nbsp;&nbsp;&nbsp;" + ": "  +totalHeld));
            holder.tv_totalclassAtt.setText(Html.fromHtml("<font color=\"Silver\"><b>TotalClassAttended</b></font>"+"&nbsp;&nbsp;&nbsp;" + ": "  +totalAttended));
            // The "%" is appended even when TotCumPer is absent, so a missing total shows as ":
            // %".
            holder.tv_totalCumPer.setText(Html.fromHtml("<font color=\"Silver\"><b>TotalCumulativePer</b></font>"+"&nbsp;&nbsp;&nbsp;" + ": "  +totalCumPer+"%"));

        } catch (Exception e) {
            // Printing the stack trace is the only handling; the RecyclerView keeps showing the
            // row with whatever was set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * One card per array element, including elements that turn out not to be objects and fail
     * during binding.
     */
    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    /**
     * Replaces the array reference without notifying the RecyclerView, so callers must follow with
     * notifyDataSetChanged or a similar call for the new rows to appear.
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public class TableHolder extends RecyclerView.ViewHolder {
        private TableRow tr_exttt;
        private TextView tv_htno, tv_name, tv_monname1, tv_monname2, tv_monname3, tv_monname4, tv_monname5,tv_monname6,tv_monname7,tv_monname8,tv_monname9,tv_monname10,tv_monname11,tv_monname12,tv_totalclassHeld,tv_totalclassAtt,tv_totalCumPer;

        /**
         * Looks up the seventeen text views once per inflated row. Each id must exist in
         * adapter_monthly_attendance; a missing one leaves its field null, and the bind that uses
         * it throws an exception that onBindViewHolder catches.
         */
        public TableHolder(View view) {
            super(view);

            tv_htno = (TextView) view.findViewById(R.id.tv_htno);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_monname1 = (TextView) view.findViewById(R.id.tv_monname1);
            tv_monname2 = (TextView) view.findViewById(R.id.tv_monname2);
            tv_monname3 = (TextView) view.findViewById(R.id.tv_monname3);
            tv_monname4 = (TextView) view.findViewById(R.id.tv_monname4);
            tv_monname5 = (TextView) view.findViewById(R.id.tv_monname5);
            tv_monname6 = (TextView) view.findViewById(R.id.tv_monname6);
            tv_monname7 = (TextView) view.findViewById(R.id.tv_monname7);
            tv_monname8 = (TextView) view.findViewById(R.id.tv_monname8);
            tv_monname9 = (TextView) view.findViewById(R.id.tv_monname9);
            tv_monname10 = (TextView) view.findViewById(R.id.tv_monname10);
            tv_monname11 = (TextView) view.findViewById(R.id.tv_monname11);
            tv_monname12 = (TextView) view.findViewById(R.id.tv_monname12);
            tv_totalclassHeld= (TextView) view.findViewById(R.id.tv_totalclassHeld);
            tv_totalclassAtt= (TextView) view.findViewById(R.id.tv_totalclassAtt);
            tv_totalCumPer= (TextView) view.findViewById(R.id.tv_totalCumPer);
        }
    }
}
