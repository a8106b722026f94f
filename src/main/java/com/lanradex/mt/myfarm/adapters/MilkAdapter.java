/*
 * Binds milk records into list rows showing the milking date, lactation id, morning and evening
 * totals and, when both totals are present, a daily total rounded to two decimals. Each row's
 * delete button asks for confirmation, then posts the record id asynchronously, showing a progress
 * dialog from request start until the response and reopening the list screen on success. Each
 * row's edit button copies the record's fields into intent extras for the manager screen and
 * finishes the hosting activity. A separate helper turns Base64 text into a bitmap.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lanradex.mt.myfarm.activitys.Milk_List_Activity;
import com.lanradex.mt.myfarm.activitys.Milk_Manager_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MilkClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class MilkAdapter extends ArrayAdapter<MilkClass> {
    /**
     * Opened on the application context rather than the activity passed to the constructor.
     */
    private DatabaseHelper helper;
    /**
     * Holds the activity given to the constructor; the edit handler casts it back to Activity to
     * finish it, and dialogs and toasts are built on it.
     */
    private final Context context;
    /**
     * Shared by every row of this adapter: it is created in the delete request's start callback
     * and dismissed in its success or failure callback, so a later delete replaces the reference
     * held by an earlier one.
     */
    ProgressDialog dialog1;
    public MilkAdapter(Activity context, ArrayList<MilkClass> malesClassList) {
        super(context, 0, malesClassList);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is and only inflated when the list has none to offer; every
        // label and listener below is reset on each call so no data carries over from the row's
        // previous record.
        View listView = convertView;
        if (listView == null) {
            listView = LayoutInflater.from(getContext()).inflate(R.layout.list_milk_records, parent, false);
        }
        // Declared final so the click listeners below can capture the record for this position.
        final MilkClass currentBreeder = getItem(position);
        TextView name = (TextView) listView.findViewById(R.id.txt_Milking_Date);
        name.setText("Milking Date : "+currentBreeder.getMilking_Date());



        TextView amount2 = (TextView)listView.findViewById(R.id.txt_Lactation_id);
        amount2.setText(currentBreeder.getLactation_id());

        TextView amount3 = (TextView)listView.findViewById(R.id.txt_Daily_Total);
        Double t = 0.0;

        // Morning is tested before evening, so when the morning total is null or empty only the
        // morning label is written here and the evening branches are not reached.
        if(currentBreeder.getMorning_Total() == null){
            Double e = Double.valueOf(currentBreeder.getEvening_Total());
            TextView amount = (TextView)listView.findViewById(R.id.txt_Morning_Total);
            amount.setText("Morning Total : 0");
        }
        else if(currentBreeder.getMorning_Total().equals("")){
            Double e = Double.valueOf(currentBreeder.getEvening_Total());
            TextView amount = (TextView)listView.findViewById(R.id.txt_Morning_Total);
            amount.setText("Morning Total : 0");
        }
        else if(currentBreeder.getEvening_Total() == null){
            Double m = Double.valueOf(currentBreeder.getMorning_Total());
            TextView evening = (TextView)listView.findViewById(R.id.txt_Evening_Total);
            evening.setText("Evening Total : 0");
        }
        else if(currentBreeder.getEvening_Total().equals("")){
            Double m = Double.valueOf(currentBreeder.getMorning_Total());
            TextView evening = (TextView)listView.findViewById(R.id.txt_Evening_Total);
            evening.setText("Evening Total : 0");
        }
        else {
            TextView amount = (TextView) listView.findViewById(R.id.txt_Morning_Total);
            amount.setText("Morning Total : " + currentBreeder.getMorning_Total());
            TextView evening = (TextView) listView.findViewById(R.id.txt_Evening_Total);
            evening.setText("Evening Total : " + currentBreeder.getEvening_Total());

            try {
                Double m = Double.valueOf(currentBreeder.getMorning_Total());
                Double e = Double.valueOf(currentBreeder.getEvening_Total());
                t = m + e;


                // For example, a morning of "3.5" and an evening of "4.25" sum to 7.75 and display
                // as "Daily  Total : 7.75".
                String morning_total = String.format("%.2f", t);
                amount3.setText("Daily  Total : " + morning_total);
            } catch (Exception e) {
                String n = currentBreeder.getMorning_Total();
                String m = currentBreeder.getEvening_Total();

                amount3.setText("Daily  Total : " + n);
            }

        }

        ImageView btn_delete = listView.findViewById(R.id.btn_deletemating);
        ImageView btn_edit = listView.findViewById(R.id.btn_edit_mating);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Built on the stored activity context, since an alert dialog needs an activity
                // window.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Delete Confirmation");

                //Setting message manually and performing action on button click
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                    AsyncHttpClient client = new AsyncHttpClient();
                                    RequestParams params = new RequestParams();
                                    // The record id is sent as a trimmed string form parameter
                                    // named "id".
                                    params.put("id", currentBreeder.getId().toString().trim());


                                    client.post("http://dairy-records.example/delete_milking.php?", params, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onStart() {
                                            // Runs before the request is sent, so the progress
                                            // dialog exists before either result callback
                                            // dismisses it.
                                            Log.e("params", "http://dairy-records.example/delete_milking.php?" + String.valueOf(params));
                                            dialog1 = new ProgressDialog(context);
                                            dialog1.setMessage("Please Wait..");
                                            dialog1.setIndeterminate(true);
                                            dialog1.setCancelable(false);
                                            dialog1.show();

                                        }

                                        @Override
                                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response) {

                                            dialog1.dismiss();
                                            Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(context, Milk_List_Activity.class);
                                            // With this flag, activities above an existing list
                                            // screen in the task are finished, so the list is
                                            // shown again after the deletion.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);
                                        }


                                        @Override
                                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {

                                            if (dialog1 != null) {
                                                dialog1.dismiss();
                                            }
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
                            // Closes the confirmation dialog without sending any request.
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });


                        /*
                            Create the Alert dialog
                         */
                AlertDialog alertDialog = builder.create();
                // Show the Alert Dialog box
                alertDialog.show();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Milk_Manager_Activity.class);
                // The manager screen receives the record through these extra keys, so any renaming
                // must match on the reading side.
                intent.putExtra("MilkId",currentBreeder.getId());
                intent.putExtra("Milking_Date",currentBreeder.getMilking_Date());
                intent.putExtra("Morning_Total",currentBreeder.getMorning_Total());
                intent.putExtra("Evening_Total",currentBreeder.getEvening_Total());
                intent.putExtra("Note",currentBreeder.getNote());

                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });



        return listView;
    }


    /**
     * Returns null when the text is not valid Base64, since the decode exception is caught, and
     * BitmapFactory also yields null when the bytes are not a decodable image.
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
