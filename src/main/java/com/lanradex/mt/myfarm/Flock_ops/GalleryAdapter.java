/*
 * Shows a set of images in a RecyclerView, loading each one with Picasso, and lets a tap on any
 * image delete it on the server after a confirmation dialog. images and ids are parallel lists:
 * the entry at a position in ids is the server id sent for the image at that same position. A
 * confirmed delete posts that id and shows a progress dialog held in the shared dialog1 field. On
 * success it relaunches Flock_Gallery_Activity and finishes the current screen, so the shown set
 * is rebuilt by restarting the screen rather than by changing this adapter's lists.
 */
package com.lanradex.mt.myfarm.Flock_ops;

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

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
    /**
     * Replaced by the constructor's list; its size sets the item count, and each entry is passed
     * to Picasso's load as the image source.
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * Must hold at least as many entries as images, because a tap at any position reads
     * ids.get(position).
     */
    ArrayList<String> ids = new ArrayList<>();
    /**
     * Shared by every delete request from this adapter: each onStart assigns a new dialog here,
     * and onSuccess, onFailure and onFinish dismiss whatever it refers to at that moment.
     */
    ProgressDialog dialog1;

    /**
     * Used for Picasso, dialogs, toasts and the restart; it must be an Activity, because a
     * successful delete casts it to Activity to finish it.
     */
    private final Context context;

    /**
     * Keeps the given lists themselves, not copies of them.
     */
    public GalleryAdapter(Context context, ArrayList<String> images, ArrayList<String> ids) {
        this.context = context;
        this.images = images;
        this.ids = ids;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            // Looks up iv1 once per row view, so binding reuses the reference instead of searching
            // the view tree again.
            imageView = (ImageView) view
                    .findViewById(R.id.iv1);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_adapter, parent, false);

        return new GalleryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The hen drawable shows while the image loads and the error drawable replaces it if
        // loading fails.
        Picasso.with(context).load(images.get(position))
                .placeholder(R.drawable.hen)
                .error(R.drawable.error)
                .into(holder.imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });


        // The listener captures the position from this bind, and that position picks the id to
        // delete.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Delete Confirmation");
                alertDialogBuilder.setMessage("Do you confirm to delete?");
                // Not cancelable, so the dialog closes only through Yes or Cancel.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();

                                final RequestParams params = new RequestParams();
                                // Sends the server id stored at the same position as the tapped
                                // image.
                                params.put("id", ids.get(position));

                                client.post("http://backend.example/delete_flock_gallery_img.php?", params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", "http://backend.example/delete_flock_gallery_img.php?" + params);
                                        // Each request start assigns a fresh dialog to the shared
                                        // field, replacing any earlier reference.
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
                                        // CLEAR_TOP closes any activities above an existing
                                        // Flock_Gallery_Activity on the back stack; the current
                                        // screen is then finished so the gallery is shown again in
                                        // its place.
                                        Intent i = new Intent(context, Flock_Gallery_Activity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }

                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish runs after onSuccess or onFailure, so this
                                        // null-checked dismiss covers the dialog once more
                                        // whichever way the request ended.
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

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();


            }


        });
    }

    @Override
    public int getItemCount() {
        // Counts images only; ids is not consulted here.
        return images.size();
    }
}
