/*
 * Binds each poultry income or expense entry to a list row showing item, transaction type and
 * category, amount with the user's currency, quantity and unit price, date, and a pending marker.
 * Each row has a delete button and an edit button. Delete confirms, posts a delete request for the
 * entry's id, and on success returns to the revenue and expense list screen to reload it; the
 * adapter's own data is left unchanged. Edit opens the add or edit screen with the entry attached.
 * A single progress-dialog field is shared by all rows.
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
import com.lanradex.mt.myfarm.activitys.ActivityAddExpenseOrRevenue;
import com.lanradex.mt.myfarm.activitys.ActivityRevenueExpenseList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdIncomeExpenseClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * List adapter for poultry expense and revenue entries, with delete and edit actions on each row.
 */
public class BirdExpenseRevenueAdapter extends ArrayAdapter<BirdIncomeExpenseClass> {


    /**
     * Kept as the Activity passed to the constructor, because the dialogs need an activity window
     * and startActivity needs no new-task flag when called from one.
     */
    private final Context context;
    /**
     * Replaced on each delete request, whichever row started it; onFailure null-checks it in case
     * onStart has not run.
     */
    ProgressDialog dialog1;

    public BirdExpenseRevenueAdapter(Activity context, ArrayList<BirdIncomeExpenseClass> birdIncomeExpenseClassArrayList) {
        super(context, 0, birdIncomeExpenseClassArrayList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled views keep the previous entry's texts, visibility and listeners, so everything
        // below is set again for this position.
        final View listItemView = (convertView == null) ?
                LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_bird_expense_revenue, parent, false) : convertView;

        // Final so that the delete and edit listeners capture this row's entry.
        final BirdIncomeExpenseClass currentEntry = getItem(position);

        // Read on every getView call. With no currency saved the default is "", so the amount ends
        // in a trailing space.
        SharedPreferences settings = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String currency = settings.getString("Currency", "");

        TextView item = listItemView.findViewById(R.id.txt_item);
        item.setText(currentEntry.getItem());

        TextView transaction = listItemView.findViewById(R.id.txt_transaction);
        // Shows the transaction type and the category joined by " - ".
        transaction.setText(currentEntry.getTransaction() + " - " + currentEntry.getCategory());

        TextView price = listItemView.findViewById(R.id.txt_final_price);
        // The final price is shown as stored; it is not computed from quantity and unit price
        // here.
        price.setText("Amount: " + currentEntry.getFinal_price() + " " + currency);

        TextView quantity = listItemView.findViewById(R.id.txt_quantity);
        // For example, a quantity of 3 and a unit price of 4.5 show "Quantity: 3 x 4.5".
        quantity.setText("Quantity: " + currentEntry.getQuantity() + " x " + currentEntry.getUnit_price());

        TextView date = listItemView.findViewById(R.id.txt_date);
        date.setText("Date: " + currentEntry.getDate());

        TextView pending = listItemView.findViewById(R.id.txt_pending);
        // Visibility must be set both ways, because a recycled row may still show the previous
        // entry's marker. GONE also frees the marker's space.
        pending.setVisibility(currentEntry.isIs_pending() ? View.VISIBLE : View.GONE);

        final ImageView btndel = listItemView.findViewById(R.id.btn_delete);
        final ImageView btnedit = listItemView.findViewById(R.id.btn_edit);

        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                // setCancelable(false) keeps the back key and outside taps from closing the
                // dialog; only Yes or Cancel does.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                params.put("request_for", "Expense_delete");
                                // Appending "" turns the id into a string for the request
                                // parameters.
                                params.put("id", currentEntry.getId() + "");

                                // Runs asynchronously; the progress dialog shows once the request
                                // starts.
                                client.post(Utility.API, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // Any JSON reply is treated as a successful delete; the
                                        // response body is not checked.
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, ActivityRevenueExpenseList.class);
                                        // CLEAR_TOP finishes any screens above an existing list
                                        // screen. In standard launch mode that list screen is
                                        // recreated and reloads without the deleted entry; if none
                                        // exists, a new one starts.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                          JSONObject errorResponse) {
                                        // Null-checked because failure can be reported before
                                        // onStart has created the dialog.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        // Nothing is removed on failure, so the row stays visible
                                        // and the user can retry.
                                        Toast.makeText(context, "Delete failed, please try again.", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityAddExpenseOrRevenue.class);
                // Needs BirdIncomeExpenseClass to be Serializable or Parcelable. The add or edit
                // screen reads the entry under the key "Bird_Expense_Revenue_Obj".
                intent.putExtra("Bird_Expense_Revenue_Obj", currentEntry);
                context.startActivity(intent);
            }
        });

        return listItemView;
    }

}
