// SNAP host stand-in: node group.
package org.esa.snap.core.datamodel;

/**
 * A plain list whose add only sets the owner, firing no SNAP node events.
 */
public class ProductNodeGroup<T extends ProductNode> extends java.util.ArrayList<T> {
    private final Product owner;

    ProductNodeGroup(Product owner) { this.owner = owner; }
    public int getNodeCount() { return size(); }
    public T get(String name) { return stream().filter(node -> node.getName().equals(name)).findFirst().orElse(null); }

    @Override
    public boolean add(T node) {
        node.owner = owner;
        return super.add(node);
    }
}
