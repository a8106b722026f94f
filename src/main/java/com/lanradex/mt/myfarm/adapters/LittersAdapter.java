/*
 * Binds each LitterClass in the list to a litter_list_item row, filling text fields, two remote
 * photos and a computed age, and attaches per-row actions. Row buttons hand the litter to another
 * screen through Intent extras or named SharedPreferences entries. The delete button instead posts
 * a request to Utility.API and removes the local DatabaseHelper record only after the server
 * reports success. The context is the hosting Activity, which several handlers finish after
 * starting the next screen. Two helpers turn stored yyyy-MM-dd dates into dd-MM-yyyy for display,
 * for the age arithmetic and for the weaning-date calculation.
 */
package com.lanradex.mt.myfarm.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Gallery_Activity;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Note_List;
import com.lanradex.mt.myfarm.Kits.Kits_Record_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.LitterActivity;
import com.lanradex.mt.myfarm.activitys.LitterManager;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.activitys.Wenears_rabbit_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.LitterClass;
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

/**
 * ArrayAdapter whose rows are inflated and filled entirely in getView, so the layout resource
 * given to the superclass is not used for rendering.
 */
public class LittersAdapter extends ArrayAdapter<LitterClass> {

    /**
     * The hosting Activity; getView casts it back to Activity for getSharedPreferences and finish,
     * and the constructor's Activity parameter type is what makes those casts hold.
     */
    private final Context context;
    /**
     * Progress dialog for the delete request; it is kept in a field so the onStart, onSuccess and
     * onFailure callbacks of one request can reach it, and each new delete request replaces it.
     */
    ProgressDialog dialog1;
    /**
     * Local database access, used only to remove a litter after the server confirms deletion.
     */
    private DatabaseHelper helper;

    public LittersAdapter(Activity context, ArrayList<LitterClass> Litters) {
        // Resource 0 is passed because getView inflates litter_list_item itself.
        super(context, 0, Litters);
        // The helper is given the application context rather than the Activity.
        this.helper = new DatabaseHelper(context.getApplicationContext());

        this.context = context;
    }

    /**
     * Fills one row and wires its buttons; every listener is attached anew on each call and
     * captures this row's currentLitter, so a recycled view acts on the litter it now shows.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Reuses a recycled row view when the ListView supplies one, inflating only when none is
        // available.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.litter_list_item, parent, false);
        }
        SharedPreferences prfs = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String Unit = prfs.getString("Unit", "");
        final LitterClass currentLitter = getItem(position);
        TextView buckTextView = (TextView) convertView.findViewById(R.id.txt_buck_litter);
        // Going by the code, this view shows the dam from getDoeid, and the txt_mother_litter view
        // below shows the sire from getBuckid.
        buckTextView.setText("Dam: " + currentLitter.getDoeid());

        TextView dobTextView = (TextView) convertView.findViewById(R.id.txt_dob);
        // If the born value is not in yyyy-MM-dd form, the helper returns null and the row reads
        // "DOB: null".
        dobTextView.setText("DOB: " + parseDateToddMMyyyy(currentLitter.getBorn()));

        TextView doeTextView = (TextView) convertView.findViewById(R.id.txt_bucks);
        doeTextView.setText(currentLitter.getDoe());

        TextView motherTextView = (TextView) convertView.findViewById(R.id.txt_mother_litter);
        motherTextView.setText("Sire: " + currentLitter.getBuckid());

        final TextView litterIDTextView = (TextView) convertView.findViewById(R.id.txt_litter_id);
        // The litter ID is shown twice: with a prefix here and bare in txt_litter_id2. The bare
        // text later serves as the key for local deletion and for the edit, cage card, kits and
        // pedigree hand-offs.
        litterIDTextView.setText("ID: " + currentLitter.getId());
        TextView cageTextView = (TextView) convertView.findViewById(R.id.txt_cage);
        cageTextView.setText(currentLitter.getCageid());

        TextView kitsTextView = (TextView) convertView.findViewById(R.id.txt_Litters_kits);
        kitsTextView.setText(currentLitter.getKits() + "");

        TextView buckTotal = (TextView) convertView.findViewById(R.id.txt_litter_total);
        String temp = currentLitter.getWeight().toString();
        buckTotal.setText(currentLitter.getBuck());

        final TextView litterIDTextView2 = (TextView) convertView.findViewById(R.id.txt_litter_id2);
        litterIDTextView2.setText(currentLitter.getId());

        final TextView averageTextView = (TextView) convertView.findViewById(R.id.txt_average);
        String kits = currentLitter.getKits();


        ImageView img1 = (ImageView) convertView.findViewById(R.id.imgpic1);
        // Each photo path is appended to a fixed base URL. With both memory and network caching
        // turned off, Picasso fetches the image again on every bind. It shows the rabbit drawable
        // until the image loads, then scales the image to fill the view and crops the overflow.
        Picasso.with(context).load("http://livestock-app.example/" + currentLitter.getPic3())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(img1);


        ImageView img2 = (ImageView) convertView.findViewById(R.id.imgpic2);
        Picasso.with(context).load("http://livestock-app.example/" + currentLitter.getPic4())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(img2);

        TextView ageTextView = (TextView) convertView.findViewById(R.id.txt_litter_age);

        // The birth date is converted to dd-MM-yyyy and parsed straight back with a matching
        // English-locale pattern, giving a Date at midnight of the birth day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date current_date = new Date();
        // If the birth string is null or cannot be parsed, birthdate keeps this value, created
        // just after current_date, so the age comes out as 0wks, 0d.
        Date birthdate = new Date();
        Calendar cal_alone = Calendar.getInstance();
        cal_alone.set(Calendar.HOUR_OF_DAY, 0);
        String birthdate_string = parseDateToddMMyyyy(currentLitter.getBorn());
        try {
            if (birthdate_string != null) {
                birthdate = sdf.parse(birthdate_string);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long Diff = 0;
        // A birth date in the past gives a positive difference, a future one a negative
        // difference, and an equal time leaves Diff at 0.
        if (current_date.getTime() > birthdate.getTime()) {
            Diff = (current_date.getTime() + 365) - birthdate.getTime();
        } else if (current_date.getTime() < birthdate.getTime()) {
            Diff = current_date.getTime() - birthdate.getTime();
        }
        // Milliseconds become whole days by integer division by 3,600,000 and then by 24. For
        // example, 20 days gives weeks 2 and day 6, shown as "2wks, 6d". Division truncates toward
        // zero, so a birth date 10 days ahead gives "-1wks, -3d".
        int days = (int) (Diff / (1000 * 60 * 60) / 24);
        int weeks = days / 7;
        int day = days - weeks * 7;
        ageTextView.setText(String.valueOf(weeks + "wks, " + day + "d"));

        //set delete button
        ImageView deleteButton = (ImageView) convertView.findViewById(R.id.btn_deletelitter);
        //set edit button

        ImageView editButton = (ImageView) convertView.findViewById(R.id.btn_edit_litter);
        //set cage_card button
        ImageView cage_cardButton = (ImageView) convertView.findViewById(R.id.btn_cage_card);
        ImageView moreButton = (ImageView) convertView.findViewById(R.id.btn_more);

        ImageView galleryButton = (ImageView) convertView.findViewById(R.id.btn_gallery);
        ImageView noteButton = (ImageView) convertView.findViewById(R.id.btn_note);
        //Gallery

        galleryButton.setOnClickListener(new View.OnClickListener() {

                                             @Override
                                             public void onClick(View v) {
                                                 // The gallery and notes screens receive the litter
                                                 // through the litrsid preferences instead of extras:
                                                 // Litr_an_id holds the database id and Litr_an_name
                                                 // holds the display ID. apply updates the in-memory
                                                 // values at once, so the started activity can read
                                                 // them before the disk write ends.
                                                 SharedPreferences.Editor editor = context.getSharedPreferences("litrsid", Context.MODE_PRIVATE).edit();

                                                 editor.putString("Litr_an_id", currentLitter.getDbid());
                                                 editor.putString("Litr_an_name", currentLitter.getId());
                                                 editor.apply();
                                                 Intent intent = new Intent(context, Litter_Gallery_Activity.class);
                                                 context.startActivity(intent);
                                             }
                                         }
        );
        //Note

        noteButton.setOnClickListener(new View.OnClickListener() {

                                          @Override
                                          public void onClick(View v) {
                                              SharedPreferences.Editor editor = context.getSharedPreferences("litrsid", Context.MODE_PRIVATE).edit();
                                              editor.putString("Litr_an_id", currentLitter.getDbid());
                                              editor.putString("Litr_an_name", currentLitter.getId());
                                              editor.apply();
                                              // Same preference hand-off as the gallery button,
                                              // but it opens the notes list.
                                              Intent intent = new Intent(context, Litter_Note_List.class);
                                              context.startActivity(intent);
                                          }
                                      }


        );
        // Deletion asks for confirmation first. The dialog is not cancelable, so the user must
        // choose Yes or Cancel.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AsyncHttpClient client = new AsyncHttpClient();

                                final RequestParams params = new RequestParams();

                                // request_for selects the server action, and the parameters are
                                // sent as a form post.
                                params.put("request_for", "deletelitter");
                                // The server identifies the litter by its trimmed database id, not
                                // by the displayed litter ID.
                                params.put("id", currentLitter.getDbid().toString().trim());

                                client.post(Utility.API, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // Runs before the request is sent; the non-cancelable
                                        // progress dialog blocks further input until a success or
                                        // failure callback dismisses it.
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        // Local removal happens only here, after the server
                                        // succeeds, and it uses the bare litter ID from the row
                                        // view rather than the database id sent to the server.
                                        helper.deleteLitter(litterIDTextView2.getText().toString());
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent theIntent = new Intent(context, LitterActivity.class);
                                        // Starting LitterActivity with CLEAR_TOP clears any
                                        // activities above an existing instance of it, and
                                        // finishing this Activity removes the list that still
                                        // shows the deleted row.
                                        theIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(theIntent);
                                        ((Activity) context).finish();

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {

                                        // response is null when the failure carries no JSON body,
                                        // so both cases are logged before the dialog is closed;
                                        // the local record is left untouched.
                                        if (response != null) {
                                            Log.e("info", new String(String.valueOf(response)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                    }

                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the confirmation without sending any request.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Opens LitterManager with every litter field as an extra. extendvalue "1" and Dbid are
        // sent along with the plain fields, and the list Activity is finished afterward.
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LitterManager.class);
                intent.putExtra("litterId", litterIDTextView2.getText().toString().trim());
                intent.putExtra("buck", currentLitter.getBuck());
                intent.putExtra("does", currentLitter.getDoe());
                intent.putExtra("buckId", currentLitter.getBuckid());
                intent.putExtra("doeId", currentLitter.getDoeid());
                intent.putExtra("kits", currentLitter.getKits() + "");
                intent.putExtra("dob", currentLitter.getBorn());
                intent.putExtra("noweaned", currentLitter.getNoweaned());
                intent.putExtra("weaned", currentLitter.getWeaned());
                intent.putExtra("bred", currentLitter.getBred());
                intent.putExtra("extendvalue", "1");
                // for edit litter

                intent.putExtra("weight", currentLitter.getWeight().toString().trim());
                intent.putExtra("Dbid", currentLitter.getDbid());
                intent.putExtra("bornalive", currentLitter.getBornalive());
                intent.putExtra("borndead", currentLitter.getBorndead());
                intent.putExtra("Creating_to_opt", currentLitter.getCreating_to_opt());
                intent.putExtra("Sire_ownr", currentLitter.getSire_ownr());
                intent.putExtra("Breeding_loction", currentLitter.getBreeding_loction());
                intent.putExtra("Telephone", currentLitter.getTelephone());
                intent.putExtra("Address", currentLitter.getAddress());

                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });


        // The try covers only the registration of the listener; exceptions thrown later inside the
        // click handlers are not caught by it.
        try {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu);

                    // Menu items are plain titles with no ids, so the handler below identifies
                    // them by comparing title text.
                    PopupMenu popup = new PopupMenu(ctw, v);
                    popup.getMenu().add("Wean litter");
                    popup.getMenu().add("Kits");

                    // Showing the menu before attaching the listener causes no problem, because
                    // item clicks arrive later on the UI thread.
                    popup.show();

                    //registering popup with OnMenuItemClickListener

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getTitle().equals("Wean litter")) {

                                // Weaning needs the number weaned on record. A null or empty value
                                // only shows a toast and leaves the user on the list.
                                if (currentLitter.getNoweaned() != null && !currentLitter.getNoweaned().equals("") && !currentLitter.getNoweaned().isEmpty()) {

                                    Intent intent = new Intent(context, Wenears_rabbit_Activity.class);

                                    // The weaning screen gets the weaned count under the extra key
                                    // "kids", together with the birth date, dam, sire and display
                                    // ID.
                                    intent.putExtra("kids", currentLitter.getNoweaned());
                                    intent.putExtra("dob", currentLitter.getBorn());
                                    intent.putExtra("dam", currentLitter.getDoeid());
                                    intent.putExtra("sire", currentLitter.getBuckid());
                                    intent.putExtra("litterid", currentLitter.getId());
                                    context.startActivity(intent);
                                    ((Activity) context).finish();


                                } else {
                                    Toast.makeText(context, "Enter No Weaned", Toast.LENGTH_LONG).show();
                                }

                            }
                            if (item.getTitle().equals("Kits")) {
                                // Kits writes the display litter ID to Pedigreebredidrabbit, and
                                // the database id and kits name to liiterdbid, before opening the
                                // kits list and finishing this Activity.
                                SharedPreferences.Editor editorPedigree = context.getSharedPreferences("Pedigreebredidrabbit", Context.MODE_PRIVATE).edit();
                                editorPedigree.putString("pedigreegnrsliter", litterIDTextView2.getText().toString().trim());
                                editorPedigree.apply();

                                SharedPreferences.Editor editor = context.getSharedPreferences("liiterdbid", Context.MODE_PRIVATE).edit();
                                editor.putString("dbid", currentLitter.getDbid());
                                editor.putString("rabbit_name", currentLitter.getKitsname());
                                editor.apply();

                                Intent intent = new Intent(context, Kits_Record_List.class);
                                context.startActivity(intent);
                                ((Activity) context).finish();

                            }

                            // Returning true marks the menu click as handled for either title.
                            return true;
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        cage_cardButton.setOnClickListener(new View.OnClickListener() {

                                               @Override
                                               public void onClick(View v) {

                                                   // The numbered labels are compared in full below, so
                                                   // a change to a label must be made in both places.
                                                   final CharSequence[] items = {"1. " + "Generate Card", "2. " + "Generate Pedigree"};

                                                   AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                   builder.setTitle("Generate PDF");
                                                   // In a single-choice list the listener fires as soon
                                                   // as a row is tapped. The preselected first row does
                                                   // not fire on its own, so the user must tap it.
                                                   builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                                                       @Override
                                                       public void onClick(DialogInterface dialog, int which) {


                                                           if (items[which].equals("1. " + "Generate Card")) {
                                                               Intent intent = new Intent(context, CageCardActivity.class);
                                                               intent.putExtra("litterId", litterIDTextView2.getText().toString().trim());
                                                               intent.putExtra("buck", currentLitter.getBuck());
                                                               intent.putExtra("does", currentLitter.getDoe());
                                                               intent.putExtra("buckId", currentLitter.getBuckid());
                                                               intent.putExtra("doeId", currentLitter.getDoeid());
                                                               intent.putExtra("kits", currentLitter.getKits() + "");
                                                               intent.putExtra("dob", currentLitter.getBorn());
                                                               intent.putExtra("noweaned", currentLitter.getNoweaned());

                                                               // The weaning period in days comes from the
                                                               // BreedChain preferences. A missing value reads as
                                                               // the empty string and, like any non-numeric text,
                                                               // fails parsing, so the toast is shown, the dialog
                                                               // closes and no screen starts.
                                                               SharedPreferences sharedPreferencesc = context.getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
                                                               String weaning = sharedPreferencesc.getString("Weaning", "");

                                                               int numberOfdaysintheyear;
                                                               try {
                                                                   numberOfdaysintheyear = Integer.parseInt(weaning);
                                                               } catch (NumberFormatException e) {
                                                                   Toast.makeText(context, "Set the weaning period first", Toast.LENGTH_LONG).show();
                                                                   dialog.dismiss();
                                                                   return;
                                                               }

                                                               // This pattern has no explicit locale, unlike the
                                                               // one in the age calculation, so it uses the device
                                                               // default.
                                                               SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                                               Date newDate = null;
                                                               try {
                                                                   /* birth date */
                                                                   Date d = sdf.parse(parseDateToddMMyyyys(currentLitter.getBorn()));
                                                                   /*Calendar instance*/
                                                                   Calendar c = Calendar.getInstance();
                                                                   /*Date to Calendar instance*/
                                                                   c.setTime(d);
                                                                   // Calendar is lenient by default, so a day of year
                                                                   // past the year's end rolls into the next year. For
                                                                   // example, day 360 plus a 10-day period becomes day
                                                                   // 5 of the following year when the year has 365
                                                                   // days.
                                                                   c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + numberOfdaysintheyear);
                                                                   /* weaning date: the configured number of days after birth */
                                                                   newDate = c.getTime();
                                                                   sdf.format(newDate);
                                                               } catch (android.net.ParseException e) {
                                                                   e.printStackTrace();
                                                               } catch (ParseException | NullPointerException e) {
                                                                   e.printStackTrace();
                                                               }


                                                               // The weaned extra carries the computed weaning date
                                                               // in dd-MM-yyyy, or an empty string when no date
                                                               // could be computed.
                                                               intent.putExtra("weaned", newDate != null ? sdf.format(newDate) : "");
                                                               // The weight comes from the txt_average view's
                                                               // current text rather than from the litter object.
                                                               intent.putExtra("weight", averageTextView.getText().toString().trim());

                                                               // Unlike the other navigation actions, opening the
                                                               // cage card keeps the list Activity alive, so Back
                                                               // returns to it.
                                                               context.startActivity(intent);
                                                               dialog.dismiss();

                                                           } else if (items[which].equals("2. " + "Generate Pedigree")) {
                                                               // Uses the same preference key as the Kits menu
                                                               // action, so the pedigree screen gets the same bare
                                                               // litter ID.
                                                               SharedPreferences.Editor editorPedigree = context.getSharedPreferences("Pedigreebredidrabbit", Context.MODE_PRIVATE).edit();
                                                               editorPedigree.putString("pedigreegnrsliter", litterIDTextView2.getText().toString().trim());
                                                               editorPedigree.apply();

                                                               // The litterlists extra marks where the pedigree
                                                               // request came from; the list Activity is finished
                                                               // after the start.
                                                               Intent intent = new Intent(context, Pedigree_Activity.class);
                                                               intent.putExtra("litterlists", "litterlists");
                                                               context.startActivity(intent);
                                                               ((Activity) context).finish();
                                                               dialog.dismiss();
                                                           }


                                                       }
                                                   });
                                                   builder.show();
                                               }
                                           }
        );
        return convertView;
    }

    /**
     * Reorders a yyyy-MM-dd string into dd-MM-yyyy using default-locale formats. parse reads from
     * the start of the text, so trailing text after the date, such as a time part, is ignored.
     * Text that does not parse is logged and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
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
     * Performs the same conversion, with the same null-on-failure result, as parseDateToddMMyyyy;
     * the cage-card weaning calculation calls this one.
     */
    public String parseDateToddMMyyyys(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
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
