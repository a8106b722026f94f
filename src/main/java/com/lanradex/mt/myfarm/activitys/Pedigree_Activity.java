/*
 * Shows a livestock pedigree chart for one animal or one litter and saves the chart as a one-page
 * PDF. onCreate binds the views, reads the saved animal type and the launching intent's extras,
 * and from them picks a server URL, a set of JSON key names and one POST parameter. It then starts
 * getProductlist and shows or hides tree rows according to a saved generation count. The task
 * posts the request on a background thread and copies the subject and up to fourteen ancestors
 * into string fields. onPostExecute writes those fields into the views and starts a five-second
 * timer whose end calls addcart. addcart checks storage permission, draws pdf_layout into a JPEG,
 * places it on an A4 page and opens the file in a PDF viewer. url, param and the key-name fields
 * must all be set before the task starts, because its background thread reads them.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view reference and every parsed value lives in an instance field. onCreate, the background
 * task, onPostExecute and the PDF methods all share these fields instead of passing values as
 * arguments.
 */
public class Pedigree_Activity extends AppCompatActivity {
    /**
     * generet_pdf is the layout that screenShot draws into the PDF, so anything visible inside it
     * appears in the file. The rl_ boxes hold the ancestors: rl_second and rl_second2 for the
     * parents, rl_third1 to rl_third4 for the grandparents, and the fourth-row boxes for the
     * great-grandparents. The generation setting at the end of onCreate shows or hides these
     * boxes.
     */
    RelativeLayout generet_pdf, rl_second, rl_second2, rl_third1, rl_third2, rl_third3, rl_third4, rl_fourth1, rl_fouth2, rl_fourth3,
            rl_forth4, rl_forth5, rl_forth6, rl_forth7, rl_forth8;
    /**
     * rl_first is the subject's row, and it is set VISIBLE for every generation count the code
     * handles.
     */
    LinearLayout rl_first;
    /**
     * The dialog is non-cancelable and stays up from the start of onCreate until either
     * onPostExecute reports a failure or addcart finishes its PDF attempt. If the activity never
     * reaches one of those points, the user cannot dismiss it.
     */
    ProgressDialog dialog;
    /**
     * These color views all start GONE in onCreate, and only the full rabbit branch shows
     * colormain and color again. Two pairs share one view id each: color and txt_color both bind
     * R.id.txt_color, and colormain and txt_colormain both bind R.id.txt_colormain. For each pair,
     * the last setVisibility call on either field decides what the user sees.
     */
    TextView colorsecond1, colorsecond2, colorthird1, colorthird2, colorthird3, colorthird4, colorforth1, colorforth2, colorforth3, colorforth4, colorforth5, colorforth6, colorforth7, colorforth8, colormain, color;
    TextView txt_colorsecond, txt_colorsecond2, txt_colorthird1, txt_colorthird2, txt_colorthird3, txt_colorthird4, txt_colorfourth1, txt_colorfourth2, txt_colorfourth3, txt_colorfourth4, txt_colorfourth5, txt_colorfourth6, txt_colorfourth7, txt_colorforth8, txt_color, txt_colormain;
    /**
     * Fields carry tree positions in their suffix: main is the subject, second1 and second2 are
     * the sire and dam, third1 to third4 are the grandparents, and forth1 to forth8 are the
     * great-grandparents. The same suffixes appear on the breed, weight, litter, reg and leg
     * fields and on the matching str_ strings.
     */
    TextView namemain, idmain, dobmain, namesecond1, idsecond1, dobsecond1, namesecond2, idsecond2, dobsecond2, namethird1, idthird1, dobthird1
            , namethird2, idthird2, dobthird2, namethird3, idthird3, dobthird3, namethird4, idthird4, dobthird4, nameforth1, idforth1,
            dobforth1, nameforth2, idforth2, dobforth2, nameforth3, idforth3, dobforth3, nameforth4, idforth4, dobforth4, nameforth5, idforth5,
            dobforth5, nameforth6, idforth6, dobforth6, nameforth7, idforth7, dobforth7, nameforth8, idforth8, dobforth8;


    /**
     * img_animalphoto receives the subject's photo from the server. img_clientsigneture receives
     * the farm logo loaded at the start of onCreate.
     */
    ImageView img_animalphoto, img_clientsigneture, img_1, img_2, img_3, img_4;
    /**
     * These four text views form the farm header, which onCreate fills from the "pref" preference
     * file through getpreferences.
     */
    TextView farmname, farmcontact, farmaddress, farmgmail;
    /**
     * These are the label views beside the subject's values. The litter and Kits paths change
     * their text so that each label matches the data shown next to it.
     */
    TextView txt_name, txt_id, txt_dob, txt_breed, txt_weight, txt_litter, txt_sex;
    /**
     * img0 to img28 are drawn elements inside the PDF layout. The generation switch in onCreate
     * shows or hides them together with the ancestor boxes they belong to.
     */
    ImageView img0, img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16, img17, img18, img19, img20, img21, img22, img23, img24, img25, img26, img27, img28;
    TextView breedmain, breedsecond1, breedsecond2, breedthird1, breedthird2, breedthird3, breedthird4, breedforth1, breedforth2, breedforth3, breedforth4, breedforth5, breedforth6, breedforth7, breedforth8;
    TextView weightmain, weightsecond1, weightsecond2, weightthird1, weightthird2, weightthird3, weightthird4, weightforth1, weightforth2, weightforth3, weightforth4, weightforth5, weightforth6, weightforth7, weightforth8;
    TextView littermain, littersecond1, littersecond2, litterthird1, litterthird2, litterthird3, litterthird4, litterforth1, litterforth2, litterforth3, litterforth4, litterforth5, litterforth6, litterforth7, litterforth8;
    TextView sexmain;
    TextView pedigree_name;
    TextView information_name;
    /**
     * Each leg position has two views: a legX label and a legmainX value view that onPostExecute
     * fills. Only the full rabbit branch makes these views VISIBLE. legmain is the subject's value
     * and is written only when colormain is visible.
     */
    TextView legsecond1, legsecond2, legthird1, legthird2, legthird3, legthird4, legforth1, legforth2, legforth3, legforth4, legforth5, legforth6, legforth7, legforth8, legmain, legmainsecond1, legmainforth1, legmainsecond2, legmainforth2, legmainthird1, legmainthird2, legmainthird3, legmainthird4, legmainforth3, legmainforth4, legmainforth5, legmainforth6, legmainforth7, legmainforth8;

    /**
     * The reg views follow the same label and value pattern as the leg views. grandch and
     * grandchmain belong to the subject only, because the ancestor objects carry no such key.
     */
    TextView regforth1, regforth2, regforth3, regforth4, regforth5, regforth6, regforth7, regforth8, regthird1, regthird2, regthird3, regthird4, regsecond1, regsecond2,
            regmainforth1, regmainforth2, regmainforth3, regmainforth4, regmainforth5, regmainforth6, regmainforth7, regmainforth8,
            regmainthird1, regmainthird2, regmainthird3, regmainthird4, regmainsecond1, regmainsecond2, grandch, grandchmain, regmain;
    /**
     * This view is shown in the full rabbit branch and is never given text in this class.
     */
    TextView showquantity;
    TextView reg;

    //string
    String str_sexmain, str_namemain, str_idmain, str_dobmain, str_breedmain, str_weightmain, str_littermain,
            str_reg, str_grandch, str_leg, str_color;
    String str_regsecond1, str_regsecond2, str_regthird1, str_regthird2, str_regthird3, str_regthird4, str_regforth1, str_regforth2, str_regforth3, str_regforth4, str_regforth5, str_regforth6, str_regforth7, str_regforth8;
    String str_legsecond1, str_legsecond2, str_legthird1, str_legthird2, str_legthird3, str_legthird4, str_legforth1, str_legforth2, str_legforth3, str_legforth4, str_legforth5, str_legforth6, str_legforth7, str_legforth8;
    String str_namesecond1, str_namesecond2, str_namethird1, str_namethird2, str_namethird3, str_namethird4, str_dobforth1, str_dobforth2, str_dobforth3, str_dobforth4, str_dobforth5, str_dobforth6, str_dobforth7, str_dobforth8, str_dobthird1, str_dobthird2,
            str_dobthird3, str_dobthird4, str_dobsecond1, str_dobsecond2;
    String str_idsecond1, str_idsecond2, str_idthird1, str_idthird2, str_idthird3, str_idthird4, str_idforth1, str_idforth2, str_idforth3, str_idforth4, str_idforth5, str_idforth6, str_idforth7, str_idforth8;
    String str_breedsecond1, str_breedsecond2, str_breedthird1, str_breedthird2, str_breedthird3, str_breedthird4, str_breedforth1, str_breedforth2, str_breedforth3, str_breedforth4, str_breedforth5, str_breedforth6, str_breedforth7, str_breedforth8;
    String str_weightsecond1, str_weightsecond2, str_weightthird1, str_weightthird2, str_weightthird3, str_weightthird4, str_weightforth1, str_weightforth2, str_weightforth3, str_weightforth4, str_weightforth5, str_weightforth6, str_weightforth7, str_weightforth8;
    String str_littersecond1, str_littersecond2, str_litterthird1, str_litterthird2, str_litterthird3, str_litterthird4, str_litterforth1, str_litterforth2, str_litterforth3, str_litterforth4, str_litterforth5, str_litterforth6, str_litterforth7, str_litterforth8;

    String str_nameforth1, str_nameforth2, str_nameforth3, str_nameforth4, str_nameforth5, str_nameforth6, str_nameforth7, str_nameforth8;
    /**
     * This code links the storage permission request in checkPermissions to its answer in
     * onRequestPermissionsResult, which acts only when the codes match.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    /**
     * This list becomes the form-encoded POST body. Each animal-type and extra branch in onCreate
     * adds exactly one id pair, so an unknown animal type adds nothing.
     */
    List<NameValuePair> param = new ArrayList<NameValuePair>();
    /**
     * url and the key-name fields are chosen in onCreate. name, id, dob, breed, weight,
     * farrowingpig, sex and the prm_reg, prm_grandch, prm_leg and prm_color keys are looked up in
     * each top-level response object. farrowingpigs, prm_regmain and prm_legmain are looked up in
     * each ancestor object. If the saved animal type is neither "Rabbits" nor "Pigs", all of these
     * stay null.
     */
    String url, name, id, dob, breed, weight, sex, farrowingpig, farrowingpigs, prm_reg, prm_grandch, prm_leg, prm_color, prm_regmain, prm_legmain;
    /**
     * img_animal is the response key that holds the subject's photo path. pdfName is empty until
     * addcart stamps it with the current time.
     */
    String img_animal, pdfName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_pedigree_);

        // An indeterminate spinner that cannot be cancelled covers the screen during the network
        // load and the five-second render delay.
        dialog = new ProgressDialog(Pedigree_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        generet_pdf = (RelativeLayout) findViewById(R.id.pdf_layout);
        img_clientsigneture = (ImageView) findViewById(R.id.client_signeture);
        img_animalphoto = (ImageView) findViewById(R.id.anhimal_photo);



        //logo
        SharedPreferences phot = getSharedPreferences("farmlogo", 0);
        // The farm logo's stored path is appended to the server base URL. Concatenating a File
        // uses its path string, so the request asks for exactly the stored value. NO_CACHE skips
        // Picasso's memory cache, so a replaced logo is fetched again. When no path is saved, the
        // logo view keeps its layout default.
        String photo = phot.getString("photo", null);
        if (photo != null) {
            File imgFile = new File(photo);
            Picasso.with(this)
                    .load("http://livestock-records.example/" + imgFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .fit()
                    .into(img_clientsigneture);
        }

        // The ancestor boxes bound here are toggled later by the generation count read from
        // UserSettings.
        rl_first = (LinearLayout) findViewById(R.id.linearfirst);
        rl_second2 = (RelativeLayout) findViewById(R.id.rl_second1);
        rl_third1 = (RelativeLayout) findViewById(R.id.rl_third);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        rl_third2 = (RelativeLayout) findViewById(R.id.rl_third2);
        rl_third3 = (RelativeLayout) findViewById(R.id.rl_third3);
        rl_third4 = (RelativeLayout) findViewById(R.id.rl_third4);
        rl_fourth1 = (RelativeLayout) findViewById(R.id.rl_fourth);
        rl_fouth2 = (RelativeLayout) findViewById(R.id.rl_fourth2);
        rl_fourth3 = (RelativeLayout) findViewById(R.id.rl_fourth3);
        rl_forth4 = (RelativeLayout) findViewById(R.id.rl_fourth4);
        rl_forth5 = (RelativeLayout) findViewById(R.id.rl_fourth5);
        rl_forth6 = (RelativeLayout) findViewById(R.id.rl_fourth6);
        rl_forth7 = (RelativeLayout) findViewById(R.id.rl_fourth7);
        rl_forth8 = (RelativeLayout) findViewById(R.id.rl_fourth8);
        //pdf img
        img0 = (ImageView) findViewById(R.id.img_second0);
        img11 = (ImageView) findViewById(R.id.img_third4);
        img21 = (ImageView) findViewById(R.id.img_forth3);

        img1 = (ImageView) findViewById(R.id.img_second1);
        img11 = (ImageView) findViewById(R.id.img_third4);
        img21 = (ImageView) findViewById(R.id.img_forth3);

        img2 = (ImageView) findViewById(R.id.img2_second1);
        img12 = (ImageView) findViewById(R.id.img2_third4);
        img22 = (ImageView) findViewById(R.id.img2_forth3);

        img3 = (ImageView) findViewById(R.id.img_second2);
        img13 = (ImageView) findViewById(R.id.img_forth1);
        img23 = (ImageView) findViewById(R.id.img3_forth3);

        img4 = (ImageView) findViewById(R.id.img2_second2);
        img14 = (ImageView) findViewById(R.id.img2_forth1);
        img24 = (ImageView) findViewById(R.id.img4_forth3);

        img5 = (ImageView) findViewById(R.id.img_third1);
        img15 = (ImageView) findViewById(R.id.img3_forth1);
        img25 = (ImageView) findViewById(R.id.img_forth4);

        img6 = (ImageView) findViewById(R.id.img2_third1);
        img16 = (ImageView) findViewById(R.id.img4_forth1);
        img26 = (ImageView) findViewById(R.id.img2_forth4);

        img7 = (ImageView) findViewById(R.id.img_third2);
        img17 = (ImageView) findViewById(R.id.img_forth2);
        img27 = (ImageView) findViewById(R.id.img3_forth4);

        img8 = (ImageView) findViewById(R.id.img2_third2);
        img18 = (ImageView) findViewById(R.id.img2_forth2);
        img28 = (ImageView) findViewById(R.id.img4_forth4);

        img9 = (ImageView) findViewById(R.id.img_third3);
        img19 = (ImageView) findViewById(R.id.img3_forth2);

        img10 = (ImageView) findViewById(R.id.img2_third3);
        img20 = (ImageView) findViewById(R.id.img4_forth2);

        // Each color view has a paired label, for example colorsecond1 with txt_colorsecond. Both
        // start GONE just below, and this class never shows them again for ancestor positions.
        colorsecond1 = (TextView) findViewById(R.id.txt_colorsecond);
        txt_colorsecond = (TextView) findViewById(R.id.txt_color1);
        colorsecond2 = (TextView) findViewById(R.id.txt_colorsecond2);
        txt_colorsecond2 = (TextView) findViewById(R.id.txt_color2);
        colorthird1 = (TextView) findViewById(R.id.txt_colorthird1);
        txt_colorthird1 = (TextView) findViewById(R.id.txt_color21);
        colorthird2 = (TextView) findViewById(R.id.txt_colorthird2);
        txt_colorthird2 = (TextView) findViewById(R.id.txt_color211);
        colorthird3 = (TextView) findViewById(R.id.txt_colorthird3);
        txt_colorthird3 = (TextView) findViewById(R.id.txt_color22);
        colorthird4 = (TextView) findViewById(R.id.txt_colorthird4);
        txt_colorthird4 = (TextView) findViewById(R.id.txt_color222);

        colorforth1 = (TextView) findViewById(R.id.txt_colorfourth1);
        txt_colorfourth1 = (TextView) findViewById(R.id.txt_color31);
        colorforth2 = (TextView) findViewById(R.id.txt_colorfourth2);
        txt_colorfourth2 = (TextView) findViewById(R.id.txt_color311);

        colorforth3 = (TextView) findViewById(R.id.txt_colorfourth3);
        txt_colorfourth3 = (TextView) findViewById(R.id.txt_color32);
        colorforth4 = (TextView) findViewById(R.id.txt_colorfourth4);
        txt_colorfourth4 = (TextView) findViewById(R.id.txt_color322);

        colorforth5 = (TextView) findViewById(R.id.txt_colorfourth5);
        txt_colorfourth5 = (TextView) findViewById(R.id.txt_color33);
        colorforth6 = (TextView) findViewById(R.id.txt_colorfourth6);
        txt_colorfourth6 = (TextView) findViewById(R.id.txt_color333);

        colorforth7 = (TextView) findViewById(R.id.txt_colorfourth7);
        txt_colorfourth7 = (TextView) findViewById(R.id.txt_color44);
        colorforth8 = (TextView) findViewById(R.id.txt_colorforth8);
        txt_colorforth8 = (TextView) findViewById(R.id.txt_color444);



        // Subject and ancestor name, id and dob views are bound here. onPostExecute fills them
        // positionally, so a view bound to the wrong id would show another animal's data.
        namemain = (TextView) findViewById(R.id.txt_namemain);
        idmain = (TextView) findViewById(R.id.txt_idmain);
        dobmain = (TextView) findViewById(R.id.txt_dobmain);
        namesecond1 = (TextView) findViewById(R.id.txt_namesecond);
        idsecond1 = (TextView) findViewById(R.id.txt_idsecond);
        dobsecond1 = (TextView) findViewById(R.id.txt_dobsecond);
        namesecond2 = (TextView) findViewById(R.id.txt_namesecond2);
        idsecond2 = (TextView) findViewById(R.id.txt_idsecond2);
        dobsecond2 = (TextView) findViewById(R.id.txt_dobsecond2);
        namethird1 = (TextView) findViewById(R.id.txt_namethird1);
        idthird1 = (TextView) findViewById(R.id.txt_idthird1);
        dobthird1 = (TextView) findViewById(R.id.txt_dobthird1);
        namethird2 = (TextView) findViewById(R.id.txt_namethird2);
        idthird2 = (TextView) findViewById(R.id.txt_idthird2);
        dobthird2 = (TextView) findViewById(R.id.txt_dobthird2);
        namethird3 = (TextView) findViewById(R.id.txt_namethird3);
        idthird3 = (TextView) findViewById(R.id.txt_idthird3);
        dobthird3 = (TextView) findViewById(R.id.txt_dobthird3);
        namethird4 = (TextView) findViewById(R.id.txt_namethird4);
        idthird4 = (TextView) findViewById(R.id.txt_idthird4);
        dobthird4 = (TextView) findViewById(R.id.txt_dobthird4);
        nameforth1 = (TextView) findViewById(R.id.txt_namefourth1);
        idforth1 = (TextView) findViewById(R.id.txt_idfourth1);
        dobforth1 = (TextView) findViewById(R.id.txt_dobfourth1);
        nameforth2 = (TextView) findViewById(R.id.txt_namefourth2);
        idforth2 = (TextView) findViewById(R.id.txt_idfourth2);
        dobforth2 = (TextView) findViewById(R.id.txt_dobfourth2);
        nameforth3 = (TextView) findViewById(R.id.txt_namefourth3);
        idforth3 = (TextView) findViewById(R.id.txt_idfourth3);
        dobforth3 = (TextView) findViewById(R.id.txt_dobfourth3);
        nameforth4 = (TextView) findViewById(R.id.txt_namefourth4);
        idforth4 = (TextView) findViewById(R.id.txt_idfourth4);
        dobforth4 = (TextView) findViewById(R.id.txt_dobfourth4);
        nameforth5 = (TextView) findViewById(R.id.txt_namefourth5);
        idforth5 = (TextView) findViewById(R.id.txt_idfourth5);
        dobforth5 = (TextView) findViewById(R.id.txt_dobfourth5);
        nameforth6 = (TextView) findViewById(R.id.txt_namefourth6);
        idforth6 = (TextView) findViewById(R.id.txt_idfourth6);
        dobforth6 = (TextView) findViewById(R.id.txt_dobfourth6);
        nameforth7 = (TextView) findViewById(R.id.txt_namefourth7);
        idforth7 = (TextView) findViewById(R.id.txt_idfourth7);
        dobforth7 = (TextView) findViewById(R.id.txt_dobfourth7);
        nameforth8 = (TextView) findViewById(R.id.txt_nameforth8);
        idforth8 = (TextView) findViewById(R.id.txt_idforth8);
        dobforth8 = (TextView) findViewById(R.id.txt_dobforth8);
        breedmain = (TextView) findViewById(R.id.txt_breedmain);
        weightmain = (TextView) findViewById(R.id.txt_weightmain);
        littermain = (TextView) findViewById(R.id.txt_littermain);
        breedsecond1 = (TextView) findViewById(R.id.txt_breedsecond);
        weightsecond1 = (TextView) findViewById(R.id.txt_weightsecond);
        littersecond1 = (TextView) findViewById(R.id.txt_littersecond);
        breedsecond2 = (TextView) findViewById(R.id.txt_breedsecond2);
        weightsecond2 = (TextView) findViewById(R.id.txt_weightsecond2);
        littersecond2 = (TextView) findViewById(R.id.txt_littersecond2);
        breedthird1 = (TextView) findViewById(R.id.txt_breedthird1);
        weightthird1 = (TextView) findViewById(R.id.txt_weightthird1);
        litterthird1 = (TextView) findViewById(R.id.txt_litterthird1);
        breedthird2 = (TextView) findViewById(R.id.txt_breedthird2);
        weightthird2 = (TextView) findViewById(R.id.txt_weightthird2);
        litterthird2 = (TextView) findViewById(R.id.txt_litterthird2);
        breedthird3 = (TextView) findViewById(R.id.txt_breedthird3);
        weightthird3 = (TextView) findViewById(R.id.txt_weightthird3);
        litterthird3 = (TextView) findViewById(R.id.txt_litterthird3);
        breedthird4 = (TextView) findViewById(R.id.txt_breedthird4);
        weightthird4 = (TextView) findViewById(R.id.txt_weightthird4);
        litterthird4 = (TextView) findViewById(R.id.txt_litterthird4);
        breedforth1 = (TextView) findViewById(R.id.txt_breedfourth1);
        weightforth1 = (TextView) findViewById(R.id.txt_weightfourth1);
        litterforth1 = (TextView) findViewById(R.id.txt_litterfourth1);
        breedforth2 = (TextView) findViewById(R.id.txt_breedfourth2);
        weightforth2 = (TextView) findViewById(R.id.txt_weightfourth2);
        litterforth2 = (TextView) findViewById(R.id.txt_litterfourth2);
        breedforth3 = (TextView) findViewById(R.id.txt_breedfourth3);
        weightforth3 = (TextView) findViewById(R.id.txt_weightfourth3);
        litterforth3 = (TextView) findViewById(R.id.txt_litterfourth3);
        breedforth4 = (TextView) findViewById(R.id.txt_breedfourth4);
        weightforth4 = (TextView) findViewById(R.id.txt_weightfourth4);
        litterforth4 = (TextView) findViewById(R.id.txt_litterfourth4);
        breedforth5 = (TextView) findViewById(R.id.txt_breedfourth5);
        weightforth5 = (TextView) findViewById(R.id.txt_weightfourth5);
        litterforth5 = (TextView) findViewById(R.id.txt_litterfourth5);
        breedforth6 = (TextView) findViewById(R.id.txt_breedfourth6);
        weightforth6 = (TextView) findViewById(R.id.txt_weightfourth6);
        litterforth6 = (TextView) findViewById(R.id.txt_litterfourth6);
        breedforth7 = (TextView) findViewById(R.id.txt_breedfourth7);
        weightforth7 = (TextView) findViewById(R.id.txt_weightfourth7);
        litterforth7 = (TextView) findViewById(R.id.txt_litterfourth7);
        breedforth8 = (TextView) findViewById(R.id.txt_breedforth8);
        weightforth8 = (TextView) findViewById(R.id.txt_weightforth8);
        litterforth8 = (TextView) findViewById(R.id.txt_litterforth8);
        sexmain = (TextView) findViewById(R.id.txt_sexmain);
        txt_name = (TextView) findViewById(R.id.txt_name);
        farmname = (TextView) findViewById(R.id.txt_farmname);
        txt_id = (TextView) findViewById(R.id.txt_id);
        farmcontact = (TextView) findViewById(R.id.txt_farmcontact);
        txt_dob = (TextView) findViewById(R.id.txt_dob);
        farmaddress = (TextView) findViewById(R.id.txt_farmaddresh);
        txt_breed = (TextView) findViewById(R.id.txt_breed);
        farmgmail = (TextView) findViewById(R.id.txt_farmgmail);
        txt_weight = (TextView) findViewById(R.id.txt_weight);
        information_name = (TextView) findViewById(R.id.txt_Informationname);
        txt_litter = (TextView) findViewById(R.id.txt_litter);
        pedigree_name = (TextView) findViewById(R.id.txt_pedigreename);
        txt_sex = (TextView) findViewById(R.id.txt_sex);


        // color and txt_color resolve to the same view, as do colormain and txt_colormain. Hiding
        // one field of a pair therefore hides the other.
        colormain = (TextView) findViewById(R.id.txt_colormain);
        color = (TextView) findViewById(R.id.txt_color);
        txt_color = (TextView) findViewById(R.id.txt_color);
        txt_colormain = (TextView) findViewById(R.id.txt_colormain);

        reg = (TextView) findViewById(R.id.txt_reg);
        grandch = (TextView) findViewById(R.id.txt_grandch);
        showquantity = (TextView) findViewById(R.id.txt_showquality);
        regmain = (TextView) findViewById(R.id.txt_regmain);
        grandchmain = (TextView) findViewById(R.id.txt_grandmain);
        legmain = (TextView) findViewById(R.id.txt_legmain);

        // The reg and leg fields come in pairs: the field without "main" is the caption and the
        // "main" field is the value that onPostExecute writes.
        regsecond1 = (TextView) findViewById(R.id.regsecond1);
        regmainsecond1 = (TextView) findViewById(R.id.txt_regsecond1);
        regsecond2 = (TextView) findViewById(R.id.regsecond2);
        regmainsecond2 = (TextView) findViewById(R.id.txt_regsecond2);
        regthird1 = (TextView) findViewById(R.id.regthird1);
        regmainthird1 = (TextView) findViewById(R.id.txt_regthird1);
        regthird2 = (TextView) findViewById(R.id.regthird2);
        regmainthird2 = (TextView) findViewById(R.id.txt_regthird2);
        regthird3 = (TextView) findViewById(R.id.regthird3);
        regmainthird3 = (TextView) findViewById(R.id.txt_regthird3);
        regthird4 = (TextView) findViewById(R.id.reg_third4);
        regmainthird4 = (TextView) findViewById(R.id.txt_regthird4);
        regforth1 = (TextView) findViewById(R.id.regfourth1);
        regmainforth1 = (TextView) findViewById(R.id.txt_regfourth1);
        regforth2 = (TextView) findViewById(R.id.regfourth2);
        regmainforth2 = (TextView) findViewById(R.id.txt_regfourth2);
        regforth3 = (TextView) findViewById(R.id.reg_fort3);
        regmainforth3 = (TextView) findViewById(R.id.txt_regfourth3);
        regforth4 = (TextView) findViewById(R.id.reg_fort4);
        regmainforth4 = (TextView) findViewById(R.id.txt_regfourth4);
        regforth5 = (TextView) findViewById(R.id.reg_fort5);
        regmainforth5 = (TextView) findViewById(R.id.txt_regfourth5);
        regforth6 = (TextView) findViewById(R.id.reg_fort6);
        regmainforth6 = (TextView) findViewById(R.id.txt_regfourth6);
        regforth7 = (TextView) findViewById(R.id.reg_fort7);
        regmainforth7 = (TextView) findViewById(R.id.txt_regfourth7);
        regforth8 = (TextView) findViewById(R.id.reg_fort8);
        regmainforth8 = (TextView) findViewById(R.id.txt_regforth8);

        legsecond1 = (TextView) findViewById(R.id.legsecond1);
        legmainsecond1 = (TextView) findViewById(R.id.txt_legsecond1);
        legsecond2 = (TextView) findViewById(R.id.legsecond2);
        legmainsecond2 = (TextView) findViewById(R.id.txt_legsecond2);
        legthird1 = (TextView) findViewById(R.id.legthird1);
        legmainthird1 = (TextView) findViewById(R.id.txt_legthird1);
        legthird2 = (TextView) findViewById(R.id.legthird2);
        legmainthird2 = (TextView) findViewById(R.id.txt_legthird2);
        legthird3 = (TextView) findViewById(R.id.legthird3);
        legmainthird3 = (TextView) findViewById(R.id.txt_legthird3);
        legthird4 = (TextView) findViewById(R.id.leg_third4);
        legmainthird4 = (TextView) findViewById(R.id.txt_legthird4);
        legforth1 = (TextView) findViewById(R.id.legfourth1);
        legmainforth1 = (TextView) findViewById(R.id.txt_legfourth1);
        legforth2 = (TextView) findViewById(R.id.legfourth2);
        legmainforth2 = (TextView) findViewById(R.id.txt_legfourth2);
        legforth3 = (TextView) findViewById(R.id.leg_fort3);
        legmainforth3 = (TextView) findViewById(R.id.txt_legfourth3);
        legforth4 = (TextView) findViewById(R.id.leg_fort4);
        legmainforth4 = (TextView) findViewById(R.id.txt_legfourth4);
        legforth5 = (TextView) findViewById(R.id.leg_fort5);
        legmainforth5 = (TextView) findViewById(R.id.txt_legfourth5);
        legforth6 = (TextView) findViewById(R.id.leg_fort6);
        legmainforth6 = (TextView) findViewById(R.id.txt_legfourth6);
        legforth7 = (TextView) findViewById(R.id.leg_fort7);
        legmainforth7 = (TextView) findViewById(R.id.txt_legfourth7);
        legforth8 = (TextView) findViewById(R.id.leg_fort8);
        legmainforth8 = (TextView) findViewById(R.id.txt_legforth8);
//GONE
        colorsecond1.setVisibility(View.GONE);
        colorsecond2.setVisibility(View.GONE);
        colorthird1.setVisibility(View.GONE);
        colorthird2.setVisibility(View.GONE);
        colorthird3.setVisibility(View.GONE);
        colorthird4.setVisibility(View.GONE);
        colorforth1.setVisibility(View.GONE);
        colorforth2.setVisibility(View.GONE);
        colorforth3.setVisibility(View.GONE);
        colorforth4.setVisibility(View.GONE);
        colorforth5.setVisibility(View.GONE);
        colorforth6.setVisibility(View.GONE);
        colorforth7.setVisibility(View.GONE);
        colorforth8.setVisibility(View.GONE);

        txt_colorsecond.setVisibility(View.GONE);
        txt_colorsecond2.setVisibility(View.GONE);
        txt_colorthird1.setVisibility(View.GONE);
        txt_colorthird2.setVisibility(View.GONE);
        txt_colorthird3.setVisibility(View.GONE);
        txt_colorthird4.setVisibility(View.GONE);
        txt_colorfourth1.setVisibility(View.GONE);
        txt_colorfourth2.setVisibility(View.GONE);
        txt_colorfourth3.setVisibility(View.GONE);
        txt_colorfourth4.setVisibility(View.GONE);
        txt_colorfourth5.setVisibility(View.GONE);
        txt_colorfourth6.setVisibility(View.GONE);
        txt_colorfourth7.setVisibility(View.GONE);
        txt_colorforth8.setVisibility(View.GONE);

        txt_color.setVisibility(View.GONE);
        txt_colormain.setVisibility(View.GONE);
        // The farm header values come from the "pref" file. A missing key shows the literal "0".
        farmname.setText(getpreferences("Firmname"));
        farmcontact.setText(getpreferences("Contact"));
        farmaddress.setText(getpreferences("Address"));
        farmgmail.setText(getpreferences("email"));

        // The saved animal type selects the endpoint family and defaults to "Rabbits". Only
        // "Rabbits" and "Pigs" are handled, and any other value leaves url and the key names null.
        SharedPreferences preferenc = getSharedPreferences("spnvalue", 0);
        String gnr_preferenc = preferenc.getString("animals", "Rabbits");
        if (gnr_preferenc.equals("Rabbits")) {
            pedigree_name.setText("Rabbit Pedigree");

            // Only the presence of the "pedigreeweners" or "litterlists" extra matters here; their
            // values are never read. When neither extra is present, the full pedigree of a bred
            // animal is loaded.
            if (getIntent().hasExtra("pedigreeweners")) {


                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                // The litter value is hidden on this path, but it is still read from the response
                // key held in farrowingpig.
                littermain.setVisibility(View.INVISIBLE);

                // The trailing "?" has no effect on the parameters, which travel in the POST body
                // built from param.
                url = "http://livestock-records.example/wener_rabitpdf.php?";

                txt_litter.setVisibility(View.INVISIBLE);
                // These are the top-level key names for a single young animal. Every one of them
                // must exist in each response object, or getString throws and the outer catch
                // marks the whole load as failed.
                name = "name";
                id = "kits_id";
                dob = "dob";
                breed = "breed";
                weight = "weight";
                farrowingpig = "id";
                sex = "sex";
                // prm_regmain is used inside each ancestor object. Here it points at the
                // ancestor's "Breed" value, which is then written into the hidden reg value views.
                prm_regmain = "Breed";
                farrowingpigs = "litter";
                img_animal = "photo";

                // On this path all four subject-only keys point at "name". Those reads therefore
                // succeed whenever a name is present, even though the reg, leg and color views
                // stay hidden.
                prm_leg = "name";
                prm_legmain = "name";
                prm_reg = "name";
                prm_grandch = "name";
                prm_leg = "name";
                prm_color = "name";

                img_animalphoto.setVisibility(View.VISIBLE);
                // The animal's id is read from the "pedigreeweners" preference file and posted as
                // kits_id. If nothing is saved, the default string "3" is sent instead.
                SharedPreferences pref = getSharedPreferences("pedigreeweners", 0);
                String pref_data = pref.getString("pedigreeweners", "3");
                param.add(new BasicNameValuePair("kits_id", pref_data));
            } else if (getIntent().hasExtra("litterlists")) {
                namemain.setVisibility(View.INVISIBLE);
                idmain.setVisibility(View.INVISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                sexmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.INVISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                littermain.setVisibility(View.INVISIBLE);

                url = "http://livestock-records.example/litter_rabit_pdf.php?";
                // The name and id keys point at "id" and those views are made invisible, so the
                // values are read but not shown.
                name = "id";
                txt_name.setVisibility(View.INVISIBLE);
                id = "id";
                txt_id.setVisibility(View.INVISIBLE);
                dob = "litterid";
                txt_litter.setVisibility(View.INVISIBLE);
                breed = "Born";
                txt_weight.setVisibility(View.INVISIBLE);
                weight = "Born";
                txt_dob.setText("Litter ID:");
                farrowingpig = "Kits";
                txt_sex.setText("Litter Size:");
                sex = "Kits";
                txt_breed.setText("DOB:");
                farrowingpigs = "litter";
                prm_regmain = "Born";
                // img_animal still needs a key that exists in the response, because the photo path
                // is read unconditionally. However, onPostExecute skips the photo load whenever
                // "litterlists" is present, and the photo view is hidden here.
                img_animal = "Kits";
                prm_reg = "Born";
                prm_leg = "Born";
                prm_legmain = "Born";
                prm_grandch = "Born";
                prm_leg = "Born";
                prm_color = "Born";
                img_animalphoto.setVisibility(View.INVISIBLE);
                // The litter id shares the "Pedigreebredidrabbit" file with the full rabbit
                // pedigree but uses its own key, and it is posted as "litterid".
                SharedPreferences pref = getSharedPreferences("Pedigreebredidrabbit", 0);
                String pref_data = pref.getString("pedigreegnrsliter", "3");
                param.add(new BasicNameValuePair("litterid", pref_data));

            } else {
                // The full rabbit pedigree is the only branch that shows the leg, reg, grandch and
                // color views. Because of this, the colormain visibility check in onPostExecute
                // passes only on this path.
                legsecond1.setVisibility(View.VISIBLE);
                legsecond2.setVisibility(View.VISIBLE);
                legthird1.setVisibility(View.VISIBLE);
                legthird2.setVisibility(View.VISIBLE);
                legthird3.setVisibility(View.VISIBLE);
                legthird4.setVisibility(View.VISIBLE);
                legforth1.setVisibility(View.VISIBLE);
                legforth2.setVisibility(View.VISIBLE);
                legforth3.setVisibility(View.VISIBLE);
                legforth4.setVisibility(View.VISIBLE);
                legforth5.setVisibility(View.VISIBLE);
                legforth6.setVisibility(View.VISIBLE);
                legforth7.setVisibility(View.VISIBLE);
                legforth8.setVisibility(View.VISIBLE);
                legmainsecond1.setVisibility(View.VISIBLE);
                legmainsecond2.setVisibility(View.VISIBLE);
                legmainthird1.setVisibility(View.VISIBLE);
                legmainthird2.setVisibility(View.VISIBLE);
                legmainthird3.setVisibility(View.VISIBLE);
                legmainthird4.setVisibility(View.VISIBLE);
                legmainforth1.setVisibility(View.VISIBLE);
                legmainforth2.setVisibility(View.VISIBLE);
                legmainforth3.setVisibility(View.VISIBLE);
                legmainforth4.setVisibility(View.VISIBLE);
                legmainforth5.setVisibility(View.VISIBLE);
                legmainforth6.setVisibility(View.VISIBLE);
                legmainforth7.setVisibility(View.VISIBLE);
                legmainforth8.setVisibility(View.VISIBLE);

                img0.setVisibility(View.VISIBLE);

                colormain.setVisibility(View.VISIBLE);

                color.setVisibility(View.VISIBLE);
                reg.setVisibility(View.VISIBLE);
                grandch.setVisibility(View.VISIBLE);
                showquantity.setVisibility(View.VISIBLE);
                regmain.setVisibility(View.VISIBLE);
                grandchmain.setVisibility(View.VISIBLE);
                legmain.setVisibility(View.VISIBLE);



                // img3 is hidden only here. None of the generation-count branches changes img3, so
                // it stays GONE in the final layout.
                img3.setVisibility(View.GONE);

                // These keys read the subject's full record. The ancestor reads in the task always
                // use the fixed keys "Name", "bredid", "Born", "Breed" and "Weight", plus the
                // three configurable keys farrowingpigs, prm_regmain and prm_legmain.
                url = "http://livestock-records.example/rabitpdf.php?";
                name = "Name";
                id = "bredid";
                dob = "Born";
                breed = "Breed";
                weight = "Weight";
                farrowingpig = "litter";
                sex = "Sex";
                farrowingpigs = "litter";
                // The subject's registration, grand-champion and leg values use the subject's own
                // keys. The ancestor reg and leg values use prm_regmain and prm_legmain, which
                // this branch sets to the same names.
                prm_reg = "reg";
                prm_regmain = "reg";
                prm_grandch = "grand_ch";
                prm_leg = "leg";
                prm_legmain = "leg";
                prm_color = "Color";

                regsecond1.setVisibility(View.VISIBLE);
                regmainsecond1.setVisibility(View.VISIBLE);
                sexmain.setVisibility(View.VISIBLE);
                regsecond2.setVisibility(View.VISIBLE);
                regmainsecond2.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.VISIBLE);

                regthird1.setVisibility(View.VISIBLE);
                regmainthird1.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                regthird2.setVisibility(View.VISIBLE);
                regmainthird2.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                regthird3.setVisibility(View.VISIBLE);
                regmainthird3.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                regthird4.setVisibility(View.VISIBLE);
                regmainthird4.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                regforth1.setVisibility(View.VISIBLE);
                regmainforth1.setVisibility(View.VISIBLE);
                littermain.setVisibility(View.VISIBLE);
                regforth2.setVisibility(View.VISIBLE);
                regmainforth2.setVisibility(View.VISIBLE);
                regforth3.setVisibility(View.VISIBLE);
                regmainforth3.setVisibility(View.VISIBLE);
                txt_name.setVisibility(View.VISIBLE);
                regforth4.setVisibility(View.VISIBLE);
                regmainforth4.setVisibility(View.VISIBLE);
                txt_id.setVisibility(View.VISIBLE);
                regforth5.setVisibility(View.VISIBLE);
                regmainforth5.setVisibility(View.VISIBLE);
                txt_litter.setVisibility(View.VISIBLE);
                regforth6.setVisibility(View.VISIBLE);
                regmainforth6.setVisibility(View.VISIBLE);
                txt_sex.setVisibility(View.VISIBLE);
                regforth7.setVisibility(View.VISIBLE);
                regmainforth7.setVisibility(View.VISIBLE);
                regforth8.setVisibility(View.VISIBLE);
                regmainforth8.setVisibility(View.VISIBLE);
                // The photo key is capitalised on this path, while the weaner path uses lowercase
                // "photo".
                img_animal = "Photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                // The animal's bred id comes from the "pedigreegnrrabit" key and is posted as
                // "bredid". It falls back to "3" when nothing is saved.
                SharedPreferences preferencs = getSharedPreferences("Pedigreebredidrabbit", 0);
                String pref_datas = preferencs.getString("pedigreegnrrabit", "3");
                param.add(new BasicNameValuePair("bredid", pref_datas));
            }
        } else if (gnr_preferenc.equals("Pigs")) {
            // Pig paths never show colormain. The subject's reg, grandch, leg and color values are
            // therefore read from the response but not written to the screen.
            pedigree_name.setText("Pig Pedigree");
            if (getIntent().hasExtra("pedigreeweners")) {
                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                littermain.setVisibility(View.INVISIBLE);

                // The pig weaner path mirrors the rabbit weaner path, except that ancestor litter
                // values come from "farrows_pig" and the subject-only keys all point at "id".
                url = "http://livestock-records.example/weners_pigpdf.php?";

                txt_litter.setVisibility(View.INVISIBLE);
                name = "name";
                id = "kits_id";
                dob = "dob";
                breed = "breed";
                weight = "weight";
                farrowingpig = "id";
                sex = "sex";
                // prm_leg is assigned twice with the same value. The net result is that every
                // subject-only key reads "id".
                prm_reg = "id";
                prm_leg = "id";
                prm_grandch = "id";
                prm_leg = "id";
                prm_color = "id";
                prm_regmain = "id";
                prm_legmain = "id";
                farrowingpigs = "farrows_pig";
                img_animal = "photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                SharedPreferences pref = getSharedPreferences("pedigreeweners", 0);
                String pref_data = pref.getString("pedigreeweners", "3");
                param.add(new BasicNameValuePair("kits_id", pref_data));
            } else if (getIntent().hasExtra("litterlists")) {
                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.INVISIBLE);
                idmain.setVisibility(View.INVISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.INVISIBLE);
                littermain.setVisibility(View.INVISIBLE);

                url = "http://livestock-records.example/farrowpig_pdf.php?";
                name = "litterid";
                id = "litterid";
                dob = "litterid";
                breed = "farrowing_date";
                weight = "total_birth_weight";
                // Both farrowingpig and sex read "plqlets". The litter view is hidden and the sex
                // view shows the count under the "Farrow Size:" caption.
                farrowingpig = "plqlets";
                sex = "plqlets";
                prm_reg = "id";
                prm_leg = "id";
                prm_grandch = "id";
                prm_leg = "id";
                prm_color = "id";
                prm_regmain = "id";
                prm_legmain = "id";
                farrowingpigs = "farrows_pig";

                txt_name.setVisibility(View.INVISIBLE);
                txt_id.setVisibility(View.INVISIBLE);
                txt_litter.setVisibility(View.INVISIBLE);
                txt_weight.setVisibility(View.INVISIBLE);
                txt_dob.setText("Litter ID:");
                txt_sex.setText("Farrow Size:");
                txt_breed.setText("DOB:");
                // The photo key is set to a key known to exist, because the read is unconditional.
                // The load itself is skipped for litter lists.
                img_animal = "plqlets";
                img_animalphoto.setVisibility(View.INVISIBLE);
                // Pig ids share the "Pedigreebredid" file. The litter uses key "pedigreegnrsliter"
                // and the full pedigree below uses "pedigreegnrs".
                SharedPreferences pref = getSharedPreferences("Pedigreebredid", 0);
                String pref_data = pref.getString("pedigreegnrsliter", "3");
                param.add(new BasicNameValuePair("litterid", pref_data));
            } else {
                url = "http://livestock-records.example/pigpdf.php?";
                name = "Name";
                id = "bredid";
                dob = "Born";
                breed = "Breed";
                weight = "Weight";
                // Here the subject's litter and every ancestor's litter, reg and leg values all
                // come from "farrows_pig". The reg and leg views stay hidden on pig paths, though.
                farrowingpig = "farrows_pig";
                sex = "Sex";
                prm_reg = "id";
                prm_leg = "id";
                prm_grandch = "id";
                prm_leg = "id";
                prm_color = "Color";
                farrowingpigs = "farrows_pig";
                prm_regmain = "farrows_pig";
                prm_legmain = "farrows_pig";

                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                littermain.setVisibility(View.VISIBLE);

                txt_name.setVisibility(View.VISIBLE);
                txt_id.setVisibility(View.VISIBLE);
                txt_litter.setVisibility(View.VISIBLE);
                txt_sex.setVisibility(View.VISIBLE);
                img_animal = "Photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                SharedPreferences pref = getSharedPreferences("Pedigreebredid", 0);
                String pref_data = pref.getString("pedigreegnrs", "3");
                param.add(new BasicNameValuePair("bredid", pref_data));
            }
        }

        // The task starts before the generation-count block below runs. This ordering is safe
        // because onPostExecute is posted to the main thread and cannot run until onCreate has
        // returned.
        new getProductlist().execute();

        // Number of generations to show, from the user settings
        SharedPreferences preferencsdd = getSharedPreferences("UserSettings", 0);
        // "1" keeps only the subject and the two parent boxes. "2" adds the four grandparent
        // boxes. "3", the default, shows every box and connector. Any other saved value skips all
        // three branches, leaving each view with its layout and earlier visibility.
        String ide = preferencsdd.getString("pedigreegnr", "3");
        if (ide.equals("1")) {
            img1.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            rl_second2.setVisibility(View.VISIBLE);

            // With one generation, every third- and fourth-row box is GONE. img1, img2 and img4
            // stay visible, and img5 to img28 are hidden.
            rl_third1.setVisibility(View.GONE);
            img4.setVisibility(View.VISIBLE);
            rl_third2.setVisibility(View.GONE);
            img5.setVisibility(View.GONE);
            rl_third3.setVisibility(View.GONE);
            img6.setVisibility(View.GONE);
            rl_third4.setVisibility(View.GONE);
            img7.setVisibility(View.GONE);
            rl_fourth1.setVisibility(View.GONE);
            img8.setVisibility(View.GONE);
            rl_fouth2.setVisibility(View.GONE);
            img9.setVisibility(View.GONE);
            rl_fourth3.setVisibility(View.GONE);
            img10.setVisibility(View.GONE);
            rl_forth4.setVisibility(View.GONE);
            img11.setVisibility(View.GONE);
            rl_forth5.setVisibility(View.GONE);
            img12.setVisibility(View.GONE);
            rl_forth6.setVisibility(View.GONE);
            img13.setVisibility(View.GONE);
            rl_forth7.setVisibility(View.GONE);
            img14.setVisibility(View.GONE);
            rl_forth8.setVisibility(View.GONE);
            img15.setVisibility(View.GONE);
            rl_first.setVisibility(View.VISIBLE);
            img16.setVisibility(View.GONE);
            img17.setVisibility(View.GONE);
            img23.setVisibility(View.GONE);
            img18.setVisibility(View.GONE);
            img24.setVisibility(View.GONE);
            img19.setVisibility(View.GONE);
            img25.setVisibility(View.GONE);
            img20.setVisibility(View.GONE);
            img26.setVisibility(View.GONE);
            img21.setVisibility(View.GONE);
            img27.setVisibility(View.GONE);
            img22.setVisibility(View.GONE);
            img28.setVisibility(View.GONE);
        } else if (ide.equals("2")) {
            img1.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            rl_second2.setVisibility(View.VISIBLE);

            // With two generations, all four grandparent boxes and connectors img4 to img12 are
            // shown, while every fourth-row box and img13 to img28 stay GONE.
            rl_third1.setVisibility(View.VISIBLE);
            img4.setVisibility(View.VISIBLE);
            rl_third2.setVisibility(View.VISIBLE);
            img5.setVisibility(View.VISIBLE);
            rl_third3.setVisibility(View.VISIBLE);
            img6.setVisibility(View.VISIBLE);
            rl_third4.setVisibility(View.VISIBLE);
            img7.setVisibility(View.VISIBLE);
            rl_fourth1.setVisibility(View.GONE);
            img8.setVisibility(View.VISIBLE);
            rl_fouth2.setVisibility(View.GONE);
            img9.setVisibility(View.VISIBLE);
            rl_fourth3.setVisibility(View.GONE);
            img10.setVisibility(View.VISIBLE);
            rl_forth4.setVisibility(View.GONE);
            img11.setVisibility(View.VISIBLE);
            rl_forth5.setVisibility(View.GONE);
            img12.setVisibility(View.VISIBLE);
            rl_forth6.setVisibility(View.GONE);
            img13.setVisibility(View.GONE);
            rl_forth7.setVisibility(View.GONE);
            img14.setVisibility(View.GONE);
            rl_forth8.setVisibility(View.GONE);
            img15.setVisibility(View.GONE);
            rl_first.setVisibility(View.VISIBLE);
            img16.setVisibility(View.GONE);
            img17.setVisibility(View.GONE);
            img23.setVisibility(View.GONE);
            img18.setVisibility(View.GONE);
            img24.setVisibility(View.GONE);
            img19.setVisibility(View.GONE);
            img25.setVisibility(View.GONE);
            img20.setVisibility(View.GONE);
            img26.setVisibility(View.GONE);
            img21.setVisibility(View.GONE);
            img27.setVisibility(View.GONE);
            img22.setVisibility(View.GONE);
            img28.setVisibility(View.GONE);
        } else if (ide.equals("3")) {
            // With three generations, every box and every connector from img1 to img28 is made
            // VISIBLE. This includes img11 and img21, which are bound twice in the binding block
            // above.
            img1.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            rl_second2.setVisibility(View.VISIBLE);

            rl_third1.setVisibility(View.VISIBLE);
            img4.setVisibility(View.VISIBLE);
            rl_third2.setVisibility(View.VISIBLE);
            img5.setVisibility(View.VISIBLE);
            rl_third3.setVisibility(View.VISIBLE);
            img6.setVisibility(View.VISIBLE);
            rl_third4.setVisibility(View.VISIBLE);
            img7.setVisibility(View.VISIBLE);
            rl_fourth1.setVisibility(View.VISIBLE);
            img8.setVisibility(View.VISIBLE);
            rl_fouth2.setVisibility(View.VISIBLE);
            img9.setVisibility(View.VISIBLE);
            rl_fourth3.setVisibility(View.VISIBLE);
            img10.setVisibility(View.VISIBLE);
            rl_forth4.setVisibility(View.VISIBLE);
            img11.setVisibility(View.VISIBLE);
            rl_forth5.setVisibility(View.VISIBLE);
            img12.setVisibility(View.VISIBLE);
            rl_forth6.setVisibility(View.VISIBLE);
            img13.setVisibility(View.VISIBLE);
            rl_forth7.setVisibility(View.VISIBLE);
            img14.setVisibility(View.VISIBLE);
            rl_forth8.setVisibility(View.VISIBLE);
            img15.setVisibility(View.VISIBLE);
            rl_first.setVisibility(View.VISIBLE);
            img16.setVisibility(View.VISIBLE);
            img17.setVisibility(View.VISIBLE);
            img23.setVisibility(View.VISIBLE);
            img18.setVisibility(View.VISIBLE);
            img24.setVisibility(View.VISIBLE);
            img19.setVisibility(View.VISIBLE);
            img25.setVisibility(View.VISIBLE);
            img20.setVisibility(View.VISIBLE);
            img26.setVisibility(View.VISIBLE);
            img21.setVisibility(View.VISIBLE);
            img27.setVisibility(View.VISIBLE);
            img22.setVisibility(View.VISIBLE);
            img28.setVisibility(View.VISIBLE);

        }


    }

    /**
     * This method reads one string from the "pref" file and returns "0" when the key is missing,
     * so the farm header never receives null from it.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = getSharedPreferences("pref", 0);
        String value = pref.getString(key, "0");
        return value;
    }


    /**
     * The task posts param to url on a background thread and parses the reply into the shared str_
     * fields. onPostExecute then pushes those fields into the views. The String result is always
     * null and unused.
     */
    private class getProductlist extends AsyncTask<String, String, String> {
        /**
         * img holds the subject's photo path from the last parsed element. onPostExecute prefixes
         * it with the server base URL.
         */
        String img;
        /**
         * failed is set when the request throws an IOException, or when reading or parsing the
         * body fails outside the per-ancestor blocks. When it is true, onPostExecute shows a toast
         * and skips the PDF.
         */
        boolean failed;

        @Override
        public String doInBackground(String... args) {
            // A new client is built for each run and the request goes to the url chosen in
            // onCreate.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            try {
                // param is form-encoded as the POST body. If the encoding is rejected, the request
                // is still sent without a body and failed stays false.
                httpPost.setEntity(new UrlEncodedFormEntity(param));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse httpResponse = null;
            try {
                // A network error leaves httpResponse null and sets failed, so everything after
                // this is skipped and onPostExecute shows the error toast.
                httpResponse = httpClient.execute(httpPost);
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            }
            if (httpResponse != null) {
                HttpEntity httpEntity = httpResponse.getEntity();
                try {
                    // The whole body is read as one string and trimmed, then parsed as a JSON
                    // array. A body that is not an array throws JSONException, which the outer
                    // catch turns into failed.
                    String resEntityStr = EntityUtils.toString(httpEntity).trim();
                    JSONArray jsonArray = new JSONArray(resEntityStr);
                    // Each array element overwrites the same fields, so the last element's subject
                    // wins. Example: with two elements where only the first has a "sire" object,
                    // the subject comes from the second element but the sire fields still hold the
                    // first element's sire.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObjectproduct = jsonArray.getJSONObject(i);
                        // These subject reads sit outside the per-ancestor try blocks. A single
                        // missing key aborts the whole loop through the outer catch and marks the
                        // load failed.
                        str_namemain = jsonObjectproduct.getString(name);
                        str_idmain = jsonObjectproduct.getString(id);
                        str_dobmain = jsonObjectproduct.getString(dob);
                        str_breedmain = jsonObjectproduct.getString(breed);
                        str_weightmain = jsonObjectproduct.getString(weight);
                        str_littermain = jsonObjectproduct.getString(farrowingpig);
                        str_sexmain = jsonObjectproduct.getString(sex);
                        str_reg = jsonObjectproduct.getString(prm_reg);
                        str_grandch = jsonObjectproduct.getString(prm_grandch);
                        str_leg = jsonObjectproduct.getString(prm_leg);
                        str_color = jsonObjectproduct.getString(prm_color);
                        // The photo path is read with the branch-specific key held in img_animal.
                        img = jsonObjectproduct.getString(img_animal);
                        //SIR1
                        try {
                            // Each ancestor is parsed in its own try block. A missing key, or a
                            // value that is not a JSON object, throws here and is only logged, so
                            // the sire's fields stay as they were. An empty string value skips the
                            // block without an exception.
                            if (!jsonObjectproduct.getString("sire").equals("") && !jsonObjectproduct.getString("sire").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("sire");
                                // Ancestor name, id, dob, breed and weight use fixed key names on
                                // every path. Only the litter, reg and leg values use the keys
                                // chosen in onCreate.
                                str_namesecond1 = obnames.getString("Name");
                                str_idsecond1 = obnames.getString("bredid");
                                str_dobsecond1 = obnames.getString("Born");
                                str_breedsecond1 = obnames.getString("Breed");
                                str_weightsecond1 = obnames.getString("Weight");
                                str_littersecond1 = obnames.getString(farrowingpigs);
                                str_regsecond1 = obnames.getString(prm_regmain);
                                str_legsecond1 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }

                        //DAM 1
                        try {
                            // The dam goes to the second2 slots, which sit beside the sire's
                            // second1 slots on the chart.
                            if (!jsonObjectproduct.getString("dam").equals("") && !jsonObjectproduct.getString("dam").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("dam");
                                str_namesecond2 = obnames.getString("Name");
                                str_idsecond2 = obnames.getString("bredid");
                                str_dobsecond2 = obnames.getString("Born");
                                str_breedsecond2 = obnames.getString("Breed");
                                str_weightsecond2 = obnames.getString("Weight");
                                str_littersecond2 = obnames.getString(farrowingpigs);
                                str_regsecond2 = obnames.getString(prm_regmain);
                                str_legsecond2 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }

                        //GRANT_SIRE1
                        try {
                            // The four grandparents fill third1 to third4 in the order
                            // Grant_sire1, Grant_dam1, Grant_sire2, Grant_dam2. Each is handled
                            // independently, so one missing grandparent does not blank the others.
                            if (!jsonObjectproduct.getString("Grant_sire1").equals("") && !jsonObjectproduct.getString("Grant_sire1").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_sire1");
                                str_namethird1 = obnames.getString("Name");
                                str_idthird1 = obnames.getString("bredid");
                                str_dobthird1 = obnames.getString("Born");
                                str_breedthird1 = obnames.getString("Breed");
                                str_weightthird1 = obnames.getString("Weight");
                                str_litterthird1 = obnames.getString(farrowingpigs);
                                str_regthird1 = obnames.getString(prm_regmain);
                                str_legthird1 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        //GRANT_DAM1
                        try {
                            if (!jsonObjectproduct.getString("Grant_dam1").equals("") && !jsonObjectproduct.getString("Grant_dam1").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_dam1");
                                str_namethird2 = obnames.getString("Name");
                                str_idthird2 = obnames.getString("bredid");
                                str_dobthird2 = obnames.getString("Born");
                                str_breedthird2 = obnames.getString("Breed");
                                str_weightthird2 = obnames.getString("Weight");
                                str_litterthird2 = obnames.getString(farrowingpigs);
                                str_regthird2 = obnames.getString(prm_regmain);
                                str_legthird2 = obnames.getString(prm_legmain);
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        //GRANT_sire2
                        try {
                            if (!jsonObjectproduct.getString("Grant_sire2").equals("") && !jsonObjectproduct.getString("Grant_sire2").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_sire2");
                                str_namethird3 = obnames.getString("Name");
                                str_idthird3 = obnames.getString("bredid");
                                str_dobthird3 = obnames.getString("Born");
                                str_breedthird3 = obnames.getString("Breed");
                                str_weightthird3 = obnames.getString("Weight");
                                str_litterthird3 = obnames.getString(farrowingpigs);
                                str_regthird3 = obnames.getString(prm_regmain);
                                str_legthird3 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        //GRANT_dam2
                        try {
                            if (!jsonObjectproduct.getString("Grant_dam2").equals("") && !jsonObjectproduct.getString("Grant_dam2").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_dam2");
                                str_namethird4 = obnames.getString("Name");
                                str_idthird4 = obnames.getString("bredid");
                                str_dobthird4 = obnames.getString("Born");
                                str_breedthird4 = obnames.getString("Breed");
                                str_weightthird4 = obnames.getString("Weight");
                                str_litterthird4 = obnames.getString(farrowingpigs);
                                str_regthird4 = obnames.getString(prm_regmain);
                                str_legthird4 = obnames.getString(prm_legmain);
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        //Grant_GRANT_sire1

                        try {
                            // The eight great-grandparents fill forth1 to forth8, sire before dam
                            // for each index 1 to 4. For example, Grant_Grant_sire3 lands in
                            // forth5 and Grant_Grant_dam3 in forth6.
                            if (!jsonObjectproduct.getString("Grant_Grant_sire1").equals("") && !jsonObjectproduct.getString("Grant_Grant_sire1").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_Grant_sire1");
                                str_nameforth1 = obnames.getString("Name");
                                str_idforth1 = obnames.getString("bredid");
                                str_dobforth1 = obnames.getString("Born");
                                str_breedforth1 = obnames.getString("Breed");
                                str_weightforth1 = obnames.getString("Weight");
                                str_litterforth1 = obnames.getString(farrowingpigs);
                                str_regforth1 = obnames.getString(prm_regmain);
                                str_legforth1 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        //Grant_GRANT_dam1

                        try {
                            if (!jsonObjectproduct.getString("Grant_Grant_dam1").equals("") && !jsonObjectproduct.getString("Grant_Grant_dam1").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_Grant_dam1");
                                str_nameforth2 = obnames.getString("Name");
                                str_idforth2 = obnames.getString("bredid");
                                str_dobforth2 = obnames.getString("Born");
                                str_breedforth2 = obnames.getString("Breed");
                                str_weightforth2 = obnames.getString("Weight");
                                str_litterforth2 = obnames.getString(farrowingpigs);
                                str_regforth2 = obnames.getString(prm_regmain);
                                str_legforth2 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        //Grant_GRANT_sire2


                        try {
                            if (!jsonObjectproduct.getString("Grant_Grant_sire2").equals("") && !jsonObjectproduct.getString("Grant_Grant_sire2").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_Grant_sire2");
                                str_nameforth3 = obnames.getString("Name");
                                str_idforth3 = obnames.getString("bredid");
                                str_dobforth3 = obnames.getString("Born");
                                str_breedforth3 = obnames.getString("Breed");
                                str_weightforth3 = obnames.getString("Weight");
                                str_litterforth3 = obnames.getString(farrowingpigs);
                                str_regforth3 = obnames.getString(prm_regmain);
                                str_legforth3 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                        //Grant_Grant_dam2


                        try {
                            if (!jsonObjectproduct.getString("Grant_Grant_dam2").equals("") && !jsonObjectproduct.getString("Grant_Grant_dam2").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_Grant_dam2");
                                str_nameforth4 = obnames.getString("Name");
                                str_idforth4 = obnames.getString("bredid");
                                str_dobforth4 = obnames.getString("Born");
                                str_breedforth4 = obnames.getString("Breed");
                                str_weightforth4 = obnames.getString("Weight");
                                str_litterforth4 = obnames.getString(farrowingpigs);
                                str_regforth4 = obnames.getString(prm_regmain);
                                str_legforth4 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }

                        //Grant_Grant_sire3

                        try {
                            if (!jsonObjectproduct.getString("Grant_Grant_sire3").equals("") && !jsonObjectproduct.getString("Grant_Grant_sire3").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_Grant_sire3");
                                str_nameforth5 = obnames.getString("Name");
                                str_idforth5 = obnames.getString("bredid");
                                str_dobforth5 = obnames.getString("Born");
                                str_breedforth5 = obnames.getString("Breed");
                                str_weightforth5 = obnames.getString("Weight");
                                str_litterforth5 = obnames.getString(farrowingpigs);
                                str_regforth5 = obnames.getString(prm_regmain);
                                str_legforth5 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }


                        //Grant_Grant_dam3

                        try {
                            if (!jsonObjectproduct.getString("Grant_Grant_dam3").equals("") && !jsonObjectproduct.getString("Grant_Grant_dam3").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_Grant_dam3");
                                str_nameforth6 = obnames.getString("Name");
                                str_idforth6 = obnames.getString("bredid");
                                str_dobforth6 = obnames.getString("Born");
                                str_breedforth6 = obnames.getString("Breed");
                                str_weightforth6 = obnames.getString("Weight");
                                str_litterforth6 = obnames.getString(farrowingpigs);
                                str_regforth6 = obnames.getString(prm_regmain);
                                str_legforth6 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }


                        //Grant_Grant_sire4

                        try {
                            if (!jsonObjectproduct.getString("Grant_Grant_sire4").equals("") && !jsonObjectproduct.getString("Grant_Grant_sire4").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_Grant_sire4");
                                str_nameforth7 = obnames.getString("Name");
                                str_idforth7 = obnames.getString("bredid");
                                str_dobforth7 = obnames.getString("Born");
                                str_breedforth7 = obnames.getString("Breed");
                                str_weightforth7 = obnames.getString("Weight");
                                str_litterforth7 = obnames.getString(farrowingpigs);
                                str_regforth7 = obnames.getString(prm_regmain);
                                str_legforth7 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }

                        //Grant_Grant_dam4

                        try {
                            if (!jsonObjectproduct.getString("Grant_Grant_dam4").equals("") && !jsonObjectproduct.getString("Grant_Grant_dam4").equals(null)) {
                                JSONObject obnames = jsonObjectproduct.getJSONObject("Grant_Grant_dam4");
                                str_nameforth8 = obnames.getString("Name");
                                str_idforth8 = obnames.getString("bredid");
                                str_dobforth8 = obnames.getString("Born");
                                str_breedforth8 = obnames.getString("Breed");
                                str_weightforth8 = obnames.getString("Weight");
                                str_litterforth8 = obnames.getString(farrowingpigs);
                                str_regforth8 = obnames.getString(prm_regmain);
                                str_legforth8 = obnames.getString(prm_legmain);

                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    failed = true;
                    e.printStackTrace();
                } catch (JSONException e) {
                    failed = true;
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure the spinner is removed and a toast is shown. The method returns early, so
            // no values are written, no timer starts and no PDF is made.
            if (failed) {
                dialog.dismiss();
                Toast.makeText(Pedigree_Activity.this, "Unable to load pedigree", Toast.LENGTH_SHORT).show();
                return;
            }
            // The subject photo is loaded for every path except litter lists, using the base URL
            // plus the path from the response. Picasso loads asynchronously, so the image may
            // arrive during the five-second wait below.
            if (!getIntent().hasExtra("litterlists")) {
                Picasso.with(Pedigree_Activity.this)
                        .load("http://livestock-records.example/" + img)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .fit()
                        .into(img_animalphoto);
            }
            sexmain.setText(str_sexmain);
            namemain.setText(str_namemain);
            idmain.setText(str_idmain);
            dobmain.setText(str_dobmain);
            breedmain.setText(str_breedmain);
            weightmain.setText(str_weightmain);
            littermain.setText(str_littermain);

            //second1
            namesecond1.setText(str_namesecond1);
            idsecond1.setText(str_idsecond1);
            dobsecond1.setText(str_dobsecond1);
            breedsecond1.setText(str_breedsecond1);
            weightsecond1.setText(str_weightsecond1);
            littersecond1.setText(str_littersecond1);

            //second2
            namesecond2.setText(str_namesecond2);
            idsecond2.setText(str_idsecond2);
            dobsecond2.setText(str_dobsecond2);
            breedsecond2.setText(str_breedsecond2);
            weightsecond2.setText(str_weightsecond2);
            littersecond2.setText(str_littersecond2);

            //third1
            namethird1.setText(str_namethird1);
            idthird1.setText(str_idthird1);
            dobthird1.setText(str_dobthird1);
            breedthird1.setText(str_breedthird1);
            weightthird1.setText(str_weightthird1);
            litterthird1.setText(str_litterthird1);

            //third2
            namethird2.setText(str_namethird2);
            idthird2.setText(str_idthird2);
            dobthird2.setText(str_dobthird2);
            breedthird2.setText(str_breedthird2);
            weightthird2.setText(str_weightthird2);
            litterthird2.setText(str_litterthird2);


            //third3

            namethird3.setText(str_namethird3);
            idthird3.setText(str_idthird3);
            dobthird3.setText(str_dobthird3);
            breedthird3.setText(str_breedthird3);
            weightthird3.setText(str_weightthird3);
            litterthird3.setText(str_litterthird3);
            //third4
            namethird4.setText(str_namethird4);
            idthird4.setText(str_idthird4);
            dobthird4.setText(str_dobthird4);
            breedthird4.setText(str_breedthird4);
            weightthird4.setText(str_weightthird4);
            litterthird4.setText(str_litterthird4);




            //forth1
            nameforth1.setText(str_nameforth1);
            idforth1.setText(str_idforth1);
            dobforth1.setText(str_dobforth1);
            breedforth1.setText(str_breedforth1);
            weightforth1.setText(str_weightforth1);
            litterforth1.setText(str_litterforth1);

            //forth2
            nameforth2.setText(str_nameforth2);
            idforth2.setText(str_idforth2);
            dobforth2.setText(str_dobforth2);
            breedforth2.setText(str_breedforth2);
            weightforth2.setText(str_weightforth2);
            litterforth2.setText(str_litterforth2);

            //forth3
            nameforth3.setText(str_nameforth3);
            idforth3.setText(str_idforth3);
            dobforth3.setText(str_dobforth3);
            breedforth3.setText(str_breedforth3);
            weightforth3.setText(str_weightforth3);
            litterforth3.setText(str_litterforth3);
            //forth4
            nameforth4.setText(str_nameforth4);
            idforth4.setText(str_idforth4);
            dobforth4.setText(str_dobforth4);
            breedforth4.setText(str_breedforth4);
            weightforth4.setText(str_weightforth4);
            litterforth4.setText(str_litterforth4);
            //forth5
            nameforth5.setText(str_nameforth5);
            idforth5.setText(str_idforth5);
            dobforth5.setText(str_dobforth5);
            breedforth5.setText(str_breedforth5);
            weightforth5.setText(str_weightforth5);
            litterforth5.setText(str_litterforth5);
            //forth6
            nameforth6.setText(str_nameforth6);
            idforth6.setText(str_idforth6);
            dobforth6.setText(str_dobforth6);
            breedforth6.setText(str_breedforth6);
            weightforth6.setText(str_weightforth6);
            litterforth6.setText(str_litterforth6);
            //forth7
            nameforth7.setText(str_nameforth7);
            idforth7.setText(str_idforth7);
            dobforth7.setText(str_dobforth7);
            breedforth7.setText(str_breedforth7);
            weightforth7.setText(str_weightforth7);
            litterforth7.setText(str_litterforth7);
            //forth8
            nameforth8.setText(str_nameforth8);
            idforth8.setText(str_idforth8);
            dobforth8.setText(str_dobforth8);
            breedforth8.setText(str_breedforth8);
            weightforth8.setText(str_weightforth8);
            litterforth8.setText(str_litterforth8);




            //reg
            regmainsecond1.setText(str_regsecond1);
            regmainsecond2.setText(str_regsecond2);
            regmainthird1.setText(str_regthird1);
            regmainthird2.setText(str_regthird2);
            regmainthird3.setText(str_regthird3);
            regmainthird4.setText(str_regthird4);
            regmainforth1.setText(str_regforth1);
            regmainforth2.setText(str_regforth2);
            regmainforth3.setText(str_regforth3);
            regmainforth4.setText(str_regforth4);
            regmainforth5.setText(str_regforth5);
            regmainforth6.setText(str_regforth6);
            regmainforth7.setText(str_regforth7);
            regmainforth8.setText(str_regforth8);

            //leg
            legmainsecond1.setText(str_legsecond1);
            legmainsecond2.setText(str_legsecond2);
            legmainthird1.setText(str_legthird1);
            legmainthird2.setText(str_legthird2);
            legmainthird3.setText(str_legthird3);
            legmainthird4.setText(str_legthird4);
            legmainforth1.setText(str_legforth1);
            legmainforth2.setText(str_legforth2);
            legmainforth3.setText(str_legforth3);
            legmainforth4.setText(str_legforth4);
            legmainforth5.setText(str_legforth5);
            legmainforth6.setText(str_legforth6);
            legmainforth7.setText(str_legforth7);
            legmainforth8.setText(str_legforth8);

            // Only the full rabbit branch leaves colormain visible, so the subject's reg,
            // grand-champion, leg and color values are shown only there.
            if (colormain.getVisibility() != View.GONE) {
                regmain.setText(str_reg);
                grandchmain.setText(str_grandch);
                legmain.setText(str_leg);
                colormain.setText(str_color);

            }
            // Give the views time to render before taking the PDF screenshot
            CountDownTimer timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    addcart();
                }
            }.start();

            // When a "Kits" extra is present, the subject slots are overwritten with intent extras
            // and the captions are swapped to match. idmain shows "Color" under "Colour",
            // weightmain shows "Sex" under "Sex:", and sexmain shows "Weight" under "Weight:".
            // This code runs before the timer fires, so the PDF contains these values.
            if (getIntent().hasExtra("Kits")) {
                namemain.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                sexmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                txt_name.setVisibility(View.VISIBLE);
                txt_id.setVisibility(View.VISIBLE);
                txt_id.setText("Colour");
                txt_weight.setVisibility(View.VISIBLE);
                txt_weight.setText("Sex:");
                txt_dob.setText("Dob:");
                txt_sex.setText("Weight:");
                txt_breed.setText("Breed:");

                namemain.setText(getIntent().getStringExtra("Name"));
                idmain.setText(getIntent().getStringExtra("Color"));
                dobmain.setText(getIntent().getStringExtra("Dob"));
                sexmain.setText(getIntent().getStringExtra("Weight"));
                // The breed comes from the "Bred" extra, so callers must use that exact key name.
                breedmain.setText(getIntent().getStringExtra("Bred"));
                weightmain.setText(getIntent().getStringExtra("Sex"));
            }

        }
    }

    /**
     * addcart names the PDF with a timestamp, creates the file now if storage permission is
     * already held, and then removes the spinner. If permission has to be requested, the spinner
     * is removed at once and the PDF is made later in onRequestPermissionsResult.
     */
    public void addcart() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());
        // The pattern gives a 14-digit timestamp at second resolution, so the name is "Bredder"
        // followed by 14 digits. Two PDFs made within the same second share a name, and the later
        // one overwrites the earlier.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = df.format(calendar.getTime());
        pdfName = "Bredder" + formattedDate;
        boolean result = checkPermissions();
        Log.e("result", "" + result);
        // A false result means a request is now pending, or a rationale dialog is showing. The
        // file is then created by onRequestPermissionsResult using the pdfName already set above.
        if (result) {
            createPdfFileFromScreen(generet_pdf);
        }
        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_FOR_EXTERNAL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createPdfFileFromScreen(generet_pdf);
        }
    }

    private void createPdfFileFromScreen(View window) {
        Document document = new Document();
        FileOutputStream fos = null;
        try {
            // The MyFarm folder sits at the root of external storage. mkdir creates a single
            // level, which is all that is needed under the storage root.
            File folder = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!folder.exists()) {
                folder.mkdir();
            }

            // The screenshot is taken before the output file is opened. If screenShot returns
            // null, scaleToFit throws inside this try block and the generic catch shows the
            // "Unable to create PDF" toast.
            Image image = screenShot(window);
            fos = new FileOutputStream(folder + "/" + pdfName + ".pdf");
            PdfWriter.getInstance(document, fos);
            document.open();
            // The image is scaled to fit inside an A4 page, keeping its aspect ratio, then pinned
            // to the top edge. Example: a 1080x1920 layout scales by min(595/1080, 842/1920) =
            // 0.4385 to about 474x842, so y = 842 - 842 = 0. A 1080x1200 layout scales by 0.5509
            // to 595x661, so y is about 181.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            image.setAbsolutePosition(0, PageSize.A4.getHeight() - image.getScaledHeight());
            document.add(image);
            // Closing the document writes the finished PDF before the viewer is asked to open it.
            // Any exception from that open step, such as a FileProvider path error, is caught
            // below and reported with the same toast.
            document.close();

            openCageCardInPdf(folder + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
            Toast.makeText(this, "Unable to create PDF", Toast.LENGTH_SHORT).show();
        } finally {
            // The stream is closed even when PDF building fails part way, so the file handle is
            // released. Errors on this close are ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * openCageCardInPdf opens the PDF in any installed viewer. The viewer lookup uses only the
     * MIME type, so it finds apps that claim application/pdf in general, not this particular file.
     */
    private void openCageCardInPdf(String filePath) {
        File pdfFile = new File(filePath);
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfoList.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (filePath.substring(0, 7).matches("file://")) {
                    filePath = filePath.substring(7);
                }
                File file = new File(filePath);
                // The authority string must match the FileProvider declared for this app. The file
                // must also lie under one of that provider's configured paths, or getUriForFile
                // throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/pdf");
                startActivity(intent);
            } else {
                // Before Android N, a plain file URI can be handed to the viewer directly, with no
                // extra grant.
                Uri uri = Uri.fromFile(pdfFile);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
            }
        } else {
            // When no viewer is installed, a fixed store page URL is opened instead and a toast
            // explains why. The PDF is still saved in the MyFarm folder.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer"));
            startActivity(intent);
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * screenShot renders the view at its current laid-out size into an ARGB bitmap, compresses it
     * to JPEG at quality 80, and wraps the bytes as an iText Image. A 1080x1920 view needs about
     * 8.3 MB for the bitmap before compression.
     */
    public Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // The view must already be laid out. If its width or height is zero, createBitmap throws
        // an exception, which reaches the catch in createPdfFileFromScreen.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the view hierarchy as it stands now, so any image still loading or any
        // hidden row is captured in that state.
        view.draw(canvas);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image image = null;
        try {
            // A decode failure is logged and null is returned. The caller does not check for null
            // before scaling the image.
            image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0, 0);

        } catch (BadElementException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Below Android M, storage permission is granted at install, so this returns true. From M
     * onward it returns true only if permission is already held. Otherwise it starts a request, or
     * shows a rationale that leads to one, and returns false so that addcart waits for
     * onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If the user has declined before, a rationale dialog is shown first. Its positive
            // button sends the same request that the else branch sends directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Because the dialog is cancelable, dismissing it sends no request, so no PDF is
                // made for this load.
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        // The request uses REQUEST_CODE_FOR_EXTERNAL, so the result reaches
                        // onRequestPermissionsResult, which builds the PDF on a grant.
                        ActivityCompat.requestPermissions(Pedigree_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                    }
                });
                AlertDialog alert = builder.create();


                alert.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);

            }
            return false;
        } else {

            return true;
        }
    }

}
