/*
 * Binds a list of culled rabbit records into rows inflated from list_item_breeders, showing each
 * record's text fields, a photo fetched from a remote image path, and its cull date. Each row also
 * gets three image buttons. Delete confirms, posts a delete request to Utility.API, removes the
 * record from the local DatabaseHelper on success and reopens BreederActivity. Edit and the
 * card/pedigree chooser pass the record to another activity and finish the host. The helper
 * methods decode Base64 images, create a public pictures folder, trigger a media scan and write
 * bitmaps as JPEG. All of these rely on the context being an Activity, and the request callbacks
 * share the dialog1 field.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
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
import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.BreederManager;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Each row is built entirely in getView, and all button handlers capture that row's record as a
 * final local.
 */
public class culled_Adapter_Rabbit extends ArrayAdapter<BreederClass> {


    /**
     * Stored as a Context but cast to Activity in several places (preferences, finish), so it must
     * hold the Activity passed to the constructor.
     */
    private final Context context;
    /**
     * One progress dialog field shared by every row's delete request; it always refers to the
     * dialog of the most recently started request.
     */
    ProgressDialog dialog1;
    /**
     * Local database used only to drop a record after the server confirms deletion.
     */
    private DatabaseHelper helper;

    /**
     * The layout resource id is 0 because getView inflates list_item_breeders itself rather than
     * relying on ArrayAdapter's default view.
     */
    public culled_Adapter_Rabbit(Activity context,ArrayList<BreederClass> pedIdList) {
        super(context,0, pedIdList);
        this.context = context;
        // Built from the application context so the helper does not hold the Activity.
        this.helper = new DatabaseHelper(context.getApplicationContext());


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflate only when there is no recycled row; a recycled row keeps its old listeners until
        // they are replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_breeders, parent, false);

        }
        // Weight unit comes from the "UserSettings" preferences; with no saved unit it defaults to
        // "", so a weight of 3.2 shows as "3.2 " with a trailing space.
        SharedPreferences pref = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String unit = pref.getString("Unit", "");


        final BreederClass currentBreeder = getItem(position);

        TextView txt_name = ((TextView) convertView.findViewById(R.id.txt_name));
        txt_name.setText("Name: " + currentBreeder.getName());
        ((TextView) convertView.findViewById(R.id.txt_cage)).setText("Cage: " + currentBreeder.getCage());
        ((TextView) convertView.findViewById(R.id.txt_id)).setText(currentBreeder.getId());
        ((TextView) convertView.findViewById(R.id.txt_breed)).setText(currentBreeder.getBreed());
        final TextView t1 = ((TextView) convertView.findViewById(R.id.txt_weight));
        t1.setText(currentBreeder.getWeight() + " " + unit);

        ((TextView) convertView.findViewById(R.id.txt_breed)).setText("Breed: " + currentBreeder.getBreed());
        ImageView og = (ImageView) convertView.findViewById(R.id.profile_image);
        // The URL is the fixed image base plus getPic1(). Memory and network caching are both off,
        // so every bind fetches again, and the rabbit drawable is shown until the load finishes.
        Picasso.with(context).load("http://farm-images.example/" + currentBreeder.getPic1())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(og);




        // Birth dates are expected as day/month/year in English locale, for example "05/03/2020".
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date d1 = new Date();
        Date d2 = new Date();
        Calendar calender = Calendar.getInstance();
        calender.set(Calendar.HOUR_OF_DAY, 0);
        String str_getbrdate = currentBreeder.getBorn();
        try {
            // If the born string does not parse, d1 keeps the Date it was initialised with.
            d1 = dateFormat.parse(str_getbrdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = 0;
        if (d2.getTime() > d1.getTime()) {
            diff = d2.getTime() + 365 - d1.getTime();
        } else if (d2.getTime() < d1.getTime()) {
            diff = d2.getTime() - d1.getTime();
        }

        // The divisor 1000*60*60 is 3,600,000 ms per hour, and the result is then divided by 24
        // hours; for example, 172,800,000 ms gives 48 hours and then 2 days.
        long days = diff / (1000 * 60 * 60) / 24;


        ((TextView) convertView.findViewById(R.id.txt_dob)).setText("DOB: " + str_getbrdate);

        ((TextView) convertView.findViewById(R.id.txt_age)).setText("N/A");

        // Visibility is set on every bind so the cull date shows whatever state the inflated or
        // recycled row was in.
        TextView aquiredid = (TextView) convertView.findViewById(R.id.txt_id2);
        aquiredid.setVisibility(View.VISIBLE);
        aquiredid.setText("Date Culled  : " + currentBreeder.getSlaughter_date());

        ((TextView) convertView.findViewById(R.id.tvpurchasedate)).setText(currentBreeder.getPurchasedate());
        ((TextView) convertView.findViewById(R.id.tvpurchasefrom)).setText(currentBreeder.getPurchasefrom());
        ((TextView) convertView.findViewById(R.id.purchaseprice)).setText(currentBreeder.getPurchaseprice());

        TextView sire = (TextView) convertView.findViewById(R.id.tvsireid);
        sire.setText(currentBreeder.getFather());

        TextView dams = (TextView) convertView.findViewById(R.id.tvdamid);
        dams.setText(currentBreeder.getMother());


        ((TextView) convertView.findViewById(R.id.txt_Litters)).setText(currentBreeder.getLitters());


        TextView tv1 = (TextView) convertView.findViewById(R.id.txt_kits);
        String kits = currentBreeder.getKits();
        String str_kits = "0";
        // A null kit count is shown as "0"; an empty string passes through unchanged.
        if (kits == null) {
            str_kits = "0";
        } else {
            str_kits = kits;
        }

        tv1.setText(str_kits);

        ImageView btn_deletebreeder = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);
        ImageView btn_edit_breeder = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);
        ImageView img_btn_cage_card = (ImageView) convertView.findViewById(R.id.btn_cage_card);
        ImageView btn_more = (ImageView) convertView.findViewById(R.id.btn_more);

        // The extra actions button is hidden for culled records.
        btn_more.setVisibility(View.GONE);




        // Deletion goes to the server first; the local record is removed only inside the success
        // callback.
        btn_deletebreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(context);

                MyAlertDialog.setTitle("Delete Confirmation");
                MyAlertDialog.setMessage("Do you confirm to delete?");
                // Not cancelable, so the user must press Yes or Cancel to leave the dialog.
                MyAlertDialog.setCancelable(false);
                MyAlertDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int which) {

                                AsyncHttpClient httpClient = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                //here is the request key_values
                                params.put("request_for", "deletebreeder");
                                // The server is given the trimmed Dbid, while the local delete
                                // below uses getId, so both ids must be set on the record.
                                params.put("id", currentBreeder.getDbid().toString().trim());

                                httpClient.post(Utility.API, params,
                                        new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                                Log.e("params", Utility.API + String.valueOf(params));
                                                // Created in onStart so the spinner appears before
                                                // the request is sent, and not cancelable so the
                                                // user waits for the result.
                                                dialog1 = new ProgressDialog(context);
                                                dialog1.setMessage("Please Wait..");
                                                dialog1.setIndeterminate(true);
                                                dialog1.setCancelable(false);
                                                dialog1.show();
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                // Runs for any successful JSON object response; the
                                                // response body is not examined before deleting
                                                // locally.
                                                dialog1.dismiss();

                                                helper.deleteBreeder(currentBreeder.getId());
                                                Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                                Intent intent = new Intent(context, BreederActivity.class);
                                                // CLEAR_TOP brings an existing BreederActivity to
                                                // the front and closes activities above it, so the
                                                // list is rebuilt without the deleted record.
                                                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                context.startActivity(intent);
                                            }

                                            @Override
                                            public void onFailure(int statusCode,
                                                                  Header[] headers, Throwable throwable,
                                                                  JSONObject errorResponse) {
                                                // Guarded because onFailure only dismisses a dialog
                                                // that onStart managed to create.
                                                if (dialog1 != null) {
                                                    dialog1.dismiss();
                                                }
                                                // errorResponse is null when the failure body was
                                                // not a JSON object, so a fixed message is logged
                                                // instead.
                                                if (errorResponse != null) {
                                                    Log.e("info", new String(String.valueOf(errorResponse)));
                                                } else {
                                                    Log.e("info", "Something got very very wrong");
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                // onFinish runs after both success and failure;
                                                // dismissing a dialog that is already dismissed does
                                                // nothing.
                                                if (dialog1 != null) {
                                                    dialog1.dismiss();
                                                }
                                            }
                                        });
                            }
                        });
                MyAlertDialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                            }
                        });
                AlertDialog alertDialog = MyAlertDialog.create();
                alertDialog.show();
            }
        });
        btn_edit_breeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit hands the whole record to BreederManager as string extras and closes the
                // current activity.
                Intent intent = new Intent(context, BreederManager.class);
                intent.putExtra("breederId", currentBreeder.getId());
                intent.putExtra("breedName", currentBreeder.getName());
                intent.putExtra("breedsex", currentBreeder.getSex());

                intent.putExtra("father", currentBreeder.getFather());
                intent.putExtra("mother", currentBreeder.getMother());

                intent.putExtra("breedCageNo", currentBreeder.getCage());

                intent.putExtra("breedColor", currentBreeder.getColour());
                intent.putExtra("breed", currentBreeder.getBreed());
                intent.putExtra("dob", currentBreeder.getBorn());
                intent.putExtra("acquiredDate", currentBreeder.getAcquired());
                intent.putExtra("weight", currentBreeder.getWeight());
                intent.putExtra("regs", currentBreeder.getReg());
                intent.putExtra("grandch", currentBreeder.getGrandch());
                intent.putExtra("showqulity", currentBreeder.getShowquality());


                // Calling toString() on these values requires non-null purchase date, source,
                // price, parents and Dbid; a null in any of them throws before the activity
                // starts.
                String purchdt = currentBreeder.getPurchasedate().toString().trim();
                intent.putExtra("purchasedate", purchdt);

                String purchas = currentBreeder.getPurchasefrom().toString().trim();
                intent.putExtra("purchasefrom", purchas);

                String purchasepr = currentBreeder.getPurchaseprice().toString().trim();
                intent.putExtra("purchaseprice", purchasepr);

                // The parents are sent twice, raw as "father"/"mother" and trimmed as
                // "sireid"/"damid".
                String sir = currentBreeder.getFather().toString().trim();
                intent.putExtra("sireid", sir);

                String dmi = currentBreeder.getMother().toString().trim();
                intent.putExtra("damid", dmi);

                String dbi = currentBreeder.getDbid().toString().trim();
                intent.putExtra("Dbid", dbi);

                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        img_btn_cage_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These labels are matched by exact text in the click handler below, so renaming
                // one here means changing its comparison too.
                final CharSequence[] items =
                        {"1. Generate Card", "2. Generate Pedigree"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");

                // A single-choice list with item 0 preselected and no confirm button; the selected
                // branch runs as soon as an item is tapped.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (items[which].equals("1. Generate Card")) {
                            Intent intent = new Intent(context, CageCardActivity.class);
                            intent.putExtra("breederId", currentBreeder.getId());
                            intent.putExtra("breedName", currentBreeder.getName());
                            intent.putExtra("breedsex", currentBreeder.getSex());

                            intent.putExtra("father", currentBreeder.getFather());
                            intent.putExtra("mother", currentBreeder.getMother());
                            intent.putExtra("breedCageNo", currentBreeder.getCage());

                            intent.putExtra("regs", currentBreeder.getReg());
                            intent.putExtra("grandch", currentBreeder.getGrandch());
                            intent.putExtra("showqulity", currentBreeder.getShowquality());

                            intent.putExtra("breedColor", currentBreeder.getColour());
                            intent.putExtra("breed", currentBreeder.getBreed());
                            intent.putExtra("dob", currentBreeder.getBorn());
                            intent.putExtra("acquiredDate", currentBreeder.getAcquired());
                            // Weight is taken from the displayed row text, so it includes the
                            // unit; for example "3.2" with unit "kg" arrives as "3.2 kg". The edit
                            // screen instead receives the raw weight.
                            intent.putExtra("weight", t1.getText().toString().trim());

                            String purchdt = currentBreeder.getPurchasedate().toString().trim();
                            intent.putExtra("purchasedate", purchdt);

                            String purchas = currentBreeder.getPurchasefrom().toString().trim();
                            intent.putExtra("purchasefrom", purchas);

                            String purchasepr = currentBreeder.getPurchaseprice().toString().trim();
                            intent.putExtra("purchaseprice", purchasepr);

                            String sir = currentBreeder.getFather().toString().trim();
                            intent.putExtra("sireid", sir);

                            String dmi = currentBreeder.getMother().toString().trim();
                            intent.putExtra("damid", dmi);

                            context.startActivity(intent);
                            ((Activity) context).finish();

                            dialog.dismiss();
                        } else if (items[which].equals("2. Generate Pedigree")) {
                            // The pedigree screen gets the rabbit id through the
                            // "Pedigreebredidrabbit" preferences rather than an intent extra.
                            // apply() writes to disk in the background, but the new value is
                            // visible in memory right away.
                            SharedPreferences.Editor editor = (context).getSharedPreferences("Pedigreebredidrabbit",
                                    Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreegnrrabit", currentBreeder.getId());
                            editor.apply();
                            Intent intent = new Intent(context, Pedigree_Activity.class);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            // Closes the chooser after the host activity has been asked to finish.
                            dialog.dismiss();
                        }


                    }

                });
                final AlertDialog alert = builder.create();
                alert.show();

            }
        });

        return convertView;
    }

    /**
     * Returns null if the string is not valid Base64. BitmapFactory also returns null when the
     * decoded bytes are not a supported image.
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


    /**
     * mkdirs() also returns false when the folder already exists, so the log line can appear on
     * success. The File is returned either way.
     */
    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    private void scanMediaFile(File photo) {
        // Asks the media scanner to index the saved file so it shows up in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        (context).sendBroadcast(mediaScanIntent);
    }


    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // A new opaque bitmap of the same size is drawn over white first, because JPEG has no
        // alpha and transparent pixels would otherwise not come out white.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // JPEG quality 80 on the 0–100 scale.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

}
