// Part of the stand-in for the app's remote server (see StubServer): poultry flocks, their houses, activity log and report.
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
import static stubserver.Poultry.nums;

/**
 * api.php flock and house operations, the add_Flock_*.php scripts that write a flock's activities (Medicate,
 * Transfer, Income_Expence, Record_Death, Sell, Flock_Sell_Eggs; see Tables), edit_Flock_all.php and
 * delet_Flock_all.php by activity, Flock_Activities_list.php and the flock report Flock_Report_list.php.
 */
final class Flocks {
    private Flocks() {}

    private static final String API = "api.php";

    private static final String[] FLOCK_KEYS = {"name", "batch_no", "breed", "date_acquired", "date_hatched", "source", "avg_weight",
        "cost_per_bird", "females", "males", "number_ordered", "extra_added", "died_on_arrival", "House", "description", "Photo", "totl_eggs"};
    private static final String[] ACTIVITY_KEYS = {"userid", "dbid", "activity", "date", "Date", "Transaction", "Category", "Item",
        "Quantity", "Unit_Price", "Taxes", "Method_of_Payment", "Pending_Payment", "Customer_Supplier", "Comment", "Medical_id",
        "Medical_reson", "Medicine_name", "Dosage_start", "Dosage_end", "Dose_ani_prday", "Supplier_name", "Administerd_by",
        "Vet_contact", "Description", "Date_of_Death", "Birds_Died", "Signs_nd_Symptoms", "Cause_of_Dathe", "Birds_Sold",
        "Transfer_Date", "Birds_Transfer", "Transfer_To", "Trays", "amount"};
    /** The date field of each kind of activity, in the order tried. */
    private static final String[] ACTIVITY_DATES = {"date", "Date", "Date_of_Death", "Transfer_Date", "Dosage_start"};

    static void register() {
        // userid, name, source, breed, batch_n0, House (picked house name), date_acquired, date_hatched, number_ordered,
        // males, females, extra_added, died_on_arrival, avg_weight, cost_per_bird, description (each +","), file part "0"
        StubServer.on(API, "add_Birds_Flock", Poultry.add(Tables.FLOCKS, "Photo"));
        // the same, with id
        StubServer.on(API, "Update_Birds_Flock", Poultry.edit(Tables.FLOCKS, "Photo"));
        // id
        StubServer.on(API, "Flock_delete", Kinds.delete(Tables.FLOCKS));
        // userid -> the flocks, with their houses [{name}] and the eggs recorded for them (totl_eggs)
        StubServer.on(API, "Flock_all_list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, String> f : shaped(Store.of(Tables.FLOCKS, r.user()), FLOCK_KEYS)) {
                Map<String, Object> row = new LinkedHashMap<>(nums(f, "avg_weight", "cost_per_bird", "females", "males",
                        "number_ordered", "extra_added", "died_on_arrival"));
                row.put("batch_no", field(f, "batch_n0"));
                List<Map<String, String>> houses = new ArrayList<>();
                if (!f.get("House").isEmpty()) houses.add(named(f.get("House")));
                for (Map<String, String> p : Kinds.where(Store.of(Tables.HOUSE_FLOCKS, r.user()), "flock", f.get("name"))) {
                    houses.add(named(field(p, "house")));
                }
                row.put("houses", houses);
                row.put("totl_eggs", fmt(sum(Kinds.where(Store.of(Tables.EGGS, r.user()), "dbid", f.get("id")), "number_eggs_collected")));
                out.add(row);
            }
            return out;
        });
        // userid -> [{name}] of the flocks
        StubServer.on(API, "Flock_name_list", Kinds.list(Tables.FLOCKS, "name"));
        // userid, flock, house, date_placed, number_placed (each +",")
        StubServer.on(API, "add_Birds_House_Flock", Poultry.add(Tables.HOUSE_FLOCKS));

        // userid, name, location, type, period, status, capacity (each +",")
        StubServer.on(API, "add_Birds_House", Poultry.add(Tables.HOUSES));
        // the same, with id
        StubServer.on(API, "Update_Birds_House", Poultry.edit(Tables.HOUSES));
        // id
        StubServer.on(API, "House_delete", Kinds.delete(Tables.HOUSES));
        // userid -> [{name}] of the houses
        StubServer.on(API, "house_name_list", Kinds.list(Tables.HOUSES, "name"));
        // userid -> the houses, with the birds placed in each (its flocks' birds and the flocks placed there)
        StubServer.on(API, "House_all_list", r -> {
            List<Map<String, String>> out = shaped(Store.of(Tables.HOUSES, r.user()), "name", "location", "type", "period", "status");
            for (Map<String, String> h : out) {
                double placed = sum(Kinds.where(Store.of(Tables.HOUSE_FLOCKS, r.user()), "house", h.get("name")), "number_placed");
                for (Map<String, String> f : Kinds.where(Store.of(Tables.FLOCKS, r.user()), "House", h.get("name"))) placed += birds(f);
                h.put("currently_placed", fmt(placed));
                nums(h, "capacity");
            }
            return out;
        });

        // userid, dbid (the flock) and the activity's fields (each +","; date without) -> one activity row
        String[][] scripts = {{"add_Flock_Medicate.php", "Medicate"}, {"add_Flock_Transfer.php", "Transfer"},
            {"add_Flock_Income_Expence.php", "Income_Expence"}, {"add_Flock_Record_Death.php", "Record_Death"},
            {"add_Flock_Sell.php", "Sell"}, {"add_Flock_sell_eggs.php", "Flock_Sell_Eggs"}};
        for (String[] s : scripts) {
            StubServer.on(s[0], r -> {
                Map<String, String> v = Poultry.one(r);
                v.put("activity", s[1]);
                Store.insert(Tables.FLOCK_ACTIVITIES, v);
                return Kinds.sm(1, "Added successfully");
            });
            // request_for (the activity), id and the activity's fields
            StubServer.on("edit_Flock_all.php", s[1], Kinds.update(Tables.FLOCK_ACTIVITIES));
            // request_for (the activity), id
            StubServer.on("delet_Flock_all.php", s[1], Kinds.delete(Tables.FLOCK_ACTIVITIES));
        }
        // userid, dbid -> the flock's activities with every key any kind reads ({"success":0} when there is none)
        StubServer.on("Flock_Activities_list.php", r -> {
            List<Map<String, String>> out = shaped(Kinds.where(Store.of(Tables.FLOCK_ACTIVITIES, r.user()), "dbid", r.p("dbid")), ACTIVITY_KEYS);
            if (out.isEmpty()) return Kinds.sm(0, "No data found");
            for (Map<String, String> a : out) {
                a.put("Cause_of_Dathe", field(a, "Cause_of_Date"));
                a.put("amount", fmt(num(a.get("Trays")) * num(a.get("Unit_Price"))));
                nums(a, "Quantity", "Unit_Price", "Taxes", "Birds_Sold", "Trays");
            }
            return out;
        });

        // userid, dbid, from_date, to_date -> [{the flock's figures between the two dates}]
        StubServer.on("Flock_Report_list.php", r -> {
            LocalDate from = Kinds.date(r.p("from_date")), to = Kinds.date(r.p("to_date"));
            Map<String, String> flock = Store.get(Tables.FLOCKS, r.p("dbid"));
            double died = 0, trays = 0, revenue = 0, expense = 0;
            for (Map<String, String> a : Kinds.where(Store.of(Tables.FLOCK_ACTIVITIES, r.user()), "dbid", r.p("dbid"))) {
                if (!within(a, from, to, ACTIVITY_DATES)) continue;
                switch (field(a, "activity")) {
                    case "Record_Death": died += num(field(a, "Birds_Died")); break;
                    case "Sell": revenue += num(field(a, "Birds_Sold")) * num(field(a, "Unit_Price")); break;
                    case "Flock_Sell_Eggs":
                        trays += num(field(a, "Trays"));
                        revenue += num(field(a, "Trays")) * num(field(a, "Unit_Price"));
                        break;
                    case "Income_Expence":
                        double amount = Poultry.amount(a, "Quantity", "Unit_Price", "Taxes");
                        if (field(a, "Transaction").equals("Revenue")) revenue += amount;
                        if (field(a, "Transaction").equals("Expense")) expense += amount;
                        break;
                    default:
                }
            }
            double feed = 0, eggs = 0;
            for (Map<String, String> d : Kinds.where(Store.of(Tables.DAILY_FEEDS, r.user()), "dbid", r.p("dbid"))) {
                if (within(d, from, to, "feeding_Date")) feed += num(field(d, "quantity_fed"));
            }
            for (Map<String, String> e : Kinds.where(Store.of(Tables.EGGS, r.user()), "dbid", r.p("dbid"))) {
                if (within(e, from, to, "date")) eggs += num(field(e, "number_eggs_collected"));
            }
            double days = from == null || to == null ? 1 : Math.max(1, ChronoUnit.DAYS.between(from, to) + 1);
            double count = flock == null ? 0 : birds(flock);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("mortality", fmt(died));
            m.put("persantag_mortality", fmt(count == 0 ? 0 : died * 100 / count));
            m.put("feed_consumption", fmt(feed));
            m.put("eggs_produced", fmt(eggs));
            m.put("av_eggs_perday", fmt(eggs / days));
            m.put("eggs_sold", fmt(trays));
            m.put("av_eggs_sold_perday", fmt(trays / days));
            m.put("total_expenditure", fmt(expense));
            m.put("revanue_generate", fmt(revenue));
            m.put("total_profit", fmt(revenue - expense));
            m.put("profit_margin", fmt(revenue == 0 ? 0 : (revenue - expense) * 100 / revenue));
            return Arrays.asList(m);
        });
    }

    /** A flock's birds as its row shows them: ordered plus extra, less those dead on arrival. */
    private static double birds(Map<String, String> flock) {
        return num(field(flock, "number_ordered")) + num(field(flock, "extra_added")) - num(field(flock, "died_on_arrival"));
    }

    private static double sum(List<Map<String, String>> rows, String key) {
        double s = 0;
        for (Map<String, String> row : rows) s += num(field(row, key));
        return s;
    }

    private static Map<String, String> named(String name) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", name);
        return m;
    }

    /** Whether the row's first set date field lies between the two dates (an open end when a date is blank). */
    private static boolean within(Map<String, String> row, LocalDate from, LocalDate to, String... dateKeys) {
        LocalDate d = null;
        for (int i = 0; d == null && i < dateKeys.length; i++) d = Kinds.date(field(row, dateKeys[i]));
        if (d == null) return from == null && to == null;
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }
}
