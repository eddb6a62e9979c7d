// SNAP host stand-in: unique node names.
package org.esa.snap.rcp.actions.vector;

import org.esa.snap.core.datamodel.*;

public class VectorDataNodeImporter {

    public static String findUniqueVectorDataNodeName(String suggestedName, ProductNodeGroup<VectorDataNode> group) {
        String name = suggestedName;
        for (int i = 1; group.get(name) != null; i++) {
            name = suggestedName + "_" + i;
        }
        return name;
    }
}
