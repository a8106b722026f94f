/*
 * Adds or edits one pig breeder on the server only; unlike the rabbit screen, it keeps no local
 * database row. onCreate binds the form, attaches date pickers to the birth and purchase dates and
 * prefills from the extras in edit mode. It then calls getAllBreeders, which can replace the typed
 * sire and dam id fields with dropdowns of the user's boars and sows. A picked photo is written to
 * a JPEG file and posted as a file part. saveBreeder posts the form to one of two scripts and
 * returns to the pig breeder list only when the reply is a JSON object.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add/edit screen for one pig breeder (sow or boar). With a "breederId" extra (sent by the
 * breeder, died, sold and culled rows) it opens in edit mode, prefilled from the extras, and
 * saves through edit_showbors_pig.php with the "Dbid" extra as id; otherwise it adds through
 * add_showbors_pig.php. Both go back to BreederActivity_pigs.
 */
public class BreederManager_pigs extends AppCompatActivity {

    EditText nameView, categoryView, unitnoView, eartagView, colorView, breedView, dobView, weightView;
    EditText sireidView, damidView;
    EditText txt_datepurchased, txt_PurchasedFrom, txt_Purchasedprice, txt_Purchasedweight;
    RadioButton sowRB, boarRB;
    Spinner spn_sire, spn_dam;
    Button btnAddBreeder, btnEditBreeder;
    ImageView imgpreview;

    ArrayList<String> sire = new ArrayList<>();
    ArrayList<String> dam = new ArrayList<>();
    /**
     * Server id of the record, set only in edit mode and sent as id on update.
     */
    String Dbid;
    /**
     * Null until a photo is picked, and while null no file part is posted.
     */
    File fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breeder_manager_pig);

        nameView = (EditText) findViewById(R.id.edt_name_BMP);
        categoryView = (EditText) findViewById(R.id.edt_category_BMP);
        unitnoView = (EditText) findViewById(R.id.edt_unitno_BMP);
        eartagView = (EditText) findViewById(R.id.edt_eartag_BMP);
        colorView = (EditText) findViewById(R.id.edt_colour_BMP);
        breedView = (EditText) findViewById(R.id.edt_breed_BMP);
        dobView = (EditText) findViewById(R.id.txt_dob_BMP);
        weightView = (EditText) findViewById(R.id.txt_weight_BMP);
        sireidView = (EditText) findViewById(R.id.txt_Sire_BMP);
        damidView = (EditText) findViewById(R.id.txt_Dam_BMP);
        spn_sire = (Spinner) findViewById(R.id.spn_Sire_BMP);
        spn_dam = (Spinner) findViewById(R.id.spn_Dam_BMP);
        txt_datepurchased = (EditText) findViewById(R.id.txt_datepurchased_BMP);
        txt_PurchasedFrom = (EditText) findViewById(R.id.txt_PurchasedFrom_BMP);
        txt_Purchasedprice = (EditText) findViewById(R.id.txt_Purchasedprice_BMP);
        txt_Purchasedweight = (EditText) findViewById(R.id.txt_Purchasedweight_BMP);
        sowRB = (RadioButton) findViewById(R.id.rb_sow_BMP);
        boarRB = (RadioButton) findViewById(R.id.rb_boar_BMP);
        btnAddBreeder = (Button) findViewById(R.id.btn_addbreeder_BMP);
        btnEditBreeder = (Button) findViewById(R.id.btn_editbreeder_BMP);
        imgpreview = (ImageView) findViewById(R.id.imgpreview_BMP);

        // Only these two fields open a date picker; the unit number and other fields are typed.
        pickDate(dobView);
        pickDate(txt_datepurchased);

        // The "breederId" extra switches to edit mode. The rows send the unit number as
        // "acquiredDate" and the ear tag as "tag".
        if (getIntent().hasExtra("breederId")) {
            btnAddBreeder.setVisibility(View.GONE);
            btnEditBreeder.setVisibility(View.VISIBLE);
            // The breederId extra only selects edit mode; its value is never read here.
            Dbid = getIntent().getStringExtra("Dbid");
            nameView.setText(getIntent().getStringExtra("breedName"));
            categoryView.setText(getIntent().getStringExtra("breedCategoryNo"));
            unitnoView.setText(getIntent().getStringExtra("acquiredDate"));
            eartagView.setText(getIntent().getStringExtra("tag"));
            colorView.setText(getIntent().getStringExtra("breedColor"));
            breedView.setText(getIntent().getStringExtra("breed"));
            dobView.setText(getIntent().getStringExtra("dob"));
            weightView.setText(getIntent().getStringExtra("weight"));
            sireidView.setText(getIntent().getStringExtra("father"));
            damidView.setText(getIntent().getStringExtra("mother"));
            txt_datepurchased.setText(getIntent().getStringExtra("purchasedate"));
            txt_PurchasedFrom.setText(getIntent().getStringExtra("purchasefrom"));
            txt_Purchasedprice.setText(getIntent().getStringExtra("purchaseprice"));
            txt_Purchasedweight.setText(getIntent().getStringExtra("purchaseweight"));
            // Any sex other than "Sow", including a missing extra, checks Boar.
            if ("Sow".equals(getIntent().getStringExtra("breedsex"))) {
                sowRB.setChecked(true);
            } else {
                boarRB.setChecked(true);
            }
        }
        // Runs after the prefill so its reply can select the dropdown rows matching the prefilled
        // parent ids.
        getAllBreeders();
    }

    private void pickDate(final EditText view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // Picker months start at 0, hence the +1. Month index 2 and day 5 give the year
                // followed by "/3/5".
                new DatePickerDialog(BreederManager_pigs.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // Pig rows parse born dates as yyyy/MM/dd
                        view.setText(year + "/" + (month + 1) + "/" + day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Public with one View parameter, the shape the android:onClick XML attribute needs.
     */
    public void onClickAddBreeder(View view) {
        saveBreeder(false);
    }

    public void onClickEditBreeder(View view) {
        saveBreeder(true);
    }

    /**
     * Posts the form to add_showbors_pig.php, or to edit_showbors_pig.php with the record's Dbid
     * as id. The reply content is not read: any JSON object counts as saved.
     */
    private void saveBreeder(final boolean edit) {
        final ProgressDialog breeder = new ProgressDialog(this);
        breeder.setMessage("Please Wait..");
        breeder.setIndeterminate(true);
        breeder.setCancelable(false);
        breeder.show();

        final RequestParams params = new RequestParams();
        // A user with no stored id is sent as "0", the default in getpreferences.
        params.put("userid", getpreferences("id"));
        if (edit) {
            params.put("id", Dbid);
        }
        // Several keys here are capitalised (Name, Sex, Breed, Born, Weight), unlike the rabbit
        // form's lower-case keys.
        params.put("Name", nameView.getText().toString());
        // A form with neither radio button checked sends an empty Sex.
        params.put("Sex", sowRB.isChecked() ? "Sow" : boarRB.isChecked() ? "Boar" : "");
        params.put("category", categoryView.getText().toString());
        params.put("unitno", unitnoView.getText().toString());
        params.put("ear_tag", eartagView.getText().toString());
        params.put("Color", colorView.getText().toString());
        params.put("Breed", breedView.getText().toString());
        params.put("Born", dobView.getText().toString());
        params.put("Weight", weightView.getText().toString());
        // parentId chooses between the typed field and the dropdown in the same way for both
        // parents.
        params.put("SireID", parentId(sireidView, spn_sire));
        params.put("DamID", parentId(damidView, spn_dam));
        params.put("purchasedate", txt_datepurchased.getText().toString());
        params.put("purchasedfrom", txt_PurchasedFrom.getText().toString());
        params.put("purchasedprice", txt_Purchasedprice.getText().toString());
        params.put("purchaseweight", txt_Purchasedweight.getText().toString());
        if (fl != null) {
            try {
                // Throws if image.jpg is missing, and the save then goes on without the file or
                // filsize.
                params.put("0", fl);
                params.put("filsize", "1");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The choice of script, not a request_for value, tells the server whether this is an add
        // or an update.
        final String url = edit ? "http://livestock-app.example/edit_showbors_pig.php?" : "http://livestock-app.example/add_showbors_pig.php?";
        new AsyncHttpClient().post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
            }

            // The only callback that leaves the screen. With CLEAR_TOP, an existing pig breeder
            // list is brought forward, and finish removes this form.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                breeder.dismiss();
                Toast.makeText(BreederManager_pigs.this, edit ? "Breeder Updated Successfully !!" : "Breeder Successfully Added..", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(BreederManager_pigs.this, BreederActivity_pigs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // No onFinish is overridden here, so every callback closes the dialog itself. A
            // failure only logs and keeps the form open.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                breeder.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            // An array reply is not treated as a save: the dialog closes, the reply is logged and
            // the form stays open.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                breeder.dismiss();
                Log.e("info", "" + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                breeder.dismiss();
                Log.e("info", "" + errorResponse);
            }

            // Reached when the reply is not valid JSON. The dialog still closes so the screen is
            // not left blocked.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                breeder.dismiss();
                Log.e("info", "" + responseString);
            }
        });
    }

    /**
     * The id typed in, or, when the dropdowns are shown, the text before the first space of the
     * chosen "bredid Name" row ("" for "Choose...").
     */
    private String parentId(EditText text, Spinner spinner) {
        // With "B4 Hamlet" chosen the id is "B4"; position 0, "Choose...", yields "".
        if (text.getVisibility() == View.VISIBLE) {
            return text.getText().toString();
        }
        return spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString().split(" ")[0] : "";
    }

    private String getpreferences(String key) {
        SharedPreferences s = getSharedPreferences("pref", MODE_PRIVATE);
        return s.getString(key, "0");
    }

    /**
     * Fills the sire and dam dropdowns from showbors_piglist.php, an object keyed "0", "1", ...
     * (bredid starting with B for boars and S for sows). With no boar or no sow the typed id
     * fields stay in use. In edit mode the row's parents are chosen.
     */
    public void getAllBreeders() {
        // Each list starts with the placeholder alone, so position 0 always means no parent.
        sire.clear();
        dam.clear();
        sire.add("Choose...");
        dam.add("Choose...");
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        new AsyncHttpClient().get("http://livestock-app.example/showbors_piglist.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-app.example/showbors_piglist.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The reply is an object keyed by index, so its length counts the entries and each
                // one is fetched by the string form of i.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // A missing key, or an entry without bredid or Name, throws and is skipped
                        // while the loop moves on. For example,
                        // {"0":{"bredid":"S3","Name":"Rosie"}} adds "S3 Rosie" to the dam list.
                        JSONObject object = response.getJSONObject(String.valueOf(i));
                        String id = object.getString("bredid");
                        // Ids starting with neither S nor B are left out of both lists.
                        if (id.startsWith("S")) {
                            dam.add(id + " " + object.getString("Name"));
                        } else if (id.startsWith("B")) {
                            sire.add(id + " " + object.getString("Name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Both lists need at least one real entry. Otherwise, or when the request fails,
                // the typed id fields stay in use.
                if (sire.size() > 1 && dam.size() > 1) {
                    sireidView.setVisibility(View.GONE);
                    damidView.setVisibility(View.GONE);
                    spn_sire.setVisibility(View.VISIBLE);
                    spn_dam.setVisibility(View.VISIBLE);
                    showParents(spn_sire, sire, sireidView.getText().toString());
                    showParents(spn_dam, dam, damidView.getText().toString());
                }
            }

            // Loading the list shows no progress dialog, so a failure here only logs and the typed
            // fields remain.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    private void showParents(Spinner spinner, ArrayList<String> list, String id) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        // Starts at 1 to skip "Choose...". With no match the spinner stays on position 0, and with
        // duplicate ids the last match wins.
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).split(" ")[0].equals(id)) {
                spinner.setSelection(i);
            }
        }
    }

    public void onClickaddphoto(View view) {
        // Request code 234 is how onActivityResult recognises this pick.
        startActivityForResult(Imageutils.getPickImageIntent(this), 234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks go to the superclass and leave the current photo
        // as it was.
        if (requestCode == 234 && resultCode == RESULT_OK) {
            Bitmap bitmap = Imageutils.getImageFromResult(this, resultCode, data);
            // The picture goes up as the file part "0"
            fl = persistImage(bitmap);
            imgpreview.setImageBitmap(bitmap);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private File persistImage(Bitmap bitmap) {
        // The same fixed name in the app's files folder as the rabbit screen uses, so each pick
        // overwrites the last.
        File imageFile = new File(getFilesDir(), "image.jpg");
        try {
            // A write error is only logged; the File is returned either way.
            OutputStream os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Error:", "Error writing bitmap", e);
        }
        return imageFile;
    }
}
