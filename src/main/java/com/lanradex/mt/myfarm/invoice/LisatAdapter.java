/*
 * Every count, item and row text reads the preferences again, so each time the ListView queries
 * the adapter it sees the currently stored terms. getView keeps the TextView in a Holder stored as
 * the view's tag, so recycled rows skip findViewById.
 */
package com.lanradex.mt.myfarm.invoice;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanradex.mt.myfarm.R;

/**
 * Lists the saved invoice terms: the "terms" text in the "INVOICEMANAGER" preferences, one row
 * when it is set and none otherwise.
 */
class LisatAdapter extends BaseAdapter {
    private Context context;

    public LisatAdapter(Context context) {
        this.context = context;
    }

    private String getTerms() {
        SharedPreferences pref = context.getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
        return pref.getString("terms", "");
    }

    @Override
    public int getCount() {
        // The default "" means that unset terms and empty terms both give zero rows.
        return getTerms().isEmpty() ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return getTerms();
    }

    @Override
    public long getItemId(int position) {
        // Only one row can exist, so a constant id is enough.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_terms, parent, false);
            holder = new Holder();
            holder.tv_terms = (TextView) convertView.findViewById(R.id.tv_terms);
            convertView.setTag(holder);
        } else {
            // Recycled rows were created by the branch above, so the tag always holds a Holder.
            holder = (Holder) convertView.getTag();
        }
        holder.tv_terms.setText(getTerms());
        return convertView;
    }

    public static class Holder {
        TextView tv_terms;
    }
}
