// Part of the stand-in for the app's remote server (see StubServer): the common kinds of operation and answer shapes.
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reusable operations (create, create from comma lists, update by id, delete by id, list by user) and the
 * answer shapes the app reads, with the small helpers the computed answers use.
 */
public final class Kinds {
    private Kinds() {}

    /** {"success":success,"message":message} (SM). */
    public static Map<String, Object> sm(int success, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        return m;
    }

    /**
     * Stores one row of the parameters. fileFields are pairs (file part name, row field): the stored path
     * of that part goes into the field, e.g. create(t, "0", "photo").
     */
    public static Op create(String table, String... fileFields) {
        return r -> {
            Map<String, String> v = r.values();
            files(r, v, fileFields);
            Store.insert(table, v);
            return sm(1, "Added successfully");
        };
    }

    /** Stores one row per entry of the comma lists a multi-row form sends (name=A,B,). */
    public static Op createRows(String table) {
        return r -> {
            for (Map<String, String> row : r.rows()) Store.insert(table, row);
            return sm(1, "Added successfully");
        };
    }

    /** Puts the parameters into the row named by "id" (file parts as in create). */
    public static Op update(String table, String... fileFields) {
        return r -> {
            Map<String, String> v = r.values();
            files(r, v, fileFields);
            return Store.update(table, r.p("id"), v) ? sm(1, "Updated successfully") : sm(0, "Record not found");
        };
    }

    /** Removes the row named by "id". */
    public static Op delete(String table) {
        return r -> Store.delete(table, r.p("id")) ? sm(1, "Deleted successfully") : sm(0, "Record not found");
    }

    /** The sending user's rows as a bare array, each with every listed key ("" when unset). */
    public static Op list(String table, String... keys) {
        return r -> shaped(Store.of(table, r.user()), keys);
    }

    /** The sending user's rows whose field equals the named parameter (a parent's id), as a bare array. */
    public static Op listWhere(String table, String field, String param, String... keys) {
        return r -> shaped(where(Store.of(table, r.user()), field, r.p(param)), keys);
    }

    /** The sending user's rows of which any value contains the parameter "key" (any case), as a bare array. */
    public static Op search(String table, String param, String... keys) {
        return r -> shaped(matching(Store.of(table, r.user()), r.p(param)), keys);
    }

    /** The rows whose field equals the value (field matched as in field()). */
    public static List<Map<String, String>> where(List<Map<String, String>> rows, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (field(row, field).equals(value)) out.add(row);
        }
        return out;
    }

    /** The rows of which any value contains the keyword, without regard to case; all rows for a blank keyword. */
    public static List<Map<String, String>> matching(List<Map<String, String>> rows, String keyword) {
        String k = keyword.trim().toLowerCase();
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (!e.getKey().equals("userid") && e.getValue() != null && e.getValue().toLowerCase().contains(k)) {
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    /** As update, for a script that names the row's id by another parameter (e.g. "Dbid"). */
    public static Op updateBy(String table, String idParam, String... fileFields) {
        return r -> {
            Map<String, String> v = r.values();
            v.remove(idParam);
            files(r, v, fileFields);
            return Store.update(table, r.p(idParam), v) ? sm(1, "Updated successfully") : sm(0, "Record not found");
        };
    }

    /** As delete, for a script that names the row's id by another parameter. */
    public static Op deleteBy(String table, String idParam) {
        return r -> Store.delete(table, r.p(idParam)) ? sm(1, "Deleted successfully") : sm(0, "Record not found");
    }

    /** Copies of the rows, each holding every listed key ("" when unset). */
    public static List<Map<String, String>> shaped(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>(row);
            for (String k : keys) copy.putIfAbsent(k, "");
            out.add(copy);
        }
        return out;
    }

    /** KEYED-1: {"success":N,"1":row1,..,"N":rowN}. */
    public static Map<String, Object> keyed1(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", rows.size());
        for (int i = 0; i < rows.size(); i++) m.put(String.valueOf(i + 1), rows.get(i));
        return m;
    }

    /** KEYED-0+X: {"0":row1,..,"N-1":rowN,"success":N}. */
    public static Map<String, Object> keyed0(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < rows.size(); i++) m.put(String.valueOf(i), rows.get(i));
        m.put("success", rows.size());
        return m;
    }

    /** The value of a row field, matching the key without regard to case ("sex" finds "Sex"); "" when unset. */
    public static String field(Map<String, String> row, String key) {
        String v = row.get(key);
        if (v != null) return v;
        for (Map.Entry<String, String> e : row.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return "";
    }

    /** A number typed into the app ("12", "3.5", "1,200"), 0 when blank or not a number. */
    public static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A number as the PHP scripts printed it: "12", "12.5", "33.33". */
    public static String fmt(double d) {
        return new BigDecimal(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * A date as the app sends them: yyyy-MM-dd, yyyy/MM/dd, yyyy-M-d, dd/MM/yyyy or dd-MM-yyyy; null for
     * blank, 0000-00-00 or anything else.
     */
    public static LocalDate date(String s) {
        String[] p = s.trim().split("[-/.]");
        if (p.length != 3) return null;
        try {
            int a = Integer.parseInt(p[0].trim()), b = Integer.parseInt(p[1].trim()), c = Integer.parseInt(p[2].trim().split(" ")[0]);
            return p[0].trim().length() == 4 ? LocalDate.of(a, b, c) : LocalDate.of(c, b, a);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void files(Req r, Map<String, String> v, String... fileFields) {
        for (int i = 0; i + 1 < fileFields.length; i += 2) {
            String path = r.saveFile(fileFields[i]);
            if (!path.isEmpty()) v.put(fileFields[i + 1], path);
        }
    }
}
