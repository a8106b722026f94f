/*
 * Binds each sold weaner goat record to a row of the weaners_goat_list layout. It fills the row's
 * text fields from the record, loads its photo from the farm server and wires the row's icon
 * buttons. The note, edit and PDF buttons pass the record's fields to another screen as Intent
 * extras, then finish the hosting Activity, so the adapter must be built with an Activity. The
 * delete button posts the record id to a server script and, on a JSON success reply, reopens the
 * weaner list. The Uri and dialog1 fields are shared between that click and its asynchronous
 * response callbacks.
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
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_goat_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_goat_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Weaners_goat_Class;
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
 * List adapter over the caller's ArrayList of Weaners_goat_Class records. The layout id 0 passed
 * to super has no effect on the rows, because getView inflates its own layout.
 */
public class Sold_WENR_Goat_Adapter extends ArrayAdapter<Weaners_goat_Class> {

    /**
     * Progress dialog for an in-flight delete request. onStart creates it, and onSuccess or
     * onFailure dismisses it, so all three callbacks must reach this one instance through the
     * field.
     */
    ProgressDialog dialog1;
    /**
     * Endpoint of the delete request, assigned just before the post so that onStart can log it
     * together with the parameters.
     */
    String Uri;
    /**
     * Opened on the application context rather than on the Activity passed in.
     */
    private DatabaseHelper helper;
    /**
     * Always an Activity in practice: getView casts it to Activity to read preferences and to
     * finish the screen after navigating away.
     */
    private final Context context;
    public Sold_WENR_Goat_Adapter(Activity context, ArrayList<Weaners_goat_Class> words) {
        super(context, 0, words);

        this.context=context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView hands back a recycled row when it has one, and a new row is inflated only
        // when it does not; attachToRoot is false because the ListView attaches the row itself.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_goat_list, parent,false);

        }

        // Weight unit chosen in the UserSettings preferences, appended after the weight; an empty
        // string when it was never set.
        SharedPreferences prefs = ((Activity)context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String Unit = prefs.getString("Unit", "");

        // Declared final so the click listeners created below can capture this row's record.
        final com.lanradex.mt.myfarm.models.Weaners_goat_Class currentBreeder = getItem(position);

        TextView txt_dod = (TextView) listItemView.findViewById(R.id.txt_dod);
        // Set on every bind so that the sale date shows whatever the layout's default visibility
        // is.
        txt_dod.setVisibility(View.VISIBLE);
        txt_dod.setText("Date Sold: "+currentBreeder.getDod());

        TextView txt_name = (TextView) listItemView.findViewById(R.id.txt_name);
        txt_name.setText("Name: "+currentBreeder.getName());

        TextView txt_eartag = (TextView) listItemView.findViewById(R.id.txt_eartag);
        txt_eartag.setText("Ear Tag: "+currentBreeder.getEartag());

        TextView txt_unitno = (TextView) listItemView.findViewById(R.id.txt_unitno);
        txt_unitno.setText("Pen: "+currentBreeder.getUnitno());

        TextView txt_sex = (TextView) listItemView.findViewById(R.id.txt_sex);
        txt_sex.setText("Sex: "+currentBreeder.getSex());

        TextView txt_id = (TextView) listItemView.findViewById(R.id.txt_id);
        txt_id.setText("ID: "+currentBreeder.getKits_id());

        TextView txt_breed = (TextView) listItemView.findViewById(R.id.txt_breed);
        txt_breed.setText(currentBreeder.getBreed());

        TextView txt_weight = (TextView) listItemView.findViewById(R.id.txt_weight);
        txt_weight.setText(currentBreeder.getWeight()+" "+Unit);

        TextView txt_race = (TextView) listItemView.findViewById(R.id.txt_breed);
        txt_race.setText("Breed: "+currentBreeder.getBreed());

        TextView txt_reg = (TextView) listItemView.findViewById(R.id.txt_reg);
        txt_reg.setText("Reg#ID: "+currentBreeder.getRegid());

        final ImageView thumb = (ImageView) listItemView.findViewById(R.id.profile_image);

        // Loads the photo path relative to the server root with both memory and network caching
        // turned off, so each bind fetches the image again; the goat drawable shows while it
        // loads.
        Picasso.with(context)
                .load("http://farm-server.example/"+currentBreeder.getPhoto())
                .fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.goat).into(thumb);

        // DOB starts as the current time, so when the birth date is missing or cannot be parsed it
        // stays equal to "now".
        Date DOB = new Date();
        Date current = new Date();
        // Parses the dd/MM/yyyy text that parseDateToddMMyyyy produces back into a Date.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        // For example, a stored "2021-03-15" becomes "15/03/2021"; an unparseable value gives
        // null, and the try block below then skips parsing.
        String date_of_birth = parseDateToddMMyyyy(currentBreeder.getDob());

        try {
            if (date_of_birth != null) {
                DOB = dateFormat.parse(date_of_birth);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long totalDays = 0;

        if (current.getTime() > DOB.getTime()) {
            long dateDifferenceMills = current.getTime() + 365 - DOB.getTime();
            totalDays = (dateDifferenceMills / (1000 * 60 * 60)) / 24;
        } else if (current.getTime() < DOB.getTime()) {
            long dateDifferenceMills = current.getTime() - DOB.getTime();
            totalDays = dateDifferenceMills / (1000 * 60 * 60) / 24;
        }
        TextView txt_both = (TextView)listItemView.findViewById(R.id.txt_dob);

        // A birth date that could not be converted appears here as "DOB: null".
        txt_both.setText("DOB: "+date_of_birth);
        TextView tv_both = (TextView)listItemView.findViewById(R.id.txt_age);
        // The age shown on sold rows is the fixed text N/A, and the popup's wean action forwards
        // this text as its age extra.
        tv_both.setText("N/A");


        TextView date = (TextView)listItemView.findViewById(R.id.txt_date);
        // Hidden on every bind, since this list shows the sale date instead.
        date.setVisibility(View.GONE);


        final ImageView note = (ImageView)listItemView.findViewById(R.id.btn_note);
        note.setVisibility(View.VISIBLE);

        ImageView delete = (ImageView)listItemView.findViewById(R.id.btn_deletebreeder);

        ImageView edit = (ImageView)listItemView.findViewById(R.id.btn_edit_breeder);
        final ImageView more = (ImageView)listItemView.findViewById(R.id.btn_more);
        ImageView link = (ImageView)listItemView.findViewById(R.id.btn_cage_card);

        // With the more button hidden, the wean popup wired up below cannot be opened from this
        // list.
        more.setVisibility(View.GONE);
        // Opens the sale screen for this record. It passes the id, the sale date and sex, plus the
        // getSiqns and getCauseofdeth values under the amount and byeremail keys, then finishes
        // the current screen so Back does not return to it.
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,Sold_WENR_Activity.class);
                intent.putExtra("breeder_Id", currentBreeder.getId());
                intent.putExtra("sold", currentBreeder.getDod());
                intent.putExtra("amount", currentBreeder.getSiqns());
                intent.putExtra("byeremail", currentBreeder.getCauseofdeth());
                intent.putExtra("sex", currentBreeder.getSex());

                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });

        // Delete asks for confirmation first; the dialog is not cancelable, so only Yes or Cancel
        // closes it.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Delete Confirmation");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                // A fresh client for each delete. Its callbacks run on the thread
                                // that started the request, here the UI thread, which lets them
                                // show dialogs and toasts.
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // Only the record id is sent with the request.
                                params.put("id", currentBreeder.getId());
                                Uri = "http://farm-server.example/delete_weaners_goat.php?";

                                client.post(Uri, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {

                                        // Logs the endpoint followed by the encoded parameters,
                                        // then blocks the screen with a non-cancelable spinner
                                        // until a reply arrives.
                                        Log.e("params", Uri+String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // onStart always runs before this callback, so dialog1 is
                                        // set here.
                                        dialog1.dismiss();

                                        Toast.makeText(context,
                                                "Deleted!", Toast.LENGTH_SHORT).show();

                                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
                                        // existing weaner list instance and brings that instance
                                        // forward, instead of stacking a new list on top.
                                        Intent intent = new Intent(context,Weaners_goat_list_Activity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // Guarded in case the dialog was never created.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }

                                        // errorResponse is null when no JSON object came back, so
                                        // either the body or a fixed message is logged before the
                                        // user sees the failure toast.
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");

                                        }
                                        Toast.makeText(context,
                                                "Delete failed. Please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            // Cancel sends no request.
                            public void onClick(DialogInterface dialog,int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });
        // The popup wiring sits in a try block; any exception while setting the listener is
        // printed and the row is still returned.
        try {

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener checks the view id before building the popup.
                    if (v.getId() == R.id.btn_more) {
                        PopupMenu popupMenu;
                        // Wraps the context in the MyPopupMenu style so the popup uses that theme,
                        // rather than the Activity's.
                        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        popupMenu = new PopupMenu(ctw, v);
                        popupMenu.getMenuInflater().inflate(R.menu.weaner_popup, popupMenu.getMenu());

                        popupMenu.show();
                        // Setting the item listener after show still works, because it is looked
                        // up only when an item is tapped.
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // The wean item opens the slaughter manager with the record id,
                                // the age text and the kits id, then finishes this screen.
                                if (item.getItemId() == R.id.wean) {
                                    Intent intent = new Intent(context,Slaughter_manager_Activity.class);
                                    intent.putExtra("wener_id",currentBreeder.getId());
                                    intent.putExtra("age",tv_both.getText().toString());
                                    intent.putExtra("id",currentBreeder.getKits_id());

                                    context.startActivity(intent);
                                    ((Activity)context).finish();
                                }
                                // Returns true for every item, so each tap counts as handled,
                                // including taps on items other than wean.
                                return true;
                            }
                        });


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the weaner form with every editable field prefilled from this record, plus the
        // marker extra kids set to "1", then finishes this screen.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,Wenears_goat_Activity.class);
                intent.putExtra("kids","1");
                intent.putExtra("ID",currentBreeder.getId());
                intent.putExtra("Name",currentBreeder.getName());
                intent.putExtra("Dam",currentBreeder.getDamid());
                intent.putExtra("Sire",currentBreeder.getSireid());
                intent.putExtra("dob",currentBreeder.getDob());
                intent.putExtra("sex",currentBreeder.getSex());
                intent.putExtra("UnitNo",currentBreeder.getUnitno());
                intent.putExtra("EarTag",currentBreeder.getEartag());
                intent.putExtra("breed",currentBreeder.getBreed());
                intent.putExtra("color",currentBreeder.getColor());
                intent.putExtra("photo",currentBreeder.getPhoto());
                intent.putExtra("weight",currentBreeder.getWeight());
                intent.putExtra("Marking",currentBreeder.getMarking());
                intent.putExtra("regid",currentBreeder.getRegid());


                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });


        // Offers a choice of two PDFs for this animal in a single-choice dialog.
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The branches below compare against these exact strings, so a renamed label must
                // also be changed in the equals checks.
                final CharSequence[] items = {"1. Generate Card","2. Generate Pedigree"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF" );

                // Choose which PDF to generate using radio buttons
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // The cage card screen gets the kits id as WenersID, the pen number as
                        // pen, and the rest of the record's descriptive fields.
                        if (items[item].equals("1. Generate Card")) {
                            Intent intent = new Intent(context, CageCardActivity_Goat.class);
                            intent.putExtra("WenersID", currentBreeder.getKits_id());
                            intent.putExtra("Name", currentBreeder.getName());
                            intent.putExtra("Dam", currentBreeder.getDamid());
                            intent.putExtra("Sire", currentBreeder.getSireid());
                            intent.putExtra("sex", currentBreeder.getSex());
                            intent.putExtra("pen", currentBreeder.getUnitno());
                            intent.putExtra("EarTag", currentBreeder.getEartag());
                            intent.putExtra("breed", currentBreeder.getBreed());
                            intent.putExtra("color", currentBreeder.getColor());
                            intent.putExtra("photo", currentBreeder.getPhoto());
                            intent.putExtra("dob", currentBreeder.getDob());
                            intent.putExtra("weight", currentBreeder.getWeight());
                            intent.putExtra("Marking", currentBreeder.getMarking());
                            intent.putExtra("regid", currentBreeder.getRegid());
                            context.startActivity(intent);
                            ((Activity)context).finish();

                            // Dismissed after the screen has been started and finished, so the
                            // dialog does not outlive the navigation.
                            dialog.dismiss();
                        } else  if (items[item].equals("2. Generate Pedigree")) {
                            // For the pedigree, the kits id is stored in the pedigreeweners
                            // preferences file and the Intent carries only a marker string. apply
                            // writes to disk in the background but updates the in-memory value at
                            // once, so the next screen in this process sees the new id.
                            SharedPreferences.Editor editor = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreeweners", currentBreeder.getKits_id());
                            editor.apply();
                            Intent intent = new Intent(context,Pedigree_Activity_Goat.class);
                            intent.putExtra("pedigreeweners","pedigreeweners");
                            context.startActivity(intent);
                            ((Activity)context).finish();

                            dialog.dismiss();
                        }
                    }
                });

                builder.show();
            }
        });
        // The same row view, now bound to this position, is handed back to the ListView for
        // display.
        return listItemView;
    }
    /**
     * Decodes a Base64 image string into a Bitmap. It returns null if decoding throws, for example
     * on malformed Base64; BitmapFactory also returns null for bytes that are not a decodable
     * image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString,Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Converts yyyy-MM-dd text to dd/MM/yyyy using the default locale. Parsing reads only a
     * leading match and is lenient, so "2021-03-15 10:00" gives "15/03/2021" and "2021-02-30"
     * rolls over to "02/03/2021". It returns null when the text does not start with a date in that
     * pattern.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
