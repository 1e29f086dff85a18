/*
 * Feeds a list view with promotional app entries, one promotional_item_row per AppInfo showing its
 * icon, loaded from iconUrl, and its name. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.bramerel.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.womenpolice.photosuit.R;

import app.promo.AppHelper;

import java.util.List;

public class PromotionalAdapter extends BaseAdapter {
    private List<AppHelper.AppInfo> items;
    private Context context;

    public PromotionalAdapter(Context c, List<AppHelper.AppInfo> list) {
        context = c;
        items = list;
    }

    @Override
    public AppHelper.AppInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs are offset by size + 1; for example, with 4 items, positions 0 to 3 give IDs 5 to 8.
        // They are unique within the list but follow the position, not the item.
        return position + (items.size() + 1);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Only a new row is inflated and given a holder; a recycled convertView reuses the
            // holder from its tag.
            convertView = inflater.inflate(R.layout.promotional_item_row, null);
            holder = new ViewHolder();
            holder.textView =  convertView.findViewById(R.id.text_view);
            holder.imageView =  convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppHelper.loadImage(items.get(position).iconUrl, holder.imageView);
        // Concatenating with "" shows a null name as the text "null".
        holder.textView.setText("" + items.get(position).name);
        return convertView;
    }

    class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
