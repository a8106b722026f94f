/*
 * Binds each goat litter record to a list row and wires the row's buttons to other screens. The
 * row shows the litter's identifiers, counts and birth date, its age in weeks and days, and two
 * remote photos. Every action uses the litter captured when the row was bound. It either puts that
 * litter's fields into Intent extras or writes them to named SharedPreferences, then starts the
 * next activity, usually finishing the hosting Activity afterward. Deletion asks for confirmation,
 * posts the litter id to a remote endpoint and, on a JSON reply, returns to the litter list or
 * closes the screen. One ProgressDialog field is shared by all rows for the delete request.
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
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.LitterActivity_goat;
import com.lanradex.mt.myfarm.activitys.LitterManager_goat;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Wenears_goat_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Litter_goat_Class;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Array-backed adapter over Litter_goat_Class items; rows come from litter_list_item_goat,
 * inflated in getView, rather than from a layout given to the superclass.
 */
public class LittersAdapter_goat extends ArrayAdapter<Litter_goat_Class> {

    /**
     * Holds the Activity given to the constructor, which is why the later casts to Activity for
     * finish() and getSharedPreferences hold.
     */
    private final Context context;
    /**
     * Progress indicator for the delete request; it is one field for the whole adapter, so it
     * always refers to the dialog of the most recently started request from any row.
     */
    ProgressDialog dialog1;
    private DatabaseHelper helper;

    /**
     * Passing 0 as the layout resource works because getView inflates its own row and never calls
     * the superclass version; the DatabaseHelper is built on the application context, so it does
     * not hold this Activity.
     */
    public LittersAdapter_goat(Activity context, ArrayList<Litter_goat_Class> versionList) {
        super(context, 0, versionList);
        helper = new DatabaseHelper(context.getApplicationContext());
        this.context = context;
    }

    /**
     * Rebinds every view and replaces every listener on each call, so a recycled row never keeps
     * text, images or actions from the litter it showed before.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when the list supplies one; inflating with attachToRoot false
        // lets the ListView attach it while still applying the parent's layout params.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.litter_list_item_goat, parent, false);
        }
        SharedPreferences sales = ((Activity) context).getSharedPreferences("UserSettings", 0);
        String Unit = sales.getString("Unit", "");
        // Captured as final so the click handlers created below act on this position's litter; a
        // later rebind of the same row installs new handlers for its new item.
        final Litter_goat_Class currentLitter = getItem(position);

        TextView txt_name = (TextView) listItemView.findViewById(R.id.txt_name);
        txt_name.setText(currentLitter.getName());

        TextView txtBuck_litter = (TextView) listItemView.findViewById(R.id.txt_buck_litter);
        txtBuck_litter.setText("Dam I.D: " + currentLitter.getSowid());

        TextView txtDob = (TextView) listItemView.findViewById(R.id.txt_dob);
        txtDob.setText("DOB: " + currentLitter.getFarrowingdate());

        TextView txt_does = (TextView) listItemView.findViewById(R.id.txt_bucks);
        txt_does.setText(currentLitter.getFemale());

        TextView txt_mother_litter = (TextView) listItemView.findViewById(R.id.txt_mother_litter);
        txt_mother_litter.setText("Sire I.D: " + currentLitter.getBoarid());

        TextView txt_litter_id = (TextView) listItemView.findViewById(R.id.txt_litter_id);
        txt_litter_id.setText("Litter I.D: " +    currentLitter.getDbid());

        TextView txtKits = (TextView) listItemView.findViewById(R.id.txt_Litters_kits);
        // Concatenating with an empty string passes text to setText; if getPiglets returns a
        // number, passing it directly would be taken as a string resource id.
        txtKits.setText(""+currentLitter.getPiglets());

        TextView txt_litter_id2 = (TextView) listItemView.findViewById(R.id.txt_litter_id2);

        // toString() is called on the value, so getBornalive must not be null for any item in the
        // list.
        txt_litter_id2.setText("Birth Type :" + currentLitter.getBornalive().toString());

        TextView txt_litter_total = (TextView) listItemView.findViewById(R.id.txt_litter_total);
        currentLitter.getMale().toString();
        txt_litter_total.setText(currentLitter.getMale());

        TextView txt_average = (TextView) listItemView.findViewById(R.id.txt_average);
        currentLitter.getPiglets();



        ImageView imgpic1 = (ImageView) listItemView.findViewById(R.id.imgpic1);

        // Image paths from the record are appended to a fixed host; both photos skip Picasso's
        // memory cache and the HTTP cache, so every bind downloads them again and shows the goat
        // placeholder until the download completes, while fit() waits until the ImageView is
        // measured.
        String url3 = "http://farm-host.example/"+ currentLitter.getPic3();
        Picasso.with(context).load( url3).fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE )
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.goat).into(imgpic1);

        ImageView imgpic2 = (ImageView) listItemView.findViewById(R.id.imgpic2);
        String url4 = "http://farm-host.example/"+ currentLitter.getPic4();
        Picasso.with(context).load( url4).fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE )
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.goat).into(imgpic2);




        // Age
        TextView txt_gender = (TextView) listItemView.findViewById(R.id.txt_litter_age);
        // Fixed English locale so the yyyy-MM-dd text parses the same whatever the device locale
        // is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Both dates start at the current time; if the farrowing date fails to parse, startDate
        // keeps the earlier of the two instants and the age comes out as 0wks, 0d.
        Date startDate = new Date();
        Date endDate = new Date();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        String born =  currentLitter.getFarrowingdate();

        try {
            startDate = sdf.parse(born);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // diff stays 0 when the two times are equal; a farrowing date in the future gives a
        // negative diff, so the weeks and the leftover days come out as zero or negative.
        long diff = 0;
        if (endDate.getTime() > startDate.getTime()) {
            diff = (endDate.getTime() - startDate.getTime());
        } else if (endDate.getTime() < startDate.getTime()) {
            diff = (endDate.getTime() - startDate.getTime());
        }
        // Milliseconds become whole hours and then whole days, each division truncating toward
        // zero; for example 17 days and 5 hours is 1,486,800,000 ms, giving 413 hours, 17 days, 2
        // weeks and 3 leftover days, shown as "2wks, 3d".
        int days = (int) (diff / (60 * 60 * 1000) / 24);
        int weeks = days / 7;
        txt_gender.setText(String.valueOf(weeks + "wks, " + (days - (weeks * 7)) + "d"));


        ImageView imgDelete = (ImageView) listItemView.findViewById(R.id.btn_deletelitter);
        ImageView imgEdit = (ImageView) listItemView.findViewById(R.id.btn_edit_litter);
        ImageView imgCageCard = (ImageView) listItemView.findViewById(R.id.btn_cage_card);
        ImageView imgMore = (ImageView) listItemView.findViewById(R.id.btn_more);
        ImageView imgGallery = (ImageView) listItemView.findViewById(R.id.btn_gallery);
        ImageView imgNote = (ImageView) listItemView.findViewById(R.id.btn_note);





        //Gallery
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery receives the litter through the litrsid preferences, not Intent extras:
                // Litr_an_id holds the record id and Litr_an_name holds its dbid; apply() updates
                // the in-memory preferences at once, so the started activity can read them before
                // the disk write finishes.
                SharedPreferences.Editor editor = context.getSharedPreferences("litrsid", Context.MODE_PRIVATE).edit();
                editor.putString("Litr_an_id", currentLitter.getId());
                editor.putString("Litr_an_name", currentLitter.getDbid());
                editor.apply();
                Intent intent = new Intent(context,
                        Litter_Gallery_Activity.class);

                context.startActivity(intent);

            }
        });

        //Notes
        imgNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same litrsid keys as the gallery button, so opening notes overwrites
                // whatever litter the gallery stored last.
                SharedPreferences.Editor editor = context.getSharedPreferences("litrsid", Context.MODE_PRIVATE).edit();
                editor.putString("Litr_an_id", currentLitter.getId());
                editor.putString("Litr_an_name", currentLitter.getDbid());
                editor.apply();
                Intent intent = new Intent(context,
                        Litter_Note_List.class);

                context.startActivity(intent);

            }
        });

        //Delete

        imgDelete.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {


                                             // Not cancelable, so the confirmation closes only
                                             // through Yes or Cancel.
                                             android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                             builder.setTitle("Delete Confirmation");
                                             builder.setMessage("Do you confirm to delete?")
                                                     .setCancelable(false)
                                                     .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {

                                                             // A new client and parameter set are built for each
                                                             // confirmed delete.
                                                             final AsyncHttpClient client = new AsyncHttpClient();
                                                             final RequestParams params = new RequestParams();
                                                             // The server gets only the record id with
                                                             // surrounding whitespace trimmed; getId must not be
                                                             // null here.
                                                             params.put("id", currentLitter.getId().toString().trim());



                                                             // Sent as form parameters; a successful reply parsed
                                                             // as a JSON object reaches onSuccess below, while
                                                             // failed requests reach onFailure, and onFinish runs
                                                             // after either.
                                                             client.post("http://farm-host.example/delete_litter_goat.php?", params, new JsonHttpResponseHandler() {
                                                                 @Override
                                                                 public void onStart() {
                                                                     Log.e("params","http://farm-host.example/delete_litter_goat.php?"+ String.valueOf(params));
                                                                     // The dialog is created per request and stored in
                                                                     // the shared field, so onSuccess and onFinish
                                                                     // dismiss the one created here.
                                                                     dialog1 = new ProgressDialog(context);
                                                                     dialog1.setMessage("Please Wait..");
                                                                     dialog1.setIndeterminate(true);
                                                                     dialog1.setCancelable(false);
                                                                     dialog1.show();
                                                                 }

                                                                 @Override
                                                                 public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                                                     // Also dismissed in onFinish; dismissing a dialog
                                                                     // that is already dismissed has no effect.
                                                                     dialog1.dismiss();
                                                                     String message = null;
                                                                     // If either key is missing, the JSONException leaves
                                                                     // success at 0, so the reply takes the branch that
                                                                     // only shows the message and closes the screen.
                                                                     int success = 0;
                                                                     try {
                                                                         message = response.getString("message");
                                                                         success = response.getInt("success");
                                                                     } catch (JSONException e) {
                                                                         e.printStackTrace();
                                                                     }
                                                                     // success 0 shows the server message and finishes
                                                                     // the current screen; any other value also shows it,
                                                                     // then restarts the litter list before finishing.
                                                                     if (success == 0) {

                                                                         Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                                                         ((Activity) context).finish();
                                                                     } else {
                                                                         Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                                                         Intent Litter_loct = new Intent(context, LitterActivity_goat.class);
                                                                         // CLEAR_TOP removes any activities above an existing
                                                                         // LitterActivity_goat in the task and brings it
                                                                         // forward, so the list reloads after the deletion.
                                                                         Litter_loct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                         context.startActivity(Litter_loct);
                                                                         ((Activity) context).finish();
                                                                     }
                                                                 }

                                                                 // A failed request is only logged; the user gets no
                                                                 // message, and onFinish still closes the progress
                                                                 // dialog.
                                                                 @Override
                                                                 public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                                     if (errorResponse != null) {
                                                                         Log.e("info", String.valueOf(new String(String.valueOf(errorResponse))));
                                                                     } else {
                                                                         Log.e("info", "Something got very very wrong");
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void onFinish() {
                                                                     dialog1.dismiss();
                                                                 }

                                                             });
                                                         }

                                                     }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                 // Cancel only closes the confirmation; no request is
                                                 // sent.
                                                 public void onClick(DialogInterface dialog, int id) {
                                                     dialog.cancel();
                                                 }
                                             });
                                             AlertDialog alert = builder.create();
                                             alert.show();
                                         }
                                     }

        );

        //More
        try {
            imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The popup takes the MyPopupMenu style through a themed wrapper around the
                    // context.
                    ContextThemeWrapper wrapper1 = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                    PopupMenu popupMenu = new PopupMenu(wrapper1, view);
                    // The two items are told apart later only by these title strings, so renaming
                    // one here needs the same change in the equals checks below.
                    popupMenu.getMenu().add("Wean litter");
                    popupMenu.getMenu().add("Kids");
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            if (menuItem.getTitle().equals("Wean litter")) {
                                // Weaning requires a non-empty number weaned; otherwise a long
                                // toast asks for it and no screen starts.
                                if (currentLitter.getNoweaned() != null && !currentLitter.getNoweaned().equals("") && !currentLitter.getNoweaned().isEmpty()) {
                                    Intent intent = new Intent(context,
                                            Wenears_goat_Activity.class);
                                    // The weaning screen receives the weaned count, birth date,
                                    // dam and sire ids and the litter's dbid as extras.
                                    intent.putExtra("kids", (currentLitter.getNoweaned()));
                                    intent.putExtra("dob", (currentLitter.getFarrowingdate()));
                                    intent.putExtra("dam", currentLitter.getSowid());
                                    intent.putExtra("sire", currentLitter.getBoarid());
                                    intent.putExtra("litterid", currentLitter.getDbid());
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                } else {
                                    Toast.makeText(context, "Enter No Weaned", Toast.LENGTH_LONG).show();
                                }
                            }
                            if (menuItem.getTitle().equals("Kids")) {

                                // Kids hands the litter over through two preference files:
                                // Pedigreebredid gets the dbid under pedigreegnrsliter, and
                                // liiterdbid gets the record id under dbid and the kids name under
                                // rabbit_name.
                                SharedPreferences.Editor editor = context.getSharedPreferences("Pedigreebredid", Context.MODE_PRIVATE).edit();
                                editor.putString("pedigreegnrsliter", currentLitter.getDbid());
                                editor.apply();
                                SharedPreferences.Editor editor2 = context.getSharedPreferences("liiterdbid", Context.MODE_PRIVATE).edit();
                                editor2.putString("dbid", currentLitter.getId());
                                editor2.putString("rabbit_name", currentLitter.getKidsname());
                                editor2.apply();
                                Intent intent = new Intent(context,
                                        Kits_Record_List.class);

                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }

                            // Returning true marks every tap as handled, including any title
                            // neither branch matches.
                            return true;
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Edit
        imgEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,
                        LitterManager_goat.class);


                // These extra keys, spelled exactly as here, are what LitterManager_goat has to
                // read. That includes farwwoingese. litterId carries the dbid, while dbid carries
                // the record id.
                intent.putExtra("litterId", currentLitter.getDbid());
                intent.putExtra("dbid", currentLitter.getId());


                // piglets is sent as text through the empty-string concatenation.
                intent.putExtra("piglets", "" + currentLitter.getPiglets());
                intent.putExtra("servingdate", currentLitter.getServingdate());
                intent.putExtra("farrowingdate", currentLitter.getFarrowingdate());

                intent.putExtra("sowid", currentLitter.getSowid());
                intent.putExtra("boarid", currentLitter.getBoarid());
                intent.putExtra("inducedlabour", currentLitter.getInducedlabour());
                intent.putExtra("farwwoingese", currentLitter.getFarrowingease());
                intent.putExtra("bornalive", currentLitter.getBornalive());
                intent.putExtra("stillborn", currentLitter.getStillborn());

                intent.putExtra("datewened", currentLitter.getDatewened());
                intent.putExtra("noweaned", currentLitter.getNoweaned());
                intent.putExtra("male", currentLitter.getMale());
                intent.putExtra("female", currentLitter.getFemale());
                intent.putExtra("birthweight", currentLitter.getBirthweight());
                intent.putExtra("Creating_to_opt", currentLitter.getCreating_to_opt());
                intent.putExtra("Sire_ownr", currentLitter.getSire_ownr());
                intent.putExtra("Breeding_loction", currentLitter.getBreeding_loction());
                intent.putExtra("Telephone", currentLitter.getTelephone());
                intent.putExtra("Address", currentLitter.getAddress());

                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        imgCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The labels are compared as exact strings below, so the numbering prefix is part
                // of each check.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");


                // Item 0 is preselected, and a tap runs the chosen action at once because the
                // dialog has no confirm button.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {


                        if (items[item].equals("1. Generate Card")) {

                            Intent intent = new Intent(context,
                                    CageCardActivity_Goat.class);

                            intent.putExtra("litterId", currentLitter.getDbid());
                            intent.putExtra("buck", currentLitter.getFemale());
                            intent.putExtra("does", currentLitter.getMale());

                            intent.putExtra("buckId", currentLitter.getBoarid());
                            intent.putExtra("doeId", currentLitter.getSowid());
                            intent.putExtra("kits", "" + currentLitter.getPiglets());
                            intent.putExtra("dob", currentLitter.getFarrowingdate());
                            intent.putExtra("noweaned", currentLitter.getNoweaned());
                            // The weaning period in days comes from the BreedChain preferences; if
                            // it is missing or not an integer, a toast asks for it and the handler
                            // returns with the dialog still open and nothing started.
                            String raba_word_likie = context.getSharedPreferences("BreedChain", Context.MODE_PRIVATE).getString("Weaning", "");
                            int raba_word_like;
                            try {
                                raba_word_like = Integer.parseInt(raba_word_likie);
                            } catch (NumberFormatException e) {
                                Toast.makeText(context, "Set weaning period first", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Date k = null;
                            String kk = "";
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            // If the farrowing date fails to parse, kk stays empty and the weaned
                            // extra is sent as an empty string.
                            try {
                                Date K = sdf.parse(currentLitter.getFarrowingdate().toString());
                                Calendar c = Calendar.getInstance();
                                c.setTime(K);
                                // Adds the period to the day of the year; the lenient Calendar
                                // carries overflow into the next year, so day 350 plus 30 is day
                                // 380, which becomes day 15 of the next year when the current year
                                // has 365 days.
                                c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + raba_word_like);
                                try {
                                    k = c.getTime();
                                    kk = sdf.format(k);
                                } catch (android.net.ParseException e) {
                                    e.printStackTrace();
                                }
                            } catch (java.text.ParseException e) {
                                e.printStackTrace();

                            }

                            intent.putExtra("weaned", kk);
                            // Sends whatever text the txt_average view currently holds; this
                            // method never writes to that view.
                            intent.putExtra("weight", txt_average.getText().toString().trim());

                            context.startActivity(intent);
                            // The choice dialog is dismissed before the hosting Activity finishes.
                            dialog.dismiss();
                            ((Activity) context).finish();

                        } else if (items[item].equals("2. Generate Pedigree")) {

                            // Pedigree uses the same Pedigreebredid key as the Kids menu item, so
                            // the litter's dbid is stored the same way for both paths; a fixed
                            // litterlists extra goes with the Intent.
                            SharedPreferences.Editor editor = context.getSharedPreferences("Pedigreebredid", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreegnrsliter", currentLitter.getDbid());
                            editor.apply();
                            Intent intent = new Intent(context,
                                    Pedigree_Activity_Goat.class);

                            intent.putExtra("litterlists", "litterlists");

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


        // The row is returned with every view bound and every listener set for this position.
        return listItemView;
    }

}
