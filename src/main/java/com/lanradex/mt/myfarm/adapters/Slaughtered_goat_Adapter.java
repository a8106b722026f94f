/*
 * Binds each slaughtered goat record to a row of the weaners_goat_list layout. Each row shows
 * name, ear tag, pen, registration id, sex, breed, weight, birth date and slaughter date, plus a
 * photo fetched from the server, with the age fixed at N/A. The delete button asks for
 * confirmation, posts the record's id to a server script and, on success, reopens the goat weaners
 * list with CLEAR_TOP. Both failure callbacks close the progress dialog and tell the user. The
 * edit and card buttons pass the record's fields, including unit number, ear tag and marking, to
 * other activities and finish the hosting activity, which is why the context must be an Activity.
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
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Weaners_goat_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_goat_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Weaners_goat_Class;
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
 * Adapter over Weaners_goat_Class records; ArrayAdapter holds the list, and getItem reads it back
 * by position.
 */
public class Slaughtered_goat_Adapter extends ArrayAdapter < Weaners_goat_Class> {
   private DatabaseHelper helper;
   /**
    * Post target of the delete request. It is set just before the post and read again in onStart
    * for logging, and all rows share this one field.
    */
   String Uri;
   private final Context context;
   /**
    * Progress dialog of the current delete request, shown in onStart and dismissed by whichever
    * callback ends the request.
    */
   ProgressDialog dialog1;
   /**
    * The resource id is 0 because getView inflates the goat row layout itself. The Activity is
    * kept so that later code can read its preferences and finish it.
    */
   public Slaughtered_goat_Adapter (Activity context, ArrayList < Weaners_goat_Class> words){
      super(context, 0, words);
      this.context= context;
      helper = new DatabaseHelper(context.getApplicationContext());
   }

   @Override
   public View getView(final int position, View convertView, final ViewGroup parent){
      // A recycled row is reused when available. Every text and listener is reassigned below, so
      // nothing from the previous record remains.
      View listItemView = convertView;
      if(listItemView == null){
         listItemView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_goat_list,parent, false);
      }
      // The weight unit defaults to an empty string. With unit kg a weight of 40 shows as "40 kg",
      // and without a unit it shows as "40 ".
      SharedPreferences sharedPreferences1 = ((Activity)context).getSharedPreferences("UserSettings",Context.MODE_PRIVATE);
      final String unit = sharedPreferences1.getString("Unit", "");
      final Weaners_goat_Class currentBreeder = getItem(position);

      TextView name = (TextView) listItemView.findViewById(R.id.txt_name);
      name.setText("Name: "+currentBreeder.getName());


      TextView unitno = (TextView) listItemView.findViewById(R.id.txt_eartag);
      unitno.setText("Ear Tag: "+currentBreeder.getEartag());  

      TextView unitno1 = (TextView) listItemView.findViewById(R.id.txt_unitno);
      unitno1.setText("Pen: "+currentBreeder.getUnitno());

      // Despite the variable name, this view shows the registration id; the sex goes to txt_sex
      // just below.
      TextView sex = (TextView) listItemView.findViewById(R.id.txt_reg);
      sex.setText("Reg#ID : "+currentBreeder.getRegid());

      TextView sex1 = (TextView) listItemView.findViewById(R.id.txt_sex);
      sex1.setText("Sex: "+currentBreeder.getSex());

      TextView id = (TextView) listItemView.findViewById(R.id.txt_id);
      id.setText("ID: "+currentBreeder.getKits_id());
      TextView breed = (TextView) listItemView.findViewById(R.id.txt_breed);
      breed.setText(currentBreeder.getBreed());
      TextView weight = (TextView) listItemView.findViewById(R.id.txt_weight);
      weight.setText(currentBreeder.getWeight()+" "+unit);

      // The second lookup of txt_breed overwrites the bare breed text set above with the "Breed: "
      // form.
      TextView breed1 = (TextView) listItemView.findViewById(R.id.txt_breed);
      breed1.setText("Breed: "+currentBreeder.getBreed());

      ImageView image = (ImageView) listItemView.findViewById(R.id.profile_image);
      // Both caches are bypassed, so a photo replaced on the server shows on the next bind. The
      // goat drawable shows while the load is pending.
      Picasso.with(context).load("http://myfarm.example/"+currentBreeder.getPhoto()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.goat).into(image);

      // Parses the dd/MM/yyyy text that parseDateToddMMyyyy returns, with fixed English
      // formatting.
      DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);

      Date date1 = new Date();
      Date date2 = new Date();
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY,0);
      // Null when the stored birth date is not in yyyy-MM-dd form; date1 then keeps the current
      // time.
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
      // A null holder is rendered by string concatenation, so the row reads "DOB: null".
      dob.setText("DOB: "+holder);

      TextView age = (TextView)listItemView.findViewById(R.id.txt_age);
      // Slaughtered goats show N/A rather than an age.
      age.setText("N/A");

      TextView Dateslaughtered = (TextView) listItemView.findViewById(R.id.txt_date);
      // Made visible on every bind so that each row shows its slaughter date, whatever state the
      // view had before.
      Dateslaughtered.setVisibility(View.VISIBLE);
      Dateslaughtered.setText("Date Slaughtered : "+currentBreeder.getDate());

      ImageView delete = (ImageView)listItemView.findViewById(R.id.btn_deletebreeder);
      ImageView edit = (ImageView)listItemView.findViewById(R.id.btn_edit_breeder);
      ImageView cagecard = (ImageView)listItemView.findViewById(R.id.btn_cage_card);
      ImageView more = (ImageView)listItemView.findViewById(R.id.btn_more);
      // Hiding the more button leaves only delete, edit and card actions for a slaughtered goat.
      more.setVisibility(View.GONE);


      // Delete is a two-step flow: a confirmation dialog first, then an asynchronous post.
      delete.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // setup the alert builder
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete Confirmation");
            // Not cancelable, so only the Yes or Cancel button closes it.
            builder.setMessage("Do you confirm to delete?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                          RequestParams params = new RequestParams();
                          final AsyncHttpClient client = new AsyncHttpClient();
                          // Only the record's id is sent, as the id parameter.
                          params.put("id",currentBreeder.getId());
                          // Written to the shared field so that onStart can log the target
                          // together with the parameters.
                          Uri = "http://myfarm.example/delete_weaners_goat.php?";
                          client.post(Uri, params, new JsonHttpResponseHandler(){
                             @Override
                             public void onStart() {
                                Log.e("params", Uri+String.valueOf(params));
                                // Stored in a field so onSuccess and onFailure can close it.
                                dialog1 = new ProgressDialog(context);
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();
                             }
                             @Override
                             public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                // The dialog is closed first. CLEAR_TOP then brings an existing
                                // goat list forward and clears the activities above it. This
                                // adapter's own list is not changed here.
                                dialog1.dismiss();
                                Toast.makeText(context,"Deleted!",Toast.LENGTH_SHORT).show();
                                Intent browserIntent = new Intent(context, Weaners_goat_list_Activity.class);
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(browserIntent);
                             }
                             @Override
                             public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                // A missing error body arrives as null. Either way the failure is
                                // logged and reported to the user.
                                dialog1.dismiss();
                                Toast.makeText(context,"Delete failed",Toast.LENGTH_SHORT).show();
                                if (errorResponse != null) {
                                   Log.e("info", new String(String.valueOf(errorResponse)));
                                } else {
                                   Log.e("info", "Something got very very wrong");
                                }
                             }
                             // This overload handles failures whose body is plain text rather than
                             // JSON. It behaves like the JSON overload, except that the raw text
                             // is logged, and String.valueOf turns a null body into "null".
                             @Override
                             public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                dialog1.dismiss();
                                Toast.makeText(context,"Delete failed",Toast.LENGTH_SHORT).show();
                                Log.e("info", String.valueOf(responseString));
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


      // Passes every editable field, including unit number, ear tag and marking, with kids set to
      // "1". The hosting activity is then finished, so back does not return to this list.
      edit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent browserIntent = new Intent(context, Wenears_goat_Activity.class);
            browserIntent.putExtra("kids","1");
            browserIntent.putExtra("ID",currentBreeder.getId());
            browserIntent.putExtra("Name",currentBreeder.getName());
            browserIntent.putExtra("Dam",currentBreeder.getDamid());
            browserIntent.putExtra("Sire",currentBreeder.getSireid());
            browserIntent.putExtra("dob",currentBreeder.getDob());
            browserIntent.putExtra("sex",currentBreeder.getSex());
            browserIntent.putExtra("UnitNo",currentBreeder.getUnitno());
            browserIntent.putExtra("EarTag",currentBreeder.getEartag());
            browserIntent.putExtra("breed",currentBreeder.getBreed());
            browserIntent.putExtra("color",currentBreeder.getColor());
            browserIntent.putExtra("photo",currentBreeder.getPhoto());
            browserIntent.putExtra("weight",currentBreeder.getWeight());
            browserIntent.putExtra("Marking",currentBreeder.getMarking());

            context.startActivity(browserIntent);
            ((Activity) context).finish();
         }
      });




      cagecard.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {


            // The click handler matches these exact strings, so any change to a label must also be
            // made in the comparisons below.
            final CharSequence[] items = {"1. Generate Card","2. Generate Pedigree"};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Generate PDF");

            // Item 0 is preselected, but nothing happens until a tap, since there is no confirm
            // button. Tapping that item still triggers the card.
            builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {

                  // The card receives the same fields as the edit screen, except the record id;
                  // Kits_id goes under WenersID.
                  if (items[which].equals("1. Generate Card")) {
                     Intent pdf = new Intent(context, CageCardActivity_Goat.class);
                     pdf.putExtra("WenersID", currentBreeder.getKits_id());
                     pdf.putExtra("Name", currentBreeder.getName());
                     pdf.putExtra("Dam", currentBreeder.getDamid());
                     pdf.putExtra("Sire", currentBreeder.getSireid());
                     pdf.putExtra("sex", currentBreeder.getSex());
                     pdf.putExtra("UnitNo", currentBreeder.getUnitno());
                     pdf.putExtra("EarTag", currentBreeder.getEartag());
                     pdf.putExtra("breed", currentBreeder.getBreed());
                     pdf.putExtra("color", currentBreeder.getColor());
                     pdf.putExtra("photo", currentBreeder.getPhoto());
                     pdf.putExtra("dob", currentBreeder.getDob());
                     pdf.putExtra("weight", currentBreeder.getWeight());
                     pdf.putExtra("Marking", currentBreeder.getMarking());
                     context.startActivity(pdf);
                     ((Activity) context).finish();
                     dialog.dismiss();
                  } else if (items[which].equals("2. Generate Pedigree")) {
                     // The pedigree id is passed through the pedigreeweners preferences file, and
                     // the intent extra is only a marker. apply persists in the background, but
                     // the value is readable in memory at once.
                     SharedPreferences genealogy2 =  context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE);

                     SharedPreferences.Editor editor2 = genealogy2.edit();
                     editor2.putString("pedigreeweners",currentBreeder.getKits_id());
                     editor2.apply();
                     Intent pdf = new Intent(context, Pedigree_Activity_Goat.class);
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
    * Decodes Base64 text into a Bitmap. Invalid Base64 or a null argument is caught and returns
    * null, and bytes that are not an image also yield null from BitmapFactory.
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
    * Converts yyyy-MM-dd text to dd/MM/yyyy in the default locale and returns null on a parse
    * failure. A null argument throws NullPointerException, which escapes this method. The parser
    * is lenient, so a day of 32 rolls into the next month.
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

}
