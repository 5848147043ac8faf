package pl.lorrato.myconfiglib;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A tree of Nodes, optionally backed by a YAML file. Node names are full dotted paths from the
 * root; a map value is a Map<String, Node> keyed by the child's own key.
 */
public class Config {
    private final List<Node> nodes = new ArrayList<>();

    private final File file;

    private final ConfigDefaults defaults;

    /** An empty config without a file, as filled by YamlConfigLoader. The version is not used. */
    public Config(String version) {
        this.file = null;
        this.defaults = null;
    }

    /**
     * Loads the file if it exists, adds every default it lacks and writes it back with the
     * defaults' comments: defaults first in their order, user-only keys after. A file that fails
     * to parse is left untouched and the error is thrown. The version is not used (no migrations).
     */
    public Config(File file, ConfigDefaults defaults, String version) {
        this.file = file;
        this.defaults = defaults;
        List<Node> loaded = file.exists() ? YamlConfigLoader.load(file).getNodes() : new ArrayList<>();
        for (Map.Entry<String, Object> d : defaults.getValues().entrySet()) {
            Node have = find(loaded, d.getKey());
            set(d.getKey(), have != null ? have.getValue() : wrap(d.getKey(), d.getValue()));
        }
        keepUserNodes(null, byName(loaded));
        save();
    }

    public List<Node> getNodes() {
        return nodes;
    }

    /** The node with this full dotted name at any depth, or null. */
    public Node getNode(String path) {
        return find(nodes, path);
    }

    public String getString(String path) {
        Object v = raw(getNode(path));
        return v == null ? null : String.valueOf(v);
    }

    public Integer getInteger(String path) {
        Long v = getLong(path);
        return v == null ? null : v.intValue();
    }

    /** Any number, or a string holding an integer; otherwise null. */
    public Long getLong(String path) {
        Object v = raw(getNode(path));
        try {
            return v instanceof Number ? Long.valueOf(((Number) v).longValue())
                    : v instanceof String ? Long.valueOf(((String) v).trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** False when the path is missing or does not hold true. */
    public boolean getBoolean(String path) {
        Object v = raw(getNode(path));
        return v instanceof Boolean ? (Boolean) v
                : v instanceof String && Boolean.parseBoolean(((String) v).trim());
    }

    /** Null when the path is missing, empty when its value is null, one item for a scalar. */
    public List<String> getStringList(String path) {
        Node node = getNode(path);
        if (node == null) {
            return null;
        }
        Object v = raw(node);
        List<?> items = v instanceof List ? (List<?>) v : v == null ? List.of() : List.of(v);
        return items.stream().map(o -> String.valueOf(o instanceof Node ? raw((Node) o) : o))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /** Adds the value, creating parent maps for a dotted path; an existing node is replaced. */
    public void addNode(String path, Object value, boolean save) {
        set(path, wrap(path, value));
        if (save) {
            save();
        }
    }

    /** Replaces the value in place, or adds it when the path is missing. */
    public void updateNode(String path, Object value, boolean save) {
        addNode(path, value, save);
    }

    /** Removes the node if present; a missing path is not an error. */
    public void deleteNode(String path, boolean save) {
        replace(path, null);
        if (save) {
            save();
        }
    }

    @SuppressWarnings("unchecked")
    private void set(String path, NodeValue value) {
        Node old = getNode(path);
        Node node = new Node(path, value, old == null ? null : old.getComment());
        if (old != null && replace(path, node)) {
            return;
        }
        String[] keys = path.split("\\.", -1);
        Map<String, Node> map = null; // null stands for the top-level list
        for (int i = 0; i < keys.length - 1; i++) {
            String name = String.join(".", Arrays.copyOf(keys, i + 1));
            Node parent = map == null ? byName(nodes).get(name) : map.get(keys[i]);
            if (parent == null || !(raw(parent) instanceof Map)) {
                parent = new Node(name, new NodeValue(new LinkedHashMap<String, Node>()));
                put(map, keys[i], parent);
            }
            map = (Map<String, Node>) raw(parent);
        }
        put(map, keys[keys.length - 1], node);
    }

    private void put(Map<String, Node> map, String key, Node node) {
        if (map != null) {
            map.put(key, node);
        } else if (!replaceIn(nodes, node.getName(), node)) {
            nodes.add(node);
        }
    }

    /** Replaces the node with this name wherever it is held; a null node removes it. */
    private boolean replace(String path, Node node) {
        return replaceIn(nodes, path, node)
                || all(nodes).stream().anyMatch(n -> replaceIn(raw(n), path, node));
    }

    /** Replaces or removes (node null) the Node named path held directly in a List or Map. */
    @SuppressWarnings("unchecked")
    private static boolean replaceIn(Object container, String path, Node node) {
        if (container instanceof List) {
            List<Object> list = (List<Object>) container;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof Node && path.equals(((Node) list.get(i)).getName())) {
                    if (node == null) list.remove(i); else list.set(i, node);
                    return true;
                }
            }
        } else if (container instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>) container;
            for (Object key : map.keySet()) {
                if (map.get(key) instanceof Node && path.equals(((Node) map.get(key)).getName())) {
                    if (node == null) map.remove(key); else map.put(key, node);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends the user's nodes the defaults did not bring to target (null: top level), recursing
     * into maps both sides have. A node whose name exists elsewhere (e.g. a flat "A.B") is skipped.
     */
    @SuppressWarnings("unchecked")
    private void keepUserNodes(Map<String, Node> target, Map<String, Node> source) {
        for (Map.Entry<String, Node> e : source.entrySet()) {
            Node mine = target == null ? byName(nodes).get(e.getKey()) : target.get(e.getKey());
            Object theirs = raw(e.getValue());
            if (mine == null && getNode(e.getValue().getName()) == null) {
                put(target, e.getKey(), e.getValue());
            } else if (mine != null && raw(mine) != theirs && raw(mine) instanceof Map && theirs instanceof Map) {
                keepUserNodes((Map<String, Node>) raw(mine), (Map<String, Node>) theirs);
            }
        }
    }

    /** Writes the file (with parent folders) unless there is none or it already holds this text. */
    private void save() {
        if (file == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Node n : nodes) {
            writeNode(sb, n, n.getName(), 0);
        }
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        try {
            if (file.exists() && Arrays.equals(Files.readAllBytes(file.toPath()), bytes)) {
                return;
            }
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to save config file: " + file, e);
        }
    }

    private void writeNode(StringBuilder sb, Node node, String key, int indent) {
        List<String> comment = defaults == null ? null : defaults.getComment(node.getName());
        comment = comment == null ? node.getComment() : comment;
        String pad = " ".repeat(indent);
        if (comment != null) {
            if (indent == 0 && sb.length() > 0) {
                sb.append('\n');
            }
            for (String c : comment) {
                for (String line : String.valueOf(c).split("\r\n|\r|\n", -1)) {
                    sb.append(pad).append(line.isEmpty() ? "#" : "# " + line).append('\n');
                }
            }
        }
        writeValue(sb, pad + key + ":", raw(node), indent);
    }

    /**
     * Writes head ("key:" or "-") and the value: scalars inline, maps and lists as blocks two
     * spaces deeper. An empty [] or {} goes on its own line, as the loader would quote it inline.
     */
    private void writeValue(StringBuilder sb, String head, Object value, int indent) {
        Object v = value instanceof Node ? raw((Node) value) : value;
        String pad = " ".repeat(indent + 2);
        if (!(v instanceof Map || v instanceof List)) {
            boolean plain = v == null || v instanceof Number || v instanceof Boolean;
            sb.append(head).append(' ').append(plain ? String.valueOf(v) : quote(String.valueOf(v)));
            sb.append('\n');
            return;
        }
        sb.append(head).append('\n');
        if (v instanceof Map ? ((Map<?, ?>) v).isEmpty() : ((List<?>) v).isEmpty()) {
            sb.append(pad).append(v instanceof Map ? "{}" : "[]").append('\n');
        } else if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String key = String.valueOf(e.getKey());
                Object child = e.getValue();
                Node node = child instanceof Node ? (Node) child : new Node(key, new NodeValue(child));
                writeNode(sb, node, key, indent + 2);
            }
        } else {
            for (Object item : (List<?>) v) {
                writeValue(sb, pad + "-", item, indent + 2);
            }
        }
    }

    /**
     * YAML double-quoted string. '#' is escaped too, as \x23.
     */
    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("#", "\\x23")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + "\"";
    }

    /**
     * Wraps a plain value like the loader does: maps become Map<String, Node>, lists are copied
     * and their map or list elements become nodes named path.index.
     */
    private static NodeValue wrap(String path, Object value) {
        if (value instanceof Map) {
            Map<String, Node> children = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String name = path + "." + e.getKey();
                Object v = e.getValue();
                children.put(String.valueOf(e.getKey()),
                        v instanceof Node ? (Node) v : new Node(name, wrap(name, v)));
            }
            return new NodeValue(children);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                String name = path + "." + list.size();
                list.add(o instanceof Map || o instanceof List ? new Node(name, wrap(name, o)) : o);
            }
            return new NodeValue(list);
        }
        return new NodeValue(value);
    }

    private static Object raw(Node node) {
        return node == null || node.getValue() == null ? null : node.getValue().getValue();
    }

    private static Node find(List<Node> roots, String path) {
        return all(roots).stream().filter(n -> path.equals(n.getName())).findFirst().orElse(null);
    }

    private static List<Node> all(List<Node> roots) {
        List<Node> result = new ArrayList<>();
        for (Node n : roots) {
            result.add(n);
            result.addAll(n.getChildNodes(true));
        }
        return result;
    }

    private static Map<String, Node> byName(List<Node> list) {
        return list.stream()
                .collect(Collectors.toMap(Node::getName, n -> n, (a, b) -> a, LinkedHashMap::new));
    }
}
