/*
 * Binds ProductItem objects to rows of the financing list, inflating a row only when no recycled
 * view is given. Each row shows the name with the short name, the rate with "%", the time limit
 * with "天", the amount with "万", the surplus description as given, and the progress on
 * MyProgressBar. The adapter appends units to the values it is given but does no arithmetic on
 * them.
 */
package com.alsatix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsatix.activity.R;
import com.alsatix.common.ProductItem;
import com.alsatix.view.MyProgressBar;

import java.util.List;

/**
 * 理财产品列表：名称、年化收益率、期限、总额(万)、剩余可投和已售进度。
 */
public class ProductListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProductItem> products;

    public ProductListAdapter(Context context, List<ProductItem> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.product_list_item, null);
        }
        // Every view is set on each call, so a recycled row never keeps an earlier product's
        // values.
        ProductItem item = products.get(position);
        ((TextView) convertView.findViewById(R.id.product_item_name))
                .setText(item.getProductName() + " " + item.getShortName());
        ((TextView) convertView.findViewById(R.id.product_item_rate)).setText(item.getUsrProfitRate() + "%");
        ((TextView) convertView.findViewById(R.id.product_item_timelimit)).setText(item.getTimeLimit() + "天");
        // profitAmt 已由列表页换算成万元
        ((TextView) convertView.findViewById(R.id.product_item_amount)).setText(item.getProfitAmt() + "万");
        ((TextView) convertView.findViewById(R.id.product_item_surplus)).setText(item.getViewSurplusAmtDesc());
        ((MyProgressBar) convertView.findViewById(R.id.product_item_progress)).setProgress(item.getProgress());
        return convertView;
    }
}
