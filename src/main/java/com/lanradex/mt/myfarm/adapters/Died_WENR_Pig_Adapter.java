/*
 * Binds each dead weaner pig record into a row of the weaners_pig_list layout, showing its
 * details, a photo fetched from the farm server, its date of birth and its date of death, and
 * wiring the row's buttons. getView reads the weight unit from the "UserSettings" preferences and
 * turns the stored birth date into dd/MM/yyyy with parseDateToddMMyyyy. Its click listeners
 * capture the row's record: note, edit and cage card open other screens and finish the hosting
 * activity, while delete asks for confirmation, posts the id to the server and returns to
 * Weaners_pig_list_Activity. The progressDialog and Uri fields are shared by every row and are
 * written inside the delete request's callbacks.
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
import com.lanradex.mt.myfarm.activitys.CageCard_Pigs_Activity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_pig_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_pig_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Weaners_pig_Class;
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
 * Template specific to the Died weaners pig  ArrayAdapter.
 */
public class Died_WENR_Pig_Adapter extends ArrayAdapter<Weaners_pig_Class> {

    /**
     * The Activity given to the constructor; the listeners use it to start screens and build
     * dialogs, and cast it back to Activity to finish it.
     */
    private final Context context;
    /**
     * One dialog field for the whole adapter: onStart of a delete request creates and shows it,
     * and onSuccess or onFailure dismisses it, so it holds whichever request started last.
     */
    ProgressDialog progressDialog;
    private DatabaseHelper helper;
    /**
     * Delete endpoint, set just before the POST and read again in onStart for the log line.
     */
    String Uri;

    /**
     * Resource id 0 is passed because getView inflates its own row layout, so ArrayAdapter's
     * default view creation is not used.
     */
    public Died_WENR_Pig_Adapter(Activity context, ArrayList<Weaners_pig_Class> words) {
        super(context, 0, words);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Runs for every visible row, including recycled views: all texts and click listeners are set
     * again on each call, so a reused row never keeps the previous pig's data or handlers.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view

        if (convertView == null) {
            // Inflated with the parent for layout params but not attached (false); the ListView
            // adds the returned view itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_pig_list, parent, false);
        }
        // Read again for every row; if no unit was saved the default is an empty string, so the
        // weight shows with only a trailing space.
        SharedPreferences prefs = ((Activity)context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String Unit_value = prefs.getString("Unit", "");
        // Get the Weaners_pig_Class object located at this position in the list
        final Weaners_pig_Class currentBreeder = getItem(position);

        TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        txt_name.setText("Name: " + currentBreeder.getName());

        TextView txt_eartag = (TextView) convertView.findViewById(R.id.txt_eartag);
        txt_eartag.setText("Ear Tag: " + currentBreeder.getEartag());

        TextView txt_unitno = (TextView) convertView.findViewById(R.id.txt_unitno);
        txt_unitno.setText("Unit No: " + currentBreeder.getUnitno());

        TextView txt_sex = (TextView) convertView.findViewById(R.id.txt_sex);
        txt_sex.setText("Sex: " + currentBreeder.getSex());

        TextView txt_id = (TextView) convertView.findViewById(R.id.txt_id);
        txt_id.setText("ID: " + currentBreeder.getKits_id());

        TextView txt_breed = (TextView) convertView.findViewById(R.id.txt_breed);
        txt_breed.setText(currentBreeder.getBreed());

        TextView txt_weight = (TextView) convertView.findViewById(R.id.txt_weight);
        txt_weight.setText(currentBreeder.getWeight() + " " + Unit_value);

        // Looks up the same R.id.txt_breed view as the earlier breed lookup, so this labelled text
        // replaces the plain breed and the row ends up showing "Breed: X".
        TextView txt_breed2 = (TextView) convertView.findViewById(R.id.txt_breed);
        txt_breed2.setText("Breed: " + currentBreeder.getBreed());

        //Profile image
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.profile_image);

        // The record's photo path is appended to the server base URL; with memory and network
        // caching both off, the image is downloaded again on every bind, and the pig drawable is
        // shown while it loads.
        String data = "http://farmapp.example/" +  currentBreeder.getPhoto();
        Picasso.with(context)
                .load(data)
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE )
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(thumbnail);

        // get calculated age of the pig from its date of birth

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        Date date1 = new Date();
        //current date
        Date date2 = new Date();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        // Converts the stored yyyy-MM-dd date to dd/MM/yyyy, e.g. "2023-04-05" becomes
        // "05/04/2023"; the result is null when the value cannot be parsed.
        String dob = parseDateToddMMyyyy(currentBreeder.getDob());


        if (dob != null) {
            try {

                date1 = dateFormat.parse(dob);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //milliseconds

        long different = 0;

        if(date2.getTime() > date1.getTime()) {
            different = (date2.getTime()+365) - date1.getTime();
        } else if(date2.getTime() < date1.getTime()) {
            different = date2.getTime() - date1.getTime();
        }

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;

        // add element to the UI

        TextView text_dob = (TextView) convertView.findViewById(R.id.txt_dob);
        // Shows the converted birth date, so an unparsable date appears as "DOB: null".
        text_dob.setText("DOB: " + dob);

        TextView text_age = (TextView) convertView.findViewById(R.id.txt_age);
        text_age.setText("N/A");

        TextView txt_dod = (TextView) convertView.findViewById(R.id.txt_dod);
        // Visibility is set on every bind instead of relying on the layout's default, so the date
        // of death and the note button always appear for these rows.
        txt_dod.setVisibility(View.VISIBLE);
        txt_dod.setText("DOD: " + currentBreeder.getDod());

        ImageView btn_note = (ImageView) convertView.findViewById(R.id.btn_note);
        btn_note.setVisibility(View.VISIBLE);

        ImageView btn_deletebreeder = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);

        ImageView btn_edit_breeder = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);

        ImageView btn_cage_card = (ImageView) convertView.findViewById(R.id.btn_cage_card);

        //hide more button
        ImageView btn_more = (ImageView) convertView.findViewById(R.id.btn_more);
        (btn_more).setVisibility(View.GONE);


//note overlay onclick listener
        btn_note.setOnClickListener(new View.OnClickListener() {
            // Passes the record id and its death fields (date, signs, cause) to
            // Died_WENR_Activity, then finishes the host activity, which removes this list from
            // the back stack.
            public void onClick(View v) {
                Intent i = new Intent(context, Died_WENR_Activity.class);
                i.putExtra("breeder_Id",currentBreeder.getId());
                i.putExtra("Dod",currentBreeder.getDod());
                i.putExtra("Siqns",currentBreeder.getSiqns());
                i.putExtra("Causeofdeth",currentBreeder.getCauseofdeth());
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });

        //delete breeder onclick listener
        btn_deletebreeder.setOnClickListener(new View.OnClickListener() {
            // Nothing is sent until the user taps Yes; because the dialog is not cancelable, Back
            // or a tap outside does not dismiss it, so the user must choose Yes or Cancel.
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                // reference the Builder class
                //explicitly state title of alert dialog
                builder1.setTitle("Delete Confirmation");
                builder1.setMessage("Do you confirm to delete?");
                builder1.setCancelable(false);
                builder1.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                // A new client is created for each delete, and the request carries
                                // only the record's id as a POST parameter.
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                params.put("id", currentBreeder.getId());

                                Uri = "http://farmapp.example/delete_weaners_pig.php?";

                                // Callbacks run in order: onStart shows the blocking dialog, then
                                // exactly one of the JSONObject onSuccess or onFailure overloads
                                // shown here closes it.
                                client.post(Uri, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                    Log.e("params", Uri  + String.valueOf(params));
                                    // Not cancelable, so the screen stays blocked until a response
                                    // callback dismisses it.
                                    progressDialog = new ProgressDialog(context);
                                    progressDialog.setMessage("Please Wait..");
                                    progressDialog.setIndeterminate(true);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // called when response HTTP status is "200 OK"

                                   /** ***************Hide dialog****************************************/
                                    progressDialog.dismiss();

                                   /** ************** Notify user the record was deleted and return to the weaners list ****************/
                                    Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                    // With FLAG_ACTIVITY_CLEAR_TOP, if the list activity is
                                    // already in the task, every activity above it is closed and
                                    // it is brought to the front instead of a second copy being
                                    // stacked.
                                    Intent i = new Intent(context, Weaners_pig_list_Activity.class);
                                    // clear the activities above the list
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        // errorResponse is null when the failure came with no JSON
                                        // body, for example a network error, so only the generic
                                        // message is logged then.
                                        if ( errorResponse!= null ) {
                                            String line = String.valueOf(errorResponse);
                                            Log.e("info", new String(line));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                        Toast.makeText(context, "Delete failed, please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        });

                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Cancel only closes the dialog; no request is made.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }
        });

        //edit breeder onclick listener
        btn_edit_breeder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends every field of the record, along with a fixed "kids" value of "1", to
                // Wenears_pig_Activity, then finishes the host activity.
                Intent i = new Intent(context, Wenears_pig_Activity.class);
                i.putExtra("kids", "1");
                i.putExtra("ID", currentBreeder.getId());
                i.putExtra("Name", currentBreeder.getName());
                i.putExtra("Dam", currentBreeder.getDamid());
                i.putExtra("Sire", currentBreeder.getSireid());
                i.putExtra("dob", currentBreeder.getDob());
                i.putExtra("sex", currentBreeder.getSex());
                i.putExtra("UnitNo", currentBreeder.getUnitno());
                i.putExtra("EarTag", currentBreeder.getEartag());
                i.putExtra("breed", currentBreeder.getBreed());
                i.putExtra("color", currentBreeder.getColor());
                i.putExtra("photo", currentBreeder.getPhoto());
                i.putExtra("weight", currentBreeder.getWeight());
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });

        //generate card onclick listener
        btn_cage_card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each label is also the key compared in the click handler, so renaming a label
                // means changing its equals check as well.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // A single-choice list with item 0 pre-checked and no buttons: tapping an entry,
                // even the one already checked, runs its action at once.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (items[which].equals("1. Generate Card")) {
                            /// start card generation activity
                            Intent i = new Intent(context, CageCard_Pigs_Activity.class);
                            // The card screen receives the kits id under "WenersID", not the
                            // database id that edit and delete use.
                            i.putExtra("WenersID", currentBreeder.getKits_id());
                            i.putExtra("Name",currentBreeder.getName());
                            i.putExtra("Dam",currentBreeder.getDamid());
                            i.putExtra("Sire",currentBreeder.getSireid());
                            i.putExtra("sex",currentBreeder.getSex());
                            i.putExtra("UnitNo",currentBreeder.getUnitno());
                            i.putExtra("EarTag",currentBreeder.getEartag());
                            i.putExtra("breed",currentBreeder.getBreed());
                            i.putExtra("color",currentBreeder.getColor());
                            i.putExtra("photo",currentBreeder.getPhoto());
                            i.putExtra("dob",currentBreeder.getDob());
                            i.putExtra("weight", currentBreeder.getWeight());
                            context.startActivity(i);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        } else if (items[which].equals("2. Generate Pedigree")){

                            // Pedigree_Activity gets the kits id through the "pedigreeweners"
                            // preferences file and key; the intent extra only carries the same
                            // marker string. apply() updates the in-memory preferences at once and
                            // writes to disk in the background, so the next screen in this process
                            // already sees the value.
                            SharedPreferences carCardToNameGenerate = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = carCardToNameGenerate.edit();
                            editor.putString("pedigreeweners", currentBreeder.getKits_id());
                            editor.apply();

                            Intent i = new Intent(context, Pedigree_Activity.class);
                            i.putExtra("pedigreeweners", "pedigreeweners");
                            context.startActivity(i);
                            ((Activity) context).finish();
                            // Dismissed after finish() has been called; the dialog belongs to the
                            // finishing activity.
                            dialog.dismiss();
                        }
                    }

                });

                builder.show();
            }
        });


        // Returned with every view and listener filled in for this position.
        return convertView;
    }

    //--------------------------------------------------------------------------------------------

    /**
     * Decoding base64 to bitmap for display
     *
     * @param encodedString encoded image
     * @return bitmap
     */
    public Bitmap StringToBitMap(String encodedString) {
        // Any exception, such as malformed Base64, makes the method return null; decodeByteArray
        // also returns null when the bytes are not a decodable image.
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Parse date String to dd/MM/yyyy
     *
     * @param date date in yyyy-MM-dd form
     * @return the date as dd/MM/yyyy, or null if it cannot be parsed
     */

    public String parseDateToddMMyyyy(String date) {
        // Both formats use the default locale and lenient parsing, so an out-of-range date rolls
        // over: "2023-02-30" becomes "02/03/2023".
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        String outputText = null;
        try {
            // parse reads from the start of the string and ignores trailing text, so "2023-04-05
            // 10:00:00" still gives "05/04/2023"; on a ParseException the result stays null.
            outputText = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputText;
    }

}
