// Part of the stand-in for the app's remote server (see StubServer): the pigs that died, were sold, culled or
// slaughtered, and the pig slaughter (meat production) records.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;

/**
 * The archive lists read the breeders and weaners by their filed_type (see Tables): DIED and SOLD as the died and
 * sold forms send them, SLAUGHTER set by add_slaughter_pig.php on the culled breeder (breed_id) or slaughtered
 * weaner (wener_id). Each list answers a bare array, or for no rows the object on which its screen toasts
 * "No Data Found".
 */
final class PigArchives {
    private PigArchives() {}

    private static final String[] SLAUGHTER_KEYS = {"id", "animal_id", "slaughter_date", "slaughter_age", "lot", "weight",
        "carcass_weight", "other", "income_genrated", "slaughter_note", "distribution"};

    static void register() {
        // userid -> the breeders filed DIED, with dod, siqns, cause_of_death
        StubServer.on("died_showboar_pig_list.php", r -> breeders(r, "DIED", "dod", "siqns", "cause_of_death"));
        // userid -> the breeders filed SOLD, with date_sold, amount, byer_email
        StubServer.on("sold_showboar_pig_goatlist.php", r -> breeders(r, "SOLD", "date_sold", "amount", "byer_email"));
        // userid -> the culled breeders (filed SLAUGHTER)
        StubServer.on("culled_pig_record.php", r -> breeders(r, "SLAUGHTER"));
        // userid -> the weaners filed DIED, with dod, siqns, cause_of_death
        StubServer.on("died_wener_pig.php", r -> weaners(r, "DIED", "dod", "siqns", "cause_of_death"));
        // userid -> the weaners filed SOLD, with date_sold, amount, byer_email
        StubServer.on("sold_wener_pig.php", r -> weaners(r, "SOLD", "date_sold", "amount", "byer_email"));
        // userid -> the slaughtered weaners, each with the slaughter_date of its slaughter record
        StubServer.on("slaughter_pig_record.php", r -> {
            List<Map<String, String>> rows = filed(Tables.WEANERS_PIG, r, "SLAUGHTER", "slaughter_date");
            for (Map<String, String> w : rows) {
                for (Map<String, String> s : Kinds.where(Store.of(Tables.SLAUGHTER_PIG, r.user()), "wener_id", w.get("id"))) {
                    w.put("slaughter_date", field(s, "slaughter_date"));
                }
            }
            return Pigs.arrayOrNone(Pigs.weaners(rows));
        });

        // userid, animal_id, slaughter_date, slaughter_age, lot, weight, carcass_weight, other, income_genrated,
        // slaughter_note, distribution, and breed_id (a culled breeder) or wener_id (a slaughtered weaner)
        StubServer.on("add_slaughter_pig.php", r -> {
            Map<String, String> v = r.values();
            Store.insert(Tables.SLAUGHTER_PIG, v);
            fileAs(Tables.BREEDERS_PIG, r.p("breed_id"));
            fileAs(Tables.WEANERS_PIG, r.p("wener_id"));
            return Kinds.sm(1, "Slaughter record added");
        });
        // userid -> the slaughter records (Slaughter_list_Activity)
        StubServer.on("slaughter_pig_list.php", r -> Pigs.arrayOrNone(Kinds.shaped(Store.of(Tables.SLAUGHTER_PIG, r.user()), SLAUGHTER_KEYS)));
        // id + the form's fields
        StubServer.on("edit_slaughter_pig.php", Kinds.update(Tables.SLAUGHTER_PIG));
        // id
        StubServer.on("delete_slaughter_pig.php", Kinds.delete(Tables.SLAUGHTER_PIG));
    }

    private static void fileAs(String table, String id) {
        Map<String, String> row = id.isEmpty() ? null : Store.get(table, id);
        if (row != null) row.put("filed_type", "SLAUGHTER");
    }

    private static Object breeders(Req r, String state, String... extra) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : filed(Tables.BREEDERS_PIG, r, state, extra)) {
            Map<String, String> row = Pigs.breeder(b);
            for (String k : extra) row.put(k, field(b, k));
            out.add(row);
        }
        return Pigs.arrayOrNone(out);
    }

    private static Object weaners(Req r, String state, String... extra) {
        return Pigs.arrayOrNone(Pigs.weaners(filed(Tables.WEANERS_PIG, r, state, extra)));
    }

    /** The user's rows filed as state, each holding the extra keys ("" when unset). */
    private static List<Map<String, String>> filed(String table, Req r, String state, String... extra) {
        return Kinds.shaped(Kinds.where(Store.of(table, r.user()), "filed_type", state), extra);
    }
}
