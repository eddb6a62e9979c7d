// SNAP host stand-in: product node.
package org.esa.snap.core.datamodel;

/**
 * Unlike SNAP, the name is not checked for null or empty.
 */
public abstract class ProductNode {
    private final String name;
    Product owner;

    protected ProductNode(String name) { this.name = name; }
    public String getName() { return name; }
    public Product getProduct() { return owner; }
}
