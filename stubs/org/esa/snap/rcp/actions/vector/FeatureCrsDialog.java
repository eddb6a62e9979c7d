// SNAP host stand-in: asks whether to take the product's CRS.
package org.esa.snap.rcp.actions.vector;

import javax.swing.JOptionPane;
import org.esa.snap.core.datamodel.Product;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class FeatureCrsDialog {
    public static final int ID_OK = JOptionPane.YES_OPTION;
    private final Product product;
    private final String title;

    public FeatureCrsDialog(Product product, String title) {
        this.product = product;
        this.title = title;
    }

    public int show() {
        return JOptionPane.showConfirmDialog(null, "Take the product's CRS? (No: WGS84)", title, JOptionPane.YES_NO_OPTION);
    }

    /**
     * Always the product's model CRS, whichever answer was given; SNAP's dialog returns the CRS
     * the user picked.
     */
    public CoordinateReferenceSystem getFeatureCrs() { return Product.findModelCRS(product.getSceneGeoCoding()); }
}
