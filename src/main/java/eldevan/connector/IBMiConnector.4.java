package eldevan.connector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.User;
import com.ibm.as400.access.UserList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Schema;

import org.apache.commons.logging.Log;

/**
 * 
 * A Connector implementation that connects to an IBM-i system
 *
 *
 */
public class IBMiConnector extends AbstractConnector {
    /**
     * Logger.
     */
    private static Log log;

    /**
     * Rebuilt on every createFinalItems call and then extended by removeFromItems, so it holds the
     * result of the last checkForListAttribute run on this instance.
     */
    private List<Item> finalItems;
    private String user;
    AS400 _system;
    Enumeration _userEnum;
    UserList _userList;
    private Map<String, String> defaultCommandmap;

    /**
     * Reads the current value of one attribute from the system, using a user list filtered by
     * userName. If several users are returned, the last one with a non-null value wins. Returns
     * null when no user matches or the getter yields null.
     */
    public String getOldAccountAttributeValue(String userName, String key, Boolean account) {

        if (log.isDebugEnabled()) {
            log.debug("Calling  getOldAccountAttributeValue " + userName);
        }
        String value = null;
        Object val = null;
        try {
            getConnection();
            loadDefaultFunctions();
            String userInfo = getUserInfoParam();
            String groupInfo = getGroupInfoParam();
            // The list is built for this single user name instead of enumerating every user.
            _userList = new UserList(_system, userInfo, groupInfo, userName); // user
            // specific
            _userEnum = _userList.getUsers();
            User user;
            while (_userEnum != null && _userEnum.hasMoreElements()) {
                user = (User) _userEnum.nextElement();
                val = CallGetter(user, key);
                if (val != null) {
                    // Array values are flattened to one space-separated string, so they match the
                    // format convertValue produces. For example, {"A","B"} becomes "[A, B]" and
                    // then "A B".
                    if (val.getClass().isArray()) {
                        if (log.isDebugEnabled()) {
                            log.debug("Attribute [" + key + "] is an array. value is :");
                        }
                        ArrayList objects = new ArrayList();

                        Object[] vals = (Object[]) val;
                        if (vals != null) {
                            for (Object v : vals) {
                                objects.add(v);
                            }
                        }
                        value = Arrays.toString(objects.toArray()).replaceAll("\\[|\\]", "")
                                .replaceAll(", ", " ");
                        if (log.isDebugEnabled()) {
                            log.debug("After conversion value is :" + value);
                        }
                    } else {
                        value = val.toString();
                    }
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("get old account value failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            // Any failure, including the connection or getter lookup, reaches the caller as a
            // ConnectorException.
            throw new ConnectorException(e);
        }
        closeConnection();
        if (log.isDebugEnabled()) {
            log.debug("End  getOldAccountAttributeValue ");
        }
        return value;
    }

    /**
     * 
     * @param key
     *            Attribute Name
     * @param account
     *            true to check the account schema, false for the group schema
     * @return true if the attribute is multi-valued in the schema
     */
    public boolean isMultiAttribute(String key, Boolean account) {
        boolean multi = false;

        try {
            if (log.isDebugEnabled()) {
                log.debug("Entering isMultiAttribute()...............");
            }

            Schema objSchema;
            if (account) {
                objSchema = config.getSchema("account");
            } else {
                objSchema = config.getSchema("group");
            }
            List mappedAttrs = objSchema.getAttributes();
            Iterator mappedAttrsIter = mappedAttrs.iterator();
            while (mappedAttrsIter.hasNext()) {
                Schema.Attribute mappedAttr = (Schema.Attribute) mappedAttrsIter.next();
                // The schema attribute name is used as a regular expression, so names with regex
                // metacharacters match as patterns. A matching attribute that is not multi-valued
                // does not stop the scan.
                if (key.matches(mappedAttr.getName())) {
                    if (mappedAttr.isMulti()) {
                        if (log.isDebugEnabled()) {
                            log.debug("Attribute:" + key + "is MultiAttribute");
                        }
                        multi = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Error while checking multi attribute. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("Error while checking multi attribute. "
                    + e.getMessage());
        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting isMultiAttribute()...............");
            }
        }
        return multi;

    }

    /**
     * 
     * @param items
     *            list of operations
     * @param searchKey
     *            Attribute name
     * @return <i>int</i> index of the first item with that name, or -1 if
     *         there is none
     */
    public int searchItem(List<Item> items, String searchKey) {
        int index = 0;
        Item item;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            item = (Item) iterator.next();
            String key = item.getName();
            if (key.equals(searchKey)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * First pass. It builds finalItems from Add and Set items, merging repeated Adds of a
     * multi-valued attribute into one item. Remove items are left for removeFromItems.
     */
    public void createFinalItems(String nativeIdentifier, List<Item> items, Boolean create,
            Boolean account) {
        int index = -1;
        if (log.isDebugEnabled()) {
            log.debug("Entering createFinalItems()...............");
        }
        finalItems = new ArrayList<Item>();
        try {
            Item item;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                item = (Item) iterator.next();
                String key = item.getName();

                // Items named AUTL are dropped here and in every later pass, so they never reach
                // finalItems.
                if (key.equals("AUTL")) {
                    continue;
                }

                Object valueO = item.getValue();

                // The caller's item is rewritten in place to a string. Both the later passes and
                // removeFromItems therefore see string values.
                if (valueO != null) {
                    String value = convertValue(valueO);
                    item.setValue(value);
                }

                Item.Operation op = item.getOperation();

                if (valueO != null) {
                    // Only keys containing "PASSWORD" or "password" have their value kept out of
                    // the debug log.
                    if (key.contains("PASSWORD") || key.contains("password")) {
                        if (log.isDebugEnabled()) {
                            log.debug("Item received from IIQ attribute: PASSWORD  value:(*****) operation: "
                                    + op);
                        }
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("Item received from IIQ attribute: " + key + " value: "
                                    + valueO.toString() + " operation: " + op);
                        }
                    }
                }
                switch (op) {
                case Add:
                    if (isMultiAttribute(key, account)) {
                        if (finalItems.isEmpty()) {
                            finalItems.add(item);
                        } else {
                            // Repeated Adds of a multi-valued attribute collapse into the first
                            // item of that name. For example, Add "A" followed by Add "B" gives
                            // one item "A B".
                            index = searchItem(finalItems, key);
                            if (index != -1) {
                                Item foundItem = finalItems.get(index);
                                String value = convertValue(valueO);
                                foundItem.setValue(foundItem.getValue() + " " + value);
                            } else {
                                finalItems.add(item);
                            }
                        }

                    } else {
                        finalItems.add(item);
                    }
                    break;
                case Set:
                    finalItems.add(item);
                    break;
                default:
                    break;
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("Now iterating all items to update old values");
            }
            // On a modify, multi-valued attributes are extended with what the system already
            // holds, so an Add appends values instead of replacing them.
            if (!create) {
                String key = "";
                String value;

                String oldvalue = "";
                for (Iterator<Item> iterator = finalItems.iterator(); iterator.hasNext();) {
                    item = (Item) iterator.next();
                    key = item.getName();
                    if (key.equals("AUTL")) {
                        continue;
                    }
                    Object valueO = item.getValue();
                    // Only the first original item with this name is checked. If it is a Set, the
                    // value is kept as given, because Set replaces the stored value.
                    int pos = searchItem(items, key);
                    if (pos != -1) {
                        Item foundItem = items.get(pos);
                        Item.Operation op = foundItem.getOperation();
                        switch (op) {
                        case Set:
                            // This continue moves on to the next final item, not just out of the
                            // switch.
                            continue;
                        default:

                            break;
                        }
                    }
                    if (isMultiAttribute(key, account)) {
                        value = "";
                        value = convertValue(valueO);
                        oldvalue = "";
                        // Each multi-valued attribute opens its own connection to read the stored
                        // value.
                        oldvalue = getOldAccountAttributeValue(nativeIdentifier, key, account);
                        if (oldvalue != null && value != null) {
                            if (log.isDebugEnabled()) {
                                log.debug("For attribute: " + key + " old value: " + oldvalue
                                        + " IIQ: " + value);
                            }
                        }
                        // For example, old "X Y" and new "Z" give "X Y Z". When nothing is read
                        // back, the item keeps only the new values.
                        if (oldvalue != null) {
                            item.setValue(oldvalue + " " + value);
                        }

                    }
                }
            }
        } catch (NoSuchElementException nse) {
            if (log.isDebugEnabled()) {
                log.debug("iterated multi value attribute completely");

            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("createFinalItems failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("createFinalItems failed. " + e.getMessage());
        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting createFinalItems()...............");
            }
        }
    }

    /**
     * 
     * @param valueO
     *            Attribute value (string or arraylist)
     * @return <i>String</i> attribute value
     */
    public String convertValue(Object valueO) {
        String value = "";
        if (valueO != null) {
            if (valueO instanceof ArrayList) {
                ArrayList vO = (ArrayList) valueO;
                value = Arrays.toString(vO.toArray()).replaceAll("\\[|\\]", "")
                        .replaceAll(", ", " ");
            } else {
                value = valueO.toString().trim();
            }
        }
        return value;

    }

    /**
     * Second pass. It must run after createFinalItems, because it reads and appends to finalItems,
     * which is null before the first pass.
     */
    public void removeFromItems(String nativeIdentifier, List<Item> items, Boolean create,
            Boolean account) {
        int index = -1;
        String value = "";
        String oldvalue = "";
        String retVal = "";
        if (log.isDebugEnabled()) {
            log.debug("Entering removeFromItems()...............");
        }
        try {
            Item item;
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                item = (Item) iterator.next();
                String key = item.getName();
                if (key.equals("AUTL")) {
                    continue;
                }
                Object valueO = item.getValue();
                Item.Operation op = item.getOperation();
                if (valueO != null) {
                    if (key.contains("PASSWORD") || key.contains("password")) {
                        if (log.isDebugEnabled()) {
                            log.debug("Item received from IIQ attribute: PASSWORD  value: (*****)  operation: "
                                    + op);
                        }
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("Item received from IIQ attribute: " + key + "value:"
                                    + valueO.toString() + "operation:" + op);
                        }
                    }
                }
                switch (op) {
                case Remove:
                    if (isMultiAttribute(key, account)) {
                        value = "";
                        retVal = "";
                        value = convertValue(valueO);
                        // If an Add or Set for this name is already in finalItems, the removal is
                        // applied to that merged value instead of to the stored one.
                        index = searchItem(finalItems, key);
                        if (index != -1) {

                            Item foundItem = finalItems.get(index);
                            StringTokenizer st = new StringTokenizer(
                                    convertValue(foundItem.getValue()), " ");
                            Boolean first = true;
                            String val = "";
                            try {
                                // StringTokenizer.nextToken throws instead of returning null, so
                                // this loop always ends in the catch below. That includes an empty
                                // value, which throws on the first call.
                                val = st.nextToken();
                                do {
                                    // A token is dropped whenever it appears anywhere inside the
                                    // removal string, not only as a whole word. For example, value
                                    // "A B C" with removal "B" gives "A C".
                                    if (val != null && !value.contains(val)) {
                                        if (!first) {
                                            retVal = retVal + " ";
                                        }
                                        retVal = retVal + val.trim();
                                        first = false;
                                    }
                                    val = st.nextToken();
                                } while (val != null);
                            } catch (NoSuchElementException e) {
                                {
                                    if (log.isDebugEnabled()) {
                                        log.debug("completed iterating value");
                                    }
                                    if (log.isDebugEnabled()) {
                                        log.debug("Final value:" + retVal);
                                    }
                                    foundItem.setValue(retVal);
                                    // This break leaves the switch, so the outer loop goes on to
                                    // the next item.
                                    break;
                                }
                            }
                            foundItem.setValue(retVal);
                        } else {
                            // On a create there is no stored value, so removals are applied
                            // against an empty string.
                            if (create) {
                                oldvalue = "";
                            } else {
                                oldvalue = getOldAccountAttributeValue(nativeIdentifier, key,
                                        account);
                            }
                            // Removing exactly the stored value clears the attribute with an empty
                            // string. For example, stored "A B C" and removal "A C" give "B"
                            // instead.
                            if (oldvalue.equals(value)) {
                                item.setValue("");
                                finalItems.add(item);
                            } else {
                                StringTokenizer st = new StringTokenizer(oldvalue, " ");
                                Boolean first = true;
                                String val = "";
                                retVal = "";
                                try {
                                    val = st.nextToken();
                                    do {
                                        if (val != null && !value.contains(val)) {
                                            if (!first) {
                                                retVal = retVal + " ";
                                            }
                                            retVal = retVal + val.trim();
                                            first = false;
                                        }
                                        val = st.nextToken();
                                    } while (val != null);
                                } catch (NoSuchElementException e) {
                                    {
                                        if (log.isDebugEnabled()) {
                                            log.debug("completed iterating value");
                                        }
                                        if (log.isDebugEnabled()) {
                                            log.debug("Final value:" + retVal);
                                        }
                                        item.setValue(retVal);
                                        finalItems.add(item);
                                        break;
                                    }
                                }
                                item.setValue(retVal);
                                finalItems.add(item);
                            }
                        }

                    } else {
                        // Removes of single-valued attributes pass through unchanged.
                        finalItems.add(item);
                    }
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("removeFromItems() failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("removeFromItems() failed. " + e.getMessage());
        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting removeFromItems()...............");
            }
        }

    }

    /**
     * 
     * @param userName
     * @param items
     *            <List> list of operations
     * @param apiCreate
     *            <Boolean> true if called for a create
     * @param account
     *            <Boolean> boolean value of account
     * @throws ConnectorException
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void checkForListAttribute(String userName, List<Item> items, Boolean apiCreate,
            Boolean account) throws ConnectorException {
        if (log.isDebugEnabled()) {
            log.debug("Entering checkForListAttribute()...............");
        }
        try {
            // With a null list nothing runs, and finalItems keeps its value from the previous
            // call.
            if (items != null) {
                // The order matters. createFinalItems resets finalItems, and removeFromItems then
                // edits entries that the first pass built.
                createFinalItems(userName, items, apiCreate, account);
                removeFromItems(userName, items, apiCreate, account);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("checkForListAttribute failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("checkForListAttribute failed. " + e.getMessage());
        } finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting checkForListAttribute()...............");
            }
        }

    }

    /**
     * 
     * @param api
     *            <string> operation
     * @return <i>String</i> the custom Command name of this api
     * @throws ConnectorException
     *             Load default settings and configured settings
     */
    public String getCommand(String api) throws ConnectorException {
        String commandName = null;
        Map _attrList = null;

        defaultCommandmap = loadDefaultCommandName();
        loadDefaultSpecialCommands();

        if (log.isDebugEnabled()) {
            log.debug("Entering getCommand()for op:" + api + "...................");
        }
        Map attrList = null;

        String tmp;
        try {
            // Check for configured commands
            tmp = (String) config.getString(api);
            if (tmp != null) {
                commandName = tmp;
                if (log.isDebugEnabled()) {
                    log.debug("Command Name entry found in application object api :" + api + "Command:" + commandName);
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("Command Name entry not found in application object. Loading default value.");
                }
                // Check for defaultvalues
                commandName = (String) defaultCommandmap.get(api);
                if (log.isDebugEnabled()) {
                    log.debug("Command Name entry found in default map :" + api + "Command:" + commandName);
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("getCommand failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            // Only the message is kept, so the cause's stack trace is lost to the caller.
            throw new ConnectorException(e.getMessage());
        }
        if (log.isDebugEnabled()) {
            log.debug("Command Name being returned - " + commandName);
            log.debug("Exiting getCommandName()...................");
        }
        return commandName;
    }

    /**
     * 
     * @param key
     *            Attribute key
     * @param command
     *            <string> operation
     * @return True if the attribute is listed in the special attributes of
     *         the connector configuration
     */
    boolean isSpecialAttribute(String key, String command) {
        String splAttr = (String) config.getString("specialAttr");
        boolean result = false;

        if (splAttr == null) {
            return result;
        }

        if (splAttr.indexOf(key) != -1) {
            result = true;
        }

        return result;
    }
}
