// Part of the stand-in for the app's remote server (see StubServer): rabbit breeders, litters, matings, shows and pedigrees.
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Kinds.fmt;
import static stubserver.Kinds.num;
import static stubserver.Kinds.shaped;
import static stubserver.Kinds.sm;

/**
 * The rabbit herd: api.php breederslist / addbreeder / updatebreeder / deletebreeder, addlitter / litterlist /
 * updatelitter / deletelitter, addmating / matinglist / updatemating / deletemitter, their search scripts,
 * the shows of a breeder and the pedigree scripts. Weaners, kits and the archives are in
 * RabbitArchives.
 *
 * The server names the animals (the app shows and picks by these names, and the pickers read the first letter):
 * a breeder's "bredid" is D (Doe), B (Buck) or nothing, then its row id ("D007"); a litter's "litterid" is "L",
 * its row id, "-" and its doe's bredid ("L003-D001"); a weaner's "kits_id" is "W" and its row id. Lists send a
 * breeder's bredid as "id" and its row id as "dbid" (litters alike with litterid). A mating's and a litter's Bred and
 * Born are kept as yyyy-MM-dd, as the lists and edit screens read them (MatingsManager sends yyyy/M/d).
 */
final class Rabbits {
    private Rabbits() {}

    static final String BREEDERS = Tables.BREEDERS_RABBIT;
    static final String LITTERS = Tables.LITTERS_RABBIT;
    static final String MATINGS = Tables.MATINGS_RABBIT;

    /** The keys the breeder lists and archives read (BreederActivity, breederspdf, pickers, Died/Sold/Culled lists). */
    static final String[] BREEDER_KEYS = {"id", "dbid", "name", "category", "SireID", "DamID", "cage", "weight", "Acquired",
        "Color", "breed", "sex", "born", "age", "litter", "kits", "photo", "purchasedate", "purchasedfrom", "purchasedprice",
        "reg", "grand_ch", "show_quality", "conception", "total_matting", "borndead", "tattoo_id", "NoWeaned"};
    private static final String[] LITTER_KEYS = {"id", "dbid", "Bred", "Born", "NoWeaned", "Buck", "Doe", "Kits", "TotalWeight",
        "DoeID", "BuckID", "pic1", "pic2", "bornalive", "borndead", "Creating_to_opt", "Sire_ownr", "Breeding_loction",
        "Telephone", "Address", "Cage", "Kitsname"};
    private static final String[] MATING_KEYS = {"id", "Bred", "Cage", "DamID", "SireID", "nestindate", "dateDue", "Born",
        "outcome", "outcome_date", "outcome_note", "Birth_Due", "Pregnancy_List", "Weaneddate", "Creating_to_opt", "Sire_ownr",
        "Breeding_loction", "Telephone", "Address"};
    private static final String[] DATES = {"Bred", "Born"};
    private static final String[] SHOW_KEYS = {"id", "userid", "Show_Name", "Location", "Date", "Time", "Show_Type", "Judge",
        "Placement_In_Class", "In_Class", "Total_Shown", "Exhibitors", "Ranking", "Award", "Mark_as_Leg", "Primiums_Earned",
        "Entry_Fees"};

    static void register() {
        breeders();
        litters();
        matings();
        shows();
        pedigrees();
        RabbitArchives.register();
    }

    private static void breeders() {
        // userid, name, sex, cage, Color, breed, born, Acquired, weight, tattoo_id, reg, grand_ch, show_quality, SireID,
        // DamID, purchasedate/from/price, optional file part "0" (BreederManager, ActivityBreeder one row a call) -> SM
        StubServer.on("api.php", "addbreeder", r -> {
            Map<String, String> v = r.values();
            photo(r, v);
            name(Store.insert(BREEDERS, v));
            return sm(1, "Breeder added successfully");
        });

        // id (row id) + the add fields; or filed_type DIED with dod, siqns, cause_of_death; or filed_type SOLD with
        // date_sold, amount, byer_email, new_weight and transfer ("transfer": the buyer's account gets a copy) -> SM
        StubServer.on("api.php", "updatebreeder", r -> {
            Map<String, String> v = r.values();
            photo(r, v);
            if (!Store.update(BREEDERS, r.p("id"), v)) return sm(0, "Record not found");
            RabbitArchives.transfer(r, BREEDERS, Store.get(BREEDERS, r.p("id")));
            return sm(1, "Updated successfully");
        });

        // id -> SM
        StubServer.on("api.php", "deletebreeder", Kinds.delete(BREEDERS));

        // userid -> the active breeders with their litter and mating figures
        StubServer.on("api.php", "breederslist", r -> breederList(active(BREEDERS, r.user()), r.user()));
        // userid, key -> the active breeders any of whose values holds the key
        StubServer.on("search_breeder_rabbit.php", orNone(r ->
                breederList(Kinds.matching(active(BREEDERS, r.user()), r.p("key")), r.user())));
    }

    private static void litters() {
        // userid, Kits, Buck, Doe, DoeID, BuckID, TotalWeight, Bred, Born, NoWeaned, bornalive, borndead, Creating_to_opt,
        // Sire_ownr, Breeding_loction, Telephone, Address, each a comma list with one entry a litter (LitterManager,
        // Record_Birth_Manager: one; ActivityLitter: one a row). Each litter gets its kit rows (RabbitArchives).
        // -> {"success":1,"message":..,"animal_id":the (last) litter's litterid}
        StubServer.on("api.php", "addlitter", r -> {
            String last = "";
            for (Map<String, String> row : r.rows()) {
                Map<String, String> litter = Store.insert(LITTERS, Goats.dated(row, DATES));
                litter.put("litterid", "L" + pad(litter.get("id")) + "-" + field(litter, "DoeID"));
                RabbitArchives.kitsOf(litter);
                last = litter.get("litterid");
            }
            Map<String, Object> answer = sm(1, "Litter added successfully");
            answer.put("animal_id", last);
            return answer;
        });
        // id + the add fields (single values) -> SM
        StubServer.on("api.php", "updatelitter", Goats.updateDated(LITTERS, DATES));
        // id -> SM
        StubServer.on("api.php", "deletelitter", Kinds.delete(LITTERS));
        // userid -> KEYED-1 of the litters, with the doe's cage and the parents' photos
        StubServer.on("api.php", "litterlist", r -> Kinds.keyed1(litterList(Store.of(LITTERS, r.user()))));
        // userid, key -> KEYED-1 of the litters any of whose values holds the key
        StubServer.on("search_litter_rabbit.php", r ->
                Kinds.keyed1(litterList(Kinds.matching(Store.of(LITTERS, r.user()), r.p("key")))));
    }

    private static void matings() {
        // userid, Bred, Cage, DamID, SireID, Born, nestindate, dateDue, Birth_Due, Pregnancy_List, Weaneddate,
        // Creating_to_opt, Sire_ownr, Breeding_loction, Telephone, Address (+ outcome, outcome_date, outcome_note from
        // MatingsManager), comma lists from ActivityMating -> SM
        StubServer.on("api.php", "addmating", r -> {
            for (Map<String, String> row : r.rows()) Store.insert(MATINGS, Goats.dated(row, DATES));
            return sm(1, "Added successfully");
        });
        // id + the add fields -> SM
        StubServer.on("api.php", "updatemating", Goats.updateDated(MATINGS, DATES));
        // id -> SM
        StubServer.on("api.php", "deletemitter", Kinds.delete(MATINGS));
        // userid -> the matings
        StubServer.on("api.php", "matinglist", orNone(Kinds.list(MATINGS, MATING_KEYS)));
        // userid, key -> the matings any of whose values holds the key
        StubServer.on("search_mating_rabbit.php", orNone(Kinds.search(MATINGS, "key", MATING_KEYS)));
    }

    private static void shows() {
        // dbid (the breeder's row id), bredid, userid, Show_Name, Location, Date, Time, Show_Type, Judge,
        // Placement_In_Class, In_Class, Total_Shown, Exhibitors, Ranking, Award, Mark_as_Leg, Primiums_Earned, Entry_Fees -> SM
        StubServer.on("add_Shows.php", Kinds.create(Tables.SHOWS_RABBIT));
        // id + the show fields -> SM
        StubServer.on("edit_Shows.php", Kinds.update(Tables.SHOWS_RABBIT));
        // id -> SM
        StubServer.on("Delete_Shows.php", Kinds.delete(Tables.SHOWS_RABBIT));
        // userid, dbid -> the breeder's shows (Shows_List)
        StubServer.on("Shows_list.php", orNone(Kinds.listWhere(Tables.SHOWS_RABBIT, "dbid", "dbid", SHOW_KEYS)));
    }

    /**
     * HttpPost, no user id: the animal named by bredid (a breeder), kits_id (a weaner) or litterid (a litter) with
     * its tree, sire and dam (a litter's are its buck and doe), then Grant_sire1/Grant_dam1 (the sire's parents),
     * Grant_sire2/Grant_dam2 (the dam's), then Grant_Grant_sireN/damN, the parents of those four in turn. Each
     * ancestor is a breeder of the same user found by its bredid, or "" when unknown. A bare array of one object.
     */
    private static void pedigrees() {
        StubServer.on("rabitpdf.php", r -> {
            Map<String, String> b = byName(BREEDERS, "bredid", r.p("bredid"));
            if (b == null) return new ArrayList<>();
            Map<String, Object> top = ancestor(b);
            top.put("Sex", field(b, "sex"));
            top.put("grand_ch", field(b, "grand_ch"));
            top.put("Photo", field(b, "photo"));
            return tree(top, b, "SireID", "DamID");
        });
        StubServer.on("wener_rabitpdf.php", r -> {
            Map<String, String> w = byName(RabbitArchives.WEANERS, "kits_id", r.p("kits_id"));
            if (w == null) return new ArrayList<>();
            return tree(new LinkedHashMap<>(RabbitArchives.weaner(w)), w, "SireID", "DamID");
        });
        StubServer.on("litter_rabit_pdf.php", r -> {
            Map<String, String> l = byName(LITTERS, "litterid", r.p("litterid"));
            if (l == null) return new ArrayList<>();
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("id", l.get("id"));
            top.put("litterid", l.get("litterid"));
            top.put("Born", field(l, "Born"));
            top.put("Kits", field(l, "Kits"));
            return tree(top, l, "BuckID", "DoeID");
        });
    }

    /** The breeder rows as the lists send them: bredid as "id", row id as "dbid", its age and herd figures. */
    static List<Map<String, String>> breederList(List<Map<String, String>> rows, String user) {
        List<Map<String, String>> litters = Store.of(LITTERS, user), matings = Store.of(MATINGS, user);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : rows) {
            Map<String, String> row = new LinkedHashMap<>(b);
            String tag = b.get("bredid");
            row.put("id", tag);
            row.put("dbid", b.get("id"));
            row.put("age", age(field(b, "born")));
            double kits = 0, dead = 0, weaned = 0;
            int n = 0;
            for (Map<String, String> l : litters) {
                if (!tag.equals(field(l, "DoeID")) && !tag.equals(field(l, "BuckID"))) continue;
                n++;
                kits += num(field(l, "Kits"));
                dead += num(field(l, "borndead"));
                weaned += num(field(l, "NoWeaned"));
            }
            row.put("litter", String.valueOf(n));
            row.put("kits", fmt(kits));
            row.put("borndead", fmt(dead));
            row.put("NoWeaned", fmt(weaned));
            int mated = 0, pregnant = 0;
            for (Map<String, String> m : matings) {
                if (!tag.equals(field(m, "DamID")) && !tag.equals(field(m, "SireID"))) continue;
                mated++;
                if (field(m, "outcome").equals("Pregnancy")) pregnant++;
            }
            row.put("total_matting", String.valueOf(mated));
            row.put("conception", String.valueOf(pregnant));
            out.add(row);
        }
        return shaped(out, BREEDER_KEYS);
    }

    private static List<Map<String, String>> litterList(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> l : rows) {
            Map<String, String> row = new LinkedHashMap<>(l);
            Map<String, String> doe = byName(BREEDERS, "bredid", field(l, "DoeID")), buck = byName(BREEDERS, "bredid", field(l, "BuckID"));
            row.put("id", l.get("litterid"));
            row.put("dbid", l.get("id"));
            row.put("Kitsname", l.get("litterid"));
            row.put("Cage", doe == null ? "" : field(doe, "cage"));
            row.put("pic1", doe == null ? "" : field(doe, "photo"));
            row.put("pic2", buck == null ? "" : field(buck, "photo"));
            out.add(row);
        }
        return shaped(out, LITTER_KEYS);
    }

    /**
     * A list operation that answers {"success":0,"message":"No Data Found"} instead of an empty array, as the list
     * screens expect (they toast "No Data Found" from onSuccess(JSONObject)). The pickers' breederslist stays an array.
     */
    static Op orNone(Op list) {
        return r -> {
            Object rows = list.answer(r);
            return rows instanceof List && ((List<?>) rows).isEmpty() ? sm(0, "No Data Found") : rows;
        };
    }

    /** Gives a new breeder its bredid from its sex and row id. */
    static Map<String, String> name(Map<String, String> breeder) {
        String sex = field(breeder, "sex");
        breeder.put("bredid", (sex.equals("Doe") ? "D" : sex.equals("Buck") ? "B" : "") + pad(breeder.get("id")));
        return breeder;
    }

    static String pad(String id) {
        return String.format("%03d", Integer.parseInt(id));
    }

    /** The rows of the user's table that are neither died, sold, transferred nor slaughtered. */
    static List<Map<String, String>> active(String table, String user) {
        return Kinds.where(Store.of(table, user), "filed_type", "");
    }

    /** The row of the table whose field holds this name (names are unique, see the class doc), or null. */
    static Map<String, String> byName(String table, String field, String name) {
        if (name.isEmpty()) return null;
        List<Map<String, String>> found = Kinds.where(Store.all(table), field, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** An age as the rows show it, "5wks, 3d" from a born date; "" when the date is unknown. */
    static String age(String born) {
        LocalDate d = Kinds.date(born);
        if (d == null) return "";
        long days = ChronoUnit.DAYS.between(d, LocalDate.now());
        return days / 7 + "wks, " + days % 7 + "d";
    }

    /** Stores the uploaded file part "0" as the row's photo. */
    static void photo(Req r, Map<String, String> v) {
        String path = r.saveFile("0");
        if (!path.isEmpty()) v.put("photo", path);
    }

    private static Map<String, String> pick(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** A breeder as a pedigree shows an ancestor (the weaner and litter trees read name and litter as well, the buy/sell one Color). */
    private static Map<String, Object> ancestor(Map<String, String> b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Name", field(b, "name"));
        m.put("name", field(b, "name"));
        m.put("bredid", b.get("bredid"));
        m.put("Born", field(b, "born"));
        m.put("Breed", field(b, "breed"));
        m.put("Weight", field(b, "weight"));
        m.put("Color", field(b, "Color"));
        m.put("reg", field(b, "reg"));
        m.put("litter", String.valueOf(Kinds.where(Store.of(LITTERS, b.get("userid")), "DoeID", b.get("bredid")).size()
                + Kinds.where(Store.of(LITTERS, b.get("userid")), "BuckID", b.get("bredid")).size()));
        int legs = 0;
        for (Map<String, String> s : Kinds.where(Store.of(Tables.SHOWS_RABBIT, b.get("userid")), "dbid", b.get("id"))) {
            if (field(s, "Mark_as_Leg").equalsIgnoreCase("Yes")) legs++;
        }
        m.put("leg", String.valueOf(legs));
        return m;
    }

    private static List<Object> tree(Map<String, Object> top, Map<String, String> animal, String sireKey, String damKey) {
        String user = animal.get("userid");
        List<Map<String, String>> generation = Arrays.asList(parent(user, field(animal, sireKey)), parent(user, field(animal, damKey)));
        String[][] names = {{"sire", "dam"}, {"Grant_sire1", "Grant_dam1", "Grant_sire2", "Grant_dam2"},
            {"Grant_Grant_sire1", "Grant_Grant_dam1", "Grant_Grant_sire2", "Grant_Grant_dam2",
                "Grant_Grant_sire3", "Grant_Grant_dam3", "Grant_Grant_sire4", "Grant_Grant_dam4"}};
        for (int g = 0; g < names.length; g++) {
            List<Map<String, String>> next = new ArrayList<>();
            for (int i = 0; i < generation.size(); i++) {
                Map<String, String> b = generation.get(i);
                top.put(names[g][i], b == null ? "" : ancestor(b));
                next.add(b == null ? null : parent(user, field(b, "SireID")));
                next.add(b == null ? null : parent(user, field(b, "DamID")));
            }
            generation = next;
        }
        List<Object> out = new ArrayList<>();
        out.add(top);
        return out;
    }

    private static Map<String, String> parent(String user, String bredid) {
        Map<String, String> b = byName(BREEDERS, "bredid", bredid);
        return b != null && b.get("userid").equals(user) ? b : null;
    }
}
