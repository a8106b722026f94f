/*
 * Shows a single client, the one chosen in the group list, as one row with edit and delete
 * actions. The constructor takes the same parallel lists as the full client list adapter but keeps
 * only the entry at Invoice_Group_List_Activity.position minus one. That client's organisation
 * name goes into orgname and its other values into the c_ fields. As a result getCount returns 1,
 * and getView binds that one row. Its edit button opens Client_Name_Activity with the stored
 * values, and its delete button posts the stored id after confirmation. The static position must
 * be set before this adapter is built.
 */
package com.lanradex.mt.myfarm.invoice;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ClientAdapterupdate extends BaseAdapter {
    LayoutInflater inflter;
    private final Context context;
    ArrayList<String> id = new ArrayList<>();
    ArrayList<String> orgname = new ArrayList<>();
    ArrayList<String> gstin = new ArrayList<>();
    ArrayList<String> email = new ArrayList<>();
    ArrayList<String> address = new ArrayList<>();
    ArrayList<String> contact = new ArrayList<>();
    ArrayList<String> clientname = new ArrayList<>();
    ArrayList<String> shipingaddress = new ArrayList<>();
    ArrayList<String> bussiness = new ArrayList<>();


    /**
     * These fields hold the chosen client's values, which the constructor copies from the lists.
     * The edit and delete handlers read them instead of indexing lists.
     */
    String c_id=null;
    String c_orgname=null;
    String c_gstin=null;
    String c_email=null;
    String c_address=null;
    String c_contact=null;
    String c_clientname=null;
    String c_shipingaddress=null;
    String c_bussiness=null;


    String usearid;
    /**
     * One progress dialog field, shared by every delete request from this adapter.
     */
    ProgressDialog dialog1;


    // Keeps only the client selected in the group list (1-based position).
    public ClientAdapterupdate(Context context, ArrayList<String> id, String usearid, ArrayList<String> orgname, ArrayList<String> gstin, ArrayList<String> email, ArrayList<String> address, ArrayList<String> contact, ArrayList<String> clientname, ArrayList<String> shipingaddress, ArrayList<String> bussiness) {
        // For example, a position of 3 selects index 2 in every list. A position of 0, or one
        // larger than any list's size, throws IndexOutOfBoundsException here.
        this.context = context;

        // Only the selected id is kept. The id list argument is not stored, so the id field
        // remains an empty list.
        this.c_id = id.get(Invoice_Group_List_Activity.position-1);
        this.usearid = usearid;
        // orgname starts empty and gets exactly this one entry, which makes getCount 1 and the row
        // position 0.
        this.orgname.add(orgname.get(Invoice_Group_List_Activity.position-1));
        this.c_gstin = gstin.get(Invoice_Group_List_Activity.position-1);
        this.c_email = email.get(Invoice_Group_List_Activity.position-1);
        this.c_address = address.get(Invoice_Group_List_Activity.position-1);
        this.c_contact = contact.get(Invoice_Group_List_Activity.position-1);
        this.c_clientname = clientname.get(Invoice_Group_List_Activity.position-1);
        this.c_shipingaddress = shipingaddress.get(Invoice_Group_List_Activity.position-1);
        this.c_bussiness = bussiness.get(Invoice_Group_List_Activity.position-1);

    }

    @Override
    public int getCount() {
        return orgname.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.client_list_design, viewGroup, false);
            holder = new Holder();
            holder.tv_orgname = (TextView) view.findViewById(R.id.tv_orgn_name);
            holder.tv_clientname = (TextView) view.findViewById(R.id.tv_client_name);
            holder.img_Edit = (Button) view.findViewById(R.id.img_edit);
            holder.img_Delet = (Button) view.findViewById(R.id.img_delet);
            holder.tv_currency = (TextView) view.findViewById(R.id.tv_currency);

            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }
        SharedPreferences preferences1 = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // The currency is read on each bind and defaults to "USD" when the key is absent.
        String currency = preferences1.getString("Currency", "USD");

        holder.tv_orgname.setText(orgname.get(position));
        // Only the organisation name, client name and currency are bound; the layout's paid and
        // price views keep their inflated content.
        holder.tv_clientname.setText(c_clientname);
        holder.tv_currency.setText(currency+" :");
        // Listeners are reattached on each bind so a recycled row uses this adapter's current
        // values.
        holder.img_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent = new Intent(view.getRootView().getContext(), Client_Name_Activity.class);
                intent.putExtra("edits", "edits");
                // Every extra except orgname comes from the c_ fields; orgname is read from the
                // one-entry list at the row position.
                intent.putExtra("Id", ClientAdapterupdate.this.c_id);
                intent.putExtra("usearid", ClientAdapterupdate.this.usearid);
                intent.putExtra("orgname", ClientAdapterupdate.this.orgname.get(position));
                intent.putExtra("email", ClientAdapterupdate.this.c_email);
                intent.putExtra("address", ClientAdapterupdate.this.c_address);
                intent.putExtra("contact", ClientAdapterupdate.this.c_contact);
                intent.putExtra("clientname", ClientAdapterupdate.this.c_clientname);
                intent.putExtra("spgadd", ClientAdapterupdate.this.c_shipingaddress);
                intent.putExtra("gstin", ClientAdapterupdate.this.c_gstin);
                intent.putExtra("bussiness", ClientAdapterupdate.this.c_bussiness);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the root view's context
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getRootView().getContext().startActivity(intent);

            }
        });
        holder.img_Delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getRootView().getContext());
                builder.setMessage("Do you confirm to delete?");
                builder.setTitle("Delete Confirmation");
                // The dialog cannot be dismissed by tapping outside it or pressing back, so only
                // Yes or Cancel closes it.
                builder.setCancelable(false);

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        AsyncHttpClient client = new AsyncHttpClient();

                        final RequestParams params = new RequestParams();
                        // The request sends the stored id of the selected client and no other
                        // field.
                        params.put("id", ClientAdapterupdate.this.c_id);

                        final String url = "http://farmapp.example/deleteclient.php?";

                        client.post(url, params, new JsonHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                Log.e("params", url + String.valueOf(params));
                                // The dialog is created when the request starts, so dialog1 stays
                                // null until a first request begins.
                                dialog1 = new ProgressDialog(view.getRootView().getContext());
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                Log.e("response", "" + response);
                                dialog1.dismiss();
                                // If "success" is missing or not an int, the exception is caught
                                // and success stays 0. The failure toast then shows whatever
                                // message was read, possibly null.
                                String message = null;
                                int success = 0;

                                try {
                                    message = response.getString("message");
                                    success = response.getInt("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (success == 0) {
                                    Toast.makeText(view.getRootView().getContext(), message, Toast.LENGTH_SHORT).show();
                                } else {

                                    Toast.makeText(view.getRootView().getContext(), message, Toast.LENGTH_SHORT).show();

                                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
                                    // existing Client_List_Activity in the task before it is
                                    // shown.
                                    Intent intent = new Intent(view.getRootView().getContext(), Client_List_Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    view.getRootView().getContext().startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {

                                // Runs on network errors or non-success HTTP status. It shows no
                                // toast and only logs the error body, or a fixed line when the
                                // body is null.
                                if (error != null) {
                                    Log.e("info", new String(String.valueOf(error)));
                                } else {
                                    Log.e("info", "Something got very very wrong");
                                }
                                // The null check keeps this from throwing if onStart never created
                                // the dialog.
                                if (dialog1 != null) {
                                    dialog1.dismiss();
                                }

                            }


                        });
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog without sending any request.
                        dialog.cancel();
                    }
                });
                builder.show();


            }
        });
        return view;
    }

    /**
     * getView assigns only tv_orgname, tv_clientname, tv_currency and the two buttons; the other
     * TextView fields stay null.
     */
    public static class Holder {
        TextView tv_orgname, tv_email, tv_address, tv_contact, tv_clientname, tv_spngadd, tv_gstin, tv_bussdetails, tv_currency;
        Button img_Edit, img_Delet;
    }
}
