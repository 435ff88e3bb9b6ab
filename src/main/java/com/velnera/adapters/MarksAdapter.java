/*
 * Builds the rows of a menu from parallel title and icon lists, with the first four rows each
 * opening a marks screen on click. getView inflates a new row on every call, sets title, icon and
 * font, starts a slide-down animation, and wires a click handler that asks the activity to switch
 * fragments by position.
 */
package com.velnera.adapters;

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
import com.velnera.fragments.CreditRegisterFragment;
import com.velnera.fragments.DueSubjectsFragment;
import com.velnera.fragments.OnlineExamMarksFragment;
import com.velnera.fragments.OverallMarksSemwiseFragment;

import java.util.ArrayList;

public class MarksAdapter extends ArrayAdapter<String> {
	ArrayList<String> recTitlesList = new ArrayList<>();
	ArrayList<Integer> recImagesList = new ArrayList<>();
	VelneraActivity activity;

	public MarksAdapter(VelneraActivity activity, int resource, ArrayList<String> titlesList,ArrayList<Integer> imagesList) {
		// The titles list handed to the superclass sets the row count, so the icon list needs at
		// least as many entries.
		super(activity, resource, titlesList);
		recTitlesList = titlesList;
		recImagesList = imagesList;
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rootView = null;
		try {
			// convertView is ignored, so every call inflates a fresh row and loads the font and
			// animation again.
			rootView = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.custom_item, null);
			TextView titleText = (TextView) rootView.findViewById(R.id.tv_title);
			titleText.setText(recTitlesList.get(position));

			ImageView iconImage = (ImageView) rootView.findViewById(R.id.iv_image);
			// If the icon list is shorter, get throws here; the catch logs it and the row is
			// returned without font, animation or click handling.
			iconImage.setImageResource(recImagesList.get(position));

			Typeface custom_font = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),"fonts/futurabook.ttf");
			titleText.setTypeface(custom_font);

			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			iconImage.startAnimation(animation);
			titleText.startAnimation(animation);

			LinearLayout card = rootView.findViewById(R.id.cv_item);
			card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Positions 0 to 3 each pass a new fragment, a tag and a title to
					// switchFragment; any other position does nothing on click.
					switch (position) {
						case 0: activity.switchFragment(OverallMarksSemwiseFragment.newInstance(), "overallmarkssemwisefragment", "Overall Marks Sem wise"); break;
						case 1: activity.switchFragment(DueSubjectsFragment.newInstance(), "duesubjectsfragment", "Due Subjects"); break;
						case 2: activity.switchFragment(CreditRegisterFragment.newInstance(), "creditregisterfragment", "Credit Register"); break;
						case 3: activity.switchFragment(OnlineExamMarksFragment.newInstance(), "onlineexammarksfragment", "Online Exam Marks"); break;
					}
				}
			});
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}
}
