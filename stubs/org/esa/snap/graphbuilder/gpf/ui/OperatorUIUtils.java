// SNAP host stand-in: list helper.
package org.esa.snap.graphbuilder.gpf.ui;

import java.util.Arrays;
import java.util.stream.IntStream;
import javax.swing.JList;

public class OperatorUIUtils {

    public static void initParamList(JList<String> list, String[] names, String[] selected) {
        list.setListData(names);
        list.setSelectedIndices(IntStream.range(0, names.length).filter(i -> selected != null && Arrays.asList(selected).contains(names[i])).toArray());
    }
}
