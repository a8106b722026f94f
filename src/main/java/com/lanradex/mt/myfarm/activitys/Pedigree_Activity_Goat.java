/*
 * Shows the pedigree tree of one goat, pig or rabbit, or of a litter, using data fetched from a
 * server, then saves a picture of the finished page as a one-page PDF and opens it in a viewer
 * app. onCreate binds the views and picks an endpoint, a set of JSON key names and one request
 * parameter from the species preference and the intent extras. It then starts getProductlist and
 * hides tree levels according to the generation setting. getProductlist posts in the background
 * and stores the parsed values in the shared str_ fields. On the main thread it fills the views
 * and starts a five-second timer that ends in addcart. addcart names the file and either draws and
 * writes the PDF at once, or waits for onRequestPermissionsResult to do it after storage
 * permission is granted.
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields, and methods pass data only through them: the key names set
 * in onCreate, the str_ values written by the background task, and pdfName set by addcart. One
 * instance serves one pedigree, and its request list is built once in onCreate.
 */
public class Pedigree_Activity_Goat extends AppCompatActivity {

    /**
     * POST form parameters. Each of the nine species and mode branches in onCreate adds exactly
     * one pair: kits_id, litterid or bredid, with an id read from shared preferences.
     * getProductlist sends the list unchanged.
     */
    List<NameValuePair> param = new ArrayList<NameValuePair>();
    /**
     * Request code sent with the storage permission request. onRequestPermissionsResult acts only
     * on results that carry this value, so answers to other requests are ignored.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    /**
     * url is the endpoint to post to. name, id, dob, breed, weight, farrowingpig, sex, color and
     * img_animal are key names read from each top-level reply object. farrowingpigs and parm_color
     * are keys read inside every ancestor object. All are chosen per species and mode in onCreate.
     */
    String url,name,id,dob,breed,weight,farrowingpig,sex,farrowingpigs,img_animal,color,parm_color;

    /**
     * Root layout captured by screenShot. Its on-screen width and height when the timer ends set
     * the bitmap size, and so the size of the image placed in the PDF.
     */
    RelativeLayout generet_pdf;
    /**
     * img1 to img28 are bound in onCreate in pairs or fours per ancestor box. The generation
     * setting shows or hides them along with the boxes: img1 to img4 stay visible for settings 1,
     * 2 and 3, img5 to img12 join at 2, and img13 to img28 appear only at 3.
     */
    ImageView img1,img2,img3,img4,img5,img6,img7,img8,img9,img10,img11,img12,img13,img14,img15,img16,img17,img18,img19,img20,img21,img22,img23,
            img24,img25,img26,img27,img28,img_1,img_2,img_3,img_4;
    /**
     * Value views carry a level suffix: main for the subject, second1 and second2 for sire and
     * dam, third1 to third4 for the next generation, and forth1 to forth8 for the one after. The
     * txt_ views are labels whose text and visibility change with the mode.
     */
    TextView namemain,idmain,dobmain,namesecond1,idsecond1,dobsecond1,namesecond2,idsecond2,dobsecond2,namethird1,idthird1,dobthird1,namethird2,idthird2,
            namethird3,namethird4,dobthird2,idthird3,idthird4,dobthird3,dobthird4,nameforth1,nameforth2,nameforth3,nameforth4,nameforth5,nameforth6,nameforth7,
            nameforth8,idforth1,idforth2,idforth3,idforth4,idforth5,idforth6,idforth7,idforth8,dobforth1,dobforth2,dobforth3,dobforth4,dobforth5,dobforth6,dobforth7,
            dobforth8,breedmain,weightmain,breedsecond1,breedsecond2,breedthird1,breedthird2,breedthird3,breedthird4,breedforth1,breedforth2,
            breedforth3,breedforth4,breedforth5,breedforth6,breedforth7,breedforth8,weightsecond1,weightsecond2,weightthird1,weightthird2,weightthird3,weightthird4,
            weightforth1,weightforth2,weightforth3,weightforth4,weightforth5,weightforth6,weightforth7,weightforth8,littermain,littersecond1,
            littersecond2,litterthird1,litterthird2,litterthird3,litterthird4,litterforth1,litterforth2,litterforth3,litterforth4,
            litterforth5,litterforth6,litterforth7,litterforth8,farmname,farmcontact,farmaddress,farmgmail,information_name,sexmain,txt_name,txt_id,txt_dob,txt_color,txt_colormain,
            txt_weight,txt_breed,txt_sex,pedigree_name,txt_litter,txt_colorfourth1,txt_colorfourth2,txt_colorfourth3,txt_colorfourth4,txt_colorfourth5,txt_colorfourth6,txt_colorfourth7
            ,txt_colorforth8,colorsecond1,txt_colorsecond,colorsecond2,txt_colorsecond2,txt_colorthird1,txt_colorthird2,txt_colorthird3,txt_colorthird4,colorthird1,colorthird2,colorthird3,colorthird4,
            colorforth1,colorforth2,colorforth3,colorforth4,colorforth5,colorforth6,colorforth7,colorforth8;

    /**
     * Values read from the reply, one per value view with the same suffix. They start null, are
     * written in doInBackground and are read in onPostExecute; AsyncTask makes the background
     * writes visible to the main thread there. A value whose key was never found stays null, and
     * its view shows empty text.
     */
    String str_namemain,str_idmain,str_dobmain,str_namesecond1,str_idsecond1,str_dobsecond1,str_namesecond2,str_idsecond2,str_dobsecond2,str_namethird1,str_idthird1,str_dobthird1,
            str_namethird2,str_idthird2,str_dobthird2,str_namethird3,str_idthird3,str_dobthird3,str_namethird4,str_idthird4,str_dobthird4,str_nameforth1,
            str_nameforth2,str_nameforth3,str_nameforth4,str_nameforth5,str_nameforth6,str_nameforth7,str_nameforth8,str_idforth1,str_idforth2,str_idforth3,str_idforth4,str_idforth5,str_idforth6,
            str_idforth7,str_idforth8,str_dobforth1,str_dobforth2,str_dobforth3,str_dobforth4,str_dobforth5,str_dobforth6,str_dobforth7,str_dobforth8,str_breedmain,str_weightmain,str_breedsecond1,
            str_breedsecond2,str_breedthird1,str_breedthird2,str_breedthird3,str_breedthird4,str_breedforth1,str_breedforth2,str_breedforth3,str_breedforth4,str_breedforth5,str_breedforth6,str_breedforth7,
            str_breedforth8,str_weightsecond1,str_weightsecond2,str_weightthird1,str_weightthird2,str_weightthird3,str_weightthird4,str_weightforth1,str_weightforth2,str_weightforth3,str_weightforth4,str_weightforth5,
            str_weightforth6,str_weightforth7,str_weightforth8,str_littermain,str_littersecond1,str_littersecond2,str_litterthird1,str_litterthird2,
            str_litterthird3,str_litterthird4,str_litterforth1,str_litterforth2,str_litterforth3,str_litterforth4,str_litterforth5,str_litterforth6,str_litterforth7,str_litterforth8,str_sexmain,str_color;
    /**
     * Ancestor colour values, read with the key held in parm_color and written to the colorsecond,
     * colorthird and colorforth views. Every mode except the rabbit default one sets those views
     * GONE in onCreate, so there the text is filled but not displayed.
     */
    String str_colorsecond1,str_colorsecond2,str_colorthird1,str_colorthird2,str_colorthird3,str_colorthird4,str_colorforth1,str_colorforth2
            ,str_colorforth3,str_colorforth4,str_colorforth5,str_colorforth6,str_colorforth7,str_colorforth8;

    /**
     * File name without extension. It is set by addcart just before any write, and read again if
     * the write waits for the permission callback.
     */
    String pdfName = "";
    /**
     * Blocking progress dialog opened at the start of onCreate. It is dismissed in onPostExecute
     * when the request failed, otherwise in addcart after the timer, so it covers the whole load
     * plus the five-second wait.
     */
    ProgressDialog dialog1;
    /**
     * Container for the subject's box. None of the generation settings hides it.
     */
    LinearLayout rl_first;
    /**
     * img_clientsigneture shows the farm logo whose path is stored in preferences. img_animalphoto
     * shows the subject's photo, fetched after the reply arrives.
     */
    ImageView img_clientsigneture,img_animalphoto;

    /**
     * Ancestor boxes: rl_second and rl_second2 for the second level, rl_third1 to rl_third4, and
     * eight fourth-level boxes whose names mix fourth, fouth and forth. Their visibility is set by
     * the generation setting at the end of onCreate, and a GONE box takes no space in the captured
     * page.
     */
    RelativeLayout rl_second2,rl_third1,rl_second,rl_third2,rl_third3,rl_third4,rl_forth4,rl_forth5,rl_forth6,rl_forth7,rl_forth8,rl_fouth2,rl_fourth3,rl_fourth1;

    /**
     * Sets up the page in a fixed order: show the dialog, bind views, fill the farm header, choose
     * endpoint, key names and request parameter, start the request, then apply the generation
     * setting. Key names and the request parameter must be set before getProductlist starts,
     * because the task reads the url, param and key fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedigree_);

        // The dialog is not cancelable, so the back key cannot dismiss it while data loads and the
        // timer runs.
        dialog1 = new ProgressDialog(this);
        dialog1.setIndeterminate(true);
        dialog1.setMessage("Please Wait..");
        dialog1.setCancelable(false);
        dialog1.show();

        generet_pdf = (RelativeLayout) findViewById(R.id.pdf_layout);
        img_clientsigneture = (ImageView) findViewById(R.id.client_signeture);
        img_animalphoto = (ImageView) findViewById(R.id.anhimal_photo);

        // The farm logo path is stored under photo in the farmlogo preferences. When it is set,
        // the path is appended to the server base and loaded with NO_CACHE, so Picasso neither
        // reads nor stores it in its memory cache and a replaced logo at the same path is fetched
        // again. When it is absent, the view keeps its layout content.
        SharedPreferences prefecount = getSharedPreferences("farmlogo", 0);
        String uridata = prefecount.getString("photo",null);
        if (uridata != null){
            // The File wrapper only serves the concatenation below, where its toString yields the
            // path text.
            File file = new File(uridata);
            Picasso.with(this).load("http://pedigree-host.example/"+file).memoryPolicy(MemoryPolicy.NO_CACHE)
                    .fit().into(img_clientsigneture);
        }

        // Every view is looked up before the branches below, which set visibility and label text
        // on many of them.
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

        // Bindings pair ids by box: the img and img2 ids of each second- and third-level box give
        // img1 to img12, and the img, img2, img3 and img4 ids of forth1 to forth4 give img13 to
        // img28. This is why setting 1 can keep img1 to img4 while hiding all third-level boxes.
        img1= (ImageView) findViewById(R.id.img_second1);
        img11= (ImageView) findViewById(R.id.img_third4);
        img21= (ImageView) findViewById(R.id.img_forth3);
        img2= (ImageView) findViewById(R.id.img2_second1);
        img12= (ImageView) findViewById(R.id.img2_third4);
        img22= (ImageView) findViewById(R.id.img2_forth3);
        img3= (ImageView) findViewById(R.id.img_second2);
        img13= (ImageView) findViewById(R.id.img_forth1);
        img23= (ImageView) findViewById(R.id.img3_forth3);
        img4= (ImageView) findViewById(R.id.img2_second2);
        img14= (ImageView) findViewById(R.id.img2_forth1);
        img24= (ImageView) findViewById(R.id.img4_forth3);
        img5= (ImageView) findViewById(R.id.img_third1);
        img15= (ImageView) findViewById(R.id.img3_forth1);
        img25= (ImageView) findViewById(R.id.img_forth4);
        img6= (ImageView) findViewById(R.id.img2_third1);
        img16= (ImageView) findViewById(R.id.img4_forth1);
        img26= (ImageView) findViewById(R.id.img2_forth4);
        img7= (ImageView) findViewById(R.id.img_third2);
        img17= (ImageView) findViewById(R.id.img_forth2);
        img27= (ImageView) findViewById(R.id.img3_forth4);
        img8= (ImageView) findViewById(R.id.img2_third2);
        img18= (ImageView) findViewById(R.id.img2_forth2);
        img28= (ImageView) findViewById(R.id.img4_forth4);
        img9= (ImageView) findViewById(R.id.img_third3);
        img19= (ImageView) findViewById(R.id.img3_forth2);
        img10= (ImageView) findViewById(R.id.img2_third3);
        img20= (ImageView) findViewById(R.id.img4_forth2);

        // Field and id spellings differ in places. forth1 to forth7 bind to ids spelled fourth,
        // but the eighth entry binds to ids spelled forth8, so renaming an id means checking both
        // spellings.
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
        // Each ancestor has a colour value view (colorsecond1 and so on) and its own label bound
        // to a txt_color id. onCreate hides or shows each pair together.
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

        // Main-row labels such as txt_name, txt_dob and txt_sex are relabelled in litter mode and
        // again in the Kits path of onPostExecute, so the same label can show different text
        // depending on how the page was opened.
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
        txt_color = (TextView) findViewById(R.id.txt_color);
        txt_colormain = (TextView) findViewById(R.id.txt_colormain);

        // Farm details come from the intent only when it carries an email extra. Otherwise all
        // four fields come from the pref preferences through getpreferences, where a missing key
        // shows as 0.
        if (getIntent().hasExtra("email")){
            farmname.setText(getIntent().getStringExtra("Firmname"));
            farmcontact.setText(getIntent().getStringExtra("Contact"));
            farmaddress.setText(getIntent().getStringExtra("Address"));
            farmgmail.setText(getIntent().getStringExtra("email"));
        }else {
            farmname.setText(getpreferences("Firmname"));
            farmcontact.setText(getpreferences("Contact"));
            farmaddress.setText(getpreferences("Address"));
            farmgmail.setText(getpreferences("email"));
        }

        // animals defaults to Goats, so a device with no saved choice gets the goat endpoints. In
        // each species the pedigreeweners extra is checked before litterlists, so an intent
        // carrying both takes the weaner branch.
        SharedPreferences pref = getSharedPreferences("spnvalue",0);
        String firm = pref.getString("animals","Goats");
        // In every species the three modes differ in endpoint, key names, request parameter and
        // which main-row values and labels are shown. Only the key names decide which reply values
        // end up in which views.
        if (firm.equals("Goats")){
            pedigree_name.setText("Goat Pedigree");
            if (getIntent().hasExtra("pedigreeweners")){
                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                littermain.setVisibility(View.INVISIBLE);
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
                url = "http://pedigree-host.example/weners_goatpdf.php?";
                txt_litter.setVisibility(View.INVISIBLE);
                // Weaner mode reads lower-case keys of the main object. farrowingpig is id here,
                // but littermain and its label are INVISIBLE in this mode, so the value is filled
                // without being seen.
                name = "name";
                id = "kits_id";
                dob = "dob";
                breed = "breed";
                weight = "weight";
                farrowingpig = "id";
                sex = "sex";
                // With the ancestor colour views GONE in this mode, parm_color only has to name a
                // key present in each ancestor object, or that ancestor's group stops at its last
                // read.
                parm_color = "sex";
                farrowingpigs = "litter_goat";
                img_animal = "photo";
                color = "photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                // The weaner id comes from the pedigreeweners preferences, default 3 when unset,
                // and is posted as kits_id.
                SharedPreferences mag2 = getSharedPreferences("pedigreeweners", 0);
                String id= mag2.getString("pedigreeweners", "3");
                param.add(new BasicNameValuePair("kits_id",id));
            }else if (getIntent().hasExtra("litterlists")){
                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.INVISIBLE);
                idmain.setVisibility(View.INVISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.INVISIBLE);
                littermain.setVisibility(View.INVISIBLE);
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
                url = "http://pedigree-host.example/litter_goat_pdf.php?";
                // namemain, idmain and weightmain are INVISIBLE here, so their keys only need to
                // exist. In doInBackground the first missing key stops the rest of the main group,
                // so these names must resolve for the later dob, breed and sex reads to happen.
                name = "id";
                txt_name.setVisibility(View.INVISIBLE);
                id = "id";
                txt_id.setVisibility(View.INVISIBLE);
                dob = "litterid";
                txt_litter.setVisibility(View.INVISIBLE);
                breed = "kidding_date";
                txt_weight.setVisibility(View.INVISIBLE);
                weight = "litterid";
                txt_dob.setText("Litter ID:");
                farrowingpig = "Kits";
                txt_sex.setText("Litter Size:");
                sex = "Kits";
                txt_breed.setText("DOB:");
                farrowingpigs = "litter_goat";
                img_animal = "litterid";
                color = "litterid";
                parm_color = "litterid";
                // The photo view is hidden here, and onPostExecute skips the photo load whenever
                // litterlists is present, so img_animal only has to name an existing key.
                img_animalphoto.setVisibility(View.INVISIBLE);
                // The goat litter id is read from the Pedigreebredid preferences under
                // pedigreegnrsliter, default 3, and posted as litterid.
                SharedPreferences lit = getSharedPreferences("Pedigreebredid",0);
                String gnrs= lit.getString("pedigreegnrsliter","3");
                param.add(new BasicNameValuePair("litterid",gnrs));
            }else {
                // Default mode reads capitalised keys. farrowingpig and farrowingpigs both name
                // litter_goat, so the subject's litter row and each ancestor's litter row read the
                // same key.
                url = "http://pedigree-host.example/goat_pdf.php?";
                name = "Name";
                id = "bredid";
                dob = "Born";
                breed = "Breed";
                weight = "Weight";
                farrowingpig = "litter_goat";
                sex = "Sex";
                color = "Sex";
                parm_color = "Sex";
                farrowingpigs = "litter_goat";
                // Unlike the weaner and litter branches, this one makes every main-row value
                // VISIBLE, along with the name, id, litter and sex labels.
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
                img_animal = "Photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                // The subject's id comes from Pedigreebredidrabbit under pedigreegnrrabit, the
                // same store the pig and rabbit default modes read. It is posted as bredid.
                SharedPreferences pre = getSharedPreferences("Pedigreebredidrabbit",0);
                String gnr= pre.getString("pedigreegnrrabit","3");
                param.add(new BasicNameValuePair("bredid",gnr));
            }
        }else if (firm.equals("Pigs")){
            // Pig modes follow the goat layout with pig endpoints. The ancestor litter key is
            // farrows_pig in all three pig modes.
            pedigree_name.setText("Pig Pedigree");
            if (getIntent().hasExtra("pedigreeweners")){
                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                littermain.setVisibility(View.INVISIBLE);
                url = "http://pedigree-host.example/weners_pigpdf.php?";
                txt_litter.setVisibility(View.INVISIBLE);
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
                name = "name";
                id = "kits_id";
                dob = "dob";
                breed = "breed";
                weight = "weight";
                farrowingpig = "id";
                sex = "sex";
                color = "sex";
                parm_color = "sex";
                farrowingpigs = "farrows_pig";
                img_animal = "photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                SharedPreferences mag2 = getSharedPreferences("pedigreeweners", 0);
                // Same weaner id source and parameter name as the goat and rabbit weaner branches.
                String id= mag2.getString("pedigreeweners", "3");
                param.add(new BasicNameValuePair("kits_id",id));
            }else if (getIntent().hasExtra("litterlists")){
                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.INVISIBLE);
                idmain.setVisibility(View.INVISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.INVISIBLE);
                littermain.setVisibility(View.INVISIBLE);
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
                // Pig litter mode maps name, id and dob all to litterid and reads weight from
                // total_birth_weight. sexmain, relabelled Farrow Size:, shows plqlets. weightmain
                // and its label are INVISIBLE, so the weight is filled but not displayed.
                url = "http://pedigree-host.example/farrowpig_pdf.php?";
                name = "litterid";
                id = "litterid";
                dob = "litterid";
                breed = "farrowing_date";
                weight = "total_birth_weight";
                farrowingpig = "plqlets";
                sex = "plqlets";
                color = "plqlets";
                farrowingpigs = "farrows_pig";
                txt_name.setVisibility(View.INVISIBLE);
                txt_id.setVisibility(View.INVISIBLE);
                txt_litter.setVisibility(View.INVISIBLE);
                txt_weight.setVisibility(View.INVISIBLE);
                txt_dob.setText("Litter ID:");
                txt_sex.setText("Farrow Size:");
                txt_breed.setText("DOB:");
                img_animal = "plqlets";
                parm_color = "plqlets";
                img_animalphoto.setVisibility(View.INVISIBLE);
                // Pig litters read the same Pedigreebredid store and key as goat litters.
                SharedPreferences lit = getSharedPreferences("Pedigreebredid",0);
                String gnrs= lit.getString("pedigreegnrsliter","3");
                param.add(new BasicNameValuePair("litterid",gnrs));

            }else {
                // Pig default mode differs from the goat default only in endpoint and litter key.
                // The request again uses the Pedigreebredidrabbit id sent as bredid.
                url = "http://pedigree-host.example/pigpdf.php?";
                name = "Name";
                id = "bredid";
                dob = "Born";
                breed = "Breed";
                weight = "Weight";
                farrowingpig = "farrows_pig";
                sex = "Sex";
                color = "Sex";
                parm_color = "Sex";
                farrowingpigs = "farrows_pig";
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
                img_animal = "Photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                SharedPreferences pre = getSharedPreferences("Pedigreebredidrabbit",0);
                String gnr= pre.getString("pedigreegnrrabit","3");
                param.add(new BasicNameValuePair("bredid",gnr));
            }
        }else if (firm.equals("Rabbits")){
            // Rabbit modes are the only ones that turn on the subject's colour row and read real
            // colour keys. They read color at the top level in weaner mode and Color in default
            // mode, and Color inside each ancestor through parm_color.
            pedigree_name.setText("Rabbit Pedigree");
            if (getIntent().hasExtra("pedigreeweners")){
                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                littermain.setVisibility(View.INVISIBLE);
                txt_color.setVisibility(View.VISIBLE);
                txt_colormain.setVisibility(View.VISIBLE);
                url = "http://pedigree-host.example/wener_rabitpdf.php?";
                txt_litter.setVisibility(View.INVISIBLE);
                name = "name";
                id = "kits_id";
                dob = "dob";
                breed = "breed";
                weight = "weight";
                farrowingpig = "id";
                sex = "sex";
                color = "color";
                parm_color = "Color";
                farrowingpigs = "litter";
                img_animal = "photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                SharedPreferences mag2 = getSharedPreferences("pedigreeweners", 0);
                String id= mag2.getString("pedigreeweners", "3");
                param.add(new BasicNameValuePair("kits_id",id));
            }else if (getIntent().hasExtra("litterlists")){
                sexmain.setVisibility(View.VISIBLE);
                namemain.setVisibility(View.INVISIBLE);
                idmain.setVisibility(View.INVISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.INVISIBLE);
                littermain.setVisibility(View.INVISIBLE);
                txt_color.setVisibility(View.VISIBLE);
                txt_colormain.setVisibility(View.VISIBLE);
                // In rabbit litter mode breed, weight and color all read Born, so breedmain,
                // relabelled DOB:, shows the Born value, while dob reads litterid under the Litter
                // ID: label.
                url = "http://pedigree-host.example/litter_rabit_pdf.php?";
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
                color = "Born";
                farrowingpigs = "litter";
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
                // These GONE calls come after the VISIBLE calls at the top of this branch, so the
                // subject's colour row ends hidden in rabbit litter mode.
                txt_color.setVisibility(View.GONE);
                txt_colormain.setVisibility(View.GONE);
                img_animal = "Kits";
                parm_color = "Kits";
                img_animalphoto.setVisibility(View.INVISIBLE);
                // Rabbit litter ids come from Pedigreebredidrabbit under pedigreegnrsliter. Goat
                // and pig litters read the same key from Pedigreebredid instead.
                SharedPreferences lit = getSharedPreferences("Pedigreebredidrabbit",0);
                String gnrs= lit.getString("pedigreegnrsliter","3");
                param.add(new BasicNameValuePair("litterid",gnrs));

            }else {
                // This branch sets no main-row visibility and hides no ancestor colour views, so
                // those keep the layout's settings, and onPostExecute fills the ancestor colours
                // read with the Color key.
                txt_color.setVisibility(View.VISIBLE);
                txt_colormain.setVisibility(View.VISIBLE);
                url = "http://pedigree-host.example/rabitpdf.php?";
                name = "Name";
                id = "bredid";
                dob = "Born";
                breed = "Breed";
                weight = "Weight";
                farrowingpig = "litter";
                sex = "Sex";
                color = "Color";
                farrowingpigs = "litter";
                parm_color = "Color";
                img_animal = "Photo";
                img_animalphoto.setVisibility(View.VISIBLE);
                SharedPreferences pre = getSharedPreferences("Pedigreebredidrabbit",0);
                String gnr= pre.getString("pedigreegnrrabit","3");
                param.add(new BasicNameValuePair("bredid",gnr));

            }
        }
        // The task starts before the generation setting is applied, but that order is harmless.
        // onPostExecute is posted to the main thread, which is busy until onCreate returns, so the
        // visibility set below is in place before any view is filled or captured.
        new getProductlist().execute();

        // number of generations shown in the pedigree tree
        SharedPreferences mag = getSharedPreferences("UserSettings",0);
        // The setting defaults to 3, the full tree. Values other than 1, 2 and 3 match no branch
        // and leave every box and connector image as the layout declares it.
        String str_gnr= mag.getString("pedigreegnr","3");

        // Setting 1 keeps the subject and both second-level boxes with img1 to img4. The third-
        // and fourth-level boxes and img5 to img28 go GONE, so they also vanish from the captured
        // page.
        if (str_gnr.equals("1")){
            img1.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            rl_second2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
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
        }else if (str_gnr.equals("2")){
            img1.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            rl_second2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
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
        }else if (str_gnr.equals("3")){
            img1.setVisibility(View.VISIBLE);
            rl_second.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            rl_second2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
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
     * Posts param to url, parses the JSON array reply into the str_ fields, then fills the views
     * and schedules the PDF capture. If the request fails, a message is shown and nothing is filled.
     * Parse failures are only logged. The views are then filled with whatever fields were set,
     * possibly none.
     */
    private class getProductlist extends AsyncTask<String, String, String> {
        /**
         * Photo path read with the img_animal key in doInBackground. It stays null if that key, or
         * any key read before it in the main group, was missing.
         */
        String img;
        /**
         * Runs off the main thread. It posts the form-encoded param list with a new
         * DefaultHttpClient and parses the body as a JSON array of objects, copying values into
         * the shared fields by the key names set in onCreate. The result, error or null, is how
         * onPostExecute tells a request that threw from one that completed, even when the body
         * could not be parsed.
         */
        @Override
        protected String doInBackground(String... strings) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            try {
                // If encoding throws, the exception is only logged and the request goes out
                // without a body.
                httpPost.setEntity(new UrlEncodedFormEntity(param));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse httpResponse = null;
            try {
                // Any HTTP status counts as a response. Its body goes on to the JSON parser, and a
                // body that is not a JSON array is caught below.
                httpResponse = httpClient.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null response means the request threw. Nothing is parsed, and onPostExecute stops
            // without filling the views or creating the PDF.
            if (httpResponse!=null){
                HttpEntity resEntity = httpResponse.getEntity();
                try {
                    // Trimming removes surrounding whitespace before parsing. A reply that is not
                    // a JSON array throws JSONException, caught at the end, so no field is set.
                    String json = EntityUtils.toString(resEntity).trim();
                    JSONArray jsonArray = new JSONArray(json);
                    // Every element writes the same fields, so with several objects the last one's
                    // values win. A key missing from a later object keeps the earlier object's
                    // value for that field.
                    for(int i=0; i < jsonArray.length();i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // The subject's values share one try block, so the first missing key stops
                        // the rest: if the dob key is absent, breed, weight, litter, sex, colour
                        // and the photo path stay unset. getString coerces numbers to text, so a
                        // weight of 12.5 comes back as the string 12.5.
                        try{
                            str_namemain = obj.getString(name);
                            str_idmain = obj.getString(id);
                            str_dobmain = obj.getString(dob);
                            str_breedmain = obj.getString(breed);
                            str_weightmain = obj.getString(weight);
                            str_littermain = obj.getString(farrowingpig);
                            str_sexmain = obj.getString(sex);
                            str_color = obj.getString(color);
                            img = obj.getString(img_animal);
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            // Each ancestor is read under its own key and try block, so a missing
                            // ancestor, an empty string or a non-object value skips only that
                            // ancestor's fields. getString on a nested object returns its JSON
                            // text, which is tested against the empty string. getJSONObject then
                            // throws for any value that is not an object, and the catch logs it.
                            if (!obj.getString("sire").equals("") && !obj.getString("sire").equals(null)){
                                JSONObject object = obj.getJSONObject("sire");
                                str_namesecond1 = object.getString("Name");
                                str_idsecond1 = object.getString("bredid");
                                str_dobsecond1 = object.getString("Born");
                                str_breedsecond1 = object.getString("Breed");
                                str_weightsecond1 = object.getString("Weight");
                                // Inside ancestors the litter and colour keys come from
                                // farrowingpigs and parm_color, while Name, bredid, Born, Breed
                                // and Weight are fixed in every mode. A missing key stops that
                                // ancestor's remaining reads.
                                str_littersecond1 = object.getString(farrowingpigs);
                                str_colorsecond1 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            // dam fills the second2 fields, the counterpart of sire in second1.
                            if (!obj.getString("dam").equals("") && !obj.getString("dam").equals(null)){
                                JSONObject object = obj.getJSONObject("dam");
                                str_namesecond2 = object.getString("Name");
                                str_idsecond2 = object.getString("bredid");
                                str_dobsecond2 = object.getString("Born");
                                str_breedsecond2 = object.getString("Breed");
                                str_weightsecond2 = object.getString("Weight");
                                str_littersecond2 = object.getString(farrowingpigs);
                                str_colorsecond2 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        // Grant_sire1, Grant_dam1, Grant_sire2 and Grant_dam2 fill third1 to
                        // third4 in that order, matching rl_third1 to rl_third4.
                        try{
                            if (!obj.getString("Grant_sire1").equals("") && !obj.getString("Grant_dam1").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_sire1");
                                str_namethird1 = object.getString("Name");
                                str_idthird1 = object.getString("bredid");
                                str_dobthird1 = object.getString("Born");
                                str_breedthird1 = object.getString("Breed");
                                str_weightthird1 = object.getString("Weight");
                                str_litterthird1 = object.getString(farrowingpigs);
                                str_colorthird1 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_dam1").equals("") && !obj.getString("Grant_dam1").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_dam1");
                                str_namethird2 = object.getString("Name");
                                str_idthird2 = object.getString("bredid");
                                str_dobthird2 = object.getString("Born");
                                str_breedthird2 = object.getString("Breed");
                                str_weightthird2 = object.getString("Weight");
                                str_litterthird2 = object.getString(farrowingpigs);
                                str_colorthird2 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_sire2").equals("") && !obj.getString("Grant_sire2").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_sire2");
                                str_namethird3 = object.getString("Name");
                                str_idthird3 = object.getString("bredid");
                                str_dobthird3 = object.getString("Born");
                                str_breedthird3 = object.getString("Breed");
                                str_weightthird3 = object.getString("Weight");
                                str_litterthird3 = object.getString(farrowingpigs);
                                str_colorthird3 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_dam2").equals("") && !obj.getString("Grant_dam2").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_dam2");
                                str_namethird4 = object.getString("Name");
                                str_idthird4 = object.getString("bredid");
                                str_dobthird4 = object.getString("Born");
                                str_breedthird4 = object.getString("Breed");
                                str_weightthird4 = object.getString("Weight");
                                str_litterthird4 = object.getString(farrowingpigs);
                                str_colorthird4 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            // The eight Grant_Grant keys fill forth1 to forth8, alternating sire
                            // and dam: sire1 goes to forth1, dam1 to forth2, and so on up to dam4
                            // in forth8.
                            if (!obj.getString("Grant_Grant_sire1").equals("") && !obj.getString("Grant_Grant_sire1").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_Grant_sire1");
                                str_nameforth1 = object.getString("Name");
                                str_idforth1 = object.getString("bredid");
                                str_dobforth1 = object.getString("Born");
                                str_breedforth1 = object.getString("Breed");
                                str_weightforth1 = object.getString("Weight");
                                str_litterforth1 = object.getString(farrowingpigs);
                                str_colorforth1 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_Grant_dam1").equals("") && !obj.getString("Grant_Grant_dam1").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_Grant_dam1");
                                str_nameforth2 = object.getString("Name");
                                str_idforth2= object.getString("bredid");
                                str_dobforth2 = object.getString("Born");
                                str_breedforth2 = object.getString("Breed");
                                str_weightforth2 = object.getString("Weight");
                                str_litterforth2 = object.getString(farrowingpigs);
                                str_colorforth2 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_Grant_sire2").equals("") && !obj.getString("Grant_Grant_sire2").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_Grant_sire2");
                                str_nameforth3 = object.getString("Name");
                                str_idforth3= object.getString("bredid");
                                str_dobforth3 = object.getString("Born");
                                str_breedforth3 = object.getString("Breed");
                                str_weightforth3 = object.getString("Weight");
                                str_litterforth3 = object.getString(farrowingpigs);
                                str_colorforth3 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_Grant_dam2").equals("") && !obj.getString("Grant_Grant_dam2").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_Grant_dam2");
                                str_nameforth4 = object.getString("Name");
                                str_idforth4= object.getString("bredid");
                                str_dobforth4 = object.getString("Born");
                                str_breedforth4 = object.getString("Breed");
                                str_weightforth4 = object.getString("Weight");
                                str_litterforth4 = object.getString(farrowingpigs);
                                str_colorforth4 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_Grant_sire3").equals("") && !obj.getString("Grant_Grant_sire3").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_Grant_sire3");
                                str_nameforth5 = object.getString("Name");
                                str_idforth5= object.getString("bredid");
                                str_dobforth5 = object.getString("Born");
                                str_breedforth5 = object.getString("Breed");
                                str_weightforth5 = object.getString("Weight");
                                str_litterforth5 = object.getString(farrowingpigs);
                                str_colorforth5 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_Grant_dam3").equals("") && !obj.getString("Grant_Grant_dam3").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_Grant_dam3");
                                str_nameforth6 = object.getString("Name");
                                str_idforth6 = object.getString("bredid");
                                str_dobforth6 = object.getString("Born");
                                str_breedforth6 = object.getString("Breed");
                                str_weightforth6 = object.getString("Weight");
                                str_litterforth6 = object.getString(farrowingpigs);
                                str_colorforth6 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_Grant_sire4").equals("") && !obj.getString("Grant_Grant_sire4").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_Grant_sire4");
                                str_nameforth7 = object.getString("Name");
                                str_idforth7 = object.getString("bredid");
                                str_dobforth7 = object.getString("Born");
                                str_breedforth7 = object.getString("Breed");
                                str_weightforth7 = object.getString("Weight");
                                str_litterforth7 = object.getString(farrowingpigs);
                                str_colorforth7 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                        try{
                            if (!obj.getString("Grant_Grant_dam4").equals("") && !obj.getString("Grant_Grant_dam4").equals(null)){
                                JSONObject object = obj.getJSONObject("Grant_Grant_dam4");
                                str_nameforth8 = object.getString("Name");
                                str_idforth8 = object.getString("bredid");
                                str_dobforth8 = object.getString("Born");
                                str_breedforth8 = object.getString("Breed");
                                str_weightforth8 = object.getString("Weight");
                                str_litterforth8 = object.getString(farrowingpigs);
                                str_colorforth8 = object.getString(parm_color);
                            }
                        }catch (JSONException je){
                            je.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
            // Only a request that threw gives a non-null result. A parse failure still returns
            // null, so onPostExecute goes on to fill the views.
            return httpResponse == null ? "error" : null;
        }

        /**
         * Runs on the main thread once doInBackground returns. On success it loads the photo,
         * writes every str_ field into its view, applies the Kits overrides, and only then starts
         * the timer, so the capture shows the final texts.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed here because addcart, the other place that dismisses it, is
            // never reached on this path.
            if (s != null) {
                dialog1.dismiss();
                Toast.makeText(Pedigree_Activity_Goat.this, "Unable to load pedigree. Check your connection.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Litter mode hides the photo view and sets img_animal to a non-photo key, so the load
            // is skipped there. In the other modes img is appended to the server base and loaded
            // without memory caching.
            if (!getIntent().hasExtra("litterlists")){
                Picasso.with(Pedigree_Activity_Goat.this).load("http://pedigree-host.example/"+img)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(img_animalphoto);
            }

            // The title becomes the subject's name, then its id in brackets, then Pedigree. In
            // goat litter mode both name and id read the id key, so for id 5 the title is 5 (5)
            // Pedigree.
            pedigree_name.setText(str_namemain+" ("+str_idmain+")"+" Pedigree");
            // A null field sets empty text, so missing data shows as a blank box rather than the
            // word null.
            sexmain.setText(str_sexmain);
            namemain.setText(str_namemain);
            idmain.setText(str_idmain);
            dobmain.setText(str_dobmain);
            breedmain.setText(str_breedmain);
            weightmain.setText(str_weightmain);
            littermain.setText(str_littermain);

            namesecond1.setText(str_namesecond1);
            idsecond1.setText(str_idsecond1);
            dobsecond1.setText(str_dobsecond1);
            breedsecond1.setText(str_breedsecond1);
            weightsecond1.setText(str_weightsecond1);
            littersecond1.setText(str_littersecond1);

            namesecond2.setText(str_namesecond2);
            idsecond2.setText(str_idsecond2);
            dobsecond2.setText(str_dobsecond2);
            breedsecond2.setText(str_breedsecond2);
            weightsecond2.setText(str_weightsecond2);
            littersecond2.setText(str_littersecond2);

            namethird1.setText(str_namethird1);
            idthird1.setText(str_idthird1);
            dobthird1.setText(str_dobthird1);
            breedthird1.setText(str_breedthird1);
            weightthird1.setText(str_weightthird1);
            litterthird1.setText(str_litterthird1);

            namethird2.setText(str_namethird2);
            idthird2.setText(str_idthird2);
            dobthird2.setText(str_dobthird2);
            breedthird2.setText(str_breedthird2);
            weightthird2.setText(str_weightthird2);
            litterthird2.setText(str_litterthird2);

            namethird3.setText(str_namethird3);
            idthird3.setText(str_idthird3);
            dobthird3.setText(str_dobthird3);
            breedthird3.setText(str_breedthird3);
            weightthird3.setText(str_weightthird3);
            litterthird3.setText(str_litterthird3);

            namethird4.setText(str_namethird4);
            idthird4.setText(str_idthird4);
            dobthird4.setText(str_dobthird4);
            breedthird4.setText(str_breedthird4);
            weightthird4.setText(str_weightthird4);
            litterthird4.setText(str_litterthird4);

            nameforth1.setText(str_nameforth1);
            idforth1.setText(str_idforth1);
            dobforth1.setText(str_dobforth1);
            breedforth1.setText(str_breedforth1);
            weightforth1.setText(str_weightforth1);
            litterforth1.setText(str_litterforth1);

            nameforth2.setText(str_nameforth2);
            idforth2.setText(str_idforth2);
            dobforth2.setText(str_dobforth2);
            breedforth2.setText(str_breedforth2);
            weightforth2.setText(str_weightforth2);
            litterforth2.setText(str_litterforth2);

            nameforth3.setText(str_nameforth3);
            idforth3.setText(str_idforth3);
            dobforth3.setText(str_dobforth3);
            breedforth3.setText(str_breedforth3);
            weightforth3.setText(str_weightforth3);
            litterforth3.setText(str_litterforth3);

            nameforth4.setText(str_nameforth4);
            idforth4.setText(str_idforth4);
            dobforth4.setText(str_dobforth4);
            breedforth4.setText(str_breedforth4);
            weightforth4.setText(str_weightforth4);
            litterforth4.setText(str_litterforth4);

            nameforth5.setText(str_nameforth5);
            idforth5.setText(str_idforth5);
            dobforth5.setText(str_dobforth5);
            breedforth5.setText(str_breedforth5);
            weightforth5.setText(str_weightforth5);
            litterforth5.setText(str_litterforth5);

            nameforth6.setText(str_nameforth6);
            idforth6.setText(str_idforth6);
            dobforth6.setText(str_dobforth6);
            breedforth6.setText(str_breedforth6);
            weightforth6.setText(str_weightforth6);
            litterforth6.setText(str_litterforth6);

            nameforth7.setText(str_nameforth7);
            idforth7.setText(str_idforth7);
            dobforth7.setText(str_dobforth7);
            breedforth7.setText(str_breedforth7);
            weightforth7.setText(str_weightforth7);
            litterforth7.setText(str_litterforth7);

            nameforth8.setText(str_nameforth8);
            idforth8.setText(str_idforth8);
            dobforth8.setText(str_dobforth8);
            breedforth8.setText(str_breedforth8);
            weightforth8.setText(str_weightforth8);
            litterforth8.setText(str_litterforth8);

            // txt_colormain shows the subject's colour read with the color key. It is visible only
            // in rabbit weaner and rabbit default modes.
            txt_colormain.setText(str_color);
            colorsecond1.setText(str_colorsecond1);
            colorsecond2.setText(str_colorsecond2);
            colorthird1.setText(str_colorthird1);
            colorthird2.setText(str_colorthird2);
            colorthird3.setText(str_colorthird3);
            colorthird4.setText(str_colorthird4);
            colorforth1.setText(str_colorforth1);
            colorforth2.setText(str_colorforth2);
            colorforth3.setText(str_colorforth3);
            colorforth4.setText(str_colorforth4);
            colorforth5.setText(str_colorforth5);
            colorforth6.setText(str_colorforth6);
            colorforth7.setText(str_colorforth7);
            colorforth8.setText(str_colorforth8);

            // With a Kits extra, the subject's row is rebuilt from intent extras with shuffled
            // labels. txt_name reads ID: and namemain gets ID; txt_id reads Ear Tag: and idmain
            // gets Name; txt_dob reads Colour: and dobmain gets Color. txt_sex reads Breed: and
            // sexmain gets Bred; txt_breed reads Sex: and breedmain gets Sex; txt_litter reads
            // DOB: and littermain gets Dob. Ancestor rows keep the server values.
            if (getIntent().hasExtra("Kits")){
                namemain.setVisibility(View.VISIBLE);
                idmain.setVisibility(View.VISIBLE);
                breedmain.setVisibility(View.VISIBLE);
                sexmain.setVisibility(View.VISIBLE);
                weightmain.setVisibility(View.VISIBLE);
                dobmain.setVisibility(View.VISIBLE);
                littermain.setVisibility(View.VISIBLE);
                txt_litter.setVisibility(View.VISIBLE);
                txt_name.setVisibility(View.VISIBLE);
                txt_id.setVisibility(View.VISIBLE);
                txt_id.setText("Ear Tag: ");
                txt_weight.setVisibility(View.VISIBLE);
                txt_dob.setText("Colour:");
                txt_sex.setText("Breed:");
                txt_breed.setText("Sex:");
                txt_litter.setText("DOB: ");
                txt_name.setText("ID: ");
                namemain.setText(getIntent().getStringExtra("ID"));
                idmain.setText(getIntent().getStringExtra("Name"));
                dobmain.setText(getIntent().getStringExtra("Color"));
                sexmain.setText(getIntent().getStringExtra("Bred"));
                breedmain.setText(getIntent().getStringExtra("Sex"));
                weightmain.setText(getIntent().getStringExtra("Weight"));
                littermain.setText(getIntent().getStringExtra("Dob"));
                // The title is replaced again, now from the Name extra alone, without the
                // bracketed id.
                pedigree_name.setText(getIntent().getStringExtra("Name")+" Pedigree");
            }

            // give the layout time to render before capturing it into the PDF
            new CountDownTimer(5000, 1000) {

                // Nothing happens on each tick; only the finish matters.
                public void onTick(long millisUntilFinished) {

                }

                // onFinish runs on the main thread, about five seconds after start, so addcart can
                // draw the layout as it stands then, including any images Picasso has loaded by
                // that time.
                public void onFinish() {
                    addcart();
                }
            }.start();
        }
    }

    /**
     * Names the PDF from the current time, then writes it at once or, when storage permission is
     * missing, leaves the write to onRequestPermissionsResult after the user answers. The dialog
     * is dismissed in both cases, so a permission prompt appears with no progress dialog over the
     * page.
     */
    public void addcart(){
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // The pattern gives 14 digits with one-second resolution, so two captures in the same
        // second share a name, and the later write replaces the earlier file.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = df.format(c.getTime());
        // pdfName is stored in a field so that a later permission callback reuses this name.
        pdfName="Bredder"+formattedDate;
        boolean result = checkPermissions();
        Log.e("result",""+result);
        if (result) {
            createPdfFileFromScreen(generet_pdf);
        }
        dialog1.dismiss();
    }

    /**
     * Builds a one-page PDF holding a JPEG snapshot of the given view, in the MyFarm folder at the
     * root of external storage, and opens it. A Document made with no arguments has an A4 page,
     * which matches the PageSize.A4 numbers used for scaling and placement.
     */
    private void createPdfFileFromScreen(View view) {
        Document document = new Document();

        try
        {
            File filefolder = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!filefolder.exists())
            {
                // mkdir creates only this last folder. If the folder still does not exist, the
                // FileOutputStream below throws and the catch logs it.
                filefolder.mkdir();
            }
            // An exception thrown inside screenShot, such as from a zero-sized view, happens
            // before the output file is created.
            Image image = screenShot(view);
            PdfWriter.getInstance(document, new FileOutputStream(filefolder+"/"+pdfName+".pdf"));
            document.open();
            // scaleToFit keeps the aspect ratio and uses the smaller of the two ratios against an
            // A4 page of 595 by 842 points. A 1080 by 1920 snapshot scales by min(595/1080,
            // 842/1920) = 0.4385 to about 473.6 by 842. A 1080 by 1200 snapshot scales by 0.551 to
            // about 595 by 661.2.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            // PDF y coordinates grow upward, so placing the image at page height minus scaled
            // height puts its top at the top edge. For the 1080 by 1200 example that is 842 -
            // 661.2 = 180.8 points, leaving empty space at the bottom.
            image.setAbsolutePosition(0, PageSize.A4.getHeight() - image.getScaledHeight());

            document.add(image);
            document.close();
            // Any exception in writing or opening lands in the catch below and is only logged,
            // with no message to the user. This includes exceptions from openCageCardInPdf and
            // from calls on a null image returned by screenShot.
            openCageCardInPdf(filefolder+"/"+pdfName+".pdf");
        }
        catch (Exception e)
        {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Hands the PDF to another app. It first asks PackageManager for activities that accept
     * ACTION_VIEW with the PDF type; if there are none, it opens a store page through ACTION_VIEW
     * and shows a toast instead.
     */
    private void openCageCardInPdf(String path){
        File file = new File(path);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            // From API 24, file URIs passed to other apps are rejected for apps targeting that
            // level. The path is therefore turned into a content URI through this app's
            // FileProvider authority, and read access is granted on the intent; older versions get
            // a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String finalSubstring;
                String myFilePath = path;
                finalSubstring = myFilePath;
                if (myFilePath.substring(0, 7).matches("file://")) {
                    finalSubstring = myFilePath.substring(7);
                }
                File privateFile = new File(finalSubstring);

                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for this provider. That exception reaches the catch in
                // createPdfFileFromScreen.
                Uri uri = FileProvider.getUriForFile(
                        this,
                        "com.lanradex.mt.myfarm.provider",
                        privateFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/pdf");

                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),"application/pdf");
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer"));
            startActivity(intent);
            Toast.makeText(this,"No Application Available to View PDF!!",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Draws the view into a new bitmap of its current size and turns it into an iText image
     * through JPEG bytes. A zero width or height makes createBitmap throw, which this method does
     * not catch. The bitmap takes four bytes per pixel, so a 1080 by 3000 layout needs 12,960,000
     * bytes while it is drawn.
     */
    public Image screenShot(View view)
    {
        ByteArrayOutputStream stream =new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Quality 80 of 100 keeps the byte array smaller than higher settings. JPEG has no alpha
        // channel, so the resulting image is opaque.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        // If iText rejects the bytes, the error is logged, image stays null, and null is what the
        // caller receives.
        Image image=null;
        try {
            image = Image.getInstance(stream.toByteArray());
            // This position is replaced in createPdfFileFromScreen, which places the image at the
            // top of the page.
            image.setAbsolutePosition(0,0);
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
     * Returns true when writing to external storage is allowed now: below API 23, where the
     * permission is granted at install, and on newer versions only when already granted. Otherwise
     * it starts the request, directly or after a rationale dialog whose positive button makes the
     * request, and returns false; the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkPermissions(){
        // request storage permission when it has not been granted yet
        if (Build.VERSION.SDK_INT >= 23) {
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {
                // The rationale flag is true after an earlier denial without the do-not-ask-again
                // choice. Cancelling this dialog makes no request, so no PDF is written in that
                // case.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(Pedigree_Activity_Goat.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_FOR_EXTERNAL);
                }
                // false tells addcart not to write now; any write then waits for the permission
                // result.
                return false;
            } else {
                return true;
            }
        }else {
            return true;
        }
    }

    /**
     * Only the first result is checked, since exactly one permission is requested. On denial
     * nothing is written and no message is shown. On grant it writes using the pdfName from the
     * earlier addcart call and the layout as it stands at that moment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_FOR_EXTERNAL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createPdfFileFromScreen(generet_pdf);
        }
    }

    /**
     * Reads one farm detail from the pref preferences. A missing key gives 0, which is then
     * displayed as the text.
     */
    private String getpreferences(String key){
        SharedPreferences pref = getSharedPreferences("pref",0);
        String firm = pref.getString(key,"0");
        return firm;
    }

}
