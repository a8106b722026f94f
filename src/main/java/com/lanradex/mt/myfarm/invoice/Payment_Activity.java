/*
 * Lists the payments stored in the "INVOICEMANAGER" preferences, kept as three comma-separated
 * strings for amount, date and note. These are split into parallel lists and handed to
 * PaymentlistAdapter, which builds one row per amount. The add-payment button opens
 * addpaymentActivity and closes this screen, and the full-payment button only closes it.
 */
package com.lanradex.mt.myfarm.invoice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;

import java.util.ArrayList;
import java.util.Arrays;

public class Payment_Activity extends AppCompatActivity {
    ArrayList<String> amounts = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> notes = new ArrayList<>();
    Button btn_add_pyment,btn_full_payment;
    ListView pyment_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_);



        // The adapter reads all three lists at the same position, so the stored dates and notes
        // need at least as many entries as the amounts.
        SharedPreferences pref = getSharedPreferences("INVOICEMANAGER",
                MODE_PRIVATE);

        String capitalamount= pref.getString("pymntamount", null);
        String capitaldate= pref.getString("pymntdate", null);
        String capitalnote= pref.getString("pymntnote", null);

        // The list gets an adapter only when stored amounts exist. With none, the list view stays
        // empty and the dates and notes are not read.
        if(capitalamount!=null){
            // Each comma-separated string is split into its own list; the adapter reads them by index.
            amounts = new ArrayList<String>(Arrays.asList(capitalamount.split(",")));
            // Only the amount string is null-checked, so dates and notes are expected to be stored
            // whenever amounts are. String.split drops trailing empty entries, so "10,20," gives
            // two items.
            dates  = new ArrayList<String>(Arrays.asList(capitaldate.split(",")));
            notes =new ArrayList<String>(Arrays.asList(capitalnote.split(",")));
            // The list view is looked up only in this branch, so the field stays null when nothing
            // is stored.
            pyment_list=(ListView) findViewById(R.id.list_payment);
            PaymentlistAdapter capitalList= new PaymentlistAdapter(getApplicationContext(),amounts,dates,notes);

            pyment_list.setAdapter(capitalList);

        }


        btn_add_pyment=(Button)findViewById(R.id.btn_add_payment);
        btn_full_payment=(Button)findViewById(R.id.btn_add_full_payment);

        btn_add_pyment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fsg = new Intent(Payment_Activity.this, addpaymentActivity.class);
                startActivity(fsg);
                // finish() removes this screen, so going back from the add screen does not return
                // here; onCreate reads the preferences again the next time this screen is opened.
                finish();
            }
        });

        btn_full_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
