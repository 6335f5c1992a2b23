package branobex.connector.bundleinfo;

/**
 * Interface used to define methods on version information 
 * of the bundle in which it was built
 */
public interface ConnectorBundleVersionable {
    /**
     * @return The major.minor version label 
     * of the connector bundle where this was built
     */
    public String getVersion();
    /**
     * @return The patch level version label 
     * of the connector bundle where this was built
     */
    public String getPatchLevel();
    /**
     * @return The full version label (Major.Minor.Patch)
     * of the connector bundle where this was built
     */
    public String getFullVersion();
    /**
     * @return The revision of the build 
     * that produced the connector bundle
     */
    public String getRevision();
    /**
     * @return The repository location 
     * the connector bundle was built from
     */
    public String getRepoLocation();
    /**
     * @return The user who built the connector bundle
     */
    public String getBuilder();
    /**
     * @return The date and time that the connector bundle was built
     */
    public String getBuildDate();
    /**
     * @return The hostname of the machine used to build
     * the connector bundle
     */
    public String getBuildHost();
    
}
