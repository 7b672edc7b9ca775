/*
 * Checks ZClassRepository against the fixtures in org.syvaro.example and the real
 * target/test-classes folder, plus jars and folders built in a temporary directory. One shared
 * repository, built from ZShape.class, serves the query tests. Other tests build repositories from
 * items, package names or a configured SyvaRoScanner. They check that classes that fail to load
 * are logged and left out, and that the scanner skips missing and rejected items and lets filter
 * exceptions through.
 */
package org.syvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.syvaro.example.Example;
import org.syvaro.example.ZIShape;
import org.syvaro.example.ZMarker;
import org.syvaro.example.ZPlain;
import org.syvaro.example.ZShape;
import org.syvaro.example.ZSquare;

public class ZClassRepositoryTest {
    /**
     * The order follows the sorted folder walk by file name: Example, then ZI before ZM before ZP,
     * and ZShape before ZSquare because h sorts before q.
     */
    private static final List<Class> EXAMPLE_PACKAGE = Arrays.<Class>asList(
            Example.class, ZIShape.class, ZMarker.class, ZPlain.class, ZShape.class, ZSquare.class);
    private static final ZIClassRepository repository = ZClassRepository.create(ZShape.class);
    /**
     * This is a relative path, so it resolves against the working directory and expects the
     * project root there.
     */
    private static final ZClassPathItem testClasses = new ZClassPathItem(new File("target/test-classes"));

    /**
     * Its static initializer throws NumberFormatException, so loading this class with
     * initialization fails.
     */
    private static class ZBroken {
        static final int VALUE = Integer.parseInt("broken");
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Entries are written with names only and no bytes, since the scanner reads just the entry
     * names.
     */
    private File jar(String... entries) throws Exception {
        File jar = tmp.newFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String entry : entries) {
                out.putNextEntry(new JarEntry(entry));
            }
        }
        return jar;
    }

    @Test
    public void createScansJavaClassPathForOnePackage() {
        List<Class> found = ZClassRepository.create("org.syvaro.example").getClasses();
        assertEquals(EXAMPLE_PACKAGE, found);
        // A package prefix of org.syvaro.example leaves out this test class, which is in
        // org.syvaro.
        assertFalse(found.contains(ZClassRepositoryTest.class));

        List<Class> org = ZClassRepository.create("org").getClasses();
        assertTrue(org.containsAll(EXAMPLE_PACKAGE));
        for (Class c : org) {
            // Although junit and log4j classes also start with org, none of them may show up.
            assertFalse(c.getName(), c.getName().startsWith("org.junit") || c.getName().startsWith("org.apache."));
        }
    }

    @Test
    public void createFromItemsAndFromConfiguredScanner() throws Exception {
        // The jar entry is empty, so the later assertions expect the name alone to yield the
        // ZPlain class already on the classpath.
        ZClassPathItem jarItem = new ZClassPathItem(jar("org/syvaro/example/ZPlain.class"));
        List<Class> all = ZClassRepository.create(Arrays.<ZIClassPathItem>asList(testClasses, jarItem)).getClasses();
        assertTrue(all.containsAll(EXAMPLE_PACKAGE) && all.contains(ZClassRepositoryTest.class));
        // jarItem is scanned after test-classes, so the last class expected is ZPlain from the
        // jar's only entry.
        assertEquals(ZPlain.class, all.get(all.size() - 1));

        assertEquals(EXAMPLE_PACKAGE,
                ZClassRepository.create(Collections.<ZIClassPathItem>singletonList(testClasses), "org.syvaro.example").getClasses());

        SyvaRoScanner scanner = new SyvaRoScanner();
        scanner.setClassPathItems(Collections.<ZIClassPathItem>singletonList(jarItem));
        assertEquals(Arrays.<Class>asList(ZPlain.class), new ZClassRepository(scanner).getClasses());
    }

    @Test
    public void annotatedQueries() {
        // ZSquare is not expected here because it does not declare ZMarker itself.
        assertEquals(Arrays.<Class>asList(ZIShape.class, ZShape.class), repository.getClassesAnnotatedWith(ZMarker.class));
        // Of the two annotated classes, only ZShape is expected.
        assertEquals(Arrays.<Class>asList(ZShape.class), repository.getClassesAnnotatedWithAndAssignableFrom(ZMarker.class, ZShape.class));
        assertEquals(Arrays.<Class>asList(ZIShape.class, ZShape.class),
                repository.getClassesAnnotatedWithAndAssignableTo(ZMarker.class, ZSquare.class));
        assertTrue(repository.getClassesAnnotatedWith(Deprecated.class).isEmpty());
    }

    @Test
    public void assignableQueries() {
        assertEquals(Arrays.<Class>asList(ZIShape.class, ZShape.class, ZSquare.class), repository.getClassesAssignableTo(ZIShape.class));
        assertEquals(Arrays.<Class>asList(ZIShape.class, ZShape.class), repository.getClassesAssignableFrom(ZShape.class));
    }

    @Test
    public void getDeclaringClassWalksSuperclassChain() {
        // ZSquare has no ZMarker of its own, so the expected answer is its superclass ZShape.
        // ZPlain has nothing annotated above it, so the answer is null.
        assertEquals(ZShape.class, repository.getDeclaringClass(ZSquare.class, ZMarker.class));
        assertNull(repository.getDeclaringClass(ZPlain.class, ZMarker.class));
    }

    @Test
    public void getClassesInVisitOrder() {
        assertEquals(EXAMPLE_PACKAGE, repository.getClasses());
    }

    @Test
    public void classThatFailsToLoadIsLoggedAndLeftOut() throws Exception {
        // These empty files have names that no class loader can find, which gives
        // ClassNotFoundException.
        tmp.newFile("Ghost.class");
        tmp.newFile("Another.class");
        tmp.newFolder("org", "syvaro");
        // This file is empty, but its name matches the real nested class, so loading reaches the
        // failing static initializer.
        tmp.newFile("org/syvaro/ZClassRepositoryTest$ZBroken.class");
        final List<String> logged = new ArrayList<String>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                logged.add(event.getRenderedMessage());
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        };
        // The appender collects rendered messages and is removed in finally, so other tests do not
        // feed it.
        Logger.getLogger(ZClassRepository.class).addAppender(appender);
        try {
            ZClassRepository failed = ZClassRepository.create(Collections.<ZIClassPathItem>singletonList(new ZClassPathItem(tmp.getRoot())));
            assertTrue(failed.getClasses().isEmpty());
        } finally {
            Logger.getLogger(ZClassRepository.class).removeAppender(appender);
        }
        // Only the first failed initialization in a JVM throws ExceptionInInitializerError, and
        // any later attempt gets NoClassDefFoundError, so either message is accepted.
        assertTrue(logged.remove("java.lang.ExceptionInInitializerError --- null")
                || logged.remove("java.lang.NoClassDefFoundError --- Could not initialize class " + ZBroken.class.getName()));
        // The failures arrive in walk order, Another before Ghost, and the final message is "scan
        // completed".
        assertEquals(Arrays.asList("java.lang.ClassNotFoundException --- Another",
                "java.lang.ClassNotFoundException --- Ghost", "scan completed"), logged);
    }

    @Test
    public void scannerSkipsMissingAndRejectedItemsAndPassesFilterErrors() throws Exception {
        final List<String> seen = new ArrayList<String>();
        SyvaRoScanner scanner = new SyvaRoScanner();
        scanner.setFilter(new ZIClassPathFilter() {
            public boolean acceptClass(String name) {
                return true;
            }
            public boolean acceptClasspathPart(String name) {
                return !name.equals(testClasses.getName());
            }
            public boolean acceptResource(String resource) throws Exception {
                if (resource.equals("bad.txt")) {
                    throw new Exception(resource);
                }
                return true;
            }
        });
        scanner.setVisitor(new ZIClassPathVisitor() {
            public void visitClass(SyvaRoClass classPathClass) {
                seen.add(classPathClass.getClassName());
            }
            public void visitResource(ZIClassPathElement element) {
                seen.add(element.getPath());
            }
        });
        // missing.jar is neither a folder nor a file and yields no entries, and testClasses is
        // rejected by acceptClasspathPart. Only the jar's class, named a.b.C$D, and its resource
        // get through.
        scanner.setClassPathItems(Arrays.<ZIClassPathItem>asList(new ZClassPathItem(new File(tmp.getRoot(), "missing.jar")),
                testClasses, new ZClassPathItem(jar("a/b/C$D.class", "META-INF/notes.txt"))));
        scanner.scan();
        assertEquals(Arrays.asList("a.b.C$D", "META-INF/notes.txt"), seen);

        scanner.setClassPathItems(Collections.<ZIClassPathItem>singletonList(new ZClassPathItem(jar("bad.txt"))));
        try {
            scanner.scan();
            // fail() throws an AssertionError, which is not an Exception, so the catch below does
            // not swallow it.
            fail();
        } catch (Exception e) {
            // The filter's exception reaches the caller unchanged.
            assertEquals("bad.txt", e.getMessage());
        }
    }
}
