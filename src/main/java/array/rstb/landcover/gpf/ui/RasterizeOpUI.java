/*
 * Builds the Swing parameter panel for the rasterize operator and moves values between its widgets
 * and the shared parameter map. CreateOpTab lays out the widgets first and then calls
 * initParameters, which fills the band and attribute lists from the first source product and
 * restores earlier selections, method and target value from the map. updateParameters goes the
 * other way: it empties the map and rewrites it from the current widget state. Both directions use
 * the same four keys: selectedSourceBands, selectedAttributes, method and targetValue.
 */
package array.rstb.landcover.gpf.ui;

import array.rstb.landcover.gpf.RasterizeOp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.esa.snap.core.datamodel.ProductNodeGroup;
import org.esa.snap.core.datamodel.VectorDataNode;
import org.esa.snap.graphbuilder.gpf.ui.BaseOperatorUI;
import org.esa.snap.graphbuilder.gpf.ui.OperatorUIUtils;
import org.esa.snap.graphbuilder.gpf.ui.UIValidation;
import org.esa.snap.graphbuilder.rcp.utils.DialogUtils;
import org.esa.snap.ui.AppContext;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;

public class RasterizeOpUI extends BaseOperatorUI {

    private final JList<String> sourceBandsList = new JList<>();
    private final JList<String> attributesList = new JList<>();
    /**
     * The two display strings double as the stored method value: updateParameters writes the
     * selected string itself into the map, and initParameters selects it back by equality.
     */
    private final JComboBox<String> methodCombo = new JComboBox<>(new String[]{"Set to attribute value", "Binarize"});
    /**
     * Free text; whatever is typed, including an empty string, is stored as targetValue without
     * parsing.
     */
    private final JTextField targetValueField = new JTextField();

    @Override
    public JComponent CreateOpTab(String operatorName, Map<String, Object> parameterMap, AppContext appContext) {
        // The panel must exist before initParameters runs, because that call fills the lists and
        // combo that createPanel has already placed.
        initializeOperatorUI(operatorName, parameterMap);
        final JComponent panel = createPanel();
        initParameters();
        return new JScrollPane(panel);
    }

    @Override
    public void initParameters() {
        // With no source product nothing is filled and the widgets keep their empty defaults.
        if (sourceProducts != null && sourceProducts.length > 0) {

            // source bands list
            final String[] srcBandList = getSourceBands();
            if (srcBandList != null) {
                // The stored selection is read as a String[]; a value of another type under this
                // key would throw ClassCastException here.
                OperatorUIUtils.initParamList(sourceBandsList, srcBandList, (String[]) paramMap.get("selectedSourceBands"));
            }

            // attributes list
            final String[] attrList = getAttributesList();
            if (attrList != null) {
                OperatorUIUtils.initParamList(attributesList, attrList, (String[]) paramMap.get("selectedAttributes"));
            }

            // method
            final String method = (String) paramMap.get("method");
            if (method != null) {
                // A method string that is not one of the combo's two items leaves the current
                // selection unchanged, since the combo is not editable.
                methodCombo.setSelectedItem(method);
            }

            // binarize target value
            final String targetValue = (String) paramMap.get("targetValue");
            if (targetValue != null) {
                targetValueField.setText(targetValue);
            }
        }
    }

    @Override
    public UIValidation validateParameters() {
        return new UIValidation(UIValidation.State.OK, "");
    }

    @Override
    public void updateParameters() {
        // Clearing first drops keys from earlier calls, so a list with nothing selected ends up
        // with no key at all rather than a stale array.
        paramMap.clear();
        updateParamList(sourceBandsList, paramMap, "selectedSourceBands");
        updateParamList(attributesList, paramMap, "selectedAttributes");
        paramMap.put("method", methodCombo.getSelectedItem());
        paramMap.put("targetValue", targetValueField.getText());
    }

    /**
     * Copies the selected items, in list order, into an array stored under paramName; with no
     * selection nothing is put.
     */
    private static void updateParamList(final JList<String> paramList, Map<String, Object> paramMap, final String paramName) {
        final List<String> selectedValues = paramList.getSelectedValuesList();
        final String[] names = new String[selectedValues.size()];
        int i = 0;
        for (final String selectedValue : selectedValues)
            names[i++] = selectedValue;
        if (names.length != 0)
            paramMap.put(paramName, names);
    }

    private JComponent createPanel() {

        final JPanel contentPane = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = DialogUtils.createGridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // attributes
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Row 0 holds the two headings: source bands in column 0, attribute in column 1.
        contentPane.add(new JLabel(" Source Bands: "), gbc);
        gbc.gridx = 1;
        final JLabel attributeLabel = new JLabel(" Attribute: ");
        contentPane.add(attributeLabel, gbc);
        gbc.gridy = 1;
        // Row 1 pairs the attribute list in column 1 with the source band list placed next in
        // column 0.
        contentPane.add(new JScrollPane(attributesList), gbc);

        // method and target value
        gbc.gridx = 0;
        contentPane.add(new JScrollPane(sourceBandsList), gbc);
        // Method and target value then take rows 2 and 3 in column 0.
        gbc.gridy++;
        DialogUtils.addComponent(contentPane, gbc, "Method:", methodCombo);
        gbc.gridy++;
        DialogUtils.addComponent(contentPane, gbc, "Binarized target value:", targetValueField);

        DialogUtils.fillPanel(contentPane, gbc);
        return contentPane;
    }

    private String[] getSourceBands() {
        // Only the first source product is consulted; its band names are returned in their
        // original order, minus any band named tmpVirtBand.
        final String[] allSrcBands = sourceProducts[0].getBandNames();
        final ArrayList<String> list = new ArrayList<>();
        for (String s : allSrcBands) {
            if (!s.equals("tmpVirtBand"))
                list.add(s);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Collects attribute names across all vector data nodes of the first source product, taking
     * each node's schema from its first feature and skipping names already seen, so first
     * occurrence decides the order. Example: nodes whose features have attributes [the_geom,
     * class] and [the_geom, id] give [the_geom, class, id].
     */
    private String[] getAttributesList() {
        final ArrayList<String> attributeNames = new ArrayList<>();
        if (sourceProducts != null && sourceProducts.length > 0) {
            final ProductNodeGroup<VectorDataNode> vectorGroup = sourceProducts[0].getVectorDataGroup();
            final int numNodes = vectorGroup.getNodeCount();
            for (int i = 0; i < numNodes; i++) {
                final VectorDataNode vectorDataNode = vectorGroup.get(i);
                // Nodes for which RasterizeOp.hasFeatures is false are skipped and contribute no
                // names.
                if (RasterizeOp.hasFeatures(vectorDataNode)) {
                    final FeatureCollection<SimpleFeatureType, SimpleFeature> featureCollection = vectorDataNode.getFeatureCollection();
                    final SimpleFeature simpleFeature = featureCollection.features().next();
                    final List<AttributeDescriptor> attributeDescriptors = simpleFeature.getFeatureType().getAttributeDescriptors();
                    for (AttributeDescriptor ad : attributeDescriptors) {
                        if (!attributeNames.contains(ad.getLocalName())) {
                            attributeNames.add(ad.getLocalName());
                        }
                    }
                }
            }
        }
        return attributeNames.toArray(new String[attributeNames.size()]);
    }
}
