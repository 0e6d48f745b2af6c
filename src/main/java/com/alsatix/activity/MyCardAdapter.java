/*
 * Adapter for the bound bank card list. It builds one row per card plus a final add-card row. A
 * card row gets a bank logo chosen by the card's bank code. The card's name string, which carries
 * the card tail in brackets, is split into the bank name and a tail line. Rows are read directly
 * from activity.cards, which must hold BankCard objects.
 */
package com.alsatix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.d.BankCard;

/**
 *
 * 说明：绑定的银行卡列表的adapter
 *
 */
class MyCardAdapter extends BaseAdapter {
	final MyCardActivity activity;

	MyCardAdapter(MyCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The extra row is the add-card entry, so an empty card list still shows one row.
		return activity.cards.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Positions below the card count are card rows; the last position gets the add-card
		// layout.
		if (position < activity.cards.size()) {
			// A new view is inflated on every call and convertView is ignored, so state never
			// carries over between rows.
			view = View.inflate(activity, R.layout.activity_mycard_item, null);
		} else {
			view = View.inflate(activity, R.layout.activity_mycard_addcard_item,
					null);
		}
		// The add-card row is returned as inflated, with nothing filled in.
		if (view != null && position < activity.cards.size()) {
			//银行卡图标
			ImageView bankImage = (ImageView) view
					.findViewById(R.id.myCardImageViewBankItem);
			//银行卡名
			TextView bankNameTextView = (TextView) view
					.findViewById(R.id.myCardTextViewBankNameItem);
			//银行卡信息
			TextView infoTextView = (TextView) view
					.findViewById(R.id.myCardTextViewUserInfoItem);
			// The code is compared with equals on this value, so a card with a null bank code
			// throws.
			String mBankCode = ((BankCard) activity.cards.get(position)).getBankCode();
			/* 根据银行编号寻找图标 */
			if (mBankCode.equals("01020000")) {
				// Each listed code selects the drawable whose name contains the same digits, and
				// the icon is made visible.
				bankImage.setImageResource(R.drawable.logo01020000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("01030000")) {
				bankImage.setImageResource(R.drawable.logo01030000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("01040000")) {
				bankImage.setImageResource(R.drawable.logo01040000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("01050000")) {
				bankImage.setImageResource(R.drawable.logo01050000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03010000")) {
				bankImage.setImageResource(R.drawable.logo03010000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03020000")) {
				bankImage.setImageResource(R.drawable.logo03020000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03030000")) {
				bankImage.setImageResource(R.drawable.logo03030000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03040000")) {
				bankImage.setImageResource(R.drawable.logo03040000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03080000")) {
				// The comparisons are exact string matches and the codes cannot overlap, so the
				// order of the branches does not change the result.
				bankImage.setImageResource(R.drawable.logo03080000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03090000")) {
				bankImage.setImageResource(R.drawable.logo03090000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03100000")) {
				bankImage.setImageResource(R.drawable.logo03100000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03130011")) {
				bankImage.setImageResource(R.drawable.logo03130011bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03134402")) {
				bankImage.setImageResource(R.drawable.logo03134402bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("04020031")) {
				bankImage.setImageResource(R.drawable.logo04020031bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("04030000")) {
				bankImage.setImageResource(R.drawable.logo04030000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03050000")) {
				// The listed codes are not in numeric order. A new code can be added as another
				// branch anywhere in the chain, together with a drawable named the same way.
				bankImage.setImageResource(R.drawable.logo03050000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03130031")) {
				bankImage.setImageResource(R.drawable.logo03130031bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03060000")) {
				bankImage.setImageResource(R.drawable.logo03060000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03130032")) {
				bankImage.setImageResource(R.drawable.logo03130032bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03133201")) {
				bankImage.setImageResource(R.drawable.logo03133201bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03133302")) {
				bankImage.setImageResource(R.drawable.logo03133302bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03133301")) {
				bankImage.setImageResource(R.drawable.logo03133301bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03160000")) {
				bankImage.setImageResource(R.drawable.logo03160000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("03180000")) {
				bankImage.setImageResource(R.drawable.logo03180000bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("07813501")) {
				bankImage.setImageResource(R.drawable.logo07813501bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("13133307")) {
				bankImage.setImageResource(R.drawable.logo13133307bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("31316100")) {
				bankImage.setImageResource(R.drawable.logo31316100bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("31326102")) {
				bankImage.setImageResource(R.drawable.logo31326102bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("31345200")) {
				bankImage.setImageResource(R.drawable.logo31345200bank);
				bankImage.setVisibility(View.VISIBLE);
			} else if (mBankCode.equals("31379103")) {
				bankImage.setImageResource(R.drawable.logo31379103bank);
				bankImage.setVisibility(View.VISIBLE);
			} else {
				// A code not in the chain hides the icon, while the name and tail are still shown.
				bankImage.setVisibility(View.GONE);
			}

			// The name must look like "Name(6789)". The text before the first "(" becomes the bank
			// name, here "Name". The text between that "(" and the last character becomes the tail
			// line "尾号6789". A name without "(" makes indexOf return -1, and the subSequence calls
			// then throw.
			String bankName = ((BankCard) activity.cards.get(position)).getBankNameWithTail();
			bankNameTextView.setText(bankName.subSequence(0,
					bankName.indexOf("(")));
			infoTextView.setText("尾号"
					+ bankName.subSequence(bankName.indexOf("(") + 1,
							bankName.length() - 1));

		}
		return view;
	}

}
