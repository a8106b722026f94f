/*
 * Shows a list of clients as rows, with an edit and a delete button on each row. The clients come
 * as parallel string lists, with one client's fields sitting at the same index in every list.
 * getView builds or reuses a row through Holder and fills it from those lists and from the saved
 * currency setting. Edit sends that client's fields to Client_Name_Activity. Delete asks the user
 * to confirm, posts the client id to the server and, when the server reports success, returns to
 * Client_List_Activity. Every row's request shares the single dialog1 field.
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

class ClientAdapter extends BaseAdapter {
    LayoutInflater inflter;
    private final Context context;
    /**
     * Each list is indexed by row position, and the constructor replaces these empty lists with
     * the caller's own list objects.
     */
    ArrayList<String> id=new ArrayList<>();
    ArrayList<String> orgname=new ArrayList<>();
    ArrayList<String> gstin=new ArrayList<>();
    ArrayList<String> email=new ArrayList<>();
    ArrayList<String> address=new ArrayList<>();
    ArrayList<String> contact=new ArrayList<>();
    ArrayList<String> clientname=new ArrayList<>();
    ArrayList<String> shipingaddress=new ArrayList<>();
    ArrayList<String> bussiness=new ArrayList<>();
    ArrayList<String> paids=new ArrayList<>();
    ArrayList<String> unpaids=new ArrayList<>();
    ArrayList<String> paidamount=new ArrayList<>();
    /**
     * Passed unchanged into every edit intent.
     */
    String usearid;
    /**
     * One progress dialog field serves every row, so a new delete request overwrites the previous
     * one's reference.
     */
    ProgressDialog dialog1;


    /**
     * Every list must hold at least as many entries as orgname, because getCount uses orgname and
     * getView reads each list at the same index. A shorter list throws IndexOutOfBoundsException
     * when that row is drawn or tapped.
     */
    public ClientAdapter(Context context, ArrayList<String> id, String usearid, ArrayList<String> orgname, ArrayList<String>  gstin, ArrayList<String>  email, ArrayList<String>  address, ArrayList<String> contact, ArrayList<String>  clientname, ArrayList<String>  shipingaddress, ArrayList<String>  bussiness, ArrayList<String> paids, ArrayList<String> unpaids, ArrayList<String> paidamount) {
        this.context=context;
        this.id=id;
        this.usearid=usearid;
        this.orgname=orgname;
        this.gstin=gstin;
        this.email=email;
        this.address=address;
        this.contact=contact;
        this.clientname=clientname;
        this.shipingaddress=shipingaddress;
        this.bussiness=bussiness;
        this.paids=paids;
        this.unpaids=unpaids;
        this.paidamount=paidamount;

    }

    @Override
    public int getCount() {
        return orgname.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0, so callers identify rows only by position
        // in the lists.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder holder;
        // A null view means there is no recycled row, so the layout is inflated and its lookups
        // are cached in a Holder kept as the tag. Otherwise the cached Holder is reused.
        if (view == null)
        {
            view=LayoutInflater.from(context).inflate(R.layout.client_list_design, viewGroup,false);
            holder = new Holder();
            holder.tv_orgname=(TextView)view.findViewById(R.id.tv_orgn_name);
            holder.tv_paid=(TextView)view.findViewById(R.id.tv_paids);
            holder.tv_pcsprice=(TextView)view.findViewById(R.id.tv_pcs_price);
            holder.tv_clientname=(TextView)view.findViewById(R.id.tv_client_name);
            holder.img_Edit=(Button)view.findViewById(R.id.img_edit);
            holder.img_Delet=(Button)view.findViewById(R.id.img_delet);
            holder.tv_currency=(TextView)view.findViewById(R.id.tv_currency);
            view.setTag(holder);

        }
        else {
            holder=(Holder)view.getTag();
        }
        // The currency is read on every bind, so a changed setting shows on the next redraw. It
        // falls back to "USD" when the key is absent.
        SharedPreferences preferences1 = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String currency = preferences1.getString("Currency", "USD");

        holder.tv_orgname.setText(orgname.get(position));
        holder.tv_clientname.setText(clientname.get(position));
        holder.tv_currency.setText(currency+" :");
        // Shows unpaid over paid; for example, unpaids "2" and paids "7" display as "2/7".
        holder.tv_paid.setText(unpaids.get(position)+"/"+ paids.get(position));
        holder.tv_pcsprice.setText(paidamount.get(position));
        // Listeners are set again on every bind, so a recycled row acts on its current position,
        // which the final parameter captures.
        holder.img_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent = new Intent(view.getRootView().getContext(), Client_Name_Activity.class);
                intent.putExtra("edits", "edits");
                intent.putExtra("Id", id.get(position));
                intent.putExtra("usearid", usearid);
                intent.putExtra("orgname", orgname.get(position));
                intent.putExtra("email", email.get(position));
                intent.putExtra("address", address.get(position));
                intent.putExtra("contact", contact.get(position));
                intent.putExtra("clientname", clientname.get(position));
                intent.putExtra("spgadd", shipingaddress.get(position));
                intent.putExtra("gstin", gstin.get(position));
                intent.putExtra("bussiness", bussiness.get(position));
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
                // The dialog cannot be dismissed by tapping outside it or pressing back, so the
                // user must choose Yes or Cancel.
                builder.setCancelable(false);

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        AsyncHttpClient client = new AsyncHttpClient();

                        final RequestParams params = new RequestParams();
                        // The server receives only the client id; the other fields are not sent.
                        params.put("id", id.get(position));

                        final String url="http://farmapp.example/deleteclient.php?";

                        client.post(url, params , new JsonHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                Log.e("params",url+ String.valueOf(params));
                                // onStart runs before the request goes out, and the non-cancelable
                                // dialog blocks input until a callback dismisses it.
                                dialog1 = new ProgressDialog(view.getRootView().getContext());
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                Log.e("response", ""+response);
                                dialog1.dismiss();
                                // These defaults decide the branch when parsing fails. If
                                // "success" is missing or not an int, the JSONException is caught
                                // and success stays 0, so the toast shows whatever message was
                                // read, possibly null.
                                String message = null;
                                int success = 0;

                                try {
                                    message = response.getString("message");
                                    success = response.getInt("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(success==0)
                                {
                                    Toast.makeText(view.getRootView().getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                                else {

                                    Toast.makeText(view.getRootView().getContext(), message, Toast.LENGTH_SHORT).show();

                                    Intent intent=new Intent(view.getRootView().getContext(),Client_List_Activity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
                                    // existing Client_List_Activity in the task before it is
                                    // shown.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    view.getRootView().getContext().startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                                // Runs on network errors or non-success HTTP status. It always
                                // shows a fixed toast and logs the JSON error body when the server
                                // sent one.
                                dialog1.dismiss();
                                Toast.makeText(view.getRootView().getContext(), "Delete failed, please try again", Toast.LENGTH_SHORT).show();

                                if (error != null){
                                    Log.e("info", new String(String.valueOf(error)));
                                }
                                else {
                                    Log.e("info", "Something got very very wrong");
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
     * Caches the row's view lookups so that a recycled row skips findViewById.
     */
    public static class Holder
    {
        TextView tv_orgname,tv_pcsprice,tv_clientname,tv_paid,tv_currency;
        Button  img_Edit,img_Delet;
    }
}
