/*
 * Shows weaner gallery images in a RecyclerView and deletes one when it is tapped and confirmed.
 * images holds the picture URLs and ids holds the matching server ids, so position i of both lists
 * must describe the same picture. Each bind loads the image with Picasso and sets a tap listener.
 * The listener asks for confirmation and posts the id to a delete endpoint chosen by species. On
 * success it starts Weaner_Gallery_Activity and finishes the hosting activity.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class Weaner_GalleryAdapter extends RecyclerView.Adapter<Weaner_GalleryAdapter.MyViewHolder> {

    /**
     * Progress dialog created in onStart of each delete request and dismissed in its success or
     * failure callback.
     */
    ProgressDialog dialog1;
    /**
     * Delete endpoint chosen by species right before each request and also logged in onStart.
     */
    String api;
    /**
     * Parallel lists replaced by the constructor: images[i] is loaded into row i, and ids[i] is
     * sent when row i is deleted.
     */
    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    private final Context context;

    /**
     * Stores the caller's lists themselves. context must be an Activity, because a successful
     * delete casts it and finishes it.
     */
    public Weaner_GalleryAdapter(Context context, ArrayList<String> images, ArrayList<String> ids) {
        this.context = context;
        this.images = images;
        this.ids = ids;
    }

    @Override
    public Weaner_GalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, so RecyclerView adds the view itself using the
        // parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_adapter, parent, false);
        return new Weaner_GalleryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Weaner_GalleryAdapter.MyViewHolder holder, final int position) {
        // Loads the URL at this position. The rabbit drawable shows while loading and the error
        // drawable shows if loading fails; the callback does nothing on either outcome.
        Picasso.with(context)
                .load(images.get(position))
                .placeholder(R.drawable.rabbit) // optional
                .error(R.drawable.error)         // optional
                .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
        // The whole image acts as the delete trigger; there is no separate button.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();

                                RequestParams params = new RequestParams();
                                // position is captured when the row is bound, so the id sent is
                                // the one at that index in ids.
                                params.put("id",ids.get(position));

                                SharedPreferences sharedPreferences2 = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                                // The species comes from "spnvalue" and defaults to Rabbits. Goats
                                // get their own endpoint, and any other value except Pigs uses the
                                // rabbit one.
                                String speciesName = sharedPreferences2.getString("animals", "Rabbits");
                                if(speciesName.equals("Rabbits")){
                                    api = "http://livestocknotes.example/delete_weaner_gallery_img.php?";
                                }else if(speciesName.equals("Pigs")){
                                    // no endpoint for pigs
                                    Toast.makeText(context, "Gallery is not available for Pigs", Toast.LENGTH_SHORT).show();
                                    // Returns before any request, so no gallery image is deleted
                                    // for Pigs.
                                    return;
                                }else if(speciesName.equals("Goats")){
                                    api = "http://livestocknotes.example/delete_weaner_goat_gallery_img.php?";
                                }else {
                                    api = "http://livestocknotes.example/delete_weaner_gallery_img.php?";
                                }

                                client.post(api, params,new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", api+params);
                                        // A new dialog is made for each request and stored in the
                                        // field so the callbacks below can dismiss it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);

                                        dialog1.show();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headerField, JSONObject response) {
                                        dialog1.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent=new Intent(context, Weaner_Gallery_Activity.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP closes screens above an existing
                                        // Weaner_Gallery_Activity in the task, and finishing
                                        // context then removes the current screen. The cast needs
                                        // context to be an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                        ((Activity)context).finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // Failure only closes the dialog and logs. No toast is
                                        // shown, so the image simply stays in the gallery.
                                        dialog1.dismiss();

                                        if (errorResponse != null) {
                                            Log.e("info", new String(errorResponse.toString()));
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
        // The row count follows images only, so ids must hold at least as many entries for every
        // row's delete to find its id.
        return images.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            // Looks up the image view once per holder, so later binds reuse it.
            imageView = (ImageView) view.findViewById(R.id.iv1);
        }
    }
}
