/*
 * Turns sold-goat records into list rows, filling the text fields, loading each goat's photo from
 * the farm server and working out an age in years from the stored birth date. Each row's buttons
 * act on that row's record: one opens the sale details, one posts a delete to the server and then
 * removes the local copy, one opens the edit form, and one offers card or pedigree generation.
 * Most actions start a new screen and then finish the hosting activity, which is why the context
 * must be an Activity. The progress dialog field is shared by all rows.
 */
package com.lanradex.mt.myfarm.adapters;

import android.annotation.SuppressLint;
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
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list is handed to the superclass with resource id 0, so getView must inflate every row
 * itself.
 */
public class Sold_goat_Adapter extends ArrayAdapter<Breeder_Goat_Class> {
    private final Context context;
    private DatabaseHelper helper;
    /**
     * Shared by all rows and overwritten each time a delete request starts, so it always points at
     * the dialog of the latest request.
     */
    ProgressDialog dialog1;

    /**
     * An Activity is required because getView casts the context to Activity to read preferences
     * and to finish the screen after navigating.
     */
    public Sold_goat_Adapter(Activity context, ArrayList<Breeder_Goat_Class> Breeder_list) {

        super(context, 0, Breeder_list);
        this.context = context;

        // The database helper gets the application context, so it does not hold on to the
        // activity.
        helper = new DatabaseHelper(context.getApplicationContext());
    }


    /**
     * Called for each visible row; every listener created here captures this position's record, so
     * a recycled row gets fresh listeners on each bind.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is, so every field below must be set on each call or it
        // would keep the previous goat's values.
        View listitem = convertView;
        if (listitem == null)
            listitem = LayoutInflater.from(getContext()).inflate(R.layout.list_item_breeders_goat, parent, false);
        // The weight unit comes from the user's settings. If none is saved, the weight is shown
        // with an empty suffix, as in "42 ".
        SharedPreferences shared = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        final String unit = (shared.getString("Unit", ""));
        final Breeder_Goat_Class currentBreeder = getItem(position);

        ((TextView) listitem.findViewById(R.id.txt_name)).setText("Name : " + currentBreeder.getName());
        final TextView id2 = ((TextView) listitem.findViewById(R.id.txt_dod));
        id2.setVisibility(View.VISIBLE);
        id2.setText("Date Sold : " +currentBreeder.getDod());
        ((TextView) listitem.findViewById(R.id.txt_pen)).setText("Pen : " + currentBreeder.getPen());
        ((TextView) listitem.findViewById(R.id.txt_id)).setText("ID: " + currentBreeder.getDbid());
        ((TextView) listitem.findViewById(R.id.txt_breed)).setText("Breed: " + currentBreeder.getBreed());
        final TextView weight = ((TextView) listitem.findViewById(R.id.txt_weight));
        weight.setText(currentBreeder.getWeight() + " " + unit);
        ((TextView) listitem.findViewById(R.id.txt_horntyp)).setText("Horn Type : " + currentBreeder.getHorntyp());
        ((TextView) listitem.findViewById(R.id.txt_sex)).setText("Sex : " + currentBreeder.getSex());
        ((TextView) listitem.findViewById(R.id.txt_eartag)).setText("Ear Tag: " + currentBreeder.getEartag());

        ImageView profile_image = listitem.findViewById(R.id.profile_image);

        // Both caches are skipped, so every bind downloads the picture again and the goat
        // placeholder shows until it arrives.
        Picasso.with(context)
                .load("http://myfarm.example/" + currentBreeder.getPic1())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.goat)
                .into(profile_image);
        //-----Age Calculation Start-----//

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        // Both dates start as the current time. If the birth date fails to parse, date keeps this
        // value and the age comes out near zero.
        Date date = new Date();
        Date datebefore = new Date();

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        String bday = currentBreeder.getDob();


        // Birth dates must look like yyyy/MM/dd. Any other form throws ParseException, which is
        // only printed.
        try {
            date = dateFormat.parse(bday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long millis = 0;
        // When the birth date is in the past, the gap is the time since birth plus 365
        // milliseconds. A future birth date gives a negative gap, and equal times leave it at 0.
        if (datebefore.getTime() > date.getTime()) {

            millis = (datebefore.getTime() + (365L)) - date.getTime();
        } else if (datebefore.getTime() < date.getTime()) {
            millis = datebefore.getTime() - date.getTime();
        }

        // The gap is cut to whole hours and then to whole days. A 730-day gap gives 17520 hours,
        // 730 days and an age of 2.0.
        int hours = (int) (millis / (1000 * 60 * 60));
        int days = hours / 24;

        double ageInYears = days / 365.0;

        // Up to two decimals with trailing zeros dropped: 547 days gives 1.4986, shown as "1.5
        // yrs"; 730 days shows "2 yrs".
        DecimalFormat formatter = new DecimalFormat("##.##");
        String yearsOnly = formatter.format(ageInYears);
        ((TextView) listitem.findViewById(R.id.txt_age)).setText(yearsOnly + " yrs");

        //-----Age Calculation End-----//

        final TextView id21 = ((TextView) listitem.findViewById(R.id.txt_id2));
        // The txt_id2 view stays hidden, yet the delete handler still reads its text.
        id21.setVisibility(View.GONE);

        ((TextView) listitem.findViewById(R.id.tvpurchasedate)).setText(currentBreeder.getPurchasedate());

        ((TextView) listitem.findViewById(R.id.tvpurchasefrom)).setText(currentBreeder.getPurchasefrom());

        ((TextView) listitem.findViewById(R.id.purchaseprice)).setText(currentBreeder.getPurchaseprice());

        ((TextView) listitem.findViewById(R.id.tvsireid)).setText(currentBreeder.getSire());

        ((TextView) listitem.findViewById(R.id.tvdamid)).setText(currentBreeder.getDam());

        final TextView littersView = (TextView) listitem.findViewById(R.id.txt_Litters);
        String kits_kids = currentBreeder.getLitters();
        // Missing litter and kit counts are shown as "0" rather than the text "null".
        if (kits_kids == null) {
            kits_kids = "0";
        }
        littersView.setText(kits_kids);

        final TextView kitsView = (TextView) listitem.findViewById(R.id.txt_kits);
        String Kits = currentBreeder.getKits();
        if (Kits == null) {
            Kits = "0";
        }

        kitsView.setText(Kits);


        ImageView visualize_fab = listitem.findViewById(R.id.btn_notebreeder);
        visualize_fab.setVisibility(View.VISIBLE);
        ImageView delete_fab = listitem.findViewById(R.id.btn_deletebreeder);
        ImageView edit_fab = listitem.findViewById(R.id.btn_edit_breeder);
        ImageView btn_cage_card = listitem.findViewById(R.id.btn_cage_card);

        ImageView recently_photos = listitem.findViewById(R.id.btn_more);
        // The more-photos button is hidden for sold goats, while the notes button is forced
        // visible to open the sale details.
        recently_photos.setVisibility(View.GONE);


        // Passes the record's id, sale date, amount and buyer email, read from the signs and
        // cause-of-death getters. The current screen is then finished, so Back does not return to
        // this list.
        visualize_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viz_screen = new Intent(context, Sold_Activity.class);
                viz_screen.putExtra("breeder_Id", currentBreeder.getId());
                viz_screen.putExtra("sold", currentBreeder.getDod());
                viz_screen.putExtra("amount", currentBreeder.getSiqns());
                viz_screen.putExtra("byeremail", currentBreeder.getCauseofdeth());

                context.startActivity(viz_screen);
                ((Activity) context).finish();

            }
        });

        delete_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle("Delete Confirmation");
                dialogBuilder.setMessage("Do you confirm to delete?");
                // The dialog can't be dismissed by tapping outside, so the user must pick Yes or
                // Cancel.
                dialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    public void onClick(DialogInterface dialog, int id) {
                        final AsyncHttpClient client = new AsyncHttpClient();
                        final RequestParams params = new RequestParams();
                        // The server deletes by the record's id, trimmed. The local delete below
                        // uses a different value, the hidden view's text.
                        params.put("id", currentBreeder.getId().toString().trim());
                        client.post("http://myfarm.example/delete_breeders_got.php?", params, new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                Log.e("params", "http://myfarm.example/delete_breeders_got.php?" + params);
                                // The progress dialog can't be cancelled, so it blocks the screen
                                // until one of the response handlers dismisses it.
                                dialog1 = new ProgressDialog(context);
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();
                            }
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                // The local row is removed only after the server answers with
                                // JSON, so a failed request leaves the local database as it was.
                                // The breeder list is then reopened with CLEAR_TOP, which removes
                                // the screens above it.
                                dialog1.dismiss();
                                String breeder_id = id21.getText().toString();
                                helper.deleteBreeder(breeder_id);
                                Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                Intent go_to_breeder = new Intent(context, BreederActivity_Goat.class);
                                go_to_breeder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(go_to_breeder);
                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                                dialog1.dismiss();
                                // A 4xx or 5xx reply with a JSON body logs that body; without one
                                // it logs a generic message.
                                if (errorResponse != null) {
                                    Log.e("info", new String(String.valueOf(errorResponse)));
                                } else {
                                    Log.e("info", "Something got very very wrong");
                                }
                                Toast.makeText(context, "Delete failed!", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                // A JSON array reply is passed to the object handler with null, so
                                // it is treated as a successful delete too.
                                onSuccess(statusCode, headers, (JSONObject) null);
                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                // Reached when the reply is not JSON. The raw text is logged and
                                // the user is told the delete failed.
                                dialog1.dismiss();
                                Log.e("info", String.valueOf(responseString));
                                Toast.makeText(context, "Delete failed!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });
        // Sends every editable field to the goat form, then finishes this screen.
        edit_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editPosted_screen = new Intent(context, BreederManager_Goat.class);
                editPosted_screen.putExtra("breederId", currentBreeder.getDbid());
                editPosted_screen.putExtra("breedName", currentBreeder.getName());
                editPosted_screen.putExtra("pen", currentBreeder.getPen());
                editPosted_screen.putExtra("breedColor", currentBreeder.getColour());
                editPosted_screen.putExtra("breed", currentBreeder.getBreed());
                editPosted_screen.putExtra("eartag", currentBreeder.getEartag());
                editPosted_screen.putExtra("marking", currentBreeder.getMarking());
                editPosted_screen.putExtra("weight", currentBreeder.getWeight());
                editPosted_screen.putExtra("born", currentBreeder.getDob());
                editPosted_screen.putExtra("breedsex", currentBreeder.getSex());
                editPosted_screen.putExtra("horntyp", currentBreeder.getHorntyp());
                editPosted_screen.putExtra("eartyp", currentBreeder.getEartyp());
                editPosted_screen.putExtra("eyecolor", currentBreeder.getEyecolor());
                editPosted_screen.putExtra("mouth", currentBreeder.getMouth());
                editPosted_screen.putExtra("birthtyp", currentBreeder.getBirthtyp());
                editPosted_screen.putExtra("father", currentBreeder.getSire());
                editPosted_screen.putExtra("mother", currentBreeder.getDam());
                editPosted_screen.putExtra("regid", currentBreeder.getRegid());
                currentBreeder.getPurchasedate();
                // The purchase, sire, dam and id values are trimmed with toString().trim(), so
                // each getter must return a value that isn't null, or this click throws.
                editPosted_screen.putExtra("purchasedate",currentBreeder.getPurchasedate().toString().trim());
                editPosted_screen.putExtra("purchasefrom",currentBreeder.getPurchasefrom().toString().trim());
                editPosted_screen.putExtra("purchaseprice",currentBreeder.getPurchaseprice().toString().trim());
                editPosted_screen.putExtra("sireid",currentBreeder.getSire().toString().trim());
                editPosted_screen.putExtra("damid",currentBreeder.getDam().toString().trim());
                editPosted_screen.putExtra("Dbid",currentBreeder.getId().toString().trim());
                context.startActivity(editPosted_screen);
                ((Activity) context).finish();
            }
        });

        btn_cage_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first item starts out checked, but nothing happens until the user taps an
                // item, and that tap acts at once.
                final CharSequence[] items= {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // The choice is found by comparing the item's label, so renaming a label
                        // without changing this comparison disables that branch.
                        if (items[which].equals("1. Generate Card")){
                            Intent Generate_Pdf = new Intent(context, CageCardActivity_Goat.class);
                            Generate_Pdf.putExtra("breederId", currentBreeder.getDbid());
                            Generate_Pdf.putExtra("breedName", currentBreeder.getName());
                            Generate_Pdf.putExtra("breedsex", currentBreeder.getSex());
                            Generate_Pdf.putExtra("eartagNo", currentBreeder.getEartag());
                            Generate_Pdf.putExtra("horntyp", currentBreeder.getHorntyp());
                            Generate_Pdf.putExtra("eartyp", currentBreeder.getEartyp());
                            Generate_Pdf.putExtra("marking", currentBreeder.getMarking());
                            Generate_Pdf.putExtra("birthtyp", currentBreeder.getBirthtyp());
                            Generate_Pdf.putExtra("regid", currentBreeder.getRegid());
                            Generate_Pdf.putExtra("breedColor", currentBreeder.getColour());
                            Generate_Pdf.putExtra("breed", currentBreeder.getBreed());
                            Generate_Pdf.putExtra("dob", currentBreeder.getDob());
                            // Weight is taken from the row's text, so the card gets it with the
                            // unit suffix added.
                            Generate_Pdf.putExtra("weight", weight.getText().toString().trim());


                            Generate_Pdf.putExtra("purchasedate",currentBreeder.getPurchasedate().toString().trim());
                            Generate_Pdf.putExtra("purchasefrom",currentBreeder.getPurchasefrom().toString().trim());
                            Generate_Pdf.putExtra("purchaseprice",currentBreeder.getPurchaseprice().toString().trim());
                            Generate_Pdf.putExtra("sireid",currentBreeder.getSire().toString().trim());
                            Generate_Pdf.putExtra("damid",currentBreeder.getDam().toString().trim());
                            context.startActivity(Generate_Pdf);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                        else if (items[which].equals("2. Generate Pedigree")){

                            // The pedigree screen gets the goat's id through this preferences file
                            // instead of an intent extra. apply() queues the write before the next
                            // screen starts.
                            SharedPreferences.Editor editor1 =context.getSharedPreferences("Pedigreebredidrabbit",Context.MODE_PRIVATE).edit();
                            editor1.putString("pedigreegnrrabit", currentBreeder.getDbid());
                            editor1.apply();
                            Intent Generate_Pdf2 = new Intent(context, Pedigree_Activity_Goat.class);
                            context.startActivity(Generate_Pdf2);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();

            }
        });
        return listitem;

    }

    /**
     * Decodes a Base64 string into a Bitmap. It returns null if decoding throws, and BitmapFactory
     * also returns null when the bytes are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            // The exception message is read but not used, so the caller only sees the null result.
            e.getMessage();
            return null;
        }
    }

}
