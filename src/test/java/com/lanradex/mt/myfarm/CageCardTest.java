package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.CageCard_Pigs_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * L-55 … L-57: the cage cards of the three styles, each started mid-way as a breeder row's "1. Generate Card"
 * starts it, with the extras that row puts (BreedersAdapter, BreedersAdapter_Goat, BreedersAdapter_pigs).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CageCardTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The card screen started with these extras (key, value, ...), as the row starts it. */
    static <A extends Activity> A card(Class<A> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Steps.canShowPdfs();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Prints the card; returns the name of the PDF the viewer opened. */
    static String print(Activity card) throws Exception {
        card.findViewById(R.id.createCageCard).performClick();
        return Steps.shownPdf(card).getName();
    }

    @Test
    public void printsARabbitDoeCard() throws Exception {
        Ui.signedIn("card-rabbit@livestock.test", "Rabbits");
        CageCardActivity card = card(CageCardActivity.class, "breederId", "D4", "breedName", "Bella", "breedsex", "Doe", "father", "B1",
                "mother", "D2", "breedCageNo", "C7", "regs", "R-1", "grandch", "No", "showqulity", "Yes", "breedColor", "White",
                "breed", "Angora", "dob", "01/01/2024", "acquiredDate", "02/02/2024", "weight", "3.2 Kgs", "purchasedate", "",
                "purchasefrom", "", "purchaseprice", "", "sireid", "B1", "damid", "D2");
        View printed = card.findViewById(R.id.myCardView);
        assertEquals("Doe Card", Ui.textOf(printed, R.id.cageCardTitle));
        assertEquals("D4", Ui.textOf(printed, R.id.breederIdView));
        assertEquals("Angora", Ui.textOf(printed, R.id.breadView));
        assertEquals(View.VISIBLE, printed.findViewById(R.id.breederCard).getVisibility());
        assertEquals("Breeder_D4.pdf", print(card));
    }

    @Test
    public void printsAGoatBuckCard() throws Exception {
        Ui.signedIn("card-goat@livestock.test", "Goats");
        CageCardActivity_Goat card = card(CageCardActivity_Goat.class, "breederId", "B8", "breedName", "Billy", "breedsex", "Buck",
                "eartagNo", "T-8", "horntyp", "Polled", "eartyp", "Erect", "marking", "Spot", "birthtyp", "Twin", "regid", "G-8",
                "breedColor", "Brown", "breed", "Boer", "dob", "2023-03-01", "weight", "40 Kgs", "purchasedate", "2023-06-01",
                "purchasefrom", "Hill", "purchaseprice", "300", "sireid", "B1", "damid", "D2", "birth_Weight", "3", "date_Weaned", "2023-06-01");
        View printed = card.findViewById(R.id.myCardView);
        assertEquals("Buck Card", Ui.textOf(printed, R.id.cageCardTitle));
        assertEquals("T-8", Ui.textOf(printed, R.id.eartag));
        assertEquals("Hill", Ui.textOf(printed, R.id.tvpurchasefrom));
        assertEquals("Breeder_B8.pdf", print(card));
    }

    /** The pig rows put the breeder's id under "breederIdpig", which also names the PDF. */
    @Test
    public void printsAPigSowCard() throws Exception {
        Ui.signedIn("card-pig@livestock.test", "Pigs");
        CageCard_Pigs_Activity card = card(CageCard_Pigs_Activity.class, "breederIdpig", "S5", "breedName", "Peggy", "breedsex", "Sow",
                "father", "B1", "mother", "S2", "breedCategoryNo", "Gilt", "breedColor", "Pink", "breed", "Landrace", "dob", "2023-01-05",
                "acquiredDate", "", "weight", "120", "tag", "E-5", "purchasedate", "", "purchasefrom", "", "purchaseweight", "",
                "purchaseprice", "", "sireid", "B1", "damid", "S2");
        View printed = card.findViewById(R.id.myCardView);
        assertEquals("Sow Card", Ui.textOf(printed, R.id.cageCardTitle));
        assertEquals("S5", Ui.textOf(printed, R.id.breederIdView));
        assertEquals("E-5", Ui.textOf(printed, R.id.tagidView));
        assertEquals("Breeder_S5.pdf", print(card));
    }
}
