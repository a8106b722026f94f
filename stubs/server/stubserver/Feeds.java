// Part of the stand-in for the app's remote server (see StubServer): feed stock and daily feedings.
package stubserver;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static stubserver.Livestock.each;
import static stubserver.Livestock.three;

/**
 * Feed stock (Feeds_list_Activity, Feeds_Manager_Activity, Feeds_Adapter) and daily feedings
 * (Daily_Feeding_list_Activity, Daily_Feed_Manager_Activity, Daily_Feeding_Adapter). A feed's "que_feed", the
 * stock left, is its feed_quantity less what its daily feedings fed.
 */
final class Feeds {
    private Feeds() {}

    private static final String[] DAILY = three(Tables.DAILY_FEEDS_RABBIT, Tables.DAILY_FEEDS_PIG, Tables.DAILY_FEEDS_GOAT);
    private static final String[] FEED_KEYS = {"id", "userid", "feed_type", "category", "date_purchsed", "supplier", "total_cost",
        "storage", "feed_quantity", "warning_amt", "des"};
    private static final String[] DAILY_KEYS = {"id", "userid", "feeding_date", "animal_cat", "que_feed", "no_of_animal", "comment",
        "cdate", "feed_type"};

    static void register() {
        // userid, feed_type, date_purchsed, supplier, total_cost, feed_quantity, warning_amt, des, category, storage
        each(three("add_feed.php", "add_feed_pig.php", "add_feed_goat.php"), i -> r -> {
            Map<String, String> v = r.values();
            v.put("animal", Livestock.SPECIES[i]);
            Store.insert(Tables.FEEDS, v);
            return Kinds.sm(1, "Feed added successfully");
        });
        // id and the add fields
        each(three("edit_feed.php", "edit_feed_pig.php", "edit_feed_goat.php"), i -> Kinds.update(Tables.FEEDS));
        // userid -> the user's feeds of the species with the stock left, or {"message":..} when there are none
        each(three("feed_list.php", "feed_list_pig.php", "feed_list_goat.php"), i -> r -> {
            List<Map<String, String>> feeds = Kinds.shaped(Kinds.where(Store.of(Tables.FEEDS, r.user()), "animal", Livestock.SPECIES[i]), FEED_KEYS);
            for (Map<String, String> f : feeds) {
                double fed = 0;
                for (Map<String, String> d : Kinds.where(Store.of(DAILY[i], r.user()), "db_id", f.get("id"))) fed += Kinds.num(Kinds.field(d, "que_feed"));
                f.put("que_feed", Kinds.fmt(Kinds.num(f.get("feed_quantity")) - fed));
            }
            return Livestock.orNone(feeds);
        });
        // id (one script for every species)
        StubServer.on("delete_feed.php", Kinds.delete(Tables.FEEDS));

        // userid, db_id (the feed), feeding_date, que_feed, no_of_animal, comment, animal_cat, feed_type; cdate is the day it was recorded
        each(three("add_daily_feed.php", "add_daily_feed_pig.php", "add_daily_feed_goat.php"), i -> r -> {
            Map<String, String> v = r.values();
            v.put("cdate", LocalDate.now().toString());
            Store.insert(DAILY[i], v);
            return Kinds.sm(1, "Feeding recorded successfully");
        });
        // id and the add fields but db_id
        each(three("edit_daily_feed.php", "edit_daily_feed_pig.php", "edit_daily_feed_goat.php"), i -> Kinds.update(DAILY[i]));
        // userid -> the user's feedings, or {"message":..} when there are none
        each(three("daily_feed_list.php", "daily_feed_list_pig.php", "daily_feed_list_goat.php"),
                i -> r -> Livestock.orNone(Kinds.shaped(Store.of(DAILY[i], r.user()), DAILY_KEYS)));
        // id
        each(three("delete_daily_feed.php", "delete_daily_feed_pig.php", "delete_daily_feed_goat.php"), i -> Kinds.delete(DAILY[i]));
    }
}
