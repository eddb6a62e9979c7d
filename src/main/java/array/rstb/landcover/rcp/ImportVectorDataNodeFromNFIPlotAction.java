/*
 * Wires an NFI plot importer into the SNAP desktop: construction binds the action to a lookup and
 * keeps its enabled flag in step with the product found there. On invocation NFIShapeImporter is
 * given a VdnShapefileReader, whose readVectorDataNode builds the vector data node and remembers
 * the file and product it was given. readCSVFiles then hands that remembered pair and the imported
 * nodes to NFIPlotImporter on a background worker, so the reader's fields are shared state that
 * the import step must set before the CSV step runs. MyFeatureCrsProvider supplies the feature CRS
 * to the shapefile loader and records the dialog outcome in the action's field.
 */
package array.rstb.landcover.rcp;

import com.bc.ceres.core.ProgressMonitor;
import com.bc.ceres.swing.progress.ProgressMonitorSwingWorker;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.esa.snap.core.datamodel.Product;
import org.esa.snap.core.datamodel.ProductNode;
import org.esa.snap.core.datamodel.ProductNodeGroup;
import org.esa.snap.core.datamodel.VectorDataNode;
import org.esa.snap.core.util.FeatureUtils;
import org.esa.snap.core.util.io.SnapFileFilter;
import org.esa.snap.rcp.SnapApp;
import org.esa.snap.rcp.actions.AbstractSnapAction;
import org.esa.snap.rcp.actions.vector.FeatureCrsDialog;
import org.esa.snap.rcp.actions.vector.VectorDataNodeImporter;
import org.esa.snap.rcp.layermanager.layersrc.shapefile.SLDUtils;
import org.esa.snap.rcp.util.Dialogs;
import org.geotools.feature.FeatureCollection;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.styling.Style;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;
import org.openide.util.WeakListeners;

/**
 * Imports an NFI plot shapefile into a product and then loads the accompanying CSV plot data.
 * The action is enabled if the current product has a scene geo-coding.
 * The user is prompted for a CRS unless the product uses the image CRS.
 */
public class ImportVectorDataNodeFromNFIPlotAction extends AbstractSnapAction implements ContextAwareAction, LookupListener {

    /**
     * Context in which the product is looked up: the global action context by default, or the one
     * passed to createContextAwareInstance.
     */
    private Lookup lookup;
    // Held here: the lookup keeps results only weakly.
    private Lookup.Result<Product> result;
    /**
     * Used both as the file filter's format name and in the CRS dialog title.
     */
    private static final String vector_data_type = "SHAPEFILE_CSV";
    private FeatureUtils.FeatureCrsProvider crsProvider;
    /**
     * Return code of the last CRS dialog shown, written by promptForFeatureCrs.
     */
    private int featureCrsDialogResult;

    public ImportVectorDataNodeFromNFIPlotAction() {
        this(Utilities.actionsGlobalContext());
    }

    public ImportVectorDataNodeFromNFIPlotAction(Lookup lookup) {
        this.lookup = lookup;
        result = lookup.lookupResult(Product.class);
        // The listener is wrapped weakly so the result does not keep this action alive; each
        // change re-runs setEnableState through resultChanged.
        result.addLookupListener(WeakListeners.create(LookupListener.class, this, result));

        // Sets the initial enabled state, since resultChanged only reacts to later changes.
        setEnableState();

        setHelpId("CTL_ImportVectorDataNodeFromNFIPlot");
        putValue(Action.NAME, "NFI Plot");
        putValue(Action.SHORT_DESCRIPTION, Bundle.CTL_ImportVectorDataNodeFromNFIPlotActionHelp());
        crsProvider = new MyFeatureCrsProvider();
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // Each context gets its own instance bound to that lookup, with its own listener and
        // enabled state.
        return new ImportVectorDataNodeFromNFIPlotAction(actionContext);
    }

    @Override
    public void resultChanged(LookupEvent event) {
        setEnableState();
    }

    private void setEnableState() {
        final Product product = getProduct();
        setEnabled(product != null && product.getSceneGeoCoding() != null);
    }

    private Product getProduct() {
        // Any ProductNode in the lookup resolves to its owning product through getProduct; with
        // none, the action has no product and stays disabled.
        final ProductNode productNode = lookup.lookup(ProductNode.class);
        if (productNode != null) {
            return productNode.getProduct();
        }
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Restricts the offered files to the .shp extension.
            final SnapFileFilter filter = new SnapFileFilter(getVectorDataType(), new String[]{".shp"}, "ESRI Shapefiles");
            VdnShapefileReader reader = new VdnShapefileReader();
            NFIShapeImporter importer = new NFIShapeImporter(getHelpId(), filter, reader, "Import NFI Plot", "shape.io.dir");
            // readVectorDataNode, when the importer calls it, stores file and product on the
            // reader; readCSVFiles reads those fields, so it must follow this call.
            VectorDataNode[] vectorDataNodes = importer.importGeometry(SnapApp.getDefault());
            readCSVFiles(reader, vectorDataNodes);
        } catch (Exception e) {
            Dialogs.showError("Unable to import NFI Plot:" + e.getMessage());
        }
    }

    private void readCSVFiles(VdnShapefileReader reader, VectorDataNode[] vectorDataNodes) throws Exception {
        // The CSV loading runs in doInBackground off the event thread, reporting progress through
        // pm.
        ProgressMonitorSwingWorker<Boolean, Object> worker = new ProgressMonitorSwingWorker<Boolean, Object>(
                SnapApp.getDefault().getMainFrame(), "Loading NFI plot data") {
            @Override
            protected Boolean doInBackground(ProgressMonitor pm) throws Exception {
                NFIPlotImporter nfi = new NFIPlotImporter(reader.product);
                nfi.readCSVFiles(reader.file, vectorDataNodes, pm);
                return true;
            }

            @Override
            protected void done() {
                super.done();
            }
        };
        // Waits here until the worker has finished, so the action returns only after the CSV step
        // completes.
        worker.executeWithBlocking();
        // get() rethrows a failure from doInBackground wrapped in ExecutionException, which
        // carries it out to the catch in actionPerformed.
        worker.get();
    }

    protected static String getVectorDataType() {
        return vector_data_type;
    }

    /**
     * Inner rather than static so it can reach the action's crsProvider.
     */
    class VdnShapefileReader implements NFIShapeImporter.VectorDataNodeReader {
        private File file;
        private Product product;

        @Override
        public VectorDataNode readVectorDataNode(File file, Product product, com.bc.ceres.core.ProgressMonitor pm) throws IOException {
            // Remembered for readCSVFiles, which runs after the import and needs the same file and
            // product.
            this.file = file;
            this.product = product;
            FeatureCollection<SimpleFeatureType, SimpleFeature> featureCollection =
                    FeatureUtils.loadShapefileForProduct(file, product, crsProvider, pm);
            final Style[] styles = SLDUtils.loadSLD(file);
            final ProductNodeGroup<VectorDataNode> vectorDataGroup = product.getVectorDataGroup();

            // Based on the shapefile schema's local name, adjusted by findUniqueVectorDataNodeName
            // against the names already in the product's vector data group.
            String name = VectorDataNodeImporter.findUniqueVectorDataNodeName(
                    featureCollection.getSchema().getName().getLocalPart(), vectorDataGroup);
            // When loadSLD finds styles for the file, only the first one is applied while copying
            // features into the new node's styled collection; without styles the loaded collection
            // is wrapped directly.
            if (styles.length > 0) {
                SimpleFeatureType featureType = SLDUtils.createStyledFeatureType(featureCollection.getSchema());
                VectorDataNode vectorDataNode = new VectorDataNode(name, featureType);
                FeatureCollection<SimpleFeatureType, SimpleFeature> styledCollection = vectorDataNode.getFeatureCollection();
                String defaultCSS = vectorDataNode.getDefaultStyleCss();
                SLDUtils.applyStyle(styles[0], defaultCSS, featureCollection, styledCollection);
                return vectorDataNode;
            } else {
                return new VectorDataNode(name, featureCollection);
            }
        }
    }

    private class MyFeatureCrsProvider implements FeatureUtils.FeatureCrsProvider {

        @Override
        public CoordinateReferenceSystem getFeatureCrs(Product product) {
            // Compared by reference: only the exact DEFAULT_IMAGE_CRS instance skips the prompt
            // and is returned as it is.
            if (Product.findModelCRS(product.getSceneGeoCoding()) == Product.DEFAULT_IMAGE_CRS) {
                return Product.DEFAULT_IMAGE_CRS;
            } else {
                // A one-element array lets the lambda hand its result out, since a lambda cannot
                // assign a local variable.
                final CoordinateReferenceSystem[] featureCrsBuffer = new CoordinateReferenceSystem[1];
                final Runnable runnable = () -> featureCrsBuffer[0] = promptForFeatureCrs(product);
                // The dialog is shown on the event dispatch thread; from any other thread the
                // prompt runs there through invokeAndWait, which waits for the answer.
                if (!SwingUtilities.isEventDispatchThread()) {
                    try {
                        SwingUtilities.invokeAndWait(runnable);
                    } catch (InterruptedException | InvocationTargetException e) {
                        // Interruption or a failure inside the dialog becomes an unchecked
                        // exception that propagates out of the shapefile load.
                        throw new RuntimeException(e);
                    }
                } else {
                    runnable.run();
                }
                final CoordinateReferenceSystem featureCrs = featureCrsBuffer[0];
                // Falls back to WGS84 if the prompt produced no CRS.
                return featureCrs != null ? featureCrs : DefaultGeographicCRS.WGS84;
            }
        }

        @Override
        public boolean clipToProductBounds() {
            // Always requests that loaded features be clipped to the product bounds.
            return true;
        }

        private CoordinateReferenceSystem promptForFeatureCrs(Product product) {
            final FeatureCrsDialog dialog = new FeatureCrsDialog(product, "Import " + getVectorDataType() + " Data");
            // Besides deciding the return value, the dialog result is kept in the action's field.
            featureCrsDialogResult = dialog.show();
            if (featureCrsDialogResult == FeatureCrsDialog.ID_OK) {
                return dialog.getFeatureCrs();
            } else {
                // Any result other than OK still lets the import go on, with the features read as
                // WGS84.
                return DefaultGeographicCRS.WGS84;
            }
        }
    }
}
