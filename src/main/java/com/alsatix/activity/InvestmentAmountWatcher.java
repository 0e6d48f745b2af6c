/*
 * Recomputes the investment screen after every edit of the share-count field. It multiplies the
 * entered shares by the unit price to show a red total. It enables the minus and plus buttons
 * against the minimum and remaining shares. It sets the submit state from the input and the
 * agreement flag. All state it changes lives on the shared InvestmentSureActivity.
 */
package com.alsatix.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

/**
 * 说明：购买理财产品提交投资界面的输入监听器。
 */
class InvestmentAmountWatcher implements TextWatcher {

	final InvestmentSureActivity activity;

	InvestmentAmountWatcher(InvestmentSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		//输入框中的信息
		String amount = activity.amountEditText.getText().toString().trim();
		// Keeps the cursor at the end of the text after each edit.
		activity.amountEditText.setSelection(amount.length());
		//若单价不为空
		if (activity.unitAmt != null) {
			if (amount.length() > 0) {
				try {
					// For example, unitAmt "100.5" and an input of "3" give a total of 301.5,
					// which is passed to formatAmount.
					int investAmount = Integer.parseInt(amount);
					double unitPrice = Double.parseDouble(activity.unitAmt);
					double totalAmt = unitPrice * investAmount;
					//需要用户付出的
					SpannableString totalString = new SpannableString(activity
							.formatAmount(totalAmt));
					// The red colour spans the whole formatted total.
					totalString.setSpan(
							new ForegroundColorSpan(Color.parseColor("#D62400")), 0,
							totalString.length(), Spannable.SPAN_MARK_MARK);
					activity.totalTextView.setText(totalString);
				} catch (NumberFormatException e) {
					activity.showToast(activity, "输入的数太大", Toast.LENGTH_SHORT);
					activity.totalTextView.setText("");
					activity.amountEditText.setText("");
					activity.canSubmit = false;
					activity.submitButton.setBackgroundColor(activity.getResources()
							.getColor(R.color.bt_color_enable));
					activity.submitButton.setClickable(false);
					e.printStackTrace();
					return;
				}

			} else {
				// Empty input clears the total but still runs the disable branch below.
				activity.totalTextView.setText("");
			}
		}

		if (amount.length() > 0 && activity.unitAmt != null) {
			int buyShares = Integer.parseInt(amount);
			// mimnShares, addShares and shares are parsed without a catch, so each must hold an
			// integer string whenever unitAmt is set.
			int minShares = Integer.parseInt(activity.mimnShares);
			int addShares = Integer.parseInt(activity.addShares);
			int restShares = Integer.parseInt(activity.shares);

			// The minus button is disabled once the count is at or below the value that
			// roundUpToMultiple returns for the minimum and the step.
			if (buyShares <= activity.roundUpToMultiple(minShares, addShares)) {
				activity.subImageView.setClickable(false);
				activity.subImageView.setImageResource(R.drawable.icon_1_normal);
			} else {
				activity.subImageView.setClickable(true);
				activity.subImageView.setImageResource(R.drawable.icon_1_highled);
			}
			// The plus button is disabled once the count reaches the remaining shares.
			if (buyShares >= restShares) {
				activity.addImageView.setImageResource(R.drawable.icon_3_normal);
				activity.addImageView.setClickable(false);
			} else {
				activity.addImageView.setImageResource(R.drawable.icon_3_highled);
				activity.addImageView.setClickable(true);
			}
			// A valid count sets canSubmit. The button becomes clickable only if the user has also
			// agreed, so agreement alone never enables it.
			activity.canSubmit = true;
			if (activity.agreed) {
				activity.submitButton.setBackgroundColor(activity.getResources()
						.getColor(R.color.bt_color));
				activity.submitButton.setClickable(true);
			} else {
				activity.submitButton.setBackgroundColor(activity.getResources()
						.getColor(R.color.bt_color_enable));
				activity.submitButton.setClickable(false);
			}
		} else {
			// Empty input or an unset unit price always leaves submit disabled.
			activity.canSubmit = false;
			activity.submitButton.setBackgroundColor(activity.getResources().getColor(
					R.color.bt_color_enable));
			activity.submitButton.setClickable(false);
		}
	}

}
