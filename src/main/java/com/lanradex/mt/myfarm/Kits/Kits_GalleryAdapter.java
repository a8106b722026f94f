/*
 * Shows kit photo URLs in a RecyclerView and deletes a photo on the server when the user taps it
 * and confirms. images and ids are parallel lists: the same position gives a photo URL and the
 * server id used to delete it. Each bind reads the selected species to choose the placeholder
 * image and the delete endpoint. A successful delete opens Kits_Gallery_Activity again and
 * finishes the current screen, so the context must be an Activity.
 */
package com.lanradex.mt.myfarm.Kits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class Kits_GalleryAdapter extends RecyclerView.Adapter<Kits_GalleryAdapter.MyViewHolder> {
    /**
     * Photo URLs. Its size is the item count, so ids must be at least as long.
     */
    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<String>();
    private final Context context;
    String api,listname;
    ProgressDialog dialog1;


    /**
     * Keeps the caller's list references as given, not copies.
     */
    public Kits_GalleryAdapter(Context c, ArrayList<String> tasks, ArrayList<String> taskids) {
        context = c;
        images = tasks;
        ids = taskids;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_adapter, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Read on every bind so the placeholder and the delete endpoint follow the species
        // selected at that moment.
        final String listname = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");

        // Each species has its own placeholder while the photo loads and a shared error drawable
        // if loading fails. Unknown species use the rabbit drawable. Unlike the died-list adapter,
        // Picasso's default caching applies.
        if (listname.equals("Rabbits")){
            Picasso.with(context).load(images.get(position)).placeholder(R.drawable.rabbit)
                    .error(R.drawable.error).into(holder.imageView);
        } else if(listname.equals("Pigs")){
            Picasso.with(context).load(images.get(position)).placeholder(R.drawable.pig)
                    .error(R.drawable.error).into(holder.imageView);
        } else if(listname.equals("Goats")){
            Picasso.with(context).load(images.get(position)).placeholder(R.drawable.goat)
                    .error(R.drawable.error).into(holder.imageView);
        } else{
            Picasso.with(context).load(images.get(position)).placeholder(R.drawable.rabbit)
                    .error(R.drawable.error).into(holder.imageView);
        }

        // Tapping anywhere on the photo starts the delete flow.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();

                                final RequestParams params = new RequestParams();
                                // The position captured at bind time selects the id. For example,
                                // tapping the third photo sends ids.get(2).
                                params.put("id", ids.get(position));

                                // Goats use the goat gallery endpoint. Rabbits, Pigs and any other
                                // species use the kits endpoint.
                                if (listname.equals("Rabbits")){
                                    api = "http://livestock-records.example/delete_kits_gallery_img.php?";
                                } else if(listname.equals("Goats")){
                                    api = "http://livestock-records.example/delete_kids_goat_gallery_img.php?";
                                } else {
                                    api = "http://livestock-records.example/delete_kits_gallery_img.php?";
                                }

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

                                    // Starts the gallery with CLEAR_TOP and finishes this screen.
                                    // The deleted photo is never removed from images here, so it
                                    // goes away only when the gallery screen is shown again.
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                        Intent ii = new Intent(context, Kits_Gallery_Activity.class);
                                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(ii);
                                        ((Activity) context).finish();
                                    }

                                    // Only the JSONObject-body failure is handled. The dialog is
                                    // closed and the error body is logged when present, but the
                                    // user sees no message.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from images alone, so each position also indexes ids when a photo is
        // tapped.
        return images.size();
    }

    /**
     * Keeps the row's ImageView so the lookup of iv1 happens once per created view, not on every
     * bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.iv1);
        }
    }
}
