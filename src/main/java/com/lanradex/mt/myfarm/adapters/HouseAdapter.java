/*
 * Binds each HouseClass to a list_item_house row showing its name, type, period, status and
 * occupancy, with delete and edit buttons. Delete confirms, then posts a House_delete request with
 * the house id to Utility.API behind a progress dialog and returns to the house list on success.
 * Edit opens the add-house screen with the house object attached.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityAddHouse;
import com.lanradex.mt.myfarm.activitys.ActivityHouseList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.HouseClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class HouseAdapter extends ArrayAdapter<HouseClass> {
    private final Context context;
    /**
     * Progress dialog of the latest delete request. It is shared by all rows, replaced in each
     * onStart and closed by whichever callback ends the request.
     */
    ProgressDialog dialog1;

    public HouseAdapter(Context context, ArrayList<HouseClass> houses) {
        super(context, 0, houses);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given. Text and both listeners are set again on every
        // call, so no value from a previous house stays behind.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                   R.layout.list_item_house, parent, false);
        }

        final HouseClass currentHouse = getItem(position);
        TextView name= listItemView.findViewById(R.id.txt_name);
        name.setText("Name: "+currentHouse.getHouse_name());

        TextView hstyle= listItemView.findViewById(R.id.txt_house_type);
        hstyle.setText("Type  :  "+currentHouse.getHouse_type());

        TextView period= listItemView.findViewById(R.id.txt_Period);
        period.setText("Period : "+currentHouse.getPeriod());

        TextView status= listItemView.findViewById(R.id.txt_status);
        status.setText("Status : "+currentHouse.getStatus());

        TextView capacity= listItemView.findViewById(R.id.txt_capacity);
        // Occupancy shown as placed over capacity. For example, 12 birds in a house of 50 gives
        // "Capacity : 12/50".
        capacity.setText("Capacity : "+currentHouse.getCurrently_placed()+"/"+currentHouse.getCapacity());

        ImageView delete= listItemView.findViewById(R.id.btn_delete);
        ImageView edit= listItemView.findViewById(R.id.btn_edit);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-cancelable confirmation means the request is only sent through an
                // explicit Yes.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client=new AsyncHttpClient();
                                final RequestParams params= new RequestParams();
                                // The server picks the operation from request_for. The house id is
                                // sent as a trimmed string.
                                params.put("request_for", "House_delete");
                                params.put("id", ((currentHouse.getId()) + "").trim());


                                // There is no onFinish here, so each success and failure callback
                                // must dismiss the dialog itself.
                                client.post(Utility.API, params, new JsonHttpResponseHandler(){

                                    @Override
                                    public void onStart() {
                                        Log.e("params",Utility.API +String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // Any JSON success response counts as deleted, without
                                        // reading its body. FLAG_ACTIVITY_CLEAR_TOP returns to an
                                        // existing house list activity and drops the screens above
                                        // it.
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent houseList = new Intent(context, ActivityHouseList.class);
                                        houseList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(houseList);
                                    }
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // Logs the JSON error body if present, otherwise a fixed
                                        // message; nothing is shown to the user.
                                        dialog1.dismiss();

                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                    // Called instead of the JSON variant when the error body
                                    // cannot be parsed as JSON, so the dialog also closes in that
                                    // case. The raw text is logged, or "null" when there was none.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        dialog1.dismiss();
                                        Log.e("info", String.valueOf(responseString));
                                    }

                                });

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the confirmation without sending any request.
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
                Intent intent= new Intent(context, ActivityAddHouse.class);
                // Sends the whole house object, so HouseClass must remain Serializable or
                // Parcelable. The house list stays open underneath the editor.
                intent.putExtra("HouseObj",currentHouse);
                context.startActivity(intent);
            }
        });

        return listItemView;
    }

}
