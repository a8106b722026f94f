// Part of the stand-in for the app's remote server (see StubServer): a breeder's performance report, its
// medication history and the doe report.
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Kinds.fmt;
import static stubserver.Kinds.num;

/**
 * rabit_report.php, goat_report.php, report_buysell_rabbit.php, report_buysell_goat.php, mediaction_rabit.php,
 * mediaction_pig.php, mediaction_goat.php and Report/Doe_Report_Rabbit.php, computed from the stored rows of the
 * breeders, litters, matings, weaners, slaughter and medication tables. The app sends only the animal's id
 * (animal_id): the name the herd servers gave the breeder (its "bredid": "D007" for a rabbit doe, "B5" for a goat
 * buck), which its list rows, pickers and market listings carry; litters, matings, weaners and medications name
 * their animals by it (their first word, where a picker's "D007 Daisy" is sent whole).
 */
final class Reports {
    private Reports() {}

    /** The tables and the field names of one species' records. */
    private static final class Herd {
        final String breeders, litters, matings, weaners, slaughter, medications;
        final String litterDam, litterSire, kits, weaned, stillborn, bred, born, matingDam, matingSire, medicated;

        Herd(String breeders, String litters, String matings, String weaners, String slaughter, String medications,
                String litterDam, String litterSire, String kits, String weaned, String stillborn, String bred, String born,
                String matingDam, String matingSire, String medicated) {
            this.breeders = breeders;
            this.litters = litters;
            this.matings = matings;
            this.weaners = weaners;
            this.slaughter = slaughter;
            this.medications = medications;
            this.litterDam = litterDam;
            this.litterSire = litterSire;
            this.kits = kits;
            this.weaned = weaned;
            this.stillborn = stillborn;
            this.bred = bred;
            this.born = born;
            this.matingDam = matingDam;
            this.matingSire = matingSire;
            this.medicated = medicated;
        }
    }

    private static final Herd RABBITS = new Herd(Tables.BREEDERS_RABBIT, Tables.LITTERS_RABBIT, Tables.MATINGS_RABBIT,
            Tables.WEANERS_RABBIT, Tables.SLAUGHTER_RABBIT, Tables.MEDICATIONS_RABBIT,
            "DoeID", "BuckID", "Kits", "NoWeaned", "borndead", "Bred", "Born", "DamID", "SireID", "rabbit_id");
    private static final Herd GOATS = new Herd(Tables.BREEDERS_GOAT, Tables.LITTERS_GOAT, Tables.MATINGS_GOAT,
            Tables.WEANERS_GOAT, Tables.SLAUGHTER_GOAT, Tables.MEDICATIONS_GOAT,
            "DoeID", "BuckID", "Kits", "no_weaned", "stillborn", "servicing_date", "kidding_date", "dam_id", "sire_id", "animal_id");

    /** The breeder fields report_buysell_*.php answer with (the app reads them under these names, for both species). */
    private static final String[] BREEDER_KEYS = {
        "Name", "Sex", "Born", "Breed", "Color", "Cage", "Weight", "reg", "grand_ch", "show_quality", "ear_tag", "Horn_type",
        "Ear_type", "Markings", "Birth_type", "purchasedate", "SireID", "DamID"};

    static void register() {
        // animal_id -> [the breeder's figures]
        StubServer.on("rabit_report.php", r -> Collections.singletonList(figures(RABBITS, r.p("animal_id"))));
        StubServer.on("goat_report.php", r -> Collections.singletonList(figures(GOATS, r.p("animal_id"))));
        // animal_id (a listed animal) -> [its breeder fields, bredid and figures]
        StubServer.on("report_buysell_rabbit.php", r -> Collections.singletonList(listed(RABBITS, r.p("animal_id"))));
        StubServer.on("report_buysell_goat.php", r -> Collections.singletonList(listed(GOATS, r.p("animal_id"))));
        // animal_id -> the animal's medications
        StubServer.on("mediaction_rabit.php", medications(Tables.MEDICATIONS_RABBIT, "rabbit_id"));
        StubServer.on("mediaction_pig.php", medications(Tables.MEDICATIONS_PIG, "animal_id"));
        StubServer.on("mediaction_goat.php", medications(Tables.MEDICATIONS_GOAT, "animal_id"));

        // from_date, to_date, userid -> {"Litter":[..],"Mating":[..]}: per doe of the user, her litters born and
        // her matings bred in the range; [] when she has none there
        StubServer.on("Report/Doe_Report_Rabbit.php", r -> {
            LocalDate from = Kinds.date(r.p("from_date")), to = Kinds.date(r.p("to_date"));
            List<Map<String, String>> litters = new ArrayList<>(), matings = new ArrayList<>();
            for (Map<String, String> doe : Store.of(RABBITS.breeders, r.user())) {
                if (!field(doe, "sex").equals("Doe")) continue;
                String id = field(doe, "bredid");
                List<Map<String, String>> lt = within(of(RABBITS.litters, RABBITS.litterDam, id), RABBITS.born, from, to);
                List<Map<String, String>> mt = within(of(RABBITS.matings, RABBITS.matingDam, id), RABBITS.bred, from, to);
                String pregnancies = String.valueOf(Kinds.where(mt, "outcome", "Pregnancy").size());
                if (!lt.isEmpty()) {
                    Map<String, String> l = doeRow(doe, id, pregnancies);
                    double kits = sum(lt, "Kits");
                    l.put("lt_count", String.valueOf(lt.size()));
                    l.put("diffrance", fmt(gestation(lt, RABBITS)));
                    l.put("kits", fmt(kits));
                    l.put("av_litter", fmt(kits / lt.size()));
                    for (String k : new String[] {"bornalive", "borndead", "NoWeaned", "Buck", "Doe"}) l.put(k, fmt(sum(lt, k)));
                    litters.add(l);
                }
                if (!mt.isEmpty()) {
                    Map<String, String> m = doeRow(doe, id, pregnancies);
                    m.put("mt_count", String.valueOf(mt.size()));
                    m.put("Born", String.valueOf(mt.size() - Kinds.where(mt, "Born", "").size()));
                    matings.add(m);
                }
            }
            if (litters.isEmpty() && matings.isEmpty()) return new ArrayList<>();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Litter", litters);
            answer.put("Mating", matings);
            return answer;
        });
    }

    /** Whether the field names the animal (its first word is the id). */
    private static boolean names(Map<String, String> row, String key, String id) {
        return !id.isEmpty() && field(row, key).trim().split(" ")[0].equals(id);
    }

    /** The rows of a table (of every user: the app sends no user) whose field names the animal. */
    private static List<Map<String, String>> of(String table, String key, String id) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : Store.all(table)) {
            if (names(row, key, id)) out.add(row);
        }
        return out;
    }

    /** The rows of either parent field naming the animal. */
    private static List<Map<String, String>> ofParent(String table, String dam, String sire, String id) {
        List<Map<String, String>> out = of(table, dam, id);
        for (Map<String, String> row : of(table, sire, id)) {
            if (!out.contains(row)) out.add(row);
        }
        return out;
    }

    private static Op medications(String table, String key) {
        return r -> Kinds.shaped(of(table, key, r.p("animal_id")), "id", "medicine_name", "start_date_of_dosages", "treatment_reason");
    }

    /**
     * The figures of a breeder as a dam or sire: its matings and how many took (outcome Pregnancy), its litters
     * (kits, stillborn, weaned, days from bred to born), and its weaners (died after weaning, sold, sex; meat and
     * income from their sales and slaughter).
     */
    private static Map<String, String> figures(Herd h, String id) {
        List<Map<String, String>> mt = ofParent(h.matings, h.matingDam, h.matingSire, id);
        List<Map<String, String>> lt = ofParent(h.litters, h.litterDam, h.litterSire, id);
        List<Map<String, String>> wn = ofParent(h.weaners, "DamID", "SireID", id);
        double kits = sum(lt, h.kits), weaned = sum(lt, h.weaned), litters = lt.size(), young = wn.size();
        int died = 0, sold = 0, males = 0, females = 0;
        double meat = 0, revenue = 0;
        for (Map<String, String> w : wn) {
            String sex = field(w, "sex").toLowerCase();
            if (sex.equals("buck") || sex.equals("male")) males++;
            if (sex.equals("doe") || sex.equals("female")) females++;
            if (field(w, "filed_type").equals("DIED")) died++;
            if (field(w, "filed_type").equals("SOLD")) {
                sold++;
                revenue += num(field(w, "amount"));
            }
            for (Map<String, String> s : Kinds.where(Store.all(h.slaughter), "wener_id", w.get("id"))) {
                meat += num(field(s, "carcass_weight"));
                revenue += num(field(s, "income_genrated"));
            }
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("total_matting", String.valueOf(mt.size()));
        m.put("conception", String.valueOf(Kinds.where(mt, "outcome", "Pregnancy").size()));
        m.put("gestation", fmt(gestation(lt, h)));
        m.put("litter", String.valueOf(lt.size()));
        m.put("kits", fmt(kits));
        m.put("Average_Litter", fmt(litters == 0 ? 0 : kits / litters));
        m.put("stillborn", fmt(sum(lt, h.stillborn)));
        m.put("NoWeaned", fmt(weaned));
        m.put("Average_No_Weaned", fmt(litters == 0 ? 0 : weaned / litters));
        m.put("Pre_Weaning_Mortality", fmt(kits == 0 ? 0 : (kits - weaned) * 100 / kits));
        m.put("Post_Weaning_Mortality", fmt(young == 0 ? 0 : died * 100 / young));
        m.put("male", fmt(young == 0 ? 0 : males * 100 / young));
        m.put("female", fmt(young == 0 ? 0 : females * 100 / young));
        m.put("No_of_Weaners_Sold", String.valueOf(sold));
        m.put("Meat_Produced", fmt(meat));
        // no milk records name a breeder
        m.put("Milk_Produced", "0");
        m.put("Revenue_Generated", fmt(revenue));
        return m;
    }

    /** A listed animal's breeder fields (blank when it is no stored breeder), its id as bredid, and its figures. */
    private static Map<String, String> listed(Herd h, String id) {
        Map<String, String> breeder = new LinkedHashMap<>();
        for (Map<String, String> b : Store.all(h.breeders)) {
            if (names(b, "bredid", id)) breeder = b;
        }
        Map<String, String> m = new LinkedHashMap<>();
        // rabbit rows keep name, sex, born, breed, cage, weight in lower case
        for (String k : BREEDER_KEYS) m.put(k, field(breeder, k).isEmpty() ? field(breeder, k.toLowerCase()) : field(breeder, k));
        if (m.get("reg").isEmpty()) m.put("reg", field(breeder, "regid"));
        if (m.get("Cage").isEmpty()) m.put("Cage", field(breeder, "Pen"));
        m.put("bredid", id);
        m.putAll(figures(h, id));
        return m;
    }

    private static Map<String, String> doeRow(Map<String, String> doe, String id, String pregnancies) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("Name", field(doe, "name"));
        row.put("Tattooid", field(doe, "tattoo_id"));
        row.put("number_of_pregnancy", pregnancies);
        return row;
    }

    /** The rows whose date field lies from..to (either end open when not given). */
    private static List<Map<String, String>> within(List<Map<String, String>> rows, String key, LocalDate from, LocalDate to) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            LocalDate d = Kinds.date(field(row, key));
            if (d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) out.add(row);
        }
        return out;
    }

    /** The average days from bred to born of the litters that have both dates. */
    private static double gestation(List<Map<String, String>> litters, Herd h) {
        double days = 0;
        int dated = 0;
        for (Map<String, String> l : litters) {
            LocalDate bred = Kinds.date(field(l, h.bred)), born = Kinds.date(field(l, h.born));
            if (bred != null && born != null && !born.isBefore(bred)) {
                days += ChronoUnit.DAYS.between(bred, born);
                dated++;
            }
        }
        return dated == 0 ? 0 : days / dated;
    }

    private static double sum(List<Map<String, String>> rows, String key) {
        double total = 0;
        for (Map<String, String> row : rows) total += num(field(row, key));
        return total;
    }
}
