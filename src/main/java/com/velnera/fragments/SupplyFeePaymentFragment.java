/*
 * Presents a menu of six fee-payment and receipt entries inside a VelneraActivity. Each entry is a
 * TextView that sends its clicks to this fragment, and onClick asks the host to swap in the
 * matching fragment together with its tag and toolbar title. The fragment holds no data or
 * requests of its own and leaves navigation to the host's switchFragment.
 */
package com.velnera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnera.VelneraActivity;
import com.velnera.R;

public class SupplyFeePaymentFragment extends Fragment implements View.OnClickListener {
    private VelneraActivity activity;
    private View layout;
    /**
     * Each of these views is looked up in onCreateView and registers this fragment as its click
     * listener. Adding an entry needs both a layout id here and a case in onClick.
     */
    private TextView tv_reg_feepayment, tv_re_eval_fee, tv_supl_fee, tv_regorsupply_rec, tv_re_eval_rec, tv_instructions;

    public static SupplyFeePaymentFragment newInstance() {
        return new SupplyFeePaymentFragment();
    }

    /**
     * Both overloads keep the host as a VelneraActivity; any other host throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (VelneraActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (VelneraActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_supplyfeepay, container, false);
        tv_reg_feepayment = (TextView) layout.findViewById(R.id.tv_reg_feepayment);
        tv_reg_feepayment.setOnClickListener(this);
        tv_re_eval_fee = (TextView) layout.findViewById(R.id.tv_re_eval_fee);
        tv_re_eval_fee.setOnClickListener(this);
        tv_supl_fee = (TextView) layout.findViewById(R.id.tv_supl_fee);
        tv_supl_fee.setOnClickListener(this);
        tv_regorsupply_rec = (TextView) layout.findViewById(R.id.tv_regorsupply_rec);
        tv_regorsupply_rec.setOnClickListener(this);
        tv_re_eval_rec = (TextView) layout.findViewById(R.id.tv_re_eval_rec);
        tv_re_eval_rec.setOnClickListener(this);
        tv_instructions = (TextView) layout.findViewById(R.id.tv_instructions);
        tv_instructions.setOnClickListener(this);
        return layout;
    }

    /**
     * Maps each menu text view to a new fragment, a tag and a toolbar title passed to
     * switchFragment; ids without a case do nothing.
     */
    @Override
    public void onClick(View view) {
        // Cases compare against R.id constants, so the clicked view's id alone decides the target,
        // and the view's text is never read.
        int id = view.getId();
        switch (id) {
            case R.id.tv_reg_feepayment:
                // Each target gets its own tag string, which gives the host a separate name for
                // each screen.
                activity.switchFragment(RegularFeePaymentFragment.newInstance(), "regularfeepayfragment", "Regular Fee Pay");
                break;
            case R.id.tv_re_eval_fee:
                activity.switchFragment(ReEvalFeePaymentFragment.newInstance(), "reevalfeepayfragment", "ReEval Fee Pay");
                break;
            case R.id.tv_supl_fee:
                // This entry opens a fresh instance of this same fragment class, with its own tag
                // and title.
                activity.switchFragment(SupplyFeePaymentFragment.newInstance(), "supplyfeepayfragment", "Supply Fee Pay");
                break;
            case R.id.tv_regorsupply_rec:
                activity.switchFragment(RegOrSupplyReceiptsFragment.newInstance(), "regorsupplyfeereceiptsfragment", "Reg Or Supply Receipts");
                break;
            case R.id.tv_re_eval_rec:
                activity.switchFragment(ReEvalFeeReceiptFragment.newInstance(), "reevalfeereceiptfragment", "ReEval Receipts");
                break;
            case R.id.tv_instructions:
                activity.switchFragment(InstructionsFragment.newInstance(), "instructionsfragment", "Instructions");
                break;
        }
    }
}
