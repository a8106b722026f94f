/*
 * Binds each sold weaner record to one row of the weaners_list layout. It fills the text fields,
 * loads the photo through Picasso with caching turned off, and wires the row's buttons. The
 * buttons open other screens with the record's fields as Intent extras, or delete the record on
 * the server after a confirmation. The list calls getView for each row, and every listener
 * captures that row's record in a final local, so a tap acts on the record bound at that moment.
 * Each button that opens another screen finishes the hosting activity afterwards, except the
 * delete success path, which starts the list screen with FLAG_ACTIVITY_CLEAR_TOP. The context
 * given to the constructor must therefore be an Activity. parseDateToddMMyyyy reformats the stored
 * birth date for display, and StringToBitMap decodes a Base64 image string on its own.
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
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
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

import org.json.JSONObject;

public class Sold_WENR_Adapter extends ArrayAdapter<Weaners_Rabbit_Class> {
    /**
     * Holds the delete endpoint. It is assigned inside the confirmation listener just before the
     * post, so that onStart can log it together with the params.
     */
    String Uri;
    /**
     * One field for the whole adapter, not one per row. It refers to the dialog created by the
     * most recently started delete request's onStart.
     */
    ProgressDialog progressDialog;
    private final Context context;
    private DatabaseHelper helper;

    /**
     * Resource id 0 is passed to super because getView inflates its own layout. The base
     * ArrayAdapter keeps the list, so getItem(position) reads straight from it.
     */
    public Sold_WENR_Adapter(Activity breeders_rabbit_activity, ArrayList<Weaners_Rabbit_Class> weaners_rabbit_classArrayList) {
        super(breeders_rabbit_activity, 0, weaners_rabbit_classArrayList);

        context = breeders_rabbit_activity;
        helper = new DatabaseHelper(breeders_rabbit_activity.getApplicationContext());
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is. Every text and listener below is set again on each call,
        // so a reused row shows and acts on only the new record.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_list,parent,false);

        // The weight unit is read from the "UserSettings" preferences on every bind. When no unit
        // has been saved, the default empty string leaves only a trailing space after the weight.
        SharedPreferences sharedPreferences = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String unit = sharedPreferences.getString("Unit", "");

        // Declared final so that the anonymous listeners below can capture this row's record.
        final Weaners_Rabbit_Class currentBreeder = getItem(position);
        TextView txt_date = (TextView) convertView.findViewById(R.id.txt_date);
        txt_date.setVisibility(View.VISIBLE);
        // The Dod value is shown as the sale date, and the same value is sent as the "sold" extra
        // by the cage card button.
        txt_date.setText("Date Sold: " + currentBreeder.getDod());

        TextView txt_name = convertView.findViewById(R.id.txt_name);
        txt_name.setText("Name: " + currentBreeder.getName());

        TextView txt_cage = (TextView) convertView.findViewById(R.id.txt_cage);
        txt_cage.setText("Cage: " + currentBreeder.getCage());

        // The view with id txt_unitno is used here to show the sex.
        TextView txt_sex = (TextView) convertView.findViewById(R.id.txt_unitno);
        txt_sex.setText("Sex: " + currentBreeder.getSex());

        TextView txt_id = (TextView) convertView.findViewById(R.id.txt_id);
        txt_id.setText("ID: " + currentBreeder.getKits_id());

        TextView txt_breed = (TextView) convertView.findViewById(R.id.txt_breed);
        txt_breed.setText(currentBreeder.getBreed());

        TextView txt_weight = (TextView) convertView.findViewById(R.id.txt_weight);
        txt_weight.setText(currentBreeder.getWeight()+" "+unit);

        // txt_breed is looked up and written a second time; this later write, with the "Breed: "
        // prefix, is the text that remains.
        txt_breed = (TextView) convertView.findViewById(R.id.txt_breed);
        txt_breed.setText("Breed: "+currentBreeder.getBreed());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.profile_image);
        // The stored photo path is appended to the server base address. NO_CACHE on both the
        // memory and network policies makes every bind fetch the image again, so a replaced photo
        // shows up. The rabbit drawable appears while the image loads.
        Picasso.with(context)
                .load("http://livestock-server.example/"+currentBreeder.getPhoto())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(imageView);

        SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Both dates start as the current time. If the birth date is missing or fails to parse,
        // dateBefore stays equal to dateAfter and daysBetween stays 0.
        Date dateBefore = new Date();
        Date dateAfter = new Date();

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);

        // Yields day/month/year text, or null when getDob() is null or unparseable.
        String strDt =parseDateToddMMyyyy(currentBreeder.getDob());
        try {
            if (strDt != null) dateBefore = simpleDate.parse(strDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Despite its name, this holds milliseconds. Example: for a birth date ten days back,
        // 864,000,000 ms plus 365 gives 864,000,365, which divides by 3,600,000 to 240 hours and
        // then by 24 to 10.
        long daysBetween = 0;
        if (dateAfter.getTime() > dateBefore.getTime()) {
            daysBetween = dateAfter.getTime() + 365 - dateBefore.getTime();

        } else if (dateAfter.getTime() < dateBefore.getTime()) {
            daysBetween = dateAfter.getTime() - dateBefore.getTime();

        }

        // Age in days; not shown, the age field displays "N/A"
        long diffInDays = (daysBetween / (1000 * 60 * 60)) / 24;

        TextView txt_dob = (TextView) convertView.findViewById(R.id.txt_dob);
        // When strDt is null, string concatenation shows the text "DOB: null".
        txt_dob.setText("DOB: " + strDt);
        final TextView txt_age = (TextView) convertView.findViewById(R.id.txt_age);
        // The age text is fixed here and is later read back by the popup menu, so the "age" extra
        // it sends carries this same text.
        txt_age.setText("N/A");

        // The view with id btn_note serves as the sale-details button and is forced visible on
        // every bind.
        ImageView btn_cagecard = (ImageView) convertView.findViewById(R.id.btn_note);
        btn_cagecard.setVisibility(View.VISIBLE);
        ImageView btn_deleteuser = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);
        ImageView btn_edit = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);
        ImageView btn_files = (ImageView) convertView.findViewById(R.id.btn_cage_card);
        ImageView btn_more = (ImageView) convertView.findViewById(R.id.btn_more);

        btn_cagecard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens Sold_WENR_Activity with the sale fields. "amount" comes from getSiqns and
                // "byeremail" from getCauseofdeth.
                Intent i = new Intent(context, Sold_WENR_Activity.class);
                i.putExtra("breeder_Id", currentBreeder.getId());
                i.putExtra("sold", currentBreeder.getDod());
                i.putExtra("amount", currentBreeder.getSiqns());
                i.putExtra("byeremail", currentBreeder.getCauseofdeth());
                i.putExtra("sex", currentBreeder.getSex());
                context.startActivity(i);
                ((Activity) context).finish();

            }
        });
        // The try covers only attaching the listener. Exceptions thrown later, when the user taps,
        // are outside it.
        try {

            btn_more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The listener is attached only to btn_more, so this id check always holds for
                    // it.
                    if (v.getId() == R.id.btn_more) {

                        Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        PopupMenu popupMenu = new PopupMenu(wrapper, v);

                        //Inflating the Popup using xml file
                        popupMenu.getMenuInflater().inflate(R.menu.weaner_popup, popupMenu.getMenu());

                        // The menu is shown before its item listener is set. Both run in the same
                        // UI-thread call, so the listener is in place before any tap can be
                        // handled.
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Only the wean item acts. Any other item is still reported as
                                // handled by returning true.
                                if (item.getItemId() == R.id.wean) {
                                    // Opens Slaughter_manager_Activity with the database id, the
                                    // displayed age text and the kits id.
                                    Intent i = new Intent(context, Slaughter_manager_Activity.class);
                                    i.putExtra("wener_id", currentBreeder.getId());
                                    i.putExtra("age", txt_age.getText().toString());
                                    i.putExtra("id", currentBreeder.getKits_id());
                                    context.startActivity(i);
                                    ((Activity) context).finish();
                                }
                                return true;
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        btn_deleteuser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog cannot be dismissed by tapping outside it, so the user must choose
                // Yes or Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Yes posts the record's database id under the key "id". The
                                // request runs asynchronously, and its callbacks update the UI.
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.put("id", currentBreeder.getId());

                                Uri = "http://livestock-server.example/delete_weaners_rabit.php?";

                                client.post(Uri, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", Uri + String.valueOf(params));
                                        // A new non-cancelable progress dialog is stored in the
                                        // shared field, so the success and failure callbacks can
                                        // dismiss it.
                                        progressDialog = new ProgressDialog(context);
                                        progressDialog.setMessage("Please Wait..");
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // On success the list screen is started with
                                        // FLAG_ACTIVITY_CLEAR_TOP so that it reloads; the hosting
                                        // activity is not finished here.
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Weaners_list_Activity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // The null check covers a failure that arrives before
                                        // onStart has created the dialog.
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        // On failure, the error response is only logged and the
                                        // row stays as it is; the user gets no message.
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
            public void onClick(View v) {

                // Opens the weaner edit screen with "kids" set to "1" and the record's fields. The
                // birth date is passed in its stored form, not the reformatted display text.
                Intent i = new Intent(context, Wenears_rabbit_Activity.class);
                i.putExtra("kids", "1");
                i.putExtra("ID", currentBreeder.getId());
                i.putExtra("Name", currentBreeder.getName());
                i.putExtra("Dam", currentBreeder.getDamid());
                i.putExtra("Sire", currentBreeder.getSireid());
                i.putExtra("dob", currentBreeder.getDob());
                i.putExtra("sex", currentBreeder.getSex());
                i.putExtra("CageNo", currentBreeder.getCage());
                i.putExtra("breed", currentBreeder.getBreed());
                i.putExtra("color", currentBreeder.getColor());
                i.putExtra("photo", currentBreeder.getPhoto());
                i.putExtra("weight", currentBreeder.getWeight());

                context.startActivity(i);
                ((Activity) context).finish();

            }
        });

        btn_files.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // These labels are compared by equals in the click handler, so changing one means
                // changing the matching comparison too.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // Checked index 0 preselects the first item. Picking an item acts at once, and
                // there is no confirm button.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (items[which].equals("1. Generate Card")) {

                            Intent i = new Intent(context, CageCardActivity.class);
                            // The card screen receives the kits id under "WenersID", plus the
                            // record's descriptive fields.
                            i.putExtra("WenersID", currentBreeder.getKits_id());
                            i.putExtra("Name", currentBreeder.getName());
                            i.putExtra("Dam", currentBreeder.getDamid());
                            i.putExtra("Sire", currentBreeder.getSireid());
                            i.putExtra("sex", currentBreeder.getSex());
                            i.putExtra("CageNo", currentBreeder.getCage());
                            i.putExtra("breed", currentBreeder.getBreed());
                            i.putExtra("color", currentBreeder.getColor());
                            i.putExtra("photo", currentBreeder.getPhoto());
                            i.putExtra("dob", currentBreeder.getDob());
                            i.putExtra("weight", currentBreeder.getWeight());

                            context.startActivity(i);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        } else if (items[which].equals("2. Generate Pedigree")) {

                            // The kits id reaches the pedigree screen through the "pedigreeweners"
                            // preferences, and the intent extra only marks the weaner case.
                            // apply() updates the in-memory preferences at once, so the new screen
                            // reads the new id.
                            SharedPreferences sp = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("pedigreeweners", currentBreeder.getKits_id());
                            editor.apply();

                            Intent i = new Intent(context, Pedigree_Activity.class);
                            i.putExtra("pedigreeweners", "pedigreeweners");
                            context.startActivity(i);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        }
                    }
                });
                builder.show();

            }
        });

        return convertView;
    }

    /**
     * Returns null when the text is not valid Base64, since the exception is caught. BitmapFactory
     * also returns null when the bytes are not a decodable image.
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
     * Converts year-month-day text into day/month/year text. The parse is lenient by default, so
     * out-of-range fields roll over instead of failing, and any text after the date, such as a
     * time, is ignored.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;
        // Null input returns null before parsing. Unparseable input also ends as null, because str
        // is still null when the exception is caught.
        if (time == null) return null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}
