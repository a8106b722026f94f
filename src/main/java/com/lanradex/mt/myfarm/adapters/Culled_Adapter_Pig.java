/*
 * Binds each Breeder_Pigs_Class in the list to a list_item_breeders_pigs row. The row shows name,
 * category, ear tag, breed, weight with the user's unit, purchase details, parents, litters and
 * kits, plus a photo loaded from the server. Each row offers delete, edit and a card menu. Delete
 * confirms, posts the record id to a delete script, then finishes the host activity, reopening
 * BreederActivity_pigs first when the reply's success is non-zero. Edit and the cage card copy the
 * record's fields into intent extras, while the pedigree option passes the id through shared
 * preferences. The progress dialog shown during a delete is a field shared by all rows.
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
import com.lanradex.mt.myfarm.activitys.BreederActivity_pigs;
import com.lanradex.mt.myfarm.activitys.BreederManager_pigs;
import com.lanradex.mt.myfarm.activitys.CageCard_Pigs_Activity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Breeder_Pigs_Class;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Culled_Adapter_Pig extends ArrayAdapter<Breeder_Pigs_Class> {

    /**
     * Always an Activity, since the constructor takes one, so the casts to Activity for
     * preferences and finish() below hold.
     */
    private final Context context;
    private DatabaseHelper dbhelper;
    /**
     * Progress dialog of the delete in flight, shared by all rows. Each request's onStart replaces
     * it, and its success or failure callback dismisses whatever it then holds.
     */
    ProgressDialog dialog1;

    public Culled_Adapter_Pig(Activity context, ArrayList<Breeder_Pigs_Class> words) {
        super(context, 0, words);
        this.context = context;
        dbhelper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when offered; every view below is set again, so no earlier
        // record's text remains.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_breeders_pigs, parent, false);
        }


        // Reread on every bind, so a changed unit shows as rows rebind. With no "Unit" saved it is
        // empty and the weight ends in a bare space.
        SharedPreferences prefs = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String Unit = prefs.getString("Unit", "");


        // Final so the button listeners below still reach this row's record after getView returns.
        final Breeder_Pigs_Class currentBreeder = getItem(position);


        TextView txtname = (TextView) listItemView.findViewById(R.id.txt_name);
        txtname.setText("Name: " + currentBreeder.getName());


        TextView txtbrdno = (TextView) listItemView.findViewById(R.id.txt_category);
        txtbrdno.setText("Catagory: " + currentBreeder.getCategory());


        TextView txtcage = (TextView) listItemView.findViewById(R.id.txt_cage);
        txtcage.setText("Ear Tag: " + currentBreeder.getidtag());


        TextView txtunitno = (TextView) listItemView.findViewById(R.id.txt_unitno);
        // The "Unit No" label shows the acquired value from the model.
        txtunitno.setText("Unit No: " + currentBreeder.getAcquired());

        final TextView txtdbid = (TextView) listItemView.findViewById(R.id.txt_id);
        txtdbid.setText(currentBreeder.getDbid());

        TextView txtdbrd = (TextView) listItemView.findViewById(R.id.txt_breed);
        txtdbrd.setText(currentBreeder.getBreed());

        TextView txtWeight = (TextView) listItemView.findViewById(R.id.txt_weight);
        txtWeight.setText(currentBreeder.getWeight() + " " + Unit);

        // Same view id as txtdbrd, so this replaces the plain breed text set just above; the row
        // ends up showing "Breed: " plus the breed.
        TextView txtBreed = (TextView) listItemView.findViewById(R.id.txt_breed);
        txtBreed.setText("Breed: " + currentBreeder.getBreed());

        ImageView profileImage = (ImageView) listItemView.findViewById(R.id.profile_image);
        // Both caches are bypassed, so the photo is fetched from the server each time the row is
        // bound; the pig placeholder shows until then.
        Picasso.with(context)
                .load("http://livestock-app.example/" + currentBreeder.getPic1())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(profileImage);

        // The born date is first converted by parseDateToYYYYMMDD into dd/MM/yyyy, then parsed
        // with this matching pattern. If the conversion returns null, d1 keeps the current time.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date d1 = new Date();
        Date d2 = new Date();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);



        TextView txtAge = (TextView) listItemView.findViewById(R.id.txt_age);
        String dob = currentBreeder.getBorn();

        try {
            String parsedDob = parseDateToYYYYMMDD(dob);
            if (parsedDob != null) {
                d1 = dateFormat.parse(parsedDob);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long twoPiecesOfCake = 0;

        if (d2.getTime() > d1.getTime()) {
            twoPiecesOfCake = d2.getTime() + 365 - d1.getTime();
        } else if (d2.getTime() < d1.getTime()) {
            twoPiecesOfCake = d2.getTime() - d1.getTime();
        }

        long cake = twoPiecesOfCake / (1000 * 3600 * 24);

        // The age label always reads "N/A" in this list.
        txtAge.setText("N/A");

        // The row keeps both ids: txt_id holds getDbid() and txt_id2 holds getId(). Edit reads the
        // latter back from this view.
        final TextView txtbrdid = (TextView) listItemView.findViewById(R.id.txt_id2);
        txtbrdid.setText(currentBreeder.getId());

        TextView txtpurchasedate = (TextView) listItemView.findViewById(R.id.tvpurchasedate);
        txtpurchasedate.setText(currentBreeder.getPurchasedate());

        TextView txtpurchasefrom = (TextView) listItemView.findViewById(R.id.tvpurchasefrom);
        txtpurchasefrom.setText(currentBreeder.getPurchasefrom());

        TextView txtpurchaseprice = (TextView) listItemView.findViewById(R.id.purchaseprice);
        txtpurchaseprice.setText(currentBreeder.getPurchaseprice());

        TextView txtsireid = (TextView) listItemView.findViewById(R.id.tvsireid);
        txtsireid.setText(currentBreeder.getFather());


        TextView txtdamid = (TextView) listItemView.findViewById(R.id.tvdamid);
        txtdamid.setText(currentBreeder.getMother());

        TextView txtLitters = (TextView) listItemView.findViewById(R.id.txt_Litters);
        txtLitters.setText(currentBreeder.getLitters());

        TextView txtkits = (TextView) listItemView.findViewById(R.id.txt_kits);
        // A null kit count is shown as "0"; any other value is shown as stored.
        String kits = currentBreeder.getKits();
        if (kits == null) {
            txtkits.setText("0");
        } else {
            txtkits.setText(currentBreeder.getKits());
        }


        ImageView btnEidt = (ImageView) listItemView.findViewById(R.id.btn_edit_breeder);
        ImageView btnDelete = (ImageView) listItemView.findViewById(R.id.btn_deletebreeder);
        ImageView btnCageCard = (ImageView) listItemView.findViewById(R.id.btn_cage_card);
        ImageView btnmore = (ImageView) listItemView.findViewById(R.id.btn_more);

        // The more button is hidden in every row of this list, leaving edit, delete and the card
        // menu.
        btnmore.setVisibility(View.GONE);


        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // set title
                alertDialogBuilder.setTitle("Delete Confirmation");

                // Not cancelable, so the dialog closes only through Yes or Cancel, and the delete
                // is sent only on Yes.
                alertDialogBuilder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // Only the record id is posted, and it goes to a fixed delete
                                // script address rather than a shared API constant.
                                params.put("id", currentBreeder.getId());

                                client.post("http://livestock-app.example/delete_showbors_pig.php?", params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        Log.e("params", "http://livestock-app.example/delete_showbors_pig.php?" + String.valueOf(params));
                                        // onStart runs before the request goes out and blocks the
                                        // screen with a non-cancelable progress dialog until a
                                        // callback dismisses it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();

                                        // If the reply lacks "message" or "success", the
                                        // JSONException stops reading there. Success stays 0, and
                                        // message may stay null, so the reply is handled as the
                                        // zero case.
                                        String message = null;
                                        int success = 0;
                                        try {
                                            message = response.getString("message");
                                            success = response.getInt("success");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // A success of 0 only shows the message and closes the
                                        // current screen. Any other value also starts
                                        // BreederActivity_pigs with CLEAR_TOP before closing, so
                                        // the breeder list returns to the top of the task.
                                        if (success == 0) {
                                            Toast.makeText(context, message,
                                                    Toast.LENGTH_SHORT).show();
                                            ((Activity) context).finish();

                                        } else {

                                            Toast.makeText(context, message,
                                                    Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(context,
                                                    BreederActivity_pigs.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);
                                            ((Activity) context).finish();

                                        }


                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e,
                                                          JSONObject response) {
                                        // A failure only dismisses the dialog and logs the reply,
                                        // or a fixed message when there is none; the row and
                                        // screen stay as they are.
                                        dialog1.dismiss();

                                        if (response != null) {
                                            Log.e("info",new String(String.valueOf(response)));
                                        }

                                        else {
                                            Log.e("info","Something got very very wrong");
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the confirmation without sending any request.
                                dialog.cancel();
                            }
                        });


                AlertDialog alertDialog = alertDialogBuilder.create();
// show it
                alertDialog.show();
            }


        });


        btnEidt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BreederManager_pigs.class);
                // breederId is read back from the txt_id2 view, which holds getId(), so it matches
                // the Dbid extra passed below.
                intent.putExtra("breederId", txtbrdid.getText().toString().trim());
                intent.putExtra("breedName", currentBreeder.getName());
                intent.putExtra("breedsex", currentBreeder.getSex());
                intent.putExtra("father", currentBreeder.getFather());
                intent.putExtra("mother", currentBreeder.getMother());
                intent.putExtra("breedCategoryNo", currentBreeder.getCategory());
                intent.putExtra("breedColor", currentBreeder.getColour());
                intent.putExtra("breed", currentBreeder.getBreed());
                intent.putExtra("dob", currentBreeder.getBorn());
                intent.putExtra("acquiredDate", currentBreeder.getAcquired());
                intent.putExtra("weight", currentBreeder.getWeight());
                intent.putExtra("tag", currentBreeder.getidtag());

                currentBreeder.getPurchasedate();
                // toString() is called on each of these fields. A null purchase date, source,
                // weight, price, father, mother or id therefore throws here, and the editor never
                // opens.
                intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                intent.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                intent.putExtra("purchaseweight", currentBreeder.getPurchaseweight().toString().trim());
                intent.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                intent.putExtra("sireid", currentBreeder.getFather().toString().trim());
                intent.putExtra("damid", currentBreeder.getMother().toString().trim());
                intent.putExtra("Dbid", currentBreeder.getId().toString().trim());

                // The list activity is finished after starting the editor, so it does not stay
                // beneath it in the back stack.
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        });

        btnCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The labels double as the keys checked in the click handler below, so renaming an
                // item needs the matching change there.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setTitle("Generate PDF");
                // A single-choice list acts as soon as an item is tapped, with no OK button. The
                // first item is preselected but runs only when tapped.
                alertDialogBuilder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {

                        if (items[item].equals("1. Generate Card")) {
                            {
                                Intent intent = new Intent(context, CageCard_Pigs_Activity.class);
                                // The card screen receives getDbid() as breederIdpig, whereas edit
                                // passes getId(). It gets no Dbid extra.
                                intent.putExtra("breederIdpig", currentBreeder.getDbid());
                                intent.putExtra("breedName", currentBreeder.getName());
                                intent.putExtra("breedsex", currentBreeder.getSex());
                                intent.putExtra("father", currentBreeder.getFather());
                                intent.putExtra("mother", currentBreeder.getMother());
                                intent.putExtra("breedCategoryNo", currentBreeder.getCategory());
                                intent.putExtra("breedColor", currentBreeder.getColour());
                                intent.putExtra("breed", currentBreeder.getBreed());
                                intent.putExtra("dob", currentBreeder.getBorn());
                                intent.putExtra("acquiredDate", currentBreeder.getAcquired());
                                intent.putExtra("weight", currentBreeder.getWeight());
                                intent.putExtra("tag", currentBreeder.getidtag());

                                currentBreeder.getPurchasedate();
                                intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                                intent.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                                intent.putExtra("purchaseweight", currentBreeder.getPurchaseweight().toString().trim());
                                intent.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                                intent.putExtra("sireid", currentBreeder.getFather().toString().trim());
                                intent.putExtra("damid", currentBreeder.getMother().toString().trim());
                                context.startActivity(intent);
                                ((Activity) context).finish();

                                // The dialog is dismissed after the activity is finished; both
                                // calls run in the same click, before any screen change takes
                                // effect.
                                dialogInterface.dismiss();
                            }
                        } else if (items[item].equals("2. Generate Pedigree")) {
                            {
                                // The pedigree screen gets the record's Dbid through the
                                // "Pedigreebredid" preferences under "pedigreegnrs", not as an
                                // intent extra.
                                SharedPreferences.Editor editor = context.getSharedPreferences("Pedigreebredid", Context.MODE_PRIVATE).edit();
                                editor.putString("pedigreegnrs", currentBreeder.getDbid());
                                editor.apply();
                                Intent intent = new Intent(context, Pedigree_Activity.class);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                                dialogInterface.dismiss();

                            }
                        }

                    }
                }).show();

            }
        });

        return listItemView;
    }

    /**
     * Decodes a Base64 string into a Bitmap. Any exception, such as malformed Base64, returns
     * null. Bytes that decode but are not an image also give null from decodeByteArray.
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
     * Reads a date in slashed year/month/day form and rewrites it as day/month/year, the format
     * the age code parses. On a ParseException it prints the trace and returns null. Both formats
     * use the default locale and lenient parsing, so a field out of range rolls over into the next
     * one instead of failing.
     */
    public String parseDateToYYYYMMDD(String time) {
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "dd/MM/yyyy";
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

}
