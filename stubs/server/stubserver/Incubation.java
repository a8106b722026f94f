// Part of the stand-in for the app's remote server (see StubServer): poultry incubation batches and brooders.
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Poultry.nums;

/**
 * api.php add_Birds_Incubation and add_Birds_Brooder: the screens send each field with a trailing comma
 * (batch_name=A,), stored as one row per entry. The lists count a batch's days from its start date; a chick
 * hatches on day 21.
 */
final class Incubation {
    private Incubation() {}

    private static final String[] BATCH_KEYS = {"incubator", "batch_name", "no_of_eggs", "start_date"};

    static void register() {
        // userid, batch_name, incubator, no_of_eggs, start_date
        StubServer.on("api.php", "add_Birds_Incubation", Kinds.createRows(Tables.INCUBATIONS));
        // the same, with id
        StubServer.on("api.php", "update_Birds_Incubation", Poultry.edit(Tables.INCUBATIONS));
        // id
        StubServer.on("api.php", "Incubation_delete", Kinds.delete(Tables.INCUBATIONS));
        // userid -> the batches, with expected_hatch_date and no_of_days
        StubServer.on("api.php", "Incubation_all_list", r -> {
            List<Map<String, String>> out = Kinds.shaped(Store.of(Tables.INCUBATIONS, r.user()), BATCH_KEYS);
            for (Map<String, String> b : out) days(b);
            return out;
        });

        // userid, batch_id, brooder_name, a_grade, b_grade, unhatched, date_hatched, date_placed
        StubServer.on("api.php", "add_Birds_Brooder", Kinds.createRows(Tables.BROODERS));
        // the same, with id (the brooder's)
        StubServer.on("api.php", "update_Birds_Brooder", Poultry.edit(Tables.BROODERS));
        // id (the brooder's)
        StubServer.on("api.php", "Brooder_delete", Kinds.delete(Tables.BROODERS));
        // userid -> each brooder (brooder_id, brooder_name, a_grade, b_grade, unhatched, date_hatched, placedDate) with the
        // batch it came from (id, batch_name, incubator, no_of_eggs, start_date, expected_hatch_date, no_of_days)
        StubServer.on("api.php", "Birds_brooder_all_list", r -> {
            List<Map<String, String>> out = Kinds.shaped(Store.of(Tables.BROODERS, r.user()), "brooder_name", "date_hatched", "a_grade",
                    "b_grade", "unhatched");
            for (Map<String, String> b : out) {
                b.put("brooder_id", b.get("id"));
                b.put("placedDate", field(b, "date_placed"));
                Map<String, String> batch = Store.get(Tables.INCUBATIONS, field(b, "batch_id"));
                for (String k : BATCH_KEYS) b.put(k, batch == null ? "" : field(batch, k));
                b.put("id", batch == null ? "0" : batch.get("id"));
                days(b);
                nums(b, "a_grade", "b_grade", "unhatched");
            }
            return out;
        });
    }

    /** Puts a batch's expected_hatch_date (start + 21 days) and no_of_days (since the start) into the row. */
    private static void days(Map<String, String> b) {
        LocalDate start = Kinds.date(b.get("start_date"));
        b.put("expected_hatch_date", start == null ? "" : start.plusDays(21).toString());
        b.put("no_of_days", start == null ? "0" : String.valueOf(ChronoUnit.DAYS.between(start, LocalDate.now())));
        nums(b, "no_of_eggs");
    }
}
