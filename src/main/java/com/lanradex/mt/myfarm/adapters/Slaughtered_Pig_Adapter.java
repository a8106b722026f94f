/*
 * Binds pig records, held as Weaners_pig_Class objects, to rows of the weaners_pig_list layout and
 * shows them as slaughtered animals: name, ear tag, unit, sex, id, breed, weight, photo, birth
 * date and slaughter date. Each row wires three buttons. Delete posts the id to the weaners pig
 * delete endpoint behind a confirmation and a progress dialog. Edit opens the weaners pig form
 * with the record in extras. The cage-card button offers either a cage card or a pedigree.
 * parseDateToddMMyyyy turns stored yyyy-MM-dd dates into dd/MM/yyyy for display. The context must
 * be an Activity, since the handlers cast it and finish it.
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

public class Slaughtered_Pig_Adapter extends ArrayAdapter<Weaners_pig_Class> {
    /**
     * Created by the request's onStart and dismissed by whichever outcome callback runs.
     */
    ProgressDialog dialog1;
    /**
     * Delete endpoint, kept in a field so onStart can include it in the logged parameters.
     */
    String Uri;
    private final Context context;
    private DatabaseHelper helper;

    /**
     * Resource id 0 is passed because getView inflates the row itself; the Activity parameter
     * guarantees the casts to Activity later succeed.
     */
    public Slaughtered_Pig_Adapter(Activity context, ArrayList<Weaners_pig_Class> wordList) {
        super(context, 0, wordList);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Inflates only when there is no recycled view; all texts, visibility and listeners are set
     * again on each call so a reused row shows only this record.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.weaners_pig_list, parent, false);
        }

        // The unit is empty when "UserSettings" has no "Unit" entry, and it is appended to the
        // weight.
        SharedPreferences settings = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
       String unit = settings.getString("Unit", "");

        // Final so the three click listeners capture this row's record.
        final Weaners_pig_Class currentBreeder = getItem(position);

        TextView Father = (TextView) convertView.findViewById(R.id.txt_name);
        String sire = currentBreeder.getName();
        Father.setText("Name: " + sire);

        TextView mother = (TextView) convertView.findViewById(R.id.txt_eartag);
        String dam = currentBreeder.getEartag();
        mother.setText("Ear Tag: " + dam);



        TextView Age = (TextView) convertView.findViewById(R.id.txt_unitno);
        String life = currentBreeder.getUnitno();
        Age.setText("Unit No: " + life);

        TextView sex = (TextView) convertView.findViewById(R.id.txt_sex);
        String sex1 = currentBreeder.getSex();
        sex.setText("Sex: " + sex1);

        // String.valueOf turns a null kits id into the text "null" instead of throwing.
        TextView cover = (TextView) convertView.findViewById(R.id.txt_id);
        String covres = String.valueOf(currentBreeder.getKits_id());
        cover.setText("ID: " + covres);

        // txt_breed is set twice in this method. The later call at the Breed line wins, so the row
        // shows "Breed: " followed by the breed.
        TextView matingnte = (TextView) convertView.findViewById(R.id.txt_breed);
        matingnte.setText(currentBreeder.getBreed());

        TextView weight = (TextView) convertView.findViewById(R.id.txt_weight);
        String weight1 = currentBreeder.getWeight();
        // Weight is shown without a label, followed by the unit.
        weight.setText( weight1+" "+unit);

        TextView estimated = (TextView) convertView.findViewById(R.id.txt_breed);
        String dateesti = String.valueOf(currentBreeder.getBreed());
        estimated.setText("Breed: " + dateesti);



        ImageView imageview = (ImageView) convertView.findViewById(R.id.profile_image);
        // The photo path is relative and appended to the server root. Memory and network caches
        // are both bypassed, so a replaced photo at the same path is fetched again. The pig
        // drawable shows while loading, and fit() waits until the view has been measured.
        Picasso.with(context)
                .load("http://livestock-records.example/"+currentBreeder.getPhoto())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(imageview);


        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = new Date();
        Date date2 = new Date();
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 0);
        long diff = 0;
        // Converts the stored yyyy-MM-dd birth date for display: for example, "2021-03-09" becomes
        // "09/03/2021". A null result skips parsing and leaves date at the current time.
        String dobddd =  parseDateToddMMyyyy(currentBreeder.getDob());
        try
        {
             if (dobddd != null) {
                 date = dateFormat.parse(dobddd);
             }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        if (date2.getTime() > date.getTime()) {
            diff = date2.getTime()+365 - date.getTime();

        } else if (date2.getTime() < date.getTime()) {
            diff = date2.getTime() - date.getTime();

        }
        long days = diff / (60 * 60 * 1000) / 24;

        TextView age = (TextView) convertView.findViewById(R.id.txt_dob);
        // A date that could not be converted is shown as "DOB: null".
        age.setText("DOB: " + dobddd);



        TextView dob = (TextView) convertView.findViewById(R.id.txt_age);
        // The view with id txt_age always reads "N/A" in this adapter; the birth date goes to
        // txt_dob above.
        dob.setText("N/A");


        TextView dod = (TextView) convertView.findViewById(R.id.txt_dod);
        // Made visible on every bind so the slaughter date shows regardless of the visibility the
        // inflated or recycled view had.
        dod.setVisibility(View.VISIBLE);
        String scholar = currentBreeder.getDate();
        dod.setText("Date Slaughtered : " + scholar);




        ImageView imageButton = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);
        ImageView imageButton2 = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);
        ImageView imageButton3 = (ImageView) convertView.findViewById(R.id.btn_cage_card);
        ImageView imageButton4 = (ImageView) convertView.findViewById(R.id.btn_more);
        // The more button is hidden on slaughtered rows.
        imageButton4.setVisibility(View.GONE);
        // Deletion waits for Yes; the confirmation cannot be dismissed by Back or an outside tap.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {


                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                 // The id is posted as returned by getId, without trimming.
                                 params.put("id", currentBreeder.getId());
                                Uri = "http://livestock-records.example/delete_weaners_pig.php?";
                                // Asynchronous: the callbacks run after this click handler
                                // returns.
                                client.post(Uri, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", Uri+String.valueOf(params));

                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {

                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // CLEAR_TOP without SINGLE_TOP recreates the weaners pig
                                        // list if it is already on the stack, so it reloads
                                        // without the deleted record.
                                        Intent i = new Intent(context, Weaners_pig_list_Activity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        // Closes the dialog, tells the user, and logs the error
                                        // body when the server returned one.
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {

                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // Create the AlertDialog object and show it
                AlertDialog alert11 = builder.create();
                alert11.show();

            }
        });
        // Opens the weaners pig form with a "kids" marker of "1" and the record's fields, then
        // finishes the host activity so Back does not return here.
        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Shows a single-choice list with no confirm button, so tapping an item acts at once.
        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler below matches on these exact labels, so renaming an item means
                // changing its comparison too.
                CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                int selectedindex = 0;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                builder.setSingleChoiceItems(items, selectedindex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (items[which].equals("1. Generate Card")) {
                            Intent i = new Intent(context, CageCard_Pigs_Activity.class);
                            // The card screen receives the kits id under "WenersID", while the
                            // edit form gets getId under "ID".
                            i.putExtra("WenersID", currentBreeder.getKits_id());
                            i.putExtra("Name", currentBreeder.getName());
                            i.putExtra("Dam", currentBreeder.getDamid());
                            i.putExtra("Sire", currentBreeder.getSireid());
                            i.putExtra("sex", currentBreeder.getSex());
                            i.putExtra("UnitNo", currentBreeder.getUnitno());
                            i.putExtra("EarTag", currentBreeder.getEartag());
                            i.putExtra("breed", currentBreeder.getBreed());
                            i.putExtra("color", currentBreeder.getColor());
                            i.putExtra("photo", currentBreeder.getPhoto());
                            i.putExtra("dob", currentBreeder.getDob());
                            i.putExtra("weight", currentBreeder.getWeight());
                            context.startActivity(i);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        } else if (items[which].equals("2. Generate Pedigree")) {
                            // The pedigree id travels through the "pedigreeweners" preferences
                            // file, and the intent extra carries only a marker string. apply
                            // updates the in-memory values at once, so the next screen can read
                            // the id even while the disk write is still pending.
                            SharedPreferences.Editor editor = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreeweners", currentBreeder.getKits_id());
                            editor.apply();

                            Intent i = new Intent(context, Pedigree_Activity.class);
                            i.putExtra("pedigreeweners", "pedigreeweners");
                            context.startActivity(i);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        }


                    }
                });

                builder.show();

            }
        });

        return convertView;
    }


    /**
     * Returns null when Base64 decoding throws; BitmapFactory itself yields null when the bytes
     * are not a decodable image.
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
    /**
     * Reparses a yyyy-MM-dd string and prints it as dd/MM/yyyy, using the device's default locale
     * for both. Because parse stops where the pattern ends, "2021-03-09 10:15:00" still gives
     * "09/03/2021", while "09/03/2021" fails to parse and the method returns null after printing
     * the stack trace.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd/MM/yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }
    /**
     * Reads a string from the "pref" preferences file and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = this.context.getSharedPreferences("pref", 0);
        return pref.getString(key, "0");
    }

}
