/*
 * Builds the rows of a fee payment menu, one per entry in the title list, pairing each title with
 * the image at the same position in a second list. Both the image and the title slide in with an
 * animation. Tapping a row's item layout asks the hosting VelneraActivity to switch fragments:
 * position 0 opens TutionFeePayFragment and position 1 opens SupplyFeePaymentFragment.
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
import com.velnera.fragments.SupplyFeePaymentFragment;
import com.velnera.fragments.TutionFeePayFragment;

import java.util.ArrayList;

public class OnlineFeeAdapter extends ArrayAdapter<String> {
    ArrayList<String> recTitlesList = new ArrayList<String>();
    ArrayList<Integer> recImagesList = new ArrayList<Integer>();
    VelneraActivity activity;

    public OnlineFeeAdapter(VelneraActivity c, int resource, ArrayList<String> recTitlesList, ArrayList<Integer> recImagesList) {
        // Only the title list goes to ArrayAdapter, so its size sets the row count. recImagesList
        // therefore needs at least as many entries, one drawable resource id for each title
        // position.
        super(c, resource, recTitlesList);
        this.recTitlesList = recTitlesList;
        this.recImagesList = recImagesList;
        this.activity = c;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = null;
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.custom_item, null);
            TextView tv_title = row.findViewById(R.id.tv_title);
            tv_title.setText(recTitlesList.get(position));
            ImageView images = row.findViewById(R.id.iv_image);
            images.setImageResource(recImagesList.get(position));
            tv_title.setTypeface(Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf"));
            Animation slide_down = AnimationUtils.loadAnimation(activity,
                    R.anim.slide_down);
            // A single loaded Animation instance drives both views, so the image and the title
            // slide down together.
            images.startAnimation(slide_down);
            tv_title.startAnimation(slide_down);


            LinearLayout cvItem=row.findViewById(R.id.cv_item);
            // The listener captures the final position of its own row. Positions other than 0 and
            // 1 match no case, so a tap on those rows does nothing.
            cvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            activity.switchFragment(TutionFeePayFragment.newInstance(), "tutionfeepayment", "Tution Fee Pay");
                            break;
                        case 1:
                            activity.switchFragment(SupplyFeePaymentFragment.newInstance(), "Supply fee payment", "Supply Fee Pay");
                            break;
                    }
                }
            });




        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

}
