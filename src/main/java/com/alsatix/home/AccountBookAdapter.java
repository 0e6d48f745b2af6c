/*
 * Builds the rows of an account-book list from two lists held by an AccountBookFragment, its
 * waitingItems and doneItems, which are read through the owner field on every call. getCount uses
 * owner.mode to decide whether the done section exists. getView maps each position either to a
 * section header or to one record, inflating one of two layouts. Nothing is cached here, so the
 * list must be told to redraw after the owner's lists change, or counts and rows will not match.
 */
package com.alsatix.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.activity.R;

class AccountBookAdapter extends BaseAdapter {

	AccountBookAdapter(AccountBookFragment fragment) {
		owner = fragment;
	}

	@Override
	public int getCount() {
		// When mode is 1, only the waiting header and the waiting rows are counted; otherwise both
		// headers and both lists are counted. Example: 2 waiting and 3 done records give 7 rows,
		// or 3 rows in mode 1.
		return owner.mode != 1 ? owner.waitingItems.size() + owner.doneItems.size() + 2 : owner.waitingItems.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		// No item or id is exposed; records are looked up by position directly from the owner's
		// lists instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		// The recycled view argument is ignored, so every call inflates a fresh layout.
		View view;
		// Layout by position, with w = waitingItems.size(): 0 is the waiting header, 1..w are
		// waiting records at index position-1, w+1 is the done header, and the rest are done
		// records at index position-w-2. With w=2, position 5 reads doneItems[1].
		if (position < owner.waitingItems.size() + 1) {
			if (position == 0) {
				view = View.inflate(owner.context, R.layout.fragment_account_book_item2, null);
				TextView toast = (TextView) view.findViewById(R.id.accountBookTextViewToast);
				toast.setText("等待付款");
			} else {
				view = View.inflate(owner.context, R.layout.fragement_account_book_item, null);

				ImageView icon = (ImageView) view.findViewById(R.id.accountBookImageViewIcon);
				TextView type = (TextView) view.findViewById(R.id.accountBookTextViewType);
				TextView time = (TextView) view.findViewById(R.id.accountBookTextViewTime);
				TextView num = (TextView) view.findViewById(R.id.accountBookTextViewNum);
				TextView state = (TextView) view.findViewById(R.id.accountBookTextViewState);

				// 按交易类型设置图标
				String transType = owner.waitingItems.get(position - 1).getTransType();
				// Each known transType code picks a drawable. An unmatched or null code sets
				// nothing, so the layout's own background stays.
				if ("10".equals(transType)) {
					icon.setBackgroundResource(R.drawable.property);
				} else if ("11".equals(transType)) {
					icon.setBackgroundResource(R.drawable.wallet_icon02);
				} else if ("05".equals(transType)) {
					icon.setBackgroundResource(R.drawable.mobile);
				} else if ("02".equals(transType)) {
					icon.setBackgroundResource(R.drawable.financing);
				} else if ("08".equals(transType) || "03".equals(transType)) {
					icon.setBackgroundResource(R.drawable.icon_zhuanzhang);
				} else if ("12".equals(transType)) {
					icon.setBackgroundResource(R.drawable.wallet_icon06);
				} else if ("06".equals(transType)) {
					icon.setBackgroundResource(R.drawable.wallet_icon07);
				} else if ("07".equals(transType)) {
					icon.setBackgroundResource(R.drawable.wallet_icon08);
				} else if ("14".equals(transType)) {
					icon.setBackgroundResource(R.drawable.product);
				}

				// The four text fields show the record's preformatted description strings, not raw
				// values.
				type.setText(owner.waitingItems.get(position - 1).getTradeDesc());
				time.setText(owner.waitingItems.get(position - 1).getAcctDateDesc());
				num.setText(owner.waitingItems.get(position - 1).getTransAmtDesc());
				state.setText(owner.waitingItems.get(position - 1).getTransStatDesc());
			}
		} else if (position == owner.waitingItems.size() + 1) {
			view = View.inflate(owner.context, R.layout.fragment_account_book_item2, null);
			TextView toast = (TextView) view.findViewById(R.id.accountBookTextViewToast);
			toast.setText("交易成功");
		} else {
			// Done records. The icon mapping and text fields repeat the waiting branch, so a
			// change to one must be made in both.
			view = View.inflate(owner.context, R.layout.fragement_account_book_item, null);

			ImageView icon = (ImageView) view.findViewById(R.id.accountBookImageViewIcon);
			TextView type = (TextView) view.findViewById(R.id.accountBookTextViewType);
			TextView time = (TextView) view.findViewById(R.id.accountBookTextViewTime);
			TextView num = (TextView) view.findViewById(R.id.accountBookTextViewNum);
			TextView state = (TextView) view.findViewById(R.id.accountBookTextViewState);

			// 按交易类型设置图标
			String transType = owner.doneItems.get(position - owner.waitingItems.size() - 2).getTransType();
			if ("10".equals(transType)) {
				icon.setBackgroundResource(R.drawable.property);
			} else if ("11".equals(transType)) {
				icon.setBackgroundResource(R.drawable.wallet_icon02);
			} else if ("05".equals(transType)) {
				icon.setBackgroundResource(R.drawable.mobile);
			} else if ("02".equals(transType)) {
				icon.setBackgroundResource(R.drawable.financing);
			} else if ("08".equals(transType) || "03".equals(transType)) {
				icon.setBackgroundResource(R.drawable.icon_zhuanzhang);
			} else if ("12".equals(transType)) {
				icon.setBackgroundResource(R.drawable.wallet_icon06);
			} else if ("06".equals(transType)) {
				icon.setBackgroundResource(R.drawable.wallet_icon07);
			} else if ("07".equals(transType)) {
				icon.setBackgroundResource(R.drawable.wallet_icon08);
			} else if ("14".equals(transType)) {
				icon.setBackgroundResource(R.drawable.product);
			}

			type.setText(owner.doneItems.get(position - owner.waitingItems.size() - 2).getTradeDesc());
			time.setText(owner.doneItems.get(position - owner.waitingItems.size() - 2).getAcctDateDesc());
			num.setText(owner.doneItems.get(position - owner.waitingItems.size() - 2).getTransAmtDesc());
			state.setText(owner.doneItems.get(position - owner.waitingItems.size() - 2).getTransStatDesc());
		}
		return view;
	}

	/**
	 * The fragment whose context, mode and two record lists every method reads.
	 */
	final AccountBookFragment owner;
}
