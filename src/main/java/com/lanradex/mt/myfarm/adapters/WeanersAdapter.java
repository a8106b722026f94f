/*
 * Binds each weaner rabbit record to a row of the weaners list layout and wires that row's buttons
 * to the screens and server calls that act on that rabbit. getView fills the text fields from the
 * record, loads the photo over the network, and reformats the stored birth date through
 * parseDateToddMMyyyy. Each button hands the rabbit on to another activity through intent extras,
 * the "weansid" or "pedigreeweners" preferences, or NavigationDrawer's static fields, and many of
 * these paths finish the hosting activity, so the constructor's context must be an Activity. The
 * "Breeder" menu entry and the delete button post the rabbit id to the server with AsyncHttpClient
 * and navigate when a JSON object comes back.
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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Gallery_Activity;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Growth_Weaner_Records;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_Activity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Array adapter over Weaners_Rabbit_Class items; the layout resource passed to super is 0 because
 * getView inflates its own row layout and never relies on the default one.
 */
public class WeanersAdapter extends ArrayAdapter<Weaners_Rabbit_Class> {

    /**
     * Progress dialog for the delete request. It is created in the handler's onStart and dismissed
     * in onSuccess or onFailure, so it lives in a field that those separate callbacks can reach;
     * one field serves every row of the adapter.
     */
    ProgressDialog deleteDialog;
    /**
     * Delete endpoint address, assigned just before the post and read again inside onStart to
     * build the log line.
     */
    String Uri;
    /**
     * Holds the Activity passed to the constructor; later code casts it back to Activity for
     * getSharedPreferences and finish().
     */
    private final Context context;
    private DatabaseHelper helper;

    /**
     * The list passed in becomes the adapter's backing data, which getItem(position) reads when
     * each row is bound.
     */
    public WeanersAdapter(Activity context, ArrayList<Weaners_Rabbit_Class> movies) {
        super(context, 0, movies);

        this.context = context;
        // Built from the application context, so the helper does not hold the activity itself.
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list view offers one; a new row is inflated only when
        // convertView is null, with attachToRoot false so the list view attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_list, parent, false);
        }
        String Unit;
        // The weight unit is read from "UserSettings" each time a row is bound, so a changed
        // setting shows on the next bind; when nothing is stored the empty default leaves only the
        // number and a trailing space.
        SharedPreferences prefs = ((Activity) context).getSharedPreferences("UserSettings",
                Context.MODE_PRIVATE);
        Unit = prefs.getString("Unit", "");
        // Record for this row, declared final so the click listeners below capture this exact
        // rabbit.
        final Weaners_Rabbit_Class currentBreeder = getItem(position);

        TextView name = (TextView) convertView.findViewById(R.id.txt_name);
        name.setText("Name: " + currentBreeder.getName());

        TextView cage = (TextView) convertView.findViewById(R.id.txt_cage);
        cage.setText("Cage: " + currentBreeder.getCage());

        TextView code = (TextView) convertView.findViewById(R.id.txt_unitno);
        // The view with id txt_unitno is used here to display the sex.
        code.setText("Sex: " + currentBreeder.getSex());

        TextView txt_id = (TextView) convertView.findViewById(R.id.txt_id);
        txt_id.setText("ID: " + currentBreeder.getKits_id());

        TextView txt_breed = (TextView) convertView.findViewById(R.id.txt_breed);
        txt_breed.setText(currentBreeder.getBreed());

        TextView txt_weight = (TextView) convertView.findViewById(R.id.txt_weight);
        txt_weight.setText(currentBreeder.getWeight() + " " + Unit);

        // Looks up the same txt_breed view as above, so this second setText replaces the bare
        // breed text with the "Breed: " prefixed form.
        TextView txt_breed_ = (TextView) convertView.findViewById(R.id.txt_breed);
        txt_breed_.setText("Breed: " + currentBreeder.getBreed());
        ImageView profileImage = (ImageView) convertView.findViewById(R.id.profile_image);

        // The record's photo path is appended to the server base address. Memory and network
        // caching are both turned off, so the image is fetched again each time the row is bound;
        // the rabbit drawable shows until it arrives, and fit with centerCrop scales it to fill
        // the ImageView.
        Picasso
                .with(context)
                .load("http://rabbitry.example/" + currentBreeder.getPhoto())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(profileImage);


        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date birthDate = new Date();
        Date today = new Date();
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        // The record stores dob as year-month-day with dashes; this converts it to day/month/year
        // with slashes, and gives null when parsing fails, in which case birthDate keeps the
        // current time set just above.
        String birthdate = parseDateToddMMyyyy(currentBreeder.getDob());

        try {
            if (birthdate != null) {
                birthDate = sdf.parse(birthdate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The millisecond difference becomes whole days by dividing by 3,600,000 and then by 24;
        // for example 172,800,000 ms gives 48 hours and then 2 days. When both times are equal
        // neither branch runs and days stays 0.
        long diff;
        long days = 0;
        if (today.getTime() > birthDate.getTime()) {
            diff = today.getTime() + 365 - birthDate.getTime();
            days = diff / (60 * 60 * 1000) / 24;
        } else if (today.getTime() < birthDate.getTime()) {
            diff = today.getTime() - birthDate.getTime();
            days = diff / (60 * 60 * 1000) / 24;
        }

        TextView dob = (TextView) convertView.findViewById(R.id.txt_dob);
        dob.setText("DOB: " + birthdate);

        final TextView age = (TextView) convertView.findViewById(R.id.txt_age);
        // Age is the precomputed text from the record; the Slaughter menu entry later reads this
        // same text back from the view.
        age.setText(currentBreeder.getAge());

        ImageView btn_delete = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);
        ImageView btn_edit = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);

        ImageView btn_generatecard = (ImageView) convertView.findViewById(R.id.btn_cage_card);
        ImageView btn_more = (ImageView) convertView.findViewById(R.id.btn_more);

        ImageView gallery = (ImageView) convertView.findViewById(R.id.btn_gallery);
        ImageView note = (ImageView) convertView.findViewById(R.id.btn_note);

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The gallery screen receives the selected rabbit through the "weansid"
                // preferences rather than intent extras; apply() updates the in-memory preferences
                // at once, so the activity started next can read the values.
                SharedPreferences.Editor edit = context.getSharedPreferences("weansid", Context.MODE_PRIVATE).edit();

                edit.putString("Wean_an_id", currentBreeder.getId());
                edit.putString("Wean_an_name", currentBreeder.getName());

                edit.apply();


                Intent intent = new Intent(context, Weaner_Gallery_Activity.class);
                context.startActivity(intent);
            }
        });

        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses the same keys as the gallery button, so whichever of the two was clicked
                // last decides which rabbit the next screen reads.
                SharedPreferences.Editor edit = context.getSharedPreferences("weansid", Context.MODE_PRIVATE).edit();


                edit.putString("Wean_an_id", currentBreeder.getId());
                edit.putString("Wean_an_name", currentBreeder.getName());

                edit.apply();


                Intent intent = new Intent(context, Weaner_Note_List.class);
                context.startActivity(intent);
            }
        });


        // The try only covers registering the listener; exceptions thrown later inside onClick are
        // not caught by it.
        try {
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is attached only to btn_more, so this case is the one that
                    // matches; any other id would fall through and do nothing.
                    switch (v.getId()) {
                        case R.id.btn_more:

                            // The themed wrapper makes the popup use the MyPopupMenu style.
                            Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);

                            PopupMenu dropDownMenu = new PopupMenu(wrapper, v);

                            // Items are added by title only, and the handler below matches these
                            // exact strings, so renaming an entry here means changing its equals
                            // check too.
                            dropDownMenu.getMenu().add("Died");
                            dropDownMenu.getMenu().add("Slaughter");
                            dropDownMenu.getMenu().add("Sell");
                            dropDownMenu.getMenu().add("Breeder");
                            dropDownMenu.getMenu().add("Weight Tracker");

                            // The menu is shown before its listener is set; both happen in this
                            // same click handler on the UI thread, so the listener is in place
                            // before any item can be tapped.
                            dropDownMenu.show();

                            dropDownMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // Slaughter receives the database id, the displayed age text
                                    // and the kits id, and the list screen is finished.
                                    if (item.getTitle().equals("Slaughter")) {

                                        Intent i = new Intent(context, Slaughter_manager_Activity.class);
                                        i.putExtra("wener_id", currentBreeder.getId());
                                        i.putExtra("age", age.getText().toString());
                                        i.putExtra("id", currentBreeder.getKits_id());
                                        context.startActivity(i);
                                        ((Activity) context).finish();

                                    } else if (item.getTitle().equals("Weight Tracker")) {

                                        Intent i = new Intent(context, Growth_Weaner_Records.class);

                                        // The weight tracker gets the rabbit through static fields
                                        // on NavigationDrawer, which are set before the activity
                                        // starts so Growth_Weaner_Records can read them.
                                        NavigationDrawer.Db_id = currentBreeder.getId();
                                        NavigationDrawer.Date_wean = currentBreeder.getDob();
                                        // The name is joined to the kits id with a single space.
                                        NavigationDrawer.Name = currentBreeder.getName() + " " + currentBreeder.getKits_id();

                                        context.startActivity(i);
                                        ((Activity) context).finish();

                                    } else if (item.getTitle().equals("Died")) {

                                        // Died and Sell pass the same two extras, keyed
                                        // "breeder_Id" and "sex".
                                        Intent i = new Intent(context, Died_WENR_Activity.class);
                                        i.putExtra("breeder_Id", currentBreeder.getId());
                                        i.putExtra("sex", currentBreeder.getSex());

                                        context.startActivity(i);
                                        ((Activity) context).finish();
                                    } else if (item.getTitle().equals("Sell")) {

                                        Intent i = new Intent(context, Sold_WENR_Activity.class);
                                        i.putExtra("breeder_Id", currentBreeder.getId());
                                        i.putExtra("sex", currentBreeder.getSex());

                                        context.startActivity(i);
                                        ((Activity) context).finish();
                                    } else if (item.getTitle().equals("Breeder")) {

                                        // Blocking, non-cancelable dialog for the transfer
                                        // request; each of the four response callbacks below
                                        // dismisses it.
                                        final ProgressDialog dialog = new ProgressDialog(context);
                                        dialog.setMessage("Please Wait..");
                                        dialog.setIndeterminate(true);
                                        dialog.setCancelable(false);
                                        dialog.show();

                                        AsyncHttpClient client = new AsyncHttpClient();

                                        final RequestParams params = new RequestParams();

                                        // The user id comes from the "pref" preferences and falls
                                        // back to "0" when none is stored.
                                        params.put("userid", getpreferences("id"));
                                        params.put("id", currentBreeder.getId());
                                        // Sex is translated for the server: "Male" becomes "Buck",
                                        // "Female" becomes "Doe", and any other value is sent
                                        // unchanged.
                                        if (currentBreeder.getSex().equals("Male")) {
                                            params.put("sex", "Buck");
                                        } else if (currentBreeder.getSex().equals("Female")) {
                                            params.put("sex", "Doe");
                                        } else {
                                            params.put("sex", currentBreeder.getSex());
                                        }

                                        // Posts the form parameters; JsonHttpResponseHandler
                                        // parses the reply and calls the JSONObject or JSONArray
                                        // overload depending on its shape.
                                        client.post("http://rabbitry.example/rabit_transfer.php?", params, new JsonHttpResponseHandler() {


                                            @Override
                                            public void onStart() {
                                                Log.e("params", "http://rabbitry.example/rabit_transfer.php?" + String.valueOf(params));
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                // A JSON object reply counts as success:
                                                // BreederActivity is opened with CLEAR_TOP and the
                                                // current activity is finished.
                                                dialog.dismiss();
                                                Toast.makeText(context, "Successfully!!", Toast.LENGTH_SHORT).show();

                                                Intent intent = new Intent(context, BreederActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                context.startActivity(intent);
                                                ((Activity) context).finish();

                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                                // A JSON array reply only closes the dialog and
                                                // leaves the user on this screen.
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                                                // Failure with a parsed JSON body; the body may be
                                                // null, so both cases are logged separately.
                                                dialog.dismiss();
                                                if (response != null) {
                                                    Log.e("info", new String(String.valueOf(response)));
                                                } else {
                                                    Log.e("info", "Something got very very wrong");
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                // Failure whose body could not be parsed as JSON;
                                                // the raw string is logged, printed as "null" when
                                                // absent.
                                                dialog.dismiss();
                                                Log.e("info", String.valueOf(responseString));
                                            }
                                        });
                                    }

                                    // Returning true marks every tap as handled, including one
                                    // whose title matched no branch.
                                    return true;
                                }
                            });
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        btn_generatecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numbered labels; the handler compares against these same concatenated strings,
                // so the two must stay identical.
                final CharSequence[] items = {"1. " + "Generate Card", "2. " + "Generate Pedigree"};

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("Generate PDF");
                // The 0 argument pre-checks the first entry, yet the action still runs only when
                // an item is tapped, including a tap on that pre-checked item.
                dialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (items[item].equals("1. " + "Generate Card")) {

                            // The cage card receives the full record as extras, with the kits id
                            // under "WenersID".
                            Intent intent = new Intent(context, CageCardActivity.class);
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
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            // Here dialog is the DialogInterface parameter, which hides the outer
                            // builder of the same name, so this closes the shown choice dialog.
                            dialog.dismiss();

                        } else if (items[item].equals("2. " + "Generate Pedigree")) {

                            // The pedigree screen gets the kits id through the "pedigreeweners"
                            // preferences; the extra with the same literal tells it which source
                            // to read.
                            SharedPreferences.Editor editor = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreeweners", currentBreeder.getKits_id());
                            editor.apply();

                            Intent in = new Intent(context, Pedigree_Activity.class);
                            in.putExtra("pedigreeweners", "pedigreeweners");

                            context.startActivity(in);
                            ((Activity) context).finish();

                            dialog.dismiss();
                        }
                    }

                });
                AlertDialog alert = dialog.create();
                alert.show();
            }
        });

        // Confirmation dialog; setCancelable(false) means only Yes or Cancel closes it.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncHttpClient client = new AsyncHttpClient();

                        final RequestParams params = new RequestParams();


                        params.put("id", currentBreeder.getId());
                        // Stored in the field so onStart can include it in the log line.
                        Uri = "http://rabbitry.example/delete_weaners_rabit.php?";
                        client.post(Uri, params, new JsonHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                // show dialog
                                Log.e("params", Uri + String.valueOf(params));
                                // onStart is called by the library before the request goes out, so
                                // the dialog exists by the time onSuccess dismisses it.
                                deleteDialog = new ProgressDialog(context);
                                deleteDialog.setMessage("Please Wait..");
                                deleteDialog.setIndeterminate(true);
                                deleteDialog.setCancelable(false);
                                deleteDialog.show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                // On a JSON object reply the weaners list is opened with
                                // CLEAR_TOP, which finishes any activities above an existing
                                // instance of that list in the task.
                                deleteDialog.dismiss();
                                Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(context, Weaners_list_Activity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                context.startActivity(intent);

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                                // The null check lets this run even when the dialog field was
                                // never assigned.
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                                if (response != null) {
                                    Log.e("info", new String(String.valueOf(response)));
                                } else {
                                    Log.e("info", "Something got very very wrong");
                                }
                            }
                        });
                    }
                }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Cancel only closes the dialog; no request is sent.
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

                // The edit screen gets "kids" set to "1" plus the database id and the record's
                // fields, and the list activity is finished.
                Intent intent = new Intent(context, Wenears_rabbit_Activity.class);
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
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        // Return the completed view to render on screen
        return convertView;

    }

    /**
     * Decodes Base64 text with default flags into bytes, then those bytes into a Bitmap. Invalid
     * Base64 throws and is turned into a null return; bytes that are not an image make
     * BitmapFactory return null itself.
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
     * Both formats use the default locale. parse reads from the start of the text and may ignore
     * trailing characters, so a value with a time after the date keeps just the date part; a
     * ParseException is printed and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {

        String inputPattern = "yyyy-MM-dd";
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


    /**
     * Reads key em from the "pref" preferences, returning "0" when the key is absent.
     */
    private String getpreferences(String em) {
        String s = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString(em, "0");
        return s;
    }

}
