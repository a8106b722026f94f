/*
 * Shows invoice line items as list rows, reading from five parallel string lists: number, product,
 * quantity, rate and tax. getView inflates the row layout once per recycled view and caches its
 * widgets in a Holder stored as the view's tag. It fills the text fields from position i of each
 * list, then computes the row amount with integer arithmetic. Which formula applies depends on
 * whether the tax text, the quantity text or both are empty, and an empty value is shown as "0".
 */
package com.lanradex.mt.myfarm.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanradex.mt.myfarm.R;

import java.util.ArrayList;

class pdfAdapter extends BaseAdapter {

    // Data About Products

    ArrayList<String> no = new ArrayList<> ();
    ArrayList<String> product = new ArrayList<> ();
    ArrayList<String> qtys = new ArrayList<> ();
    ArrayList<String> rate = new ArrayList<> ();
    ArrayList<String> tax = new ArrayList<> ();

    Context mContext;

    /**
     * The arguments come in the order tax, rate, quantity, which differs from the field order, so
     * callers must match this signature rather than the field layout. The lists are stored by
     * reference, not copied.
     */
    public pdfAdapter(Context c, ArrayList<String> no, ArrayList<String> product, ArrayList<String> tax, ArrayList<String> rate, ArrayList<String> qtys) {
        mContext = c;
        this.no = no;
        this.product = product;
        this.qtys = qtys;
        this.rate = rate;
        this.tax = tax;

    }


    @Override
    public int getCount() {
        // The row count comes from the number list alone, so every other list needs at least as
        // many entries, or get(i) in getView throws IndexOutOfBoundsException.
        return no.size ();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A recycled row already carries its Holder as its tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from (mContext).inflate (R.layout.pdfprint, viewGroup, false);
            holder = new Holder ();
            holder.tv_name = (TextView) view.findViewById (R.id.in_product);
            holder.tv_no = (TextView) view.findViewById (R.id.in_no);
            holder.tv_tax = (TextView) view.findViewById (R.id.in_tax);
            holder.tv_price = (TextView) view.findViewById (R.id.in_rate);
            holder.tv_qty = (TextView) view.findViewById (R.id.in_qty);
            holder.tv_finalamount = (TextView) view.findViewById (R.id.in_amount);
            holder.img_Delet = (Button) view.findViewById (R.id.img_delet);
            view.setTag (holder);

        } else {
            holder = (Holder) view.getTag ();
        }

        // Fill the row views from the product arrays
        holder.tv_no.setText (no.get (i));
        holder.tv_name.setText (product.get (i));
        holder.tv_qty.setText (qtys.get (i));
        holder.tv_price.setText (rate.get (i));
        holder.tv_tax.setText (tax.get (i));


        // With no tax and no quantity, the rate itself is shown as the amount. Any non-numeric
        // rate, quantity or tax text in the branches below makes Integer.valueOf throw
        // NumberFormatException.
        if (tax.get (i).equals ("") && qtys.get (i).equals ("")){
            holder.tv_finalamount.setText (rate.get (i));
            holder.tv_qty.setText ("0");
            holder.tv_tax.setText ("0");
        }else if (tax.get (i).equals ("")){
            // For example, rate "50" and quantity "3" give 150.
            int value = Integer.valueOf (rate.get (i)) * Integer.valueOf (qtys.get (i));
            holder.tv_finalamount.setText (String.valueOf (value));
            holder.tv_tax.setText ("0");
        }else if (qtys.get (i).equals ("")){
            // Tax is a percentage of the rate, truncated by integer division. For example, rate
            // 250 and tax 10 give 2500/100 = 25, so the amount is 225.
            int perc = Integer.valueOf (rate.get (i)) * Integer.valueOf (tax.get (i))/100;
            int value = Integer.valueOf (rate.get (i)) - perc;
            holder.tv_finalamount.setText (String.valueOf (value));
            holder.tv_qty.setText ("0");
        }else{
            // Multiplication happens before the division by 100, so rate 50, quantity 3 and tax 10
            // give 150 - 1500/100 = 135.
            int perc = Integer.valueOf (rate.get (i)) * Integer.valueOf (qtys.get (i));
            int value = perc - Integer.valueOf (tax.get (i)) * perc /100;
            holder.tv_finalamount.setText (String.valueOf (value));
        }

        return view;
    }

    /**
     * Caches the row's widgets so that recycled rows skip the view lookups.
     */
    public static class Holder {

        Button img_Delet;
        TextView tv_name, tv_price, tv_no, tv_qty, tv_tax, tv_finalamount;
    }
}
