/*
 * Adapts three caller-supplied parallel lists of amounts, dates and notes into list rows. The row
 * count comes from the amounts list. Each row shows the amount with a currency prefix from the
 * "UserSettings" preferences, plus the date and note at the same index. Inflated rows are reused
 * through a Holder kept in each view's tag.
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

import java.util.ArrayList;

class PaymentlistAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> amounts = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> notes = new ArrayList<>();
    String amount = null,date=null,note=null;
    public PaymentlistAdapter(Context con ,ArrayList<String> amount, ArrayList<String> date, ArrayList<String> note) {
        context = con;
        this.amounts = amount;
        this.notes=note;
        this.dates=date;
    }
    @Override
    public int getCount() {
        // Only the amounts list sets the count, so getView indexes dates and notes up to this size
        // as well.
        return amounts.size();
    }
    @Override
    public Object getItem(int position) {

        return null;
    }
    @Override
    public long getItemId(int position) {

        return 0;
    }
    @Override
    public View getView(int pos, View v, ViewGroup parent) {

        Holder h;


        // A null view means a new row: it is inflated and its text views are looked up once, then
        // cached in the tag for later reuse.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.addpaymentlistlayout, parent, false);
            h = new Holder();

            h.tv_note = (TextView) v.findViewById(R.id.txt_note);
            h.tv_date = (TextView) v.findViewById(R.id.txt_date);
            h.tv_payment = (TextView) v.findViewById(R.id.txt_payment);

            v.setTag(h);
        } else {
            h = (Holder) v.getTag();

        }
        // The currency is read on every getView call, defaulting to "USD"; for example, "EUR" with
        // amount "10" shows "EUR 10".
        SharedPreferences pref = context.getSharedPreferences("UserSettings",
                Context.MODE_PRIVATE);
        String Currency = pref.getString("Currency", "USD");
        h.tv_payment.setText(Currency+" "+amounts.get(pos));
        h.tv_date.setText(dates.get(pos));
        h.tv_note.setText(notes.get(pos));

        return v;
    }
    public static class Holder {


        TextView tv_date ,tv_payment,tv_note;

    }
}
