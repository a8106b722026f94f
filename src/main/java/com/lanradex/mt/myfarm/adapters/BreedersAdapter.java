/*
 * Binds breeder records to list rows, filling each row's text views from the model and loading the
 * breeder's photo with Picasso, then sets handlers on the row's buttons. Most handlers pass the
 * row's breeder to another screen, either as intent extras, through shared preference files or
 * through static fields on NavigationDrawer, and many of them finish the hosting screen, so the
 * context must be an Activity. The QR menu entry builds a text summary, encodes it with ZXing into
 * a bitmap shown in a dialog, and can save that bitmap as a JPEG under the public Pictures folder.
 * Delete posts a request to the server API and, on success, removes the local database row and
 * reopens the breeder list.
 */
package com.lanradex.mt.myfarm.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Gallery_Activity;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.BreederManager;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Died_Activity;
import com.lanradex.mt.myfarm.activitys.Growth_Records;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Shows_List;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_Activity;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.lanradex.mt.myfarm.report.Report_Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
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

public class BreedersAdapter extends ArrayAdapter<BreederClass> {
    /**
     * Millisecond units built from one another, so HOUR_MILLIS is 60 * 60 * 1000 = 3,600,000 and
     * DAY_MILLIS is 86,400,000.
     */
    private static final int SECOND_MILLIS = 1000;
    /**
     * Progress dialog for the delete request, shared by that request's callbacks; it is null until
     * the first delete starts, which is why the failure and finish callbacks check for null.
     */
    ProgressDialog dialog1;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * The Activity passed to the constructor, kept as a Context; it is cast back to Activity for
     * preferences, finish() and permission calls.
     */
    private final Context context;
    /**
     * Local database helper used only to remove the breeder after the server confirms a delete.
     */
    private DatabaseHelper helper;

    /**
     * Most recent QR image; the dialog's Save button reads this field when it is clicked, so a
     * later QR generation from any row replaces what would be saved.
     */
    Bitmap bitmap;
    /**
     * Side length in pixels for both the width and the height of the QR bitmap; the stride used in
     * setPixels is written as the same number 500.
     */
    public static final int QRcodeWidth = 500;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list has no recycled view; a reused view has every
        // text and every click handler overwritten below, so nothing from the row it showed before
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_breeders, parent, false);
        }
        // The weight unit is read from UserSettings on every bind; when it is unset, the default
        // empty string leaves the weight followed by a single space.
        String unit = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE).getString("Unit", "");
        // The click handlers below capture this record, so each button acts on the breeder of the
        // row it was bound with.
        BreederClass current = getItem(position);


        TextView name = convertView.findViewById(R.id.txt_name);
        name.setText("Name: " + current.getName());

        TextView cage = convertView.findViewById(R.id.txt_cage);
        cage.setText("Cage: " + current.getCage());

        TextView id = convertView.findViewById(R.id.txt_id);
        // The same display id is also written to id2 further down, and the delete, edit, cage
        // card, pedigree and QR actions read it back from id2's text rather than from the model.
        id.setText(current.getId());

        TextView breed = convertView.findViewById(R.id.txt_breed);
        breed.setText(current.getBreed());


        TextView tattooid = convertView.findViewById(R.id.txt_tattoo);
        tattooid.setText("Tattoo ID: " + current.getTattooid());

        TextView weight = convertView.findViewById(R.id.txt_weight);
        weight.setText(current.getWeight() + " " + unit);

        // This finds the same txt_breed view as above, so this second write is the one shown, with
        // the "Breed: " prefix.
        TextView breed1 = convertView.findViewById(R.id.txt_breed);
        breed1.setText("Breed: " + current.getBreed());


        ImageView pic = convertView.findViewById(R.id.profile_image);
        // The photo path from the model is appended to the server base address; both Picasso
        // caches are disabled, so each bind fetches the image again, and the rabbit drawable shows
        // until the load completes.
        Picasso.with(context).load("http://farm-host.example/" + current.getPic1())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.rabbit)
                .into(pic);

        // Birth dates must be in day/month/year form; a string that does not parse throws
        // ParseException, which is caught, and bornDate then keeps the current time set just
        // below.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date bornDate = new Date();
        Date currentDate = new Date();
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.HOUR_OF_DAY, 0);

        String borndate = current.getBorn();
        try {
            bornDate = formatter.parse(borndate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


//get time difference between current and born dates
        long diff;

        if (currentDate.getTime() > bornDate.getTime()) {
            diff = currentDate.getTime() + (365) - bornDate.getTime();
        } else if (currentDate.getTime() < bornDate.getTime()) {
            diff = currentDate.getTime() - bornDate.getTime();
        } else {
            diff = 0;
        }

        long days = diff / HOUR_MILLIS / 24;

        TextView age = convertView.findViewById(R.id.txt_dob);
        // The DOB text shows the stored birth string unchanged, while the age text is taken from
        // the model and later read by the Cull action.
        age.setText("DOB: " + current.getBorn());

        TextView age1 = convertView.findViewById(R.id.txt_age);
        age1.setText(current.getAge());

        TextView id2 = convertView.findViewById(R.id.txt_id2);
        id2.setText(current.getId());


        TextView acquired = convertView.findViewById(R.id.tvpurchasedate);
        acquired.setText(current.getPurchasedate());

        TextView purchasedate = convertView.findViewById(R.id.tvpurchasefrom);
        purchasedate.setText(current.getPurchasefrom());

        TextView purchaseprice = convertView.findViewById(R.id.purchaseprice);
        purchaseprice.setText(current.getPurchaseprice());

        TextView sireid = convertView.findViewById(R.id.tvsireid);
        sireid.setText(current.getFather());

        TextView damid = convertView.findViewById(R.id.tvdamid);
        damid.setText(current.getMother());

        TextView litters = convertView.findViewById(R.id.txt_Litters);
        litters.setText(current.getLitters());

        TextView kits = convertView.findViewById(R.id.txt_kits);
        String kits_man = current.getKits();
        // A missing kit count is shown as "0" instead of passing null to the view.
        if(kits_man == null){
            kits_man = "0";
        }
        kits.setText(kits_man);

        ImageView btn_delet = convertView.findViewById(R.id.btn_deletebreeder);

        ImageView edit = convertView.findViewById(R.id.btn_edit_breeder);

        ImageView cagecard = convertView.findViewById(R.id.btn_cage_card);

        ImageView more = convertView.findViewById(R.id.btn_more);

        ImageView gallery = convertView.findViewById(R.id.btn_gallery);

        ImageView note = convertView.findViewById(R.id.btn_note);

        ImageView shows = convertView.findViewById(R.id.btn_shows);

        shows.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The breeder is passed to the shows screen through the bridrsid preference file:
                // database id, name and display id; values written with apply are visible at once
                // to readers of the same file in this process, even before the disk write ends.
                SharedPreferences clnotes = context.getSharedPreferences("bridrsid", 0); // 0 - for private mode
                SharedPreferences.Editor editor = clnotes.edit();
                editor.putString("Breeder_an_id", current.getDbid());
                editor.putString("Breeder_an_name", current.getName());
                editor.putString("bredid", current.getId());
                editor.apply();

                Intent intent = new Intent(context, Shows_List.class);
                context.startActivity(intent);
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The same preference file is used as for shows but without the bredid key, so
                // whatever bredid value was stored earlier stays in the file.
                SharedPreferences clnotes = context.getSharedPreferences("bridrsid", 0); // 0 - for private mode
                SharedPreferences.Editor editor = clnotes.edit();
                editor.putString("Breeder_an_id", current.getDbid());
                editor.putString("Breeder_an_name", current.getName());
                editor.apply();

                Intent intent = new Intent(context, Breeder_Gallery_Activity.class);
                context.startActivity(intent);
            }
        });
        note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The notes screen gets the database id and name through the same two keys as the
                // gallery.
                SharedPreferences clnotes = context.getSharedPreferences("bridrsid", 0); // 0 - for private mode
                SharedPreferences.Editor editor = clnotes.edit();
                editor.putString("Breeder_an_id", current.getDbid());
                editor.putString("Breeder_an_name", current.getName());
                editor.apply();

                Intent intent = new Intent(context, Breeder_Note_List.class);
                context.startActivity(intent);
            }
        });
        // This try covers only the registration of the listener; exceptions thrown later inside
        // the click handlers are not caught here.
        try {
            more.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Wrapping the context applies the MyPopupMenu style to the popup.
                    Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                    PopupMenu popup = new PopupMenu(wrapper, v);

                    // Items are added by title only and the click handler picks the action by
                    // comparing these same strings, so renaming a title means changing the
                    // matching equals check as well.
                    popup.getMenu().add("Cull");
                    popup.getMenu().add("Died");
                    popup.getMenu().add("Sell");
                    popup.getMenu().add("QR Code");
                    popup.getMenu().add("Report");
                    popup.getMenu().add("Weight Tracker");
                    popup.show();
                    // Setting the listener after show still takes effect because no item can be
                    // chosen before this line runs.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if ((item.getTitle().equals("Cull"))) {
                                // Cull receives the database id, the display id and the age text
                                // currently shown in the row, then the list screen finishes.
                                Intent intent = new Intent(context, Slaughter_manager_Activity.class);
                                intent.putExtra("breeder_id", current.getDbid());
                                intent.putExtra("id", current.getId());
                                intent.putExtra("age", age1.getText().toString());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else if ((item.getTitle().equals("Weight Tracker"))) {

                                Intent i = new Intent(context, Growth_Records.class);
                                // The weight tracker gets its breeder through static fields on
                                // NavigationDrawer rather than extras, so they must be assigned
                                // before the activity starts; the name is formed as name, " : ",
                                // then display id.
                                NavigationDrawer.Db_id = current.getDbid();
                                NavigationDrawer.Date_bred = current.getBorn();
                                NavigationDrawer.Name = current.getName() + " : " + current.getId();
                                //Start details activity
                                context.startActivity(i);
                                ((Activity) context).finish();

                            } else if ((item.getTitle().equals("Died"))) {
                                // Died sends the database id under "breeder_Id" with a capital I,
                                // a different key from the "breeder_id" used by Cull.
                                Intent intent = new Intent(context, Died_Activity.class);
                                intent.putExtra("breeder_Id", current.getDbid());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else if ((item.getTitle().equals("Sell"))) {
                                // Sell sends the database id under the same key as Died, plus the
                                // raw weight string without the unit.
                                Intent intent = new Intent(context, Sold_Activity.class);
                                intent.putExtra("breeder_Id", current.getDbid());
                                intent.putExtra("weight", current.getWeight());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else if ((item.getTitle().equals("Report"))) {
                                // Some report extras carry fields under other names: eartag holds
                                // the cage, marking the grandch value, horntyp the weight, eartyp
                                // the registration and birthtyp the show quality.
                                Intent intent = new Intent(context, Report_Activity.class);
                                intent.putExtra("breederId", current.getId());
                                intent.putExtra("breedName", current.getName());
                                intent.putExtra("breedColor", current.getColour());
                                intent.putExtra("breed", current.getBreed());
                                intent.putExtra("eartag", current.getCage());
                                intent.putExtra("marking", current.getGrandch());
                                intent.putExtra("born", current.getBorn());
                                intent.putExtra("breedsex", current.getSex());
                                intent.putExtra("horntyp", current.getWeight());
                                intent.putExtra("eartyp", current.getReg());
                                intent.putExtra("birthtyp", current.getShowquality());
                                intent.putExtra("father", current.getFather());
                                intent.putExtra("mother", current.getMother());
                                // Calling toString().trim() on the purchase fields throws
                                // NullPointerException if any of them is null, and nothing in this
                                // handler catches that.
                                intent.putExtra("purchasedate", current.getPurchasedate().toString().trim());
                                intent.putExtra("purchasefrom", current.getPurchasefrom().toString().trim());
                                intent.putExtra("purchaseprice", current.getPurchaseprice().toString().trim());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else if ((item.getTitle().equals("QR Code"))) {
                                // requestPermissions returns without waiting for the user's
                                // answer, so the QR dialog below is still built and shown while
                                // the request is open; if saving later fails, the Save button
                                // shows a toast.
                                if (!isReadStorageAllowed()) {
                                    requestStoragePermission();
                                }
                                try {
                                    // A null or non-numeric count is read as 0.
                                    Float mating = parseCount(current.getNo_of_pregnancy());
                                    // mating holds the parsed pregnancy count and mating1 the
                                    // parsed mating count; the conception value printed below is
                                    // derived from both.
                                    Float mating1 = parseCount(current.getNo_of_mating());
                                    Float conception = null;
                                    // Some matings with no pregnancies give a 0 conception rate,
                                    // printed as "0.0 %".
                                    if (mating == 0 && mating1 != 0) {
                                        conception = 0f;
                                    } else if (mating1 == 0 && mating != 0) {
                                        conception = ((mating - 1) / 1) * 100;
                                    } else {
                                        // Worked example: 4 matings and 1 pregnancy give 1 /
                                        // 4 * 100 = 25.0. When both counts are 0 this branch runs
                                        // and yields NaN, which prints as "NaN %".
                                        conception = (mating / mating1) * 100;
                                    }
                                    // The first character of the display id chooses the label for
                                    // the summary; an empty id makes charAt throw
                                    // StringIndexOutOfBoundsException, which the WriterException
                                    // catch below does not handle.
                                    char first = current.getId().charAt(0);
                                    String firstchar = String.valueOf(first).toString();

                                    String father;
                                    // The "Choose..." value is treated as no parent chosen, so an
                                    // empty sire or dam id is printed.
                                    if(current.getFather().equals("Choose...")){
                                        father = "";
                                    }else {
                                        father = current.getFather();
                                    }
                                    String mother;
                                    if(current.getMother().equals("Choose...")){
                                        mother = "";
                                    }else {
                                        mother = current.getMother();
                                    }
                                    // This reads the same unit setting as at the top of getView,
                                    // appended after the weight.
                                    String mmm = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE).getString("Unit", "");

                                    // An id starting with D is labelled Doe Id and one starting
                                    // with B Buck Id; any other id gets a plain Id label, and the
                                    // rest of the summary is the same in all three branches.
                                    if (firstchar.equals("D")) {
                                        bitmap = TextToImageEncode("\n Doe Id                  : " + id2.getText().toString().trim() + "\n Name                  : " + current.getName() + "\n Cage                    : " + current.getCage() + "\n Colour                 : " + current.getColour() + "\n Breed                  : " + current.getBreed() + "\n DOB                     : " + current.getBorn() + "\n Weight                : " + current.getWeight() + " " + mmm + "\n Reg#                   : " + current.getReg() + "\n Sire I.D                : " + father + "\n Dam I.D              : " + mother + "\n No of Matings   : " + current.getNo_of_mating() + "\n % Conception    : " + conception + " %" + "\n No of Litters      : " + current.getLitters() + "\n No of Kits          : " + current.getKits() + "\n No Born Dead   : " + current.getBorndead() + "\n No Weaned       : " + current.getNoweaned());
                                    } else if (firstchar.equals("B")) {
                                        bitmap = TextToImageEncode("\n Buck Id                 : " + id2.getText().toString().trim() + "\n Name                  : " + current.getName() + "\n Cage                    : " + current.getCage() + "\n Colour                 : " + current.getColour() + "\n Breed                  : " + current.getBreed() + "\n DOB                     : " + current.getBorn() + "\n Weight                : " + current.getWeight() + " " + mmm + "\n Reg#                   : " + current.getReg() + "\n Sire I.D                : " + father + "\n Dam I.D              : " + mother + "\n No of Matings   : " + current.getNo_of_mating() + "\n % Conception    : " + conception + " %" + "\n No of Litters      : " + current.getLitters() + "\n No of Kits          : " + current.getKits() + "\n No Born Dead   : " + current.getBorndead() + "\n No Weaned       : " + current.getNoweaned());
                                    } else {
                                        bitmap = TextToImageEncode("\n Id                         : " + id2.getText().toString().trim() + "\n Name                  : " + current.getName() + "\n Cage                    : " + current.getCage() + "\n Colour                 : " + current.getColour() + "\n Breed                  : " + current.getBreed() + "\n DOB                     : " + current.getBorn() + "\n Weight                : " + current.getWeight() + " " + mmm + "\n Reg#                   : " + current.getReg() + "\n Sire I.D                : " + father + "\n Dam I.D              : " + mother + "\n No of Matings   : " + current.getNo_of_mating() + "\n % Conception    : " + conception + " %" + "\n No of Litters      : " + current.getLitters() + "\n No of Kits          : " + current.getKits() + "\n No Born Dead   : " + current.getBorndead() + "\n No Weaned       : " + current.getNoweaned());
                                    }


                                    // Non-cancelable means back and outside taps do not close the
                                    // dialog; it closes through its buttons, which dismiss an
                                    // AlertDialog by default after their handler runs.
                                    final AlertDialog.Builder alertadd = new AlertDialog.Builder(
                                            context);
                                    LayoutInflater factory = LayoutInflater.from(context);
                                    // Inflated with no parent because the dialog supplies the
                                    // container once setView is applied.
                                    final View view = factory.inflate(R.layout.sample, null);
                                    alertadd.setView(view);
                                    alertadd.setCancelable(false);
                                    final ImageView show = (ImageView) view
                                            .findViewById(R.id.imageView);
                                    // If encoding threw IllegalArgumentException, the bitmap is
                                    // null and the image view shows nothing.
                                    show.setImageBitmap(bitmap);

                                    alertadd.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            alertadd.setCancelable(true);
                                        }
                                    });
                                    alertadd.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // addJpgSignatureToGallery returns false when writing
                                            // the file throws IOException, which is the only case
                                            // that shows this toast.
                                            if (!addJpgSignatureToGallery(bitmap)) {
                                                Toast.makeText(context, "QR code could not be saved", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    alertadd.show();
                                } catch (WriterException e) {
                                    e.printStackTrace();
                                }

                            }
                            return true;
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        btn_delet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Deletion happens only after the user confirms in this dialog; Cancel closes it
                // with no request sent.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");

                builder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // A new client is made for each confirmed delete; the
                                        // server is identified by request_for set to deletebreeder
                                        // and by the trimmed database id.
                                        AsyncHttpClient client = new AsyncHttpClient();
                                        RequestParams params = new RequestParams();
                                        params.put("request_for", "deletebreeder");
                                        params.put("id", current.getDbid().toString().trim());
                                        client.post(Utility.API, params, new JsonHttpResponseHandler() {
                                            @Override
                                            public void onStart() {
                                                // The log shows the API address followed by the
                                                // encoded parameters.
                                                Log.e("params", "" + Utility.API + String.valueOf(params));
                                                // The progress dialog is created and shown when the
                                                // request starts; since this runs before success,
                                                // the dismiss call in onSuccess needs no null check.
                                                dialog1 = new ProgressDialog(context);
                                                dialog1.setMessage("Please Wait..");
                                                dialog1.setIndeterminate(true);
                                                dialog1.setCancelable(false);
                                                dialog1.show();
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                dialog1.dismiss();
                                                // The local delete is keyed by the display id shown
                                                // in id2, while the server request used the database
                                                // id, so the two stores are matched by different
                                                // fields.
                                                helper.deleteBreeder(id2.getText().toString());

                                                Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                                // CLEAR_TOP closes any activities above an existing
                                                // BreederActivity in the task and brings it to the
                                                // front with this intent.
                                                Intent i = new Intent(context, BreederActivity.class);
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                                context.startActivity(i);
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                // Both failure and finish dismiss the dialog, so
                                                // dismiss can run twice; a second dismiss on a
                                                // dialog that is already closed has no effect.
                                                if (dialog1 != null) {
                                                    dialog1.dismiss();
                                                }
                                                // The server's error body is logged when one was
                                                // parsed as JSON; otherwise a fixed message is
                                                // logged.
                                                if (errorResponse != null) {
                                                    Log.e("info", new String(String.valueOf(errorResponse)));
                                                } else {
                                                    Log.e("info", "Something got very very wrong");
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                if (dialog1 != null) {
                                                    dialog1.dismiss();
                                                }
                                            }
                                        });
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();

                alert.show();
            }
        });


        edit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The editor receives every field of the breeder; sire and dam are sent twice, raw
                // as father and mother and trimmed as sireid and damid, and the list screen
                // finishes after the editor starts.
                Intent intent = new Intent(context, BreederManager.class);

                intent.putExtra("breederId", id2.getText().toString().trim());
                intent.putExtra("breedName", current.getName());
                intent.putExtra("breedsex", current.getSex());
                intent.putExtra("father", current.getFather());
                intent.putExtra("mother", current.getMother());
                intent.putExtra("breedCageNo", current.getCage());
                intent.putExtra("breedColor", current.getColour());
                intent.putExtra("breed", current.getBreed());
                intent.putExtra("dob", current.getBorn());
                intent.putExtra("acquiredDate", current.getAcquired());
                intent.putExtra("weight", current.getWeight());
                intent.putExtra("tattooid", current.getTattooid());
                intent.putExtra("regs", current.getReg());
                intent.putExtra("grandch", current.getGrandch());
                intent.putExtra("showqulity", current.getShowquality());
                current.getPurchasedate();
                intent.putExtra("purchasedate", current.getPurchasedate().toString().trim());
                intent.putExtra("purchasefrom", current.getPurchasefrom().toString().trim());
                intent.putExtra("purchaseprice", current.getPurchaseprice().toString().trim());
                intent.putExtra("sireid", current.getFather().toString().trim());
                intent.putExtra("damid", current.getMother().toString().trim());
                // The database id travels under the "Dbid" key, while the display id is passed as
                // breederId from id2's text.
                intent.putExtra("Dbid", current.getDbid().toString().trim());

                context.startActivity(intent);
                ((Activity) context).finish();
            }

        });

        cagecard.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The handler picks the action by comparing against these exact labels, so a label
                // change must be made in both places.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");

                // Item 0 is preselected, and tapping an item acts at once because the dialog has
                // no confirm button.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int itemNo) {
                        if (items[itemNo].equals("1. Generate Card")) {

                            Intent intent = new Intent(context, CageCardActivity.class);

                            intent.putExtra("breederId", id2.getText().toString().trim());
                            intent.putExtra("breedName", current.getName());
                            intent.putExtra("breedsex", current.getSex());
                            intent.putExtra("father", current.getFather());
                            intent.putExtra("mother", current.getMother());
                            intent.putExtra("breedCageNo", current.getCage());
                            intent.putExtra("regs", current.getReg());
                            intent.putExtra("grandch", current.getGrandch());
                            intent.putExtra("showqulity", current.getShowquality());
                            intent.putExtra("breedColor", current.getColour());
                            intent.putExtra("breed", current.getBreed());
                            intent.putExtra("dob", current.getBorn());
                            intent.putExtra("acquiredDate", current.getAcquired());
                            // The cage card gets the weight from the row's text view, so it
                            // includes the unit suffix, unlike edit, which passes the raw weight.
                            intent.putExtra("weight", weight.getText().toString().trim());
                            current.getPurchasedate();
                            intent.putExtra("purchasedate", current.getPurchasedate().toString().trim());
                            intent.putExtra("purchasefrom", current.getPurchasefrom().toString().trim());
                            intent.putExtra("purchaseprice", current.getPurchaseprice().toString().trim());
                            intent.putExtra("sireid", current.getFather().toString().trim());
                            intent.putExtra("damid", current.getMother().toString().trim());

                            context.startActivity(intent);
                            ((Activity) context).finish();

                            dialog.dismiss();
                        } else if (items[itemNo].equals("2. Generate Pedigree")) {

                            // The pedigree screen gets the display id through the
                            // Pedigreebredidrabbit preference file rather than an intent extra.
                            SharedPreferences share = context.getSharedPreferences("Pedigreebredidrabbit", 0); // 0 - for private mode
                            SharedPreferences.Editor editor = share.edit();
                            editor.putString("pedigreegnrrabit", id2.getText().toString().trim());
                            editor.apply();
                            Intent i = new Intent(context, Pedigree_Activity.class);
                            context.startActivity(i);
                            ((Activity) context).finish();

                            dialog.dismiss();
                        }
                    }
                });

                builder.show();

            }

        });

        return convertView;
    }

    /**
     * The layout resource passed to the base class is 0 because getView inflates
     * list_item_breeders itself; requiring an Activity makes the casts of context in this class
     * valid.
     */
    public BreedersAdapter(Activity context, ArrayList<BreederClass> breeders) {
        super(context, 0, breeders);
        this.context = context;
        // The helper is built from the application context, so the database helper does not keep
        // the Activity alive.
        helper = new DatabaseHelper(context.getApplicationContext());

    }

    /**
     * Decodes a Base64 string with default flags into image bytes, then into a Bitmap; malformed
     * Base64 throws and yields null, and bytes that are not a decodable image also give null from
     * BitmapFactory.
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
     * Encodes the text as a 500 by 500 QR matrix and paints each module with the black or white
     * color resource; content the encoder rejects with IllegalArgumentException returns null,
     * while WriterException is left for the caller to handle.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {

        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Pixels are stored row by row, so the module at x, y sits at index y times width plus x;
        // for a width of 500, the pixel at x 3, y 2 is index 2 * 500 + 3 = 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                pixels[offset + x] = bitMatrix.get(x, y) ?
                        context.getResources().getColor(R.color.QRCodeBlackColor) : context.getResources().getColor(R.color.QRCodeWhiteColor);
            }
        }
        // ARGB_4444 keeps 16 bits per pixel, which is enough for two flat colors.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The stride of 500 matches QRcodeWidth; if that size changes, this stride must still
        // equal bitMatrixWidth, or rows are read from the wrong offsets.
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Returns true once the JPEG is written and the scan broadcast is sent; an IOException while
     * writing is logged and gives false.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The file name is the current time in milliseconds followed by "Qr_Code.jpg";
            // String.format finds no format specifiers, so the text is unchanged and the extra
            // argument is ignored.
            File photo = new File(getAlbumStorageDir("Qr Code"), String.format(System.currentTimeMillis() + "Qr_Code.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the folder already exists, so this message is logged on
        // every save after the first; the folder is returned either way.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    private void scanMediaFile(File photo) {
        // The media scanner broadcast asks the system to index the new file so it appears in
        // gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // The QR bitmap is drawn onto an opaque white ARGB_8888 copy first, because JPEG has no
        // alpha, so any transparent pixels come out white instead of black.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        // JPEG quality 80; the stream is closed only after compress returns.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }
    /**
     * Request code sent with the permission request; the user's answer comes back to the
     * activity's onRequestPermissionsResult with this code.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    /**
     * Checks write access to external storage, the permission that saving the QR image needs, and
     * returns true only when it is granted.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
//If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

//If permission is not granted returning false
        return false;


    }

    //Requesting permission
    private void requestStoragePermission() {

        // The request that follows asks in one prompt for both the write storage and the phone
        // state permissions and returns at once.
        ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
//And finally ask for the permission
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);

    }

    /**
     * Float.valueOf ignores surrounding whitespace and accepts decimals, so " 4 " gives 4.0 and
     * "2.5" gives 2.5; null ends in the NullPointerException branch.
     */
    private static Float parseCount(String count) {
        try {
            return Float.valueOf(count);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    private static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }
}
