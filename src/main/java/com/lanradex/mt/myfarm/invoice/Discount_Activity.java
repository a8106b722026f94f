/*
 * Edits the bill-level discount, tax, shipping and adjustment values for an invoice and passes
 * them on through the "INVOICEMANAGER" preference file. onCreate binds the views and restores the
 * discount and tax modes from the "Discounts" and "Taxis" preference files. When the "invoicelist"
 * extra is present, it also prefills tax, shipping and adjustment from
 * Invoice_Group_List_Activity's static lists. The two mode dialogs write those files and toggle
 * the input rows. The add button parses the fields, starts Invoice_list_Activity with a "discount"
 * extra, and stores the values under either "update"-prefixed keys (editing path) or plain keys.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lanradex.mt.myfarm.R;

public class Discount_Activity extends AppCompatActivity {

    Button btn_Discount, btn_adddiscount, btn_Tax;

    RadioButton rb_amount, rb_persntage;

    EditText edt_price, edt_shipping, edt_adjustment, edt_Tax;

    /**
     * Set at save time to the label text of whichever radio button is checked; it stays null if
     * neither is checked.
     */
    String dsctyp;

    LinearLayout lv_discount, lv_Tax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_);

        rb_amount = (RadioButton) findViewById(R.id.rb_amount);
        rb_persntage = (RadioButton) findViewById(R.id.rb_percentage);

        edt_price = (EditText) findViewById(R.id.txt_price_BM);
        edt_shipping = (EditText) findViewById(R.id.edt_shipping);
        edt_Tax = (EditText) findViewById(R.id.edt_tax);
        edt_adjustment = (EditText) findViewById(R.id.edt_adjustment);
        btn_adddiscount = (Button) findViewById(R.id.btn_add_client);

        btn_Discount = (Button) findViewById(R.id.btn_discount);
        lv_discount = (LinearLayout) findViewById(R.id.lv_discount);
        lv_Tax = (LinearLayout) findViewById(R.id.lv_Tax);
        btn_Tax = (Button) findViewById(R.id.btn_tax);

        // The presence of this extra selects the editing path: fields are prefilled here, and the
        // add button saves under the "update"-prefixed keys.
        if (getIntent().hasExtra("invoicelist")) {

            // The static lists are parallel and indexed with position - 1, so position 1 reads
            // element 0 of each list.
            String s_discount = Invoice_Group_List_Activity.in_distyp.get(Invoice_Group_List_Activity.position - 1);

            // Prefill only the values that are not zero
            if (!"0".equals(Invoice_Group_List_Activity.in_texonbill.get(Invoice_Group_List_Activity.position - 1))) {
                edt_Tax.setText(Invoice_Group_List_Activity.in_texonbill.get(Invoice_Group_List_Activity.position - 1));
            }

            if (!"0".equals(Invoice_Group_List_Activity.in_spingchrg.get(Invoice_Group_List_Activity.position - 1))) {
                edt_shipping.setText(Invoice_Group_List_Activity.in_spingchrg.get(Invoice_Group_List_Activity.position - 1));
            }

            if (!"0".equals(Invoice_Group_List_Activity.in_adju8stamount.get(Invoice_Group_List_Activity.position - 1))) {
                edt_adjustment.setText(Invoice_Group_List_Activity.in_adju8stamount.get(Invoice_Group_List_Activity.position - 1));
            }
        }

        // This file holds the chosen label under "discounting" and an index under "pos", as
        // written by selectImage: 0 for item, 1 for bill, 2 for disabled. Before any choice the
        // defaults "Disable" and 2 apply.
        SharedPreferences pref30 = getSharedPreferences("Discounts", 0);
        String mob = pref30.getString("discounting", "Disable");
        int get = pref30.getInt("pos", 2);

        // Only pos 1 (Discount on Bill) shows the discount row; the label is restored in both
        // branches.
        if (get == 0 || get == 2) {
            btn_Discount.setText(mob);
            lv_discount.setVisibility(View.INVISIBLE);
        } else {
            btn_Discount.setText(mob);
            lv_discount.setVisibility(View.VISIBLE);
        }

        // The "Taxis" pos is 0 for Tax on Item and 1 for Disabled, with a default of 0. Both
        // branches leave lv_Tax invisible; only the button label differs.
        SharedPreferences pref21 = getSharedPreferences("Taxis", 0);
        int get2 = pref21.getInt("pos", 0);

        if (get2 == 1) {
            btn_Tax.setText("Disabled");
            lv_Tax.setVisibility(View.INVISIBLE);
        } else {
            btn_Tax.setText("Tax on Item");
            lv_Tax.setVisibility(View.INVISIBLE);
        }

        btn_Tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chosen item's label and index are persisted, so the next onCreate restores
                // the same button text.
                final CharSequence[] items = {"Tax on Item", "Disabled"};
                AlertDialog.Builder builder = new AlertDialog.Builder(Discount_Activity.this);
                builder.setTitle("Tax");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Tax on Item")) {
                            SharedPreferences pref2 = getSharedPreferences("Taxis", 0);
                            SharedPreferences.Editor editor = pref2.edit();
                            editor.putString("taxonitem", "Tax on Item");
                            editor.putInt("pos", 0);
                            editor.apply();

                            btn_Tax.setText("Tax on Item");
                            lv_Tax.setVisibility(View.INVISIBLE);
                            dialog.dismiss();
                        } else if (items[item].equals("Disabled")) {
                            SharedPreferences pref2 = getSharedPreferences("Taxis", 0);
                            SharedPreferences.Editor editor = pref2.edit();
                            editor.putString("taxonitem", "Disabled");
                            editor.putInt("pos", 1);
                            editor.apply();

                            btn_Tax.setText("Disabled");
                            lv_Tax.setVisibility(View.INVISIBLE);
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();

            }
        });

        btn_Discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();

            }
        });

        btn_adddiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All values except spngcharge start at zero, so an empty field contributes 0.
                // Non-numeric text in any field makes Integer.valueOf throw NumberFormatException.
                Integer amount = 0, prsnt = 0, shiping = 0, spngcharge, adjustamount = 0, tax = 0;
                // At most one of amount and prsnt ends up non-zero; with neither radio checked,
                // both stay 0. For example, percentage checked with "10" in the field gives prsnt
                // 10 and amount 0.
                if (rb_amount.isChecked()) {
                    amount = edt_price.getText().toString().equals("") ? 0 : Integer.valueOf(edt_price.getText().toString());
                    prsnt = 0;
                } else if (rb_persntage.isChecked()) {
                    prsnt = edt_price.getText().toString().equals("") ? 0 : Integer.valueOf(edt_price.getText().toString());
                    amount = 0;
                }

                // A filled field is parsed; an empty field leaves the value at 0 and writes "0"
                // back into the field.
                if(!edt_shipping.getText().toString().equals(null) && !edt_shipping.getText().toString().equals("") && !edt_shipping.getText().toString().equals(0)) {
                    shiping = Integer.valueOf(edt_shipping.getText().toString());
                } else {
                    edt_shipping.setText(String.valueOf(0));
                }

                if(!edt_adjustment.getText().toString().equals(null) && !edt_adjustment.getText().toString().equals("") && !edt_adjustment.getText().toString().equals(0)) {
                    adjustamount = Integer.valueOf(edt_adjustment.getText().toString());
                } else {
                    edt_adjustment.setText(String.valueOf(0));
                }

                // The same pattern as shipping, except that tax is also reset to 0 explicitly in
                // the empty case.
                if(!edt_Tax.getText().toString().equals(null) && !edt_Tax.getText().toString().equals("") && !edt_Tax.getText().toString().equals(0)) {
                    tax = Integer.valueOf(edt_Tax.getText().toString());
                } else {
                    edt_Tax.setText(String.valueOf(0));
                    tax = 0;
                }

                // A non-empty price field re-reads tax from edt_Tax, which the block above has
                // already set to a number or "0", so tax keeps the same value. An empty price
                // field is filled with "0".
                if(!edt_price.getText().toString().equals(null) && !edt_price.getText().toString().equals("") && !edt_price.getText().toString().equals(0)) {
                    tax = Integer.valueOf(edt_Tax.getText().toString());
                } else {
                    edt_price.setText(String.valueOf(0));
                }

                // The net shipping charge is shipping minus adjustment: shipping 50 and adjustment
                // 20 give 30. This net value goes to "shiping"/"updateshiping", while the raw
                // shipping goes to "spngcharge"/"updatespngcharge".
                spngcharge = shiping - adjustamount;

                // startActivity and finish only queue work, so the rest of this handler still
                // runs. The new screen is created after the handler returns, by which time the
                // apply() calls below have updated the in-memory preferences.
                Intent intent = new Intent(Discount_Activity.this, Invoice_list_Activity.class);
                intent.putExtra("discount", "discount");
                startActivity(intent);
                finish();

                if (rb_amount.isChecked()) {
                    dsctyp = rb_amount.getText().toString();
                } else if (rb_persntage.isChecked()) {
                    dsctyp = rb_persntage.getText().toString();
                }

                // The editing path sets the "updatediscount" flag and "update"-prefixed keys;
                // otherwise the "discount" flag and plain keys are set. In both cases
                // discountamount is amount + prsnt, which holds whichever of the two was entered,
                // e.g. prsnt 10 gives 10.
                if (getIntent().hasExtra("invoicelist")) {

                    SharedPreferences pref2 = getSharedPreferences("INVOICEMANAGER", 0);
                    SharedPreferences.Editor editor = pref2.edit();
                    editor.putString("updatediscount", "true");
                    editor.putInt("updateprsnt", prsnt);
                    editor.putInt("updateamount", amount);
                    editor.putInt("updatetax", tax);
                    editor.putInt("updateshiping", spngcharge);
                    editor.putString("updatediscounttyp", dsctyp);
                    editor.putInt("updatediscountamount", amount+prsnt);
                    editor.putInt("updatespngcharge", shiping);
                    editor.putInt("updateadjustamount", adjustamount);
                    editor.apply();

                    finish();
                } else {
                    SharedPreferences pref2 = getSharedPreferences("INVOICEMANAGER", 0);
                    SharedPreferences.Editor editor = pref2.edit();
                    editor.putString("discount", "true");
                    editor.putInt("prsnt", prsnt);
                    editor.putInt("amount", amount);
                    editor.putInt("tax", tax);
                    editor.putInt("shiping", spngcharge);
                    editor.putString("discounttyp", dsctyp);
                    editor.putInt("discountamount", amount+prsnt);
                    editor.putInt("spngcharge", shiping);
                    editor.putInt("adjustamount", adjustamount);
                    editor.apply();

                    finish();
                }

            }
        });

        // This runs after the pos-based visibility above and uses the restored label. Item and
        // Disabled change the row to GONE, and Bill keeps it VISIBLE. The default label "Disable"
        // matches none of these, so the earlier INVISIBLE stays.
        if (btn_Discount.getText().toString().equals("Discount on Item")) {
            lv_discount.setVisibility(View.GONE);
        } else if (btn_Discount.getText().toString().equals("Discount on Bill")) {
            lv_discount.setVisibility(View.VISIBLE);
        } else if (btn_Discount.getText().toString().equals("Disabled")) {
            lv_discount.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the discount-mode dialog. Item positions 0, 1 and 2 are the same "pos" values that
     * onCreate reads back; only "Discount on Bill" makes the row visible.
     */
    private void selectImage() {
        final CharSequence[] items = {"Discount on Item", "Discount on Bill", "Disabled"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Discount");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Discount on Item")) {
                    SharedPreferences pref2 = getSharedPreferences("Discounts", 0);
                    SharedPreferences.Editor editor = pref2.edit();
                    editor.putString("discounting", "Discount on Item");
                    editor.putInt("pos", 0);
                    editor.apply();

                    btn_Discount.setText("Discount on Item");
                    lv_discount.setVisibility(View.INVISIBLE);
                    dialog.dismiss();
                } else if (items[item].equals("Discount on Bill")) {
                    SharedPreferences pref2 = getSharedPreferences("Discounts", 0);
                    SharedPreferences.Editor editor = pref2.edit();
                    editor.putString("discounting", "Discount on Bill");
                    editor.putInt("pos", 1);
                    editor.apply();

                    btn_Discount.setText("Discount on Bill");
                    lv_discount.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                } else if (items[item].equals("Disabled")) {
                    SharedPreferences pref2 = getSharedPreferences("Discounts", 0);
                    SharedPreferences.Editor editor = pref2.edit();
                    editor.putString("discounting", "Disabled");
                    editor.putInt("pos", 2);
                    editor.apply();

                    btn_Discount.setText("Disabled");
                    lv_discount.setVisibility(View.INVISIBLE);
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Closes the screen without writing anything to "INVOICEMANAGER", so no discount values are
     * passed on.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
