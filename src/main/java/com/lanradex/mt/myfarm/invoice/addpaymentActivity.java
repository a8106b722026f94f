/*
 * Records the payments made against one invoice. It keeps them as three comma-joined strings
 * (amounts, dates, notes) in the INVOICEMANAGER preferences, held in memory as parallel lists
 * shown through a PaymentlistAdapter. onCreate rebuilds the lists, adds up the paid amounts and
 * writes a balance equal to item total plus other charges minus paid. The add dialog and the
 * full-payment button each append one entry, write all three strings back together, then finish
 * and relaunch this activity with the same intent so onCreate recomputes everything. With the
 * invoicelist extra, the lists come instead from Invoice_Group_List_Activity's static lists, and
 * no buttons are wired.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Each load follows the same read, split, rebuild and restart cycle, so all lists and totals on
 * screen always come from what was last saved.
 */
public class addpaymentActivity extends AppCompatActivity {

    Button btn_add,btn_done,btn_full;
    /**
     * The four *_typ views each hold the currency code placed beside one of the four amount views
     * declared on the next line.
     */
    TextView tv_total_typ,tv_other_typ,tv_paid_typ,tv_balance_typ;
    TextView tv_total_price,tv_other_charges,tv_paidamount,tv_balance;




    /**
     * The list view is looked up again before every adapter assignment, because it is first
     * assigned only inside the branches that show payments.
     */
    ListView pyment_list;

    /**
     * Not read or written anywhere in the code shown here.
     */
    String pymentamount = "";

    /**
     * This is the running sum of stored payment amounts, and it stays 0 until onCreate sums the
     * shown payment list.
     */
    Integer paidamount = 0;

    /**
     * These three lists are parallel: index i in each describes the same payment. Every write
     * joins all three with commas and stores them in one editor, so the lists must stay the same
     * length and no entry may contain a comma.
     */
    ArrayList<String> amounts = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> notes = new ArrayList<>();

    /**
     * The INVOICEMANAGER preferences, which several methods below also reach through locals of the
     * same or other names, so every read and write here touches one shared store.
     */
    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpayment);

        // Assigned first because every later branch and click handler reads item total, other
        // charges and the payment strings through this field.
        prefs = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);

        btn_add =(Button) findViewById(R.id.btn_add);
        btn_done =(Button) findViewById(R.id.btn_done);
        // btn_full is bound to the view whose id is btn_cancel; its handler below records a
        // payment for the whole remaining balance, not a cancel.
        btn_full =(Button) findViewById(R.id.btn_cancel);

        tv_total_typ =  findViewById(R.id.tv_total);
        tv_other_typ =  findViewById(R.id.tv_other_charges);
        tv_paid_typ =  findViewById(R.id.tv_totalpaid_typ);
        tv_balance_typ =  findViewById(R.id.tv_balance_typ);


        tv_total_price =  findViewById(R.id.tv_total_price);
        tv_other_charges =  findViewById(R.id.tv_other);
        tv_paidamount =  findViewById(R.id.tv_totalpsid_price);
        tv_balance =  findViewById(R.id.tv_balance);


        // Payments are kept as comma-separated lists of amounts, dates and notes
        if(getIntent().hasExtra("invoicelist")) {
            SharedPreferences prefses = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editors = prefses.edit();
            // Copying into the update* keys keeps this view apart from the
            // pymntamount/pymntdate/pymntnote keys that the add and full-payment paths edit.
            editors.putString("updatepymntamount", Invoice_Group_List_Activity.payment_amount.get(Invoice_Group_List_Activity.position-1));
            editors.putString("updatepymntdate", Invoice_Group_List_Activity.payment_date.get(Invoice_Group_List_Activity.position-1));
            editors.putString("updatepymntnote", Invoice_Group_List_Activity.payment_note.get(Invoice_Group_List_Activity.position-1));
            editors.apply();

            // This local shadows the prefs field but opens the same INVOICEMANAGER file, so the
            // reads below see the values just applied.
            SharedPreferences prefs = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
            String setpymntamount = prefs.getString("updatepymntamount", null);
            String setpymntdate = prefs.getString("updatepymntdate", null);
            String setpymntnote = prefs.getString("updatepymntnote", null);

            // String.split drops trailing empty strings, so "100,50," gives two amounts, not
            // three; empty notes are saved as "_" elsewhere so this does not shorten the notes
            // list.
            ArrayList<String> amounts = new ArrayList<String>(Arrays.asList(setpymntamount.split(",")));
            ArrayList<String> dates = new ArrayList<String>(Arrays.asList(setpymntdate.split(",")));
            ArrayList<String> notes = new ArrayList<String>(Arrays.asList(setpymntnote.split(",")));

            // The field lists are replaced by fresh copies rather than shared with the split
            // results, so later appends act only on these copies.
            this.amounts = new ArrayList<>(amounts);
            this.dates = new ArrayList<>(dates);
            this.notes = new ArrayList<>(notes);

            pyment_list = (ListView) findViewById(R.id.listview_amount);
            // The adapter is given the field lists themselves, so it shows whatever those lists
            // hold at this moment.
            PaymentlistAdapter listAdapter = new PaymentlistAdapter(getApplicationContext(), this.amounts, this.dates, this.notes);

            pyment_list.setAdapter(listAdapter);

            // Both totals default to 0 when the keys are missing, which makes the balance below
            // simply the negative of the paid sum.
            tv_total_price.setText(String.valueOf(prefs.getInt("itemtotal", 0)));
            tv_other_charges.setText(String.valueOf(prefs.getInt("othercharge", 0)));



            SharedPreferences preferences = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Because paidamount starts at 0 in a new activity, this loop yields the plain sum of
            // the listed amounts, e.g. "100,50" gives 150.
            for (int i = 0; i < this.amounts.size(); i++) {
                // Splitting an empty string yields one empty element; skipping "" stops
                // Integer.valueOf from being handed it.
                if (!this.amounts.get(i).equals("")) {
                    paidamount = paidamount + Integer.valueOf(this.amounts.get(i));
                }
            }
            tv_paidamount.setText(String.valueOf(paidamount));
            // The balance is item total plus other charges minus paidamount, the sum of the
            // listed payments.
            editor.putInt("balance", prefs.getInt("itemtotal", 0) + prefs.getInt("othercharge", 0)-paidamount);
            editor.apply();

            // apply() updates the in-memory preferences at once and writes to disk later, so
            // reading "balance" back here already returns the value just put.
            tv_balance.setText(String.valueOf(prefs.getInt("balance", 0)));
        }else {

            // This branch is the editing view: it reads the working payment strings that the add
            // dialog and full-payment button write.
            String setpymntamount = prefs.getString("pymntamount", null);
            String setpymntdate = prefs.getString("pymntdate", null);
            String setpymntnote = prefs.getString("pymntnote", null);

            // A null amount string means no payment was saved yet; the lists then stay empty and
            // no adapter is set, so the list view shows nothing.
            if (setpymntamount != null) {


                // Dates and notes are split without a null check; they are always written together
                // with amounts in this class, so they are present whenever amounts is.
                ArrayList<String> amounts = new ArrayList<String>(Arrays.asList(setpymntamount.split(",")));
                ArrayList<String> dates = new ArrayList<String>(Arrays.asList(setpymntdate.split(",")));
                ArrayList<String> notes = new ArrayList<String>(Arrays.asList(setpymntnote.split(",")));

                this.amounts = new ArrayList<>(amounts);
                this.dates = new ArrayList<>(dates);
                this.notes = new ArrayList<>(notes);

                pyment_list = (ListView) findViewById(R.id.listview_amount);
                PaymentlistAdapter listAdapter = new PaymentlistAdapter(getApplicationContext(), this.amounts, this.dates, this.notes);

                pyment_list.setAdapter(listAdapter);
            }

            // Currency comes from a separate UserSettings file and falls back to "USD" when no
            // currency has been chosen.
            SharedPreferences userSettings = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
            String currency = userSettings.getString("Currency", "USD");
            tv_total_typ.setText(currency);
            tv_other_typ.setText(currency);
            tv_paid_typ.setText(currency);
            tv_balance_typ.setText(currency);


            // The same saved amount string is read again to compute the paid total for the editing
            // view.
            String pymntamount;
            if(getIntent().hasExtra("invoicelist")) {
                pymntamount = prefs.getString("pymntamount", null);
            }else {
                pymntamount = prefs.getString("pymntamount", null);
            }


            if (pymntamount != null) {

                ArrayList<String> creditcardno = new ArrayList<String>(Arrays.asList(pymntamount.split(",")));

                ArrayList<String> paidamountlist = new ArrayList<>(creditcardno);

                // The first entry is assigned and later ones are added, so the result is the sum
                // from scratch, e.g. "200,75,25" gives 300. Each entry must parse as an int here,
                // with no empty check as in the other branch.
                for (int i = 0; i < paidamountlist.size(); i++) {
                    if (i == 0) {
                        paidamount = Integer.valueOf(paidamountlist.get(i));
                    } else {
                        paidamount = paidamount + Integer.valueOf(paidamountlist.get(i));
                    }
                }

                // When no payments exist, this view keeps its layout text and paidamount stays 0.
                tv_paidamount.setText(String.valueOf(paidamount));
            }

            tv_total_price.setText(String.valueOf(prefs.getInt("itemtotal", 0)));
            tv_other_charges.setText(String.valueOf(prefs.getInt("othercharge", 0)));



            SharedPreferences preferences = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Example: item total 500, other charges 50 and paid 150 give a stored balance of 400.
            // The value is recomputed and overwritten on every launch.
            editor.putInt("balance", prefs.getInt("itemtotal", 0) + prefs.getInt("othercharge", 0)-paidamount);
            editor.apply();

            // The full-payment handler compares this text with "0", so what is shown here decides
            // whether a further full payment is allowed.
            tv_balance.setText(String.valueOf(prefs.getInt("balance", 0)));


            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the add-payment dialog; saving there restarts the activity, so this
                    // screen is rebuilt from storage.
                    selectImage();
                }
            });

            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This local points at the separate "addpayment" file, so the outer prefs
                    // field is named explicitly on the next line to read othercharge from
                    // INVOICEMANAGER.
                    SharedPreferences prefs = getSharedPreferences("addpayment", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("othercharge",   addpaymentActivity.this.prefs.getInt("othercharge", 0));
                    editor.apply();

                    // The "payment" extra is passed to Invoice_list_Activity, and this activity
                    // finishes so the back stack does not return to it.
                    Intent intent = new Intent(addpaymentActivity.this, Invoice_list_Activity.class);
                    intent.putExtra("payment","payment");
                    startActivity(intent);
                    finish();
                }
            });

            btn_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Inside this anonymous class, prefs is the activity field, i.e.
                    // INVOICEMANAGER.
                    String currentpayment = prefs.getString("pymntamount", null);
                    // A saved, non-empty amount string selects the path that first checks the
                    // balance; with no saved payments the else path below records the full amount
                    // directly.
                    if (currentpayment != null && currentpayment.length()> 0){
                        // The check is on the displayed text, so only an exact "0" counts as
                        // settled; any other balance, including a negative one, goes on to add an
                        // entry.
                        if (tv_balance.getText().toString().equals("0")){
                            Toast.makeText(addpaymentActivity.this, "Paid Already", Toast.LENGTH_SHORT).show();
                        }else {
                            Date c = Calendar.getInstance().getTime();
                            // Prints the current time to standard output before it is formatted.
                            System.out.println("Current time => " + c);

                            // Full payments are dated with a zero-padded day-month-year pattern,
                            // while the picker in the dialogs writes day and month without
                            // padding.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                            String formattedDate = df.format(c);

                            Integer itemtotal = prefs.getInt("itemtotal", 0);
                            Integer total = 0;
                            String pymntamount = prefs.getString("pymntamount", null);
                            String pymntdate = prefs.getString("pymntdate", null);
                            String pymntnote = prefs.getString("pymntnote", null);
                            Integer othercharge = prefs.getInt("othercharge", 0);

                            // The saved list is reloaded here rather than reusing the field lists,
                            // so the remainder is computed from what is stored.
                            if (pymntamount != null) {

                                ArrayList<String> amounts = new ArrayList<String>(Arrays.asList(pymntamount.split(",")));
                                ArrayList<String> dates = new ArrayList<String>(Arrays.asList(pymntdate.split(",")));
                                ArrayList<String> notes = new ArrayList<String>(Arrays.asList(pymntnote.split(",")));

                                addpaymentActivity.this.amounts = new ArrayList<>(amounts);
                                addpaymentActivity.this.dates = new ArrayList<>(dates);
                                addpaymentActivity.this.notes = new ArrayList<>(notes);

                                for (int i=0;i<addpaymentActivity.this.amounts.size();i++) {


                                    // Every saved amount must be a whole number string;
                                    // Integer.valueOf rejects anything else.
                                    total = total + Integer.valueOf(addpaymentActivity.this.amounts.get(i));
                                }

                                // The remainder is item total minus paid plus other charges.
                                // Example: 500 - 150 + 50 = 400, which is appended as a new
                                // payment.
                                Integer fulltotal = itemtotal - total + othercharge;

                                addpaymentActivity.this.amounts.add(String.valueOf(fulltotal));
                                addpaymentActivity.this.dates.add(formattedDate);
                                // A "_" note keeps the notes list the same length as the amounts
                                // after a split, since an empty trailing note would be dropped.
                                addpaymentActivity.this.notes.add("_");

                            }else {

                                // With no saved list, the whole item total plus other charges is
                                // appended to whatever the field lists already hold.
                                addpaymentActivity.this.amounts.add(String.valueOf(itemtotal + othercharge));
                                addpaymentActivity.this.dates.add(formattedDate);
                                addpaymentActivity.this.notes.add("_ ");
                            }

                            String others = "";
                            String amount = "";
                            String date = "";

                            // The lists are rejoined with commas in index order, so the strings
                            // written below line up entry by entry.
                            if (addpaymentActivity.this.amounts != null) {
                                for (int i = 0; i < addpaymentActivity.this.amounts.size(); i++) {
                                    if (i == 0) {
                                        amount = addpaymentActivity.this.amounts.get(i);
                                        date = addpaymentActivity.this.dates.get(i);
                                        others = addpaymentActivity.this.notes.get(i);
                                    } else {
                                        amount = amount + "," + addpaymentActivity.this.amounts.get(i);
                                        date = date + "," + addpaymentActivity.this.dates.get(i);
                                        others = others + "," + addpaymentActivity.this.notes.get(i);
                                    }
                                }
                            }

                            // The three strings are put in one editor and applied together so they
                            // stay in step.
                            SharedPreferences prefs = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("pymntamount", amount);
                            editor.putString("pymntdate", date);
                            editor.putString("pymntnote", others);
                            editor.apply();

                            // Reading back and splitting again makes the in-memory lists match
                            // exactly what a later onCreate will parse.
                            SharedPreferences preferences = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                            String setpymntamount = preferences.getString("pymntamount", null);
                            String setpymntdate = preferences.getString("pymntdate", null);
                            String setpymntnote = preferences.getString("pymntnote", null);

                            ArrayList<String> amounts = new ArrayList<String>(Arrays.asList(setpymntamount.split(",")));
                            ArrayList<String> dates = new ArrayList<String>(Arrays.asList(setpymntdate.split(",")));
                            ArrayList<String> notes = new ArrayList<String>(Arrays.asList(setpymntnote.split(",")));

                            addpaymentActivity.this.amounts = new ArrayList<>(amounts);
                            addpaymentActivity.this.dates = new ArrayList<>(dates);
                            addpaymentActivity.this.notes = new ArrayList<>(notes);

                            pyment_list = (ListView) findViewById(R.id.listview_amount);
                            PaymentlistAdapter listAdapter = new PaymentlistAdapter(getApplicationContext(), addpaymentActivity.this.amounts, addpaymentActivity.this.dates, addpaymentActivity.this.notes);

                            pyment_list.setAdapter(listAdapter);

                            // finish() followed by startActivity(getIntent()) relaunches this
                            // screen with the same extras, so onCreate recomputes paid and balance
                            // from the new strings.
                            finish();
                            startActivity(getIntent());


                        }

                    }else{
                        // Same steps as the branch above, reached when there is no saved amount
                        // string or it is empty; it records a full payment with no balance check.
                        Date c = Calendar.getInstance().getTime();
                        System.out.println("Current time => " + c);

                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                        String formattedDate = df.format(c);

                        Integer itemtotal = prefs.getInt("itemtotal", 0);
                        Integer total = 0;
                        String pymntamount = prefs.getString("pymntamount", null);
                        String pymntdate = prefs.getString("pymntdate", null);
                        String pymntnote = prefs.getString("pymntnote", null);
                        Integer othercharge = prefs.getInt("othercharge", 0);

                        // The saved string is parsed here as well, in case it exists but is empty.
                        if (pymntamount != null) {

                            ArrayList<String> amounts = new ArrayList<String>(Arrays.asList(pymntamount.split(",")));
                            ArrayList<String> dates = new ArrayList<String>(Arrays.asList(pymntdate.split(",")));
                            ArrayList<String> notes = new ArrayList<String>(Arrays.asList(pymntnote.split(",")));

                            addpaymentActivity.this.amounts = new ArrayList<>(amounts);
                            addpaymentActivity.this.dates = new ArrayList<>(dates);
                            addpaymentActivity.this.notes = new ArrayList<>(notes);

                            for (int i=0;i<addpaymentActivity.this.amounts.size();i++) {


                                total = total + Integer.valueOf(addpaymentActivity.this.amounts.get(i));
                            }

                            // Example: with nothing paid, item total 300 and other charges 20 give
                            // 300 - 0 + 20 = 320.
                            Integer fulltotal = itemtotal - total + othercharge;

                            addpaymentActivity.this.amounts.add(String.valueOf(fulltotal));
                            addpaymentActivity.this.dates.add(formattedDate);
                            addpaymentActivity.this.notes.add("_");

                        }else {

                            addpaymentActivity.this.amounts.add(String.valueOf(itemtotal + othercharge));
                            addpaymentActivity.this.dates.add(formattedDate);
                            // The note here is "_ " with a trailing space, unlike the "_" used
                            // above; both keep the notes list aligned after a split.
                            addpaymentActivity.this.notes.add("_ ");
                        }

                        String others = "";
                        String amount = "";
                        String date = "";

                        if (addpaymentActivity.this.amounts != null) {
                            for (int i = 0; i < addpaymentActivity.this.amounts.size(); i++) {
                                if (i == 0) {
                                    amount = addpaymentActivity.this.amounts.get(i);
                                    date = addpaymentActivity.this.dates.get(i);
                                    others = addpaymentActivity.this.notes.get(i);
                                } else {
                                    amount = amount + "," + addpaymentActivity.this.amounts.get(i);
                                    date = date + "," + addpaymentActivity.this.dates.get(i);
                                    others = others + "," + addpaymentActivity.this.notes.get(i);
                                }
                            }
                        }

                        SharedPreferences prefs = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("pymntamount", amount);
                        editor.putString("pymntdate", date);
                        editor.putString("pymntnote", others);
                        editor.apply();

                        SharedPreferences preferences = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                        String setpymntamount = preferences.getString("pymntamount", null);
                        String setpymntdate = preferences.getString("pymntdate", null);
                        String setpymntnote = preferences.getString("pymntnote", null);

                        ArrayList<String> amounts = new ArrayList<String>(Arrays.asList(setpymntamount.split(",")));
                        ArrayList<String> dates = new ArrayList<String>(Arrays.asList(setpymntdate.split(",")));
                        ArrayList<String> notes = new ArrayList<String>(Arrays.asList(setpymntnote.split(",")));

                        addpaymentActivity.this.amounts = new ArrayList<>(amounts);
                        addpaymentActivity.this.dates = new ArrayList<>(dates);
                        addpaymentActivity.this.notes = new ArrayList<>(notes);

                        pyment_list = (ListView) findViewById(R.id.listview_amount);
                        PaymentlistAdapter listAdapter = new PaymentlistAdapter(getApplicationContext(), addpaymentActivity.this.amounts, addpaymentActivity.this.dates, addpaymentActivity.this.notes);

                        pyment_list.setAdapter(listAdapter);

                        // Relaunching shows the new entry and its effect on the balance, and the
                        // old activity instance is finished first.
                        finish();
                        startActivity(getIntent());


                    }


                }
            });

        }

    }





    /**
     * Shows a modal dialog that takes an amount, an optional note and a picked date. On "Done" it
     * appends them to the saved payment strings and restarts the activity so totals refresh. The
     * fields are named et_username, et_email and et_date; by the code they supply the amount, the
     * note and the date.
     */
    private void selectImage() {

        // Inflated with a null parent because the view becomes the dialog's content through
        // setView, not part of this activity's layout.
        View formElementsView = getLayoutInflater().inflate(R.layout.add_pyment_layout, null);

        final EditText et_username = (EditText) formElementsView.findViewById(R.id.et_username);
        final EditText et_email = (EditText) formElementsView.findViewById(R.id.et_email);
        final EditText et_date = (EditText) formElementsView.findViewById(R.id.et_date);



        // The date field is filled only through this picker, which starts at today's date.
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(addpaymentActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                et_date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Payment");
        builder.setView(formElementsView);
        // Not cancelable, so the dialog closes only through Cancel or Done, not by back or an
        // outside tap.
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only shows a toast; nothing is saved.
                Toast.makeText(getBaseContext(),"Cancel clicked", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setPositiveButton("Done",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The entries are read only when Done is pressed, so edits made after a date pick
                // are included.
                String amount = et_username.getText().toString();
                String note = et_email.getText().toString();
                String date = et_date.getText().toString();

                // The dialog rejects an empty date, an empty amount, the exact text "0.0" and any
                // amount that is not a whole number. Other spellings of zero, such as "0", pass
                // this check and are stored.
                if ((date.equals(""))||(amount.equals("0.0"))||(amount.equals(""))||(!amount.matches("[+-]?\\d+"))){
                    Toast.makeText(getBaseContext(),"Please Requred data added", Toast.LENGTH_SHORT).show();
                }else {

                    // An empty note becomes "_" so split(",") on the joined string still yields
                    // one note per amount.
                    if (note.equals("")){
                        note = "_";
                    } else {
                        // Commas in a note are replaced with spaces, because a comma there would
                        // split one note into two and shift every later note.
                        note = et_email.getText().toString().replace(",", " ");
                    }

                    SharedPreferences preferences = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    String setpymntamount = preferences.getString("pymntamount", null);
                    String setpymntdate = preferences.getString("pymntdate", null);
                    String setpymntnote = preferences.getString("pymntnote", null);

                    // When strings are already saved, the field lists are replaced by the parsed
                    // saved lists before the new entry is appended, so earlier payments are kept.
                    if (setpymntamount != null) {

                        ArrayList<String> amounts = new ArrayList<String>(Arrays.asList(setpymntamount.split(",")));
                        ArrayList<String> dates = new ArrayList<String>(Arrays.asList(setpymntdate.split(",")));
                        ArrayList<String> notes = new ArrayList<String>(Arrays.asList(setpymntnote.split(",")));

                        addpaymentActivity.this.amounts = new ArrayList<>(amounts);
                        addpaymentActivity.this.dates = new ArrayList<>(dates);
                        addpaymentActivity.this.notes = new ArrayList<>(notes);

                        addpaymentActivity.this.amounts.add(amount);
                        addpaymentActivity.this.dates.add(date);
                        addpaymentActivity.this.notes.add(note);



                    }else {

                        // With nothing saved yet, the entry is appended to the current field
                        // lists, which in a freshly created activity are empty.
                        addpaymentActivity.this.amounts.add(amount);
                        addpaymentActivity.this.dates.add(date);
                        addpaymentActivity.this.notes.add(note);
                    }

                    String others = "";
                    String amount1 = "";
                    String date1 = "";

                    if (addpaymentActivity.this.amounts != null) {
                        // The join puts a comma only between entries, e.g. amounts [100, 50]
                        // become "100,50".
                        for (int i = 0; i < addpaymentActivity.this.amounts.size(); i++) {
                            if (i == 0) {
                                amount1 = addpaymentActivity.this.amounts.get(i);
                                date1 = addpaymentActivity.this.dates.get(i);
                                others = addpaymentActivity.this.notes.get(i);
                            } else {
                                amount1 = amount1 + "," + addpaymentActivity.this.amounts.get(i);
                                date1 = date1 + "," + addpaymentActivity.this.dates.get(i);
                                others = others + "," + addpaymentActivity.this.notes.get(i);
                            }
                        }
                    }

                    // Writing all three keys in one editor keeps amounts, dates and notes in step.
                    SharedPreferences prefs = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("pymntamount", amount1);
                    editor.putString("pymntdate", date1);
                    editor.putString("pymntnote", others);
                    editor.apply();

                    // Re-reading right after apply works because apply updates the in-memory
                    // preferences at once.
                    SharedPreferences preferences1 = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    String setpymntamount2 = preferences1.getString("pymntamount", null);
                    String setpymntdate3 = preferences1.getString("pymntdate", null);
                    String setpymntnote4 = preferences1.getString("pymntnote", null);

                    ArrayList<String> amounts2 = new ArrayList<String>(Arrays.asList(setpymntamount2.split(",")));
                    ArrayList<String> dates3 = new ArrayList<String>(Arrays.asList(setpymntdate3.split(",")));
                    ArrayList<String> notes4 = new ArrayList<String>(Arrays.asList(setpymntnote4.split(",")));

                    addpaymentActivity.this.amounts = new ArrayList<>(amounts2);
                    addpaymentActivity.this.dates = new ArrayList<>(dates3);
                    addpaymentActivity.this.notes = new ArrayList<>(notes4);

                    pyment_list = (ListView) findViewById(R.id.listview_amount);
                    PaymentlistAdapter listAdapter = new PaymentlistAdapter(getApplicationContext(), addpaymentActivity.this.amounts, addpaymentActivity.this.dates, addpaymentActivity.this.notes);

                    pyment_list.setAdapter(listAdapter);

                    // Restarting with the original intent rebuilds the list and recomputes paid
                    // and balance in onCreate.
                    finish();
                    startActivity(getIntent());

                }


            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }



    /**
     * Builds the same add-payment dialog as selectImage and, on Done, appends the entry to the
     * saved pymntamount, pymntdate and pymntnote strings in the same way, then restarts the
     * activity.
     */
    private void updaterecord() {

        View formElementsView = getLayoutInflater().inflate(R.layout.add_pyment_layout, null);

        final EditText et_username = (EditText) formElementsView.findViewById(R.id.et_username);
        final EditText et_email = (EditText) formElementsView.findViewById(R.id.et_email);
        final EditText et_date = (EditText) formElementsView.findViewById(R.id.et_date);



        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(addpaymentActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                et_date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Payment");
        builder.setView(formElementsView);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getBaseContext(),"Cancel clicked", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setPositiveButton("Done",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String amount = et_username.getText().toString();
                String note = et_email.getText().toString();
                String date = et_date.getText().toString();

                // The same validation applies as in selectImage: empty date, empty amount,
                // exactly "0.0" or an amount that is not a whole number are refused with a toast.
                if ((date.equals(""))||(amount.equals("0.0"))||(amount.equals(""))||(!amount.matches("[+-]?\\d+"))){
                    Toast.makeText(getBaseContext(),"Please Requred data added", Toast.LENGTH_SHORT).show();
                }else {

                    if (note.equals("")){
                        note = "_";
                    } else {
                        // Here the note is kept as typed; unlike selectImage, commas in it are not
                        // replaced, so each comma adds one more split point when the notes string
                        // is read back.
                        note = et_email.getText().toString();
                    }

                    SharedPreferences preferences = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    String setpymntamount = preferences.getString("pymntamount", null);
                    String setpymntdate = preferences.getString("pymntdate", null);
                    String setpymntnote = preferences.getString("pymntnote", null);

                    // As in selectImage, saved payments are loaded first so the new entry is
                    // appended after them.
                    if (setpymntamount != null) {

                        ArrayList<String> amounts = new ArrayList<String>(Arrays.asList(setpymntamount.split(",")));
                        ArrayList<String> dates = new ArrayList<String>(Arrays.asList(setpymntdate.split(",")));
                        ArrayList<String> notes = new ArrayList<String>(Arrays.asList(setpymntnote.split(",")));

                        addpaymentActivity.this.amounts = new ArrayList<>(amounts);
                        addpaymentActivity.this.dates = new ArrayList<>(dates);
                        addpaymentActivity.this.notes = new ArrayList<>(notes);

                        addpaymentActivity.this.amounts.add(amount);
                        addpaymentActivity.this.dates.add(date);
                        addpaymentActivity.this.notes.add(note);



                    }else {

                        addpaymentActivity.this.amounts.add(amount);
                        addpaymentActivity.this.dates.add(date);
                        addpaymentActivity.this.notes.add(note);
                    }

                    String others = "";
                    String amount1 = "";
                    String date1 = "";

                    if (addpaymentActivity.this.amounts != null) {
                        for (int i = 0; i < addpaymentActivity.this.amounts.size(); i++) {
                            if (i == 0) {
                                amount1 = addpaymentActivity.this.amounts.get(i);
                                date1 = addpaymentActivity.this.dates.get(i);
                                others = addpaymentActivity.this.notes.get(i);
                            } else {
                                amount1 = amount1 + "," + addpaymentActivity.this.amounts.get(i);
                                date1 = date1 + "," + addpaymentActivity.this.dates.get(i);
                                others = others + "," + addpaymentActivity.this.notes.get(i);
                            }
                        }
                    }

                    SharedPreferences prefs = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Written under the same keys the editing view of onCreate reads, so the entry
                    // shows after the restart.
                    editor.putString("pymntamount", amount1);
                    editor.putString("pymntdate", date1);
                    editor.putString("pymntnote", others);
                    editor.apply();

                    SharedPreferences preferences1 = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    String setpymntamount2 = preferences1.getString("pymntamount", null);
                    String setpymntdate3 = preferences1.getString("pymntdate", null);
                    String setpymntnote4 = preferences1.getString("pymntnote", null);

                    ArrayList<String> amounts2 = new ArrayList<String>(Arrays.asList(setpymntamount2.split(",")));
                    ArrayList<String> dates3 = new ArrayList<String>(Arrays.asList(setpymntdate3.split(",")));
                    ArrayList<String> notes4 = new ArrayList<String>(Arrays.asList(setpymntnote4.split(",")));

                    addpaymentActivity.this.amounts = new ArrayList<>(amounts2);
                    addpaymentActivity.this.dates = new ArrayList<>(dates3);
                    addpaymentActivity.this.notes = new ArrayList<>(notes4);

                    pyment_list = (ListView) findViewById(R.id.listview_amount);
                    PaymentlistAdapter listAdapter = new PaymentlistAdapter(getApplicationContext(), addpaymentActivity.this.amounts, addpaymentActivity.this.dates, addpaymentActivity.this.notes);

                    pyment_list.setAdapter(listAdapter);

                    // The activity restarts with its original intent, so whatever extras opened it
                    // decide which branch of onCreate runs next.
                    finish();
                    startActivity(getIntent());

                }


            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Back closes this screen without writing anything; entries already applied to the preferences
     * stay saved.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
