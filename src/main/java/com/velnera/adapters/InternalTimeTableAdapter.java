/*
 * Binds a JSON array of records into RecyclerView rows, writing the subject, date and session into
 * a single text view per row, or a placeholder when any of them reads null. setItems replaces the
 * array and getItemCount reports its length.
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

public class InternalTimeTableAdapter extends RecyclerView.Adapter<InternalTimeTableAdapter.TableHolder>{
	private JSONArray jsonArray = new JSONArray();
	private View layout;
	@Override
	public TableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_internaltimetable, parent, false);
		return new TableHolder(layout);
	}

	@Override
	public void onBindViewHolder(TableHolder holder, int position) {
		try{
			JSONObject jsonObject = jsonArray.getJSONObject(position);
			// optString turns a missing key into an empty string, which passes this test, and
			// getString below then throws, so the catch skips the row's update; only a value whose
			// text is "null" in any letter case selects the placeholder.
			if(!jsonObject.optString("SubjectName").equalsIgnoreCase("null") &&
					!jsonObject.optString("Date").equalsIgnoreCase("null") &&
					!jsonObject.optString("SessionName").equalsIgnoreCase("null")){
				String subjectName = jsonObject.getString("SubjectName");
				String date = jsonObject.getString("Date");
				String sessionName = jsonObject.getString("SessionName");
				holder.tv_subject.setText(Html.fromHtml("<font size=\"10\" color=\"Silver\"><b>Subject</b></font>: "+subjectName+
						"<br />" +
						"<font size=\"10\" color=\"Silver\"><b>Date</b></font>: "+date+
						"<br />" +
						"<font size=\"10\" color=\"Silver\"><b>Timings</b></font>: "+sessionName));
			}else{
				holder.tv_subject.setText(Html.fromHtml("<font size=\"10\" color=\"Silver\"<b>No Information</b>:</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;---"));
			}

		}catch (Exception e){
			// Only logged; the holder keeps the text from its previous bind.
			e.printStackTrace();
		}
	}
	@Override
	public int getItemCount() {
		return jsonArray.length();
	}
	public void setItems(JSONArray items) {
		// No notify call follows, so the caller has to refresh the adapter for new items to show.
		jsonArray = items;
	}

	public class TableHolder extends RecyclerView.ViewHolder {
		private TextView tv_subject;
		public TableHolder(View itemView) {
			super(itemView);
			tv_subject = (TextView)itemView.findViewById(R.id.tv_subname);
		}
	}
}
