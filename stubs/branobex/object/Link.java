/*
 * Stand-in for the host's branobex.object.Link: an account an identity holds on an application.
 */
package branobex.object;

public class Link {

    private Application application;
    private String nativeIdentity;

    public Link() {
    }

    public Link(Application application, String nativeIdentity) {
        this.application = application;
        this.nativeIdentity = nativeIdentity;
    }

    public Application getApplication() { return application; }
    public void setApplication(Application application) { this.application = application; }
    public String getNativeIdentity() { return nativeIdentity; }
    public void setNativeIdentity(String nativeIdentity) { this.nativeIdentity = nativeIdentity; }
}
