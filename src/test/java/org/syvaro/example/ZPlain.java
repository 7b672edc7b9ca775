package org.syvaro.example;

/**
 * Fixture: a class with no annotation and no relation to the others.
 */
public class ZPlain {
}
