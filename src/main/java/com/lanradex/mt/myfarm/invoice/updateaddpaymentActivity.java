/*
 * Shows and edits the payments recorded against one invoice, kept as three parallel comma-joined
 * strings (amounts, dates, notes) in the INVOICEMANAGER preferences. onCreate seeds those strings
 * from Invoice_Group_List_Activity's static lists when launched with the invoicelist extra while
 * the finals flag is "0"; otherwise it uses what is already stored. It then fills the list and
 * derives the paid and balance totals. The dialog from selectImage and the full-payment button
 * each append one entry, rewrite all three strings, set finals to "1" and restart the activity
 * with its own intent, so the next onCreate reads the stored strings instead of reseeding. The
 * done button hands off to Invoice_list_Activity.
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
import java.util.HashSet;
import java.util.Set;

public class updateaddpaymentActivity extends AppCompatActivity {
    /**
     * The INVOICEMANAGER preferences, read by the full-payment and done buttons for the itemtotal
     * and othercharge values.
     */
    SharedPreferences prefs;
    Button btn_add,btn_done,btn_full;
    TextView tv_total_typ,tv_other_typ,tv_paid_typ,tv_balance_typ,tv_total_price,
            tv_other_charges,tv_paidamount, tv_balance;
    ListView pyment_list;
    /**
     * Sum of all stored amounts, computed once in onCreate; starting at 0 means an invoice with no
     * payments shows 0 paid and a balance equal to the full total.
     */
    Integer paidamount = 0;
    /**
     * finals holds the flag read in onCreate: "0" lets the invoicelist launch reseed from the
     * group list, while "1" marks that an entry was just added, so the stored strings are shown
     * instead.
     */
    String pymentamount = "",finals;
    /**
     * amounts, dates and notes are parallel: entry i of each describes one payment. They are
     * always split and joined together, so any change must keep their sizes equal or the list rows
     * go out of step.
     */
    ArrayList<String> amounts = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> notes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpayment);

        prefs = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);

        btn_add = (Button) findViewById(R.id.btn_add);
        btn_done = (Button) findViewById(R.id.btn_done);
        // btn_full is bound to the btn_cancel view but records a payment of the whole remaining
        // balance.
        btn_full = (Button)findViewById(R.id.btn_cancel);
        tv_total_typ = (TextView) findViewById(R.id.tv_total);
        tv_other_typ = (TextView) findViewById(R.id.tv_other_charges);
        tv_paid_typ = (TextView) findViewById(R.id.tv_totalpaid_typ);
        tv_balance_typ = (TextView) findViewById(R.id.tv_balance_typ);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_other_charges = (TextView) findViewById(R.id.tv_other);
        tv_paidamount = (TextView) findViewById(R.id.tv_totalpsid_price);
        tv_balance = (TextView) findViewById(R.id.tv_balance);

        SharedPreferences pref = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
        // Defaults to "0", so before any payment has been added an invoicelist launch takes the
        // seeding branch.
        finals = pref.getString("finals", "0");
        // Seeding branch: taken only on an invoicelist launch when no entry has just been added;
        // every other case, including the self-restart after adding, goes to the else branch.
        if(getIntent().hasExtra("invoicelist") && "0".equals(finals)){
            //payment_amount,payment_date,payment_note
            ArrayList<String> a = new ArrayList<>(Arrays.asList(Invoice_Group_List_Activity.payment_amount.get(Invoice_Group_List_Activity.position-1).split(",")));
            ArrayList<String> d = new ArrayList<>(Arrays.asList(Invoice_Group_List_Activity.payment_date.get(Invoice_Group_List_Activity.position-1).split(",")));
            ArrayList<String> n = new ArrayList<>(Arrays.asList(Invoice_Group_List_Activity.payment_note.get(Invoice_Group_List_Activity.position-1).split(",")));

            Set<String> hashA = new HashSet<>();
            Set<String> hashD = new HashSet<>();
            Set<String> hashN = new HashSet<>();
            hashA.addAll(a);
            hashD.addAll(d);
            hashN.addAll(n);


            SharedPreferences.Editor editors = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
            // Copies the chosen invoice's three strings into the shared keys, so later adds and
            // the full-payment button extend this invoice's list rather than whatever was stored
            // before.
            editors.putString("updatepymntamount",Invoice_Group_List_Activity.payment_amount.get(Invoice_Group_List_Activity.position-1));
            editors.putString("updatepymntdate",Invoice_Group_List_Activity.payment_date.get(Invoice_Group_List_Activity.position-1));
            editors.putString("updatepymntnote",Invoice_Group_List_Activity.payment_note.get(Invoice_Group_List_Activity.position-1));
            editors.apply();

            SharedPreferences daa = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
            // apply() updates the in-memory preferences at once, so these reads return the strings
            // just put even though the disk write may still be pending.
            String savedamounts = daa.getString("updatepymntamount", null);
            String saveddates = daa.getString("updatepymntdate", null);
            String savednotes = daa.getString("updatepymntnote", null);
            ArrayList<String> am = new ArrayList<>(Arrays
                    .asList(savedamounts.split(",")));
            ArrayList<String> da = new ArrayList<>(Arrays
                    .asList(saveddates.split(",")));
            ArrayList<String> no = new ArrayList<>(Arrays
                    .asList(savednotes.split(",")));
            // An invoice with no payments is stored as "", which split turns into one empty
            // element; skipping it keeps the lists empty instead of showing a blank row.
            if(!savedamounts.isEmpty()){
                amounts = new ArrayList<>(am);
                dates = new ArrayList<>(da);
                notes = new ArrayList<>(no);
            }
            pyment_list = (ListView) findViewById(R.id.listview_amount);
            // The adapter receives the three parallel lists and builds one row per index.
            PaymentlistAdapter pymentlistAdapter = new PaymentlistAdapter(getApplicationContext(),amounts,dates,notes);
            pyment_list.setAdapter(pymentlistAdapter);

            SharedPreferences.Editor editor = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
            editor.putString("finals", "0");
            editor.apply();

        }else{
            //invoice manager
            SharedPreferences data = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
            // Reached after a self-restart (finals "1") or when opened without the invoicelist
            // extra; nothing is listed if no amounts string is stored yet.
            String savedamounts = data.getString("updatepymntamount", null);
            String saveddates = data.getString("updatepymntdate", null);
            String savednotes = data.getString("updatepymntnote", null);
            // Only the amounts string is null-checked; dates and notes are assumed present because
            // all three keys are always written together.
            if(savedamounts != null && !savedamounts.isEmpty()){
                ArrayList<String> amm = new ArrayList<>(Arrays
                        .asList(savedamounts.split(",")));
                ArrayList<String> dat = new ArrayList<>(Arrays
                        .asList(saveddates.split(",")));
                ArrayList<String> not = new ArrayList<>(Arrays
                        .asList(savednotes.split(",")));
                amounts = new ArrayList<>(amm);
                dates = new ArrayList<>(dat);
                notes = new ArrayList<>(not);
                pyment_list = (ListView) findViewById(R.id.listview_amount);
                PaymentlistAdapter pymentlistAdapter = new PaymentlistAdapter(getApplicationContext(),amounts,dates,notes);
                pyment_list.setAdapter(pymentlistAdapter);
            }
        }

        //currency set
        SharedPreferences settings = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // Falls back to USD when no currency has been chosen in the user settings.
        String currency = settings.getString("Currency", "USD");

        tv_total_typ.setText(currency);
        tv_other_typ.setText(currency);
        tv_paid_typ.setText(currency);
        tv_balance_typ.setText(currency);

        SharedPreferences pres = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
        String savedamount;
        if(getIntent().hasExtra("invoicelist")){
            savedamount = pres.getString("updatepymntamount", null);
        }else{
            savedamount = pres.getString("updatepymntamount", null);
        }
        // Sums every non-empty entry; for "100,,50" j=0 sets 100, j=1 is skipped and j=2 adds 50,
        // giving 150. An entry that is not a whole number makes Integer.valueOf throw
        // NumberFormatException; the dialog's regex keeps such entries out of what it adds.
        if(savedamount != null){
            ArrayList<String> a = new ArrayList<>(Arrays
                    .asList(savedamount.split(",")));
            ArrayList<String> c = new ArrayList<>(a);
            for (int j = 0; j<c.size(); j++){
                if(!c.get(j).equals("")){
                    if(j==0)
                        paidamount = Integer.valueOf(c.get(j));
                    else
                        paidamount = paidamount + Integer.valueOf(c.get(j));

                }
            }
            tv_paidamount.setText(String.valueOf(paidamount));
        }

        // itemtotal and othercharge are read from preferences written elsewhere and show 0 when
        // absent.
        tv_total_price.setText(String.valueOf(pres.getInt("itemtotal",0)));
        tv_other_charges.setText(String.valueOf(pres.getInt("othercharge",0)));
        //balance
        SharedPreferences.Editor editor = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
        // balance = itemtotal + othercharge - paid, for example 500 + 20 - 150 = 370, and negative
        // when overpaid; it is written and read back, which works because apply() updates memory
        // immediately.
        editor.putInt("balance", pres.getInt("itemtotal",0)+pres.getInt("othercharge",0)-paidamount);
        editor.apply();
        tv_balance.setText(String.valueOf(pres.getInt("balance",0)));


        // Opens the add-payment dialog.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copies othercharge into the separate addpayment preferences file before leaving.
                SharedPreferences.Editor editor = getSharedPreferences("addpayment", Context.MODE_PRIVATE).edit();
                editor.putInt("othercharge", prefs.getInt("othercharge",0));
                editor.apply();

                Intent intent = null;
                // Opens the invoice list with both extras, then finishes so Back does not return
                // to this screen.
                intent = new Intent(updateaddpaymentActivity.this,Invoice_list_Activity.class);
                intent.putExtra("payment","payment");
                intent.putExtra("invoicelist","invoicelist");
                startActivity(intent);
                // close this activity
                finish();
            }
        });
        btn_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full payment appends one entry covering the rest of the total, dated today with
                // a placeholder note.
                Date currentTime = Calendar.getInstance().getTime();
                System.out.println("Current time => " + currentTime);

                // Zero-padded dd-MM-yyyy, unlike the unpadded day-month-year text that the
                // dialog's date picker produces.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String currentDateandTime = dateFormat.format(currentTime);
                String d = currentDateandTime ;
                // The "_" placeholder keeps the note non-empty, so a trailing empty note is not
                // dropped when the joined string is split later.
                String n ="_";

                // Item total and other charges come from the same INVOICEMANAGER file that
                // onCreate reads.
                Integer it= prefs.getInt("itemtotal", 0);
                Integer totpa = 0;
                Integer ot = prefs.getInt("othercharge", 0);
                SharedPreferences data = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                String savedamounts = data.getString("updatepymntamount", null);
                String saveddates = data.getString("updatepymntdate", null);
                String savednotes = data.getString("updatepymntnote", null);

                if(savedamounts != null && !savedamounts.isEmpty()){
                    ArrayList<String> a = new ArrayList<>(Arrays
                            .asList(savedamounts.split(",")));
                    ArrayList<String> da = new ArrayList<>(Arrays
                            .asList(saveddates.split(",")));
                    ArrayList<String> pds = new ArrayList<>(Arrays
                            .asList(savednotes.split(",")));
                    amounts = new ArrayList<>(a);
                    dates = new ArrayList<>(da);
                    notes = new ArrayList<>(pds);

                    // Adds up the payments already stored, counting empty entries as zero.
                    for (int i = 0; i<amounts.size(); i++){
                        if(amounts.get(i).equals("")){
                            totpa = totpa + Integer.valueOf(0);
                        }else{
                            totpa = totpa + Integer.valueOf(amounts.get(i));
                        }
                    }

                    // Remaining amount = itemtotal - paid + othercharge; for example 500 - 300 +
                    // 20 = 220. When more than the total has been paid this is negative, and it is
                    // still appended.
                    Integer tot= it-totpa+ot;
                    amounts.add(String.valueOf(tot));
                    dates.add(d);
                    notes.add(n);
                }else{
                    // With no stored payments the whole total is appended to the current in-memory
                    // lists, with the note "_ ".
                    Integer tot= it+ot;
                    amounts.add(String.valueOf(tot));
                    dates.add(d);
                    notes.add(n+" ");
                }

                //add amounts to shared preferences
                String amnt = "";
                String pymntdat = "";
                String pymntnot = "";
                // Joins the lists: entry 0 starts each string and later entries are prefixed by a
                // comma, so ["100","220"] becomes "100,220".
                if(amounts != null){
                    pymntdat = "";
                    amnt = "";
                    pymntnot = "";
                    for (int i = 0; i<amounts.size(); i++){
                        if(i==0) {
                            amnt = amounts.get(i);
                            pymntdat = dates.get(i);
                            pymntnot = notes.get(i);
                        } else {
                            amnt = amnt+ ","+ amounts.get(i);
                            pymntdat = pymntdat+","+dates.get(i);
                            pymntnot = pymntnot+","+notes.get(i);
                        }
                    }
                }
                SharedPreferences.Editor editor = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
                // All three keys are overwritten together so their entries stay aligned by
                // position.
                editor.putString("updatepymntamount",amnt);
                editor.putString("updatepymntdate",pymntdat);
                editor.putString("updatepymntnote",pymntnot);
                editor.apply();

                SharedPreferences reetrun = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                // Reads back what was just applied; the in-memory update makes these the joined
                // strings built above.
                String savedamount = reetrun.getString("updatepymntamount", null);
                String saveddate = reetrun.getString("updatepymntdate", null);
                String savednote = reetrun.getString("updatepymntnote", null);
                ArrayList<String> amm = new ArrayList<>(Arrays
                        .asList(savedamount.split(",")));
                ArrayList<String> dat = new ArrayList<>(Arrays
                        .asList(saveddate.split(",")));
                ArrayList<String> not = new ArrayList<>(Arrays
                        .asList(savednote.split(",")));
                amounts = new ArrayList<>(amm);
                dates = new ArrayList<>(dat);
                notes = new ArrayList<>(not);
                pyment_list = (ListView) findViewById(R.id.listview_amount);
                PaymentlistAdapter pymentlistAdapter = new PaymentlistAdapter(getApplicationContext(),amounts,dates,notes);
                pyment_list.setAdapter(pymentlistAdapter);

                SharedPreferences.Editor editors = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
                // finals "1" makes the restarted onCreate skip reseeding from the group list, so
                // the new entry is not overwritten.
                editors.putString("finals", "1");
                editors.apply();

                // Finishing and restarting with the same intent re-runs onCreate, which recomputes
                // the paid total and balance from the stored strings.
                updateaddpaymentActivity.this.finish();
                startActivity(updateaddpaymentActivity.this.getIntent());

            }
        });

    }

    /**
     * Shows a dialog for the amount, note and date of a new payment. A valid Done appends the
     * entry to the stored strings and restarts the activity in the same way as the full-payment
     * button.
     */
    private void selectImage() {

        View mView = getLayoutInflater().inflate(R.layout.add_pyment_layout, null);
        final EditText etUsername = (EditText) mView.findViewById(R.id.et_username);
        final EditText etEmail = (EditText) mView.findViewById(R.id.et_email);
        final EditText etDate = (EditText) mView.findViewById(R.id.et_date);
        // Tapping the date field opens a picker preset to today's date.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(updateaddpaymentActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the edit text
                                etDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(updateaddpaymentActivity.this);
        dialog.setTitle("Add Payment");
        dialog.setView(mView);
        // Not cancelable, so only Cancel or Done dismisses the dialog.
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel stores nothing and only shows a toast.
                Toast.makeText(getBaseContext(), "Cancel clicked",
                        Toast.LENGTH_SHORT).show();
            }
        });

        dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String a = "";
                String d = "";
                String n = "";
                a = etUsername.getText().toString();
                n = etEmail.getText().toString();
                d = etDate.getText().toString();

                // A payment needs a date and a whole-number amount other than "0.0", as onCreate
                // parses it. A comma in the note would split it into two entries.
                if(!d.equals("") &&!a.equals("0.0")&&!a.equals("")&&a.matches("[+-]?\\d+")){
                    // An empty note becomes "_" because String.split drops trailing empty strings;
                    // a blank last note would leave the notes list one shorter than amounts.
                    if(n.equals(""))
                        n = "_";
                    else
                        n = etEmail.getText().toString().replace(",", " ");

                    SharedPreferences data = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    String savedamount = data.getString("updatepymntamount", null);
                    String saveddate = data.getString("updatepymntdate", null);
                    String savednote = data.getString("updatepymntnote", null);
                    // When payments are stored, the lists are rebuilt from preferences before
                    // appending; otherwise the new entry goes onto the in-memory lists left by
                    // onCreate, which are empty when nothing was stored.
                    if(savedamount != null && !savedamount.isEmpty()){
                        ArrayList<String> am = new ArrayList<>(Arrays
                                .asList(savedamount.split(",")));
                        ArrayList<String> da = new ArrayList<>(Arrays
                                .asList(saveddate.split(",")));
                        ArrayList<String> no = new ArrayList<>(Arrays
                                .asList(savednote.split(",")));
                        amounts = new ArrayList<>(am);
                        dates = new ArrayList<>(da);
                        notes = new ArrayList<>(no);
                        amounts.add(a);
                        dates.add(d);
                        notes.add(n);

                    }else{
                        amounts.add(a);
                        dates.add(d);
                        notes.add(n);
                    }
                    //add amounts to shared preferences
                    String amnt = "";
                    String pymntdat = "";
                    String pymntnot = "";
                    if(amounts != null){
                        pymntdat = "";
                        amnt = "";
                        pymntnot = "";
                        // Same comma join as the full-payment button: the first entry without a
                        // prefix, each later one after a comma.
                        for (int j = 0; j<amounts.size(); j++){
                            if(j==0) {
                                amnt = amounts.get(j);
                                pymntdat = dates.get(j);
                                pymntnot = notes.get(j);
                            } else {
                                amnt = amnt+ ","+ amounts.get(j);
                                pymntdat = pymntdat+","+dates.get(j);
                                pymntnot = pymntnot+","+notes.get(j);
                            }
                        }
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
                    // The three keys are rewritten together so that index i still refers to one
                    // payment in each.
                    editor.putString("updatepymntamount",amnt);
                    editor.putString("updatepymntdate",pymntdat);
                    editor.putString("updatepymntnote",pymntnot);
                    editor.apply();

                    SharedPreferences reetrun = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    // apply() has already updated memory, so these reads return the strings just
                    // built.
                    String savedamounts = reetrun.getString("updatepymntamount", null);
                    String saveddates = reetrun.getString("updatepymntdate", null);
                    String savednotes = reetrun.getString("updatepymntnote", null);
                    ArrayList<String> amm = new ArrayList<>(Arrays
                            .asList(savedamounts.split(",")));
                    ArrayList<String> dat = new ArrayList<>(Arrays
                            .asList(saveddates.split(",")));
                    ArrayList<String> not = new ArrayList<>(Arrays
                            .asList(savednotes.split(",")));
                    amounts = new ArrayList<>(amm);
                    dates = new ArrayList<>(dat);
                    notes = new ArrayList<>(not);
                    pyment_list = (ListView) findViewById(R.id.listview_amount);
                    // The list is refreshed here, but the restart below rebuilds the whole screen
                    // anyway.
                    PaymentlistAdapter pymentlistAdapter = new PaymentlistAdapter(getApplicationContext(),amounts,dates,notes);
                    pyment_list.setAdapter(pymentlistAdapter);

                    SharedPreferences.Editor editors = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
                    // Flags the restarted onCreate to show the stored strings rather than reseed
                    // from the group list.
                    editors.putString("finals", "1");
                    editors.apply();
                    // The restart recomputes the paid total and balance so they include the new
                    // entry.
                    updateaddpaymentActivity.this.finish();
                    startActivity(updateaddpaymentActivity.this.getIntent());


                }
                else
                    Toast.makeText(getBaseContext(), "Please Requred data added",
                        Toast.LENGTH_SHORT).show();



            }
        });
        // The dialog is built from the configured builder and shown at once.
        final android.app.AlertDialog alert = dialog.create();
        alert.show();


    }

    /**
     * Builds the same dialog as selectImage, titled "Add Payment" with the same validation; a
     * valid Done also appends a new entry instead of replacing an existing one.
     */
    private void updaterecord() {
        View mView = getLayoutInflater().inflate(R.layout.add_pyment_layout, null);
        final EditText etUsername = (EditText) mView.findViewById(R.id.et_username);
        final EditText etEmail = (EditText) mView.findViewById(R.id.et_email);
        final EditText etDate = (EditText) mView.findViewById(R.id.et_date);
        // The date field opens a picker preset to today, as in selectImage.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(updateaddpaymentActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the edit text
                                etDate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(updateaddpaymentActivity.this);
        dialog.setTitle("Add Payment");
        dialog.setView(mView);
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getBaseContext(), "Cancel clicked",
                        Toast.LENGTH_SHORT).show();
            }
        });

        dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String a = "";
                String d = "";
                String n = "";
                a = etUsername.getText().toString();
                n = etEmail.getText().toString();
                d = etDate.getText().toString();

                // Same validation as selectImage: a date is required, and the amount must be a
                // whole number other than "0.0".
                if(!d.equals("") &&!a.equals("0.0")&&!a.equals("")&&a.matches("[+-]?\\d+")){
                    // Empty notes become "_" so the split stored string keeps one note per amount.
                    if(n.equals(""))
                        n = "_";
                    else
                        n = etEmail.getText().toString().replace(",", " ");

                    SharedPreferences data = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    String savedamount = data.getString("updatepymntamount", null);
                    String saveddate = data.getString("updatepymntdate", null);
                    String savednote = data.getString("updatepymntnote", null);
                    // Rebuilds from stored strings when present, otherwise appends to the
                    // in-memory lists.
                    if(savedamount != null && !savedamount.isEmpty()){
                        ArrayList<String> am = new ArrayList<>(Arrays
                                .asList(savedamount.split(",")));
                        ArrayList<String> da = new ArrayList<>(Arrays
                                .asList(saveddate.split(",")));
                        ArrayList<String> no = new ArrayList<>(Arrays
                                .asList(savednote.split(",")));
                        amounts = new ArrayList<>(am);
                        dates = new ArrayList<>(da);
                        notes = new ArrayList<>(no);
                        amounts.add(a);
                        dates.add(d);
                        notes.add(n);

                    }else{
                        amounts.add(a);
                        dates.add(d);
                        notes.add(n);
                    }
                    //add amounts to shared preferences
                    String amnt = "";
                    String pymntdat = "";
                    String pymntnot = "";
                    if(amounts != null){
                        pymntdat = "";
                        amnt = "";
                        pymntnot = "";
                        // Comma join of the three parallel lists, entry 0 first.
                        for (int j = 0; j<amounts.size(); j++){
                            if(j==0) {
                                amnt = amounts.get(j);
                                pymntdat = dates.get(j);
                                pymntnot = notes.get(j);
                            } else {
                                amnt = amnt+ ","+ amounts.get(j);
                                pymntdat = pymntdat+","+dates.get(j);
                                pymntnot = pymntnot+","+notes.get(j);
                            }
                        }
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
                    // All three keys are written together to keep the lists aligned.
                    editor.putString("updatepymntamount",amnt);
                    editor.putString("updatepymntdate",pymntdat);
                    editor.putString("updatepymntnote",pymntnot);
                    editor.apply();

                    SharedPreferences reetrun = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE);
                    // Read back at once, relying on apply() updating memory immediately.
                    String savedamounts = reetrun.getString("updatepymntamount", null);
                    String saveddates = reetrun.getString("updatepymntdate", null);
                    String savednotes = reetrun.getString("updatepymntnote", null);
                    ArrayList<String> amm = new ArrayList<>(Arrays
                            .asList(savedamounts.split(",")));
                    ArrayList<String> dat = new ArrayList<>(Arrays
                            .asList(saveddates.split(",")));
                    ArrayList<String> not = new ArrayList<>(Arrays
                            .asList(savednotes.split(",")));
                    amounts = new ArrayList<>(amm);
                    dates = new ArrayList<>(dat);
                    notes = new ArrayList<>(not);
                    pyment_list = (ListView) findViewById(R.id.listview_amount);
                    PaymentlistAdapter pymentlistAdapter = new PaymentlistAdapter(getApplicationContext(),amounts,dates,notes);
                    pyment_list.setAdapter(pymentlistAdapter);

                    SharedPreferences.Editor editors = getSharedPreferences("INVOICEMANAGER", Context.MODE_PRIVATE).edit();
                    // Sets finals to "1" so the restart shows the stored strings.
                    editors.putString("finals", "1");
                    editors.apply();
                    // Restarting with the same intent recomputes the totals in onCreate.
                    updateaddpaymentActivity.this.finish();
                    startActivity(updateaddpaymentActivity.this.getIntent());


                }
                else
                    Toast.makeText(getBaseContext(), "Please Requred data added",
                            Toast.LENGTH_SHORT).show();



            }
        });
        final android.app.AlertDialog alert = dialog.create();
        alert.show();


    }
    /**
     * Back only closes the screen: it neither opens Invoice_list_Activity nor copies othercharge
     * into the addpayment preferences, as the done button does.
     */
    @Override
    public void onBackPressed() {
        // close this activity
        finish();
    }
}
