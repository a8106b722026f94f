/*
 * Binds each slaughtered rabbit record to a row of the weaners_list layout. Each row shows the
 * record's fields, a photo fetched from the server and the slaughter date, with the age always
 * shown as N/A. The delete button asks for confirmation, posts the record's id to a server script
 * and, on success, reopens the weaners list with CLEAR_TOP. The edit and card buttons pass the
 * record's fields to other activities as intent extras and then finish the hosting activity. The
 * context must be an Activity, because getView and the click handlers cast it. parseDateToddMMyyyy
 * converts the stored yyyy-MM-dd birth date into the dd/MM/yyyy text the row shows.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Adapter over Weaners_Rabbit_Class records; the list goes to ArrayAdapter, and getItem reads it
 * back by position.
 */
public class Slaughtered_Rabbit_Adapter extends ArrayAdapter < Weaners_Rabbit_Class> {
   private DatabaseHelper helper;
   /**
    * Post target of the delete request. It is written just before each post and read again in
    * onStart for logging, and all rows share this one field.
    */
   String Uri;
   private final Context context;
   /**
    * Progress dialog of a delete request. onStart creates it and onSuccess or onFailure dismisses
    * it, and every row of the adapter shares this one field.
    */
   ProgressDialog dialog1;
   /**
    * The resource id is 0 because getView inflates the row layout itself. The Activity is kept so
    * that later code can read its preferences and call finish on it.
    */
   public Slaughtered_Rabbit_Adapter (Activity context, ArrayList < Weaners_Rabbit_Class> words){
      super(context, 0, words);
      this.context= context;
      helper = new DatabaseHelper(context.getApplicationContext());
   }

   @Override
   public View getView(final int position, View convertView, final ViewGroup parent){
      // A recycled row is reused when the list offers one. Every text and listener below is set
      // again, so nothing from the previously bound record stays visible.
      View listItemView = convertView;
      if(listItemView == null){
         listItemView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_list,parent, false);
      }
      // The weight unit comes from the UserSettings preferences and defaults to an empty string,
      // so a weight of 2.5 with unit kg shows as "2.5 kg", and with no unit it shows as "2.5 ".
      SharedPreferences sharedPreferences1 = ((Activity)context).getSharedPreferences("UserSettings",Context.MODE_PRIVATE);
      final String unit = sharedPreferences1.getString("Unit", "");
      final Weaners_Rabbit_Class currentBreeder = getItem(position);

      TextView name = (TextView) listItemView.findViewById(R.id.txt_name);
      name.setText("Name: "+currentBreeder.getName());


      TextView unitno = (TextView) listItemView.findViewById(R.id.txt_cage);
      unitno.setText("Cage: "+currentBreeder.getCage());

      // In this layout the txt_unitno view carries the sex.
      TextView sex = (TextView) listItemView.findViewById(R.id.txt_unitno);
      sex.setText("Sex: "+currentBreeder.getSex());


      TextView id = (TextView) listItemView.findViewById(R.id.txt_id);
      id.setText("ID: "+currentBreeder.getKits_id());
      TextView breed = (TextView) listItemView.findViewById(R.id.txt_breed);
      breed.setText(currentBreeder.getBreed());
      TextView weight = (TextView) listItemView.findViewById(R.id.txt_weight);
      weight.setText(currentBreeder.getWeight()+" "+unit);

      // txt_breed is looked up a second time, so this "Breed: " text replaces the bare breed set
      // just above.
      TextView breed1 = (TextView) listItemView.findViewById(R.id.txt_breed);
      breed1.setText("Breed: "+currentBreeder.getBreed());

      ImageView image = (ImageView) listItemView.findViewById(R.id.profile_image);
      // The photo path is appended to the server base. Memory and network caching are both
      // bypassed so that a replaced photo appears on the next bind, and the rabbit drawable shows
      // while the load is pending.
      Picasso.with(context).load("http://myfarm.example/"+currentBreeder.getPhoto()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit).into(image);

      // Reads back the dd/MM/yyyy text that parseDateToddMMyyyy produces, using fixed English
      // formatting.
      DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);

      Date date1 = new Date();
      Date date2 = new Date();
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY,0);
      // Null when the stored birth date does not match yyyy-MM-dd; in that case date1 keeps the
      // current time.
      String holder = parseDateToddMMyyyy(currentBreeder.getDob());
      // holder is null when the stored date of birth could not be parsed
      if (holder != null) {
         try {
            date1  =  simpleDateFormat.parse(holder);
         } catch (ParseException e) {
            e.printStackTrace();
         }
      }
      long difference = 0;

      if(date2.getTime() > date1.getTime())
         difference = date2.getTime() + 365- date1.getTime();
      else if(date2.getTime() < date1.getTime()){
         difference = date2.getTime()  - date1.getTime();
      }
      long hours = difference / ( 60 * 60 * 1000);
      long days = hours/24;


      TextView dob = (TextView)listItemView.findViewById(R.id.txt_dob);
      // When holder is null, string concatenation renders it, so the row reads "DOB: null".
      dob.setText("DOB: "+holder);

      TextView age = (TextView)listItemView.findViewById(R.id.txt_age);
      // No age is shown for slaughtered records; the row always reads N/A.
      age.setText("N/A");

      TextView Dateslaughtered = (TextView) listItemView.findViewById(R.id.txt_date);
      // Set visible on every bind so that the slaughter date shows in each row, whatever state the
      // view had before.
      Dateslaughtered.setVisibility(View.VISIBLE);
      Dateslaughtered.setText("Date Slaughtered : "+currentBreeder.getDate());

      ImageView delete = (ImageView)listItemView.findViewById(R.id.btn_deletebreeder);
      ImageView edit = (ImageView)listItemView.findViewById(R.id.btn_edit_breeder);
      ImageView cagecard = (ImageView)listItemView.findViewById(R.id.btn_cage_card);
      ImageView more = (ImageView)listItemView.findViewById(R.id.btn_more);
      // The more button is hidden, which leaves only delete, edit and card actions on a
      // slaughtered record.
      more.setVisibility(View.GONE);


      // Deleting takes two steps: the user first confirms in a dialog, and only then is the
      // request sent.
      delete.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete Confirmation");
            // Not cancelable, so only Yes or Cancel closes the dialog, and a tap outside it does
            // nothing.
            builder.setMessage("Do you confirm to delete?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                          RequestParams params = new RequestParams();
                          final AsyncHttpClient client = new AsyncHttpClient();
                          // Only the record's id is posted, as the id parameter.
                          params.put("id",currentBreeder.getId());
                          // Stored in the shared field so that onStart can include it in the log
                          // line.
                          Uri = "http://myfarm.example/delete_weaners_rabit.php?";
                          client.post(Uri, params, new JsonHttpResponseHandler(){
                             @Override
                             public void onStart() {
                                Log.e("params", Uri+String.valueOf(params));
                                dialog1 = new ProgressDialog(context);
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();
                             }
                             @Override
                             public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                // The dialog is closed before navigating away. CLEAR_TOP brings an
                                // existing weaners list forward and clears the activities above
                                // it, instead of stacking a new copy. This adapter's own list is
                                // not changed here.
                                dialog1.dismiss();
                                Toast.makeText(context,"Deleted!",Toast.LENGTH_SHORT).show();
                                Intent browserIntent = new Intent(context, Weaners_list_Activity.class);
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(browserIntent);
                             }
                             @Override
                             public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // errorResponse is null when the body is missing or not JSON. Both
                                // branches log after the dialog is closed and the user is told.
                                dialog1.dismiss();
                                Toast.makeText(context,"Delete failed, please try again",Toast.LENGTH_SHORT).show();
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


      // Hands every editable field to the edit screen, with kids set to "1". The hosting activity
      // is then finished, so back does not return to this list.
      edit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent browserIntent = new Intent(context, Wenears_rabbit_Activity.class);
            browserIntent.putExtra("kids","1");
            browserIntent.putExtra("ID",currentBreeder.getId());
            browserIntent.putExtra("Name",currentBreeder.getName());
            browserIntent.putExtra("Dam",currentBreeder.getDamid());
            browserIntent.putExtra("Sire",currentBreeder.getSireid());
            browserIntent.putExtra("dob",currentBreeder.getDob());
            browserIntent.putExtra("sex",currentBreeder.getSex());
            browserIntent.putExtra("CageNo",currentBreeder.getCage());
            browserIntent.putExtra("breed",currentBreeder.getBreed());
            browserIntent.putExtra("color",currentBreeder.getColor());
            browserIntent.putExtra("photo",currentBreeder.getPhoto());
            browserIntent.putExtra("weight",currentBreeder.getWeight());
            context.startActivity(browserIntent);
            ((Activity) context).finish();
         }
      });




      cagecard.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {


            // The handler below compares against these exact strings, so a label changed here must
            // also be changed in those comparisons.
            final CharSequence[] items = {"1. Generate Card","2. Generate Pedigree"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Generate PDF");

            // Item 0 starts checked, but nothing happens until the user taps an item, since the
            // dialog has no confirm button. Tapping the preselected item still fires the handler.
            builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                     // Kits_id travels as WenersID. The card screen gets the same fields as the
                     // edit screen, except the record id.
                     if (items[which].equals("1. Generate Card")) {
                        Intent pdf = new Intent(context, CageCardActivity.class);
                        pdf.putExtra("WenersID", currentBreeder.getKits_id());
                        pdf.putExtra("Name", currentBreeder.getName());
                        pdf.putExtra("Dam", currentBreeder.getDamid());
                        pdf.putExtra("Sire", currentBreeder.getSireid());
                        pdf.putExtra("sex", currentBreeder.getSex());
                        pdf.putExtra("CageNo", currentBreeder.getCage());
                        pdf.putExtra("breed", currentBreeder.getBreed());
                        pdf.putExtra("color", currentBreeder.getColor());
                        pdf.putExtra("photo", currentBreeder.getPhoto());
                        pdf.putExtra("dob", currentBreeder.getDob());
                        pdf.putExtra("weight", currentBreeder.getWeight());
                        context.startActivity(pdf);
                        ((Activity) context).finish();
                        dialog.dismiss();
                     } else if (items[which].equals("2. Generate Pedigree")) {
                        // The pedigree id travels through the pedigreeweners preferences file
                        // rather than the intent; the extra carries only the marker string. apply
                        // writes to disk in the background, but the in-memory value is readable in
                        // this process at once.
                        SharedPreferences genealogy2 =  context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor2 = genealogy2.edit();
                        editor2.putString("pedigreeweners",currentBreeder.getKits_id());
                        editor2.apply();
                        Intent pdf = new Intent(context, Pedigree_Activity.class);
                        pdf.putExtra("pedigreeweners","pedigreeweners");
                        context.startActivity(pdf);
                        ((Activity)context).finish();
                        dialog.dismiss();
                     }



                  }
               });


            builder.show();
         }
      });



      return listItemView;
   }
   /**
    * Decodes Base64 text into a Bitmap. Any exception, such as invalid Base64 or null input, is
    * caught and returns null, and BitmapFactory also returns null when the bytes are not an image.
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
    * Reformats yyyy-MM-dd text as dd/MM/yyyy, using default-locale formats, and returns null when
    * parsing fails. A null argument throws NullPointerException, which this method does not catch.
    * The input parser is lenient, so month 13 rolls over to January of the following year.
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
    * Reads a string from the pref preferences file and returns the text "0" when the key is
    * absent.
    */
   private String getpreferences(String key)
   {
      SharedPreferences sharedPreferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
      String id = (sharedPreferences.getString(key, "0"));
      return id;
   }
}
