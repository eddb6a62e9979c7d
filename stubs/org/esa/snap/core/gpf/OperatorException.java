// SNAP host stand-in: operator failure.
package org.esa.snap.core.gpf;

public class OperatorException extends RuntimeException {
    public OperatorException(String message) { super(message); }
}
