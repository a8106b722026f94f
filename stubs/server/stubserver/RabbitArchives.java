// Part of the stand-in for the app's remote server (see StubServer): rabbit weaners, kits, archives and slaughter records.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Kinds.num;
import static stubserver.Kinds.shaped;
import static stubserver.Kinds.sm;

/**
 * Rabbit weaners (add_wenars_rabit.php, weaners_rabit_list.php, edit/delete_weaners_rabit.php, rabit_transfer.php),
 * a litter's kits (litter_kits_record_list.php, edit/delete_litter_kits_record.php), slaughter records
 * (add/edit/delete_slaughter_rabit.php, slaughter_rabit_list.php) and the archive lists of the died, sold, culled
 * and slaughtered breeders, weaners and kits.
 *
 * As Tables says, an animal that died, was sold, transferred or slaughtered keeps its row under a filed_type; the
 * archive lists show the rows of one filed_type. A litter gets one kit row per kit born alive when it is added;
 * weaning a litter fills its kit rows, in order, with the weaners' details.
 */
final class RabbitArchives {
    private RabbitArchives() {}

    static final String WEANERS = Tables.WEANERS_RABBIT;
    static final String KITS = Tables.KITS_RABBIT;
    static final String SLAUGHTER = Tables.SLAUGHTER_RABBIT;

    private static final String[] WEANER_KEYS = {"id", "user_id", "kits_id", "name", "DamID", "SireID", "age", "breed", "cage",
        "color", "dob", "photo", "sex", "weight"};
    private static final String[] KIT_KEYS = {"id", "userid", "dbid", "name", "age", "bred", "cage", "color", "dob", "photo",
        "sex", "weight"};
    private static final String[] DIED = {"dod", "siqns", "cause_of_death"};
    private static final String[] SOLD = {"date_sold", "amount", "byer_email"};
    private static final String[] SLAUGHTERED = {"slaughter_date"};
    private static final String[] SLAUGHTER_KEYS = {"id", "animal_id", "slaughter_date", "slaughter_age", "lot", "weight",
        "carcass_weight", "distribution", "income_genrated", "slaughter_note", "other"};
    /** A kit's photo is sent as a URL; this one means "no photo" to the kit rows. */
    private static final String NO_PHOTO = "http://livestock-records.example/";

    static void register() {
        weaners();
        kits();
        slaughter();
        archives();
    }

    private static void weaners() {
        // userid, name, DamID, SireID, color, sex, breed, weight, cage, dob, Photo, litterid: comma lists, one entry a
        // weaner; file parts "0".."k" the weaners' photos, in order -> SM
        StubServer.on("add_wenars_rabit.php", r -> {
            List<Map<String, String>> rows = r.rows();
            for (int i = 0; i < rows.size(); i++) {
                Map<String, String> v = rows.get(i);
                v.remove("filsize");
                String photo = r.saveFile(String.valueOf(i));
                if (!photo.isEmpty()) v.put("photo", photo);
                Map<String, String> w = Store.insert(WEANERS, v);
                w.put("kits_id", "W" + Rabbits.pad(w.get("id")));
                wean(w);
            }
            return sm(1, "Weaners added successfully");
        });
        // id + name, color, sex, cage, breed, weight, dob, file part "0"; or filed_type DIED with dod, siqns, cause_of_death; or
        // filed_type SOLD with date_sold, amount, byer_email, sex, transfer -> SM
        StubServer.on("edit_weaners_rabit.php", r -> {
            Map<String, String> v = r.values();
            v.remove("Photo");
            Rabbits.photo(r, v);
            if (!Store.update(WEANERS, r.p("id"), v)) return sm(0, "Record not found");
            transfer(r, WEANERS, Store.get(WEANERS, r.p("id")));
            return sm(1, "Updated successfully");
        });
        // id -> SM
        StubServer.on("delete_weaners_rabit.php", Kinds.delete(WEANERS));
        // userid -> the active weaners
        StubServer.on("weaners_rabit_list.php", Rabbits.orNone(r -> weaners(Rabbits.active(WEANERS, r.user()))));
        // userid, key -> the active weaners any of whose values holds the key
        StubServer.on("search_weaners_rabbit.php", Rabbits.orNone(r -> weaners(Kinds.matching(Rabbits.active(WEANERS, r.user()), r.p("key")))));

        // userid, id (the weaner), sex -> the weaner becomes a breeder of that sex (a new breeders row); its own row is
        // filed TRANSFER -> SM
        StubServer.on("rabit_transfer.php", r -> {
            Map<String, String> w = Store.get(WEANERS, r.p("id"));
            if (w == null) return sm(0, "Record not found");
            Map<String, String> b = new LinkedHashMap<>();
            b.put("userid", w.get("userid"));
            for (String[] k : new String[][] {{"name", "name"}, {"cage", "cage"}, {"Color", "color"}, {"breed", "breed"},
                {"born", "dob"}, {"weight", "weight"}, {"SireID", "SireID"}, {"DamID", "DamID"}, {"photo", "photo"}}) {
                b.put(k[0], field(w, k[1]));
            }
            b.put("sex", r.p("sex"));
            Rabbits.name(Store.insert(Rabbits.BREEDERS, b));
            w.put("filed_type", "TRANSFER");
            return sm(1, "Transferred to the breeders");
        });
    }

    private static void kits() {
        // userid, dbid (the litter's row id) -> the litter's active kits
        StubServer.on("litter_kits_record_list.php", Rabbits.orNone(r ->
                kits(Kinds.where(Rabbits.active(KITS, r.user()), "dbid", r.p("dbid")))));
        // userid, id + name, cage, bred, weight, dob, sex, color (Kits_Record_Manager); or filed_type DIED with dod, siqns,
        // cause_of_death; or filed_type SOLD with date_sold, amount, byer_email, transfer, new_weight -> SM. Only a kit
        // of the sending user changes: a horse's sale (Kits_Sold_Activity sends the horse's id) changes no row.
        StubServer.on("edit_litter_kits_record.php", r -> {
            Map<String, String> kit = Store.get(KITS, r.p("id"));
            if (kit == null || !r.user().equals(kit.get("userid"))) return sm(0, "Record not found");
            Store.update(KITS, r.p("id"), r.values());
            return sm(1, "Updated successfully");
        });
        // id -> SM
        StubServer.on("delete_litter_kits_record.php", Kinds.delete(KITS));
    }

    private static void slaughter() {
        // userid, animal_id (its name), slaughter_date, slaughter_age, breed_id (a breeder's row id, culled) or wener_id
        // (a weaner's), lot, weight, carcass_weight, other, income_genrated, slaughter_note, distribution; the animal
        // is filed SLAUGHTER -> SM
        StubServer.on("add_slaughter_rabit.php", r -> {
            Map<String, String> v = r.values();
            Store.insert(SLAUGHTER, v);
            Map<String, String> animal = !r.p("breed_id").isEmpty() ? Store.get(Rabbits.BREEDERS, r.p("breed_id"))
                    : Store.get(WEANERS, r.p("wener_id"));
            if (animal != null) animal.put("filed_type", "SLAUGHTER");
            return sm(1, "Slaughter record added");
        });
        // id + the record's fields -> SM
        StubServer.on("edit_slaughter_rabit.php", Kinds.update(SLAUGHTER));
        // id -> SM
        StubServer.on("delete_slaughter_rabit.php", Kinds.delete(SLAUGHTER));
        // userid -> the slaughter records (Slaughter_list_Activity)
        StubServer.on("slaughter_rabit_list.php", Rabbits.orNone(Kinds.list(SLAUGHTER, SLAUGHTER_KEYS)));
    }

    private static void archives() {
        // userid -> breeders filed DIED / SOLD / SLAUGHTER (culled), with their filing's fields
        StubServer.on("died_breeder_list.php", Rabbits.orNone(r -> breeders(r, "DIED", DIED)));
        StubServer.on("sold_breeder_list.php", Rabbits.orNone(r -> breeders(r, "SOLD", SOLD)));
        StubServer.on("culled_rabit_record.php", Rabbits.orNone(r -> breeders(r, "SLAUGHTER", SLAUGHTERED)));
        // userid -> weaners filed DIED / SOLD / SLAUGHTER
        StubServer.on("died_wener_rabit.php", Rabbits.orNone(r -> shaped(weaners(filed(WEANERS, r, "DIED")), DIED)));
        StubServer.on("sold_wener_rabit.php", Rabbits.orNone(r -> shaped(weaners(filed(WEANERS, r, "SOLD")), SOLD)));
        StubServer.on("slaughter_rabit_record.php", Rabbits.orNone(r -> shaped(weaners(slaughtered(filed(WEANERS, r, "SLAUGHTER"), "wener_id")), SLAUGHTERED)));
        // userid -> kits filed DIED / SOLD
        StubServer.on("Kits_Died_litter_list.php", Rabbits.orNone(r -> shaped(kits(filed(KITS, r, "DIED")), DIED)));
        StubServer.on("Kits_Sold_litter_list.php", Rabbits.orNone(r -> shaped(kits(filed(KITS, r, "SOLD")), SOLD)));
    }

    /** Gives a new litter one kit row per kit born alive ("Kits" when bornalive is blank), named Kit 1, Kit 2, ... */
    static void kitsOf(Map<String, String> litter) {
        int n = (int) (num(field(litter, "bornalive")) > 0 ? num(field(litter, "bornalive")) : num(field(litter, "Kits")));
        for (int i = 1; i <= n; i++) {
            Map<String, String> kit = new LinkedHashMap<>();
            kit.put("userid", litter.get("userid"));
            kit.put("dbid", litter.get("id"));
            kit.put("name", "Kit " + i);
            kit.put("dob", field(litter, "Born"));
            Store.insert(KITS, kit);
        }
    }

    /** Writes a new weaner's details into the first kit row of its litter (named by litterid) not yet weaned. */
    private static void wean(Map<String, String> w) {
        Map<String, String> litter = Rabbits.byName(Rabbits.LITTERS, "litterid", field(w, "litterid"));
        if (litter == null) return;
        for (Map<String, String> kit : Kinds.where(Store.of(KITS, w.get("userid")), "dbid", litter.get("id"))) {
            if (kit.containsKey("kits_id")) continue;
            for (String[] k : new String[][] {{"name", "name"}, {"sex", "sex"}, {"color", "color"}, {"bred", "breed"},
                {"weight", "weight"}, {"cage", "cage"}, {"photo", "photo"}, {"kits_id", "kits_id"}}) {
                kit.put(k[0], field(w, k[1]));
            }
            return;
        }
    }

    /**
     * A sale with transfer="transfer" (Sold_Activity, Sold_WENR_Activity "Save and Transfer") gives the buyer, the
     * user whose email is byer_email, a copy of the animal under a new name of the buyer's herd.
     */
    static void transfer(Req r, String table, Map<String, String> row) {
        String email = r.p("byer_email").trim();
        if (!field(row, "filed_type").equals("SOLD") || !r.p("transfer").equals("transfer") || email.isEmpty()) return;
        for (Map<String, String> buyer : Store.all(Tables.USERS)) {
            if (!field(buyer, "email").equalsIgnoreCase(email)) continue;
            Map<String, String> copy = new LinkedHashMap<>(row);
            for (String k : new String[] {"filed_type", "transfer", "date_sold", "amount", "byer_email", "new_weight"}) copy.remove(k);
            copy.put("userid", buyer.get("id"));
            Map<String, String> bought = Store.insert(table, copy);
            if (table.equals(WEANERS)) bought.put("kits_id", "W" + Rabbits.pad(bought.get("id")));
            else Rabbits.name(bought);
            return;
        }
    }

    /** A weaner as its lists and pedigree send it: with its age and the owner as user_id. */
    static Map<String, String> weaner(Map<String, String> w) {
        Map<String, String> row = new LinkedHashMap<>(w);
        row.put("user_id", w.get("userid"));
        row.put("age", Rabbits.age(field(w, "dob")));
        return shaped(List.of(row), WEANER_KEYS).get(0);
    }

    private static List<Map<String, String>> weaners(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> w : rows) out.add(weaner(w));
        return out;
    }

    private static List<Map<String, String>> kits(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> k : rows) {
            Map<String, String> row = new LinkedHashMap<>(k);
            row.put("age", Rabbits.age(field(k, "dob")));
            row.put("photo", NO_PHOTO + field(k, "photo"));
            out.add(row);
        }
        return shaped(out, KIT_KEYS);
    }

    private static List<Map<String, String>> breeders(Req r, String filedType, String[] keys) {
        List<Map<String, String>> rows = filed(Rabbits.BREEDERS, r, filedType);
        if (filedType.equals("SLAUGHTER")) rows = slaughtered(rows, "breed_id");
        return shaped(Rabbits.breederList(rows, r.user()), keys);
    }

    private static List<Map<String, String>> filed(String table, Req r, String filedType) {
        return Kinds.where(Store.of(table, r.user()), "filed_type", filedType);
    }

    /** Copies of the animals with the slaughter_date of the record that names them by the idField (breed_id / wener_id). */
    private static List<Map<String, String>> slaughtered(List<Map<String, String>> animals, String idField) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : animals) {
            Map<String, String> row = new LinkedHashMap<>(a);
            for (Map<String, String> s : Kinds.where(Store.of(SLAUGHTER, a.get("userid")), idField, a.get("id"))) {
                row.put("slaughter_date", field(s, "slaughter_date"));
            }
            out.add(row);
        }
        return out;
    }
}
