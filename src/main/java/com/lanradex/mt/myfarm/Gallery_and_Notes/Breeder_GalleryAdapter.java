/*
 * Shows gallery images in a RecyclerView of single image views, loading each URL with Picasso and
 * a placeholder chosen from the saved animal type. Tapping an image asks for confirmation, then
 * posts the matching id to a delete endpoint for that animal type. On a JSON object reply it
 * starts Breeder_Gallery_Activity with FLAG_ACTIVITY_CLEAR_TOP and finishes the current activity.
 * images and ids are parallel lists, so an index in one must describe the same picture as that
 * index in the other. The shared fields dialog and api are set during a delete and read by its
 * response handler.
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class Breeder_GalleryAdapter extends RecyclerView.Adapter<Breeder_GalleryAdapter.MyViewHolder> {
    /**
     * Must be an Activity, because the success handler casts it to one to finish it; it is also
     * used for Picasso, dialogs and preferences.
     */
    private final Context context;
    /**
     * Image URLs whose size is the item count, so ids needs at least as many entries or a delete
     * tap throws IndexOutOfBoundsException.
     */
    ArrayList<String> images=new ArrayList<String>();
    ArrayList<String> ids=new ArrayList<String>();
    /**
     * Created anew in each request's onStart and dismissed by that request's success or failure
     * callback.
     */
    ProgressDialog dialog;
    String api;

    /**
     * Keeps the caller's lists themselves rather than copies, so later changes the caller makes
     * are seen here once the adapter is notified.
     */
    public Breeder_GalleryAdapter(Context applicationContext, ArrayList<String> mImgUrls, ArrayList<String> id) {
        this.context = applicationContext;
        this.images = mImgUrls;
        this.ids = id;
    }

    @Override
    public Breeder_GalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself while the parent's layout
        // params are still applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_adapter, parent, false);
        Breeder_GalleryAdapter.MyViewHolder viewholder = new Breeder_GalleryAdapter.MyViewHolder(view);

        return viewholder;
    }

    @Override
    public void onBindViewHolder(Breeder_GalleryAdapter.MyViewHolder holder, final int position) {
        // The preference is read on every bind, so changing the animal type affects the
        // placeholders of rows bound afterwards.
        SharedPreferences preferences1 = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String spn1 = preferences1.getString("animals", "Rabbits");

        // Placeholder image depends on the selected animal type
        if(spn1.equals("Rabbits"))
        {
            // Picasso shows the placeholder while the URL loads and the error drawable if loading
            // fails.
            Picasso.with(context)
                    .load(images.get(position))
                    .placeholder(R.drawable.rabbit)
                    .error(R.drawable.error)
                    .into(holder.imageView);
        }
        else if(spn1.equals("Chicken"))
        {
            Picasso.with(context)
                    .load(images.get(position))
                    .placeholder(R.drawable.hen)
                    .error(R.drawable.error)
                    .into(holder.imageView);
        }
        else if(spn1.equals("Goats"))
        {
            Picasso.with(context)
                    .load(images.get(position))
                    .placeholder(R.drawable.goat)
                    .error(R.drawable.error)
                    .into(holder.imageView);
        }
        else
        {
            // Any unrecognised animal type falls back to the rabbit placeholder.
            Picasso.with(context)
                    .load(images.get(position))
                    .placeholder(R.drawable.rabbit)
                    .error(R.drawable.error)
                    .into(holder.imageView);
        }



        // position is captured as a final value at bind time, so a tap deletes the id that sat at
        // that index when the row was bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?").setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // Sends the id at the same index as the tapped image.
                                params.put("id", ids.get(position));

                                // If no value is saved, the default Rabbits selects the rabbit
                                // gallery endpoint, and any unrecognised value falls back to that
                                // endpoint too.
                                SharedPreferences preferences = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                                String spn = preferences.getString("animals", "Rabbits");

                                // Endpoint depends on the selected animal type
                                if(spn.equals("Rabbits"))
                                {
                                    api = "http://backend.example/delete_breeder_gallery_img.php?";
                                }
                                else if(spn.equals("Chicken"))
                                {
                                    api = "http://backend.example/delete_birds_gallery_img.php?";
                                }
                                else if(spn.equals("Goats"))
                                {
                                    api = "http://backend.example/delete_breeder_goat_gallery_img.php?";
                                }
                                else
                                {
                                    api = "http://backend.example/delete_breeder_gallery_img.php?";
                                }

                                // The post is asynchronous, so the confirmation returns at once
                                // and the result arrives through the callbacks below.
                                client.post(api, params, new JsonHttpResponseHandler() {
                                    // Logs the endpoint and parameters and shows a non-cancelable
                                    // progress dialog before the request goes out.
                                    @Override
                                    public void onStart() {

                                        Log.e("params", api + String.valueOf(params));

                                        dialog = new ProgressDialog(context);
                                        dialog.setMessage("Please Wait..");
                                        dialog.setIndeterminate(true);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }

                                    // On a JSON object reply, the gallery screen is started with
                                    // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
                                    // existing Breeder_Gallery_Activity in the task, and the
                                    // current activity is finished.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response){

                                        dialog.dismiss();

                                        Toast.makeText(context, "Deleted!",Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Breeder_Gallery_Activity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);
                                        ((Activity)context).finish();
                                    }

                                    // For a failure with a JSON body, the body is logged after the
                                    // toast; without a body a fixed message is logged.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {

                                        dialog.dismiss();

                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();

                                        if (response != null) {
                                            String tweetText = null;

                                            try {
                                                tweetText = String.valueOf(response);

                                                Log.e("info", new String(tweetText));

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }


                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }


                                    }
                                });

                            }
                        });
                // Cancel just closes the confirmation, and nothing is sent.
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                android.app.AlertDialog alert = builder.create();
                alert.show();


            }
        });



    }

    @Override
    public int getItemCount() {
        // Counts images only, so ids must be at least this long for every position to have a
        // deletable id.
        return images.size();
    }

    /**
     * Holds the single ImageView with id iv1 from the gallery_adapter layout; tapping it starts
     * the delete flow.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.iv1);

        }
    }
}
