// Part of the stand-in for the app's remote server (see StubServer): the screens Rabbits, Pigs and Goats share.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Registers the operations of the shared Rabbit / Pig / Goat screens (Medication, Feeds, Tasks, Money, Growth,
 * Market) and holds what they have in common. The screens pick one operation per species from
 * spnvalue/animals; each is registered here as a triple for Rabbits, Pigs and Goats, in that order, and a name
 * without ".php" is api.php with that request_for.
 */
final class Livestock {
    private Livestock() {}

    static final String[] SPECIES = {"Rabbits", "Pigs", "Goats"};
    static final String[] BREEDERS = {Tables.BREEDERS_RABBIT, Tables.BREEDERS_PIG, Tables.BREEDERS_GOAT};
    static final String[] WEANERS = {Tables.WEANERS_RABBIT, Tables.WEANERS_PIG, Tables.WEANERS_GOAT};
    static final String[] LITTERS = {Tables.LITTERS_RABBIT, Tables.LITTERS_PIG, Tables.LITTERS_GOAT};

    static void register() {
        Medication.register();
        Feeds.register();
        Tasks.register();
        Money.register();
        Growth.register();
        Market.register();
    }

    /** Registers op.apply(i) as the i-th species' operation named names[i]. */
    static void each(String[] names, IntFunction<Op> op) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].endsWith(".php")) StubServer.on(names[i], op.apply(i));
            else StubServer.on("api.php", names[i], op.apply(i));
        }
    }

    /** The Rabbit, Pig and Goat names of an operation or table. */
    static String[] three(String rabbit, String pig, String goat) {
        return new String[] {rabbit, pig, goat};
    }

    /** The rows, or {"success":0,"message":"No Data Found"} when there are none: the screens toast that from an object. */
    static Object orNone(List<Map<String, String>> rows) {
        return rows.isEmpty() ? Kinds.sm(0, "No Data Found") : rows;
    }

    /**
     * Adds what a form sends: one row per entry when the "add several" screen sends comma lists (name=A,B,), else
     * one row of the values as they came (a note may hold a comma).
     */
    static Op add(String table) {
        Op one = Kinds.create(table), several = Kinds.createRows(table);
        return r -> {
            for (String v : r.values().values()) {
                if (v.endsWith(",")) return several.answer(r);
            }
            return one.answer(r);
        };
    }

    /**
     * The label the id pickers show for an animal: the row's own label field when it has one, else the prefix
     * and the row id (a breeder's prefix is the first letter of its sex, D/B or S/B, as the screens test it).
     */
    static String label(Map<String, String> row, String field, String prefix) {
        String own = Kinds.field(row, field);
        return !own.isEmpty() ? own : prefix + row.get("id");
    }

    static String breederLabel(Map<String, String> row) {
        String sex = Kinds.field(row, "sex");
        return label(row, "bredid", sex.isEmpty() ? "B" : sex.substring(0, 1).toUpperCase());
    }

    static String weanerLabel(Map<String, String> row) {
        return label(row, "kits_id", "W");
    }

    /** The user's breeders and weaners that are still kept (no filed_type), for the pickers and the market. */
    static List<Map<String, String>> active(String table, String user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : Store.of(table, user)) {
            if (Kinds.field(row, "filed_type").isEmpty()) out.add(row);
        }
        return out;
    }
}
