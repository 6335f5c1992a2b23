package eldevan.connector;

import com.siebel.data.SiebelBusComp;
import com.siebel.data.SiebelBusObject;
import com.siebel.data.SiebelDataBean;
import com.siebel.data.SiebelException;
import com.siebel.data.SiebelPropertySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;

import org.apache.commons.logging.Log;

public class SiebelConnector extends AbstractConnector {

    String curMvgAttrib;

    String mvgBusComp;

    String curBusObj;

    String curBusComp;

    String curSrchAttr;

    private Iterator<Map<String, Object>> it;

    private int m_nUserPage;

    private int m_nGroupPage;

    private List<Integer> errCodeInvalidRecordList;

    private static Log log;

    /**
     * Shallow copy: the map is new but its values are shared with the original. A null map stays
     * null.
     */
    private Map<String, Object> copy(Map<String, Object> obj) {
        return (null != obj) ? new HashMap<>(obj) : null;
    }

    /**
     * Both page counters are reset every time an iteration starts.
     */
    public Iterator<Map<String, Object>> iterate(Filter filter)
            throws ConnectorException {
        // Initialise variables
        m_nUserPage = 1;
        m_nGroupPage = 1;

        // The iterator runs over a snapshot of the map's values, so later changes to the objects
        // map do not show up in it.
        it = new ArrayList<>(this.getObjectsMap().values()).iterator();

        return new PagingIterator(it);
    }

    // Method for removing a Multi Valued entity for a UserAccount
    public void removeMultivalAttrfromAccount(SiebelBusComp busComp, Item item,
            String nativeIdentifier) throws SiebelException, Exception {
        String name = item.getName();
        Object value = item.getValue();
        if (log.isDebugEnabled()) {
            log.debug("Removing " + name + " from User Account...............");
        }

        SiebelBusComp busCompRemAtt = null;
        try {
            // This sets curMvgAttrib and curSrchAttr from the attribute name, so it must come
            // before getMVGBusComp.
            getMVGBusinessObjectDetails(name);
            busCompRemAtt = busComp.getMVGBusComp(curMvgAttrib);

            // Only an ArrayList or a String value is collected. A null value or any other type
            // leaves the list empty, so nothing is removed.
            ArrayList mulValList = new ArrayList<>();
            if (value != null && value instanceof ArrayList) {
                mulValList.addAll((ArrayList) value);
            } else if (value != null && value instanceof String) {
                mulValList.add(value.toString());
            }

            Iterator mulValIter = mulValList.iterator();
            while (mulValIter.hasNext()) {
                // Each value gets its own query, and clearToQuery drops the search spec from the
                // previous pass.
                busCompRemAtt.clearToQuery();
                busCompRemAtt.setViewMode(3);
                // Each element is cast to String, so a non-String element in the list throws
                // ClassCastException.
                String respToSearch = (String) mulValIter.next();
                busCompRemAtt.setSearchSpec(curSrchAttr, respToSearch);
                busCompRemAtt.executeQuery2(true, false);
                if (busCompRemAtt.firstRecord()) {
                    if (log.isDebugEnabled())
                        log.debug("Found " + name);
                    try{
                        busCompRemAtt.deleteRecord();
                    }catch(SiebelException siebEx){
                        // Error codes in errCodeInvalidRecordList are logged and skipped, so the
                        // remaining values are still removed. Any other code stops the whole
                        // removal and is rethrown.
                        if(errCodeInvalidRecordList.contains(siebEx.getErrorCode())){
                            if (log.isWarnEnabled()){
                                log.warn("Record not found or unknown attribute " + "'" + curSrchAttr + "'. Error code: "
                                        + siebEx.getErrorCode());
                                log.warn("Can not remove Primary " + name + " "
                                        + value.toString() + " from user account: "
                                        + nativeIdentifier);
                                log.warn("Continuing removing other entities.....");
                            }
                            continue;
                        }else{
                            if (log.isErrorEnabled()){
                                log.error("Error occurred while deleting record. Error code: "
                                        + siebEx.getErrorCode() + " , Error: " + siebEx.getMessage());
                            }
                            throw siebEx;
                        }
                    }
                    if (log.isDebugEnabled())
                        log.debug("Removed " + name + " from User Account");
                } else {
                    if (log.isDebugEnabled())
                        log.debug("No " + name + " found");
                }
            }
        } catch (SiebelException remEx) {
            if (log.isErrorEnabled()) {
                log.error("Error while removing " + name + "from User Account"
                        + nativeIdentifier);
                exceptionDescribe(remEx);
            }
            throw remEx;
        } catch (Exception remEx) {
            if (log.isErrorEnabled()) {
                log.error("Error while removing " + name + "from User Account"
                        + nativeIdentifier);
                exceptionDescribe(remEx);
            }
            throw remEx;
        } finally {
            // The MVG component is released whether the removal succeeds or fails.
            if (busCompRemAtt != null)
                busCompRemAtt.release();
        }

    }

    public void addMultivalAttrToAccount(SiebelBusComp busComp, Item item)
            throws SiebelException, Exception {

        if (log.isDebugEnabled()) {
            log.debug("Entering addMultivalAttrToAccount()...............");
        }
        String name = item.getName();
        Object value = item.getValue();

        SiebelBusComp busCompMulti = null;
        SiebelBusComp busCompAddMulti = null;
        ArrayList mulvalList = new ArrayList<>();

        //method call for find bo, bc to control group/responsibility... for multi attribute field
        getMVGBusinessObjectDetails(name);

        try {
            // Adding opens the MVG component by mvgBusComp, while removal opens it by
            // curMvgAttrib. Both are set by getMVGBusinessObjectDetails.
            busCompMulti = busComp.getMVGBusComp(mvgBusComp);
            busCompAddMulti = busCompMulti.getAssocBusComp();

            if (value != null && value instanceof ArrayList)
                mulvalList.addAll((ArrayList) value);
            else if (value != null && value instanceof String)
                mulvalList.add(value.toString());

            Iterator mulValIter = mulvalList.iterator();
            while (mulValIter.hasNext()) {
                String respToAdd = (String) mulValIter.next();
                // Values are trimmed before searching. The removal path searches the untrimmed
                // value.
                respToAdd = respToAdd.toString().trim();
                busCompAddMulti.clearToQuery();
                busCompAddMulti.setViewMode(3);
                busCompAddMulti.setSearchSpec(curSrchAttr, respToAdd);
                busCompAddMulti.executeQuery(true);
                if (busCompAddMulti.firstRecord()) {
                    try {
                        busCompAddMulti.associate(true);
                    }catch (SiebelException siebEx){
                        // Codes in errCodeInvalidRecordList are only logged, and the loop moves on
                        // to the next value. Any other code is rethrown after logging.
                        if(errCodeInvalidRecordList.contains(siebEx.getErrorCode())){
                            if (log.isWarnEnabled()){
                                log.warn("Record not found or unknown attribute " + "'" + curSrchAttr + "'. Error code: "
                                        + siebEx.getErrorCode());
                                log.warn("Siebel Exception:", siebEx);
                                exceptionDescribe(siebEx);
                                log.warn("Continuing to add other entities");
                            }
                        }else if(errCodeInvalidRecordList.contains(siebEx.getErrorCode())){
                            if (log.isErrorEnabled()){
                                log.error("No Record or Unknown attribute ID: " + respToAdd
                                    + ". Error code: " + siebEx.getErrorCode());
                                log.error("Please verify if you have provided valid value in one of the List fileds");
                                log.error("Siebel Exception:", siebEx);
                            }
                            exceptionDescribe(siebEx);
                            throw new ConnectorException("Siebel Exception: Please verify if you have provided valid value in one of the List fileds" + siebEx);
                        }else{
                            if (log.isErrorEnabled()){
                                log.error("Error occurred. Error code: "
                                    + siebEx.getErrorCode() + " , Error: " + siebEx.getMessage());
                            }
                            exceptionDescribe(siebEx);
                            throw siebEx;
                        }
                    }

                } else {
                    // When the value is not found through the association component, it is written
                    // straight into the search field of the MVG component instead of being
                    // associated.
                    busCompMulti.setFieldValue(curSrchAttr, respToAdd);
                }
            }

        } catch (SiebelException respEx) {
            throw respEx;
        } catch (Exception Ex) {
            throw Ex;
        } finally {
            // The association component is released before the MVG component it was obtained from.
            if (busCompAddMulti != null)
                busCompAddMulti.release();
            if (busCompMulti != null)
                busCompMulti.release();
        }

        if (log.isDebugEnabled()) {
            log.debug("Exiting addMultivalAttrToAccount()...............");
        }
    }

    /**
     * Returns true, and marks the result failed, when any Remove item on the group attribute names
     * the account's current primary position. Returns false when the account is not found or has
     * no primary position.
     */
    public Boolean isPrimaryGroupInRemove(SiebelDataBean dataBean,
            String nativeIdentifier, List<Item> items, Result result)
            throws SiebelException, Exception {

        Boolean flag = false;
        SiebelBusObject busObjPG = null;
        SiebelBusComp busCompPG = null;
        try {
            busObjPG = dataBean.getBusObject(config.getString("bo"));
            busCompPG = busObjPG.getBusComp(config.getString("bc"));
            String idAttr = schema.getIdentityAttribute();
            String groupAttr = getGroupAttribute();

            String respToSearch = nativeIdentifier;
            String primgrp = null;
            // Both fields are activated before the query so that getFieldValue can read them on
            // the found record.
            busCompPG.activateField("Primary Position Id");
            busCompPG.activateField(idAttr);
            busCompPG.setViewMode(3);
            busCompPG.setSearchSpec(idAttr, respToSearch);
            busCompPG.executeQuery(true);

            if (busCompPG.firstRecord()) {
                try{
                    if (log.isDebugEnabled()){
                        log.debug("Search key: Primary Position Id");
                    }
                    primgrp = busCompPG.getFieldValue("Primary Position Id");
                }catch(SiebelException siebEx){
                    // For the listed codes, an unreadable primary value is only warned about and
                    // treated as no primary.
                    if(errCodeInvalidRecordList.contains(siebEx.getErrorCode()))
                    {
                        if (log.isWarnEnabled()){
                            log.warn("Failed to retrieve value of the attribute 'Primary "
                                    + "Position Id"
                                    + "'. Error code "
                                    + siebEx.getErrorCode() + " , Error: " + siebEx.getMessage());
                        }
                    }else{
                        if (log.isErrorEnabled()){
                            log.error("Failed to retrieve value of the attribute 'Primary "
                                    + "Position Id"
                                    + "'. Error code "
                                    + siebEx.getErrorCode() + " , Error: " + siebEx.getMessage());
                        }
                        throw siebEx;
                    }
                }

                // The literal "No Match Row Id" is treated the same as having no primary value, so
                // the removal check below is skipped.
                if (primgrp != null && primgrp.equalsIgnoreCase("No Match Row Id"))
                    primgrp = null;
            }

            // The objects are released here so the item loop below holds no Siebel objects. The
            // finally block covers the error paths.
            if (busCompPG != null)
                busCompPG.release();
            if (busObjPG != null)
                busObjPG.release();

            if (primgrp != null) {
                for (Item pitem : items) {
                    if (pitem.getOperation().toString().equalsIgnoreCase(
                            "Remove")
                            && pitem.getName().equals(groupAttr)) {
                        Object value = pitem.getValue();
                        ArrayList mulValList = new ArrayList<>();
                        if (value != null && value instanceof ArrayList)
                            mulValList.addAll((ArrayList) value);
                        else if (value != null && value instanceof String)
                            mulValList.add(value.toString());

                        // Matching is exact and case-sensitive against each listed value. A single
                        // String value is checked as a one-element list.
                        if (mulValList.contains(primgrp)) {
                            result.fail("Can not remove primary " + groupAttr
                                    + " " + primgrp + " from User Account "
                                    + nativeIdentifier);
                            result.add("Aborting task operation");
                            flag = true;
                            break;
                        }
                    }
                }
            }

        } catch (SiebelException busEx) {
            exceptionDescribe(busEx);
            throw busEx;
        } catch (Exception Ex) {
            exceptionDescribe(Ex);
            throw Ex;
        } finally {
            if (busCompPG != null)
                busCompPG.release();
            if (busObjPG != null)
                busObjPG.release();
        }
        return flag;
    }

    /**
     * For accounts, every item runs its own query and write, so items written earlier stay written
     * if a later item fails. For groups, only Set items lead to a write.
     */
    public Result update(String nativeIdentifier, List<Item> items)
            throws ConnectorException, ObjectNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Entering Update() for : " + nativeIdentifier);
        }

        SiebelDataBean dataBean = new SiebelDataBean();
        SiebelBusObject busObj = null;
        SiebelBusComp busComp = null;
        SiebelPropertySet properties = null;

        // The status starts as Committed and is changed only through isPrimaryGroupInRemove.
        Result result = new Result(Result.Status.Committed);

        //login to siebel server
        Boolean flag = false;
        try {
            flag = siebelLogin(dataBean);
            if (flag) {
                if ("account".equals(objectType)) {
                    try {

                        // This check runs before any item is applied. If the update would remove
                        // the account's primary group, nothing is written and the result already
                        // carries the failure from isPrimaryGroupInRemove.
                        if (this.isPrimaryGroupInRemove(dataBean,
                                nativeIdentifier, items, result)) {
                            return result;
                        }

                        if (items != null) {
                            for (Item item : items) {
                                String name = item.getName();
                                Object value = item.getValue();
                                String identityAttr = this.schema
                                        .getIdentityAttribute();
                                // The business object and component are fetched again for each
                                // item and released after that item's write.
                                busObj = dataBean.getBusObject(config
                                        .getString("bo"));
                                busComp = busObj.getBusComp(config
                                        .getString("bc"));
                                busComp.activateField(name);
                                busComp.setViewMode(3);
                                busComp.setSearchSpec(identityAttr,
                                        nativeIdentifier);
                                busComp.executeQuery(true);
                                Item.Operation op = item.getOperation();

                                if (busComp.firstRecord()) {

                                    switch (op) {
                                    case Add:

                                        if (this.isMultiAttribute(name)) {
                                            this.addMultivalAttrToAccount(
                                                    busComp, item);
                                        } else {
                                            // On Add to a single-valued field, a null or empty
                                            // value clears the field to an empty string. Any other
                                            // value is trimmed before it is stored.
                                            if (value != null
                                                    && !value.toString()
                                                            .equalsIgnoreCase(
                                                                    "")) {
                                                busComp.activateField(name);
                                                if (log.isDebugEnabled())
                                                    log
                                                            .debug("Updating value for Field "
                                                                    + name
                                                                    + " as "
                                                                    + value
                                                                            .toString()
                                                                            .trim());
                                                busComp.setFieldValue(name,
                                                        value.toString().trim());
                                            } else {
                                                busComp.activateField(name);
                                                if (log.isDebugEnabled())
                                                    log
                                                            .debug("Updating value for Field "
                                                                    + name
                                                                    + " as blank ");
                                                busComp
                                                        .setFieldValue(name, "");
                                            }
                                        }
                                        break;
                                    // Remove on a single-valued attribute changes nothing, but the
                                    // record is still written below.
                                    case Remove:
                                        if (this.isMultiAttribute(name)) {
                                            this
                                                    .removeMultivalAttrfromAccount(
                                                            busComp, item,
                                                            nativeIdentifier);
                                        }
                                        break;
                                    case Set:
                                        if (value != null
                                                && !value.toString()
                                                        .equalsIgnoreCase("")) {
                                            busComp.activateField(name);
                                            if (log.isDebugEnabled())
                                                log
                                                        .debug("Updating value for Field "
                                                                + name
                                                                + " as "
                                                                + value
                                                                        .toString()
                                                                        .trim());
                                            busComp.setFieldValue(name, value
                                                    .toString().trim());
                                        } else {
                                            busComp.activateField(name);
                                            if (log.isDebugEnabled())
                                                log
                                                        .debug("Updating value for Field "
                                                                + name
                                                                + " as blank");
                                            busComp.setFieldValue(name, "");
                                        }
                                        break;
                                    default:
                                        throw new IllegalArgumentException(
                                                "Unknown operation: " + op);
                                    }
                                    // Exactly one write per item, after the switch has applied the
                                    // change.
                                    busComp.writeRecord();
                                    if (busComp != null)
                                        busComp.release();
                                    if (busObj != null)
                                        busObj.release();
                                } else {
                                    if (log.isDebugEnabled()) {
                                        log
                                                .debug("User Account record Not found for search attribute "
                                                        + identityAttr
                                                        + " with value "
                                                        + nativeIdentifier);
                                    }
                                    // A missing account stops the remaining items. Items before it
                                    // have already been written.
                                    throw new ObjectNotFoundException();
                                }
                            }
                            if (log.isDebugEnabled()) {
                                log.debug("Update operation for User Account "
                                        + nativeIdentifier + " completed");
                            }
                        }
                    } catch (SiebelException busEx) {
                        if (busComp != null)
                            busComp.release();
                        if (busObj != null)
                            busObj.release();
                        throw busEx;
                    } catch (Exception Ex) {
                        if (busComp != null)
                            busComp.release();
                        if (busObj != null)
                            busObj.release();
                        throw Ex;
                    }
                } else if ("group".equals(objectType)) {
                    config.getSchema("account");
                    try {

                        // For groups, the business object and component come from the MVG lookup
                        // for the group attribute, not from the configured bo and bc.
                        getMVGBusinessObjectDetails(getGroupAttribute());
                        busObj = dataBean.getBusObject(curBusObj);
                        busComp = busObj.getBusComp(curBusComp);

                        if (items != null) {
                            for (Item item : items) {
                                String name = item.getName();
                                Object value = item.getValue();

                                // Items with a null value are skipped entirely, including Set
                                // items.
                                if (value == null)
                                    continue;

                                Item.Operation op = item.getOperation();
                                switch (op) {
                                case Remove:
                                case Add:
                                    // Add and Remove are ignored for groups
                                    break;
                                case Set:

                                    String identityAttr = this.schema
                                            .getIdentityAttribute();
                                    properties = dataBean.newPropertySet();
                                    busComp.setViewMode(3);
                                    busComp.setSearchSpec(identityAttr,
                                            nativeIdentifier);
                                    busComp.executeQuery(true);
                                    if (busComp.firstRecord()) {
                                        if (log.isDebugEnabled())
                                            log.debug("Found Group: "
                                                    + properties
                                                            .getProperty(nativeIdentifier));

                                        // Each Set item writes every item in the list, including
                                        // Add and Remove items and their values. With several Set
                                        // items, the record is written once per Set item.
                                        for (Item attrInput : items) {
                                            name = attrInput.getName();
                                            if (attrInput.getValue() != null
                                                    && attrInput.getValue()
                                                            .toString().length() != 0) {
                                                if (log.isDebugEnabled())
                                                    log
                                                            .debug("Updating value for Field "
                                                                    + name
                                                                    + " as "
                                                                    + attrInput
                                                                            .getValue()
                                                                            .toString()
                                                                            .trim());
                                                properties
                                                        .setProperty(name,
                                                                attrInput
                                                                        .getValue()
                                                                        .toString()
                                                                        .trim());
                                            } else {
                                                if (log.isDebugEnabled())
                                                    log
                                                            .debug("Updating value for Field "
                                                                    + name
                                                                    + " as Blank");
                                                properties.setProperty(name,
                                                        "");
                                            }
                                        }
                                        // Fields are activated from the property set before their
                                        // values are assigned.
                                        busComp
                                                .activateMultipleFields(properties);
                                        busComp.setMultipleFieldValues(properties);
                                        busComp.writeRecord();
                                        if (log.isDebugEnabled())
                                            log
                                                    .debug("User Account Group update complete.");
                                    } else {
                                        if (log.isDebugEnabled()) {
                                            log
                                                    .debug("User Account Group record Not found for search attribute "
                                                            + identityAttr
                                                            + " with value "
                                                            + nativeIdentifier);
                                        }
                                        throw new ObjectNotFoundException();
                                    }
                                    break;
                                default:
                                    throw new IllegalArgumentException(
                                            "Unknown operation: " + op);
                                }
                            }
                        }
                    } catch (SiebelException busEx) {
                        throw busEx;
                    } catch (ObjectNotFoundException obj_no) {
                        throw obj_no;
                    } catch (Exception Ex) {
                        throw Ex;
                    } finally {
                        if (busComp != null)
                            busComp.release();
                        if (busObj != null)
                            busObj.release();
                    }
                }
                // This is reached only on the success path. Clearing flag keeps the
                // SiebelException handler from logging off a second time.
                flag = false;
                dataBean.logoff();
            } else {
                // A failed login throws nothing, so the caller receives the Committed result
                // unchanged.
                log.debug("Error connecting to Siebel server");
            }

        } catch (SiebelException updateEx) {
            if (log.isErrorEnabled()) {
                log.error("Siebel Exception:" + updateEx);
                this.exceptionDescribe(updateEx);
            }

            // Logoff is attempted only if the login succeeded. A failed logoff is only warned
            // about, so the original error is the one thrown.
            if (flag) {
                try {
                    dataBean.logoff();
                } catch (SiebelException siebelEx) {
                    if (log.isWarnEnabled()) {
                        log.warn("Failed to logOff dataBean object. Error: "
                                + siebelEx.getErrorMessage());
                    }
                }
            }
            throw new ConnectorException("Siebel Error:" + updateEx.getMessage());
        } catch (ObjectNotFoundException objN) {
            // Passed through unwrapped so callers can tell a missing record apart from other
            // failures.
            throw objN;
        } catch (Exception updateEx) {
            if (log.isErrorEnabled()) {
                log.error("Error:" + updateEx);
                this.exceptionDescribe(updateEx);
            }
            throw new ConnectorException("Error:" + updateEx.getMessage());
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting Update()...............");
        }
        return result;
    }

}
