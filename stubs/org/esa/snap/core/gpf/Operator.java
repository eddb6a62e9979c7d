// SNAP host stand-in: operator.
package org.esa.snap.core.gpf;

import com.bc.ceres.core.ProgressMonitor;
import java.awt.Rectangle;
import org.esa.snap.core.datamodel.*;

public abstract class Operator {
    private Product sourceProduct;
    private Product targetProduct;

    public abstract void initialize() throws OperatorException;
    public void computeTile(Band targetBand, Tile targetTile, ProgressMonitor pm) throws OperatorException { }
    public Product getSourceProduct() { return sourceProduct; }
    public void setSourceProduct(Product product) { sourceProduct = product; }
    public Product getTargetProduct() { return targetProduct; }
    public void setTargetProduct(Product product) { targetProduct = product; }
    /**
     * Wraps the band as is; SNAP's getSourceTile computes the region's data.
     */
    public Tile getSourceTile(Band band, Rectangle region) { return new Tile(band, region); }
}
