/*
 * Builds a two-entry menu whose rows open the external and internal timetable screens, each row
 * showing a title and an image from parallel lists. getView inflates a new row, sets the asset
 * font, starts one shared slide animation on both views, and wires the card's click. The click
 * makes the activity switch fragments.
 */
package com.velnera.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.fragments.ExternalTimeTableFragment;
import com.velnera.fragments.InternalTimeTableFragment;

import java.util.ArrayList;

public class ExamTimeTableAdapter extends ArrayAdapter<String>{

	ArrayList<String> recTitlesList = new ArrayList<String>();
	ArrayList<Integer> recImagesList = new ArrayList<Integer>();	
	VelneraActivity activity;
	
	public ExamTimeTableAdapter(VelneraActivity activity, int resource, ArrayList<String> recTitlesList, ArrayList<Integer> recImagesList) {
		super(activity, resource, recTitlesList);
		this.recTitlesList = recTitlesList;
		this.recImagesList = recImagesList;
		this.activity=activity;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = null;

		try {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.custom_item, null);
			
			TextView tvItemTitile = (TextView) itemView.findViewById(R.id.tv_title);
			// Titles and images are read at the same position, so the image list needs at least as
			// many entries as the title list given to super, which sets the row count.
			tvItemTitile.setText(recTitlesList.get(position));
			ImageView ivItemImage = (ImageView) itemView.findViewById(R.id.iv_image);
			ivItemImage.setImageResource(recImagesList.get(position));
			
			// custom font for title text
			Typeface typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
			tvItemTitile.setTypeface(typeface);
			
			Animation anim= AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			ivItemImage.startAnimation(anim);
			tvItemTitile.startAnimation(anim);
			
			LinearLayout llCard = (LinearLayout) itemView.findViewById(R.id.cv_item);
			llCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Position 0 opens the external timetable and position 1 the internal one;
					// other positions do nothing. The titles here are fixed strings, not
					// resources.
					switch(position) {
					case 0:						
						activity.switchFragment(ExternalTimeTableFragment.newInstance(), "externaltimetablefragment", "External Timetable");
						break;
					case 1:
						activity.switchFragment(InternalTimeTableFragment.newInstance(), "internaltimetablefragment", "Internal Timetable");
						break;
					}
				}
			});
		} catch(Exception ex) {
			// On failure the trace is printed and the row is returned as built so far, or null if
			// inflation failed.
			ex.printStackTrace();
		}
		return itemView;
	}
}
