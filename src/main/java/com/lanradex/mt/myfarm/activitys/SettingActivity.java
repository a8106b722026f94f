/*
 * Shows the user's settings and saves them across four preference files: "UserSettings" (unit,
 * currency, pedigree generations), "BreedChain" (twelve day-offset fields), "MyPrefsFile" (the
 * first-run flag) and "spnvalue" (the chosen animal). onCreate fills the spinners from fixed
 * arrays and the layout's R.array.animal, then preselects the saved values. onClickSaveSettings,
 * which takes a View and so is meant for a click handler, writes everything back, but only when
 * the animal spinner is not on "Select Animal". Back always goes to NavigationDrawer.
 */
package com.lanradex.mt.myfarm.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;

import java.util.Arrays;

/**
 * Settings screen for Rabbits, Pigs and Goats: unit, currency, pedigree generations and the
 * animal type, plus the reminder day offsets that the mating and litter screens read from the
 * "BreedChain" preferences. Counterpart of ActivityBirdSettings and Setting_Horse_Activity.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * A saved value is matched back to a spinner position by its text through indexOf, so renaming
     * an entry here hides any value already saved under the old text.
     */
    private String[] unitArray = new String[]{"Kgs", "Ibs", "Oz"};
    private String[] currencyArray = new String[]{"AFN", "ANG", "ARS", "AUD", "AWG", "AZN", "BAM", "BBD", "BGN", "BMD", "BND", "BOB",
            "BRL", "BSD", "BWP", "BYN", "BZD", "CAD", "CHF", "CLP", "CNY", "COP", "CRC", "CUP", "CZK", "DKK", "DOP",
            "EGP", "EUR", "FJD", "FKP", "GBP", "GGP", "GHS", "GIP", "GTQ", "GYD", "HKD", "HNL", "HRK", "HUF", "IDR",
            "ILS", "IMP", "INR", "IRR", "ISK", "JEP", "JMD", "JPY", "KGS", "KHR", "KPW", "KRW", "Ksh", "KYD", "KZT",
            "LAK", "LBP", "LKR", "LRD", "MKD", "MNT", "MUR", "MXN", "MYR", "MZN", "NAD", "NGN", "NIO", "NOK", "NPR",
            "NZD", "OMR", "PAB", "PEN", "PHP", "PKR", "PLN", "PYG", "QAR", "RON", "RSD", "RUB", "SAR", "SBD", "SCR",
            "SEK", "SGD", "SHP", "SOS", "SRD", "SVC", "SYP", "THB", "TRY", "TTD", "TVD", "TWD", "UAH", "UGX", "USD",
            "UYU", "UZS", "VEF", "VND", "XCD", "YER", "ZAR", "ZWD"};
    // pedigreegnr: generations shown by Pedigree_Activity / Pedigree_Activity_Goat
    private String[] pedigreeArray = new String[]{"1", "2", "3"};
    // "BreedChain" keys read by the matings and litters screens, with the defaults those screens use
    private String[] breedKeys = new String[]{"Pregenancy", "Nestbox", "BirthdayDue", "Weighing1", "Weighing2",
            "Medication", "Weaning", "Tattooing", "Rebreed", "Butcher", "Weaners_Rabbit_Class", "Growers"};
    /**
     * breedKeys, breedDefaults and breedIds are parallel arrays: index i of each describes the
     * same field, so all three must keep the same length and order. For example, index 10 is key
     * "Weaners_Rabbit_Class", default "28", view edt_set_weaners.
     */
    private String[] breedDefaults = new String[]{"10", "10", "10", "10", "10", "10", "10", "10", "10", "10", "28", "90"};
    private int[] breedIds = new int[]{R.id.edt_set_pregnancy, R.id.edt_set_nestbox, R.id.edt_set_birthdaydue,
            R.id.edt_set_weighing1, R.id.edt_set_weighing2, R.id.edt_set_medication, R.id.edt_set_weaning,
            R.id.edt_set_tattooing, R.id.edt_set_rebreed, R.id.edt_set_butcher, R.id.edt_set_weaners, R.id.edt_set_growers};
    /**
     * Sized from breedIds when the object is built; the slots are filled with views in onCreate.
     */
    private EditText[] breedFields = new EditText[breedIds.length];
    Spinner spn_unit, spn_currency, spn_Animal, spn_pedigree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_livestock);

        spn_unit = (Spinner) findViewById(R.id.spn_unit);
        spn_currency = (Spinner) findViewById(R.id.spn_currency);
        spn_Animal = (Spinner) findViewById(R.id.spn_Animal);
        spn_pedigree = (Spinner) findViewById(R.id.spn_pedigree);
        spn_unit.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, unitArray));
        spn_currency.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, currencyArray));
        spn_pedigree.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, pedigreeArray));

        SharedPreferences userSettings = getSharedPreferences("UserSettings", MODE_PRIVATE);
        // When nothing is saved, the default "" is not in the array and indexOf gives -1. Pedigree
        // instead defaults to "3", index 2, so a first visit preselects three generations.
        spn_unit.setSelection(Arrays.asList(unitArray).indexOf(userSettings.getString("Unit", "")));
        spn_currency.setSelection(Arrays.asList(currencyArray).indexOf(userSettings.getString("Currency", "")));
        spn_pedigree.setSelection(Arrays.asList(pedigreeArray).indexOf(userSettings.getString("pedigreegnr", "3")));

        // Defaults to "Rabbits". getPosition returns -1 if the saved text is not in
        // R.array.animal.
        String spnvalue = getSharedPreferences("spnvalue", MODE_PRIVATE).getString("animals", "Rabbits");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.animal));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Animal.setAdapter(spinnerArrayAdapter);
        spn_Animal.setSelection(spinnerArrayAdapter.getPosition(spnvalue));

        SharedPreferences breedChain = getSharedPreferences("BreedChain", MODE_PRIVATE);
        // Each field shows the saved text or, for a key never saved, its default. Values stay
        // strings; nothing is parsed or range-checked here, so whatever is typed is saved as is.
        for (int i = 0; i < breedIds.length; i++) {
            breedFields[i] = (EditText) findViewById(breedIds[i]);
            breedFields[i].setText(breedChain.getString(breedKeys[i], breedDefaults[i]));
        }
        // weaners and growers feed reminders are only used by the pig and goat litters
        if (spnvalue.equals("Rabbits")) {
            // Decided from the saved animal, not the spinner, so picking another animal does not
            // show or hide the section until the screen is reopened.
            findViewById(R.id.ll_set_feeds).setVisibility(View.GONE);
        }
    }

    public void onClickSaveSettings(View view) {
        // The only guard: if it fails, none of the four files is written.
        if (!spn_Animal.getSelectedItem().toString().equals("Select Animal")) {
            SharedPreferences.Editor editor = getSharedPreferences("UserSettings", MODE_PRIVATE).edit();
            editor.putString("Unit", spn_unit.getSelectedItem().toString());
            editor.putString("Currency", spn_currency.getSelectedItem().toString());
            editor.putString("pedigreegnr", spn_pedigree.getSelectedItem().toString());
            // apply() writes to disk in the background, but the new values are visible at once to
            // later reads of the same file in this process.
            editor.apply();

            SharedPreferences.Editor breedChain = getSharedPreferences("BreedChain", MODE_PRIVATE).edit();
            for (int i = 0; i < breedIds.length; i++) {
                // All twelve fields are saved, including the hidden feed fields, which then keep
                // the values they were loaded with.
                breedChain.putString(breedKeys[i], breedFields[i].getText().toString());
            }
            breedChain.apply();

            //set my_first_time preference to false
            SharedPreferences.Editor editor1 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
            // Set on every successful save.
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

    @Override
    public void onBackPressed() {
        Intent o = new Intent(this, NavigationDrawer.class);
        // With CLEAR_TOP, an existing NavigationDrawer in the task has the activities above it
        // removed and is brought forward; finish() also removes this screen.
        o.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(o);
        this.finish();
    }
}
