/*
 * Displays each lactation record as a list row, with computed days in milk and formatted
 * production figures. It also attaches delete, edit and popup-menu actions. getView parses the
 * freshening date and subtracts it from the current time to get whole days. Delete posts the
 * record id to a fixed endpoint after confirmation and reopens Lactaion_List_Activity when the
 * server reports success. Edit and the popup menu's Milk entry start other activities with the
 * record's fields and then finish the host Activity. A separate helper turns a Base64 string into
 * a Bitmap.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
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
import com.lanradex.mt.myfarm.activitys.Lactaion_List_Activity;
import com.lanradex.mt.myfarm.activitys.Lactaion_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Milk_Manager_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.LactaionClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The layout resource given to super is 0 because getView inflates R.layout.lactations_list
 * itself.
 */
public class LactationAdapter extends ArrayAdapter<LactaionClass>
{
    
    /**
     * Always the Activity given to the constructor. This is what makes the later (Activity) casts
     * before finish() hold.
     */
    private final Context context;
    
    private DatabaseHelper helper;
    
    /**
     * One progress dialog slot shared by all rows. onStart fills it, and the callbacks close it.
     */
    ProgressDialog dialog1;
    
    /**
     * The model list is held by super and read through getItem(position).
     */
    public LactationAdapter(Activity context, ArrayList<LactaionClass> model)
    {
        super(context, 0, model);
        
        this.context = context;
        
        helper = new DatabaseHelper(context.getApplicationContext());
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            // Inflates only when no recycled row is supplied. attachToRoot is false because the
            // ListView attaches it.
            view = LayoutInflater.from(getContext()).inflate(R.layout.lactations_list, parent, false);
        }
        
        final LactaionClass currentBreeder = getItem(position);
        
        // Freshening dates must look like "2024/03/15" (year/month/day with slashes).
        // Locale.ENGLISH keeps parsing independent of the device locale.
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        
        Date date1 = new Date();
        
        // The current moment, which days in milk is measured up to.
        Date date = new Date();
        
        Calendar calendar = Calendar.getInstance();
        
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        
        String frdate = currentBreeder.getFresheningdate();
        
        try
        {
            
            // If the text fails to parse, date1 keeps the time it was created at, just before
            // date. The difference then stays under an hour and shows as 0 days.
            date1 = format.parse(frdate);
            
        }
        catch (ParseException e1)
        {
            
            e1.printStackTrace();
            
        }
        
        // in milliseconds
        long diff = 0;
        
        // Equal times leave diff at 0. A freshening date in the future gives a negative diff, so
        // the days are shown as negative.
        if (date.getTime() > date1.getTime())
        {
            diff = date.getTime() + 365 - date1.getTime();
        }
        else if (date.getTime() < date1.getTime())
        {
            diff = date.getTime() - date1.getTime();
        }
        
        // Milliseconds become whole hours by integer division. For example, 172,800,000 ms is 48
        // hours.
        long diffHours = diff / (60 * 60 * 1000);
        
        // Whole hours become whole days, dropping any remainder: 48 hours gives 2 days, and 47
        // hours gives 1 day.
        long diffDays = diffHours / 24;
        
        TextView breederid = (TextView)view.findViewById(R.id.txt_id);
        // Shows getDb_id(), while delete and edit below use getId(). The two ids are different
        // fields.
        breederid.setText("" + currentBreeder.getDb_id());
        
        TextView breedercode = (TextView)view.findViewById(R.id.txt_Lactation);
        breedercode.setText("#Lactation             :  " + currentBreeder.getLactationnumber());
        
        TextView txt_Fresheningdate = (TextView)view.findViewById(R.id.txt_Fresheningdate);
        txt_Fresheningdate.setText("Freshening Date   :  " + currentBreeder.getFresheningdate());
        
        TextView txt_DryingDate = (TextView)view.findViewById(R.id.txt_DryingDate);
        txt_DryingDate.setText("Drying Date            :  " + currentBreeder.getDrying_date());
        
        TextView txt_FreshenigAge = (TextView)view.findViewById(R.id.txt_FreshenigAge);
        txt_FreshenigAge.setText("Freshening Age     :  " + currentBreeder.getFreshening_age());
        
        TextView txt_DaysinMilk = (TextView)view.findViewById(R.id.txt_DaysinMilk);
        txt_DaysinMilk.setText("Days in Milk           :  " + diffDays + " days");
        
        // Unlike the income adapter, this pattern has no leading zero. For example, 1234.5 becomes
        // "1,234.50", but 0.5 becomes ".50".
        DecimalFormat formatter = new DecimalFormat("#,###.00");
        // Production must convert to a double. A non-numeric value throws out of getView.
        double Production = Double.valueOf(currentBreeder.getProduction());
        
        String yourFormattedString = formatter.format(Production);
        
        TextView txt_Production = (TextView)view.findViewById(R.id.txt_Production);
        txt_Production.setText("Production             :  " + yourFormattedString + " Ltr");
        
        // Formatted with the same pattern as production, so the same missing-leading-zero rule
        // applies.
        double DailyAverage = Double.valueOf(currentBreeder.getDaily_avg());
        
        TextView txt_DailyAverage = (TextView)view.findViewById(R.id.txt_DailyAverage);
        
        String yourFormattedString1 = formatter.format(DailyAverage);
        
        txt_DailyAverage.setText("Daily Average        :  " + yourFormattedString1 + " Ltr");
        
        ImageView btn_deletebreeder = (ImageView)view.findViewById(R.id.btn_deletebreeder);
        ImageView btn_edit_breeder = (ImageView)view.findViewById(R.id.btn_edit_breeder);
        ImageView btn_more = (ImageView)view.findViewById(R.id.btn_more);
        
        btn_deletebreeder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LactationAdapter.this.context);
                // set title
                alertDialogBuilder.setTitle("Delete Confirmation");
                // set dialog message
                alertDialogBuilder.setMessage("Do you confirm to delete?").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Only the record id is posted, trimmed of surrounding spaces.
                            AsyncHttpClient client = new AsyncHttpClient();
                            
                            RequestParams params = new RequestParams();
                            params.put("id", currentBreeder.getId().toString().trim() + "");
                            
                            client.post("http://farm-api.example/delete_location.php?", params, new JsonHttpResponseHandler()
                            {
                                @Override
                                public void onStart()
                                {
                                    // called before request is started
                                    Log.e("params", "http://farm-api.example/delete_location.php?" + String.valueOf(params));
                                    
                                    // Shown before the request starts and dismissed in both
                                    // callbacks below.
                                    dialog1 = new ProgressDialog(context);
                                    dialog1.setMessage("Please Wait..");
                                    dialog1.setIndeterminate(true);
                                    dialog1.setCancelable(false);
                                    dialog1.show();
                                }
                                
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                                {
                                    
                                    // Runs when the response parses as a JSON object. Unlike the
                                    // income adapter, no local database row is removed here.
                                    dialog1.dismiss();
                                    
                                    Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                    // Lactaion_List_Activity forward and finishes any activities
                                    // above it.
                                    Intent i = new Intent(context, Lactaion_List_Activity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                    
                                }
                                
                                // Closes the dialog, tells the user, and logs the JSON error body
                                // if one was returned. Failures with non-JSON bodies are left to
                                // the library's default handling.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
                                {
                                    // called when the request fails
                                    if (dialog1 != null)
                                    {
                                        dialog1.dismiss();
                                    }
                                    Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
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
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Closes the confirmation without sending anything.
                            dialog.cancel();
                        }
                    });
                
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });
        
        // The catch covers only attaching the listener. Exceptions thrown later, inside the click
        // handlers, are not caught here.
        try
        {
            
            btn_more.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    
                    // The listener is set only on btn_more, so this check passes on every tap it
                    // receives.
                    if (v.getId() == R.id.btn_more)
                    {
                        // Wraps the context in the MyPopupMenu style so the popup takes that theme
                        // instead of the Activity's.
                        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        PopupMenu popup = new PopupMenu(wrapper, v);
                        popup.getMenuInflater().inflate(R.menu.milk, popup.getMenu());
                        popup.show();
                        // The listener is attached after show(). This still works because the
                        // listener is consulted only when an item is tapped.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            
                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                // Only the Milk item acts. Any other item is still reported as
                                // handled by returning true.
                                if (item.getItemId() == R.id.Milk)
                                {
                                    Intent i = new Intent(context, Milk_Manager_Activity.class);
                                    
                                    // Passes both ids: "dbid" from getId() and "location_id" from
                                    // getDb_id().
                                    i.putExtra("dbid", currentBreeder.getId());
                                    i.putExtra("location_id", currentBreeder.getDb_id());
                                    context.startActivity(i);
                                    ((Activity)context).finish();
                                }
                                // Returning true marks the click as consumed, so the menu does no
                                // further handling.
                                return true;
                            }
                        });
                    }
                    
                }
            });
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        btn_edit_breeder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                // Opens the manager with the record's id, freshening date, number and notes. The
                // host Activity is then finished, so Back does not return to this list.
                Intent i = new Intent(context, Lactaion_manager_Activity.class);
                i.putExtra("LactationId", currentBreeder.getId());
                i.putExtra("Fresheningdate", currentBreeder.getFresheningdate());
                i.putExtra("Lactationnumber", currentBreeder.getLactationnumber());
                i.putExtra("Lactationnotes", currentBreeder.getLactationnotes());
                
                context.startActivity(i);
                ((Activity)context).finish();
                
            }
            
        });
        
        return view;
        
    }
    
    /**
     * Decodes a Base64 string to bytes and then to a Bitmap. BitmapFactory returns null when the
     * bytes are not an image. Any exception, such as malformed Base64, is caught and also yields
     * null, so callers must handle null.
     */
    public Bitmap StringToBitMap(String encodedString)
    {
        try
        {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        }
        catch (Exception e)
        {
            e.getMessage();
            return null;
        }
    }
    
}
