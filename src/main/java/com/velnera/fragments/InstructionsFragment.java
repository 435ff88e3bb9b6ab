/*
 * Shows the instructions screen, whose text links open the fee payment and receipt screens.
 * onCreateView applies the font to the instructions text and registers the fragment as click
 * listener on six views. onClick maps the clicked id to a new fragment and asks the host to switch
 * to it, passing a tag and a label.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;

/**
 * Requires a VelneraActivity host. tv_instructions holds the instructions text (textView6), the
 * only view styled; the six links are set to this listener when the view is created.
 */
public class InstructionsFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used for the footer, for the font assets and for every switchFragment
     * call in onClick.
     */
    private VelneraActivity activity;
    private View layout;
    private Typeface typeface;
    private TextView tv_instructions, tv_re_eval_rec,tv_supl_fee,tv_reg_feepayment,tv_regorsupply_rec,tv_re_eval_fee;

    public static InstructionsFragment newInstance() {
        return new InstructionsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_instructions,container,false);
        // The footer is turned on each time the view is created.
        activity.enableMainFooter();

        tv_instructions = (TextView)layout.findViewById(R.id.textView6);
        // The font is loaded from the app assets each time the view is created and applied only to
        // the instructions text.
        typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/futurabook.ttf");
        tv_instructions.setTypeface(typeface);
        tv_regorsupply_rec = (TextView)layout.findViewById(R.id.tv_regorsupply_rec);
        // Each link gets the same listener, and onClick tells them apart by view id.
        tv_regorsupply_rec.setOnClickListener(this);
        tv_reg_feepayment = (TextView)layout.findViewById(R.id.tv_reg_feepayment);
        tv_reg_feepayment.setOnClickListener(this);
        tv_re_eval_rec = (TextView)layout.findViewById(R.id.tv_re_eval_rec);
        tv_re_eval_rec.setOnClickListener(this);
        tv_re_eval_fee = (TextView)layout.findViewById(R.id.tv_re_eval_fee);
        tv_re_eval_fee.setOnClickListener(this);
        tv_supl_fee = (TextView)layout.findViewById(R.id.tv_supl_fee);
        tv_supl_fee.setOnClickListener(this);
        // The view with id tv_instructions is not kept in the field of that name; it only gets the
        // listener, so onClick can route it.
        layout.findViewById(R.id.tv_instructions).setOnClickListener(this);

        return layout;
    }

    @Override
    public void onClick(View view) {

        // Each id maps to a new fragment instance, passed to activity.switchFragment with a tag and
        // a label string. Ids not listed do nothing.
        switch (view.getId()) {
            case R.id.tv_regorsupply_rec:
                // The second argument is the tag for the new fragment and the third is its label,
                // each passed to the host as shown.
                activity.switchFragment(RegOrSupplyReceiptsFragment.newInstance(),"regorsupplyfeereceiptsfragment","Reg Or Supply Receipts");
                break;
            case R.id.tv_reg_feepayment:
                activity.switchFragment(RegularFeePaymentFragment.newInstance(),"regularfeepayfragment","Regular Fee Pay");
                break;
            case R.id.tv_re_eval_rec:
                activity.switchFragment(ReEvalFeeReceiptFragment.newInstance(),"reevalfeereceiptfragment","ReEval Receipts");
                break;
            case R.id.tv_re_eval_fee:
                activity.switchFragment(ReEvalFeePaymentFragment.newInstance(),"reevalfeepayfragment","ReEval Fee Pay");
                break;
            case R.id.tv_supl_fee:
                activity.switchFragment(SupplyFeePaymentFragment.newInstance(),"supplyfeepayfragment","Supply Fee Pay");
                break;

            // A tap here passes a brand-new InstructionsFragment to the host, so this screen is
            // built again through the same onCreateView.
            case R.id.tv_instructions:
                activity.switchFragment(InstructionsFragment.newInstance(),"instructionsfragment","Instructions");
                break;
        }
    }
}
