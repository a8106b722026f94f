/*
 * Binds each died-kit record to a row of list_kits_record and wires the row's buttons to the
 * screens and server calls that act on it. getView fills the text fields from a Kits_Record_Class,
 * shows the death-date block, adds the user's weight unit and picks a species placeholder photo
 * from the 'spnvalue' preference. The note and gallery buttons pass the row's id and name through
 * the 'kitsid' preferences. The edit, died-details, popup and print actions pass values as intent
 * extras instead. Delete asks for confirmation, posts the id to an endpoint chosen by species and,
 * on success, opens Kits_Record_List. The context must be an Activity, because several handlers
 * cast it to read preferences or to finish the host screen.
 */
package com.lanradex.mt.myfarm.Kits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Passes resource id 0 to the superclass because getView inflates its own row layout, so
 * ArrayAdapter's default TextView-based row is never built.
 */
public class Kits_Died_adapter extends ArrayAdapter<Kits_Record_Class> {
    /**
     * The endpoint is chosen when the user confirms a delete and kept in a field so that the
     * response handler's onStart can log it.
     */
    String api;
    private int STORAGE_PERMISSION_CODE = 23;
    private final Context context;
    private DatabaseHelper helper;
    Bitmap bitmap;
    /**
     * Progress dialog for a pending delete. All rows share this one field; onStart creates it and
     * the response callbacks dismiss it.
     */
    ProgressDialog dialog1;

    /**
     * Takes an Activity rather than a plain Context because getView and the click handlers cast
     * context to Activity.
     */
    public Kits_Died_adapter(Activity context, ArrayList<Kits_Record_Class> tasks) {
        super(context, 0, tasks);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms per day, which is well inside the int range of about 2.1
     * billion.
     */
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public static final int QRcodeWidth = 500;

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one. Every field below must therefore be
        // set on each call, or the row would keep the previous record's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_kits_record, parent, false);
        }
        final SharedPreferences preferences = ((Activity) context).getSharedPreferences("UserSettings",
                Context.MODE_PRIVATE);
        // Weight unit label. If it was never set it is empty, and the weight text then ends with a
        // trailing space.
        String unit = preferences.getString("Unit", "");

        final Kits_Record_Class currentBreeder = getItem(position);
        final TextView breeder = (TextView) convertView.findViewById(R.id.edt_name);
        breeder.setText(currentBreeder.getName());

        final TextView cages = (TextView) convertView.findViewById(R.id.edt_cage);
        cages.setText(currentBreeder.getCage());

        final TextView id = (TextView) convertView.findViewById(R.id.edt_id);
        id.setText(currentBreeder.getId());

        final TextView bred = (TextView) convertView.findViewById(R.id.edt_breed);
        bred.setText(currentBreeder.getBred());

        final TextView color = (TextView) convertView.findViewById(R.id.edt_color);
        color.setText(currentBreeder.getColor());

        final TextView sex = (TextView) convertView.findViewById(R.id.edt_sex);
        sex.setText(currentBreeder.getSex());

        final LinearLayout lnrDod = (LinearLayout) convertView.findViewById(R.id.lnr_dod);
        // Set on every bind so that a recycled row always shows the death-date block.
        lnrDod.setVisibility(View.VISIBLE);

        final TextView edtDod = (TextView) convertView.findViewById(R.id.edt_dod);
        edtDod.setText(currentBreeder.getDod());

        // An empty weight is shown as zero. With unit "kg", "" becomes "0 kg" and "2.5" becomes
        // "2.5 kg".
        if (currentBreeder.getWeight().isEmpty()) {
            final TextView weight = (TextView) convertView.findViewById(R.id.txt_weight);
            weight.setText(0 + " " + unit);
        } else {
            final TextView weight = (TextView) convertView.findViewById(R.id.txt_weight);
            weight.setText(currentBreeder.getWeight() + " " + unit);
        }

        ImageView photo = (ImageView) convertView.findViewById(R.id.img_pic);

        // Selected species, "Rabbits" by default. It picks the placeholder image here and the
        // delete endpoint later, and it is final so that the delete handler can capture it.
        final String listname = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");

        // Cancels any image load still pending for this recycled ImageView, so a photo requested
        // for an earlier row cannot land after this row is bound.
        Picasso.with(context).cancelRequest(photo);
        // Each species branch loads the photo while skipping Picasso's memory and network caches,
        // and shows the species drawable while it loads. An empty photo string shows only the
        // drawable. Any species other than these three falls back to the rabbit drawable.
        if (listname.equals("Rabbits")) {
            if (!currentBreeder.getPic1().isEmpty())
                Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit).into(photo);
            else
                photo.setImageResource(R.drawable.rabbit);
        } else if (listname.equals("Pigs")) {
            if (!currentBreeder.getPic1().isEmpty())
                Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.pig).into(photo);
            else
                photo.setImageResource(R.drawable.pig);
        } else if (listname.equals("Goats")) {
            if (!currentBreeder.getPic1().isEmpty())
                Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.goat).into(photo);
            else
                photo.setImageResource(R.drawable.goat);
        } else {
            if (!currentBreeder.getPic1().isEmpty())
                Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit).into(photo);
            else
                photo.setImageResource(R.drawable.rabbit);
        }

        final TextView Age = (TextView) convertView.findViewById(R.id.txt_age);
        Age.setText(currentBreeder.getAge());

        final ImageView delete = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);
        final ImageView edit = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);
        final ImageView print = (ImageView) convertView.findViewById(R.id.btn_print);
        final ImageView more = (ImageView) convertView.findViewById(R.id.btn_more);
        final ImageView note = (ImageView) convertView.findViewById(R.id.btn_note);
        final ImageView gallery = (ImageView) convertView.findViewById(R.id.btn_gallery);


        // Hands the row's id and name to the notes screen through the 'kitsid' preferences, not
        // through intent extras. apply updates the in-memory values before it returns, so they are
        // in place before startActivity runs.
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor1 = context.getSharedPreferences("kitsid",Context.MODE_PRIVATE).edit();
                editor1.putString("Kits_an_id",currentBreeder.getId());
                editor1.putString("Kits_an_name",currentBreeder.getName());
                editor1.apply();
                Intent ii = new Intent(context, Kits_Note_List.class);
                context.startActivity(ii);
            }
        });

        // Same preference handoff as the note button, but it opens the gallery screen.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor1 = context.getSharedPreferences("kitsid",Context.MODE_PRIVATE).edit();
                editor1.putString("Kits_an_id",currentBreeder.getId());
                editor1.putString("Kits_an_name",currentBreeder.getName());
                editor1.apply();
                Intent ii = new Intent(context, Kits_Gallery_Activity.class);
                context.startActivity(ii);
            }
        });

        final ImageView edit_other = (ImageView) convertView.findViewById(R.id.btn_editother);
        edit_other.setVisibility(View.VISIBLE);
        // Opens the died screen filled in with this record's death date, signs, cause and sex. The
        // popup's Died entry sends only the id.
        edit_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Kits_Died_Activity.class);
                intent.putExtra("breeder_Id", currentBreeder.getId());
                intent.putExtra("Dod", currentBreeder.getDod());
                intent.putExtra("Siqns", currentBreeder.getSiqns());
                intent.putExtra("Causeofdeth", currentBreeder.getCauseofdeth());
                intent.putExtra("sex", currentBreeder.getSex());
                context.startActivity(intent);
            }
        });

        // Guards only the listener registration. Exceptions thrown later inside the click handlers
        // are not caught here.
        try {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                    // The listener matches menu items by their titles, so renaming "Died" or
                    // "Sell" here needs the same change in the listener.
                    PopupMenu popup = new PopupMenu(ctw, v);
                    popup.getMenu().add("Died");
                    popup.getMenu().add("Sell");
                    popup.show();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Both entries send only the id and finish the host screen, so the
                            // user does not come back to this list when they leave the started
                            // screen.
                            if (item.getTitle().equals("Died")) {
                                Intent intent = new Intent(context, Kits_Died_Activity.class);
                                intent.putExtra("breeder_Id", currentBreeder.getId());
                                context.startActivity(intent);
                                ((Activity) context).finish();

                            } else if (item.getTitle().equals("Sell")) {
                                Intent intent = new Intent(context, Kits_Sold_Activity.class);
                                intent.putExtra("breeder_Id", currentBreeder.getId());
                                context.startActivity(intent);
                                ((Activity) context).finish();

                            }
                            return true;
                        }
                    });

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation cannot be cancelled by tapping outside it; only Yes or Cancel
                // closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();

                                final RequestParams params = new RequestParams();
                                params.put("id", currentBreeder.getId());

                                // Goats use the goat-kids endpoint. Rabbits, Pigs and any other
                                // value use the kits endpoint.
                                if (!listname.equals("Goats")){
                                    api = "http://livestock-records.example/delete_litter_kits_record.php?";
                                } else{
                                    api = "http://livestock-records.example/delete_litter_goat_kids_record.php?";
                                }

                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", api + params);
                                        // The dialog is created in onStart, so it exists only
                                        // after the request has begun.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    // On success the adapter's list is left unchanged and
                                    // Kits_Record_List is started. With CLEAR_TOP, if that screen
                                    // is already in the task, the activities above it are closed.
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                        Intent ii = new Intent(context, Kits_Record_List.class);
                                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(ii);
                                    }

                                    // Only the JSONObject-body failure overload is handled here.
                                    // The user sees a toast, and the error body is logged when one
                                    // is present.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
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


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the record id is sent under "Dbid", while the print card sends getDbid
                // under "dbid". The birth date goes under "born".
                Intent intent = new Intent(context, Kits_Record_Manager.class);
                intent.putExtra("name", currentBreeder.getName());
                intent.putExtra("cage", currentBreeder.getCage());
                intent.putExtra("breed", currentBreeder.getBred());
                intent.putExtra("weight", currentBreeder.getWeight());
                intent.putExtra("born", currentBreeder.getDob());
                intent.putExtra("sex", currentBreeder.getSex());
                intent.putExtra("Dbid", currentBreeder.getId());
                intent.putExtra("color", currentBreeder.getColor());
                intent.putExtra("photo", currentBreeder.getPic1());
                context.startActivity(intent);
            }
        });

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Generate PDF");
                // Single-choice list with no confirm button. Tapping an item acts at once; the
                // preselected first item does nothing until it is tapped.
                builder1.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int item1) {
                        if (items[item1].equals("1. Generate Card")) {
                            // The card screen gets both the record id, as "kits_record_id", and
                            // getDbid, as "dbid".
                            Intent intent = new Intent(context, CageCardActivity.class);
                            intent.putExtra("name", currentBreeder.getName());
                            intent.putExtra("sex", currentBreeder.getSex());

                            intent.putExtra("kits_record_id", currentBreeder.getId());
                            intent.putExtra("dbid", currentBreeder.getDbid());

                            intent.putExtra("cage", currentBreeder.getCage());
                            intent.putExtra("dob", currentBreeder.getDob());
                            intent.putExtra("bred", currentBreeder.getBred());
                            intent.putExtra("weight", currentBreeder.getWeight());
                            intent.putExtra("userid", currentBreeder.getUserid());
                            intent.putExtra("age", currentBreeder.getAge());
                            intent.putExtra("color", currentBreeder.getColor());

                            context.startActivity(intent);
                            dialog.dismiss();
                        } else if (items[item1].equals("2. Generate Pedigree")) {
                            // The pedigree screen gets only a "litterlists" marker extra and no
                            // record data, and the host screen is finished.
                            Intent intent = new Intent(context, Pedigree_Activity.class);
                            intent.putExtra("litterlists", "litterlists");
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                    }
                });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });

        return convertView;
    }
}
