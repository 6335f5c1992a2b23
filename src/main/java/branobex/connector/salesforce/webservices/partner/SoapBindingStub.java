/*
 * Builds an Axis operation descriptor for each partner service call once, when the class loads.
 * Each Soap_PortType method then creates a Call from the stub's cached settings, attaches the
 * operation's descriptor and the stub's headers, invokes it and converts the reply to the declared
 * result class. Bean and enum type mappings are registered on the first Call the stub creates. An
 * endpoint must be cached, through the URL constructor, before any call, or the call fails with
 * NoEndPointException.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;

/**
 * Axis client of the partner SOAP service (document/literal, wrapped): one operation
 * descriptor per call, the type mappings of the beans exchanged, and the SOAP headers set
 * on the stub (session, query options, email) sent with every call.
 */
public class SoapBindingStub extends org.apache.axis.client.Stub implements Soap_PortType {

    /**
     * Namespace of the operation elements, their parameter and result elements, and the bean types
     * outside sObject and faults.
     */
    private static final String NS = "urn:partner.soap.sforce.com";
    /**
     * Namespace of the sObject type, used both for SObject[] parameters and for the
     * array-of-records return type.
     */
    private static final String SOBJECT_NS = "urn:sobject.partner.soap.sforce.com";
    /**
     * Namespace of the fault elements; addFault builds every fault QName in it.
     */
    private static final String FAULT_NS = "urn:fault.partner.soap.sforce.com";
    /**
     * Every parameter not followed by an SObject[] class is typed xsd:string from this namespace.
     */
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** Bean types and their XML types, registered on each call. */
    private static final Object[][] BEANS = {
        {LoginResult.class, new QName(NS, "LoginResult")},
        {QueryResult.class, new QName(NS, "QueryResult")},
        {SaveResult.class, new QName(NS, "SaveResult")},
        {DeleteResult.class, new QName(NS, "DeleteResult")},
        {Error.class, new QName(NS, "Error")},
        {DescribeSObjectResult.class, new QName(NS, "DescribeSObjectResult")},
        {Field.class, new QName(NS, "Field")},
        {SetPasswordResult.class, new QName(NS, "SetPasswordResult")},
        {ResetPasswordResult.class, new QName(NS, "ResetPasswordResult")},
        {SessionHeader.class, new QName(NS, ">SessionHeader")},
        {QueryOptions.class, new QName(NS, ">QueryOptions")},
        {EmailHeader.class, new QName(NS, ">EmailHeader")},
        {SObject.class, new QName(SOBJECT_NS, "sObject")},
        {ApiFault.class, new QName(FAULT_NS, "ApiFault")},
        {ApiQueryFault.class, new QName(FAULT_NS, "ApiQueryFault")},
        {LoginFault.class, new QName(FAULT_NS, "LoginFault")},
        {UnexpectedErrorFault.class, new QName(FAULT_NS, "UnexpectedErrorFault")},
        {InvalidIdFault.class, new QName(FAULT_NS, "InvalidIdFault")},
        {InvalidSObjectFault.class, new QName(FAULT_NS, "InvalidSObjectFault")},
        {InvalidFieldFault.class, new QName(FAULT_NS, "InvalidFieldFault")},
        {MalformedQueryFault.class, new QName(FAULT_NS, "MalformedQueryFault")},
        {InvalidQueryLocatorFault.class, new QName(FAULT_NS, "InvalidQueryLocatorFault")},
        {InvalidNewPasswordFault.class, new QName(FAULT_NS, "InvalidNewPasswordFault")},
    };

    /**
     * Enum classes get the Enum serializer factories in createCall instead of the bean ones.
     */
    private static final Object[][] ENUMS = {
        {ExceptionCode.class, new QName(FAULT_NS, "ExceptionCode")},
        {StatusCode.class, new QName(NS, "StatusCode")},
    };

    /**
     * Filled only by operation() during static initialisation; invoke looks descriptors up here by
     * operation name.
     */
    private static final java.util.Map<String, OperationDesc> _operations = new java.util.HashMap<String, OperationDesc>();

    static {
        // Added to every operation after all are described, so each one ends with its own faults
        // followed by these two.
        String[] common = {"UnexpectedErrorFault", "InvalidIdFault"};
        operation("login", "LoginResult", LoginResult.class, new String[] {"LoginFault"}, "username", "password");
        operation("describeSObject", "DescribeSObjectResult", DescribeSObjectResult.class,
                new String[] {"InvalidSObjectFault"}, "sObjectType");
        // SObject[].class after "sObjects" makes that parameter typed sObject and omittable rather
        // than a plain string.
        operation("create", "SaveResult", SaveResult[].class, new String[] {"InvalidSObjectFault", "InvalidFieldFault"},
                "sObjects", SObject[].class);
        operation("update", "SaveResult", SaveResult[].class, new String[] {"InvalidSObjectFault", "InvalidFieldFault"},
                "sObjects", SObject[].class);
        operation("delete", "DeleteResult", DeleteResult[].class, new String[0], "ids", String[].class);
        // The null return type makes retrieve return the sObject type; "ids" keeps xsd:string but
        // is typed String[] and omittable.
        operation("retrieve", null, SObject[].class, new String[] {"InvalidSObjectFault", "InvalidFieldFault",
                "MalformedQueryFault"}, "fieldList", "sObjectType", "ids", String[].class);
        operation("query", "QueryResult", QueryResult.class, new String[] {"InvalidSObjectFault", "InvalidFieldFault",
                "MalformedQueryFault", "InvalidQueryLocatorFault"}, "queryString");
        operation("queryMore", "QueryResult", QueryResult.class, new String[] {"InvalidQueryLocatorFault",
                "InvalidFieldFault"}, "queryLocator");
        // No parameters, and the null return class gives logout a void return.
        operation("logout", null, null, new String[0]);
        operation("setPassword", "SetPasswordResult", SetPasswordResult.class, new String[] {"InvalidNewPasswordFault"},
                "userId", "password");
        operation("resetPassword", "ResetPasswordResult", ResetPasswordResult.class, new String[0], "userId");
        // Runs after every operation() call above, so the loop reaches all entries of _operations.
        for (OperationDesc oper : _operations.values()) {
            for (String fault : common) {
                addFault(oper, fault);
            }
        }
    }

    /**
     * Describes one operation. The parameters are names, each a string unless followed by its
     * array class; a null return type is an array of records, a null class no return.
     */
    private static void operation(String name, String returnType, Class returnClass, String[] faults, Object... params) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        // Walks the name list; for ("fieldList", "sObjectType", "ids", String[].class) it makes
        // two string parameters and one String[] parameter.
        for (int i = 0; i < params.length; i++) {
            String paramName = (String) params[i];
            QName type = new QName(XSD, "string");
            Class javaType = String.class;
            // A Class is taken only when it directly follows a name; ++i then skips it so it is
            // not read as the next name.
            if (i + 1 < params.length && params[i + 1] instanceof Class) {
                javaType = (Class) params[++i];
                // Only SObject[] changes the XML type; String[] stays xsd:string, and Axis maps it
                // as a repeated element.
                type = SObject[].class.equals(javaType) ? new QName(SOBJECT_NS, "sObject") : type;
            }
            // Each parameter is an IN body element named in NS, with neither its in-header nor its
            // out-header flag set.
            ParameterDesc param = new ParameterDesc(new QName(NS, paramName), ParameterDesc.IN, type, javaType, false, false);
            // Array parameters may be left out of the request.
            if (javaType.isArray()) {
                param.setOmittable(true);
            }
            oper.addParameter(param);
        }
        // A null return class means no result at all, whatever returnType is.
        if (returnClass == null) {
            oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        } else {
            oper.setReturnType(returnType == null ? new QName(SOBJECT_NS, "sObject") : new QName(NS, returnType));
            oper.setReturnClass(returnClass);
            // The reply's result is read from the element named "result" in NS.
            oper.setReturnQName(new QName(NS, "result"));
        }
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        for (String fault : faults) {
            addFault(oper, fault);
        }
        // A second operation() with the same name would replace the first descriptor.
        _operations.put(name, oper);
    }

    private static void addFault(OperationDesc oper, String fault) {
        QName qname = new QName(FAULT_NS, fault);
        // The fault class is looked up in this package under the fault's local name, e.g.
        // "InvalidIdFault" maps to
        // branobex.connector.salesforce.webservices.partner.InvalidIdFault.
        oper.addFault(new FaultDesc(qname, SoapBindingStub.class.getPackage().getName() + "." + fault, qname, true));
    }

    /**
     * Caches the endpoint that invoke requires; without it every call throws NoEndPointException.
     */
    public SoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    public SoapBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service is replaced by a new Axis Service, so later casts to
        // org.apache.axis.client.Service hold for that case.
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
    }

    /**
     * Copies the stub's cached session flag, endpoint, timeout, port name and properties onto a
     * fresh Call, so settings made on the stub reach each request.
     */
    protected Call createCall() throws java.rmi.RemoteException {
        try {
            Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // firstCall() is true only once per stub, so the type mappings are registered on the
            // first Call only; the lock keeps two threads from both seeing the first call.
            synchronized (this) {
                if (firstCall()) {
                    _call.setEncodingStyle(null);
                    for (Object[] bean : BEANS) {
                        _call.registerTypeMapping((Class) bean[0], (QName) bean[1], BeanSerializerFactory.class,
                                BeanDeserializerFactory.class, false);
                    }
                    for (Object[] enumeration : ENUMS) {
                        _call.registerTypeMapping((Class) enumeration[0], (QName) enumeration[1],
                                EnumSerializerFactory.class, EnumDeserializerFactory.class, false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any Throwable, errors included, comes back as an AxisFault with the original as its
            // cause.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends one call with the stub's headers; a fault of the service comes back as the fault
     * class its detail names (an ApiFault) or as a plain AxisFault.
     */
    private Object invoke(String name, Object... args) throws java.rmi.RemoteException {
        // The endpoint is checked before a Call is built, so no Call is created without one.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations.get(name));
        // An empty SOAPAction is sent with every operation.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        // Requests carry no xsi:type attributes and no multi-ref elements, as literal use expects.
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName(NS, name));
        // Headers set on the stub are attached to every call, before the arguments are sent.
        setRequestHeaders(_call);
        setAttachments(_call);
        // Arguments are sent in the order of the parameters given to operation().
        Object _resp = _call.invoke(args);
        // A RemoteException returned as the response value is thrown to the caller instead of
        // being returned.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        }
        extractAttachments(_call);
        return _resp;
    }

    /**
     * Passes null and values already of the wanted class through; anything else, such as an array
     * of another component type, goes through JavaUtils.convert.
     */
    private static Object convert(Object value, Class type) {
        return value == null || type.isInstance(value) ? value : org.apache.axis.utils.JavaUtils.convert(value, type);
    }

    public LoginResult login(String username, String password) throws java.rmi.RemoteException {
        return (LoginResult) convert(invoke("login", username, password), LoginResult.class);
    }

    public DescribeSObjectResult describeSObject(String sObjectType) throws java.rmi.RemoteException {
        return (DescribeSObjectResult) convert(invoke("describeSObject", sObjectType), DescribeSObjectResult.class);
    }

    public SaveResult[] create(SObject[] sObjects) throws java.rmi.RemoteException {
        // The array is wrapped so it reaches invoke as one argument; passed bare, it would fill
        // the varargs and each record would become a separate argument.
        return (SaveResult[]) convert(invoke("create", new Object[] {sObjects}), SaveResult[].class);
    }

    public SaveResult[] update(SObject[] sObjects) throws java.rmi.RemoteException {
        return (SaveResult[]) convert(invoke("update", new Object[] {sObjects}), SaveResult[].class);
    }

    public DeleteResult[] delete(String[] ids) throws java.rmi.RemoteException {
        return (DeleteResult[]) convert(invoke("delete", new Object[] {ids}), DeleteResult[].class);
    }

    public SObject[] retrieve(String fieldList, String sObjectType, String[] ids) throws java.rmi.RemoteException {
        // ids is the third argument here, so it needs no wrapping.
        return (SObject[]) convert(invoke("retrieve", fieldList, sObjectType, ids), SObject[].class);
    }

    public QueryResult query(String queryString) throws java.rmi.RemoteException {
        return (QueryResult) convert(invoke("query", queryString), QueryResult.class);
    }

    public QueryResult queryMore(String queryLocator) throws java.rmi.RemoteException {
        return (QueryResult) convert(invoke("queryMore", queryLocator), QueryResult.class);
    }

    public void logout() throws java.rmi.RemoteException {
        // The void result is discarded.
        invoke("logout");
    }

    public SetPasswordResult setPassword(String userId, String password) throws java.rmi.RemoteException {
        return (SetPasswordResult) convert(invoke("setPassword", userId, password), SetPasswordResult.class);
    }

    public ResetPasswordResult resetPassword(String userId) throws java.rmi.RemoteException {
        return (ResetPasswordResult) convert(invoke("resetPassword", userId), ResetPasswordResult.class);
    }
}
