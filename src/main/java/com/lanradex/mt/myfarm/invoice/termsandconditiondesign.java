/*
 * Lets the user type terms-and-conditions text. Pressing done saves it under the key "terms" in
 * the private "INVOICEMANAGER" preferences, then opens Invoice_list_Activity with a "discount"
 * extra and closes this screen. Cancel and the back key close the screen without saving anything.
 */
package com.lanradex.mt.myfarm.invoice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanradex.mt.myfarm.R;

public class termsandconditiondesign extends AppCompatActivity {

    Button btn_done, btn_cancel;
    EditText edt_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_termsandconditiondesign);

        btn_done = (Button) findViewById (R.id.btn_done_tac);
        btn_cancel = (Button) findViewById (R.id.cancel);
        edt_terms=(EditText) findViewById (R.id.edt_termstext);


        btn_done.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreferences = getSharedPreferences ("INVOICEMANAGER", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit ();
                editor.putString ("terms",edt_terms.getText ().toString ());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the list screen started next can already read the new terms.
                editor.apply ();

                Intent intent = new Intent (termsandconditiondesign.this, Invoice_list_Activity.class);
                // The extra's key and value are both the string "discount".
                intent.putExtra ("discount","discount");
                startActivity (intent);
                // Finishing here removes this screen from the back stack, so pressing back on the
                // list does not return to the editor.
                finish ();
            }
        });

        btn_cancel.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish ();
    }
}
