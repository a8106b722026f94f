// Part of the stand-in for the app's remote server (see StubServer): the community feed ("Join Platform").
package stubserver;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * admin_panel/api.php getposts, getpostsbyfilter, savepostbyuser, deleteposts, addreport, insertlike,
 * insertcomment and getcomments; post_search.php; admin_panel/edit_post_comment.php and
 * admin_panel/delete_post_comment.php. The feed holds every user's posts, newest first, in pages of ten
 * after the last post id the app has shown. A post goes out with its author's firstname, country and
 * userimage, its like and comment counts and whether the sending user likes it; a comment with its
 * author. Dates are UTC "yyyy-MM-dd HH:mm:ss". Pictures and videos are stored by relative path, which the
 * app loads under admin_panel/ (a video's path holds "video", which is how the app tells it is one).
 */
final class Community {
    private Community() {}

    private static final String API = "admin_panel/api.php";
    private static final int PAGE = 10;
    private static final String[] POST_KEYS = {"id", "userid", "message", "image", "category", "video", "curdate"};

    static void register() {
        // userid, timezone, id (last post shown, 0 first) -> KEYED-1 page of posts
        StubServer.on(API, "getposts", r -> Kinds.keyed1(page(r, posts(r.user(), Store.all(Tables.POSTS)))));

        // userid, id, userselect (allUsers/mypost), categoryselect ("all" or ",Rabbit,Pig"), country
        // (allcountry or a name), img[] (a new profile picture, filsize=1) -> KEYED-1 page and path1 = user image
        StubServer.on(API, "getpostsbyfilter", r -> {
            Map<String, String> user = Store.get(Tables.USERS, r.user());
            String picture = r.saveFile("img[]");
            if (user != null && !picture.isEmpty()) user.put("userimage", picture);
            List<String> categories = new ArrayList<>(Arrays.asList(r.p("categoryselect").split(",")));
            categories.removeIf(String::isEmpty);
            boolean anyCategory = categories.isEmpty() || categories.contains("all");
            List<Map<String, String>> shown = new ArrayList<>();
            for (Map<String, String> post : posts(r.user(), Store.all(Tables.POSTS))) {
                if (r.p("userselect").equals("mypost") && !post.get("userid").equals(r.user())) continue;
                if (!anyCategory && !categories.contains(post.get("category"))) continue;
                if (!r.p("country").equals("allcountry") && !r.p("country").equals(post.get("country"))) continue;
                shown.add(post);
            }
            Map<String, Object> answer = Kinds.keyed1(page(r, shown));
            answer.put("path1", user == null ? "" : Kinds.field(user, "userimage"));
            return answer;
        });

        // keyword, timezone -> bare array of the posts whose message or category holds the keyword
        StubServer.on("post_search.php", r -> {
            String k = r.p("keyword").trim().toLowerCase();
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> post : posts(r.user(), Store.all(Tables.POSTS))) {
                if ((post.get("message") + "\n" + post.get("category")).toLowerCase().contains(k)) found.add(post);
            }
            return found;
        });

        // userid, message, category, from (insert/update), postid (update), img[] files, video file -> ACK
        StubServer.on(API, "savepostbyuser", r -> {
            Map<String, String> v = new LinkedHashMap<>();
            v.put("userid", r.user());
            v.put("message", r.p("message"));
            v.put("category", r.p("category"));
            List<String> images = r.saveFiles("img[]");
            if (!images.isEmpty()) v.put("image", String.join(",", images));
            for (Req.Upload u : r.files.getOrDefault("video", new ArrayList<>())) v.put("video", Store.saveFile("video_" + u.filename, u.bytes));
            if (!r.p("from").equalsIgnoreCase("update")) {
                v.put("curdate", now());
                Store.insert(Tables.POSTS, v);
                return Kinds.sm(1, "Post added");
            }
            Map<String, String> post = Store.get(Tables.POSTS, r.p("postid"));
            if (post == null || !post.get("userid").equals(r.user())) return Kinds.sm(0, "Post not found");
            post.putAll(v);
            return Kinds.sm(1, "Post updated");
        });

        // postid -> {"success":1} once the post, its comments and likes are gone
        StubServer.on(API, "deleteposts", r -> {
            for (String table : new String[] {Tables.POST_COMMENTS, Tables.POST_LIKES}) {
                for (Map<String, String> row : Kinds.where(Store.all(table), "postcode", r.p("postid"))) Store.delete(table, row.get("id"));
            }
            return Store.delete(Tables.POSTS, r.p("postid")) ? Kinds.sm(1, "Post deleted") : Kinds.sm(0, "Post not found");
        });

        // userid, postid, message (the reason) -> ACK
        StubServer.on(API, "addreport", Kinds.create(Tables.POST_REPORTS));

        // postcode, usercode -> likes the post, or takes the like back when the user already likes it
        StubServer.on(API, "insertlike", r -> {
            for (Map<String, String> like : likes(r.p("postcode"))) {
                if (like.get("userid").equals(r.user())) {
                    Store.delete(Tables.POST_LIKES, like.get("id"));
                    return Kinds.sm(1, "Like removed");
                }
            }
            Map<String, String> like = new LinkedHashMap<>();
            like.put("postcode", r.p("postcode"));
            like.put("userid", r.user());
            Store.insert(Tables.POST_LIKES, like);
            return Kinds.sm(1, "Liked");
        });

        // postcode, usercode, comment, img (a file, which a GET cannot carry) -> {"0":{postcode,comment,date,image}}
        StubServer.on(API, "insertcomment", r -> {
            Map<String, String> v = new LinkedHashMap<>();
            v.put("postcode", r.p("postcode"));
            v.put("userid", r.user());
            v.put("comment", r.p("comment"));
            v.put("image", r.saveFile("img"));
            v.put("curdate", now());
            Map<String, String> c = Store.insert(Tables.POST_COMMENTS, v);
            Map<String, String> shown = new LinkedHashMap<>();
            for (String k : new String[] {"postcode", "comment", "image"}) shown.put(k, c.get(k));
            shown.put("date", c.get("curdate"));
            Map<String, Object> answer = Kinds.sm(1, "Comment added");
            answer.put("0", shown);
            return answer;
        });

        // postid -> KEYED-1 of the post's comments, oldest first
        StubServer.on(API, "getcomments", r -> Kinds.keyed1(comments(r.p("postid"))));

        // id, postcode, comment -> KEYED-1 of the post's comments, as getcomments
        StubServer.on("admin_panel/edit_post_comment.php", r -> {
            Map<String, String> v = new LinkedHashMap<>();
            v.put("comment", r.p("comment"));
            Store.update(Tables.POST_COMMENTS, r.p("id"), v);
            return Kinds.keyed1(comments(r.p("postcode")));
        });

        // id -> ACK
        StubServer.on("admin_panel/delete_post_comment.php", Kinds.delete(Tables.POST_COMMENTS));
    }

    /** The posts, newest first, with their author, counts, and "islike" for the viewer. */
    private static List<Map<String, String>> posts(String viewer, List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> post : Kinds.shaped(rows, POST_KEYS)) {
            author(post);
            List<Map<String, String>> likes = likes(post.get("id"));
            post.put("totallike", String.valueOf(likes.size()));
            post.put("totalcomment", String.valueOf(Kinds.where(Store.all(Tables.POST_COMMENTS), "postcode", post.get("id")).size()));
            post.put("islike", Kinds.where(likes, "userid", viewer).isEmpty() ? "0" : "1");
            out.add(post);
        }
        out.sort(Comparator.comparing((Map<String, String> p) -> Integer.parseInt(p.get("id"))).reversed());
        return out;
    }

    /** The page after the post id the app sends (all from the newest when it sends 0). */
    private static List<Map<String, String>> page(Req r, List<Map<String, String>> newestFirst) {
        int after = (int) Kinds.num(r.p("id"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> post : newestFirst) {
            if (out.size() < PAGE && (after <= 0 || Integer.parseInt(post.get("id")) < after)) out.add(post);
        }
        return out;
    }

    private static List<Map<String, String>> likes(String postId) {
        return Kinds.where(Store.all(Tables.POST_LIKES), "postcode", postId);
    }

    /** A post's comments, oldest first, each with its author and its text as "iscomment". */
    private static List<Map<String, String>> comments(String postId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : Kinds.shaped(Kinds.where(Store.all(Tables.POST_COMMENTS), "postcode", postId), "image", "curdate")) {
            author(c);
            c.put("iscomment", Kinds.field(c, "comment"));
            out.add(c);
        }
        return out;
    }

    /** Adds the author's firstname, country and userimage to a post or comment. */
    private static void author(Map<String, String> row) {
        Map<String, String> user = Store.get(Tables.USERS, row.get("userid"));
        for (String k : new String[] {"firstname", "country", "userimage"}) row.put(k, user == null ? "" : Kinds.field(user, k));
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
