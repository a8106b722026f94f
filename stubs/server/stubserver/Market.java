// Part of the stand-in for the app's remote server (see StubServer): the buy and sell market.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Livestock.each;
import static stubserver.Livestock.three;

/**
 * Animals offered for sale (Buy_Sell_Activity_Goat, Buy_Sell_Manager_Goat, Buy_Sell_Adapter_Goat, which serve all
 * three species). The market shows every user's offers of the species, each with the offered animal's details
 * (from the seller's breeders or weaners, found by their label) and the seller's farm and contact.
 */
final class Market {
    private Market() {}

    private static final String[] TABLES = three(Tables.MARKET_RABBIT, Tables.MARKET_PIG, Tables.MARKET_GOAT);

    static void register() {
        // userid, animal_id, location, price (each sent with a trailing ","), neqotiable, unit, currency, file part "photo"
        each(three("add_buyandsell_rabbit.php", "add_buyandsell_pig.php", "add_buyandsell_goat.php"), i -> r -> {
            Map<String, String> v = values(r);
            Store.insert(TABLES[i], v);
            return Kinds.sm(1, "Added successfully");
        });
        // id and the add fields
        each(three("edit_buyandsell_rabbit.php", "edit_buyandsell_pig.php", "edit_buyandsell_goat.php"),
                i -> r -> Store.update(TABLES[i], r.p("id"), values(r)) ? Kinds.sm(1, "Updated successfully") : Kinds.sm(0, "Record not found"));
        // id
        each(three("delet_buyandsell_rabbit.php", "delet_buyandsell_pig.php", "delet_buyandsell_goat.php"), i -> Kinds.delete(TABLES[i]));
        // userid -> every offer of the species, or an object when there are none
        each(three("buyandsell_list_rabbit.php", "buyandsell_list_pig.php", "buyandsell_list.php"),
                i -> r -> Livestock.orNone(offers(i)));
        // key, sex, breed, from, to (price), country (the seller's); blank ones do not filter
        each(three("search_buysell_rabbit.php", "search_buysell_pig.php", "search_buysell.php"), i -> r -> {
            List<Map<String, String>> found = new ArrayList<>();
            double from = Kinds.num(r.p("from")), to = r.p("to").trim().isEmpty() ? Double.MAX_VALUE : Kinds.num(r.p("to"));
            for (Map<String, String> o : Kinds.matching(offers(i), r.p("key"))) {
                double price = Kinds.num(o.get("price"));
                if ((r.p("sex").isEmpty() || o.get("sex").equalsIgnoreCase(r.p("sex")))
                        && o.get("breed").toLowerCase().contains(r.p("breed").trim().toLowerCase())
                        && (r.p("country").isEmpty() || o.get("country").equalsIgnoreCase(r.p("country")))
                        && price >= from && price <= to) found.add(o);
            }
            return Livestock.orNone(found);
        });
    }

    /** The sent values without the trailing "," of each, and the stored path of the photo when one came. */
    private static Map<String, String> values(Req r) {
        Map<String, String> v = r.values();
        v.replaceAll((k, s) -> s.endsWith(",") ? s.substring(0, s.length() - 1) : s);
        String photo = r.saveFile("photo");
        if (!photo.isEmpty()) v.put("photo", photo);
        return v;
    }

    private static List<Map<String, String>> offers(int i) {
        List<Map<String, String>> out = Kinds.shaped(Store.all(TABLES[i]), "photo", "neqotiable", "unit", "currency");
        for (Map<String, String> o : out) {
            Map<String, String> animal = animal(i, o.get("userid"), o.get("animal_id"));
            Map<String, String> seller = Store.get(Tables.USERS, o.get("userid"));
            o.put("dob", field(animal, "born").isEmpty() ? field(animal, "dob") : field(animal, "born"));
            o.put("colour", field(animal, "color").isEmpty() ? field(animal, "colour") : field(animal, "color"));
            o.put("breed", field(animal, "breed"));
            o.put("sex", field(animal, "sex"));
            o.put("weight", field(animal, "weight"));
            for (String k : new String[] {"email", "Contact", "farmname", "Address", "country"}) {
                o.put(k, seller == null ? "" : field(seller, k));
            }
        }
        return out;
    }

    /** The seller's breeder or weaner that the picker showed under this label; an empty row when there is none. */
    private static Map<String, String> animal(int i, String user, String label) {
        for (Map<String, String> b : Store.of(Livestock.BREEDERS[i], user)) {
            if (Livestock.breederLabel(b).equals(label)) return b;
        }
        for (Map<String, String> w : Store.of(Livestock.WEANERS[i], user)) {
            if (Livestock.weanerLabel(w).equals(label)) return w;
        }
        return new HashMap<>();
    }
}
