package eldevan.connector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.SecureAS400;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.Partition;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IBMiConnector extends AbstractConnector {

    private static Log log = LogFactory.getLog(IBMiConnector.class);

    private Iterator<Map<String, Object>> it;
    private String host;
    private String user;
    private String password;
    private String proxyServer;
    private Boolean useSSL;
    private HashMap<String, Object> _partitionMap;
    AS400 _system;
    Map<String, List<String>> authorizationListDetails;

    private void getConnection() throws ConnectorException {

        if (log.isDebugEnabled()) { log.debug("Entering getConnection() "); }

        try {
            host = config.getString("host");
            user = config.getString("user");
            password = config.getString("password");
            proxyServer = config.getString("proxyServer");
            useSSL = config.getBoolean("useSSL");

            if (host == null || user == null || password == null) {
                if (log.isDebugEnabled()) {
                    log.debug("Host/User/Password is null");
                }
                throw new ConnectorException("Host/User/Password is null");
            }

            Object partitionObject = null;
            partitionObject = (Object) config.getAttribute("partitionStatements");

            // Partition statements must not start with a digit and must not repeat
            int i = 0;
            List partitionList = (List)partitionObject;
            List tempList = new ArrayList();
            if (null != partitionList)
            {
                for (Object tempStmt : partitionList)
                {
                    char c = ((String)tempStmt).charAt(0);
                    if(Character.isDigit(c) )
                    {
                        throw new ConnectorException("Statement: "+tempStmt+" Statement starts with number!");
                    }
                    else
                    {
                        if (i == 0)
                        {
                            tempList.add(tempStmt);
                            i++;
                        }
                        else
                        {
                            if (tempList.contains(tempStmt))
                            {
                                throw new ConnectorException( "Duplicate values in partition!");
                            }
                            else
                            {
                                tempList.add(tempStmt);
                                i++;
                            }
                        }
                    }
                }
            }
            List obj = (List) partitionObject;

            // A statement holds only letters, digits and underscores, or ends in a single '*' without spaces
            if (null != obj) {
                for (Object tempStmt : obj) {
                    tempStmt = ((String)tempStmt).trim();
                    int index = ((String)tempStmt).indexOf("*");
                    int len = ((String)tempStmt).length();

                    if(index == -1)
                    {
                        for(int j=0; j<((String)tempStmt).length();j++)
                        {
                            char chr = ((String)tempStmt).charAt(j);

                            if (!Character.isDigit(chr) && !Character.isLetter(chr) && chr != 95) {
                                if (log.isDebugEnabled()) {
                                    log.debug("Invalid Partitioning Statement " + tempStmt);
                                }
                                throw new ConnectorException(
                                        "Invalid Partitioning Statement :" + tempStmt);
                            }
                        }
                    }
                    else
                    {
                        if(index == -1 || len == index+1 )
                        {
                            if(((String)tempStmt).indexOf(" ") == -1)
                            {

                            }
                            else
                            {
                                if (log.isDebugEnabled()) {
                                    log.debug("Invalid Partitioning Statement " + tempStmt);
                                }
                                throw new ConnectorException(
                                        "Invalid Partitioning Statement :" + tempStmt);

                            }
                        }
                        else
                        {
                            if (log.isDebugEnabled()) {
                                log.debug("Invalid Partitioning Statement " + tempStmt);
                            }
                            throw new ConnectorException(
                                    "Invalid Partitioning Statement :" + tempStmt);
                        }
                    }
                }
            }

            if (useSSL) {
                if (proxyServer != null) {
                    _system = new SecureAS400(host, user, password, proxyServer);
                } else {
                    _system = new SecureAS400(host, user, password);
                }
            } else {
                if (proxyServer != null) {
                    _system = new AS400(host, user, password, proxyServer);
                } else {
                    _system = new AS400(host, user, password);
                }
            }

            if (_system == null) {
                if (log.isErrorEnabled()) {
                    log.error("Host/User/Password is null");
                }
                throw new ConnectorException("Unable to get system object.");
            }

            if (_system.isGuiAvailable()) {
                disableGui();
            }

            _system.validateSignon();

        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("TestConnection failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("Connect Failed "+ e.getMessage());
        } catch (Exception e) {
            closeConnection();
            _system = null;
            throw new ConnectorException(e.getMessage());
        }

        if (log.isDebugEnabled()) { log.debug("Exiting getConnection() "); }
    }

    private void disableGui() throws PropertyVetoException {
        try {
            _system.setGuiAvailable(false);
        } catch (PropertyVetoException e) {
            if(log.isDebugEnabled())log.debug("Unable to disable gui interaction because a registered  listener has rejected." + e.getMessage());
            throw e;
        }
    }

    void closeConnection() {

        if (_system != null) {

            _system.disconnectAllServices();

            if(authorizationListDetails != null){
                authorizationListDetails = null;
            }

            if(log.isDebugEnabled())log.debug("Closing all connections");
        }
    }

    public Iterator<Map<String, Object>> iterate(Partition partition) throws ConnectorException,
            UnsupportedOperationException {

        final String defaultObjectType = "account";
        if(log.isDebugEnabled())log.debug("iterate Partition (partition) method called.....");
        String type = partition.getObjectType();
        try {
            if (type == null) {
                type = defaultObjectType;
            }
            _partitionMap = new HashMap<String, Object>();
            _partitionMap.put("partition", partition);

            if (null != _partitionMap) {
                if (log.isDebugEnabled()) {
                    log.debug("Partition is enabled for IBMiConnector");
                }
                partition = (Partition) _partitionMap.get("partition");

                if (null != partition) {
                    String partitionStmt = (String) partition.getAttribute("partitionStatements");
                    if (log.isDebugEnabled()) {
                        log.debug("Partition statement created is:  " + partitionStmt);
                    }

                    if (null != partitionStmt) {
                        it = (new ArrayList<Map<String, Object>>(getObjectsMap().values())).iterator();
                        return new PagingIterator(it);
                    } else {
                        throw new ConnectorException("\n\n Error while creating partition \n\n");
                    }
                }
            }
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug("Error occurred is:" + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException(e.getMessage());
        }
        return it;
    }

    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException {
        it = (new ArrayList<Map<String, Object>>(getObjectsMap().values())).iterator();
        return new PagingIterator(it);
    }

    public List<Partition> getIteratorPartitions(int suggestedPartitionCount, Filter filter, Map<String, Object> ops)
            throws ConnectorException, NullPointerException {
        if (log.isDebugEnabled()) {
            log.debug("IBMiConnector :: getIteratorPartitions() : START");
        }
        final String defaultObjectType = "account";
        List<Partition> partitions = null;
        try {
            objectType = defaultObjectType;
            Object partitionValueObject = null;
            partitionValueObject = config.getAttribute("partitionStatements");
            List partitionValues = ((List) partitionValueObject);

            if(partitionValues == null){
                if (log.isErrorEnabled()) {
                    log.error("Error - Partition statement cannot be null");
                }
                throw new ConnectorException("Please specify partition statement");
            }

            suggestedPartitionCount = partitionValues.size();
            if (log.isDebugEnabled())
            {
                log.debug("Partition statement count is:  " + suggestedPartitionCount);
                log.debug("Partition statement is: " + partitionValues.toString());
            }

            if (null == partitions) {
                partitions = new ArrayList<Partition>();
            }

            if (partitionValueObject instanceof List) {
                for (String stmt : (List<String>) partitionValues) {
                    Partition part = new Partition();
                    part.setSize(suggestedPartitionCount);
                    part.setName(getPartitionName(objectType, stmt.trim()));
                    part.setAttribute("partitionStatements", stmt.trim());
                    part.setObjectType(objectType);
                    partitions.add(part);
                }

                if (log.isDebugEnabled())
                {
                    log.debug("created Partition Count:  " + partitions.size());
                }
            }

        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Exception raised while creating partition:" + e.getMessage(), e);
                exceptionDescribe(e);
            }
            throw new ConnectorException("Exception raised while creating partition" + e.getMessage());
        }

        if (log.isDebugEnabled()) {
            log.debug("IBMiConnector :: getIteratorPartitions() : END");
        }
        return !partitions.isEmpty() ? partitions : null;
    }

    private String getPartitionName(String objType, String str) {
        String objectType = this.objectType;
        if (objectType == null) {
            objectType = "account";
        }
        String tablename = objectType + "partitions statement   " + str;

        return tablename;
    }

    String buildRevokeCommand(String accountId, Item permission, String revokeText) {

        if (log.isDebugEnabled()) {
            log.debug("Enter: buildRevokeCommand()");
        }

        String addCommand = "";
        String[] splitValue = permission.getName().split("[\\[\\]]");
        String objectName = splitValue[0];
        String objectType = splitValue[1];
        String action = (String) permission.getValue();
        String tokensAction = action.trim();
        if (tokensAction.equals("ADD")) {
            addCommand = "*ADD";
        } else if (tokensAction.equals("DELETE")) {
            addCommand = "*DLT";
        } else if (tokensAction.equals("EXECUTE")) {
            addCommand = "*EXECUTE";
        } else if (tokensAction.equals("READ")) {
            addCommand = "*READ";
        } else if (tokensAction.equals("UPDATE")) {
            addCommand = "*UPD";
        }

        addCommand = revokeText + " OBJ("+objectName+") OBJTYPE("+objectType+") USER("+accountId+") AUT("+ addCommand +")";


        if (log.isDebugEnabled()) { log.debug("Revoke command: " + addCommand); }
        if (log.isDebugEnabled()) {
            log.debug("Exit: buildRevokeCommand()");
        }
        return addCommand;
    }

    /**
     * Checks whether the given item is a permission, that is whether its
     * scope is "*permissions*" (ignoring case).
     *
     * @param item the item to check, may be null
     * @return true if the item has the permission scope
     */
    private boolean isPermission(Item item) {
        return item != null && item.getScope() != null && item.getScope().equalsIgnoreCase("*permissions*");
    }

    public void executeSelfChangePasswordCommand(String newUser, String newPassword, String currentPassword) throws ConnectorException {
        if (log.isDebugEnabled())
            log.debug("Entering executeSelfChangePasswordCommand()..................");
        try {
            getConnectionWithNormalUser(newUser, currentPassword);
            _system.changePassword(currentPassword, newPassword);
            if (log.isDebugEnabled()) {
                log.debug("Password changed successfully for normal user");
            }
            closeConnection();
            if (log.isDebugEnabled()) {
                log.debug("Exiting executeSelfChangePasswordCommand()...................");
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Execute command failed. " + e.getMessage());
                exceptionDescribe(e);
            }
            throw new ConnectorException("Exception raised:"+ e.getMessage());
        }
    }

    private void getConnectionWithNormalUser(String newUser, String currentPassword) throws ConnectorException {

        if (log.isDebugEnabled()) {
            log.debug("Entering getConnectionWithNormalUser().............");
        }
        try {
            host = config.getString("host");
            user = newUser;
            password = currentPassword;
            proxyServer = config.getString("proxyServer");
            useSSL = config.getBoolean("useSSL");

            if (host == null || user == null || password == null) {
                if (log.isDebugEnabled()) {
                    log.debug("Host/User/Password is null");
                }
                throw new ConnectorException("Host/User/Password is null");
            }

            if (useSSL) {
                if (proxyServer != null) {
                    _system = new SecureAS400(host, user, password, proxyServer);
                } else {
                    _system = new SecureAS400(host, user, password);
                }
            } else {
                if (proxyServer != null) {
                    _system = new AS400(host, user, password, proxyServer);
                } else {
                    _system = new AS400(host, user, password);
                }
            }

            if (_system == null) {
                if (log.isErrorEnabled()) {
                    log.error("Host/User/Password is null");
                }
                throw new ConnectorException("Unable to get system system object.");
            }

            if (_system.isGuiAvailable())
                disableGui();

            _system.validateSignon();

        } catch (Exception e) {
            closeConnection();
            _system = null;

            throw new ConnectorException(e);
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting getConnectionWithNormalUser().............");
        }
    }

    /**
     * Checks whether the given String is null or blank.
     *
     * @param str the string to check
     * @return true if the string is null or contains only whitespace
     */
    public static boolean isNullOrEmpty(String str) {
        return ((str == null) || str.trim().equals("")) ? true : false;
    }

}
