/*
 * Runs a form for creating or editing one horse mating record and sends it to a remote PHP service
 * over HTTP. onCreate binds the views and starts an asynchronous fetch that fills the sire spinner
 * with stallion names. It also makes the breeding-method spinner show one detail panel, and
 * attaches a date picker that derives foaling-prep, foaling-due and weaning dates into fields. A
 * "Dbid" intent extra switches the screen to edit mode and fills every input from further extras.
 * The add and update handlers read the inputs, post them with the derived dates, and return to
 * Mating_Horse_List on success; on failure the form stays open.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity screen whose derived date strings and sire list are shared between the UI callbacks and
 * the two network requests, so they hold whatever the last callback wrote.
 */
public class Mating_Manager extends AppCompatActivity {

    EditText edt_Breeding_Date,edt_Breeder,edt_Technician,edt_Dose,edt_Technician_embryo,edt_Breeding_Cost
            ,edt_Comment;
    Spinner  spn_Mare,spn_Breeding_Method,spn_Sire,spn_Seman,spn_Embryo;
    Button addMating,updateMating;
    /**
     * Dbid is set only in edit mode and identifies the record to the edit endpoint. The three str
     * fields hold yyyy-MM-dd dates, filled either by the date picker or from intent extras, and
     * stay null in add mode until a date is picked.
     */
    String Dbid,strfoalingprep,strdatefoalingdue,strdateweaned;
    /**
     * Stallion names backing the sire spinner's adapter directly; index 0 is the "Choose..."
     * placeholder that getAllBreeders inserts before each fetch.
     */
    ArrayList<String> sire = new ArrayList<String>();
    /**
     * One panel per breeding method; the method spinner listener keeps at most one of them
     * visible.
     */
    LinearLayout ln_knowsire,ln_unknowsire,ln_embryo,ln_artificial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mating__manager);
        edt_Breeding_Date = findViewById(R.id.edt_Breeding_Date);
        edt_Breeder = findViewById(R.id.edt_Breeder);
        edt_Technician = findViewById(R.id.edt_Technician);
        edt_Dose = findViewById(R.id.edt_Dose);
        edt_Technician_embryo = findViewById(R.id.edt_Technician_embryo);
        edt_Breeding_Cost = findViewById(R.id.edt_Breeding_Cost);
        edt_Comment = findViewById(R.id.edt_Comment);

        spn_Mare = findViewById(R.id.spn_Mare);
        spn_Breeding_Method = findViewById(R.id.spn_Breeding_Method);
        spn_Sire = findViewById(R.id.spn_Sire);
        spn_Seman = findViewById(R.id.spn_Seman);
        spn_Embryo = findViewById(R.id.spn_Embryo);

        addMating = findViewById(R.id.addMating);
        updateMating = findViewById(R.id.updateMating);
        ln_knowsire = findViewById(R.id.ln_knowsire);
        ln_unknowsire = findViewById(R.id.ln_unknowsire);
        ln_embryo = findViewById(R.id.ln_embryo);
        ln_artificial = findViewById(R.id.ln_artificial);

        // Started before edit-mode setup, and its reply arrives later, so the sire preselection
        // happens in its callback rather than in getDataFromDb.
        getAllBreeders();

        spn_Breeding_Method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 1 to 4 each reveal one panel and hide the other three, and position 0
                // or any other index hides all four. The mapping depends on the order of entries
                // in the spinner's list.
                if (position == 1) {
                    ln_knowsire.setVisibility(View.VISIBLE);
                    ln_unknowsire.setVisibility(View.GONE);
                    ln_artificial.setVisibility(View.GONE);
                    ln_embryo.setVisibility(View.GONE);
                } else if (position == 2) {
                    ln_knowsire.setVisibility(View.GONE);
                    ln_unknowsire.setVisibility(View.VISIBLE);
                    ln_artificial.setVisibility(View.GONE);
                    ln_embryo.setVisibility(View.GONE);
                } else if (position == 3) {
                    ln_knowsire.setVisibility(View.GONE);
                    ln_unknowsire.setVisibility(View.GONE);
                    ln_artificial.setVisibility(View.VISIBLE);
                    ln_embryo.setVisibility(View.GONE);
                } else if (position == 4) {
                    ln_knowsire.setVisibility(View.GONE);
                    ln_unknowsire.setVisibility(View.GONE);
                    ln_artificial.setVisibility(View.GONE);
                    ln_embryo.setVisibility(View.VISIBLE);
                } else {
                    ln_knowsire.setVisibility(View.GONE);
                    ln_unknowsire.setVisibility(View.GONE);
                    ln_artificial.setVisibility(View.GONE);
                    ln_embryo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the breeding date field opens the picker, and picking a date both fills the
        // field and recomputes the three derived dates in one step.
        edt_Breeding_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date; Calendar.MONTH is zero-based, which is also
                // what DatePickerDialog expects.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(Mating_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // The month comes back zero-based, hence the +1. There is no zero padding,
                        // so 5 March 2024 becomes "2024-3-5", which the yyyy-MM-dd parser below
                        // still reads because the dashes delimit the numbers.
                        edt_Breeding_Date.setText( selectedyear+"-" + (selectedmonth + 1) + "-" + selectedday);
                        // Day offsets come from the "BreedChain" preferences stored as strings,
                        // defaulting to 300, 340 and 120. A non-numeric stored value makes
                        // Integer.parseInt throw NumberFormatException, which nothing here
                        // catches.
                        SharedPreferences sp = getSharedPreferences("BreedChain",MODE_PRIVATE);
                        int increasenutr = Integer.parseInt(sp.getString("increasenutr","300"));
                        int foalingdue = Integer.parseInt(sp.getString("foalingdue","340"));
                        int foalweaning = Integer.parseInt(sp.getString("foalweaning","120"));

                        // The date is read back from the field just written, so the derived dates
                        // follow exactly what the field shows.
                        String ActualDate = edt_Breeding_Date.getText().toString();
                        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");

                        // Derive the foaling prep, foaling due and weaning dates from the breeding date
                        Date dateincreasenutr;
                        try {
                            dateincreasenutr = input.parse(ActualDate);

                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTime(dateincreasenutr);
                            // Calendar is lenient by default, so a day-of-year past the year's end
                            // rolls into the next year. For 2024-3-5 (day 65 of a 366-day year),
                            // 65 + 300 = 365, which gives 2024-12-30.
                            cal1.set(Calendar.DAY_OF_YEAR, cal1.get(Calendar.DAY_OF_YEAR) + increasenutr);
                            Date toDate = cal1.getTime();
                            strfoalingprep = input.format(toDate);

                            Calendar cal8 = Calendar.getInstance();
                            cal8.setTime(dateincreasenutr);
                            // The same roll-over applies here: 65 + 340 = 405, and 405 - 366 = 39,
                            // so foaling due is 2025-02-08.
                            cal8.set(Calendar.DAY_OF_YEAR, cal8.get(Calendar.DAY_OF_YEAR) + foalingdue);
                            Date todatefoalingdue = cal8.getTime();
                            strdatefoalingdue = input.format(todatefoalingdue);

                            Calendar cal11 = Calendar.getInstance();
                            cal11.setTime(dateincreasenutr);
                            // Each Calendar starts again from the parsed breeding date, so the
                            // offsets do not accumulate. For the example, 65 + 120 = 185, which
                            // gives 2024-07-03.
                            cal11.set(Calendar.DAY_OF_YEAR, cal11.get(Calendar.DAY_OF_YEAR) + foalweaning);
                            Date todateweaned = cal11.getTime();
                            strdateweaned = input.format(todateweaned);

                        } catch (ParseException e) {
                            // android.net.ParseException is unchecked and java.text.ParseException
                            // is checked. In either case the stack trace is printed and the three
                            // date fields keep their earlier values.
                            e.printStackTrace();

                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                },mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });


        // The presence of the extra, not its value, selects edit mode. The add button is hidden
        // and the update button shown.
        if(getIntent().hasExtra("Dbid")){
            addMating.setVisibility(View.GONE);
            updateMating.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid",Dbid);
            getDataFromDb();

        }
    }

    /**
     * Fills the form from intent extras supplied by the launching screen; an absent extra gives
     * null, which a TextView shows as empty text.
     */
    private void getDataFromDb(){

        edt_Breeding_Date.setText(getIntent().getStringExtra("Breeding_Date"));
        edt_Breeder.setText(getIntent().getStringExtra("Breeder"));
        edt_Technician.setText(getIntent().getStringExtra("Technician"));
        edt_Dose.setText(getIntent().getStringExtra("Dose"));
        edt_Technician_embryo.setText(getIntent().getStringExtra("Technician_embryo"));
        edt_Breeding_Cost.setText(getIntent().getStringExtra("Breeding_Cost"));
        edt_Comment.setText(getIntent().getStringExtra("Comment"));
        // The stored derived dates are taken as they are, not recomputed, so they change only if a
        // new breeding date is picked.
        strfoalingprep = getIntent().getStringExtra("foaling_prep");
        strdatefoalingdue = getIntent().getStringExtra("foaling_due");
        strdateweaned = getIntent().getStringExtra("date_weaned");

        String mare = getIntent().getStringExtra("Mare");
        // Each spinner gets its entries from a string-array resource, and the stored value is
        // located with getPosition, which matches by equals against those entries.
        ArrayAdapter<CharSequence> spinneradapter = ArrayAdapter.createFromResource(
                this, R.array.recordtyp, android.R.layout.simple_spinner_item);
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Mare.setAdapter(spinneradapter);
        if (mare != null) {
            int spinnerPosition = spinneradapter.getPosition(mare);
            spn_Mare.setSelection(spinnerPosition);
        }

        String breed_method = getIntent().getStringExtra("Breeding_Method");
        ArrayAdapter<CharSequence> spinneradapter2 = ArrayAdapter.createFromResource(
                this, R.array.breedingmethod, android.R.layout.simple_spinner_item);
        spinneradapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // Setting this adapter and selection fires the method listener set in onCreate, so the
        // panel for the stored method appears without user action.
        spn_Breeding_Method.setAdapter(spinneradapter2);
        if (breed_method != null) {
            int spinnerPosition = spinneradapter2.getPosition(breed_method);
            spn_Breeding_Method.setSelection(spinnerPosition);
        }


        // The sire spinner is filled asynchronously, so its selection is applied from the "Sire"
        // extra inside the getAllBreeders success callback instead of here.
        String Sire = getIntent().getStringExtra("Sire");


        // Seman and Embryo use the same number_typ array, each through its own adapter instance.
        String seman = getIntent().getStringExtra("Seman");
        ArrayAdapter<CharSequence> spinneradapter4 = ArrayAdapter.createFromResource(
                this, R.array.number_typ, android.R.layout.simple_spinner_item);
        spinneradapter4.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Seman.setAdapter(spinneradapter4);
        if (seman != null) {
            int spinnerPosition = spinneradapter4.getPosition(seman);
            spn_Seman.setSelection(spinnerPosition);
        }

        String embryo = getIntent().getStringExtra("Embryo");
        ArrayAdapter<CharSequence> spinneradapter5 = ArrayAdapter.createFromResource(
                this, R.array.number_typ, android.R.layout.simple_spinner_item);
        spinneradapter5.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Embryo.setAdapter(spinneradapter5);
        if (embryo != null) {
            int spinnerPosition = spinneradapter5.getPosition(embryo);
            spn_Embryo.setSelection(spinnerPosition);
        }
    }


    /**
     * Click handler with a View parameter, the signature Android requires for handlers named in a
     * layout's onClick attribute; it only delegates to addHealth.
     */
    public void addMatingOnClick(View view){

        addHealth();
    }

    /**
     * Same handler form as above, delegating to updateHealthValue.
     */
    public void updateMatingOnClick(View view){

        updateHealthValue();
    }

    /**
     * Reads the "pref" preferences file, not "BreedChain"; a missing key yields "0", so an absent
     * user id is sent as "0".
     */
    private String getpreferences(String key) {

        SharedPreferences sp = getSharedPreferences("pref", MODE_PRIVATE);
        return sp.getString(key,"0");
    }

    /**
     * Null-safe spinner read, so a spinner with no adapter or no selected item contributes an
     * empty string to the request instead of throwing.
     */
    private String selectedText(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /**
     * Creates a new record: it shows a blocking dialog, reads the form, posts it with the user id,
     * and leaves the screen only on success.
     */
    public void addHealth(){
        // The dialog is not cancellable, so the user cannot resubmit while the request runs; each
        // overridden callback below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(Mating_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String Breeding_Date =edt_Breeding_Date.getText().toString();
        String Breeder = edt_Breeder.getText().toString();
        String Technician = edt_Technician.getText().toString();
        String Dose = edt_Dose.getText().toString();
        String Technician_embryo = edt_Technician_embryo.getText().toString();
        String Breeding_Cost = edt_Breeding_Cost.getText().toString();
        String Comment = edt_Comment.getText().toString();
        String Breeding_Method = spn_Breeding_Method.getSelectedItem().toString();



        Mating_Class mc = new Mating_Class();
        mc.setBreeding_Date(Breeding_Date);
        mc.setBreeder(Breeder);
        mc.setTechnician(Technician);
        mc.setDose(Dose);
        mc.setTechnician_embryo(Technician_embryo);
        mc.setBreeding_Cost(Breeding_Cost);
        mc.setComment(Comment);
        mc.setBreeding_Method(Breeding_Method);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The new record is tied to the user through the "id" preference, whereas the update
        // request sends the record id instead.
        params.put("userid",getpreferences("id"));
        params.put("Breeding_Date",Breeding_Date);
        params.put("Mare",selectedText(spn_Mare));
        params.put("Sire",selectedText(spn_Sire));
        params.put("Seman",selectedText(spn_Seman));
        params.put("Embryo",selectedText(spn_Embryo));
        params.put("Breeder",Breeder);
        params.put("Technician",Technician);
        params.put("Dose",Dose);
        params.put("Technician_embryo",Technician_embryo);
        params.put("Breeding_Cost",Breeding_Cost);
        params.put("Comment",Comment);
        params.put("Breeding_Method",Breeding_Method);
        // The derived dates come from the fields, so they reflect the latest pick in the date
        // dialog, or the extras in edit mode.
        params.put("foaling_prep",strfoalingprep);
        params.put("foaling_due",strdatefoalingdue);
        params.put("date_weaned",strdateweaned);

        // The loopj client delivers callbacks on the thread that started the request, here the
        // main thread, so the handlers can touch views and start activities directly.
        client.post("http://stable-records.example/add_mating_horse.php?", params ,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params","http://stable-records.example/add_mating_horse.php?"+ String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Mating_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Mating_Manager.this, Mating_Horse_List.class);
                // CLEAR_TOP returns to an existing Mating_Horse_List on the back stack and removes
                // the activities above it; finish() closes this form either way.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Mating_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Mating_Manager.this, Mating_Horse_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("responseString",""+responseString);
                Toast.makeText(Mating_Manager.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Mating_Manager.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }else{
                    Log.e("info","Something got very very wrong");
                }

            }
        });
    }


    /**
     * Saves changes in edit mode. It matches addHealth except that it sends "id" from Dbid rather
     * than the user id, posts to the edit endpoint, and shows update wording in the toasts.
     */
    public void updateHealthValue(){
        final ProgressDialog dialog = new ProgressDialog(Mating_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String Breeding_Date =edt_Breeding_Date.getText().toString();
        String Breeder = edt_Breeder.getText().toString();
        String Technician = edt_Technician.getText().toString();
        String Dose = edt_Dose.getText().toString();
        String Technician_embryo = edt_Technician_embryo.getText().toString();
        String Breeding_Cost = edt_Breeding_Cost.getText().toString();
        String Comment = edt_Comment.getText().toString();
        String Breeding_Method = spn_Breeding_Method.getSelectedItem().toString();

        Mating_Class mc = new Mating_Class();
        mc.setBreeding_Date(Breeding_Date);
        mc.setBreeder(Breeder);
        mc.setTechnician(Technician);
        mc.setDose(Dose);
        mc.setTechnician_embryo(Technician_embryo);
        mc.setBreeding_Cost(Breeding_Cost);
        mc.setComment(Comment);
        mc.setBreeding_Method(Breeding_Method);


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Dbid is set in onCreate only when the screen was opened with the "Dbid" extra.
        params.put("id",Dbid);
        params.put("Breeding_Date",Breeding_Date);
        params.put("Mare",selectedText(spn_Mare));
        params.put("Sire",selectedText(spn_Sire));
        params.put("Seman",selectedText(spn_Seman));
        params.put("Embryo",selectedText(spn_Embryo));
        params.put("Breeder",Breeder);
        params.put("Technician",Technician);
        params.put("Dose",Dose);
        params.put("Technician_embryo",Technician_embryo);
        params.put("Breeding_Cost",Breeding_Cost);
        params.put("Comment",Comment);
        params.put("Breeding_Method",Breeding_Method);
        params.put("foaling_prep",strfoalingprep);
        params.put("foaling_due",strdatefoalingdue);
        params.put("date_weaned",strdateweaned);

        // Callbacks below mirror those of addHealth, including the CLEAR_TOP return to the list on
        // either success shape.
        client.post("http://stable-records.example/edit_mating_horse.php?", params ,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params","http://stable-records.example/edit_mating_horse.php?"+ String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Mating_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Mating_Manager.this, Mating_Horse_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Mating_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Mating_Manager.this, Mating_Horse_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("responseString",""+responseString);
                Toast.makeText(Mating_Manager.this, "Could not update, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Mating_Manager.this, "Could not update, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }else{
                    Log.e("info","Something got very very wrong");
                }

            }
        });
    }

    /**
     * Loads the user's horses and keeps only stallions for the sire spinner; onCreate calls it
     * once.
     */
    public void getAllBreeders(){

        // removeAll on the list itself empties it, so a repeated call does not duplicate names.
        sire.removeAll(sire);
        sire.add("Choose...");
        AsyncHttpClient clientt = new AsyncHttpClient();
        RequestParams paramss = new RequestParams();
        paramss.put("userid",getpreferences("id"));
        // GET with the user id as a query parameter. Only an array reply is handled for success,
        // so a JSON object reply leaves the spinner untouched.
        clientt.get("http://stable-records.example/horses_list.php?",paramss,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params","http://stable-records.example/horses_list.php?" + String.valueOf(paramss));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {
                    try {
                        // An entry missing "sex" or "name" throws JSONException and is skipped
                        // while the loop continues. The "Stallion" comparison is exact and
                        // case-sensitive.
                        JSONObject jsonObject = response.getJSONObject(i);
                        String match = jsonObject.getString("sex");
                        if (match.equals("Stallion")) {
                            sire.add(jsonObject.getString("name"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The size check is what gates this branch: with only the placeholder present, no
                // adapter is set, so a user with no stallions keeps the spinner's previous
                // content.
                if(!sire.equals(null) && !sire.equals("") && sire.size()!=1) {
                    ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(Mating_Manager.this, android.R.layout.simple_spinner_item, sire);
                    spn_Sire.setAdapter(spinnerArrayAdapter);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    // Preselects the sire from the edit-mode extra. In add mode the extra is
                    // absent, so the placeholder at index 0 stays selected.
                    String relationship = getIntent().getStringExtra("Sire");
                    if (relationship != null) {
                        int spinnerPosition = spinnerArrayAdapter.getPosition(relationship);
                        spn_Sire.setSelection(spinnerPosition);
                    }
                }

                Log.e("response",""+response.toString());

            }
            // Failure is only logged; the sire spinner keeps whatever it had and the user sees no
            // message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }else{
                    Log.e("info","Something got very very wrong");
                }

            }
        });

    }

}
