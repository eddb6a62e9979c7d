// SNAP host stand-in: product.
package org.esa.snap.core.datamodel;

import java.awt.geom.AffineTransform;
import org.geotools.referencing.crs.DefaultEngineeringCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class Product extends ProductNode {
    public static final CoordinateReferenceSystem DEFAULT_IMAGE_CRS = DefaultEngineeringCRS.CARTESIAN_2D;
    private final int width;
    private final int height;
    private final ProductNodeGroup<Band> bands = new ProductNodeGroup<>(this);
    private final ProductNodeGroup<VectorDataNode> vectorDataGroup = new ProductNodeGroup<>(this);
    private GeoCoding sceneGeoCoding;

    public Product(String name, String type, int width, int height) {
        super(name);
        this.width = width;
        this.height = height;
        owner = this;
    }

    public int getSceneRasterWidth() { return width; }
    public int getSceneRasterHeight() { return height; }
    public GeoCoding getSceneGeoCoding() { return sceneGeoCoding; }
    public void setSceneGeoCoding(GeoCoding geoCoding) { sceneGeoCoding = geoCoding; }
    public ProductNodeGroup<VectorDataNode> getVectorDataGroup() { return vectorDataGroup; }
    public Band getBand(String name) { return bands.get(name); }

    public String[] getBandNames() {
        return bands.stream().map(ProductNode::getName).toArray(String[]::new);
    }

    /**
     * dataType is ignored and a repeated name is accepted; SNAP rejects it.
     */
    public Band addBand(String name, int dataType) {
        final Band band = new Band(name, width, height);
        bands.add(band);
        return band;
    }

    public static CoordinateReferenceSystem findModelCRS(GeoCoding geoCoding) {
        return geoCoding instanceof CrsGeoCoding ? geoCoding.getMapCRS() : DEFAULT_IMAGE_CRS;
    }

    public static AffineTransform findImageToModelTransform(GeoCoding geoCoding) {
        return geoCoding instanceof CrsGeoCoding ? geoCoding.getImageToMapTransform() : new AffineTransform();
    }
}
