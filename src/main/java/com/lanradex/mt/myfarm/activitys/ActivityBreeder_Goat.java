/*
 * Builds a form of goat breeder rows at runtime and sends them to the server one request at a
 * time. onCreate puts a placeholder in the sire and dam lists, adds the first row and starts
 * fetching existing breeders. Each row's widgets go into parallel lists at the same index. The
 * submit button checks that every name is filled, shows a blocking progress dialog and calls
 * insertbreeder from savedRows; each success handler then starts the next row. Every parent
 * spinner shares the sire and dam ArrayLists, so the breeder fetch fills all rows at once,
 * including rows added later.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds several goat breeders at once: one row per breeder, more rows with the add button. The
 * rows are posted one after another through add_breeders_got.php, each as one record with the
 * same trailing commas BreederManager_Goat sends (Sex and the parent ids go without). A zero
 * success flag toasts the message and closes the screen; after the last row the list opens.
 */
public class ActivityBreeder_Goat extends AppCompatActivity {

    /**
     * Container that adddata appends each new breeder row to.
     */
    LinearLayout linearfirst;
    Button btnadd, btnaddbreeder;
    /**
     * The ten widget lists are parallel: index i in each holds row i's widget, and adddata appends
     * to all of them together, so insertbreeder can read a whole row with one index.
     */
    ArrayList<EditText> dynamicedittxtName = new ArrayList<>();
    ArrayList<Spinner> dynamicspinnerSex = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtPen = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtEartag = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtColor = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtBreed = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtBorn = new ArrayList<>();
    ArrayList<EditText> dynamicedittxtWeight = new ArrayList<>();
    ArrayList<Spinner> dynamicspinnerSire = new ArrayList<>();
    ArrayList<Spinner> dynamicspinnerDam = new ArrayList<>();
    /**
     * Backing lists shared by every row's Sire and Dam spinner adapters; index 0 holds the
     * placeholder, which is why parentId treats position 0 as no parent.
     */
    ArrayList<String> sire = new ArrayList<>();
    ArrayList<String> dam = new ArrayList<>();
    /**
     * Recreated on each submit tap and dismissed by whichever response ends the chain.
     */
    ProgressDialog dialog;
    /**
     * Number of rows the server has answered; a later tap resumes from here, so after a network
     * failure the rows already posted are not sent again.
     */
    int savedRows = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breeder_multi_goat);
        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);
        btnadd = (Button) findViewById(R.id.btnadd);
        btnaddbreeder = (Button) findViewById(R.id.btnaddbreeder);
        // The placeholder must be added before adddata builds the first spinners and before
        // getAllBreeders appends, so that it stays at position 0.
        sire.add("Choose...");
        dam.add("Choose...");
        adddata();
        // Asynchronous: rows built before the response show only the placeholder until the handler
        // notifies their adapters.
        getAllBreeders();

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adddata();
            }
        });
        btnaddbreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only names are required; every other field may be empty and is posted as it is.
                for (EditText name : dynamicedittxtName) {
                    if (name.getText().toString().trim().equals("")) {
                        Toast.makeText(ActivityBreeder_Goat.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dialog = new ProgressDialog(ActivityBreeder_Goat.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                // Not cancelable, so the rows can't be edited or submitted again while the chain
                // of requests runs.
                dialog.setCancelable(false);
                dialog.show();
                insertbreeder(savedRows);
            }
        });
    }

    /**
     * Reads the stored user id from the private "pref" file; a missing key yields "0", which is
     * then posted as the userid.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPref = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPref.getString(key, "0");
    }

    /** Posts row i, then the next one once the server has answered. */
    public void insertbreeder(final int i) {
        // Row values are read when this request is built, not when the button was tapped.
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("Name", dynamicedittxtName.get(i).getText().toString() + ",");
        params.put("Pen", dynamicedittxtPen.get(i).getText().toString() + ",");
        params.put("Color", dynamicedittxtColor.get(i).getText().toString() + ",");
        params.put("ear_tag", dynamicedittxtEartag.get(i).getText().toString() + ",");
        // A spinner always has a selection, the first item by default, so Sex is never empty.
        params.put("Sex", dynamicspinnerSex.get(i).getSelectedItem().toString());
        params.put("Breed", dynamicedittxtBreed.get(i).getText().toString() + ",");
        params.put("Weight", dynamicedittxtWeight.get(i).getText().toString() + ",");
        params.put("Born", dynamicedittxtBorn.get(i).getText().toString() + ",");
        params.put("SireID", parentId(dynamicspinnerSire.get(i)));
        params.put("DamID", parentId(dynamicspinnerDam.get(i)));

        // The next row is posted only from onSuccess, which keeps one request in flight and the
        // rows in order.
        new AsyncHttpClient().post("https://farm-records.example/add_breeders_got.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "https://farm-records.example/add_breeders_got.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                String str = null;
                int flg = 0;
                try {
                    // If "message" is missing, getString throws before success is read, so flg
                    // stays 0 and the reply is handled like a zero flag.
                    str = response.getString("message");
                    flg = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set before the branch, so a zero-flag row also counts as answered.
                savedRows = i + 1;
                // A zero flag stops the chain: the remaining rows are not posted and the screen
                // closes without opening the list.
                if (flg == 0) {
                    dialog.dismiss();
                    Toast.makeText(ActivityBreeder_Goat.this, str, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (i + 1 < dynamicedittxtName.size()) {
                    insertbreeder(i + 1);
                } else {
                    dialog.dismiss();
                    Toast.makeText(ActivityBreeder_Goat.this, str, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ActivityBreeder_Goat.this, BreederActivity_Goat.class);
                    // CLEAR_TOP brings an existing list activity in the back stack to the front
                    // and removes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // savedRows is not changed here, so the next tap retries this same row.
                dialog.dismiss();
                Toast.makeText(ActivityBreeder_Goat.this, "Could not add breeders, please try again.", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /** The bredid before the first space of the chosen "bredid Name" row, "" for "Choose...". */
    private String parentId(Spinner spinner) {
        // For example, "B12 Max" gives "B12"; an entry with no space yields the whole string.
        return spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString().split(" ")[0] : "";
    }

    /** Adds one row of fields for a breeder. */
    public void adddata() {
        // Each breeder gets one horizontal row, set 10dp below the previous one.
        LinearLayout row = new LinearLayout(this);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, dpToPx(10), 0, 0);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        linearfirst.addView(row);

        // The order of these calls fixes both the column order on screen and this row's index in
        // every parallel list.
        dynamicedittxtName.add(addText(row, "Name"));
        // Each row gets a fresh options list, so the Sex adapters are not shared the way the
        // parent lists are.
        dynamicspinnerSex.add(addSpinner(row, new ArrayList<String>(Arrays.asList("Doe", "Buck"))));
        dynamicedittxtPen.add(addText(row, "Pen"));
        dynamicedittxtEartag.add(addText(row, "Ear Tag"));
        dynamicedittxtColor.add(addText(row, "Colour"));
        dynamicedittxtBreed.add(addText(row, "Breed"));
        final EditText born = addText(row, "Born");
        // Not focusable, so tapping opens the date picker instead of the keyboard, and the text
        // only comes from the dialog.
        born.setFocusable(false);
        born.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current date every time, not on the date already in the
                // field.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(ActivityBreeder_Goat.this, new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months are zero-based, hence the +1; month and day are not
                    // zero-padded, so single-digit values keep one digit.
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Goat rows parse born dates as yyyy/MM/dd
                        born.setText(year + "/" + (month + 1) + "/" + day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        dynamicedittxtBorn.add(born);
        dynamicedittxtWeight.add(addText(row, "Weight"));
        // The shared sire and dam lists are passed, not copies, so this row's adapters see the
        // entries getAllBreeders adds.
        dynamicspinnerSire.add(addSpinner(row, sire));
        dynamicspinnerDam.add(addSpinner(row, dam));
    }

    private EditText addText(LinearLayout row, String hint) {
        EditText text = new EditText(this);
        // Every text field is a fixed 150dp wide single line of plain text, the weight field
        // included.
        text.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setHint(hint);
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        text.setSingleLine(true);
        text.setTextSize(15);
        row.addView(text);
        return text;
    }

    private Spinner addSpinner(LinearLayout row, ArrayList<String> items) {
        Spinner spinner = new Spinner(this);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT));
        // ArrayAdapter wraps the given list itself; changes to that list appear once
        // notifyDataSetChanged is called.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        row.addView(spinner);
        return spinner;
    }

    public static int dpToPx(int dp) {
        // Uses the system density and truncates: at density 2.625, 150dp is 393.75 and becomes 393
        // px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Fills the shared sire (bredid B...) and dam (bredid D...) lists of every row from breeders_got_list.php. */
    public void getAllBreeders() {
        // Runs once per screen, and its entries are appended after the placeholder.
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        new AsyncHttpClient().get("https://farm-records.example/breeders_got_list.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "https://farm-records.example/breeders_got_list.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // The handler expects a JSON array; an entry that fails to parse is logged and
                // skipped, and the loop goes on.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        String id = object.getString("bredid");
                        // Any id not starting with D or B is left out of both lists.
                        if (id.startsWith("D")) {
                            dam.add(id + " " + object.getString("Name"));
                        } else if (id.startsWith("B")) {
                            sire.add(id + " " + object.getString("Name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The sire list's size is used for both lists because adddata always adds one sire
                // and one dam spinner together.
                for (int i = 0; i < dynamicspinnerSire.size(); i++) {
                    ((ArrayAdapter) dynamicspinnerSire.get(i).getAdapter()).notifyDataSetChanged();
                    ((ArrayAdapter) dynamicspinnerDam.get(i).getAdapter()).notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // A failed fetch is only logged; the spinners keep just the placeholder, and rows
                // can still be posted without parents.
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
}
