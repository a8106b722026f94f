/*
 * Shows tasks as rows with a name and due date, each with an edit button and a done button. Edit
 * opens Tasks_Manager with the task's fields and closes the host activity. Done shows a custom
 * confirm dialog; confirming calls removenotification, which picks a delete endpoint from the
 * animal type saved in the "spnvalue" preferences and posts the task id there. On success it
 * reopens Task_Activity to show the list without the task.
 */
package com.lanradex.mt.myfarm.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.Task_Activity;
import com.lanradex.mt.myfarm.activitys.Tasks_Manager;
import com.lanradex.mt.myfarm.models.TaskClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskAdapter extends ArrayAdapter<TaskClass> {
    /**
     * Must be an Activity, because the edit handler casts it to finish the host.
     */
    public Context context;
    ProgressDialog progressDialog;
    /**
     * Set by removenotification on each call and read again in its onStart log; an animal type
     * other than the three handled leaves it as it was, null on the first call.
     */
    String url;

    public TaskAdapter(Activity context, ArrayList<TaskClass> words) {
        super(context, 0, words);
        this.context = context;
    }

    /**
     * Recycled rows keep their listeners until they are replaced here with ones bound to the
     * current task.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.task_list_design, parent, false);
        }

        final TaskClass currentFeed = getItem(position);

        TextView tv_taskname = (TextView) listItemView.findViewById(R.id.tv_taskname);
        tv_taskname.setText(currentFeed.getTaskname());

        TextView tv_duedate = (TextView) listItemView.findViewById(R.id.tv_duedate);
        tv_duedate.setText(currentFeed.getDuedate());

        ImageView img_edit = (ImageView) listItemView.findViewById(R.id.img_edit);
        ImageView img_done = (ImageView) listItemView.findViewById(R.id.img_done);
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task's id, name, assignee, due date and description go to the editor, which
                // can then prefill its form; the host activity closes behind it.
                Intent intent = new Intent(context, Tasks_Manager.class);
                intent.putExtra("Dbid", currentFeed.getId());
                intent.putExtra("tv_Task_Name", currentFeed.getTaskname());
                intent.putExtra("tv_Assiqn_To", currentFeed.getAssiqnto());
                intent.putExtra("tv_Due_Date", currentFeed.getDuedate());
                intent.putExtra("tv_Task_Discription", currentFeed.getTaskdiscription());
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        });
        img_done.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent because the layout becomes the dialog's content
                // view, which AlertDialog attaches itself.
                View promptsView = inflater.inflate(R.layout.notification_complete, null);
                Button btn_mark_done = (Button) promptsView.findViewById(R.id.btn_mark_done);
                Button btn_cancel = (Button) promptsView.findViewById(R.id.btn_cancel);

                TextView tv_marktext = (TextView) promptsView.findViewById(R.id.tv_marktext);
                tv_marktext.setText("Mark '" + currentFeed.getTaskname() + "' as done?");

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                // Not cancelable, so the dialog only closes through its own Mark done or Cancel
                // buttons.
                alertDialogBuilder.setCancelable(false);
                final AlertDialog dialog = alertDialogBuilder.create();

                btn_mark_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent and the confirm dialog closes right away; progress
                        // and the result are shown separately by removenotification.
                        removenotification(currentFeed.getId());
                        dialog.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

        return listItemView;
    }

    /**
     * Posts the task id to the delete script for the selected animal type; the response body is
     * not examined, so any success status counts as deleted.
     */
    public void removenotification(String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("id", id);
        SharedPreferences prefs = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        // Falls back to "Rabbits" when no animal type has been saved, so the rabbit endpoint is
        // the default.
        String spinnervalue = prefs.getString("animals", "Rabbits");
        if (spinnervalue.equals("Rabbits")) {
            url = "http://farm-server.example/delete_task_rabbit.php?";
        } else if (spinnervalue.equals("Pigs")) {
            url = "http://farm-server.example/delete_task_pig.php?";
        } else if (spinnervalue.equals("Goats")) {
            url = "http://farm-server.example/delete_task_goat.php?";

        }

        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please Wait..");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Unlike the edit path, the current activity is not finished here; CLEAR_TOP
                // returns to an existing Task_Activity on the stack, which refreshes the list.
                progressDialog.dismiss();
                Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, Task_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Assumes onStart already created progressDialog, which happens before the request
                // is sent.
                progressDialog.dismiss();
                Toast.makeText(context, "Could not delete task", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }
}
