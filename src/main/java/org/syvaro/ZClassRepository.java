/*
 * Builds an in-memory index of the classes a SyvaRoScanner reports, loading each class name
 * with Class.forName and recording it both in a list, in visit order, and under the fully
 * qualified name of every annotation it carries. The static create methods configure the scanner's
 * items and, when a package prefix is given, a name filter, then run the scan through the
 * constructor. Both collections are filled only during construction, and the query methods then
 * filter them with isAssignableFrom or an annotation lookup; getClasses and
 * getClassesAnnotatedWith hand back the stored lists themselves rather than copies.
 */
package org.syvaro;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Repository of classes. It scans the classpath and collect all classes. By default it uses all items of the classpath.
 * It is highly recommended to reduce the number of items in classpath by only including relevant ones.
 * @see ZJavaClassPath
 * @see ZIClassRepository
 * @see SyvaRoScanner
 */
public class ZClassRepository implements ZIClassRepository {
    private static Logger log = Logger.getLogger(ZClassRepository.class);

    /**
     * Holds classes in the order the scanner visited them; a class whose loading threw is absent.
     */
    private final List<Class> classes = new ArrayList<Class>();

    private final Map<String, List<Class>> annotatedBy = new HashMap<String, List<Class>>();

    public ZClassRepository(SyvaRoScanner scanner) {

        try {
            // Load failures are collected rather than thrown so that one bad class does not stop
            // the scan; they are logged after it finishes.
            final List<Throwable> errors = new ArrayList<Throwable>();
            scanner.setVisitor(new ZIClassPathVisitor() {
                public void visitClass(SyvaRoClass classPathClass) {
                    try {
                        // Class.forName with one argument also initializes the class, so static
                        // initializers of every accepted class run during the scan.
                        Class clazz = Class.forName(classPathClass.getClassName());
                        visitClass(clazz);
                    } catch (Exception | LinkageError e) {
                        errors.add(e);
                    }
                }
                // Overload taking a loaded Class; the call above resolves here by argument type,
                // not back to the visitor method.
                private void visitClass(Class clazz) throws Exception {
                    classes.add(clazz);
                    for (Annotation ann : clazz.getAnnotations()) {
                        String key = ann.annotationType().getName();
                        List<Class> list = annotatedBy.get(key);
                        // Creates the per-annotation list on first use, so every list in the map
                        // has at least one entry.
                        if (list == null) {
                            list = new ArrayList<Class>();
                            annotatedBy.put(key, list);
                        }
                        list.add(clazz);
                    }
                }
                public void visitResource(ZIClassPathElement element) {
                }
            });
            scanner.scan();
            // Sorting by message text places failures with equal messages next to each other in
            // the log.
            Collections.sort(errors, new Comparator<Throwable>() {
                public int compare(Throwable e1, Throwable e2) {
                    return String.valueOf(e1.getMessage()).compareTo(String.valueOf(e2.getMessage()));
                }
            });
            for (Throwable e : errors) {
                log.error(e.getClass().getName() + " --- " + e.getMessage());
            }
        } catch (Exception e) {
            log.error("", e);
        } finally {
            log.debug("scan completed");
        }
    }


    /**
     * Creates a class repository that contains all classes that are on the classpath and that reside into the package of the specified class (or any sub-package).
     * Eg. if we have in the classpath:
     * <li> /dir1/javautils.jar
     * <li> /dir2/dir3/Application.jar
     * And we call this method with clazz = org.utils.MyUtils.class we will get the classes from both jars that reside in the org.utils package.<p>
     * When using this method variant there are a few advantages:
     * <li> Faster, as only classes from the package are loaded
     * <li> Avoids collisions for client code. You will get only the classes you needs, avoiding collisions with code from packages out of scope.
     * @param clazz
     */
    public static ZClassRepository create(Class clazz) {
        // Uses the package of the given class as the prefix, e.g. org.utils.MyUtils gives
        // "org.utils".
        return create(ZJavaClassPath.getItems(), clazz.getPackage().getName());
    }
    /**
     * Creates a class repository that contains all classes discovered on classpath that reside into the specified package path.
     * @param pojoPackage - the name of the package for all classes. The name must be relative to the classpath.
     */
    public static ZClassRepository create(String pojoPackage) {
        return create(ZJavaClassPath.getItems(), pojoPackage);
    }
    /**
     * Creates a class repository from the given classpath items, no filter is applied to the scanner
     * @param items the classpath items
     */
    public static ZClassRepository create(List<ZIClassPathItem> items) {
        // A null prefix means no filter is installed at all, so the library exclusions in the
        // filter below do not apply.
        return create(items, null);
    }
    /**
     * Creates a class repository from the given classpath items, a filter is applied to the scanner when pojoPackage is not null
     */    
    public static ZClassRepository create(List<ZIClassPathItem> items, final String pojoPackage) {
        SyvaRoScanner scanner = new SyvaRoScanner();
        scanner.setClassPathItems(items);
        if (pojoPackage != null) {
            scanner.setFilter(new ZIClassPathFilter() {
                public boolean acceptClass(String name) throws Exception {
                    // Package or sub-package test: with pojoPackage "org", org.foo.A is accepted while
                    // org.apache.x.Y, org.junit.Test and organize.B are rejected.
                    return (pojoPackage == null || pojoPackage.length() == 0 || name.startsWith(pojoPackage + ".")) && 
                    	!name.startsWith("org.apache.") && 
                    	!name.startsWith("flex.") &&
                    	!name.startsWith("java.") &&
                    	!name.startsWith("javax.") &&
                    	!name.startsWith("org.junit");
                }
                public boolean acceptClasspathPart(String name) throws Exception {
                    return true;
                }
                // Resources are rejected here; visitResource ignores them in any case.
                public boolean acceptResource(String resource) throws Exception {
                    return false;
                }
            });
        }
        return new ZClassRepository(scanner);
    }
    
    /* (non-Javadoc)
     * @see org.syvaro.ZIClassRepository#getClassesAnnotatedWithAndAssignableFrom(java.lang.Class, java.lang.Class)
     */
	public List<Class> getClassesAnnotatedWithAndAssignableFrom(Class<? extends Annotation> annotationClass, Class clazz) {
        List<Class> ret = new ArrayList<Class>();
        // Starts from the annotation index, so only annotated classes are tested, and keeps those
        // that are subtypes of clazz.
        List<Class> annotated = getClassesAnnotatedWith(annotationClass);
        for (Class c : annotated) {
	        if (clazz.isAssignableFrom(c)) {
	        	ret.add(c);
	    	}
		}
        return ret;
    }    
	/* (non-Javadoc)
     * @see org.syvaro.ZIClassRepository#getClassesAnnotatedWithAndAssignableTo(java.lang.Class, java.lang.Class)
     */
	public List<Class> getClassesAnnotatedWithAndAssignableTo(Class<? extends Annotation> annotationClass, Class clazz) {
        List<Class> ret = new ArrayList<Class>();
        // Reverse direction: keeps annotated classes that are supertypes of clazz, e.g. an
        // annotated interface that clazz implements.
        List<Class> annotated = getClassesAnnotatedWith(annotationClass);
        for (Class c : annotated) {
	        if (c.isAssignableFrom(clazz)) {
	        	ret.add(c);
	    	}
		}
        return ret;
    }    
	/* (non-Javadoc)
     * @see org.syvaro.ZIClassRepository#getClassesAnnotatedWith(java.lang.Class)
     */
	public List<Class> getClassesAnnotatedWith(Class<? extends Annotation> annotationClass) {
        String key = annotationClass.getName();
        List<Class> ret = annotatedBy.get(key);
        // An annotation never seen yields a fresh empty list; a known one returns the index's own
        // list.
        return (ret != null) ? ret : new ArrayList<Class>();
    }
	/* (non-Javadoc)
     * @see org.syvaro.ZIClassRepository#getClassesAssignableTo(java.lang.Class)
     */
	public List<Class> getClassesAssignableTo(Class clazz) {
        List<Class> ret = new ArrayList<Class>();
        for (Class c : classes) {
            // Keeps subtypes of clazz, including clazz itself if it was scanned; for an interface
            // this yields its implementations.
            if (clazz.isAssignableFrom(c)) {
                ret.add(c);
            }
        }
        return ret;
    }
    /* (non-Javadoc)
     * @see org.syvaro.ZIClassRepository#getClassesAssignableFrom(java.lang.Class)
     */
	public List<Class> getClassesAssignableFrom(Class clazz) {
        List<Class> ret = new ArrayList<Class>();
        for (Class c : classes) {
            // Keeps supertypes of clazz present in the repository, e.g. for ArrayList it would
            // keep List and Object if both were scanned.
            if (c.isAssignableFrom(clazz)) {
                ret.add(c);
            }
        }
        return ret;
    }
	
	
	/* (non-Javadoc)
     * @see org.syvaro.ZIClassRepository#getDeclaringClass(java.lang.Class, java.lang.Class)
     */
	public Class getDeclaringClass(Class pojoClass, Class<? extends Annotation> findAnnot) {
		if (pojoClass == null) {
			return null;
		}
		// Only directly declared annotations count, so an inherited annotation does not stop the
		// walk at a subclass.
		Annotation[] annot = pojoClass.getDeclaredAnnotations();
		for (Annotation crtAnnot : annot) {
			if (crtAnnot.annotationType().equals(findAnnot)) {
				return pojoClass;
			}
		}
		// Recursion ends when getSuperclass returns null, as it does for Object and for
		// interfaces.
		return getDeclaringClass(pojoClass.getSuperclass(), findAnnot);
	}    


	/* (non-Javadoc)
     * @see org.syvaro.ZIClassRepository#getClasses()
     */
	public List<Class> getClasses() {
		// Returns the internal list, so changes by a caller alter the repository's contents.
		return classes;
	}

}
