package org.syvaro.example;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fixture: an annotation kept at runtime, so the repository indexes it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ZMarker {
}
