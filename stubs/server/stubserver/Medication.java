// Part of the stand-in for the app's remote server (see StubServer): medications, and the animal id pickers.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Livestock.each;
import static stubserver.Livestock.three;

/**
 * Medication records of Rabbits (api.php), Pigs and Goats (MedicationActivity, ActivityMedicine,
 * Madicine_manager, MedicineAdaptor), and the id pickers of the medication and market forms.
 */
final class Medication {
    private Medication() {}

    private static final String[] TABLES = three(Tables.MEDICATIONS_RABBIT, Tables.MEDICATIONS_PIG, Tables.MEDICATIONS_GOAT);
    private static final String[] KEYS = {"id", "medicine_name", "rabbit_id", "animal_id", "treatment_reason", "start_date_of_dosages",
        "end_date_of_dosages", "dose_per_animal", "supplier_name", "additional_notes", "administered_by", "vet_contact"};

    static void register() {
        // userid, treatment_reason, medicine_name, rabbit_id (Rabbits) or animal_id, start_date_of_dosages, end_date_of_dosages,
        // dose_per_animal, supplier_name, administered_by, additional_notes, vet_contact; comma lists from ActivityMedicine
        each(three("addmedication", "add_medication_pig.php", "add_medication_goat.php"), i -> Livestock.add(TABLES[i]));
        // userid -> the user's medications (Pigs and Goats: an object when there are none, which the list toasts)
        each(three("Medicinelist", "medication_piglist.php", "medication_goatlist.php"),
                i -> r -> answer(i, Kinds.shaped(Store.of(TABLES[i], r.user()), KEYS)));
        // userid, key -> the user's medications holding the keyword
        each(three("search_mediction_rabbit.php", "search_mediction_pig.php", "search_mediction_goat.php"),
                i -> r -> answer(i, Kinds.shaped(Kinds.matching(Store.of(TABLES[i], r.user()), r.p("key")), KEYS)));
        // id and the add fields
        each(three("updatemedication", "edit_medication_pig.php", "edit_medication_goat.php"), i -> Kinds.update(TABLES[i]));
        // id (MedicineAdaptor's delete)
        each(three("deletemedication", "delete_medication_pig.php", "delete_medication_goat.php"), i -> Kinds.delete(TABLES[i]));
        // userid -> the user's kept breeders {bredid,Name}, weaners {kits_id,name} and litters {litterid}, then one
        // closing entry: MedicationActivity reads all entries but the last for Rabbits and Pigs
        each(three("breedid_list.php", "breeder_idpig_list.php", "breeder_id_goat_list.php"), i -> r -> animals(i, r.user()));
    }

    private static Object answer(int species, List<Map<String, String>> rows) {
        return species == 0 ? rows : Livestock.orNone(rows);
    }

    private static List<Map<String, String>> animals(int i, String user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : Livestock.active(Livestock.BREEDERS[i], user)) {
            out.add(entry("bredid", Livestock.breederLabel(b), "Name", Kinds.field(b, "name")));
        }
        for (Map<String, String> w : Livestock.active(Livestock.WEANERS[i], user)) {
            out.add(entry("kits_id", Livestock.weanerLabel(w), "name", Kinds.field(w, "name")));
        }
        for (Map<String, String> l : Store.of(Livestock.LITTERS[i], user)) {
            out.add(entry("litterid", Livestock.label(l, "litterid", "L")));
        }
        out.add(entry("success", String.valueOf(out.size())));
        return out;
    }

    private static Map<String, String> entry(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
