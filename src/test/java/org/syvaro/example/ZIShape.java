package org.syvaro.example;

/**
 * Fixture: an annotated interface.
 */
@ZMarker
public interface ZIShape {
}
