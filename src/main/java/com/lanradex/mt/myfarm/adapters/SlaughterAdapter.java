/*
 * Binds each slaughter record to a row of slaughter_list_layout. The row shows lot, age, live and
 * carcass weight with the user's unit, distribution, comma-grouped income and slaughter date, and
 * it wires two row buttons. The delete button asks for confirmation, then posts the record id to
 * an endpoint picked by the animal type saved in the "spnvalue" preferences; a progress dialog
 * held in a field spans the request, and the list activity is relaunched on success. The edit
 * button hands the record's fields to the slaughter manager screen as intent extras and closes the
 * hosting activity, which must be an Activity because the context is cast to one.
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
import com.lanradex.mt.myfarm.activitys.Slaughter_list_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.SlaughterClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class SlaughterAdapter extends ArrayAdapter<SlaughterClass> {
    /**
     * Delete endpoint chosen when the user confirms; kept in a field so the response handler's
     * onStart can log it.
     */
    String url;
    /**
     * Created and shown by the request's onStart and dismissed by onSuccess or onFailure, so all
     * three callbacks share this one field.
     */
    ProgressDialog dialog1;
    private final Context context;
    private DatabaseHelper helper;
    /**
     * Reloaded from preferences on every getView call and read later, when a delete is confirmed.
     */
    String animalname;

    /**
     * Passes resource id 0 to the superclass because getView inflates its own layout; taking an
     * Activity is what makes the later casts of context valid.
     */
    public SlaughterAdapter(Activity context, ArrayList<SlaughterClass> wordList) {
        super(context, 0, wordList);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Inflates only when no recycled view is supplied; every text and listener below is then set
     * again on each call, so a recycled row never keeps values or click targets from its former
     * item.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.slaughter_list_layout, parent, false);
        }


        // Final so the click listeners created below capture this row's record rather than
        // whatever the position holds later.
        final SlaughterClass currentBreeder = getItem(position);
        TextView crushed = (TextView) convertView.findViewById(R.id.txt_Lot);
        String madeify = currentBreeder.getLot();
        crushed.setText("Lot#                           :  " + madeify);


        TextView dbid = (TextView) convertView.findViewById(R.id.txt_dbid);
        String dbid1 = currentBreeder.getDbid();
        dbid.setText(dbid1);


        final TextView age = (TextView) convertView.findViewById(R.id.txt_Age_at_Slaughter);
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = new Date();
        Date date2 = new Date();
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 0);
        long diff = 0;
        String sldate = currentBreeder.getSlaughter();
        // If the slaughter date is not in dd/MM/yyyy form, the parse error is only printed and
        // date keeps the current time.
        try {
            date = dateFormat.parse(sldate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date2.getTime() > date.getTime()) {
            diff = date2.getTime()+365 - date.getTime();

        } else if (date2.getTime() < date.getTime()) {
            diff = date2.getTime() - date.getTime();

        }
        long days = diff / (60 * 60 * 1000) / 24;
        // The unit comes from the "UserSettings" preferences, is empty when never set, and is
        // appended to both weight lines.
        SharedPreferences settings = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String unit = settings.getString("Unit", "");
        // The age shown is the stored slaughter age string, not a value computed in this method.
        String age1 = currentBreeder.getSlaughter_age();
        age.setText("Age at Slaughter     :  " + age1);

        TextView deathloss = (TextView) convertView.findViewById(R.id.txt_Live_weight);
        String lloss = currentBreeder.getWeight();
        deathloss.setText("Live weight               :  " + lloss + "  " + unit);

        TextView causeloss = (TextView) convertView.findViewById(R.id.txt_Carcas_weight);
        String kits = currentBreeder.getCarcassWeight();
        causeloss.setText("Carcas weight          :  " + kits + "  " + unit);


        TextView dod = (TextView) convertView.findViewById(R.id.txt_Distribution);
        // A distribution of exactly "Other" shows the free-text other field instead of the word
        // itself; getDistribution must not return null here.
        if (currentBreeder.getDistribution().equals("Other")) {
            String realname = currentBreeder.getOther();
            dod.setText("Distribution               :  " + realname);
        } else {
            String realname = currentBreeder.getDistribution();
            dod.setText("Distribution               :  " + realname);
        }
        // Groups thousands with commas and shows no decimal places.
        NumberFormat formatter = new DecimalFormat("#,###");


        TextView sold = (TextView) convertView.findViewById(R.id.txt_Income_Generated);
       // Null or empty income is shown as it stands, so null prints as "null". Any other value
       // must be a plain integer string that fits an int: for example, "1500000" parses to 1500000
       // and is shown as "1,500,000", while text such as "12.5" makes parseInt throw.
       if(currentBreeder.getIncomeGenerated()==null){
           String sodula = currentBreeder.getIncomeGenerated();
           sold.setText("Income Generated   :  " + sodula);
       }
       else if(currentBreeder.getIncomeGenerated().equals("")){
           String sodula = currentBreeder.getIncomeGenerated();
           sold.setText("Income Generated   :  " + sodula);
       }
       else{
        int intListPrice = Integer.parseInt(currentBreeder.getIncomeGenerated());
        String sodula = formatter.format(intListPrice);
        sold.setText("Income Generated   :  " + sodula);}
        TextView sired = (TextView) convertView.findViewById(R.id.txt_Slaughter_Date);
        String sire = currentBreeder.getSlaughter();
        sired.setText("Slaughter Date"+"  : " + sire);
        ImageView imageButton = (ImageView) convertView.findViewById(R.id.btn_deletemating);
        ImageView imageButton2 = (ImageView) convertView.findViewById(R.id.btn_edit_mating);
        ImageView imageButton3 = (ImageView) convertView.findViewById(R.id.btn_cage_card);

        // Read on every bind and defaults to "Rabbits" when no animal type has been stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        animalname = sharedPreferences.getString("animals", "Rabbits");
        // Deletion only starts after the user taps Yes, and setCancelable(false) stops Back or an
        // outside tap from dismissing the question.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {


                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // The id is converted to text and trimmed before it is posted.
                                params.put("id", currentBreeder.getId().toString().trim());
                                // Rabbit, pig and goat slaughter records each have their own
                                // delete script, chosen by the stored animal type.
                                if (animalname.equals("Rabbits")){
                                    url = "http://livestock-records.example/delete_slaughter_rabit.php?";
                                }
                                else if (animalname.equals("Pigs")){
                                    url = "http://livestock-records.example/delete_slaughter_pig.php?";
                                }

                                else if (animalname.equals("Goats")){
                                    url = "http://livestock-records.example/delete_slaughter.php?";
                                }
                                // The request is asynchronous, so these callbacks run after the
                                // Yes handler has already returned.
                                client.post(url, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", url + String.valueOf(params));

                                        // Built here so the spinner appears only once the request
                                        // actually starts; it cannot be cancelled, so only the two
                                        // outcome callbacks below close it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // Because CLEAR_TOP is used without SINGLE_TOP, an
                                        // existing list instance on the back stack is finished and
                                        // recreated along with everything above it being cleared,
                                        // so the list reloads without the deleted record.
                                        Intent i = new Intent(context, Slaughter_list_Activity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        // On failure the user only sees the dialog close; the
                                        // error body, when the server sent one, goes to the log.
                                        dialog1.dismiss();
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
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alert11 = builder.create();
                alert11.show();

            }

        });
        // Passes the record's fields, with the id under both "SlaughterId" and "Id", then finishes
        // the host activity, so Back from the manager screen does not return to it.
        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, Slaughter_manager_Activity.class);
                intent.putExtra("SlaughterId", currentBreeder.getId());
                intent.putExtra("Lot", currentBreeder.getLot());
                intent.putExtra("Weight", currentBreeder.getWeight());
                intent.putExtra("CarcassWeight", currentBreeder.getCarcassWeight());
                intent.putExtra("Datepurch", currentBreeder.getDatepurch());
                intent.putExtra("IncomeGenerated", currentBreeder.getIncomeGenerated());
                intent.putExtra("Slaughternte", currentBreeder.getSlaughternte());
                intent.putExtra("Distribution", currentBreeder.getDistribution());
                intent.putExtra("Id", currentBreeder.getId());
                intent.putExtra("Slaughter", currentBreeder.getSlaughter());
                intent.putExtra("other", currentBreeder.getOther());
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });


        return convertView;
    }


    /**
     * Decodes Base64 text into bytes and then into a Bitmap. It returns null when decoding throws,
     * for example on invalid Base64, and BitmapFactory itself returns null when the bytes are not
     * a decodable image.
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

}
