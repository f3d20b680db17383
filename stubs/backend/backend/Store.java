/*
 * Stand-in for the app server's database: in-memory tables, seeded from the JSON files in
 * stubs/backend/data (one file a table, each an array of rows).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** Lists are paged 10 rows a page, page 1 first. */
    public static final int PAGE_SIZE = 10;

    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    /** The SMS codes the server would have sent, by mobile. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();

    public Store() {
        File dir = new File(System.getProperty("user.dir"), "stubs/backend/data");
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IllegalStateException("no seed data in " + dir);
        }
        for (File file : files) {
            if (file.getName().endsWith(".json")) {
                try {
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    List<JSONObject> rows = new ArrayList<JSONObject>();
                    for (Object row : JSON.parseArray(text)) {
                        rows.add((JSONObject) row);
                    }
                    tables.put(file.getName().replace(".json", ""), rows);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The rows of a table (created empty when it has none). */
    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals the value, or null. */
    public JSONObject find(String table, String key, String value) {
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field equals the value. */
    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a row, giving it the next number under its key. */
    public JSONObject insert(String table, String key, JSONObject row) {
        int max = 0;
        for (JSONObject r : table(table)) {
            Integer id = r.getInteger(key);
            if (id != null && id > max) {
                max = id;
            }
        }
        row.put(key, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** One page (1-based) of rows. */
    public static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= rows.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }
}
