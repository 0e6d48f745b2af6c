/*
 * Feeds the feature grid. There is one cell per entry in gridIcons, labelled from gridLables at
 * the same position, with the icon drawn above the label.
 */
package com.alsatix.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsatix.activity.R;

class GridAdapter extends BaseAdapter {
  final WalletFragment fragment;

  GridAdapter(WalletFragment fragment)
  {
    this.fragment = fragment;
  }

  public int getCount()
  {
    return this.fragment.gridIcons.length;
  }

  public Object getItem(int position)
  {
    return this.fragment.gridIcons[position];
  }

  public long getItemId(int position)
  {
    return position;
  }

  @SuppressWarnings("deprecation")
public View getView(int position, View view, ViewGroup parent)
  {
	LayoutInflater inflater = LayoutInflater.from(fragment.context);
    GridViewHolder holder;
    // Recycled cells carry their GridViewHolder as the tag, so findViewById runs only when a cell
    // is first inflated.
    if (view == null)
    {
      holder = new GridViewHolder(this);
      view = inflater.inflate(R.layout.wallet_gridview_item, null);
      holder.label = ((TextView)view.findViewById(R.id.wallet_item));
      view.setTag(holder);
    }
    else {
    holder = (GridViewHolder)view.getTag();
    }
    holder.label.setText(this.fragment.gridLables[position]);
    Drawable drawable = this.fragment.getResources().getDrawable(this.fragment.gridIcons[position]);
    // setCompoundDrawables draws with the drawable's existing bounds, which start at zero, so they
    // are set to its minimum size first; without this the icon would not appear.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
    .getMinimumHeight());
    
    holder.label.setCompoundDrawables(null, drawable, null, null);
    return view;
  }
}
