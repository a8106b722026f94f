/*
 * Renders each income or expense record as a list row and wires up its delete and edit buttons.
 * getView fills the row from the record and from the currency stored in the user's settings, then
 * attaches two click listeners. Delete asks for confirmation, picks a server endpoint from the
 * species saved in shared preferences, and posts the record id. On success it removes the local
 * copy through DatabaseHelper and returns to IncomeandExpensesActivity. Edit passes the record's
 * fields to IncomeAndExpensesManager as intent extras. The progress dialog is kept in a field so
 * the request callbacks can close the dialog that onStart opened.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.IncomeAndExpensesManager;
import com.lanradex.mt.myfarm.activitys.IncomeandExpensesActivity;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.IncomeExpensesClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Backed by the list passed to the constructor, which getItem(position) reads from. The layout
 * resource given to super is 0 because getView inflates income_expenses_item itself.
 */
public class IncomeAndExpensesAdapter extends ArrayAdapter<IncomeExpensesClass>
{
    /**
     * Built on the application context rather than the Activity. It is used only after the server
     * confirms a delete.
     */
    private DatabaseHelper helper;
    
    private IncomeAndExpensesAdapter adapter;
    
    /**
     * The Activity passed to the constructor. Dialogs, toasts, preference reads and activity
     * starts all go through it, and AlertDialog and ProgressDialog need an Activity context to
     * show.
     */
    private final Context context;
    
    /**
     * One field shared by every request started from any row. Each onStart assigns a fresh dialog,
     * and the success and failure callbacks dismiss whatever dialog the field holds when they run.
     */
    ProgressDialog dialog1;
    
    /**
     * The adapter keeps no copy of the list; super holds the model, so changes to it appear once
     * the adapter is notified.
     */
    public IncomeAndExpensesAdapter(Activity context, ArrayList<IncomeExpensesClass> model)
    {
        super(context, 0, model);
        // Uses the application context, so the helper does not keep the Activity alive.
        helper = new DatabaseHelper(context.getApplicationContext());
        this.context = context;
        this.adapter = this;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A non-null view is a recycled row and is refilled in place. attachToRoot is false
        // because the ListView adds the row itself.
        if (view == null)
        {
            view = LayoutInflater.from(getContext()).inflate(R.layout.income_expenses_item, parent, false);
        }
        
        // Read on every getView call, so a changed currency shows up the next time rows are
        // redrawn.
        SharedPreferences prefs = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        
        // Defaults to an empty string, in which case the amount is followed only by a trailing
        // space.
        String Currency = prefs.getString("Currency", "");
        
        // This record is captured by the click listeners below, so each row's buttons act on the
        // record that row was last bound to.
        IncomeExpensesClass currentIE = getItem(position);
        
        TextView txt_item_IE = (TextView)view.findViewById(R.id.txt_item_IE);
        
        txt_item_IE.setText(currentIE.getItem());
        
        TextView txt_category_IE = (TextView)view.findViewById(R.id.txt_category_IE);
        
        txt_category_IE.setText("Category: " + currentIE.getCategory());
        
        // Declared final so the delete callbacks can read it. The record id is stored here as text
        // and parsed back to an int when the server reports success.
        final TextView idTextView = (TextView)view.findViewById(R.id.txt_id_IE);
        
        idTextView.setText(currentIE.getId() + "");
        
        TextView txt_Amount_IE = (TextView)view.findViewById(R.id.txt_Amount_IE);
        // The pattern groups thousands and always shows two decimals. For example, 1234.5 becomes
        // "1,234.50" and 0 becomes "0.00".
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        // The amount must convert to a double. A non-numeric string makes Double.valueOf throw,
        // and that exception escapes getView.
        double z = Double.valueOf(currentIE.getAmount());
        
        String yourFormattedString = formatter.format(z);
        
        txt_Amount_IE.setText("Amount: " + yourFormattedString + " " + Currency);
        
        TextView txt_type_IE = (TextView)view.findViewById(R.id.txt_type_IE);
        
        txt_type_IE.setText("Type: " + currentIE.getType());
        
        TextView txt_date_IE = (TextView)view.findViewById(R.id.txt_date_IE);
        
        txt_date_IE.setText("Date: " + currentIE.getDate());
        
        ImageView btn_delete = (ImageView)view.findViewById(R.id.btn_delete);
        
        ImageView btn_edit_expense = (ImageView)view.findViewById(R.id.btn_edit_expense);
        
        // A new listener is attached each time the row is bound, replacing the one left from the
        // row's previous record.
        btn_delete.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                // setCancelable(false) below means that only Yes or Cancel closes the dialog;
                // back-press and outside taps do not.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(IncomeAndExpensesAdapter.this.context);
                // set title
                alertDialogBuilder.setTitle("Delete Confirmation");
                // set dialog message
                alertDialogBuilder.setMessage("Do you confirm to delete?").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Preference file "spnvalue" holds the currently selected species
                            // under key "animals".
                            SharedPreferences sharedPre = context.getSharedPreferences("spnvalue", 0);
                            
                            // With no stored value this defaults to "Rabbits". Any value other
                            // than Rabbits, Pigs or Goats matches no branch, and Yes then does
                            // nothing.
                            String Animals = sharedPre.getString("animals", "Rabbits");
                            
                            if (Animals.equals("Rabbits"))
                            {
                                
                                // Each branch creates its own client. The request runs
                                // asynchronously, and its callbacks are delivered to the handler
                                // below.
                                AsyncHttpClient client = new AsyncHttpClient();
                                
                                RequestParams params = new RequestParams();
                                // Only the Rabbits endpoint is shared with other calls, so the
                                // operation is named by the request_for field.
                                params.put("request_for", "deleteincomeexpence");
                                // The id is sent as a decimal string, for example id 42 becomes
                                // "42".
                                params.put("id", currentIE.getId() + "");
                                
                                // Posts to the shared Utility.API endpoint. The other species use
                                // endpoints that take only the id.
                                client.post(Utility.API, params, new JsonHttpResponseHandler()
                                {
                                    @Override
                                    public void onStart()
                                    {
                                        // called before request is started
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        
                                        // Creates the dialog here rather than in onClick, so it
                                        // appears only once the request is actually starting.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }
                                    
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                                    {
                                        // Runs for any response parsed as a JSON object. The
                                        // status of the body is not checked before the local row
                                        // is deleted.
                                        dialog1.dismiss();
                                        // Parses the id back from the text view that getView
                                        // filled from currentIE.getId().
                                        int id = Integer.parseInt(idTextView.getText().toString());
                                        // The local database copy is removed only after the server
                                        // call succeeds. A failed request leaves it untouched.
                                        helper.deleteIncomeandExpenses(id);
                                        
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                        // IncomeandExpensesActivity forward and finishes any
                                        // activities above it in the task.
                                        Intent i = new Intent(context, IncomeandExpensesActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);
                                    }
                                    
                                    // This overload runs when the failure body parses as JSON.
                                    // Otherwise errorResponse is null and a generic message is
                                    // logged.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
                                    {
                                        // called when the request fails
                                        if (dialog1 != null)
                                        {
                                            dialog1.dismiss();
                                        }
                                        if (errorResponse != null)
                                        {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        }
                                        else
                                        {
                                            Log.e("info", "Something got very very wrong");
                                            
                                        }
                                        Toast.makeText(context, "Delete failed, please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                    
                                    // This overload handles failures whose body is not JSON. Both
                                    // overloads close the dialog and show the same retry toast.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                                    {
                                        // called when the request fails with a non-JSON body
                                        if (dialog1 != null)
                                        {
                                            dialog1.dismiss();
                                        }
                                        Toast.makeText(context, "Delete failed, please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                    
                                });
                                
                            }
                            else if (Animals.equals("Pigs"))
                            {
                                
                                // The Pigs branch mirrors the Rabbits flow, but posts only the id
                                // to a pig-specific endpoint.
                                AsyncHttpClient client = new AsyncHttpClient();
                                
                                RequestParams params = new RequestParams();
                                
                                params.put("id", currentIE.getId() + "");
                                
                                // The trailing "?" is part of the fixed endpoint string, and the
                                // id travels in the POST body.
                                client.post("http://farm-api.example/delete_income_expence_pig.php?", params, new JsonHttpResponseHandler()
                                {
                                    @Override
                                    public void onStart()
                                    {
                                        // called before request is started
                                        Log.e("params", "http://farm-api.example/delete_income_expence_pig.php?" + String.valueOf(params));
                                        
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }
                                    
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                                    {
                                        // Same success path as Rabbits: close the dialog, delete
                                        // the local row by the parsed id, confirm, and return to
                                        // the list activity.
                                        dialog1.dismiss();
                                        
                                        int id = Integer.parseInt(idTextView.getText().toString());
                                        
                                        helper.deleteIncomeandExpenses(id);
                                        
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        
                                        Intent i = new Intent(context, IncomeandExpensesActivity.class);
                                        
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        
                                        context.startActivity(i);
                                    }
                                    
                                    // This failure handler only closes the dialog and logs. No
                                    // toast is shown here, and no handler for non-JSON failures is
                                    // defined.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
                                    {
                                        // called when the request fails
                                        if (dialog1 != null)
                                        {
                                            dialog1.dismiss();
                                        }
                                        if (errorResponse != null)
                                        {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        }
                                        else
                                        {
                                            Log.e("info", "Something got very very wrong");
                                            
                                        }
                                    }
                                    
                                });
                                
                            }
                            else if (Animals.equals("Goats"))
                            {
                                // The Goats branch matches the Pigs branch apart from its
                                // goat-specific endpoint.
                                AsyncHttpClient client = new AsyncHttpClient();
                                
                                RequestParams params = new RequestParams();
                                
                                params.put("id", currentIE.getId() + "");
                                
                                // Only the record id is posted, with no request_for field.
                                client.post("http://farm-api.example/delete_income_expence_goat.php?", params, new JsonHttpResponseHandler()
                                {
                                    @Override
                                    public void onStart()
                                    {
                                        
                                        Log.e("params", "http://farm-api.example/delete_income_expence_goat.php?" + String.valueOf(params));
                                        
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                        
                                    }
                                    
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                                    {
                                        // Deletes the local record only after the goat endpoint
                                        // returns a JSON object.
                                        dialog1.dismiss();
                                        
                                        int id = Integer.parseInt(idTextView.getText().toString());
                                        
                                        helper.deleteIncomeandExpenses(id);
                                        
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        
                                        Intent i = new Intent(context, IncomeandExpensesActivity.class);
                                        
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        
                                        context.startActivity(i);
                                    }
                                    
                                    // Logs the JSON error body if present, otherwise a generic
                                    // line. As in the Pigs branch, the user sees no message.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
                                    {
                                        // called when the request fails
                                        if (dialog1 != null)
                                        {
                                            dialog1.dismiss();
                                        }
                                        if (errorResponse != null)
                                        {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        }
                                        else
                                        {
                                            Log.e("info", "Something got very very wrong");
                                            
                                        }
                                    }
                                    
                                });
                                
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // cancel() closes the dialog without sending any request.
                            dialog.cancel();
                        }
                    });
                
                // The dialog is built and shown on each delete tap. Nothing happens until the user
                // picks a button.
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
                
            }
            
        });
        
        // Edit needs no network call. It only opens IncomeAndExpensesManager preloaded with this
        // record's values.
        btn_edit_expense.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                Intent i = new Intent(IncomeAndExpensesAdapter.this.context, IncomeAndExpensesManager.class);
                // Uses the key "expanseId" as it stands, and the id is sent as a String. The
                // receiving activity must read it with these same key names and types.
                i.putExtra("expanseId", currentIE.getId() + "");
                // Concatenating "" turns a null item into the text "null" rather than a null
                // extra.
                i.putExtra("Item", currentIE.getItem() + "");
                i.putExtra("Category", currentIE.getCategory());
                // The amount goes in as whatever type getAmount returns, unformatted, unlike the
                // display text above.
                i.putExtra("Amount", currentIE.getAmount());
                i.putExtra("Date", currentIE.getDate());
                i.putExtra("Type", currentIE.getType());
                
                context.startActivity(i);
                
            }
            
        });
        
        // The returned view is the recycled one when one was supplied, now refilled with this
        // position's data.
        return view;
        
    }
}
