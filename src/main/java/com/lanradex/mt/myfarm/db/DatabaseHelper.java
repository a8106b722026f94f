/*
 * Stores the farm's records in one SQLite database with six tables: breeders, litters, matings,
 * medicine, incomeandexpenses and events. The tables are created on first open, and three of them
 * are re-created if missing on upgrade. Callers build a model object and pass it to an insert or
 * update method, which copies its getters into ContentValues; the getAll and getById methods read
 * rows back into new model objects. Several inserts build text ids from a count of rows with a
 * given prefix, or numeric ids from MAX(id)+1, and some split comma-separated model fields to
 * insert one row per entry. The insert, update and delete methods close the database before
 * returning, while the read methods close only their cursors. Events are copied in from Google
 * Calendar Event objects and later filtered by date for display.
 */
package com.lanradex.mt.myfarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.BreederManager;
import com.lanradex.mt.myfarm.activitys.EventActivity;
import com.lanradex.mt.myfarm.activitys.IncomeAndExpensesManager;
import com.lanradex.mt.myfarm.activitys.IncomeandExpensesActivity;
import com.lanradex.mt.myfarm.activitys.LitterActivity;
import com.lanradex.mt.myfarm.activitys.LitterManager;
import com.lanradex.mt.myfarm.activitys.Madicine_manager;
import com.lanradex.mt.myfarm.activitys.MainActivity;
import com.lanradex.mt.myfarm.activitys.MatingsActivity;
import com.lanradex.mt.myfarm.activitys.MatingsManager;
import com.lanradex.mt.myfarm.activitys.MedicationActivity;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.lanradex.mt.myfarm.models.EventsModel;
import com.lanradex.mt.myfarm.models.IncomeExpensesClass;
import com.lanradex.mt.myfarm.models.LitterClass;
import com.lanradex.mt.myfarm.models.Litter_Pigs_Class;
import com.lanradex.mt.myfarm.models.MatingClass;
import com.lanradex.mt.myfarm.models.MedicineClass;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every constructor passes the same file name and version to SQLiteOpenHelper, so all instances,
 * whichever screen created them, open the same database file and schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on installs that hold a lower
     * stored version; a fresh install runs onCreate only and is then stamped with this version.
     */
    private static final int DATABASE_VERSION=4;
    private static final String DATABASE_NAME="MyFarmDB.db";
    private static final String BREEDERS_TABLE_NAME="breeders";
    private static final String BREEDERS_COLUMN_ID="id";
    private static final String BREEDERS_COLUMN_NAME="name";
    private static final String BREEDERS_COLUMN_CATEGORY="category";
    private static final String BREEDERS_COLUMN_WEIGHT="weight";
    private static final String BREEDERS_COLUMN_PIC="pic";
    /**
     * Columns are named exactly as spelled in these constants. getAllBreeders2 and the getAll
     * methods also use literal column names such as "aquired", so a rename must change both
     * places.
     */
    private static final String BREEDERS_COLUMN_AQUIRED="aquired";
    private static final String BREEDERS_COLUMN_FATHER="father";
    private static final String BREEDERS_COLUMN_CAGE="cage";
    private static final String BREEDERS_COLUMN_COLOUR="colour";
    private static final String BREEDERS_COLUMN_BREED="breed";
    private static final String BREEDERS_COLUMN_SEX="sex";
    private static final String BREEDERS_COLUMN_BORN="born";
    private static final String BREEDERS_COLUMN_MOTHER="mother";
    private static final String FARROWING_TABLE_NAME="farrow";



    private static final String LITTERS_TABLE_NAME="litters";
    /**
     * litterid holds text keys such as "L003-D004", built by insertLitter and previewed by
     * getLittersId.
     */
    private static final String LITTERS_COLUMN_ID="litterid";
    private static final String LITTERS_COLUMN_BRED="bred";
    private static final String LITTERS_COLUMN_BORN="born";
    private static final String LITTERS_COLUMN_WEANED="weaned";
    private static final String LITTERS_COLUMN_NOWEANED="noweaned";
    private static final String LITTERS_COLUMN_BUCKS="buck";
    private static final String LITTERS_COLUMN_DOES="doe";
    private static final String LITTERS_COLUMN_KITS="kits";
    private static final String LITTERS_COLUMN_WEIGHT="weight";
    private static final String LITTERS_COLUMN_DOEID="doeid";
    private static final String LITTERS_COLUMN_BUCKID="buckid";


    private static final String MATINGS_TABLE_NAME="matings";
    private static final String MATINGS_COLUMN_ID="matingid";
    private static final String MATINGS_COLUMN_DATEBRED="datebred";
    private static final String MATINGS_COLUMN_CAGE="cage";
    private static final String MATINGS_COLUMN_DAMID="damid";
    private static final String MATINGS_COLUMN_SIREID="sireid";
    private static final String MATINGS_COLUMN_NESTIN="nestin";
    private static final String MATINGS_COLUMN_DATEDUE="datedue";
    private static final String MATINGS_COLUMN_BORN="born";
    private static final String MATINGS_COLUMN_DATEWEANED="dateweaned";


    private static final String IE_TABLE_NAME="incomeandexpenses";
    private static final String IE_COLUMN_ID="id";
    private static final String IE_COLUMN_CATEGORY="category";
    private static final String IE_COLUMN_ITEM="item";
    private static final String IE_COLUMN_TYPE="type";
    private static final String IE_COLUMN_AMOUNT="amount";
    private static final String IE_COLUMN_DATE="date";

    private static final String Medicine_TABLE_NAME="medicine";
    private static final String MEDICINE_COLUMN_ID = "medicineid";
    private static final String MEDICINE_COLUMN_MEDICINENAME = "medicinename";
    private static final String MEDICINE_COLUMN_RABBITID = "rabbitid";
    /**
     * The stored column name is "tratmentid". getAllMedicine reads it by that literal name, so the
     * two must stay in step.
     */
    private static final String MEDICINE_COLUMN_TREATMENTID = "tratmentid";
    private static final String MEDICINE_COLUMN_STARTDATE = "startdate";
    private static final String MEDICINE_COLUMN_ENDDATE = "enddate";
    private static final String MEDICINE_COLUMN_ADMINIBY = "adminiby";
    private static final String MEDICINE_COLUMN_SUPPNAME = "suppname";
    private static final String MEDICINE_COLUMN_ADDNOTE = "note";
    private static final String MEDICINE_COLUMN_VETNO = "vetno";
    private static final String MEDICINE_COLUMN_DOSEPERANIMAL = "dose";

    /**
     * medicineid is an int primary key that insertMedicine fills from MAX(medicineid)+1; every
     * other column, dates and dose included, is declared text.
     */
    private static final String CREATE_MEDICINE_TABLE ="CREATE TABLE "+ Medicine_TABLE_NAME + "(" +
            MEDICINE_COLUMN_ID +" int PRIMARY KEY, "+
            MEDICINE_COLUMN_MEDICINENAME+" text, "+
            MEDICINE_COLUMN_RABBITID+" text, "+
            MEDICINE_COLUMN_TREATMENTID +" text, "+
            MEDICINE_COLUMN_STARTDATE +" text, "+
            MEDICINE_COLUMN_ENDDATE +" text, "+
            MEDICINE_COLUMN_ADMINIBY +" text, "+
            MEDICINE_COLUMN_SUPPNAME +" text, "+
            MEDICINE_COLUMN_ADDNOTE +" text,"+
            MEDICINE_COLUMN_DOSEPERANIMAL +" text,"+
            MEDICINE_COLUMN_VETNO +" text"+  ");";




    /**
     * id has no PRIMARY KEY or UNIQUE constraint, so two rows can share an id, and updateBreeder
     * and deleteBreeder then act on every matching row. pic is the only BLOB column. The three
     * purchase columns are named by literals here and in the insert and read methods.
     */
    private static final String CREATE_BREEDERS_TABLE ="CREATE TABLE "+ BREEDERS_TABLE_NAME + " (" +
            BREEDERS_COLUMN_ID +" text, "+
            BREEDERS_COLUMN_NAME+" text , "+
            BREEDERS_COLUMN_CATEGORY +" text , "+
            BREEDERS_COLUMN_WEIGHT +" text , "+
            BREEDERS_COLUMN_AQUIRED +" text , "+
            BREEDERS_COLUMN_FATHER +" text , "+
            BREEDERS_COLUMN_CAGE +" text , "+
            BREEDERS_COLUMN_COLOUR +" text ,"+
            BREEDERS_COLUMN_BREED +" text , "+
            BREEDERS_COLUMN_SEX +" text , "+
            BREEDERS_COLUMN_BORN +" text , "+
            BREEDERS_COLUMN_MOTHER +" text ,"+
            BREEDERS_COLUMN_PIC +" BLOB , "+
            "purchasedate text , "+
            "purchasedfrom text, "+
            "purchasedprice text"+  ")";

    /**
     * litterid is the text primary key, so db.insert of a row whose generated id already exists
     * fails and returns -1 instead of adding a second row. kits is text, yet getAllBreeders2 adds
     * it with SUM, which SQLite converts to numbers.
     */
    private static final String CREATE_LITTERS_TABLE ="CREATE TABLE "+ LITTERS_TABLE_NAME + "("+
            LITTERS_COLUMN_ID +" text PRIMARY KEY, "+
            LITTERS_COLUMN_KITS+" text , "+
            LITTERS_COLUMN_DOES +" text , "+
            LITTERS_COLUMN_BUCKS +" text , "+
            LITTERS_COLUMN_BRED +" text , "+
            LITTERS_COLUMN_BORN +" text , "+
            LITTERS_COLUMN_WEANED +" text , "+
            LITTERS_COLUMN_NOWEANED +" text , "+
            LITTERS_COLUMN_DOEID +" text , "+
            LITTERS_COLUMN_BUCKID +" text ,"+
            LITTERS_COLUMN_WEIGHT +" text );";

    /**
     * matingid is an int primary key assigned by insertMating as MAX(matingid)+1; all other
     * columns, dates included, are stored as text.
     */
    private static final String CREATE_MATINGS_TABLE ="CREATE TABLE "+ MATINGS_TABLE_NAME + "("+
            MATINGS_COLUMN_ID +" int PRIMARY KEY, "+
            MATINGS_COLUMN_DATEBRED +" text, "+
            MATINGS_COLUMN_CAGE +" text, "+
            MATINGS_COLUMN_DAMID +" text, "+
            MATINGS_COLUMN_SIREID +" text, "+
            MATINGS_COLUMN_NESTIN +" text, "+
            MATINGS_COLUMN_DATEDUE +" text, "+
            MATINGS_COLUMN_BORN +" text, "+
            MATINGS_COLUMN_DATEWEANED +" text);";

    /**
     * id is an int primary key assigned by insertIncomeAndExpenses as MAX(id)+1; amount is text,
     * so any arithmetic on it happens outside this table.
     */
    private static final String CREATE_IE_TABLE ="CREATE TABLE "+ IE_TABLE_NAME  + "("+
            IE_COLUMN_ID+" int PRIMARY KEY, "+
            IE_COLUMN_ITEM+" text, "+
            IE_COLUMN_CATEGORY+" text, "+
            IE_COLUMN_TYPE+" text, "+
            IE_COLUMN_AMOUNT+" text, "+
            IE_COLUMN_DATE+" text);";

    /**
     * The events table has no id column, so rows are only ever removed together through
     * deleteEvents.
     */
    private static final String EVENTS_TABLE_NAME = "events";
    private static final String EVENTS_COLUMN_NAME = "event_name";
    private static final String EVENTS_COLUMN_DESCRIPTION = "event_description";
    private static final String EVENTS_COLUMN_DATE ="event_date";
    private static final String EVENTS_COLUMN_TIME = "event_time";

    /**
     * Set by onCreate, onUpgrade and the delete methods; the insert, update and read methods use
     * their own local handle instead.
     */
    SQLiteDatabase db;
    /**
     * Set by every constructor except the one taking a plain Context, which leaves it null.
     */
    Context context;
    /**
     * event_name is NOT NULL, so an insert with a null title fails and db.insert returns -1. The
     * insertEvents methods store the same start string in both event_date and event_time.
     */
    private static final String CREATE_EVENTS_TABLE = "CREATE TABLE "+EVENTS_TABLE_NAME+
            " ("+EVENTS_COLUMN_NAME+" text not null, "+
            EVENTS_COLUMN_TIME+" text null, "+
            EVENTS_COLUMN_DATE+" text null, "+EVENTS_COLUMN_DESCRIPTION+
            " text null"+");";

    /**
     * Each typed constructor accepts one specific screen as the context; they differ only in
     * parameter type.
     */
    public DatabaseHelper(BreederManager context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(BreederActivity context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(LitterActivity context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(LitterManager context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(MatingsManager context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(MainActivity context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(IncomeAndExpensesManager context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(IncomeandExpensesActivity context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Accepts any Context and, unlike the other constructors, does not store it in the context
     * field.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    public DatabaseHelper(MatingsActivity context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(Madicine_manager context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public DatabaseHelper(MedicationActivity context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }
    /**
     * SQLiteOpenHelper calls this only when the file has no stored version yet, on the first
     * getWritableDatabase or getReadableDatabase call. All six tables are created in that one
     * pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BREEDERS_TABLE);
        db.execSQL(CREATE_LITTERS_TABLE);
        db.execSQL(CREATE_MATINGS_TABLE);
        db.execSQL(CREATE_MEDICINE_TABLE);
        db.execSQL(CREATE_IE_TABLE);
        db.execSQL(CREATE_EVENTS_TABLE);
        // Keeps the handle passed in by SQLiteOpenHelper; any later delete call overwrites this
        // field with a newly opened handle.
        this.db=db;
    }

    /**
     * Runs when the stored version is below DATABASE_VERSION. The statements are run with IF NOT
     * EXISTS, so any of these three tables that already exists is left as it is. litters, matings and
     * incomeandexpenses are not touched here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // replaceFirst rewrites only the leading keyword: "CREATE TABLE breeders (" becomes
            // "CREATE TABLE IF NOT EXISTS breeders (", with the column list unchanged. Columns
            // later added to a definition above therefore never reach a table that already exists.
            db.execSQL(CREATE_BREEDERS_TABLE.replaceFirst("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS "));
            db.execSQL(CREATE_EVENTS_TABLE.replaceFirst("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS "));
            db.execSQL(CREATE_MEDICINE_TABLE.replaceFirst("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS "));
        this.db=db;


    }
    //BREEDERS
    public  void insertBreeder(BreederClass BC){
        // Opens the database for writing; the same handle runs the three count queries and the
        // insert before it is closed at the end.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // SQLite's LIKE ignores ASCII case by default. 'D%' matches ids beginning with d or D, and
        // 'B%' matches both "B…" Buck ids and "Br…" Boar ids, so those two prefixes share one
        // count.
        Cursor doe =  db.rawQuery("SELECT * FROM "+ BREEDERS_TABLE_NAME + " WHERE " +
                BREEDERS_COLUMN_ID +" like 'D%'", null);
        Cursor buck =  db.rawQuery("SELECT * FROM "+ BREEDERS_TABLE_NAME + " WHERE " +
                BREEDERS_COLUMN_ID +" like 'B%'", null);
        // new ids are numbered from the current row count of their prefix
        Cursor sow =  db.rawQuery("SELECT * FROM "+ BREEDERS_TABLE_NAME + " WHERE " +
                BREEDERS_COLUMN_ID +" like 'SW%'", null);
        // Each count is the next number for its prefix. With three D ids, two ids starting with B
        // and one SW id: rowi is 4, rowd is 3 and rows is 3 + 1 = 4.
        int rowi = doe.getCount()+1;
        int rowd = buck.getCount()+1;
        int rows = rowd + sow.getCount();
        // The cursors are closed once their counts are read; the counts are fixed before the
        // insert, so this call's own row is not included.
        doe.close();
        buck.close();
        sow.close();

        // The sex text must equal "Doe", "Buck", "Sow" or "Boar" exactly, including case. Any
        // other value puts no id into values, so the row is inserted with a NULL id.
        String gender= BC.getSex().toString();
        if (gender.equals("Doe")) {
            // Numbers are zero-padded to three digits: 7 becomes "D007", 42 becomes "D042", and
            // 123 or more is used as is ("D123"). The count is at least 1 because every count has
            // 1 added.
            if (rowi>9 && rowi<=99){
                values.put(BREEDERS_COLUMN_ID, "D0"+rowi);
            }
            else if (rowi>99){
                values.put(BREEDERS_COLUMN_ID, "D"+rowi);
            }
            else{
                values.put(BREEDERS_COLUMN_ID, "D00"+rowi);
            }
        } else if (gender.equals("Buck")) {
            if (rowd>9 && rowd<=99){
                values.put(BREEDERS_COLUMN_ID, "B0"+rowd);
            }
            else if (rowd>99){
                values.put(BREEDERS_COLUMN_ID, "B"+rowd);
            }
            else{
                values.put(BREEDERS_COLUMN_ID, "B00"+rowd);
            }
        }
        else if (gender.equals("Sow")) {
            // Sow ids are numbered from rowd plus the count of SW ids. Boar ids are numbered from
            // rowd, the same count used for Buck ids, not from a count of their own prefix.
            if (rows>9 && rows<=99){
                values.put(BREEDERS_COLUMN_ID, "SW0"+rows);
            }
            else if (rows>99){
                values.put(BREEDERS_COLUMN_ID, "SW"+rows);
            }
            else{
                values.put(BREEDERS_COLUMN_ID, "SW00"+rows);
            }
        }
        else if (gender.equals("Boar")) {
            if (rowd > 9 && rowd <= 99) {
                values.put(BREEDERS_COLUMN_ID, "Br0" + rowd);
            } else if (rowd > 99) {
                values.put(BREEDERS_COLUMN_ID,"Br" + rowd);
            } else {
                values.put(BREEDERS_COLUMN_ID, "Br00" + rowd);
            }
        }
        // Commas are removed from each text field, so "Big, Red" is stored as "Big Red". Cage and
        // pic are stored as given. Any getter that returns null throws NullPointerException at
        // replace, before anything is written.
        values.put(BREEDERS_COLUMN_NAME,BC.getName().replace(",", ""));
        values.put(BREEDERS_COLUMN_CATEGORY,BC.getCategory().replace(",", ""));
        values.put(BREEDERS_COLUMN_WEIGHT,BC.getWeight().replace(",", ""));
        values.put(BREEDERS_COLUMN_AQUIRED,BC.getAcquired().replace(",", ""));
        values.put(BREEDERS_COLUMN_FATHER,BC.getFather().replace(",", ""));
        values.put(BREEDERS_COLUMN_CAGE,BC.getCage());
        values.put(BREEDERS_COLUMN_COLOUR,BC.getColour().replace(",", ""));
        values.put(BREEDERS_COLUMN_BREED,BC.getBreed().replace(",", ""));
        values.put(BREEDERS_COLUMN_SEX,BC.getSex().replace(",", ""));
        values.put(BREEDERS_COLUMN_BORN,BC.getBorn().replace(",", ""));
        values.put(BREEDERS_COLUMN_MOTHER,BC.getMother().replace(",","" ));
        values.put(BREEDERS_COLUMN_PIC,BC.getpic());
        values.put("purchasedate",BC.getPurchasedate().replace(",",""));
        values.put("purchasedfrom",BC.getPurchasefrom().replace(",",""));
        values.put("purchasedprice" ,BC.getPurchaseprice().replace(",",""));
        // One row per call; db.insert returns -1 rather than throwing if the insert fails.
        db.insert(BREEDERS_TABLE_NAME,null, values );
        db.close();
    }

    //inserts one breeder per entry of the comma-separated fields
    public void inserktBreederarray(BreederClass BCL){
        List<String> branhi = new ArrayList<String>();
        // The pattern splits on commas and trims the spaces around them, so "A , B,C" becomes [A,
        // B, C]. String.split drops trailing empty entries, so "A,B," gives only two.
        List<String> category = Arrays.asList(BCL.getCategory().split("\\s*,\\s*"));
        List<String> name = Arrays.asList(BCL.getName().split("\\s*,\\s*"));
        List<String> age  = Arrays.asList(BCL.getCage().split("\\s*,\\s*"));
        List<String> color  = Arrays.asList(BCL.getColour().split("\\s*,\\s*"));
        List<String> breed  = Arrays.asList(BCL.getBreed().split("\\s*,\\s*"));
        List<String> weight  = Arrays.asList(BCL.getWeight().split("\\s*,\\s*"));
        List<String> born  = Arrays.asList(BCL.getBorn().split("\\s*,\\s*"));
        List<String> aqured  = Arrays.asList(BCL.getAcquired().split("\\s*,\\s*"));
        List<String> father  = Arrays.asList(BCL.getFather().split("\\s*,\\s*"));
        List<String> mother  = Arrays.asList(BCL.getMother().split("\\s*,\\s*"));
        List<String> sex  = Arrays.asList(BCL.getSex().split("\\s*,\\s*"));
        List<String> pdate  = Arrays.asList(BCL.getPurchasedate().split("\\s*,\\s*"));
        List<String> purchasefrom  = Arrays.asList(BCL.getPurchasefrom().split("\\s*,\\s*"));
        List<String> purchaseprice  = Arrays.asList(BCL.getPurchaseprice().split("\\s*,\\s*"));
        Log.e("purchasedate",""+pdate);
        // The picture list is indexed in parallel with the split fields, so entry c of every list
        // describes the same animal.
        ArrayList<byte[]> pics  = BCL.getPictest();

        // The loop runs once per name. Every other list, pics included, must have at least as many
        // entries, or get(c) throws IndexOutOfBoundsException after the earlier rows are already
        // stored.
        for(int c=0;c<name.size();c++){
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The counts are taken again on each pass, so rows inserted earlier in this call are
            // counted. Two Does added to a table with three D ids get D004 and then D005.
            Cursor doe =  db.rawQuery("SELECT * FROM "+ BREEDERS_TABLE_NAME + " WHERE " +
                    BREEDERS_COLUMN_ID +" like 'D%'", null);
            Cursor buck =  db.rawQuery("SELECT * FROM "+ BREEDERS_TABLE_NAME + " WHERE " +
                    BREEDERS_COLUMN_ID +" like 'B%'", null);
            int rowi = doe.getCount()+1;
            int rowd = buck.getCount()+1;
            doe.close();
            buck.close();
            // The entry is compared exactly, so " doe" or "DOE" falls through to the "Oth" branch
            // below.
            String gender= sex.get(c).toString();
            if (gender.equals("Doe")) {
                if (rowi>9 && rowi<=99){
                    values.put(BREEDERS_COLUMN_ID, "D0"+rowi);
                }
                else if (rowi>99){
                    values.put(BREEDERS_COLUMN_ID, "D"+rowi);
                }
                else{
                    values.put(BREEDERS_COLUMN_ID, "D00"+rowi);
                }
            } else if (gender.equals("Buck")) {
                if (rowd>9 && rowd<=99){
                    values.put(BREEDERS_COLUMN_ID, "B0"+rowd);
                }
                else if (rowd>99){
                    values.put(BREEDERS_COLUMN_ID, "B"+rowd);
                }
                else{
                    values.put(BREEDERS_COLUMN_ID, "B00"+rowd);
                }
            }
            else if (gender.equals("Sow")) {
                // Here Sow ids are numbered from rowd, the count of ids starting with B; no SW
                // count is taken in this method, unlike insertBreeder.
                if (rowd>9 && rowd<=99){
                    values.put(BREEDERS_COLUMN_ID, "SW0"+rowd);
                }
                else if (rowd>99){
                    values.put(BREEDERS_COLUMN_ID, "SW"+rowd);
                }
                else{
                    values.put(BREEDERS_COLUMN_ID, "SW00"+rowd);
                }
            }
            else if (gender.equals("Boar")) {
                if (rowd > 9 && rowd <= 99) {
                    values.put(BREEDERS_COLUMN_ID, "Br0" + rowd);
                } else if (rowd > 99) {
                    values.put(BREEDERS_COLUMN_ID,"Br" + rowd);
                } else {
                    values.put(BREEDERS_COLUMN_ID, "Br00" + rowd);
                }
            }
            else{
                // Any other sex value gets "Oth" followed by the unpadded count, for example
                // "Oth3" when two ids start with B.
                values.put(BREEDERS_COLUMN_ID, "Oth"+rowd);
            }
            // Values are stored as split, with no comma stripping, because the split has already
            // removed the separators.
            values.put(BREEDERS_COLUMN_NAME,name.get(c));
            values.put(BREEDERS_COLUMN_CATEGORY,category.get(c));
            values.put(BREEDERS_COLUMN_WEIGHT,weight.get(c));
            values.put(BREEDERS_COLUMN_AQUIRED,aqured.get(c));
            values.put(BREEDERS_COLUMN_FATHER,father.get(c));
            values.put(BREEDERS_COLUMN_CAGE,age.get(c));
            values.put(BREEDERS_COLUMN_COLOUR,color.get(c));
            values.put(BREEDERS_COLUMN_BREED,breed.get(c));
            values.put(BREEDERS_COLUMN_SEX,sex.get(c));
            values.put(BREEDERS_COLUMN_BORN,born.get(c));
            values.put(BREEDERS_COLUMN_MOTHER, mother.get(c));
            values.put(BREEDERS_COLUMN_PIC, pics.get(c));
            values.put("purchasedate",pdate.get(c));
            values.put("purchasedfrom",purchasefrom.get(c));
            values.put("purchasedprice" ,purchaseprice.get(c));
            db.insert(BREEDERS_TABLE_NAME,null, values );
            // The database is closed at the end of each pass and reopened by getWritableDatabase
            // on the next one.
            db.close();
        }
    }
    public  void updateBreeder(BreederClass BC,String id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BREEDERS_COLUMN_NAME,BC.getName());
        values.put(BREEDERS_COLUMN_CATEGORY,BC.getCategory());
        values.put(BREEDERS_COLUMN_WEIGHT,BC.getWeight());
        values.put(BREEDERS_COLUMN_AQUIRED,BC.getAcquired());
        values.put(BREEDERS_COLUMN_FATHER,BC.getFather());
        values.put(BREEDERS_COLUMN_CAGE,BC.getCage());
        values.put(BREEDERS_COLUMN_COLOUR,BC.getColour());
        values.put(BREEDERS_COLUMN_BREED,BC.getBreed());
        values.put(BREEDERS_COLUMN_SEX,BC.getSex());
        values.put(BREEDERS_COLUMN_BORN,BC.getBorn());
        values.put(BREEDERS_COLUMN_MOTHER,BC.getMother());
        values.put(BREEDERS_COLUMN_PIC,BC.getpic());
        // The id column itself is never rewritten, and the three purchase columns are not in
        // values, so they keep their stored contents. Any getter that returns null stores NULL in
        // its column.
        String where = "id = ?";
        db.update(BREEDERS_TABLE_NAME, values, where, new String[]{String.valueOf(id)});
        db.close();
    }
    /**
     * Reads every breeder row with two extra figures, worked out per row by correlated subqueries
     * over litters where the breeder is either the doe or the buck.
     */
    public ArrayList<BreederClass> getAllBreeders2() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<BreederClass> breeders = new ArrayList<BreederClass>();
        // count(*) gives "0" for a breeder with no litters, but SUM over no rows gives NULL, so
        // kits is read as null there. A breeder in two litters with kits "5" and "7" gets litters
        // "2" and kits "12".
        Cursor c = db.rawQuery("select id, name, cage, " +
                "category, sex, colour, father, mother, weight," +
                " aquired,purchasedate,purchasedfrom,purchasedprice, breed, born,pic," +
                " (select count(*) from litters where litters.doeid = breeders.id or " +
                "litters.buckid = breeders.id) as litters, (select SUM(kits) from litters " +
                "where litters.doeid = breeders.id or litters.buckid = breeders.id) as kits from breeders", null);
        while (c.moveToNext()){

            // Values are fetched by column name, including the aliases "litters" and "kits". They
            // are passed in the order this BreederClass constructor takes, which is not the SELECT
            // order.
            breeders.add(new BreederClass(c.getString(c.getColumnIndex("id")),
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("category")),
                    c.getString(c.getColumnIndex("father")),
                    c.getString(c.getColumnIndex("mother")),
                    c.getString(c.getColumnIndex("cage")),
                    c.getString(c.getColumnIndex("weight")),
                    c.getString(c.getColumnIndex("aquired")),
                    c.getString(c.getColumnIndex("colour")),
                    c.getString(c.getColumnIndex("breed")),
                    c.getString(c.getColumnIndex("sex")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("litters")),
                    c.getString(c.getColumnIndex("kits")),
                    c.getBlob(c.getColumnIndex("pic")),
                    c.getString(c.getColumnIndex("purchasedate")),
                    c.getString(c.getColumnIndex("purchasedfrom")),
                    c.getString(c.getColumnIndex("purchasedprice"))));

        }
        c.close();
        return breeders;
    }
    /**
     * If no row matches, the breeder built by the default constructor is returned unfilled. If
     * several rows share the id, the last row read wins. pic is not loaded here.
     */
    public BreederClass getBreederById(String id){
        BreederClass breeder = new BreederClass();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+BREEDERS_TABLE_NAME+" WHERE "
                +BREEDERS_COLUMN_ID+"= ?", new String[]{String.valueOf(id)});
        while (c.moveToNext()) {
            breeder.setId(c.getString(c.getColumnIndex(BREEDERS_COLUMN_ID)));
            breeder.setName(c.getString(c.getColumnIndex(BREEDERS_COLUMN_NAME)));
            breeder.setCage(c.getString(c.getColumnIndex(BREEDERS_COLUMN_CAGE)));
            breeder.setWeight(c.getString(c.getColumnIndex(BREEDERS_COLUMN_WEIGHT)));
            breeder.setBreed(c.getString(c.getColumnIndex(BREEDERS_COLUMN_BREED)));
            breeder.setBorn(c.getString(c.getColumnIndex(BREEDERS_COLUMN_BORN)));
            breeder.setSex(c.getString(c.getColumnIndex(BREEDERS_COLUMN_SEX)));
            breeder.setColour(c.getString(c.getColumnIndex(BREEDERS_COLUMN_COLOUR)));
            breeder.setAcquired(c.getString(c.getColumnIndex(BREEDERS_COLUMN_AQUIRED)));
            breeder.setMother(c.getString(c.getColumnIndex(BREEDERS_COLUMN_MOTHER)));
            breeder.setFather(c.getString(c.getColumnIndex(BREEDERS_COLUMN_FATHER)));
            breeder.setCategory(c.getString(c.getColumnIndex(BREEDERS_COLUMN_CATEGORY)));
            breeder.setPurchasedate(c.getString(c.getColumnIndex("purchasedate")));
            breeder.setPurchaseprice(c.getString(c.getColumnIndex("purchasedprice")));
            breeder.setPurchasefrom(c.getString(c.getColumnIndex("purchasedfrom")));
        }
        c.close();
        return  breeder;
    }
    /**
     * litterid is the primary key, so at most one row matches; an unknown id returns an empty
     * LitterClass.
     */
    public LitterClass getLitterById(String id){
        LitterClass litter = new LitterClass();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+LITTERS_TABLE_NAME+" WHERE "
                +LITTERS_COLUMN_ID+" = ?", new String[]{String.valueOf(id)});
        while (c.moveToNext()) {
            litter.setId(c.getString(c.getColumnIndex(LITTERS_COLUMN_ID)));
            litter.setBred(c.getString(c.getColumnIndex(LITTERS_COLUMN_BRED)));
            litter.setBorn(c.getString(c.getColumnIndex(LITTERS_COLUMN_BORN)));
            litter.setWeaned(c.getString(c.getColumnIndex(LITTERS_COLUMN_WEANED)));
            litter.setNoweaned(c.getString(c.getColumnIndex(LITTERS_COLUMN_NOWEANED)));
            litter.setBuck(c.getString(c.getColumnIndex(LITTERS_COLUMN_BUCKS)));
            litter.setDoe(c.getString(c.getColumnIndex(LITTERS_COLUMN_DOES)));
            litter.setKits(c.getString(c.getColumnIndex(LITTERS_COLUMN_KITS)));
            litter.setWeight(c.getString(c.getColumnIndex(LITTERS_COLUMN_WEIGHT)));
            litter.setDoeid(c.getString(c.getColumnIndex(LITTERS_COLUMN_DOEID)));
            litter.setBuckid(c.getString(c.getColumnIndex(LITTERS_COLUMN_BUCKID)));
        }
        c.close();
        return  litter;
    }


    //LITTERS
    public  void insertLitter (LitterClass LC){
        // Each field is split into entries with the same comma rule as inserktBreederarray; entry
        // c of every list belongs to one litter.
        List<String> bredarray = Arrays.asList(LC.getBred().split("\\s*,\\s*"));
        List<String> bornarray = Arrays.asList(LC.getBorn().split("\\s*,\\s*"));
        List<String> weanedarray  = Arrays.asList(LC.getWeaned().split("\\s*,\\s*"));
        List<String> noweanedarray  = Arrays.asList(LC.getNoweaned().split("\\s*,\\s*"));
        List<String> buckarray  = Arrays.asList(LC.getBuck().split("\\s*,\\s*"));
        List<String> doearray  = Arrays.asList(LC.getDoe().split("\\s*,\\s*"));
        List<String> kitsarray  = Arrays.asList(LC.getKits().split("\\s*,\\s*"));
        List<String> weightarray  = Arrays.asList(LC.getWeight().split("\\s*,\\s*"));
        List<String> doeidarray  = Arrays.asList(LC.getDoeid().split("\\s*,\\s*"));
        List<String> buckidarray  = Arrays.asList(LC.getBuckid().split("\\s*,\\s*"));


            // The loop runs once per bred entry, and every other list needs at least that many
            // entries or get(c) throws midway through, with the earlier litters already stored.
            for(int c=0;c<bredarray.size();c++){
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Counts the litters already stored for this doe, including any inserted earlier
                // in this loop, so the same doe listed twice gets consecutive numbers.
                Cursor doe =  db.rawQuery("SELECT * FROM "+ LITTERS_TABLE_NAME + " WHERE "+
                        LITTERS_COLUMN_DOEID+ " = ?", new String[]{doeidarray.get(c)});
                // The id is "L", the next number padded to three digits, "-", and the doe id. Doe
                // D004 with two stored litters gets "L003-D004".
                int row = doe.getCount()+1;
                doe.close();

                if (row>9 && row<=99){
                    values.put(LITTERS_COLUMN_ID, "L0"+row+"-"+doeidarray.get(c));
                }
                else if (row>99){
                    values.put(LITTERS_COLUMN_ID, "L"+row+"-"+doeidarray.get(c));
                }
                else{
                    values.put(LITTERS_COLUMN_ID, "L00"+row+"-"+doeidarray.get(c));
                }
                values.put(LITTERS_COLUMN_BRED,bredarray.get(c));
                values.put(LITTERS_COLUMN_BORN,bornarray.get(c));
                values.put(LITTERS_COLUMN_WEANED,weanedarray.get(c));
                values.put(LITTERS_COLUMN_NOWEANED,noweanedarray.get(c));
                values.put(LITTERS_COLUMN_BUCKS,buckarray.get(c));
                values.put(LITTERS_COLUMN_DOES,doearray.get(c));
                values.put(LITTERS_COLUMN_KITS,kitsarray.get(c));
                values.put(LITTERS_COLUMN_WEIGHT,weightarray.get(c));
                values.put(LITTERS_COLUMN_DOEID,doeidarray.get(c));
                values.put(LITTERS_COLUMN_BUCKID,buckidarray.get(c));
                db.insert(LITTERS_TABLE_NAME,null, values );
                db.close();
        }
    }
    /**
     * litterid is not rewritten even when doeid changes, so the id keeps the doe it was first
     * built from.
     */
    public  void updateLitter(LitterClass LC,String id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LITTERS_COLUMN_BRED,LC.getBred());
        values.put(LITTERS_COLUMN_BORN,LC.getBorn());
        values.put(LITTERS_COLUMN_WEANED,LC.getWeaned());
        values.put(LITTERS_COLUMN_NOWEANED,LC.getNoweaned());
        values.put(LITTERS_COLUMN_BUCKS,LC.getBuck());
        values.put(LITTERS_COLUMN_DOES,LC.getDoe());
        values.put(LITTERS_COLUMN_KITS,LC.getKits());
        values.put(LITTERS_COLUMN_WEIGHT,LC.getWeight());
        values.put(LITTERS_COLUMN_DOEID,LC.getDoeid());
        values.put(LITTERS_COLUMN_BUCKID,LC.getBuckid());
        // The where clause is bound as a parameter, so the id is matched as text against the text
        // primary key.
        String where = "litterid = ?";
        db.update(LITTERS_TABLE_NAME, values, where, new String[]{String.valueOf(id)});
        db.close();
    }
    /**
     * Builds each litter with the doe's and the buck's pictures, looked up in breeders by the
     * row's doeid and buckid.
     */
    public ArrayList<LitterClass> getAllLitters() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<LitterClass> litters = new ArrayList<LitterClass>();
        Cursor c = db.rawQuery("select * from litters", null);
        // The pictures start as empty arrays, so a litter whose parent is not found gets a
        // zero-length array rather than null.
        byte[] ph = new byte[0];
        byte[] ph2 = new byte[0];
        while (c.moveToNext()) {
            // The pictures are reset for every litter so a missing parent does not inherit the
            // previous litter's picture. If several breeders share an id, the last one's picture
            // is kept.
            ph = new byte[0];
            ph2 = new byte[0];
            // String.valueOf on a null String returns "null", so a litter with no doeid looks up a
            // breeder with the id text "null".
            Cursor dim1 = db.rawQuery("select * from breeders where id=?",
                    new String[]{String.valueOf(c.getString(c.getColumnIndex("doeid")))});
            while (dim1.moveToNext()) {
                ph=dim1.getBlob(dim1.getColumnIndex("pic"));
                Log.e("ph=",ph+"");
            }
            dim1.close();
            Cursor dim2 = db.rawQuery("select * from breeders where id=?",
                    new String[]{String.valueOf(c.getString(c.getColumnIndex("buckid")))});
            while (dim2.moveToNext()) {
                ph2=dim2.getBlob(dim2.getColumnIndex("pic"));
                Log.e("ph=",ph2+"");
            }
            dim2.close();



            // The arguments follow the LitterClass constructor's order, with the doe picture then
            // the buck picture last.
            litters.add(new LitterClass(c.getString(c.getColumnIndex("litterid")),
                    c.getString(c.getColumnIndex("bred")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("weaned")),
                    c.getString(c.getColumnIndex("noweaned")),
                    c.getString(c.getColumnIndex("buck")),
                    c.getString(c.getColumnIndex("doe")),
                    c.getString(c.getColumnIndex("kits")),
                    c.getString(c.getColumnIndex("weight")),
                    c.getString(c.getColumnIndex("doeid")),
                    c.getString(c.getColumnIndex("buckid")),
                    ph,
                    ph2));
        }
        c.close();
        return litters;
    }

    //MATINGS
    public  void insertMating (MatingClass MC){
        // Every list must have at least as many entries as datearray. Each new matingid is the
        // largest existing matingid plus one, so with ids up to 4 the next id is 5.
        List<String> datearray = Arrays.asList(MC.getDatebred().split("\\s*,\\s*"));
        List<String> cagearray = Arrays.asList(MC.getCage().split("\\s*,\\s*"));
        List<String> damidarray  = Arrays.asList(MC.getDamID().split("\\s*,\\s*"));
        List<String> sireidarray  = Arrays.asList(MC.getSireID().split("\\s*,\\s*"));
        List<String> nestinarray  = Arrays.asList(MC.getNestIn().split("\\s*,\\s*"));
        List<String> datedueidarray  = Arrays.asList(MC.getDateDue().split("\\s*,\\s*"));
        List<String> bornarray  = Arrays.asList(MC.getBorn().split("\\s*,\\s*"));
        List<String> datewneanedarray  = Arrays.asList(MC.getDateweaned().split("\\s*,\\s*"));
        // MAX is read again on each pass, so ids within one call are consecutive: after a maximum
        // of 4, three entries get 5, 6 and 7.
        for(int c=0;c<datearray.size();c++) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // MAX compares matingid as stored ints, so 10 ranks above 9.
            Cursor c2= db.rawQuery("SELECT MAX("+ MATINGS_COLUMN_ID +") FROM "+ MATINGS_TABLE_NAME,null);
            int row = c2.moveToFirst() ? c2.getInt(0)+1 : 1;
            c2.close();
            values.put(MATINGS_COLUMN_ID, row);
            values.put(MATINGS_COLUMN_DATEBRED,datearray.get(c));
            values.put(MATINGS_COLUMN_CAGE,cagearray.get(c));
            values.put(MATINGS_COLUMN_DAMID,damidarray.get(c));
            values.put(MATINGS_COLUMN_SIREID,sireidarray.get(c));
            values.put(MATINGS_COLUMN_NESTIN,nestinarray.get(c));
            values.put(MATINGS_COLUMN_DATEDUE,datedueidarray.get(c));
            values.put(MATINGS_COLUMN_BORN, bornarray.get(c));
            values.put(MATINGS_COLUMN_DATEWEANED,datewneanedarray.get(c));
            db.insert(MATINGS_TABLE_NAME,null, values );
            db.close();
        }
    }


    //MEDICINE
    public  void insertMedicine (MedicineClass MC){
        // The new medicineid is the largest existing medicineid plus one, so it starts at 1 on an
        // empty table.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor c2= db.rawQuery("SELECT MAX("+ MEDICINE_COLUMN_ID +") FROM "+ Medicine_TABLE_NAME,null);
        int row = c2.moveToFirst() ? c2.getInt(0)+1 : 1;
        c2.close();
        // One row per call; fields are stored as given, with no splitting or comma stripping.
        values.put(MEDICINE_COLUMN_ID, row);
        values.put(MEDICINE_COLUMN_MEDICINENAME,MC.getmedicinename());
        values.put(MEDICINE_COLUMN_RABBITID,MC.getrabbitid());
        values.put(MEDICINE_COLUMN_TREATMENTID,MC.gettreatmentid());
        values.put(MEDICINE_COLUMN_STARTDATE,MC.getstartdate());
        values.put(MEDICINE_COLUMN_ENDDATE,MC.getenddate());
        values.put(MEDICINE_COLUMN_DOSEPERANIMAL, MC.getdoseanimal());
        values.put(MEDICINE_COLUMN_ADDNOTE,MC.getaddnote());
        values.put(MEDICINE_COLUMN_ADMINIBY,MC.getadminiby());
        values.put(MEDICINE_COLUMN_SUPPNAME,MC.getsuppname());
        values.put(MEDICINE_COLUMN_VETNO,MC.getvetno());
            db.insert(Medicine_TABLE_NAME,null, values );
            db.close();
    }
    /**
     * An unknown id returns an empty MedicineClass built by the default constructor.
     */
    public MedicineClass getMedicineById(int id){
        MedicineClass medicine = new MedicineClass();
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is written into the SQL as a quoted literal such as '5'. Because medicineid has
        // integer affinity, SQLite converts '5' to 5 before comparing, so it still matches.
        Cursor c = db.rawQuery("SELECT * FROM "+Medicine_TABLE_NAME+" WHERE "
                +MEDICINE_COLUMN_ID+" = '"+id+"'", null);

        while (c.moveToNext()) {
            medicine.setId(c.getInt(c.getColumnIndex(MEDICINE_COLUMN_ID)));
            medicine.setmedicinename( c.getString(c.getColumnIndex(MEDICINE_COLUMN_MEDICINENAME)));
            medicine.setrabbitid( c.getString(c.getColumnIndex(MEDICINE_COLUMN_RABBITID)));
            medicine.settreatmentid( c.getString(c.getColumnIndex(MEDICINE_COLUMN_TREATMENTID)));
            medicine.setdoseanimal( c.getString(c.getColumnIndex(MEDICINE_COLUMN_DOSEPERANIMAL)));
            medicine.setstartdate( c.getString(c.getColumnIndex(MEDICINE_COLUMN_STARTDATE)));
            medicine.setenddate( c.getString(c.getColumnIndex(MEDICINE_COLUMN_ENDDATE)));
            medicine.setaddnote( c.getString(c.getColumnIndex(MEDICINE_COLUMN_ADDNOTE)));
            medicine.setadminiby( c.getString(c.getColumnIndex(MEDICINE_COLUMN_ADMINIBY)));
            medicine.setsuppname( c.getString(c.getColumnIndex(MEDICINE_COLUMN_SUPPNAME)));
            medicine.setvetno( c.getString(c.getColumnIndex(MEDICINE_COLUMN_VETNO)));

        }
        c.close();

        return  medicine;
    }

    /**
     * The id is bound as text, and matingid's integer affinity makes "5" match the stored 5; an
     * unknown id returns an empty MatingClass.
     */
    public MatingClass getMatingById(String id){
        MatingClass mating = new MatingClass();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+MATINGS_TABLE_NAME+" WHERE "
                +MATINGS_COLUMN_ID+" = ?", new String[]{String.valueOf(id)});
        while (c.moveToNext()) {
            mating.setId(c.getInt(c.getColumnIndex(MATINGS_COLUMN_ID)));
            mating.setDatebred(c.getString(c.getColumnIndex(MATINGS_COLUMN_DATEBRED)));
            mating.setCage(c.getString(c.getColumnIndex(MATINGS_COLUMN_CAGE)));
            mating.setDamID(c.getString(c.getColumnIndex(MATINGS_COLUMN_DAMID)));
            mating.setSireID(c.getString(c.getColumnIndex(MATINGS_COLUMN_SIREID)));
            mating.setNestIn(c.getString(c.getColumnIndex(MATINGS_COLUMN_NESTIN)));
            mating.setDateDue(c.getString(c.getColumnIndex(MATINGS_COLUMN_DATEDUE)));
            mating.setBorn(c.getString(c.getColumnIndex(MATINGS_COLUMN_BORN)));
            mating.setDateweaned(c.getString(c.getColumnIndex(MATINGS_COLUMN_DATEWEANED)));
        }
        c.close();
        return  mating;
    }

    /**
     * Every mating row is read into a MatingClass in table order, with no filtering.
     */
    public ArrayList<MatingClass> getAllMatings() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<MatingClass> matings = new ArrayList<MatingClass>();
        Cursor c = db.rawQuery("select * from matings", null);
        while (c.moveToNext()) {
            // The constructor takes 19 values. The single datedue column fills four of its slots
            // and the single born column fills eight, between nestin and dateweaned.
            matings.add(new MatingClass(c.getInt(c.getColumnIndex("matingid")),
                    c.getString(c.getColumnIndex("datebred")),
                    c.getString(c.getColumnIndex("cage")),
                    c.getString(c.getColumnIndex("damid")),
                    c.getString(c.getColumnIndex("sireid")),
                    c.getString(c.getColumnIndex("nestin")),
                    c.getString(c.getColumnIndex("datedue")),
                    c.getString(c.getColumnIndex("datedue")),
                    c.getString(c.getColumnIndex("datedue")),
                    c.getString(c.getColumnIndex("datedue")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("born")),
                    c.getString(c.getColumnIndex("dateweaned"))));
        }
        c.close();
        return matings;
    }


    /**
     * Reads every medicine row into a MedicineClass.
     */
    public ArrayList<MedicineClass> getAllMedicine(){
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<MedicineClass> Medicines = new ArrayList<MedicineClass>();
        Cursor c = db.rawQuery("select * from medicine", null);
        while (c.moveToNext()) {
            // Arguments follow the constructor's order (dose, then suppname, note and adminiby),
            // which differs from the order in which insertMedicine puts the columns.
            Medicines.add(new MedicineClass(c.getInt(c.getColumnIndex("medicineid")),
                    c.getString(c.getColumnIndex("medicinename")),
                    c.getString(c.getColumnIndex("rabbitid")),
                    c.getString(c.getColumnIndex("tratmentid")),
                    c.getString(c.getColumnIndex("startdate")),
                    c.getString(c.getColumnIndex("enddate")),
                    c.getString(c.getColumnIndex("dose")),
                    c.getString(c.getColumnIndex("suppname")),
                    c.getString(c.getColumnIndex("note")),
                    c.getString(c.getColumnIndex("adminiby")),
                    c.getString(c.getColumnIndex("vetno"))));
        }
        c.close();
        return Medicines;
    }


    /**
     * The new id is the largest existing id plus one. With ids up to 10, the next entry gets 11.
     */
    public  void insertIncomeAndExpenses(IncomeExpensesClass IE){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the highest id matters, so ids freed by deleteIncomeandExpenses below the maximum
        // are not reused, while deleting the top id lets the next insert take it again.
        Cursor c2= db.rawQuery("SELECT MAX("+ IE_COLUMN_ID +") FROM "+ IE_TABLE_NAME,null);
        int row = c2.moveToFirst() ? c2.getInt(0)+1 : 1;
        c2.close();
            values.put(IE_COLUMN_ID, row);
            values.put(IE_COLUMN_CATEGORY,IE.getCategory());
            values.put(IE_COLUMN_ITEM,IE.getItem());
            values.put(IE_COLUMN_TYPE,IE.getType());
            values.put(IE_COLUMN_AMOUNT,IE.getAmount());
            values.put(IE_COLUMN_DATE,IE.getDate());
            db.insert(IE_TABLE_NAME,null, values );
            db.close();
    }
    /**
     * The id is bound as text and matched through the column's integer affinity; an unknown id
     * returns an empty IncomeExpensesClass.
     */
    public IncomeExpensesClass getIncomeAndExpensesById(String id){
        IncomeExpensesClass ie = new IncomeExpensesClass();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+IE_TABLE_NAME+" WHERE "
                +IE_COLUMN_ID+" = ?", new String[]{String.valueOf(id)});
        while (c.moveToNext()) {
            ie.setId(c.getInt(c.getColumnIndex(IE_COLUMN_ID)));
            ie.setCategory(c.getString(c.getColumnIndex(IE_COLUMN_CATEGORY)));
            ie.setItem( c.getString(c.getColumnIndex(IE_COLUMN_ITEM)));
            ie.setType( c.getString(c.getColumnIndex(IE_COLUMN_TYPE)));
            ie.setAmount( c.getString(c.getColumnIndex(IE_COLUMN_AMOUNT)));
            ie.setDate( c.getString(c.getColumnIndex(IE_COLUMN_DATE)));
        }
        c.close();
        return  ie;
    }
    /**
     * id is not in values, so the row keeps its id; every other column is overwritten, null
     * getters included.
     */
    public void updateIncomeAndExpenses(IncomeExpensesClass  IE,String id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(IE_COLUMN_CATEGORY,IE.getCategory());
        values.put(IE_COLUMN_ITEM,IE.getItem());
        values.put(IE_COLUMN_TYPE,IE.getType());
        values.put(IE_COLUMN_AMOUNT,IE.getAmount());
        values.put(IE_COLUMN_DATE,IE.getDate());
        String where = IE_COLUMN_ID+" = ?";
        db.update(IE_TABLE_NAME, values, where, new String[]{String.valueOf(id)});
        db.close();
    }
    //for updating matings
    public void updateMating(MatingClass MC, String id) {
        // Rewrites every column except matingid for the row whose id matches; the string id
        // matches the integer column through its affinity.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MATINGS_COLUMN_DATEBRED,MC.getDatebred());
        values.put(MATINGS_COLUMN_CAGE,MC.getCage());
        values.put(MATINGS_COLUMN_DAMID,MC.getDamID());
        values.put(MATINGS_COLUMN_SIREID,MC.getSireID());
        values.put(MATINGS_COLUMN_NESTIN,MC.getNestIn());
        values.put(MATINGS_COLUMN_DATEDUE,MC.getDateDue());
        values.put(MATINGS_COLUMN_BORN,MC.getBorn());
        values.put(MATINGS_COLUMN_DATEWEANED,MC.getDateweaned());
        String where = MATINGS_COLUMN_ID+" = ?";
        db.update(MATINGS_TABLE_NAME, values, where, new String[]{String.valueOf(id)});
        db.close();
    }

    //for medicine
    public void updateMadicine(MedicineClass MC, int id) {
        // All columns except medicineid are replaced; a null getter stores NULL.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEDICINE_COLUMN_MEDICINENAME,MC.getmedicinename());
        values.put(MEDICINE_COLUMN_RABBITID,MC.getrabbitid());
        values.put(MEDICINE_COLUMN_TREATMENTID,MC.gettreatmentid());
        values.put(MEDICINE_COLUMN_STARTDATE,MC.getstartdate());
        values.put(MEDICINE_COLUMN_ENDDATE,MC.getenddate());
        values.put(MEDICINE_COLUMN_SUPPNAME,MC.getsuppname());
        values.put(MEDICINE_COLUMN_ADDNOTE,MC.getaddnote());
        values.put(MEDICINE_COLUMN_DOSEPERANIMAL,MC.getdoseanimal());
        values.put(MEDICINE_COLUMN_ADMINIBY,MC.getadminiby());
        values.put(MEDICINE_COLUMN_VETNO,MC.getvetno());
        // The where clause holds the id as a quoted literal with no bind arguments, and
        // medicineid's integer affinity makes '5' match 5.
        String where = MEDICINE_COLUMN_ID+" = '"+id+"'";
        db.update(Medicine_TABLE_NAME, values, where, null);
        db.close();
    }
    /**
     * Reads every row; the constructor takes item before category, the reverse of the column order
     * in CREATE_IE_TABLE.
     */
    public ArrayList<IncomeExpensesClass> getAllIncomeAndExpenses() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<IncomeExpensesClass> ie = new ArrayList<IncomeExpensesClass>();
        Cursor c = db.rawQuery("select * from incomeandexpenses", null);
        while (c.moveToNext()) {
            // id is read as an int, and the other five values are passed in the order the
            // IncomeExpensesClass constructor takes.
            ie.add(new IncomeExpensesClass(c.getInt(c.getColumnIndex("id")),
                    c.getString(c.getColumnIndex("item")),
                    c.getString(c.getColumnIndex("category")),
                    c.getString(c.getColumnIndex("type")),
                    c.getString(c.getColumnIndex("amount")),
                    c.getString(c.getColumnIndex("date"))));

        }
        c.close();
        return ie;
    }

    /**
     * Returns events for one view. status is trimmed and must be "Today", "Upcoming" or "OverDue";
     * any other value matches no case and returns an empty list. activity is used only to resolve
     * the event colour.
     */
    public List<EventsModel> getAllEventsFromDb(EventActivity activity, String status) {

        List<EventsModel> model = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Date c = Calendar.getInstance().getTime();
        // The reference time is now with its hour set to 10, keeping the current minutes and
        // seconds. At 15:30 it is 10:30 today, so a 12:00 event today counts as both Today and
        // Upcoming.
        c.setHours(10);
        Cursor cursor = db.rawQuery("SELECT * FROM events",null);
        while (cursor.moveToNext()){
            Calendar c2 = Calendar.getInstance();;
            String title = cursor.getString(cursor.getColumnIndex(EVENTS_COLUMN_NAME));
            String summary = cursor.getString(cursor.getColumnIndex(EVENTS_COLUMN_DESCRIPTION));
            String dateAndTime = cursor.getString(cursor.getColumnIndex(EVENTS_COLUMN_DATE));
            // SimpleDateFormat.parse reads from the start of the string and ignores anything after
            // the seconds, such as a fraction or an offset, so the time is taken in the device's
            // time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = null;
            try {
                // A stored "null" (written when the start had no date-time) or any other text that
                // does not fit the pattern throws ParseException, and that row is skipped.
                date = dateFormat.parse(dateAndTime);
                c2.setTime(date);

                switch (status.trim()) {
                    case "Today":
                        // Today compares day of month, month and year only, so any time on the
                        // current date matches.
                        if (date.getDate()==c.getDate() && date.getMonth()==c.getMonth() && date.getYear()==c.getYear()) {
                            EventsModel event = new EventsModel();
                            event.setDate(date);
                            event.setColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                            event.setTitle(title);
                            event.setDescription(summary);
                            model.add(event);
                        }
                        break;
                    case "Upcoming":
                        // Strictly later than the reference time; an event at exactly that time is
                        // neither Upcoming nor OverDue.
                        if (date.after(c)) {
                            EventsModel event = new EventsModel();
                            event.setDate(date);
                            event.setColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                            event.setTitle(title);
                            event.setDescription(summary);
                            model.add(event);
                        }
                        break;
                    case "OverDue":
                        // Strictly earlier than the reference time, so an event at 09:00 today
                        // counts as overdue once the reference time is 10:xx.
                        if (date.before(c)) {
                            EventsModel event = new EventsModel();
                            event.setDate(date);
                            event.setColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                            event.setTitle(title);
                            event.setDescription(summary);
                            model.add(event);
                        }
                        break;
                }


            }catch (ParseException ex){
                // The stack trace is printed and the loop continues with the next row, so one bad
                // date does not empty the list.
                ex.printStackTrace();
            }

        }
        // Rows are returned in the order the unsorted SELECT returns them; no ordering by date is
        // applied.
        cursor.close();
        return model;
    }
    /**
     * Deletes by numeric id; nothing happens if no row matches.
     */
    public void deleteIncomeandExpenses (int id){
        db=this.getWritableDatabase();
        // The int is concatenated into the SQL, so the statement can only ever hold a number.
        String sql = "DELETE FROM "+ IE_TABLE_NAME + " WHERE " + IE_COLUMN_ID +"="+id  ;
        db.execSQL(sql);
        db.close();
    }
    /**
     * Deletes the litter with this text key; the breeders it names are left in place.
     */
    public void deleteLitter(String id){
        db=this.getWritableDatabase();
        String sql = "DELETE FROM "+ LITTERS_TABLE_NAME + " WHERE " + LITTERS_COLUMN_ID +"= ?" ;
        db.execSQL(sql, new Object[]{String.valueOf(id)});
        db.close();
    }
    /**
     * Deletes every breeder row whose id matches, since the id column is not unique; litters and
     * matings that name it are left as they are.
     */
    public void deleteBreeder(String id){
        db=this.getWritableDatabase();
        String sql = "DELETE FROM "+ BREEDERS_TABLE_NAME + " WHERE " + BREEDERS_COLUMN_ID +"= ?" ;
        db.execSQL(sql, new Object[]{String.valueOf(id)});
        db.close();
    }
    /**
     * The id is bound as text, and matingid's integer affinity makes "5" match 5.
     */
    public void deleteMating(String id){
        db=this.getWritableDatabase();
        String sql = "DELETE FROM "+ MATINGS_TABLE_NAME + " WHERE " + MATINGS_COLUMN_ID +"= ?" ;
        db.execSQL(sql, new Object[]{String.valueOf(id)});
        db.close();
    }
    /**
     * Takes the id as a string, unlike getMedicineById and updateMadicine, which take an int;
     * binding lets "5" match the stored 5.
     */
    public void deletemedicine(String id){
        db=this.getWritableDatabase();
        String sql = "DELETE FROM "+ Medicine_TABLE_NAME + " WHERE " + MEDICINE_COLUMN_ID +"= ?" ;
        db.execSQL(sql, new Object[]{String.valueOf(id)});
        db.close();
    }
    /**
     * Empties the events table. Callers can then refill it with insertEvents so stale entries do
     * not remain.
     */
    public void deleteEvents(){
        db=this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ EVENTS_TABLE_NAME);
        db.close();
    }
    /**
     * Stores one event. The attendance parameter is not written to any column.
     */
    public void insertEvents(EventDateTime start,String title, String description,String attendance){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Both strings come from the same start value. A start with no date-time gives the text
        // "null", which getAllEventsFromDb later fails to parse and skips.
        String date = String.valueOf(start.getDateTime());
        String time = String.valueOf(start.getDateTime());
        // A null description is stored as "none"; a null title makes the insert fail on
        // event_name's NOT NULL constraint.
        String attend = description==null?"none":description;
        values.put(EVENTS_COLUMN_NAME,title);
        values.put(EVENTS_COLUMN_DESCRIPTION,attend);
        values.put(EVENTS_COLUMN_DATE,time);
        values.put(EVENTS_COLUMN_TIME,date);
        db.insert(EVENTS_TABLE_NAME,null, values );
        db.close();
    }
    /**
     * Opens one handle for the whole list and closes it only after the loop, unlike the per-row
     * reopening in the array inserts.
     */
    public void insertEvents(List<Event> events){
        SQLiteDatabase db = this.getWritableDatabase();
        for (int r = 0; r<events.size();r++){
            // Every event must have a start, or getStart().getDateTime() throws
            // NullPointerException partway through the list, after earlier events were written.
            EventDateTime start = events.get(r).getStart();
            String date = String.valueOf(start.getDateTime());
            String time = String.valueOf(start.getDateTime());
            // The filter below is case-sensitive, so a description starting "myfarm" is not
            // stored.
            String attend = events.get(r).getDescription();
            String title = events.get(r).getSummary();
            //check is there are any events with the prefix "MyFarm" in there description
            if (events.get(r).getDescription()!=null&&events.get(r).getDescription().startsWith("MyFarm")) {
                ContentValues values = new ContentValues();
                values.put(EVENTS_COLUMN_NAME, title);
                values.put(EVENTS_COLUMN_DESCRIPTION, attend);
                values.put(EVENTS_COLUMN_DATE, time);
                values.put(EVENTS_COLUMN_TIME, date);
                db.insert(EVENTS_TABLE_NAME, null, values);
            }
        }
        db.close();
    }
    /**
     * Returns the litter id insertLitter would give this doe's next litter, using the same count
     * and padding. It writes nothing, so two calls with no insert between them return the same id.
     */
    public String getLittersId(LitterClass LC){
        String id = null;
        SQLiteDatabase db = this.getWritableDatabase();
        // A writable handle is opened only to read the count; it is not closed here.
        Cursor c = db.rawQuery("SELECT * FROM "+ LITTERS_TABLE_NAME + " WHERE "+
        LITTERS_COLUMN_DOEID + "= ?", new String[]{String.valueOf(LC.getDoeid())});
        int row = c.getCount()+1;
        c.close();
        // Doe D002 with nine stored litters gives row 10 and the id "L010-D002".
        if (row>9 && row<=99){
            id = "L0"+row+"-"+LC.getDoeid();
        }
        else if (row>99){
            id = "L"+row+"-"+LC.getDoeid();
        }
        else{
            id = "L00"+row+"-"+LC.getDoeid();
        }
        return id;
    }
    /**
     * Same as the LitterClass version, but takes the doe id directly.
     */
    public String getLittersId(String doeid){
        String id = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+ LITTERS_TABLE_NAME + " WHERE "+
                LITTERS_COLUMN_DOEID + "= ?", new String[]{String.valueOf(doeid)});
        int row = c.getCount()+1;
        c.close();
        if (row>9 && row<=99){
            id = "L0"+row+"-"+doeid;
        }
        else if (row>99){
            id = "L"+row+"-"+doeid;
        }
        else{
            id = "L00"+row+"-"+doeid;
        }
        return id;
    }

    /**
     * Counts rows in the litters table whose doeid equals the sow id and builds an "F" id with the
     * same padding. Sow SW002 with nine such rows gets "F010-SW002".
     */
    public String getFarrowsId(Litter_Pigs_Class p){
        String id = null;
        SQLiteDatabase db = this.getWritableDatabase();
        // The sow id is matched against litters.doeid, so only litters stored under that id are
        // counted.
        Cursor c = db.rawQuery("SELECT * FROM "+ LITTERS_TABLE_NAME + " WHERE "+
                LITTERS_COLUMN_DOEID + "= ?", new String[]{String.valueOf(p.getSowid())});
        int row = c.getCount()+1;
        c.close();
        if (row>9 && row<=99){
            id = "F0"+row+"-"+p.getSowid();
        }
        else if (row>99){
            id = "F"+row+"-"+p.getSowid();
        }
        else{
            id = "F00"+row+"-"+p.getSowid();
        }
        return id;
    }

    /**
     * Same as the Litter_Pigs_Class version, but takes the sow id directly; it also returns
     * without inserting anything.
     */
    public String getFarrowsId(String sowid){
        String id = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+ LITTERS_TABLE_NAME + " WHERE "+
                LITTERS_COLUMN_DOEID + "= ?", new String[]{String.valueOf(sowid)});
        int row = c.getCount()+1;
        c.close();
        if (row>9 && row<=99){
            id = "F0"+row+"-"+sowid;
        }
        else if (row>99){
            id = "F"+row+"-"+sowid;
        }
        else{
            id = "F00"+row+"-"+sowid;
        }
        return id;
    }

}
