package connector.common.reflection;

/**
 * Finds which version of a library is on the class path by the classes it holds.
 */
public final class LibraryVersionDetector {

    private LibraryVersionDetector() {
    }

    /**
     * A new instance of the first of the named static nested classes (binary names, Outer$Inner)
     * that the class path holds, tried in the order given.
     *
     * @throws ClassNotFoundException when none of them is there
     */
    public static Object getStaticNestedClass(String... classNames) throws ReflectiveOperationException {
        // Tried in the order given; the first class that loads wins, so list the preferred version
        // first.
        for (String name : classNames) {
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException | LinkageError e) {
                // LinkageError is also skipped, so a class present but unloadable moves on to the
                // next name.
                continue;
            }
            // Needs an accessible no-argument constructor; a failure here is thrown and the next
            // name is not tried.
            return cls.getDeclaredConstructor().newInstance();
        }
        // Also thrown when no names are passed.
        throw new ClassNotFoundException("None of " + String.join(", ", classNames) + " is on the class path");
    }
}
