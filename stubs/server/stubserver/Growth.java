// Part of the stand-in for the app's remote server (see StubServer): the weight tracker.
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Livestock.each;
import static stubserver.Livestock.three;

/**
 * Weighings of a breeder (Growth_Records, Growth_Manager) and of a weaner (Growth_Weaner_Records,
 * Growth_Wean_Manager), kept by the animal's "db_id". The lists put them in date order, each with its
 * weight_gain since the weighing before and the avg_gain per day between the two.
 */
final class Growth {
    private Growth() {}

    static void register() {
        String[] breeders = three(Tables.GROWTH_RABBIT, Tables.GROWTH_PIG, Tables.GROWTH_GOAT);
        String[] weaners = three(Tables.WEANER_GROWTH_RABBIT, Tables.WEANER_GROWTH_PIG, Tables.WEANER_GROWTH_GOAT);
        // userid, db_id, date, weight, note -> {"success":1,"message":..}
        each(three("add_groth_rabit.php", "add_groth_pig.php", "add_groth.php"), i -> Kinds.create(breeders[i]));
        each(three("add_win_groth_rabit.php", "add_groth_win_pig.php", "add_groth_win.php"), i -> Kinds.create(weaners[i]));
        // id, date, weight, note
        each(three("edit_groth_rabit.php", "edit_groth_pig.php", "edit_groth.php"), i -> Kinds.update(breeders[i]));
        each(three("edit_groth_win_rabit.php", "edit_groth_win_pig.php", "edit_win_groth.php"), i -> Kinds.update(weaners[i]));
        // userid, db_id -> the animal's weighings
        each(three("groth_rabit_list.php", "groth_piglist.php", "groth_list.php"), i -> r -> weighings(breeders[i], r));
        each(three("groth_win_rabitlist.php", "groth_win_pig_list.php", "win_grothlist.php"), i -> r -> weighings(weaners[i], r));
        // id
        each(three("delete_groth_rabit.php", "delete_groth_pig.php", "delete_groth.php"), i -> Kinds.delete(breeders[i]));
        each(three("delete_win_groth_rabit.php", "delete_win_pig_groth.php", "delete_win_groth.php"), i -> Kinds.delete(weaners[i]));
    }

    private static List<Map<String, String>> weighings(String table, Req r) {
        List<Map<String, String>> rows = Kinds.shaped(Kinds.where(Store.of(table, r.user()), "db_id", r.p("db_id")), "note");
        rows.sort(Comparator.comparing((Map<String, String> w) -> Kinds.date(w.get("date")), Comparator.nullsLast(Comparator.naturalOrder())));
        Map<String, String> before = null;
        for (Map<String, String> w : rows) {
            double gain = before == null ? 0 : Kinds.num(w.get("weight")) - Kinds.num(before.get("weight"));
            LocalDate from = before == null ? null : Kinds.date(before.get("date")), to = Kinds.date(w.get("date"));
            long days = from == null || to == null ? 0 : ChronoUnit.DAYS.between(from, to);
            w.put("weight_gain", Kinds.fmt(gain));
            w.put("avg_gain", Kinds.fmt(days > 0 ? gain / days : 0));
            before = w;
        }
        return rows;
    }
}
