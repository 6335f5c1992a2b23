package branobex.connector.bundleinfo;

/**
 * Class used to hold the version and build
 * information of the connector bundle
 */
public class VersionConstants {

    /**
     * These are compile-time constants, so Java inlines them into referencing classes; changing a
     * value needs those classes recompiled too.
     */
    public static final String VERSION = "8.1";
    public static final String PATCH_LEVEL = "";
    public static final String REVISION = "a5c9436-20200213-040253";
    public static final String REPO_LOCATION = "RC_8.1";
    public static final String BUILDER = "jenkins";
    public static final String BUILDTIME = "02/14/2020 06:04 AM -0600";
    public static final String BUILDHOST = "build-server.example";
    /**
     * Holds only static values, so no instance is needed.
     */
    private VersionConstants() {/* Don't instantiate this*/ }
}
