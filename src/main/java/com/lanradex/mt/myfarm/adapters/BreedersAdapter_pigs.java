/*
 * Fills each row of a pig breeder list from a Breeder_Pigs_Class record and wires the row's
 * buttons to actions on that record. Text fields come straight from the record's getters, and the
 * photo is fetched over the network by Picasso. The overflow menu, edit button and PDF dialog pass
 * record fields to other screens through intent extras, static NavigationDrawer fields or
 * SharedPreferences, then finish the hosting activity. The delete button asks for confirmation,
 * posts the record id to the backend and chooses where to go next from the JSON "success" flag.
 * The constructor's context must be an Activity, because getView casts it.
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
import com.lanradex.mt.myfarm.activitys.BreederActivity_pigs;
import com.lanradex.mt.myfarm.activitys.BreederManager_pigs;
import com.lanradex.mt.myfarm.activitys.CageCard_Pigs_Activity;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
import com.lanradex.mt.myfarm.activitys.Growth_Records;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Breeder_Pigs_Class;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Array adapter that inflates its own row layout instead of using a resource id passed to the
 * superclass.
 */
public class BreedersAdapter_pigs extends ArrayAdapter<Breeder_Pigs_Class> {

    /**
     * Progress dialog of the most recent delete request, shared by all rows; onStart assigns it
     * and the success and failure callbacks dismiss whatever it refers to at that moment.
     */
    ProgressDialog dialog1;
    private final Context context;
    private DatabaseHelper helper;

    /**
     * Passes 0 as the layout resource because getView inflates list_item_breeders_pigs itself, so
     * ArrayAdapter's default view creation is never used.
     */
    public BreedersAdapter_pigs(Activity context, ArrayList<Breeder_Pigs_Class> breeder_pigsClasses)
    {
        super(context,0,breeder_pigsClasses);
        this.context=context;
    }

    /**
     * Rebinds every field and re-registers every listener on each call, so a recycled row acts on
     * the record at the current position and not on the one it showed before.
     */
    public View getView(int pos, View view, ViewGroup parent)
    {

        View listitem = view;


        // Inflates only when there is no recycled view; attachToRoot is false so the ListView
        // attaches the row itself while the parent still supplies layout params.
        if(listitem == null)

            listitem = LayoutInflater.from(getContext()).inflate(R.layout.list_item_breeders_pigs,parent,false);

        // Reads the weight unit on every bind, so a changed setting shows on the next redraw; with
        // no "Unit" saved, weight "85" displays as "85 " and with "kg" as "85 kg".
        SharedPreferences editor1 = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        final String unit = editor1.getString("Unit", "");


        final Breeder_Pigs_Class currentBreeder = getItem(pos);

        final TextView txt_name = (TextView)listitem.findViewById(R.id.txt_name);
        txt_name.setText("Name: "+currentBreeder.getName());

        final TextView txt_category = (TextView)listitem.findViewById(R.id.txt_category);
        txt_category.setText("Catagory: "+ currentBreeder.getCategory());

        final TextView txt_cage = (TextView)listitem.findViewById(R.id.txt_cage);
        txt_cage.setText("Ear Tag: "+ currentBreeder.getidtag());

        final TextView txt_unitno = (TextView)listitem.findViewById(R.id.txt_unitno);
        txt_unitno.setText("Unit No: "+ currentBreeder.getAcquired());

        final TextView txt_id = (TextView)listitem.findViewById(R.id.txt_id);
        txt_id.setText(currentBreeder.getDbid());

        final TextView txt_breed = (TextView)listitem.findViewById(R.id.txt_breed);
        txt_breed.setText(currentBreeder.getBreed());

        final TextView txt_weight= (TextView)listitem.findViewById(R.id.txt_weight);
        txt_weight.setText(currentBreeder.getWeight() + " " + unit);

        // Same view id as txt_breed above, so this prefixed text replaces the plain breed and
        // "Breed: Duroc" is what the row finally shows.
        final TextView txt_breedd = (TextView)listitem.findViewById(R.id.txt_breed);
        txt_breedd.setText("Breed: "+ currentBreeder.getBreed());

        ImageView image = (ImageView)listitem.findViewById( R.id.profile_image );
        // Both the memory and network caches are bypassed, so each bind downloads the picture
        // again and a replaced photo appears without a stale copy; the pig drawable shows while
        // the request is pending.
        Picasso.with(context)
                .load("http://farm-backend.example/"+currentBreeder.getPic1())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.pig)
                .into(image);


        // Matches the output pattern of parseDateToYYYYMMDD, so a stored birth date "2020/03/15"
        // is rewritten as "15/03/2020" and parsed back here.
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        // Serves as the fallback when parsing fails; it is created just before currentDate, so the
        // difference computed below is then at most a few milliseconds.
        Date oldDate = new Date(); // oldDate == current date/time

        Date currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY,0);

        String value = currentBreeder.getBorn();
        try {
            // An empty string from parseDateToYYYYMMDD also throws ParseException here, which
            // leaves oldDate at its default.
            oldDate = format.parse(parseDateToYYYYMMDD(value));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Difference in milliseconds, zero when both instants are equal; a birth date exactly 10
        // days ago gives 864,000,000 plus 365, which still comes to 10 whole days below.
        long diff = 0;
        if (currentDate.getTime() > oldDate.getTime()) {
            diff = currentDate.getTime()+365-oldDate.getTime();
        } else if (currentDate.getTime() < oldDate.getTime()) {
            // A birth date in the future makes diff negative, and integer division truncates
            // toward zero, so 1.5 days ahead gives -1.
            diff = currentDate.getTime() - oldDate.getTime();
        }

        // Converts milliseconds to whole days: 864,000,365 / 3,600,000 = 240 hours, / 24 = 10.
        final long diffDays = diff / (60 * 60 * 1000) / 24;




        final TextView txt_dob = (TextView)listitem.findViewById(R.id.txt_dob);
        txt_dob.setText("DOB: "+ value);

        final TextView txt_age = (TextView)listitem.findViewById(R.id.txt_age);
        // Age is shown as stored on the record.
        txt_age.setText(currentBreeder.getAge());

        final TextView txt_id2 = (TextView)listitem.findViewById(R.id.txt_id2);
        // This hidden field holds getId(), the value the edit button later reads back as the
        // breeder id.
        txt_id2.setText(currentBreeder.getId());

        final TextView txt_purchasedate = (TextView)listitem.findViewById(R.id.tvpurchasedate);
        txt_purchasedate.setText(currentBreeder.getPurchasedate());

        final TextView txt_purchasefrom = (TextView)listitem.findViewById(R.id.tvpurchasefrom);
        txt_purchasefrom.setText(currentBreeder.getPurchasefrom());

        final TextView txt_purchaseprice = (TextView)listitem.findViewById(R.id.purchaseprice);
        txt_purchaseprice.setText(currentBreeder.getPurchaseprice());

        final TextView txt_tvsireid= (TextView)listitem.findViewById(R.id.tvsireid);
        txt_tvsireid.setText(currentBreeder.getFather());

        final TextView txt_tvdamid= (TextView)listitem.findViewById(R.id.tvdamid);
        txt_tvdamid.setText(currentBreeder.getMother());

        final TextView txt_Litters = (TextView)listitem.findViewById(R.id.txt_Litters);
        txt_Litters.setText(currentBreeder.getLitters());

        final TextView txt_kits = (TextView)listitem.findViewById(R.id.txt_kits);
        //First we check if value is null or not and then we assign it to txt_kits textview
        String kits = currentBreeder.getKits();
        if(kits != null){
            txt_kits.setText(kits);
        }
        else
        {
            txt_kits.setText("0");
        }

        final ImageView delete_breeder = (ImageView)listitem.findViewById( R.id.btn_deletebreeder );
        final ImageView edit_breeder = (ImageView)listitem.findViewById( R.id.btn_edit_breeder );
        final ImageView cage_card = (ImageView)listitem.findViewById( R.id.btn_cage_card );
        final ImageView button_more = (ImageView)listitem.findViewById( R.id.btn_more );

        // Covers only registering the listener; an exception thrown later inside onClick is not
        // caught by this block.
        try {
            button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps the context so the popup uses the MyPopupMenu style.
                    final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                    PopupMenu popup = new PopupMenu(wrapper, v);
                    popup.getMenu().add("Died");
                    popup.getMenu().add("Sell");
                    popup.getMenu().add("Cull");
                    popup.getMenu().add("Weight Tracker");

                    // The listener is set right after show within the same click handler on the UI
                    // thread, so it is in place before any item tap can be delivered.
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {

                            // Items are matched by title text, so each string here must equal the
                            // one added to the menu above.
                            if(item.getTitle().equals("Died")){
                                Intent intent = new Intent(context,Died_Activity.class);
                                // Extra keys are case-sensitive: Died and Sell use "breeder_Id"
                                // while Cull uses "breeder_id".
                                intent.putExtra("breeder_Id", currentBreeder.getId());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                            else if(item.getTitle().equals("Weight Tracker")){
                                Intent intent = new Intent(context,Growth_Records.class);
                                // Weight Tracker receives its data through static NavigationDrawer
                                // fields rather than extras, and these values stay set after this
                                // screen closes; name "Rosie" with dbid "P12" gives the label
                                // "Rosie : P12".
                                NavigationDrawer.Db_id = currentBreeder.getId();
                                NavigationDrawer.Date_bred = currentBreeder.getBorn();
                                NavigationDrawer.Name = currentBreeder.getName()+" : "+currentBreeder.getDbid();
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                            else if(item.getTitle().equals("Sell")){
                                Intent intent = new Intent(context,Sold_Activity.class);
                                intent.putExtra("breeder_Id",currentBreeder.getId());
                                intent.putExtra("weight",currentBreeder.getWeight());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                            else if(item.getTitle().equals("Cull")){
                                Intent intent = new Intent(context,Slaughter_manager_Activity.class);
                                intent.putExtra("breeder_id",currentBreeder.getId());
                                intent.putExtra("id",currentBreeder.getDbid());
                                // Age is read from the displayed text, which holds getAge() as set
                                // above.
                                intent.putExtra("age",txt_age.getText().toString());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                            else if(item.getTitle().equals("Report")){

                            }
                            return true;
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


        // Deletion goes through a confirmation dialog and only sends the request when Yes is
        // pressed.
        delete_breeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                // Not cancelable, so Back or an outside tap cannot dismiss the dialog; the user
                // must pick Yes or Cancel.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable( false )
                        .setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // The request identifies the record by getId(), not by the dbid
                                // shown in the row.
                                params.put("id", currentBreeder.getId());
                                client.post("http://farm-backend.example/delete_showbors_pig.php?", params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart()
                                    {
                                        Log.e("params","http://farm-backend.example/delete_showbors_pig.php?"+String.valueOf(params));
                                        // Non-cancelable indeterminate dialog that blocks the
                                        // screen until one of the callbacks below dismisses it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // Defaults to 0, so a response missing "message" (which
                                        // skips reading "success") or missing "success" is treated
                                        // like a failed delete.
                                        int success= 0;
                                        dialog1.dismiss();
                                        String message = null;
                                        try
                                        {
                                            message = response.getString("message");
                                            success = response.getInt("success");
                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        // A zero flag shows the server message and closes this
                                        // screen; any other value reopens the breeder list with
                                        // CLEAR_TOP, which removes activities above an existing
                                        // list instance so it shows again.
                                        if(success==0)
                                        {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            ((Activity) context).finish();
                                        }
                                        else
                                        {
                                            Toast.makeText(context,  message, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(context, BreederActivity_pigs.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);
                                            ((Activity) context).finish();
                                        }
                                    }

                                    // Called when the server answers with an error status and a
                                    // JSON body or no body; errorResponse is null in the latter
                                    // case.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info",new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info","Something got very very wrong");
                                        }
                                    }

                                    // Called when the response body is not JSON, for example a
                                    // plain text or HTML error page.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        Log.e("info", String.valueOf(responseString));
                                    }
                                });



                            }
                        } )
                        .setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the confirmation without sending anything.
                                dialog.cancel();
                            }
                        } );

                AlertDialog alert = builder.create();
                alert.show();


            }
        });

        // Opens the edit screen prefilled with every field of the record, then finishes this list.
        edit_breeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 =  new Intent(context,BreederManager_pigs.class);
                // Reads the id from the hidden txt_id2 view, which holds getId(), trimmed of
                // spaces.
                intent1.putExtra("breederId",txt_id2.getText().toString().trim());
                intent1.putExtra("breedName",currentBreeder.getName());
                intent1.putExtra("breedsex",currentBreeder.getSex());
                intent1.putExtra("father",currentBreeder.getFather());
                intent1.putExtra("mother",currentBreeder.getMother());
                intent1.putExtra("breedCategoryNo",currentBreeder.getCategory());
                intent1.putExtra("breedColor",currentBreeder.getColour());
                intent1.putExtra("breed",currentBreeder.getBreed());
                intent1.putExtra("dob",currentBreeder.getBorn());
                intent1.putExtra("acquiredDate",currentBreeder.getAcquired());
                intent1.putExtra("weight",currentBreeder.getWeight());
                intent1.putExtra("tag",currentBreeder.getidtag());
                currentBreeder.getPurchasedate();
                // toString().trim() requires each purchase, sire and dam field to be non-null, or
                // the click throws NullPointerException.
                intent1.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                intent1.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                intent1.putExtra("purchaseweight", currentBreeder.getPurchaseweight().toString().trim());
                intent1.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                intent1.putExtra("sireid", currentBreeder.getFather().toString().trim());
                intent1.putExtra("damid", currentBreeder.getMother().toString().trim());
                // The "Dbid" key carries getId(), the same value sent as "breederId".
                intent1.putExtra("Dbid",currentBreeder.getId().toString().trim());
                context.startActivity(intent1);
                ((Activity) context).finish();
            }
        });

        // Offers a choice between a cage card and a pedigree PDF, each opened in its own screen.
        cage_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CharSequence[] items = {"1. Generate Card","2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // Single-choice list with item 0 preselected; tapping an item acts at once, as
                // there is no confirm button.
                builder.setSingleChoiceItems( items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        if (items[item].equals("1. Generate Card")) {

                            Intent intent1 =  new Intent(context,CageCard_Pigs_Activity.class);
                            // The card screen receives the record's dbid under "breederIdpig",
                            // while the remaining keys mirror the edit intent.
                            intent1.putExtra("breederIdpig",currentBreeder.getDbid());

                            intent1.putExtra("breedName",currentBreeder.getName());
                            intent1.putExtra("breedsex",currentBreeder.getSex());
                            intent1.putExtra("father",currentBreeder.getFather());
                            intent1.putExtra("mother",currentBreeder.getMother());
                            intent1.putExtra("breedCategoryNo",currentBreeder.getCategory());
                            intent1.putExtra("breedColor",currentBreeder.getColour());
                            intent1.putExtra("breed",currentBreeder.getBreed());
                            intent1.putExtra("dob",currentBreeder.getBorn());
                            intent1.putExtra("acquiredDate",currentBreeder.getAcquired());
                            intent1.putExtra("weight",currentBreeder.getWeight());
                            intent1.putExtra("tag",currentBreeder.getidtag());
                            currentBreeder.getPurchasedate();
                            intent1.putExtra("purchasedate", currentBreeder.getPurchasedate().toString().trim());
                            intent1.putExtra("purchasefrom", currentBreeder.getPurchasefrom().toString().trim());
                            intent1.putExtra("purchaseweight", currentBreeder.getPurchaseweight().toString().trim());
                            intent1.putExtra("purchaseprice", currentBreeder.getPurchaseprice().toString().trim());
                            intent1.putExtra("sireid", currentBreeder.getFather().toString().trim());
                            intent1.putExtra("damid", currentBreeder.getMother().toString().trim());

                            context.startActivity(intent1);
                            ((Activity) context).finish();

                            // Dismissed after the activity is finished so the dialog does not stay
                            // attached to a closing window.
                            dialog.dismiss();


                        }
                        else if (items[item].equals("2. Generate Pedigree")) {
                            // The pedigree screen gets the dbid through SharedPreferences instead
                            // of an extra; apply updates the in-memory copy immediately and writes
                            // to disk in the background, so the value is already readable when the
                            // next activity starts in this process.
                            SharedPreferences.Editor editor = context.getSharedPreferences("Pedigreebredid", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreegnrs",currentBreeder.getDbid());
                            editor.apply();
                            Intent intent1 =  new Intent(context, Pedigree_Activity.class);
                            context.startActivity(intent1);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }

                    }
                } );

                builder.show();
            }
        });
        return listitem;
    }

    /**
     * Decodes Base64 text into a Bitmap; invalid Base64 or any other exception returns null, and
     * BitmapFactory returns null when the bytes are not an image.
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
     * Rewrites a "yyyy/MM/dd" date as "dd/MM/yyyy", e.g. "2021/07/04" becomes "04/07/2021"; input
     * that does not match returns "", which makes the caller's parse fail.
     */
    public String parseDateToYYYYMMDD(String time)
    {
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "dd/MM/yyyy";



        // Uses the device default locale and lenient parsing, so an out-of-range value such as
        // "2021/13/01" rolls over to "01/01/2022" instead of failing.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = "";

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return str;
    }
}
