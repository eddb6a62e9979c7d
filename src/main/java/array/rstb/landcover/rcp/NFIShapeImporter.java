/*
 * Lets the user pick a shapefile for the selected product, reads it with the supplied reader and
 * adds the node to that product's vector data. It returns the new nodes as an array, empty when
 * nothing was read.
 */
package array.rstb.landcover.rcp;

import com.bc.ceres.core.ProgressMonitor;

import java.io.*;

import org.esa.snap.core.datamodel.*;
import org.esa.snap.core.util.io.SnapFileFilter;
import org.esa.snap.rcp.SnapApp;
import org.esa.snap.rcp.util.Dialogs;

class NFIShapeImporter {

    /**
     * The reading itself is supplied by the caller.
     */
    interface VectorDataNodeReader {
        VectorDataNode readVectorDataNode(File file, Product product, ProgressMonitor pm) throws IOException;
    }

    private final SnapFileFilter filter;
    private final VectorDataNodeReader reader;
    private final String dialogTitle;
    private final String shapeIoDirPreferencesKey;

    NFIShapeImporter(String helpId, SnapFileFilter filter, VectorDataNodeReader reader, String dialogTitle, String shapeIoDirPreferencesKey) {
        this.filter = filter;
        this.reader = reader;
        this.dialogTitle = dialogTitle;
        this.shapeIoDirPreferencesKey = shapeIoDirPreferencesKey;
    }

    VectorDataNode[] importGeometry(SnapApp snapApp) throws IOException {
        final Product product = snapApp.getSelectedProduct(SnapApp.SelectionSourceHint.AUTO);
        // No selected product skips the dialog; a cancelled dialog also gives null, and both end
        // in an empty array.
        final File file = product == null ? null : Dialogs.requestFileForOpen(dialogTitle, false, filter, shapeIoDirPreferencesKey);
        if (file == null) {
            return new VectorDataNode[0];
        }
        final VectorDataNode node = reader.readVectorDataNode(file, product, ProgressMonitor.NULL);
        product.getVectorDataGroup().add(node);
        return new VectorDataNode[]{node};
    }
}
