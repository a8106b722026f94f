// Part of the stand-in for the app's remote server (see StubServer): pig sows and boars, farrowings, servings,
// weaners and their pedigrees.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;

/**
 * The pig scripts over BREEDERS_PIG, LITTERS_PIG, MATINGS_PIG and WEANERS_PIG. Rows keep the names the forms send
 * (sow_id, borna_live, unit_no, Unit_no, ...); the lists add the names their screens read. Each animal gets the
 * number the app shows and links by: a breeder's "bredid" is the first letter of its sex (S, B) and its id, a
 * farrowing's "litterid" is L and its id, a weaner's "kits_id" is W and its id. Only active animals (no
 * filed_type, see Tables) are listed here; the archive lists are in PigArchives. The dates of farrowings,
 * servings and weaners are kept as yyyy-MM-dd, the form the screens read them in (the forms send yyyy/M/d); a
 * breeder's Born stays as sent, as yyyy/MM/dd is what the breeder screens read.
 */
final class Pigs {
    private Pigs() {}

    /** What the breeder lists read (showbors_piglist.php and the archive lists). */
    static final String[] BREEDER_KEYS = {"id", "bredid", "Name", "category", "SireID", "DamID", "unitno", "Weight",
        "ear_tag", "Color", "Breed", "Sex", "Born", "farrows_pig", "kits", "photo", "purchasedate", "purchasedfrom",
        "purchasedprice", "purchaseweight", "age"};
    /** What the weaner lists read. */
    static final String[] WEANER_KEYS = {"id", "user_id", "kits_id", "SireID", "DamID", "name", "color", "sex", "breed",
        "weight", "Unit_no", "Ear_tag", "dob", "photo", "age"};
    /** Farrowing keys read by the list, and the stored names they come from. */
    private static final String[] LITTER_KEYS = {"id", "litterid", "plqlets", "servicing_date", "farrowing_date",
        "induced_labour", "farrowing_ease", "total_birth_weight", "stillborn", "male", "female", "pic1", "pic2",
        "Creating_to_opt", "Sire_ownr", "Breeding_loction", "Telephone", "Address"};
    private static final String[] LITTER_ALIASES = {"sowID", "sow_id", "BoarID", "boar_id", "bornalive", "borna_live",
        "dateweaned", "date_weaned", "NoWeaned", "no_weaned"};
    private static final String[] SERVING_KEYS = {"id", "methodology", "semen", "technician", "dose", "hour", "source",
        "outcome", "outcome_date", "outcome_note", "comment", "Creating_to_opt", "Sire_ownr", "Breeding_loction",
        "Telephone", "Address"};
    private static final String[] SERVING_ALIASES = {"Bred", "bred", "unitno", "unit_no", "sowid", "sow_id", "boarid",
        "boar_id", "nestindate", "nestin_date", "dateDue", "date_due", "Born", "born", "Weaneddate", "weaned_date"};

    static void register() {
        PigArchives.register();
        // Sows and boars. userid -> KEYED-0+X object of the active breeders, with their farrowing and piglet counts
        StubServer.on("showbors_piglist.php", r -> Kinds.keyed0(breeders(Store.of(Tables.BREEDERS_PIG, r.user()), "")));
        // userid, key -> the active breeders holding the keyword, KEYED-0+X; [] ("No Data Found") when none
        StubServer.on("search_breeder_pig.php", r -> keyed0OrNone(breeders(Kinds.matching(Store.of(Tables.BREEDERS_PIG, r.user()), r.p("key")), "")));
        // userid, Name, Sex, category, unitno, ear_tag, Color, Breed, Born, Weight, SireID, DamID, purchase*, file "0"
        StubServer.on("add_showbors_pig.php", r -> {
            Map<String, String> v = r.values();
            photo(r, "0", v);
            add(Tables.BREEDERS_PIG, v);
            return Kinds.sm(1, "Breeder added successfully");
        });
        // id + the full form (BreederManager_pigs), the DIED fields or the SOLD fields; a SOLD "transfer" hands a
        // copy to the buyer's farm
        StubServer.on("edit_showbors_pig.php", r -> edit(r, Tables.BREEDERS_PIG));
        // id
        StubServer.on("delete_showbors_pig.php", Kinds.delete(Tables.BREEDERS_PIG));

        // Farrowings. user_id, plqlets, sow_id, boar_id, servicing_date, farrowing_date, ... one value each, or
        // comma lists of one entry per row (ActivityLitter_pigs) -> SMD with each new litterid under "data"
        StubServer.on("add_farrows_pig.php", r -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> row : rowsOrOne(r, "plqlets")) data.add(pick(add(Tables.LITTERS_PIG, row), "litterid"));
            Map<String, Object> m = Kinds.sm(1, "Farrowing Added Successfully !!");
            m.put("data", data);
            return m;
        });
        // userid -> KEYED-1+X object of the farrowings; [] ("No Data Found") when none
        StubServer.on("farrows_pig_list.php", r -> {
            List<Map<String, String>> rows = litters(Store.of(Tables.LITTERS_PIG, r.user()));
            return rows.isEmpty() ? rows : Kinds.keyed1(rows);
        });
        // userid, key -> KEYED-1+X object of the farrowings holding the keyword
        StubServer.on("search_litter_pig.php", r -> Kinds.keyed1(litters(Kinds.matching(Store.of(Tables.LITTERS_PIG, r.user()), r.p("key")))));
        // id + the add form's fields -> SM
        StubServer.on("edit_farrows_pig.php", r -> edit(r, Tables.LITTERS_PIG));
        // id -> SM
        StubServer.on("delete_farrows_pig.php", Kinds.delete(Tables.LITTERS_PIG));

        // Servings. userid, bred, unit_no, sow_id, boar_id, methodology, ..., outcome; one value each, or comma lists
        // of one entry per row (ActivityMating_pigs)
        StubServer.on("add_servings_pig.php", r -> {
            for (Map<String, String> row : rowsOrOne(r, "bred")) add(Tables.MATINGS_PIG, row);
            return Kinds.sm(1, "Serving added successfully");
        });
        // userid -> bare array of the servings; an object ("No Data Found") when none
        StubServer.on("servings_piglist.php", r -> arrayOrNone(servings(Store.of(Tables.MATINGS_PIG, r.user()))));
        // userid, key -> the servings holding the keyword
        StubServer.on("search_mating_pig.php", r -> arrayOrNone(servings(Kinds.matching(Store.of(Tables.MATINGS_PIG, r.user()), r.p("key")))));
        // id + the add form's fields
        StubServer.on("edit_servings_pig.php", r -> edit(r, Tables.MATINGS_PIG));
        // id
        StubServer.on("delete_servings_pig.php", Kinds.delete(Tables.MATINGS_PIG));

        // Weaners. userid, name, sex, color, breed, weight, Ear_tag, Unit_no, dob, SireID, DamID, litterid as comma
        // lists of one entry per weaner, file parts "0".."k" (weaner i's photo)
        StubServer.on("add_wenars_pig.php", r -> {
            List<Map<String, String>> rows = r.rows();
            for (int i = 0; i < rows.size(); i++) {
                photo(r, String.valueOf(i), rows.get(i));
                add(Tables.WEANERS_PIG, rows.get(i));
            }
            return Kinds.sm(1, "Weaners added successfully");
        });
        // userid -> bare array of the active weaners; an object ("No Data Found") when none
        StubServer.on("weaners_pig_list.php", r -> arrayOrNone(weaners(active(Tables.WEANERS_PIG, r.user()))));
        // userid, key -> the active weaners holding the keyword
        StubServer.on("search_weaners_pig.php", r -> arrayOrNone(weaners(Kinds.matching(active(Tables.WEANERS_PIG, r.user()), r.p("key")))));
        // id + the full edit (Ear_tag and Unit_no end in ","; file part "0"), the DIED or the SOLD fields
        StubServer.on("edit_weaners_pig.php", r -> edit(r, Tables.WEANERS_PIG));
        // id
        StubServer.on("delete_weaners_pig.php", Kinds.delete(Tables.WEANERS_PIG));
        // userid, id, sex (Sow or Boar) -> the weaner becomes a sow or boar; its row is filed as TRANSFER
        StubServer.on("pig_transfer.php", r -> {
            Map<String, String> w = Store.get(Tables.WEANERS_PIG, r.p("id"));
            if (w == null) return Kinds.sm(0, "Record not found");
            Map<String, String> b = new LinkedHashMap<>();
            String[] from = {"userid", "userid", "Name", "name", "Sex", "sex", "unitno", "Unit_no", "ear_tag", "Ear_tag",
                "Color", "color", "Breed", "breed", "Born", "dob", "Weight", "weight", "SireID", "SireID", "DamID", "DamID", "photo", "photo"};
            for (int i = 0; i < from.length; i += 2) b.put(from[i], field(w, from[i + 1]));
            if (r.has("sex")) b.put("Sex", r.p("sex"));
            LocalDate born = Kinds.date(field(w, "dob"));
            if (born != null) b.put("Born", born.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
            add(Tables.BREEDERS_PIG, b);
            w.put("filed_type", "TRANSFER");
            return Kinds.sm(1, "Transferred successfully");
        });

        // Pedigrees (HttpPost, no userid): bredid / litterid / kits_id -> [the animal with its sire, dam and their
        // ancestors three generations up]
        StubServer.on("pigpdf.php", r -> {
            Map<String, String> b = byId(Tables.BREEDERS_PIG, "bredid", r.p("bredid"));
            if (b == null) return new ArrayList<>();
            Map<String, Object> tree = new LinkedHashMap<>(breeder(b));
            tree.put("Photo", field(b, "photo"));
            return tree(tree, field(b, "SireID"), field(b, "DamID"));
        });
        StubServer.on("farrowpig_pdf.php", r -> {
            Map<String, String> l = byId(Tables.LITTERS_PIG, "litterid", r.p("litterid"));
            return l == null ? new ArrayList<>() : tree(new LinkedHashMap<>(litters(Arrays.asList(l)).get(0)), field(l, "boar_id"), field(l, "sow_id"));
        });
        StubServer.on("weners_pigpdf.php", r -> {
            Map<String, String> w = byId(Tables.WEANERS_PIG, "kits_id", r.p("kits_id"));
            return w == null ? new ArrayList<>() : tree(new LinkedHashMap<>(weaners(Arrays.asList(w)).get(0)), field(w, "SireID"), field(w, "DamID"));
        });
    }

    /** Stores a new row and settles it (see settle). */
    static Map<String, String> add(String table, Map<String, String> values) {
        Map<String, String> row = Store.insert(table, values);
        settle(table, row);
        return row;
    }

    /** Gives an animal the number the app shows (bredid, litterid or kits_id) and puts its dates as yyyy-MM-dd. */
    private static void settle(String table, Map<String, String> row) {
        String[] dates = {};
        if (table.equals(Tables.BREEDERS_PIG)) {
            String sex = field(row, "Sex").trim();
            row.put("bredid", (sex.isEmpty() ? "" : sex.substring(0, 1).toUpperCase()) + row.get("id"));
        } else if (table.equals(Tables.LITTERS_PIG)) {
            row.put("litterid", "L" + row.get("id"));
            dates = new String[] {"servicing_date", "farrowing_date", "date_weaned"};
        } else if (table.equals(Tables.WEANERS_PIG)) {
            row.put("kits_id", "W" + row.get("id"));
            dates = new String[] {"dob"};
        } else {
            dates = new String[] {"bred", "nestin_date", "date_due", "weaned_date", "outcome_date"};
        }
        for (String k : dates) {
            LocalDate d = row.containsKey(k) ? Kinds.date(row.get(k)) : null;
            if (d != null) row.put(k, d.toString());
        }
    }

    /**
     * An edit: the full form, or for a breeder or weaner the DIED / SOLD fields with filed_type. The weaner form ends
     * single values with ","; a new photo comes as part "0". A sale marked "transfer" to a buyer who has an
     * account here hands the buyer a copy of the animal.
     */
    private static Object edit(Req r, String table) {
        Map<String, String> v = r.values();
        for (Map.Entry<String, String> e : v.entrySet()) {
            if (e.getValue().endsWith(",")) e.setValue(e.getValue().substring(0, e.getValue().length() - 1));
        }
        photo(r, "0", v);
        if (!Store.update(table, r.p("id"), v)) return Kinds.sm(0, "Record not found");
        Map<String, String> row = Store.get(table, r.p("id"));
        settle(table, row);
        if (r.p("transfer").equals("transfer") && r.p("filed_type").equals("SOLD")) {
            for (Map<String, String> buyer : Store.all(Tables.USERS)) {
                if (!r.p("byer_email").trim().isEmpty() && buyer.get("email").equalsIgnoreCase(r.p("byer_email").trim())) {
                    Map<String, String> copy = new LinkedHashMap<>(row);
                    for (String k : new String[] {"filed_type", "date_sold", "amount", "byer_email", "transfer"}) copy.remove(k);
                    copy.put("userid", buyer.get("id"));
                    add(table, copy);
                }
            }
        }
        return Kinds.sm(1, "Updated successfully");
    }

    /** The rows of one user that are still on the farm (no filed_type). */
    static List<Map<String, String>> active(String table, String user) {
        return Kinds.where(Store.of(table, user), "filed_type", "");
    }

    /** The breeders filed as state ("" for active ones), as the lists read them. */
    static List<Map<String, String>> breeders(List<Map<String, String>> rows, String state) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : Kinds.where(rows, "filed_type", state)) out.add(breeder(b));
        return out;
    }

    /** A breeder with its farrowings, piglets born in them, and age. */
    static Map<String, String> breeder(Map<String, String> b) {
        int farrows = 0;
        double piglets = 0;
        for (Map<String, String> l : Store.of(Tables.LITTERS_PIG, field(b, "userid"))) {
            if (field(l, "sow_id").equals(b.get("bredid")) || field(l, "boar_id").equals(b.get("bredid"))) {
                farrows++;
                piglets += Kinds.num(field(l, "plqlets"));
            }
        }
        Map<String, String> out = Kinds.shaped(Arrays.asList(b), BREEDER_KEYS).get(0);
        out.put("farrows_pig", String.valueOf(farrows));
        out.put("kits", Kinds.fmt(piglets));
        out.put("age", age(field(b, "Born")));
        return out;
    }

    static List<Map<String, String>> weaners(List<Map<String, String>> rows) {
        List<Map<String, String>> out = Kinds.shaped(rows, WEANER_KEYS);
        for (Map<String, String> w : out) {
            w.put("user_id", field(w, "userid"));
            w.put("age", age(field(w, "dob")));
        }
        return out;
    }

    private static List<Map<String, String>> litters(List<Map<String, String>> rows) {
        return aliased(Kinds.shaped(rows, LITTER_KEYS), LITTER_ALIASES);
    }

    private static List<Map<String, String>> servings(List<Map<String, String>> rows) {
        return aliased(Kinds.shaped(rows, SERVING_KEYS), SERVING_ALIASES);
    }

    /** Adds to each row the names its screens read (pairs of read name, stored name). */
    private static List<Map<String, String>> aliased(List<Map<String, String>> rows, String[] pairs) {
        for (Map<String, String> row : rows) {
            for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], field(row, pairs[i + 1]));
        }
        return rows;
    }

    /** Weeks and days since a date, as the pig rows show ages ("5wks, 2d"); "" without a date. */
    static String age(String date) {
        LocalDate d = Kinds.date(date);
        if (d == null) return "";
        long days = ChronoUnit.DAYS.between(d, LocalDate.now());
        return (days / 7) + "wks, " + (days % 7) + "d";
    }

    /** The animal's tree: sire and dam, then Grant_sire1.. / Grant_dam1.. per generation above, "" where unknown. */
    private static List<Object> tree(Map<String, Object> animal, String sire, String dam) {
        List<Map<String, String>> gen = Arrays.asList(byId(Tables.BREEDERS_PIG, "bredid", sire), byId(Tables.BREEDERS_PIG, "bredid", dam));
        for (int level = 0; level < 3; level++) {
            List<Map<String, String>> next = new ArrayList<>();
            for (int i = 0; i < gen.size(); i++) {
                String name = level == 0 ? (i == 0 ? "sire" : "dam")
                        : "Grant_".repeat(level) + (i % 2 == 0 ? "sire" : "dam") + (i / 2 + 1);
                Map<String, String> b = gen.get(i);
                animal.put(name, b == null ? "" : breeder(b));
                next.add(b == null ? null : byId(Tables.BREEDERS_PIG, "bredid", field(b, "SireID")));
                next.add(b == null ? null : byId(Tables.BREEDERS_PIG, "bredid", field(b, "DamID")));
            }
            gen = next;
        }
        List<Object> out = new ArrayList<>();
        out.add(animal);
        return out;
    }

    /** The row of any user whose number field equals the value (the pedigree scripts get no user id). */
    private static Map<String, String> byId(String table, String key, String value) {
        if (value.isEmpty()) return null;
        List<Map<String, String>> rows = Kinds.where(Store.all(table), key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        out.put("id", row.get("id"));
        for (String k : keys) out.put(k, field(row, k));
        return out;
    }

    /** The one row of a single-record form, or the rows of a multi-row form (its key field ends with ","). */
    private static List<Map<String, String>> rowsOrOne(Req r, String key) {
        return r.p(key).endsWith(",") ? r.rows() : Arrays.asList(r.values());
    }

    private static void photo(Req r, String part, Map<String, String> row) {
        String path = r.saveFile(part);
        if (!path.isEmpty()) row.put("photo", path);
    }

    private static Object keyed0OrNone(List<Map<String, String>> rows) {
        return rows.isEmpty() ? rows : Kinds.keyed0(rows);
    }

    /** A bare array, or for no rows the object on which the list screens toast "No Data Found". */
    static Object arrayOrNone(List<Map<String, String>> rows) {
        return rows.isEmpty() ? Kinds.sm(0, "No Data Found") : rows;
    }
}
