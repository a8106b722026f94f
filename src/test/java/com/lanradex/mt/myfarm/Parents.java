package com.lanradex.mt.myfarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanradex.mt.myfarm.Kits.Kits_Record_List;
import com.lanradex.mt.myfarm.activitys.ActivityBirdList;
import com.lanradex.mt.myfarm.activitys.ActivityClutchList;
import com.lanradex.mt.myfarm.activitys.ActivityFlockList;
import com.lanradex.mt.myfarm.activitys.BreederActivity;
import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.activitys.LitterActivity;
import com.lanradex.mt.myfarm.activitys.LitterActivity_goat;
import com.lanradex.mt.myfarm.activitys.MatingsActivity;
import com.lanradex.mt.myfarm.activitys.ServiceActivity_goat;
import com.lanradex.mt.myfarm.activitys.Weaners_goat_list_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_list_Activity;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The rows whose note and gallery buttons open the notes and galleries (NoteJobs, GalleryJobs): per parent kind and
 * species, how a test stores one parent for the signed-in user and reaches its row from the home.
 */
enum Parents {
    BREEDERS {
        @Override
        String[] store(String animal, String u) {
            if (animal.equals("Rabbits")) return named(RabbitBreedersTest.breeder(u, "Bella", "Doe"), "Bella");
            if (animal.equals("Goats")) return named(GoatBreedersTest.goat("Bella", "Doe"), "Bella");
            return named(Ui.put("birds", "userid", u, "name", "Bella", "sex", "Female", "date_hatched", "2023-05-01"), "Bella");
        }

        @Override
        Object[] route(String animal) {
            if (animal.equals("Rabbits")) return new Object[] {R.id.tv_breeder, BreederActivity.class, R.id.breeders_list_view};
            if (animal.equals("Goats")) return new Object[] {R.id.tv_breeder, BreederActivity_Goat.class, R.id.breeders_list_view};
            return new Object[] {"Birds", ActivityBirdList.class, R.id.bird_list_view};
        }
    },
    LITTERS {
        @Override
        String[] store(String animal, String u) {
            if (animal.equals("Rabbits")) {
                Map<String, String> l = RabbitLittersTest.litter(u, RabbitBreedersTest.breeder(u, "Bella", "Doe"),
                        RabbitBreedersTest.breeder(u, "Bob", "Buck"), "Born", "2024-03-01");
                return named(l, l.get("litterid"));
            }
            if (animal.equals("Goats")) {
                Map<String, String> l = GoatKiddingsTest.kidding();
                return named(l, l.get("litterid"));
            }
            return named(Ui.put("clutches", "userid", u, "dam", "Bella", "sire", "Rocky", "date_hatched", "2024-02-01"), "Bella");
        }

        @Override
        Object[] route(String animal) {
            if (animal.equals("Rabbits")) return new Object[] {R.id.tv_itter, LitterActivity.class, R.id.litters_list_view};
            if (animal.equals("Goats")) return new Object[] {R.id.tv_itter, LitterActivity_goat.class, R.id.litters_list_view};
            return new Object[] {"Clutch", ActivityClutchList.class, R.id.clutch_list_view};
        }
    },
    MATINGS {
        @Override
        String[] store(String animal, String u) {
            if (animal.equals("Rabbits")) {
                return named(Ui.put("matings_rabbit", "userid", u, "DamID", RabbitBreedersTest.breeder(u, "Bella", "Doe").get("bredid"),
                        "Cage", "C3", "Bred", "2024-02-01", "Creating_to_opt", "Known Sire"), "C3");
            }
            return named(Ui.put("matings_goat", "userid", u, "dam_id", GoatBreedersTest.goat("Bella", "Doe").get("bredid"),
                    "service_date", "2024-02-01", "Creating_to_opt", "Known Sire"), "Bella");
        }

        @Override
        Object[] route(String animal) {
            return new Object[] {R.id.tv_matings, animal.equals("Rabbits") ? MatingsActivity.class : ServiceActivity_goat.class,
                R.id.Matings_list_view};
        }
    },
    WEANERS {
        @Override
        String[] store(String animal, String u) {
            return named(animal.equals("Rabbits") ? RabbitWeanersTest.weaner(u, "Bella") : GoatWeanersTest.weaner("Bella"), "Bella");
        }

        @Override
        Object[] route(String animal) {
            if (animal.equals("Rabbits")) return new Object[] {"IE", Weaners_list_Activity.class, R.id.listview_weaners};
            return new Object[] {"IE", Weaners_goat_list_Activity.class, R.id.listview_weaners_pig};
        }
    },
    KITS {
        @Override
        String[] store(String animal, String u) {
            if (animal.equals("Goats")) {
                GoatKiddingsTest.kidding("Bella");
                return named(Ui.rows("kits_goat", u).get(0), "Bella");
            }
            return named(Ui.put("kits_rabbit", "userid", u, "dbid", LITTERS.store(animal, u)[0], "name", "Bella", "dob", "2024-03-01"), "Bella");
        }

        @Override
        Object[] route(String animal) {
            Object[] litters = LITTERS.route(animal);
            return new Object[] {litters[0], litters[1], litters[2], animal.equals("Rabbits") ? "Kits" : "Kids", Kits_Record_List.class,
                R.id.list_view};
        }
    },
    FLOCKS(R.id.btn_notes, R.id.btn_gallary) {
        @Override
        String[] store(String animal, String u) {
            return named(Ui.put("flocks", "userid", u, "name", "Bella", "date_acquired", "2024-01-10", "date_hatched", "2024-01-01",
                    "number_ordered", "100"), "Bella");
        }

        @Override
        Object[] route(String animal) {
            return new Object[] {"Flock", ActivityFlockList.class, R.id.flock_list_view};
        }
    };

    private final int note, gallery;

    Parents() {
        this(R.id.btn_note, R.id.btn_gallery);
    }

    Parents(int note, int gallery) {
        this.note = note;
        this.gallery = gallery;
    }

    /** Stores a parent of this species for the signed-in user u; returns the id its row hands on and the name it shows. */
    abstract String[] store(String animal, String u);

    /**
     * The way to the parent's row from the home: the tile (a view id, or the text it shows), then the list screen
     * and its ListView id, and, where the row is on a list that another row's "more" menu opens, that item, the
     * next screen and its ListView id.
     */
    abstract Object[] route(String animal);

    private static String[] named(Map<String, String> parent, String name) {
        return new String[] {parent.get("id"), name};
    }

    /**
     * Goes from the signed-in user's home along the route to the first row, taps its note button (or its gallery
     * button) and starts the screen it opens.
     */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(String animal, boolean photos, Class<T> screen) {
        Object[] r = route(animal);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens an earlier step started (a picker's own requests) are passed over
        }
        Activity at = animal.equals("Chicken") ? PoultryFlocksTest.home() : Steps.home();
        if (r[0] instanceof String) Ui.tap(at, (String) r[0]);
        else at.findViewById((Integer) r[0]).performClick();
        for (int i = 1; ; i += 3) {
            at = Ui.next(at, (Class<? extends Activity>) r[i]);
            ListView list = at.findViewById((Integer) r[i + 1]);
            ServerSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            View row = Ui.row(list, 0);
            if (i + 2 == r.length) {
                row.findViewById(photos ? gallery : note).performClick();
                return Ui.next(at, screen);
            }
            row.findViewById(R.id.btn_more).performClick();
            Ui.menu((String) r[i + 2]);
        }
    }
}
