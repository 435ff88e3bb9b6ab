/*
 * Lists semester and subject pairs from one of two sources, chosen on each bind by the "GrpCode"
 * preference. When it equals "GVPW" (case ignored), rows come from the model list given to the
 * constructor; otherwise they come from the JSON array set through setItems. The preference is
 * read again on every bind, so the branch follows its current value. The count adds the sizes of
 * both sources.
 */
package com.velnera.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.R;
import com.velnera.model.DueSubjectModel;
import com.velnera.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DueSubjectsAdapter extends RecyclerView.Adapter<DueSubjectsAdapter.TableHolder> {
    private JSONArray jsonArray = new JSONArray();
    private View layout;
    List<DueSubjectModel> list = new ArrayList<DueSubjectModel> ();
    /**
     * With this constructor the list stays empty and the context stays null, so rows come only
     * from the JSON array.
     */
    public DueSubjectsAdapter() {}
    Context context;
    public DueSubjectsAdapter(Context context,List<DueSubjectModel> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public DueSubjectsAdapter.TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_duesubjects, parent, false);
        return new TableHolder(layout);
    }
    @Override
    public void onBindViewHolder(final DueSubjectsAdapter.TableHolder holder, final int position) {
        // The preference is read through the holder's own context, not the stored context field,
        // so this works with either constructor.
        if (AppPreferences.getInstance(holder.itemView.getContext()).getString("GrpCode").equalsIgnoreCase("GVPW")) {

            // The model's getters supply the text as given, with no fallback when a value is
            // absent.
            DueSubjectModel dueSubjectModel = list.get(position);
            final String sem = dueSubjectModel.getSemester();
            String sub = dueSubjectModel.getSubject();
            holder.tv_semester.setText(sem);
            holder.tv_subject.setText(sub);
        } else {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                // Each field is set only when its key is present; a missing key leaves that
                // TextView as it was.
                if (jsonObject.has("Semester")) {
                    String s = jsonObject.getString("Semester");
                    holder.tv_semester.setText(s);
                }

                if (jsonObject.has("Subject")) {
                    String c = jsonObject.getString("Subject");

                    holder.tv_subject.setText(c);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Each branch fills one of the two sources, so this counts the rows the adapter was given.
     */
    @Override
    public int getItemCount() {
        return list.size() + jsonArray.length();
    }
    public void setItems(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public class TableHolder extends RecyclerView.ViewHolder {
        private TextView tv_semester, tv_subject;

        public TableHolder(View itemView) {
            super(itemView);
            tv_semester = (TextView) itemView.findViewById(R.id.tv_sem);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_sub);

        }
    }
}
