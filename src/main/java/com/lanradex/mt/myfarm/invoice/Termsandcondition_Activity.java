/*
 * Shows a list of terms, and each of three actions leads to Invoice_list_Activity. The add icon
 * and the done button both open it and close this screen. Tapping an entry opens it with a
 * "client" extra and saves the tapped text under "terms" in the INVOICEMANAGER preferences.
 */
package com.lanradex.mt.myfarm.invoice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;

public class Termsandcondition_Activity extends AppCompatActivity {

    ListView terms_List;
    ImageView btn_addterms;
    Button btn_Done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termsandcondition_);

        terms_List = (ListView) findViewById(R.id.listView);
        btn_addterms = (ImageView) findViewById(R.id.btn_add_terms);
        btn_Done = (Button) findViewById(R.id.btn_done);

        btn_addterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Termsandcondition_Activity.this, Invoice_list_Activity.class);
                startActivity(i);
                finish();
            }
        });

        btn_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Termsandcondition_Activity.this, Invoice_list_Activity.class);
                startActivity(i);
                finish();
            }
        });

        // The list items come from LisatAdapter, built with the application context.
        LisatAdapter custm_list = new LisatAdapter(getApplicationContext());
        terms_List.setAdapter(custm_list);

        // Selecting terms opens the invoice list and stores the terms in preferences
        terms_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Unlike the buttons, this path does not call finish(), so this screen stays on
                // the back stack.
                Intent i = new Intent(Termsandcondition_Activity.this, Invoice_list_Activity.class);
                i.putExtra("client","client");
                startActivity(i);

                SharedPreferences pref1 = getSharedPreferences("INVOICEMANAGER", 0); // 0 - for private mode
                SharedPreferences.Editor editor1 = pref1.edit();
                // The item is cast to String, so the adapter must return String items. apply()
                // updates the in-memory preferences at once and writes to disk in the background,
                // so the newly started screen can read the value.
                editor1.putString("terms", (String) adapterView.getItemAtPosition(position));
                editor1.apply();
            }
        });


    }

}
