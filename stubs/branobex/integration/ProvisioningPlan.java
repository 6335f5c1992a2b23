/*
 * Stand-in for the host's branobex.integration.ProvisioningPlan: the plan in the map form that
 * integrations send and get back (branobex.object.ProvisioningPlan.toMap()): the identity, its
 * account requests ("accounts"), each with its application, native identity, operation,
 * attribute requests and result.
 */
package branobex.integration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProvisioningPlan {

    private final String identity;
    private final List<AccountRequest> accountRequests = new ArrayList<AccountRequest>();

    @SuppressWarnings("unchecked")
    public ProvisioningPlan(Map<String, Object> map) {
        identity = (map == null) ? null : (String) map.get("identity");
        Object accounts = (map == null) ? null : map.get("accounts");
        if (accounts instanceof List)
            for (Object a : (List<Object>) accounts)
                if (a instanceof Map)
                    accountRequests.add(new AccountRequest((Map<String, Object>) a));
    }

    public String getIdentity() { return identity; }
    public List<AccountRequest> getAccountRequests() { return accountRequests; }

    /** What account and attribute requests share: the map they were read from, and its result. */
    abstract static class Request {
        final Map<String, Object> map;

        Request(Map<String, Object> map) {
            this.map = map;
        }

        /** The result the target recorded, in its map form, or null. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> getResult() {
            Object r = map.get("result");
            return (r instanceof Map) ? (Map<String, Object>) r : null;
        }

        /** The operation, by name (Create, Modify, ... or Set, Add, Remove). */
        public String getOperation() {
            return (String) map.get("op");
        }
    }

    public static class AccountRequest extends Request {
        private final List<AttributeRequest> attributeRequests = new ArrayList<AttributeRequest>();

        @SuppressWarnings("unchecked")
        AccountRequest(Map<String, Object> map) {
            super(map);
            Object atts = map.get("attributes");
            if (atts instanceof List)
                for (Object a : (List<Object>) atts)
                    if (a instanceof Map)
                        attributeRequests.add(new AttributeRequest((Map<String, Object>) a));
        }

        public String getApplication() { return (String) map.get("application"); }
        public String getNativeIdentity() { return (String) map.get("nativeIdentity"); }
        public List<AttributeRequest> getAttributeRequests() { return attributeRequests; }
    }

    public static class AttributeRequest extends Request {
        AttributeRequest(Map<String, Object> map) {
            super(map);
        }

        public String getName() { return (String) map.get("name"); }
        public Object getValue() { return map.get("value"); }
    }
}
