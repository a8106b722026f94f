/*
 * Renders one list row per BreederClass for animals recorded as dead, showing name, cage, date of
 * death, weight with the user's unit, purchase and parent details, and a remotely loaded photo.
 * Each row wires buttons that hand the row's BreederClass data to other screens, either as Intent
 * extras or through SharedPreferences that the target screen reads. The delete button is the only
 * path that talks to the server: after a confirmation dialog it posts a delete request and, only
 * on success, removes the record from the local database and returns to BreederActivity. Most
 * navigation actions finish the hosting activity after starting the next one, which relies on the
 * constructor receiving an Activity.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Gallery_Activity;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.BreederManager;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Shows_List;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * ArrayAdapter that inflates its own row layout, so the text-view resource id passed to super is 0
 * and ArrayAdapter's default binding is never used.
 */
public class Died_adapter extends ArrayAdapter<BreederClass> {

    /**
     * Always the Activity given to the constructor, which is why getView and the click handlers
     * can cast it to Activity to read preferences and call finish().
     */
    private final Context context;
    /**
     * One helper per adapter; only the delete success callback uses it, to remove the local copy
     * of a breeder.
     */
    private DatabaseHelper helper;
    /**
     * Progress dialog shared by every row; it is created in the delete request's onStart and
     * dismissed by whichever success or failure callback runs.
     */
    ProgressDialog dialog1;

    /**
     * The context is used to inflate the layout file, and the List is the data we want
     * to populate into the lists
     *
     * @param context        The current context. Used to inflate the layout file.
     * @param breederClasses A List of BreederClass objects to display in a list
     */
    public Died_adapter(Activity context, ArrayList<BreederClass> breederClasses) {
        // The second argument is only used when the ArrayAdapter populates a single TextView.
        // This adapter inflates its own layout, so the value is unused. Here, we used 0.
        super(context, 0, breederClasses);
        this.context = context;

        // Built from the application context, not the Activity, so the helper's context is the
        // application's.
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * * Provides a view for an AdapterView (ListView, GridView, etc.)
     *
     * @param position The position in the list of data that should be displayed in the
     *                 list item view.
     * @param convertView     The recycled view to populate.
     * @param parent   The parent ViewGroup that is used for inflation.
     * @return The View for the position in the AdapterView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView supplies one and inflates a new
        // list_item_breeders row only when convertView is null; every view below is re-bound on
        // each call so no data from a previous item remains.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_breeders, parent, false);
        }

        // Read on every bind, so a unit changed in "UserSettings" shows on rows as they are next
        // drawn.
        SharedPreferences shared_radio = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        final String temp = (shared_radio.getString("Unit", ""));

        // Get the {@link BreederClass} object located at this position in the list
        final BreederClass currentAndroidFlavor = getItem(position);


        final TextView txt_name = listItemView.findViewById(R.id.txt_name);
        txt_name.setText("Name: " + currentAndroidFlavor.getName());

       TextView txt_cage = listItemView.findViewById(R.id.txt_cage);
       txt_cage.setText("Cage: " + currentAndroidFlavor.getCage());

        final TextView txt_dod = listItemView.findViewById(R.id.txt_dod);
        // Set explicitly on every bind because a recycled row carries whatever visibility it had
        // before.
        txt_dod.setVisibility(View.VISIBLE);
        txt_dod.setText("DOD : " + currentAndroidFlavor.getDod());

        final TextView id = listItemView.findViewById(R.id.txt_id);
        // Shows getId(); the same value is also written to txt_id2 below, which the delete, edit
        // and cage-card handlers read back.
        id.setText(currentAndroidFlavor.getId());

        final TextView txt_breed = listItemView.findViewById(R.id.txt_breed);
        txt_breed.setText(currentAndroidFlavor.getBreed());

        final TextView txt_weight = listItemView.findViewById(R.id.txt_weight);
        // Weight text is the stored weight followed by a space and the unit, e.g. weight "4.5"
        // with unit "kg" gives "4.5 kg"; the cage-card action later passes this combined text on.
        txt_weight.setText(currentAndroidFlavor.getWeight() + " " + temp);

        // Looks up the same txt_breed view as above, so the row ends up showing "Breed: " plus the
        // breed.
        final TextView txt_breed_txt = listItemView.findViewById(R.id.txt_breed);
        txt_breed_txt.setText("Breed: " + currentAndroidFlavor.getBreed());

        ImageView profile_img = listItemView.findViewById(R.id.profile_image);

        // Photo address is a fixed base URL with the breeder's getPic1() value appended.
        String imageUrl = "http://livestock-records.example/" + currentAndroidFlavor.getPic1();

        // Both cache policies are NO_CACHE, so the photo is fetched again on every bind instead of
        // reusing memory or HTTP cache; the rabbit placeholder is shown while it loads, and fit()
        // waits for the ImageView to be measured before resizing.
        Picasso.with(context).load(imageUrl)
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(profile_img);


        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date d1;
        final Date c = new Date();
        final Date n = new Date();

        final Calendar cal = Calendar.getInstance();
        cal.set(cal.HOUR_OF_DAY, 0);
        String dob = currentAndroidFlavor.getBorn();


        long age = 0;

        try {
            d1 = df.parse(dob);
        } catch (ParseException e) {
            d1 = c;
            e.printStackTrace();
        }
        if (n.getTime() > d1.getTime()) {

            age = n.getTime() + 365 - d1.getTime();
        } else if (n.getTime() < d1.getTime()) {

            age = n.getTime() - d1.getTime();
        }


        long hours = age / (1000 * 60 * 60);
        long days = hours / 24;


        TextView txt_dob = listItemView.findViewById(R.id.txt_dob);
        txt_dob.setText("DOB: " + dob);


        TextView txt_age = listItemView.findViewById(R.id.txt_age);
        // The age field in this list always reads "N/A".
        txt_age.setText("N/A");

        // This hidden id view is the value later handlers read via getText(), so it must be filled
        // here before any button is clicked.
        final TextView txt_id = listItemView.findViewById(R.id.txt_id2);
        txt_id.setText(currentAndroidFlavor.getId());

        final TextView texpurchasedate = listItemView.findViewById(R.id.tvpurchasedate);

        texpurchasedate.setText( currentAndroidFlavor.getPurchasedate());

        final TextView texpurchasefrom = listItemView.findViewById(R.id.tvpurchasefrom);
        texpurchasefrom.setText( currentAndroidFlavor.getPurchasefrom());

        final TextView texpurchaseprice = listItemView.findViewById(R.id.purchaseprice);
        texpurchaseprice.setText( currentAndroidFlavor.getPurchaseprice());

        final TextView texsireid = listItemView.findViewById(R.id.tvsireid);
        texsireid.setText( currentAndroidFlavor.getFather());


        final TextView texdamid = listItemView.findViewById(R.id.tvdamid);
        texdamid.setText( currentAndroidFlavor.getMother());

        final TextView texLitters  = listItemView.findViewById(R.id.txt_Litters);
        texLitters.setText( currentAndroidFlavor.getLitters());

        String kits = currentAndroidFlavor.getKits();
        final TextView texKits  = listItemView.findViewById(R.id.txt_kits);
        // A breeder with no kits value shows "0" rather than an empty field.
        if(kits == null) {
           texKits.setText("0");
        }else{
           texKits.setText(kits);
        }

        ImageView selection_note = listItemView.findViewById(R.id.btn_note);
        // The note button is shown and the "more" button hidden on every bind, giving the shared
        // row layout this adapter's button set.
        selection_note.setVisibility(View.VISIBLE);
        ImageView btn_deletebreeder = listItemView.findViewById(R.id.btn_deletebreeder);
        ImageView btn_edit_breeder = listItemView.findViewById(R.id.btn_edit_breeder);
        ImageView btncagecard = listItemView.findViewById(R.id.btn_cage_card);
        ImageView btnmore = listItemView.findViewById(R.id.btn_more);
        btnmore.setVisibility(View.GONE);

        final ImageView btngallery = listItemView.findViewById(R.id.btn_gallery);

        final ImageView btnShows = listItemView.findViewById(R.id.btn_shows);

        // setOnClickListener replaces any listener from a previous item, so a recycled row's
        // buttons always act on the item bound here.
        btnShows.setOnClickListener(new View.OnClickListener() {

            public void onClick(View viewGroup) {


                // Shows_List reads its breeder from the "bridrsid" preferences, so the three keys
                // are written before the activity starts; apply() writes to memory at once and to
                // disk in the background.
                SharedPreferences spbreeder_an_id = context.getSharedPreferences("bridrsid", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = spbreeder_an_id.edit();
                editor.putString("Breeder_an_id", currentAndroidFlavor.getDbid());
                editor.putString("Breeder_an_name", currentAndroidFlavor.getName());
                editor.putString("bredid", currentAndroidFlavor.getId());
                editor.apply();
                Intent intent = new Intent(context, Shows_List.class);
                context.startActivity(intent);

            }
        });


        //noinspection ConstantConditions
        btngallery.setOnClickListener(new View.OnClickListener() {

            public void onClick(View viewGroup) {


                // Same preference file as the Shows button but only the db id and name are
                // written; "bredid" keeps whatever value was stored last.
                SharedPreferences spbreeder_an_id = context.getSharedPreferences("bridrsid", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = spbreeder_an_id.edit();
                editor.putString("Breeder_an_id", currentAndroidFlavor.getDbid());
                editor.putString("Breeder_an_name", currentAndroidFlavor.getName());

                editor.apply();
                Intent intent = new Intent(context, Breeder_Gallery_Activity.class);
                context.startActivity(intent);

            }
        });

        //noinspection ConstantConditions
        selection_note.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Opens Died_Activity pre-filled with this breeder's db id, date of death, "Siqns"
                // and "Causeofdeth" values, then finishes the host so it is not left on the back
                // stack.
                Intent intent = new Intent(context, Died_Activity.class);
                intent.putExtra("breeder_Id", currentAndroidFlavor.getDbid());
                intent.putExtra("Dod", currentAndroidFlavor.getDod());
                intent.putExtra("Siqns", currentAndroidFlavor.getSiqns());
                intent.putExtra("Causeofdeth", currentAndroidFlavor.getCauseofdeth());
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        //noinspection ConstantConditions
        btn_deletebreeder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is not cancelable, so it closes only through Yes or Cancel.
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                confirmDialog.setTitle("Delete Confirmation");
                confirmDialog.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        AsyncHttpClient client = new AsyncHttpClient();
                                        final RequestParams params = new RequestParams();
                                        params.put("request_for", "deletebreeder");
                                        // The server identifies the breeder by its trimmed db id;
                                        // getDbid() must be non-null here or the click throws
                                        // NullPointerException.
                                        params.put("id", currentAndroidFlavor.getDbid().toString().trim());

                                        // Request is asynchronous; the callbacks below run later
                                        // on the main thread, after this click handler has
                                        // returned.
                                        client.post(Utility.API, params, new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                                // Logs the endpoint and parameters at error level
                                                // before the blocking progress dialog appears.
                                                Log.e("params", Utility.API + String.valueOf(params));
                                                // Assigned to the shared field so the success and
                                                // failure callbacks can dismiss the same dialog.
                                                dialog1 = new ProgressDialog(context);
                                                dialog1.setMessage("Please Wait..");
                                                dialog1.setIndeterminate(true);
                                                dialog1.setCancelable(false);
                                                dialog1.show();
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers,
                                                                  JSONObject response) {

                                                dialog1.dismiss();

                                                // The local record is removed by the value in
                                                // txt_id2, which holds getId(), not the db id sent
                                                // to the server, and only after the server reports
                                                // success; on failure the local database is left
                                                // unchanged.
                                                helper.deleteBreeder(txt_id.getText().toString());

                                                Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(context, BreederActivity.class);
                                                // With CLEAR_TOP, if BreederActivity is already in
                                                // the task, the activities above it are removed and
                                                // it comes to the front; otherwise a new instance
                                                // starts.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                context.startActivity(intent);

                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                                  Throwable throwable, JSONObject errorResponse) {
                                                // Failure with a JSON body only logs it; no message
                                                // is shown to the user beyond the progress dialog
                                                // closing.
                                                if (dialog1 != null)
                                                    dialog1.dismiss();
                                                if (errorResponse != null)
                                                    Log.e("info", new String(String.valueOf(errorResponse)));
                                                else
                                                    Log.e("info", "Something got very very wrong");
                                            }

                                            // Failure with a non-JSON or empty body;
                                            // String.valueOf makes a null response log as "null"
                                            // instead of throwing.
                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                                  String responseString, Throwable throwable) {
                                                if (dialog1 != null)
                                                    dialog1.dismiss();
                                                Log.e("info", String.valueOf(responseString));
                                            }
                                        });
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel just closes the dialog; no request is sent.
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialogs = confirmDialog.create();
                alertDialogs.show();

            }
        });

        //noinspection ConstantConditions
        btn_edit_breeder.setOnClickListener(new View.OnClickListener() {

            public void onClick(View viewGroup) {
                // Opens BreederManager pre-filled with every editable field; parents are sent
                // twice, raw as "father"/"mother" and trimmed as "sireid"/"damid".
                Intent intent = new Intent(context, BreederManager.class);
                intent.putExtra("breederId", txt_id.getText().toString().trim());
                intent.putExtra("breedName", currentAndroidFlavor.getName());
                intent.putExtra("breedsex", currentAndroidFlavor.getSex());

                intent.putExtra("father", currentAndroidFlavor.getFather());
                intent.putExtra("mother", currentAndroidFlavor.getMother());


                intent.putExtra("breedCageNo", currentAndroidFlavor.getCage());
                intent.putExtra("breedColor", currentAndroidFlavor.getColour());
                intent.putExtra("breed", currentAndroidFlavor.getBreed());
                intent.putExtra("dob", currentAndroidFlavor.getBorn());
                intent.putExtra("acquiredDate", currentAndroidFlavor.getAcquired());
                intent.putExtra("weight", currentAndroidFlavor.getWeight());
                intent.putExtra("regs", currentAndroidFlavor.getReg());
                intent.putExtra("grandch", currentAndroidFlavor.getGrandch());
                intent.putExtra("showqulity", currentAndroidFlavor.getShowquality());

                // toString().trim() needs these purchase, parent and db id getters to be non-null,
                // otherwise the click throws NullPointerException.
                intent.putExtra("purchasedate",  currentAndroidFlavor.getPurchasedate().toString().trim());
                intent.putExtra("purchasefrom",  currentAndroidFlavor.getPurchasefrom().toString().trim());
                intent.putExtra("purchaseprice",  currentAndroidFlavor.getPurchaseprice().toString().trim());
                intent.putExtra("sireid",  currentAndroidFlavor.getFather().toString().trim());
                intent.putExtra("damid",  currentAndroidFlavor.getMother().toString().trim());

                intent.putExtra("Dbid",  currentAndroidFlavor.getDbid().toString().trim());

                // The host activity is finished after starting the editor, so going back does not
                // return to this list instance.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        //noinspection ConstantConditions
        btncagecard.setOnClickListener(new View.OnClickListener() {

            public void onClick(View viewGroup) {

                // The click handler below compares against these exact strings, so renaming an
                // item here without changing the comparisons would make that choice do nothing.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Generate PDF");
                // Item 0 is only highlighted at first; nothing runs until the user taps an item.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("1. Generate Card")) {

                            // The cage card gets much the same extras as the edit screen except
                            // purchase and parent fields come trimmed, and weight is taken from
                            // the row text, so it carries the unit suffix (e.g. "4.5 kg").
                            Intent intent = new Intent(context, CageCardActivity.class);
                            intent.putExtra("breederId", txt_id.getText().toString().trim());
                            intent.putExtra("breedName", currentAndroidFlavor.getName());
                            intent.putExtra("breedsex", currentAndroidFlavor.getSex());
                            intent.putExtra("father", currentAndroidFlavor.getFather());
                            intent.putExtra("mother", currentAndroidFlavor.getMother());
                            intent.putExtra("breedCageNo", currentAndroidFlavor.getCage());
                            intent.putExtra("regs", currentAndroidFlavor.getReg());
                            intent.putExtra("grandch", currentAndroidFlavor.getGrandch());
                            intent.putExtra("showqulity", currentAndroidFlavor.getShowquality());
                            intent.putExtra("breedColor", currentAndroidFlavor.getColour());
                            intent.putExtra("breed", currentAndroidFlavor.getBreed());
                            intent.putExtra("dob", currentAndroidFlavor.getBorn());
                            intent.putExtra("acquiredDate", currentAndroidFlavor.getAcquired());
                            intent.putExtra("weight", txt_weight.getText().toString().trim());

                            intent.putExtra("purchasedate", currentAndroidFlavor.getPurchasedate().toString().trim());
                            intent.putExtra("purchasefrom", currentAndroidFlavor.getPurchasefrom().toString().trim());
                            intent.putExtra("purchaseprice", currentAndroidFlavor.getPurchaseprice().toString().trim());
                            intent.putExtra("sireid", currentAndroidFlavor.getFather().toString().trim());
                            intent.putExtra("damid", currentAndroidFlavor.getMother().toString().trim());

                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        } else if (items[item].equals("2. Generate Pedigree")) {
                            // Pedigree_Activity receives the breeder id through the
                            // "Pedigreebredidrabbit" preferences instead of an extra; mode 0 is
                            // Context.MODE_PRIVATE.
                            SharedPreferences GnrPedigree;

                            GnrPedigree = context.getSharedPreferences(

                                    "Pedigreebredidrabbit", 0);
                            SharedPreferences.Editor pdr = GnrPedigree.edit();
                            // The stored value is the getId() text from txt_id2.
                            pdr.putString("pedigreegnrrabit", txt_id.getText().toString().trim());
                            pdr.apply();
                            Intent intent = new Intent(context, Pedigree_Activity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                    }
                });

                // The choice dialog is cancelable by default, so back or a tap outside closes it
                // without an action.
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // Returned with every listener bound to this position's item.
        return listItemView;
    }


    /**
     * Decodes a Base64 string into a Bitmap with default Base64 flags; decodeByteArray returns
     * null when the bytes are not a supported image.
     */
    public Bitmap StringToBitMap(String image) {
        try {

            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            // Any decoding exception, such as malformed Base64, ends in a null result; callers
            // must handle null.
            e.getMessage();
            return null;
        }
    }

}
