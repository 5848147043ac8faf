package pl.lorrato.myconfiglib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.yaml.snakeyaml.Yaml;

/**
 * Static-only loader that turns a YAML file into a Config tree.
 */
public final class YamlConfigLoader {

    private YamlConfigLoader() { /* no-op */ }

    /** A value up to its comment: a leading quoted string, then text up to a '#' at the start or after a space. */
    private static final Pattern BEFORE_COMMENT = Pattern.compile("(?:\"(?:\\\\.|[^\"\\\\])*+\"|'(?:[^']|'')*+')?(?:[^#]++|(?<=\\S)#)*+");

    /**
     * Reads the file as UTF-8 and rewrites every line outside block scalars so that unquoted inline
     * values with YAML-special characters become double-quoted. The result is then parsed. Any
     * failure, I/O or parse, is rethrown unchecked with the file name.
     */
    public static Config load(File file) throws RuntimeException {
        try {
            // 1) Read lines and preprocess them: escape dangerous inline scalars while preserving comments and structure
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            StringBuilder proc = new StringBuilder();
            int blockIndent = -1; // indentation of the line that opened a literal or folded block scalar

            for (String rawLine : lines) {
                String line = rawLine;
                // keep empty lines and comments unchanged
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                    proc.append(line).append('\n');
                    continue;
                }

                // separate indentation
                int firstNonSpace = 0;
                while (firstNonSpace < line.length() && Character.isWhitespace(line.charAt(firstNonSpace))) {
                    firstNonSpace++;
                }
                String leading = line.substring(0, firstNonSpace);
                String rest = line.substring(firstNonSpace);

                // lines deeper than the line that opened a block scalar are its text, kept as written
                if (blockIndent >= 0 && firstNonSpace > blockIndent) {
                    proc.append(line).append('\n');
                    continue;
                }
                blockIndent = -1;

                // If this is a sequence item like "- value", process the value part after '- ';
                // "- key: value" starts a mapping item, whose key and value are processed as below
                if (rest.startsWith("- ") && rest.substring(2).matches("[^\"'{\\[#][^:#]*:( .*)?")) {
                    leading += "- ";
                    rest = rest.substring(2);
                } else if (rest.startsWith("- ") || rest.equals("-")) {
                    // A bare "-" has length 1 and yields an empty item. "- x" drops the
                    // two-character marker and keeps "x".
                    String afterDash = rest.length() > 1 ? rest.substring(2) : "";
                    if (afterDash.trim().startsWith("|") || afterDash.trim().startsWith(">")) blockIndent = leading.length();
                    String processedItem = processInlineValue(afterDash);
                    proc.append(leading).append("- ").append(processedItem).append('\n');
                    continue;
                }

                // If contains a key: value pair (top-level or nested), split at the first ':'
                int colonIdx = rest.indexOf(':');
                if (colonIdx >= 0) {
                    String keyPart = rest.substring(0, colonIdx);
                    String valuePart = rest.length() > colonIdx + 1 ? rest.substring(colonIdx + 1) : "";
                    // If value is empty (possibly key: <block>), keep as-is
                    if (valuePart.trim().isEmpty()) {
                        // nothing inline to escape
                        proc.append(line).append('\n');
                        continue;
                    }
                    // Strip single leading space to normalize spacing
                    if (valuePart.startsWith(" ")) {
                        valuePart = valuePart.substring(1);
                    }
                    if (valuePart.trim().startsWith("|") || valuePart.trim().startsWith(">")) blockIndent = leading.length();
                    String processedValue = processInlineValue(valuePart);
                    // Reconstruct line with leading indentation, key, colon, single space and processed value
                    proc.append(leading).append(keyPart).append(": ").append(processedValue).append('\n');
                    continue;
                }

                // If line isn't a key:value or sequence item, append as-is
                proc.append(line).append('\n');
            }

            // 2) Now parse the preprocessed YAML with SnakeYAML
            Yaml yaml = new Yaml();
            try (InputStream in = new ByteArrayInputStream(proc.toString().getBytes(StandardCharsets.UTF_8))) {
                Object root = yaml.load(in);

                // Non-map roots (a top-level list, a scalar, or an empty file that parses to null)
                // yield an empty Config.
                Config cfg = new Config("");

                if (root instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) root;
                    for (Map.Entry<?, ?> e : map.entrySet()) {
                        // Keys are stringified, so a numeric key 1 becomes "1" and a null key
                        // becomes "null".
                        String key = String.valueOf(e.getKey());
                        Object val = e.getValue();
                        Node node = parseNode(key, val);
                        cfg.getNodes().add(node);
                    }

                    // fall back to "version" when CONFIG_VERSION is missing
                    Node versionNode = cfg.getNode("CONFIG_VERSION");
                    if (versionNode == null) {
                        Node alt = cfg.getNode("version");
                        if (alt != null && alt.getValue() != null) {
                            cfg.getNodes().add(new Node("CONFIG_VERSION", new NodeValue(alt.getValue().getValue())));
                        }
                    }
                }

                return cfg;
            }
        } catch (Exception ex) {
            // wrap into unchecked exception
            throw new RuntimeException("Failed to load YAML file: " + file, ex);
        }
    }

    /**
     * Process the inline part after a key or sequence marker.
     * Steps:
     * - Split off trailing inline comment (from a '#' at the start or after a space, outside quotes).
     * - If the value starts with a quote or a block scalar indicator ('|', '>'), leave it as-is.
     * - Leave null, '~', booleans and integers as-is.
     * - Otherwise, if the value contains special YAML chars, wrap it in double quotes.
     * - Re-append inline comment if present.
     *
     * The returned string should be inserted after ": " (colon + single space) or as the value after '- '.
     */
    private static String processInlineValue(String valuePart) {
        // As in YAML, a '#' inside a word or inside a leading quoted string starts no comment. For
        // example, "a#b" stays "a#b", while "a #b" returns "a # b", so the parsed value is "a".
        if (valuePart == null) return "";
        String content = valuePart;
        String comment = null;

        // a '#' at the start or after a space, outside a leading quoted string, starts the comment
        Matcher beforeComment = BEFORE_COMMENT.matcher(content);
        int hashIdx = beforeComment.lookingAt() && beforeComment.end() < content.length() ? beforeComment.end() : -1;
        if (hashIdx >= 0) {
            // take everything before '#' as value part, store rest as comment
            String before = content.substring(0, hashIdx).trim();
            String after = content.substring(hashIdx + 1);
            comment = "# " + after.trim(); // normalize spacing: '# comment'
            content = before;
        }

        // If there is nothing left, return empty or just comment
        if (content.isEmpty()) {
            // A comment-only value comes back with a leading space, giving "key:  # c", which
            // parses as a null value.
            return comment == null ? "" : " " + comment; // leading space so caller can put directly after ':' '-' etc
        }

        // Trim the content
        content = content.trim();

        // If it already starts with a quote or block scalar indicator - leave as-is
        if (content.startsWith("\"") || content.startsWith("'") || content.startsWith("|") || content.startsWith(">")) {
            // leave quoted/scalar indicators as-is, but ensure comment attached
            return content + (comment == null ? "" : " " + comment);
        }

        // If content looks like null, a boolean or a simple number, don't escape
        String low = content.toLowerCase();
        // This check is case-insensitive, so "TRUE" and "Null" stay unquoted. Plain integers such
        // as "-42" also stay unquoted.
        if (low.equals("null") || low.equals("~") || low.equals("true") || low.equals("false")
                || content.matches("^-?\\d+(\\\\.\\d+)?$")) {
            return content + (comment == null ? "" : " " + comment);
        }

        // If content contains any character that YAML treats specially, escape as double-quoted
        String problematic = "&[]{}%,@`*!|>\\\"'?:=";
        boolean hasProblem = false;
        for (int i = 0; i < problematic.length(); i++) {
            if (content.indexOf(problematic.charAt(i)) >= 0) {
                hasProblem = true;
                break;
            }
        }
        if (!hasProblem) {
            return content + (comment == null ? "" : " " + comment);
        }

        // Escape backslashes and double quotes inside content
        String esc = content.replace("\\", "\\\\").replace("\"", "\\\"");

        // Wrap into double quotes
        String quoted = "\"" + esc + "\"";

        return quoted + (comment == null ? "" : " " + comment);
    }

    /**
     * Node names carry the dotted path from the root, for example "a.b.c". Map children are keyed
     * by their own key, in map order. List elements that are maps or lists become nodes named
     * path.index. Scalars are stored raw, and the index counts every element, so in [1, {x: 1}]
     * the map is "p.1".
     */
    private static Node parseNode(String fullPath, Object yamlValue) {
        if (yamlValue == null) {
            // A null YAML value still gets a node, with a null NodeValue.
            return new Node(fullPath, new NodeValue(null));
        }

        if (yamlValue instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) yamlValue;
            Map<String, Node> children = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                String key = String.valueOf(e.getKey());
                Object val = e.getValue();
                String childFull = fullPath + "." + key;
                Node child = parseNode(childFull, val);
                children.put(key, child);
            }
            return new Node(fullPath, new NodeValue(children));
        }

        if (yamlValue instanceof List) {
            List<?> seq = (List<?>) yamlValue;
            List<Object> list = new ArrayList<>();
            int idx = 0;
            for (Object el : seq) {
                if (el instanceof Map) {
                    String childFull = fullPath + "." + idx;
                    Node child = parseNode(childFull, el);
                    list.add(child);
                } else if (el instanceof List) {
                    String childFull = fullPath + "." + idx;
                    Node child = parseNode(childFull, el);
                    list.add(child);
                } else {
                    list.add(el);
                }
                idx++;
            }
            return new Node(fullPath, new NodeValue(list));
        }

        return new Node(fullPath, new NodeValue(yamlValue));
    }
}
