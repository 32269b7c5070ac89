/*
 * Shows each list entry as text in a menu row: getView inflates the given row layout and puts the
 * entry into its item_menu_tv TextView.
 */
package com.dc.livesocial.ui.live.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dc.livesocial.R;

import java.util.List;

public class SimpleMenuAdapter<T> extends ArrayAdapter {

    private Context context;
    private List<T> list;
    private int resource;

    public SimpleMenuAdapter(Context context, int resource, List objects) {
        super(context,resource, objects);
        this.context=context;
        this.list=objects;
        this.resource=resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each call builds
        // its view from scratch.
        View view = LayoutInflater.from(context).inflate(resource, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The list must hold Strings; any other element type throws ClassCastException at this
        // cast.
        holder.tv.setText((String) list.get(position));
        return view;
    }

    class ViewHolder {

        TextView tv;

        public ViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.item_menu_tv);
        }
    }
}
