/*
 * Binds each dead-pig record in the list to a row of list_item_breeders_pigs: it fills the labels
 * from the record, loads the record's photo, works out an age in years from the stored birth date
 * and wires the row's buttons. The death-record, edit and cage-card actions each pack record
 * fields into an Intent, start another screen and finish the hosting Activity. The pedigree action
 * hands the record id over through shared preferences instead. The delete button asks for
 * confirmation, posts the record id to a web endpoint and chooses where to go from the JSON reply.
 * parseDateToYYYYMMDD reshapes the stored birth date into the pattern that the age code parses.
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
import com.lanradex.mt.myfarm.activitys.Died_Activity;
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
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Died_pig_adapter extends ArrayAdapter<Breeder_Pigs_Class>  {
    /**
     * Typed as Context but always set from the constructor's Activity argument, which is what lets
     * rows cast it to Activity to read preferences, show dialogs and finish the screen.
     */
    private final Context context;
    /**
     * One progress dialog reference per adapter, shared by every row's delete request. It is
     * created in onStart and dismissed in onSuccess or onFinish, and a second delete begun before
     * the first ends replaces the reference.
     */
    ProgressDialog dialog1;
    private DatabaseHelper helper;
    public Died_pig_adapter(Activity context, ArrayList<Breeder_Pigs_Class> Breeder_Catalog) {
        super(context, 0, Breeder_Catalog);
        this.context = context;
    }


    /**
     * Every label and listener is set again on each call, because a recycled convertView still
     * carries the previous record's text and click handlers. The listeners capture currentBreeder,
     * so a click acts on whichever record was bound to that row last.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Check if the existing view is being reused, otherwise inflate the view
        View listItemView = convertView;
        if (listItemView == null) {
            // attachToRoot is false so the ListView can add the row itself while still using
            // parent for layout parameters.
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_breeders_pigs, parent, false);
        }
        //intializing share preferences
        SharedPreferences mPreferences = ((Activity) context).getSharedPreferences("UserSettings",
                Context.MODE_PRIVATE);
        // Defaults to an empty string when no unit has been saved, so the weight then shows with
        // only a trailing space, for example "45 ".
        final String unit = mPreferences.getString("Unit","");

        final Breeder_Pigs_Class currentBreeder = getItem(position);

        TextView txtName = (TextView) listItemView.findViewById(R.id.txt_name);
        txtName.setText("Name: " + currentBreeder.getName());

        TextView txrCat = (TextView) listItemView.findViewById(R.id.txt_category);
        txrCat.setText("Catagory: " + currentBreeder.getCategory());

        TextView txtCage = (TextView) listItemView.findViewById(R.id.txt_cage);
        txtCage.setText("Ear Tag: " + currentBreeder.getidtag());

        TextView txtDover = (TextView) listItemView.findViewById(R.id.txt_dod);
        txtDover.setVisibility(View.VISIBLE);
        txtDover.setText("DOD : " + currentBreeder.getDod());

        TextView txtUnitNo = (TextView) listItemView.findViewById(R.id.txt_unitno);
        txtUnitNo.setText("Unit No: " + currentBreeder.getAcquired());

        TextView txtID = (TextView) listItemView.findViewById(R.id.txt_id);
        // The hidden id views hold two different ids: txtID gets the Dbid, while txtID2 further
        // down gets the Id that the edit button reads back.
        txtID.setText(currentBreeder.getDbid());

        TextView txtBreed = (TextView) listItemView.findViewById(R.id.txt_breed);
        txtBreed.setText(currentBreeder.getBreed());

        TextView txtWeight = (TextView) listItemView.findViewById(R.id.txt_weight);
        txtWeight.setText(currentBreeder.getWeight() + " " + unit);

        // This looks up the same txt_breed view as above, so the labelled "Breed: " text is the
        // one left on screen.
        TextView textBreedCat = (TextView) listItemView.findViewById(R.id.txt_breed);
        textBreedCat.setText("Breed: " + currentBreeder.getBreed());


        // Both cache policies are off, so every bind downloads the picture again instead of
        // reusing a memory or HTTP cached copy. The pig drawable shows until it arrives, and fit()
        // waits until the view has been measured before resizing.
        ImageView profileIMG = (ImageView) listItemView.findViewById(R.id.profile_image);

        //clear cache save on RAM
        Picasso.with(context)
                .load("http://herdbook.example/" + currentBreeder.getPic1())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(profileIMG);


        // Uses the dd/MM/yyyy pattern that parseDateToYYYYMMDD produces, with an English locale.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Starts at the current time so that, if parsing fails below, the later arithmetic still
        // has a date and the age comes out as 0 yrs.
        Date birthDate = new Date();//get the current data
        Date today = new Date();// get todays date from device
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);// set the hour of day to zero
        // Stored as year/month/day, for example 2018/08/12, and shown unchanged in the DOB label.
        String strBDate = currentBreeder.getBorn();//e.g 2018/08/12

        //create the date format
        try {
            // For example, 2018/08/12 becomes 12/08/2018 and is parsed. An unparseable born value
            // comes back as an empty string, which df also rejects, so the ParseException is
            // caught and birthDate keeps its initial value.
            birthDate = df.parse(parseDateToYYYYMMDD(strBDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Equal dates leave diff at 0. A birth date after today gives a negative diff and
        // therefore a negative age.
        long diff = 0;
        if (today.getTime() > birthDate.getTime()) {
                 /* The current date is greater that the date of birth */
            diff = Long.valueOf(today.getTime() + 365) - birthDate.getTime();
        } else if (today.getTime() < birthDate.getTime()) {
                   /* The current date is lesser that the date of birth */
            diff = today.getTime() - birthDate.getTime();
        }

        // Milliseconds are divided by 3,600,000 to give whole hours and then by 24 to give whole
        // days, truncating at each step. For example, 86,400,000,000 ms becomes 24,000 hours,
        // which is 1000 days.
        int diffDays = (int) (diff / (60 * 60 * 1000) / 24);//Conver milliseconds to days
        double age= diffDays;
        // age in years
        TextView dob=(TextView) listItemView.findViewById(R.id.txt_dob);
        dob.setText("DOB: " + strBDate);

        TextView txtAge=(TextView) listItemView.findViewById(R.id.txt_age);
        // Days over 365 are shown with at most two decimals and no trailing zeros. For example,
        // 1000 days gives 2.7397…, printed as "2.74 yrs", while 730 days prints "2 yrs".
        txtAge.setText(new DecimalFormat("##.##").format( age/(365))+ " yrs");

        final TextView txtID2 = (TextView) listItemView.findViewById(R.id.txt_id2);
        txtID2.setText(currentBreeder.getId());

        TextView txtadddate = (TextView) listItemView.findViewById(R.id.tvpurchasedate);
        txtadddate.setText(currentBreeder.getPurchasedate());

        TextView txtPurchasefrom = (TextView) listItemView.findViewById(R.id.tvpurchasefrom);
        txtPurchasefrom.setText(currentBreeder.getPurchasefrom());

        TextView txtPurchaseweight = (TextView) listItemView.findViewById(R.id.purchaseprice);
        txtPurchaseweight.setText(currentBreeder.getPurchaseprice());

        TextView txtsireid = (TextView) listItemView.findViewById(R.id.tvsireid);
        txtsireid.setText(currentBreeder.getFather());

        TextView txtdamid = (TextView) listItemView.findViewById(R.id.tvdamid);
        txtdamid.setText(currentBreeder.getMother());

        TextView txtLitters = (TextView) listItemView.findViewById(R.id.txt_Litters);
        txtLitters.setText(currentBreeder.getLitters());

        TextView txtKit = (TextView) listItemView.findViewById(R.id.txt_kits);
        String kits = currentBreeder.getKits();
        // A missing kit count is shown as 0 rather than leaving the label empty.
        if (kits == null) {
            kits = "0";
        }
        txtKit.setText(kits);

        //Show the death record button, hide the more button
        final ImageView btn_breedRecord = (ImageView) listItemView.findViewById(R.id.btn_notebreeder);
        // This row layout is shared, so the death-record icon is switched on and the more button
        // hidden for dead pigs.
        btn_breedRecord.setVisibility(View.VISIBLE);

        ImageView btn_delbreeder = (ImageView) listItemView.findViewById(R.id.btn_deletebreeder);
        ImageView btn_editBreeder = (ImageView) listItemView.findViewById(R.id.btn_edit_breeder);
        ImageView btn_cageCard = (ImageView) listItemView.findViewById(R.id.btn_cage_card);
        ImageView btn_more = (ImageView) listItemView.findViewById(R.id.btn_more);
        btn_more.setVisibility(View.GONE);

        //button to show the death record
        btn_breedRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sending data to new activity
                Intent i = new Intent(context, Died_Activity.class);
                // The death details travel under these exact keys. Finishing the host Activity
                // afterwards takes the list off the back stack.
                i.putExtra("breeder_Id", currentBreeder.getId());
                i.putExtra("Dod", currentBreeder.getDod());
                i.putExtra("Siqns", currentBreeder.getSiqns());
                i.putExtra("Causeofdeth", currentBreeder.getCauseofdeth());
               context.startActivity(i);
                // close this activity
                ((Activity) context).finish();
            }
        });
        // button for deleting breeder
        btn_delbreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the user must pick Yes or Cancel to close it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                //setting title for dialog
                alertDialogBuilder.setTitle("Delete Confirmation");

                //setting message
                alertDialogBuilder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A new client is built for each confirmed delete, and the record
                                // id is sent as a form parameter.
                                AsyncHttpClient httpClient = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                params.put("id", currentBreeder.getId());
                                httpClient.post("http://herdbook.example/delete_showbors_pig.php?", params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", "http://herdbook.example/delete_showbors_pig.php?" + String.valueOf(params));
                                        // Created in onStart so it appears only once the request
                                        // actually begins, and not cancelable, so the row can't be
                                        // used again until the request ends.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        String message = null;
                                        int success = 0;
                                        // If either key is missing, the JSONException is caught
                                        // and success stays 0. A malformed reply therefore takes
                                        // the same path as a reported failure, with message
                                        // possibly still null.
                                        try {
                                            message = response.getString("message");
                                            success = response.getInt("success");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // On a reported failure, the server's message is shown and
                                        // the screen closes, returning to whatever lies beneath
                                        // it.
                                        if (success == 0) {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            ((Activity) context).finish();
                                        } else {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            //back to the breeder list
                                            Intent intent = new Intent(context, BreederActivity_pigs.class);
                                            // With CLEAR_TOP, if the breeder list is already in
                                            // the task, the activities above it are closed and
                                            // that instance is brought forward.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                         context.startActivity(intent);
                                            ((Activity) context).finish();
                                        }
                                    }

                                    // Only logs. The progress dialog is closed by onFinish, which
                                    // the library calls after either outcome.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                                        if (response != null) {
                                            // log the error response
                                            Log.e("info", new String(String.valueOf(response)));


                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // called when the request has finished, whatever the result
                                        if (dialog1 != null && dialog1.isShowing()) {
                                            dialog1.dismiss();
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
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

        });
        // Button for editing breeder
        btn_editBreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, BreederManager_pigs.class);
                // The id is read back from the txtID2 label, which holds getId() for this record.
                i.putExtra("breederId", txtID2.getText().toString().trim());
                i.putExtra("breedName", currentBreeder.getName());
                i.putExtra("breedsex", currentBreeder.getSex());
                i.putExtra("father", currentBreeder.getFather());
                i.putExtra("mother", currentBreeder.getMother());
                i.putExtra("breedCategoryNo", currentBreeder.getCategory());
                i.putExtra("breedColor", currentBreeder.getColour());
                i.putExtra("breed", currentBreeder.getBreed());
                i.putExtra("dob", currentBreeder.getBorn());
                i.putExtra("acquiredDate", currentBreeder.getAcquired());
                i.putExtra("weight", currentBreeder.getWeight());
                i.putExtra("tag", currentBreeder.getidtag());
                currentBreeder.getPurchasedate();
                // These toString() calls need purchase date, purchase source, purchase weight,
                // purchase price, father, mother and id all to be non-null. A null value throws
                // NullPointerException and the edit screen never opens.
                i.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                i.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                i.putExtra("purchaseweight", currentBreeder.getPurchaseweight().toString().trim());
                i.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                i.putExtra("sireid", currentBreeder.getFather().toString().trim());
                i.putExtra("damid", currentBreeder.getMother().toString().trim());
                i.putExtra("Dbid", currentBreeder.getId().toString().trim());
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });
        // Button to generate cage card
        btn_cageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click handler matches these exact strings, so renaming a label means
                // changing the comparisons below as well.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // Item 0 starts checked. Tapping an item acts at once, with no OK button, and the
                // dialog is dismissed after the new screen starts.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("1. Generate Card")) {
                            // Send breeder cage card first
                            Intent i = new Intent(context, CageCard_Pigs_Activity.class);
                            // The cage card sends the Dbid as breederIdpig, while the edit action
                            // sends the Id as breederId.
                            i.putExtra("breederIdpig", currentBreeder.getDbid());
                            i.putExtra("breedName", currentBreeder.getName());
                            i.putExtra("breedsex", currentBreeder.getSex());
                            i.putExtra("father", currentBreeder.getFather());
                            i.putExtra("mother", currentBreeder.getMother());
                            i.putExtra("breedCategoryNo", currentBreeder.getCategory());
                            i.putExtra("breedColor", currentBreeder.getColour());
                            i.putExtra("breed", currentBreeder.getBreed());
                            i.putExtra("dob", currentBreeder.getBorn());
                            i.putExtra("acquiredDate", currentBreeder.getAcquired());
                            i.putExtra("weight", currentBreeder.getWeight());
                            i.putExtra("tag", currentBreeder.getidtag());
                            currentBreeder.getPurchasedate();
                            i.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                            i.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                            i.putExtra("purchaseweight", currentBreeder.getPurchaseweight().toString().trim());
                            i.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                            i.putExtra("sireid", currentBreeder.getFather().toString().trim());
                            i.putExtra("damid", currentBreeder.getMother().toString().trim());
                            context.startActivity(i);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        } else if (items[item].equals("2. Generate Pedigree")) {

                            // saving the breeder id
                            // save in order to later use
                            //Initiate share preferences
                            SharedPreferences mPreferences2 = context.getSharedPreferences("Pedigreebredid",
                                    Context.MODE_PRIVATE);
                            //save breeder id
                            SharedPreferences.Editor editor = mPreferences2.edit();
                            // The pedigree screen is started with no extras, so this preference
                            // value is the only breeder id handed to it here.
                            editor.putString("pedigreegnrs", currentBreeder.getDbid());
                            // apply() writes to disk in the background but updates the in-memory
                            // preferences at once, so reads made later in the same app process see
                            // the new id.
                            editor.apply();
                            // open the pedigree activity
                            Intent i5 = new Intent(context, Pedigree_Activity.class);
                            context.startActivity(i5);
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
     * Decodes Base64 text with DEFAULT flags into a Bitmap. It returns null when the text is not
     * valid Base64 (the exception is caught) or when the bytes are not a decodable image
     * (decodeByteArray returns null).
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
     * Parses year/month/day text and reformats it as day/month/year, for example 2018/08/12 to
     * 12/08/2018. It returns an empty string when parsing fails, and SimpleDateFormat's default
     * lenient parsing rolls out-of-range parts over, so 2018/13/01 becomes 01/01/2019.
     */
    public String parseDateToYYYYMMDD(String time){
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "dd/MM/yyyy";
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
