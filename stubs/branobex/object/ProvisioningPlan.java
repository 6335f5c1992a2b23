/*
 * Stand-in for the host's branobex.object.ProvisioningPlan: what the host asks a connector to
 * change, as account and object requests, each with attribute and permission requests.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import branobex.tools.Util;

public class ProvisioningPlan {

    public static final String APP_IIQ = "IIQ";
    public static final String OBJECT_TYPE_ACCOUNT = "account";
    public static final String ATT_PASSWORD = "password";
    public static final String ATT_CURRENT_PASSWORD = "currentPassword";

    /** What an attribute or permission request does to its value. */
    public enum Operation { Set, Add, Remove, Retain, Revoke }

    /** What an account or object request does to its object. */
    public enum ObjectOperation { Create, Modify, Delete, Disable, Enable, Unlock, Lock }

    private String identity;
    private Identity identityObject;
    private List<AccountRequest> accountRequests = new ArrayList<AccountRequest>();
    private List<ObjectRequest> objectRequests = new ArrayList<ObjectRequest>();
    private Attributes<String, Object> arguments;
    private ProvisioningResult result;

    public ProvisioningPlan() {
    }

    public Identity getIdentity() { return identityObject; }

    public void setIdentity(String identity) { this.identity = identity; }

    /** The identity the plan is for; its name becomes the plan's native identity. */
    public void setIdentity(Identity identity) {
        this.identityObject = identity;
        this.identity = (identity == null) ? null : identity.getName();
    }
    public List<AccountRequest> getAccountRequests() { return accountRequests; }

    public void setAccountRequests(List<AccountRequest> requests) { this.accountRequests = requests; }
    public List<ObjectRequest> getObjectRequests() { return objectRequests; }
    public void setObjectRequests(List<ObjectRequest> requests) { this.objectRequests = requests; }
    public ProvisioningResult getResult() { return result; }
    public void setResult(ProvisioningResult result) { this.result = result; }

    public void add(AccountRequest request) {
        accountRequests.add(request);
    }

    public void add(ObjectRequest request) {
        objectRequests.add(request);
    }

    public void add(AbstractRequest request) {
        if (request instanceof AccountRequest)
            add((AccountRequest) request);
        else if (request instanceof ObjectRequest)
            add((ObjectRequest) request);
    }

    /** Account requests first, then object requests. */
    public List<AbstractRequest> getAllRequests() {
        List<AbstractRequest> all = new ArrayList<AbstractRequest>();
        if (accountRequests != null)
            all.addAll(accountRequests);
        if (objectRequests != null)
            all.addAll(objectRequests);
        return all;
    }

    public AccountRequest getAccountRequest(String application) {
        for (AccountRequest req : accountRequests)
            if (application == null || application.equals(req.getApplication()))
                return req;
        return null;
    }

    public Attributes<String, Object> getArguments() { return arguments; }
    public void setArguments(Attributes<String, Object> arguments) { this.arguments = arguments; }

    public Object get(String name) {
        return arguments == null ? null : arguments.get(name);
    }

    public String getString(String name) {
        return Util.otos(get(name));
    }

    public void put(String name, Object value) {
        if (arguments == null)
            arguments = new Attributes<String, Object>();
        arguments.put(name, value);
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<ProvisioningPlan>");
        for (AbstractRequest r : getAllRequests())
            sb.append("\n  ").append(r);
        return sb.append("\n</ProvisioningPlan>").toString();
    }

    @Override
    public String toString() {
        return toXml();
    }

    //////////////////////////////////////////////////////////////////////
    // Requests
    //////////////////////////////////////////////////////////////////////

    /** What the account and object requests share. */
    public abstract static class AbstractRequest {
        private String application;
        private String instance;
        private String nativeIdentity;
        private String type;
        private String requestID;
        private ObjectOperation op = ObjectOperation.Modify;
        private List<AttributeRequest> attributeRequests;
        private List<PermissionRequest> permissionRequests;
        private Attributes<String, Object> arguments;
        private ProvisioningResult result;

        public String getApplication() { return application; }
        public String getApplicationName() { return application; }
        public void setApplication(String application) { this.application = application; }
        public String getInstance() { return instance; }
        public void setInstance(String instance) { this.instance = instance; }
        public String getNativeIdentity() { return nativeIdentity; }
        public void setNativeIdentity(String nativeIdentity) { this.nativeIdentity = nativeIdentity; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getRequestID() { return requestID; }
        public void setRequestID(String requestID) { this.requestID = requestID; }
        public void setRequestId(String requestID) { this.requestID = requestID; }
        public ObjectOperation getOp() { return op; }
        public void setOp(ObjectOperation op) { this.op = op; }
        public ProvisioningResult getResult() { return result; }
        public void setResult(ProvisioningResult result) { this.result = result; }

        public boolean isAccountRequest() { return this instanceof AccountRequest; }
        public boolean isGroupRequest() { return this instanceof ObjectRequest; }

        public List<AttributeRequest> getAttributeRequests() { return attributeRequests; }
        public void setAttributeRequests(List<AttributeRequest> list) { this.attributeRequests = list; }
        public List<PermissionRequest> getPermissionRequests() { return permissionRequests; }
        public void setPermissionRequests(List<PermissionRequest> list) { this.permissionRequests = list; }

        public void add(AttributeRequest req) {
            if (attributeRequests == null)
                attributeRequests = new ArrayList<AttributeRequest>();
            attributeRequests.add(req);
        }

        /** Adds an attribute or permission request, whichever it is. */
        public void add(GenericRequest req) {
            if (req instanceof PermissionRequest)
                add((PermissionRequest) req);
            else
                add((AttributeRequest) req);
        }

        public void remove(AttributeRequest req) {
            if (attributeRequests != null)
                attributeRequests.remove(req);
        }

        public void add(PermissionRequest req) {
            if (permissionRequests == null)
                permissionRequests = new ArrayList<PermissionRequest>();
            permissionRequests.add(req);
        }

        /** The first attribute request for the named attribute. */
        public AttributeRequest getAttributeRequest(String name) {
            if (attributeRequests != null && name != null)
                for (AttributeRequest req : attributeRequests)
                    if (name.equals(req.getName()))
                        return req;
            return null;
        }

        public List<AttributeRequest> getAttributeRequests(String name) {
            List<AttributeRequest> list = new ArrayList<AttributeRequest>();
            if (attributeRequests != null)
                for (AttributeRequest req : attributeRequests)
                    if (name != null && name.equals(req.getName()))
                        list.add(req);
            return list;
        }

        public Object getAttributeRequestValue(String name) {
            AttributeRequest req = getAttributeRequest(name);
            return req == null ? null : req.getValue();
        }

        public Attributes<String, Object> getArguments() { return arguments; }
        public Attributes<String, Object> getArgs() { return arguments; }
        public void setArguments(Attributes<String, Object> arguments) { this.arguments = arguments; }
        public void setArgs(Attributes<String, Object> arguments) { this.arguments = arguments; }

        public Object get(String name) {
            return arguments == null ? null : arguments.get(name);
        }

        public Object getArgument(String name) {
            return get(name);
        }

        public String getString(String name) {
            return Util.otos(get(name));
        }

        public void put(String name, Object value) {
            if (arguments == null)
                arguments = new Attributes<String, Object>();
            arguments.put(name, value);
        }

        /** A copy of the request, its attribute requests and arguments copied too. */
        public AbstractRequest cloneRequest() {
            return (AbstractRequest) branobex.tools.xml.XMLObjectFactory.getInstance().clone(this, null);
        }

        public String toXml() {
            return toString();
        }

        // part: devices

        /** True when the request asks for nothing: a Modify with no attribute or permission request. */
        public boolean isEmpty() {
            return (op == null || op == ObjectOperation.Modify)
                && (attributeRequests == null || attributeRequests.isEmpty())
                && (permissionRequests == null || permissionRequests.isEmpty());
        }

        public void addAll(List<AttributeRequest> reqs) {
            if (reqs != null)
                for (AttributeRequest req : reqs)
                    add(req);
        }

        /**
         * The map form of the request: application, instance, nativeIdentity, type, op, arguments,
         * attributes (each name, op, value and result) and result.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
            map.put("application", application);
            map.put("instance", instance);
            map.put("nativeIdentity", nativeIdentity);
            map.put("type", type);
            map.put("op", op == null ? null : op.name());
            if (arguments != null)
                map.put("arguments", new java.util.LinkedHashMap<String, Object>(arguments));
            List<Map<String, Object>> atts = new ArrayList<Map<String, Object>>();
            for (AttributeRequest req : Util.safeIterable(attributeRequests))
                atts.add(req.toMap());
            map.put("attributes", atts);
            if (result != null)
                map.put("result", result.toMap());
            return map;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "[" + op + " " + (type == null ? "" : type + " ")
                + nativeIdentity + " " + (attributeRequests == null ? "[]" : attributeRequests)
                + (permissionRequests == null ? "" : " " + permissionRequests) + "]";
        }
    }

    /** A request on an account. */
    public static class AccountRequest extends AbstractRequest {

        /** The account-level form of the operation. */
        public enum Operation { Create, Modify, Delete, Disable, Enable, Unlock, Lock }

        public AccountRequest() {
        }

        public AccountRequest(Operation op, String application, String instance, String nativeIdentity) {
            setOperation(op);
            setApplication(application);
            setInstance(instance);
            setNativeIdentity(nativeIdentity);
        }

        public Operation getOperation() {
            return getOp() == null ? null : Operation.valueOf(getOp().name());
        }

        public void setOperation(Operation op) {
            setOp(op == null ? null : ObjectOperation.valueOf(op.name()));
        }
    }

    /** A request on an object other than an account, such as a group. */
    public static class ObjectRequest extends AbstractRequest {
        public ObjectRequest() {
            setType("group");
        }
    }

    /** What attribute and permission requests share. */
    public abstract static class GenericRequest {
        private String name;
        private Object value;
        private Operation op = Operation.Set;
        private Attributes<String, Object> arguments;
        private ProvisioningResult result;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Object getValue() { return value; }
        public void setValue(Object value) { this.value = value; }
        public Operation getOp() { return op; }
        public Operation getOperation() { return op; }
        public void setOp(Operation op) { this.op = op; }
        public void setOperation(Operation op) { this.op = op; }
        public ProvisioningResult getResult() { return result; }
        public void setResult(ProvisioningResult result) { this.result = result; }
        public Attributes<String, Object> getArguments() { return arguments; }
        public Attributes<String, Object> getArgs() { return arguments; }
        public void setArguments(Attributes<String, Object> arguments) { this.arguments = arguments; }

        public Object get(String name) {
            return arguments == null ? null : arguments.get(name);
        }

        public String getString(String name) {
            return Util.otos(get(name));
        }

        public void put(String name, Object value) {
            if (arguments == null)
                arguments = new Attributes<String, Object>();
            arguments.put(name, value);
        }

        public boolean getBoolean(String name) {
            return Util.otob(get(name));
        }

        /** Removes an argument. */
        public Object remove(String name) {
            return arguments == null ? null : arguments.remove(name);
        }

        /** True when the request's attribute holds a secret. */
        public boolean isSecret() {
            return ProvisioningPlan.isSecret(name);
        }

        /** The map form: name, op, value, arguments and result. */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
            map.put("name", name);
            map.put("op", op == null ? null : op.name());
            map.put("value", value);
            if (arguments != null)
                map.put("arguments", new java.util.LinkedHashMap<String, Object>(arguments));
            if (result != null)
                map.put("result", result.toMap());
            return map;
        }

        @Override
        public String toString() {
            return op + " " + name + "=" + value;
        }
    }

    /** A change to one attribute. */
    public static class AttributeRequest extends GenericRequest {
        public AttributeRequest() {
        }

        public AttributeRequest(String name, Object value) {
            setName(name);
            setValue(value);
        }

        public AttributeRequest(String name, Operation op, Object value) {
            setName(name);
            setOp(op);
            setValue(value);
        }

        public AttributeRequest(String name, Operation op, Object value, Map<String, Object> args) {
            this(name, op, value);
            if (args != null)
                setArguments(new Attributes<String, Object>(args));
        }

        // part: successfactors
        /** The value as it would stand in an XML attribute: a list as comma-separated text. */
        public String getValueXmlAttribute() {
            Object value = getValue();
            if (value instanceof java.util.Collection)
                return Util.listToCsv((java.util.Collection<?>) value);
            return Util.otos(value);
        }

        /** A copy of the request, with its own arguments and no result. */
        @Override
        public Object clone() {
            return new AttributeRequest(getName(), getOp(), getValue(), getArguments());
        }
    }

    /** A change to the rights held on one target. */
    public static class PermissionRequest extends GenericRequest {
        public PermissionRequest() {
        }

        public PermissionRequest(String target, Operation op, String rights) {
            setName(target);
            setOp(op);
            setValue(rights);
        }

        public String getTarget() { return getName(); }
        public void setTarget(String target) { setName(target); }
        public String getRights() { return Util.otos(getValue()); }
        public void setRights(String rights) { setValue(rights); }

        public List<String> getRightsList() {
            return Util.csvToList(getRights());
        }
    }

    /** The plan to write to a log: a copy with password values hidden. */
    public static ProvisioningPlan getLoggingPlan(ProvisioningPlan plan) {
        if (plan == null)
            return null;
        ProvisioningPlan copy = (ProvisioningPlan) branobex.tools.xml.XMLObjectFactory.getInstance().clone(plan, null);
        for (AbstractRequest request : copy.getAllRequests())
            for (AttributeRequest attribute : Util.safeIterable(request.getAttributeRequests()))
                if (attribute.getName() != null && attribute.getName().toLowerCase().contains(ATT_PASSWORD))
                    attribute.setValue("*****");
        return copy;
    }

    /** True for the names of attributes that hold secrets: passwords. */
    public static boolean isSecret(String name) {
        return name != null && name.toLowerCase().contains(ATT_PASSWORD);
    }

    /** The native identity the plan is for: the identity's name. */
    public String getNativeIdentity() {
        return identity;
    }

    //////////////////////////////////////////////////////////////////////
    // part: devices
    //////////////////////////////////////////////////////////////////////

    public void setNativeIdentity(String identity) {
        this.identity = identity;
    }

    /** A deep copy of the plan, made through the host's context. */
    public Object deepCopy(Object context) {
        return branobex.tools.xml.XMLObjectFactory.getInstance().clone(this, context);
    }

    /**
     * The map form of the plan, as sent to a remote provisioning service: identity, arguments,
     * accounts (the account requests' map forms), objectRequests and result.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
        map.put("identity", identity);
        if (arguments != null)
            map.put("arguments", new java.util.LinkedHashMap<String, Object>(arguments));
        List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
        for (AccountRequest req : Util.safeIterable(accountRequests))
            accounts.add(req.toMap());
        map.put("accounts", accounts);
        List<Map<String, Object>> objects = new ArrayList<Map<String, Object>>();
        for (ObjectRequest req : Util.safeIterable(objectRequests))
            objects.add(req.toMap());
        if (!objects.isEmpty())
            map.put("objectRequests", objects);
        if (result != null)
            map.put("result", result.toMap());
        return map;
    }
}
