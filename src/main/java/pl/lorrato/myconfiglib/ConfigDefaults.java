package pl.lorrato.myconfiglib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Default values keyed by full dotted path, in insertion order, each with optional comment lines.
 * Putting a path again replaces its value and comment but keeps its first position.
 */
public class ConfigDefaults {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private final Map<String, List<String>> comments = new LinkedHashMap<>();

    public void putDefault(String path, Object value, List<String> comment) {
        values.put(path, value);
        comments.put(path, comment == null ? null : new ArrayList<>(comment));
    }

    public void putDefault(String path, Object value, String comment) {
        putDefault(path, value, comment == null ? null : List.of(comment));
    }

    public void putDefault(String path, Object value) {
        putDefault(path, value, (List<String>) null);
    }

    /** Read-only view of the default values in insertion order. */
    public Map<String, Object> getValues() {
        return Collections.unmodifiableMap(values);
    }

    /** The comment lines of a path, or null when it has none. */
    public List<String> getComment(String path) {
        List<String> comment = comments.get(path);
        return comment == null ? null : new ArrayList<>(comment);
    }
}
