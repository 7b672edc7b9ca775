/*
 * Demonstrates every ZIClassRepository query on the package of Example, read from java.class.path,
 * and prints each answer to standard output.
 */
package org.syvaro.example;

import org.apache.log4j.BasicConfigurator;
import org.syvaro.ZClassRepository;
import org.syvaro.ZIClassRepository;

/**
 * Builds a repository of this package from java.class.path and prints the answer of every query.
 * Run it with: mvn -q test-compile exec:exec
 */
public class Example {
    public static void main(String[] args) {
        // This sends log4j output to the console, so the repository's own log messages show up
        // next to the printed answers.
        BasicConfigurator.configure();
        ZIClassRepository repository = ZClassRepository.create(Example.class);
        System.out.println("getClasses: " + repository.getClasses());
        System.out.println("getClassesAnnotatedWith(ZMarker): " + repository.getClassesAnnotatedWith(ZMarker.class));
        System.out.println("getClassesAnnotatedWithAndAssignableFrom(ZMarker, ZShape): "
                + repository.getClassesAnnotatedWithAndAssignableFrom(ZMarker.class, ZShape.class));
        // Passing ZShape here, where the test passes ZSquare, shows how the answer depends on the
        // type given.
        System.out.println("getClassesAnnotatedWithAndAssignableTo(ZMarker, ZShape): "
                + repository.getClassesAnnotatedWithAndAssignableTo(ZMarker.class, ZShape.class));
        System.out.println("getClassesAssignableTo(ZIShape): " + repository.getClassesAssignableTo(ZIShape.class));
        System.out.println("getClassesAssignableFrom(ZSquare): " + repository.getClassesAssignableFrom(ZSquare.class));
        // ZSquare does not declare ZMarker itself, so the answer comes from higher in its
        // superclass chain.
        System.out.println("getDeclaringClass(ZSquare, ZMarker): " + repository.getDeclaringClass(ZSquare.class, ZMarker.class));
    }
}
