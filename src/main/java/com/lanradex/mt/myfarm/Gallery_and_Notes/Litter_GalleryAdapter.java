/*
 * Binds gallery image URLs into RecyclerView items and deletes an image on tap after confirmation.
 * The images and ids lists run in parallel: the same position gives an image's URL and its server
 * id, and the item count comes from images. Binding loads the URL with Picasso, using a
 * placeholder picked from the "animals" preference. A confirmed delete posts the id to the
 * species' endpoint behind a progress dialog. On a JSON object success it restarts
 * Litter_Gallery_Activity and finishes the current one.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class Litter_GalleryAdapter extends RecyclerView.Adapter<Litter_GalleryAdapter.MyViewHolder> {

    /**
     * The constructor replaces both initial lists with the caller's lists; ids must be at least as
     * long as images, since positions up to images.size()-1 index into ids.
     */
    ArrayList<String> images = new ArrayList<String>();
    ArrayList<String> ids = new ArrayList<String>();
    String api;
    /**
     * Shared by every delete request; it stays null until the first request's onStart runs, which
     * is why the failure and finish callbacks check for null.
     */
    ProgressDialog dialog1;

    private final Context context;
    public Litter_GalleryAdapter(Context context, ArrayList<String> images, ArrayList<String> ids) {
        this.context = context;
        this.images = images;
        this.ids = ids;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv1);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated against parent for its layout params but not attached, since
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The preference is read on every bind, so a species change shows on the next rebind; for
        // example, "Chicken" gives the hen placeholder and an unknown value the rabbit one.
        SharedPreferences sp = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String getValue = sp.getString("animals","Rabbits");
        if (getValue.equals("Rabbits")) {
            // The placeholder shows while loading and R.drawable.error replaces it if the load
            // fails.
            Picasso.with(context).load(images.get(position)).placeholder(R.drawable.rabbit).error(R.drawable.error).into(holder.imageView);
        }
        else if (getValue.equals("Chicken")) {
            Picasso.with(context).load(images.get(position)).placeholder(R.drawable.hen).error(R.drawable.error).into(holder.imageView);
        }
        else if (getValue.equals("Goats")) {
            Picasso.with(context).load(images.get(position)).placeholder(R.drawable.goat).error(R.drawable.error).into(holder.imageView);
        }
        else {
            Picasso.with(context).load(images.get(position)).placeholder(R.drawable.rabbit).error(R.drawable.error).into(holder.imageView);
        }
        // Tapping an image asks to delete it
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // The id at the same position as the tapped image names the image
                                // on the server.
                                params.put("id", ids.get(position));

                                SharedPreferences sp = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                                // Same rule as the placeholder: "Rabbits" and any unmatched value
                                // use the rabbit endpoint.
                                String getValue = sp.getString("animals", "Rabbits");
                                if (getValue.equals("Rabbits")) {
                                    api = "http://records.example/delete_litter_gallery_img.php?";
                                }else if (getValue.equals("Chicken")){
                                    api = "http://records.example/delete_clutches_gallery_img.php?";
                                }else if (getValue.equals("Goats")){
                                    api = "http://records.example/delete_litter_goat_gallery_img.php?";
                                }else{
                                    api = "http://records.example/delete_litter_gallery_img.php?";
                                }

                                client.post(api, params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        Log.e("params", api + String.valueOf(params));
                                        // Each request creates its own dialog and overwrites the
                                        // shared field.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Litter_Gallery_Activity.class);
                                        // CLEAR_TOP clears any activities above an existing
                                        // Litter_Gallery_Activity in the task, and finish() then
                                        // closes this screen, so the gallery reloads with the
                                        // image gone.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();

                                    }


                                    @Override
                                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject response) {
                                        // onStart may not have run before a failure, so dialog1
                                        // can still be null here.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        if (response != null) {
                                            Log.e("info", new String(String.valueOf(response)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                        // Unlike a success, a failure keeps the user on the
                                        // current screen with a retry message.
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish runs after success or failure, so the dialog is
                                        // closed even for outcomes the other overrides don't
                                        // handle.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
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
        // Only images sets the count; ids is never checked against it.
        return images.size();
    }
}
