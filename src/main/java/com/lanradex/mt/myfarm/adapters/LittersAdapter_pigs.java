/*
 * Binds each pig litter record to a list row and wires that row's buttons to server-side deletion,
 * weaning, editing, cage-card and pedigree screens. getView fills the labels and computes the
 * litter's age from the farrowing date. It also loads two photos from the server and attaches
 * fresh click listeners that capture the current item. Each navigation path starts a new activity
 * and then finishes the hosting Activity, so the context passed to the constructor must stay a
 * live Activity. Deletion goes first to the server and, only on a success flag, to the local
 * DatabaseHelper, so the two stores stay in the same order of change.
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

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.CageCard_Pigs_Activity;
import com.lanradex.mt.myfarm.activitys.LitterActivity_pigs;
import com.lanradex.mt.myfarm.activitys.LitterManager_pigs;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_pig_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Litter_Pigs_Class;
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
 * The backing list is owned by ArrayAdapter, so add, remove and notifyDataSetChanged on the
 * adapter drive what rows exist; resource id 0 is passed because getView inflates its own layout.
 */
public class LittersAdapter_pigs extends ArrayAdapter<Litter_Pigs_Class> {
    /**
     * Local database used only after the server confirms a delete, to remove the same litter on
     * the device.
     */
    private DatabaseHelper helper;
    /**
     * One progress dialog shared by every row: onStart of a delete request replaces it, and
     * onSuccess and onFinish dismiss whichever dialog is stored here at the time.
     */
    ProgressDialog dialog1;
    private final Context context;

    /**
     * The Activity type is relied on later, because context is cast to Activity for finish() and
     * getSharedPreferences.
     */
    public LittersAdapter_pigs(Activity context, ArrayList<Litter_Pigs_Class> litterlist) {
        super(context, 0, litterlist);
        helper = new DatabaseHelper(context.getApplicationContext());
        this.context = context;

    }

    /**
     * Builds or reuses one row and binds the item at position into it. Listeners are set again on
     * every call, so a recycled view never keeps callbacks pointing at a previously shown litter.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text, image and listener below is overwritten so
        // no stale values from another item remain.
        if (convertView == null) {
            convertView=LayoutInflater.from(getContext()).inflate(R.layout.litter_list_item_pigs, parent, false);
        }
        SharedPreferences sharedpreferences = ((Activity) this.context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        sharedpreferences.getString("Unit", "");

        final Litter_Pigs_Class eachItem = getItem(position);
        TextView buck = (TextView) convertView.findViewById(R.id.txt_buck_litter);
        buck.setText("Sow I.D: "+eachItem.getSowid());
        TextView dob = (TextView) convertView.findViewById(R.id.txt_dob);
        dob.setText("DOB: "+eachItem.getFarrowingdate());

        TextView doe = (TextView) convertView.findViewById(R.id.txt_bucks);
        doe.setText(eachItem.getFemale());

        TextView bucks_id = (TextView) convertView.findViewById(R.id.txt_mother_litter);
        bucks_id.setText("Boar I.D: "+eachItem.getBoarid());

        TextView litter_id = (TextView) convertView.findViewById(R.id.txt_litter_id);
        // The same litter id goes into a second, plain text view, which the delete, edit, card and
        // pedigree handlers later read back as the record key.
        litter_id.setText( "Litter I.D: "+eachItem.getDbid());

        TextView kith = (TextView) convertView.findViewById(R.id.txt_Litters_kits);
        kith.setText(eachItem.getPiglets()+"");

        TextView count = (TextView) convertView.findViewById(R.id.txt_litter_total);
        eachItem.getMale().toString();
        count.setText(eachItem.getMale());

        TextView litterid = (TextView) convertView.findViewById(R.id.txt_litter_id2);
        litterid.setText(eachItem.getDbid());

        // This view is not written here; the cage-card path later sends whatever text it holds as
        // the weight extra.
        final TextView searchId_unit = (TextView) convertView.findViewById(R.id.txt_average);
        eachItem.getPiglets();

        ImageView imageView=(ImageView)convertView.findViewById(R.id.imgpic1);
        // Both memory and network caching are disabled, so each bind fetches the photo afresh from
        // the server; the pig drawable shows while loading or when the request yields nothing.
        Picasso.with(context)
                .load("http://livestock-records.example/"+eachItem.getPic3())
                .fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE )
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(imageView);

        ImageView imageView2=(ImageView)convertView.findViewById(R.id.imgpic2);
        Picasso.with(context)
                .load("http://livestock-records.example/"+eachItem.getPic4())
                .fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE )
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(imageView2);


        final TextView age = (TextView) convertView.findViewById(R.id.txt_litter_age);

        // The farrowing date must be in year-month-day form; anything else fails parsing and
        // leaves the age label blank.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date mDate = new Date();
        Date dDate = new Date();
        Calendar cal = Calendar.getInstance();
        long sec = 0;
        cal.set(Calendar.HOUR_OF_DAY, 0);
        String string = eachItem.getFarrowingdate();
        boolean parsed = true;

        // When parsing fails, mDate keeps its construction time, just before dDate, so the
        // difference below is tiny and is only hidden by the parsed flag.
        try {
            mDate = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            parsed = false;
        }
        // A past farrowing date gives a positive span, 365 ms longer than the real gap. A future
        // date takes the second branch and gives a negative span. Equal times leave sec at 0.
        if (dDate.getTime() > mDate.getTime()) {
            sec = dDate.getTime() + 365 - mDate.getTime();
        } else if (dDate.getTime() < mDate.getTime()) {
            sec = dDate.getTime() - mDate.getTime();
        }
        // Milliseconds become whole hours, then whole days, then full weeks plus leftover days,
        // each by integer division. Example: 17 days gives getdays = 2 and newday = 17 - 14 = 3,
        // shown as "2wks, 3d". A future date shows negative counts.
        long hours = sec / (1000 * 60 * 60);
        long days = hours / 24;
        long getdays = days / 7;
        int newday = (int) (days - (7 * getdays));
        age.setText(parsed ? String.valueOf(getdays+"wks, "+ newday+"d") : "");//age

        final ImageView deletelitterbtn = (ImageView) convertView.findViewById(R.id.btn_deletelitter);
        final ImageView editlittterbtn = (ImageView) convertView.findViewById(R.id.btn_edit_litter);
        final ImageView cardlittterbtn = (ImageView) convertView.findViewById(R.id.btn_cage_card);
        final ImageView moreimg = (ImageView) convertView.findViewById(R.id.btn_more);

        // Deletion asks for confirmation, then posts the record's id to the server, and only
        // changes local data after the response reports success.
        deletelitterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // The server key is getId(), while the local delete below uses the
                                // litter id text; the two must refer to the same record.
                                params.put("id", eachItem.getId().toString().trim());
                                client.post("http://livestock-records.example/"+"delete_farrows_pig.php?", params ,new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params","http://livestock-records.example/"+"delete_farrows_pig.php?"+ String.valueOf(params));
                                        // The dialog is not cancelable, so the user cannot act on
                                        // the list while the request is in flight.
                                        dialog1=new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        // If either JSON key is missing, sucess stays 0 and
                                        // message may stay null, so the branch below treats a
                                        // malformed reply like a refusal.
                                        String message = null;int sucess=0;
                                        try {
                                            message=response.getString("message");
                                            sucess=response.getInt("success");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // A zero flag shows the server's message and closes the
                                        // hosting screen without touching the local database.
                                        if (sucess == 0){
                                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                            ((Activity) context).finish();
                                        }else{
                                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                            // Removes the local copy by the litter id text bound
                                            // into the row, then relaunches the litter list with
                                            // CLEAR_TOP so the list is rebuilt from the updated
                                            // data.
                                            helper.deleteLitter(litterid.getText().toString());
                                            Intent i = new Intent(context, LitterActivity_pigs.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(i);
                                            ((Activity) context).finish();
                                        }
                                    }
                                    // Only logs; onFinish still runs afterwards and closes the
                                    // progress dialog, but the user gets no message.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }

                                    }

                                    // Runs after success or failure; the isShowing check avoids
                                    // dismissing twice once onSuccess has already closed it.
                                    @Override
                                    public void onFinish() {
                                        if (dialog1 != null && dialog1.isShowing()) {
                                            dialog1.dismiss();
                                        }
                                    }
                                });
                            }                                    })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });


                // create dialog box
                AlertDialog alert = builder.create();
                // show alert
                alert.show();

            }
        });
        // Sets up the overflow menu; any exception while attaching the listener is only printed.
        try {
            moreimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    switch (v.getId()) {
                        case R.id.btn_more:
                            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                            final PopupMenu popup = new PopupMenu (ctw, v);
                            popup.getMenuInflater().inflate(R.menu.clipboard_popup, popup.getMenu());
                            popup.show();

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Only the wean entry is acted on; every other menu item is
                                    // consumed with no effect.
                                    if (item.getItemId() == R.id.wean) {
                                        // Weaning needs a non-empty weaned count on the record;
                                        // otherwise the user is asked to enter it and nothing is
                                        // opened.
                                        if (eachItem.getNoweaned()!=null&&!eachItem.getNoweaned().equals("")&&!eachItem.getNoweaned().isEmpty()){

                                            // Hands the weaned count, farrowing date, sow, boar
                                            // and litter id to the weaning screen, then closes
                                            // this one.
                                            Intent i = new Intent(context, Wenears_pig_Activity.class);
                                            i.putExtra("kids", eachItem.getNoweaned());
                                            i.putExtra("dob", eachItem.getFarrowingdate());
                                            i.putExtra("dam", eachItem.getSowid());
                                            i.putExtra("sire", eachItem.getBoarid());
                                            i.putExtra("litterid", eachItem.getDbid());
                                            context.startActivity(i);
                                            ((Activity) context).finish();

                                        }else{
                                            Toast.makeText(context,"Enter No Weaned",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    // Returning true marks every click as handled, including items
                                    // this code ignores.
                                    return true;
                                }
                            });
                            break;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Opens the litter editor with every stored field of the record as a separate extra. The
        // editor reads them back by these exact key strings, so renaming a key here breaks that
        // screen.
        editlittterbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The litter id is taken from the row's hidden text view, while the database id
                // comes straight from the item.
                Intent i = new Intent(context, LitterManager_pigs.class);
                i.putExtra("litterId", litterid.getText().toString().trim());
                i.putExtra("dbid", eachItem.getId());
                i.putExtra("piglets",eachItem.getPiglets()+"");
                i.putExtra("servingdate", eachItem.getServingdate());
                i.putExtra("farrowingdate", eachItem.getFarrowingdate());
                i.putExtra("sowid", eachItem.getSowid());
                i.putExtra("boarid", eachItem.getBoarid());
                i.putExtra("inducedlabour", eachItem.getInducedlabour());
                i.putExtra("farwwoingese", eachItem.getFarrowingease());
                i.putExtra("bornalive", eachItem.getBornalive());
                i.putExtra("stillborn",eachItem.getStillborn());
                i.putExtra("datewened", eachItem.getDatewened());
                i.putExtra("noweaned", eachItem.getNoweaned());
                i.putExtra("male", eachItem.getMale());
                i.putExtra("female", eachItem.getFemale());
                i.putExtra("birthweight",eachItem.getBirthweight());

                i.putExtra("Creating_to_opt",eachItem.getCreating_to_opt());
                i.putExtra("Sire_ownr", eachItem.getSire_ownr());
                i.putExtra("Breeding_loction", eachItem.getBreeding_loction());
                i.putExtra("Telephone", eachItem.getTelephone());
                i.putExtra("Address",eachItem.getAddress());

                context.startActivity(i);
                ((Activity) context).finish();

            }
        });

        // Offers two PDF choices; picking an entry acts at once, because setSingleChoiceItems
        // fires on selection without a confirm button.
        cardlittterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CharSequence[] 	items 	= {"1. Generate Card","2. Generate Pedigree"};

                // Creating and Building the Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Choices are matched by their display text, so any change to the labels
                        // in items must also be made here.
                        if(items[item].equals("1. Generate Card")){

                            Intent i2 = new Intent(context, CageCard_Pigs_Activity.class);
                            i2.putExtra("litterId", litterid.getText().toString().trim());
                            i2.putExtra("buck", eachItem.getFemale());
                            i2.putExtra("does", eachItem.getMale());
                            i2.putExtra("buckId", eachItem.getBoarid());
                            i2.putExtra("doeId", eachItem.getSowid());
                            i2.putExtra("kits", eachItem.getPiglets()+"");
                            i2.putExtra("dob", eachItem.getFarrowingdate());
                            i2.putExtra("noweaned", eachItem.getNoweaned());

                            // The weaning period in days comes from saved settings; an empty or
                            // non-numeric value aborts the card with a prompt to set it first.
                            SharedPreferences shared_prfnce2 = context.getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
                            String rsltwaning = (shared_prfnce2.getString("Weaning", ""));
                            int day;
                            try {
                                day=Integer.parseInt(rsltwaning);
                            } catch (NumberFormatException e) {
                                Toast.makeText(context, "Set the weaning period first", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                return;
                            }

                            // Weaning date = farrowing date + weaning days, by raising
                            // DAY_OF_YEAR. The lenient Calendar rolls past the year's end, so day
                            // 350 plus 21 lands on day 6 of the next year in a 365-day year. The
                            // format call's result is discarded; the string is produced again
                            // below.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(eachItem.getFarrowingdate().toString());
                                Calendar c = Calendar.getInstance();
                                c.setTime(date);
                                c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+day);  // number of days to add

                                date = c.getTime();
                                simpleDateFormat.format(date);

                            } catch (android.net.ParseException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // If the farrowing date could not be parsed, date stays null and the
                            // card receives an empty weaning date.
                            i2.putExtra("weaned", date != null ? simpleDateFormat.format(date) : "");
                            // Sends the text currently in the txt_average view, which this method
                            // does not set.
                            i2.putExtra("weight",  searchId_unit.getText().toString().trim());

                            context.startActivity(i2);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        }else if(items[item].equals("2. Generate Pedigree")){

                            // The pedigree screen gets the litter id through shared preferences
                            // rather than the Intent; apply() writes asynchronously, and the
                            // in-memory value is already visible when the activity starts.
                            SharedPreferences.Editor editor = context.getSharedPreferences("Pedigreebredid", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreegnrsliter", litterid.getText().toString().trim());
                            editor.apply();
                            Intent i = new Intent(context, Pedigree_Activity.class);
                            i.putExtra("litterlists","litterlists");
                            context.startActivity(i);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                    }

                });
                // Alert Dialog Create and display
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
        // The same view is returned whether it was just inflated or recycled.
        return convertView;

    }

}
