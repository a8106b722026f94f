/*
 * Binds each dead goat record to one list row. It fills the row's text views from the record,
 * loads its photo and works out an age from the birth date. It then wires the row's buttons to the
 * death-detail screen, the notes list, the edit screen, the cage card or pedigree choice, and a
 * delete that asks the server first and then removes the local row. Many handlers cast the stored
 * context to Activity and call finish(), so the adapter must be built with an Activity. The only
 * state shared across rows is the database helper and the one progress dialog field reused by
 * every delete request.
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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.activitys.BreederManager_Goat;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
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

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Passes layout resource 0 to the superclass because getView inflates list_item_breeders_goat
 * itself and never relies on the default row binding.
 */
public class Died_goat_adapter extends ArrayAdapter<Breeder_Goat_Class> {
    /**
     * Holds the Activity given to the constructor; the casts to Activity in getView and in the
     * click handlers depend on it being one.
     */
    private final Context context;
    /**
     * Local database access, built from the application context; only the delete success handler
     * uses it.
     */
    private DatabaseHelper helper;
    /**
     * Progress dialog shown while a delete request is in flight; onStart assigns it, and onSuccess
     * or onFailure of that request dismisses it, so each new request replaces the reference.
     */
    ProgressDialog dialog1;

    public Died_goat_adapter(Activity context, ArrayList<Breeder_Goat_Class> earthquakes) {
        super(context, 0, earthquakes);
        this.context = context;
        // The helper is created once per adapter, not per row, so all rows share it.
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View listItemView, ViewGroup parent) {


        // Reuses the recycled row when the list supplies one and inflates a new row only when it
        // passes null; every field below is then overwritten, so no stale values from an earlier
        // record remain.
        View itemView = listItemView;
        if (listItemView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_breeders_goat,parent,false);
        }

        // The weight unit is read from the "UserSettings" preferences on every bind; when no unit
        // is stored, the default empty string leaves only a trailing space after the weight.
        SharedPreferences settings14 = ((Activity) context).getSharedPreferences("UserSettings",
                Context.MODE_PRIVATE);

        final String unittxt = settings14.getString("Unit", "");

        final Breeder_Goat_Class currentBreeder = getItem(position);
        TextView nameView = (TextView)  itemView.findViewById(R.id.txt_name);
        nameView.setText("Name : "+currentBreeder.getName());

        TextView doDView = (TextView) itemView.findViewById(R.id.txt_dod);
        doDView.setVisibility(View.VISIBLE);
        doDView.setText("DOD : "+currentBreeder.getDod());

        TextView penView = (TextView)  itemView.findViewById(R.id.txt_pen);
        penView.setText("Pen : "+currentBreeder.getPen());

        final TextView id = (TextView) itemView.findViewById(R.id.txt_id);
        // The visible ID is getDbid, while the notes, delete and death-detail actions key on
        // getId; the two identifiers are separate values of the record.
        id.setText("ID: "+currentBreeder.getDbid());

        final TextView BreedrView = (TextView)  itemView.findViewById(R.id.txt_breed);
        BreedrView.setText("Breed: "+currentBreeder.getBreed());

        final TextView weightView = (TextView)  itemView.findViewById(R.id.txt_weight);
        weightView.setText(currentBreeder.getWeight()+" "+unittxt);

        final TextView sex = (TextView)  itemView.findViewById(R.id.txt_horntyp);
        sex.setText("Horn Type : "+currentBreeder.getHorntyp());

        TextView sex4 = (TextView) itemView.findViewById(R.id.txt_sex);
        sex4.setText("Sex : "+currentBreeder.getSex());

        TextView ArdeView = (TextView) itemView.findViewById(R.id.txt_eartag);
        ArdeView.setText("Ear Tag: "+currentBreeder.getEartag());

        final ImageView wordImageView = (ImageView) itemView.findViewById(R.id.profile_image);


        // Builds the image address by appending getPic1 to the server path; skipping both memory
        // and network caches makes every bind fetch the image again, and the goat drawable shows
        // until it arrives.
        Picasso.with(context).
                load("http://livestock-records.example/" + currentBreeder.getPic1()).fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.goat)
                .into(wordImageView);


        // Birth dates must look like year/month/day with slashes; the English locale keeps parsing
        // independent of the device language.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

        // Starts at the current time so that, if parsing fails, the birth date equals today and
        // the age comes out as 0.
        Date GrowthDate = new Date();
        Date today = new Date();
        Calendar timeOfDay = Calendar.getInstance();
        timeOfDay.set(Calendar.HOUR_OF_DAY, 0);
        String growthdate = currentBreeder.getDob();



        try {
            // A ParseException is only printed; the row still binds with the default date above.
            GrowthDate = df.parse(growthdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays 0 when the birth time equals the current time exactly.
        long diff = 0;

        // For a past birth date the difference in milliseconds is positive; the added 365 is
        // milliseconds, far less than a day, so it does not change the whole-day count.
        if (today.getTime()>GrowthDate.getTime()){
            diff = today.getTime()+365-GrowthDate.getTime();
        }
        else if(today.getTime()<GrowthDate.getTime()){
            // A birth date in the future gives a negative difference and therefore a negative age.
            diff = today.getTime()-GrowthDate.getTime();
        }

        // age in whole days, shown in years
        int count = (int)(diff/(1000*60*60)/24);
        // Whole days come from dividing milliseconds by 3,600,000 and then by 24 with integer
        // truncation; for example 548 days gives 548 / 365 = 1.5013 years.
        Double valueage = (double)count/365;

        // The pattern prints at most two decimals and drops trailing zeros, so 1.5013 shows as
        // "1.5" and 0 shows as "0".
        DecimalFormat df2 = new DecimalFormat("##.##");

        TextView agevalue = (TextView) itemView.findViewById(R.id.txt_age);
        agevalue.setText(df2.format(valueage) +" "+"yrs");


        final TextView id2 = (TextView) itemView.findViewById(R.id.txt_id2);
        // id2 stays hidden but is still read: the delete success handler takes its text as the key
        // for the local delete.
        id2.setVisibility(View.GONE);
        TextView  purchasedate = (TextView) itemView.findViewById(R.id.tvpurchasedate);
        purchasedate.setText(currentBreeder.getPurchasedate());
        TextView  purchasefrom = (TextView) itemView.findViewById(R.id.tvpurchasefrom);
        purchasefrom.setText(currentBreeder.getPurchasefrom());
        TextView purchaseprice = (TextView) itemView.findViewById(R.id.purchaseprice);
        purchaseprice.setText(currentBreeder.getPurchaseprice());
        TextView sireid = (TextView) itemView.findViewById(R.id.tvsireid);
        sireid.setText(currentBreeder.getSire());
        TextView damid = (TextView) itemView.findViewById(R.id.tvdamid);
        damid.setText(currentBreeder.getDam());

        TextView littersView = (TextView) itemView.findViewById(R.id.txt_Litters);
        String littersText=currentBreeder.getLitters();
        // A missing litter count is shown as "0" instead of an empty field; kits below get the
        // same treatment.
        if (littersText==null){
            littersText="0";
        }

        littersView.setText(littersText);

        TextView kitsView = (TextView) itemView.findViewById(R.id.txt_kits);
        String kittext=currentBreeder.getKits();
        if (kittext==null){
            kittext="0";
        }

        kitsView.setText(kittext);

        final ImageView NoteBreeder = (ImageView) itemView.findViewById(R.id.btn_notebreeder);
        NoteBreeder.setVisibility(View.VISIBLE);
        final ImageView Delete = (ImageView) itemView.findViewById(R.id.btn_deletebreeder);
        final ImageView Edit = (ImageView) itemView.findViewById(R.id.btn_edit_breeder);
        final ImageView cagcard = (ImageView) itemView.findViewById(R.id.btn_cage_card);
        final ImageView note = (ImageView) itemView.findViewById(R.id.btn_note);
        final ImageView more = (ImageView) itemView.findViewById(R.id.btn_more);

        // The extra-actions button is hidden for these rows.
        more.setVisibility(View.GONE);



        // Opens the death-detail screen with the record's id, date of death, signs and cause, then
        // finishes this screen, so returning does not come back here.
        NoteBreeder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent;
                intent=new Intent(context,Died_Activity.class);
                intent.putExtra("breeder_Id",currentBreeder.getId());

                intent.putExtra("Dod", currentBreeder.getDod());

                intent.putExtra("Siqns", currentBreeder.getSiqns());

                intent.putExtra("Causeofdeth", currentBreeder.getCauseofdeth());


                context.startActivity(intent);
                ((Activity) context).finish();
            }


        });

        note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes the selected animal through the "bridrsid" preferences instead of intent
                // extras; the values must be written before the notes screen starts, and apply()
                // stores them in memory at once.
                SharedPreferences.Editor editor4 = context.getSharedPreferences("bridrsid", Context.MODE_PRIVATE).edit();
                editor4.putString("Breeder_an_id",currentBreeder.getId());
                editor4.putString("Breeder_an_name",currentBreeder.getName());
                editor4.apply();

                Intent intent;
                intent = new Intent(context, Breeder_Note_List.class);

                context.startActivity(intent);


            }
        });


        // What to do on Delete Button View

        Delete.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {


                // Not cancelable, so the dialog closes only through Yes or Cancel.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {


                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();

                                // The server delete is keyed by getId, trimmed; a null id would
                                // throw here before any request is sent.
                                params.put("id", currentBreeder.getId().toString().trim());

                                client.post("http://livestock-records.example/delete_breeders_got.php?", params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", "http://livestock-records.example/delete_breeders_got.php?"+String.valueOf(params));
                                        // Shown in onStart, before the request goes out, and not
                                        // cancelable, so the user waits for success or failure.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                                        // called when response HTTP status is "200 OK"


                                        dialog1.dismiss();
                                        // The local row is removed only after the server reports
                                        // success, so a failed request leaves both copies in
                                        // place.
                                        helper.deleteBreeder(id2.getText().toString());
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, BreederActivity_Goat.class);
                                        // CLEAR_TOP removes any activities above an existing
                                        // BreederActivity_Goat in the task instead of stacking a
                                        // new copy on top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);


                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject response) {
                                        // On failure the local record is left untouched; the
                                        // response body is logged when the server sent one, and a
                                        // fixed message is logged otherwise.
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                        if (response != null) {
                                            Log.e("info", new String(String.valueOf(response)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // Cancel only closes the dialog; no request is made.
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();


            }
        });

        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends every editable field to the edit screen and finishes this one. Fields sent
                // through toString().trim() must be non-null, or the click throws before the
                // screen starts.
                Intent intent = new Intent(context, BreederManager_Goat.class);
                // "breederId" carries getDbid and "Dbid" carries getId, so the edit screen
                // receives both identifiers.
                intent.putExtra("breederId",currentBreeder.getDbid());
                intent.putExtra("breedName",currentBreeder.getName());
                intent.putExtra("pen",currentBreeder.getPen());
                intent.putExtra("breedColor",currentBreeder.getColour());
                intent.putExtra("breed",currentBreeder.getBreed());
                intent.putExtra("eartag",currentBreeder.getEartag());
                intent.putExtra("marking",currentBreeder.getMarking());
                intent.putExtra("weight",currentBreeder.getWeight());
                intent.putExtra("born",currentBreeder.getDob());
                intent.putExtra("breedsex",currentBreeder.getSex());
                intent.putExtra("horntyp",currentBreeder.getHorntyp());
                intent.putExtra("eartyp",currentBreeder.getEartyp());
                intent.putExtra("eyecolor",currentBreeder.getEyecolor());
                intent.putExtra("mouth",currentBreeder.getMouth());
                intent.putExtra("birthtyp",currentBreeder.getBirthtyp());
                intent.putExtra("father",currentBreeder.getSire());
                intent.putExtra("mother",currentBreeder.getDam());
                intent.putExtra("regid",currentBreeder.getRegid());

                currentBreeder.getPurchasedate();
                intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                intent.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                intent.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                intent.putExtra("sireid", currentBreeder.getSire().toString().trim());
                intent.putExtra("damid", currentBreeder.getDam().toString().trim());
                intent.putExtra("Dbid", currentBreeder.getId().toString().trim());




                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });

        // What to do on Cage Card Button View

        cagcard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {


                // The handler below matches the tapped label by string equality, so renaming a
                // label means changing the comparison too.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // Picking an item acts at once; index 0 is pre-checked, but nothing happens until
                // the user taps an item.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("1. Generate Card")) {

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
                            // Weight is taken from the row's text, so it includes the unit suffix
                            // rather than the raw number.
                            intent.putExtra("weight", weightView.getText().toString().trim());
                            intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                            intent.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                            intent.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                            intent.putExtra("sireid", currentBreeder.getSire().toString().trim());
                            intent.putExtra("damid", currentBreeder.getDam().toString().trim());

                            context.startActivity(intent);
                            ((Activity) context).finish();


                            dialog.dismiss();

                        } else if (items[item].equals("2. Generate Pedigree")) {

                            // The pedigree screen gets the record's getDbid through the
                            // "Pedigreebredidrabbit" preferences, written before that screen
                            // starts.
                            SharedPreferences.Editor editor = context.getSharedPreferences("Pedigreebredidrabbit", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreegnrrabit", currentBreeder.getDbid());
                            editor.apply();

                            Intent intent = new Intent(context, Pedigree_Activity_Goat.class);
                            context.startActivity(intent);

                            ((Activity) context).finish();


                            // Both choices finish this screen after starting the next one and then
                            // dismiss the chooser.
                            dialog.dismiss();

                        }
                    }
                });

                builder.show();

            }
        });

        // Returns the same view that was recycled or inflated, now bound to this position.
        return itemView;
    }

    /**
     * Decodes Base64 text into a bitmap. Any exception during decoding returns null, and bytes
     * that are not an image also give null from BitmapFactory, so callers must check for null.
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
