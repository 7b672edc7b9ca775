package org.syvaro.example;

/**
 * Fixture: a subclass that does not declare the annotation itself.
 */
public class ZSquare extends ZShape {
}
