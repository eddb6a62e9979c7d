// SNAP host stand-in: layout helpers.
package org.esa.snap.graphbuilder.rcp.utils;

import java.awt.*;
import javax.swing.*;

public class DialogUtils {

    public static GridBagConstraints createGridBagConstraints() {
        return new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);
    }

    public static void addComponent(JPanel panel, GridBagConstraints gbc, String label, JComponent component) {
        gbc.gridx = 0;
        panel.add(new JLabel(label), gbc);
        gbc.gridx = 1;
        panel.add(component, gbc);
    }

    public static void fillPanel(JPanel panel, GridBagConstraints gbc) {
        gbc.gridy++;
        gbc.weighty = 1;
        panel.add(new JPanel(), gbc);
    }
}
