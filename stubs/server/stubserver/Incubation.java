// Part of the stand-in for the app's remote server (see StubServer): poultry incubation batches and brooders.
package stubserver;

/**
 * api.php add_Birds_Incubation and add_Birds_Brooder: the screens send each field with a trailing comma
 * (batch_name=A,), stored as one row per entry.
 */
final class Incubation {
    private Incubation() {}

    static void register() {
        // userid, batch_name, incubator, no_of_eggs, start_date
        StubServer.on("api.php", "add_Birds_Incubation", Kinds.createRows(Tables.INCUBATIONS));
        // userid, batch_id, brooder_name, a_grade, b_grade, unhatched, date_hatched, date_placed
        StubServer.on("api.php", "add_Birds_Brooder", Kinds.createRows(Tables.BROODERS));
    }
}
