/*
 * Binds each Feeds_Class item to a row of the list_feeds_design layout and wires three row
 * buttons. Currency and unit for the row text come from the "UserSettings" preferences. Delete
 * asks for confirmation, posts the item id with AsyncHttpClient while a progress dialog shows, and
 * on success returns to Feeds_list_Activity with CLEAR_TOP. The more button leads through a popup
 * to Daily_Feed_Manager_Activity, and edit hands the item's fields to Feeds_Manager_Activity; both
 * then finish the hosting activity, a cast that relies on the constructor taking an Activity. A
 * separate helper turns a Base64 string into a Bitmap.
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
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.Daily_Feed_Manager_Activity;
import com.lanradex.mt.myfarm.activitys.Feeds_Manager_Activity;
import com.lanradex.mt.myfarm.activitys.Feeds_list_Activity;
import com.lanradex.mt.myfarm.models.Feeds_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class Feeds_Adapter extends ArrayAdapter<Feeds_Class> {

    private final Context context;
    /**
     * One dialog field is shared by every row: each delete request's onStart replaces it, and
     * onSuccess dismisses whichever dialog is current.
     */
    ProgressDialog dialog1;

    /**
     * Resource id 0 is passed because getView inflates its own layout instead of using
     * ArrayAdapter's default single-TextView binding.
     */
    public Feeds_Adapter(Activity context, ArrayList<Feeds_Class> feeds) {
        super(context, 0, feeds);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and inflation happens only when none is given; attachToRoot is
        // false because the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_feeds_design, parent, false);
        }

        final Feeds_Class currentFeed = getItem(position);

        // "#,###" groups thousands and keeps no fraction digits, so a stored cost of "1234.56"
        // appears as "USD 1,235" under the default half-even rounding.
        NumberFormat formatter = new DecimalFormat("#,###");
        // Preferences are read on every getView call; currency falls back to "USD" when unset, and
        // the unit falls back to a default string of its own.
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String Currency = sharedPreferences.getString("Currency", "USD");
        String unit = sharedPreferences.getString("Unit", "");

        TextView feedtype = (TextView) convertView.findViewById(R.id.tv_Feed_type);
        feedtype.setText(currentFeed.getFeedtype());

        TextView category = (TextView) convertView.findViewById(R.id.tv_Category);
        category.setText(currentFeed.getCategory());

        TextView storage = (TextView) convertView.findViewById(R.id.tv_Storage);
        storage.setText(currentFeed.getStorage());

        TextView datepurchase = (TextView) convertView.findViewById(R.id.tv_datepurchase);
        datepurchase.setText(currentFeed.getDatepurchased());

        TextView Amount_Stocked = (TextView) convertView.findViewById(R.id.tv_Amount_Stocked);
        Amount_Stocked.setText(currentFeed.getFeed_Quantity() + " " + unit);

        TextView total_cost = (TextView) convertView.findViewById(R.id.tv_total_cost);
        // setText is skipped for a null or empty cost, so the view keeps whatever text it already
        // had; any other value must parse with Double.valueOf.
        if ((currentFeed.getTotal_Cost()!=null)&&!currentFeed.getTotal_Cost().equals("")&&(!currentFeed.getTotal_Cost().isEmpty())){
            total_cost.setText(Currency + " " + formatter.format(Double.valueOf(currentFeed.getTotal_Cost())));
        }

        TextView daily_avg = (TextView) convertView.findViewById(R.id.tv_current_inventvry);
        daily_avg.setText(currentFeed.getQue_feed() + " " + unit);

//click listeners

        ImageView editfeed = (ImageView) convertView.findViewById(R.id.btn_edit_feeds);
        ImageView deletefeed = (ImageView) convertView.findViewById(R.id.btn_deletefeeds);
        ImageView more = (ImageView) convertView.findViewById(R.id.btn_more);

        // Every getView call attaches fresh listeners that capture this position's currentFeed, so
        // a recycled row acts on the item it now shows.
        deletefeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setTitle("Delete Confirmation");
                // The dialog cannot be dismissed by back or outside taps, so the user must choose
                // Yes or Cancel.
                alertDialogBuilder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                            // Only Yes starts the request; nothing is removed locally, and the
                            // list is rebuilt by reopening Feeds_list_Activity after the server
                            // replies.
                            public void onClick(DialogInterface dialog,int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // The trimmed id is the only form parameter the delete request
                                // sends.
                                params.put("id", currentFeed.getId().toString().trim());

                                String link = "http://service.example/delete_feed.php?";
                                client.post(link, params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        // Logs the endpoint followed by the encoded parameters
                                        // before the progress dialog appears.
                                        Log.e("params",link+ String.valueOf(params) );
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

                                        Intent intent = new Intent(context, Feeds_list_Activity.class);
                                        // CLEAR_TOP finishes any activities above an existing
                                        // Feeds_list_Activity in the task, so the user lands back
                                        // on the list.
                                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // errorResponse is null when the server sent no JSON body;
                                        // both branches only log, with no message to the user.
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        try {
            more.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View v) {
                    // The id check confirms the click came from btn_more before building the
                    // popup.
                    if (v.getId() == R.id.btn_more) {
                        // Wrapping the context applies the MyPopupMenu style to the popup.
                        Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        PopupMenu popup = new PopupMenu(wrapper, v);
                        popup.getMenu().add("Daily Feeding");
                        popup.show();

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The item is matched by its title, so this string must equal the
                                // one added to the menu above.
                                if (item.getTitle().equals("Daily Feeding")) {

                                    Intent intent = new Intent(context, Daily_Feed_Manager_Activity.class);
                                    // The id travels under "db_id" here but under "Dbid" for the
                                    // edit screen; each key has to match what its target activity
                                    // reads.
                                    intent.putExtra("db_id", currentFeed.getId());
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }
                                return true;
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            // Any exception while setting up the listener is printed and the row is still
            // returned, just without the popup.
            e.printStackTrace();
        }


        editfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Feeds_Manager_Activity.class);
                // Each field goes in its own extra; the toString().trim() calls on date, supplier
                // and cost require those getters to return non-null values.
                intent.putExtra("Dbid", currentFeed.getId());
                intent.putExtra("Feedtype", currentFeed.getFeedtype());
                intent.putExtra("Feed_Quantity", currentFeed.getFeed_Quantity());
                intent.putExtra("Warning_Amount", currentFeed.getWarning_Amount());
                intent.putExtra("Description", currentFeed.getDescription());
                intent.putExtra("category", currentFeed.getCategory());
                intent.putExtra("storage", currentFeed.getStorage());
                intent.putExtra("Purchase_Datepurchased", currentFeed.getDatepurchased().toString().trim());
                intent.putExtra("Purchase_Supplier", currentFeed.getSupplier().toString().trim());
                intent.putExtra("Purchase_Total_Cost", currentFeed.getTotal_Cost().toString().trim());

                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });


        return convertView;
    }

    /**
     * Decodes with Base64.DEFAULT flags, then BitmapFactory builds the image; a decode exception
     * yields null, and decodeByteArray also returns null when the bytes are not a supported image.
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
