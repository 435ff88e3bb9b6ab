/*
 * Shows one card per JSON object, each card listing eight subjects with a subject name, an EmpName
 * value, conducted and attended counts and a percentage. setItems stores the array, getItemCount
 * reports its length, and onBindViewHolder reads the object at the bound position and writes
 * labelled HTML text into the views that TableHolder looked up once when the row was inflated. A
 * card is filled only when all forty keys are present; otherwise a placeholder goes into the first
 * name view. Any exception during binding is printed and swallowed, which stops the bind at that
 * point.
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

public class SubjectWiseAdapter extends RecyclerView.Adapter<SubjectWiseAdapter.TableHolder> {

    /**
     * Backing data; it starts empty, so getItemCount returns 0 before setItems is called, and each
     * element must be a JSONObject for binding to succeed.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Only a hand-off between inflation and the holder constructor; every onCreateViewHolder
     * overwrites it, so it refers to the most recently inflated row, not to any particular
     * position.
     */
    private View layout;

    @Override
    public TableHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false lets the inflated root take layout params
        // from the RecyclerView while leaving the actual attaching to the RecyclerView itself.
        layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_subjectwise, viewGroup, false);
        return new TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(TableHolder holder, int i) {

        // A failure anywhere below, such as a non-object element or a layout without one of the
        // looked-up ids, jumps to the catch, so text written before the failure stays and the
        // remaining views keep their earlier content.
        try {
            // Throws if i is past the end or the element is not an object; both cases end in the
            // catch below.
            JSONObject info = jsonArray.getJSONObject(i);
            // Keys are case-sensitive: the name and emp keys start with lower-case sub, while the
            // Cond, Attended and Perc keys start with upper-case Sub. Missing even one of the
            // forty keys, for example Sub8Perc, sends the whole object to the placeholder branch,
            // so no card is ever filled for only some of its subjects.
            if (info.has("sub1name") && info.has("sub1emp") && info.has("Sub1Cond") && info.has("Sub1Attended") && info.has("Sub1Perc") && info.has("sub2name") && info.has("sub2emp") && info.has("Sub2Cond") && info.has("Sub2Attended") && info.has("Sub2Perc") && info.has("sub3name") && info.has("sub3emp") && info.has("Sub3Cond") && info.has("Sub3Attended") && info.has("Sub3Perc") && info.has("sub4name") && info.has("sub4emp") && info.has("Sub4Cond") && info.has("Sub4Attended") && info.has("Sub4Perc") && info.has("sub5name") && info.has("sub5emp") && info.has("Sub5Cond") && info.has("Sub5Attended") && info.has("Sub5Perc") && info.has("sub6name") && info.has("sub6emp") && info.has("Sub6Cond") && info.has("Sub6Attended") && info.has("Sub6Perc") && info.has("sub7name") && info.has("sub7emp") && info.has("Sub7Cond") && info.has("Sub7Attended") && info.has("Sub7Perc") && info.has("sub8name") && info.has("sub8emp") && info.has("Sub8Cond") && info.has("Sub8Attended") && info.has("Sub8Perc")) {

                // getString cannot hit a missing key here because the check above passed; each
                // block of five reads one subject, and the digit in the key matches that subject's
                // slot on the card.
                String sub1 = info.getString("sub1name");
                String emp1 = info.getString("sub1emp");
                // Cond and Attended are read as separate strings and only joined for display; no
                // arithmetic is done on them, so the shown percentage is the Perc value exactly as
                // received.
                String cond1 = info.getString("Sub1Cond");
                String atten1 = info.getString("Sub1Attended");
                String per1 = info.getString("Sub1Perc");

                String sub2 = info.getString("sub2name");
                String emp2 = info.getString("sub2emp");
                String cond2 = info.getString("Sub2Cond");
                String atten2 = info.getString("Sub2Attended");
                String per2 = info.getString("Sub2Perc");

                String sub3 = info.getString("sub3name");
                String emp3 = info.getString("sub3emp");
                String cond3 = info.getString("Sub3Cond");
                String atten3 = info.getString("Sub3Attended");
                String per3 = info.getString("Sub3Perc");

                String sub4 = info.getString("sub4name");
                String emp4 = info.getString("sub4emp");
                String cond4 = info.getString("Sub4Cond");
                String atten4 = info.getString("Sub4Attended");
                String per4 = info.getString("Sub4Perc");

                String sub5 = info.getString("sub5name");
                String emp5 = info.getString("sub5emp");
                String cond5 = info.getString("Sub5Cond");
                String atten5 = info.getString("Sub5Attended");
                String per5 = info.getString("Sub5Perc");

                String sub6 = info.getString("sub6name");
                String emp6 = info.getString("sub6emp");
                String cond6 = info.getString("Sub6Cond");
                String atten6 = info.getString("Sub6Attended");
                String per6 = info.getString("Sub6Perc");

                String sub7 = info.getString("sub7name");
                String emp7 = info.getString("sub7emp");
                String cond7 = info.getString("Sub7Cond");
                String atten7 = info.getString("Sub7Attended");
                String per7 = info.getString("Sub7Perc");

                String sub8 = info.getString("sub8name");
                String emp8 = info.getString("sub8emp");
                String cond8 = info.getString("Sub8Cond");
                String atten8 = info.getString("Sub8Attended");
                String per8 = info.getString("Sub8Perc");

                // Values are concatenated straight into the HTML, so a "<" or "&" inside a value
                // is parsed as markup. The label is rendered bold in silver. &nbsp; is used
                // because HTML collapses runs of ordinary spaces. Label plus padding is 7+8 for
                // Subject, 7+3 for EmpName, 10+1 for Cond/Atten and 4+13 for Perc.
                holder.tv_sub1name.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+": " + sub1));
                // Same pattern as the Subject line: silver bold label, non-breaking padding, then
                // the raw value.
                holder.tv_sub1emp.setText(Html.fromHtml("<font color=\"Silver\"><b>EmpName</b></font>"+"&nbsp;&nbsp;&nbsp;"+": " + emp1));
                // Conducted and attended share one view joined by a slash, so cond1 "40" and
                // atten1 "36" display as "Cond/Atten : 40/36".
                holder.tv_Sub1Cond.setText(Html.fromHtml("<font color=\"Silver\"><b>Cond/Atten</b></font>"+"&nbsp;"+": " + cond1 +"/"+atten1));
                // The percentage gets " %" appended, so per1 "90" ends the line as ": 90 %"; this
                // line also puts a space before the colon, unlike the three lines above.
                holder.tv_Sub1Perc.setText(Html.fromHtml("<font color=\"Silver\"><b>Perc</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+" : " + per1 +" %"));

                // Subjects two to eight repeat the subject-one block with their own variables and
                // views, so a change to the label format has to be made in all eight blocks.
                holder.tv_sub2name.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+": " + sub2));
                holder.tv_sub2emp.setText(Html.fromHtml("<font color=\"Silver\"><b>EmpName</b></font>"+"&nbsp;&nbsp;&nbsp;"+": " + emp2));
                holder.tv_Sub2Cond.setText(Html.fromHtml("<font color=\"Silver\"><b>Cond/Atten</b></font>"+"&nbsp;"+": " + cond2 +"/"+atten2));
                holder.tv_Sub2Perc.setText(Html.fromHtml("<font color=\"Silver\"><b>Perc</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+" : " + per2 +" %"));

                holder.tv_sub3name.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+": " + sub3));
                holder.tv_sub3emp.setText(Html.fromHtml("<font color=\"Silver\"><b>EmpName</b></font>"+"&nbsp;&nbsp;&nbsp;"+": " + emp3));
                holder.tv_Sub3Cond.setText(Html.fromHtml("<font color=\"Silver\"><b>Cond/Atten</b></font>"+"&nbsp;"+": " + cond3 +"/"+atten3));
                holder.tv_Sub3Perc.setText(Html.fromHtml("<font color=\"Silver\"><b>Perc</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+" : " + per3 +" %"));

                holder.tv_sub4name.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+": " + sub4));
                holder.tv_sub4emp.setText(Html.fromHtml("<font color=\"Silver\"><b>EmpName</b></font>"+"&nbsp;&nbsp;&nbsp;"+": " + emp4));
                holder.tv_Sub4Cond.setText(Html.fromHtml("<font color=\"Silver\"><b>Cond/Atten</b></font>"+"&nbsp;"+": " + cond4+"/"+atten4));
                holder.tv_Sub4Perc.setText(Html.fromHtml("<font color=\"Silver\"><b>Perc</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+" : " + per4 +" %"));

                holder.tv_sub5name.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+": " + sub5));
                holder.tv_sub5emp.setText(Html.fromHtml("<font color=\"Silver\"><b>EmpName</b></font>"+"&nbsp;&nbsp;&nbsp;"+": " + emp5));
                holder.tv_Sub5Cond.setText(Html.fromHtml("<font color=\"Silver\"><b>Cond/Atten</b></font>"+"&nbsp;"+": " + cond5 +"/"+atten5));
                holder.tv_Sub5Perc.setText(Html.fromHtml("<font color=\"Silver\"><b>Perc</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+" : " + per5 +" %"));

                holder.tv_sub6name.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+": " + sub6));
                holder.tv_sub6emp.setText(Html.fromHtml("<font color=\"Silver\"><b>EmpName</b></font>"+"&nbsp;&nbsp;&nbsp;"+": " + emp6));
                holder.tv_Sub6Cond.setText(Html.fromHtml("<font color=\"Silver\"><b>Cond/Atten</b></font>"+"&nbsp;"+": " + cond6 +"/"+atten6));
                holder.tv_Sub6Perc.setText(Html.fromHtml("<font color=\"Silver\"><b>Perc</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+" : " + per6 +" %"));

                holder.tv_sub7name.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+": " + sub7));
                holder.tv_sub7emp.setText(Html.fromHtml("<font color=\"Silver\"><b>EmpName</b></font>"+"&nbsp;&nbsp;&nbsp;"+": " + emp7));
                holder.tv_Sub7Cond.setText(Html.fromHtml("<font color=\"Silver\"><b>Cond/Atten</b></font>"+"&nbsp;"+": " + cond7 +"/"+atten7));
                holder.tv_Sub7Perc.setText(Html.fromHtml("<font color=\"Silver\"><b>Perc</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+" : " + per7 +" %"));

                holder.tv_sub8name.setText(Html.fromHtml("<font color=\"Silver\"><b>Subject</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+": " + sub8));
                holder.tv_sub8emp.setText(Html.fromHtml("<font color=\"Silver\"><b>EmpName</b></font>"+"&nbsp;&nbsp;&nbsp;"+": " + emp8));
                holder.tv_Sub8Cond.setText(Html.fromHtml("<font color=\"Silver\"><b>Cond/Atten</b></font>"+"&nbsp;"+": " + cond8 +"/"+atten8));
                holder.tv_Sub8Perc.setText(Html.fromHtml("<font color=\"Silver\"><b>Perc</b></font>"+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+" : " + per8 +" %"));

            }
            else
            {
                // Only the first name view is written here; the placeholder marks an object that
                // lacked at least one of the required keys.
                holder.tv_sub1name.setText("---");
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a bad item shows whatever its views already
            // held instead of crashing the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the array exactly, one card per JSON object, including objects that
        // end up showing the placeholder.
        return jsonArray.length();
    }

    /**
     * Keeps the given array by reference without copying, so each later bind reads whatever that
     * array holds at that moment.
     */
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * Looks up the card's views once per inflated layout so that binding does not search the view
     * tree again for every position.
     */
    public class TableHolder extends RecyclerView.ViewHolder {

        private TextView tv_sub1name, tv_Sub1Cond, tv_Sub1Attended, tv_Sub1Perc, tv_sub1emp,
        tv_sub2name, tv_Sub2Cond, tv_Sub2Attended, tv_Sub2Perc, tv_sub2emp,
        tv_sub3name, tv_Sub3Cond, tv_Sub3Attended, tv_Sub3Perc, tv_sub3emp,
        tv_sub4name, tv_Sub4Cond, tv_Sub4Attended, tv_Sub4Perc, tv_sub4emp,
        tv_sub5name, tv_Sub5Cond, tv_Sub5Attended, tv_Sub5Perc, tv_sub5emp,
        tv_sub6name, tv_Sub6Cond, tv_Sub6Attended, tv_Sub6Perc, tv_sub6emp,
        tv_sub7name, tv_Sub7Cond, tv_Sub7Attended, tv_Sub7Perc, tv_sub7emp,
        tv_sub8name, tv_Sub8Cond, tv_Sub8Attended, tv_Sub8Perc, tv_sub8emp,
        tv_sub9name, tv_Sub9Cond, tv_Sub9Attended, tv_Sub9Perc, tv_sub9emp,
        tv_sub10name, tv_Sub10Cond, tv_Sub10Attended, tv_Sub10Perc, tv_sub10emp,
        tv_sub11name, tv_Sub11Cond, tv_Sub11Attended, tv_Sub11Perc, tv_sub11emp,
        tv_sub12name, tv_Sub12Cond, tv_Sub12Attended, tv_Sub12Perc, tv_sub12emp,
        tv_sub13name, tv_Sub13Cond, tv_Sub13Attended, tv_Sub13Perc, tv_sub13emp,
        tv_sub14name, tv_Sub14Cond, tv_Sub14Attended, tv_Sub14Perc, tv_sub14emp;

        /**
         * Expects the adapter_subjectwise layout; the ids are searched in the given view, and an
         * id that is not found leaves its field null.
         */
        public TableHolder(View itemView) {
            super(itemView);

            // Subject k reads ids tv_sub(5k-4), tv_sub(5k-3), tv_sub(5k-1) and tv_sub(5k) for
            // name, Cond, Perc and EmpName; for subject three that is tv_sub11, tv_sub12, tv_sub14
            // and tv_sub15, and tv_sub(5k-2) in each group is not looked up.
            tv_sub1name = (TextView) itemView.findViewById(R.id.tv_sub1);
            tv_Sub1Cond = (TextView) itemView.findViewById(R.id.tv_sub2);
            tv_Sub1Perc = (TextView) itemView.findViewById(R.id.tv_sub4);
            tv_sub1emp = (TextView) itemView.findViewById(R.id.tv_sub5);

            // Ids advance by five per subject, so subject two starts at tv_sub6.
            tv_sub2name = (TextView) itemView.findViewById(R.id.tv_sub6);
            tv_Sub2Cond = (TextView) itemView.findViewById(R.id.tv_sub7);
            tv_Sub2Perc = (TextView) itemView.findViewById(R.id.tv_sub9);
            tv_sub2emp = (TextView) itemView.findViewById(R.id.tv_sub10);

            tv_sub3name = (TextView) itemView.findViewById(R.id.tv_sub11);
            tv_Sub3Cond = (TextView) itemView.findViewById(R.id.tv_sub12);
            tv_Sub3Perc = (TextView) itemView.findViewById(R.id.tv_sub14);
            tv_sub3emp = (TextView) itemView.findViewById(R.id.tv_sub15);

            tv_sub4name = (TextView) itemView.findViewById(R.id.tv_sub16);
            tv_Sub4Cond = (TextView) itemView.findViewById(R.id.tv_sub17);
            tv_Sub4Perc = (TextView) itemView.findViewById(R.id.tv_sub19);
            tv_sub4emp = (TextView) itemView.findViewById(R.id.tv_sub20);

            tv_sub5name = (TextView) itemView.findViewById(R.id.tv_sub21);
            tv_Sub5Cond = (TextView) itemView.findViewById(R.id.tv_sub22);
            tv_Sub5Perc = (TextView) itemView.findViewById(R.id.tv_sub24);
            tv_sub5emp = (TextView) itemView.findViewById(R.id.tv_sub25);

            tv_sub6name = (TextView) itemView.findViewById(R.id.tv_sub26);
            tv_Sub6Cond = (TextView) itemView.findViewById(R.id.tv_sub27);
            tv_Sub6Perc = (TextView) itemView.findViewById(R.id.tv_sub29);
            tv_sub6emp = (TextView) itemView.findViewById(R.id.tv_sub30);

            tv_sub7name = (TextView) itemView.findViewById(R.id.tv_sub31);
            tv_Sub7Cond = (TextView) itemView.findViewById(R.id.tv_sub32);
            tv_Sub7Perc = (TextView) itemView.findViewById(R.id.tv_sub34);
            tv_sub7emp = (TextView) itemView.findViewById(R.id.tv_sub35);

            // Subject eight ends the sequence, and its EmpName view at tv_sub40 is the last id
            // read.
            tv_sub8name = (TextView) itemView.findViewById(R.id.tv_sub36);
            tv_Sub8Cond = (TextView) itemView.findViewById(R.id.tv_sub37);
            tv_Sub8Perc = (TextView) itemView.findViewById(R.id.tv_sub39);
            tv_sub8emp = (TextView) itemView.findViewById(R.id.tv_sub40);

        }
    }
}
