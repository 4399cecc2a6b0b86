/*
 * Backs a list view with one plain text row per permission string, falling back to an empty list
 * so a null input shows no rows.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The advertised app's permissions, one text row each. */
public class PermissionAdapter extends BaseAdapter {
    private final List<String> permissions;
    private final Context context;

    public PermissionAdapter(List<String> permissions, Context context) {
        this.permissions = permissions == null ? new ArrayList<String>() : permissions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it stays meaningful only while the list contents are
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; styling is reapplied each time, with
        // text size in sp and padding in pixels.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setTextColor(Color.DKGRAY);
        row.setTextSize(13);
        row.setPadding(0, 8, 0, 8);
        row.setText(permissions.get(position));
        return row;
    }
}
