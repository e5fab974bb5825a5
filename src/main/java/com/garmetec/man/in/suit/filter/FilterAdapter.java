/*
 * Feeds the editor's filter gallery one TextView per entry of FilterFactory.NAMES, so the strip's
 * length and order always follow that array. The position of a tapped item is the same index
 * getFilter uses.
 */
package com.garmetec.man.in.suit.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetec.man.in.suit.R;

/**
 * One item per filter of FilterFactory: a placeholder thumbnail with the filter's name under it.
 */
public class FilterAdapter extends BaseAdapter {
    private Context context;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from NAMES, so a name added there shows up here without any change to
        // this class.
        return FilterFactory.NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return FilterFactory.NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which is also the argument FilterFactory.getFilter takes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Its text, drawable and colour are
        // set again below, because it may still show another position.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.filter_thumb, 0, 0);
        item.setText(FilterFactory.NAMES[position]);
        return item;
    }
}
