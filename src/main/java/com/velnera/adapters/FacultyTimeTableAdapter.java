/*
 * Binds a JSON array of day records into RecyclerView rows, each with a day and date header and up
 * to eight period slots. The caller supplies the array through setItems, getItemCount reports its
 * length, and onBindViewHolder reads the object at each position and fills a TableHolder.
 * TableHolder looks up the header text, eight slot texts and eight slot containers once per
 * inflated row, so binding only sets text and visibility. A slot appears only when its semester,
 * subject, section and program values are all non-empty; otherwise its container is hidden.
 */
package com.velnera.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnera.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RecyclerView adapter whose data is the JSON array alone; the array starts empty, so getItemCount
 * is 0 until setItems is called.
 */
public class FacultyTimeTableAdapter extends RecyclerView.Adapter<FacultyTimeTableAdapter.TableHolder> {
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it, and
     * binding works through the holder instead.
     */
    private View layout;
    private JSONArray jsonArray = new JSONArray();

    @Override
    public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's size parameters resolve
        // against the RecyclerView while leaving the attaching to the RecyclerView itself.
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_faculty_timetable, parent, false);
        return new TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int position) {
        // Any exception inside stops the bind part-way; views already set keep their new values
        // and the rest keep whatever the recycled holder showed before.
        try {
            // getJSONObject throws a JSONException when the element at this position is not an
            // object, which the catch below absorbs.
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            // The header is written only when both keys exist; without them tv_semester is left
            // untouched, so a recycled row keeps the previous row's day and date. The key name
            // CurentDate must match the data exactly.
            if (jsonObject.has("DayName") && jsonObject.has("CurentDate")) {
                String dayName = jsonObject.getString("DayName");
                String curDate = jsonObject.getString("CurentDate");

                // Day and date go on separate lines, each label in silver bold followed by the
                // value in an h1 heading, which fromHtml renders larger than the label text.
                holder.tv_semester.setText(Html.fromHtml("<font color=\"Silver\"><b>DAY</b>:<h1>" + dayName + "</h1>" +
                        "<br /><font color=\"Silver\"><b>DATE</b>:<h1>" + curDate + "</h1>"));
            }

            // All 32 keys, four per slot for eight slots, must be present before any slot is
            // drawn. If even one is absent, for example only H8Program, the row falls to the else
            // branch and shows "---" even though slots 1 to 7 are complete.
            if (jsonObject.has("H1Sub") && jsonObject.has("H1Sem") && jsonObject.has("H1Branch") &&
                    jsonObject.has("H2Sub") && jsonObject.has("H2Sem") && jsonObject.has("H2Branch") &&
                    jsonObject.has("H3Sub") && jsonObject.has("H3Sem") && jsonObject.has("H3Branch") &&
                    jsonObject.has("H4Sub") && jsonObject.has("H4Sem") && jsonObject.has("H4Branch") &&
                    jsonObject.has("H5Sub") && jsonObject.has("H5Sem") && jsonObject.has("H5Branch") &&
                    jsonObject.has("H6Sub") && jsonObject.has("H6Sem") && jsonObject.has("H6Branch") &&
                    jsonObject.has("H7Sub") && jsonObject.has("H7Sem") && jsonObject.has("H7Branch") &&
                    jsonObject.has("H8Sub") && jsonObject.has("H8Sem") && jsonObject.has("H8Branch") &&
                    jsonObject.has("H1Program") && jsonObject.has("H2Program") && jsonObject.has("H3Program") &&
                    jsonObject.has("H4Program") && jsonObject.has("H5Program") && jsonObject.has("H6Program") &&
                    jsonObject.has("H7Program") && jsonObject.has("H8Program")) {
                // getString cannot fail for a missing key here because the check above guaranteed
                // every key; each value is read as text.
                String h1Sub = jsonObject.getString("H1Sub");
                String h1Sem = jsonObject.getString("H1Sem");
                String h1Branch = jsonObject.getString("H1Branch");
                String h1Program = jsonObject.getString("H1Program");

                String h2Sub = jsonObject.getString("H2Sub");
                String h2Sem = jsonObject.getString("H2Sem");
                String h2Branch = jsonObject.getString("H2Branch");
                String h2Program = jsonObject.getString("H2Program");

                String h3Sub = jsonObject.getString("H3Sub");
                String h3Sem = jsonObject.getString("H3Sem");
                String h3Branch = jsonObject.getString("H3Branch");
                String h3Program = jsonObject.getString("H3Program");

                String h4Sub = jsonObject.getString("H4Sub");
                String h4Sem = jsonObject.getString("H4Sem");
                String h4Branch = jsonObject.getString("H4Branch");
                String h4Program = jsonObject.getString("H4Program");

                String h5Sub = jsonObject.getString("H5Sub");
                String h5Sem = jsonObject.getString("H5Sem");
                String h5Branch = jsonObject.getString("H5Branch");
                String h5Program = jsonObject.getString("H5Program");

                String h6Sub = jsonObject.getString("H6Sub");
                String h6Sem = jsonObject.getString("H6Sem");
                String h6Branch = jsonObject.getString("H6Branch");
                String h6Program = jsonObject.getString("H6Program");

                String h7Sub = jsonObject.getString("H7Sub");
                String h7Sem = jsonObject.getString("H7Sem");
                String h7Branch = jsonObject.getString("H7Branch");
                String h7Program = jsonObject.getString("H7Program");

                String h8Sub = jsonObject.getString("H8Sub");
                String h8Sem = jsonObject.getString("H8Sem");
                String h8Branch = jsonObject.getString("H8Branch");
                String h8Program = jsonObject.getString("H8Program");

                // A slot is shown only when all four of its fields are non-empty. With one empty
                // field, the whole period container is hidden instead; a filled slot shows it again
                // on a recycled row.
                if(!h1Sem.equals("") && !h1Sub.equals("") && !h1Branch.equals("") && !h1Program.equals("")) {
                    // Setting VISIBLE explicitly matters because a recycled holder may still carry
                    // GONE from an earlier row whose first slot was empty.
                    holder.periodOne.setVisibility(View.VISIBLE);
                    // Html.fromHtml collapses ordinary spaces, so &nbsp; runs pad the labels to
                    // line up the colons: 9 after Sem, 10 after Sub and 2 after Sec/Pro. For
                    // example, Sem "3", Branch "A" and Program "X" render as "Sem : 3" and
                    // "Sec/Pro : A/X".
                    holder.tv_subject1.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sem</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h1Sem +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h1Sub +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sec/Pro</b></font>&nbsp;&nbsp;: " + h1Branch + "/" + h1Program));
                } else {
                    // GONE removes the container from the layout, so later slots move up instead
                    // of leaving a gap.
                    holder.periodOne.setVisibility(View.GONE);
                }

                // Periods 2 to 8 repeat the period 1 rule and markup with their own keys and
                // views; a change to the label padding or to the four-field test has to be made in
                // all eight blocks.
                if(!h2Sem.equals("") && !h2Sub.equals("") && !h2Branch.equals("") && !h2Program.equals("")) {
                    holder.periodTwo.setVisibility(View.VISIBLE);
                    holder.tv_subject2.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sem</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h2Sem +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h2Sub +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sec/Pro</b></font>&nbsp;&nbsp;: " + h2Branch + "/" + h2Program));
                } else {
                    holder.periodTwo.setVisibility(View.GONE);
                }

                if(!h3Sem.equals("") && !h3Sub.equals("") && !h3Branch.equals("") && !h3Program.equals("")){
                    holder.periodThree.setVisibility(View.VISIBLE);
                    holder.tv_subject3.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sem</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h3Sem +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h3Sub +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sec/Pro</b></font>&nbsp;&nbsp;: " + h3Branch + "/" + h3Program));
                } else {
                    holder.periodThree.setVisibility(View.GONE);
                }

                if(!h4Sem.equals("") && !h4Sub.equals("") && !h4Branch.equals("") && !h4Program.equals("")) {
                    holder.periodFour.setVisibility(View.VISIBLE);
                    holder.tv_subject4.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sem</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h4Sem +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h4Sub +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sec/Pro</b></font>&nbsp;&nbsp;: " + h4Branch + "/" + h4Program));
                } else {
                    holder.periodFour.setVisibility(View.GONE);
                }

                if(!h5Sem.equals("") && !h5Sub.equals("") && !h5Branch.equals("") && !h5Program.equals("")) {
                    holder.periodFive.setVisibility(View.VISIBLE);
                    holder.tv_subject5.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sem</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h5Sem +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h5Sub +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sec/Pro</b></font>&nbsp;&nbsp;: " + h5Branch + "/" + h5Program));
                } else {
                    holder.periodFive.setVisibility(View.GONE);
                }

                if(!h6Sem.equals("") && !h6Sub.equals("") && !h6Branch.equals("") && !h6Program.equals("")){
                    holder.periodSix.setVisibility(View.VISIBLE);
                    holder.tv_subject6.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sem</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h6Sem +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h6Sub +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sec/Pro</b></font>&nbsp;&nbsp;: " + h6Branch + "/" + h6Program));
                } else {
                    holder.periodSix.setVisibility(View.GONE);
                }

                if(!h7Sem.equals("") && !h7Sub.equals("") && !h7Branch.equals("") && !h7Program.equals("")) {
                    holder.periodSeven.setVisibility(View.VISIBLE);
                    holder.tv_subject7.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sem</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h7Sem +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h7Sub +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sec/Pro</b></font>&nbsp;&nbsp;: " + h7Branch + "/" + h7Program));
                } else {
                    holder.periodSeven.setVisibility(View.GONE);
                }


                // Period 8 closes the sequence; after it every container has been set to either
                // VISIBLE or GONE for this row, so no slot visibility carries over from a recycled
                // row in this branch.
                if(!h8Sem.equals("") && !h8Sub.equals("") && !h8Branch.equals("") && !h8Program.equals("")) {
                    holder.periodEight.setVisibility(View.VISIBLE);
                    holder.tv_subject8.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sem</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h8Sem +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: " + h8Sub +
                            "<br />&nbsp;<font color=\"Silver\"><b>Sec/Pro</b></font>&nbsp;&nbsp;: " + h8Branch + "/" + h8Program));
                } else {
                    holder.periodEight.setVisibility(View.GONE);
                }

            } else {
                // This marks a row whose slot data is incomplete: period 1 shows "---" and
                // periods 2 to 8 are cleared.
                holder.periodOne.setVisibility(View.VISIBLE);
                // Only the container of period 1 is made visible here; the other seven containers
                // keep the visibility left by the holder's previous bind while their text is
                // emptied.
                holder.tv_subject1.setText("---");
                holder.tv_subject2.setText("");
                holder.tv_subject3.setText("");
                holder.tv_subject4.setText("");
                holder.tv_subject5.setText("");
                holder.tv_subject6.setText("");
                holder.tv_subject7.setText("");
                holder.tv_subject8.setText("");
            }

        } catch (Exception e) {
            // The error is only logged; the row stays on screen in whatever partial state it
            // reached, and other positions still bind normally.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the array given to setItems; a null array passed there would make this
        // call throw a NullPointerException.
        return jsonArray.length();
    }

    /**
     * Replaces the array reference without notifying the adapter, so existing rows refresh only
     * when the caller calls a notify method or sets items before the list first lays out.
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * Holds the views of one inflated row so each bind avoids repeated findViewById lookups.
     */
    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_empname1, tv_empname2, tv_empname3, tv_empname4, tv_empname5, tv_empname6, tv_empname7, tv_empname8;
        private TextView tv_subject1, tv_subject2, tv_subject3, tv_subject4, tv_subject5, tv_subject6, tv_subject7, tv_subject8, tv_semester;
        /**
         * Containers that onBindViewHolder switches between VISIBLE and GONE, one per slot.
         */
        LinearLayout periodOne, periodTwo, periodThree, periodFour, periodFive, periodSix, periodSeven, periodEight;

        public TableHolder(View itemView) {
            super(itemView);

            // Receives the day and date header text from onBindViewHolder.
            tv_semester = itemView.findViewById(R.id.tv_sem);

            // Slot texts 1 to 8 pair by number with the period containers below and with the H1 to
            // H8 keys of each record.
            tv_subject1 = itemView.findViewById(R.id.tv_sub1);
            tv_subject2 = itemView.findViewById(R.id.tv_sub2);
            tv_subject3 = itemView.findViewById(R.id.tv_sub3);
            tv_subject4 = itemView.findViewById(R.id.tv_sub4);
            tv_subject5 = itemView.findViewById(R.id.tv_sub5);
            tv_subject6 = itemView.findViewById(R.id.tv_sub6);
            tv_subject7 = itemView.findViewById(R.id.tv_sub7);
            tv_subject8 = itemView.findViewById(R.id.tv_sub8);

            periodOne = itemView.findViewById(R.id.periodOne);
            periodTwo = itemView.findViewById(R.id.periodTwo);
            periodThree = itemView.findViewById(R.id.periodThree);
            periodFour = itemView.findViewById(R.id.periodFour);
            periodFive = itemView.findViewById(R.id.periodFive);
            periodSix = itemView.findViewById(R.id.periodSix);
            periodSeven = itemView.findViewById(R.id.periodSeven);
            periodEight = itemView.findViewById(R.id.periodEight);

        }
    }
}
