// Part of the stand-in for the app's remote server (see StubServer): the goats' archives (died, sold, culled,
// slaughtered) and their slaughter records.
package stubserver;

import java.util.List;
import java.util.Map;

import static stubserver.Goats.KID;
import static stubserver.Goats.WEANER;
import static stubserver.Goats.animals;
import static stubserver.Goats.breeders;
import static stubserver.Goats.orNone;

/**
 * Lists of the goats filed as DIED or SOLD (by edit_breeders_got.php, edit_weaners_goat.php and
 * edit_litter_goat_kids_record.php) or SLAUGHTER (by add_slaughter.php, which also keeps the slaughter record with
 * "breed_id" for a culled breeder or "wener_id" for a slaughtered weaner). Each list answers the animals' own
 * fields with those of their filing.
 */
final class GoatArchives {
    private GoatArchives() {}

    private static final String[] SLAUGHTER = {"id", "animal_id", "slaughter_date", "lot", "weight", "carcass_weight",
        "distribution", "income_genrated", "slaughter_note", "other", "slaughter_age"};

    static void register() {
        // userid -> the breeders filed as DIED / SOLD / SLAUGHTER (with their slaughter_date)
        StubServer.on("died_breeder_goatlist.php", r -> orNone(breeders(r.user(), "DIED")));
        StubServer.on("sold_breeder_goatlist.php", r -> orNone(breeders(r.user(), "SOLD")));
        StubServer.on("culled_record.php", r -> orNone(slaughtered(breeders(r.user(), "SLAUGHTER"), "breed_id")));
        // userid -> the weaners filed as DIED / SOLD / SLAUGHTER (with their slaughter_date)
        StubServer.on("died_wener_goat.php", r -> orNone(animals(Tables.WEANERS_GOAT, r.user(), "DIED", WEANER)));
        StubServer.on("sold_wener_goat.php", r -> orNone(animals(Tables.WEANERS_GOAT, r.user(), "SOLD", WEANER)));
        StubServer.on("slaughter_record.php",
                r -> orNone(slaughtered(animals(Tables.WEANERS_GOAT, r.user(), "SLAUGHTER", WEANER), "wener_id")));
        // userid -> the kids filed as DIED / SOLD
        StubServer.on("Kids_Died_litter_goat_list.php", r -> orNone(animals(Tables.KITS_GOAT, r.user(), "DIED", KID)));
        StubServer.on("Kids_Sold_litter_goat_list.php", r -> orNone(animals(Tables.KITS_GOAT, r.user(), "SOLD", KID)));

        // userid, animal_id (label), slaughter_date, slaughter_age, breed_id (breeder) or wener_id (weaner), lot,
        // weight, carcass_weight, other, income_genrated, slaughter_note, distribution -> SM; the animal is filed
        StubServer.on("add_slaughter.php", r -> {
            Map<String, String> row = Store.insert(Tables.SLAUGHTER_GOAT, r.values());
            Map<String, String> animal = r.has("breed_id") ? Store.get(Tables.BREEDERS_GOAT, r.p("breed_id"))
                    : Store.get(Tables.WEANERS_GOAT, r.p("wener_id"));
            if (animal != null) animal.put("filed_type", "SLAUGHTER");
            return Kinds.sm(1, "Slaughter record " + row.get("id") + " added");
        });
        // userid -> the slaughter records
        StubServer.on("slaughter_list.php", r -> orNone(Kinds.shaped(Store.of(Tables.SLAUGHTER_GOAT, r.user()), SLAUGHTER)));
        // id + the form -> SM
        StubServer.on("edit_slaughter.php", Kinds.update(Tables.SLAUGHTER_GOAT));
        // id -> SM
        StubServer.on("delete_slaughter.php", Kinds.delete(Tables.SLAUGHTER_GOAT));
    }

    /** The animals, each with the date of the slaughter record whose idField names it. */
    private static List<Map<String, String>> slaughtered(List<Map<String, String>> animals, String idField) {
        for (Map<String, String> a : animals) {
            for (Map<String, String> s : Store.all(Tables.SLAUGHTER_GOAT)) {
                if (a.get("id").equals(Kinds.field(s, idField))) a.put("slaughter_date", Kinds.field(s, "slaughter_date"));
            }
        }
        return animals;
    }
}
