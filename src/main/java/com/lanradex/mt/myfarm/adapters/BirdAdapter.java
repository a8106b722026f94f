/*
 * Binds each bird record to a list row: text fields, a weight with the saved unit after it, an age
 * worked out from the hatch date, and a profile photo fetched from the server with caching turned
 * off. Each row also wires four buttons. Gallery and notes store the bird's id and name in the
 * "bridrsid" preferences and then open their screens. Edit hands the whole record to the add-bird
 * screen. Delete asks for confirmation before posting a delete request. The progress dialog field
 * is created when a delete request starts and is dismissed by its callbacks, so one field is
 * shared by the delete buttons of every row.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Gallery_Activity;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityAddBird;
import com.lanradex.mt.myfarm.activitys.ActivityBirdList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdClass;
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

public class  BirdAdapter  extends ArrayAdapter<BirdClass> {
    /**
     * Holds the progress dialog of the most recently started delete request; onStart assigns it,
     * and onSuccess or onFailure dismisses it.
     */
    ProgressDialog dialog1;
    private final Context context;
    /**
     * Passes 0 as the layout resource because getView inflates list_item_bird itself; the kept
     * context is used for preferences, Picasso, dialogs and starting activities.
     */
    public BirdAdapter(Activity context, ArrayList<BirdClass> birdClassArrayList) {
        super(context, 0, birdClassArrayList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when the ListView supplies one, so every field and listener
        // below must be set again on each call to overwrite what the previous item left behind.
        final View listItemView = (convertView == null) ?
                LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_bird, parent, false) : convertView;

        final BirdClass currentBird = getItem(position);

        TextView name = listItemView.findViewById(R.id.txt_name);
        name.setText("Name: "+ currentBird.getName());

        TextView color = listItemView.findViewById(R.id.txt_color);
        color.setText("Color  :  "+currentBird.getColour());

        TextView breed = listItemView.findViewById(R.id.txt_breed);
        breed.setText("Breed : "+ currentBird.getBreed());

        TextView band = listItemView.findViewById(R.id.txt_brand);
        band.setText("Band : "+ currentBird.getBand());

        TextView sex = listItemView.findViewById(R.id.txt_sex);
        sex.setText("Sex : "+ currentBird.getSex());

        TextView yard = listItemView.findViewById(R.id.txt_yard);
        yard.setText("Yard : "+ currentBird.getYard());


        // get the unit in shared preference
        SharedPreferences settings5 = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // Reads the weight unit from the UserSettings preferences; the empty default means the
        // weight shows as a bare number until a unit is saved.
        String unit = settings5.getString("Unit", "");
        TextView weight = listItemView.findViewById(R.id.txt_weight);
        weight.setText(currentBird.getWeight()+unit);

        TextView chicks = listItemView.findViewById(R.id.txt_chicks);
        // Concatenating with an empty string turns the count into text; a bare int passed to
        // setText would be taken as a string resource id.
        chicks.setText(""+ currentBird.getChicks());

        TextView litters = listItemView.findViewById(R.id.txt_litters);
        litters.setText(""+ currentBird.getLitters());


        ImageView icon1 = listItemView.findViewById(R.id.profile_image);
        // Builds the URL from the server base plus the image path. NO_CACHE on both memory and
        // network makes Picasso refetch each time a row is bound, and the broiler hen drawable
        // shows until the image arrives.
        Picasso.with(context).load(Utility.SERVER_URL + currentBird.getImage()).fit().centerCrop().
                        memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.broilerhen).into(icon1);


        // Both dates are reduced to yyyy-MM-dd, that is midnight, so their difference counts whole
        // calendar days whatever the current time of day.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date startDate = new Date();;
        Date todaysDate = new Date();
        String today = df.format(Calendar.getInstance().getTime());
        todaysDate = new Date();

        // A hatch date of 0000-00-00 means none was recorded, so the age is shown as 0 instead of
        // being computed.
        if (!currentBird.getDate_hatched().equals("0000-00-00")) {

            String dateHatched = currentBird.getDate_hatched();
            // If the hatch date fails to parse, startDate keeps the time it was created and
            // todaysDate the slightly later current time, so the age comes out as 0 m, 0 wks.
            try {
                startDate = df.parse(dateHatched);
                todaysDate = df.parse(today);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            long diff = todaysDate.getTime() - startDate.getTime();
            if (todaysDate.getTime() > startDate.getTime()) {
                diff = todaysDate.getTime() + 365 - startDate.getTime();

            }
            // The age is split into 30-day months and 7-day weeks, and leftover days are dropped.
            // For example, 100 days gives 3 months, 10 remaining days and 1 week, shown as "3 m, 1
            // wk". 14 days gives "0 m, 2 wks".
            int days=(int) (diff / (60 * 60 * 1000 * 24));
            int month = days / 30;
            days = days - month * 30;
            int week = days/7;
            TextView age = listItemView.findViewById(R.id.txt_age);
            age.setText(month+ " m, "+week+ " wk"+ (week == 1 ? "" :"s"));
        }else{
            TextView age = listItemView.findViewById(R.id.txt_age);
            age.setText("0");
        }



        // Targets the same ImageView as the earlier load; Picasso cancels a pending request when a
        // new one is made for the same target, so the image from this URL is the one that ends up
        // displayed.
        ImageView myImage = listItemView.findViewById(R.id.profile_image);
        Picasso.with(context).load("http://myfarm.example/"+currentBird.getImage()).fit().centerCrop().
                memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.broilerhen).into(myImage);

        final ImageView btndel = listItemView.findViewById(R.id.btn_deleteBird);
        final ImageView btnedit = listItemView.findViewById(R.id.btn_edit_bird);
        final ImageView btngallery =listItemView.findViewById(R.id.btn_gallery);
        final ImageView btnnote =listItemView.findViewById(R.id.btn_note);

        // Hands the bird over through the bridrsid preferences rather than intent extras. apply
        // writes to disk in the background but updates the in-memory values at once, so a read
        // from the same preferences right after sees the new id and name.
        btngallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Register sharedPreference
                SharedPreferences sharedPref = context.getSharedPreferences("bridrsid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("Breeder_an_id",String.valueOf(currentBird.getId()));
                editor.putString("Breeder_an_name",currentBird.getName());
                editor.apply();

                Intent intent = new Intent(context, Breeder_Gallery_Activity.class);
                context.startActivity(intent);

            }

        });
        // Same preference hand-off as the gallery button, then opens the note list.
        btnnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Register sharedPreference
                SharedPreferences sharedPref = context.getSharedPreferences("bridrsid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("Breeder_an_id",String.valueOf(currentBird.getId()));
                editor.putString("Breeder_an_name",currentBird.getName());
                editor.apply();

                Intent intent = new Intent(context, Breeder_Note_List.class);
                context.startActivity(intent);

            }

        });

        // Deletion only starts from the Yes button, and setCancelable(false) stops back presses
        // from closing the dialog, so the user must choose Yes or Cancel.
        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                        // call async http client
                        AsyncHttpClient client = new AsyncHttpClient();
                        final RequestParams params = new RequestParams();
                        // add your parameters
                        params.put("request_for", "Bird_delete");
                        // Appending the trimmed empty string only converts the id to text;
                        // request_for names the Bird_delete action sent to the API endpoint.
                        params.put("id", currentBird.getId() + "".trim());

                        // Callbacks are delivered on the thread that made the request, here the UI
                        // thread, so the dialog, toast and activity start can be called directly.
                        client.post(Utility.API, params, new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                // called before request is started
                                Log.e("params", Utility.API + String.valueOf(params));
                                // The progress dialog is only created here when the request
                                // starts, so onSuccess depends on onStart having run first.
                                dialog1 = new ProgressDialog(context);
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                dialog1.dismiss();
                                Toast.makeText(context,"Deleted!", Toast.LENGTH_SHORT).show();
                                // With CLEAR_TOP, if a bird list is already in the task, the
                                // activities above it are finished and it is brought forward
                                // instead of a second copy being stacked.
                                Intent intent = new Intent(context, ActivityBirdList.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                  JSONObject errorResponse) {
                                // Guarded because the dialog may never have been created for this
                                // request.
                                if (dialog1 != null) {
                                    dialog1.dismiss();
                                }
                                // The error body is null when the server sent no parsable JSON;
                                // only the logged text differs between the two branches.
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
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // putExtra accepts the whole record only because BirdClass is Serializable or Parcelable;
        // the add-bird screen is opened with it under the BirdObj key.
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityAddBird.class);
                intent.putExtra("BirdObj", currentBird);
                context.startActivity(intent);
            }
        });

        // Returns the recycled or newly inflated view, now rebound to this position.
        return listItemView;
    }



}
