/*
 * Binds semester credit rows to a RecyclerView from one of two sources. The stored GrpCode
 * preference picks the source on each bind. When it equals GVPW (ignoring case), rows come from
 * the CreditModel list given to the constructor; otherwise they come from the JSON array given
 * through setItems. The item count is the sum of both sizes, so it matches the rows only when one
 * source is filled.
 */
package com.velnera.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.R;
import com.velnera.database.CreditModel;
import com.velnera.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditRegisterAdapter extends RecyclerView.Adapter<CreditRegisterAdapter.TableHolder> {

    private View layout;
    private JSONArray jsonArray = new JSONArray();
    /**
     * Empty unless the two-argument constructor supplies a list; it is read only on the GVPW
     * branch.
     */
    List<CreditModel> list = new ArrayList<>();
    /**
     * Stored by the constructor, but binding reads preferences through the holder's own context
     * instead.
     */
    public Context context;

    public CreditRegisterAdapter(){

    }

    public CreditRegisterAdapter(Context context, List<CreditModel> list){

        this.context = context;
        this.list = list;

    }
    @Override
    public CreditRegisterAdapter.TableHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_creditregister, viewGroup, false);
        return new CreditRegisterAdapter.TableHolder(layout);
    }

    @Override
    public void onBindViewHolder(CreditRegisterAdapter.TableHolder tableHolder, int i) {

        // The preference is read on every bind, so a change to GrpCode switches the source for
        // rows bound afterwards.
        if(AppPreferences.getInstance(tableHolder.itemView.getContext()).getString("GrpCode").equalsIgnoreCase("GVPW")) {

            // This branch has no try/catch, so an index past the list's end throws out of
            // onBindViewHolder.
            CreditModel model = list.get(i);
            String credits = model.getCredits();
            String sem = model.getSemester();

            tableHolder.tv_credits.setText(credits);
            tableHolder.tv_sem.setText(sem);

        } else {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject.has("Semester"))
                    tableHolder.tv_sem.setText(jsonObject.optString("Semester"));

                if (jsonObject.has("Credits"))
                    tableHolder.tv_credits.setText(jsonObject.optString("Credits"));


                // A JSON null in Sem or Credits clears the semester cell. A missing Sem yields ""
                // and goes to the else branch, where getString("Sem") throws.
                if (jsonObject.optString("Sem").equalsIgnoreCase("null") || jsonObject.optString("Credits").equalsIgnoreCase("null")) {

                    tableHolder.tv_sem.setText("");
                } else {
                    String sem = jsonObject.getString("Sem");
                    // throws when "Credits" is missing, skipping the text below
                    jsonObject.getString("Credits");

                    // This overwrites the Semester value set above when both keys exist; with
                    // Semester "III" and Sem "3" the cell ends up showing "3".
                    tableHolder.tv_sem.setText(sem);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // Example: 4 list items and no JSON items give 4 rows; when both sources are filled, the
        // count is their sum.
        return list.size() + jsonArray.length();
    }

    public class TableHolder extends RecyclerView.ViewHolder{

        private TextView tv_sem,tv_credits;

        public TableHolder(@NonNull View itemView) {
            super(itemView);

            tv_sem = (TextView)itemView.findViewById(R.id.tv_sem);
            tv_credits = (TextView)itemView.findViewById(R.id.tv_credits);
        }
    }
    public void setItems(JSONArray jsonArray){
        this.jsonArray = jsonArray;
    }
}
