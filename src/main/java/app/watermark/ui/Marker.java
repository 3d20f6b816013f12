/*
 * Empty interface with no members; implementing it adds no methods.
 */
package app.watermark.ui;

public interface Marker {
}
