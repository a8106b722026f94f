/*
 * Form screen for entering or editing one day's feed given to a flock. On start it fetches the
 * flock's feed stocks from the server and fills the feed type spinner with a placeholder followed
 * by the returned types. It then shows the amount available for whichever type is picked. Save
 * checks the typed quantity against that amount and posts a new record. If the intent carries a
 * BirdDailyFeedClass under "BirdDailyFeedObj", the screen shows the update button instead, fills
 * the form once the stocks arrive, and posts an update that also sends the quantity originally
 * fed. Add and update show a non-cancelable progress dialog that only their callbacks dismiss.
 */
package com.lanradex.mt.myfarm.Flock_ops;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityDailyFeedList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdDailyFeedClass;
import com.lanradex.mt.myfarm.models.BirdFeedStocks;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Daily_Feed_Activity extends AppCompatActivity {
    private EditText ed_comment, ed_feeding_Date, ed_quantity_fed;
    private Spinner spn_feed_type;
    private TextView tv_available;
    /**
     * Holds the bare available number for the chosen feed type, while tv_available shows it with a
     * label. The save check parses this view.
     */
    private TextView available;
    private Button btnadd, btnEdit;
    private BirdDailyFeedClass DailyFeed_update_obj;
    /**
     * 0 means add mode. The stock-list callback reads this value to choose between filling the
     * edit form and just attaching the list.
     */
    private int dailyfeed_update_id=0;
    /**
     * Quantity of the record being edited, captured in setDataToEdit before the user can change
     * the field and sent as old_quantity_fed. It stays 0 in add mode.
     */
    private int old_feed_qty_update=0;

    /**
     * stock_list sits one index below feedType_list, whose index 0 is the placeholder. Both are
     * appended in the same loop, so stock_list entry i matches spinner position i+1.
     */
    private ArrayList<BirdFeedStocks> stock_list = new ArrayList<BirdFeedStocks>();
    private ArrayList<String> feedType_list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__feed_);
        ed_feeding_Date = (EditText) findViewById(R.id.feeding_Date);
        ed_quantity_fed = (EditText) findViewById(R.id.quantity_fed);
        ed_comment = (EditText) findViewById(R.id.comment);
        spn_feed_type = (Spinner) findViewById(R.id.spn_feed_type);
        tv_available = (TextView) findViewById(R.id.tv_available);
        available = (TextView) findViewById(R.id.available);

        addDatePicker(ed_feeding_Date);

        // The response handler reads dailyfeed_update_id and DailyFeed_update_obj, which are
        // assigned further down in onCreate. The code relies on the asynchronous response being
        // handled after onCreate has finished.
        getFeedTypes();

        btnadd = (Button) findViewById(R.id.save);
        btnEdit = (Button) findViewById(R.id.update);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBirdDailyFeed();
            }
        });
        //set on click for button_save
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected_qty;
                int available_amount;
                try {
                    // Both texts must parse as whole numbers. An empty quantity, a decimal such as
                    // 2.5, or non-numeric text in available stops the save with a toast.
                    selected_qty = Integer.parseInt(ed_quantity_fed.getText() + "");
                    available_amount = Integer.parseInt(available.getText()+"");
                } catch (NumberFormatException e) {
                    Toast.makeText(Daily_Feed_Activity.this, "Enter a whole number for the quantity", Toast.LENGTH_LONG).show();
                    return;
                }
                // For example, available 50 and quantity 60 shows "Only 50 of Starter is
                // available" and sends nothing. With the placeholder selected, available reads
                // "00", which parses to 0.
                if (selected_qty > available_amount){
                    Toast.makeText(Daily_Feed_Activity.this, "Only "+available_amount+" of "+spn_feed_type.getSelectedItem()+" is available", Toast.LENGTH_LONG).show();
                }else{
                    addBirdDailyFeed();
                }
            }
        });
        // Edit mode depends only on whether the extra is present. Just one button is visible, so
        // an edit screen can only update and a fresh screen can only add.
        if (getIntent().hasExtra("BirdDailyFeedObj")) {
            DailyFeed_update_obj = (BirdDailyFeedClass) getIntent().getSerializableExtra("BirdDailyFeedObj");
            dailyfeed_update_id = DailyFeed_update_obj.getId();
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }
        spn_feed_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "select feed type" placeholder
                if(stock_list.size()>0 && position!=0) {
                    // position-1 skips the placeholder. With the list "select feed type",
                    // "Starter", "Grower", picking position 2 reads stock_list.get(1), the Grower
                    // stock.
                    tv_available.setText("Available(" + stock_list.get(position-1).getAvailable_amount() + ")");
                    available.setText(stock_list.get(position-1).getAvailable_amount()+"");

                }
                else if (position == 0){
                    // The placeholder shows zero available, so any positive quantity fails the
                    // save check.
                    tv_available.setText("Available(00)");
                    available.setText("00");

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                    tv_available.setText("Available(00)");
            }
        });
    }

//set data if we need to update
    private void setDataToEdit(BirdDailyFeedClass DailyFeed_update_obj) {
        ed_comment.setText(DailyFeed_update_obj.getComment());
        ed_feeding_Date.setText(DailyFeed_update_obj.getFeeding_Date());
        ed_quantity_fed.setText(DailyFeed_update_obj.getQuantity_fed() + "");
        old_feed_qty_update = DailyFeed_update_obj.getQuantity_fed();

        // This must run after the feed types have loaded, because the stored feed type is looked
        // up in feedType_list.
        setSpinnerData(spn_feed_type, this, DailyFeed_update_obj.getFeed_type(), feedType_list);

    }

    //set the list on the spinner and select the given item
    public void setSpinnerData(Spinner spn, Context context, String name, ArrayList<String> name_list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                context, R.layout.spinner_item1, name_list);
        spn.setAdapter(adapter);
        // ArrayAdapter.getPosition returns the list index, or -1 when the stored type is not among
        // the loaded types.
        int pos =  adapter.getPosition(name); //find the position of requested listitem in the spinner
        spn.setSelection(pos);//set selected

    }

    //load items in the spinner sources
    public void getFeedTypes() {
        SharedPreferences dbid=getSharedPreferences("allflock", 0);
        // The flock id comes from the "allflock" preferences, and 0 is sent if none was stored.
        int dbId=dbid.getInt("Flock_an_id", 0);
        final ArrayList<String> arrayList= new ArrayList<>();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "FeedStocks_all_list");
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbId);

        client.get(Utility.API, params, new JsonHttpResponseHandler()  {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                // Clearing the list and re-adding the placeholder first keeps "select feed type"
                // at index 0, which the listener's position-1 offset assumes.
                feedType_list.clear();
                feedType_list.add("select feed type");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray data) {
                for (int i =0; i<data.length(); i ++){
                    // An entry is appended to both lists only after both keys have been read. A
                    // record missing available_amount or type is skipped in both, so the index
                    // offset stays intact.
                    try {
                        JSONObject jsonObject = data.getJSONObject(i);
                        stock_list.add(new BirdFeedStocks(jsonObject.getInt("available_amount"), jsonObject.getString("type")));
                        feedType_list.add(jsonObject.getString("type"));//set feed type listing
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("Info size:", feedType_list.size()+"");
                // In edit mode setSpinnerData attaches the adapter and preselects the stored type.
                // In add mode the adapter is attached with the placeholder selected.
                if (dailyfeed_update_id!=0) {
                    setDataToEdit(DailyFeed_update_obj);
                } else {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Daily_Feed_Activity.this, R.layout.spinner_item1, feedType_list);
                    spn_feed_type.setAdapter(adapter);
                }
            }

            // On failure this only logs. The spinner never gets an adapter, so it stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    private void addDatePicker(final EditText ed) {
        ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Daily_Feed_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            // monthOfYear is 0-based, so 1 is added. Parts are not zero-padded:
                            // month index 2 and day 7 come out as ".../3/7".
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                ed.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }

    /*Adding data to db*/
    public void addBirdDailyFeed() {
        final ProgressDialog dialog = new ProgressDialog(Daily_Feed_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // Every value is sent with a trailing comma appended, so quantity 12 goes out as "12,".
        String comment = ed_comment.getText().toString() + ",";
        String feeding_Date = ed_feeding_Date.getText().toString() + ",";
        String quantity_fed = ed_quantity_fed.getText().toString() + ",";
        String feed_type = spn_feed_type.getSelectedItem().toString() + ",";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_DailyFeed");
        params.put("userid", getpreferences("id"));
        params.put("comment", comment);
        params.put("feeding_Date", feeding_Date);
        params.put("quantity_fed", quantity_fed);
        params.put("feed_type", feed_type);
        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
                Log.e("response", data + "");
                dialog.dismiss();
                Toast.makeText(Daily_Feed_Activity.this, "Saved " + " Successfully !!", Toast.LENGTH_SHORT).show();
                Daily_Feed_Activity.this.finish();
            }

            // In loopj, this overload runs when the response body is not JSON. Both failure paths
            // dismiss the dialog, which the user cannot cancel and which would otherwise block the
            // screen.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("errorResponse", responseString + "");
                Log.e("throwable", throwable + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                Log.e("errorResponse", errorResponse + "");
                Log.e("throwable", throwable + "");
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /*Updating data in db*/
    public void updateBirdDailyFeed() {
        final ProgressDialog dialog = new ProgressDialog(Daily_Feed_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String comment = ed_comment.getText().toString() + ",";
        String feeding_Date = ed_feeding_Date.getText().toString() + ",";
        String quantity_fed = ed_quantity_fed.getText().toString() + ",";
        // getSelectedItem returns null while the spinner has no adapter, for instance when the
        // stock list failed to load. The feed type from the edited record is used then.
        Object selected_type = spn_feed_type.getSelectedItem();
        String feed_type = (selected_type != null ? selected_type.toString() : DailyFeed_update_obj.getFeed_type()) + ",";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "update_Birds_DailyFeed");
        params.put("userid", getpreferences("id"));
        params.put("comment", comment);
        // id names the record to change, and old_quantity_fed is sent alongside the new quantity.
        // Unlike save, no availability check runs before sending.
        params.put("id", dailyfeed_update_id);
        params.put("feeding_Date", feeding_Date);
        params.put("quantity_fed", quantity_fed);
        params.put("old_quantity_fed", old_feed_qty_update);
        params.put("feed_type", feed_type);
        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject data) {
                Log.e("response", data + "");
                dialog.dismiss();
                Toast.makeText(Daily_Feed_Activity.this, "Updated " + " Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Daily_Feed_Activity.this,ActivityDailyFeedList.class);
                // If a list screen is already in the task, FLAG_ACTIVITY_CLEAR_TOP clears the
                // activities above it so the list is shown again. This screen then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                Daily_Feed_Activity.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("errorResponse", responseString + "");
                Log.e("throwable", throwable + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                Log.e("errorResponse", errorResponse + "");
                Log.e("throwable", throwable + "");
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

//get sharedpref data
    private String getpreferences(String key) {
        // Reads from the private "pref" file. A missing key yields "0", so requests then carry
        // userid "0".
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0); // 0 - for private mode
        String data = sharedPreferences.getString(key, "0");//0 is default value
        return data;
    }


}
