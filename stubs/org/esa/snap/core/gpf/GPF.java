// SNAP host stand-in: finds an operator by alias and computes its target.
package org.esa.snap.core.gpf;

import com.bc.ceres.core.ProgressMonitor;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.*;
import org.esa.snap.core.datamodel.*;
import org.esa.snap.core.gpf.annotations.*;

public class GPF {

    public static Product createProduct(String operatorName, Map<String, Object> parameters, Product source) {
        for (OperatorSpi spi : ServiceLoader.load(OperatorSpi.class)) {
            final Class<? extends Operator> type = spi.getOperatorClass();
            if (operatorName.equals(type.getAnnotation(OperatorMetadata.class).alias())) {
                final Operator operator;
                try {
                    operator = type.getDeclaredConstructor().newInstance();
                    for (Field field : type.getDeclaredFields()) {
                        final Parameter parameter = field.getAnnotation(Parameter.class);
                        field.setAccessible(true);
                        if (parameter != null) {
                            // No valueSet or type check, unlike SNAP.
                            field.set(operator, parameters.getOrDefault(field.getName(), parameter.defaultValue().isEmpty() ? null : parameter.defaultValue()));
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new OperatorException(e.toString());
                }
                operator.setSourceProduct(source);
                operator.initialize();
                final Product target = operator.getTargetProduct();
                for (String name : target.getBandNames()) {
                    final Band band = target.getBand(name);
                    if (!band.hasRasterData()) {
                        // Computes each unfilled band at once as one whole-scene tile; SNAP
                        // computes tiles lazily when read.
                        operator.computeTile(band, new Tile(band, new Rectangle(target.getSceneRasterWidth(), target.getSceneRasterHeight())), ProgressMonitor.NULL);
                    }
                }
                return target;
            }
        }
        throw new OperatorException("Unknown operator " + operatorName);
    }
}
