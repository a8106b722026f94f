/*
 * Lets the user create or edit a buy/sell listing for one of their animals. On create, it fetches
 * the user's animal IDs into a spinner and picks the label and server endpoints from the "animals"
 * value in the "spnvalue" preferences. A launch with an "animalid" extra switches it to edit mode
 * and prefills location and price from the intent. A picked photo is written to a JPEG in app
 * storage and queued in filearray. Add or edit posts the chosen ID, location, price, unit,
 * currency and the first queued photo, then returns to Buy_Sell_Activity_Goat on a JSON object
 * reply.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Buy_Sell_Class;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Buy_Sell_Manager_Goat extends AppCompatActivity {

    /**
     * btnAddbreederBM and btnEditBreeder are alternatives: onCreate hides the add button and shows
     * the edit button when the screen opens in edit mode.
     */
    Button btnaddpic,btnAddbreederBM,btnEditBreeder;
    ImageView imgpreview;
    Bitmap bitmap;
    Spinner spn_animal_id;
    /**
     * Spinner display strings of the form "id name", index-aligned with animalids; both lists
     * start with the "Choose..." placeholder at position 0.
     */
    ArrayList<String>animalid=new ArrayList<String>();
    EditText edt_location,edt_price;
    /**
     * Shared by all three requests: each one assigns it just before sending, and the onStart
     * logging reads it. If the stored animal type is none of the three known values, it is not
     * reassigned and keeps its earlier value.
     */
    String url;
    /**
     * Server record id taken from the "id" extra in edit mode and sent as "id" by
     * updateBuyandSellValue.
     */
    String dbid;
    /**
     * Only getAllBreedersrabbit uses this field; the add and update requests create their own
     * local dialogs.
     */
    ProgressDialog dialog;
    /**
     * PNG bytes of the most recently picked bitmap, refilled on every pick in onActivityResult.
     */
    byte picstr[] = new byte[0];
    File fl;
    /**
     * Grows by one file per photo pick, but only index 0 is uploaded. persistImage always receives
     * the name "image", so every entry points at the same image.jpg, which holds the latest pick.
     */
    ArrayList<File>filearray=new ArrayList<>();
    /**
     * Bare animal IDs at the same positions as animalid, used to find the spinner position of an
     * ID passed in the intent.
     */
    ArrayList<String>animalids=new ArrayList<>();
    TextView txt_animalid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy__sell__manager);
        // Starts the ID download before the views are looked up. The response handler runs on the
        // main thread after onCreate returns, so spn_animal_id is assigned by the time the adapter
        // is set.
        getAllBreedersrabbit();
        btnaddpic = (Button) findViewById(R.id.addpic);
        imgpreview = (ImageView) findViewById(R.id.imgpreview);
        btnAddbreederBM=(Button)findViewById(R.id.btn_addbreeder_BM);
        btnEditBreeder=(Button)findViewById(R.id.btn_edit_breeder);
        spn_animal_id=(Spinner)findViewById(R.id.spn_animal_id);
        edt_location=(EditText)findViewById(R.id.edt_location);
        edt_price=(EditText)findViewById(R.id.edt_price);
        txt_animalid=(TextView)findViewById(R.id.txt_animalid);

        // An unset animal type defaults to "Rabbits"; any value other than the three handled
        // leaves the label with its layout text.
        SharedPreferences preferences123=getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String check3=preferences123.getString("animals","Rabbits");

        if (check3.equals("Rabbits")){
            txt_animalid.setText("Rabbit ID");
        }else if (check3.equals("Pigs")){
            txt_animalid.setText("Pig ID");
        }else if (check3.equals("Goats")){
            txt_animalid.setText("Goat ID");
        }
    // The "animalid" extra selects edit mode, while the record id itself comes from the separate
    // "id" extra.
    if (getIntent().hasExtra("animalid")){
        dbid=getIntent().getStringExtra("id");
        btnAddbreederBM.setVisibility(View.GONE);
        btnEditBreeder.setVisibility(View.VISIBLE);
        getDataFromDb();
    }
    }

    /**
     * Prefills only from intent extras; no server lookup is made, and the spinner selection is
     * handled later in the ID download callback.
     */
    private void getDataFromDb() {

        edt_location.setText(getIntent().getStringExtra("location"));
        edt_price.setText(getIntent().getStringExtra("price"));
    }

    public void onClickaddphoto(View view) {
        // Request code 234 is the one onActivityResult matches to process the picked image.
        startActivityForResult(Imageutils.getPickImageIntent(this),234);
    }

    public void onClickAddBuyndSell(View view) {
        // Only the spinner is validated, so location and price may be empty. getSelectedItem is
        // null when the ID download failed or returned a JSON object, because the spinner then has
        // no adapter.
        if (spn_animal_id.getSelectedItem() == null || spn_animal_id.getSelectedItem().toString().equals("Choose...") || spn_animal_id.getSelectedItem().toString().isEmpty()){
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();

        }else {
            addBuyandSell();
        }
    }

    public void onClickEditBuyndSell(View view) {
        if (spn_animal_id.getSelectedItem() == null || spn_animal_id.getSelectedItem().toString().equals("Choose...") || spn_animal_id.getSelectedItem().toString().isEmpty()){
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();

        }else {
            updateBuyandSellValue();
        }
    }

    public void  addBuyandSell(){
        final ProgressDialog dialog =new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

      // The first space-separated token of the display string is the ID; for example, "G12 Daisy"
      // becomes "G12,". The ID, location and price each get a trailing comma, so a price of "150"
      // is sent as "150,".
      String  animal_id =spn_animal_id.getSelectedItem().toString();
        final   String[] splitString = animal_id.split(" ");
        String id=splitString[0]+",";
        String location=edt_location.getText().toString()+",";
        String price =edt_price.getText().toString()+",";




        SharedPreferences unit_curr = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String Unit = unit_curr.getString("Unit","Kgs");
        String Currency=unit_curr.getString("Currency","USD");


        Buy_Sell_Class buyandsell=new Buy_Sell_Class();
        buyandsell.setAnimal_id(id);
        buyandsell.setLocation(location);
        buyandsell.setPrice(price);
        buyandsell.setNeqotable("");
        buyandsell.setUnit(Unit);
        buyandsell.setCurrency(Currency);

        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();

        // The user id comes from the "pref" preferences and falls back to "0" when absent.
        params.put("userid",getpreferences("id"));
        params.put("animal_id",id);
        params.put("location",location);
        params.put("price",price);
        params.put("neqotiable","");
        params.put("unit",Unit);
        params.put("currency",Currency);
        // RequestParams.put(File) throws FileNotFoundException when the file is missing; the error
        // is only logged, and the request still goes out without a photo.
        try {
            if (filearray.size()>0) {
                params.put("photo", filearray.get(0));
            }
        } catch (FileNotFoundException e) {
            Log.e("Error",""+e.toString());
            e.printStackTrace();
        }

        SharedPreferences preferences123=getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String check3=preferences123.getString("animals","Rabbits");

        // The endpoint follows the stored animal type, so the same screen serves rabbits, pigs and
        // goats.
        if (check3.equals("Rabbits")){
            url = "http://api.example/add_buyandsell_rabbit.php?";
        }else if (check3.equals("Pigs")){
            url = "http://api.example/add_buyandsell_pig.php?";
        }else if (check3.equals("Goats")){
            url = "http://api.example/add_buyandsell_goat.php?";
        }


        client.post(url,params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                Log.e("params",url+String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Buy_Sell_Manager_Goat.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Buy_Sell_Manager_Goat.this,Buy_Sell_Activity_Goat.class);
                // CLEAR_TOP removes any activities above an existing Buy_Sell_Activity_Goat on the
                // back stack, and finish drops this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                Log.e("response",""+response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("errorResponse",""+responseString);
                Log.e("throwable",""+throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    private String getpreferences(String id) {
        SharedPreferences preferences=getSharedPreferences("pref", Context.MODE_PRIVATE);
         String value =preferences.getString(id,"0");
        return value;
    }

    /**
     * Mirrors addBuyandSell, adding the record id from dbid and posting to the edit endpoints
     * instead.
     */
    private void updateBuyandSellValue() {

        final ProgressDialog dialog =new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String  animal_id =spn_animal_id.getSelectedItem().toString();
        final   String[] splitString = animal_id.split(" ");
        // Same token extraction as in add: "G12 Daisy" becomes "G12,".
        String id1=splitString[0]+",";

        String  animalid =dbid;
        String location=edt_location.getText().toString()+",";
        String price =edt_price.getText().toString()+",";




        SharedPreferences unit_curr = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String Unit = unit_curr.getString("Unit","Kgs");
        String Currency=unit_curr.getString("Currency","USD");


        Buy_Sell_Class buyandsell = new Buy_Sell_Class();
        buyandsell.setAnimal_id(id1);
        buyandsell.setLocation(location);
        buyandsell.setPrice(price);
        buyandsell.setNeqotable("");
        buyandsell.setUnit(Unit);
        buyandsell.setCurrency(Currency);

        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();

        // "id" identifies the existing record on the server; it is null if the screen was started
        // without the "id" extra.
        params.put("id",animalid);
        params.put("userid",getpreferences("id"));
        params.put("animal_id",id1);
        params.put("location",location);
        params.put("price",price);
        params.put("neqotiable","");
        params.put("unit",Unit);
        params.put("currency",Currency);
        try {
            if (filearray.size()>0) {
                params.put("photo", filearray.get(0));
            }
        } catch (FileNotFoundException e) {
            Log.e("Error",""+e.toString());
            e.printStackTrace();
        }


        SharedPreferences preferences123=getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String check3=preferences123.getString("animals","Rabbits");

        if (check3.equals("Rabbits")){
            url = "http://api.example/edit_buyandsell_rabbit.php?";
        }else if (check3.equals("Pigs")){
            url = "http://api.example/edit_buyandsell_pig.php?";
        }else if (check3.equals("Goats")){
            url = "http://api.example/edit_buyandsell_goat.php?";
        }


        client.post(url,params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                Log.e("params",url+String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Buy_Sell_Manager_Goat.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Buy_Sell_Manager_Goat.this,Buy_Sell_Activity_Goat.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 234:
                Log.e("data",""+data);
                // Whatever bitmap this returns is passed straight into persistImage and
                // getBitmapAsByteArray.
                bitmap = Imageutils.getImageFromResult(this, resultCode, data);

                // Writes the bitmap to app storage and also shows it in imgpreview.
                fl = persistImage(bitmap, "image");

                picstr = Buy_Sell_Manager_Goat.getBitmapAsByteArray(bitmap);
                // Appended on every pick, so picking twice leaves two entries for the same path.
                filearray.add(fl);

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to getFilesDir()/name.jpg, replacing any earlier
     * file of that name, then loads it into the preview and returns the file.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");

        // Remembered so the preview can bypass Picasso's memory cache when the file is replaced.
        // The path stays the same, so a cached copy of the earlier picture would otherwise be
        // shown.
        boolean existed = imageFile.exists();
        if (existed){
            imageFile.delete();
            imageFile= new File(filesDir, name + ".jpg");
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
        if (existed){
            Picasso.with(this)
                    .load(imageFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.goat)
                    .into(imgpreview);
        }else
            Picasso.with(this)
                    .load(imageFile)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.goat)
                    .into(imgpreview);
        return imageFile;
    }

    /**
     * PNG is lossless, so the quality argument 0 is ignored and the full image is encoded.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Downloads the user's animal IDs for the stored animal type and fills the spinner,
     * preselecting the intent's ID in edit mode.
     */
    public void getAllBreedersrabbit(){
        dialog =new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        // Removing a list's own contents from itself empties it, so a repeated call does not
        // duplicate entries.
        animalid.removeAll(animalid);
        animalids.removeAll(animalids);

        // The placeholder sits at index 0 in both lists so that later indexes stay aligned.
        animalid.add("Choose...");
        animalids.add("Choose...");

        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();

        params.put("userid",getpreferences("id"));

        SharedPreferences preferences3=getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String check=preferences3.getString("animals","Rabbits");

        if (check.equals("Rabbits")){
            url="http://api.example/breedid_list.php?";
        }else  if (check.equals("Pigs")){
            url ="http://api.example/breeder_idpig_list.php?";
        }else  if (check.equals("Goats")){
            url ="http://api.example/breeder_id_goat_list.php?";
        }


        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",url+String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // An object may contribute under "bredid"/"Name" and under "kits_id"/"name" (note
                // the key case); one holding both keys adds two entries. For example,
                // {"bredid":"7","Name":"Nan"} adds "7 Nan" and "7".
                for (int i=0;i<response.length();i++){
                    try {
                        JSONObject object=response.getJSONObject(i);

                        if (object.has("bredid")){
                            String bredid =object.getString("bredid");
                            String breedname=object.getString("Name");
                            animalid.add(bredid+" "+breedname);
                            animalids.add(bredid);
                        }
                        if (object.has("kits_id")){
                            String bredid=object.getString("kits_id");
                            String breedname1=object.getString("name");
                            animalid.add(bredid+" "+breedname1);
                            animalids.add(bredid);
                        }
                    } catch (JSONException e) {
                        // A bad element dismisses the dialog but the loop continues with the next
                        // element, and the dialog is dismissed again after the loop.
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }

                if (getIntent().hasExtra("animalid")){
                    String string=getIntent().getStringExtra("animalid");
                    // The spinner is populated only here; the object-reply and failure callbacks
                    // leave it without an adapter.
                    ArrayAdapter<String> adapter2=new ArrayAdapter<String>(Buy_Sell_Manager_Goat.this, android.R.layout.simple_spinner_item, animalid);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    spn_animal_id.setAdapter(adapter2);

                    // Positions match between the display list and the id list
                    ArrayAdapter<String> adapter3=new ArrayAdapter<String>(Buy_Sell_Manager_Goat.this, android.R.layout.simple_spinner_item, animalids);
                    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    if (string != null) {
                        // With extra "7" and the lists ["Choose...","7 Nan"] and
                        // ["Choose...","7"], the position is 1, which selects "7 Nan".
                        int spinnerPosition =adapter3.getPosition(string);
                        spn_animal_id.setSelection(spinnerPosition);
                    }
                }else {
                    ArrayAdapter<String> adapter2=new ArrayAdapter<String>(Buy_Sell_Manager_Goat.this, android.R.layout.simple_spinner_item, animalid);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    spn_animal_id.setAdapter(adapter2);
                }
                dialog.dismiss();
                Log.e("response",""+response.toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Log.e("response",""+response.toString());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }
}
