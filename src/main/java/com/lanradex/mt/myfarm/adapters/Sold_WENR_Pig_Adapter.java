/*
 * Binds sold weaner pig records to list rows: text fields come from the record, the photo is
 * fetched over HTTP with Picasso, and four row buttons are wired. The note button opens the
 * sale-details screen, the edit button opens the weaner form prefilled with the record, the card
 * button offers a cage card or a pedigree, and the delete button confirms, posts the record id to
 * the server and reopens the list screen. Every navigation casts the context to Activity and
 * finishes it, so the adapter must be built with an Activity, which the constructor's parameter
 * type enforces. Stored birth dates in yyyy-MM-dd form are reformatted to dd/MM/yyyy for display
 * by parseDateToddMMyyyy.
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
import com.lanradex.mt.myfarm.activitys.Sold_WENR_Activity;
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

public class Sold_WENR_Pig_Adapter extends ArrayAdapter<Weaners_pig_Class> {

    /**
     * Request address for the delete call; it is set just before posting so the onStart handler
     * can log it, and one field serves every row.
     */
    String Uri;
    /**
     * Progress dialog for the delete request, held in one field for the whole adapter, so a second
     * delete started from another row replaces the reference to the first dialog.
     */
    ProgressDialog dialog1;
    private DatabaseHelper helper;
    /**
     * The Activity passed to the constructor; kept as a Context but cast back to Activity for
     * shared preferences and for finish().
     */
    private final Context context;


    /**
     * Hands the list to ArrayAdapter with resource 0, which is fine only because getView inflates
     * its own layout and never relies on the default one.
     */
    public Sold_WENR_Pig_Adapter(Activity context, ArrayList<Weaners_pig_Class> cattleList) {
        super(context, 0, cattleList);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());

    }

    /**
     * Reuses a recycled row view when one is given, then rebinds every field and re-attaches every
     * listener, so each listener captures the item for the current position rather than the one
     * the recycled view last showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View newView = convertView;
        if (newView == null) {
            newView = LayoutInflater.from(getContext()).inflate(R.layout
                    .weaners_pig_list, parent, false);
        }


        // The weight unit comes from the "UserSettings" preferences; when no unit is saved it is
        // empty and the weight is shown with only a trailing space.
        SharedPreferences unitpref = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);

        final String unit = unitpref.getString("Unit", "");
        final Weaners_pig_Class currentBreeder = getItem(position);


        TextView name = (TextView) newView.findViewById(R.id.txt_name);
        name.setText("Name: " + currentBreeder.getName());


        TextView eartag = (TextView) newView.findViewById(R.id.txt_eartag);
        eartag.setText("Ear Tag: " + currentBreeder.getEartag());

        TextView unitno = (TextView) newView.findViewById(R.id.txt_unitno);
        unitno.setText("Unit No: " + currentBreeder.getUnitno());


        TextView sex = (TextView) newView.findViewById(R.id.txt_sex);
        sex.setText("Sex: " + currentBreeder.getSex());

        TextView kitsID = (TextView) newView.findViewById(R.id.txt_id);
        kitsID.setText("ID: " + currentBreeder.getKits_id());


        TextView breed = (TextView) newView.findViewById(R.id.txt_breed);
        breed.setText(currentBreeder.getBreed());


        TextView weight = (TextView) newView.findViewById(R.id.txt_weight);
        weight.setText(currentBreeder.getWeight() + " " + unit);


        // Targets the same view id as the bare breed text above, so this labelled text is what the
        // row finally shows.
        TextView breedRead = (TextView) newView.findViewById(R.id.txt_breed);
        breedRead.setText("Breed: " + currentBreeder.getBreed());


        ImageView profileImage = (ImageView) newView.findViewById(R.id.profile_image);
        // Both caches are bypassed, so the photo is downloaded again on every bind and the pig
        // drawable shows until the image arrives; the photo value is appended straight to the host
        // path.
        Picasso.with(context)
                .load("http://livestockhub.example/" + currentBreeder.getPhoto())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(profileImage);


        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        Date date1 = new Date();
        Date date2 = new Date();

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);


        // Yields null when the stored birth date is not in yyyy-MM-dd form; the parse below is
        // then skipped, and the DOB line reads "DOB: null" through string concatenation.
        String Birthdate = parseDateToddMMyyyy(currentBreeder.getDob());


        if (Birthdate != null) {
            // The reformatted string is already dd/MM/yyyy, matching dateFormat; if parsing fails,
            // date1 keeps the time it was created with, so the difference below comes out near
            // zero.
            try {

                date1 = dateFormat
                        .parse(Birthdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // age in days; computed but the age field shows N/A
        long Difference = 0;

        long sum = 1;
        // A birth date in the future gives a negative difference, and identical timestamps leave
        // it at zero.
        if (date2.getTime() > date1.getTime()) {
            Difference = (sum * 365)
                    + (date2.getTime() - date1
                    .getTime());
        } else if (date2.getTime() < date1.getTime()) {
            Difference = (date2.getTime() - date1.getTime());

        }


        // Integer division truncates toward zero, for example 172,800,000 ms gives 48 hours and
        // then 2 days.
        long diffH = Difference / (1000 * 60 * 60);
        long days = diffH / 24;


        TextView dob = (TextView) newView.findViewById(R.id.txt_dob);
        dob.setText("DOB: " + Birthdate);


        TextView age = (TextView) newView.findViewById(R.id.txt_age);
        age.setText("N/A");


        TextView dod = (TextView) newView.findViewById(R.id.txt_dod);
        // Visibility is forced on every bind because this row layout carries a date-of-death/sale
        // field that is shown here with the sale date.
        dod.setVisibility(View.VISIBLE);
        dod.setText("Date Sold: " + currentBreeder.getDod());


        ImageView btnEditBreederNote = (ImageView) newView.findViewById(R.id.btn_note);
        btnEditBreederNote.setVisibility(View.VISIBLE);


        final ImageView btnRemoveRecord = (ImageView) newView.findViewById(R.id.btn_deletebreeder);
        final ImageView btnEditCattle = (ImageView) newView.findViewById(R.id.btn_edit_breeder);
        final ImageView btnGenerateCageCard = (ImageView) newView.findViewById(R.id.btn_cage_card);

        ImageView btnMore = (ImageView) newView.findViewById(R.id.btn_more);
        // The extra-actions button is hidden for sold records.
        btnMore.setVisibility(View.GONE);


        btnEditBreederNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Passes the record id and its sale fields to the sale-details screen, then
                // finishes the hosting activity so Back does not return to this stale list.
                Intent in = new Intent(context, Sold_WENR_Activity.class);
                in.putExtra("breeder_Id", currentBreeder.getId());
                in.putExtra("sold", currentBreeder.getDod());
                in.putExtra("amount", currentBreeder.getSiqns());
                in.putExtra("byeremail", currentBreeder.getCauseofdeth());
                in.putExtra("sex", currentBreeder.getSex());


                context.startActivity(in);
                ((Activity) context).finish();


            }
        });


        btnRemoveRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Deletion needs explicit confirmation, and the dialog cannot be dismissed by
                // tapping outside because it is not cancelable.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();

                                // Only the record id is sent; the server decides what to delete,
                                // and nothing is removed from this adapter's own list.
                                params.put("id", currentBreeder.getId());

                                Uri = "http://livestockhub.example/delete_weaners_pig.php?";


                                client.post(Uri,

                                        params, new JsonHttpResponseHandler() {
                                            @Override
                                            public void onStart() {
                                                // called before request is started
                                                Log.e("params", Uri + String.valueOf(params));
                                                // The progress dialog is created in onStart, so it
                                                // exists only once the request has begun; the
                                                // failure path checks for null before dismissing.
                                                dialog1 = new ProgressDialog(context);
                                                dialog1.setMessage("Please Wait..");
                                                dialog1.setIndeterminate(true);
                                                dialog1.setCancelable(false);
                                                dialog1.show();


                                            }

                                            // Only the JSONObject response overloads are
                                            // overridden, so the server reply is expected to be a
                                            // JSON object for these handlers to run.
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                                dialog1.dismiss();
                                                Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                                Intent intentData = new Intent(context, Weaners_pig_list_Activity.class);
                                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above
                                                // an existing list instance in the task, so the list
                                                // reloads from the server instead of showing the
                                                // deleted row.
                                                intentData.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                context.startActivity(intentData);

                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {

                                                // Closes the progress dialog, logs the server reply
                                                // or a fallback message, and leaves the user on this
                                                // screen to retry.
                                                if (dialog1 != null) {
                                                    dialog1.dismiss();
                                                }

                                                if (response != null) {
                                                    Log.e("info", new String(String.valueOf(response)));
                                                } else {
                                                    Log.e("info", "Something got very very wrong");
                                                }
                                                Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();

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


        btnEditCattle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sends the full record so the weaner form opens prefilled for editing; the "kids"
                // extra is set to "1" for that screen.
                Intent in = new Intent(context, Wenears_pig_Activity.class);
                in.putExtra("kids", "1");
                //pass kits id informtion
                in.putExtra("ID", currentBreeder.getId());
                in.putExtra("Name", currentBreeder.getName());
                in.putExtra("Dam", currentBreeder.getDamid());
                in.putExtra("Sire", currentBreeder.getSireid());
                in.putExtra("dob", currentBreeder.getDob());
                in.putExtra("sex", currentBreeder.getSex());
                in.putExtra("UnitNo", currentBreeder.getUnitno());
                in.putExtra("EarTag", currentBreeder.getEartag());
                in.putExtra("breed", currentBreeder.getBreed());
                in.putExtra("color", currentBreeder.getColor());
                in.putExtra("photo", currentBreeder.getPhoto());
                in.putExtra("weight", currentBreeder.getWeight());


                context.startActivity(in);
                ((Activity) context).finish();


            }


        });


        btnGenerateCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen action is found by comparing these labels below, so any label change
                // must be made in both places.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};


                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Set the dialog title

                builder.setTitle("Generate PDF")

                        .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {

                                // Selecting a choice acts at once without an OK button; the
                                // preselected first item does nothing until it is tapped.
                                if (items[item].equals("1. Generate Card")) {


                                    Intent in = new Intent(context, CageCard_Pigs_Activity.class);
                                    // The cage card screen takes the record's kits id rather than
                                    // its database id, along with the fields printed on the card.
                                    in.putExtra("WenersID", currentBreeder.getKits_id());
                                    in.putExtra("Name", currentBreeder.getName());
                                    in.putExtra("Dam", currentBreeder.getDamid());
                                    in.putExtra("Sire", currentBreeder.getSireid());
                                    in.putExtra("sex", currentBreeder.getSex());
                                    in.putExtra("UnitNo", currentBreeder.getUnitno());
                                    in.putExtra("EarTag", currentBreeder.getEartag());
                                    in.putExtra("breed", currentBreeder.getBreed());
                                    in.putExtra("color", currentBreeder.getColor());
                                    in.putExtra("photo", currentBreeder.getPhoto());
                                    in.putExtra("dob" , currentBreeder.getDob());
                                    in.putExtra("weight", currentBreeder.getWeight());
                                    context.startActivity(in);
                                    ((Activity) context).finish();
                                    dialog.dismiss();


                                } else if (items[item].equals("2. Generate Pedigree")) {

                                    // The pedigree screen reads the kits id from the
                                    // "pedigreeweners" preferences; apply() updates the in-memory
                                    // value before returning, so the activity started next can
                                    // read it even though the disk write finishes later.
                                    SharedPreferences.Editor boost = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE).edit();
                                    boost.putString("pedigreeweners", currentBreeder.getKits_id());
                                    boost.apply();

                                    Intent in = new Intent(context, Pedigree_Activity.class);
                                    in.putExtra("pedigreeweners", "pedigreeweners");
                                    context.startActivity(in);
                                    ((Activity) context).finish();
                                    dialog.dismiss();


                                }


                            }

                        });
                builder.show();

            }

        });

        return newView;
    }

    /**
     * Decodes Base64 text and builds a bitmap from the bytes; any exception, such as malformed
     * Base64, is caught and null is returned, and BitmapFactory also yields null for bytes that
     * are not an image.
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
     * Reorders a yyyy-MM-dd string into dd/MM/yyyy and returns null when the text cannot be
     * parsed.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over, for example a
        // month of 13 becomes January of the next year, and text after a valid date is ignored.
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
