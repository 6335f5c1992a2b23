/*
 * Stand-in for the host services handed to a connector (eldevan.ConnectorServices): decrypting
 * secrets, copying and loading the host's objects, and running its rules.
 */
package eldevan;

import java.util.Map;

public interface ConnectorServices {

    String decrypt(String value) throws Exception;

    String encrypt(String value) throws Exception;

    <T> T getObject(Class<T> type, String name) throws Exception;

    void saveObject(Object object) throws Exception;

    Object deepCopy(Object object) throws Exception;

    Object runRule(String ruleName, Map<String, Object> context) throws branobex.tools.GeneralException;
}
