/*
 * Renders show entries as list rows. Each call inflates a new row, and the date header is hidden
 * when an entry has the same date as the one before it. The edit label copies the entry's fields
 * into extras for the show manager screen. The delete label asks for confirmation, posts the id to
 * a remote endpoint, and on success reopens the show list and finishes the current activity. That
 * last step means the context must be an Activity.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.Show_Manager;
import com.lanradex.mt.myfarm.activitys.Shows_List;
import com.lanradex.mt.myfarm.models.Show_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowsAdapter extends ArrayAdapter<Show_Class> {

    Context context;
    private LayoutInflater inflater;
    /**
     * Set when a delete is confirmed, and read by that request's onStart to log the URL.
     */
    String api;


    public ShowsAdapter(Context context, ArrayList<Show_Class> cmpList) {
        super(context, 0,cmpList);
        this.context=context;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call builds a fresh row. With a null root, the layout
        // params of the row's root element are not resolved against the parent.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listView = inflater.inflate(R.layout.shows_list, null);

        Holder h = new Holder();
        h.title=(TextView)listView.findViewById(R.id.activity);

        h.date=(TextView)listView.findViewById(R.id.date);

        h.first=(TextView)listView.findViewById(R.id.first);
        h.second=(TextView)listView.findViewById(R.id.second);
        h.third=(TextView)listView.findViewById(R.id.third);


        h.imgview=(ImageView)listView.findViewById(R.id.imgview);
        h.imgview1=(ImageView)listView.findViewById(R.id.imgview1);
        h.edt_editfields=(TextView)listView.findViewById(R.id.edt_editfields);
        h.edt_deletefields=(TextView)listView.findViewById(R.id.edt_deletefields);


        listView.setTag(h);
        final Show_Class currentFeed = (Show_Class)getItem(position);


        h.date.setText(currentFeed.getDate());

        // Groups entries that share a date: with two shows on the same day, the second row hides
        // the date and first icon and shows the second icon. No else branch is needed because a
        // freshly inflated row starts with the layout's own visibilities.
        if (currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())) {
            h.date.setVisibility(View.GONE);
            h.imgview.setVisibility(View.GONE);
            h.imgview1.setVisibility(View.VISIBLE);
        }

        // For example, a show "Spring" at location "Hall" is shown as "Spring( Hall )".
        h.title.setText(currentFeed.getShow_name()+"( "+currentFeed.getLocation()+" )");

        h.first.setText("#Shown: "+currentFeed.getTotal_shown()+" , "+"#Exhibitors: "+currentFeed.getExhibitors());
        h.second.setText("Judge: "+currentFeed.getJudge());

        // With placement 2 and 10 in the class, the line begins "2/10 , ", followed by the award
        // and ranking, then the leg mark on a new line.
        h.third.setText(currentFeed.getPlacement_in_class()+"/"+currentFeed.getIn_class()+" , "+currentFeed.getAward() +" , "+currentFeed.getRanking()+"\n"+"Leg: "+currentFeed.getMark_as_leg());



        h.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Show_Manager.class);
                // The id and user id go along with every field so the manager screen can edit this
                // entry and not create a new one.
                i.putExtra("Dbid", currentFeed.getId() );
                i.putExtra("userid", currentFeed.getUserid() );
                i.putExtra("show_name", currentFeed.getShow_name() );
                i.putExtra("location", currentFeed.getLocation() );
                i.putExtra("date", currentFeed.getDate() );
                i.putExtra("time", currentFeed.getTime() );
                i.putExtra("show_type", currentFeed.getShow_type() );
                i.putExtra("judge", currentFeed.getJudge() );
                i.putExtra("placement_in_class", currentFeed.getPlacement_in_class() );
                i.putExtra("in_class", currentFeed.getIn_class() );
                i.putExtra("total_shown", currentFeed.getTotal_shown() );
                i.putExtra("exhibitors", currentFeed.getExhibitors() );
                i.putExtra("award", currentFeed.getAward() );
                i.putExtra("primiums_earned", currentFeed.getPrimiums_earned() );
                i.putExtra("entry_fees", currentFeed.getEntry_fees() );
                i.putExtra("ranking", currentFeed.getRanking() );
                // The extra key is "mark_as_leng", and extras are looked up by exact key, so this
                // spelling is the one the receiving side must read.
                i.putExtra("mark_as_leng", currentFeed.getMark_as_leg() );
                context.startActivity(i);
            }
        });

        h.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created before the confirmation dialog and captured as final, so one instance is
                // shown in onStart and dismissed by whichever callback runs.
                final ProgressDialog dialog1= new ProgressDialog(context);

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Delete Confirmation");
                alert.setMessage("Do you confirm to delete?");
                alert.setCancelable(false);
                alert.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.put("id", currentFeed.getId() );
                                // Assigned to the shared field just before the request, so onStart
                                // logs the URL of this request.
                                api="http://herdbook.example/Delete_Shows.php?";

                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {

                                        Log.e("params", api+String.valueOf(params));

                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }
                                    // JsonHttpResponseHandler calls this overload when the
                                    // response body is a JSON object. The array overload below
                                    // does the same, so either response shape counts as a
                                    // successful delete.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Shows_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    // Called when the response body is a JSON array. It mirrors
                                    // the object case.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Shows_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    // Only logs the error and dismisses the dialog. There is no
                                    // message to the user and no navigation, so the list stays as
                                    // it was.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                        dialog1.dismiss();

                                    }
                                });

                            }
                        }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the dialog without sending any request.
                                dialog.cancel();
                            }
                        });

                alert.create().show();
            }
        });
        return listView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. It groups the row's views found in
     * getView.
     */
    public static class Holder{
        TextView title,first,date,second,third,edt_editfields,edt_deletefields;
        ImageView imgview,imgview1;
    }
}
