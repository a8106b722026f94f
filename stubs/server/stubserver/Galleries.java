// Part of the stand-in for the app's remote server (see StubServer): the photo galleries of breeders, birds,
// litters, clutches, weaners, kits, kids and flocks.
package stubserver;

import java.util.List;
import java.util.Map;

/**
 * The gallery scripts (Litter_Gallery_list.php, add_Litter_images.php, delete_litter_gallery_img.php, and the same
 * three for each parent kind and species). An upload stores each "img[]" file part and one row per photo (userid,
 * dbid = the parent's id, Photo = the stored file's path); a list answers the user's photos of the parent named by
 * dbid with Photo as the absolute URL at which the server serves the file back, as the galleries hand it to Picasso.
 */
final class Galleries {
    private Galleries() {}

    static void register() {
        // (table, list, add, delete) per parent kind and species
        gallery(Tables.GALLERY_LITTER_RABBIT, "Litter_Gallery_list", "add_Litter_images", "delete_litter_gallery_img");
        gallery(Tables.GALLERY_CLUTCH, "Clutches_Gallery_list", "add_Clutches_images", "delete_clutches_gallery_img");
        gallery(Tables.GALLERY_LITTER_GOAT, "Litter_Goat_Gallery_list", "add_Litter_Goat_images", "delete_litter_goat_gallery_img");
        gallery(Tables.GALLERY_WEANER_RABBIT, "Weaner_Gallery_list", "add_Weaner_images", "delete_weaner_gallery_img");
        gallery(Tables.GALLERY_WEANER_GOAT, "Weaner_Goat_Gallery_list", "add_Weaner_Goat_images", "delete_weaner_goat_gallery_img");
        gallery(Tables.GALLERY_BREEDER_RABBIT, "Breeder_Gallery_list", "add_Breeder_images", "delete_breeder_gallery_img");
        gallery(Tables.GALLERY_BIRD, "Birds_Gallery_list", "add_Birds_images", "delete_birds_gallery_img");
        gallery(Tables.GALLERY_BREEDER_GOAT, "Breeder_Goat_Gallery_list", "add_Breeder_Goat_images",
                "delete_breeder_goat_gallery_img");
        gallery(Tables.GALLERY_KIT_RABBIT, "Kits_Gallery_list", "add_Kits_images", "delete_kits_gallery_img");
        gallery(Tables.GALLERY_KID_GOAT, "Kids_Goat_Gallery_list", "add_Kids_Goat_images", "delete_kids_goat_gallery_img");
        gallery(Tables.GALLERY_FLOCK, "Flock_Gallery_list", "add_Flock_images", "delete_flock_gallery_img");
    }

    private static void gallery(String table, String list, String add, String delete) {
        // userid, dbid -> [{id, dbid, Photo: absolute URL}] of the user's photos of that parent
        StubServer.on(list + ".php", r -> {
            List<Map<String, String>> rows = Kinds.shaped(Kinds.where(Store.of(table, r.user()), "dbid", r.p("dbid")), "Photo");
            for (Map<String, String> row : rows) row.put("Photo", r.base() + row.get("Photo"));
            return rows;
        });
        // userid, dbid, filsize (1, or 0 with no file), img[] repeated: one row per file
        StubServer.on(add + ".php", r -> {
            for (String path : r.saveFiles("img[]")) {
                Map<String, String> v = r.values();
                v.remove("filsize");
                v.put("Photo", path);
                Store.insert(table, v);
            }
            return Kinds.sm(1, "Added successfully");
        });
        // id
        StubServer.on(delete + ".php", Kinds.delete(table));
    }
}
