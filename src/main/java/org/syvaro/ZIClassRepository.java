package org.syvaro;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * Central repository for classes. 
 */
public interface ZIClassRepository {
	/**
	 * Returns all classes from repository that are annotated with given annotation and assignable to given class.
	 * @param annotationClass the annotation class
	 * @param clazz the class to which repository classes must be assignable
	 */
	public abstract List<Class> getClassesAnnotatedWithAndAssignableFrom(
			Class<? extends Annotation> annotationClass, Class clazz);
	/**
	 * Returns all classes from repository that are annotated with given annotation and repository classes that are assignable from the given class.
	 * @param annotationClass the annotation class
	 * @param clazz the class that must be assignable to repository classes
	 */
	public abstract List<Class> getClassesAnnotatedWithAndAssignableTo(Class<? extends Annotation> annotationClass, Class clazz);
	/**
	 * Returns all classes from repository that are annotated with given annotation.
	 * @param annotationClass
	 */
	public abstract List<Class> getClassesAnnotatedWith(
			Class<? extends Annotation> annotationClass);

	/**
	 * Returns all classes <b>assignable to</b> given class, of course including the given class if included in repository.
	 * @param clazz
	 */
	public abstract List<Class> getClassesAssignableTo(Class clazz);

	/**
	 * Returns all classes <b>assignable from</b> given class
	 * @param clazz
	 */
	public abstract List<Class> getClassesAssignableFrom(Class clazz);

	/**
	 * Returns the first class in the superclass chain of pojoClass, starting with pojoClass itself, that declares
	 * the given annotation, or null if there is none. Implemented interfaces are not inspected.
	 * @param pojoClass
	 * @param findAnnot
	 */
	public abstract Class getDeclaringClass(Class pojoClass, Class<? extends Annotation> findAnnot);

	/**
	 * Returns all classes from repository.
	 */
	public abstract List<Class> getClasses();

}
