/*
 * An ArrayAdapter that turns a list of culled goat records into rows of the
 * list_item_breeders_goat layout, filling text fields, a remotely loaded photo and three action
 * buttons per row. getView reads the weight unit from shared preferences, binds each field of the
 * record, and wires delete, edit and cage-card buttons whose listeners capture that row's record.
 * Delete posts the record id to a remote PHP endpoint and, on success, removes a local row through
 * DatabaseHelper and restarts the breeder list screen. Edit and the cage-card menu hand the record
 * to other activities through Intent extras or shared preferences and then finish the host
 * Activity, which the constructor requires to be an Activity.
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

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.activitys.BreederManager_Goat;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Breeder_Goat_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The data list is owned by ArrayAdapter's storage; getItem(position) in getView reads from it, so
 * changes to the passed list show up only after notifyDataSetChanged.
 */
public class culled_Adapter_Goat  extends ArrayAdapter<Breeder_Goat_Class> {
    /**
     * Progress dialog shared by the delete request callbacks: created and shown in onStart,
     * dismissed in onSuccess or onFailure; being a field, a second concurrent delete overwrites
     * it.
     */
    ProgressDialog dialog1;
    /**
     * Stored as the Activity given to the constructor, so later casts to Activity in getView and
     * the click listeners hold.
     */
    private final Context context;

    /**
     * This is our own custom constructor (it doesn't mirror a superclass constructor).
     * The context is used to inflate the layout file, and the list is the data we want
     * to populate into the lists.
     *
     * @param context        The current context. Used to inflate the layout file.
     * @param breeds A List of breeds objects to display in a list
     */
    public culled_Adapter_Goat(Activity context, ArrayList<Breeder_Goat_Class> breeds) {
        // Here, we initialize the ArrayAdapter's internal storage for the context and the list.
        // the second argument is used when the ArrayAdapter is populating a single TextView.
        // This adapter inflates its own layout, so the second argument is not used. Here, we used 0.
        super(context, 0, breeds);
        this.context = context;
        // Built on the application context so the helper does not keep the Activity alive; it is
        // used only to delete the local record after a successful remote delete.
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    private DatabaseHelper helper;

    /**
     * Provides a view for an AdapterView (ListView, GridView, etc.)
     *
     * @param position The position in the list of data that should be displayed in the
     *                 list item view.
     * @param convertView The recycled view to populate.
     * @param parent The parent ViewGroup that is used for inflation.
     * @return The View for the position in the AdapterView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Reuses a recycled row when the ListView supplies one, inflating only on first use; every
        // field below is set on each call so no stale values from a previous record remain.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView =LayoutInflater.from(getContext()).inflate(R.layout.list_item_breeders_goat,
                    parent,false);

        }

        // The unit string, such as whatever was saved under key "Unit" in "UserSettings", is
        // appended after the weight; with no saved setting it is empty and the weight shows
        // followed by a single space.
        SharedPreferences Unit = ((Activity)context).getSharedPreferences("UserSettings",Context.MODE_PRIVATE);
        final String pounds=Unit.getString("Unit","");

        // The record for this row; all listeners below are anonymous classes capturing this final
        // reference, so each button acts on its own row's record.
        final Breeder_Goat_Class currentBreeder = getItem(position);




        final TextView text_name = (TextView) listItemView.findViewById(R.id.txt_name);
        text_name.setText("Name : " +currentBreeder.getName());

        final TextView pen = (TextView) listItemView.findViewById(R.id.txt_pen);
        pen.setText("Pen : " +currentBreeder.getPen());

        final TextView id = (TextView) listItemView.findViewById(R.id.txt_id);
        // The visible ID is getDbid, while the delete request and the "Dbid" extra use getId, so
        // the two identifiers must not be confused when changing these calls.
        id.setText("ID: " +currentBreeder.getDbid());

        final TextView breed = (TextView) listItemView.findViewById(R.id.txt_breed);
        breed.setText("Breed: " +currentBreeder.getBreed());

        final TextView weight = (TextView) listItemView.findViewById(R.id.txt_weight);
        weight.setText(currentBreeder.getWeight()+" "+  pounds );


        final TextView horntyp = (TextView) listItemView.findViewById(R.id.txt_horntyp);
        horntyp.setText("Horn Type : " +currentBreeder.getHorntyp());

        final TextView sex = (TextView) listItemView.findViewById(R.id.txt_sex);
        sex.setText("Sex : " +currentBreeder.getSex());

        final TextView eartag = (TextView) listItemView.findViewById(R.id.txt_eartag);
        eartag.setText("Ear Tag: " +currentBreeder.getEartag());

        final ImageView profile_image=(ImageView) listItemView.findViewById(R.id.profile_image);
        // The photo path from getPic1 is appended straight to the server base URL; an empty path
        // makes the request hit the base URL itself.
        String URL ="http://livestock-api.example/"+currentBreeder.getPic1();
        // Trigger the download of the URL asynchronously into the image view.

        Picasso.with(context) //
                .load(URL) //
                        .fit()
                        .centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.goat)
                        .into(profile_image);

        // Expects the birth date as year/month/day separated by slashes with English locale; on a
        // ParseException defaultTime keeps the current time, so the difference below stays 0.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date defaultTime = new Date();
        Date currentDate = new Date();

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        String strDate = currentBreeder.getDob();
        try {
            defaultTime = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long different = 0;
        if (currentDate.getTime() > defaultTime.getTime()) {
            // Adds 365 milliseconds before subtracting; for a birth date two days ago the
            // difference is 172800000 + 365 ms, which divides to 2 days since the extra
            // milliseconds are far below one day.
            different = (currentDate.getTime() + 365) - defaultTime.getTime();

        } else if (currentDate.getTime() < defaultTime.getTime()) {

            // A future birth date yields a negative difference, and integer division then rounds
            // toward zero, so 1.5 days ahead gives -1.
            different = (currentDate.getTime()) - defaultTime.getTime();
        }

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;



        // Whole days from the millisecond difference, using 86400000 ms per day built up from the
        // constants above.
        long elapsedDays = different / daysInMilli;


        final TextView age = (TextView) listItemView.findViewById(R.id.txt_age);
        // The age view is set to the fixed text "N/A" regardless of the day count computed above.
        age.setText("N/A");

        final TextView doe = (TextView) listItemView.findViewById(R.id.txt_id2);
        // Made visible explicitly because rows are recycled and this shared layout may hide the
        // field elsewhere; it reuses the txt_id2 view to show the cull date.
        doe.setVisibility(View.VISIBLE);
        doe.setText("Date Culled  : " +currentBreeder.getDate());

        final TextView purchase_date = (TextView) listItemView.findViewById(R.id.tvpurchasedate);
        purchase_date.setText(currentBreeder.getPurchasedate());


        final TextView purchase_from = (TextView) listItemView.findViewById(R.id.tvpurchasefrom);
        purchase_from.setText(currentBreeder.getPurchasefrom());

        final TextView purchase_price = (TextView) listItemView.findViewById(R.id.purchaseprice);
        purchase_price.setText( currentBreeder.getPurchaseprice());

        final TextView sireid = (TextView) listItemView.findViewById(R.id.tvsireid);
        sireid.setText(currentBreeder.getSire());

        final TextView damid = (TextView) listItemView.findViewById(R.id.tvdamid);
        damid.setText(currentBreeder.getDam());

        final TextView litt = (TextView) listItemView.findViewById(R.id.txt_Litters);
        String littters=currentBreeder.getLitters();
        // A null litter count is shown as "0"; any non-null value, including an empty string, is
        // shown unchanged.
        if(littters == null) {
            littters="0";
            litt.setText(littters);
        } else
        {
            litt.setText(littters);
        }
        final TextView kit = (TextView) listItemView.findViewById(R.id.txt_kits);
        String kits=currentBreeder.getKits();
        // Same null-to-"0" rule as litters, applied to the kit count.
        if(kits == null) {
            kits="0";
            kit.setText(kits);
        } else
        {
            kit.setText(kits);
        }

        ImageView deleteBreder=(ImageView)listItemView.findViewById(R.id.btn_deletebreeder);
        ImageView editBreder=(ImageView)listItemView.findViewById(R.id.btn_edit_breeder);
        final ImageView cage_card=(ImageView)listItemView.findViewById(R.id.btn_cage_card);
        ImageView more=(ImageView)listItemView.findViewById(R.id.btn_more);
        // The "more" button is hidden in every culled row, so only delete, edit and cage-card
        // actions are offered.
        more.setVisibility(View.GONE);
        // Delete asks for confirmation first; the dialog is not cancelable, so only Yes or Cancel
        // closes it.
        deleteBreder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // set title
                alertDialogBuilder.setTitle("Delete Confirmation");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // The server identifies the record by getId, trimmed; this call
                                // needs getId to be non-null since toString is called on it.
                                params.put("id", currentBreeder.getId().toString().trim());

                                client.post("http://livestock-api.example/delete_breeders_got.php?", params, new JsonHttpResponseHandler() {


                                    @Override
                                    public void onStart() {

                                        // Logs the endpoint and parameters at error level before
                                        // the progress dialog appears.
                                        Log.e("params", "http://livestock-api.example/delete_breeders_got.php?" + String.valueOf(params));

                                        // The progress dialog is non-cancelable, so the user is
                                        // held on this screen until one of the two callbacks
                                        // dismisses it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1 .setMessage("Please Wait..");
                                        dialog1 .setIndeterminate(true);
                                        dialog1 .setCancelable(false);
                                        dialog1 .show();

                                    }
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1 .dismiss();

                                        // The local delete is keyed by the text currently shown in
                                        // the cull-date view, including its "Date Culled  : "
                                        // prefix, and runs only after the server reports success.
                                        helper.deleteBreeder(doe.getText().toString());
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // CLEAR_TOP brings an existing BreederActivity_Goat to the
                                        // front and closes activities above it, so the list is
                                        // rebuilt from fresh data.
                                        Intent intent = new Intent(context, BreederActivity_Goat.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);


                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                                        // Guarded dismiss because the dialog may be missing or
                                        // already closed when the failure arrives; no message is
                                        // shown to the user, only a log entry.
                                        if (dialog1 != null && dialog1.isShowing()) {
                                            dialog1.dismiss();
                                        }
                                        if (response != null) {
                                            // Logs the JSON error body when the server sent one,
                                            // otherwise a fixed message.
                                            Log.e("info", new String(""+response));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });
        // Opens the breeder editor prefilled with every field of this record, then finishes the
        // host Activity.
        editBreder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(context, BreederManager_Goat.class);

                intent.putExtra("breederId", currentBreeder.getDbid());
                intent.putExtra("breedName", currentBreeder.getName());
                intent.putExtra("pen",currentBreeder.getPen());
                intent.putExtra("breedColor", currentBreeder.getColour());
                intent.putExtra("breed", currentBreeder.getBreed());
                intent.putExtra("eartag", currentBreeder.getEartag());
                intent.putExtra("marking", currentBreeder.getMarking());
                intent.putExtra("weight", currentBreeder.getWeight());
                intent.putExtra("born", currentBreeder.getDob());
                intent.putExtra("breedsex",currentBreeder.getSex());
                intent.putExtra("horntyp",currentBreeder.getHorntyp());
                intent.putExtra("eartyp",currentBreeder.getEartyp());
                intent.putExtra("eyecolor",currentBreeder.getEyecolor());
                intent.putExtra("mouth",currentBreeder.getMouth());
                intent.putExtra("birthtyp",currentBreeder.getBirthtyp());
                intent.putExtra("father",currentBreeder.getSire());
                intent.putExtra("mother",currentBreeder.getDam());
                currentBreeder.getPurchasedate();
                // The purchase fields, sire, dam and id must be non-null here because toString is
                // called on each before trimming; the other extras are passed as returned.
                intent.putExtra("purchasedate",currentBreeder.getPurchasedate().toString().trim());
                intent.putExtra("purchasefrom",currentBreeder.getPurchasefrom().toString().trim());
                intent.putExtra("purchaseprice",currentBreeder.getPurchaseprice().toString().trim());
                intent.putExtra("sireid",currentBreeder.getSire().toString().trim());
                intent.putExtra("damid",currentBreeder.getDam().toString().trim());
                // Passes the server id under "Dbid" while "breederId" above carries getDbid, so
                // the editor receives both identifiers.
                intent.putExtra("Dbid",currentBreeder.getId().toString().trim());

                context.startActivity(intent);
                ((Activity)context).finish();


            }

        });

        //cageCard
        cage_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CharSequence[] items={"1. Generate Card","2. Generate Pedigree"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // Item 0 is preselected, and each tap fires this listener at once; the choice is
                // matched by its label text, so renaming an entry in items also requires changing
                // the comparisons.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(items[which].equals("1. Generate Card")) {

                            Intent intent = new Intent(context, CageCardActivity_Goat.class);

                            intent.putExtra("breederId", currentBreeder.getDbid());
                            intent.putExtra("breedName", currentBreeder.getName());
                            intent.putExtra("breedsex", currentBreeder.getSex());
                            intent.putExtra("eartagNo", currentBreeder.getEartag());
                            intent.putExtra("horntyp", currentBreeder.getHorntyp());
                            intent.putExtra("eartyp", currentBreeder.getEartyp());
                            intent.putExtra("marking", currentBreeder.getMarking());
                            intent.putExtra("birthtyp", currentBreeder.getBirthtyp());
                            intent.putExtra("breedColor", currentBreeder.getColour());
                            intent.putExtra("breed", currentBreeder.getBreed());
                            intent.putExtra("dob", currentBreeder.getDob());
                            // Weight is read from the row's TextView, so the value sent includes
                            // the unit suffix appended in getView.
                            intent.putExtra("weight", weight.getText().toString().trim());
                            intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                            intent.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                            intent.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                            intent.putExtra("sireid", currentBreeder.getSire().toString().trim());
                            intent.putExtra("damid", currentBreeder.getDam().toString().trim());
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                        else if(items[which].equals("2. Generate Pedigree")) {

                            // The pedigree screen gets no Intent extras; this record's dbid is
                            // written to the "Pedigreebredidrabbit" preferences under
                            // "pedigreegnrrabit" and applied before the activity starts.
                            SharedPreferences.Editor prefs = context.getSharedPreferences("Pedigreebredidrabbit", Context.MODE_PRIVATE).edit();

                            prefs.putString("pedigreegnrrabit", currentBreeder.getDbid());
                            prefs.apply();

                            Intent intent = new Intent(context, Pedigree_Activity_Goat.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                            dialog.dismiss();
                        }
                    }
                });
                // show creates and displays the dialog in one step; the dialog is dismissed only
                // inside the chosen branch.
                builder.show();
            }
        });

        return listItemView;
    }

    /**
     * Decodes a Base64 string into a Bitmap; any exception during decoding, such as malformed
     * Base64, returns null, and BitmapFactory also returns null when the bytes are not a supported
     * image, so callers must check for null.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


}
