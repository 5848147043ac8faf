package pl.lorrato.myconfiglib;

/**
 * The value held by a Node: a scalar, a List<Object> (whose map or list elements are Nodes), or a
 * Map<String, Node> of child nodes. May be null.
 */
public class NodeValue {
    private final Object value;

    public NodeValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
