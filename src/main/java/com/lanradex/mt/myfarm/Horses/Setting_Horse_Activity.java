/*
 * Shows and saves fifteen numeric breeding-schedule settings for horses, kept as strings in the
 * "BreedChain" preferences. onCreate fills each text field from its key and uses a built-in
 * default, such as 14 for pregnancycheck or 340 for foalingdue, when that key has never been
 * saved. The save button writes every field back under the same keys and also sets "my_first_time"
 * to false in "MyPrefsFile". Pressing back always opens NavigationDrawer_second and closes this
 * screen.
 */
package com.lanradex.mt.myfarm.Horses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;

public class Setting_Horse_Activity extends AppCompatActivity {

    /**
     * One editable field per stored key. The load in onCreate and the save in the click handler
     * must use the same field-to-key pairing, or values would move between settings.
     */
    EditText txt_horse_increase_nutr,txt_horse_foalingdue,txt_horse_foalweaning;
    EditText txt_horse_third_vacci,txt_horse_second_vacci,txt_horse_third_trim;
    EditText txt_horse_secound_deworm,txt_horsse_first_mare,txt_horse_secound_trim;
    EditText txt_horse_first_vacci,txt_horse_fetalsexing,txt_horse_hert_evaluation_setting,txt_horse_emb_evaluation,txt_horse_pregenancy_check,txt_horse_breeding;
    Button btn_save_briding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting__horse);

        txt_horse_breeding = findViewById(R.id.txt_horse_breeding);
        txt_horse_pregenancy_check = findViewById(R.id.txt_horse_pregenancy_check);
        txt_horse_emb_evaluation = findViewById(R.id.txt_horse_emb_evaluation);
        txt_horse_hert_evaluation_setting = findViewById(R.id.txt_horse_hert_evaluation_setting);
        txt_horsse_first_mare = findViewById(R.id.txt_horsse_first_mare);
        txt_horse_secound_trim = findViewById(R.id.txt_horse_secound_trim);
        txt_horse_fetalsexing = findViewById(R.id.txt_horse_fetalsexing);
        txt_horse_first_vacci = findViewById(R.id.txt_horse_first_vacci);
        txt_horse_secound_deworm = findViewById(R.id.txt_horse_secound_deworm);
        txt_horse_second_vacci = findViewById(R.id.txt_horse_second_vacci);
        txt_horse_third_trim = findViewById(R.id.txt_horse_third_trim);
        txt_horse_third_vacci = findViewById(R.id.txt_horse_third_vacci);
        txt_horse_increase_nutr = findViewById(R.id.txt_horse_increase_nutr);
        txt_horse_foalingdue = findViewById(R.id.txt_horse_foalingdue);
        txt_horse_foalweaning = findViewById(R.id.txt_horse_foalweaning);






        btn_save_briding = findViewById(R.id.btn_save_briding);
        // Mode 0 is private. The second argument of each getString applies only while a key is
        // absent, so once a value has been saved it replaces the default, even when it is empty.
        SharedPreferences sharedPreferences = getSharedPreferences("BreedChain",0);
        String gethorsebreeding = sharedPreferences.getString("horsebreeding","0");
        String getpregnancycheck = sharedPreferences.getString("pregnancycheck","14");
        String getembevaluation = sharedPreferences.getString("embevaluation","25");
        String getheartevaluation = sharedPreferences.getString("heartevaluation","45");
        String getfirstmare = sharedPreferences.getString("firstmare","60");
        String getsecoundtrim = sharedPreferences.getString("secoundtrim","114");
        String getfetalsexing = sharedPreferences.getString("fetalsexing","120");
        String getfirstvacci = sharedPreferences.getString("firstvacci","150");
        String getsecounddeworm = sharedPreferences.getString("secounddeworm","210");
        String getsecoundvacci = sharedPreferences.getString("secoundvacci","210");
        String getthirdtrim = sharedPreferences.getString("thirdtrim","226");
        String getthirdvacci = sharedPreferences.getString("thirdvacci","270");
        String getincreasenutr = sharedPreferences.getString("increasenutr","300");
        String getfoalingdue = sharedPreferences.getString("foalingdue","340");
        // Defaults are set per key and can repeat: foalweaning and fetalsexing both default to
        // 120, and secounddeworm and secoundvacci both default to 210.
        String getfoalweaning = sharedPreferences.getString("foalweaning","120");

        txt_horse_breeding.setText(gethorsebreeding);
        txt_horse_pregenancy_check.setText(getpregnancycheck);
        txt_horse_emb_evaluation.setText(getembevaluation);
        txt_horse_hert_evaluation_setting.setText(getheartevaluation);
        txt_horsse_first_mare.setText(getfirstmare);
        txt_horse_secound_trim.setText(getsecoundtrim);
        txt_horse_fetalsexing.setText(getfetalsexing);
        txt_horse_first_vacci.setText(getfirstvacci);
        txt_horse_secound_deworm.setText(getsecounddeworm);
        txt_horse_second_vacci.setText(getsecoundvacci);
        txt_horse_third_trim.setText(getthirdtrim);
        txt_horse_third_vacci.setText(getthirdvacci);
        txt_horse_increase_nutr.setText(getincreasenutr);
        txt_horse_foalingdue.setText(getfoalingdue);
        txt_horse_foalweaning.setText(getfoalweaning);



        // Saves every field in one click, whether it was edited or not. The text is stored exactly
        // as typed, with no numeric check, so non-numeric input is kept as is.
        btn_save_briding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                String strtxthorsebreeding = txt_horse_breeding.getText().toString();
                String strtxtpregnancycheck = txt_horse_pregenancy_check.getText().toString();
                String strtxtembevaluatio = txt_horse_emb_evaluation.getText().toString();
                String strtxtheartevaluation = txt_horse_hert_evaluation_setting.getText().toString();
                String strtxtfirstmare = txt_horsse_first_mare.getText().toString();
                String strtxtsecoundtrim = txt_horse_secound_trim.getText().toString();
                String strtxtfetalsexing = txt_horse_fetalsexing.getText().toString();
                String strtxtfirstvacci = txt_horse_first_vacci.getText().toString();
                String strtxtsecounddeworm = txt_horse_secound_deworm.getText().toString();
                String strtxtsecoundvacci = txt_horse_second_vacci.getText().toString();
                String strtxtthirdtrim = txt_horse_third_trim.getText().toString();
                String strtxtthirdvacci = txt_horse_third_vacci.getText().toString();
                String strtxtincreasenutr = txt_horse_increase_nutr.getText().toString();
                String strtxtfaolingdue = txt_horse_foalingdue.getText().toString();
                String strtxtfoalweaning = txt_horse_foalweaning.getText().toString();

                // mark the first launch as done
                    SharedPreferences savedppreferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    // This flag lives in a different preferences file from the schedule values and
                    // is cleared on each save.
                    SharedPreferences.Editor editor = savedppreferences.edit();
                    editor.putBoolean("my_first_time", false);
                    editor.apply();

                // Same file name and mode as the load in onCreate, so reopening the screen shows
                // the values just saved. Each key here must match the one read above.
                SharedPreferences spreferences = getSharedPreferences("BreedChain",0);
                SharedPreferences.Editor saveme = spreferences.edit();
                saveme.putString("horsebreeding",strtxthorsebreeding);
                saveme.putString("pregnancycheck",strtxtpregnancycheck);
                saveme.putString("embevaluation",strtxtembevaluatio);
                saveme.putString("heartevaluation",strtxtheartevaluation);
                saveme.putString("firstmare",strtxtfirstmare);
                saveme.putString("secoundtrim",strtxtsecoundtrim);
                saveme.putString("fetalsexing",strtxtfetalsexing);
                saveme.putString("firstvacci",strtxtfirstvacci);
                saveme.putString("secounddeworm",strtxtsecounddeworm);
                saveme.putString("secoundvacci",strtxtsecoundvacci);
                saveme.putString("thirdtrim",strtxtthirdtrim);
                saveme.putString("thirdvacci",strtxtthirdvacci);
                saveme.putString("increasenutr",strtxtincreasenutr);
                saveme.putString("foalingdue",strtxtfaolingdue);
                saveme.putString("foalweaning",strtxtfoalweaning);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after this sees the new values.
                saveme.apply();




                // The toast shows after every save. The activity stays open, so the user can keep
                // editing.
                Toast.makeText(Setting_Horse_Activity.this, "add successfully", Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Replaces the default back behaviour: it starts NavigationDrawer_second and finishes this
     * screen. Edits that were not saved are discarded.
     */
    @Override
    public void onBackPressed() {
        Intent nextscreen = new Intent(Setting_Horse_Activity.this,NavigationDrawer_second.class);
        startActivity(nextscreen);
        finish();
    }
}
