/*
 * Opens a transaction detail screen when a record row is clicked. It picks the record from the
 * owning AccountBookFragment's waitingItems or doneItems by click position, copies ten of its
 * fields into an Intent as string extras, and hands that Intent to owner.openDetail. Positions
 * outside the two record ranges return without opening anything.
 */
package com.alsatix.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsatix.activity.AccountBookDetailActivity;

class AccountBookItemClickListener implements AdapterView.OnItemClickListener {

    AccountBookItemClickListener(AccountBookFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner.context, AccountBookDetailActivity.class);
        String tradeDesc;
        String acctDateDesc;
        String acctDate;
        String transStatDesc;
        String transAmtDesc;
        String ordId;
        String sysSeqId;
        String transType;
        String state;
        String transAmt;

        // With w = waitingItems.size(), positions 2..w+1 map to waiting index position-2, position
        // w+2 is skipped, and positions above w+2 map to done index position-w-3. Example with
        // w=2: position 3 is waitingItems[1], position 4 is ignored, and position 5 is
        // doneItems[0]. Positions 0 and 1 fall through to the final return.
        if (position > 1 && position < owner.waitingItems.size() + 2) {
            tradeDesc = owner.waitingItems.get(position - 2).getTradeDesc();
            acctDateDesc = owner.waitingItems.get(position - 2).getAcctDateDesc();
            acctDate = owner.waitingItems.get(position - 2).getAcctDate();
            transStatDesc = owner.waitingItems.get(position - 2).getTransStatDesc();
            transAmtDesc = owner.waitingItems.get(position - 2).getTransAmtDesc();
            ordId = owner.waitingItems.get(position - 2).getOrdId();
            sysSeqId = owner.waitingItems.get(position - 2).getSysSeqId();
            transType = owner.waitingItems.get(position - 2).getTransType();
            state = owner.waitingItems.get(position - 2).getTransStat();
            transAmt = owner.waitingItems.get(position - 2).getTransAmt();

        } else if (position > owner.waitingItems.size() + 2) {
            tradeDesc = owner.doneItems.get(position - owner.waitingItems.size() - 3).getTradeDesc();
            acctDateDesc = owner.doneItems.get(position - owner.waitingItems.size() - 3).getAcctDateDesc();
            acctDate = owner.doneItems.get(position - owner.waitingItems.size() - 3).getAcctDate();
            transStatDesc = owner.doneItems.get(position - owner.waitingItems.size() - 3).getTransStatDesc();
            transAmtDesc = owner.doneItems.get(position - owner.waitingItems.size() - 3).getTransAmtDesc();
            ordId = owner.doneItems.get(position - owner.waitingItems.size() - 3).getOrdId();
            sysSeqId = owner.doneItems.get(position - owner.waitingItems.size() - 3).getSysSeqId();
            transType = owner.doneItems.get(position - owner.waitingItems.size() - 3).getTransType();
            state = owner.doneItems.get(position - owner.waitingItems.size() - 3).getTransStat();
            transAmt = owner.doneItems.get(position - owner.waitingItems.size() - 3).getTransAmt();
        } else {
            return;
        }

        // Each field goes under its own key. Raw values such as acctDate, the transStat code
        // stored under "state", and transAmt travel alongside their display descriptions, so a
        // receiver must read these exact keys.
        intent.putExtra("tradeDesc", tradeDesc);
        intent.putExtra("acctDateDesc", acctDateDesc);
        intent.putExtra("acctDate", acctDate);
        intent.putExtra("transStatDesc", transStatDesc);
        intent.putExtra("transAmtDesc", transAmtDesc);
        intent.putExtra("ordId", ordId);
        intent.putExtra("sysSeqId", sysSeqId);
        intent.putExtra("transType", transType);
        intent.putExtra("state", state);
        intent.putExtra("transAmt", transAmt);
        // Starting the screen is left to the fragment rather than done in this listener.
        owner.openDetail(intent);
    }

    /**
     * The fragment supplying the context, both record lists and openDetail.
     */
    final AccountBookFragment owner;

}
