// Part of the stand-in for the app's remote server (see StubServer): the dashboard figures.
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Kinds.fmt;
import static stubserver.Kinds.num;

/**
 * api.php myalldata (Rabbits), pig_all_data.php, got_alldata.php and api.php all_total (Chicken): flat objects
 * of figures counted from the rows the server holds for the sending user (see Tables).
 */
final class Dashboards {
    private Dashboards() {}

    static void register() {
        StubServer.on("api.php", "myalldata", r -> {
            String u = r.user();
            Herd h = new Herd(u, Tables.BREEDERS_RABBIT, "Doe", "Buck", Tables.LITTERS_RABBIT, "Kits", "NoWeaned", "borndead",
                    "Bred", "Born", Tables.MATINGS_RABBIT, Tables.WEANERS_RABBIT, Tables.SLAUGHTER_RABBIT);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("totalbreeders", h.active);
            m.put("totallitter", h.litters);
            m.put("totalmating", h.matings);
            m.put("totalmedication", count(Tables.MEDICATIONS_RABBIT, u));
            m.put("total_weaners", h.weaners);
            money(m, Tables.INCOME_EXPENSE_RABBIT, u);
            m.put("mating", h.matings);
            m.put("SireId", h.females);
            m.put("BuckId", h.males);
            m.put("total_litter_rabit", h.litters);
            m.put("kits", h.kits);
            h.common(m, u);
            return m;
        });

        StubServer.on("got_alldata.php", r -> {
            String u = r.user();
            Herd h = new Herd(u, Tables.BREEDERS_GOAT, "Doe", "Buck", Tables.LITTERS_GOAT, "Kits", "no_weaned", "stillborn",
                    "servicing_date", "kidding_date", Tables.MATINGS_GOAT, Tables.WEANERS_GOAT, Tables.SLAUGHTER_GOAT);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("total_breeders_goat", h.active);
            m.put("total_litter_goat", h.litters);
            m.put("service_goat", h.matings);
            m.put("total_medication_goat", count(Tables.MEDICATIONS_GOAT, u));
            m.put("weaners_goat", h.weaners);
            money(m, Tables.INCOME_EXPENSE_GOAT, u);
            m.put("total_revenue", m.get("total_income"));
            m.put("SireId", h.females);
            m.put("BuckId", h.males);
            m.put("kits", h.kits);
            h.common(m, u);
            return m;
        });

        StubServer.on("pig_all_data.php", r -> {
            String u = r.user();
            Herd h = new Herd(u, Tables.BREEDERS_PIG, "Sow", "Boar", Tables.LITTERS_PIG, "plqlets", "no_weaned", "stillborn",
                    "servicing_date", "farrowing_date", Tables.MATINGS_PIG, Tables.WEANERS_PIG, Tables.SLAUGHTER_PIG);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("total_showboar", h.all);
            m.put("total_show_bors_pig", h.active);
            m.put("total_farrows_pig", h.litters);
            m.put("total_servings_pig", h.matings);
            m.put("total_medication_pig", count(Tables.MEDICATIONS_PIG, u));
            m.put("total_weaners", h.weaners);
            money(m, Tables.INCOME_EXPENSE_PIG, u);
            m.put("ShowId", h.females);
            m.put("BoarId", h.males);
            m.put("plqlets", h.kits);
            h.common(m, u);
            return m;
        });

        // Poultry: expense/revenue records (quantity x unit price + taxes) and the flocks' income/expense,
        // bird sales and egg sales.
        StubServer.on("api.php", "all_total", r -> {
            double income = 0, expense = 0;
            for (Map<String, String> e : Store.of(Tables.BIRD_EXPENSES, r.user())) {
                double amount = num(field(e, "quantity")) * num(field(e, "unit_price")) + num(field(e, "taxes"));
                if (field(e, "transaction").equals("Revenue")) income += amount;
                if (field(e, "transaction").equals("Expense")) expense += amount;
            }
            for (Map<String, String> a : Store.of(Tables.FLOCK_ACTIVITIES, r.user())) {
                String activity = field(a, "activity");
                if (activity.equals("Income_Expence")) {
                    double amount = num(field(a, "Quantity")) * num(field(a, "Unit_Price")) + num(field(a, "Taxes"));
                    if (field(a, "Transaction").equals("Revenue")) income += amount;
                    if (field(a, "Transaction").equals("Expense")) expense += amount;
                } else if (activity.equals("Sell")) {
                    income += num(field(a, "Birds_Sold")) * num(field(a, "Unit_Price"));
                } else if (activity.equals("Flock_Sell_Eggs")) {
                    income += num(field(a, "Trays")) * num(field(a, "Unit_Price"));
                }
            }
            Map<String, String> m = new LinkedHashMap<>();
            m.put("total_income", fmt(income));
            m.put("total_expense", fmt(expense));
            m.put("profit", fmt(income - expense));
            return m;
        });
    }

    private static String count(String table, String user) {
        return String.valueOf(Store.of(table, user).size());
    }

    /** total_income, total_expense and profit from income/expense rows (cat_type Income or Expenses, amount). */
    private static void money(Map<String, String> m, String table, String user) {
        double income = 0, expense = 0;
        for (Map<String, String> e : Store.of(table, user)) {
            String type = field(e, "cat_type");
            if (type.equalsIgnoreCase("Income")) income += num(field(e, "amount"));
            if (type.toLowerCase().startsWith("expense")) expense += num(field(e, "amount"));
        }
        m.put("total_income", fmt(income));
        m.put("total_expense", fmt(expense));
        m.put("profit", fmt(income - expense));
    }

    /** The herd figures the three species' dashboards share. */
    private static final class Herd {
        final String all, active, females, males, litters, kits, matings, weaners;
        final int weanersAll, weanersDied, weaned, kitsBorn;
        final String died, sold, culled, weanerSold, transfer, weanerSlaughter, stillborn, gestation, conception;

        Herd(String u, String breeders, String female, String male, String litterTable, String kitsKey, String weanedKey,
                String stillbornKey, String bredKey, String bornKey, String matingTable, String weanerTable, String slaughterTable) {
            List<Map<String, String>> b = Store.of(breeders, u);
            int act = 0, f = 0, mm = 0, d = 0, s = 0;
            for (Map<String, String> row : b) {
                String state = field(row, "filed_type");
                if (state.equals("DIED")) d++;
                if (state.equals("SOLD")) s++;
                if (!state.isEmpty()) continue;
                act++;
                if (field(row, "sex").equalsIgnoreCase(female)) f++;
                if (field(row, "sex").equalsIgnoreCase(male)) mm++;
            }
            all = String.valueOf(b.size());
            active = String.valueOf(act);
            females = String.valueOf(f);
            males = String.valueOf(mm);
            died = String.valueOf(d);
            sold = String.valueOf(s);

            List<Map<String, String>> l = Store.of(litterTable, u);
            double k = 0, w = 0, sb = 0, days = 0;
            int dated = 0;
            for (Map<String, String> row : l) {
                k += num(field(row, kitsKey));
                w += num(field(row, weanedKey));
                sb += num(field(row, stillbornKey));
                LocalDate bred = Kinds.date(field(row, bredKey)), born = Kinds.date(field(row, bornKey));
                if (bred != null && born != null && !born.isBefore(bred)) {
                    days += ChronoUnit.DAYS.between(bred, born);
                    dated++;
                }
            }
            litters = String.valueOf(l.size());
            kitsBorn = (int) k;
            kits = fmt(k);
            weaned = (int) w;
            stillborn = fmt(sb);
            gestation = fmt(dated == 0 ? 0 : days / dated);

            List<Map<String, String>> mt = Store.of(matingTable, u);
            int pregnant = 0;
            for (Map<String, String> row : mt) {
                if (field(row, "outcome").equals("Pregnancy")) pregnant++;
            }
            matings = String.valueOf(mt.size());
            conception = fmt(mt.isEmpty() ? 0 : pregnant * 100.0 / mt.size());

            List<Map<String, String>> wn = Store.of(weanerTable, u);
            int wa = 0, wd = 0, ws = 0, wt = 0;
            for (Map<String, String> row : wn) {
                String state = field(row, "filed_type");
                if (state.isEmpty()) wa++;
                if (state.equals("DIED")) wd++;
                if (state.equals("SOLD")) ws++;
                if (state.equals("TRANSFER")) wt++;
            }
            weaners = String.valueOf(wa);
            weanersAll = wn.size();
            weanersDied = wd;
            weanerSold = String.valueOf(ws);
            transfer = String.valueOf(wt);

            int c = 0, wsl = 0;
            for (Map<String, String> row : Store.of(slaughterTable, u)) {
                if (!field(row, "breed_id").isEmpty()) c++;
                if (!field(row, "wener_id").isEmpty()) wsl++;
            }
            culled = String.valueOf(c);
            weanerSlaughter = String.valueOf(wsl);
        }

        /** The keys all three dashboards read under the same name. */
        void common(Map<String, String> m, String u) {
            m.put("conception", conception);
            m.put("Gestation", gestation);
            m.put("Died", died);
            m.put("Sold", sold);
            m.put("slaughter", culled);
            m.put("noWeaned", String.valueOf(weaned));
            m.put("stillborn", stillborn);
            m.put("winer_mortality", fmt(weanersAll == 0 ? 0 : weanersDied * 100.0 / weanersAll));
            m.put("survival_rate", fmt(kitsBorn == 0 ? 0 : weaned * 100.0 / kitsBorn));
            m.put("Win_Sold", weanerSold);
            m.put("transfer", transfer);
            m.put("win_slaughter", weanerSlaughter);
            m.put("invoice", String.valueOf(Store.of(Tables.INVOICES, u).size() + 1));
        }
    }
}
