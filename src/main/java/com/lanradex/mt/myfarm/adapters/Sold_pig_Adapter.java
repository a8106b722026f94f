/*
 * Binds a list of sold pigs to rows of list_item_breeders_pigs and wires each row's buttons to
 * other screens or to a delete call on the farm server. getView fills the row's text from a
 * Breeder_Pigs_Class item, loads its photo and works out an age in years from the birth date,
 * using parseDateToYYYYMMDD to reorder the date first. The sale, edit, card and pedigree actions
 * each start another activity and then finish the hosting one. Delete is confirmed by a dialog,
 * posts the id and reacts to the server's "success" flag. All casts and dialogs assume the context
 * passed in is an Activity.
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
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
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
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Array-backed adapter whose rows show sold pigs; passing 0 as the layout resource to super is
 * fine because getView inflates its own layout.
 */
public class Sold_pig_Adapter extends ArrayAdapter<Breeder_Pigs_Class> {

    /**
     * Kept as the Activity given to the constructor, because getView casts it back to Activity for
     * preferences, finish() and dialogs.
     */
    private final Context context;
    private DatabaseHelper helper;
    /**
     * One dialog field shared by every row's delete request; onStart replaces it, so only the most
     * recently started request's dialog is reachable from here.
     */
    ProgressDialog progressDialog;
    /**
     * The list is handed straight to ArrayAdapter, so later changes to it show up after
     * notifyDataSetChanged.
     */
    public Sold_pig_Adapter(Activity context, ArrayList<Breeder_Pigs_Class> words) {
        super(context, 0, words);
        this.context = context;
    }

    /**
     * Reuses convertView when the ListView recycles a row, so every view is set again on each call
     * and listeners are replaced rather than stacked.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_breeders_pigs, parent, false);
        }
        // The "Unit" string from UserSettings (empty when unset) is later appended to the weight
        // text.
        SharedPreferences preferences = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        final String token = preferences.getString("Unit", "");


        final Breeder_Pigs_Class currentBreeder = getItem(position);

        TextView txt_name = (TextView) listItemView.findViewById(R.id.txt_name);
        txt_name.setText("Name: " + currentBreeder.getName());

        final TextView txt_category = (TextView) listItemView.findViewById(R.id.txt_category);
        txt_category.setText("Catagory: " + currentBreeder.getCategory());

        final TextView txt_cage = (TextView) listItemView.findViewById(R.id.txt_cage);
        txt_cage.setText("Ear Tag: " + currentBreeder.getidtag());

        TextView txt_dod = (TextView) listItemView.findViewById(R.id.txt_dod);
        txt_dod.setVisibility(View.VISIBLE);
        // The date-sold row is forced visible here, since the shared layout may hide it for other
        // breeder lists.
        txt_dod.setText("Date Sold : " + currentBreeder.getDod());

        TextView txt_unitno = (TextView) listItemView.findViewById(R.id.txt_unitno);
        txt_unitno.setText("Unit No: "+currentBreeder.getAcquired());

        TextView txt_id = (TextView) listItemView.findViewById(R.id.txt_id);
        // txt_breed gets the bare breed here and is set again a few lines below with a "Breed: "
        // prefix on the same view, so the prefixed text is what shows.
        txt_id.setText(currentBreeder.getDbid());

        TextView txt_breed = (TextView) listItemView.findViewById(R.id.txt_breed);
        txt_breed.setText(currentBreeder.getBreed());

        final TextView txt_weight = (TextView) listItemView.findViewById(R.id.txt_weight);
        txt_weight.setText(currentBreeder.getWeight() + " " + token);

        final TextView txt_breetxt_breedder = (TextView) listItemView.findViewById(R.id.txt_breed);
        txt_breetxt_breedder.setText("Breed: " + currentBreeder.getBreed());

        ImageView profile_image = (ImageView) listItemView.findViewById(R.id.profile_image);
        // Both memory and network caching are off, so the photo is fetched again on every bind and
        // an updated picture on the server appears at once; the pig drawable shows while loading
        // or on error.
        Picasso.with(context)
                .load("http://farm-server.example/" + currentBreeder.getPic1())
                .fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(profile_image);

        DateFormat date_format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date born_date = new Date();
        Date now_date = new Date();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 00);
        // getBorn is expected as yyyy/MM/dd; it is reformatted to dd/MM/yyyy so it matches
        // date_format.
        final String born = currentBreeder.getBorn();

        try {
            // If the birth date can't be read, the helper returns an empty string, this parse
            // throws, and born_date keeps the time taken when it was created just above.
            born_date = date_format.parse(parseDateToYYYYMMDD(born));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = 0;

        if (now_date.getTime() > born_date.getTime()) {
            diff = (now_date.getTime()+ 365) - born_date.getTime();
        } else if (now_date.getTime() < born_date.getTime()) {
            diff = now_date.getTime() - born_date.getTime();

        }
        // milliseconds -> whole days
        int days = (int) (diff / (1000 * 60 * 60));
        days = days / 24;
        double totalyears = (double) days / (double) 365;


        TextView txt_dob = (TextView) listItemView.findViewById(R.id.txt_dob);
        txt_dob.setText("DOB: " + born);

        TextView txt_age = (TextView) listItemView.findViewById(R.id.txt_age);
        // "##.##" keeps at most two decimals and drops trailing zeros, so 0.0055 shows as "0.01
        // yrs" and exactly 2.0 shows as "2 yrs".
        txt_age.setText((new DecimalFormat("##.##")).format(totalyears) + " yrs");


        final TextView txt_id2 = (TextView) listItemView.findViewById(R.id.txt_id2);
        // The server id kept in this view is read back by the edit button, so the view text and
        // getId must stay in step.
        txt_id2.setText(currentBreeder.getId());

        TextView tvpurchasedate = (TextView) listItemView.findViewById(R.id.tvpurchasedate);
        tvpurchasedate.setText(currentBreeder.getPurchasedate());

        TextView tvpurchasefrom = (TextView) listItemView.findViewById(R.id.tvpurchasefrom);
        tvpurchasefrom.setText(currentBreeder.getPurchasefrom());

        TextView purchaseprice = (TextView) listItemView.findViewById(R.id.purchaseprice);
        purchaseprice.setText(currentBreeder.getPurchaseprice());

        TextView tvsireid = (TextView) listItemView.findViewById(R.id.tvsireid);
        tvsireid.setText(currentBreeder.getFather());

        TextView tvdamid = (TextView) listItemView.findViewById(R.id.tvdamid);
        tvdamid.setText(currentBreeder.getMother());

        TextView txt_Litters = (TextView) listItemView.findViewById(R.id.txt_Litters);
        txt_Litters.setText(currentBreeder.getLitters());

        TextView txt_kits = (TextView) listItemView.findViewById(R.id.txt_kits);
        String kitch = currentBreeder.getKits();
        // A pig with no kits value shows "0" instead of an empty field.
        if (kitch == null) {
            kitch = "0";
        }
        txt_kits.setText(kitch);

        ImageView btn_notebreeder = (ImageView) listItemView.findViewById(R.id.btn_notebreeder);
        btn_notebreeder.setVisibility(View.VISIBLE);

        final ImageView btn_delete = (ImageView) listItemView.findViewById(R.id.btn_deletebreeder);
        final ImageView btn_edit = (ImageView) listItemView.findViewById(R.id.btn_edit_breeder);
        final ImageView btn_cage_card = (ImageView) listItemView.findViewById(R.id.btn_cage_card);
        final ImageView btn_purchase = (ImageView) listItemView.findViewById(R.id.btn_more);
        // The purchase/more button is hidden in the sold list.
        btn_purchase.setVisibility(View.GONE);

        btn_notebreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sale screen with the pig's id, sold date, amount and buyer email,
                // where amount comes from getSiqns and the email from getCauseofdeth.
                Intent intent = new Intent(context, Sold_Activity.class);
                intent.putExtra("breeder_Id", currentBreeder.getId());
                intent.putExtra("sold", currentBreeder.getDod());
                intent.putExtra("amount", currentBreeder.getSiqns());
                intent.putExtra("byeremail", currentBreeder.getCauseofdeth());
                // Finishing the list activity means the sale screen must start it again to come
                // back to a fresh list.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not cancelable by tapping outside, so the user has to pick Yes or Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // Only the server id is posted; the server decides which row to
                                // remove.
                                params.put("id", currentBreeder.getId());
                                client.post("http://farm-server.example/delete_showbors_pig.php?", params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        Log.e("params", "http://farm-server.example/delete_showbors_pig.php?" + String.valueOf(params));
                                        // A new progress dialog is built and shown before the
                                        // request goes out, and it blocks the user until onSuccess
                                        // or onFailure dismisses it.
                                        progressDialog = new ProgressDialog(context);
                                        progressDialog.setMessage("Please Wait..");
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        progressDialog.dismiss();

                                        // If the JSON lacks "message" or "success", the defaults
                                        // stay, so a response missing "success" is treated as
                                        // failure (0) and may toast a null message.
                                        String message = null;
                                        int success = 0;
                                        try {
                                            message = response.getString("message");
                                            success = response.getInt("success");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // success 0 means the server refused; the toast shows its
                                        // message and the list activity closes without reopening.
                                        if (success == 0) {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            ((Activity) context).finish();

                                        } else {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(context, BreederActivity_pigs.class);
                                            // CLEAR_TOP drops any activities above an existing
                                            // BreederActivity_pigs, so the user lands on the main
                                            // pig list, which then reloads.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);
                                            ((Activity) context).finish();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // The null and isShowing check covers failures that arrive
                                        // after the dialog is already gone or before onStart
                                        // created it.
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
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
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BreederManager_pigs.class);
                // The id is read from the row's hidden txt_id2 text, trimmed, rather than from the
                // item directly.
                intent.putExtra("breederId", txt_id2.getText().toString().trim());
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
                // toString().trim() is called on each purchase, sire, dam and id getter, so none
                // of them may return null when edit is tapped.
                intent.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                intent.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                intent.putExtra("purchaseweight", currentBreeder.getPurchaseweight().toString().trim());
                intent.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                intent.putExtra("sireid", currentBreeder.getFather().toString().trim());
                intent.putExtra("damid", currentBreeder.getMother().toString().trim());
                intent.putExtra("Dbid", currentBreeder.getId().toString().trim());

                context.startActivity(intent);
                ((Activity) context).finish();

            }
        });


        btn_cage_card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The labels double as keys in the click handler, so changing their text means
                // changing the equals checks below as well.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // With no OK button, tapping an item acts at once; the preselected index 0 does
                // nothing until it is tapped.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("1. Generate Card")) {
                            Intent intent = new Intent(context, CageCard_Pigs_Activity.class);
                            // The card screen gets the database id under "breederIdpig", unlike
                            // edit, which sends the server id.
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
                            dialog.dismiss();
                        } else if (items[item].equals("2. Generate Pedigree")) {
                            // The pedigree screen gets the database id through the
                            // "Pedigreebredid" preferences file under "pedigreegnrs" instead of an
                            // intent extra; apply() writes it asynchronously but updates the
                            // in-memory value at once.
                            SharedPreferences.Editor editor = context.getSharedPreferences("Pedigreebredid", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreegnrs", currentBreeder.getDbid());
                            editor.apply();

                            Intent intent = new Intent(context, Pedigree_Activity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();

            }
        });
        return listItemView;


    }

    /**
     * Decodes Base64 text into a Bitmap; any exception returns null, and so does BitmapFactory if
     * the bytes are not an image.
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
     * Despite its name it turns yyyy/MM/dd into dd/MM/yyyy, so "2020/03/15" becomes "15/03/2020";
     * an unreadable or mismatched input returns "".
     */
    public String parseDateToYYYYMMDD(String time) {

        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "dd/MM/yyyy";
        // Both formats use the default locale and lenient parsing, so out-of-range parts such as
        // month 13 roll over instead of failing.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = "";

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


}
