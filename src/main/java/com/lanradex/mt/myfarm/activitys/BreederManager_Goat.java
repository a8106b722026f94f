/*
 * Lets the user create or edit a goat breeder record and send it to a remote server as form posts.
 * onCreate fills the fixed option lists and binds the views. It then starts getAllBreeders to
 * fetch the user's existing breeders for the sire and dam pickers, and requests storage and camera
 * permissions. When a "breederId" extra is present it switches to edit mode and prefills the form
 * from intent extras through getDataFromDb. The add and edit buttons call addBreeder or
 * updateBreederValue, which read the form, post it with the user id from shared preferences, and
 * return to BreederActivity_Goat when the server reports success. A photo picked through
 * onClickaddphoto comes back in onActivityResult, is written to app storage and previewed, and is
 * kept in filearray and picstr for the next post.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Breeder_Goat_Class;
import com.greysonparrelli.permiso.Permiso;
import com.greysonparrelli.permiso.PermisoActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PermisoActivity so the Permiso library can route permission results through this
 * activity; the request made in onCreate depends on that.
 */
public class BreederManager_Goat extends PermisoActivity {

    EditText nameView;
    EditText penView;
    EditText colorView;
    EditText breedView;
    EditText eartagView;
    Button btnAddbreederBMG, btnEditBreeder;
    Button btnaddpic;
    ImageView imgpreview;
    RadioButton doeRB;
    RadioButton buckRB;

    Spinner spn_horntyp;
    Spinner spn_eartyp;
    Spinner spn_eyecolor;
    Spinner spn_mouth;
    Spinner spn_birthtyp;
    /**
     * The sire and dam spinners alternate with the sireidView and damidView text fields.
     * getAllBreeders makes one pair visible, and addBreeder and updateBreederValue read whichever
     * pair's text field visibility says is active.
     */
    Spinner spn_sire;
    Spinner spn_dam;

    EditText markingView;
    EditText weightView;
    EditText regidView;
    EditText sireidView;
    EditText damidView;
    EditText dobView;
    EditText txt_datepurchased;
    EditText txt_PurchasedFrom;
    EditText txt_Purchasedprice;
    Spinner spn_sourcefield;
    LinearLayout linearsource;
    EditText txt_Date_Weaned, txt_Birth_Weight;
    TextView tvdamid;
    TextView tvsireid;

    private SQLiteDatabase writableDatabase;
    /**
     * The five option lists are filled in onCreate before any adapter uses them. getDataFromDb
     * selects spinner entries by matching this exact text, so renaming an entry breaks
     * preselection for stored records.
     */
    ArrayList<String> horntyp_Str = new ArrayList<>();
   ArrayList<String> eartyp_Str = new ArrayList<>();
    ArrayList<String> eyecolor_Str = new ArrayList<>();
    ArrayList<String> mouth_Str = new ArrayList<>();
    ArrayList<String> birthtyp_Str = new ArrayList<>();

    ArrayList<String> cate = new ArrayList<>();
    ArrayList<String> color = new ArrayList<>();
   ArrayList<String> brred = new ArrayList<>();
    /**
     * dam and sire hold display strings of the form "id name", and dam1 and sire1 hold the bare
     * ids. Both are filled in the same loop and both start with "Choose...", so index i in one
     * list matches index i in the other. getAllBreeders relies on this when it preselects a parent
     * by id.
     */
    ArrayList<String> dam = new ArrayList<>();
    ArrayList<String> dam1 = new ArrayList<>();
    ArrayList<String> sire = new ArrayList<>();
    ArrayList<String> sire1 = new ArrayList<>();

    /**
     * Set only in edit mode from the launching intent; Dbid is posted as "id" by
     * updateBreederValue to say which record to change.
     */
    String breederId,Dbid;

    /**
     * Starts as an empty array, so a post made without picking a photo sends zero bytes for
     * "Photo". onActivityResult replaces it with PNG bytes.
     */
    byte[] picstr= new byte[0];
    File fl ;
    Bitmap bitmap;

    /**
     * Gets one entry per photo pick. persistImage always writes the same file name, so every entry
     * points to the same path, which holds the latest photo, and the posts send only index 0.
     */
    ArrayList<File> filearray=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breeder_manager__goat);

        horntyp_Str.add("Polled");
        horntyp_Str.add("Dehorned");
        horntyp_Str.add("Disbudded");
        horntyp_Str.add("Scurs");
        horntyp_Str.add("Horned");

        eartyp_Str.add("Airplane");
        eartyp_Str.add("Cookie");
        eartyp_Str.add("Erect");
        eartyp_Str.add("Floppy");
        eartyp_Str.add("Pendulous");
        eartyp_Str.add("Gopher");
        eartyp_Str.add("Elf ears");

        eyecolor_Str.add("Amber/Yellow-Gold");
        eyecolor_Str.add("Blue");
        eyecolor_Str.add("Brown");

        mouth_Str.add("Cleft Palate");
        mouth_Str.add("Correct");
        mouth_Str.add("Overshot Jaw");
        mouth_Str.add("Undershote Jaw");

        birthtyp_Str.add("Single");
        birthtyp_Str.add("Twin");
        birthtyp_Str.add("Triplet");
        birthtyp_Str.add("Quad");

        btnaddpic = (Button) findViewById(R.id.addpic);
        btnAddbreederBMG = (Button)findViewById(R.id.btn_addbreeder_BMG);
        btnEditBreeder = (Button) findViewById(R.id.btn_edit_breeder_goat);
        imgpreview = (ImageView) findViewById(R.id.imgpreview_BMG);
        nameView = (EditText) findViewById(R.id.edt_name_BMG);
        penView = (EditText) findViewById(R.id.edt_pen_BMG);
        colorView = (EditText) findViewById(R.id.edt_colour_BMG);
        breedView = (EditText) findViewById(R.id.edt_breed_BMG);
        eartagView = (EditText) findViewById(R.id.txt_eartag_BMG);
        doeRB = (RadioButton) findViewById(R.id.rb_doe_BMG);
        buckRB = (RadioButton) findViewById(R.id.rb_buck_BMG);
        spn_horntyp = (Spinner) findViewById(R.id.spn_horntype_BMG);
        spn_eartyp = (Spinner) findViewById(R.id.spn_eartype_BMG);
        spn_eyecolor = (Spinner) findViewById(R.id.spn_eyecolor_BMG);
        spn_mouth = (Spinner) findViewById(R.id.spn_mouth_BMG);
        markingView = (EditText) findViewById(R.id.txt_marking_BMG);
        weightView = (EditText) findViewById(R.id.txt_weight_BMG);
          spn_sourcefield=(Spinner)findViewById(R.id.spn_sourcefield_BMG);
        txt_datepurchased=(EditText)findViewById(R.id.txt_datepurchased);
        txt_PurchasedFrom=(EditText)findViewById(R.id.txt_PurchasedFrom);
        txt_Purchasedprice=(EditText)findViewById(R.id.txt_Purchasedprice);
       dobView = (EditText) findViewById(R.id.txt_born_BMG);
        regidView = (EditText) findViewById(R.id.edt_regid_BMG);
        spn_birthtyp = (Spinner) findViewById(R.id.spn_birthtyp_BMG);
         spn_sire = (Spinner) findViewById(R.id.spn_Sire_BMG);
        spn_dam = (Spinner) findViewById(R.id.spn_dam_bmg);
        sireidView = (EditText) findViewById(R.id.txt_Sire_BMG);
        damidView = (EditText) findViewById(R.id.txt_Dam_BMG);
        linearsource=(LinearLayout)findViewById(R.id.linearsource);
        txt_Birth_Weight = (EditText) findViewById(R.id.txt_Birth_Weight);
        txt_Date_Weaned = (EditText) findViewById(R.id.txt_Date_Weaned);

        // The breeder list request is asynchronous, so its callbacks run after onCreate returns.
        // In edit mode they also run after getDataFromDb has filled the text fields, which lets
        // them override the parent fields' visibility and selection.
        getAllBreeders();

        // Each adapter uses the plain spinner item layout for both the closed view and the
        // dropdown rows.
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, horntyp_Str);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_horntyp.setAdapter(dataAdapter1);

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, eartyp_Str);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_eartyp.setAdapter(dataAdapter2);

        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, eyecolor_Str);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_eyecolor.setAdapter(dataAdapter3);

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mouth_Str);
        dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_mouth.setAdapter(dataAdapter4);

        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, birthtyp_Str);
        dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_birthtyp.setAdapter(dataAdapter5);

        // Asks for write and read storage and camera access together. If any one is denied, a
        // toast is shown and the activity closes, so the photo flow never runs without them.
        Permiso.getInstance().requestPermissions(new Permiso.IOnPermissionResult() {
            @Override
            public void onPermissionResult(Permiso.ResultSet resultSet) {
                if (!resultSet.areAllPermissionsGranted()) {
                    Toast.makeText(BreederManager_Goat.this, "Please Allow Permission..", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
                // Permiso calls this when the system says an explanation should be shown first;
                // the dialog's callback continues the request.
                Permiso.getInstance().showRationaleInDialog("Storage Permission", "Please allow storage permission", null, callback);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);


        // Purchase details are shown only for the second source option
        spn_sourcefield.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every position except 1, including 0, hides the purchase fields. addBreeder and
                // updateBreederValue still read and send their text whether they are visible or
                // not.
                if(position==1){
                    linearsource.setVisibility(View.VISIBLE);
                }else{
                    linearsource.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        txt_Date_Weaned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // The dialog opens on today's date; DatePicker months are zero-based.
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog dpd = new DatePickerDialog(BreederManager_Goat.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Month is shifted by one and nothing is zero-padded, and this field uses
                        // dashes while the birth and purchase dates use slashes; month index 2 and
                        // day 5 give year-3-5.
                        txt_Date_Weaned.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog dpd = new DatePickerDialog(BreederManager_Goat.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Same zero-based month shift as the weaned date, with slashes: month
                        // index 10 and day 1 give year/11/1.
                        dobView.setText(year + "/" + (month + 1) + "/" + day);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        txt_datepurchased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog dpd = new DatePickerDialog(BreederManager_Goat.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        txt_datepurchased.setText(year + "/" + (month + 1) + "/" + day);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        // The presence of "breederId" is what selects edit mode. The add button is hidden and the
        // edit button shown, so only updateBreederValue can be triggered from this screen.
        if (getIntent().hasExtra("breederId")) {

            btnAddbreederBMG.setVisibility(View.GONE);
            btnEditBreeder.setVisibility(View.VISIBLE);

            breederId = getIntent().getStringExtra("breederId");
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid",Dbid);
            getDataFromDb(breederId);
        }

    }


    /**
     * Click handler; its View parameter is unused and the work is done by addBreeder.
     */
    public void onClickAddBreedergoat(View view) {
        addBreeder();
    }

    public void addBreeder() {
        // The dialog is not cancelable, so it stays until one of the response callbacks below
        // dismisses it.
        final ProgressDialog breeder = new ProgressDialog(this);
        breeder.setMessage("Please Wait..");
        breeder.setIndeterminate(true);
        breeder.setCancelable(false);
        breeder.show();

        // Stays empty when neither radio button is checked, and is then posted as an empty "Sex"
        // value.
        String breedsex="";
        if (doeRB.isChecked()) {
            breedsex = "Doe";
        } else if (buckRB.isChecked()) {
            breedsex = "Buck";
        }

        // Every free-text and spinner value in the add post gets a trailing comma, so a pen typed
        // as P1 is sent as "P1,". Sex, sire and dam are sent without one.
        String pen = penView.getText().toString()+",";
        String breedid = nameView.getText().toString()+",";
        String regid = regidView.getText().toString()+",";
        String breedColor = colorView.getText().toString()+",";
        String eartag = eartagView.getText().toString()+",";
        String breed = breedView.getText().toString()+",";
        String horntyp = spn_horntyp.getSelectedItem().toString()+",";
        String eyecolor = spn_eyecolor.getSelectedItem().toString()+",";
        String mouth = spn_mouth.getSelectedItem().toString()+",";
        String birthtyp = spn_birthtyp.getSelectedItem().toString()+",";
        String eartyp = spn_eartyp.getSelectedItem().toString()+",";
        String weight = weightView.getText().toString()+",";
        String born = dobView.getText().toString()+",";
        String marking = markingView.getText().toString()+",";
        String birth_weight = txt_Birth_Weight.getText().toString()+",";
        String date_weaned= txt_Date_Weaned.getText().toString()+",";

        String sid;
        String did;
        // The visibility set by getAllBreeders decides the source: typed ids when the text fields
        // are shown, otherwise the spinner selections.
        if (sireidView.getVisibility() == View.VISIBLE) {

 sid = sireidView.getText().toString();
         did = damidView.getText().toString();

        } else {


            // A spinner entry such as "D12 Daisy" splits on spaces to give "D12", the id alone. If
            // "Choose..." is still selected, that text itself is sent as the id.
            List<String> dam_Str = Arrays.asList(spn_dam.getSelectedItem().toString().split(" "));
            List<String> sire_Str = Arrays.asList(spn_sire.getSelectedItem().toString().split(" "));
            did = dam_Str.get(0);
             sid = sire_Str.get(0);

        }


        String purchdate= txt_datepurchased.getText().toString()+",";
        String purchfrom= txt_PurchasedFrom.getText().toString()+",";
        String purchprice=txt_Purchasedprice.getText().toString()+",";
        getpreferences("id").toString();


        // Holds the same values as the request parameters below; within this method only the
        // setters are called on it.
        Breeder_Goat_Class bg = new Breeder_Goat_Class();

        bg.setName(breedid);
        bg.setColour(breedColor);
        bg.setBreed(breed);
        bg.setPen(pen);
        bg.setEartag(eartag);
        bg.setHorntyp(horntyp);
        bg.setEartyp(eartyp);
        bg.setEyecolor(eyecolor);
        bg.setMouth(mouth);
        bg.setBirthtyp(birthtyp);
        bg.setMarking(marking);
        bg.setWeight(weight);
        bg.setDob(born);
        bg.setSire(sid);
        bg.setDam(did);
        bg.setSex(breedsex);
        bg.setPic(picstr);
        bg.setPurchasedate(purchdate);
        bg.setPurchasefrom(purchfrom);
        bg.setPurchaseprice(purchprice);
        bg.setBirth_Weight(birth_weight);
        bg.setDate_Weaned(date_weaned);
        bg.setRegid(regid);

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Falls back to "0" when no "id" was stored in the "pref" preferences.
        params.put("userid", getpreferences("id"));
        params.put("Name", breedid);
        params.put("Pen",pen);
        params.put("Color", breedColor);
        params.put("ear_tag", eartag);
        params.put("Sex", breedsex);
        params.put("Breed", breed);
        params.put("Horn_type", horntyp);
        params.put("Ear_type", eartyp);
        params.put("Eye_color", eyecolor);
        params.put("Mouth", mouth);
        params.put("Markings", marking);
        params.put("Weight",weight);
        params.put("purchasedate",purchdate);
        params.put("purchasefrom",purchfrom);
        params.put("purchaseprice",purchprice);
        params.put("regid",regid);
        params.put("Born",born);
        params.put("Birth_type",birthtyp);
        params.put("Photo",picstr);
        params.put("SireID",sid);
        params.put("DamID",did);
        params.put("Birth_weight",birth_weight);
        params.put("Date_weaned",date_weaned);

        try {
            // The photo file goes under the key "0" with "filsize" set to "1". When no photo was
            // picked, neither key is sent.
            if (filearray.size()>0) {
                params.put(String.valueOf(0), filearray.get(0));
                params.put("filsize","1");
            }
        } catch (FileNotFoundException e) {
            Log.e("Error",""+e.toString());
            e.printStackTrace();
        }


        client.post("https://farm-records.example/add_breeders_got.php?", params, new JsonHttpResponseHandler() {


            @Override
            public void onStart() {
                Log.e("params", "https://farm-records.example/add_breeders_got.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                breeder.dismiss();
                String str = null;
                int flg = 0;
                try {
                    str = response.getString("message");
                    flg = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A zero flag only closes this screen. Any other value also reopens
                // BreederActivity_Goat with CLEAR_TOP, which removes the screens above an existing
                // instance of that activity, so the list comes back to the top.
                if (flg == 0) {
                    Toast.makeText(BreederManager_Goat.this, str, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(BreederManager_Goat.this, str, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BreederManager_Goat.this, BreederActivity_Goat.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                breeder.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });


    }


    public void onClickEditBreedergoat(View view) {
        updateBreederValue();
    }
    /**
     * Mirrors addBreeder, but values are sent exactly as typed with no trailing commas, and the
     * record id comes from Dbid.
     */
    private void updateBreederValue() {
        final ProgressDialog breeder = new ProgressDialog(this);
        breeder.setMessage("Please Wait..");
        breeder.setIndeterminate(true);
        breeder.setCancelable(false);
        breeder.show();


        String breeder_sex="";
        if (doeRB.isChecked()) {
            breeder_sex = "Doe";
        } else if (buckRB.isChecked()) {
            breeder_sex = "Buck";
        }
        String pen = penView.getText().toString();
        String breederid = nameView.getText().toString();
        String breederColor = colorView.getText().toString();
        String eartag = eartagView.getText().toString();
        String breederBreed = breedView.getText().toString();
       String regid=regidView.getText().toString();
        String horn_Typ = spn_horntyp.getSelectedItem().toString();
        String eye_color = spn_eyecolor.getSelectedItem().toString();
        String mouth = spn_mouth.getSelectedItem().toString();
        String birth = spn_birthtyp.getSelectedItem().toString();
        String eartyp = spn_eartyp.getSelectedItem().toString();
        String weight = weightView.getText().toString();
        String born = dobView.getText().toString();
        String markngs = markingView.getText().toString();
        String b_weight = txt_Birth_Weight.getText().toString();
        String d_weaned= txt_Date_Weaned.getText().toString();
        String sireid;
        String damid;
        // Same source choice as in addBreeder: typed ids if the text fields are visible, otherwise
        // the first space-separated token of each spinner entry.
        if (sireidView.getVisibility() == View.VISIBLE){

             sireid = sireidView.getText().toString();
         damid = damidView.getText().toString();
        }else{


            List<String> dam_Str = Arrays.asList(spn_dam.getSelectedItem().toString().split(" "));
            List<String> sire_Str = Arrays.asList(spn_sire.getSelectedItem().toString().split(" "));
            damid = dam_Str.get(0);
             sireid = sire_Str.get(0);


        }




        String purchdate= txt_datepurchased.getText().toString();
        String purchfrom= txt_PurchasedFrom.getText().toString();
        String purchprice=txt_Purchasedprice.getText().toString();

        Breeder_Goat_Class bg = new Breeder_Goat_Class();

        bg.setName(breederid);
        bg.setColour(breederColor);
        bg.setBreed(breederBreed);
        bg.setPen(pen);
        bg.setEartag(eartag);
        bg.setHorntyp(horn_Typ);
        bg.setEartyp(eartyp);
        bg.setEyecolor(eye_color);
        bg.setMouth(mouth);
        bg.setBirthtyp(birth);
        bg.setMarking(markngs);
        bg.setWeight(weight);
        bg.setDob(born);
        bg.setSire(sireid);
        bg.setDam(damid);
        bg.setSex(breeder_sex);
        bg.setPic(picstr);
        bg.setPurchasedate(purchdate);
        bg.setPurchasefrom(purchfrom);
        bg.setPurchaseprice(purchprice);
        bg.setRegid(regid);
        bg.setBirth_Weight(b_weight);
        bg.setDate_Weaned(d_weaned);

        // Posts to the edit endpoint with the same field names as the add request plus "id"; the
        // user id again defaults to "0".
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("id", Dbid);
        params.put("Name", breederid);
        params.put("Pen",pen);
        params.put("Color", breederColor);
        params.put("ear_tag", eartag);
        params.put("Breed", breederBreed);
        params.put("Horn_type", horn_Typ);
        params.put("Ear_type", eartyp);
        params.put("Eye_color", eye_color);
        params.put("Mouth", mouth);
        params.put("Markings",markngs);
        params.put("Weight",weight);
        params.put("purchasedate",purchdate);
        params.put("purchasefrom",purchfrom);
        params.put("purchaseprice",purchprice);
        params.put("Born",born);
        params.put("regid",regid);
        params.put("Birth_type",birth);
        params.put("Photo",picstr);
        params.put("SireID",sireid);
        params.put("DamID",damid);
        params.put("Birth_weight", b_weight);
        params.put("Date_weaned", d_weaned);
        // Attaches the stored photo under the key "0" only when one was picked during this visit.
        if (filearray.size()>0) {

            try {
                params.put(String.valueOf(0), filearray.get(0));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            params.put("fils0ize",String.valueOf(1));
        }


        client.post("https://farm-records.example/edit_breeders_got.php?", params, new JsonHttpResponseHandler() {


            @Override
            public void onStart() {
                Log.e("params", "https://farm-records.example/edit_breeders_got.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                breeder.dismiss();
                String str = null;
                int flg = 0;
                try {
                    str = response.getString("message");
                    flg = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (flg == 0) {
                    Toast.makeText(BreederManager_Goat.this, str, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(BreederManager_Goat.this, str, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BreederManager_Goat.this, BreederActivity_Goat.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
     * Despite the name, fills the form entirely from intent extras and reads no database; the temp
     * argument is not used. Parent ids go into the text fields here, and getAllBreeders later
     * selects matching spinner entries from the "sireid" and "damid" extras.
     */
    private void getDataFromDb(String temp){

        sireidView.setText(getIntent().getStringExtra("father"));
        damidView.setText(getIntent().getStringExtra("mother"));
        nameView.setText(getIntent().getStringExtra("breedName"));
        penView.setText(getIntent().getStringExtra("pen"));
        colorView.setText(getIntent().getStringExtra("breedColor"));
        breedView.setText(getIntent().getStringExtra("breed"));
        eartagView.setText(getIntent().getStringExtra("eartag"));
        markingView.setText(getIntent().getStringExtra("marking"));
        weightView.setText(getIntent().getStringExtra("weight"));
        dobView.setText(getIntent().getStringExtra("born"));
        regidView.setText(getIntent().getStringExtra("regid"));
        txt_Birth_Weight.setText(getIntent().getStringExtra("birth_Weight"));
        txt_Date_Weaned.setText(getIntent().getStringExtra("date_Weaned"));



        // Each spinner gets a fresh adapter over the same option list and is then set to the
        // position whose text equals the stored value. If the stored text matches no option,
        // ArrayAdapter.getPosition returns -1.
        String str= getIntent().getStringExtra("horntyp").toString();
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, horntyp_Str);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);
            spn_horntyp.setAdapter(dataAdapter1);
            if (str != null) {
                int spinnerPosition = dataAdapter1.getPosition(str);
                spn_horntyp.setSelection(spinnerPosition);
            }
            str=getIntent().getStringExtra("eartyp").toString();
            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, eartyp_Str);
            dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
            spn_eartyp.setAdapter(dataAdapter2);
            if (str != null) {
                int spinnerPosition = dataAdapter2.getPosition(str);
                spn_eartyp.setSelection(spinnerPosition);
            }

            str=getIntent().getStringExtra("eyecolor").toString();
            ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, eyecolor_Str);
            dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_item);
            spn_eyecolor.setAdapter(dataAdapter3);
            if (str != null) {
                int spinnerPosition = dataAdapter3.getPosition(str);
                spn_eyecolor.setSelection(spinnerPosition);
            }
            str=getIntent().getStringExtra("mouth").toString();
            ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mouth_Str);
            dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_item);
            spn_mouth.setAdapter(dataAdapter4);
            if (str != null) {
                int spinnerPosition = dataAdapter4.getPosition(str);
                spn_mouth.setSelection(spinnerPosition);
            }
            str=getIntent().getStringExtra("birthtyp").toString();
            ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, birthtyp_Str);
            dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_item);
            spn_birthtyp.setAdapter(dataAdapter5);
            if (str != null) {
                int spinnerPosition = dataAdapter5.getPosition(str);
                spn_birthtyp.setSelection(spinnerPosition);
            }



        // Any stored sex other than exactly "Doe", including an empty value, checks the buck
        // button.
        if(getIntent().getStringExtra("breedsex").equals("Doe")){
            doeRB.setChecked(true);
        }
        else
        {

            buckRB.setChecked(true);
        }


        // A trimmed purchase date of five characters or fewer counts as no purchase. A lone ","
        // saved by addBreeder for an empty date has length 1 and selects position 0, while any
        // full date plus comma is longer and selects position 1.
        if(getIntent().getStringExtra("purchasedate").trim().length()<=5)
        {

            spn_sourcefield.setSelection(0);

        }
        else
        {

            // Selecting position 1 fires the source listener, which shows the purchase fields
            // before they are filled.
            spn_sourcefield.setSelection(1);

            txt_datepurchased.setText(getIntent().getStringExtra("purchasedate"));
            txt_PurchasedFrom.setText(getIntent().getStringExtra("purchasefrom"));
            txt_Purchasedprice.setText(getIntent().getStringExtra("purchaseprice"));

        }



    }


    /**
     * Reads from the private "pref" preferences and returns "0" when the key is absent; every
     * request uses it for the "id" key.
     */
    private String getpreferences(String key){
        SharedPreferences s =getSharedPreferences("pref",MODE_PRIVATE);
        return s.getString(key,"0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // 234 is the request code used by onClickaddphoto, so only image picks reach this
            // branch. Other codes go to the superclass.
            case 234:
                Log.e("data", "" + data);

                bitmap = Imageutils.getImageFromResult(this, resultCode, data);


                // The file must be written before the bytes are taken, because persistImage also
                // refreshes the preview. picstr and filearray then carry the same image to the
                // next add or edit post.
                fl = persistImage(bitmap, "image");
                  picstr= getBitmapAsByteArray(bitmap);
                filearray.add(fl);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's private files folder. Any old file
     * of the same name is deleted first, so repeated picks overwrite one file.
     */
    private File persistImage(Bitmap bitmap, String name) {

        File filesDir = this.getFilesDir();
        File imageFile = new File(filesDir,  name + ".jpg");

        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
        }

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Error:", "Error writing bitmap", e);
        }
        // Memory caching is turned off because the path never changes; a cached copy would show an
        // earlier photo after a new pick. The goat drawable shows while the image loads.
        Picasso.with(this).load(imageFile).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerCrop().placeholder(R.drawable.goat).into(imgpreview);
        return imageFile;
    }

    /**
     * Encodes as PNG, which is lossless, so the quality argument of 0 has no effect. Returns the
     * whole encoded image as bytes for the "Photo" parameter.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }



    public void getAllBreeders(){
        // Empties all four lists and seeds each with "Choose..." so index 0 is the same
        // placeholder in every display list and its id list.
        sire.removeAll(sire);
        sire1.removeAll(sire1);
        dam.removeAll(dam);
        dam1.removeAll(dam1);
        sire.add("Choose...");
        sire1.add("Choose...");
        dam.add("Choose...");
        dam1.add("Choose...");
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params= new RequestParams();
        params.put("userid",getpreferences("id"));
        client.get("https://farm-records.example/breeders_got_list.php?",params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params","https://farm-records.example/breeders_got_list.php?"+String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                sireidView.setVisibility(View.VISIBLE);
                damidView.setVisibility(View.VISIBLE);
                spn_sire.setVisibility(View.GONE);
                spn_dam.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Each breeder is sorted by the first character of "bredid": "D" adds it to the
                // dam lists and "B" to the sire lists; any other first character is skipped. An
                // entry missing a key is skipped by the catch and the loop goes on.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        String breed = object.getString("bredid");
                        String t_breed = String.valueOf(breed.charAt(0)).toString();
                        String d_breed = String.valueOf(breed.charAt(0)).toString();

                        if (t_breed.equals("D")) {
                            dam.add(breed+" "+ object.getString("Name"));
                            dam1.add(breed);

                        } else if(d_breed.equals("B")) {
                            sire.add(breed+" "+object.getString("Name"));
                            sire1.add(breed);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The spinners are used only when both lists hold at least one breeder beyond
                // "Choose...". For example, three does and no bucks give a sire size of 1, so the
                // text fields stay in use for both parents.
                if( !(sire.equals(null) || sire.equals("") || (sire.size()==1)) && !(dam.equals(null) || dam.equals("") || (dam.size()==1))) {

                    sireidView.setVisibility(View.GONE);
                    damidView.setVisibility(View.GONE);
                    spn_sire.setVisibility(View.VISIBLE);
                    spn_dam.setVisibility(View.VISIBLE);

                    ArrayAdapter<String> da = new ArrayAdapter<String>(BreederManager_Goat.this, android.R.layout.simple_spinner_item, sire);
                    spn_sire.setAdapter(da);
                    da.setDropDownViewResource(android.R.layout.simple_spinner_item);

                    // This local adapter takes the name dam, so the field has to be reached
                    // through BreederManager_Goat.this.dam.
                    ArrayAdapter<String> dam = new ArrayAdapter<String>(BreederManager_Goat.this, android.R.layout.simple_spinner_item, BreederManager_Goat.this.dam);
                    spn_dam.setAdapter(dam);
                    dam.setDropDownViewResource(android.R.layout.simple_spinner_item);


                }
                else{

                    sireidView.setVisibility(View.VISIBLE);
                    damidView.setVisibility(View.VISIBLE);
                    spn_sire.setVisibility(View.GONE);
                    spn_dam.setVisibility(View.GONE);
                }

                // In edit mode, looks up each parent's position in the bare-id list and applies it
                // to the spinner showing the "id name" list. With sire1 = [Choose..., B7] and sire
                // = [Choose..., B7 Max], id B7 gives position 1, so "B7 Max" is selected. This
                // runs even when the spinners are hidden.
                if(getIntent().hasExtra("sireid")){

                    // Look up the position by id alone, then show the "id name" list
                    String seconStr= getIntent().getStringExtra("sireid").toString();

                        ArrayAdapter<String> secondAdapter = new ArrayAdapter<String>(BreederManager_Goat.this, android.R.layout.simple_spinner_item, sire1);
                        secondAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        ArrayAdapter<String> second = new ArrayAdapter<String>(BreederManager_Goat.this, android.R.layout.simple_spinner_item, sire);
                        second.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        spn_sire.setAdapter(second);
                        if (seconStr != null) {
                            int spinnerPosition = secondAdapter.getPosition(seconStr);
                            spn_sire.setSelection(spinnerPosition);
                        }

                    String thirdStr= getIntent().getStringExtra("damid").toString();

                        ArrayAdapter<String> thirdAdapter = new ArrayAdapter<String>(BreederManager_Goat.this, android.R.layout.simple_spinner_item, dam1);
                        thirdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        ArrayAdapter<String> third = new ArrayAdapter<String>(BreederManager_Goat.this, android.R.layout.simple_spinner_item, dam);
                        third.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        spn_dam.setAdapter(third);
                        if (thirdStr != null) {
                            int spinnerPosition = thirdAdapter.getPosition(thirdStr);
                            spn_dam.setSelection(spinnerPosition);
                        }

                    }

                    Log.e("response",""+response.toString());
                }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse))); } else {
                    Log.e("info", "Something got very very wrong"); }
            }
        });
    }

    /**
     * Starts the picker intent built by Imageutils with request code 234, which onActivityResult
     * matches to store and preview the image.
     */
    public void onClickaddphoto(View view) {
        startActivityForResult(Imageutils.getPickImageIntent(this), 234);
    }


}
