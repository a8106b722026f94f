/*
 * Feeds a list view of invoices, one row per entry of the static Invoice_Group_List_Activity
 * lists, showing organisation, invoice id, total, a short date, the user's currency and a paid
 * badge. Every row reads the same position from several parallel lists, so they must stay aligned
 * with in_id, whose size sets the row count.
 */
package com.lanradex.mt.myfarm.invoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanradex.mt.myfarm.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class InvoicelistAdapter extends BaseAdapter {
    private Context context;


    public InvoicelistAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Row count follows in_id alone; the other lists read in getView must be at least this
        // long.
        return Invoice_Group_List_Activity.in_id.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled rows reuse the Holder stored as the view's tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.invoice_listview, parent, false);
            holder = new Holder();
            holder.org_name = (TextView) convertView.findViewById(R.id.tv_farm_name);
            holder.invoice_name = (TextView) convertView.findViewById(R.id.tv_farm_add);
            holder.tv_currency = (TextView) convertView.findViewById(R.id.tv_farm_name1);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_pcs_price);
            holder.tv_Date = (TextView) convertView.findViewById(R.id.date);
            holder.tv_paid = (TextView) convertView.findViewById(R.id.tv_paid);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }


        // Any total-paid text other than the listed zero-like forms ('0', '', '00', '00 00', ' 00
        // 00') counts as paid; for example '12' shows the green Paid badge, while ' 00 00' shows
        // the grey Not Paid badge.
        if (!Invoice_Group_List_Activity.in_totalpaid.get(position).toString().equals("0") &&
                !Invoice_Group_List_Activity.in_totalpaid.get(position).toString().equals("") &&
                !Invoice_Group_List_Activity.in_totalpaid.get(position).toString().equals("00") &&
                !Invoice_Group_List_Activity.in_totalpaid.get(position).toString().equals("00 00") &&
                !Invoice_Group_List_Activity.in_totalpaid.get(position).toString().equals(" 00 00")) {
            holder.tv_paid.setText("Paid");
            holder.tv_paid.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else {
            holder.tv_paid.setText("Not Paid");
            holder.tv_paid.setBackgroundColor(Color.parseColor("#a19191"));
        }

        // Reformats the stored dd-MM-yyyy date to day and short month name in the default locale,
        // so '07-03-' plus a year becomes '07 Mar' in English; an unparsable date leaves the cell
        // empty.
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat targetFormat = new SimpleDateFormat("dd MMM");
        Date date;
        try {
            date = originalFormat.parse(Invoice_Group_List_Activity.in_date.get(position));
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        String formattedDate = date != null ? targetFormat.format(date) : "";

        // Currency is read from UserSettings for every row and falls back to 'USD' when none is
        // stored; it is shown with a trailing ' :' before the price.
        SharedPreferences currecy = context.getSharedPreferences("UserSettings", context.MODE_PRIVATE);
        String usecurrecy = currecy.getString("Currency", "USD");
        holder.org_name.setText(Invoice_Group_List_Activity.cl_org_name.get(position));
        holder.invoice_name.setText(Invoice_Group_List_Activity.in_id.get(position));
        holder.tv_price.setText(Invoice_Group_List_Activity.in_total.get(position));
        holder.tv_Date.setText(formattedDate);
        holder.tv_currency.setText(usecurrecy + " :");


        return convertView;
    }

    /**
     * Caches one row's six TextViews so recycled rows skip the view lookups.
     */
    public static class Holder {
        TextView org_name, invoice_name, tv_price, tv_Date, tv_currency, tv_paid;
    }

}
