/*
 * Turns a fee menu layout into navigation. onCreateView inflates it, hides the host's main footer
 * and makes this fragment the click listener of all six text links. onClick maps the tapped id to
 * a fresh fragment, plus a tag and title, for the host's switchFragment. The host field must be
 * set by onAttach first, because both later callbacks use it.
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

/**
 * Menu screen of six fee links; each tap asks the host VelneraActivity to swap in the matching
 * fragment.
 */
public class ReEvalFeePaymentFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set only in onAttach and null until then, so onCreateView and onClick depend on attach
	 * having run.
	 */
	private VelneraActivity activity;
	private View layout;

	private TextView tv_instructions, tv_reg_feepayment, tv_supl_fee, tv_re_eval_fee, tv_regorsupply_rec, tv_re_eval_rec;


	/**
	 * Creates the fragment with no arguments Bundle, so nothing carries over when the platform
	 * recreates it.
	 */
	public static ReEvalFeePaymentFragment newInstance() {

		return new ReEvalFeePaymentFragment();
	}

	/**
	 * Both overloads set the field, so it is ready whichever one the platform calls; a host that
	 * is not a VelneraActivity fails with ClassCastException.
	 */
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
		layout = inflater.inflate(R.layout.fragment_reevalfeepay, container, false);
		// Runs on every view creation, so the footer is hidden again whenever this view is
		// rebuilt.
		activity.disableMainFooter();

		// Each of the six ids must exist in fragment_reevalfeepay; a missing one makes
		// findViewById return null and the next call throw NullPointerException.
		tv_instructions = (TextView) layout.findViewById(R.id.tv_instructions);
		tv_instructions.setOnClickListener(this);

		tv_reg_feepayment = (TextView) layout.findViewById(R.id.tv_reg_feepayment);
		tv_reg_feepayment.setOnClickListener(this);

		tv_supl_fee = (TextView) layout.findViewById(R.id.tv_supl_fee);
		tv_supl_fee.setOnClickListener(this);

		tv_re_eval_fee = (TextView) layout.findViewById(R.id.tv_re_eval_fee);
		tv_re_eval_fee.setOnClickListener(this);

		tv_regorsupply_rec = (TextView) layout.findViewById(R.id.tv_regorsupply_rec);
		tv_regorsupply_rec.setOnClickListener(this);

		tv_re_eval_rec = (TextView) layout.findViewById(R.id.tv_re_eval_rec);
		tv_re_eval_rec.setOnClickListener(this);


		return layout;
	}

	@Override
	public void onClick(View v) {
		// Only the six views registered above reach this switch; any other id matches no case and
		// nothing happens.
		switch (v.getId()){

			case R.id.tv_instructions:

				activity.switchFragment(InstructionsFragment.newInstance(), "instructionsfragment", "Instructions");

				break;

			case R.id.tv_reg_feepayment:

				activity.switchFragment(RegularFeePaymentFragment.newInstance(), "regularfeepayfragment", "Regular Fee Pay");

				break;

			case R.id.tv_supl_fee:

				activity.switchFragment(SupplyFeePaymentFragment.newInstance(), "supplyfeepayfragment", "Supply Fee Pay");

				break;

			case R.id.tv_re_eval_fee:

				// Tapping this screen's own link still builds and switches to a new instance of
				// this class.
				activity.switchFragment(ReEvalFeePaymentFragment.newInstance(), "reevalfeepayfragment", "ReEval Fee Pay");

				break;

			case R.id.tv_regorsupply_rec:

				activity.switchFragment(RegOrSupplyReceiptsFragment.newInstance(), "regorsupplyfeereceiptsfragment", "Reg Or Supply Receipts");

				break;

			case R.id.tv_re_eval_rec:

				activity.switchFragment(ReEvalFeeReceiptFragment.newInstance(), "reevalfeereceiptfragment", "ReEval Receipts");

				break;

		}
	}
}
