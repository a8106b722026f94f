/*
 * Shows products from parallel string lists as list rows and works out each row's price from its
 * rate plus optional quantity, tax percentage and discount percentage. Ticking rows builds a
 * selection held in adapter-level lists (adds, price, quantity, Tax, Disc), and the checkbox
 * listener keeps these lists index-aligned. The Done button on the product list screen sorts that
 * selection by id, totals it, saves the result in the INVOICEMANAGER preferences and opens the
 * invoice list. Each row can also open the product editor with its fields, or post its id for
 * deletion after a confirmation and reopen the product list on success.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every per-product list is read by row position, so each must hold at least as many entries as
 * name, whose size getCount reports.
 */
public class ProductAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflter;
    private Intent intent;
    ProgressDialog dialog1;
    /**
     * The initial empty lists for id, name, prdcode, unit, description, tax, rate, discount and
     * qty are replaced by the constructor's arguments.
     */
    ArrayList<String> id=new ArrayList<>();
    ArrayList<String> name=new ArrayList<>();
    ArrayList<String> prdcode=new ArrayList<>();
    ArrayList<String> unit=new ArrayList<>();
    ArrayList<String> description=new ArrayList<>();
    ArrayList<String> tax=new ArrayList<>();
    ArrayList<String> rate=new ArrayList<>();
    /**
     * Selection lists: price, Tax, Disc and quantity hold, at index i, the rate, tax, discount and
     * chosen quantity of the product whose id is adds.get(i).
     */
    ArrayList<String> price=new ArrayList<>();
    ArrayList<String> discount=new ArrayList<>();
    ArrayList<String> Tax=new ArrayList<>();
    ArrayList<String> Disc=new ArrayList<>();
    /**
     * Ids of the ticked rows in the order they were ticked, until the Done handler sorts them.
     */
    ArrayList<String> adds=new ArrayList<>();
    ArrayList<String> quantity=new ArrayList<>();
    ArrayList<String> qty=new ArrayList<>();
    /**
     * Qunt gets a "0" appended on each getView call and is written by row position when a row is
     * ticked.
     */
    ArrayList<String> Qunt=new ArrayList<>();
    /**
     * update is compared with "0" in the Done handler to choose between the "update" preference
     * keys and the plain ones; usearid is passed on to the product editor.
     */
    String update,usearid;

    /**
     * Keeps references to the caller's lists, not copies, so later changes the caller makes to
     * them show up in the rows.
     */
    public ProductAdapter(Context application, ArrayList<String> id, String usearid, ArrayList<String> name, ArrayList<String> prdcode,ArrayList<String> unit, ArrayList<String> description, ArrayList<String> tax,
                          ArrayList<String> rate,ArrayList<String> discount, ArrayList<String> qty, String update) {
        this.context=application;
        this.id=id;
        this.usearid=usearid;
        this.name=name;
        this.prdcode=prdcode;
        this.unit=unit;
        this.description=description;
        this.tax = tax;
        this.rate=rate;
        this.discount=discount;
        this.qty=qty;
        this.update=update;
    }

    @Override
    public int getCount() {
        return name.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Holder finalHolder;
        View v = view;
        // Inflates the row layout and looks up its subviews only once per row view; recycled views
        // get them back from the tag.
        if (view == null) {
            v = LayoutInflater.from(context).inflate(R.layout.product_list_design, parent, false);
            finalHolder = new Holder();
            finalHolder.tv_name = (TextView) v.findViewById(R.id.tv_farm_name);
            finalHolder.check_itemcheck= (CheckBox) v.findViewById(R.id.check_itemadd);
            finalHolder.tv_desc = (TextView) v.findViewById(R.id.tv_farm_add);
            finalHolder.tv_tax=(TextView)v.findViewById(R.id.tv_tax);
            finalHolder.tv_price=(TextView)v.findViewById(R.id.tv_pcs_price);
            finalHolder.edt_quntity=(EditText)v.findViewById(R.id.quntity);
            finalHolder.img_Edit= (Button) v.findViewById(R.id.img_edit);
            finalHolder.img_Delet= (Button) v.findViewById(R.id.img_delet);
            finalHolder.tv_currency = (TextView) v.findViewById(R.id.tv_currency);
            finalHolder.multiplay= (ImageView) v.findViewById(R.id.img_multiply);
            v.setTag(finalHolder);
        } else {
            finalHolder = (Holder) v.getTag();
        }

        getIntent();
        Qunt.add("0");
        // The currency label comes from the UserSettings preferences, with "USD" when none is
        // stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String currency = sharedPreferences.getString("Currency", "USD");

        finalHolder.tv_name.setText(name.get(position));
        finalHolder.tv_desc.setText(description.get(position));
        finalHolder.tv_tax.setText(tax.get(position)+"%");
        // An empty string marks a field as unset, and each branch combines rate with the fields
        // that are set. All values must parse as whole numbers: "2.5" makes Integer.valueOf throw
        // NumberFormatException. Integer division truncates each percentage amount.
        Integer prices;
        if (qty.get(position).equals("")&&tax.get(position).equals("")&&discount.get(position).equals(""))
        {
            prices=Integer.valueOf(rate.get(position));
        }
        else if (tax.get(position).equals("")&&discount.get(position).equals(""))
        {
            // A quantity of "0" is priced as one unit, so the row never shows a zero price just
            // because no quantity is stored.
            if (qty.get(position).equals("0"))
            {
                prices=Integer.valueOf(rate.get(position)) * 1;
            }
            else
            {
                prices=Integer.valueOf(rate.get(position)) * Integer.valueOf(qty.get(position));
            }
        }
        else if (qty.get(position).equals("")&&discount.get(position).equals(""))
        {
            // Tax only: rate 250 and tax 18 give 250*18/100 = 45, so the price is 295.
            Integer tax = (Integer.valueOf(rate.get(position)) * Integer.valueOf(this.tax.get(position))) / 100;
            prices=Integer.valueOf(rate.get(position)) + tax;
        }
        else if (qty.get(position).equals("")&&tax.get(position).equals(""))
        {
            // Discount only: rate 250 and discount 10 give 25 off, so the price is 225.
            Integer total = Integer.valueOf(rate.get(position)) * Integer.valueOf(discount.get(position)) / 100;
            prices=Integer.valueOf(rate.get(position)) - total;

        }
        else if (qty.get(position).equals(""))
        {
            // Without a quantity, the discount is taken before tax. The last branch adds tax
            // first, so results can differ: rate 99, discount 10 and tax 5 give 90+4 = 94 here,
            // but 99+4 = 103 minus 10 = 93 in that branch.
            Integer total = Integer.valueOf(rate.get(position)) * Integer.valueOf(discount.get(position)) / 100;
            Integer prc=Integer.valueOf(rate.get(position)) - total;
            Integer tax1= (prc * Integer.valueOf(tax.get(position))) / 100;
            prices=prc+tax1;

        }
        else if (tax.get(position).equals(""))
        {
            Integer total;
            if (qty.get(position).equals("0"))
            {
                total = Integer.valueOf(rate.get(position)) * 1;
            }
            else
            {
                total = Integer.valueOf(rate.get(position)) * Integer.valueOf(qty.get(position));
            }
            Integer tax2= (total * Integer.valueOf(discount.get(position))) / 100;
            prices=total-tax2;
        }
        else if (discount.get(position).equals(""))
        {
            Integer  total;
            if (qty.get(position).equals("0"))
            {
                total = Integer.valueOf(rate.get(position)) * 1;
            }
            else
            {
                total = Integer.valueOf(rate.get(position)) * Integer.valueOf(qty.get(position));
            }
            Integer tax2= (total * Integer.valueOf(tax.get(position))) / 100;
            prices = total + tax2;
        }
        else
        {
            Integer  total;
            if (qty.get(position).equals("0"))
            {
                total = Integer.valueOf(rate.get(position)) * 1;
            }
            else
            {
                total = Integer.valueOf(rate.get(position)) * Integer.valueOf(qty.get(position));
            }
            Integer tax2= (total * Integer.valueOf(tax.get(position))) / 100;
            Integer taxt=total+tax2;
            Integer desc=(taxt*Integer.valueOf(discount.get(position)))/100;
            prices=taxt-desc;
        }


        // The "#,###" pattern groups thousands with the default locale's separator, so 1234567
        // shows as 1,234,567, and the price is followed by "/" and the unit.
        String result = new DecimalFormat("#,###").format(prices);
        finalHolder.tv_price.setText(result+"/"+""+unit.get(position));
        finalHolder.tv_currency.setText(currency+" :");
        // Selection mode is on only when the "checkbox" preferences hold "Check" under "check".
        // Only then are the checkbox, the quantity field and the multiply icon visible.
        SharedPreferences check= context.getSharedPreferences("checkbox", Context.MODE_PRIVATE);
        String checkbox = check.getString("check", "0");
        if (checkbox.equals("Check"))
        {
            finalHolder.check_itemcheck.setVisibility(View.VISIBLE);
            finalHolder.edt_quntity.setVisibility(View.VISIBLE);
            finalHolder.multiplay.setVisibility(View.VISIBLE);
        }
        else
        {
            finalHolder.check_itemcheck.setVisibility(View.GONE);
            finalHolder.edt_quntity.setVisibility(View.GONE);
            finalHolder.multiplay.setVisibility(View.GONE);
        }
        // The listener is cleared before setChecked. Otherwise restoring the state on a recycled
        // view would fire the previous row's listener and wrongly add or remove selection entries.
        finalHolder.check_itemcheck.setOnCheckedChangeListener(null);
        // The checked state comes from whether this row's id is in adds. The quantity field stays
        // locked while the row is selected.
        finalHolder.check_itemcheck.setChecked(adds.contains(id.get(position)));
        finalHolder.edt_quntity.setEnabled(!adds.contains(id.get(position)));
        finalHolder.check_itemcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

               // Ticking appends the id, rate, quantity, discount and tax at the same new index in
               // the five selection lists. That shared index is what the Done handler relies on.
               if(finalHolder.check_itemcheck.isChecked())
               {
                   Product_list_Activity.btn_done.setVisibility(View.VISIBLE);
                   String add=id.get(position);
                   adds.add(add);
                   price.add(rate.get(position));
                   // An empty quantity field counts as quantity 1.
                   if (finalHolder.edt_quntity.getText().toString().equals(""))
                   {
                       Qunt.set(position, "1");
                       quantity.add("1");

                   }
                   else
                   {
                       Qunt.set(position,finalHolder.edt_quntity.getText().toString());
                       quantity.add(finalHolder.edt_quntity.getText().toString());
                   }

                   Disc.add(discount.get(position));
                   Tax.add(tax.get(position));
                   // The quantity field is locked after ticking, so the recorded quantity keeps
                   // matching what the field shows.
                   finalHolder.edt_quntity.setEnabled(false);

               }
               else
               {
                   // Unticking removes the same index from all five selection lists so they stay
                   // aligned. indexOf returns -1 for an id that is absent, and then nothing is
                   // removed.
                   finalHolder.edt_quntity.setEnabled(true);
                   String add=id.get(position);
                   int idx=adds.indexOf(add);
                   if (idx >= 0)
                   {
                       adds.remove(idx);
                       price.remove(idx);
                       quantity.remove(idx);
                       Disc.remove(idx);
                       Tax.remove(idx);
                   }
                   // The Done button is hidden again once the selection is empty.
                   if(adds.equals(null)||adds.equals("")||adds.size()==0)
                       {
                           Product_list_Activity.btn_done.setVisibility(View.GONE);
                       }
               }

            }
        });

        // btn_done is a static field of the product list screen, so every bind replaces its
        // listener. The handler reads only adapter fields, not position, so each replacement acts
        // the same.
        Product_list_Activity.btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Integer total = 0;
                    String ID = null;
                    String QUANTITY = null;
                    // tt keeps the ticking order from before the sort, so each sorted id can be
                    // matched back to its original index in the other lists.
                    ArrayList<String> tt = new ArrayList<>();
                    tt.addAll(adds);
                    final ArrayList<String> count=new ArrayList<>();
                    final ArrayList<String> prce=new ArrayList<>();
                    final ArrayList<String> taxt=new ArrayList<>();
                    final ArrayList<String> desc=new ArrayList<>();
                    // The ids are sorted as strings, not numbers, so "10" comes before "9".
                    Collections.sort(adds, new Comparator<String>() {
                        @Override
                        public int compare(String s1, String s2) {
                            return s1.compareTo(s2);
                        }
                    });

                    // Reorder the parallel lists to follow the sorted ids
                    for (int i = 0; i < adds.size(); i++)
                    {
                         // For each sorted id, the first matching index in the snapshot supplies
                         // its quantity, price, tax and discount. With a repeated id, the first
                         // match is used each time.
                         for (int j=0;j<tt.size();j++)
                         {
                             if (adds.get(i).equals(tt.get(j)))
                             {
                                 count.add(quantity.get(j));
                                 prce.add(price.get(j));
                                 taxt.add(Tax.get(j));
                                 desc.add(Disc.get(j));
                                 break;
                             }
                         }
                    }
                    // The reordered copies replace the selection lists, so index i of each now
                    // belongs to adds.get(i).
                    quantity=count;
                    price=prce;
                    Tax=taxt;
                    Disc=desc;

                    // The same pricing rules as the row display apply here, but the recorded
                    // quantity is used as it is: a typed "0" is not turned into 1.
                    for (int i = 0; i < price.size(); i++)
                    {
                        Integer prices;
                        if (quantity.get(i).equals("") && Tax.get(i).equals("") && Disc.get(i).equals(""))
                        {
                            prices = Integer.valueOf(price.get(i));
                        }
                        else if (Tax.get(i).equals("") && Disc.get(i).equals(""))
                        {
                            // Quantity only: price 150 and quantity 4 add 600 to the total.
                            prices = Integer.valueOf(price.get(i)) * Integer.valueOf(quantity.get(i));
                        }
                        else if (quantity.get(i).equals("") && Disc.get(i).equals(""))
                        {
                            Integer tax = (Integer.valueOf(price.get(i)) * Integer.valueOf(Tax.get(i))) / 100;
                            prices = Integer.valueOf(price.get(i)) + tax;
                        }
                        else if (quantity.get(i).equals("") && Tax.get(i).equals(""))
                        {
                            Integer total1 = Integer.valueOf(price.get(i)) * Integer.valueOf(Disc.get(i)) / 100;
                            prices = Integer.valueOf(price.get(i)) - total1;

                        }
                        else if (quantity.get(i).equals(""))
                        {
                            Integer total1 = Integer.valueOf(price.get(i)) * Integer.valueOf(Disc.get(i)) / 100;
                            Integer prc = Integer.valueOf(price.get(i)) - total1;
                            Integer tax1 = (prc * Integer.valueOf(Tax.get(i))) / 100;
                            prices = prc + tax1;
                        }
                        else if (Tax.get(i).equals(""))
                        {
                            Integer total1 = Integer.valueOf(price.get(i)) * Integer.valueOf(quantity.get(i));
                            Integer tax2 = (total1 * Integer.valueOf(Disc.get(i))) / 100;
                            prices = total1 - tax2;
                        }
                        else if (Disc.get(i).equals(""))
                        {
                            Integer total1 = Integer.valueOf(price.get(i)) * Integer.valueOf(quantity.get(i));
                            Integer tax2 = (total1 * Integer.valueOf(Tax.get(i))) / 100;
                            prices = total1 + tax2;
                        }
                        else
                        {
                            // Tax is added before the discount, as in the row display: price 200,
                            // qty 3, tax 5 and discount 10 give 567.
                            Integer total1 = Integer.valueOf(price.get(i)) * Integer.valueOf(quantity.get(i));
                            Integer tax2 = (total1 * Integer.valueOf(Tax.get(i))) / 100;
                            Integer withTax = total1 + tax2;
                            Integer discountAmount = (withTax * Integer.valueOf(Disc.get(i))) / 100;
                            prices = withTax - discountAmount;
                        }

                        // total is the sum of all line prices. It stays 0 when nothing is
                        // selected.
                        total=total+prices;

                        // Ids and quantities are joined in the same sorted order as
                        // comma-separated strings. Ids "3" and "7" with quantities "2" and "1"
                        // give "3,7" and "2,1". With no selection, both stay null.
                        if (ID == null) {
                            ID = adds.get(i);
                            QUANTITY = quantity.get(i);
                        } else {
                            ID = ID + "," + adds.get(i);
                            QUANTITY = QUANTITY + "," + quantity.get(i);
                        }

                    }

                    // The number of selected products is stored next to the total.
                    int total1=adds.size();

                    // The update path adds an "invoicelist" extra and writes the update-specific
                    // keys. The other path writes "product", "itemcalculate", "itemids" and
                    // "QUNTITY". Both paths write "itemtotal".
                    if (update == "0") {
                        Intent invoice = new Intent(view.getRootView().getContext(), Invoice_list_Activity.class);
                        invoice.putExtra("product", "product");
                        invoice.putExtra("invoicelist", "invoicelist");
                        view.getRootView().getContext().startActivity(invoice);

                        // The preferences are written just after startActivity. The new screen is
                        // created only after this click handler returns, and apply() changes the
                        // in-memory values at once.
                        SharedPreferences sharedPreferences= context.getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("updateproduct", "true");
                        editor.putInt("itemtotal", total);
                        editor.putInt("updateitemcalculate", total1);
                        editor.putString("updateitemids", ID);
                        editor.putString("updateque",QUANTITY);
                        editor.apply();

                    }
                    else
                    {
                        Intent invoice = new Intent(view.getRootView().getContext(), Invoice_list_Activity.class);
                        invoice.putExtra("product", "product");
                        view.getRootView().getContext().startActivity(invoice);

                        SharedPreferences sharedPreferences= context.getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sharedPreferences.edit();
                        editor.putString("product", "true");
                        editor.putInt("itemtotal", total);
                        editor.putInt("itemcalculate", total1);
                        editor.putString("itemids", ID);
                        editor.putString("QUNTITY",QUANTITY);
                        editor.apply();
                    }
            }
        });

        // Opens the product editor, marked with "edits", and passes every field of this row so it
        // can be edited there.
        finalHolder.img_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent edit=new Intent(view.getRootView().getContext(), Product_manager_Activity.class);
                edit.putExtra("edits","edits");
                edit.putExtra("Id",id.get(position));
                edit.putExtra("usearid",usearid);
                edit.putExtra("prdname",name.get(position));
                edit.putExtra("prdcode",prdcode.get(position));
                edit.putExtra("descrption",description.get(position));
                edit.putExtra("tax",tax.get(position));
                edit.putExtra("rate", rate.get(position));
                edit.putExtra("unit",unit.get(position));
                edit.putExtra("discount",discount.get(position));
                edit.putExtra("quantity",qty.get(position));
                edit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getRootView().getContext().startActivity(edit);
            }
        });

        // Deletion asks for confirmation first. The dialog cannot be dismissed by back or outside
        // taps, so the user must choose Yes or Cancel.
        finalHolder.img_Delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                builder.setMessage("Do you confirm to delete?");
                builder.setTitle("Delete Confirmation");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Only the row's id is posted. The response is expected as JSON carrying
                        // "message" and "success".
                        final AsyncHttpClient client = new AsyncHttpClient();
                        final RequestParams params = new RequestParams();
                        params.put("id",id.get(position));

                        client.post("http://shop-backend.example/productdelete.php?", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                Log.e("params", "http://shop-backend.example/productdelete.php?" + params);
                                // A blocking progress dialog is shown while the request runs. It
                                // is kept in a field shared by all rows so the response callbacks
                                // can dismiss it.
                                dialog1 = new ProgressDialog(view.getRootView().getContext());
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject responce) {
                                Log.e("response", "" + responce);
                                dialog1.dismiss();
                                String loginUrlJson = null;
                                int success = 0;
                                try {
                                    loginUrlJson = responce.getString("message");
                                    success= responce.getInt("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(success==0)
                                {
                                    Toast.makeText(view.getRootView().getContext(),loginUrlJson, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    // On success, the product list is reopened with CLEAR_TOP,
                                    // which clears any activities above an existing instance of it
                                    // in the task.
                                    Toast.makeText(view.getRootView().getContext(),loginUrlJson, Toast.LENGTH_SHORT).show();
                                    Intent edit=new Intent(view.getRootView().getContext(), Product_list_Activity.class);
                                    edit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    view.getRootView().getContext().startActivity(edit);
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                                if(response != null){
                                    Log.e("info", new String(String.valueOf(response)));}
                                else{
                                    Log.e("info","Something got very very wrong");}

                               dialog1.dismiss();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                                Log.e("info", "" + responseString);
                                dialog1.dismiss();
                            }
                        });
                    }

                });
                // Cancel closes the dialog without sending any request.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        return v;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Holds the row's subviews so that a recycled row needs no findViewById calls.
     */
    public static class Holder {
        TextView tv_name, tv_desc,tv_tax,tv_price,tv_currency;
        CheckBox check_itemcheck;
        Button img_Edit,img_Delet;
        EditText edt_quntity;
        ImageView multiplay;
    }

}
