/*
 * Binds each goat record in a list to a row that shows its details and photo, and wires the row's
 * buttons to other screens. getView fills the row and attaches listeners for gallery, notes,
 * delete, a per-sex options menu, edit and cage card. Most actions pass the record's fields as
 * Intent extras and then finish the hosting Activity. Delete posts the id to a remote endpoint,
 * and only after a successful reply removes the local row and reopens the goat list. The options
 * menu can encode the record's text as a QR code through TextToImageEncode, keep it in the shared
 * bitmap field, show it, and on Save write it as a JPEG to the public Pictures folder for the
 * media scanner.
 */
package com.lanradex.mt.myfarm.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Gallery_Activity;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.activitys.BreederManager_Goat;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
import com.lanradex.mt.myfarm.activitys.Growth_Records;
import com.lanradex.mt.myfarm.activitys.Lactaion_manager_Activity;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Breeder_Goat_Class;
import com.lanradex.mt.myfarm.report.Report_Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ArrayAdapter over Breeder_Goat_Class items; the list given to the constructor is the adapter's
 * data, so getItem(position) returns its entries in list order.
 */
public class BreedersAdapter_Goat extends ArrayAdapter<Breeder_Goat_Class> {
    /**
     * Holds the Activity passed to the constructor; every cast to Activity below (finish,
     * getSharedPreferences, permission calls) relies on it being one.
     */
    private final Context context;
    /**
     * Local database, used only after a confirmed remote delete; built from the application
     * context so it does not keep a reference to the Activity.
     */
    private DatabaseHelper helper;
    /**
     * One field shared by every row: each delete request's onStart overwrites it, and the success
     * and failure handlers dismiss whichever dialog it holds when they run.
     */
    ProgressDialog progressDialog;
    /**
     * Request code given to requestPermissions; the hosting Activity gets the same number back in
     * its permission-result callback and can match on it.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Takes an Activity rather than any Context because the click handlers finish it and read its
     * SharedPreferences through casts.
     */
    public BreedersAdapter_Goat(Activity context, ArrayList<Breeder_Goat_Class> aList) {
        // Resource id 0 is passed because getView always inflates list_item_breeders_goat itself
        // and never uses ArrayAdapter's default row creation.
        super(context, 0, aList);
        this.context=context;
        this.helper = new DatabaseHelper(context.getApplicationContext());
    }


    /**
     * Suppresses the SimpleDateFormat and concatenated-setText lint warnings for the whole method.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row from the ListView is reused when one is supplied; the views below are
        // filled again for each item, so the shown values come from the current record.
        View listItemView = convertView;
        if (listItemView == null) {
            // attachToRoot is false so the ListView, not this call, adds the row to its parent,
            // while the parent's layout params still apply.
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_breeders_goat, parent, false);
        }
        // The weight unit comes from the "UserSettings" preferences; if "Unit" was never saved the
        // default empty string makes a weight of 45 show as "45 " with no unit.
        SharedPreferences sh = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        final String unit = sh.getString("Unit", "");
        // Record for this row. The listeners below capture it, and setOnClickListener replaces the
        // listener left from an earlier item, so each button acts on the record now shown.
        final Breeder_Goat_Class currentBreeder = getItem(position);


        // Name
        TextView txt_name=(TextView)listItemView.findViewById(R.id.txt_name);
        // Each label text is built by concatenation, so a null field shows as the text "null",
        // e.g. "Name : null".
        txt_name.setText("Name : "+currentBreeder.getName());

        // Pen
        TextView txt_pen=(TextView)listItemView.findViewById(R.id.txt_pen);
        txt_pen.setText("Pen : "+currentBreeder.getPen());

        // ID
        final TextView dbid=(TextView)listItemView.findViewById(R.id.txt_id);
        dbid.setText("ID: "+ currentBreeder.getDbid());

        final TextView txt_breeds =(TextView)listItemView.findViewById(R.id.txt_breed);
        txt_breeds.setText("Breed: "+currentBreeder.getBreed());

        //weight
        final TextView wgt=(TextView)listItemView.findViewById(R.id.txt_weight);
        // Weight and unit joined by a space, e.g. "45" and "kg" give "45 kg"; the cage-card action
        // later forwards this displayed text, unit included.
        wgt.setText(currentBreeder.getWeight() + " " + unit);

        TextView txt_horntyp=(TextView)listItemView.findViewById(R.id.txt_horntyp);
        txt_horntyp.setText("Horn Type : "+currentBreeder.getHorntyp());

        TextView txt_sex=(TextView)listItemView.findViewById(R.id.txt_sex);
        txt_sex.setText("Sex : "+currentBreeder.getSex());

        TextView txt_eartag=(TextView)listItemView.findViewById(R.id.txt_eartag);
        txt_eartag.setText("Ear Tag: "+currentBreeder.getEartag());

        ImageView profileImagee=(ImageView)listItemView.findViewById(R.id.profile_image);
        // Server root for photos; the record's pic1 value is appended as a relative path, so pic1
        // "img/g1.jpg" is fetched from this root plus "img/g1.jpg".
        String Base_url=  "http://farmdata.example/";
        // Picasso skips both its memory cache and the HTTP cache, so a photo replaced on the
        // server under the same path shows on the next bind; fit with centerCrop scales it to the
        // ImageView, and the goat drawable shows while the download runs.
        Picasso.with(context)
                .load(Base_url+currentBreeder.getPic1())
                .fit()
                .centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.goat)
                .into(profileImagee);

        long days = 0;
        long diff = 0;
        long time=3600 * 1000;

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date dt_date = new Date();
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        String Age_date = currentBreeder.getDob();

        try {
            dt_date = dateFormat.parse(Age_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (currentDate.getTime() > dt_date.getTime()) {
            diff = (currentDate.getTime() + 365) - (dt_date.getTime());
        } else if (currentDate.getTime() < dt_date.getTime()) {
            diff = (currentDate.getTime()) - (dt_date.getTime());
        }
        days = diff / time / 24;
        final TextView bbirth = (TextView) listItemView.findViewById(R.id.txt_age);
        // The age shown is the stored age string from the record; this view's text is also
        // forwarded as "age" to the lactation and slaughter screens.
        bbirth.setText(currentBreeder.getAge());
        final TextView id2=(TextView)listItemView.findViewById(R.id.txt_id2);
        // Hidden from the user; the delete success handlers read its text as the key for the local
        // database delete.
        id2.setVisibility(View.GONE);

        TextView tvpurchasedate=(TextView)listItemView.findViewById(R.id.tvpurchasedate);
        tvpurchasedate.setText(currentBreeder.getPurchasedate());

        TextView tvpurchasefrom=(TextView)listItemView.findViewById(R.id.tvpurchasefrom);
        tvpurchasefrom.setText(currentBreeder.getPurchasefrom());

        TextView purchaseprice=(TextView)listItemView.findViewById(R.id.purchaseprice);
        purchaseprice.setText(currentBreeder.getPurchaseprice());

        TextView tvsireid=(TextView)listItemView.findViewById(R.id.tvsireid);
        // Sire and dam are shown exactly as stored; the QR code builder below treats the value
        // "Choose..." as no parent, but this row shows it as is.
        tvsireid.setText(currentBreeder.getSire());

        TextView tvdamid=(TextView)listItemView.findViewById(R.id.tvdamid);
        tvdamid.setText(currentBreeder.getDam());

        TextView txtLitters = (TextView) listItemView.findViewById(R.id.txt_Litters);
        final String litter = currentBreeder.getLitters();
        // A null count would leave the view empty, so the text "0" is shown instead; a non-null
        // value is shown unchanged.
        if (litter !=null){
            txtLitters.setText(litter);
        }else {
            txtLitters.setText("0");
        }
        TextView txtKits = (TextView) listItemView.findViewById(R.id.txt_kits);
        final String kits= currentBreeder.getKits();
        // Same null rule as litters: a missing kits count is shown as "0".
        if (kits !=null){
            txtKits.setText(kits);
        }else {
            txtKits.setText("0");
        }

        /** Delete Breeder*/
        ImageView deletebreeder = (ImageView) listItemView.findViewById(R.id.btn_deletebreeder);

        /** Edit Breeder*/
        ImageView editbreeder = (ImageView) listItemView.findViewById(R.id.btn_edit_breeder);

        /**Cage Card Button*/
        ImageView cagecard = (ImageView) listItemView.findViewById(R.id.btn_cage_card);

        /**More options*/
        ImageView more=(ImageView)listItemView.findViewById(R.id.btn_more);

        // Breeding Gallery
        ImageView BreeedNote = (ImageView) listItemView.findViewById(R.id.btn_gallery);
        // The gallery and note buttons share one hand-off scheme through the "bridrsid"
        // preferences and differ only in the screen they open.
        ImageView BreeedNote2 = (ImageView) listItemView.findViewById(R.id.btn_note);

        // Passes the record's id and name to the gallery screen through preferences, not extras;
        // apply updates the in-memory preferences at once, so the activity started next sees the
        // new values before the disk write finishes.
        BreeedNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("bridrsid", context.MODE_PRIVATE).edit();
                editor.putString("Breeder_an_id", currentBreeder.getId());
                editor.putString("Breeder_an_name", currentBreeder.getName());
                // apply must come before startActivity so the opened screen never reads the
                // previous record's id and name.
                editor.apply();
                Intent intent= new Intent(context,Breeder_Gallery_Activity.class);
                getContext().startActivity(intent);
            }
        });

        // Same hand-off as the gallery button (keys Breeder_an_id and Breeder_an_name), but opens
        // the note list.
        BreeedNote2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("bridrsid", context.MODE_PRIVATE).edit();
                editor.putString("Breeder_an_id", currentBreeder.getId());
                editor.putString("Breeder_an_name", currentBreeder.getName());
                editor.apply();
                Intent intent= new Intent(context, Breeder_Note_List.class);
                getContext().startActivity(intent);
            }
        });
        // Deleting Breeder
        deletebreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating an alert dialog to confirm the deletion
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Delete Confirmation");
                // setCancelable(false) means back and outside touches do nothing; only Yes or
                // Cancel closes the confirmation.
                alertDialogBuilder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // The remote delete runs first, and the local row is removed only in
                            // the success handlers, so a failed request leaves both the server and
                            // the local copy in place.
                            public void onClick(DialogInterface dialog, int id) {
                                //if the user confirms the deletion
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // The record id is trimmed before sending, so " 17 " is posted as
                                // "17".
                                params.put("id",currentBreeder.getId().toString().trim());
                                // Asynchronous POST; the calling thread is not blocked, and the
                                // handler's callbacks are delivered back on the main thread, which
                                // is why they can touch dialogs, toasts and activities directly.
                                client.post("http://farmdata.example/delete_breeders_got.php?", params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params","http://farmdata.example/delete_breeders_got.php?"+ String.valueOf(params));
                                        // A new indeterminate, non-cancelable progress dialog is
                                        // created per request and stored in the shared field so
                                        // the result handlers can dismiss it.
                                        progressDialog = new ProgressDialog(context);
                                        progressDialog.setMessage("Please Wait..");
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }
                                    // Which success overload runs depends on whether the response
                                    // body parses as a JSON object or a JSON array; both take the
                                    // same steps.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // called when response HTTP status is "200 OK"
                                        progressDialog.dismiss();
                                        // Deletes the local copy, keyed by the text of the hidden
                                        // id2 view, then confirms with a toast.
                                        helper.deleteBreeder(id2.getText().toString());
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, BreederActivity_Goat.class);
                                        // With FLAG_ACTIVITY_CLEAR_TOP, if BreederActivity_Goat is
                                        // already in the task, the activities above it are cleared
                                        // and it is brought back, so the list is shown again
                                        // without the deleted goat.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    // Array-body variant of the success handler; identical steps
                                    // to the object-body one above.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                        progressDialog.dismiss();
                                        helper.deleteBreeder(id2.getText().toString());
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, BreederActivity_Goat.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    // Runs on an error status whose body parses as a JSON object
                                    // or has no body; the dialog is dismissed and the user told to
                                    // retry, and nothing is deleted locally.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Delete failed. Please try again.", Toast.LENGTH_SHORT).show();
                                        // errorResponse is null when the server sent no JSON body,
                                        // so that case logs a fixed message instead.
                                        if(errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }

                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel closes the confirmation without sending any request.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        // This try only covers registering the listener; exceptions thrown later, when the menu is
        // clicked, are raised inside onClick and are not caught here.
        try {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exact, case-sensitive match: only the value "Doe" gets the
                    // activity_main_actions menu, and any other sex gets the cull menu; a null sex
                    // makes equals throw at click time.
                    if(currentBreeder.getSex().equals("Doe")){
                        // Themed context for the popup menu
                        Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        //Creating the instance of PopupMenu
                        PopupMenu popup = new PopupMenu(wrapper, v);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater().inflate(R.menu.activity_main_actions, popup.getMenu());
                        //Things you want to do on click of a menu item
                        popup.show();
                        // Each menu choice below opens a screen with this record's data and then
                        // finishes the hosting Activity, so backing out of that screen does not
                        // return to this list.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // Captured once per click and used by the report case as the
                                // "breederId" extra.
                                final String dId = currentBreeder.getDbid();
                                switch (item.getItemId()) {
                                    case R.id.died:
                                        Intent intent = new Intent(context, Died_Activity.class);
                                        intent.putExtra("breeder_Id", currentBreeder.getId());
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.sold:
                                        Intent sold = new Intent(context, Sold_Activity.class);
                                        sold.putExtra("breeder_Id", currentBreeder.getId());
                                        sold.putExtra("weight",currentBreeder.getWeight());
                                        context.startActivity(sold);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.Lactation:
                                        Intent lactattion = new Intent(context, Lactaion_manager_Activity.class);
                                        lactattion.putExtra("breeder_Id", currentBreeder.getId());
                                        // Forwards the row's displayed age text, not a value
                                        // computed from the date of birth.
                                        lactattion.putExtra("age", bbirth.getText().toString());
                                        lactattion.putExtra("dbid", currentBreeder.getDbid());
                                        context.startActivity(lactattion);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.wean:
                                        Intent wean = new Intent(context, Slaughter_manager_Activity.class);
                                        wean.putExtra("breeder_id", currentBreeder.getId());
                                        wean.putExtra("id", currentBreeder.getDbid());
                                        wean.putExtra("age", bbirth.getText().toString());
                                        context.startActivity(wean);
                                        ((Activity) context).finish();
                                        break;
                                        case R.id.growth_records:
                                            Intent slothchart= new Intent(context, Growth_Records.class);
                                            // Growth records also reads static fields on
                                            // NavigationDrawer; these are process-wide, so each
                                            // click overwrites them, and Name combines name and
                                            // Dbid, e.g. "Bella : D12".
                                            NavigationDrawer.Db_id = currentBreeder.getId();
                                            NavigationDrawer.Date_bred = currentBreeder.getDob();
                                            NavigationDrawer.Name = currentBreeder.getName()+" : "+currentBreeder.getDbid();
                                            slothchart.putExtra("birth_date", currentBreeder.getDob());
                                            slothchart.putExtra("date_weight", currentBreeder.getBirth_Weight());
                                            context.startActivity(slothchart);
                                            ((Activity) context).finish();
                                            break;
                                    case R.id.report:
                                        // The intent variable declared under the died case is in
                                        // scope for the whole switch block, so this case assigns
                                        // it instead of declaring a new one.
                                        intent = new Intent(context, Report_Activity.class);
                                        intent.putExtra("breederId", dId);
                                        intent.putExtra("breedName", currentBreeder.getName());
                                        intent.putExtra("breedColor", currentBreeder.getColour());
                                        intent.putExtra("breed", currentBreeder.getBreed());
                                        intent.putExtra("eartag", currentBreeder.getEartag());
                                        intent.putExtra("marking", currentBreeder.getMarking());
                                        intent.putExtra("born", currentBreeder.getDob());
                                        intent.putExtra("breedsex", currentBreeder.getSex());
                                        intent.putExtra("horntyp", currentBreeder.getHorntyp());
                                        intent.putExtra("eartyp",  currentBreeder.getEartyp());
                                        intent.putExtra("birthtyp",currentBreeder.getBirthtyp());
                                        intent.putExtra("father", currentBreeder.getSire());
                                        intent.putExtra("mother", currentBreeder.getDam());
                                        // The purchase fields are trimmed before being sent, so
                                        // stray spaces from the stored record do not reach the
                                        // report screen.
                                        intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                                        intent .putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                                        intent .putExtra("purchaseprice",currentBreeder.getPurchaseprice().toString().trim());
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.qrcode:
                                        // requestPermissions returns at once and its dialog
                                        // appears asynchronously, so the QR code below is built
                                        // and shown whether or not the user has granted storage
                                        // access yet.
                                        if (!isReadStorageAllowed()) {
                                            //If permission is not garented
                                            requestStoragePermission();
                                        }
                                        try {
                                            float result;
                                            // Conception percentage from conception and mating
                                            // counts stored as strings: a conception of "0" with
                                            // matings "5" gives 0.
                                            if (Float.valueOf(currentBreeder.getConception()) == 0 && Float.valueOf((currentBreeder.getTotal_matting())) != 0) {
                                                result = 0;
                                            } else if (Float.valueOf((currentBreeder.getTotal_matting())) == 0 && Float.valueOf(currentBreeder.getConception()) != 0) {
                                                // With matings "0" and a non-zero conception, one is
                                                // subtracted and the result scaled by 100, e.g.
                                                // conception "2" gives (2 - 1) / 1 * 100 = 100.0.
                                                result = (Float.valueOf(currentBreeder.getConception()) - 1) / 1 * 100;
                                            } else {
                                                // Otherwise conception / matings * 100, e.g. "3" and
                                                // "4" give 75.0; if both are "0" the float division
                                                // 0/0 gives NaN, printed as "NaN %". Non-numeric or
                                                // empty text makes Float.valueOf throw
                                                // NumberFormatException, which the WriterException
                                                // catch does not handle.
                                                result = Float.valueOf(currentBreeder.getConception()) / Float.valueOf(currentBreeder.getTotal_matting()) * 100;
                                            }
                                            // The first character of Dbid selects the QR header:
                                            // "D12" gives "D" (Doe Id), "B7" gives "B" (Buck Id),
                                            // anything else the plain Id header; an empty Dbid
                                            // makes charAt(0) throw
                                            // StringIndexOutOfBoundsException.
                                            String dbid = String.valueOf(currentBreeder.getDbid().charAt(0)).toString();
                                            String sireId = "";
                                            // "Choose..." is the stored value for an unset parent,
                                            // so it is blanked instead of being encoded into the
                                            // QR text.
                                            if (currentBreeder.getSire().equals("Choose...")) {
                                                sireId = "";
                                            } else {
                                                sireId = currentBreeder.getSire();
                                            }
                                            String damId = "";
                                            if (currentBreeder.getDam().equals("Choose...")) {
                                                damId = "";
                                            } else {
                                                damId = currentBreeder.getDam();
                                            }
                                            // Reads the unit again inside the handler, so a unit
                                            // changed in settings after the row was bound is used
                                            // in the QR text.
                                            SharedPreferences sh = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
                                            final String unit = sh.getString("Unit", "");
                                            // Doe variant: the payload is one newline-separated
                                            // text block of labelled fields, and the encoded
                                            // string's length drives the QR code's density.
                                            if (dbid.equals("D")) {
                                                bitmap = TextToImageEncode
                                                        ("\n Doe Id                  : " + currentBreeder.getDbid() +
                                                                "\n Name                  : " + currentBreeder.getName() +
                                                                "\n Ear Tag                : " + currentBreeder.getEartag() +
                                                                "\n Pen                      : " + currentBreeder.getPen() +
                                                                "\n Colour                 : " + currentBreeder.getColour() +
                                                                "\n Breed                  : " + currentBreeder.getBreed() +
                                                                "\n DOB                     : " + currentBreeder.getDob() +
                                                                "\n Weight                : " + currentBreeder.getWeight() + " " + unit +
                                                                "\n Reg#                   : " + currentBreeder.getRegid() +
                                                                "\n Sire I.D                : " + sireId +
                                                                "\n Dam I.D              : " + damId +
                                                                "\n No of Matings   : " + currentBreeder.getTotal_matting() +
                                                                "\n % Conception    : " + result + " %" +
                                                                "\n No of Litters      : " + currentBreeder.getLitters() +
                                                                "\n No of Kits          : " + currentBreeder.getKits() +
                                                                "\n No Born Dead          : " + currentBreeder.getStillborn() +
                                                                "\n No Weaned       : " + currentBreeder.getNoWeaned());

                                            } else {
                                                // Buck variant: same fields and order as the Doe
                                                // text, only the first label differs.
                                                if (dbid.equals("B")) {
                                                    bitmap = TextToImageEncode (
                                                            "\n Buck Id                 : " + currentBreeder.getDbid() +
                                                                    "\n Name                  : " + currentBreeder.getName() +
                                                                    "\n Ear Tag                : " + currentBreeder.getEartag() +
                                                                    "\n Pen                      : " + currentBreeder.getPen() +
                                                                    "\n Colour                 : " + currentBreeder.getColour() +
                                                                    "\n Breed                  : " + currentBreeder.getBreed() +
                                                                    "\n DOB                     : " + currentBreeder.getDob() +
                                                                    "\n Weight                : " + currentBreeder.getWeight() + " " + unit +
                                                                    "\n Reg#                   : " + currentBreeder.getRegid() +
                                                                    "\n Sire I.D                : " + sireId +
                                                                    "\n Dam I.D              : " + damId +
                                                                    "\n No of Matings   : " + currentBreeder.getTotal_matting() +
                                                                    "\n % Conception    : " + result + " %" +
                                                                    "\n No of Litters      : " + currentBreeder.getLitters() +
                                                                    "\n No of Kits          : " + currentBreeder.getKits() +
                                                                    "\n No Born Dead          : " + currentBreeder.getStillborn() +
                                                                    "\n No Weaned       : " + currentBreeder.getNoWeaned());
                                                } else {
                                                    // Fallback for a Dbid starting with any other
                                                    // letter: the same fields under a plain "Id" label.
                                                    bitmap = TextToImageEncode("\n Id                         : " + currentBreeder.getDbid() +
                                                            "\n Name                  : " + currentBreeder.getName() +
                                                            "\n Ear Tag                : " + currentBreeder.getEartag() +
                                                            "\n Pen                      : " + currentBreeder.getPen() +
                                                            "\n Colour                 : " + currentBreeder.getColour() +
                                                            "\n Breed                  : " + currentBreeder.getBreed() +
                                                            "\n DOB                     : " + currentBreeder.getDob() +
                                                            "\n Weight                : " + currentBreeder.getWeight() + " " + unit +
                                                            "\n Reg#                   : " + currentBreeder.getRegid() +
                                                            "\n Sire I.D                : " + sireId +
                                                            "\n Dam I.D              : " + damId +
                                                            "\n No of Matings   : " + currentBreeder.getTotal_matting() +
                                                            "\n % Conception    : " + result + " %" +
                                                            "\n No of Litters      : " + currentBreeder.getLitters() +
                                                            "\n No of Kits          : " + currentBreeder.getKits() +
                                                            "\n No Born Dead          : " + currentBreeder.getStillborn() +
                                                            "\n No Weaned       : " + currentBreeder.getNoWeaned());
                                                }
                                            }
                                            // Preview dialog for the generated code; not
                                            // cancelable, so it closes only through its buttons.
                                            final AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
                                            LayoutInflater factory = LayoutInflater.from(context);
                                            // Inflated with a null root because the dialog
                                            // supplies its own container for the view.
                                            final View view = factory.inflate(R.layout.sample, null);
                                            alertadd.setView(view);
                                            alertadd.setCancelable(false);
                                            ImageView image = (ImageView) view.findViewById(R.id.imageView);
                                            // Shows the bitmap field just assigned; if
                                            // TextToImageEncode returned null the image view shows
                                            // nothing.
                                            image.setImageBitmap(bitmap);

                                            // "Cancel" sits in the positive-button slot; any
                                            // AlertDialog button click dismisses the dialog by
                                            // default, so this closes the preview, while the call
                                            // inside only changes the builder.
                                            alertadd.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    alertadd.setCancelable(true);
                                                }
                                            });

                                            // Save reads the shared bitmap field at click time, so
                                            // it writes the most recently generated code, which is
                                            // this dialog's code unless another QR was generated
                                            // in between.
                                            alertadd.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int sumthin) {
                                                    addJpgSignatureToGallery(bitmap);
                                                }
                                            });

                                            // Builds and shows the dialog in one step from the
                                            // configured builder.
                                            alertadd.show();
                                        } catch (WriterException e) {
                                            // An encoder WriterException is only logged; the menu
                                            // still reports the click as handled and no preview
                                            // appears.
                                            e.printStackTrace();
                                        }
                                        break;

                                }
                                // Returning true marks the menu click as handled, for every item
                                // including ids not matched by any case.
                                return true;
                            }
                        });

                    }else {
                        // Themed context for the popup menu
                        Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        //Creating the instance of PopupMenu
                        PopupMenu popup = new PopupMenu(wrapper, v);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater().inflate(R.menu.cull, popup.getMenu());
                        //Things you want to do on click of a menu item
                        popup.show();
                        // Menu for any non-"Doe" record: the same actions as the Doe menu, except
                        // growth records leaves NavigationDrawer.Name unchanged and the report
                        // reads Dbid directly.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.died:
                                        Intent intent = new Intent(context, Died_Activity.class);
                                        intent.putExtra("breeder_Id", currentBreeder.getId());
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.sold:
                                        Intent sold = new Intent(context, Sold_Activity.class);
                                        sold.putExtra("breeder_Id", currentBreeder.getId());
                                        sold.putExtra("weight",currentBreeder.getWeight());
                                        context.startActivity(sold);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.Lactation:
                                        Intent lactattion = new Intent(context, Lactaion_manager_Activity.class);
                                        // Lactation screen receives the record id, the displayed
                                        // age text and the Dbid, then this Activity is finished.
                                        lactattion.putExtra("breeder_id", currentBreeder.getId());
                                        lactattion.putExtra("age", bbirth.getText().toString());
                                        lactattion.putExtra("dbid", currentBreeder.getDbid());
                                        context.startActivity(lactattion);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.wean:
                                        Intent wean = new Intent(context, Slaughter_manager_Activity.class);
                                        wean.putExtra("breeder_id", currentBreeder.getId());
                                        wean.putExtra("id", currentBreeder.getDbid());
                                        wean.putExtra("age", bbirth.getText().toString());
                                        context.startActivity(wean);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.growth_records:
                                        Intent slothchart= new Intent(context, Growth_Records.class);
                                        // Overwrites the process-wide NavigationDrawer fields for
                                        // the growth screen; Name keeps whatever an earlier Doe
                                        // click left there.
                                        NavigationDrawer.Db_id = currentBreeder.getId();
                                        NavigationDrawer.Date_bred = currentBreeder.getDob();
                                        slothchart.putExtra("birth_date", currentBreeder.getDob());
                                        slothchart.putExtra("date_weight", currentBreeder.getBirth_Weight());
                                        context.startActivity(slothchart);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.report:
                                        intent = new Intent(context, Report_Activity.class);
                                        // Report extras use the same keys as the Doe menu;
                                        // "breederId" carries the Dbid, read directly here.
                                        intent.putExtra("breederId", currentBreeder.getDbid());
                                        intent.putExtra("breedName", currentBreeder.getName());
                                        intent.putExtra("breedColor", currentBreeder.getColour());
                                        intent.putExtra("breed", currentBreeder.getBreed());
                                        intent.putExtra("eartag", currentBreeder.getEartag());
                                        intent.putExtra("marking", currentBreeder.getMarking());
                                        intent.putExtra("born", currentBreeder.getDob());
                                        intent.putExtra("breedsex", currentBreeder.getSex());
                                        intent.putExtra("horntyp", currentBreeder.getHorntyp());
                                        intent.putExtra("eartyp",  currentBreeder.getEartyp());
                                        intent.putExtra("birthtyp",currentBreeder.getBirthtyp());
                                        intent.putExtra("father", currentBreeder.getSire());
                                        intent.putExtra("mother", currentBreeder.getDam());
                                        intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                                        intent .putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                                        intent .putExtra("purchaseprice",currentBreeder.getPurchaseprice().toString().trim());
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                        break;
                                    // Same QR flow as the Doe menu: permission request, conception
                                    // percentage, header chosen from the Dbid's first letter,
                                    // preview and optional save.
                                    case R.id.qrcode:
                                        if (!isReadStorageAllowed()) {
                                            //If permission is not garented
                                            requestStoragePermission();
                                        }
                                        try {
                                            float result;
                                            // Same conception rules: 0 when conception is "0" and
                                            // matings non-zero, (conception - 1) * 100 when
                                            // matings is "0", otherwise conception / matings *
                                            // 100.
                                            if (Float.valueOf(currentBreeder.getConception()) == 0 && Float.valueOf((currentBreeder.getTotal_matting())) != 0) {
                                                result = 0;
                                            } else if (Float.valueOf((currentBreeder.getTotal_matting())) == 0 && Float.valueOf(currentBreeder.getConception()) != 0) {
                                                result = (Float.valueOf(currentBreeder.getConception()) - 1) / 1 * 100;
                                            } else {
                                                result = Float.valueOf(currentBreeder.getConception()) / Float.valueOf(currentBreeder.getTotal_matting()) * 100;
                                            }
                                            // First letter of Dbid again selects the Doe, Buck or
                                            // plain Id header.
                                            String dbid = String.valueOf(currentBreeder.getDbid().charAt(0)).toString();
                                            String sireId = "";
                                            if (currentBreeder.getSire().equals("Choose...")) {
                                                sireId = "";
                                            } else {
                                                sireId = currentBreeder.getSire();
                                            }
                                            String damId = "";
                                            // "Choose..." parent values are blanked before
                                            // encoding, as in the Doe menu.
                                            if (currentBreeder.getDam().equals("Choose...")) {
                                                damId = "";
                                            } else {
                                                damId = currentBreeder.getDam();
                                            }
                                            SharedPreferences sh = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
                                            final String unit = sh.getString("Unit", "");
                                            if (dbid.equals("D")) {
                                                bitmap = TextToImageEncode
                                                        ("\n Doe Id                  : " + currentBreeder.getDbid() +
                                                                "\n Name                  : " + currentBreeder.getName() +
                                                                "\n Ear Tag                : " + currentBreeder.getEartag() +
                                                                "\n Pen                      : " + currentBreeder.getPen() +
                                                                "\n Colour                 : " + currentBreeder.getColour() +
                                                                "\n Breed                  : " + currentBreeder.getBreed() +
                                                                "\n DOB                     : " + currentBreeder.getDob() +
                                                                "\n Weight                : " + currentBreeder.getWeight() + " " + unit +
                                                                "\n Reg#                   : " + currentBreeder.getRegid() +
                                                                "\n Sire I.D                : " + sireId +
                                                                "\n Dam I.D              : " + damId +
                                                                "\n No of Matings   : " + currentBreeder.getTotal_matting() +
                                                                "\n % Conception    : " + result + " %" +
                                                                "\n No of Litters      : " + currentBreeder.getLitters() +
                                                                "\n No of Kits          : " + currentBreeder.getKits() +
                                                                "\n No Born Dead          : " + currentBreeder.getStillborn() +
                                                                "\n No Weaned       : " + currentBreeder.getNoWeaned());

                                            } else {
                                                if (dbid.equals("B")) {
                                                    bitmap = TextToImageEncode (
                                                            "\n Buck Id                 : " + currentBreeder.getDbid() +
                                                                    "\n Name                  : " + currentBreeder.getName() +
                                                                    "\n Ear Tag                : " + currentBreeder.getEartag() +
                                                                    "\n Pen                      : " + currentBreeder.getPen() +
                                                                    "\n Colour                 : " + currentBreeder.getColour() +
                                                                    "\n Breed                  : " + currentBreeder.getBreed() +
                                                                    "\n DOB                     : " + currentBreeder.getDob() +
                                                                    "\n Weight                : " + currentBreeder.getWeight() + " " + unit +
                                                                    "\n Reg#                   : " + currentBreeder.getRegid() +
                                                                    "\n Sire I.D                : " + sireId +
                                                                    "\n Dam I.D              : " + damId +
                                                                    "\n No of Matings   : " + currentBreeder.getTotal_matting() +
                                                                    "\n % Conception    : " + result + " %" +
                                                                    "\n No of Litters      : " + currentBreeder.getLitters() +
                                                                    "\n No of Kits          : " + currentBreeder.getKits() +
                                                                    "\n No Born Dead          : " + currentBreeder.getStillborn() +
                                                                    "\n No Weaned       : " + currentBreeder.getNoWeaned());
                                                } else {
                                                    bitmap = TextToImageEncode("\n Id                         : " + currentBreeder.getDbid() +
                                                            "\n Name                  : " + currentBreeder.getName() +
                                                            "\n Ear Tag                : " + currentBreeder.getEartag() +
                                                            "\n Pen                      : " + currentBreeder.getPen() +
                                                            "\n Colour                 : " + currentBreeder.getColour() +
                                                            "\n Breed                  : " + currentBreeder.getBreed() +
                                                            "\n DOB                     : " + currentBreeder.getDob() +
                                                            "\n Weight                : " + currentBreeder.getWeight() + " " + unit +
                                                            "\n Reg#                   : " + currentBreeder.getRegid() +
                                                            "\n Sire I.D                : " + sireId +
                                                            "\n Dam I.D              : " + damId +
                                                            "\n No of Matings   : " + currentBreeder.getTotal_matting() +
                                                            "\n % Conception    : " + result + " %" +
                                                            "\n No of Litters      : " + currentBreeder.getLitters() +
                                                            "\n No of Kits          : " + currentBreeder.getKits() +
                                                            "\n No Born Dead          : " + currentBreeder.getStillborn() +
                                                            "\n No Weaned       : " + currentBreeder.getNoWeaned());
                                                }
                                            }
                                            // Preview dialog built the same way as in the Doe
                                            // menu.
                                            final AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
                                            LayoutInflater factory = LayoutInflater.from(context);
                                            final View view = factory.inflate(R.layout.sample, null);
                                            alertadd.setView(view);
                                            alertadd.setCancelable(false);
                                            ImageView image = (ImageView) view.findViewById(R.id.imageView);
                                            image.setImageBitmap(bitmap);

                                            alertadd.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    alertadd.setCancelable(true);
                                                }
                                            });

                                            // Save again reads the shared bitmap field when
                                            // clicked.
                                            alertadd.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int sumthin) {
                                                    addJpgSignatureToGallery(bitmap);
                                                }
                                            });

                                            alertadd.show();
                                        } catch (WriterException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                                // Marks the cull menu click as handled.
                                return true;
                            }
                        });
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }


        /**Click Listener for edit breeder card*/
        editbreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives every editable field as extras; note the key mapping:
                // getDbid goes under "breederId" and getId under "Dbid".
                Intent intent = new Intent(context, BreederManager_Goat.class);
                intent.putExtra("breederId", currentBreeder.getDbid());
                intent.putExtra("breedName", currentBreeder.getName());
                intent.putExtra("pen", currentBreeder.getPen());
                intent.putExtra("breedColor", currentBreeder.getColour());
                intent.putExtra("breed", currentBreeder.getBreed());
                intent.putExtra("eartag", currentBreeder.getEartag());
                intent.putExtra("marking", currentBreeder.getMarking());
                intent.putExtra("weight", currentBreeder.getWeight());
                intent.putExtra("born", currentBreeder.getDob());
                intent.putExtra("breedsex", currentBreeder.getSex());
                intent.putExtra("horntyp", currentBreeder.getHorntyp());
                intent.putExtra("eartyp",  currentBreeder.getEartyp());
                intent.putExtra("eyecolor", currentBreeder.getEyecolor());
                intent.putExtra("mouth", currentBreeder.getMouth());
                intent.putExtra("birthtyp",currentBreeder.getBirthtyp());
                intent.putExtra("father", currentBreeder.getSire());
                intent.putExtra("mother", currentBreeder.getDam());
                intent.putExtra("regid", currentBreeder.getRegid());
                currentBreeder.getPurchasedate();
                // Fields passed through toString().trim() throw NullPointerException before the
                // activity starts if the record holds null for them.
                intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                intent .putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                intent .putExtra("purchaseprice",currentBreeder.getPurchaseprice().toString().trim());
                intent.putExtra("sireid", currentBreeder.getSire().toString().trim());
                intent.putExtra("damid", currentBreeder.getDam().toString().trim());
                intent.putExtra("Dbid", currentBreeder.getId().toString().trim());
                intent.putExtra("birth_Weight", currentBreeder.getBirth_Weight().toString().trim());
                intent.putExtra("date_Weaned", currentBreeder.getDate_Weaned().toString().trim());
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });

        /**Click Listener for cage card*/
        cagecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are matched by their full label text below, so changing either label also
                // needs the matching equals check changed.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // Single-choice list with item 0 preselected; a tap acts at once with no confirm
                // button, and tapping the preselected item still fires.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items[which].equals("1. Generate Card")) {
                            Intent intent = new Intent(context, CageCardActivity_Goat.class);
                            intent.putExtra("breederId", currentBreeder.getDbid());
                            intent.putExtra("breedName", currentBreeder.getName());
                            intent.putExtra("breedsex", currentBreeder.getSex());
                            intent.putExtra("eartagNo", currentBreeder.getEartag());
                            intent.putExtra("horntyp", currentBreeder.getHorntyp());
                            intent.putExtra("eartyp", currentBreeder.getEartyp());
                            intent.putExtra("marking", currentBreeder.getMarking());
                            intent.putExtra("birthtyp", currentBreeder.getBirthtyp());
                            intent.putExtra("regid", currentBreeder.getRegid());
                            intent.putExtra("breedColor", currentBreeder.getColour());
                            intent.putExtra("breed", currentBreeder.getBreed());
                            intent.putExtra("dob", currentBreeder.getDob());
                            // Weight comes from the row's displayed text, so the unit is included,
                            // e.g. "45 kg", unlike the raw weight the edit screen gets.
                            intent.putExtra("weight", wgt.getText().toString().trim());
                            intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                            intent.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                            intent.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                            intent.putExtra("sireid", currentBreeder.getSire().toString().trim());
                            intent.putExtra("damid", currentBreeder.getDam().toString().trim());
                            intent.putExtra("birth_Weight", currentBreeder.getBirth_Weight());
                            intent.putExtra("date_Weaned",currentBreeder.getDate_Weaned());
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        } else if (items[which].equals("2. Generate Pedigree")) {
                            // The pedigree screen gets the Dbid through the "Pedigreebredidrabbit"
                            // preferences under key "pedigreegnrrabit" rather than through an
                            // extra; apply runs before the activity is started.
                            SharedPreferences.Editor editor = context.getSharedPreferences("Pedigreebredidrabbit", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreegnrrabit", currentBreeder.getDbid());
                            editor.apply();
                            Intent intent = new Intent(context, Pedigree_Activity_Goat.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                    }
                });
                // Builds and shows the choice dialog; it closes through dialog.dismiss once an
                // item is handled.
                builder.show();
            }
        });
        // The filled and wired row is returned for the ListView to display.
        return listItemView;
    }

    /**
     * Turns a Base64 string into a Bitmap, returning null when decoding fails.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            // Base64.DEFAULT accepts standard Base64 with line breaks; malformed input makes
            // decode throw IllegalArgumentException, caught below.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            // decodeByteArray returns null rather than throwing when the bytes are not a supported
            // image format.
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Requested side length in pixels of the square QR code; also the row stride used when copying
     * pixels into the bitmap.
     */
    public static final int QRcodeWidth = 500;
    /**
     * Shared by both menus' QR flows: each generation overwrites it, and the Save button reads it
     * when clicked.
     */
    Bitmap bitmap;

    /**
     * Encodes text as a QR code and paints it into a Bitmap using the QRCodeBlackColor and
     * QRCodeWhiteColor resources; throws WriterException when the encoder cannot fit the text.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;

        try {
            // BarcodeFormat.DATA_MATRIX.QR_CODE reaches the QR_CODE constant through an enum
            // instance, since enum constants are static fields, so the format requested is QR
            // code.
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.DATA_MATRIX.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null
            );
        } catch (IllegalArgumentException Illegalargumentexception) {
            // Returns null for input the encoder rejects with IllegalArgumentException, such as
            // empty contents; callers then show an empty image.
            return null;
        }
        // The matrix size comes from the encoder's result rather than the requested width and
        // height.
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        // Pixel buffer in row-major order: cell (x, y) lives at y * width + x, e.g. (3, 2) in a
        // 500-wide matrix is index 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set cells get the black colour resource and unset cells the white one, both
                // looked up from resources for each pixel.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        context.getResources().getColor(R.color.QRCodeBlackColor) : context.getResources().getColor(R.color.QRCodeWhiteColor);
            }
        }
        // ARGB_4444 stores each pixel in two bytes, half the memory of ARGB_8888, at reduced
        // colour depth.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        // The stride is the fixed 500, so rows of the buffer are read 500 entries apart, matching
        // QRcodeWidth.
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into the "Qr Code" album and returns true; on IOException it
     * logs, shows a toast and returns false.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // String.format gets a pattern with no format specifiers, so it returns the text
            // unchanged and ignores the extra argument; a time of 12345 gives the name
            // "12345Qr_Code.jpg".
            File photo = new File(getAlbumStorageDir("Qr Code"), String.format(System.currentTimeMillis()
                    + "Qr_Code" + ".jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            // Scanning happens only after the file is fully written, so the media index never sees
            // a partial image.
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Could not save image", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Returns the album folder under the public Pictures directory, creating it on first use.
     */
    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the folder already exists, so this message is logged on
        // every call after the first; the path is returned either way.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    private void scanMediaFile(File photo) {
        // Broadcasting the file URI asks the media scanner to index the new image so gallery apps
        // can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Copies the bitmap onto an opaque white ARGB_8888 canvas before JPEG compression, since JPEG
     * stores no alpha channel.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // White fill first, so any transparent pixels of the source come out white in the saved
        // image.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // Quality 80 on the 0 to 100 scale, trading some detail for a smaller file.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }
    /**
     * Asks for three permissions in one system dialog under STORAGE_PERMISSION_CODE; the call
     * returns immediately, and the user's answer goes to the hosting Activity's permission-result
     * callback, not to this adapter.
     */
    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        //And finally ask for the permission
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,},
                STORAGE_PERMISSION_CODE);

    }
}
