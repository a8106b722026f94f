/*
 * Fills one list row per Buy_Sell_Class listing with its text fields and photo, and wires the
 * row's buttons. The call and email buttons pass the listing's contact number or address to the
 * system dialer or to an email app with a prefilled enquiry. Edit and delete appear only when the
 * listing's user id equals the "id" stored in the "pref" preferences. Delete asks for
 * confirmation, posts the record id to a server script chosen by the "animals" value in the
 * "spnvalue" preferences, and reopens Buy_Sell_Activity_Goat on success. The overflow menu builds
 * its Report and Pedigree entries from that same "animals" value and the first letter of the
 * animal id, and several actions finish the host, so the context must be an Activity.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.lanradex.mt.myfarm.activitys.Buy_Sell_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Buy_Sell_Manager_Goat;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.models.Buy_Sell_Class;
import com.lanradex.mt.myfarm.report.Report_Buysell_Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Resource id 0 is passed to the super constructor because getView inflates its own row layout and
 * never uses the adapter's default TextView binding.
 */
public class Buy_Sell_Adapter_Goat extends ArrayAdapter<Buy_Sell_Class> {
    /**
     * Holds the Activity given to the constructor; click handlers cast it back to Activity so they
     * can finish the list screen after opening another one.
     */
    private final Context context;
    /**
     * Progress dialog for a running delete request, kept as a field so onStart can create it and
     * onSuccess or onFailure can dismiss it; one field serves every row.
     */
    ProgressDialog dialog1;
    /**
     * Delete endpoint picked when Yes is tapped, kept as a field so the response handler's onStart
     * can log it; every row shares it.
     */
    String url;

    public Buy_Sell_Adapter_Goat(Activity context, ArrayList<Buy_Sell_Class> BreedClass) {
        super(context, 0, BreedClass);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and a new one is inflated only when none is offered;
        // attachToRoot is false because the ListView attaches the row itself.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_buysell, parent, false);
        }

        // Get the Buy_Sell_Class object located at this position in the list
        final Buy_Sell_Class currentBuy_Sell = getItem(position);

        TextView edt_id = (TextView) listItemView.findViewById(R.id.edt_id);
        edt_id.setText(currentBuy_Sell.getAnimal_id());

        TextView edt_age = (TextView) listItemView.findViewById(R.id.edt_age);
        edt_age.setText(currentBuy_Sell.getBorn());

        TextView edt_color = (TextView) listItemView.findViewById(R.id.edt_color);
        edt_color.setText(currentBuy_Sell.getColour());

        TextView edt_breed = (TextView) listItemView.findViewById(R.id.edt_breed);
        edt_breed.setText(currentBuy_Sell.getBreed());

        TextView edt_weight = (TextView) listItemView.findViewById(R.id.edt_weight);
        // Weight and unit are joined by one space, so weight "25" with unit "kg" shows "25 kg".
        edt_weight.setText(currentBuy_Sell.getWeight() + " " + currentBuy_Sell.getUnit());

        // The pattern groups thousands and always prints two decimals, but the leading zero is
        // optional: "1234.5" becomes "1,234.50" and "0.5" becomes ".50".
        NumberFormat formatter = new DecimalFormat("#,###.00");

        String price12;
        // An empty price skips parsing and shows a bare "0", so currency "USD" with price "" shows
        // "USD 0", not "USD .00".
        if (!currentBuy_Sell.getPrice().isEmpty()) {
            price12 = formatter.format(Double.valueOf(currentBuy_Sell.getPrice()));
        } else {
            price12 = "0";
        }

        TextView edt_price = (TextView) listItemView.findViewById(R.id.edt_price);
        edt_price.setText(currentBuy_Sell.getCurrency() + " " + price12);

        TextView edt_location = (TextView) listItemView.findViewById(R.id.edt_location);
        edt_location.setText(currentBuy_Sell.getLocation());

        TextView edt_sex = (TextView) listItemView.findViewById(R.id.edt_sex);
        edt_sex.setText(currentBuy_Sell.getSex());


        // Each field gets the same bold asset typeface, loaded again from assets for every field
        // on every bind.
        edt_id.setTypeface(Typeface.createFromAsset(context.getAssets(), "HomePlanetBB_Bold.ttf"));
        edt_age.setTypeface(Typeface.createFromAsset(context.getAssets(), "HomePlanetBB_Bold.ttf"));
        edt_color.setTypeface(Typeface.createFromAsset(context.getAssets(), "HomePlanetBB_Bold.ttf"));
        edt_breed.setTypeface(Typeface.createFromAsset(context.getAssets(), "HomePlanetBB_Bold.ttf"));
        edt_weight.setTypeface(Typeface.createFromAsset(context.getAssets(), "HomePlanetBB_Bold.ttf"));
        edt_price.setTypeface(Typeface.createFromAsset(context.getAssets(), "HomePlanetBB_Bold.ttf"));
        edt_location.setTypeface(Typeface.createFromAsset(context.getAssets(), "HomePlanetBB_Bold.ttf"));
        edt_sex.setTypeface(Typeface.createFromAsset(context.getAssets(), "HomePlanetBB_Bold.ttf"));


        ImageView img_photo = (ImageView) listItemView.findViewById(R.id.img_pic);
        // The stored photo path is appended to the server base address. NO_CACHE for both memory
        // and network makes each bind fetch the image again, so a replaced photo shows at once.
        // fit() waits until the ImageView has been measured.
        Picasso.with(context).load("http://livestock-market.example/" + currentBuy_Sell.getPhoto())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(img_photo);
        final ImageView img_delete_breeder = (ImageView) listItemView.findViewById(R.id.btn_deletebreeder);
        final ImageView img_edit_breeder = (ImageView) listItemView.findViewById(R.id.btn_edit_breeder);
        final ImageView btn_menu_more = (ImageView) listItemView.findViewById(R.id.btn_more);
        final CircleImageView img_call = (CircleImageView) listItemView.findViewById(R.id.img_call);

        final CircleImageView img_email = (CircleImageView) listItemView.findViewById(R.id.img_share);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // presses call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", currentBuy_Sell.getContact(), null));
                context.startActivity(intent);
            }
        });

        img_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with a mailto address offers only email apps. The body lists the
                // listing's fields, with the raw price string rather than the formatted one, and
                // the weight without its unit.
                Intent AltIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:" + currentBuy_Sell.getEmail()));
                AltIntent.putExtra(Intent.EXTRA_SUBJECT, "MyFarm Livestock Market");
                AltIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, I am interested in purchasing the animal below, \n\nID : " + currentBuy_Sell.getAnimal_id() + "\nAge : " + currentBuy_Sell.getBorn()
                        + "\nColour : " + currentBuy_Sell.getColour() + " \nBreed : " + currentBuy_Sell.getBreed() + " \nSex : " + currentBuy_Sell.getSex() + "\nWeight : " + currentBuy_Sell.getWeight()
                        + "\nPrice : " + currentBuy_Sell.getPrice());
                // The exception is caught when no installed app handles mailto, and a toast is
                // shown instead.
                try {
                    context.startActivity(AltIntent);
                } catch (android.content.ActivityNotFoundException exception) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the owner of the listing may edit or delete it
        if ((currentBuy_Sell.getUserid()).equals(getpreferences("id"))) {
            img_delete_breeder.setVisibility(View.VISIBLE);
            img_edit_breeder.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because a recycled row keeps whatever state the last
            // listing gave it. GONE also frees the buttons' space.
            img_delete_breeder.setVisibility(View.GONE);
            img_edit_breeder.setVisibility(View.GONE);
        }



        try {
            btn_menu_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btn_more) {
                        // The wrapper applies the MyPopupMenu style to the popup. Menu entries are
                        // rebuilt on every tap, so a changed "animals" setting takes effect at
                        // once.
                        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        PopupMenu popupMenu = new PopupMenu(wrapper, view);

                        SharedPreferences pref = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                        // With no stored selection the list is treated as "Rabbits".
                        String listname = pref.getString("animals", "Rabbits");
                        if (listname.equals("Rabbits")) {
                            // Only the first letter of the id's first space-separated word
                            // matters: "D12 North" gives "D", which adds Report and Pedigree,
                            // while "W5" adds Pedigree only. The "D" and "B" branches add the same
                            // entries.
                            String[] buysell = currentBuy_Sell.getAnimal_id().split(" ");
                            String firstWord = Arrays.asList(buysell).get(0);
                            String firstLetter = String.valueOf(firstWord.charAt(0)).toString();
                            if (firstLetter.equals("D")) {
                                popupMenu.getMenu().add("Report");
                                popupMenu.getMenu().add("Pedigree");
                            } else if (firstLetter.equals("B")) {
                                popupMenu.getMenu().add("Report");
                                popupMenu.getMenu().add("Pedigree");
                            } else {
                                popupMenu.getMenu().add("Pedigree");
                            }
                        }else if (listname.equals("Pigs")) {
                            // Pigs get Pedigree only. Any "animals" value other than the three
                            // names adds nothing, so the popup opens empty.
                            popupMenu.getMenu().add("Pedigree");
                        }else  if (listname.equals("Goats")) {
                            popupMenu.getMenu().add("Report");
                            popupMenu.getMenu().add("Pedigree");
                        }

                        // Showing the menu before setting its listener works because item clicks
                        // arrive later on the UI thread.
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Items are matched by title text, so these strings must stay
                                // identical to the ones added above.
                                if (item.getTitle().equals("Report")) {
                                    Intent in6 = new Intent(context, Report_Buysell_Activity.class);
                                    // The animal id, not the database record id, is sent under the
                                    // "breederId" key.
                                    in6.putExtra("breederId", currentBuy_Sell.getAnimal_id());
                                    context.startActivity(in6);
                                    ((Activity) context).finish();
                                }
                                if (item.getTitle().equals("Pedigree")) {
                                    // listname is the value read when the menu was built, so this
                                    // branch matches the entries that were shown.
                                    if (listname.equals("Rabbits")) {
                                        String[] buysell = currentBuy_Sell.getAnimal_id().split(" ");
                                        String firstWord = Arrays.asList(buysell).get(0);
                                        String firstLetter = String.valueOf(firstWord.charAt(0)).toString();
                                        String filename;
                                        String id;
                                        // Ids starting with "D" or "B" store the first word under
                                        // key "pedigreegnrrabit" in the "Pedigreebredidrabbit"
                                        // file; any other letter uses "pedigreeweners" as both
                                        // file and key.
                                        if (firstLetter.equals("D")) {
                                            filename = "Pedigreebredidrabbit";
                                            id = "pedigreegnrrabit";
                                        } else if (firstLetter.equals("B")) {
                                            filename = "Pedigreebredidrabbit";
                                            id = "pedigreegnrrabit";
                                        } else {
                                            filename = "pedigreeweners";
                                            id = "pedigreeweners";
                                        }
                                        SharedPreferences typeDB = context.getSharedPreferences(filename, 0);
                                        SharedPreferences.Editor editor = typeDB.edit();
                                        editor.putString(id, firstWord);
                                        // apply writes to disk in the background, but the
                                        // in-memory value can be read by the next screen in this
                                        // process straight away.
                                        editor.apply();
                                        Intent in7 = new Intent(context, Pedigree_Activity_Goat.class);
                                        // The extra's key and its value are both the chosen file
                                        // name; farm name, contact, address and email travel as
                                        // separate extras.
                                        in7.putExtra(filename, filename);
                                        in7.putExtra("Firmname", currentBuy_Sell.getFarmname());
                                        in7.putExtra("Contact", currentBuy_Sell.getContact());
                                        in7.putExtra("Address", currentBuy_Sell.getAddress());
                                        in7.putExtra("email", currentBuy_Sell.getEmail());
                                        context.startActivity(in7);
                                        ((Activity) context).finish();
                                    }else if (listname.equals("Pigs")) {
                                        String[] buysell = currentBuy_Sell.getAnimal_id().split(" ");
                                        String firstWord = Arrays.asList(buysell).get(0);
                                        String firstLetter = String.valueOf(firstWord.charAt(0)).toString();
                                        String filename;
                                        String id;
                                        // For pigs the first group starts with "S" or "B" rather
                                        // than "D" or "B", and the rest of the steps are the same
                                        // as for rabbits.
                                        if (firstLetter.equals("S")) {
                                            filename = "Pedigreebredidrabbit";
                                            id = "pedigreegnrrabit";
                                        } else if (firstLetter.equals("B")) {
                                            filename = "Pedigreebredidrabbit";
                                            id = "pedigreegnrrabit";
                                        } else {
                                            filename = "pedigreeweners";
                                            id = "pedigreeweners";
                                        }
                                        SharedPreferences typeDB = context.getSharedPreferences(filename, 0);
                                        SharedPreferences.Editor editor = typeDB.edit();
                                        editor.putString(id, firstWord);
                                        editor.apply();
                                        Intent in7 = new Intent(context, Pedigree_Activity_Goat.class);
                                        in7.putExtra(filename, filename);
                                        in7.putExtra("Firmname", currentBuy_Sell.getFarmname());
                                        in7.putExtra("Contact", currentBuy_Sell.getContact());
                                        in7.putExtra("Address", currentBuy_Sell.getAddress());
                                        in7.putExtra("email", currentBuy_Sell.getEmail());
                                        context.startActivity(in7);
                                        ((Activity) context).finish();
                                    }else if (listname.equals("Goats")) {
                                        String[] buysell = currentBuy_Sell.getAnimal_id().split(" ");
                                        String firstWord = Arrays.asList(buysell).get(0);
                                        String firstLetter = String.valueOf(firstWord.charAt(0)).toString();
                                        String filename;
                                        String id;
                                        // Goats use the same letter rules and preference files as
                                        // rabbits.
                                        if (firstLetter.equals("D")) {
                                            filename = "Pedigreebredidrabbit";
                                            id = "pedigreegnrrabit";
                                        } else if (firstLetter.equals("B")) {
                                            filename = "Pedigreebredidrabbit";
                                            id = "pedigreegnrrabit";
                                        } else {
                                            filename = "pedigreeweners";
                                            id = "pedigreeweners";
                                        }
                                        SharedPreferences typeDB = context.getSharedPreferences(filename, 0);
                                        SharedPreferences.Editor editor = typeDB.edit();
                                        editor.putString(id, firstWord);
                                        editor.apply();
                                        Intent in7 = new Intent(context, Pedigree_Activity_Goat.class);
                                        in7.putExtra(filename, filename);
                                        in7.putExtra("Firmname", currentBuy_Sell.getFarmname());
                                        in7.putExtra("Contact", currentBuy_Sell.getContact());
                                        in7.putExtra("Address", currentBuy_Sell.getAddress());
                                        in7.putExtra("email", currentBuy_Sell.getEmail());
                                        context.startActivity(in7);
                                        ((Activity) context).finish();
                                    }

                                }

                                // Returning true tells PopupMenu that the click was handled,
                                // whatever the title.
                                return true;
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        img_delete_breeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) stops the back key or an outside tap from closing the
                // dialog, so only Yes or Cancel can end it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // The record id, not the animal id, is sent as the "id" parameter,
                                // with surrounding spaces trimmed.
                                params.put("id", currentBuy_Sell.getId().toString().trim());

                                SharedPreferences pref = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                                // The animal type is read again at confirm time, and it chooses
                                // which table's delete script receives the request.
                                String listname = pref.getString("animals", "Rabbits");
                                if (listname.equals("Rabbits")) {
                                    url = "http://livestock-market.example/delet_buyandsell_rabbit.php?";
                                } else if (listname.equals("Pigs")) {
                                    url = "http://livestock-market.example/delet_buyandsell_pig.php?";
                                } else if (listname.equals("Goats")) {
                                    url = "http://livestock-market.example/delet_buyandsell_goat.php?";
                                }

                                // The request runs off the UI thread, and the handler's callbacks
                                // run back on it, so they can touch dialogs and start activities.
                                client.post(url, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // Logs the endpoint with the encoded parameters before the
                                        // blocking progress dialog appears.
                                        Log.e("params", url + String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // CLEAR_TOP removes any activities above an existing list
                                        // screen in the task and starts it again, so the list is
                                        // reloaded without the deleted entry.
                                        Intent in = new Intent(context, Buy_Sell_Activity_Goat.class);
                                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(in);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        // errorResponse is null when the server sent no body or
                                        // the body was not JSON, so only the generic message is
                                        // logged.
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                        Toast.makeText(context, "Delete failed. Please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                ;
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        img_edit_breeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit hands the record id, animal id, location, negotiable flag and price to
                // Buy_Sell_Manager_Goat, then finishes the list screen.
                Intent in = new Intent(context, Buy_Sell_Manager_Goat.class);
                in.putExtra("id", currentBuy_Sell.getId());
                in.putExtra("animalid", currentBuy_Sell.getAnimal_id());
                in.putExtra("location", currentBuy_Sell.getLocation());
                in.putExtra("neqotable", currentBuy_Sell.getNeqotable());
                in.putExtra("price", currentBuy_Sell.getPrice());

                context.startActivity(in);
                ((Activity) context).finish();
            }
        });

        return listItemView;
    }

    /**
     * Reads a value from the "pref" preferences file, returning "0" when the key is absent, so a
     * missing login id matches only listings whose user id is "0".
     */
    private String getpreferences(String prefID) {
        SharedPreferences pres = context.getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        String stng = pres.getString(prefID, "0");

        return stng;
    }
}
