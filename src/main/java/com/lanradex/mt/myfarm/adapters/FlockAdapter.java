/*
 * Binds each FlockClass in the list to a list_item_flock row: text fields, the flock's picture
 * loaded with Picasso, and an age worked out from its hatch date. Each row also wires four
 * buttons. Gallery, notes and activities save the flock's id and name to shared preferences and
 * then open their screens. "More" opens a popup menu of flock operations, most of which save the
 * same pair under the "allflock" preferences and also pass the id as an intent extra with type
 * "flock". Edit hands the whole flock to the manager screen, and Delete confirms, posts a delete
 * request to Utility.API and returns to the flock list on success.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.lanradex.mt.myfarm.Flock_ops.Activities_Activity_Flock;
import com.lanradex.mt.myfarm.Flock_ops.Flock_Gallery_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Flock_Medicate_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Flock_Note_List;
import com.lanradex.mt.myfarm.Flock_ops.Flock_Report_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Income_Expence_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Record_Death_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Sell_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Sell_Egg_Activity;
import com.lanradex.mt.myfarm.Flock_ops.Transfer_Activity;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityBirdEggs;
import com.lanradex.mt.myfarm.activitys.ActivityBirdMedication;
import com.lanradex.mt.myfarm.activitys.ActivityBirdsDailyFeeds;
import com.lanradex.mt.myfarm.activitys.ActivityFlockHouse;
import com.lanradex.mt.myfarm.activitys.ActivityFlockList;
import com.lanradex.mt.myfarm.activitys.ActivityFlockManager;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.FlockClass;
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
 * The context kept here is used for preferences, dialogs, toasts and starting activities. The Edit
 * branch casts it back to Activity, which holds because the constructor only accepts an Activity.
 */
public class FlockAdapter extends ArrayAdapter<FlockClass> {
    private final Context context;
    /**
     * Progress dialog of the latest delete request. One field is shared by every row, so each
     * onStart replaces it and the later callbacks dismiss whichever dialog was created last.
     */
    ProgressDialog dialog1;


    /**
     * Passes 0 as the layout resource because getView inflates the row itself. ArrayAdapter holds
     * the list, and getItem reads positions from it.
     */
    public FlockAdapter(Activity context, ArrayList<FlockClass> flocks) {

        super(context, 0, flocks);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when the ListView supplies one. Every field and listener below is
        // set again on each call, so a reused row never keeps the previous flock's text or click
        // targets.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_flock, parent, false);
        }


        // Final so that every listener created below captures the flock bound in this call, not
        // whichever flock the recycled row showed before.
        final FlockClass currentFlock = getItem(position);
        TextView txt_name= listItemView.findViewById(R.id.txt_name);
        txt_name.setText("Name: "+currentFlock.getName());

        TextView txt_batch= listItemView.findViewById(R.id.txt_batchno);
        txt_batch.setText("Batch#  :  "+currentFlock.getBatch_n0());

        TextView txt_breed= listItemView.findViewById(R.id.txt_breed);
        txt_breed.setText("Breed : "+currentFlock.getFlock_breed());

        TextView txt_birds= listItemView.findViewById(R.id.txt_no_of_birds);
        // Shows the live-bird count as ordered plus extra added minus those dead on arrival. For
        // example, 100 ordered, 5 added and 2 dead gives "#Birds : 103".
        txt_birds.setText("#Birds : "+(currentFlock.getNumber_ordered()+currentFlock.getExtra_added()-currentFlock.getDied_on_arrival()));

        TextView txt_acquired= listItemView.findViewById(R.id.txt_date_acquired);
        txt_acquired.setText("Acquired : "+currentFlock.getDate_acquired());

        TextView txt_weight= listItemView.findViewById(R.id.txt_average_weight);
        txt_weight.setText(currentFlock.getAverage_weight()+"kg");

        TextView txt_house= listItemView.findViewById(R.id.txt_house);
        txt_house.setText("House: "+currentFlock.getHouses());

        TextView txt_eggs= listItemView.findViewById(R.id.txt_total_eggs);
        // A null egg total leaves this TextView empty at first; the null check below then replaces
        // that with "0".
        txt_eggs.setText(currentFlock.getTotl_eggs());
        txt_eggs.getText().toString();
        currentFlock.getTotl_eggs();
        if(currentFlock.getTotl_eggs()==null){
            txt_eggs.setText("0");
        }

        ImageView imageView= listItemView.findViewById(R.id.profile_image);
        // The stored image path is appended to the API host. Both the memory and network caches
        // are skipped, so a changed picture is fetched again on every bind, and the hen drawable
        // shows until the download completes. fit() needs the ImageView's size, so Picasso defers
        // the request until the view is laid out.
        Picasso.with(context)
                .load("http://poultry-api.example/"+currentFlock.getImage())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.hen)
                .into(imageView);

        Date startDate;
        Date endDate;
        // Both dates are read and written as yyyy-MM-dd in the English locale, so the hatch date
        // must arrive in exactly that form to parse.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        startDate = new Date();
        Calendar c = Calendar.getInstance();
        String todayyy=sdf.format(c.getTime());
        endDate = new Date();
        // If the hatch date cannot be parsed, startDate and endDate keep the two times taken
        // above, which are at most a few milliseconds apart, so the age displays as 0m, 0wks, 0d.
        try {
            startDate=sdf.parse(currentFlock.getDate_hatched());
            String date1=(todayyy);
            endDate =sdf.parse(date1);


        } catch (ParseException e) {
            e.printStackTrace();
        }

       long mils=endDate.getTime()-startDate.getTime();

        if(endDate.getTime()>startDate.getTime()){
            mils=endDate.getTime()+365-startDate.getTime();
        }
        // Integer division by the milliseconds in one day (1000 * 60 * 60 * 24 = 86,400,000) drops
        // any partial day.
        long days= mils/(1000*60*60*24);
        // Age shown as 30-day months, then weeks, then remaining days
        int month = (int) days/30;

        // Worked example: 75 days gives month 75 / 30 = 2, week (75 - 60) / 7 = 2 and day 75 - 60
        // - 14 = 1, shown as "2m, 2wks, 1d".
        int week =(int) (days-(month*30))/7;
        int day=(int)(days-(month*30)-(week*7));

        TextView txt_age= listItemView.findViewById(R.id.txt_age);
        txt_age.setText(month+"m, "+week+"wks, "+day+"d");

        TextView activities= listItemView.findViewById(R.id.btn_activities);
        TextView notes= listItemView.findViewById(R.id.btn_notes);
        TextView gallery= listItemView.findViewById(R.id.btn_gallary);
        TextView more= listItemView.findViewById(R.id.btn_more);

        // Gallery and notes save the flock under the "flockid" preferences file, activities under
        // "activitiesid", and the menu operations under "allflock". apply() updates the in-memory
        // values at once and writes to disk in the background, so a read of the same file in the
        // screen started right after already sees the new id and name.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor an_id=context.getSharedPreferences("flockid", Context.MODE_PRIVATE).edit();
                an_id.putInt("Flock_an_id",currentFlock.getId());
                an_id.putString("Flock_an_name",currentFlock.getName());
                an_id.apply();
                Intent flock = new Intent(context, Flock_Gallery_Activity.class);
                context.startActivity(flock);

            }
        });

        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor an_id=context.getSharedPreferences("flockid", Context.MODE_PRIVATE).edit();
                an_id.putInt("Flock_an_id",currentFlock.getId());
                an_id.putString("Flock_an_name",currentFlock.getName());
                an_id.apply();
                Intent flock = new Intent(context, Flock_Note_List.class);

                context.startActivity(flock);

            }
        });

        // Uses the "activitiesid" file, which the more button below also writes the flock id into
        // each time its menu opens.
        activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor an_id=context.getSharedPreferences("activitiesid", Context.MODE_PRIVATE).edit();
                an_id.putInt("Flock_an_id",currentFlock.getId());
                an_id.putString("Flock_an_name",currentFlock.getName());
                an_id.apply();
                Intent flockk = new Intent(context, Activities_Activity_Flock.class);

                context.startActivity(flockk);

            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup takes its look from the MyPopupMenu style and is anchored to the
                // tapped more button.
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                final PopupMenu popup = new PopupMenu(ctw, v);
                // The activity log that the entries' screens open next reads the flock from "activitiesid".
                context.getSharedPreferences("activitiesid", Context.MODE_PRIVATE).edit().putInt("Flock_an_id", currentFlock.getId()).apply();

                // Entries are added by title only, with no item ids, so the click handler tells
                // them apart by comparing titles. Renaming a title here needs the matching string
                // in the handler changed too, or the entry will do nothing.
                popup.getMenu().add("Medicate");
                popup.getMenu().add("Daily Feed");
                popup.getMenu().add("Record Eggs");
                popup.getMenu().add("Transfer");
                popup.getMenu().add("Income/Expense");
                popup.getMenu().add("Record Mortality");
                popup.getMenu().add("Sell Birds");
                popup.getMenu().add("Sell Eggs");
                popup.getMenu().add("Report");
                popup.getMenu().add("Add Flock House");
                popup.getMenu().add("Edit");
                popup.getMenu().add("Delete");

                // The listener is attached after show(); this still works because it is only
                // consulted once an entry is tapped.
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if(item.getTitle().equals("Medication")){
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, ActivityBirdMedication.class);

                            // The id goes in as a String built by concatenation, so a receiving
                            // screen must read it as a string extra, not an int.
                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }

                        if (item.getTitle().equals("Sell Eggs")) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, Sell_Egg_Activity.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }

                        if (item.getTitle().equals("Medicate")) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, Flock_Medicate_Activity.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }
                        if (item.getTitle().equals("Daily Feed")) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, ActivityBirdsDailyFeeds.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }
                        if (item.getTitle().equals("Record Eggs") ) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, ActivityBirdEggs.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }
                        if (item.getTitle().equals("Transfer")) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, Transfer_Activity.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }
                        if (item.getTitle().equals("Income/Expense")) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, Income_Expence_Activity.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }
                        if (item.getTitle().equals("Record Mortality")) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, Record_Death_Activity.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }
                        if (item.getTitle().equals("Sell Birds")) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, Sell_Activity.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }
                        if (item.getTitle().equals("Slaughter")) {

                        }
                        if (item.getTitle().equals("Report")) {
                            SharedPreferences.Editor an_id=context.getSharedPreferences("allflock", Context.MODE_PRIVATE).edit();
                            an_id.putInt("Flock_an_id",currentFlock.getId());
                            an_id.putString("Flock_an_name",currentFlock.getName());
                            an_id.apply();
                            Intent flock = new Intent(context, Flock_Report_Activity.class);

                            flock.putExtra("id",""+(currentFlock.getId()));
                            flock.putExtra("type", "flock");

                            context.startActivity(flock);
                        }
                        // Opens the flock-house screen with no flock data attached and without
                        // saving anything to preferences.
                        if (item.getTitle().equals("Add Flock House")) {
                            Intent flock = new Intent(context, ActivityFlockHouse.class);
                            context.startActivity(flock);
                        }
                        if (item.getTitle().equals("Edit")) {
                            Intent intent =new Intent(context, ActivityFlockManager.class);
                            // Passes the whole flock object, so FlockClass must remain
                            // Serializable or Parcelable for putExtra to accept it. The list
                            // activity is then finished, so going back from the editor does not
                            // return to this stale list.
                            intent.putExtra("FlockObj",currentFlock);
                            context.startActivity(intent);
                            ((Activity)context).finish();
                        }
                        if (item.getTitle().equals("Delete")) {
                            // Delete needs confirmation. The dialog is not cancelable, so back or
                            // an outside tap does not close it, and the user must choose Yes or
                            // Cancel.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Delete Confirmation");
                            builder.setMessage("Do you confirm to delete?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            AsyncHttpClient client=new AsyncHttpClient();
                                            final RequestParams params= new RequestParams();
                                            // The server picks the operation from request_for. The
                                            // flock id is sent as a trimmed string.
                                            params.put("request_for", "Flock_delete");
                                            params.put("id", ((currentFlock.getId()) + "").trim());


                                            // The request runs asynchronously and its callbacks
                                            // are delivered on the main thread, which is why the
                                            // dialog and toast calls inside them are allowed.
                                            client.post(Utility.API, params, new JsonHttpResponseHandler(){

                                                @Override
                                                public void onStart() {
                                                    Log.e("params",Utility.API +String.valueOf(params));
                                                    // Creates a fresh progress dialog into the shared
                                                    // field. Being non-cancelable, it blocks the screen
                                                    // until a callback dismisses it.
                                                    dialog1 = new ProgressDialog(context);
                                                    dialog1.setMessage("Please Wait..");
                                                    dialog1.setIndeterminate(true);
                                                    dialog1.setCancelable(false);
                                                    dialog1.show();

                                                }

                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                    // Any response that arrives as JSON success counts
                                                    // as deleted; its body is not read.
                                                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing
                                                    // flock list activity and drops the screens above
                                                    // it.
                                                    dialog1.dismiss();
                                                    Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                                    Intent flockList = new Intent(context, ActivityFlockList.class);
                                                    flockList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    context.startActivity(flockList);
                                                }
                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                    // Logs the JSON error body when one came back,
                                                    // otherwise a fixed message. The user is shown no
                                                    // message on this path.
                                                    dialog1.dismiss();

                                                    if (errorResponse != null) {
                                                        Log.e("info", new String(String.valueOf(errorResponse)));
                                                    } else {
                                                        Log.e("info", "Something got very very wrong");
                                                    }
                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Runs after success or failure. Dismissing a dialog
                                                    // that is already closed has no effect, so the
                                                    // second dismiss is harmless; the null check only
                                                    // guards the field before any dialog exists.
                                                    if (dialog1 != null) {
                                                        dialog1.dismiss();
                                                    }
                                                }

                                            });

                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Closes the confirmation without sending any request.
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        // Returns true for every entry, matched or not, marking the tap as
                        // handled.
                        return true;
                    }
                });

            }
        });

        return listItemView;
    }

}
