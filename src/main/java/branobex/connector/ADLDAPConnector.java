package branobex.connector;

import branobex.object.ResourceObject;
import branobex.tools.Util;

/**
 * Connector for Active Directory over LDAP.
 */
public class ADLDAPConnector {

    /** userAccountControl bit of a disabled account. */
    public static final int UF_ACCOUNTDISABLE = 0x0002;
    /** userAccountControl (and msDS-User-Account-Control-Computed) bit of a locked account. */
    public static final int UF_LOCKOUT = 0x0010;

    /**
     * Sets the disabled and locked states of the object from its userAccountControl flags and, when
     * given, the computed flags (which alone report a lockout reliably).
     */
    public static void resolveAccountStates(ResourceObject obj, String controlFlags, String computedControlFlags) {
        long flags = Util.atol(controlFlags);
        if ((flags & UF_ACCOUNTDISABLE) == UF_ACCOUNTDISABLE)
            obj.put(Connector.IIQ_DISABLED, Boolean.TRUE);
        if ((flags & UF_LOCKOUT) == UF_LOCKOUT)
            obj.put(Connector.IIQ_LOCKED, Boolean.TRUE);
        if (computedControlFlags != null && (Util.atol(computedControlFlags) & UF_LOCKOUT) == UF_LOCKOUT)
            obj.put(Connector.IIQ_LOCKED, Boolean.TRUE);
    }
}
