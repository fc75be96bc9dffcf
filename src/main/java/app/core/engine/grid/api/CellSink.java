/*
 * Declares a receiver for indexed value changes, plus a check of whether it is ready.
 */
package app.core.engine.grid.api;

public interface CellSink {
    void onChange(int index, Object value);
    boolean isReady();
}
