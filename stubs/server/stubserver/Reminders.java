// Part of the stand-in for the app's remote server (see StubServer): reminders and their today/tomorrow/overdue lists.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * add_notification[_pig/_goat/_chicken].php store one reminder row per animal (or batch) with a date per
 * event column; notification_list*.php put each event date (and, for Rabbits/Pigs/Goats, each task's due
 * date) into today / next (tomorrow) / previous (overdue) by the current date; edit_notification*.php mark
 * an event done by setting its column to 0000-00-00.
 *
 * An event's "value" is the label the drawer shows and maps back to its column when marking it done
 * (NavigationDrawer / NavigationDrawerBirds .removenotification), so the labels below are those mappings
 * read backwards.
 */
final class Reminders {
    private Reminders() {}

    private static final String ICON = "images/reminder.png";

    static void register() throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) img.setRGB(x, y, 0x4CAF50);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Store.putFile(ICON, png.toByteArray());

        Map<String, String> rabbit = labels(
                "Pregnancy_Check", "Pregnancy Check", "Nestbox", "Nestbox", "Birth_Due", "Birth Due",
                "Weighing1", "Weighing1", "Weighing2", "Weighing2", "Weaning", "Weaning", "Tattooing", "Tattooing",
                "Medication", "Medication", "Rebreed", "Rebreed", "Butcher", "Butcher");
        Map<String, String> pig = labels(
                "Pregnancy_Check", "Return Sow to Boar", "Nestbox", "Farrow Preparation", "Birth_Due", "Farrow Due",
                "Weighing1", "Feeding Colostrum", "Weighing2", "Iron Injection", "Tattooing", "De-worming",
                "Medication", "Creep feed", "Weaning", "Weaning", "Weaners_Rabbit_Class", "Giving Weaners Feed",
                "Growers", "Giving Growers Feed", "Butcher", "Giving Finisher", "Rebreed", "Re-Serve Sow");
        Map<String, String> goat = labels(
                "Pregnancy_Check", "Pregnancy Check", "Nestbox", "Kidding preparation", "Birth_Due", "Kidding Due",
                "Weighing1", "Bose Shot", "Weighing2", "1st Vaccination", "Weaning", "2st Vaccination",
                "Medication", "Weaning", "Tattooing", "Re-Breed", "Butcher", "Clostridial Vaccination", "Rebreed", "Slaughter");
        Map<String, String> chicken = labels(
                "Incubation_Date", "Incubation Date", "Day7", "Day7", "Day15", "Day15", "Day18", "Day18", "Day19", "Day19",
                "Day21", "Day21", "Date_Hatched", "Date_Hatched", "Day_18", "Day_18", "Day24", "Day24", "Day30", "Day30",
                "Day42", "Day42", "Day70", "Day70", "Day91", "Day91", "Day105", "Day105");

        species("", Tables.REMINDERS_RABBIT, Tables.TASKS_RABBIT, rabbit);
        species("_pig", Tables.REMINDERS_PIG, Tables.TASKS_PIG, pig);
        species("_goat", Tables.REMINDERS_GOAT, Tables.TASKS_GOAT, goat);
        species("_chicken", Tables.REMINDERS_CHICKEN, null, chicken);
    }

    private static void species(String suffix, String table, String tasks, Map<String, String> labels) {
        // userid, db_id, name and the event dates (the mating screens name two columns differently)
        StubServer.on("add_notification" + suffix + ".php", r -> {
            Map<String, String> v = r.values();
            rename(v, "Pregenancy", "Pregnancy_Check");
            rename(v, "BirthdayDue", "Birth_Due");
            Store.insert(table, v);
            return Kinds.sm(1, "Reminders added");
        });

        // id and one column set to 0000-00-00 (task_date for a task)
        StubServer.on("edit_notification" + suffix + ".php", r -> {
            Map<String, String> v = r.values();
            boolean task = v.containsKey("task_date");
            boolean done = Store.update(task && tasks != null ? tasks : table, r.p("id"), v);
            return done ? Kinds.sm(1, "Updated successfully") : Kinds.sm(0, "Record not found");
        });

        StubServer.on("notification_list" + suffix + ".php", r -> {
            LocalDate today = LocalDate.now();
            List<Map<String, String>> now = new ArrayList<>(), next = new ArrayList<>(), previous = new ArrayList<>();
            for (Map<String, String> row : Store.of(table, r.user())) {
                for (Map.Entry<String, String> e : labels.entrySet()) {
                    LocalDate d = Kinds.date(Kinds.field(row, e.getKey()));
                    if (d == null) continue;
                    String label = e.getValue().replace("_", " ").replaceAll("Day ?(\\d+)", "Day $1");
                    Map<String, String> item = item(r, row.get("id"), Kinds.field(row, "db_id"), e.getValue(), label, Kinds.field(row, e.getKey()));
                    pick(d, today, now, next, previous).add(item);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("today", orZero(now));
            m.put("next", orZero(next));
            m.put("previous", orZero(previous));
            if (tasks != null) {
                List<Map<String, String>> tNow = new ArrayList<>(), tNext = new ArrayList<>(), tPrevious = new ArrayList<>();
                for (Map<String, String> row : Store.of(tasks, r.user())) {
                    String due = row.containsKey("task_date") ? row.get("task_date") : Kinds.field(row, "due_date");
                    LocalDate d = Kinds.date(due);
                    if (d == null) continue;
                    String name = Kinds.field(row, "task_name");
                    pick(d, today, tNow, tNext, tPrevious).add(item(r, row.get("id"), name, "task_date", name, due));
                }
                m.put("task_tdy", orZero(tNow));
                m.put("task_tmr", orZero(tNext));
                m.put("task_ovrd", orZero(tPrevious));
            }
            return m;
        });
    }

    private static Map<String, String> item(Req r, String id, String dbId, String value, String name, String date) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("db_id", dbId);
        item.put("value", value);
        item.put("name", name);
        item.put("date", date);
        item.put("url", r.base() + ICON);
        return item;
    }

    private static List<Map<String, String>> pick(LocalDate d, LocalDate today, List<Map<String, String>> now,
            List<Map<String, String>> next, List<Map<String, String>> previous) {
        if (d.equals(today)) return now;
        if (d.equals(today.plusDays(1))) return next;
        if (d.isBefore(today)) return previous;
        return new ArrayList<>();
    }

    /** The lists go out ordered by date; an empty list is the string "0", as the callers test. */
    private static Object orZero(List<Map<String, String>> items) {
        items.sort(Comparator.comparing((Map<String, String> i) -> Kinds.date(i.get("date"))));
        return items.isEmpty() ? "0" : items;
    }

    private static void rename(Map<String, String> v, String from, String to) {
        if (v.containsKey(from)) v.put(to, v.remove(from));
    }

    private static Map<String, String> labels(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }
}
