/*
 * Adds or edits one rabbit breeder on the server and mirrors the change in the local database.
 * onCreate binds the form, attaches date pickers to three fields and prefills the form in edit
 * mode. It then starts getAllBreeders, which may swap the typed sire and dam id fields for
 * dropdowns built from the server's breeder list. A picked photo is kept in two forms: a JPEG file
 * sent as a file part, and PNG bytes stored in the local row. saveBreeder reads the form and posts
 * it; only when a JSON object comes back does it write the local row, show a toast and return to
 * the breeder list.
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
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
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
 * Add/edit screen for one rabbit breeder. With a "breederId" extra (sent by the breeder, died,
 * sold and culled rows) it opens in edit mode, prefilled from the extras, and saves through
 * api.php updatebreeder with the "Dbid" extra as id; otherwise it adds through api.php addbreeder.
 * Both keep the local breeders table in step and go back to BreederActivity.
 */
public class BreederManager extends AppCompatActivity {

    EditText nameView, cageView, colorView, breedView, dobView, acquiredView, weightView, tattooView;
    EditText regView, grandchView, showqualityView, sireidView, damidView;
    EditText txt_datepurchased, txt_PurchasedFrom, txt_Purchasedprice;
    RadioButton doeRB, buckRB;
    Spinner spn_sire, spn_dam;
    Button btnAddBreeder, btnEditBreeder;
    ImageView imgpreview;

    ArrayList<String> sire = new ArrayList<>();
    ArrayList<String> dam = new ArrayList<>();
    /**
     * breederId keys the local database row for updates, while Dbid is the id sent to the server.
     * Both are null in add mode.
     */
    String breederId, Dbid;
    /**
     * Starts empty, so a breeder saved without a photo stores zero picture bytes locally.
     */
    byte[] picstr = new byte[0];
    /**
     * Null until a photo is picked, and while null no file part is posted.
     */
    File fl;
    DatabaseHelper helper = new DatabaseHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breeder_manager_rabbit);

        nameView = (EditText) findViewById(R.id.edt_name_BM);
        cageView = (EditText) findViewById(R.id.edt_cage_BM);
        colorView = (EditText) findViewById(R.id.edt_colour_BM);
        breedView = (EditText) findViewById(R.id.edt_breed_BM);
        dobView = (EditText) findViewById(R.id.txt_dob_BM);
        acquiredView = (EditText) findViewById(R.id.txt_acquired_BM);
        weightView = (EditText) findViewById(R.id.txt_weight_BM);
        tattooView = (EditText) findViewById(R.id.edt_tattoo_BM);
        regView = (EditText) findViewById(R.id.edt_reg_BM);
        grandchView = (EditText) findViewById(R.id.edt_grandch_BM);
        showqualityView = (EditText) findViewById(R.id.edt_showquality_BM);
        sireidView = (EditText) findViewById(R.id.txt_Sire_BM);
        damidView = (EditText) findViewById(R.id.txt_Dam_BM);
        spn_sire = (Spinner) findViewById(R.id.spn_Sire_BM);
        spn_dam = (Spinner) findViewById(R.id.spn_Dam_BM);
        txt_datepurchased = (EditText) findViewById(R.id.txt_datepurchased_BM);
        txt_PurchasedFrom = (EditText) findViewById(R.id.txt_PurchasedFrom_BM);
        txt_Purchasedprice = (EditText) findViewById(R.id.txt_Purchasedprice_BM);
        doeRB = (RadioButton) findViewById(R.id.rb_doe_BM);
        buckRB = (RadioButton) findViewById(R.id.rb_buck_BM);
        btnAddBreeder = (Button) findViewById(R.id.btn_addbreeder_BM);
        btnEditBreeder = (Button) findViewById(R.id.btn_editbreeder_BM);
        imgpreview = (ImageView) findViewById(R.id.imgpreview_BM);

        // Each of the three date fields opens a picker when tapped.
        pickDate(dobView);
        pickDate(acquiredView);
        pickDate(txt_datepurchased);

        // The "breederId" extra switches to edit mode: the add button is swapped for the edit
        // button and the fields are filled from the row's extras.
        if (getIntent().hasExtra("breederId")) {
            btnAddBreeder.setVisibility(View.GONE);
            btnEditBreeder.setVisibility(View.VISIBLE);
            breederId = getIntent().getStringExtra("breederId");
            Dbid = getIntent().getStringExtra("Dbid");
            // A missing extra passes null, which leaves that field empty.
            nameView.setText(getIntent().getStringExtra("breedName"));
            cageView.setText(getIntent().getStringExtra("breedCageNo"));
            colorView.setText(getIntent().getStringExtra("breedColor"));
            breedView.setText(getIntent().getStringExtra("breed"));
            dobView.setText(getIntent().getStringExtra("dob"));
            acquiredView.setText(getIntent().getStringExtra("acquiredDate"));
            weightView.setText(getIntent().getStringExtra("weight"));
            tattooView.setText(getIntent().getStringExtra("tattooid"));
            regView.setText(getIntent().getStringExtra("regs"));
            grandchView.setText(getIntent().getStringExtra("grandch"));
            showqualityView.setText(getIntent().getStringExtra("showqulity"));
            sireidView.setText(getIntent().getStringExtra("father"));
            damidView.setText(getIntent().getStringExtra("mother"));
            txt_datepurchased.setText(getIntent().getStringExtra("purchasedate"));
            txt_PurchasedFrom.setText(getIntent().getStringExtra("purchasefrom"));
            txt_Purchasedprice.setText(getIntent().getStringExtra("purchaseprice"));
            // Any sex other than "Doe", including a missing extra, checks the Buck button.
            if ("Doe".equals(getIntent().getStringExtra("breedsex"))) {
                doeRB.setChecked(true);
            } else {
                buckRB.setChecked(true);
            }
        }
        // Called after the prefill because its reply reads the sire and dam id fields to choose
        // the matching dropdown rows.
        getAllBreeders();
    }

    private void pickDate(final EditText view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                // DatePicker months start at 0, hence the +1. Day 5 with month index 2 becomes
                // "5/3/" followed by the year.
                new DatePickerDialog(BreederManager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // Rabbit rows parse born dates as dd/MM/yyyy
                        view.setText(day + "/" + (month + 1) + "/" + year);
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
     * Posts the form as api.php addbreeder, or updatebreeder with the record's Dbid as id. The
     * reply content is not read: any JSON object counts as saved.
     */
    private void saveBreeder(final boolean edit) {
        final ProgressDialog breeder = new ProgressDialog(this);
        breeder.setMessage("Please Wait..");
        breeder.setIndeterminate(true);
        breeder.setCancelable(false);
        breeder.show();

        // A form with neither radio button checked sends an empty sex.
        String sex = doeRB.isChecked() ? "Doe" : buckRB.isChecked() ? "Buck" : "";
        // Read once, before the request, so the same ids go to the server and to the local row.
        String sid = parentId(sireidView, spn_sire);
        String did = parentId(damidView, spn_dam);
        // The second argument is an empty string. The remaining arguments map form fields onto the
        // model so that the local row matches what is posted.
        final BreederClass bc = new BreederClass(nameView.getText().toString(), "", sid, did,
                cageView.getText().toString(), weightView.getText().toString(), acquiredView.getText().toString(),
                colorView.getText().toString(), breedView.getText().toString(), sex, dobView.getText().toString(),
                picstr, txt_datepurchased.getText().toString(), txt_PurchasedFrom.getText().toString(),
                txt_Purchasedprice.getText().toString());

        final RequestParams params = new RequestParams();
        // Both requests go to the same API endpoint; only request_for and the extra id differ.
        params.put("request_for", edit ? "updatebreeder" : "addbreeder");
        params.put("userid", getpreferences("id"));
        if (edit) {
            params.put("id", Dbid);
        }
        params.put("name", bc.getName());
        params.put("sex", sex);
        params.put("cage", bc.getCage());
        params.put("Color", bc.getColour());
        params.put("breed", bc.getBreed());
        params.put("born", bc.getBorn());
        params.put("Acquired", bc.getAcquired());
        params.put("weight", bc.getWeight());
        // These four fields are posted directly from the views; they are not passed into the
        // BreederClass built above.
        params.put("tattoo_id", tattooView.getText().toString());
        params.put("reg", regView.getText().toString());
        params.put("grand_ch", grandchView.getText().toString());
        params.put("show_quality", showqualityView.getText().toString());
        params.put("SireID", sid);
        params.put("DamID", did);
        params.put("purchasedate", bc.getPurchasedate());
        params.put("purchasedfrom", bc.getPurchasefrom());
        params.put("purchasedprice", bc.getPurchaseprice());
        // Adding the file part fails if image.jpg no longer exists. In that case neither the file
        // nor filsize is sent, and the save goes on without a picture.
        if (fl != null) {
            try {
                params.put("0", fl);
                params.put("filsize", "1");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        new AsyncHttpClient().post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                breeder.dismiss();
                // The local table changes only after a server success: an update keyed by
                // breederId in edit mode, an insert otherwise. A failure leaves it untouched.
                if (edit) {
                    helper.updateBreeder(bc, breederId);
                    Toast.makeText(BreederManager.this, "Breeder Updated Successfully !!", Toast.LENGTH_SHORT).show();
                } else {
                    helper.insertBreeder(bc);
                    Toast.makeText(BreederManager.this, "Breeder Successfully Added..", Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent(BreederManager.this, BreederActivity.class);
                // With CLEAR_TOP, a BreederActivity already in the task is brought forward and
                // everything above it is cleared; finish drops this screen in either case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the dialog is gone whichever way the
                // request ends.
                breeder.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed save only logs, and the form stays filled so the user can try again.
                breeder.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * The id typed in, or, when the dropdowns are shown, the text before the first space of the
     * chosen "id name" row ("" for "Choose...").
     */
    private String parentId(EditText text, Spinner spinner) {
        // The typed field stays visible until getAllBreeders swaps in the dropdowns, so visibility
        // decides which view holds the id. With "B7 Snow" chosen, the id is "B7".
        if (text.getVisibility() == View.VISIBLE) {
            return text.getText().toString();
        }
        // Position 0 is "Choose...", so no choice yields an empty id.
        return spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString().split(" ")[0] : "";
    }

    private String getpreferences(String key) {
        SharedPreferences s = getSharedPreferences("pref", MODE_PRIVATE);
        return s.getString(key, "0");
    }

    /**
     * Fills the sire and dam dropdowns from api.php breederslist (ids starting with B and D). With
     * no buck or no doe the typed id fields stay in use. In edit mode the row's parents are chosen.
     */
    public void getAllBreeders() {
        // Each list is reset to just the "Choose..." placeholder, so position 0 always means no
        // parent.
        sire.clear();
        dam.clear();
        sire.add("Choose...");
        dam.add("Choose...");
        final RequestParams params = new RequestParams();
        params.put("request_for", "breederslist");
        params.put("userid", getpreferences("id"));
        new AsyncHttpClient().get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        String id = object.getString("id");
                        // Ids starting with neither D nor B are skipped, as are elements missing
                        // id or name.
                        if (id.startsWith("D")) {
                            dam.add(id + " " + object.getString("name"));
                        } else if (id.startsWith("B")) {
                            sire.add(id + " " + object.getString("name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Both lists need at least one real entry. If either is empty, or the request
                // fails, the typed id fields stay visible and parentId keeps reading them.
                if (sire.size() > 1 && dam.size() > 1) {
                    sireidView.setVisibility(View.GONE);
                    damidView.setVisibility(View.GONE);
                    spn_sire.setVisibility(View.VISIBLE);
                    spn_dam.setVisibility(View.VISIBLE);
                    // The ids read here are those prefilled from the extras in edit mode, or
                    // whatever was typed before the reply arrived.
                    showParents(spn_sire, sire, sireidView.getText().toString());
                    showParents(spn_dam, dam, damidView.getText().toString());
                }
            }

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

    /**
     * Binds the list to the spinner and selects the row whose id, the text before the first space,
     * equals the given id.
     */
    private void showParents(Spinner spinner, ArrayList<String> list, String id) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        // Starts at 1 to skip "Choose...". With no match the new adapter stays on position 0, and
        // with duplicate ids the last match wins. For the list Choose..., B1 Max, B2 Rex and the
        // id "B2", position 2 is selected.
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
            // The picture goes up as the file part "0" and into the local row as PNG bytes
            fl = persistImage(bitmap);
            picstr = getBitmapAsByteArray(bitmap);
            imgpreview.setImageBitmap(bitmap);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private File persistImage(Bitmap bitmap) {
        // Always the same file in the app's private files folder, so each pick overwrites the
        // last. The pig screen writes the same name.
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

    private static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 0 is ignored and the bytes hold the full image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }
}
