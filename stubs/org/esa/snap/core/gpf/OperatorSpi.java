// SNAP host stand-in: operator service.
package org.esa.snap.core.gpf;

/**
 * Only stores the operator class; SNAP's version also creates operators.
 */
public abstract class OperatorSpi {
    private final Class<? extends Operator> operatorClass;

    protected OperatorSpi(Class<? extends Operator> operatorClass) { this.operatorClass = operatorClass; }
    public Class<? extends Operator> getOperatorClass() { return operatorClass; }
}
