// Part of the stand-in for the app's remote server (see StubServer): horses, their records and horse matings.
package stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.Map;

/**
 * The Horses screens' scripts: the horses of a user (horses_list.php, add/edit/delete_horses.php), each horse's
 * health, farrier, training, competition and movement records (listed by the "horse_id" the app sends, with no
 * user id), the user's horse matings, and (Inventory) the farm inventory. A list with no rows answers the
 * object on which its screen toasts "No Data Found".
 */
final class Horses {
    private Horses() {}

    private static final String[] HORSE_KEYS = {"age", "birth_date", "breed", "colour", "dam", "height", "id", "markings", "name",
        "number", "number_type", "photo", "price", "purchased_date", "purchased_from", "reg_no", "sex", "sire", "source",
        "stall_number", "status", "user_id", "weight"};

    static void register() {
        // userid -> the user's horses, with "age" from birth_date and "user_id"
        StubServer.on("horses_list.php", r -> {
            List<Map<String, String>> rows = Kinds.shaped(Store.of(Tables.HORSES, r.user()), HORSE_KEYS);
            for (Map<String, String> row : rows) {
                row.put("user_id", row.get("userid"));
                row.put("age", age(row.get("birth_date")));
            }
            return rowsOrNone(rows);
        });
        // userid and the Horses_Manager fields
        StubServer.on("add_horses.php", Kinds.create(Tables.HORSES));
        // id and the Horses_Manager fields
        StubServer.on("edit_horses.php", Kinds.update(Tables.HORSES));
        // id
        StubServer.on("delete_horses.php", Kinds.delete(Tables.HORSES));

        // horse_id, date, record_type, vaccine, treatment_indications, personnel, product, dosage, date_next_due, cost, comment
        records(Tables.HORSE_HEALTH, "health_list.php", "add_health.php", "edit_health.php", "delete_health.php",
                "comment", "cost", "date", "date_next_due", "dosage", "horse_id", "personnel", "product", "record_type",
                "treatment_indications", "vaccine");
        // horse_id, date, farrier, shoeing_type, date_next_due, cost, comment
        records(Tables.HORSE_FARRIER, "farrier_list.php", "add_farrier.php", "edit_farrier.php", "delete_farrier.php",
                "comment", "cost", "date", "date_next_due", "farrier", "horse_id", "shoeing_type");
        // horse_id, training_type, arrival_date, departure, training_center, trainer, training_fee, target_competition, comment
        records(Tables.HORSE_TRAINING, "training_list.php", "add_training.php", "edit_training.php", "delete_training.php",
                "arrival_date", "comment", "departure", "horse_id", "target_competition", "trainer", "training_center",
                "training_fee", "training_type");
        // horse_id, Date, Competition_Type, Event_Name, Location, Category_Class, Rider, Result, .. Jockey_Weight, Comment
        records(Tables.HORSE_COMPETITIONS, "Competition_list.php", "add_Competition.php", "edit_Competition.php",
                "delete_Competition.php", "Category_Class", "Comment", "Competition_Type", "Date", "Distance", "Event_Name",
                "Horse_Weight", "Income_Generated", "Jockey", "Jockey_Weight", "Judges_total", "Location", "Price", "Race",
                "Result", "Rider", "Time", "Track_Type", "after_Position", "before_Position", "horse_id");
        // horse_id, Departure_Date, Return_Date, Movement_To, Movement_Reason, Transport_Type, Personnel, Cost, Roundtrip, Comment
        records(Tables.HORSE_MOVEMENTS, "Movement_list.php", "add_Movement.php", "edit_Movement.php", "delete_Movement.php",
                "Comment", "Cost", "Departure_Date", "Movement_Reason", "Movement_To", "Personnel", "Return_Date", "Roundtrip",
                "Transport_Type", "horse_id");

        // userid -> the user's matings
        StubServer.on("mating_horse_list.php", r -> rowsOrNone(Kinds.shaped(Store.of(Tables.HORSE_MATINGS, r.user()),
                "Breeding_Date", "Breeding_Method", "Breeder", "Technician", "Dose", "Technician_embryo", "Breeding_Cost",
                "Comment", "foaling_prep", "foaling_due", "date_weaned")));
        // userid, Breeding_Date, Breeder, Technician, Dose, Technician_embryo, Breeding_Cost, Comment, Breeding_Method,
        // foaling_prep, foaling_due, date_weaned
        StubServer.on("add_mating_horse.php", Kinds.create(Tables.HORSE_MATINGS));
        // id and the same fields
        StubServer.on("edit_mating_horse.php", Kinds.update(Tables.HORSE_MATINGS));

        Inventory.register();
    }

    /** A horse's records: list by the horse_id sent (with every key listed), add, edit and delete by id. */
    private static void records(String table, String list, String add, String edit, String delete, String... keys) {
        StubServer.on(list, r -> rowsOrNone(Kinds.shaped(Kinds.where(Store.all(table), "horse_id", r.p("horse_id")), keys)));
        StubServer.on(add, Kinds.create(table));
        StubServer.on(edit, Kinds.update(table));
        StubServer.on(delete, Kinds.delete(table));
    }

    /** The rows as a bare array; with no rows the object on which the list screens toast "No Data Found". */
    static Object rowsOrNone(List<Map<String, String>> rows) {
        return rows.isEmpty() ? Kinds.sm(0, "No Data Found") : rows;
    }

    /** "3 Years 2 Months" from a birth date until today; "" when there is none. */
    private static String age(String birth) {
        LocalDate born = Kinds.date(birth);
        if (born == null) return "";
        Period p = Period.between(born, LocalDate.now());
        return p.getYears() + " Years " + p.getMonths() + " Months";
    }
}
