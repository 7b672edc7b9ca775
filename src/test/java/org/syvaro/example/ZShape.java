package org.syvaro.example;

/**
 * Fixture: an annotated base class.
 */
@ZMarker
public class ZShape implements ZIShape {
}
