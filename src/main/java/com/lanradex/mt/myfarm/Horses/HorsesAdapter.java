/*
 * Binds each horse record to a list row and wires the row's buttons. getView fills the text views,
 * the photo and the weight with a unit that it reads from preferences on every bind. The movement,
 * training, competition, farrier and health buttons save the horse id under "horse_id" in the
 * "horseid" preference file before they start their screens. The overflow menu opens the health or
 * sell screen and then finishes the host activity. Edit passes the horse's fields to
 * Horses_Manager as extras. Delete asks for confirmation, posts the id to the server, and on a
 * JSON success reopens Horses_List so the list is fetched again.
 */
package com.lanradex.mt.myfarm.Horses;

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
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.Kits.Kits_Sold_Activity;
import com.lanradex.mt.myfarm.R;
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
 * Passes 0 as the layout resource because getView inflates its own layout rather than relying on
 * the default single-TextView binding.
 */
class HorsesAdapter extends ArrayAdapter<HorseClass> {
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    Bitmap bitmap;
    private final Context context;
    /**
     * api and dialog1 are written when a delete request starts, and that request's callbacks read
     * them to log the URL and dismiss the progress dialog. One pair is shared by the whole
     * adapter.
     */
    String api;
    ProgressDialog dialog1;
    public HorsesAdapter(Activity context, ArrayList<HorseClass> listusers) {
        super(context, 0, listusers);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }
    private int STORAGE_PERMISSION_CODE = 23;
    public static final int QRcodeWidth = 500;
    private DatabaseHelper helper;

    /**
     * Runs for every visible row, including recycled ones, so every view has to be set again on
     * each call. Otherwise values left over from a previous horse would still show.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        //Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            // Inflates only when ListView supplies no recycled row, and passes false so the row is
            // not attached to the parent here.
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.horses_list_design, parent, false);
        }

        // The unit is read again on every bind. If it is missing, the default empty string makes
        // weight "450" display as "450 " with a trailing space. With "kg" stored, it displays as
        // "450 kg".
        SharedPreferences settings = ((Activity) context).getSharedPreferences("UserSettings",
                Context.MODE_PRIVATE);
        final String unit = settings.getString("Unit", "");
        // Get the horse located at this position in the list
        final HorseClass currentBreeder = getItem(position);
        final TextView edt_name = (TextView) view.findViewById(R.id.edt_name);
        edt_name.setText(currentBreeder.getName());
        final TextView edt_color = (TextView) view.findViewById(R.id.edt_color);
        edt_color.setText(currentBreeder.getColor());

        final TextView edt_sex = (TextView) view.findViewById(R.id.edt_sex);
        edt_sex.setText(currentBreeder.getSex());

        final TextView edt_breed = (TextView) view.findViewById(R.id.edt_breed);
        edt_breed.setText(currentBreeder.getBreed());

        final TextView edt_stall = (TextView) view.findViewById(R.id.edt_stall);
        edt_stall.setText(currentBreeder.getStall());
        final TextView edt_status = (TextView) view.findViewById(R.id.edt_status);
        edt_status.setText(currentBreeder.getStatus());

        ImageView img_pic=((ImageView) view.findViewById(R.id.img_pic));
        // A non-empty path is loaded with both the memory cache and the network cache bypassed, so
        // the photo is downloaded again on every bind. The placeholder shows while the download
        // runs.
        if (!currentBreeder.getPic1().isEmpty()) {
            Picasso.with(context)
                    .load("http://livestock-server.example/"+currentBreeder.getPic1())
                    .fit()
                    .centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.horses)
                    .into(img_pic);
        } else {
            // A recycled row may still have a pending load for a previous horse. Cancelling it
            // stops that image from arriving later over the default picture set here.
            Picasso.with(context).cancelRequest(img_pic);
            img_pic.setImageResource(R.drawable.horses);
        }

        final TextView txt_age = (TextView) view.findViewById(R.id.txt_age);
        txt_age.setText(currentBreeder.getAge());
        final TextView txt_weight = (TextView) view.findViewById(R.id.txt_weight);
        txt_weight.setText(currentBreeder.getWeight()+" "+unit);
        ImageView btnDelete = (ImageView) view.findViewById(R.id.btn_deletebreeder);
        ImageView btnEdit = (ImageView) view.findViewById(R.id.btn_edit_breeder);
        ImageView btn_print = (ImageView) view.findViewById(R.id.btn_print);
        ImageView btn_more = (ImageView) view.findViewById(R.id.btn_more);
        ImageView btn_note = (ImageView) view.findViewById(R.id.btn_note);
        ImageView btn_gallery = (ImageView) view.findViewById(R.id.btn_gallery);
        ImageView btn_farrier = (ImageView) view.findViewById(R.id.btn_farrier);
        ImageView btn_health = (ImageView) view.findViewById(R.id.btn_health);
        ImageView btn_training = (ImageView) view.findViewById(R.id.btn_training);
        ImageView btn_competition = (ImageView) view.findViewById(R.id.btn_competition);
        ImageView btn_movement = (ImageView) view.findViewById(R.id.btn_movement);

        btn_movement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id goes through the "horseid" preference file rather than an extra. apply
                // updates the in-memory preferences at once, so the next screen sees the id even
                // if the disk write has not finished.
                SharedPreferences.Editor editor = context.getSharedPreferences("horseid",
                        Context.MODE_PRIVATE).edit();
                editor.putString("horse_id",currentBreeder.getId());
                editor.apply();
                Intent intent1=new Intent(context,Movement_List.class);
                context.startActivity(intent1);


            }
        });
        btn_training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = context.getSharedPreferences("horseid",
                        Context.MODE_PRIVATE).edit();
                editor.putString("horse_id",currentBreeder.getId());
                editor.apply();
                Intent intent2=new Intent(context,Training_List.class);
                context.startActivity(intent2);
            }
        });

        btn_competition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("horseid",
                        Context.MODE_PRIVATE).edit();
                editor.putString("horse_id",currentBreeder.getId());
                editor.apply();
                Intent intent3=new Intent(context,Competition_List.class);
                context.startActivity(intent3);
            }
        });

        btn_farrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("horseid",
                        Context.MODE_PRIVATE).edit();
                editor.putString("horse_id",currentBreeder.getId());
                editor.apply();
                Intent intent=new Intent(context, Farrier_List.class);
                context.startActivity(intent);
            }
        });

        // Health is the only button here that sends the id both in the "horseid" preferences and
        // as an Intent extra.
        btn_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("horseid",
                        Context.MODE_PRIVATE).edit();
                editor.putString("horse_id",currentBreeder.getId());
                editor.apply();
                Intent intent4=new Intent(context, Health_List.class);
                intent4.putExtra("horse_id",currentBreeder.getId());
                context.startActivity(intent4);
            }
        });

        // The try covers only registering the listener. The code inside onClick runs later, on a
        // tap, outside this block.
        try{
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wrapping the context applies the MyPopupMenu style to the popup.
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(context,R.style.MyPopupMenu);
                    PopupMenu popupmenu=new PopupMenu(wrapper,v);
                    popupmenu.getMenu().add("Health");
                    popupmenu.getMenu().add("Sell");
                    popupmenu.show();
                    popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Items are matched by their title text, so the strings passed to add
                            // and the ones checked in equals must stay identical.
                            if(item.getTitle().equals("Health")){
                                SharedPreferences.Editor editor = context.getSharedPreferences("horseid",
                                        Context.MODE_PRIVATE).edit();
                                editor.putString("horse_id",currentBreeder.getId());
                                editor.apply();
                                Intent intent4=new Intent(context, Health_List.class);
                                intent4.putExtra("horse_id",currentBreeder.getId());
                                context.startActivity(intent4);
                                ((Activity)context).finish();
                            }else if(item.getTitle().equals("Sell")){
                                Intent intent4=new Intent(context, Kits_Sold_Activity.class);
                                intent4.putExtra("breeder_Id",currentBreeder.getId());
                                context.startActivity(intent4);
                                ((Activity)context).finish();
                            }

                            // Returning true marks the click as handled for every item, including
                            // titles that match neither branch.
                            return true;
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) means a back press or an outside tap does not close the
                // dialog. Only Yes or Cancel does, and only Yes sends a request.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                // set title
                alertDialogBuilder.setTitle("Delete Confirmation");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {


                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // Only the horse id is sent. The server side decides what the
                                // delete covers.
                                params.put("id", currentBreeder.getId());

                                api = "http://livestock-server.example/delete_horses.php?";

                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", api + params);
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // Hide Progress Dialog
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Horses_List.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);


                                    }

                                    // When the response returned by REST has Http response code other than '200'
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {

                                                            /* Dismiss the progress bar */
                                        dialog1.dismiss();

                                        // error is null when the body could not be parsed as JSON.
                                        // Either way the failure is only logged, and the user sees
                                        // no message apart from the dialog closing.
                                        if (error != null) {
                                            Log.e("info", new String(String.valueOf(error)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        dialog1.dismiss();
                                        Log.e("info", String.valueOf(responseString));
                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            // cancel closes the dialog without sending any request.
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }

        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the row's fields as extras. The id goes under "Dbid" and sourcefield under
                // "source", while userid, pic1 and age are not passed.
                Intent i = new Intent(context, Horses_Manager.class);
                i.putExtra("Dbid", currentBreeder.getId());
                i.putExtra("name", currentBreeder.getName());
                i.putExtra("color", currentBreeder.getColor());
                i.putExtra("marking", currentBreeder.getMarking());
                i.putExtra("reg", currentBreeder.getReg());
                i.putExtra("number", currentBreeder.getNumber());
                i.putExtra("weight", currentBreeder.getWeight());
                i.putExtra("height", currentBreeder.getHeight());
                i.putExtra("birth_date", currentBreeder.getBirth_date());
                i.putExtra("datepurchased", currentBreeder.getDatepurchased());
                i.putExtra("PurchasedFrom", currentBreeder.getPurchasedFrom());
                i.putExtra("Purchasedprice", currentBreeder.getPurchasedprice());
                i.putExtra("stall", currentBreeder.getStall());
                i.putExtra("Dam", currentBreeder.getDam());
                i.putExtra("sire", currentBreeder.getSire());
                i.putExtra("source", currentBreeder.getSourcefield());
                i.putExtra("breed", currentBreeder.getBreed());
                i.putExtra("sex", currentBreeder.getSex());
                i.putExtra("number_typ", currentBreeder.getNumber_typ());
                i.putExtra("status", currentBreeder.getStatus());
                context.startActivity(i);


            }
        });

        // The same, possibly recycled, view is returned so ListView can show it and reuse it for
        // later rows.
        return view;
    }


}
