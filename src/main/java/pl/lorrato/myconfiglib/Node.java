/*
 * Represents one named configuration entry: a name, a NodeValue and an optional copy of its
 * comment lines. Child lookup reads the raw object inside the NodeValue. It treats a lone Node,
 * each Node in a List, or each Node among a Map's values as children, and ignores any other
 * elements.
 */
package pl.lorrato.myconfiglib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Node {
    private String name;

    private NodeValue value;

    private List<String> comment;

    public Node(String name, NodeValue value, List<String> comment) {
        this.name = name;
        this.value = value;
        // Copies the comment list so later changes to the caller's list don't reach the node; null
        // stays null rather than becoming empty.
        this.comment = comment == null ? null : new ArrayList<>(comment);
    }
    public Node(String name, NodeValue value) {
        this(name, value, null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NodeValue getValue() {
        return value;
    }

    public List<String> getComment() {
        return comment == null ? null : new ArrayList<>(comment);
    }

    /**
     * Deep results are pre-order: each child is followed by all its descendants before the next
     * sibling. Example: a list [A, "x", B] where A's value is node C gives [A, B] shallow and [A,
     * C, B] deep; "x" is skipped.
     */
    public List<Node> getChildNodes(boolean deep) {
        List<Node> result = new ArrayList<>();
        NodeValue nodeValue = getValue();
        if (nodeValue == null) {
            return result;
        }
        Object raw = nodeValue.getValue();
        if (raw == null) {
            return result;
        }

        if (raw instanceof Node) {
            Node child = (Node) raw;
            result.add(child);
            if (deep) {
                result.addAll(child.getChildNodes(true));
            }
            return result;
        }

        if (raw instanceof List) {
            for (Object o : (List<?>) raw) {
                if (o instanceof Node) {
                    Node child = (Node) o;
                    result.add(child);
                    if (deep) {
                        result.addAll(child.getChildNodes(true));
                    }
                }
            }
            return result;
        }

        if (raw instanceof Map) {
            for (Object v : ((Map<?, ?>) raw).values()) {
                if (v instanceof Node) {
                    Node child = (Node) v;
                    result.add(child);
                    if (deep) {
                        result.addAll(child.getChildNodes(true));
                    }
                }
            }
            return result;
        }

        return result;
    }

    public List<Node> getChildNodes() {
        return getChildNodes(false);
    }
}
