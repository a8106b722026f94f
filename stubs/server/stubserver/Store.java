// Part of the stand-in for the app's remote server (see StubServer): the rows and files it holds, in memory.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory tables (see Tables for their names). A row is a LinkedHashMap of strings holding "id" (assigned
 * per table, 1, 2, ...) and the values the app sent, among them "userid", the sending user's id. Uploaded
 * files are kept by their relative path, which the server serves back at "/" + path.
 */
public final class Store {
    private static final Map<String, List<Map<String, String>>> TABLES = new HashMap<>();
    private static final Map<String, Integer> LAST_ID = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static int lastFile;

    private Store() {}

    /** Adds a row with the next id of the table; returns the stored row. */
    public static synchronized Map<String, String> insert(String table, Map<String, String> values) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(LAST_ID.merge(table, 1, Integer::sum)));
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (!e.getKey().equals("id")) row.put(e.getKey(), e.getValue());
        }
        table(table).add(row);
        return row;
    }

    /** The stored row with this id, or null. */
    public static synchronized Map<String, String> get(String table, String id) {
        for (Map<String, String> row : table(table)) {
            if (row.get("id").equals(id)) return row;
        }
        return null;
    }

    /** All rows of the table, oldest first. */
    public static synchronized List<Map<String, String>> all(String table) {
        return new ArrayList<>(table(table));
    }

    /** The rows of one user, oldest first. */
    public static synchronized List<Map<String, String>> of(String table, String userid) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (userid.equals(row.get("userid"))) rows.add(row);
        }
        return rows;
    }

    /** Puts the values into the row with this id (its id is kept); false when there is no such row. */
    public static synchronized boolean update(String table, String id, Map<String, String> values) {
        Map<String, String> row = get(table, id);
        if (row == null) return false;
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (!e.getKey().equals("id")) row.put(e.getKey(), e.getValue());
        }
        return true;
    }

    /** Removes the row with this id; false when there is no such row. */
    public static synchronized boolean delete(String table, String id) {
        return table(table).removeIf(row -> row.get("id").equals(id));
    }

    /** Stores an uploaded file and returns its relative path, "uploads/<n>_<name>". */
    public static synchronized String saveFile(String filename, byte[] bytes) {
        String name = filename == null ? "" : filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + (++lastFile) + "_" + (name.isEmpty() ? "file" : name);
        FILES.put(path, bytes);
        return path;
    }

    /** Stores a file under a given relative path. */
    public static synchronized void putFile(String path, byte[] bytes) {
        FILES.put(path, bytes);
    }

    /** The bytes stored under this relative path, or null. */
    public static synchronized byte[] file(String path) {
        return FILES.get(path);
    }

    private static List<Map<String, String>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }
}
