// SNAP host stand-in: operator panel base.
package org.esa.snap.graphbuilder.gpf.ui;

import java.util.Map;
import javax.swing.JComponent;
import org.esa.snap.core.datamodel.Product;
import org.esa.snap.ui.AppContext;

public abstract class BaseOperatorUI {
    protected Map<String, Object> paramMap;
    protected Product[] sourceProducts;

    public abstract JComponent CreateOpTab(String operatorName, Map<String, Object> parameterMap, AppContext appContext);
    public abstract void initParameters();
    public abstract UIValidation validateParameters();
    public abstract void updateParameters();
    /**
     * Ignores the operator name and only keeps the map; SNAP's version also looks up the operator
     * to set up its parameters.
     */
    protected void initializeOperatorUI(String operatorName, Map<String, Object> parameterMap) { paramMap = parameterMap; }
    public void setSourceProducts(Product[] products) { sourceProducts = products; }
}
