// Part of the stand-in for the app's remote server (see StubServer): goat breeders, kiddings, services, weaners,
// kids and their pedigrees.
package stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Kinds.fmt;
import static stubserver.Kinds.num;

/**
 * The goat scripts over BREEDERS_GOAT, LITTERS_GOAT, MATINGS_GOAT (services), WEANERS_GOAT and KITS_GOAT. Rows keep
 * the names the app sends; the lists add the keys their callers read under other names, and the labels the
 * server gives: a breeder's "bredid" (D or B, by sex, and its id), a kidding's "litterid" (L and its id), a
 * weaner's "kits_id" (W and its id). Adding a kidding files one kid row per kid born ("Kits"), the first "male"
 * of them bucks and the next "female" does, since no script of the app adds kids. A sale with transfer="transfer"
 * files a copy of the animal on the farm of the user whose email the buyer's is. Lists answer
 * {"success":0,"message":"No Data Found"} when there are no rows, which the screens toast. The date columns that the
 * screens read back as yyyy-MM-dd (a kidding's servicing, kidding and weaning dates, a service's dates, a weaner's
 * dob) are kept so, whatever form the date pickers sent them in.
 */
final class Goats {
    private Goats() {}

    /** Fields the archive lists read beside an animal's own. */
    static final String[] FILED = {"dod", "siqns", "cause_of_death", "amount", "byer_email", "date_sold", "slaughter_date"};
    static final String[] BREEDER = {"id", "userid", "bredid", "Name", "Pen", "Color", "ear_tag", "Sex", "Breed", "Horn_type",
        "Ear_type", "Eye_color", "Mouth", "Markings", "Weight", "purchasedate", "purchasedfrom", "purchasedprice", "Born",
        "Birth_type", "photo", "SireID", "DamID", "litter_goat", "kits", "regid", "conception", "NoWeaned", "total_matting",
        "Birth_weight", "Date_weaned", "age", "stillborn"};
    static final String[] WEANER = {"id", "user_id", "SireID", "DamID", "kits_id", "name", "color", "sex", "breed", "weight",
        "pen", "Ear_tag", "markings", "dob", "photo", "regid", "age"};
    static final String[] KID = {"id", "userid", "name", "cage", "bred", "sex", "weight", "dob", "dbid", "age", "color", "photo"};
    private static final String[] LITTER = {"id", "litterid", "Kits", "DoeID", "BuckID", "servicing_date", "kidding_date",
        "induced_labour", "kidding_ease", "total_birth_weight", "born_type", "stillborn", "dateweaned", "NoWeaned", "male",
        "female", "pic1", "pic2", "Creating_to_opt", "Sire_ownr", "Breeding_loction", "Telephone", "Address", "Kidsname", "Name"};
    private static final String[] SERVICE = {"id", "service_date", "pen", "DamID", "SireID", "nestindate", "dateDue",
        "kids_born", "Weaneddate", "methodology", "semen", "technician", "dose", "hour", "source", "comment", "outcome",
        "outcome_note", "outcome_date", "Creating_to_opt", "Sire_ownr", "Breeding_loction", "Telephone", "Address", "Name"};
    private static final String[] LITTER_DATES = {"servicing_date", "kidding_date", "date_weaned"};
    private static final String[] SERVICE_DATES = {"service_date", "nestin_date", "date_due", "weaned_date"};
    /** Pedigree node keys (the pedigree screen reads the litter and sex keys per variant). */
    private static final String[] NODE = {"Name", "bredid", "Born", "Breed", "Weight", "litter_goat", "Sex", "sex", "Photo", "photo"};

    static void register() {
        GoatArchives.register();
        Milk.register();

        // Breeders. userid, Name, Pen, Color, ear_tag, Sex, Breed, Horn_type, Ear_type, Eye_color, Mouth, Markings,
        // Weight, purchasedate, purchasefrom, purchaseprice, regid, Born, Birth_type, SireID, DamID, Birth_weight,
        // Date_weaned (each with a trailing ","), file part "0" -> SM
        StubServer.on("add_breeders_got.php", r -> {
            String photo = r.saveFile("0");
            for (Map<String, String> row : r.rows()) addBreeder(clean(row), photo);
            return Kinds.sm(1, "Breeder Added Successfully !!");
        });
        // userid -> the active breeders with their kiddings, kids, services and age
        StubServer.on("breeders_got_list.php", r -> orNone(breeders(r.user(), "")));
        // userid, key -> the active breeders of which a value holds the key
        StubServer.on("search_breeder_goat.php", r -> orNone(Kinds.matching(breeders(r.user(), ""), r.p("key"))));
        // id + the full form (file part "0"), or DIED (dod, siqns, cause_of_death) or SOLD (date_sold, amount,
        // byer_email, transfer, new_weight) with filed_type -> SM; a transfer copies the goat to the buyer's farm
        StubServer.on("edit_breeders_got.php", edit(Tables.BREEDERS_GOAT, "Weight"));
        // id -> SM
        StubServer.on("delete_breeders_got.php", Kinds.delete(Tables.BREEDERS_GOAT));

        // Kiddings. userid, Kits, DoeID, BuckID, servicing_date, kidding_date, kidding_ease, induced_labour,
        // total_birth_weight, born_type, stillborn, date_weaned, no_weaned, male, female, Creating_to_opt, Sire_ownr,
        // Breeding_loction, Telephone, Address (comma lists from the multi-row screen) -> SMD with each litterid
        StubServer.on("add_litter_goat.php", r -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> row : r.rows()) data.add(pick(addLitter(dated(row, LITTER_DATES)), "litterid"));
            Map<String, Object> m = Kinds.sm(1, "Litter Added Successfully !!");
            m.put("data", data);
            return m;
        });
        // userid -> {"success":N,"1":row,..}
        StubServer.on("litter_goat_list.php", r -> Kinds.keyed1(litters(r.user())));
        // userid, key -> the same, of the kiddings holding the key
        StubServer.on("search_litter_goat.php", r -> Kinds.keyed1(Kinds.matching(litters(r.user()), r.p("key"))));
        // id + the form -> SM
        StubServer.on("edit_litter_goat.php", updateDated(Tables.LITTERS_GOAT, LITTER_DATES));
        // id -> SM
        StubServer.on("delete_litter_goat.php", Kinds.delete(Tables.LITTERS_GOAT));

        // Services. userid, service_date, pen, kids_born, nestin_date, date_due, weaned_date, dam_id, sire_id,
        // methodology, semen, technician, dose, hour, source, comment, outcome, outcome_date, outcome_note,
        // Creating_to_opt, Sire_ownr, Breeding_loction, Telephone, Address (comma lists from the multi-row screen)
        StubServer.on("add_service_goat.php", r -> {
            for (Map<String, String> row : r.rows()) Store.insert(Tables.MATINGS_GOAT, dated(row, SERVICE_DATES));
            return Kinds.sm(1, "Service Successfully Added..");
        });
        // userid -> the services with the doe's name
        StubServer.on("service_goatlist.php", r -> orNone(services(r.user())));
        // userid, key -> the services holding the key
        StubServer.on("search_mating_goat.php", r -> orNone(Kinds.matching(services(r.user()), r.p("key"))));
        // id + the form -> SM
        StubServer.on("edit_service_goat.php", updateDated(Tables.MATINGS_GOAT, SERVICE_DATES));
        // id -> SM
        StubServer.on("delete_service_goat.php", Kinds.delete(Tables.MATINGS_GOAT));

        // Weaners. userid, name, DamID, SireID, color, sex, breed, weight, Ear_tag, pen, markings, regid, dob,
        // litterid (comma lists, one entry per weaner), file parts "0".."k" (row i's picture under "i") -> SM
        StubServer.on("add_wenars_goat.php", r -> {
            List<Map<String, String>> rows = r.rows();
            for (int i = 0; i < rows.size(); i++) {
                Map<String, String> w = label(Tables.WEANERS_GOAT, Store.insert(Tables.WEANERS_GOAT, dated(clean(rows.get(i)), "dob")));
                String photo = r.saveFile(String.valueOf(i));
                if (!photo.isEmpty()) w.put("photo", photo);
            }
            return Kinds.sm(1, "Weners Successfully Added..");
        });
        // userid -> the active weaners with their age
        StubServer.on("weaners_goat_list.php", r -> orNone(animals(Tables.WEANERS_GOAT, r.user(), "", WEANER)));
        // userid, key -> the active weaners holding the key
        StubServer.on("search_weaners_goat.php",
                r -> orNone(Kinds.matching(animals(Tables.WEANERS_GOAT, r.user(), "", WEANER), r.p("key"))));
        // id + the full form (file part "0"), or DIED / SOLD as edit_breeders_got.php -> SM
        StubServer.on("edit_weaners_goat.php", edit(Tables.WEANERS_GOAT, "weight"));
        // id -> SM
        StubServer.on("delete_weaners_goat.php", Kinds.delete(Tables.WEANERS_GOAT));
        // userid, id (weaner), sex -> the weaner copied into the breeders; it is filed as TRANSFER
        StubServer.on("got_transfer.php", r -> {
            Map<String, String> w = Store.get(Tables.WEANERS_GOAT, r.p("id"));
            if (w == null) return Kinds.sm(0, "Record not found");
            Map<String, String> b = pick(copied(w, "name", "Name", "pen", "Pen", "color", "Color", "Ear_tag", "ear_tag",
                    "breed", "Breed", "markings", "Markings", "weight", "Weight", "dob", "Born"),
                    "userid", "Name", "Pen", "Color", "ear_tag", "Breed", "Markings", "Weight", "Born", "regid", "SireID", "DamID", "photo");
            b.put("Sex", r.p("sex"));
            addBreeder(b, "");
            w.put("filed_type", "TRANSFER");
            return Kinds.sm(1, "Moved to breeders");
        });

        // Kids. userid, dbid (kidding id) -> its active kids
        StubServer.on("litter_goat_kids_record_list.php",
                r -> orNone(Kinds.where(animals(Tables.KITS_GOAT, r.user(), "", KID), "dbid", r.p("dbid"))));
        // id + name, cage, bred, weight, dob, sex, color, or DIED / SOLD as edit_breeders_got.php -> SM
        StubServer.on("edit_litter_goat_kids_record.php", edit(Tables.KITS_GOAT, "weight"));
        // id -> SM
        StubServer.on("delete_litter_goat_kids_record.php", Kinds.delete(Tables.KITS_GOAT));

        // Pedigrees (a bare array of one animal with its parents and grandparents, from the stored SireID / DamID):
        // bredid (breeder), kits_id (weaner), litterid (kidding)
        StubServer.on("goat_pdf.php", r -> tree(labelled(Tables.BREEDERS_GOAT, "bredid", r.p("bredid"))));
        StubServer.on("weners_goatpdf.php", r -> tree(labelled(Tables.WEANERS_GOAT, "kits_id", r.p("kits_id"))));
        StubServer.on("litter_goat_pdf.php", r -> {
            Map<String, String> l = labelled(Tables.LITTERS_GOAT, "litterid", r.p("litterid"));
            if (l != null) {
                l = new LinkedHashMap<>(l);
                l.put("SireID", field(l, "BuckID"));
                l.put("DamID", field(l, "DoeID"));
            }
            return tree(l);
        });
    }

    /** {"success":0,"message":"No Data Found"} for no rows (the screens toast it), else the rows. */
    static Object orNone(List<Map<String, String>> rows) {
        return rows.isEmpty() ? Kinds.sm(0, "No Data Found") : rows;
    }

    /** The user's rows of a table filed as filedType ("" for the active ones). */
    static List<Map<String, String>> filed(String table, String user, String filedType) {
        return Kinds.where(Store.of(table, user), "filed_type", filedType);
    }

    static List<Map<String, String>> active(String table, String user) {
        return filed(table, user, "");
    }

    /** The user's weaners or kids filed so, with their age, user_id and every key listed. */
    static List<Map<String, String>> animals(String table, String user, String filedType, String[] keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : filed(table, user, filedType)) {
            Map<String, String> copy = copied(a, "userid", "user_id");
            copy.put("age", age(field(a, "dob")));
            out.add(copy);
        }
        return Kinds.shaped(Kinds.shaped(out, keys), FILED);
    }

    /** The user's breeders filed so, with the figures counted from their kiddings and services. */
    static List<Map<String, String>> breeders(String user, String filedType) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : filed(Tables.BREEDERS_GOAT, user, filedType)) {
            Map<String, String> copy = copied(b, "purchasefrom", "purchasedfrom", "purchaseprice", "purchasedprice");
            String id = field(b, "bredid");
            double kids = 0, weaned = 0, stillborn = 0;
            List<Map<String, String>> kiddings = kiddings(b);
            for (Map<String, String> l : kiddings) {
                kids += num(field(l, "Kits"));
                weaned += num(field(l, "no_weaned"));
                stillborn += num(field(l, "stillborn"));
            }
            int matings = 0, pregnant = 0;
            for (Map<String, String> s : Store.of(Tables.MATINGS_GOAT, user)) {
                if (!id.equals(field(s, "dam_id")) && !id.equals(field(s, "sire_id"))) continue;
                matings++;
                if (field(s, "outcome").equals("Pregnancy")) pregnant++;
            }
            copy.put("litter_goat", String.valueOf(kiddings.size()));
            copy.put("kits", fmt(kids));
            copy.put("NoWeaned", fmt(weaned));
            copy.put("stillborn", fmt(stillborn));
            copy.put("total_matting", String.valueOf(matings));
            copy.put("conception", String.valueOf(pregnant));
            copy.put("age", age(field(b, "Born")));
            out.add(copy);
        }
        return Kinds.shaped(Kinds.shaped(out, BREEDER), FILED);
    }

    /** The kiddings of the user's in which this breeder was the doe or the buck. */
    private static List<Map<String, String>> kiddings(Map<String, String> breeder) {
        List<Map<String, String>> out = new ArrayList<>();
        String id = field(breeder, "bredid");
        for (Map<String, String> l : Store.of(Tables.LITTERS_GOAT, field(breeder, "userid"))) {
            if (!id.isEmpty() && (id.equals(field(l, "DoeID")) || id.equals(field(l, "BuckID")))) out.add(l);
        }
        return out;
    }

    /** An age as "1 Years 2 Months 3 Days" from a stored date, "" when it is not one. */
    static String age(String date) {
        LocalDate d = Kinds.date(date);
        if (d == null) return "";
        Period p = Period.between(d, LocalDate.now());
        return p.getYears() + " Years " + p.getMonths() + " Months " + p.getDays() + " Days";
    }

    /**
     * Edits the row named by "id": the full form (its picture from file part "0"), or the DIED / SOLD fields with
     * filed_type. A sale with transfer="transfer" also files a copy, at its new weight, on the farm of the user
     * whose email is byer_email.
     */
    private static Op edit(String table, String weightKey) {
        return r -> {
            Map<String, String> row = Store.get(table, r.p("id"));
            if (row == null) return Kinds.sm(0, "Record not found");
            Map<String, String> v = clean(r.values());
            String photo = r.saveFile("0");
            if (!photo.isEmpty()) v.put("photo", photo);
            Store.update(table, row.get("id"), v);
            if (r.p("transfer").equals("transfer")) {
                for (Map<String, String> u : Store.all(Tables.USERS)) {
                    if (!u.get("email").equalsIgnoreCase(r.p("byer_email").trim())) continue;
                    Map<String, String> copy = new LinkedHashMap<>(row);
                    for (String k : new String[] {"filed_type", "date_sold", "amount", "byer_email", "transfer", "new_weight"}) copy.remove(k);
                    copy.put("userid", u.get("id"));
                    if (!r.p("new_weight").isEmpty()) copy.put(weightKey, r.p("new_weight"));
                    label(table, Store.insert(table, copy));
                }
            }
            return Kinds.sm(1, "Updated Successfully !!");
        };
    }

    private static void addBreeder(Map<String, String> values, String photo) {
        if (!photo.isEmpty()) values.put("photo", photo);
        label(Tables.BREEDERS_GOAT, Store.insert(Tables.BREEDERS_GOAT, values));
    }

    /** Gives a new breeder its bredid (D for a doe, B for a buck, and its id) or a new weaner its kits_id. */
    private static Map<String, String> label(String table, Map<String, String> row) {
        String sex = field(row, "Sex");
        if (table.equals(Tables.BREEDERS_GOAT)) {
            row.put("bredid", (sex.equalsIgnoreCase("Doe") ? "D" : sex.equalsIgnoreCase("Buck") ? "B" : "") + row.get("id"));
        } else if (table.equals(Tables.WEANERS_GOAT)) {
            row.put("kits_id", "W" + row.get("id"));
        }
        return row;
    }

    /** Stores a kidding, gives it its litterid and files its kids. */
    private static Map<String, String> addLitter(Map<String, String> values) {
        Map<String, String> l = Store.insert(Tables.LITTERS_GOAT, values);
        l.put("litterid", "L" + l.get("id"));
        Map<String, String> doe = labelled(Tables.BREEDERS_GOAT, "bredid", field(l, "DoeID"));
        int kids = (int) num(field(l, "Kits")), bucks = (int) num(field(l, "male")), does = (int) num(field(l, "female"));
        for (int i = 1; i <= kids; i++) {
            Map<String, String> kid = new LinkedHashMap<>();
            kid.put("userid", field(l, "userid"));
            kid.put("dbid", l.get("id"));
            kid.put("name", l.get("litterid") + "-" + i);
            kid.put("sex", i <= bucks ? "Buck" : i <= bucks + does ? "Doe" : "");
            kid.put("dob", field(l, "kidding_date"));
            kid.put("bred", doe == null ? "" : field(doe, "Breed"));
            kid.put("color", doe == null ? "" : field(doe, "Color"));
            Store.insert(Tables.KITS_GOAT, kid);
        }
        return l;
    }

    private static List<Map<String, String>> litters(String user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> l : Store.of(Tables.LITTERS_GOAT, user)) {
            Map<String, String> copy = copied(l, "date_weaned", "dateweaned", "no_weaned", "NoWeaned");
            copy.put("Name", name(field(l, "DoeID")));
            copy.put("Kidsname", (field(l, "litterid") + " " + copy.get("Name")).trim());
            out.add(copy);
        }
        return Kinds.shaped(out, LITTER);
    }

    private static List<Map<String, String>> services(String user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : Store.of(Tables.MATINGS_GOAT, user)) {
            Map<String, String> copy = copied(s, "dam_id", "DamID", "sire_id", "SireID", "nestin_date", "nestindate",
                    "date_due", "dateDue", "weaned_date", "Weaneddate");
            copy.put("Name", name(field(s, "dam_id")));
            out.add(copy);
        }
        return Kinds.shaped(out, SERVICE);
    }

    /** A copy of the row that also holds each field (from, to, ...) under the name the screens read it by. */
    private static Map<String, String> copied(Map<String, String> row, String... pairs) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        for (int i = 0; i < pairs.length; i += 2) copy.put(pairs[i + 1], field(row, pairs[i]));
        return copy;
    }

    /** The name of the breeder with this label, "" for none. */
    private static String name(String bredid) {
        Map<String, String> b = labelled(Tables.BREEDERS_GOAT, "bredid", bredid);
        return b == null ? "" : field(b, "Name");
    }

    /** The row of a table whose label field has this value, or null. */
    private static Map<String, String> labelled(String table, String labelField, String label) {
        if (label.isEmpty()) return null;
        for (Map<String, String> row : Store.all(table)) {
            if (label.equals(field(row, labelField))) return row;
        }
        return null;
    }

    /**
     * [animal] with "sire" and "dam" (the breeders its SireID and DamID name), "Grant_sire1"/"Grant_dam1" (the sire's
     * parents), "Grant_sire2"/"Grant_dam2" (the dam's), and "Grant_Grant_sireN"/"Grant_Grant_damN" (the parents of
     * those four in that order); "" where unknown. [] when there is no such animal.
     */
    private static List<Object> tree(Map<String, String> animal) {
        List<Object> out = new ArrayList<>();
        if (animal == null) return out;
        Map<String, Object> node = new LinkedHashMap<>(node(animal));
        node.put("Photo", field(animal, "photo"));
        Map<String, String> sire = parent(animal, "SireID"), dam = parent(animal, "DamID");
        node.put("sire", nodeOrBlank(sire));
        node.put("dam", nodeOrBlank(dam));
        List<Map<String, String>> grand = new ArrayList<>();
        for (Map<String, String> p : new Map[] {sire, dam}) {
            grand.add(parent(p, "SireID"));
            grand.add(parent(p, "DamID"));
        }
        for (int i = 0; i < 4; i++) {
            node.put((i % 2 == 0 ? "Grant_sire" : "Grant_dam") + (i / 2 + 1), nodeOrBlank(grand.get(i)));
            node.put("Grant_Grant_sire" + (i + 1), nodeOrBlank(parent(grand.get(i), "SireID")));
            node.put("Grant_Grant_dam" + (i + 1), nodeOrBlank(parent(grand.get(i), "DamID")));
        }
        out.add(node);
        return out;
    }

    private static Map<String, String> parent(Map<String, String> animal, String key) {
        return animal == null ? null : labelled(Tables.BREEDERS_GOAT, "bredid", field(animal, key));
    }

    private static Object nodeOrBlank(Map<String, String> breeder) {
        return breeder == null ? "" : node(breeder);
    }

    /** A breeder (or the pedigree's own animal) with the node keys filled from its row and counted kiddings. */
    private static Map<String, String> node(Map<String, String> row) {
        Map<String, String> n = new LinkedHashMap<>(row);
        n.put("litter_goat", String.valueOf(kiddings(row).size()));
        n.put("sex", field(row, "Sex"));
        n.put("Sex", field(row, "Sex"));
        return Kinds.shaped(java.util.Collections.singletonList(n), NODE).get(0);
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, field(row, k));
        return m;
    }

    /** The values with these dates as yyyy-MM-dd. */
    static Map<String, String> dated(Map<String, String> v, String... keys) {
        for (String k : keys) {
            LocalDate d = v.containsKey(k) ? Kinds.date(v.get(k)) : null;
            if (d != null) v.put(k, d.toString());
        }
        return v;
    }

    /** As Kinds.update, keeping the row's dates as yyyy-MM-dd. */
    static Op updateDated(String table, String... keys) {
        return r -> {
            Object answer = Kinds.update(table).answer(r);
            Map<String, String> row = Store.get(table, r.p("id"));
            if (row != null) dated(row, keys);
            return answer;
        };
    }

    /** The values without the app's useless "Photo" (byte[].toString()) and file-count flags. */
    static Map<String, String> clean(Map<String, String> v) {
        for (String k : new String[] {"Photo", "filsize", "fils0ize"}) v.remove(k);
        return v;
    }
}
