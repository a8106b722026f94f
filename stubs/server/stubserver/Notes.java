// Part of the stand-in for the app's remote server (see StubServer): the notes kept on breeders, birds, litters,
// clutches, matings, services, weaners, kits, kids and flocks
// (and, through Galleries, their photo galleries).
package stubserver;

/**
 * The notes scripts (Breeder_note_list.php, add_Breeder_note.php, edit_Breeder_note.php, delete_Breeder_note.php,
 * and the same four for each parent kind and species). A note row keeps userid, dbid (the parent's id), Date,
 * Titale and Note; a list answers the sending user's notes of the parent named by dbid, or, with none, the object
 * on which the note lists toast "No Data Found. !".
 */
final class Notes {
    private Notes() {}

    static void register() {
        // (table, list, add, edit, delete) per parent kind and species
        notes(Tables.NOTES_BREEDER_RABBIT, "Breeder_note_list", "add_Breeder_note", "edit_Breeder_note", "delete_Breeder_note");
        notes(Tables.NOTES_BIRD, "Birds_note_list", "add_Birds_note", "edit_Birds_note", "delete_Birds_note");
        notes(Tables.NOTES_BREEDER_GOAT, "Breeder_Goat_note_list", "add_Breeder_Goat_note", "edit_Breeder_Goat_note",
                "delete_Breeder_Goat_note");
        notes(Tables.NOTES_LITTER_RABBIT, "Litter_note_list", "add_Litter_note", "edit_Litter_note", "delete_litter_note");
        notes(Tables.NOTES_CLUTCH, "Clutches_note_list", "add_Clutches_note", "edit_Clutches_note", "delete_Clutches_note");
        notes(Tables.NOTES_LITTER_GOAT, "Litter_Goat_note_list", "add_Litter_Goat_note", "edit_Litter_Goat_note",
                "delete_litter_Goat_note");
        notes(Tables.NOTES_MATING_RABBIT, "Mating_note_list", "add_Mating_note", "edit_Mating_note", "delete_mating_note");
        notes(Tables.NOTES_MATING_GOAT, "Mating_Goat_note_list", "add_Mating_Goat_note", "edit_Mating_Goat_note",
                "delete_mating_Goat_note");
        notes(Tables.NOTES_WEANER_RABBIT, "Weaner_note_list", "add_Weaner_note", "edit_Weaner_note", "delete_weaner_note");
        notes(Tables.NOTES_WEANER_GOAT, "Weaner_Goat_note_list", "add_Weaner_Goat_note", "edit_Weaner_Goat_note",
                "delete_weaner_Goat_note");
        notes(Tables.NOTES_KIT_RABBIT, "Kits_note_list", "add_Kits_note", "edit_Kits_note", "delete_kits_note");
        notes(Tables.NOTES_KID_GOAT, "Kids_goat_note_list", "add_Kids_goat_note", "edit_Kids_Goat_note", "delete_kids_goat_note");
        notes(Tables.NOTES_FLOCK, "Flock_Note_List", "add_flock_note", "edit_flock_note", "delete_flock_note");

        Galleries.register();
    }

    private static void notes(String table, String list, String add, String edit, String delete) {
        // userid, dbid -> the user's notes of that parent: id, userid, dbid, Date, Titale, Note
        StubServer.on(list + ".php", r -> Horses.rowsOrNone(
                Kinds.shaped(Kinds.where(Store.of(table, r.user()), "dbid", r.p("dbid")), "dbid", "Date", "Titale", "Note")));
        // userid, dbid, Date, Titale, Note
        StubServer.on(add + ".php", Kinds.create(table));
        // userid, id (the note's), Date, Titale, Note
        StubServer.on(edit + ".php", Kinds.update(table));
        // id
        StubServer.on(delete + ".php", Kinds.delete(table));
    }
}
