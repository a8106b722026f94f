/*
 * Exercises the rabbit market screens Buy_Sell_Activity_Goat (list and search) and
 * Buy_Sell_Manager_Goat (sell and edit form) against the shared test server. offer seeds a breeder
 * row and a market row whose animal_id is the breeder's label, which is the sex initial followed
 * by the stored id. Each test signs in, seeds rows with Ui.put, and opens the market through the
 * dashboard tile. It then checks the rows as the adapter draws them, the stored rows, toasts, and
 * the dial and mail intents. The static helpers are package-visible and mostly reused within the
 * class; pedigree hands its checks on to GoatBreedersTest.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.Buy_Sell_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Buy_Sell_Manager_Goat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * L-48 … L-54: the buy and sell market (Rabbits). Offers are seeded with the breeder they offer, under the label
 * the id picker shows for it (sex initial and id); the market shows every user's offers.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The dashboard's Buy and Sell tile, once the market has loaded (or said "No Data Found!..."). */
    static Buy_Sell_Activity_Goat market() {
        Activity home = Steps.home();
        Ui.tap(home, "Buyandsell");
        // Steps.listed gets -1 for the row count, so no exact count is required here; the
        // empty-list toast text is passed so an empty market also counts as loaded.
        return Steps.listed(Ui.next(home, Buy_Sell_Activity_Goat.class), R.id.buyselllist, -1, "No Data Found!...");
    }

    /** The market row of the animal with this label, as the list draws it; null when it is not offered. */
    static View offerOf(Activity market, String label) {
        ListView lv = market.findViewById(R.id.buyselllist);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index, so every row
            // is found even when it is not laid out on screen. The first row whose edt_id text
            // equals the label is returned.
            View row = lv.getAdapter().getView(i, null, lv);
            if (Ui.textOf(row, R.id.edt_id).equals(label)) return row;
        }
        return null;
    }

    /** The sell form's animal picker, once the user's animals have loaded. */
    static Spinner animals(Activity form) {
        Spinner picker = form.findViewById(R.id.spn_animal_id);
        // Waits until the picker holds more than one entry, which shows the user's animals have
        // arrived.
        ServerSupport.waitUntil(() -> picker.getCount() > 1);
        return picker;
    }

    /** The market's Sell form, once the user's animals have loaded into its picker. */
    static Buy_Sell_Manager_Goat sellForm() {
        Buy_Sell_Activity_Goat market = market();
        Ui.tap(market, "Sell");
        Buy_Sell_Manager_Goat form = Ui.next(market, Buy_Sell_Manager_Goat.class);
        // animals blocks until the picker has loaded, so callers get a form that is ready to
        // choose from.
        animals(form);
        return form;
    }

    /** Offers the picker's animal at this location and price; returns the market the form goes back to, loaded. */
    static Buy_Sell_Activity_Goat sell(Buy_Sell_Manager_Goat form, String animal, String location, String price) {
        // The picker entries read as label, space, name; for example "D12 Bella" for doe D12 named
        // Bella.
        Ui.choose(animals(form), animal);
        Ui.text(form, R.id.edt_location, location);
        Ui.text(form, R.id.edt_price, price);
        form.findViewById(R.id.btn_addbreeder_BM).performClick();
        Ui.awaitToast("Added Successfully !!");
        // Saving moves from the form back to a new market screen. Null for the empty text means
        // the reloaded list must have rows.
        return Steps.listed(Ui.next(form, Buy_Sell_Activity_Goat.class), R.id.buyselllist, -1, null);
    }

    /** The offer's "more" › Pedigree: the pedigree shows these values from the server's tree, then writes its PDF. */
    static void pedigree(Buy_Sell_Activity_Goat market, String label, String... shows) {
        // The row's "more" button opens a menu; Ui.menu then picks its Pedigree entry.
        offerOf(market, label).findViewById(R.id.btn_more).performClick();
        Ui.menu("Pedigree");
        GoatBreedersTest.pedigree(market, shows);
    }

    /** Taps Addphoto and picks a picture from the gallery; returns the file the form made of it. */
    private static File pickPhoto(Activity form) {
        GalleryJobs.pickFromGallery(form, form.findViewById(R.id.addpic));
        // The file is looked up under the form's files directory as "image.jpg", and the photo
        // test compares it with what the server stored.
        return new File(form.getFilesDir(), "image.jpg");
    }

    private static String seller(String email, String country) {
        // Sellers are other users with Contact "777", which the dial test expects to see.
        return Ui.put("users", "email", email, "Contact", "777", "farmname", "Ann Farm", "Address", "2 Vale", "country", country).get("id");
    }

    /** A breeder of the user offered on the market; returns its label. */
    static String offer(String user, String table, String market, String sex, String breed, String price) {
        // The label is the first letter of the sex plus the new breeder id. For example, a Buck
        // stored with id 7 becomes "B7", the text the market shows in edt_id.
        String label = sex.substring(0, 1) + Ui.put(table, "userid", user, "name", "Max", "sex", sex, "breed", breed, "Color", "Black",
                "born", "01/01/2024", "weight", "3.1").get("id");
        // The market row refers to the breeder only through that label in animal_id.
        Ui.put(market, "userid", user, "animal_id", label, "location", "Accra", "price", price, "neqotiable", "", "unit", "Kgs", "currency", "USD");
        return label;
    }

    @Test
    public void browsesEveryonesOffers() {
        String me = Ui.signedIn("market-browse@livestock.test", "Rabbits");
        String theirs = offer(seller("ann-browse@livestock.test", "Ghana"), "breeders_rabbit", "market_rabbit", "Buck", "Rex", "500");
        String mine = offer(me, "breeders_rabbit", "market_rabbit", "Doe", "Angora", "650");
        Buy_Sell_Activity_Goat market = market();

        View row = offerOf(market, theirs);
        assertEquals("Rex", Ui.textOf(row, R.id.edt_breed));
        assertEquals("Black", Ui.textOf(row, R.id.edt_color));
        assertEquals("01/01/2024", Ui.textOf(row, R.id.edt_age));
        assertEquals("Buck", Ui.textOf(row, R.id.edt_sex));
        assertEquals("3.1 Kgs", Ui.textOf(row, R.id.edt_weight));
        assertEquals("USD 500.00", Ui.textOf(row, R.id.edt_price));
        assertEquals("Accra", Ui.textOf(row, R.id.edt_location));
        // Rows of other users hide the edit button, while the signed-in user's own offer shows it.
        assertEquals(View.GONE, row.findViewById(R.id.btn_edit_breeder).getVisibility());
        assertEquals(View.VISIBLE, offerOf(market, mine).findViewById(R.id.btn_edit_breeder).getVisibility());
    }

    @Test
    public void searchesBySexBreedPriceAndCountry() {
        Ui.signedIn("market-search@livestock.test", "Rabbits");
        String kenyan = seller("kim-search@livestock.test", "Kenya"), ghanaian = seller("ann-search@livestock.test", "Ghana");
        // Of the four offers, only this one passes every filter below. The Buck fails on sex, the
        // 1200 offer fails the 100–1000 price range, and the Ghana seller fails on country.
        String wanted = offer(kenyan, "breeders_rabbit", "market_rabbit", "Doe", "Lionhead-49", "400");
        offer(kenyan, "breeders_rabbit", "market_rabbit", "Buck", "Lionhead-49", "400");
        offer(kenyan, "breeders_rabbit", "market_rabbit", "Doe", "Lionhead-49", "1200");
        offer(ghanaian, "breeders_rabbit", "market_rabbit", "Doe", "Lionhead-49", "400");
        Buy_Sell_Activity_Goat market = market();
        Ui.tap(market, "Search");
        Ui.choose(market.findViewById(R.id.spn_sex), "Doe");
        // Typed in lower case against the stored "Lionhead-49", so the breed match must ignore
        // case.
        Ui.text(market, R.id.edt_breed, "lionhead-49");
        Ui.text(market, R.id.edt_pricefrom, "100");
        Ui.text(market, R.id.edt_priceto, "1000");
        Ui.choose(market.findViewById(R.id.spinnercountry), "Kenya");
        Ui.tap(market, "Done");
        ListView lv = market.findViewById(R.id.buyselllist);
        ServerSupport.waitUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals(wanted, Ui.textOf(lv.getAdapter().getView(0, null, lv), R.id.edt_id));
        assertEquals(View.VISIBLE, market.findViewById(R.id.btn_sell).getVisibility());

        Ui.tap(market, "Search");
        // A keyword that matches no offer ends in the "No Data Found!..." toast.
        Ui.text(market, R.id.edt_keyword, "no such animal");
        Ui.tap(market, "Done");
        Ui.awaitToast("No Data Found!...");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offersOneOfMyBreedersWithAPhoto() throws Exception {
        String me = Ui.signedIn("market-sell@livestock.test", "Rabbits");
        String doe = "D" + Ui.put("breeders_rabbit", "userid", me, "name", "Bella", "sex", "Doe", "breed", "Angora", "born", "02/02/2024").get("id");
        Buy_Sell_Manager_Goat form = sellForm();
        // Saving with nothing picked or typed is refused before any photo is chosen.
        form.findViewById(R.id.btn_addbreeder_BM).performClick();
        assertEquals("Please Insert Required Data!!", Ui.toast());

        File photo = pickPhoto(form);
        Buy_Sell_Activity_Goat reloaded = sell(form, doe + " Bella", "Nairobi", "650");
        // Steps.stored reads the user's row back from the server, so these checks see what was
        // saved rather than what the screen shows.
        Map<String, String> offer = Steps.stored("market_rabbit", me);
        assertEquals(doe, offer.get("animal_id"));
        assertEquals("Nairobi", offer.get("location"));
        // The photo column holds a path on the test server; the bytes served there must equal the
        // file the form made.
        try (InputStream served = new URL("http://livestock-market.example/" + offer.get("photo")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
        assertEquals("Angora", Ui.textOf(offerOf(reloaded, doe), R.id.edt_breed));
        assertEquals("USD 650.00", Ui.textOf(offerOf(reloaded, doe), R.id.edt_price));
    }

    /** L-54, L-59: the offer's pedigree shows the tree of the stored sire and dam, with the seller's farm. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsAnOffersPedigree() throws Exception {
        String me = Ui.signedIn("market-pedigree@livestock.test", "Rabbits");
        Map<String, String> sire = RabbitBreedersTest.breeder(me, "Dad", "Buck", "Color", "Grey");
        Map<String, String> dam = RabbitBreedersTest.breeder(me, "Mum", "Doe");
        // The kid's SireID and DamID point at the two stored breeders, which gives the pedigree
        // its parents.
        String kid = RabbitBreedersTest.breeder(me, "Junior", "Doe", "SireID", sire.get("bredid"), "DamID", dam.get("bredid")).get("bredid");
        Ui.canShowPdfs();
        // The expected texts are the heading, the sire's name, id and colour, the dam's name and
        // id, and the seller's farm.
        pedigree(sell(sellForm(), kid + " Junior", "Nairobi", "650"), kid, "Junior (" + kid + ") Pedigree", "Dad", sire.get("bredid"), "Grey",
                "Mum", dam.get("bredid"), "Hill Farm");
    }

    @Test
    public void editsMyOffer() {
        String me = Ui.signedIn("market-edit@livestock.test", "Rabbits");
        String doe = offer(me, "breeders_rabbit", "market_rabbit", "Doe", "Angora", "650");
        Buy_Sell_Activity_Goat market = market();
        offerOf(market, doe).findViewById(R.id.btn_edit_breeder).performClick();
        Buy_Sell_Manager_Goat form = Ui.next(market, Buy_Sell_Manager_Goat.class);
        // Editing opens the form with the offer's animal already chosen; "Max" is the name offer
        // gives every breeder.
        assertEquals(doe + " Max", animals(form).getSelectedItem());
        Ui.text(form, R.id.edt_price, "600");
        form.findViewById(R.id.btn_edit_breeder).performClick();
        Ui.awaitToast("Update Successfully !!");
        Map<String, String> offer = Steps.stored("market_rabbit", me);
        assertEquals("600", offer.get("price"));
        // Only the price changes; the offer still points at the same animal.
        assertEquals(doe, offer.get("animal_id"));
    }

    @Test
    public void deletesMyOffer() {
        String me = Ui.signedIn("market-delete@livestock.test", "Rabbits");
        String doe = offer(me, "breeders_rabbit", "market_rabbit", "Doe", "Angora", "650");
        Buy_Sell_Activity_Goat market = market();
        Steps.delete(offerOf(market, doe).findViewById(R.id.btn_deletebreeder));
        // Steps.delete handles the delete control; afterwards the server holds no market row for
        // the user.
        assertTrue(Ui.rows("market_rabbit", me).isEmpty());
    }

    @Test
    public void callsOrMailsTheSeller() {
        Ui.signedIn("market-contact@livestock.test", "Rabbits");
        String buck = offer(seller("ann-contact@livestock.test", "Ghana"), "breeders_rabbit", "market_rabbit", "Buck", "Rex", "500");
        Buy_Sell_Activity_Goat market = market();
        offerOf(market, buck).findViewById(R.id.img_call).performClick();
        Intent dial = Ui.nextIntent(market);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is the seller's Contact column, "777".
        assertEquals(Uri.parse("tel:777"), dial.getData());

        offerOf(market, buck).findViewById(R.id.img_share).performClick();
        Intent mail = Ui.nextIntent(market);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:ann-contact@livestock.test"), mail.getData());
        // The mail goes to the seller's email, and its body carries the offer's label on an "ID :
        // " line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ID : " + buck + "\n"));
    }
}
