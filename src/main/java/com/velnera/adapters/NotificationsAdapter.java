/*
 * Lists notifications in a RecyclerView, one row per NotificationModel showing its subject and
 * modified date. The list reference comes from the constructor and getItemCount reports its size.
 */
package com.velnera.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.R;
import com.velnera.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.Holder>{
	View layout;
	List<NotificationModel> list = new ArrayList<>();
	private Context context;
	public NotificationsAdapter(Context context, List<NotificationModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the root's layout size attributes from the XML are
		// not applied, so the row gets the RecyclerView's default layout parameters.
		layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notifications, null, false);
		return new Holder(layout);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// get throws if the list shrank without the adapter being notified.
		NotificationModel model = list.get(position);

		String subject = model.getNotiSubject();
		String mDate = model.getModiDate();

		holder.notiDate.setText(mDate);
		holder.notification.setText(subject);

	}
	@Override
	public int getItemCount() {
		return list.size();
	}

	public class Holder extends RecyclerView.ViewHolder {
		private TextView notification,notiDate;
		public Holder(View itemView) {
			super(itemView);
			notiDate = itemView.findViewById(R.id.notiDate);
			notification = itemView.findViewById(R.id.notification);

		}
	}
}
