/*
 * Adds columns from the CSV files in a shapefile's folder to its features. readCSVFiles sends each
 * CSV through join for every node and writes the result back into the caller's array, so each CSV
 * joins onto nodes already carrying earlier columns. join replaces the node in the product's
 * vector group, or returns it untouched when the first header names no attribute.
 */
package array.rstb.landcover.rcp;

import com.bc.ceres.core.ProgressMonitor;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.esa.snap.core.datamodel.*;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.*;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;

/**
 * Joins each CSV beside a shapefile onto its features by the first column, matched without case to
 * the attribute of that name.
 */
class NFIPlotImporter {

    private final Product product;

    NFIPlotImporter(Product product) {
        this.product = product;
    }

    void readCSVFiles(File shapeFile, VectorDataNode[] nodes, ProgressMonitor pm) throws IOException {
        // No file gives no CSVs; the extension test ignores case.
        final File[] csvFiles = shapeFile == null ? new File[0]
                : shapeFile.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.toLowerCase().endsWith(".csv"));
        pm.beginTask("Reading NFI plot data", csvFiles.length);
        for (File csvFile : csvFiles) {
            final List<String> lines = Files.readAllLines(csvFile.toPath());
            for (int i = 0; i < nodes.length; i++) {
                nodes[i] = join(nodes[i], lines);
            }
            pm.worked(1);
        }
        pm.done();
    }

    private VectorDataNode join(VectorDataNode node, List<String> lines) {
        final String[] header = lines.get(0).split(",");
        final String key = node.getFeatureType().getAttributeDescriptors().stream().map(AttributeDescriptor::getLocalName)
                .filter(header[0].trim()::equalsIgnoreCase).findFirst().orElse(null);
        if (key == null) {
            return node;
        }
        final Map<String, String[]> rows = new HashMap<>();
        // The -1 limit keeps trailing empty cells, so "201,," has three; a repeated key keeps its
        // last row.
        lines.stream().skip(1).map(line -> line.split(",", -1)).forEach(row -> rows.put(row[0].trim(), row));
        final SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
        typeBuilder.init(node.getFeatureType());
        Arrays.stream(header).skip(1).forEach(column -> typeBuilder.add(column.trim(), String.class));
        final SimpleFeatureBuilder builder = new SimpleFeatureBuilder(typeBuilder.buildFeatureType());
        final DefaultFeatureCollection features = new DefaultFeatureCollection(null, builder.getFeatureType());
        for (SimpleFeature feature : node.getFeatureCollection().toArray(new SimpleFeature[0])) {
            builder.addAll(feature.getAttributes());
            // Matched on the key attribute's string form; no row, or a short one, gives null
            // columns.
            final String[] row = rows.getOrDefault(String.valueOf(feature.getAttribute(key)), new String[0]);
            for (int i = 1; i < header.length; i++) {
                builder.add(i < row.length ? row[i].trim() : null);
            }
            // buildFeature resets the builder, so one builder serves every feature; feature IDs
            // are kept.
            features.add(builder.buildFeature(feature.getID()));
        }
        final VectorDataNode joined = new VectorDataNode(node.getName(), features);
        // The joined node goes to the end of the group under the old name.
        product.getVectorDataGroup().remove(node);
        product.getVectorDataGroup().add(joined);
        return joined;
    }
}
