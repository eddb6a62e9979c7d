/*
 * Builds the Swing parameter panel for the vector averaging operator and keeps it in step with the
 * shared parameter map. CreateOpTab lays out the widgets, then initParameters fills the band and
 * vector lists with names that VectorAveragingOp derives from the first source product and
 * restores earlier selections and the method. updateParameters clears the map and rewrites
 * selectedSourceBands, selectedVectors and selectedMethod from the widgets.
 */
package array.rstb.landcover.gpf.ui;

import array.rstb.landcover.gpf.VectorAveragingOp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.esa.snap.graphbuilder.gpf.ui.BaseOperatorUI;
import org.esa.snap.graphbuilder.gpf.ui.OperatorUIUtils;
import org.esa.snap.graphbuilder.gpf.ui.UIValidation;
import org.esa.snap.graphbuilder.rcp.utils.DialogUtils;
import org.esa.snap.ui.AppContext;

public class VectorAveragingOpUI extends BaseOperatorUI {

    private final JList<String> sourceBandsList = new JList<>();
    private final JList<String> vectorsList = new JList<>();
    /**
     * The selected label is stored as selectedMethod as it stands, so these four strings are also
     * the values the map carries.
     */
    private final JComboBox<String> methodsComboBox = new JComboBox<>(new String[] {"Mean", "Max", "Min", "Count"});

    @Override
    public JComponent CreateOpTab(String operatorName, Map<String, Object> parameterMap, AppContext appContext) {
        initializeOperatorUI(operatorName, parameterMap);
        final JComponent panel = createPanel();
        // Runs after createPanel so the lists and combo it fills are already in the layout.
        initParameters();
        return new JScrollPane(panel);
    }

    @Override
    public void initParameters() {
        if (sourceProducts != null && sourceProducts.length > 0) {

            // source bands list
            final String[] srcBandList = getSourceBands();
            // The helpers return null when there is no source product; the null check then leaves
            // the list empty.
            if (srcBandList != null) {
                OperatorUIUtils.initParamList(sourceBandsList, srcBandList, (String[])paramMap.get("selectedSourceBands"));
            }

            // vectors list
            final String[] vecList = getVectorsList();
            if (vecList != null) {
                OperatorUIUtils.initParamList(vectorsList, vecList, (String[])paramMap.get("selectedVectors"));
            }
            // Falls back to Mean when the map has no selectedMethod key; a stored value that is
            // not one of the four items leaves the selection unchanged.
            methodsComboBox.setSelectedItem(paramMap.getOrDefault("selectedMethod", "Mean"));
        }
    }

    @Override
    public UIValidation validateParameters() {
        return new UIValidation(UIValidation.State.OK, "");
    }

    @Override
    public void updateParameters() {
        // Clearing first means an empty list selection leaves its key absent instead of keeping an
        // older array.
        paramMap.clear();
        updateParamList(sourceBandsList, paramMap, "selectedSourceBands");
        updateParamList(vectorsList, paramMap, "selectedVectors");
        paramMap.put("selectedMethod", methodsComboBox.getSelectedItem());
    }

    /**
     * Stores the selected items in list order as a String[] under paramName, or nothing when none
     * is selected.
     */
    private static void updateParamList(final JList<String> paramList, Map<String, Object> paramMap, final String paramName) {
        final List<String> selectedValues = paramList.getSelectedValuesList();
        final String[] names = new String[selectedValues.size()];
        int i=0;
        for(final String selectedValue : selectedValues)
            names[i++] = selectedValue;
        if(names.length != 0)
            paramMap.put(paramName, names);
    }

    private JComponent createPanel() {
        // The prototype value sets the combo's preferred width from a 19-character string rather
        // than from its longest item.
        methodsComboBox.setPrototypeDisplayValue("1234567890123456789");
        
        final JPanel contentPane = new JPanel(new GridBagLayout());
        
        // Label and combo sit in their own nested grid anchored west, which occupies row 0, column
        // 0 of the main grid.
        JPanel methodsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints methodsGbc = DialogUtils.createGridBagConstraints();
        methodsGbc.anchor = GridBagConstraints.WEST;
        methodsGbc.gridy = 0;
        methodsGbc.gridx = 0;
        JLabel methodLabel = new JLabel("Method: ");
        methodsPanel.add(methodLabel, methodsGbc);
        methodsGbc.gridx = 1;
        methodsPanel.add(methodsComboBox, methodsGbc);
        
        final GridBagConstraints gbc = DialogUtils.createGridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        contentPane.add(methodsPanel, gbc);
        // source bands and vectors
        gbc.gridy = 1;
        JLabel sourceBandsLabel = new JLabel("Source bands: ");
        contentPane.add(sourceBandsLabel, gbc);
        gbc.gridx = 1;
        JLabel vectorsLabel = new JLabel("Vectors: ");
        contentPane.add(vectorsLabel, gbc);
        gbc.gridy = 2;
        gbc.gridx = 0;
        contentPane.add(new JScrollPane(sourceBandsList), gbc);
        gbc.gridx = 1;
        contentPane.add(new JScrollPane(vectorsList), gbc);
        
        DialogUtils.fillPanel(contentPane, gbc);
        return contentPane;
    }

    /**
     * Band names come from VectorAveragingOp.getSourceBands for the first source product; null
     * means no product is available.
     */
    private String[] getSourceBands() {
        if (sourceProducts != null && sourceProducts.length > 0) {
            return VectorAveragingOp.getSourceBands(sourceProducts[0]);
        }
        return null;
    }
    
    /**
     * Vector names come from VectorAveragingOp.getVectorslist for the first source product; null
     * means no product is available.
     */
    private String[] getVectorsList() {
        if (sourceProducts != null && sourceProducts.length > 0) {
            return VectorAveragingOp.getVectorslist(sourceProducts[0]);
        }
        return null;
    }
}
