/*
 * Binds Weaners_Rabbit_Class records to rows built from the weaners_list layout. Each row shows
 * the date of death, name, cage, sex, kits id, breed, weight with the "UserSettings" unit, a
 * backend photo, and a date of birth converted from yyyy-MM-dd to dd/MM/yyyy by
 * parseDateToddMMyyyy. The note button stores the animal's id and name in the "weansid"
 * preferences and then opens Weaner_Note_List, which reads them from there. Delete confirms first,
 * then POSTs the id and reopens Weaners_list_Activity; the dialog1 and Uri fields carry state
 * across that request's callbacks. Edit, cage card and pedigree each pass the record by extras or
 * preferences and then finish the hosting activity, so the context must be an Activity.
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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_rabbit_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Weaners_Rabbit_Class;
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

public class Died_WENR_Adapter extends ArrayAdapter<Weaners_Rabbit_Class> {
    /**
     * Stored as the Activity given to the constructor. Several handlers cast it back to Activity
     * to finish it.
     */
    private final Context context;
    /**
     * Delete endpoint, set in the Yes handler and read again in onStart for logging.
     */
    String Uri;
    /**
     * Progress dialog for the running delete request, created in onStart and dismissed by the
     * result callbacks.
     */
    ProgressDialog dialog1;
    private DatabaseHelper helper;

    public Died_WENR_Adapter(Activity context, ArrayList<Weaners_Rabbit_Class> animals) {
        super(context, 0, animals);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if the existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_list, parent, false);
        }

        // This cast requires that the adapter was built with an Activity, which the constructor's
        // parameter type ensures.
        SharedPreferences sharedpreferences = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String select_unit = sharedpreferences.getString("Unit", "");

        // Declared final so every listener below captures the record for this position. The
        // listeners are reassigned on each bind, so recycled rows do not keep the previous record.
        final Weaners_Rabbit_Class currentBreeder = getItem(position);

        TextView DOD = (TextView) convertView.findViewById(R.id.txt_date);
        // The date-of-death line is made visible explicitly on every bind, so it shows whatever
        // state the layout or a recycled row left it in.
        DOD.setVisibility(View.VISIBLE);
        DOD.setText("DOD: " + currentBreeder.getDod());

        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        name.setText("Name: " + currentBreeder.getName());

        TextView cage = (TextView) convertView.findViewById(R.id.txt_cage);
        cage.setText("Cage: " + currentBreeder.getCage());

        TextView sex = (TextView) convertView.findViewById(R.id.txt_unitno);
        sex.setText("Sex: " + currentBreeder.getSex());

        TextView id = (TextView) convertView.findViewById(R.id.txt_id);
        // The visible ID is the kits id, while delete and edit use getId().
        id.setText("ID: " + currentBreeder.getKits_id());

        TextView breed = (TextView) convertView.findViewById(R.id.txt_breed);
        breed.setText(currentBreeder.getBreed());

        TextView weight = (TextView) convertView.findViewById(R.id.txt_weight);
        weight.setText(currentBreeder.getWeight() + " " + select_unit);


        TextView Breeder_Status = (TextView) convertView.findViewById(R.id.txt_breed);
        Breeder_Status.setText("Breed: " + currentBreeder.getBreed());


        ImageView profilebreeder = (ImageView) convertView.findViewById(R.id.profile_image);


        // The photo path is appended to the backend base address. fit and centerCrop scale the
        // image to the ImageView. NO_CACHE on both memory and network makes every bind fetch the
        // image again, so a replaced photo shows at once. The rabbit drawable is shown until the
        // load completes.
        Picasso.with(context)
                .load("http://backend.example/" + currentBreeder.getPhoto())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(profilebreeder);// image Loading fro server


        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date startDate = new Date();
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // The stored dob is expected as yyyy-MM-dd and is converted to dd/MM/yyyy. The result is
        // null if it cannot be parsed.
        final String selectedDate = parseDateToddMMyyyy(currentBreeder.getDob());
        try {
            // convert string to dateformat
            if (selectedDate != null) {
                startDate = df.parse(selectedDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long daysBetween = 0;
        if (today.getTime() > startDate.getTime()) {
            daysBetween = today.getTime() + 365 - startDate.getTime();
        } else if (today.getTime() < startDate.getTime()) {

            daysBetween = today.getTime() - startDate.getTime();
        }
        long days = daysBetween / 3600000 / 24;


        TextView birth = (TextView) convertView.findViewById(R.id.txt_dob);
        // If the date of birth could not be parsed, selectedDate is null and string concatenation
        // shows "DOB: null".
        birth.setText("DOB: " + selectedDate);


        TextView ageb = (TextView) convertView.findViewById(R.id.txt_age);
        // The age field always shows "N/A" in this list.
        ageb.setText("N/A");

        ImageView btnNote = (ImageView) convertView.findViewById(R.id.btn_note);
        btnNote.setVisibility(View.VISIBLE);

        ImageView deleteBreeder = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);
        ImageView editBreeder = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);
        ImageView btncagecard = (ImageView) convertView.findViewById(R.id.btn_cage_card);

        ImageView btnmore = (ImageView) convertView.findViewById(R.id.btn_more);
        // The more button is hidden for every row of this adapter.
        btnmore.setVisibility(View.GONE);

        btnNote.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = context.getSharedPreferences("weansid", Context.MODE_PRIVATE).edit();
                editor.putString("Wean_an_id", currentBreeder.getId());
                editor.putString("Wean_an_name", currentBreeder.getName());
                // apply() updates the in-memory preferences immediately, so Weaner_Note_List can
                // read the id and name as soon as it starts, even though the write to disk
                // finishes later.
                editor.apply();

                Intent intent = new Intent(context, Weaner_Note_List.class);
                context.startActivity(intent);

            }

        });
        deleteBreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Delete Confirmation");
                builder1.setMessage("Do you confirm to delete?");
                // Not cancelable, so only Yes or Cancel closes the confirmation.
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();


                                // Unlike the edit extras, the id is sent as returned, without
                                // trimming.
                                params.put("id", currentBreeder.getId());
                                // One endpoint is used here whatever animal type is selected.
                                Uri = "http://backend.example/delete_weaners_rabit.php?";

                                client.post(Uri, params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        Log.e("params", (Uri + params));
                                        // Created when the request starts and stored in the field
                                        // so that both result callbacks below can close it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // After a successful delete, the weaners list is reopened
                                        // with CLEAR_TOP, so any activities above an existing list
                                        // instance are removed instead of another copy being
                                        // stacked.
                                        Intent intent = new Intent(context, Weaners_list_Activity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // This callback can run without onStart having created the
                                        // dialog, hence the null check. Only this callback and
                                        // onSuccess close the dialog, since no onFinish is
                                        // overridden.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        // The user sees a failure message, while the server's
                                        // error body, if there is one, goes only to the log.
                                        Toast.makeText(context, "Delete failed. Please try again.", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));

                                        } else {
                                            Log.e("info", "Something got very very wrong");

                                        }
                                    }
                                });

                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }
        });
        editBreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Wenears_rabbit_Activity.class);
                // The constant "1" is sent under "kids", together with the record's fields, which
                // prefill Wenears_rabbit_Activity.
                intent.putExtra("kids", "1");
                intent.putExtra("ID", currentBreeder.getId());
                intent.putExtra("Name", currentBreeder.getName());
                intent.putExtra("Dam", currentBreeder.getDamid());
                intent.putExtra("Sire", currentBreeder.getSireid());
                intent.putExtra("dob", currentBreeder.getDob());
                intent.putExtra("sex", currentBreeder.getSex());
                intent.putExtra("CageNo", currentBreeder.getCage());
                intent.putExtra("breed", currentBreeder.getBreed());
                intent.putExtra("color", currentBreeder.getColor());
                intent.putExtra("photo", currentBreeder.getPhoto());
                intent.putExtra("weight", currentBreeder.getWeight());
                // The edit screen starts and then the hosting activity finishes, so returning from
                // edit does not land on this list.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        btncagecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is matched by label text below, so a label changed here must also be
                // changed in the comparisons.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // With a single-choice list, a tap acts immediately. Item 0 is shown preselected,
                // but nothing happens until an item is tapped.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("1. Generate Card")) {
                            Intent intent = new Intent(context, CageCardActivity.class);
                            // The cage card receives the kits id under "WenersID", the same id
                            // shown as "ID" in the row.
                            intent.putExtra("WenersID", currentBreeder.getKits_id());
                            intent.putExtra("Name", currentBreeder.getName());
                            intent.putExtra("Dam", currentBreeder.getDamid());
                            intent.putExtra("Sire", currentBreeder.getSireid());
                            intent.putExtra("sex", currentBreeder.getSex());
                            intent.putExtra("CageNo", currentBreeder.getCage());
                            intent.putExtra("breed", currentBreeder.getBreed());
                            intent.putExtra("color", currentBreeder.getColor());
                            intent.putExtra("photo", currentBreeder.getPhoto());
                            intent.putExtra("dob", currentBreeder.getDob());
                            intent.putExtra("weight", currentBreeder.getWeight());
                            // The card screen starts, the hosting activity finishes, and then the
                            // chooser dialog is dismissed.
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        } else if (items[item].equals("2. Generate Pedigree")) {
                            SharedPreferences.Editor editor = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE).edit();
                            // The kits id is saved under the "pedigreeweners" preferences so
                            // Pedigree_Activity can read it. The extra below carries the same
                            // string as a marker of where the request came from.
                            editor.putString("pedigreeweners", currentBreeder.getKits_id());
                            editor.apply();
                            Intent intent = new Intent(context, Pedigree_Activity.class);
                            intent.putExtra("pedigreeweners", "pedigreeweners");
                            // As with the card, the pedigree screen starts before the hosting
                            // activity is finished and the chooser dismissed.
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
        return convertView;
    }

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
     * Converts a yyyy-MM-dd string to dd/MM/yyyy. Both formatters are built on each call with the
     * default locale. If parsing fails, the exception is printed and the method returns null
     * instead of throwing.
     */
    public String parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // str stays null when the input could not be parsed, which callers must handle.
        return str;


    }


}
