/*
 * Builds a four-entry menu for the faculty activity whose rows open the personal, communication,
 * qualification and experience screens. Each row takes its title and image from parallel lists at
 * its position and gets the asset font on its title. A card click asks the activity to switch to
 * the fragment chosen by that position.
 */
package com.velnera.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.fragments.StaffCommunicationInfoFragment;
import com.velnera.fragments.StaffExperienceInfoFragment;
import com.velnera.fragments.StaffPersonalInfoFragment;
import com.velnera.fragments.StaffQualificationInfoFragment;

import java.util.ArrayList;

public class FaccultyInfoAdapter extends ArrayAdapter<String> {

	ArrayList<String> recTitlesList = new ArrayList<String>();
	ArrayList<Integer> recImagesList = new ArrayList<Integer>();	
	VelneraFacultyActivity activity;
	
	/**
	 * The image list comes before the title list in this constructor. Only the titles go to super,
	 * and they set the row count.
	 */
	public FaccultyInfoAdapter(VelneraFacultyActivity activity, int resource, ArrayList<Integer> recImagesList, ArrayList<String> recTitlesList) {
		super(activity, resource, recTitlesList);
		this.recTitlesList = recTitlesList;
		this.recImagesList = recImagesList;
		this.activity=activity;
	}
	/**
	 * A new row is inflated on every call, with no animation. An exception prints its trace and
	 * returns the row as built so far, or null if inflation failed.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = null;

		try {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.custom_item, null);
			
			TextView tvItemTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvItemTitle.setText(recTitlesList.get(position));
			ImageView ivItemImage = (ImageView) itemView.findViewById(R.id.iv_image);
			// The image list must hold at least as many entries as the titles, or this read throws
			// into the catch.
			ivItemImage.setImageResource(recImagesList.get(position));
			
			// custom font for title text
			Typeface typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
			tvItemTitle.setTypeface(typeface);
			
			LinearLayout llCard = (LinearLayout) itemView.findViewById(R.id.cv_item);
			llCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// For example, a tap on position 2 opens the qualification screen under the
					// tag "StaffQualificationInfoFragment". Positions above 3 do nothing.
					switch(position) {
						case 0:
							activity.switchFragment(StaffPersonalInfoFragment.newInstance(), "StaffPersonalInfoFragment", "Personal information");
							break;
						case 1:
							activity.switchFragment(StaffCommunicationInfoFragment.newInstance(), "StaffCommunicationInfoFragment", "Communication Information");
							break;
						case 2:
							activity.switchFragment(StaffQualificationInfoFragment.newInstance(), "StaffQualificationInfoFragment", "Qualification Information");
							break;
						case 3:
							activity.switchFragment(StaffExperienceInfoFragment.newInstance(), "StaffExperienceInfoFragment", "Experience Information");
							break;
					}
				}
			});
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return itemView;
	}
}
