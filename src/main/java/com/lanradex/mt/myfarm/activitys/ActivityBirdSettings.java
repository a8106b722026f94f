/*
 * Lets the user pick a weight unit, a currency and an animal, and stores them in shared
 * preferences. onCreate fills the three spinners and preselects the values read back from
 * "UserSettings" (Unit, Currency) and "spnvalue" (animals, defaulting to Rabbits).
 * onClickSaveSettings writes the same keys back, and also sets my_first_time to false in
 * "MyPrefsFile", but only once a real animal is chosen. Pressing back always returns to
 * NavigationDrawer.
 */
package com.lanradex.mt.myfarm.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;

import java.util.Arrays;

public class ActivityBirdSettings extends AppCompatActivity {
    /**
     * onCreate searches these arrays to turn a saved string back into a spinner index, so saved
     * strings must match an entry exactly, case included.
     */
    private String[] unitArray;
    private String[] currencyArray;
    Spinner spn_Animal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_settings);

        final Spinner unit=(Spinner)findViewById(R.id.spn_unit);
        final Spinner currency=(Spinner)findViewById(R.id.spn_currency);
        spn_Animal=(Spinner)findViewById(R.id.spn_Animal);
        unitArray = new String[]{"Kgs", "Ibs", "Oz"};
        unit.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, unitArray));
        currencyArray = new String[]{"AFN", "ANG", "ARS", "AUD", "AWG", "AZN", "BAM", "BBD", "BGN", "BMD", "BND", "BOB",
                "BRL", "BSD", "BWP", "BYN", "BZD", "CAD", "CHF", "CLP", "CNY", "COP", "CRC", "CUP", "CZK", "DKK", "DOP",
                "EGP", "EUR", "FJD", "FKP", "GBP", "GGP", "GHS", "GIP", "GTQ", "GYD", "HKD", "HNL", "HRK", "HUF", "IDR",
                "ILS", "IMP", "INR", "IRR", "ISK", "JEP", "JMD", "JPY", "KGS", "KHR", "KPW", "KRW", "Ksh", "KYD", "KZT",
                "LAK", "LBP", "LKR", "LRD", "MKD", "MNT", "MUR", "MXN", "MYR", "MZN", "NAD", "NGN", "NIO", "NOK", "NPR",
                "NZD", "OMR", "PAB", "PEN", "PHP", "PKR", "PLN", "PYG", "QAR", "RON", "RSD", "RUB", "SAR", "SBD", "SCR",
                "SEK", "SGD", "SHP", "SOS", "SRD", "SVC", "SYP", "THB", "TRY", "TTD", "TVD", "TWD", "UAH", "UGX", "USD",
                "UYU", "UZS", "VEF", "VND", "XCD", "YER", "ZAR", "ZWD"};
        currency.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, currencyArray));

        String currency_value = getCurrencyPreference(); //get the saved user currency
        // indexOf gives -1 when nothing is saved yet (the getter's default is an empty string) or
        // when the saved code is not in the array; "Ksh" matches, "KSH" does not.
        int currency_INT = Arrays.asList(currencyArray).indexOf(currency_value); // find index of the user currency
        currency.setSelection(currency_INT); //set appropriate currency as the default selection

        //get the saved user unit
        String unit_value = getUnitPreference();
        int unit_INT = Arrays.asList(unitArray).indexOf(unit_value); //find index of the user unit
        unit.setSelection(unit_INT); //set appropriate unit as the default selection

        //pick and display saved animal
        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", MODE_PRIVATE);
        // This is the same file and key that onClickSaveSettings writes, so "Rabbits" is looked up
        // until the user saves an animal.
        String spnvalue = sharedPreferences.getString("animals", "Rabbits");

        String[] animals = getResources().getStringArray(R.array.animal);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, animals);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Animal.setAdapter(spinnerArrayAdapter);
        if (spnvalue != null) {
            // getPosition matches the saved text against the entries of R.array.animal, and a
            // saved name that is no longer in that array gives -1.
            int spinnerPosition = spinnerArrayAdapter.getPosition(spnvalue);
            spn_Animal.setSelection(spinnerPosition);
        }
    }

    public void onClickSaveSettings(View view) {
        Spinner unit = (Spinner)findViewById(R.id.spn_unit);
        Spinner currency = (Spinner)findViewById(R.id.spn_currency);
        // The animal is compared by its displayed text, so the hint entry must read exactly
        // "Select Animal"; while it is selected nothing is written and only a prompt toast
        // appears.
        if (!spn_Animal.getSelectedItem().toString().equals("Select Animal")) {
            SharedPreferences.Editor editor = getSharedPreferences("UserSettings", MODE_PRIVATE).edit();
            // Unit and Currency are stored as the visible spinner texts, which are the same
            // strings onCreate later looks up with indexOf.
            editor.putString("Unit", unit.getSelectedItem().toString());
            editor.putString("Currency", currency.getSelectedItem().toString());
            editor.apply();

            //set my_first_time preference to false
            SharedPreferences.Editor editor1 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
            editor1.putBoolean("my_first_time", false);
            editor1.apply();

            //save Animal
            SharedPreferences.Editor editor2 = getSharedPreferences("spnvalue", MODE_PRIVATE).edit();
            editor2.putString("animals", spn_Animal.getSelectedItem().toString());
            editor2.apply();

            Toast.makeText(this, "Settings Saved!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Select Animal", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both getters read "UserSettings" and return an empty string when the key has never been
     * saved.
     */
    public String getCurrencyPreference() {
        return getSharedPreferences("UserSettings", MODE_PRIVATE).getString("Currency", "");
    }

    public String getUnitPreference() {
        return getSharedPreferences("UserSettings", MODE_PRIVATE).getString("Unit", "");
    }

    @Override
    public void onBackPressed() {
        Intent o = new Intent(this, NavigationDrawer.class);
        // CLEAR_TOP reuses a NavigationDrawer already on the back stack and closes the activities
        // above it, and finish removes this screen, so back lands on the drawer.
        o.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(o);
        this.finish();
    }
}
