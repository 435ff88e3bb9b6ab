/*
 * Supplies the rows of a certificate menu to a list view. Each row shows the title and image at
 * its position from two parallel lists, with the futurabook font applied to the title. Tapping
 * position 0 asks the hosting activity to switch to the online certificate fragment and position 1
 * to the certificate status fragment, each titled from a string resource. Rows are inflated anew
 * on each getView call, and an exception while building one is printed, so the returned view may
 * be null or only partly filled.
 */
package com.velnera.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;
import com.velnera.fragments.StatusCertificateFragment;
import com.velnera.fragments.StudOnlineCertificateFragment;

import java.util.ArrayList;

public class CertificateAdapter extends ArrayAdapter<String> {

    ArrayList<String> recTitlesList = new ArrayList<String>();
    ArrayList<Integer> recImagesList = new ArrayList<Integer>();
    VelneraActivity activity;
    /**
     * Reassigned on every getView call; it holds the font loaded from assets most recently.
     */
    private Typeface typeface;

    public CertificateAdapter(@NonNull VelneraActivity context, int resource, @NonNull ArrayList<String> recTitlesList, ArrayList<Integer> recImagesList) {
        super(context, resource, recTitlesList);

        this.recTitlesList = recTitlesList;
        this.recImagesList = recImagesList;
        this.activity = context;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = null;
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent and without using convertView, so each call builds a new
            // row.
            view = inflater.inflate(R.layout.custom_item, null);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(recTitlesList.get(position));

            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            // The images list must have an entry at every title position; otherwise get throws and
            // the row is returned without its click handler.
            iv_image.setImageResource(recImagesList.get(position));

            typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),"fonts/futurabook.ttf");
            tv_title.setTypeface(typeface);

            LinearLayout cvItem = (LinearLayout) view.findViewById(R.id.cv_item);
            cvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only positions 0 and 1 have targets; a tap on any later row does nothing.
                    switch (position) {
                        case 0:
                            // The title string is resolved through the activity at tap time, not
                            // when the row is built.
                            activity.switchFragment(StudOnlineCertificateFragment.newInstance(), "studonlinecertfragment", activity.getString(R.string.home_online_Certificate));
                            break;
                        case 1:
                            activity.switchFragment(StatusCertificateFragment.newInstance(), "statuscertfragment", activity.getString(R.string.home_online_Certificate_status));
                            break;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
