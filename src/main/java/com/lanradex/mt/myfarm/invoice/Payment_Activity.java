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
import java.util.Set;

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



        SharedPreferences pref = getSharedPreferences("INVOICEMANAGER",
                MODE_PRIVATE);

        Set<String> capitalamount= pref.getStringSet("pymntamount", null);
        Set<String> capitaldate= pref.getStringSet("pymntdate", null);
        Set<String> capitalnote= pref.getStringSet("pymntnote", null);

        // The list gets an adapter only when stored amounts exist. With none, the list view stays
        // empty and the dates and notes sets are not read.
        if(capitalamount!=null){
            // Each set is copied into its own list, and the adapter reads them by the same index.
            amounts = new ArrayList<String>(capitalamount);
            dates  = new ArrayList<String>(capitaldate);
            notes =new ArrayList<String>(capitalnote);
            pyment_list=(ListView) findViewById(R.id.list_payment);
            PaymentlistAdapter capitalList= new PaymentlistAdapter(getApplicationContext(),amounts,dates,notes);

            pyment_list.setAdapter(capitalList);

        }


        btn_add_pyment=(Button)findViewById(R.id.btn_add_payment);
        btn_full_payment=(Button)findViewById(R.id.btn_add_full_payment);

        btn_add_pyment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means this screen is recreated when the user comes back, so
                // onCreate reads the saved payments again.
                Intent fsg = new Intent(Payment_Activity.this, addpaymentActivity.class);
                startActivity(fsg);
                finish();
            }
        });

        btn_full_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full payment only closes this screen and writes nothing.
                finish();
            }
        });
    }
}
