/*
 * Binds each weaner goat record to a list row and connects the row's buttons to other screens and
 * to server calls. getView fills the row's text and photo from a Weaners_goat_Class item, then
 * attaches click listeners. Some listeners pass the record on through intent extras,
 * SharedPreferences or static NavigationDrawer fields and then start another activity. Others post
 * the record's id through AsyncHttpClient, either to delete it or to transfer it to breeders. Many
 * paths finish the hosting activity, and the fields Uri and dialog1 are shared by every row and
 * rewritten by each delete request.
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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Gallery_Activity;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Died_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Growth_Weaner_Records;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List adapter over weaner records; each row's layout and listeners are built in getView, and the
 * ArrayAdapter base holds the backing list.
 */
public class Weaners_goat_Adapter extends ArrayAdapter<Weaners_goat_Class> {
    /**
     * Endpoint of the delete request; it is assigned inside the confirm handler and read again in
     * onStart for logging.
     */
    String Uri;
    private final Context context;
    /**
     * Progress dialog of the most recent delete request; onStart creates it and onSuccess or
     * onFailure dismisses it, whichever row started the request.
     */
    ProgressDialog dialog1;
    /**
     * Built from the application context rather than from the activity passed in.
     */
    private DatabaseHelper helper;

    /**
     * The Activity parameter type is what makes the later casts of context to Activity hold,
     * including the finish() calls after navigation.
     */
    public Weaners_goat_Adapter(final Activity context, ArrayList<Weaners_goat_Class> breederClass) {

        // Resource id 0 is passed because getView inflates R.layout.weaners_goat_list itself
        // instead of relying on the base class.
        super(context, 0, breederClass);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());

    }

    /**
     * Builds one row: reuses or inflates the view, fills every field from the item at position,
     * then reattaches all click listeners so a recycled view acts on its new record and not the
     * one it last showed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;
        // A recycled convertView already has the layout, so the layout is inflated only when none
        // is offered.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_goat_list, parent, false);
        }

        // Settings are read on every bind, so a unit change takes effect the next time a row is
        // drawn.
        SharedPreferences userSetting = ((Activity) (context))
                .getSharedPreferences("UserSettings", Context.MODE_PRIVATE);

        // Unit label appended after the weight further down.
        String k = userSetting.getString("Unit", "");

        // Declared final because the anonymous listeners below capture it and act on this exact
        // record.
        final Weaners_goat_Class currentBreeder = getItem(position);

        final TextView mTxt_Name = listItemView.findViewById(R.id.txt_name);
        mTxt_Name.setText("Name: " + currentBreeder.getName());

        final TextView eartag = listItemView.findViewById(R.id.txt_eartag);
        eartag.setText("Ear Tag: " + currentBreeder.getEartag());


        final TextView mTxt_unit = listItemView.findViewById(R.id.txt_unitno);

        mTxt_unit.setText("Pen: " + currentBreeder.getUnitno());


        TextView mTxt_sex = listItemView.findViewById(R.id.txt_sex);
        mTxt_sex.setText("Sex: " + currentBreeder.getSex());

        TextView mTxt_id = listItemView.findViewById(R.id.txt_id);
        mTxt_id.setText("ID: " + currentBreeder.getKits_id());

        TextView mTxt_breed = listItemView.findViewById(R.id.txt_breed);
        mTxt_breed.setText(currentBreeder.getBreed());

        final TextView mTxt_weight = listItemView.findViewById(R.id.txt_weight);
        // The weight number is shown followed by the user's unit label, separated by one space.
        mTxt_weight.setText(currentBreeder.getWeight() + " " + k);


        // Same view id as mTxt_breed above; this prefixed text replaces the plain breed, so
        // "Breed: ..." is what the row shows.
        TextView txt_breed = listItemView.findViewById(R.id.txt_breed);
        txt_breed.setText("Breed: " + currentBreeder.getBreed());


        TextView txt_reg = listItemView.findViewById(R.id.txt_reg);
        txt_reg.setText("Reg#ID: " + currentBreeder.getRegid());


        final ImageView ImageView = listItemView.findViewById(R.id.profile_image);
        // The stored photo path is appended to the server base path, and both caches are skipped,
        // so every bind downloads the image again; the goat drawable shows while the download
        // runs.
        Picasso.with(context).load("http://livestock-host.example/" + currentBreeder.getPhoto()).fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.goat)
                .into(ImageView);


        // Reparses the display-format birth date into a Date. When parsing fails, date keeps the
        // current time it was given at creation.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy", Locale.ENGLISH);
        Calendar today = Calendar.getInstance();
        Date dateToday = new Date();
        dateToday = today.getTime();
        Date date = new Date();
        today.set(Calendar.HOUR_OF_DAY, 0);


        long diffdays = 0;
        // The stored yyyy-MM-dd birth date is converted to dd/MM/yyyy; if conversion fails, s is
        // null, parse throws a NullPointerException that is caught, and the row text reads "DOB:
        // null".
        String s = parseDateToddMMyyyy(currentBreeder.getDob());
        try {
            date = dateFormat.parse(s);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        if (dateToday.getTime() > date.getTime()) {
            diffdays = dateToday.getTime() + 365 - date.getTime();
        } else if (dateToday.getTime() < date.getTime()) {
            diffdays = dateToday.getTime() - date.getTime();
        }

        long diffHours = diffdays / (60 * 60 * 1000);
        long noOfDays = diffHours / 24;
        final TextView mTxt_dob = listItemView.findViewById(R.id.txt_dob);
        mTxt_dob.setText("DOB: " + s);


        final TextView mTxt_age = listItemView.findViewById(R.id.txt_age);
        // Age comes straight from the record and is not computed from the birth date here.
        mTxt_age.setText(currentBreeder.getAge());


        final TextView txt_date = listItemView.findViewById(R.id.txt_date);
        // This layout slot is hidden for weaner rows.
        txt_date.setVisibility(View.GONE);

        final ImageView btn_delete = listItemView.findViewById(R.id.btn_deletebreeder);
        ImageView btn_edit = listItemView.findViewById(R.id.btn_edit_breeder);
        ImageView btn_cage_breeder = listItemView.findViewById(R.id.btn_cage_card);
        final ImageView btn_more = listItemView.findViewById(R.id.btn_more);


        ImageView btn_gallery_breeder = listItemView.findViewById(R.id.btn_gallery);
        ImageView btn_notes_breeder = listItemView.findViewById(R.id.btn_note);

        // Gallery and notes both store the record's id and name under the same keys in the
        // "weansid" preferences before starting their screen. apply() updates the in-memory values
        // at once, so the started activity can read them.
        btn_gallery_breeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences wean = context.
                        getSharedPreferences("weansid", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = wean.edit();
                editor.putString("Wean_an_id", currentBreeder.getId());
                editor.putString("Wean_an_name", currentBreeder.getName());
                editor.apply();
                Intent i = new Intent(context, Weaner_Gallery_Activity.class);
                context.startActivity(i);
            }
        });
        // Same preference handoff as the gallery button, but it opens the notes list instead.
        btn_notes_breeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences wean = context.
                        getSharedPreferences("weansid", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = wean.edit();
                editor.putString("Wean_an_id", currentBreeder.getId());
                editor.putString("Wean_an_name", currentBreeder.getName());
                editor.apply();
                Intent i = new Intent(context, Weaner_Note_List.class);
                context.startActivity(i);
            }
        });

        // Delete path: a confirmation dialog, then a POST of the record id. Success reopens the
        // weaner list, and failure only shows a toast.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Delete Confirmation");
                builder1.setMessage("Do you confirm to delete?");
                // Not cancelable, so the user must choose Yes or Cancel explicitly.
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // Only the record's database id is sent; the server identifies the
                                // weaner by it.
                                params.put("id", currentBreeder.getId());

                                Uri = "http://livestock-host.example/delete_weaners_goat.php?";


                                client.post(Uri, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", Uri + String.valueOf(params));
                                        // The progress dialog is created in onStart, so it is
                                        // visible for the whole request and is stored in the
                                        // shared field the other callbacks dismiss.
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
                                        Intent i = new Intent(context, Weaners_goat_list_Activity.class);
                                        // CLEAR_TOP brings an existing list activity to the front
                                        // and drops activities above it, so the list is shown
                                        // again without the deleted record's screens stacked on
                                        // top.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);


                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          Throwable throwable, JSONObject errorResponse) {
                                        // Guarded because onFailure may run without onStart having
                                        // set dialog1.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        // The user gets the same toast whether or not the server
                                        // sent an error body; only the log tells them apart.
                                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            // no response body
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

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });
        // Wraps listener setup only; exceptions thrown later inside the click handlers are not
        // caught here.
        try {
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id check keeps the popup tied to the more button even though the
                    // listener is set only on that view.
                    if (v.getId() == R.id.btn_more) {

                        Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        // The theme wrapper applies R.style.MyPopupMenu to the popup without
                        // changing the activity's own theme.
                        PopupMenu popup = new PopupMenu(wrapper, v);
                        //inflating menu from xml resource
                        popup.getMenuInflater().inflate(R.menu.weaner_popup, popup.getMenu());
                        popup.show();
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Each menu entry either starts a screen with this record's data
                                // and finishes the current activity, or, for breeder, runs a
                                // server transfer.
                                switch (item.getItemId()) {
                                    case R.id.growth_records:
                                        Intent intent = new Intent(context, Growth_Weaner_Records.class);
                                        // Growth records gets the id, birth date and a name plus
                                        // kit id label through static NavigationDrawer fields, and
                                        // gets birth date and weight as extras; the fields are set
                                        // before startActivity so the new screen finds them set.
                                        NavigationDrawer.Db_id = currentBreeder.getId();
                                        NavigationDrawer.Date_wean = currentBreeder.getDob();
                                        NavigationDrawer.Name = currentBreeder.getName() + " " + currentBreeder.getKits_id();
                                        intent.putExtra("birth_date", currentBreeder.getDob());
                                        intent.putExtra("date_weight", currentBreeder.getWeight());
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                        break;
                                    // The age extra is taken from the displayed age text, which is
                                    // the record's own age string set in this bind.
                                    case R.id.wean:
                                        Intent intent1 = new Intent(context, Slaughter_manager_Activity.class);
                                        intent1.putExtra("wener_id", currentBreeder.getId());
                                        intent1.putExtra("age", mTxt_age.getText().toString());
                                        intent1.putExtra("id", currentBreeder.getKits_id());

                                        context.startActivity(intent1);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.breeder:
                                        // The progress dialog is shown before the request is
                                        // built, so every response handler below must dismiss it.
                                        final ProgressDialog dialog = new ProgressDialog(context);
                                        dialog.setMessage("Please Wait..");
                                        dialog.setIndeterminate(true);
                                        dialog.setCancelable(false);
                                        dialog.show();

                                        AsyncHttpClient client = new AsyncHttpClient();
                                        final RequestParams params = new RequestParams();
                                        // The user id comes from the "pref" store and is sent as
                                        // "0" when none has been saved.
                                        params.put("userid", getpreferences("id"));
                                        params.put("id", currentBreeder.getId());
                                        // Sex values are renamed for breeders: "Male" is sent as
                                        // "Buck" and "Female" as "Doe"; any other value, such as
                                        // one already stored as "Buck", is sent unchanged.
                                        if (currentBreeder.getSex().equals("Male")) {
                                            params.put("sex", "Buck");
                                        } else if (currentBreeder.getSex().equals("Female")) {
                                            params.put("sex", "Doe");
                                        } else {
                                            params.put("sex", currentBreeder.getSex());

                                        }
                                        client.post("http://livestock-host.example/got_transfer.php?", params, new JsonHttpResponseHandler() {
                                            @Override
                                            public void onStart() {
                                                // called before request is started
                                                Log.e("params", "http://livestock-host.example/got_transfer.php?" + String.valueOf(params));
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                // An object response counts as a completed transfer
                                                // and opens the goat breeder list with CLEAR_TOP,
                                                // then finishes this activity.
                                                dialog.dismiss();
                                                Toast.makeText(context, "Successfully!!", Toast.LENGTH_SHORT).show();
                                                Intent i = new Intent(context, BreederActivity_Goat.class);
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                context.startActivity(i);
                                                ((Activity) (context)).finish();
                                            }

                                            // An array response only closes the dialog; the user
                                            // stays on the weaner list.
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                                  Throwable throwable, JSONObject errorResponse) {
                                                // Failure closes the dialog and logs the error body,
                                                // or a fixed message when there is none.
                                                dialog.dismiss();
                                                if (errorResponse != null) {
                                                    Log.e("info", new String(String.valueOf(errorResponse)));
                                                } else {
                                                    // no response body
                                                    Log.e("info", "Something got very very wrong");
                                                }
                                            }

                                        });

                                        break;
                                    // Died and sold screens both receive the record id under
                                    // "breeder_Id" along with its sex.
                                    case R.id.died:
                                        Intent intent2 = new Intent(context, Died_WENR_Activity.class);
                                        intent2.putExtra("breeder_Id", currentBreeder.getId());
                                        intent2.putExtra("sex", currentBreeder.getSex());

                                        context.startActivity(intent2);
                                        ((Activity) context).finish();
                                        break;
                                    case R.id.sell:
                                        Intent intent3 = new Intent(context, Sold_WENR_Activity.class);
                                        intent3.putExtra("breeder_Id", currentBreeder.getId());
                                        intent3.putExtra("sex", currentBreeder.getSex());

                                        context.startActivity(intent3);
                                        ((Activity) context).finish();
                                        break;
                                }
                                // Returning true marks every click as handled, including ids that
                                // match no case.
                                return true;
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the weaner form filled with every field of this record; the "kids" extra is set to
        // "1" for the form.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Wenears_goat_Activity.class);
                intent.putExtra("kids", "1");
                intent.putExtra("ID", currentBreeder.getId());
                intent.putExtra("Name", currentBreeder.getName());
                intent.putExtra("Dam", currentBreeder.getDamid());
                intent.putExtra("Sire", currentBreeder.getSireid());
                intent.putExtra("dob", currentBreeder.getDob());
                intent.putExtra("sex", currentBreeder.getSex());
                intent.putExtra("UnitNo", currentBreeder.getUnitno());
                intent.putExtra("EarTag", currentBreeder.getEartag());
                intent.putExtra("breed", currentBreeder.getBreed());
                intent.putExtra("color", currentBreeder.getColor());
                intent.putExtra("photo", currentBreeder.getPhoto());
                intent.putExtra("weight", currentBreeder.getWeight());
                intent.putExtra("Marking", currentBreeder.getMarking());
                intent.putExtra("regid", currentBreeder.getRegid());
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        btn_cage_breeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Options are identified by comparing their display text, so renaming an entry
                // also requires changing the equals checks below.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");

                // A single-choice list with the first entry pre-checked; tapping an entry acts at
                // once, because the dialog has no confirm button.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items[which].equals("1. Generate Card")) {
                            // The cage card gets the record's full details as extras, with the kit
                            // id under "WenersID" rather than the database id.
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
                            ((Activity) context).finish();
                            dialog.dismiss();
                        } else if (items[which].equals("2. Generate Pedigree")) {
                            // The pedigree screen reads the kit id from the "pedigreeweners"
                            // preferences; the extra of the same name only marks which kind of
                            // animal is requested.
                            SharedPreferences wean = context.
                                    getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = wean.edit();
                            editor.putString("pedigreeweners", currentBreeder.getKits_id());
                            editor.apply();
                            Intent intent = new Intent(context, Pedigree_Activity_Goat.class);
                            intent.putExtra("pedigreeweners", "pedigreeweners");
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
     * Decodes a Base64 string into bytes and then into a Bitmap. It returns null when decoding
     * throws, and BitmapFactory itself returns null when the bytes are not an image.
     */
    public Bitmap StringToBitMap(String image) {
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Converts a yyyy-MM-dd string to dd/MM/yyyy; for example, a year-month-day value ending in
     * -04-05 comes out starting with 05/04/. It returns null when the input does not match the
     * input pattern.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
        // Both formats use the device's default locale, unlike the English-locale format in
        // getView.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            // The output is formatted only after a successful parse; a ParseException skips this
            // line and leaves str null.
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads a string from the "pref" store and returns "0" when the key is absent, so callers
     * always get a non-null value.
     */
    private String getpreferences(String pref_name) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(pref_name, "0");
    }

}
