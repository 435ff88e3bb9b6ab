/*
 * Builds the rows of the faculty activity's menu list, each row showing a title and an image taken
 * from parallel lists at the same position. getView inflates the row, slides both views in, sets
 * the asset font on the title, and wires a card click. The click asks the activity to switch to a
 * fragment chosen by the row's position. The tags list is stored but never read here.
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

import com.velnera.VelneraFacultyActivity;
import com.velnera.R;
import com.velnera.fragments.AcademicFragment;
import com.velnera.fragments.AoneFragment;
import com.velnera.fragments.AttendanceFragment;
import com.velnera.fragments.ContactUsFacultyFragment;
import com.velnera.fragments.TabsFragment;
import com.velnera.fragments.facultyHomeFragment;

import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<String>{

	Context ctx;
	/**
	 * This is the same list passed to super, so the row count comes from it, and the image list
	 * needs at least as many entries.
	 */
	ArrayList<String> recTitlesList = new ArrayList<String>();
	ArrayList<String> recTagsList  = new ArrayList<String>();
	ArrayList<Integer> recImagesList = new ArrayList<Integer>();	
	VelneraFacultyActivity activity;
	private Typeface typeface;
	
	public CustomListAdapter(Context context, int resource, ArrayList<String> recTitlesList, ArrayList<String> recTagsList, ArrayList<Integer> recImagesList, VelneraFacultyActivity activity) {
		super(context, resource, recTitlesList);
		this.ctx = context;
		this.recTitlesList = recTitlesList;
		this.recTagsList = recTagsList;
		this.recImagesList = recImagesList;
		this.activity=activity;
	}
	/**
	 * Each call inflates a new row and does not reuse convertView. If any step throws, the trace
	 * is printed and the partly built row is returned, or null if inflation itself failed.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = null;
		
		try {
			LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.custom_item, null);
			
			TextView tvItemTitile = (TextView) itemView.findViewById(R.id.tv_title);
			tvItemTitile.setText(recTitlesList.get(position));
			
			ImageView ivItemImage = (ImageView) itemView.findViewById(R.id.iv_image);
			ivItemImage.setImageResource(recImagesList.get(position));
			
			// One Animation instance is shared by the image and the title, so both slide together.
			Animation anim= AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			ivItemImage.startAnimation(anim);
			tvItemTitile.startAnimation(anim);
			
			
			// custom font for title text
			typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
			tvItemTitile.setTypeface(typeface);
			
			LinearLayout llCard = (LinearLayout) itemView.findViewById(R.id.cv_item);
			llCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Position maps straight to a screen; for example, a tap on position 2 opens
					// the attendance fragment. Positions above 5 fall through the switch and do
					// nothing.
					switch(position) {
					case 0:			
						// Each case passes a new fragment, a tag string and a title read from the
						// activity's string resources.
						activity.switchFragment(TabsFragment.newInstance(), "tabfragment",activity.getString(R.string.home_Faculty_info));
						break;
					case 1:
						activity.switchFragment(AcademicFragment.newInstance(), "academicfragment",activity.getString(R.string.home_academic_info));
						break;
					case 2:
						activity.switchFragment(AttendanceFragment.newInstance(), "AttendanceFragment",activity.getString(R.string.home_attendance));
						break;
					case 3:
						activity.switchFragment(facultyHomeFragment.newInstance(), "facultyhomefragment",activity.getString(R.string.timetable));
						break;
					case 4:
						activity.switchFragment(AoneFragment.newInstance(), "notificationfragment",activity.getString(R.string.notification));
						break;
					case 5:
						activity.switchFragment(ContactUsFacultyFragment.newInstance(), "contactusfragment",activity.getString(R.string.home_contact_us));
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
