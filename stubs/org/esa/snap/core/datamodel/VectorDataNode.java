// SNAP host stand-in: vector data node.
package org.esa.snap.core.datamodel;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * getDefaultStyleCss always returns a fixed blue fill here, while SNAP keeps a settable default
 * style per node.
 */
public class VectorDataNode extends ProductNode {
    private final FeatureCollection<SimpleFeatureType, SimpleFeature> features;

    public VectorDataNode(String name, SimpleFeatureType type) { this(name, new DefaultFeatureCollection(name, type)); }

    public VectorDataNode(String name, FeatureCollection<SimpleFeatureType, SimpleFeature> features) {
        super(name);
        this.features = features;
    }

    public FeatureCollection<SimpleFeatureType, SimpleFeature> getFeatureCollection() { return features; }
    public SimpleFeatureType getFeatureType() { return features.getSchema(); }
    public String getDefaultStyleCss() { return "fill:#0000ff"; }
}
