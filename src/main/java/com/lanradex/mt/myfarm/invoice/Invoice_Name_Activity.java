/*
 * Edits the header of one invoice (name, invoice date, reference and due date) and hands the
 * result to Invoice_list_Activity. onCreate takes one of two paths depending on whether the
 * launching intent carries an 'invoicelist' extra. With it, the fields are prefilled from the
 * static lists of Invoice_Group_List_Activity and saving calls updateinvoice. Without it, the date
 * defaults to today, the name comes from the 'invnumber' extra and saving calls addinvoice. On
 * both paths a spinner turns its position into a due date, some positions working from the invoice
 * date text, and the saved values travel onward through the INVOICEMANAGER shared preferences
 * while the intent carries only a marker extra.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * All listeners are registered inside onCreate, so each path installs its own copies of the same
 * handlers on the same views.
 */
public class Invoice_Name_Activity extends AppCompatActivity {
    EditText edt_invoicename, edt_date, edt_ref;
    TextView duedate;
    Spinner spn_due_date;
    Button btn_addinvoice;
    /**
     * False until the edit path's spinner listener has seen its first selection report; it starts
     * false as a field default, is set once and is never reset.
     */
    boolean dueSpinnerSettled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice__name_);
        edt_invoicename = (EditText) findViewById(R.id.edt_invoice_name);
        edt_date = (EditText) findViewById(R.id.edt_date);
        edt_ref = (EditText) findViewById(R.id.edt_refrence);
        duedate = (TextView) findViewById(R.id.edt_datedue);
        spn_due_date = (Spinner) findViewById(R.id.spn_invoice);
        btn_addinvoice = (Button) findViewById(R.id.btn_add_client);
        // The presence of the 'invoicelist' extra, not its value, selects the edit path;
        // updateinvoice sends the same extra back to the list screen.
        if (getIntent().hasExtra("invoicelist")) {

            // Invoice_Group_List_Activity.position is read as one-based: a position of 1 prefills
            // from index 0 of each parallel list, so all four lists must hold an entry at position
            // - 1.
            edt_invoicename.setText(Invoice_Group_List_Activity.in_id.get(Invoice_Group_List_Activity.position - 1));
            edt_date.setText(Invoice_Group_List_Activity.in_date.get(Invoice_Group_List_Activity.position - 1));
            edt_ref.setText(Invoice_Group_List_Activity.in_ref.get(Invoice_Group_List_Activity.position - 1));
            duedate.setText(Invoice_Group_List_Activity.in_duedate.get(Invoice_Group_List_Activity.position - 1));

            // The picker opens on today's date, not on the date already in the field, and
            // overwrites the field on confirmation.
            edt_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog mDatePicker = new DatePickerDialog(Invoice_Name_Activity.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                            // DatePicker months are zero-based, hence the + 1; day and month are
                            // not zero-padded, so day 5 of the third month gives '5-3-' followed
                            // by the year, which the dd-MM-yyyy parser used for due dates still
                            // reads.
                            edt_date.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                        }

                    }, mYear, mMonth, mDay);
                    mDatePicker.show();
                }
            });

            // Positions 3 to 9 set the due date a number of days after the invoice date
            spn_due_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The first report after layout, at position 0, keeps the prefilled due date.
                    if (!dueSpinnerSettled) {
                        // Setting the flag first means only the very first report is treated
                        // specially; a later return to position 0 blanks the due date as on the
                        // other path.
                        dueSpinnerSettled = true;
                        if (i == 0) {
                            return;
                        }
                    }
                    // After that the spinner position alone decides the due date text: 0 blank, 1 today, 2
                    // manual choice, 3 to 9 an offset from the invoice date.
                    if (i == 0) {
                        // Position 0 writes a single space rather than an empty string.
                        duedate.setText(" ");
                    } else if (i == 1) {
                        // Position 1 makes the due date today, in the same dd-MM-yyyy form the
                        // offset branches produce.
                        Date c = Calendar.getInstance().getTime();
                        System.out.println("Current time => " + c);
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                        String duedatefr = df.format(c);
                        duedate.setText(duedatefr);
                    } else if (i == 2) {
                        // Position 2 writes the literal 'Select Date', which the due date click
                        // listener compares against to decide whether to open a picker.
                        duedate.setText("Select Date");


                    } else if (i == 3) {

                        // Each offset branch parses the current invoice date text, adds a fixed
                        // day count and writes the result back in dd-MM-yyyy; positions 3 through
                        // 9 add 7, 10, 15, 30, 45, 60 and 90 days in turn.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            // The invoice date is read at selection time, so editing it later
                            // leaves an already computed due date as it was.
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            // Calendar is lenient by default, so a day of year past the end rolls
                            // into the next year: day 360 of a 365-day year plus 10 is day 370,
                            // which resolves to day 5 of the following year.
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 7);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            // If the invoice date text does not parse, for example when it is
                            // empty, the stack trace is printed and the due date keeps its
                            // previous text.
                            e.printStackTrace();
                        }
                    }
                    else if (i == 4) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            // Same steps as position 3 with a 10-day offset; a year boundary is
                            // crossed the same lenient way.
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 10);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    else if (i == 5) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 15);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (i == 6) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            // Position 6 adds 30 days rather than one calendar month, so the due
                            // day of month shifts with month lengths.
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 30);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (i == 7) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 45);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    else if (i == 8) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 60);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }else if (i == 9) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            // Position 9 adds 90 days, the longest offset in the mapping.
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 90);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // Clicks on the due date do nothing unless spinner position 2 put the 'Select Date'
            // marker there; once a date is picked the marker is gone, so further clicks are
            // ignored until position 2 writes it again.
            duedate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (duedate.getText().toString().equals("Select Date")) {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog mDatePicker = new DatePickerDialog(Invoice_Name_Activity.this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                // The month is shifted from zero-based as for the invoice date;
                                // this text is stored as shown and is not parsed again on this
                                // screen.
                                duedate.setText(selectedday + "-" + (selectedmonth + 1) + "- " + selectedyear);
                            }

                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }
                }
            });

            // Saving on the edit path goes through updateinvoice, so its values land under the
            // 'update'-prefixed preference keys.
            btn_addinvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Required: non-empty name, invoice date and reference, plus a spinner item
                    // whose text is non-empty; the due date TextView itself is not checked here.
                    if (edt_invoicename.getText().toString().equals("") || edt_date.getText().toString().equals("") ||
                            edt_ref.getText().toString().equals("") || spn_due_date.getSelectedItem().toString().equals("")) {
                        Toast.makeText(Invoice_Name_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
                    } else {
                        updateinvoice();
                    }
                }
            });


        } else {
            // A new invoice starts dated today in dd-MM-yyyy, which is also the form the due date
            // offset branches parse.
            Date c = Calendar.getInstance().getTime();
            System.out.println("Current time => " + c);
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(c);
            edt_date.setText(formattedDate);
            // The name comes from the 'invnumber' extra passed by whichever screen opened this
            // one.
            edt_invoicename.setText(getIntent().getStringExtra("invnumber"));


            edt_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar mcurrentDate = Calendar.getInstance();
                    int mYear = mcurrentDate.get(Calendar.YEAR);
                    int mMonth = mcurrentDate.get(Calendar.MONTH);
                    int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    // Same picker as on the edit path; a confirmed date replaces today's default
                    // in the field.
                    DatePickerDialog mDatePicker = new DatePickerDialog(Invoice_Name_Activity.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                            edt_date.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                        }

                    }, mYear, mMonth, mDay);
                    mDatePicker.show();
                }
            });

            // Positions 3 to 9 set the due date a number of days after the invoice date
            spn_due_date.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // This path has no settle flag, so the report delivered after layout runs the
                    // mapping straight away; at the default position 0 it writes the single space
                    // into the still empty due date.
                    if (i == 0) {
                        duedate.setText(" ");
                    } else if (i == 1) {
                        Date c = Calendar.getInstance().getTime();
                        System.out.println("Current time => " + c);
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                        String duedatefr = df.format(c);
                        duedate.setText(duedatefr);
                    } else if (i == 2) {
                        duedate.setText("Select Date");


                    } else if (i == 3) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            // With the prefilled value this parses on first use; a date chosen
                            // through the picker is unpadded but still parses under the same
                            // pattern.
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            // Adding to DAY_OF_YEAR crosses month ends in one step: day 40 of the
                            // year plus 7 is day 47 whatever the month lengths.
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 7);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (i == 4) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 10);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (i == 5) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 15);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (i == 6) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 30);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (i == 7) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 45);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (i == 8) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 60);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (i == 9) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        try {
                            Date date1 = dateFormat.parse(edt_date.getText().toString());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date1);
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 90);
                            Date newDate = cal.getTime();
                            dateFormat.format(newDate);
                            String duationdange = dateFormat.format(newDate);
                            duedate.setText(duationdange);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // Same marker check as on the edit path: a picker opens only while the due date reads
            // 'Select Date'.
            duedate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (duedate.getText().toString().equals("Select Date")) {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog mDatePicker = new DatePickerDialog(Invoice_Name_Activity.this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                duedate.setText(selectedday + "-" + (selectedmonth + 1) + "- " + selectedyear);
                            }

                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }
                }
            });

            btn_addinvoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (edt_invoicename.getText().toString().equals("") || edt_date.getText().toString().equals("") ||
                            edt_ref.getText().toString().equals("") || spn_due_date.getSelectedItem().toString().equals("")) {
                        Toast.makeText(Invoice_Name_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new invoice is handed over through addinvoice and the un-prefixed
                        // preference keys.
                        addinvoice();
                    }
                }
            });
        }
    }


    /**
     * Snapshots the four displayed values, opens the invoice list and records the values in
     * preferences before closing this screen. FLAG_ACTIVITY_CLEAR_TOP means that if
     * Invoice_List_Activity is already in the task, the activities above it are cleared instead of
     * a second copy being stacked on top.
     */
    private void addinvoice() {
        String invoice_name = edt_invoicename.getText().toString();
        String invoicedate = edt_date.getText().toString();
        String refrence = edt_ref.getText().toString();
        // The due date is taken from the TextView, so it is whatever the spinner or picker last
        // wrote, including the single space for position 0.
        String due_date = duedate.getText().toString();

        Intent client = new Intent(Invoice_Name_Activity.this, Invoice_list_Activity.class);
        client.putExtra("invoice", "invoice");
        client.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(client);
        // The 'invoice' flag is written as the string 'true' next to the four fields, all through
        // one editor, so they are applied together.
        SharedPreferences clientpref = getSharedPreferences("INVOICEMANAGER", MODE_PRIVATE);
        SharedPreferences.Editor clienteditor = clientpref.edit();
        clienteditor.putString("invoice", "true");
        clienteditor.putString("invoicename", invoice_name);
        clienteditor.putString("invoicedate", invoicedate);
        clienteditor.putString("invoiceref", refrence);
        clienteditor.putString("invoiceduedate", due_date);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        clienteditor.apply();
        // finish ends this activity after the hand-off; nothing is saved if the user leaves by
        // back instead.
        finish();
    }


    /**
     * Mirrors addinvoice for the edit path, but marks the list intent with 'invoicelist' and
     * writes under keys prefixed with 'update', so a pending add and a pending update use separate
     * entries in INVOICEMANAGER.
     */
    private void updateinvoice() {
        String invoice_name = edt_invoicename.getText().toString();
        String invoicedate = edt_date.getText().toString();
        String refrence = edt_ref.getText().toString();
        String due_date = duedate.getText().toString();

        Intent client = new Intent(Invoice_Name_Activity.this, Invoice_list_Activity.class);
        client.putExtra("invoicelist", "invoicelist");
        client.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(client);
        SharedPreferences clientpref = getSharedPreferences("INVOICEMANAGER", MODE_PRIVATE);
        SharedPreferences.Editor clienteditor = clientpref.edit();
        clienteditor.putString("updateinvoice", "true");
        clienteditor.putString("updateinvoicename", invoice_name);
        clienteditor.putString("updateinvoicedate", invoicedate);
        clienteditor.putString("updateinvoiceref", refrence);
        clienteditor.putString("updateinvoiceduedate", due_date);
        clienteditor.apply();
        finish();
    }

    /**
     * Back closes the form without touching INVOICEMANAGER, so any edits are dropped.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
