/*
 * Binds a JSON array of day records to a RecyclerView, one row per element. onCreateViewHolder
 * inflates the row layout, and TableHolder looks up its nine TextViews once for that row.
 * onBindViewHolder then fills those views from the element at the row's position. The array starts
 * empty, so no rows appear until setItems supplies one, and getItemCount reports its length. Each
 * element gives a day heading and eight periods, and each period is built from a subject, a
 * from-time, a to-time and a name key. Any error while binding is caught and printed, and the row
 * keeps whatever it showed before.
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

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.TableHolder>{

    /**
     * Backing data, one JSONObject per row. It is never null after construction, so getItemCount
     * returns 0 before setItems is called.
     */
    private JSONArray jsonArray;
    private View layout;
    public StatusAdapter() {

        jsonArray = new JSONArray();
    }
    @Override
    public StatusAdapter.TableHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // parent, while RecyclerView adds the row to the parent itself.
        layout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_status, parent, false);
        return new TableHolder(layout);

    }

    @Override
    public void onBindViewHolder(StatusAdapter.TableHolder holder, int position) {
        try{
            // getJSONObject throws if the element is not an object, and the catch then skips the
            // whole row.
            JSONObject mJsonObject = jsonArray.getJSONObject(position);
            // The heading is set only when both keys exist; otherwise tv_semester keeps the text a
            // recycled holder last showed. For example, DayName "Monday" renders as a silver bold
            // DAY label followed by Monday as a heading.
            if(mJsonObject.has("DayName")&&mJsonObject.has("CurDate")){
                String dayname = mJsonObject.getString("DayName");
                String curdate = mJsonObject.getString("CurDate");
                // dayname and curdate go into the markup unescaped, so any tags they contain are
                // rendered as HTML.
                holder.tv_semester.setText(Html.fromHtml("<font size=\"10\" color=\"Silver\"><b>DAY</b>:<h1>"+dayname+"</h1><br /><font size=\"10\" color=\"Silver\"><b>DATE</b>:<h1>" + curdate + "</h1>"));
            }
            // any missing value shows the placeholder instead of the periods
            if(mJsonObject.optString("H1Sub").equalsIgnoreCase("null")||mJsonObject.optString("Hr1FromTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr2FromTime").equalsIgnoreCase("null")||
                    mJsonObject.optString("Hr3FromTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr4FromTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr5FromTime").equalsIgnoreCase("null")||
                    mJsonObject.optString("Hr6FromTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr7FromTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr8FromTime").equalsIgnoreCase("null")||
                    mJsonObject.optString("Hr1ToTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr2ToTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr3ToTime").equalsIgnoreCase("null")||
                    mJsonObject.optString("Hr4ToTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr5ToTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr6ToTime").equalsIgnoreCase("null")||
                    mJsonObject.optString("Hr7ToTime").equalsIgnoreCase("null")||mJsonObject.optString("Hr8ToTime").equalsIgnoreCase("null")||mJsonObject.optString("H1EmpName").equalsIgnoreCase("null")||
                    mJsonObject.optString("H2EmpName").equalsIgnoreCase("null")||mJsonObject.optString("H3EmpName").equalsIgnoreCase("null")||mJsonObject.optString("H4EmpName").equalsIgnoreCase("null")||
                    mJsonObject.optString("H5EmpName").equalsIgnoreCase("null")||mJsonObject.optString("H6EmpName").equalsIgnoreCase("null")||mJsonObject.optString("H7EmpName").equalsIgnoreCase("null")||
                    mJsonObject.optString("H8EmpName").equalsIgnoreCase("null")||mJsonObject.optString("H2Sub").equalsIgnoreCase("null")||mJsonObject.optString("H3Sub").equalsIgnoreCase("null")||mJsonObject.optString("H4Sub").equalsIgnoreCase("null")||
                    mJsonObject.optString("H5Sub").equalsIgnoreCase("null")||mJsonObject.optString("H6Sub").equalsIgnoreCase("null")||mJsonObject.optString("H7Sub").equalsIgnoreCase("null")||
                    mJsonObject.optString("H8Sub").equalsIgnoreCase("null")){
                // optString gives "null" for a JSON null but "" for an absent key. An absent key
                // therefore skips this placeholder and reaches the else branch, where getString
                // throws into the catch. Periods 2 to 8 are cleared.
                holder.tv_subject1.setText("---");
                holder.tv_subject2.setText("");
                holder.tv_subject3.setText("");
                holder.tv_subject4.setText("");
                holder.tv_subject5.setText("");
                holder.tv_subject6.setText("");
                holder.tv_subject7.setText("");
                holder.tv_subject8.setText("");

            }else {
                // All 32 getString calls run before any setText in this branch. If one throws for
                // an absent key, none of the eight periods is updated for this row.
                String h1sub = mJsonObject.getString("H1Sub");
                String h2sub = mJsonObject.getString("H2Sub");
                String h3sub = mJsonObject.getString("H3Sub");
                String h4sub = mJsonObject.getString("H4Sub");
                String h5sub = mJsonObject.getString("H5Sub");
                String h6sub = mJsonObject.getString("H6Sub");
                String h7sub = mJsonObject.getString("H7Sub");
                String h8sub = mJsonObject.getString("H8Sub");

                String h1Ftime = mJsonObject.getString("Hr1FromTime");
                String h2Ftime = mJsonObject.getString("Hr2FromTime");
                String h3Ftime = mJsonObject.getString("Hr3FromTime");
                String h4Ftime = mJsonObject.getString("Hr4FromTime");
                String h5Ftime = mJsonObject.getString("Hr5FromTime");
                String h6Ftime = mJsonObject.getString("Hr6FromTime");
                String h7Ftime = mJsonObject.getString("Hr7FromTime");
                String h8Ftime = mJsonObject.getString("Hr8FromTime");

                String h1TToTime = mJsonObject.getString("Hr1ToTime");
                String h2TToTime = mJsonObject.getString("Hr2ToTime");
                String h3TToTime = mJsonObject.getString("Hr3ToTime");
                String h4TToTime = mJsonObject.getString("Hr4ToTime");
                String h5TToTime = mJsonObject.getString("Hr5ToTime");
                String h6TToTime = mJsonObject.getString("Hr6ToTime");
                String h7TToTime = mJsonObject.getString("Hr7ToTime");
                String h8TToTime = mJsonObject.getString("Hr8ToTime");

                String h1Ename = mJsonObject.getString("H1EmpName");
                String h2Ename = mJsonObject.getString("H2EmpName");
                String h3Ename = mJsonObject.getString("H3EmpName");
                String h4Ename = mJsonObject.getString("H4EmpName");
                String h5Ename = mJsonObject.getString("H5EmpName");
                String h6Ename = mJsonObject.getString("H6EmpName");
                String h7Ename = mJsonObject.getString("H7EmpName");
                String h8Ename = mJsonObject.getString("H8EmpName");

                // Each period shows three lines: the subject, the name, then from/to. For example,
                // Hr1FromTime "9:00" and Hr1ToTime "9:50" show as "9:00/9:50". The &nbsp; runs pad
                // the labels because HTML collapses plain spaces.
                holder.tv_subject1.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h1sub+"<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h1Ename+"<br />&nbsp;<font color=\"Silver\"><b>From/To</b></font>&nbsp;: "+h1Ftime+ "/" +h1TToTime));

                // Periods 2 to 8 repeat period 1's template with their own keys, so a change to
                // the row text has to be made in all eight calls.
                holder.tv_subject2.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h2sub+"<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h2Ename+"<br />&nbsp;<font color=\"Silver\"><b>From/To</b></font>&nbsp;: "+h2Ftime+ "/" +h2TToTime));

                holder.tv_subject3.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h3sub+"<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h3Ename+"<br />&nbsp;<font color=\"Silver\"><b>From/To</b></font>&nbsp;: "+h3Ftime+ "/" +h3TToTime));

                holder.tv_subject4.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h4sub+"<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h4Ename+"<br />&nbsp;<font color=\"Silver\"><b>From/To</b></font>&nbsp;: "+h4Ftime+ "/" +h4TToTime));

                holder.tv_subject5.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h5sub+"<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h5Ename+"<br />&nbsp;<font color=\"Silver\"><b>From/To</b></font>&nbsp;: "+h5Ftime+ "/" +h5TToTime));

                holder.tv_subject6.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h6sub+"<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h6Ename+"<br />&nbsp;<font color=\"Silver\"><b>From/To</b></font>&nbsp;: "+h6Ftime+ "/" +h6TToTime));

                holder.tv_subject7.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h7sub+"<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h7Ename+"<br />&nbsp;<font color=\"Silver\"><b>From/To</b></font>&nbsp;: "+h7Ftime+ "/" +h7TToTime));

                holder.tv_subject8.setText(Html.fromHtml("&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h8sub+"<br />&nbsp;<font color=\"Silver\"><b>Sub</b></font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;: "+h8Ename+"<br />&nbsp;<font color=\"Silver\"><b>From/To</b></font>&nbsp;: "+h8Ftime+ "/" +h8TToTime));
            }
        } catch(Exception ex) {
            // The exception is only logged. The row stays bound with whatever text was set before
            // the failure, or with text from an earlier position.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the current array, so the RecyclerView asks for exactly this many
        // positions, from 0 to length minus 1.
        return jsonArray.length();
    }

    public void setItems(final JSONArray objects) {
        // This stores the caller's array by reference and does not notify the RecyclerView. Rows
        // change only when the RecyclerView is told of the change or rebinds.
        jsonArray = objects;

    }

    /**
     * Holds the views looked up once per inflated row, so each bind writes straight to them
     * instead of searching the layout again.
     */
    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_semester;
        private TextView tv_subject1;
        private TextView tv_subject2;
        private TextView tv_subject3;
        private TextView tv_subject4;
        private TextView tv_subject5;
        private TextView tv_subject6;
        private TextView tv_subject7;
        private TextView tv_subject8;
        private TextView tv_empname1;
        private TextView tv_empname2;
        private TextView tv_empname3;
        private TextView tv_empname4;
        private TextView tv_empname5;
        private TextView tv_empname6;
        private TextView tv_empname7;
        private TextView tv_empname8;
        public TableHolder(View view) {
            super(view);


                // The casts assume these ids name TextViews in adapter_status. An id that is not
                // found gives null, and the setText that follows throws into the bind's catch.
                tv_semester = (TextView)view.findViewById(R.id.tv_sem);
                tv_subject1 = (TextView)view.findViewById(R.id.tv_sub1);
                tv_subject2 = (TextView)view.findViewById(R.id.tv_sub2);
                tv_subject3 = (TextView)view.findViewById(R.id.tv_sub3);
                tv_subject4 = (TextView)view.findViewById(R.id.tv_sub4);
                tv_subject5 = (TextView)view.findViewById(R.id.tv_sub5);
                tv_subject6 = (TextView)view.findViewById(R.id.tv_sub6);
                tv_subject7 = (TextView)view.findViewById(R.id.tv_sub7);
                tv_subject8 = (TextView)view.findViewById(R.id.tv_sub8);

        }

    }

}
