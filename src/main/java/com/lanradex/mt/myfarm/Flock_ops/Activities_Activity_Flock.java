/*
 * Loads one flock's activity records from a backend as JSON, sorts them newest date first, and
 * shows them in a ListView, with a spinner and search icon choosing which category to show.
 * onCreate sets up the views and starts getCattleMobActivities. Its JSON array success handler
 * builds record objects into the combined list and the matching category list, sorts the combined
 * list inline, and sorts the category lists through insertion_sort and listsorting. Those methods
 * also give each entry the date of the entry before it. The search click only reads the shared
 * list fields, so picking a category before the response arrives shows whatever those lists hold
 * at that moment.
 */
package com.lanradex.mt.myfarm.Flock_ops;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activities_Activity_Flock extends AppCompatActivity {

    ListView list_view;
    Spinner spn_search_bar;
    ImageView img_search;
    /**
     * Gets every parsed record whatever its activity type, and is the list shown once loading
     * finishes.
     */
    private ArrayList<Activities_Flock_Class> flocklist = new ArrayList<>();
    /**
     * Each category list gets its own second object built from the same JSON element as its
     * flocklist entry, so a record sits in flocklist and in at most one category list.
     */
    private ArrayList<Activities_Flock_Class> treatmentlist = new ArrayList<>();
    private ArrayList<Activities_Flock_Class> vaccinationlist = new ArrayList<>();
    private ArrayList<Activities_Flock_Class> revenuelist = new ArrayList<>();
    private ArrayList<Activities_Flock_Class> expenseslist = new ArrayList<>();
    private ArrayList<Activities_Flock_Class> record_Deathlist = new ArrayList<>();
    private ArrayList<Activities_Flock_Class> selllist = new ArrayList<>();
    private ArrayList<Activities_Flock_Class> transferlist = new ArrayList<>();
    private ArrayList<Activities_Flock_Class> selleggslist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities___flock);

        //views

        list_view = (ListView)findViewById(R.id.list_view);
        spn_search_bar = (Spinner)findViewById(R.id.spn_search_bar);
        img_search = (ImageView)findViewById(R.id.img_search);

        ArrayAdapter<CharSequence> arrayAdapter =  ArrayAdapter.createFromResource(this,
                R.array.search_flock_actives,R.layout.spinner_item1);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item1);
        spn_search_bar.setAdapter(arrayAdapter);

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected label is matched exactly and case-sensitively; any label not listed
                // here falls to the else branch and shows flocklist. Each click wraps a new
                // adapter around the list's current contents, so records added later show on the
                // next click.
                String activities = spn_search_bar.getSelectedItem().toString();
                if(activities.equals("Treatment")){
                    FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,treatmentlist);
                    Activities_Activity_Flock.this.list_view.setAdapter(flockActivityAdapter);
                }else if(activities.equals("Vaccination")){
                    FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,vaccinationlist);
                    Activities_Activity_Flock.this.list_view.setAdapter(flockActivityAdapter);
                }else if(activities.equals("Sold")){
                    FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,selllist);
                    Activities_Activity_Flock.this.list_view.setAdapter(flockActivityAdapter);
                }else if(activities.equals("Transferred")){
                    FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,transferlist);
                    Activities_Activity_Flock.this.list_view.setAdapter(flockActivityAdapter);
                }else if(activities.equals("Revenue")){
                    FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,revenuelist);
                    Activities_Activity_Flock.this.list_view.setAdapter(flockActivityAdapter);
                }else if(activities.equals("Expenses")){
                    FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,expenseslist);
                    Activities_Activity_Flock.this.list_view.setAdapter(flockActivityAdapter);
                }else if(activities.equals("Mortality")){
                    FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,record_Deathlist);
                    Activities_Activity_Flock.this.list_view.setAdapter(flockActivityAdapter);
                }else {
                    FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,flocklist);
                    Activities_Activity_Flock.this.list_view.setAdapter(flockActivityAdapter);
                }

            }
        });


        //list fill
        getCattleMobActivities();

    }

    /**
     * Shows a blocking progress dialog, reads the user id and flock id from two preference files,
     * and sends an async GET to the backend. The overloaded handler callbacks then fill and sort
     * the list fields and attach the adapter.
     */
    private void getCattleMobActivities() {


        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        // Not cancelable, so the user stays behind the dialog until a callback closes it; each
        // success and failure override below dismisses it.
        dialog.setCancelable(false);
        dialog.show();



        // If no flock id was stored under this key, getInt returns 0 and the request goes out with
        // dbid 0.
        SharedPreferences prefadd_flock = getSharedPreferences("activitiesid",0);
        int Flock_an_id = prefadd_flock.getInt("Flock_an_id",0);


         AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // getpreferences yields "0" when no user id is stored, so the request still carries a
        // userid value.
        params.put("userid", getpreferences("id"));
        params.put("dbid", Flock_an_id);

        // The library appends the encoded params as a query string and calls the onSuccess
        // override that matches the body: a JSON object or a JSON array.
        client.get("http://backend.example/Flock_Activities_list.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", "http://backend.example/Flock_Activities_list.php?" + String.valueOf(params));
                // Runs before the request, emptying flocklist so a repeated load does not append
                // the same records to it again.
                flocklist.clear();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // A JSON object body is read as the server's empty result: the dialog closes, a
                // toast shows, and the lists stay as they were.
                dialog.dismiss();
                Toast.makeText(Activities_Activity_Flock.this,"No Data Found. !",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray resp) {
                // Elements are parsed one at a time. A missing key or a wrong value type throws a
                // JSONException, which the catch below logs before the loop moves on to the next
                // element.
                for (int i=0; i<resp.length();i++){

                    Log.e("response_size: ", ""+resp.length());

                    try {

                        JSONObject h = resp.getJSONObject(i);

                        // The activity string picks both the constructor overload and the category
                        // list. Values that match none of the branches are skipped and appear in
                        // no list.
                        if (h.getString("activity").equals("Income_Expence")) {
                            // Numeric fields use getInt, which org.json also accepts when the JSON
                            // holds a numeric string.
                            flocklist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Transaction"), h.getString("Category"), h.getString("Item"), h.getInt("Quantity"), h.getInt("Unit_Price"), h.getInt("Taxes"), h.getString("Method_of_Payment"), h.getString("Pending_Payment"), h.getString("Customer_Supplier"), h.getString("Comment"), h.getString("activity"), h.getString("date")));

                            // Only an exact "Revenue" or "Expense" adds a second copy. Any other
                            // Transaction value leaves the record in flocklist only.
                            if (h.getString("Transaction").equals("Revenue")) {
                                revenuelist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Transaction"), h.getString("Category"), h.getString("Item"), h.getInt("Quantity"), h.getInt("Unit_Price"), h.getInt("Taxes"), h.getString("Method_of_Payment"), h.getString("Pending_Payment"), h.getString("Customer_Supplier"), h.getString("Comment"), h.getString("activity"), h.getString("date")));


                            }

                            if (h.getString("Transaction").equals("Expense")) {
                                expenseslist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Transaction"), h.getString("Category"), h.getString("Item"), h.getInt("Quantity"), h.getInt("Unit_Price"), h.getInt("Taxes"), h.getString("Method_of_Payment"), h.getString("Pending_Payment"), h.getString("Customer_Supplier"), h.getString("Comment"), h.getString("activity"), h.getString("date")));


                            }

                        } else if (h.getString("activity").equals("Medicate")) {

                            // Medication records use the fourteen-argument overload, and their
                            // Medical_id value decides between the treatment and vaccination
                            // lists.
                            flocklist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Medical_id"), h.getString("Medical_reson"), h.getString("Medicine_name"), h.getString("Dosage_start"), h.getString("Dosage_end"), h.getString("Dose_ani_prday"), h.getString("Supplier_name"), h.getString("Administerd_by"), h.getString("Vet_contact"), h.getString("Description"), h.getString("activity")));

                            if (h.getString("Medical_id").equals("Treatment")) {

                                treatmentlist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Medical_id"), h.getString("Medical_reson"), h.getString("Medicine_name"), h.getString("Dosage_start"), h.getString("Dosage_end"), h.getString("Dose_ani_prday"), h.getString("Supplier_name"), h.getString("Administerd_by"), h.getString("Vet_contact"), h.getString("Description"), h.getString("activity")));


                            }

                            if (h.getString("Medical_id").equals("Vaccination")) {
                                vaccinationlist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Medical_id"), h.getString("Medical_reson"), h.getString("Medicine_name"), h.getString("Dosage_start"), h.getString("Dosage_end"), h.getString("Dose_ani_prday"), h.getString("Supplier_name"), h.getString("Administerd_by"), h.getString("Vet_contact"), h.getString("Description"), h.getString("activity")));


                            }
                        }

                        else if (h.getString("activity").equals("Record_Death")) {
                            flocklist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Date_of_Death"), h.getString("Birds_Died"), h.getString("Signs_nd_Symptoms"), h.getString("Cause_of_Dathe"), h.getString("activity")));
                            record_Deathlist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Date_of_Death"), h.getString("Birds_Died"), h.getString("Signs_nd_Symptoms"), h.getString("Cause_of_Dathe"), h.getString("activity")));

                        } else if (h.getString("activity").equals("Sell")) {
                            flocklist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Date"), h.getInt("Birds_Sold"), h.getInt("Unit_Price"), h.getString("activity")));
                            selllist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("dbid"), h.getString("Date"), h.getInt("Birds_Sold"), h.getInt("Unit_Price"), h.getString("activity")));

                        }
                        else if (h.getString("activity").equals("Transfer")) {
                            // Transfer records call a six-argument overload that is not passed the
                            // dbid field.
                            flocklist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("Transfer_Date"), h.getString("Birds_Transfer"), h.getString("Transfer_To"), h.getString("activity")));
                            transferlist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getString("Transfer_Date"), h.getString("Birds_Transfer"), h.getString("Transfer_To"), h.getString("activity")));

                        }
                        else if (h.getString("activity").equals("Flock_Sell_Eggs")) {
                            // Egg sale records use their own overload, with the dbid field passed
                            // last.
                            flocklist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getInt("Trays"), h.getString("date"),
                                    h.getInt("Unit_Price"), h.getString("Method_of_Payment"), h.getString("Pending_Payment"),
                                    h.getString("Customer_Supplier"), h.getString("activity"),h.getString("amount"),h.getString("dbid")));
                            selleggslist.add(new Activities_Flock_Class(h.getString("id"), h.getString("userid"), h.getInt("Trays"), h.getString("date"),
                                    h.getInt("Unit_Price"), h.getString("Method_of_Payment"), h.getString("Pending_Payment"),
                                    h.getString("Customer_Supplier"), h.getString("activity"),h.getString("amount"),h.getString("dbid")));

                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ",""+e.getMessage());

                    }

                }
                // sorting by date, newest first
                // stable sorting algo

                for(int i=1; i< flocklist.size(); i++){
                    // Insertion sort, descending. Each element moves left while its date compares
                    // greater than its left neighbour's, and stops at the first that is not. The
                    // strict > keeps equal dates in arrival order. Dates are compared as strings,
                    // so this follows time order only for fixed-width formats like yyyy-MM-dd.
                    // Example: [01-05, 03-02, 02-10]; i=1 swaps 03-02 to the front, i=2 swaps
                    // 02-10 past 01-05 and then stops at 03-02, giving [03-02, 02-10, 01-05].
                    for(int j=i; j>0; j--){

                        if((flocklist.get(j).getDate()).compareTo(flocklist.get(j-1).getDate())>0){
                            Activities_Flock_Class temp = flocklist.get(j-1);
                            flocklist.set(j-1,flocklist.get(j));
                            flocklist.set(j,temp);
                        }else{
                            break;
                        }
                    }
                }

                // each entry keeps the date of the entry before it
                if(flocklist.size()!=0){
                    // The first entry has no predecessor, so it gets a fixed placeholder date
                    // string instead.
                    flocklist.get(0).setPreviousMemberDate("2000-00-00");
                }
                for(int i=1; i<flocklist.size(); i++){
                    // This must run after the sort, so each entry's previous date is that of the
                    // row directly above it in display order.
                    flocklist.get(i).setPreviousMemberDate(flocklist.get(i-1).getDate());
                }

                // The category lists are sorted only now, after every element has been parsed.
                // flocklist was already sorted above by the same algorithm.
                insertion_sort();

                // Shows the full list by default, whatever the spinner currently shows.
                FlockActivityAdapter flockActivityAdapter  = new FlockActivityAdapter(Activities_Activity_Flock.this,flocklist);
                list_view.setAdapter(flockActivityAdapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                dialog.dismiss();
                // errorResponse may be null, for example when the failure came with no parseable
                // JSON body, so it is checked before logging.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {

                dialog.dismiss();
                Log.e("info", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }


        });
    }

    /**
     * Reads string values from the "pref" preference file and returns "0" when the key is missing.
     */
    private String getpreferences(String key)
    {
        SharedPreferences prefs = getSharedPreferences("pref", 0);
        return prefs.getString(key, "0");
    }

    /**
     * The index loop with its if-chain just calls listsorting on seven category lists in a fixed
     * order. flocklist is not included because the response handler sorts it itself.
     */
    public void insertion_sort(){

        for(int i=0; i<7; i++){
            if(i==0){
                listsorting(treatmentlist);
            }
            else if(i==1){
                listsorting(vaccinationlist);
            }
            else if(i==2){
                listsorting(revenuelist);
            }
            else if(i==3){
                listsorting(expenseslist);
            }
            else if(i==4){
                listsorting(record_Deathlist);
            }
            else if(i==5){
                listsorting(selllist);
            }
            else if(i==6){
                listsorting(transferlist);
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list. insertion_sort ignores the return
     * value, so callers rely only on the in-place change.
     */
    public ArrayList<Activities_Flock_Class> listsorting(ArrayList<Activities_Flock_Class> sortinglist){

        // stable sorting algo, newest date first

        for(int i=1; i< sortinglist.size(); i++){
            for(int j=i; j>0; j--){

                // Same descending comparison as the inline sort. Already ordered input breaks out
                // of the inner loop at once, so it costs one comparison per element; reversed
                // input costs quadratic swaps.
                if((sortinglist.get(j).getDate()).compareTo(sortinglist.get(j-1).getDate())>0){
                    Activities_Flock_Class temp = sortinglist.get(j-1);
                    sortinglist.set(j-1,sortinglist.get(j));
                    sortinglist.set(j,temp);
                }else{
                    break;
                }
            }
        }

        // each entry keeps the date of the entry before it

        if(sortinglist.size()!=0){
            // Same placeholder as for flocklist, so the first entry of every list is handled the
            // same way.
            sortinglist.get(0).setPreviousMemberDate("2000-00-00");
        }
        for(int i=1; i<sortinglist.size(); i++){
            sortinglist.get(i).setPreviousMemberDate(sortinglist.get(i-1).getDate());
        }




        return sortinglist;
    }

}
