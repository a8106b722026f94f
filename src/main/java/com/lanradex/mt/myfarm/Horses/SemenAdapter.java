/*
 * Shows a list of farm inventory records as rows, and lets each row be edited or deleted. Every
 * record is a SemenClass, and its getActivity() string (Semen, Medicine, Feed, Fertilizer, Seeds,
 * Spray or Embryos) decides three things: which fields fill the row, which manager screen the edit
 * button opens, and which server endpoint the delete button posts to. Delete runs through a
 * confirmation dialog, then an asynchronous HTTP post. When the post succeeds, the code opens
 * Semen_List and finishes the hosting Activity. The endpoint chosen for a delete is held in an
 * instance field shared by every row.
 */
package com.lanradex.mt.myfarm.Horses;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works on one SemenClass list that is passed to super. The context given to the constructor must
 * be an Activity, because a successful delete casts it to Activity in order to finish it.
 */
public class SemenAdapter extends ArrayAdapter<SemenClass> {
    /**
     * Reassigned on every getView call rather than being looked up once, so it holds no state
     * between rows.
     */
    private LayoutInflater inflater;
    Context context;
    /**
     * Shared by all rows of this adapter. Each confirmed delete overwrites it just before posting,
     * and the request callbacks read it back for logging.
     */
    String api;

    /**
     * Passes 0 as the layout resource because getView inflates every row itself and never relies
     * on ArrayAdapter's default TextView binding.
     */
    public SemenAdapter (Context context, ArrayList<SemenClass> events) {
        super(context,0, events);
        this.context = context;
    }

    /**
     * Caches the row's view lookups and is attached to the row as its tag. Every field is filled
     * again on each getView call.
     */
    public static class Holder {
        TextView title;
        TextView note;
        TextView note2;
        TextView edt_deletefields;
        TextView edt_editfields;
        ProgressBar progressBar;

        //embryos
        TextView edt_Grade;
        TextView edt_Stage;
        TextView edt_Status;
        LinearLayout ln_batch;
        LinearLayout ln_embroy;
    }

    /**
     * Builds a new row on every call and ignores convertView. A recycled view is therefore never
     * reused, and each row starts from the layout's default visibility and text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // against the ListView.
        View view = inflater.inflate(R.layout.semen_design, null);
        Holder holder = new Holder();
        holder.title = (TextView)view.findViewById(R.id.activity);
        holder.note = (TextView)view.findViewById(R.id.name);
        holder.note2 = (TextView)view.findViewById(R.id.scnd_name);
        holder.edt_Grade = (TextView)view.findViewById(R.id.edt_Grade);
        holder.edt_Stage = (TextView)view.findViewById(R.id.edt_Stage);
        holder.edt_Status = (TextView)view.findViewById(R.id.edt_Status);
        holder.edt_editfields = (TextView)view.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView)view.findViewById(R.id.edt_deletefields);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar4);
        holder.ln_batch = (LinearLayout)view.findViewById(R.id.ln_batch);
        holder.ln_embroy = (LinearLayout)view.findViewById(R.id.ln_embroy);
        view.setTag(holder);
        // Final so the click listeners below can capture the record. Each listener acts on the
        // record that was bound when this row was built.
        final SemenClass currentFeed = getItem(position);

        // The preference has a default, so usage is never null: with no saved "Unit" value it is
        // "Kgs". Only the Feed branch shows it.
        SharedPreferences s_file = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        final String usage = s_file.getString("Unit", "Kgs");


        // Calling getActivity() first means every branch needs a non-null activity string,
        // otherwise equals throws. An activity matching none of the seven strings leaves the row
        // showing the layout's own text and an unset progress bar.
        if(currentFeed.getActivity().equals("Semen")) {
            holder.title.setText(currentFeed.getName());
            holder.note.setText(currentFeed.getQuantity());
            holder.note2.setText(currentFeed.getBatch_No());
            // Integer.valueOf needs the quantity to be a plain integer string. For example, "25"
            // sets the bar's max to 25, while "25.5" or an empty string throws
            // NumberFormatException and stops the row from rendering. No progress value is set
            // here, so the bar stays at its starting position.
            holder.progressBar.setMax(Integer.valueOf(currentFeed.getQuantity()));
        }
        else if(currentFeed.getActivity().equals("Medicine")) {
            holder.title.setText(currentFeed.getMedicine());
            // Shows used over total with the purchase unit appended. For example, quantity "40"
            // and unit "ml" display "0/40ml". The used count is always the literal 0.
            holder.note.setText("0/"+currentFeed.getQuantity() + currentFeed.getPurchase_Units());
            holder.note2.setText(currentFeed.getBatch());
            holder.progressBar.setMax(Integer.valueOf(currentFeed.getQuantity()));
        }
        else if(currentFeed.getActivity().equals("Feed")) {
            holder.title.setText(currentFeed.getFeeds()+"("+currentFeed.getFeed_Type()+")");
            // Unlike the other kinds, Feed takes its unit from the user's "Unit" setting rather
            // than from the record. Quantity "50" with the default setting shows "0/50Kgs".
            holder.note.setText("0/"+currentFeed.getQuantity() + usage.toString());
            holder.note2.setText(currentFeed.getBatch_Invoice());
            holder.progressBar.setMax(Integer.valueOf(currentFeed.getQuantity()));
        }

        else if(currentFeed.getActivity().equals("Fertilizer")) {
            // The title combines name and type, so "Urea" of type "Granular" reads
            // "Urea(Granular)". The same pattern applies to Seeds (variety) and Spray (type).
            holder.title.setText(currentFeed.getFertilizer_Name()+"("+currentFeed.getFertilizer_Type()+")");
            holder.note.setText("0/"+currentFeed.getQuantity() + currentFeed.getUsage_Unit());
            holder.note2.setText(currentFeed.getBatch());
            holder.progressBar.setMax(Integer.valueOf(currentFeed.getQuantity()));
        }
        else if(currentFeed.getActivity().equals("Seeds")) {
            holder.title.setText(currentFeed.getSeed_Name()+"("+currentFeed.getVariety()+")");
            holder.note.setText("0/"+currentFeed.getQuantity() +currentFeed.getUsage_Unit());
            holder.note2.setText(currentFeed.getBatch());
            holder.progressBar.setMax(Integer.valueOf(currentFeed.getQuantity()));
        }
        else if(currentFeed.getActivity().equals("Spray")) {
            holder.title.setText(currentFeed.getSpray_Name()+"("+currentFeed.getSpray_Type()+")");
            holder.note.setText("0/"+currentFeed.getQuantity() +currentFeed.getUsage_Unit());
            holder.note2.setText(currentFeed.getBatch());
            holder.progressBar.setMax(Integer.valueOf(currentFeed.getQuantity()));
        }

        else if(currentFeed.getActivity().equals("Embryos")) {
            // Embryo rows swap the batch line for the grade, stage and status block. note2 is not
            // set in this branch.
            holder.ln_batch.setVisibility(View.GONE);
            holder.ln_embroy.setVisibility(View.VISIBLE);
            holder.title.setText(currentFeed.getName()+"("+currentFeed.getTank()+")");
            // No unit is appended for embryos, so a quantity of "3" shows as "0/3".
            holder.note.setText("0/"+currentFeed.getQuantity());
            holder.progressBar.setMax(Integer.valueOf(currentFeed.getQuantity()));
            holder.edt_Grade.setText(currentFeed.getGrade());
            holder.edt_Stage.setText(currentFeed.getStage());
            holder.edt_Status.setText(currentFeed.getStatus());
        }
        // Opens the manager screen for this record's kind and passes the record's fields as string
        // extras. The receiving screen reads them back under the same keys, so renaming a key here
        // has to be matched there.
        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each branch sends its own set of extras. Keys differ by kind even for the same
                // getter: the sire goes out as "sire" for Semen and "Sire" for Embryos, and the
                // cost as "Cost" for Fertilizer, Seeds and Spray but "cost" for Embryos.
                if(currentFeed.getActivity().equals("Semen")) {
                    Intent intent = new Intent(context, Semen_Manager.class);

                    // "userid" and "Dbid" are sent in every branch. The Dbid value is the same
                    // record id that delete posts as "id".
                    intent.putExtra("userid", currentFeed.getUserid());
                    intent.putExtra("Dbid", currentFeed.getId());
                    intent.putExtra("Name", currentFeed.getName());
                    intent.putExtra("Tank", currentFeed.getTank());
                    intent.putExtra("Enter_Date", currentFeed.getEnter_date());
                    intent.putExtra("Collection_Date", currentFeed.getCollection_Date());
                    intent.putExtra("Quantity", currentFeed.getQuantity());
                    intent.putExtra("Conister", currentFeed.getConister());
                    intent.putExtra("Serial_No", currentFeed.getSerial_No());
                    intent.putExtra("Batch_No", currentFeed.getBatch_No());
                    intent.putExtra("datepurchased", currentFeed.getDatepurchased());
                    intent.putExtra("PurchasedFrom", currentFeed.getPurchasedFrom());
                    intent.putExtra("Purchasedprice", currentFeed.getPurchasedprice());
                    intent.putExtra("sire", currentFeed.getSire());
                    // getPurchased goes out under the key "purchase", not "Purchased".
                    intent.putExtra("purchase", currentFeed.getPurchased());
                    context.startActivity(intent);
                }
                else if(currentFeed.getActivity().equals("Medicine")) {
                    Intent intent = new Intent(context, Medicine_Manager.class);
                    intent.putExtra("userid", currentFeed.getUserid());
                    intent.putExtra("Dbid", currentFeed.getId());
                    intent.putExtra("Date_of_Purchase", currentFeed.getDate_of_Purchase());
                    intent.putExtra("Medicine", currentFeed.getMedicine());
                    intent.putExtra("Supplier", currentFeed.getSupplier());
                    intent.putExtra("Serial", currentFeed.getSerial());
                    intent.putExtra("Batch", currentFeed.getBatch());
                    intent.putExtra("Quantity", currentFeed.getQuantity());
                    intent.putExtra("Alert_Threshold", currentFeed.getAlert_Threshold());
                    intent.putExtra("Cost_Per_Unit", currentFeed.getCost_Per_Unit());
                    intent.putExtra("Expiry_Date", currentFeed.getExpiry_Date());
                    intent.putExtra("Meat_days", currentFeed.getMeat_days());
                    intent.putExtra("Milk_days", currentFeed.getMilk_days());
                    intent.putExtra("Purchase_Units", currentFeed.getPurchase_Units());

                    context.startActivity(intent);
                }

                else if(currentFeed.getActivity().equals("Feed")){
                    Intent intent = new Intent(context, Feed_Manager.class);
                    intent.putExtra("userid", currentFeed.getUserid());
                    intent.putExtra("Dbid", currentFeed.getId());
                    intent.putExtra("Date_of_Purchase", currentFeed.getDate_of_Purchase());
                    intent.putExtra("Feeds", currentFeed.getFeeds());
                    intent.putExtra("Feed_Type", currentFeed.getFeed_Type());
                    intent.putExtra("Supplier", currentFeed.getSupplier());
                    intent.putExtra("Manifactures", currentFeed.getManifactures());
                    intent.putExtra("Batch_Invoice", currentFeed.getBatch_Invoice());
                    intent.putExtra("Quantity", currentFeed.getQuantity());
                    intent.putExtra("Alert_Threshold", currentFeed.getAlert_Threshold());
                    intent.putExtra("Feed_Cost", currentFeed.getFeed_Cost());

                    context.startActivity(intent);
                }

                else if (currentFeed.getActivity().equals("Fertilizer")){
                    Intent intent = new Intent(context, Fertilizers_Manager.class);
                    intent.putExtra("userid", currentFeed.getUserid());
                    intent.putExtra("Dbid", currentFeed.getId());
                    intent.putExtra("Purchase_Date", currentFeed.getPurchase_Date());
                    intent.putExtra("Fertilizer_Name", currentFeed.getFertilizer_Name());
                    // Sends each nutrient field under its short element key, from N, P and K
                    // through Na. There are fifteen such keys in total.
                    intent.putExtra("N", currentFeed.getN());
                    intent.putExtra("P", currentFeed.getP());
                    intent.putExtra("K", currentFeed.getK());
                    intent.putExtra("Quantity", currentFeed.getQuantity());
                    intent.putExtra("Batch", currentFeed.getBatch());
                    intent.putExtra("Serial", currentFeed.getSerial());
                    intent.putExtra("Supplier", currentFeed.getSupplier());
                    intent.putExtra("Cost", currentFeed.getCost());
                    intent.putExtra("Ca", currentFeed.getCa());
                    intent.putExtra("Mg", currentFeed.getMg());
                    intent.putExtra("S", currentFeed.getS());
                    intent.putExtra("B", currentFeed.getB());
                    intent.putExtra("Mn", currentFeed.getMn());
                    intent.putExtra("Cl", currentFeed.getCl());
                    intent.putExtra("Mo", currentFeed.getMo());
                    intent.putExtra("Cu", currentFeed.getCu());
                    intent.putExtra("Zn", currentFeed.getZn());
                    intent.putExtra("Fe", currentFeed.getFe());
                    intent.putExtra("Na", currentFeed.getNa());
                    intent.putExtra("Fertilizer_Type", currentFeed.getFertilizer_Type());
                    intent.putExtra("Usage_Unit", currentFeed.getUsage_Unit());
                    context.startActivity(intent);
                }
                else if (currentFeed.getActivity().equals("Seeds")){
                    Intent intent = new Intent(context, Seeds_Manager.class);
                    intent.putExtra("userid", currentFeed.getUserid());
                    intent.putExtra("Dbid", currentFeed.getId());
                    intent.putExtra("Purchase_Date", currentFeed.getPurchase_Date());
                    intent.putExtra("Seed_Name", currentFeed.getSeed_Name());
                    intent.putExtra("Variety", currentFeed.getVariety());
                    intent.putExtra("Dressing", currentFeed.getDressing());
                    intent.putExtra("Quantity", currentFeed.getQuantity());
                    intent.putExtra("Cost", currentFeed.getCost());
                    intent.putExtra("Batch", currentFeed.getBatch());
                    intent.putExtra("Supplier", currentFeed.getSupplier());
                    intent.putExtra("TGW", currentFeed.getTGW());
                    intent.putExtra("Usage_Unit", currentFeed.getUsage_Unit());
                    context.startActivity(intent);
                }

                else if (currentFeed.getActivity().equals("Embryos")){
                    Intent intent = new Intent(context, Embryos_Manager.class);
                    intent.putExtra("userid", currentFeed.getUserid());
                    intent.putExtra("Dbid", currentFeed.getId());
                    intent.putExtra("Tank", currentFeed.getTank());
                    intent.putExtra("Name", currentFeed.getName());
                    intent.putExtra("Dam", currentFeed.getDam());
                    intent.putExtra("Sire", currentFeed.getSire());
                    intent.putExtra("Grade", currentFeed.getGrade());
                    intent.putExtra("Stage", currentFeed.getStage());
                    intent.putExtra("Status", currentFeed.getStatus());
                    intent.putExtra("Collection_Date", currentFeed.getCollection_Date());
                    intent.putExtra("cost", currentFeed.getCost());
                    intent.putExtra("Comment", currentFeed.getComment());
                    // getFor_Sale goes out under the key "sale".
                    intent.putExtra("sale", currentFeed.getFor_Sale());
                    intent.putExtra("Sex", currentFeed.getSex());
                    intent.putExtra("Quantity", currentFeed.getQuantity());

                    context.startActivity(intent);
                }
                else if (currentFeed.getActivity().equals("Spray")){
                    Intent intent = new Intent(context, Spray_Manager.class);
                    intent.putExtra("userid", currentFeed.getUserid());
                    intent.putExtra("Dbid", currentFeed.getId());
                    intent.putExtra("Purchase_Date", currentFeed.getPurchase_Date());
                    intent.putExtra("Spray_Name", currentFeed.getSpray_Name());
                    intent.putExtra("Spray_Type", currentFeed.getSpray_Type());
                    intent.putExtra("Quantity", currentFeed.getQuantity());
                    intent.putExtra("Cost", currentFeed.getCost());
                    intent.putExtra("Batch", currentFeed.getBatch());
                    intent.putExtra("Supplier", currentFeed.getSupplier());
                    intent.putExtra("Active_Inqredients", currentFeed.getActive_Inqredients());
                    intent.putExtra("Harvest_Interval", currentFeed.getHarvest_Interval());
                    intent.putExtra("Expiry_Date", currentFeed.getExpiry_Date());
                    // getUsage_Unit goes out under "usge_unit_solid" for Spray, whereas Fertilizer
                    // and Seeds send it as "Usage_Unit".
                    intent.putExtra("usge_unit_solid", currentFeed.getUsage_Unit());
                    context.startActivity(intent);
                }

            }
        });

        // Asks for confirmation before deleting. Nothing is sent to the server unless the user
        // taps "Yes".
        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created before the dialog so the HTTP callbacks can capture it. It only appears
                // once the request's onStart runs.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                // setCancelable(false) stops back-press or an outside tap from dismissing the
                // dialog, so only "Yes" or "Cancel" closes it.
                builder.setMessage("Do you confirm to delete?").setCancelable(false).setPositiveButton("Yes", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A new client per delete. The request runs asynchronously and its
                                // callbacks come back later, after this onClick has already
                                // returned.
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();

                                // The only parameter sent is the record id. The endpoint alone
                                // decides which inventory table the id refers to.
                                params.put("id", currentFeed.getId());

                                // Picks the delete endpoint by activity, using the same seven
                                // strings as the display branches. If the activity matches none of
                                // them, api keeps whatever an earlier delete on this adapter set,
                                // or stays null if there was none.
                                if(currentFeed.getActivity().equals("Semen")) {
                                    api = "http://inventory.example/delete_semen.php?";
                                }
                                else if(currentFeed.getActivity().equals("Medicine")) {
                                    api = "http://inventory.example/delete_Medicine_inventory.php?";
                                }

                                else if(currentFeed.getActivity().equals("Feed")) {
                                    api = "http://inventory.example/delete_Feed_inventory.php?";
                                }
                                else if(currentFeed.getActivity().equals("Fertilizer")) {
                                    api = "http://inventory.example/delete_Fertilizers_inventory.php?";
                                }

                                else if (currentFeed.getActivity().equals("Seeds")){
                                    api = "http://inventory.example/delete_Seeds_inventory.php?";
                                }

                                else if (currentFeed.getActivity().equals("Embryos")){
                                    api = "http://inventory.example/delete_Embryos_inventory.php?";
                                }
                                else if (currentFeed.getActivity().equals("Spray")){
                                    api = "http://inventory.example/delete_Spray_inventory.php?";
                                }



                                // JsonHttpResponseHandler parses the body and sends it to the
                                // object or the array overload of onSuccess, depending on the
                                // JSON's top-level type. That is why both overloads are written
                                // out below.
                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", api + String.valueOf(params));
                                        // The dialog is indeterminate and cannot be cancelled,
                                        // which blocks the screen until onSuccess or onFailure
                                        // dismisses it.
                                        progressDialog.setMessage("Please Wait..");
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // Every kind of record returns to Semen_List after a
                                        // delete, not only Semen. finish() then removes the
                                        // current screen from the back stack. The cast requires
                                        // the context to be an Activity.
                                        Intent intent = new Intent(context, Semen_List.class);
                                        context.startActivity(intent);
                                        ((Activity)context).finish();

                                    }
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Semen_List.class);
                                        context.startActivity(intent);
                                        ((Activity)context).finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Delete failed!", Toast.LENGTH_SHORT).show();
                                        // Logs the server's error body when there is one, and a
                                        // fixed message otherwise. The user sees the same toast in
                                        // both cases.
                                        if(errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        }
                                        else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("Cancel", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel() closes the dialog, leaving api unchanged and the record
                                // untouched.
                                dialog.cancel();
                            }
                        });
                // The dialog is built and shown on every tap of the delete button, so each tap
                // creates a fresh dialog.
                AlertDialog alertDialogAndroid = builder.create();
                alertDialogAndroid.show();

            }
        });

        // Returns the freshly inflated row, with both listeners bound to the record at this
        // position.
        return view;
    }
}
