package eldevan.connector;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;

import org.apache.commons.logging.Log;

public class IBMiConnector extends AbstractConnector {
    private List<Item> finalItems;
    private boolean setAutl;
    private static Log log;

    public Result update(String nativeIdentifier, final List<Item> items) throws ConnectorException, ObjectNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Entering update()...............");
        }
        final Result result = new Result(Result.Status.Committed);
        boolean updateRequests = false;
        try {
            String command = null;
            nativeIdentifier = nativeIdentifier.toUpperCase();
            final List<Item> updatedItems = this.convertItemsUppercase(items);
            if ("account".equals(this.objectType)) {
                if (log.isDebugEnabled()) {
                    log.debug("update account for : " + nativeIdentifier);
                }
                String strCommand = null;
                this.checkForListAttribute(nativeIdentifier, updatedItems, false, true);
                for (final Item reqItem : this.finalItems) {
                    if (reqItem.getOperation() == Item.Operation.Remove && this.isPermission(reqItem)) {
                        strCommand = this.getCommand("revoke.permission");
                        strCommand = this.buildRevokeCommand(nativeIdentifier, reqItem, strCommand);
                        if (strCommand != null) {
                            this.executeCommand(strCommand);
                        }
                    }
                    else {
                        updateRequests = true;
                    }
                }
                if (updateRequests) {
                    command = this.getCommand("modify");
                    command = this.buildCommand(nativeIdentifier, this.finalItems, command);
                    if (command != null) {
                        this.executeCommand(command);
                    }
                    this.executeSpecialCommand(nativeIdentifier, this.finalItems);
                    if (log.isDebugEnabled()) {
                        log.debug("Modify successful");
                    }
                }
                try {
                    this.provisionAuthorizationList(nativeIdentifier, updatedItems);
                }
                catch (ConnectorException ce) {
                    throw ce;
                }
            }
            else if ("group".equals(this.objectType)) {
                if (log.isDebugEnabled()) {
                    log.debug("update group() for : " + nativeIdentifier);
                }
                String strCommand = null;
                this.checkForListAttribute(nativeIdentifier, updatedItems, true, false);
                for (final Item reqItem : this.finalItems) {
                    if (reqItem.getOperation() == Item.Operation.Remove && this.isPermission(reqItem)) {
                        strCommand = this.getCommand("revoke.permission");
                        strCommand = this.buildRevokeCommand(nativeIdentifier, reqItem, strCommand);
                        if (strCommand != null) {
                            this.executeCommand(strCommand);
                        }
                    }
                    else {
                        updateRequests = true;
                    }
                }
                if (updateRequests) {
                    command = this.getCommand("modify");
                    command = this.buildCommand(nativeIdentifier, this.finalItems, command);
                    if (command != null) {
                        this.executeCommand(command);
                    }
                    this.executeSpecialCommand(nativeIdentifier, this.finalItems);
                    if (log.isDebugEnabled()) {
                        log.debug("Update successful");
                    }
                }
                try {
                    this.provisionAuthorizationList(nativeIdentifier, updatedItems);
                }
                catch (ConnectorException ce) {
                    throw ce;
                }
            }
        }
        catch (ConnectorException connEx) {
            throw connEx;
        }
        catch (Exception e) {
            if ("account".equals(this.objectType)) {
                if (log.isErrorEnabled()) {
                    log.error("Update failed for user: " + nativeIdentifier + ". " + e.getMessage());
                    this.exceptionDescribe(e);
                }
                throw new ConnectorException("Update failed for user: " + nativeIdentifier + ". " + e.getMessage());
            }
            if (log.isErrorEnabled()) {
                log.error("Update failed for group: " + nativeIdentifier + ". " + e.getMessage());
                this.exceptionDescribe(e);
            }
            throw new ConnectorException("Update failed for group: " + nativeIdentifier + ". " + e.getMessage());
        }
        finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting update()...............");
            }
        }
        return result;
    }

    private void provisionAuthorizationList(final String nativeIdentifier, final List<Item> items) {
        if (log.isDebugEnabled()) {
            log.debug("Entering provisionAuthorizationList().");
        }
        for (final Item reqItem : items) {
            final String ItemName = reqItem.getName();
            Object values = reqItem.getValue();
            final Item.Operation op = reqItem.getOperation();
            if (null != values && ItemName.equalsIgnoreCase("AUTL")) {
                this.updateAuthorizationList(nativeIdentifier, ItemName, values, op);
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting from provisionAuthorizationList().");
        }
    }

    private void updateAuthorizationList(final String nativeIdentifier, final String ItemName, final Object values, final Item.Operation op) {
        final String operation = op.toString();
        if (values instanceof String && !isNullOrEmpty(values.toString())) {
            buildAutlCommand(nativeIdentifier, values.toString(), ItemName, operation);
        }
        else if (values instanceof List) {
            for (final String str : (List<String>)values) {
                buildAutlCommand(nativeIdentifier, str, ItemName, operation);
            }
        }
    }

    private void buildAutlCommand(final String nativeIdentifier, final String str, final String ItemName, final String operation) {
        if (log.isDebugEnabled()) {
            log.debug("Entering AUTL buildCommand()");
        }
        // Value form: "<...>.LIB/<list name>.AUTL / <authority>"
        final String authListName = str.substring(str.indexOf(".LIB/") + 5, str.indexOf(".AUTL /"));
        final String authority = str.substring(str.indexOf(" / ") + 3);
        if (authority.equalsIgnoreCase("USER DEFINED")) {
            final String errorMsg = "Failed to execute Command: ADDAUTLE USER(" + nativeIdentifier + ")   " + "AUTL" + "(" + authListName + ")   " + "AUT(USER DEFINED) USER DEFINED is not a valid parameter ";
            throw new ConnectorException(errorMsg);
        }
        String strCommand = null;
        if (operation.equals("Add")) {
            final String commandIdentifier = "assign.Autl";
            strCommand = this.getCommand(commandIdentifier);
            strCommand = strCommand + " " + "USER" + "(" + nativeIdentifier + ")" + " " + ItemName + "(" + authListName + ")" + " " + "AUT" + "(" + authority + ")";
            this.executeCommand(strCommand);
        }
        else if (operation.equals("Remove")) {
            final String commandIdentifier = "revoke.Autl";
            strCommand = this.getCommand(commandIdentifier);
            strCommand = strCommand + " " + "USER" + "(" + nativeIdentifier + ")" + " " + ItemName + "(" + authListName + ")";
            this.executeCommand(strCommand);
        }
        else if (operation.equals("Set")) {
            this.removeAutlInSetOperation(nativeIdentifier, ItemName);
            final String commandIdentifier = "assign.Autl";
            strCommand = this.getCommand(commandIdentifier);
            strCommand = strCommand + " " + "USER" + "(" + nativeIdentifier + ")" + " " + ItemName + "(" + authListName + ")" + " " + "AUT" + "(" + authority + ")";
            this.executeCommand(strCommand);
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting from AUTL buildCommand(). Final Command is : " + strCommand);
        }
    }

    private void removeAutlInSetOperation(final String nativeIdentifier, final String ItemName) {
        if (log.isDebugEnabled()) {
            log.debug("Entering to removeAutlInSetOperation ");
        }
        String command = null;
        try {
            if (this.setAutl) {
                try {
                    this.getConnection();
                    final List<String> autList = this.readAuthorizationList(nativeIdentifier);
                    for (final String str : autList) {
                        final String authListName = str.substring(str.indexOf(".LIB/") + 5, str.indexOf(".AUTL /"));
                        final String commandIdentifier = "revoke.Autl";
                        command = this.getCommand(commandIdentifier);
                        command = command + " " + "USER" + "(" + nativeIdentifier + ")" + " " + ItemName + "(" + authListName + ")";
                        this.executeCommand(command);
                    }
                }
                catch (Exception e) {
                    if (log.isDebugEnabled()) {
                        log.debug("Authorizaton list  from user " + nativeIdentifier + " not removed. " + e.getMessage());
                    }
                }
            }
            this.setAutl = false;
        }
        catch (Exception e2) {
            if (log.isDebugEnabled()) {
                log.debug("Exception in removeAutlInSetOperation " + e2.getMessage());
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting from removeAutlInSetOperation ");
        }
    }

    public Result disable(String nativeIdentifier, final Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Entering disable()for account..............." + nativeIdentifier);
        }
        final Result result = new Result(Result.Status.Committed);
        try {
            String command = null;
            nativeIdentifier = nativeIdentifier.toUpperCase();
            command = this.getCommand("disable");
            command = this.buildCommand(nativeIdentifier, null, command);
            command = command + " " + "STATUS" + "(*DISABLED)";
            if (log.isDebugEnabled()) {
                log.debug("Command- Disable Account: " + command);
            }
            this.executeCommand(command);
            if (log.isDebugEnabled()) {
                log.debug("Disable successful");
            }
        }
        catch (ConnectorException e) {
            if (log.isErrorEnabled()) {
                log.error("Disable Account failed. " + e.getMessage());
                this.exceptionDescribe(e);
            }
            throw e;
        }
        catch (Exception e2) {
            if (log.isErrorEnabled()) {
                log.error("Disable failed for account: " + nativeIdentifier + ". " + e2.getMessage());
                this.exceptionDescribe(e2);
            }
            throw new ConnectorException("Disable failed for account: " + nativeIdentifier + ". " + e2.getMessage());
        }
        finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting disable()...............");
            }
        }
        return result;
    }

    public Result setPassword(String nativeIdentifier, final String newPassword, final String currentPassword, final Date expiration, final Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        Result result = null;
        if (log.isDebugEnabled()) {
            log.debug("Entering setPassword() for account..............." + nativeIdentifier);
        }
        try {
            result = new Result(Result.Status.Committed);
            String command = null;
            nativeIdentifier = nativeIdentifier.toUpperCase();
            command = this.getCommand("change.password");
            command = this.buildCommand(nativeIdentifier, null, command);
            command = command + " " + "PASSWORD" + "(" + "'" + String.valueOf(newPassword).replace("'", "''") + "'" + ")";
            if (options != null && options.get("preExpire") != null && (Boolean)options.get("preExpire")) {
                command = command + " " + "PWDEXP" + "(*YES)";
                if (IBMiConnector.log.isDebugEnabled()) {
                    IBMiConnector.log.debug("Password set in reset mode");
                }
            }
            else {
                if (IBMiConnector.log.isDebugEnabled()) {
                    IBMiConnector.log.debug("Before Set Password in permanent mode");
                }
                command = command + " " + "PWDEXP" + "(*NO)";
                if (IBMiConnector.log.isDebugEnabled()) {
                    IBMiConnector.log.debug("After Set Password in permanent mode");
                }
            }
            if (currentPassword == null) {
                if (log.isDebugEnabled()) {
                    log.debug("Calling executeCommand() for changing password");
                }
                this.executeCommand(command);
            }
            else {
                if (log.isDebugEnabled()) {
                    log.debug("Calling executeSelfChangePasswordCommand().............");
                }
                this.executeSelfChangePasswordCommand(nativeIdentifier, newPassword, currentPassword);
            }
            if (log.isDebugEnabled()) {
                log.debug("Change Password successful");
            }
        }
        catch (ConnectorException e) {
            final String strMsg = "Set password failed. " + e.getMessage();
            result.fail(strMsg);
            result.add("Aborting task operation");
            if (log.isErrorEnabled()) {
                log.error("Set password failed. " + e.getMessage());
                this.exceptionDescribe(e);
            }
            throw e;
        }
        catch (Exception e2) {
            final String strMsg = "Set password failed for account: " + nativeIdentifier + e2.getMessage();
            result.fail(strMsg);
            result.add("Aborting task operation");
            if (log.isErrorEnabled()) {
                log.error(strMsg);
                this.exceptionDescribe(e2);
            }
            throw new ConnectorException(strMsg);
        }
        finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting setPassword()...............");
            }
        }
        return result;
    }

    public Result enable(String nativeIdentifier, final Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
        if (log.isDebugEnabled()) {
            log.debug("Entering enable()for account..............." + nativeIdentifier);
        }
        final Result result = new Result(Result.Status.Committed);
        try {
            String command = null;
            nativeIdentifier = nativeIdentifier.toUpperCase();
            command = this.getCommand("enable");
            command = this.buildCommand(nativeIdentifier, null, command);
            command = command + " " + "STATUS" + "(*ENABLED)";
            if (log.isDebugEnabled()) {
                log.debug("Command- Enable Account: " + command);
            }
            this.executeCommand(command);
            if (log.isDebugEnabled()) {
                log.debug("Enable successful");
            }
        }
        catch (ConnectorException e) {
            throw e;
        }
        catch (Exception e2) {
            if (log.isErrorEnabled()) {
                log.error("Enable failed for account: " + nativeIdentifier + ". " + e2.getMessage());
                this.exceptionDescribe(e2);
            }
            throw new ConnectorException("Enable failed for account: " + nativeIdentifier + ". " + e2.getMessage());
        }
        finally {
            if (log.isDebugEnabled()) {
                log.debug("Exiting enable()...............");
            }
        }
        return result;
    }

    public void testConnection() throws ConnectorException {
        if (log.isDebugEnabled()) {
            log.debug("Entering testConnection() ");
        }
        try {
            this.getConnection();
        }
        catch (ConnectorException e) {
            if (log.isErrorEnabled()) {
                log.error("TestConnection failed. " + e.getMessage());
                this.exceptionDescribe(e);
            }
            throw new ConnectorException("TestConnection failed for host: " + e.getMessage());
        }
        catch (Exception e2) {
            if (log.isErrorEnabled()) {
                log.error("TestConnection failed for host: " + e2.getMessage());
                this.exceptionDescribe(e2);
            }
            throw new ConnectorException("TestConnection failed for host: " + e2.getMessage());
        }
        finally {
            this.closeConnection();
        }
        if (log.isDebugEnabled()) {
            log.debug("Exiting testConnection() ");
        }
    }
}
