// SNAP host stand-in: application context.
package org.esa.snap.ui;

/**
 * Declares none of the methods of SNAP's AppContext.
 */
public interface AppContext {
}
