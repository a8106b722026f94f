/*
 * Shows each sold breeder from an ArrayList<BreederClass> as a list_item_breeders row, filling its
 * text fields, appending the weight unit saved in the "UserSettings" preferences, and loading the
 * photo with Picasso. Each row's buttons work from that row's breeder. Shows and gallery store its
 * ids in "bridrsid" preferences and then open their screens. Sold details, edit, cage card and
 * pedigree pass its fields as extras or preferences and then finish the host activity. Delete asks
 * for confirmation, posts to Utility.API, and removes the local row only after the server
 * succeeds, so the context must be an Activity.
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
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Shows_List;
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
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
 * Row views are inflated and bound by hand in getView, so the ArrayAdapter base only supplies the
 * items and the context.
 */
public class Sold_Adapter extends ArrayAdapter<BreederClass> {

    /**
     * Local database used here only to delete a breeder after the server has confirmed its delete.
     */
    private DatabaseHelper helper;
    /**
     * Kept so getView can cast it to Activity for preferences, startActivity and finish.
     */
    private final Context context;
    ProgressDialog dialog1;

    /**
     * Passes 0 as the resource id because getView inflates its own layout and never asks the base
     * class for one.
     */
    public Sold_Adapter(Activity context, ArrayList<BreederClass> breeder) {
        super(context, 0, breeder);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());


    }

    /**
     * Binds one row and attaches fresh click listeners on every call, so a recycled view always
     * acts on the breeder at the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled view; otherwise the old view is rebound field by
        // field below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_breeders, parent, false);

        }
        // The cast throws if the adapter was built with a context that is not an Activity. When
        // "Unit" is unset the default is "", so the weight still gets a trailing space, e.g. "4.5
        // ".
        SharedPreferences shared = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String weightUnit = shared.getString("Unit", "");

        // Get the breeder object located at this position in the list
        final BreederClass currentBreeder = getItem(position);
        // Each label is written on every bind, so nothing from a recycled row's earlier breeder is
        // left showing.
        TextView nameView = convertView.findViewById(R.id.txt_name);
        nameView.setText("Name: " +currentBreeder.getName());

        TextView txtCageNo = convertView.findViewById(R.id.txt_cage);
        txtCageNo.setText("Cage: " + currentBreeder.getCage());
        TextView txtDod = convertView.findViewById(R.id.txt_dod);
        // Visibility is set on each bind because a recycled view keeps whatever visibility it had
        // before.
        txtDod.setVisibility(View.VISIBLE);

        txtDod.setText("Date Sold : " + currentBreeder.getDod());
        TextView txtID = convertView.findViewById(R.id.txt_id);
        // txt_id and txt_id2 both get getId(). The handlers below read txtID2's text back as the
        // breeder id for local delete, edit, cage card and pedigree.
        txtID.setText(currentBreeder.getId());

        TextView txtBreed = convertView.findViewById(R.id.txt_breed);
        txtBreed.setText(currentBreeder.getBreed());

        // Kept final because the cage-card handler sends this view's displayed text, unit
        // included, rather than the raw getWeight().
        final TextView weight = convertView.findViewById(R.id.txt_weight);
        weight.setText(currentBreeder.getWeight() + " " + weightUnit);
        // txt_breed is looked up again and overwritten, so the row ends up showing the "Breed: "
        // prefixed text.
        txtBreed = convertView.findViewById(R.id.txt_breed);
        txtBreed.setText("Breed: " +currentBreeder.getBreed());

        ImageView profileImage = convertView.findViewById(R.id.profile_image);
        // getPic1() is added as a relative path to the server base, so an empty value requests the
        // base URL itself.
        String imageURL = "http://app-server.example/" + currentBreeder.getPic1();
        // With both caches off, the photo is downloaded again on every bind and the rabbit
        // placeholder shows until it arrives.
        Picasso.with(context)
                .load(imageURL)
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(profileImage);

        //Age Calculator From DOB
        DateFormat pageFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);//formating according to my need

        Date d1 = new Date();

        long diff1 = 0;
        long diffHours = 0;
        long diffDays = 0;

        Date d2 = new Date();

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);

        String dob = currentBreeder.getBorn();   //first date

        try {
            d1 = pageFormat.parse(dob);  //dob
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // get a diff between two dates
        if (d2.getTime() > d1.getTime()) {
            long diff = 365;
            diff1 = d2.getTime() + diff - d1.getTime();
        } else if (d2.getTime() < d1.getTime()) {
            diff1 = d2.getTime() - d1.getTime();
        }

        diffHours = diff1 / (60 * 60 * 1000);
        diffDays = diffHours / 24;

        TextView breedDOB = convertView.findViewById(R.id.txt_dob);
        // Shows the getBorn() string exactly as stored.
        breedDOB.setText("DOB: "+dob);
        TextView breedAge = convertView.findViewById(R.id.txt_age);
        breedAge.setText("N/A");

        final TextView txtID2 = convertView.findViewById(R.id.txt_id2);
        txtID2.setText(currentBreeder.getId());
        TextView purDate = convertView.findViewById(R.id.tvpurchasedate);
        purDate.setText(currentBreeder.getPurchasedate());
        TextView purFrom = convertView.findViewById(R.id.tvpurchasefrom);
        purFrom.setText(currentBreeder.getPurchasefrom());
        TextView purPrice = convertView.findViewById(R.id.purchaseprice);
        purPrice.setText(currentBreeder.getPurchaseprice());
        TextView sireID = convertView.findViewById(R.id.tvsireid);
        sireID.setText(currentBreeder.getFather());
        TextView damID = convertView.findViewById(R.id.tvdamid);
        damID.setText(currentBreeder.getMother());
        TextView litters = convertView.findViewById(R.id.txt_Litters);
        litters.setText(currentBreeder.getLitters());
        TextView kits = convertView.findViewById(R.id.txt_kits);
        String kitCount = currentBreeder.getKits();
        // Only the kit count falls back to "0". The other fields are set straight from their
        // getters, and a TextView shows empty text for null.
        kits.setText(kitCount == null? "0" : kitCount);

        ImageView btn_note = convertView.findViewById(R.id.btn_note);
        // The note button is forced visible and "more" hidden on every bind so recycled views
        // agree.
        btn_note.setVisibility(View.VISIBLE);
        final ImageView btn_deletebreeder = convertView.findViewById(R.id.btn_deletebreeder);
        final ImageView editBreeder = convertView.findViewById(R.id.btn_edit_breeder);
        final ImageView generateCage = convertView.findViewById(R.id.btn_cage_card);
        ImageView more = convertView.findViewById(R.id.btn_more);
        more.setVisibility(View.GONE);
        final ImageView imageView1 = convertView.findViewById(R.id.btn_gallery);
        ImageView show  = convertView.findViewById(R.id.btn_shows);

        // Before opening Shows_List it writes the breeder's database id, name and display id (as
        // "bredid") into "bridrsid" preferences, so the next screen reads them from there.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences shared = context.getSharedPreferences("bridrsid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                // apply() runs before startActivity. The in-memory preferences are updated at
                // once, so the next activity sees the new values even before the disk write
                // finishes.
                editor.putString("Breeder_an_id", currentBreeder.getDbid());
                editor.putString("Breeder_an_name", currentBreeder.getName());
                editor.putString("bredid", currentBreeder.getId());
                editor.apply();

                Intent iii = new Intent(context, Shows_List.class);
                context.startActivity(iii);
            }
        });


        // Same preference handoff as the shows button but without "bredid", and it opens the
        // gallery.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences shared = context.getSharedPreferences("bridrsid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("Breeder_an_id", currentBreeder.getDbid());
                editor.putString("Breeder_an_name", currentBreeder.getName());
                editor.apply();

                Intent iii = new Intent(context, Breeder_Gallery_Activity.class);
                context.startActivity(iii);
            }
        });

        // Opens Sold_Activity for this breeder and finishes the current list, so going back does
        // not return to it.
        btn_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iii = new Intent(context, Sold_Activity.class);
                // The sale amount is taken from getSiqns() and the buyer email from
                // getCauseofdeth(), sent under the keys "amount" and "byeremail".
                iii.putExtra("breeder_Id", currentBreeder.getDbid());
                iii.putExtra("sold", currentBreeder.getDod());
                iii.putExtra("amount", currentBreeder.getSiqns());
                iii.putExtra("byeremail", currentBreeder.getCauseofdeth());
                context.startActivity(iii);
                ((Activity) context).finish();
            }
        });

        // Confirm-then-delete flow: nothing is sent until "Yes" is pressed, and the request uses
        // the server-side database id.
        btn_deletebreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Delete Confirmation");
                builder1.setMessage("Do you confirm to delete?");
                // Not cancelable, so the dialog closes only through "Yes" or "Cancel".
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // The server uses this action name to choose the delete operation.
                                params.put("request_for", "deletebreeder");

                                // getDbid() must be non-null here, since it is dereferenced before
                                // the request is built.
                                params.put("id", currentBreeder.getDbid().toString().trim());
                                // The server delete runs first, and the local database row is
                                // removed only in onSuccess. On failure the dialog is dismissed and
                                // the response logged, so the breeder stays in the local list.
                                client.post(Utility.API, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // Logs the endpoint and parameters at error level when the
                                        // request starts.
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        // The progress dialog is kept in a field so onSuccess and
                                        // onFailure can dismiss it; all rows share this one field.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();


                                    }


                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // Dismissed first so the spinner goes away even if the
                                        // later steps throw.
                                        dialog1.dismiss();

                                        // The local delete is keyed by the displayed id from
                                        // txtID2, i.e. getId(), while the server was sent
                                        // getDbid(). Both must identify the same breeder.
                                        helper.deleteBreeder(txtID2.getText().toString());


                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing
                                        // BreederActivity and closes the activities above it,
                                        // instead of only stacking a new one.
                                        Intent iii = new Intent(context, BreederActivity.class);
                                        iii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(iii);


                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        dialog1.dismiss();
                                        // The JSON body is null-checked because a failure can
                                        // arrive with no parseable JSON, e.g. a timeout or an HTML
                                        // error page.
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }

                                    }
                                });

                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the confirmation only. No request is made.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }
        });
        // Sends every field BreederManager needs as extras and finishes the current list. The
        // breeder id comes from the displayed txtID2 text.
        editBreeder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent iii = new Intent(context, BreederManager.class);
                iii.putExtra("breederId", txtID2.getText().toString().trim());

                iii.putExtra("breedName", currentBreeder.getName());
                iii.putExtra("breedsex", currentBreeder.getSex());
                iii.putExtra("father", currentBreeder.getFather());
                iii.putExtra("mother", currentBreeder.getMother());
                iii.putExtra("breedCageNo", currentBreeder.getCage());
                iii.putExtra("breedColor", currentBreeder.getColour());

                iii.putExtra("breed", currentBreeder.getBreed());
                iii.putExtra("dob", currentBreeder.getBorn());

                iii.putExtra("acquiredDate", currentBreeder.getAcquired());
                iii.putExtra("weight", currentBreeder.getWeight());
                iii.putExtra("regs", currentBreeder.getReg());
                iii.putExtra("grandch", currentBreeder.getGrandch());
                iii.putExtra("showqulity", currentBreeder.getShowquality());
                String birds = currentBreeder.getPurchasedate();
                // These chained calls throw if the purchase date, place or price, father, mother
                // or database id is null, so each must be at least an empty string.
                iii.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                iii.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                iii.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                iii.putExtra("sireid", currentBreeder.getFather().toString().trim());
                iii.putExtra("damid", currentBreeder.getMother().toString().trim());
                iii.putExtra("Dbid", currentBreeder.getDbid().toString().trim());
                context.startActivity(iii);
                ((Activity) context).finish();
            }
        });

        // Offers a choice between a cage card and a pedigree. Tapping an item acts at once, with
        // no OK button.
        generateCage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The handler compares these exact labels with equals, so any change to the text
                // must be made in both places.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // Item 0 starts checked, but the listener fires only on a tap, so an index 0 or 1
                // always comes from a user choice.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int value) {
                        if (items[value].equals("1. Generate Card")) {
                            Intent iii = new Intent(context, CageCardActivity.class);

                            iii.putExtra("breederId", txtID2.getText().toString().trim());


                            iii.putExtra("breedName", currentBreeder.getName());
                            iii.putExtra("breedsex", currentBreeder.getSex());
                            iii.putExtra("father", currentBreeder.getFather());
                            iii.putExtra("mother", currentBreeder.getMother());

                            iii.putExtra("breedCageNo", currentBreeder.getCage());
                            iii.putExtra("regs", currentBreeder.getReg());
                            iii.putExtra("grandch", currentBreeder.getGrandch());
                            iii.putExtra("showqulity", currentBreeder.getShowquality());
                            iii.putExtra("breedColor", currentBreeder.getColour());

                            iii.putExtra("breed", currentBreeder.getBreed());
                            iii.putExtra("dob", currentBreeder.getBorn());

                            iii.putExtra("acquiredDate", currentBreeder.getAcquired());
                            // Sends the displayed weight with the unit appended, e.g. "4.5 kg",
                            // unlike the edit screen, which gets the raw getWeight().
                            iii.putExtra("weight", weight.getText().toString().trim());

                            String birds = currentBreeder.getPurchasedate();
                            iii.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                            iii.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                            iii.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                            iii.putExtra("sireid", currentBreeder.getFather().toString().trim());
                            iii.putExtra("damid", currentBreeder.getMother().toString().trim());

                            // Starts the card screen and finishes this one, then dismisses the
                            // dialog so its window is closed rather than left open on the
                            // finishing activity.
                            context.startActivity(iii);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        } else if (items[value].equals("2. Generate Pedigree")) {

                            // The pedigree screen gets the breeder id through the
                            // "Pedigreebredidrabbit" preferences under "pedigreegnrrabit", not
                            // through an extra.
                            SharedPreferences shared = context.getSharedPreferences("Pedigreebredidrabbit", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString("pedigreegnrrabit", txtID2.getText().toString().trim());
                            editor.apply();


                            Intent iii = new Intent(context, Pedigree_Activity.class);
                            context.startActivity(iii);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }

                    }
                });
                // show() builds and displays the dialog in one step. It is rebuilt on every tap,
                // so the selection always starts at item 0.
                builder.show();

            }
        });


        // Returns the same view, inflated or recycled, now bound to this position.
        return convertView;
    }

    /**
     * Decodes a Base64 string with DEFAULT flags into bytes and then into a Bitmap. It returns
     * null when the text is not valid Base64, when the input is null, or when the bytes are not an
     * image BitmapFactory can read.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            // The exception message is read and then dropped, so failures leave no trace beyond
            // the null return.
            e.getMessage();
            return null;
        }
    }

}
