/*
 * Adapts a list of maps into goods rows for an XListView. getView binds the name, the current
 * price and the struck-through original price, resets the image, and starts a background load for
 * the image address. Rows are recycled, so each image view carries its address as a tag. The load
 * callback looks up a view with that tag in the list, so a late image lands only on a row still
 * showing that address.
 */
package com.alsatix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.activity.R;
import com.alsatix.ads.AdsPictureRequest;
import com.alsatix.ads.ImageLoadCallback;
import com.alsatix.view.XListView;

import java.util.List;
import java.util.Map;

/**
 * 商品列表：图片、名称、现价和划线原价。图片以地址为tag，加载完成后在列表中按tag找回对应的行。
 */
public class GoodsListAdapter extends BaseAdapter {
    private final XListView listView;
    private final Context context;
    /**
     * Raw list whose elements are Maps read by the keys imageAddr, goodsName, currentPrice and
     * originalPrice.
     */
    private final List data;

    public GoodsListAdapter(XListView listView, Context context, List data) {
        this.listView = listView;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Every field below is set each
        // time, so a reused row shows nothing from its previous item.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_list_item, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.goods_item_image);
        TextView name = (TextView) convertView.findViewById(R.id.goods_item_name);
        TextView currentPrice = (TextView) convertView.findViewById(R.id.goods_item_currentPrice);
        TextView originalPrice = (TextView) convertView.findViewById(R.id.goods_item_originalPrice);
        Map item = (Map) data.get(position);
        String imageAddr = (String) item.get("imageAddr");
        name.setText((String) item.get("goodsName"));
        currentPrice.setText("￥" + item.get("currentPrice"));
        originalPrice.setText("￥" + item.get("originalPrice"));
        // The strike-through is set on every bind, because the row may be a recycled view.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // 复用的行先换回默认图，避免显示上一行的图片
        image.setImageResource(R.drawable.picture);
        // The tag must be set before the load starts. findViewWithTag later matches by equals
        // against this address.
        image.setTag(imageAddr);
        // Each bind starts a new load, even when a recycled row is rebound to the same address.
        new AdsPictureRequest().load(imageAddr, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, String url) {
                ImageView view = (ImageView) listView.findViewWithTag(url);
                // A null view means the row scrolled away or now shows another address. A null
                // drawable means the load failed, so the default picture stays.
                if (view != null && drawable != null) {
                    view.setImageDrawable(drawable);
                }
            }
        });
        return convertView;
    }
}
