// Part of the stand-in for the app's remote server (see StubServer): goat lactations and milkings.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Kinds.fmt;
import static stubserver.Kinds.num;

/**
 * Lactations (a doe's "db_id" label; "location" is the lactation number) and their milkings ("dbid" is the
 * lactation's id). A lactation's production is the sum of its milkings' morning and evening totals, its daily
 * average that sum over the milkings; the totals go out as numbers, "0" when left empty.
 */
final class Milk {
    private Milk() {}

    static void register() {
        // userid, freshening_date, location, note, freshening_age, drying_date, db_id, production, daily_avg
        StubServer.on("add_location.php", Kinds.create(Tables.LACTATIONS_GOAT));
        // userid -> the lactations with their production and daily average
        StubServer.on("location_list.php", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> l : Store.of(Tables.LACTATIONS_GOAT, r.user())) {
                List<Map<String, String>> milkings = Kinds.where(milkings(r.user()), "dbid", l.get("id"));
                double total = 0;
                for (Map<String, String> m : milkings) total += num(m.get("morning_total")) + num(m.get("evening_total"));
                Map<String, String> copy = new LinkedHashMap<>(l);
                copy.put("production", fmt(total));
                copy.put("daily_avg", fmt(milkings.isEmpty() ? 0 : total / milkings.size()));
                out.add(copy);
            }
            return Goats.orNone(Kinds.shaped(out, "id", "location", "freshening_date", "drying_date", "freshening_age", "note", "db_id"));
        });
        // id, freshening_date, location, note, drying_date -> SM
        StubServer.on("edit_location.php", Kinds.update(Tables.LACTATIONS_GOAT));
        // id -> SM
        StubServer.on("delete_location.php", Kinds.delete(Tables.LACTATIONS_GOAT));

        // userid, dbid (lactation id), location_id (the doe), milking_date, morning_total, evening_total, note
        StubServer.on("add_milking.php", Kinds.create(Tables.MILKINGS_GOAT));
        // userid -> the milkings
        StubServer.on("milking_list.php", r -> Goats.orNone(milkings(r.user())));
        // id, milking_date, morning_total, evening_total, note -> SM
        StubServer.on("edit_milking.php", Kinds.update(Tables.MILKINGS_GOAT));
        // id -> SM
        StubServer.on("delete_milking.php", Kinds.delete(Tables.MILKINGS_GOAT));
    }

    private static List<Map<String, String>> milkings(String user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : Store.of(Tables.MILKINGS_GOAT, user)) {
            Map<String, String> copy = new LinkedHashMap<>(m);
            copy.put("morning_total", fmt(num(field(m, "morning_total"))));
            copy.put("evening_total", fmt(num(field(m, "evening_total"))));
            out.add(copy);
        }
        return Kinds.shaped(out, "id", "milking_date", "note", "dbid");
    }
}
