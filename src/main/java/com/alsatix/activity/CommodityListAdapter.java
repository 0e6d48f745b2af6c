/*
 * Builds an account-book list from the activity's pendingEntries and doneEntries, each group
 * preceded by a text-only header row. Positions map as follows: 0 is the pending header, 1 to P
 * are pending entries, P+1 is the completed header, and every later position is a completed entry,
 * where P is the pending count. Rows are filled straight from the AccountBookItem description
 * getters, and a new row view is inflated on each getView call.
 */
package com.alsatix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.model.AccountBookItem;

class CommodityListAdapter extends BaseAdapter {
	final CommodityListActivity activity;

	CommodityListAdapter(CommodityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Both header rows are always counted, so an empty account book still shows two rows; with
		// 2 pending and 3 done entries the count is 7.
		return 2 + activity.pendingEntries.size() + activity.doneEntries.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows carry no item object, so callers have to index the activity's lists themselves.
		return null;
	}

	@Override
    public long getItemId(int arg0) {
	    return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		// Covers the pending header and the pending entries; pending entry n sits at position n+1,
		// hence the position - 1 lookups below.
		if (position < 1 + activity.pendingEntries.size()) { /* 待付款 */
			if (position == 0) {
				item = View.inflate(activity, R.layout.fragment_account_book_item2, null);
				TextView countToast = (TextView) item.findViewById(R.id.accountBookTextViewToast);
				countToast.setText("等待付款");
			} else {
				item = View.inflate(activity, R.layout.fragement_account_book_item, null);
				ImageView imageViewIcon = (ImageView) item.findViewById(R.id.accountBookImageViewIcon);
				TextView type = (TextView) item.findViewById(R.id.accountBookTextViewType);
				TextView time = (TextView) item.findViewById(R.id.accountBookTextViewTime);
				TextView num = (TextView) item.findViewById(R.id.accountBookTextViewNum);
				TextView state = (TextView) item.findViewById(R.id.accountBookTextViewState);
				
				imageViewIcon.setBackgroundResource(R.drawable.product);
				type.setText(((AccountBookItem) activity.pendingEntries.get(position - 1)).getTradeDesc());
				time.setText(((AccountBookItem) activity.pendingEntries.get(position - 1)).getAcctDateDesc());
				num.setText(((AccountBookItem) activity.pendingEntries.get(position - 1)).getTransAmtDesc());
				state.setText(((AccountBookItem) activity.pendingEntries.get(position - 1)).getTransStatDesc());
			}
		} else if (position == 1 + activity.pendingEntries.size()) {
			// Header for completed entries, placed right after the last pending entry.
			item = View.inflate(activity, R.layout.fragment_account_book_item2, null);
			TextView countToast = (TextView) item.findViewById(R.id.accountBookTextViewToast);
			countToast.setText("交易成功");
		} else {
			// Completed entries start two past the pending ones; with 2 pending entries, position
			// 4 reads doneEntries index 4 - 1 - 2 - 1 = 0.
			item = View.inflate(activity, R.layout.fragement_account_book_item, null);
			ImageView imageViewIcon = (ImageView) item.findViewById(R.id.accountBookImageViewIcon);
			TextView type = (TextView) item.findViewById(R.id.accountBookTextViewType);
			TextView time = (TextView) item.findViewById(R.id.accountBookTextViewTime);
			TextView num = (TextView) item.findViewById(R.id.accountBookTextViewNum);
			TextView state = (TextView) item.findViewById(R.id.accountBookTextViewState);
			
			imageViewIcon.setBackgroundResource(R.drawable.product);
			type.setText(((AccountBookItem) activity.doneEntries.get(position - 1 - activity.pendingEntries.size() - 1)).getTradeDesc());
			time.setText(((AccountBookItem) activity.doneEntries.get(position - 1 - activity.pendingEntries.size() - 1)).getAcctDateDesc());
			num.setText(((AccountBookItem) activity.doneEntries.get(position - 1 - activity.pendingEntries.size() - 1)).getTransAmtDesc());
			state.setText(((AccountBookItem) activity.doneEntries.get(position - 1 - activity.pendingEntries.size() - 1)).getTransStatDesc());
		}
	    
	    return item;
    }

}
