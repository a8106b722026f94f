/*
 * Turns each flock activity record into one row of the activities_list_design layout, picking the
 * title, texts, icon and visible sections from the record's activity string. Each row has an edit
 * control and a delete control. Edit opens the screen that matches the activity type and passes
 * the record along. Delete asks for confirmation, then posts the activity type and record id to
 * the server. On any JSON reply it opens a new Activities_Activity_Flock and finishes the hosting
 * screen. The constructor's context must be an Activity, because the delete success path casts it
 * to one.
 */
package com.lanradex.mt.myfarm.Flock_ops;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter over activity records; rows are bound only through getView, and both click handlers
 * capture the record of their own row.
 */
class FlockActivityAdapter extends ArrayAdapter<Activities_Flock_Class> {
    private LayoutInflater inflater;
    Context context;
    public FlockActivityAdapter(Context context, ArrayList<Activities_Flock_Class> youCanUseAnyCollection) {
        // The resource id 0 is never used, because getView inflates its own layout for every row.
        super(context, 0, youCanUseAnyCollection);
        this.context = context;
    }

    /**
     * Groups the row's views; it is stored as the row's tag, but getView always builds a new
     * holder instead of reading the tag back.
     */
    public static class Holder
    {
         TextView activity,date,name,details,moredetails,edt_editfields,edt_deletefields;
         ImageView imgview,imgview1;
         LinearLayout ln__moredetails;
         View view_moredetails;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is replaced, so no visibility change
        // made for one record can carry over into another row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.activities_list_design, null);
        Holder holder=new Holder();

        holder.view_moredetails=(View)convertView.findViewById(R.id.view_moredetails);
        holder.ln__moredetails=(LinearLayout)convertView.findViewById(R.id.ln__moredetails);
        holder.activity =(TextView)convertView.findViewById(R.id.activity);
        holder.date=(TextView)convertView.findViewById(R.id.date);
        holder.name =(TextView)convertView.findViewById(R.id.name);
        holder.details=(TextView)convertView.findViewById(R.id.details);
        holder.moredetails=(TextView)convertView.findViewById(R.id.moredetails);
        holder.imgview=(ImageView)convertView.findViewById(R.id.imgview);
        holder.imgview1=(ImageView)convertView.findViewById(R.id.imgview1);
        holder.edt_editfields=(TextView)convertView.findViewById(R.id.edt_editfields);
        holder.edt_deletefields=(TextView)convertView.findViewById(R.id.edt_deletefields);
        convertView.setTag(holder);
        // The final local lets the edit and delete listeners below reach this row's record after
        // getView has returned.
        final Activities_Flock_Class currentFeed = getItem(position);

        String formattedNumber;
        // Groups thousands and drops the fraction, e.g. 1234567 becomes "1,234,567".
        DecimalFormat numberformat = new DecimalFormat("#,###");

        SharedPreferences SharedPreferences = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // Falls back to "USD" when no currency has been saved under "UserSettings".
        final String Currency = SharedPreferences.getString("Currency", "USD");
        final  String unit= SharedPreferences.getString("Unit","");


        holder.date.setText(currentFeed.getDate());

            // When this record has the same date as the previous one, the date header and the
            // first icon are hidden and the second icon is shown, so same-day records sit under
            // one date; the icon code below checks imgview's visibility to decide which ImageView
            // receives the drawable.
            if(currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())){
                holder.date.setVisibility(View.GONE);
                holder.imgview.setVisibility(View.GONE);
                holder.imgview1.setVisibility(View.VISIBLE);
            }

        // Each branch is a separate exact, case-sensitive string match on the activity; an
        // activity that matches no branch keeps the layout's default texts and visibility.
        if(currentFeed.getActivity().equals("Medicate"))
        {
            holder.activity.setText(currentFeed.getTitale());
            // Shows the name followed by the record's under field in parentheses.
            holder.name.setText(currentFeed.getName()+"( "+currentFeed.under +" )");
            holder.details.setText(currentFeed.getDetails());
            holder.moredetails.setVisibility(View.GONE);
            holder.view_moredetails.setVisibility(View.GONE);
            holder.ln__moredetails.setVisibility(View.GONE);
            if(holder.imgview.getVisibility()==View.VISIBLE){
                holder.imgview.setImageResource(R.drawable.medication);
            }else{
                holder.imgview1.setImageResource(R.drawable.medication);
            }

        }

        if(currentFeed.getActivity().equals("Transfer"))
        {
            holder.activity.setText("Transferred");
            holder.name.setText("#Birds : "+currentFeed.getName());
            holder.details.setText(currentFeed.getDetails());
            holder.moredetails.setVisibility(View.GONE);
            holder.view_moredetails.setVisibility(View.GONE);
            holder.ln__moredetails.setVisibility(View.GONE);
            if(holder.imgview.getVisibility()==View.VISIBLE){
                holder.imgview.setImageResource(R.drawable.transfer);
            }else{
                holder.imgview1.setImageResource(R.drawable.transfer);
            }
        }

        if(currentFeed.getActivity().equals("Income_Expence"))
        {
            // Integer arithmetic: quantity 3 at unit price 25 with taxes 8 gives t=75, then
            // tx=75*8/100=6, so final_total=81; with taxes 5, tx becomes 375/100=3 because the
            // division truncates.
            int t=(currentFeed.getQuantity()*currentFeed.getUnit_Price());
            int tx=((t)*(currentFeed.getTaxes())/100);
            int final_total=t+tx;

            holder.activity.setText(currentFeed.getTitale());
            // For this type the parentheses hold the quantity, not the under field used by
            // Medicate.
            holder.name.setText(currentFeed.getName()+"( "+currentFeed.getQuantity() +" )");
            formattedNumber = numberformat.format(final_total);
            holder.details.setText(Currency+" "+formattedNumber);
            holder.moredetails.setVisibility(View.GONE);
            holder.view_moredetails.setVisibility(View.GONE);
            holder.ln__moredetails.setVisibility(View.GONE);
            if(holder.imgview.getVisibility()==View.VISIBLE){
                holder.imgview.setImageResource(R.drawable.finance);
            }else{
                holder.imgview1.setImageResource(R.drawable.finance);
            }
        }

        if(currentFeed.getActivity().equals("Record_Death"))
        {
            holder.activity.setText("Mortality");
            holder.name.setText("#Birds : "+currentFeed.getName());
            holder.details.setText(currentFeed.getDetails());
            // Mortality keeps the moredetails divider and container at their layout defaults and
            // only fills in the extra text.
            holder.moredetails.setVisibility(View.VISIBLE);
            holder.moredetails.setText(currentFeed.getMoredetails());
            if(holder.imgview.getVisibility()==View.VISIBLE){
                holder.imgview.setImageResource(R.drawable.death);
            }else{
                holder.imgview1.setImageResource(R.drawable.death);
            }
        }
        if(currentFeed.getActivity().equals("Flock_Sell_Eggs"))
        {
            holder.activity.setText(currentFeed.getTitale());
            holder.name.setText("#Trays : "+currentFeed.getName());
            holder.details.setText("#buyer : "+currentFeed.getDetails());
            holder.moredetails.setVisibility(View.VISIBLE);
            // Shows the currency, the record's moredetails value and its under field in
            // parentheses; this branch and the Sell branch leave the icon as the layout sets it.
            holder.moredetails.setText(Currency+" "+currentFeed.getMoredetails()+" ( "+currentFeed.getUnder()+" ) ");
        }

        if(currentFeed.getActivity().equals("Sell"))
        {
            holder.activity.setText("Sold");
            holder.name.setText("#Birds : "+currentFeed.getName());
            // The sale total is birds sold times unit price, e.g. 12 birds at 150 gives 1800,
            // shown as "1,800" after the currency.
            int total= currentFeed.getBirds_Sold()*currentFeed.getUnit_Price();
            formattedNumber = numberformat.format(total);
            holder.details.setText(Currency+" "+formattedNumber);
            holder.moredetails.setVisibility(View.GONE);
            holder.view_moredetails.setVisibility(View.GONE);
            holder.ln__moredetails.setVisibility(View.GONE);
        }

        // Routes by the same activity strings as the display branches to that type's edit screen.
        // The record travels under the "BirdEditObj" key, which compiles only because
        // Activities_Flock_Class is Serializable or Parcelable. An unmatched activity does
        // nothing.
        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentFeed.getActivity().equals("Medicate")){
                    Intent i=new Intent(context,Flock_Medicate_Activity.class);
                    i.putExtra("BirdEditObj",currentFeed);
                    context.startActivity(i);
                }else if(currentFeed.getActivity().equals("Transfer")){
                    Intent i=new Intent(context,Transfer_Activity.class);
                    i.putExtra("BirdEditObj",currentFeed);
                    context.startActivity(i);
                }else if(currentFeed.getActivity().equals("Income_Expence")){
                    Intent i=new Intent(context,Income_Expence_Activity.class);
                    i.putExtra("BirdEditObj",currentFeed);
                    context.startActivity(i);
                }else if(currentFeed.getActivity().equals("Record_Death")){
                    Intent i=new Intent(context,Record_Death_Activity.class);
                    i.putExtra("BirdEditObj",currentFeed);
                    context.startActivity(i);
                }else if (currentFeed.getActivity().equals("Sell")){
                    Intent i=new Intent(context,Sell_Activity.class);
                    i.putExtra("BirdEditObj",currentFeed);
                    context.startActivity(i);
                }else if(currentFeed.getActivity().equals("Flock_Sell_Eggs")){
                    Intent i=new Intent(context,Sell_Egg_Activity.class);
                    i.putExtra("BirdEditObj",currentFeed);
                    context.startActivity(i);
                }
            }
        });



        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created before the confirmation so that the HTTP callbacks below can show and
                // dismiss this same instance.
                final ProgressDialog dialog = new ProgressDialog(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Because it is not cancelable, only Yes or Cancel can close the confirmation.
                builder.setTitle("Delete Confirmation")
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialogInterface, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // The server receives the activity string as request_for together
                                // with the record id, so a single endpoint serves deletes for
                                // every activity type.
                                params.put("request_for",currentFeed.getActivity());
                                params.put("id", currentFeed.getId());
                                client.post("http://records.example/delet_Flock_all.php?", params, new JsonHttpResponseHandler() {

                                    // Shows a blocking, non-cancelable progress dialog before the
                                    // request goes out, so the user cannot act on the list while
                                    // the delete is pending.
                                    public void onStart() {
                                        Log.e("params", "http://records.example/delet_Flock_all.php?"+String.valueOf(params));
                                        dialog.setMessage("Please Wait..");
                                        dialog.setIndeterminate(true);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }

                                    // A JSON object reply counts as success no matter what it
                                    // contains.
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Activities_Activity_Flock.class);
                                        // Starts a new list screen and then finishes the current
                                        // one; the cast fails if the adapter was built with a
                                        // non-Activity context.
                                        context.startActivity(i);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                                        dialog.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Activities_Activity_Flock.class);
                                        context.startActivity(i);
                                        ((Activity) context).finish();

                                    }

                                    // Only this failure overload is overridden; it closes the
                                    // progress dialog, tells the user, and logs the error body, or
                                    // a fixed message when the body is null.
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "Delete failed. Please try again.", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }                                    }

                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel only closes the confirmation, and no request is sent.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // The confirmation is built and shown on each tap of delete.
                builder.create().show();

            }
        });
        // Return the completed view to render on screen
        return convertView;
    }
}
