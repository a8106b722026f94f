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

    // Calendar
    /** Google Calendar events (GoogleCalendar): account, calendar, summary, description, start, json. */
    public static final String CALENDAR_EVENTS = "calendar_events";

    // Horses (NavigationDrawer_second): horses, their records, horse matings and the farm inventory.
    /** Horses_Manager rows (userid, name, number, number_type, sex, colour, breed, birth_date, ..). */
    public static final String HORSES = "horses";
    /** A horse's health, farrier, training, competition and movement records: rows keep "horse_id", no user id. */
    public static final String HORSE_HEALTH = "horse_health";
    public static final String HORSE_FARRIER = "horse_farrier";
    public static final String HORSE_TRAINING = "horse_training";
    public static final String HORSE_COMPETITIONS = "horse_competitions";
    public static final String HORSE_MOVEMENTS = "horse_movements";
    /** Mating_Manager rows (userid, Breeding_Date, Breeding_Method, .., foaling_prep, foaling_due, date_weaned). */
    public static final String HORSE_MATINGS = "horse_matings";
    /** The farm inventory; "activity" names the kind: Semen, Medicine, Feed, Fertilizer, Seeds, Embryos or Spray. */
    public static final String FARM_INVENTORY = "farm_inventory";

    // Poultry (Chicken): flocks, houses, birds and their records.
    /** api.php add_Birds_Flock rows (name, batch_n0, House, number_ordered, extra_added, died_on_arrival, ..., Photo). */
    public static final String FLOCKS = "flocks";
    public static final String HOUSES = "houses";
    /** api.php add_Birds_House_Flock rows (flock, house, date_placed, number_placed). */
    public static final String HOUSE_FLOCKS = "house_flocks";
    /** api.php add_Birds_Bird rows (name, sex Female/Male, ..., image). */
    public static final String BIRDS = "birds";
    public static final String CLUTCHES = "clutches";
    public static final String BIRD_MATINGS = "bird_matings";
    /** api.php add_Birds_Eggs rows (dbid: the flock's id when recorded from a flock, date, number_eggs_collected, ...). */
    public static final String EGGS = "eggs";
    /** api.php add_Birds_Feed rows; current_feeds is the stock left, which daily feedings reduce. */
    public static final String BIRD_FEEDS = "bird_feeds";
    public static final String DAILY_FEEDS = "daily_feeds";
    public static final String BIRD_MEDICATIONS = "bird_medications";

    // Invoices: the products and customers that invoices name (the invoices are INVOICES above).
    /** product.php rows (product_name, product_code, unit, description, rate, qty, discount, txt_rate, animal_type). */
    public static final String PRODUCTS = "products";
    /** addclient.php rows (org_name, email, address, contact_no, contact_person, ship_address, gst_tin, bussiness_id). */
    public static final String CLIENTS = "clients";

    // Goats
    /** add_location.php rows: a doe's lactation (freshening_date, location = lactation number, db_id = the doe). */
    public static final String LACTATIONS_GOAT = "lactations_goat";
    /** add_milking.php rows (dbid = the lactation's id, milking_date, morning_total, evening_total). */
    public static final String MILKINGS_GOAT = "milkings_goat";

    // Livestock (the screens Rabbits, Pigs and Goats share; see Livestock)
    /** Feed stock of all three species: delete_feed.php names a row by its id alone, so "animal" (Rabbits, Pigs, Goats) tells them apart. */
    public static final String FEEDS = "feeds";
    /** Daily feedings; "db_id" is the feed stock row fed from. */
    public static final String DAILY_FEEDS_RABBIT = "daily_feeds_rabbit";
    public static final String DAILY_FEEDS_PIG = "daily_feeds_pig";
    public static final String DAILY_FEEDS_GOAT = "daily_feeds_goat";
    /** Weighings ("date", "weight", "note") of a breeder ("db_id"), and of a weaner in WEANER_GROWTH_*. */
    public static final String GROWTH_RABBIT = "growth_rabbit";
    public static final String GROWTH_PIG = "growth_pig";
    public static final String GROWTH_GOAT = "growth_goat";
    public static final String WEANER_GROWTH_RABBIT = "weaner_growth_rabbit";
    public static final String WEANER_GROWTH_PIG = "weaner_growth_pig";
    public static final String WEANER_GROWTH_GOAT = "weaner_growth_goat";
    /** Animals offered on the market: "animal_id" (the breeder's or weaner's label), "location", "price", "photo". */
    public static final String MARKET_RABBIT = "market_rabbit";
    public static final String MARKET_PIG = "market_pig";
    public static final String MARKET_GOAT = "market_goat";

    // Notes and galleries: one table per parent kind and species. Note rows keep userid, dbid (the parent's id),

    // Date, Titale and Note; photo rows keep userid, dbid and Photo, the stored file's path.
    public static final String NOTES_BREEDER_RABBIT = "notes_breeder_rabbit";
    public static final String NOTES_BREEDER_GOAT = "notes_breeder_goat";
    public static final String NOTES_BIRD = "notes_bird";
    public static final String NOTES_LITTER_RABBIT = "notes_litter_rabbit";
    public static final String NOTES_LITTER_GOAT = "notes_litter_goat";
    public static final String NOTES_CLUTCH = "notes_clutch";
    public static final String NOTES_MATING_RABBIT = "notes_mating_rabbit";
    public static final String NOTES_MATING_GOAT = "notes_mating_goat";
    public static final String NOTES_WEANER_RABBIT = "notes_weaner_rabbit";
    public static final String NOTES_WEANER_GOAT = "notes_weaner_goat";
    public static final String NOTES_KIT_RABBIT = "notes_kit_rabbit";
    public static final String NOTES_KID_GOAT = "notes_kid_goat";
    public static final String NOTES_FLOCK = "notes_flock";
    public static final String GALLERY_BREEDER_RABBIT = "gallery_breeder_rabbit";
    public static final String GALLERY_BREEDER_GOAT = "gallery_breeder_goat";
    public static final String GALLERY_BIRD = "gallery_bird";
    public static final String GALLERY_LITTER_RABBIT = "gallery_litter_rabbit";
    public static final String GALLERY_LITTER_GOAT = "gallery_litter_goat";
    public static final String GALLERY_CLUTCH = "gallery_clutch";
    public static final String GALLERY_WEANER_RABBIT = "gallery_weaner_rabbit";
    public static final String GALLERY_WEANER_GOAT = "gallery_weaner_goat";
    public static final String GALLERY_KIT_RABBIT = "gallery_kit_rabbit";
    public static final String GALLERY_KID_GOAT = "gallery_kid_goat";
    public static final String GALLERY_FLOCK = "gallery_flock";

    // Community ("Join Platform")
    /** admin_panel/api.php savepostbyuser rows: message, category, image (comma list of paths), video, curdate (UTC). */
    public static final String POSTS = "community_posts";
    /** insertcomment rows: postcode (the post's id), comment, image, curdate (UTC). */
    public static final String POST_COMMENTS = "community_comments";
    /** insertlike rows: postcode (the post's id) and the liking user. */
    public static final String POST_LIKES = "community_likes";
    /** addreport rows: postid and message (the reason). */
    public static final String POST_REPORTS = "community_reports";

    // Rabbits
    /** add_Shows.php rows: a breeder's show results, "dbid" the breeder's row id; Mark_as_Leg "Yes" counts as a leg. */
    public static final String SHOWS_RABBIT = "shows_rabbit";
}
