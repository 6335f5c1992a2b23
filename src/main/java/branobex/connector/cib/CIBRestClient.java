/*
 * Wraps an inherited HTTP client to send GET and POST requests to a base URL, passing the caller's
 * identity in a "nativeId" header and parsing each 200 response body as JSON. Each request builds
 * its URL in the inherited _builder, which is cleared and refilled on every call, so one instance
 * shares it across all requests. Any other status goes to throwHttpException, which reads the
 * error body as a JSON string. splitExceptionString cuts that string into ExceptionType,
 * LocalizedMessage, an optional ResourceObject and StackTrace, and buildExceptionObjectFromString
 * rebuilds the named exception reflectively. If no exception can be rebuilt, a plain Exception
 * carrying a status description is thrown instead.
 */
package branobex.connector.cib;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.client.RestClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ExpiredPasswordException;
import branobex.object.ResourceObject;

/**
 * Depends on the inherited _client, _builder and _baseUrl, and on addHeader to attach headers.
 */
public class CIBRestClient extends RestClient {

    private static Log log = LogFactory.getLog(CIBRestClient.class);

//Perform a GET and return the parsed Object
    @Override
    public Object get(String resource) throws Exception {
        // Passes null identity, arg and value, so the URL gets no query string.
        return get(resource, null,null,null);
    }

//Perform a GET and return the parsed Object for the given identity
    @Override
    public Object get(String resource, String identity) throws Exception {
        return get(resource, identity, null,null);
    }

//Perform a GET and return the parsed Object for the given identity and the optional arg and the value
    @Override
    public Object get(String resource, String identity, String arg, String value) throws Exception {

        Object response = null;

        // The identity is URL-encoded before it goes into the header, but only when it is
        // non-empty; null or empty values are passed as they are.
        if (Util.isNotNullOrEmpty(identity)) {
            identity = URLEncoder.encode(identity, "UTF-8");
        }
        addHeader("nativeId", identity);
        String url = formatUrl(resource, arg, value);

        if (log.isDebugEnabled()){
            log.debug("Requesting : " + url);
        }
        // Only 200 counts as success; a 201 or 204 is also sent to throwHttpException.
        int status = _client.get(url);
        if (status != 200) {
            // throwHttpException always ends by throwing, so control never returns here with a
            // null response.
            throwHttpException(status);
        }
        else {
            String body = _client.getBody();
            if (log.isDebugEnabled()){
                log.debug(body);
            }
            // The result is whatever JsonUtil.parse yields for the body, and the caller must cast
            // it.
            response =  JsonUtil.parse(body);
        }

        return response;
    }

//Perform a POST of a payload and return the parsed Object
    @Override
    public Object post(String resource, Object payload) throws Exception {
        return post(resource, null, null,null, payload);
    }

//Perform a POST of a payload and return the Object for the given identity

    @Override
    public Object post(String resource, String identity, Object payload) throws Exception {
        return post(resource, identity, null, null, payload);
    }
//Perform a POST of a payload and return the Object for the given identity and the optional arg and the value
    @Override
    public Object post(String resource, String identity, String arg, String value, Object payload) throws Exception {

        Object response = null;

        // Unlike the four-argument get, this method does not URL-encode the identity before adding
        // the header.
        addHeader("nativeId", identity);
        String url = formatUrl(resource, arg, value);
        // The payload is serialised to JSON by Util before posting.
        String json = Util.preparePayloadJson(payload);

        log.info("Posting: " + url);

        int status = _client.post(url, json);
        if (status != 200) {
            throwHttpException(status);
        }
        else {
            String body = _client.getBody();
            response = JsonUtil.parse(body);
        }
        return response;
    }

    private String formatUrl(String resource, String arg1, String value1) {
        _builder.setLength(0);
        if (_baseUrl != null) {
            _builder.append(_baseUrl);
        }
        if (!_baseUrl.endsWith("/")) {
            _builder.append("/");
        }
        _builder.append(resource);
        if (arg1 != null && value1 != null) {
            _builder.append("?");
            _builder.append(arg1);
            _builder.append("=");
            try {
                _builder.append(URLEncoder.encode(value1, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                log.info("Using native encoding as UTF-8 is not supported ");
                _builder.append(URLEncoder.encode(value1));
            }
        }
        return _builder.toString();
    }

//Perform a GET and return the parsed Object for the given identity along with the optional parameters

    public Object get(String resource, String identity, String params) throws Exception {

        Object response = null;

        addHeader("nativeId", identity);
        String url = formatUrl(resource, params);

        if (log.isDebugEnabled()){
            log.debug("Requesting : " + url);
        }
        int status = _client.get(url);
        if (status != 200) {
            throwHttpException(status);
        }
        else {
            String body = _client.getBody();
            if (log.isDebugEnabled()){
                log.debug(body);
            }
            response =  JsonUtil.parse(body);
        }

        return response;
    }

    private String formatUrl(String resource, String paramString) {
        _builder.setLength(0);
        if (_baseUrl != null) {
            _builder.append(_baseUrl);
        }
        if (!_baseUrl.endsWith("/")) {
            _builder.append("/");
        }
        _builder.append(resource);
        if (paramString != null) {
            _builder.append("?");
            _builder.append(paramString);
        }
        return _builder.toString();
    }

    /**
     * Maps known status codes to a description, and any other code keeps the empty description.
     * The body must parse to a JSON string holding the remote exception text; if it parses to
     * null, a plain Exception with the description is thrown.
     */
    private void throwHttpException(int status) throws Exception {
        Exception e = null;
        String desc = "";
        if (status == 400) {
            desc = "Request is unparseable, syntatically incorrect or violates schema";
        } else if (status == 401) {
            desc = "User name or password is not correct.";
        } else if (status == 403) {
            desc = "Server does not support the requested operation";
        } else if (status == 404) {
            desc = "Requested object not found";
        } else if (status == 408) {
            desc = "Request Timeout";
        } else if (status == 409) {
            desc = "Cannot create a duplicate record";
        } else if (status == 412) {
            desc = "Failed to update resource";
        } else if (status == 413) {
            desc = "Request too large. Supported limit :- {maxOperation=1000} , {maxPayload=1048576}";
        } else if (status == 500) {
            desc = "Internal Server error. Please contact your system administrator";
        } else if (status == 501) {
            desc = "Requested operation not supported";
        } else if (status == 503) {
            desc = "Service Unavailable";
        }

        if (log.isErrorEnabled()) {
            log.error("Response Information :- Status=" + status + " , Description=" + desc);
        }
        String response = (String) JsonUtil.parse(_client.getBody());
        if(response == null) {
            e = new Exception(desc);
        } else {
            // Returns null when the body cannot be turned into an exception, which brings back the
            // plain description-based Exception.
            e = buildExceptionObjectFromString(response);
            if (e == null) {
                e = new Exception(desc);
            }
        }
        throw e;
    }

    /**
     * The map entries set the class name, message, stack trace and resource object; entries with
     * null values are skipped. The class is then loaded without initialisation and must extend
     * Exception and expose a public constructor taking one String.
     */
    private Exception buildExceptionObjectFromString(String exceptionString) {
        Map exceptionInfoMap = splitExceptionString(exceptionString);
        String exceptionKey = null;
        Object exceptionValue = null;
        String exceptionTypeString = null;
        String exceptionMsg = null;
        ResourceObject resObj = null;
        StackTraceElement[] stackTraceElements = null;
        Iterator it = exceptionInfoMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry eMap = (Map.Entry) it.next();
            exceptionKey = (String)eMap.getKey();
            exceptionValue = eMap.getValue();
            if (null != exceptionValue) {
                if ("ExceptionType".equals(exceptionKey)) {
                    exceptionTypeString = (String)exceptionValue;
                } else if ("LocalizedMessage".equals(exceptionKey)) {
                    exceptionMsg = (String)exceptionValue;
                }  else if ("StackTrace".equals(exceptionKey)) {
                    stackTraceElements = buildStackTraceFromString((String)exceptionValue);
                } else if ("ResourceObject".equals(exceptionKey)) {
                    Map resObjMap = (Map) exceptionValue;
                    if (resObjMap == null) {
                        resObj = null;
                    } else {
                        resObj = new ResourceObject(resObjMap);
                    }

                }
            }
        }
        Exception retobj = null;
        // Any failure here, such as a null or unknown class name or a missing String constructor,
        // is caught and gives null, so the caller falls back to the status description.
        try {
            //Instantiate the Exception object with the exceptionMsg
            Class exceptionClass = Class.forName(exceptionTypeString, false, CIBRestClient.class.getClassLoader());
            if (!Exception.class.isAssignableFrom(exceptionClass)) {
                return null;
            }
            Class[] partypes = new Class[1];
            partypes[0] = String.class;
            Constructor ct = exceptionClass.getConstructor(partypes);
            Object[] arglist = new Object[1];
            // When no message was found, arglist[0] stays null and the constructor receives a null
            // message.
            if (null != exceptionMsg) {
                arglist[0] = new String(exceptionMsg);
            }
            retobj = (Exception) ct.newInstance(arglist);
            //Set the correct stack trace
            if (null != stackTraceElements) {
                // Replaces the local stack trace with the frames parsed from the remote text.
                retobj.setStackTrace(stackTraceElements);
            }

            // The resource object is attached only for this exact exception type, and the cast
            // holds because retobj was built from that same class name.
            if (exceptionTypeString.equals("branobex.connector.ExpiredPasswordException") && resObj != null) {
                ExpiredPasswordException expiredPasswordException = (ExpiredPasswordException) retobj;
                expiredPasswordException.setResourceObject(resObj);
            }
            if (log.isErrorEnabled()) {
                log.error("Received the below exception from the IdentityIQ Cloud Gateway", retobj);
            }
        } catch (Exception ex) {
            retobj = null;
        }
        return retobj;
    }

    /**
     * Takes the text after "attrName=" up to two characters before nextAttrName, which skips the
     * ", " separator, or to the end when nextAttrName is null. For example, in "ExceptionType=a.B,
     * LocalizedMessage=oops", ExceptionType starts at 0 and the value starts at 14;
     * LocalizedMessage is at 19, so the end is 17 and the value is "a.B".
     */
    private String extractValueFromString(String exceptionString ,
                                                  String attrName,
                                                  String nextAttrName) {
        String val = null;
        int attrNameIndex = exceptionString.indexOf(attrName);
        if (attrNameIndex == -1) {
            return null;
        }
        // Skips the name and the "=" that follows it.
        attrNameIndex =  attrNameIndex + attrName.length() + 1; //Adding one for the = sign

        int nextAttrNameIndex = -1;
        if (nextAttrName != null) {
            nextAttrNameIndex = exceptionString.indexOf(nextAttrName);
            //subtracting two for the separator before the next attribute
            nextAttrNameIndex = nextAttrNameIndex - 2;
            // Also covers a missing next attribute: indexOf gives -1, which becomes -3, so null is
            // returned.
            if (nextAttrNameIndex <= attrNameIndex) {
                return null;
            }
            val = exceptionString.substring(attrNameIndex,nextAttrNameIndex);
        } else {
            val = exceptionString.substring(attrNameIndex);
        }

        int startCount = 0;
        int endCount = 0;
        if (val.startsWith("[") || val.startsWith("{")) {
            startCount = 1;
        }
        if (val.endsWith("]") || val.endsWith("}")) {
            endCount = 1;
        }

        // Removes one pair of enclosing brackets or braces, so "[x.y(F.java:3)]" becomes
        // "x.y(F.java:3)"; ResourceObject keeps its braces so that it can still be parsed as JSON.
        if (startCount == 1 && endCount == 1 && !attrName.equals("ResourceObject")) {
            val = val.substring(startCount,val.length() - 1);
        }
        return val;
    }
    private Map splitExceptionString(String exceptionString) {
        Map exceptionInfoMap = new LinkedHashMap();
        String val = null;

        // Drops the first and last characters of the whole string, which are the outer delimiters
        // around the attribute list.
        String excp = exceptionString.substring(1,exceptionString.length() - 1);

        // Attributes are expected in a fixed order: ExceptionType, LocalizedMessage, then
        // ResourceObject (only for the expired-password type), then StackTrace. Each lookup uses
        // the following name as its end marker.
        String attrName = "ExceptionType";
        String nextAttrName = "LocalizedMessage";
        val = extractValueFromString(excp,attrName,nextAttrName);
        exceptionInfoMap.put(attrName, val);

        attrName = "LocalizedMessage";
        if ("branobex.connector.ExpiredPasswordException".equals(val)) {
            nextAttrName = "ResourceObject";
            val = extractValueFromString(excp,attrName,nextAttrName);
            exceptionInfoMap.put(attrName, val);
            attrName = "ResourceObject";
            nextAttrName = "StackTrace";
            val = extractValueFromString(excp,attrName,nextAttrName);
            if (val != null) {
                Map resObjMap = null;
                try {
                    resObjMap = (Map)JsonUtil.parse(val);
                } catch(Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error("Unable to parse the resourceOjbect in the exception." + e);
                   }
                }
                exceptionInfoMap.put(attrName, resObjMap);
            }
        } else {
            nextAttrName = "StackTrace";
            val = extractValueFromString(excp,attrName,nextAttrName);
            exceptionInfoMap.put(attrName, val);
        }


        attrName = "StackTrace";
        nextAttrName = null;
        val = extractValueFromString(excp,attrName,nextAttrName);
        exceptionInfoMap.put(attrName, val);

        return exceptionInfoMap;
    }

    //Parses a comma separated list of stack frames of the form class.method(File.java:line)
    private StackTraceElement[] buildStackTraceFromString(String stktraceMsg) {

        List stackTraceElemList = new ArrayList();
        //Default values for filename and line
        String fileName = null;
        int lineId = -1;
        String[] splitStackTrace = stktraceMsg.split(",");
        String className;
        String methodName;

        for (int i = 0; i < splitStackTrace.length; i++) {


            String[] result = splitStackTrace[i].split("\\(");

            int start = 0;
            int end = -1;

            end = splitStackTrace[i].indexOf('.');
            className = splitStackTrace[i].substring(start,end);

            start = end + 1;
            end = splitStackTrace[i].indexOf('(');
            methodName = splitStackTrace[i].substring(start,end);

            //adding 1 to move past the (
            start = end + 1;
            if (splitStackTrace[i].indexOf(':') > 0) {
                end = splitStackTrace[i].indexOf(':');
                fileName = splitStackTrace[i].substring(start,end);
                //adding 1 to move past the :
                start = end + 1;
                // The line number text stops one character short of the end so that the closing
                // ')' is left out.
                lineId = Integer.parseInt(splitStackTrace[i].substring(start,splitStackTrace[i].length() - 1));
            } else {
                // Frames without a colon, such as "x.y(Native Method)", take the text inside the
                // parentheses as the file name and get line -1.
                lineId = -1;
                String s =  result[1];
                end = s.indexOf(')');
                if (end > -1) {
                    fileName = s.substring(0,end);
                }
            }

            StackTraceElement element = new StackTraceElement(className,
                      methodName,fileName,lineId);
            stackTraceElemList.add(element);
        }

        // Copies the parsed frames into an array in their original order.
        int stackTraceSize = stackTraceElemList.size();

        StackTraceElement[] stackTrace = new StackTraceElement[stackTraceSize];

        int cnt = 0;
        //Build the StackTrace array
        Iterator stackTraceIt = stackTraceElemList.iterator();
        while (stackTraceIt.hasNext()) {
            StackTraceElement stackElem = (StackTraceElement) stackTraceIt.next();
            stackTrace[cnt] = stackElem;
            cnt++;
        }

        return stackTrace;
    }

    /**
     * Returns the underlying client's cookies, which can be passed back later through addCookies.
     */
    public List getCookies() {
        return _client.getCookies();
    }

    public void addCookies(List cookies) {
        _client.addCookies(cookies);
    }
}
