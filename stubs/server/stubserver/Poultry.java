// Part of the stand-in for the app's remote server (see StubServer): poultry birds, clutches, matings, eggs,
// feeds, daily feedings, medications and expenses/revenues (flocks and houses: Flocks; incubation: Incubation).
package stubserver;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Kinds.fmt;
import static stubserver.Kinds.num;
import static stubserver.Kinds.shaped;

/**
 * api.php *_Birds_* operations. The forms end every value with "," even for one record (name=A,); the stored
 * row drops that comma. Lists answer every key their screen reads, with "0" in the numeric keys it reads by
 * getInt where the user left them blank.
 */
final class Poultry {
    private Poultry() {}

    private static final String API = "api.php";

    private static final String[] BIRD_KEYS = {"name", "sex", "breed", "colour", "markings", "band", "yard", "sire", "dam", "source",
        "image", "weight", "date_hatched", "purchase_date", "purchased_from", "purchase_price"};
    private static final String[] CLUTCH_KEYS = {"dam", "sire", "date_paired", "date_split", "date_hatched", "date_laid", "yard",
        "comment", "female", "male", "died", "laid", "hatched"};
    private static final String[] MATING_KEYS = {"hen", "rooster", "yard", "date_paired", "date_split", "total_eggs_laid",
        "date_last_laid", "date_started_laying"};
    private static final String[] EGG_KEYS = {"date", "number_eggs_collected", "number_hens_laid", "number_eggs_brown",
        "number_eggs_coloured", "number_eggs_white", "number_eggs_spoilt", "number_eggs_good", "comment"};
    private static final String[] FEED_KEYS = {"storage", "feed_units", "category", "type", "warning_amount", "total_feeds",
        "current_feeds", "source", "description"};
    private static final String[] MEDICATION_KEYS = {"medicinename", "owner_id", "owner_type", "treatment_reason", "dosage_start_date",
        "dosage_end_date", "dosep_animal_pd", "supplier_name", "description", "administeredby", "vet_contact", "bird_name"};
    private static final String[] EXPENSE_KEYS = {"unit_price", "taxes", "is_pending", "transaction", "category", "item", "quantity",
        "supplier_or_customer", "method_of_payment", "comment", "date"};

    static void register() {
        Flocks.register();

        // userid, name, source, breed, colour, markings, band, sex, yard, weight, sire, dam, date_hatched, purchase_price,
        // purchase_date, purchased_from (each +","), file part "0"
        StubServer.on(API, "add_Birds_Bird", add(Tables.BIRDS, "image"));
        // the same, with id
        StubServer.on(API, "update_Birds_Bird", edit(Tables.BIRDS, "image"));
        // id
        StubServer.on(API, "Bird_delete", Kinds.delete(Tables.BIRDS));
        // userid -> the birds, with the clutches each was dam or sire of (litters) and their chicks hatched
        StubServer.on(API, "Birds_all_list", r -> {
            List<Map<String, String>> out = shaped(Store.of(Tables.BIRDS, r.user()), BIRD_KEYS);
            for (Map<String, String> b : out) {
                int litters = 0;
                double chicks = 0;
                for (Map<String, String> c : Store.of(Tables.CLUTCHES, r.user())) {
                    if (b.get("name").equals(field(c, "dam")) || b.get("name").equals(field(c, "sire"))) {
                        litters++;
                        chicks += num(field(c, "hatched"));
                    }
                }
                b.put("litters", String.valueOf(litters));
                b.put("chicks", fmt(chicks));
                nums(b, "weight", "purchase_price");
            }
            return out;
        });
        // userid -> [{name}] of the hens (Female) / cocks (Male)
        StubServer.on(API, "hens_name_list", r -> Kinds.where(shaped(Store.of(Tables.BIRDS, r.user()), "name"), "sex", "Female"));
        StubServer.on(API, "cocks_name_list", r -> Kinds.where(shaped(Store.of(Tables.BIRDS, r.user()), "name"), "sex", "Male"));

        // userid, dam, sire, date_paired, date_split, date_laid, date_hatched, laid, hatched, yard, male, female, died,
        // comment (each +",")
        StubServer.on(API, "add_Birds_Clutch", add(Tables.CLUTCHES));
        // the same, with id
        StubServer.on(API, "update_Birds_Clutch", edit(Tables.CLUTCHES));
        // id
        StubServer.on(API, "Clutch_delete", Kinds.delete(Tables.CLUTCHES));
        // userid -> the clutches, with the photos of their dam and sire (dam_image, sire_image)
        StubServer.on(API, "Clutch_all_list", r -> {
            List<Map<String, String>> out = shaped(Store.of(Tables.CLUTCHES, r.user()), CLUTCH_KEYS);
            for (Map<String, String> c : out) {
                c.put("dam_image", photoOf(r.user(), c.get("dam")));
                c.put("sire_image", photoOf(r.user(), c.get("sire")));
                nums(c, "female", "male", "died", "laid", "hatched");
            }
            return out;
        });

        // userid, hen, rooster, yard, date_paired, date_split, date_started_laying, date_last_laid, total_eggs_laid (each +",")
        StubServer.on(API, "add_Birds_Mating", add(Tables.BIRD_MATINGS));
        // the same, with id
        StubServer.on(API, "update_Birds_Mating", edit(Tables.BIRD_MATINGS));
        // id
        StubServer.on(API, "Mating_delete", Kinds.delete(Tables.BIRD_MATINGS));
        // userid -> the matings
        StubServer.on(API, "Mating_all_list", r -> numbered(Store.of(Tables.BIRD_MATINGS, r.user()), MATING_KEYS, "total_eggs_laid"));

        // userid, dbid (a flock's id when recorded from the flock), date, number_eggs_collected, number_hens_laid,
        // number_eggs_brown/_coloured/_white/_spoilt/_good, comment (each +",")
        StubServer.on(API, "add_Birds_Eggs", add(Tables.EGGS));
        // the same, with id
        StubServer.on(API, "update_Birds_Eggs", edit(Tables.EGGS));
        // id
        StubServer.on(API, "Eggs_delete", Kinds.delete(Tables.EGGS));
        // userid -> the egg records
        StubServer.on(API, "Birds_Eggs_all_list", r -> numbered(Store.of(Tables.EGGS, r.user()), EGG_KEYS, "number_eggs_collected",
                "number_hens_laid", "number_eggs_brown", "number_eggs_coloured", "number_eggs_white", "number_eggs_spoilt", "number_eggs_good"));

        // userid, type, feed_units, category, storage, source (Grown/Purchased), current_feeds, total_feeds, warning_amount,
        // description, purchase_date, purchased_from, purchase_cost (each +",")
        StubServer.on(API, "add_Birds_Feed", add(Tables.BIRD_FEEDS));
        // the same, with id
        StubServer.on(API, "update_Birds_Feed", edit(Tables.BIRD_FEEDS));
        // id
        StubServer.on(API, "Feed_delete", Kinds.delete(Tables.BIRD_FEEDS));
        // userid -> the feed stocks; purchase details only for purchased feed (the list tells grown feed by their absence)
        StubServer.on(API, "Feed_all_list", r -> {
            List<Map<String, String>> out = numbered(Store.of(Tables.BIRD_FEEDS, r.user()), FEED_KEYS,
                    "warning_amount", "total_feeds", "current_feeds");
            for (Map<String, String> f : out) {
                if (!f.get("source").equals("Purchased")) {
                    f.keySet().removeAll(Arrays.asList("purchase_date", "purchased_from", "purchase_cost"));
                } else {
                    f.putIfAbsent("purchase_date", "");
                    f.putIfAbsent("purchased_from", "");
                    nums(f, "purchase_cost");
                }
            }
            return out;
        });
        // userid -> [{type, available_amount}] of the feed stocks
        StubServer.on(API, "FeedStocks_all_list", r -> {
            List<Map<String, String>> out = shaped(Store.of(Tables.BIRD_FEEDS, r.user()), "type");
            for (Map<String, String> f : out) f.put("available_amount", fmt(num(field(f, "current_feeds"))));
            return out;
        });

        // userid, dbid (a flock's id when fed from the flock), feed_type, feeding_Date, no_birds_fed, quantity_fed, comment
        // (each +",") -> stored; the feed's stock goes down by the quantity
        StubServer.on(API, "add_Birds_DailyFeed", r -> {
            Map<String, String> v = one(r);
            Store.insert(Tables.DAILY_FEEDS, v);
            stock(r.user(), v.get("feed_type"), -num(v.get("quantity_fed")));
            return Kinds.sm(1, "Added successfully");
        });
        // the same with id and old_quantity_fed -> the stock gets the old quantity back and gives the new one
        StubServer.on(API, "update_Birds_DailyFeed", r -> {
            Map<String, String> v = one(r);
            double old = num(v.remove("old_quantity_fed"));
            if (!Store.update(Tables.DAILY_FEEDS, r.p("id"), v)) return Kinds.sm(0, "Record not found");
            stock(r.user(), v.get("feed_type"), old - num(v.get("quantity_fed")));
            return Kinds.sm(1, "Updated successfully");
        });
        // id, old_quantity_fed, type -> deleted; the quantity goes back to the stock of that feed
        StubServer.on(API, "DailyFeed_delete", r -> {
            Map<String, String> d = Store.get(Tables.DAILY_FEEDS, r.p("id"));
            if (d == null) return Kinds.sm(0, "Record not found");
            Store.delete(Tables.DAILY_FEEDS, r.p("id"));
            stock(d.get("userid"), r.p("type"), num(r.p("old_quantity_fed")));
            return Kinds.sm(1, "Deleted successfully");
        });
        // userid -> the daily feedings
        StubServer.on(API, "Birds_dailyfeed_all_list", r -> numbered(Store.of(Tables.DAILY_FEEDS, r.user()),
                new String[] {"feed_type", "feeding_Date", "comment", "no_birds_fed", "quantity_fed"}, "no_birds_fed", "quantity_fed"));

        // userid, dbid, owner_id and owner_type (the flock or bird it is for, when started from one), bird_name, medicinename,
        // treatment_reason, administeredby, dosage_start_date, dosage_end_date, dosep_animal_pd, supplier_name, vet_contact,
        // description (each +",")
        StubServer.on(API, "add_Birds_Medication", add(Tables.BIRD_MEDICATIONS));
        // the same, with id
        StubServer.on(API, "update_Birds_Medication", edit(Tables.BIRD_MEDICATIONS));
        // id
        StubServer.on(API, "Medication_delete", Kinds.delete(Tables.BIRD_MEDICATIONS));
        // userid -> the medications, with the name of the flock or bird each is for (owner_name)
        StubServer.on(API, "Birds_medication_all_list", r -> {
            List<Map<String, String>> out = numbered(Store.of(Tables.BIRD_MEDICATIONS, r.user()), MEDICATION_KEYS, "owner_id");
            for (Map<String, String> m : out) {
                Map<String, String> owner = Store.get(m.get("owner_type").equals("flock") ? Tables.FLOCKS : Tables.BIRDS, m.get("owner_id"));
                m.put("owner_name", owner == null ? m.get("bird_name") : field(owner, "name"));
            }
            return out;
        });

        // userid, transaction (Revenue/Expense), method_of_payment, category, item, quantity, unit_price, taxes,
        // supplier_or_customer, comment (each +","), is_pending -> stored with the day's date
        StubServer.on(API, "add_Birds_Expense", r -> {
            Map<String, String> v = one(r);
            v.put("date", LocalDate.now().toString());
            Store.insert(Tables.BIRD_EXPENSES, v);
            return Kinds.sm(1, "Added successfully");
        });
        // the same, with id
        StubServer.on(API, "update_Birds_Expense", edit(Tables.BIRD_EXPENSES));
        // id
        StubServer.on(API, "Expense_delete", Kinds.delete(Tables.BIRD_EXPENSES));
        // userid -> the expenses and revenues, each with its final_price (quantity x unit price + taxes, as the dashboard counts)
        StubServer.on(API, "ExpenseRevenue_all_list", r -> {
            List<Map<String, String>> out = shaped(Store.of(Tables.BIRD_EXPENSES, r.user()), EXPENSE_KEYS);
            for (Map<String, String> e : out) {
                e.put("final_price", fmt(amount(e, "quantity", "unit_price", "taxes")));
                nums(e, "unit_price", "taxes", "is_pending", "quantity");
            }
            return out;
        });
    }

    /** The parameters of a single-record form, each without the "," the form ends it with. */
    static Map<String, String> one(Req r) {
        Map<String, String> v = r.values();
        v.replaceAll((k, s) -> s.endsWith(",") ? s.substring(0, s.length() - 1) : s);
        return v;
    }

    /** Stores one row of a single-record form; an uploaded file part "0" goes under the named field. */
    static Op add(String table, String... imageField) {
        return r -> {
            Store.insert(table, image(r, one(r), imageField));
            return Kinds.sm(1, "Added successfully");
        };
    }

    /** Puts a single-record form's values into the row named by "id" (file part as in add). */
    static Op edit(String table, String... imageField) {
        return r -> Store.update(table, r.p("id"), image(r, one(r), imageField))
                ? Kinds.sm(1, "Updated successfully") : Kinds.sm(0, "Record not found");
    }

    /** Copies of the rows with every key, the numeric keys "0" where blank. */
    private static List<Map<String, String>> numbered(List<Map<String, String>> rows, String[] keys, String... numeric) {
        List<Map<String, String>> out = shaped(rows, keys);
        for (Map<String, String> row : out) nums(row, numeric);
        return out;
    }

    /** Sets the keys that are blank or no number to "0" (the screens read them with getInt/getDouble); returns the row. */
    static Map<String, String> nums(Map<String, String> row, String... keys) {
        for (String k : keys) {
            String v = row.getOrDefault(k, "").trim();
            if (!v.matches("-?[0-9]+(\\.[0-9]+)?")) row.put(k, v.matches("-?[0-9,]+(\\.[0-9]+)?") ? fmt(num(v)) : "0");
        }
        return row;
    }

    /** quantity x unit price + taxes, as the poultry dashboard (Dashboards, all_total) counts a record. */
    static double amount(Map<String, String> row, String quantity, String unitPrice, String taxes) {
        return num(field(row, quantity)) * num(field(row, unitPrice)) + num(field(row, taxes));
    }

    private static Map<String, String> image(Req r, Map<String, String> v, String... imageField) {
        String path = imageField.length == 0 ? "" : r.saveFile("0");
        if (!path.isEmpty()) v.put(imageField[0], path);
        return v;
    }

    /** The stored photo of the user's bird of that name, "" when none. */
    private static String photoOf(String user, String name) {
        List<Map<String, String>> birds = Kinds.where(Store.of(Tables.BIRDS, user), "name", name);
        return birds.isEmpty() ? "" : field(birds.get(0), "image");
    }

    /** Changes the stock left (current_feeds) of the user's feed of that type. */
    private static void stock(String user, String type, double change) {
        List<Map<String, String>> feeds = Kinds.where(Store.of(Tables.BIRD_FEEDS, user), "type", type);
        if (!feeds.isEmpty()) feeds.get(0).put("current_feeds", fmt(num(field(feeds.get(0), "current_feeds")) + change));
    }
}
