/*
 * Fetches a user's farm inventory from a server and shows it in one list, with a spinner that
 * narrows the list to one kind of item and a button that opens an entry screen for a chosen kind.
 * onCreate wires the views and listeners, then calls getCattleMobActivities, which sends the
 * stored user id and parses the JSON array reply. Each record is routed by its "activity" value
 * into the combined kitslist and into one per-kind list. The spinner listener later swaps the
 * ListView's adapter between these shared lists. The lists fill only after the reply arrives, so a
 * spinner choice made earlier shows whatever the lists held at that moment.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Semen_List extends AppCompatActivity {
    ListView list_view;
    Toolbar toolbar;
    TextView tvtitle;
    Spinner spn_search_bar;
    Button add_new;
    /**
     * kitslist receives every parsed record in response order, whatever its kind; each list below
     * receives only the records of one "activity" value, and the spinner chooses which of these
     * the ListView shows.
     */
    private ArrayList<SemenClass> kitslist = new ArrayList<>();
    private ArrayList<SemenClass> semenlist = new ArrayList<>();
    private ArrayList<SemenClass> medicinelist = new ArrayList<>();
    private ArrayList<SemenClass> feedlist = new ArrayList<>();
    private ArrayList<SemenClass> fertilizerlist = new ArrayList<>();
    private ArrayList<SemenClass> seedslist = new ArrayList<>();
    private ArrayList<SemenClass> embryoslist = new ArrayList<>();
    private ArrayList<SemenClass> toolslist = new ArrayList<>();
    private ArrayList<SemenClass> spraylist = new ArrayList<>();
    /**
     * Kept as a field so the anonymous response handler's onStart can log the request address
     * together with its parameters.
     */
    String api;

    /**
     * The spinner and popup listeners must exist before the request is sent, because the request's
     * callbacks and the spinner both write to the same ListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semen__list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        list_view = (ListView) findViewById(R.id.list_view);
        add_new = (Button) findViewById(R.id.add_new);
        spn_search_bar = (Spinner) findViewById(R.id.spn_search_bar);

        // The spinner entries come from the search_inventory array resource, and their order has
        // to match the position checks in onItemSelected below; the same row layout serves both
        // the closed spinner and its dropdown.
        ArrayAdapter<CharSequence> inventory =
                ArrayAdapter.createFromResource(Semen_List.this, R.array.search_inventory, R.layout.spinner_item1);
        inventory.setDropDownViewResource(R.layout.spinner_item1);
        spn_search_bar.setAdapter(inventory);
        spn_search_bar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 both show the combined list of every kind.
                if (position == 0) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, kitslist);
                    list_view.setAdapter(adapter);

                } else if (position == 1) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, kitslist);
                    list_view.setAdapter(adapter);

                } else if (position == 2) {
                    // Positions 2 to 9 map, in order, to Semen, Medicine, Feed, Fertilizer, Seeds,
                    // Embryos, Tools and Spray; for example position 5 selects fertilizerlist.
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, semenlist);
                    list_view.setAdapter(adapter);

                } else if (position == 3) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, medicinelist);
                    list_view.setAdapter(adapter);

                } else if (position == 4) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, feedlist);
                    list_view.setAdapter(adapter);

                } else if (position == 5) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, fertilizerlist);
                    list_view.setAdapter(adapter);

                } else if (position == 6) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, seedslist);
                    list_view.setAdapter(adapter);

                } else if (position == 7) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, embryoslist);
                    list_view.setAdapter(adapter);

                } else if (position == 8) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, toolslist);
                    list_view.setAdapter(adapter);

                } else if (position == 9) {
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, spraylist);
                    list_view.setAdapter(adapter);

                } else {
                    // Any position above 9 falls back to the combined list.
                    SemenAdapter adapter = new SemenAdapter(Semen_List.this, kitslist);
                    list_view.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The keyboard is hidden first, and then the fetch starts; it runs asynchronously, so
        // onCreate returns before any data has been parsed.
        NavigationDrawer.hidekeyboard(Semen_List.this);
        getCattleMobActivities();


        try {
            add_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The theme wrapper makes the popup draw with the MyPopupMenu style rather
                    // than the activity's own theme.
                    ContextThemeWrapper ctw = new ContextThemeWrapper(Semen_List.this, R.style.MyPopupMenu);
                    PopupMenu popupMenu = new PopupMenu(ctw, view);
                    // These titles are matched by exact string comparison in onMenuItemClick, so
                    // renaming one here without changing the matching check there leaves that menu
                    // item doing nothing.
                    popupMenu.getMenu().add("Semen");
                    popupMenu.getMenu().add("Medicine");
                    popupMenu.getMenu().add("Feed");
                    popupMenu.getMenu().add("Fertilizer");
                    popupMenu.getMenu().add("Seeds");
                    popupMenu.getMenu().add("Embryos");
                    popupMenu.getMenu().add("Tools");
                    popupMenu.getMenu().add("Spray");
                    popupMenu.show();
                    // Setting the listener after show still works, because a click can only arrive
                    // later on the main thread, once this method has returned.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Each title opens its own entry screen; the new screen is started on
                            // top of this one, and this list is not fetched again when the user
                            // comes back to it.
                            if (menuItem.getTitle().equals("Semen")) {
                                Intent in = new Intent(Semen_List.this, Semen_Manager.class);
                                startActivity(in);

                            } else if (menuItem.getTitle().equals("Medicine")) {
                                Intent in = new Intent(Semen_List.this, Medicine_Manager.class);
                                startActivity(in);

                            } else if (menuItem.getTitle().equals("Feed")) {
                                Intent in = new Intent(Semen_List.this, Feed_Manager.class);
                                startActivity(in);

                            } else if (menuItem.getTitle().equals("Fertilizer")) {
                                Intent in = new Intent(Semen_List.this, Fertilizers_Manager.class);
                                startActivity(in);

                            } else if (menuItem.getTitle().equals("Seeds")) {
                                Intent in = new Intent(Semen_List.this, Seeds_Manager.class);
                                startActivity(in);

                            } else if (menuItem.getTitle().equals("Embryos")) {
                                Intent in = new Intent(Semen_List.this, Embryos_Manager.class);
                                startActivity(in);

                            } else if (menuItem.getTitle().equals("Tools")) {
                                Toast.makeText(Semen_List.this, "Coming Soon..", Toast.LENGTH_SHORT).show();

                            } else if (menuItem.getTitle().equals("Spray")) {
                                Intent in = new Intent(Semen_List.this, Spray_Manager.class);
                                startActivity(in);

                            }

                            // Returning true tells the popup the click was handled, whichever
                            // title was chosen.
                            return true;
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a string from the "pref" shared preferences file, returning "0" when the key has never
     * been stored.
     */
    private String getpreferences(String key) {
        SharedPreferences share = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return share.getString(key, "0");
    }

    /**
     * Sends one GET request for the user's inventory; the reply is parsed into the shared lists in
     * onSuccess, and each overridden result callback dismisses the progress dialog.
     */
    private void getCattleMobActivities() {
        // The dialog cannot be cancelled by the user, so it stays up until one of the callbacks
        // below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(Semen_List.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // With no stored "id" the request is still sent, carrying userid "0".
        params.put("userid", getpreferences("id"));
        api = "http://livestock.example/semen_list.php?";
        // For a GET request, the library appends the params to the address as a query string, for
        // example userid=42.
        client.get(api, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // Logs the address followed by the encoded parameters, then empties kitslist so
                // that the combined list starts empty before this request's records are appended.
                Log.e("params", api + String.valueOf(params));
                kitslist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply that parses as a single JSON object rather than an array is treated as
                // having no records, and the lists are left as they are.
                dialog.dismiss();
                Toast.makeText(Semen_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // A reply that parses as an array is walked one element at a time; an empty array
                // adds nothing, and the combined list is still attached to the ListView
                // afterwards.
                for (int i = 0; i < response.length(); i++) {
                    Log.e("response_size: ", "" + response.length());
                    // The try sits inside the loop, so one record with a missing key is logged and
                    // skipped while the remaining records are still parsed.
                    try {
                        JSONObject jobject = response.getJSONObject(i);
                        // Matching is exact and case-sensitive; a record whose activity matches
                        // none of the branches below is added to no list at all.
                        if (jobject.getString("activity").equals("Semen")) {
                            // Every argument is a String, so Java picks the SemenClass constructor
                            // by argument count alone; a Semen record passes 16 values.
                            kitslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Name"), jobject.getString("Tank"),
                                    jobject.getString("Enter_date"), jobject.getString("Collection_Date"), jobject.getString("Quantity"), jobject.getString("Conister"),
                                    jobject.getString("Serial_No"), jobject.getString("Batch_No"), jobject.getString("Purchased"), jobject.getString("Datepurchased"),
                                    jobject.getString("PurchasedFrom"), jobject.getString("Purchasedprice"), jobject.getString("Sire"), jobject.getString("activity")));
                            // A second object with the same values goes to the per-kind list; all
                            // keys were already read for the first add, so either both lists
                            // receive the record or a missing key throws before either add
                            // happens.
                            semenlist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Name"), jobject.getString("Tank"),
                                    jobject.getString("Enter_date"), jobject.getString("Collection_Date"), jobject.getString("Quantity"), jobject.getString("Conister"),
                                    jobject.getString("Serial_No"), jobject.getString("Batch_No"), jobject.getString("Purchased"), jobject.getString("Datepurchased"),
                                    jobject.getString("PurchasedFrom"), jobject.getString("Purchasedprice"), jobject.getString("Sire"), jobject.getString("activity")));
                        }

                        else if (jobject.getString("activity").equals("Medicine")) {
                            // A Medicine record passes 15 values, starting with the purchase date
                            // and medicine name instead of Name and Tank.
                            kitslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Date_of_Purchase"), jobject.getString("Medicine"),
                                    jobject.getString("Supplier"), jobject.getString("Serial"), jobject.getString("Batch"), jobject.getString("Quantity"), jobject.getString("Alert_Threshold"),
                                    jobject.getString("Cost_Per_Unit"), jobject.getString("Expiry_Date"), jobject.getString("Meat_days"), jobject.getString("Milk_days"), jobject.getString("Purchase_Units"),
                                    jobject.getString("activity")));
                            medicinelist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Date_of_Purchase"), jobject.getString("Medicine"),
                                    jobject.getString("Supplier"), jobject.getString("Serial"), jobject.getString("Batch"), jobject.getString("Quantity"), jobject.getString("Alert_Threshold"),
                                    jobject.getString("Cost_Per_Unit"), jobject.getString("Expiry_Date"), jobject.getString("Meat_days"), jobject.getString("Milk_days"), jobject.getString("Purchase_Units"),
                                    jobject.getString("activity")));
                        }

                        else if (jobject.getString("activity").equals("Feed")) {
                            // A Feed record passes 12 values, ending with the feed cost and the
                            // activity name.
                            kitslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Date_of_Purchase"), jobject.getString("Feeds"),
                                    jobject.getString("Feed_Type"), jobject.getString("Supplier"), jobject.getString("Manifactures"), jobject.getString("Batch_Invoice"), jobject.getString("Quantity"),
                                    jobject.getString("Alert_Threshold"), jobject.getString("Feed_Cost"), jobject.getString("activity")));
                            feedlist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Date_of_Purchase"), jobject.getString("Feeds"),
                                    jobject.getString("Feed_Type"), jobject.getString("Supplier"), jobject.getString("Manifactures"), jobject.getString("Batch_Invoice"), jobject.getString("Quantity"),
                                    jobject.getString("Alert_Threshold"), jobject.getString("Feed_Cost"), jobject.getString("activity")));
                        }

                        else if (jobject.getString("activity").equals("Fertilizer")) {
                            // A Fertilizer record passes 26 values: the N, P and K fields, then
                            // purchase, supply and cost details, then eleven further element
                            // fields before the activity name.
                            kitslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Purchase_Date"), jobject.getString("Fertilizer_Type"),
                                    jobject.getString("Fertilizer_Name"), jobject.getString("N"), jobject.getString("P"), jobject.getString("K"), jobject.getString("Quantity"),
                                    jobject.getString("Batch"), jobject.getString("Serial"), jobject.getString("Supplier"), jobject.getString("Usage_Unit"), jobject.getString("Cost"),
                                    jobject.getString("Ca"), jobject.getString("Mg"), jobject.getString("S"), jobject.getString("B"), jobject.getString("Mn"), jobject.getString("Cl"),
                                    jobject.getString("Mo"), jobject.getString("Cu"), jobject.getString("Zn"), jobject.getString("Fe"), jobject.getString("Na"), jobject.getString("activity")));
                            fertilizerlist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Purchase_Date"), jobject.getString("Fertilizer_Type"),
                                    jobject.getString("Fertilizer_Name"), jobject.getString("N"), jobject.getString("P"), jobject.getString("K"), jobject.getString("Quantity"),
                                    jobject.getString("Batch"), jobject.getString("Serial"), jobject.getString("Supplier"), jobject.getString("Usage_Unit"), jobject.getString("Cost"),
                                    jobject.getString("Ca"), jobject.getString("Mg"), jobject.getString("S"), jobject.getString("B"), jobject.getString("Mn"), jobject.getString("Cl"),
                                    jobject.getString("Mo"), jobject.getString("Cu"), jobject.getString("Zn"), jobject.getString("Fe"), jobject.getString("Na"), jobject.getString("activity")));
                        }

                        else if (jobject.getString("activity").equals("Seeds")) {
                            // A Seeds record passes 13 values, including the TGW and usage unit
                            // fields.
                            kitslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Purchase_Date"), jobject.getString("Seed_Name"),
                                    jobject.getString("Variety"), jobject.getString("Dressing"), jobject.getString("Quantity"), jobject.getString("Cost"),
                                    jobject.getString("Batch"), jobject.getString("Supplier"), jobject.getString("TGW"), jobject.getString("Usage_Unit"), jobject.getString("activity")));
                            seedslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Purchase_Date"), jobject.getString("Seed_Name"),
                                    jobject.getString("Variety"), jobject.getString("Dressing"), jobject.getString("Quantity"), jobject.getString("Cost"),
                                    jobject.getString("Batch"), jobject.getString("Supplier"), jobject.getString("TGW"), jobject.getString("Usage_Unit"), jobject.getString("activity")));
                        }

                        else if (jobject.getString("activity").equals("Embryos")) {
                            // throws when the record has no Sire field
                            jobject.getString("Sire");
                            {
                                // An Embryos record passes 17 values; unlike the other kinds,
                                // Quantity comes after the activity name and is followed by an
                                // empty string.
                                kitslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Tank"),
                                        jobject.getString("Name")
                                        , jobject.getString("Dam"), jobject.getString("Sire"), jobject.getString("Sex")
                                        , jobject.getString("Grade"), jobject.getString("Stage"), jobject.getString("Status"),
                                        jobject.getString("Collection_Date"),
                                        jobject.getString("For_Sale"), jobject.getString("Cost"), jobject.getString("Comment"),
                                        jobject.getString("activity"), jobject.getString("Quantity"),""));
                                embryoslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Tank"),
                                        jobject.getString("Name")
                                        , jobject.getString("Dam"), jobject.getString("Sire"), jobject.getString("Sex")
                                        , jobject.getString("Grade"), jobject.getString("Stage"), jobject.getString("Status"),
                                        jobject.getString("Collection_Date"),
                                        jobject.getString("For_Sale"), jobject.getString("Cost"), jobject.getString("Comment"),
                                        jobject.getString("activity"), jobject.getString("Quantity"),""));
                            }
                        }

                        else if (jobject.getString("activity").equals("Spray")) {
                            // A Spray record passes 14 values, including active ingredients,
                            // harvest interval and expiry date.
                            kitslist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Purchase_Date"), jobject.getString("Spray_Name"),
                                    jobject.getString("Spray_Type"), jobject.getString("Quantity"), jobject.getString("Cost"), jobject.getString("Batch"),
                                    jobject.getString("Supplier"), jobject.getString("Active_Inqredients"),
                                    jobject.getString("Harvest_Interval"),
                                    jobject.getString("Usage_Unit"), jobject.getString("Expiry_Date"), jobject.getString("activity")));
                            spraylist.add(new SemenClass(jobject.getString("id"), jobject.getString("userid"), jobject.getString("Purchase_Date"), jobject.getString("Spray_Name"),
                                    jobject.getString("Spray_Type"), jobject.getString("Quantity"), jobject.getString("Cost"), jobject.getString("Batch"),
                                    jobject.getString("Supplier"), jobject.getString("Active_Inqredients"),
                                    jobject.getString("Harvest_Interval"),
                                    jobject.getString("Usage_Unit"), jobject.getString("Expiry_Date"), jobject.getString("activity")));
                        }

                    } catch (JSONException e) {
                        // Only the failing record is lost; the message names the key that could
                        // not be read.
                        e.printStackTrace();
                        Log.e("errorinfo: ", "" + e.getMessage());
                    }

                }

                // The combined list is attached again after parsing, because the spinner's first
                // selection may already have run against lists that were still empty.
                SemenAdapter adapter = new SemenAdapter(Semen_List.this, kitslist);
                list_view.setAdapter(adapter);

                // The dialog is dismissed only after the adapter is set, so the screen stays
                // blocked until the list is ready.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The library calls this variant when the error body parses as a JSON object.
                dialog.dismiss();

                // errorResponse can be null here, so that case gets its own log message instead of
                // one printing null.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Used when the error body is not JSON; String.valueOf turns a null body into the
                // text "null" rather than throwing.
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // Used when the error body parses as a JSON array; as in the other failure cases,
                // the lists are left unchanged.
                dialog.dismiss();
                Log.e("info", String.valueOf(errorResponse));
            }
        });
    }
}
