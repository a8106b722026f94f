// Part of the stand-in for the app's remote server (see StubServer): the names of its tables.
package stubserver;

/**
 * Table names shared by the operations. Rows keep the parameters under the names the app sends them
 * (spelling included), plus "id" and "userid". Read by the dashboards and reminders:
 * <ul>
 * <li>A breeder, weaner or kit that died, was sold, transferred or slaughtered keeps its row; its
 *     "filed_type" says which (DIED and SOLD as the app sends them; TRANSFER set by *_transfer.php on the
 *     weaner it copies into the breeders; SLAUGHTER set by add_slaughter*.php on the animal). A row with
 *     no filed_type is active.</li>
 * <li>Slaughter rows keep "breed_id" (a breeder was culled) or "wener_id" (a weaner was slaughtered).</li>
 * <li>Tasks keep "due_date"; marking one done from the reminders sets "task_date" to 0000-00-00.</li>
 * <li>Flock activities keep "activity": Medicate, Income_Expence, Record_Death, Sell, Transfer or
 *     Flock_Sell_Eggs (the request_for names of edit_Flock_all.php).</li>
 * </ul>
 */
public final class Tables {
    private Tables() {}

    public static final String USERS = "users";
    /** Mail the server would have sent (forgotten passwords). */
    public static final String MAILS = "mails";

    public static final String BREEDERS_RABBIT = "breeders_rabbit";
    public static final String BREEDERS_PIG = "breeders_pig";
    public static final String BREEDERS_GOAT = "breeders_goat";
    public static final String LITTERS_RABBIT = "litters_rabbit";
    public static final String LITTERS_PIG = "litters_pig";
    public static final String LITTERS_GOAT = "litters_goat";
    public static final String MATINGS_RABBIT = "matings_rabbit";
    public static final String MATINGS_PIG = "matings_pig";
    public static final String MATINGS_GOAT = "matings_goat";
    public static final String MEDICATIONS_RABBIT = "medications_rabbit";
    public static final String MEDICATIONS_PIG = "medications_pig";
    public static final String MEDICATIONS_GOAT = "medications_goat";
    public static final String WEANERS_RABBIT = "weaners_rabbit";
    public static final String WEANERS_PIG = "weaners_pig";
    public static final String WEANERS_GOAT = "weaners_goat";
    /** A litter's kits (rabbits) and kids (goats), filed as breeders and weaners are. */
    public static final String KITS_RABBIT = "kits_rabbit";
    public static final String KITS_GOAT = "kits_goat";
    public static final String SLAUGHTER_RABBIT = "slaughter_rabbit";
    public static final String SLAUGHTER_PIG = "slaughter_pig";
    public static final String SLAUGHTER_GOAT = "slaughter_goat";
    public static final String INCOME_EXPENSE_RABBIT = "incomeexpense_rabbit";
    public static final String INCOME_EXPENSE_PIG = "incomeexpense_pig";
    public static final String INCOME_EXPENSE_GOAT = "incomeexpense_goat";
    public static final String TASKS_RABBIT = "tasks_rabbit";
    public static final String TASKS_PIG = "tasks_pig";
    public static final String TASKS_GOAT = "tasks_goat";
    public static final String REMINDERS_RABBIT = "reminders_rabbit";
    public static final String REMINDERS_PIG = "reminders_pig";
    public static final String REMINDERS_GOAT = "reminders_goat";
    public static final String REMINDERS_CHICKEN = "reminders_chicken";
    public static final String INVOICES = "invoices";
    /** api.php add_Birds_Expense rows (transaction Revenue/Expense, quantity, unit_price, taxes). */
    public static final String BIRD_EXPENSES = "bird_expenses";
    public static final String FLOCK_ACTIVITIES = "flock_activities";
    /** api.php add_Birds_Incubation rows (batch_name, incubator, no_of_eggs, start_date). */
    public static final String INCUBATIONS = "incubations";
    /** api.php add_Birds_Brooder rows (batch_id, brooder_name, a_grade, b_grade, unhatched, date_hatched, date_placed). */
    public static final String BROODERS = "brooders";

    // Rabbits
    /** add_Shows.php rows: a breeder's show results, "dbid" the breeder's row id; Mark_as_Leg "Yes" counts as a leg. */
    public static final String SHOWS_RABBIT = "shows_rabbit";
}
