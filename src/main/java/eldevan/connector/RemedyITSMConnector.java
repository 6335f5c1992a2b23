/*
 * Connects the eldevan connector framework to a remote AR server for users and groups. It reads
 * them, pages through them for aggregation, and creates, updates, enables, disables, deletes and
 * checks logins. The templateApplication setting picks the forms: the ITSM people, support-group
 * and association forms, or the plain user and group forms. Each read or write operation begins
 * with init, which logs the shared _arServer session in as the configured admin. Entries become
 * maps keyed by numeric field ids written as strings, and several coded values are turned into
 * readable labels. Aggregation keeps its query, page offset and current page in fields between
 * calls.
 */
package eldevan.connector;

import com.bmc.arsys.api.ARException;
import com.bmc.arsys.api.ARServerUser;
import com.bmc.arsys.api.Entry;
import com.bmc.arsys.api.OutputInteger;
import com.bmc.arsys.api.QualifierInfo;
import com.bmc.arsys.api.QuerySourceValues;
import com.bmc.arsys.api.StatusInfo;
import com.bmc.arsys.api.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.AuthenticationFailedException;
import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ExpiredPasswordException;
import eldevan.Filter;
import eldevan.FilteredIterator;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps one server session and the query state of the current operation in instance fields. _form,
 * _ids, _cnt, _appType and the page maps are overwritten by each call, so calls on one instance
 * must not overlap.
 */
public class RemedyITSMConnector extends AbstractConnector {
  /**
   * Session used by every method. Each init call logs out the previous session and replaces it
   * with a new ARServerUser logged in as the configured admin. authenticate briefly logs this same
   * object in as the user being checked.
   */
  private ARServerUser   _arServer;
  private String         _serverName;
  private String         _admin;
  private String         _password;
  /**
   * Entries fetched per aggregation page. It starts at PAGE_SIZE (500) and is replaced by the
   * pageSize config value when the first page of an iteration is loaded.
   */
  private int            _pageSize;
  private int            _port;
  private String         _appType;
  /**
   * Field id used in the qualification of the current query: ITSM_REMEDY_LOGIN_ID (4) on the
   * people form, REMEDY_LOGIN_ID (101) on the user form, or GROUP_ID (1) on either group form.
   */
  private int            _id;
  /**
   * Form that the current lookup or paging run reads from. It is set by read, getByLoginName and
   * the first getObjectsMap call of an iteration, and later pages reuse it.
   */
  private String         _form;
  private Filter         _filter;
  /**
   * The parsed qualification and match counter below are built once per iteration by
   * getObjectsMap. getAccountsMap and getGroupsMap reuse them for every later page, so those two
   * need getObjectsMap to have run first.
   */
  private QualifierInfo  _qualInfo;
  private List<Entry>    _listPriFormEntries;
  private List<QuerySourceValues> _querySourceValues;
  private OutputInteger  _nMatches;
  private String         _strQualification;
  /**
   * Field ids requested on every entry read, rebuilt by getIDs from the schema attribute names.
   * Entries fetched with it carry only these fields, so a field missing from the schema never
   * reaches the returned maps.
   */
  private int[]          _ids;
  /**
   * Offset of the next page. Each page fetch adds _pageSize to it, and iterate sets it back to 0.
   * Example: with a page size of 500, the third page is requested at offset 1000.
   */
  private int            _cnt;
  private static Log     log  = LogFactory.getLog(RemedyITSMConnector.class);
  /**
   * Iterator over the current page, shared by iterate, IterateNextPage and PagingIterator.
   * PagingIterator reads this field and replaces it with the next page's iterator when the current
   * one is used up.
   */
  Iterator<Map<String, Object>> it;
  /**
   * True until the first page of an iteration has loaded. While true, getObjectsMap logs in and
   * rebuilds the query; once false, getObjectsMap only fetches the next page.
   */
  boolean                _first;
  /**
   * Current aggregation page keyed by native id, the value of field 1. The map is cleared before
   * each later page, so it holds only one page at a time. If two entries share an id, the entry
   * read last is kept.
   */
  private Map<String,Map<String, Object>> _accounts;
  private Map<String,Map<String, Object>> _groups;

  //------------------------------------------------------------
  //---------------------FINAL VAR - STARTS ---------------------
  //------------------------------------------------------------
  private static final String ITSM_APP                          = "BMC ITSM - Direct";
  /**
   * isBMCRemedyApp accepts either of these two names. Any templateApplication value other than
   * ITSM_APP takes the non-ITSM branches everywhere else, where forms and field ids are chosen.
   */
  private static final String REMEDY_APP                        = "BMC Remedy - Direct";
  private static final String BMC_REMEDY_APP                    = "BMC Remedy";
  /**
   * Form names passed to the server API. The ITSM template uses the people, support-group and
   * association forms; the other templates use the user and group forms.
   */
  private static final String ITSM_PEOPLE                       = "CTM:People";
  private static final String ITSM_GROUP                        = "CTM:Support Group";
  private static final String ITSM_SGP_ASSOCIATION              = "CTM:Support Group Association";
  private static final String REMEDY_USER                       = "User";
  private static final String REMEDY_GROUP                      = "Group";
  private static final String ITSM_GROUPS                       = "Groups";
  /**
   * Message numbers searched for in server status lists. A login whose status reports GUEST_USER
   * is refused as "No such user exists". AUTH_FAILURE in an exception's status list is reported as
   * a wrong password or a failed authentication.
   */
  private static final int    GUEST_USER                        = 59;
  private static final int    AUTH_FAILURE                      = 623;
  /**
   * Group field ids kept as strings because they are compared with the string form of each field
   * key. Their coded values are replaced by labels: Yes/No for the vendor and on-call fields,
   * None/View/Change for the type, Regular/Dynamic/Computed for the category.
   */
  private static final String VENDOR_GROUP                      = "1000003745";
  private static final String VENDOR                            = "0";
  private static final String NOT_VENDOR                        = "1";
  private static final String ON_CALL_GROUP                     = "1000000902";
  private static final String ON_CALL                           = "0";
  private static final String NOT_ON_CALL                       = "1";
  private static final String GROUP_TYPE                        = "107";
  private static final String GROUP_TYPE_NONE                   = "0";
  private static final String GROUP_TYPE_VIEW                   = "1";
  private static final String GROUP_TYPE_CHANGE                 = "2";
  private static final String GROUP_CATEGORY                    = "120";
  private static final String GROUP_CATEGORY_REGULAR            = "0";
  private static final String GROUP_CATEGORY_DYNAMIC            = "1";
  private static final String GROUP_CATEGORY_COMPUTED           = "2";
  /**
   * read and delete turn this status number into ObjectNotFoundException. Any other server failure
   * in those methods becomes ConnectorException.
   */
  private static final int    NO_SUCH_USER_EXISTS               = 302;
  private static final int    GROUP_ID                          = 1;
  private static final int    ITSM_REMEDY_LOGIN_ID              = 4;
  private static final int    REMEDY_LOGIN_ID                   = 101;
  /**
   * The status field means different things per template. ITSM uses the codes 0 to 5, from
   * Proposed to Delete. The other templates use 0 for enabled and 1 for disabled.
   */
  private static final int    STATUS                            = 7;
  private static final String ATTR_VAL_ITSM_ENABLED             = "Enabled";
  private static final String ATTR_VAL_ITSM_PROPOSED            = "Proposed";
  private static final String ATTR_VAL_ITSM_OFFLINE             = "Offine";
  private static final String ATTR_VAL_ITSM_OBSOLETE            = "Obsolete";
  private static final String ATTR_VAL_ITSM_ARCHIVE             = "Archive";
  private static final String ATTR_VAL_ITSM_DELETE              = "Delete";
  /**
   * ITSM status codes. ITSM_DISABLED has the same value 3 as ITSM_OBSOLETE, so disabling an ITSM
   * person gives a status that getAccount reports as Obsolete.
   */
  private static final String ITSM_ENABLED                      = "1";
  private static final String ITSM_PROPOSED                     = "0";
  private static final String ITSM_OFFLINE                      = "2";
  private static final String ITSM_OBSOLETE                     = "3";
  private static final String ITSM_ARCHIVE                      = "4";
  private static final String REMEDY_ENABLED                    = "0";
  private static final String ITSM_DISABLED                     = "3";
  private static final String REMEDY_DISABLED                   = "1";
  private static final String ITSM_DELETE                       = "5";
  /**
   * User field that holds group ids, each followed by GROUP_SEPARATOR, for example "3;7;".
   * REMEDY_GROUP_ID is the field on the group form that holds those same ids.
   */
  private static final int    REMEDY_GROUP_LIST                 = 104;
  private static final int    REMEDY_GROUP_ID                   = 106;
  /**
   * Field 1 is the entry id. Its value becomes the key of aggregated accounts and groups, and
   * getAccount returns it.
   */
  private static final int    ACCOUNT_ID                        = 1;
  /**
   * Fields of the support group association form: the person, the support group, and the
   * association entry's own id. Links are deleted by that entry id.
   */
  private static final int SGP_PERSON_ID                        = 1000000080;
  private static final int SGP_SUPPORT_GROUP_ID                 = 1000000079;
  private static final int SGP_ID                               = 1;
  /**
   * Password field ids per template, kept as strings because setPassword builds its field table
   * with string keys and converts them to integers afterwards.
   */
  private static final String ITSM_PASSWORD                     = "1000005507";
  private static final String REMEDY_PASSWORD                   = "102";
  /**
   * Field id of the force-password-change flag. When reading, getAccount turns the code "0" into
   * Yes. setPassword and createAccount write the words Yes and No into the field.
   */
  private static final String FORCE_PASSWORD_CHANGE_ON_NEXT_LOGIN = "124";
  private static final String FORCE_PASSWORD_CHANGE_ZERO        = "0";
  private static final String FORCE_PASSWORD_CHANGE_YES         = "Yes";
  private static final String FORCE_PASSWORD_CHANGE_NO          = "No";
  private static final String FORCE_PASSWORD_CHANGE_ONE         = "1";
  private static final String ADMIN                             = "2";
  /**
   * Default page size, used until a pageSize config value is read on the first page of an
   * iteration.
   */
  private static final int PAGE_SIZE                            = 500;
  /**
   * The field ids and codes below are translated by getAccount into labels such as
   * Read/Fixed/Floating before an account is returned.
   */
  private static final int LICENSE_TYPE                         = 109;
  private static final String LICENSE_TYPE_READ                 = "0";
  private static final String LICENSE_TYPE_FIXED                = "1";
  private static final String LICENSE_TYPE_FLOATING             = "2";
  private static final int CLIENT_SENSITIVITY                   = 1000000027;
  private static final String CLIENT_SENSITIVITY_SENSITIVE      = "0";
  private static final String CLIENT_SENSITIVITY_STANDARD       = "1";
  private static final int CLIENT_TYPE                          = 1000000022;
  private static final String CLIENT_TYPE_OCM                   = "1000";
  private static final String CLIENT_TYPE_OBE                   = "2000";
  private static final String CLIENT_TYPE_FBE                   = "3000";
  private static final String CLIENT_TYPE_HBE                   = "4000";
  private static final String CLIENT_TYPE_CONTRACTOR            = "5000";
  private static final String CLIENT_TYPE_CM                    = "6000";
  private static final String CLIENT_TYPE_CUSTOMER              = "7000";
  private static final String CLIENT_TYPE_PROSPECT              = "8000";
  private static final String CLIENT_TYPE_VM                    = "9000";
  private static final String CLIENT_TYPE_VENDOR                = "10000";
  private static final int FULL_TEXT_LICENSE_TYPE               = 110;
  private static final String FULL_TEXT_LICENSE_TYPE_NONE       = "0";
  private static final String FULL_TEXT_LICENSE_TYPE_FIXED      = "1";
  private static final String FULL_TEXT_LICENSE_TYPE_FLOATING   = "2";
  private static final int SUPPORT_STAFF                        = 1000000025;
  private static final String SUPPORT_STAFF_YES                 = "0";
  private static final String SUPPORT_STAFF_NO                  = "1";
  /**
   * Used only by createAccount, which holds this value back and writes it together with the
   * support staff flag after the person is created.
   */
  private static final int ASSIGNMENT_AVAILABILITY              = 1000000346;
  private static final int UNRESTRICTED_ACCESS                  = 1000003975;
  private static final String UNRESTRICTED_ACCESS_YES           = "0";
  private static final int VIP                                  = 1000000026;
  private static final String VIP_YES                           = "0";
  private static final String VIP_NO                            = "1";
  /**
   * Separator between ids in the REMEDY_GROUP_LIST string. Each id is written with a trailing
   * separator.
   */
  private static final String GROUP_SEPARATOR                   = ";";
  /**
   * For the Remedy templates, createAccount writes a non-numeric attribute named Password (case
   * ignored) to field 102.
   */
  private static final String TEMPLATE_ATTR_PASSWORD_DISPLAY_NAME = "Password";
  private static final String TEMPLATE_ATTR_PASSWORD_INTERNAL_NAME = "102";

  //------------------------------------------------------------
  //---------------- FINAL VAR - ENDS ---------------------------
  //------------------------------------------------------------

  public Iterator<Map<String, Object>> IterateNextPage(Filter filter) {
    if (log.isDebugEnabled())
      log.debug("Inside IterateNextPage");

    try {

      if (log.isDebugEnabled())
        log.debug("IterateNextPage - Before getObjectsMap().values()");

      // Loads the next page. Because _first is already false, getObjectsMap clears the current map
      // and fetches the entries at offset _cnt. An empty page gives an iterator with no elements,
      // and that ends the paging in PagingIterator.
      it = getObjectsMap().values().iterator();

      if (log.isDebugEnabled())
        log.debug("IterateNextPage - After getObjectsMap().values()");

    } catch (Exception e) {

      // Uses the cause's text when there is a cause and falls back to the exception's own message
      // otherwise. The other catch blocks use the same pattern.
      String errorMsg = "";

      if (e.getCause() != null)
        errorMsg = e.getCause().toString();

      if(errorMsg.isEmpty())
        errorMsg = e.getMessage();

      log.error("IterateNextPage failed with exception" + errorMsg, e);
      // Wraps every failure, including ARException from the server call, so callers of the
      // iterator see only ConnectorException.
      throw new ConnectorException("Exception occurred " + errorMsg,e);
    }

    return it;
  } //IterateNextPage

  //------------------------------ Constructor Initialisation -----------------------------------
  public RemedyITSMConnector() throws Exception {
    // Both constructors reset the same fields. _first starts true so that the first getObjectsMap
    // call logs in and builds the query, and _pageSize starts at the 500 default.
    super();
    _id              = 0;
    _form            = "";
    _cnt             = 0;
    it               = null;
    _first           = true;
    _accounts        = new HashMap<String, Map<String, Object>>();
    _groups          = new HashMap<String, Map<String, Object>>();
    _serverName      = null;
    _admin           = null;
    _password        = null;
    _pageSize        = PAGE_SIZE;
    _port            = 0;
    _appType         = null;
    _id              = 0;
    _form            = null;
    _filter          = null;
    _qualInfo        = null;
    _listPriFormEntries = null;
    _querySourceValues = null;
    _nMatches        = null;
    _strQualification = null;

    if (log.isDebugEnabled())
      log.debug("inside default constructor of RemedyITSMConnector");
  } //RemedyITSMConnector

  public RemedyITSMConnector(ConnectorConfig config, eldevan.Log log) throws Exception {
    // Inside this constructor the log parameter hides the static commons log, so the
    // isDebugEnabled check below goes to the framework log passed in.
    super(config,log);
    _id              = 0;
    _form            = "";
    _cnt             = 0;
    it               = null;
    _first           = true;
    _accounts        = new HashMap<String, Map<String, Object>>();
    _groups          = new HashMap<String, Map<String, Object>>();
    _serverName      = null;
    _admin           = null;
    _password        = null;
    _pageSize        = PAGE_SIZE;
    _port            = 0;
    _appType         = null;
    _id              = 0;
    _form            = null;
    _filter          = null;
    _qualInfo        = null;
    _listPriFormEntries = null;
    _querySourceValues = null;
    _nMatches        = null;
    _strQualification = null;

    if (log.isDebugEnabled())
      log.debug("Inside parameterised constructor of RemedyITSMConnector");
  } //RemedyITSMConnector


  public void close() {
    if (log.isDebugEnabled())
      log.debug("inside close");

    // A session exists only after init has run at least once. Without one there is nothing to log
    // out.
    if (_arServer != null) {

      if (log.isDebugEnabled())
        log.debug("Before logout");

      _arServer.logout();

      if (log.isDebugEnabled())
        log.debug("After logout");
    }
  } //close


  @Override
  public List<Connector.Feature> getSupportedFeatures(String objectType) {
    // Reports every Feature constant, whatever the object type.
    return Arrays.asList(Connector.Feature.values());
  }

  @Override
  public List<String> getSupportedObjectTypes() {
    // Changes the list returned by the superclass in place, adding both object types this
    // connector handles.
    List<String> types = super.getSupportedObjectTypes();
    types.add("group");
    types.add("account");
    return types;
  }

  //*********************************** init Method starts *********************************************
  private void init() {
    if (log.isDebugEnabled())
      log.debug("Inside init");

    // port stays null when the config has no port entry. Later it decides whether setPort is
    // called at all.
    String port = null;
    // Connection settings are read again on every call, so config changes take effect on the next
    // operation.
    _serverName = config.getString("serverName");

    if (config.getString("port") != null)
      port = config.getString("port").trim();

    // A blank or missing port leaves _port at its previous value, which is 0 after construction.
    if (port != null && !port.isEmpty())
      _port = Integer.parseInt(port);

    _admin = config.getString("admin");
    _password = config.getString("password");
    // Logs the old session out before creating a new one, so each init call leaves exactly one
    // session logged in.
    if (_arServer != null)
      _arServer.logout();

    _arServer = new ARServerUser();

    if (log.isDebugEnabled()) {
      log.debug("serverName - " + _serverName);
      log.debug("_admin - " + _admin);
    }

    try {

      _arServer.setServer(_serverName);

      // The port is set whenever a port entry exists, even a blank one; in that case _port keeps
      // its previous value.
      if (port != null)
        _arServer.setPort(_port);

      _arServer.setUser(_admin);
      _arServer.setPassword(_password);
      // A login failure throws ARException, which the catch below wraps in ConnectorException.
      _arServer.login();

      if (log.isDebugEnabled())
        log.debug("Login successful");

      // A login that succeeds can still report GUEST_USER in its status list. That case is raised
      // as "No such user exists", so the operation stops here.
      List info = _arServer.getLastStatus();

      if (info != null) {
        int infoLen = info.size();

        for (int i = 0; i < infoLen; i++) {

          if (((StatusInfo) info.get(i)).getMessageNum() == GUEST_USER) {

            if (log.isDebugEnabled())
              log.debug("User name is incorrect, no such user exists");

            throw new ConnectorException("No such user exists.");
          }  //if

        } //for
      } //if

      if (log.isDebugEnabled())
        log.debug("Exiting init");

    } catch (ARException e) {
      // Only ARException is wrapped here. The ConnectorException from the guest check passes
      // through as it is.
      throw new ConnectorException("Exception Occurred in init " + e.getMessage(), e);
    }
  } //init

  //**********************************************testConnection Method starts ********************************
  public void testConnection() throws ConnectorException {
    if (log.isDebugEnabled())
      log.debug("Inside test connection");

    try {

      if (log.isDebugEnabled())
        log.debug("Before init");

      // The test passes only if init logged in without an error and without the GUEST_USER status.
      // Any failure, including init's own ConnectorException, is wrapped again with the
      // test-connection message.
      init();

      if (log.isDebugEnabled())
        log.debug("After init");

    } catch (Exception e) {
      log.error("Test Connection failed " + e.getMessage(), e);
      throw new ConnectorException("Test Connection failed with exception - " + e.getMessage(), e);
    }  //try..catch
  } //test-connection

  //********************* private helper Method to retrive Account by login Name *********************
  private Map<String, Object> getByLoginName(String nativeIdentifier) throws ARException, ConnectorException, ObjectNotFoundException {
    Map<String, Object> account = new HashMap<String, Object>();

    // Falls back to config when no earlier call has set _appType.
    if (_appType == null)
      _appType = config.getString("templateApplication");

    // Picks the login-name field and form per template: field 4 on the people form or field 101 on
    // the user form.
    if (_appType.equalsIgnoreCase(ITSM_APP)) {
      _id   = ITSM_REMEDY_LOGIN_ID;
      _form = ITSM_PEOPLE;
    } else {
      _id   = REMEDY_LOGIN_ID;
      _form = REMEDY_USER;
    }

    // Builds an exact-match qualification, with quotes in the value doubled. Example: login ab"c
    // with _id 101 gives ('101' = "ab""c" ).
    _strQualification = "('" + _id + "' = \"" + escapeQualificationValue(nativeIdentifier) + "\" )";

    if (log.isDebugEnabled())
      log.debug("_strQualification - " + _strQualification);

    // Parsing needs the form, so _form must be set before this line.
    _qualInfo  = _arServer.parseQualification(_form, _strQualification);
    _nMatches  = new OutputInteger();

    if (log.isDebugEnabled())
      log.debug("Before getIDs");

    // Refills _ids so that the fetched entry carries every schema field the account map needs.
    getIDs();

    if (log.isDebugEnabled())
      log.debug("Before getListEntryObjects");

    // Asks for at most one entry starting at offset 0. _nMatches receives the match count checked
    // below.
    _listPriFormEntries = _arServer.getListEntryObjects(_form, _qualInfo, 0 , 1, null, _ids, true, _nMatches);

    if (log.isDebugEnabled())
      log.debug("After getListEntryObjects");

    // Only a count of exactly 1 counts as found. Zero or several matches throw
    // ObjectNotFoundException, and read then retries the identifier as an entry id.
    if ( (_nMatches.toString()).equalsIgnoreCase("1") ) {

      for (Entry entry  : _listPriFormEntries) {

        if (entry != null) {

          if (log.isDebugEnabled())
            log.debug("Before getAccount");

          getAccount(account, entry);

          if (log.isDebugEnabled())
            log.debug("After getAccount");

          // getAccount marks disabled accounts with the *disabled* key. Such an account is refused
          // here even though it was found.
          if(account.containsKey("*disabled*")){

            if (log.isDebugEnabled())
              log.debug("Account is disbaled.  Cannot login");

            throw new ConnectorException("Disabled Account");
          } //inner if

        } //if
      } //for

      // Holds the single matched entry's translated fields, including *disabled* only when the
      // loop above did not already throw.
      return account;

    } else {
      log.debug("getByLoginName failed with exception - ObjectNotFound");
      // This message is not "Disabled Account", so read's catch falls back to looking the
      // identifier up as an entry id.
      throw new ObjectNotFoundException();
    } //if
  } //getByLoginName

  //****************************************_Read Method starts ******************************************
  public Map<String, Object> read(String nativeIdentifier) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
    if (log.isDebugEnabled())
      log.debug("Inside read");

    Map<String, Object>  object = new HashMap<String, Object>();
    String key = null;
    String value = null;
    // Refreshed from config on each read, unlike getIDs, getByLoginName and removeConnection,
    // which only fill _appType when it is null.
    _appType = config.getString("templateApplication");

    if (log.isDebugEnabled())
      log.debug("Application tpye is - " + _appType);

    try {

      if (log.isDebugEnabled())
        log.debug("Before init");

      // A fresh admin session on every read. read is also called from authenticate, setPassword,
      // update and create, so it resets the session for those callers too.
      init();

      if (log.isDebugEnabled())
        log.debug("After init");

      //****************************** For FETCHING Accounts ********************************************
      if("account".equals(objectType)) {

        if (log.isDebugEnabled())
          log.debug("Object Type - Account");

        // Sets the form for the fallback lookup below. getByLoginName sets the same values again.
        if (_appType.equalsIgnoreCase(ITSM_APP)) {
          _id = ITSM_REMEDY_LOGIN_ID;
          _form = ITSM_PEOPLE;
        } else {
          _id = REMEDY_LOGIN_ID;
          _form = REMEDY_USER;
        }  //if

        // First treats the identifier as a login name. Any failure other than a disabled account
        // retries it as an entry id on the same form, so both login names and entry ids work as
        // native identifiers here.
        try {
          object = getByLoginName(nativeIdentifier);
        } catch (Exception e) {

          // Rethrows the disabled case at once, so a disabled account is not looked up again by
          // entry id.
          if (e.getMessage() != null && e.getMessage().equalsIgnoreCase("Disabled Account")) {
            throw new ConnectorException("Disabled Account");
          } //if

          log.error("Exception in getByLoginName.  Try to find user by identityAttribute");
          // Reuses _form and the _ids left by getByLoginName. An ARException from this lookup goes
          // to the outer catch, which turns NO_SUCH_USER_EXISTS into ObjectNotFoundException.
          Entry entry = _arServer.getEntry(_form, nativeIdentifier, _ids);

          if (log.isDebugEnabled())
            log.debug("Before getAccount");

          getAccount(object, entry);
        } //try-catch

      //**************************** For FETCHING Groups *********************************************
      } else if("group".equals(objectType)) {

        if (log.isDebugEnabled())
          log.debug("Object Type - Group");

        // Groups are read by entry id only; there is no lookup by name.
        if (_appType.equalsIgnoreCase(ITSM_APP))
          _form = ITSM_GROUP;
        else
          _form = REMEDY_GROUP;

        if (log.isDebugEnabled())
          log.debug("Before getIDs");

        // Builds _ids from the group schema, because objectType is group on this path.
        getIDs();

        if (log.isDebugEnabled())
          log.debug("Before getEntry");

        // An unknown entry id raises ARException, which the outer catch handles.
        Entry entry = _arServer.getEntry(_form, nativeIdentifier, _ids);

        if (log.isDebugEnabled())
          log.debug("After getEntry");

        // Stores each field under its id as a string. The four coded group fields get labels
        // instead. A code outside their known values, such as GROUP_TYPE 3, leaves that field out
        // of the map.
        for (Map.Entry fieldIdVal : entry.entrySet()) {

          key   = ((Integer) fieldIdVal.getKey()).toString();
          value = ((Value) fieldIdVal.getValue()).toString();

          if (key.equalsIgnoreCase(VENDOR_GROUP)) {

            if (value.equalsIgnoreCase(VENDOR))
              object.put(key, "Yes");
            else if (value.equalsIgnoreCase(NOT_VENDOR))
              object.put(key, "No");
          } else if (key.equalsIgnoreCase(ON_CALL_GROUP)) {

            if (value.equalsIgnoreCase(ON_CALL))
              object.put(key, "Yes");
            else if (value.equalsIgnoreCase(NOT_ON_CALL))
              object.put(key, "No");
          } else if (key.equalsIgnoreCase(GROUP_TYPE)) {

            if (value.equalsIgnoreCase(GROUP_TYPE_NONE))
              object.put(key, "None");
            else if (value.equalsIgnoreCase(GROUP_TYPE_VIEW))
              object.put(key, "View");
            else if (value.equalsIgnoreCase(GROUP_TYPE_CHANGE))
              object.put(key, "Change");
          } else if (key.equalsIgnoreCase(GROUP_CATEGORY)) {

            if (value.equalsIgnoreCase(GROUP_CATEGORY_REGULAR))
              object.put(key, "Regular");
            else if (value.equalsIgnoreCase(GROUP_CATEGORY_DYNAMIC))
              object.put(key, "Dynamic");
            else if (value.equalsIgnoreCase(GROUP_CATEGORY_COMPUTED))
              object.put(key, "Computed");
          } else {
            // Every other field is stored as its Value's string form.
            object.put(key, value);
          } //else if
        } //for
      } //if

    } catch (ARException e) {
      String errorMsg = "";

      if (e.getCause() != null)
        errorMsg = e.getCause().toString();

      if(errorMsg.isEmpty())
        errorMsg = e.getMessage();

      log.error("Read failed with exception " + errorMsg + e);
      // Searches the whole status list. NO_SUCH_USER_EXISTS anywhere in it means not found; every
      // other ARException becomes ConnectorException.
      List info = e.getLastStatus();

      if (info != null) {

        int infoLen = info.size();

        for (int i = 0; i < infoLen; i++) {

          if (((StatusInfo) info.get(i)).getMessageNum() == NO_SUCH_USER_EXISTS) {

            if (log.isDebugEnabled())
              log.debug("No such user exists");

            throw new ObjectNotFoundException();
          } //if

        } //for
      } //if

      throw new ConnectorException("Exception occurred in read " + errorMsg, e);
    } //try..catch

    // For an object type other than account or group the map is returned empty, after a login.
    return object;
  } //read


  //************************* iterate def starts ***********************************************
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public Iterator<Map<String, Object>> iterate(Filter filter) {

    if (log.isDebugEnabled())
      log.debug("Inside iterate");

    // Resets the paging state so that getObjectsMap logs in again, re-reads the settings and
    // starts at offset 0.
    _filter = filter;
    _cnt    = 0;
    _first  = true;

    if (log.isDebugEnabled())
      log.debug("Before getObjectsMap().values()");

    try {
      // Copies the first page into a new list, so removing elements through this iterator does not
      // touch _accounts or _groups.
      it = new ArrayList(getObjectsMap().values()).iterator();
    } catch (Exception e) {
      throw new ConnectorException(e);
    }

    if (log.isDebugEnabled())
      log.debug("After getObjectsMap().values()");

    // PagingIterator fetches further pages when the current one runs out, and the result is
    // wrapped in a FilteredIterator with the caller's filter.
    return new FilteredIterator(new PagingIterator(it), filter);
  } //iterate

  //**************************************************  PAGING Iterator Implementation *********************************
  private class PagingIterator implements Iterator<Map<String, Object>> {

    private Iterator<Map<String, Object>> itc;
    Map<String, Object> obj;

    public PagingIterator(Iterator<Map<String, Object>> it) {
      this.itc = it;
    } //PagingIterator

    public boolean hasNext() {
      try {

        // Works on the outer it field. Once the current page is used up, it asks IterateNextPage
        // for the next page and answers from that page's iterator. An empty page ends the
        // iteration.
        if (it.hasNext()) {
          return it.hasNext();
        } else {

          if (_filter != null) {
            it = IterateNextPage(_filter);
            return it.hasNext();
          } else {
            it = IterateNextPage(null);
            return it.hasNext();
          } //if
        } //if

      } catch (Exception e) {
        String errorMsg = "";

        if(e.getCause() != null)
          errorMsg = e.getCause().toString();

        if(errorMsg.isEmpty())
          errorMsg = e.getMessage();

        throw new ConnectorException("Failed to Aggregate " + errorMsg, e);
      } //try..catch
    } //hasNext

    public Map<String, Object> next() {
      // Each element returned is removed from the page it came from. For the first page this
      // removes it from the copied list; for later pages it removes it from _accounts or _groups
      // itself.
      obj = it.next();

      if (obj != null)
        remove();

      return obj;
    } //next

    public void remove() {
      it.remove();
    } //remove
  } //PagingIterator


  //********************************* getIDs - retrive fieldID's of fields marked to be retrived from identity
  private void getIDs() {
    if (log.isDebugEnabled())
      log.debug("Inside getIDs");

    // Stores the chosen schema in the inherited schema field, which is then used for the attribute
    // list below.
    if(objectType.equalsIgnoreCase("account"))
      schema = config.getSchema("account");
    else
      schema = config.getSchema("group");

    // read and getObjectsMap set _appType before calling here. This fallback covers the other
    // callers.
    if (_appType == null)
      _appType = config.getString("templateApplication");

    int i = 0;

    if (log.isDebugEnabled())
      log.debug("Before schema.getAttributes()");

    // Every attribute name except Groups must be a numeric field id, or parseInt below throws
    // NumberFormatException.
    List listAttribute = schema.getAttributes();
    int listLen = listAttribute.size();

    if (log.isDebugEnabled())
      log.debug("listAttribute.size() - " + listLen);

    // For ITSM accounts the array is one slot shorter, because the Groups attribute has no field
    // id. This requires the ITSM account schema to contain exactly one attribute named Groups.
    // Example: attributes 1, 4 and Groups give _ids {1, 4}.
    if (_appType.equalsIgnoreCase(ITSM_APP) && objectType.equalsIgnoreCase("account")) {
      _ids = new int[listLen - 1];
    } else {
      _ids = new int[listLen];
    } //if

    for (Schema.Attribute attribute : (List<Schema.Attribute>) listAttribute) {

      // Groups is skipped by name, ignoring case, whatever the template.
      if (!attribute.getName().equalsIgnoreCase(ITSM_GROUPS)) {
        _ids[i] = Integer.parseInt(attribute.getName());
        i++;
      }  //if

    } //for

    if (log.isDebugEnabled())
      log.debug("Exiting getIDs");
  } //getIDs

  //**************************************** checkIfExists - check if a user or group with the login name exists
  private void checkIfExists(String form, String nativeIdentifier) throws ARException {
    // Rebuilds _ids first so that the lookup uses the current object type's fields.
    getIDs();

    if (log.isDebugEnabled())
      log.debug("Before getEntry");

    // Existence is proven only by getEntry returning without ARException. The entry itself is
    // discarded, and each caller's catch decides how a missing entry is reported.
    _arServer.getEntry(form, nativeIdentifier, _ids);

    if (log.isDebugEnabled())
      log.debug("After getEntry");
  } //checkIfExists

  //**************************************** getObjectsMap starts ******************************************
  private Map<String,Map<String,Object>> getObjectsMap() throws Exception {
    if (log.isDebugEnabled())
      log.debug("Inside getObjectsMap");

    Map<String, Object> object = null;
    String nativeID            = "";

    // Only the first call of an iteration logs in, reads pageSize and builds the "match all"
    // qualification, _form and _ids. Later calls reuse them and only fetch the next page into a
    // cleared map.
    if (_first) {

      if (log.isDebugEnabled())
        log.debug("After _first");

      if (log.isDebugEnabled())
        log.debug("Before init");

      // Only the first page of an iteration logs in; later pages reuse the session opened here.
      init();

      if (log.isDebugEnabled())
        log.debug("After init");

      // pageSize must parse as an int. A non-numeric value throws NumberFormatException, which
      // iterate wraps in ConnectorException.
      if (config.getString("pageSize") != null)
        _pageSize = Integer.parseInt(config.getString("pageSize"));

      // The template is re-read here and picks both the form and the login field for the whole
      // iteration.
      _appType = config.getString("templateApplication");

      if ("account".equals(objectType)) {

        if (log.isDebugEnabled())
          log.debug("Object type - Account");

        if (_appType.equalsIgnoreCase(ITSM_APP)) {
          _id = ITSM_REMEDY_LOGIN_ID;
          _form = ITSM_PEOPLE;
        } else {
          _id = REMEDY_LOGIN_ID;
          _form = REMEDY_USER;
        } //if

        _strQualification = "('" + _id + "' LIKE \"%\" )";

        if (log.isDebugEnabled())
          log.debug("_strQualification - " + _strQualification);

        _qualInfo         = _arServer.parseQualification(_form, _strQualification);
        _nMatches         = new OutputInteger();

        if (log.isDebugEnabled())
          log.debug("Before getIDs");

        // Builds _ids from the account schema; every page of this iteration requests exactly these
        // fields.
        getIDs();

        if (log.isDebugEnabled())
          log.debug("Before getAccountsList");

        // Loads the first page at offset _cnt, which iterate has set to 0, and advances _cnt by
        // one page.
        getAccountsMap();

        if (log.isDebugEnabled())
          log.debug("After getAccountsList");

        // _first turns false only after a page has loaded. If this call throws, the next call
        // repeats the full setup.
        _first = false;

        if (log.isDebugEnabled())
          log.debug("Before return accounts");

        return _accounts;

      } else if ("group".equals(objectType)) {

        if (log.isDebugEnabled())
          log.debug("Object Type - Group");

        if (_appType.equalsIgnoreCase(ITSM_APP)) {
          // Both group forms are queried through field 1; only the form name differs.
          _id = GROUP_ID;
          _form = ITSM_GROUP;
        } else {
          _id = GROUP_ID;
          _form = REMEDY_GROUP;
        } //if

        _strQualification = "('" + _id + "' LIKE \"%\" )";

        if (log.isDebugEnabled())
          log.debug("_strQualification - " + _strQualification);

        _qualInfo         = _arServer.parseQualification(_form, _strQualification);
        _nMatches         = new OutputInteger();

        if (log.isDebugEnabled())
          log.debug("Before getIDs");

        getIDs();

        if (log.isDebugEnabled())
          log.debug("Before getAccountsList");

        getGroupsMap();

        if (log.isDebugEnabled())
          log.debug("After getAccountsList");

        _first = false;

        if (log.isDebugEnabled())
          log.debug("Before return groups");

        return _groups;
      } //if
    } else {

      if (log.isDebugEnabled())
        log.debug("_first=false");

      if ("account".equals(objectType)) {

        // Clears the previous page before loading the next one, so the caller's iterator sees only
        // the new page.
        _accounts.clear();

        if (log.isDebugEnabled())
          log.debug("Before getAccountsList");

        getAccountsMap();

        if (log.isDebugEnabled())
          log.debug("After getAccountsList");

        if (log.isDebugEnabled())
          log.debug("Before return accounts");

        return _accounts;

      } else if ("group".equals(objectType)) {

        _groups.clear();

        getGroupsMap();

        if (log.isDebugEnabled())
          log.debug("Before return groups");

        return _groups;
      } //if

    } //if

    if (log.isDebugEnabled())
      log.debug("Exiting getObjectsMap");

    // Reached only for an object type other than account or group. iterate then fails while
    // copying the null result and reports it as ConnectorException.
    return null;
  } //getObjectsMap


  //*********************************** getGroupsMap starts *************************************
  private void getGroupsMap() throws ARException {
    Map<String, Object> object = new HashMap<String, Object>();
    String nativeID            = "";
    String key                 = null;
    String value               = null;

    if (log.isDebugEnabled())
      log.debug("Before getListEntryObjects");

    // Requests up to _pageSize entries from offset _cnt, with only the _ids fields. Example: with
    // a page size of 500, successive calls use offsets 0, 500 and 1000 until one returns an empty
    // list.
    _listPriFormEntries  = _arServer.getListEntryObjects(_form, _qualInfo, _cnt, _pageSize, null, _ids, true, _nMatches);

    if (log.isDebugEnabled())
      log.debug("_cnt - " + _cnt);

    // _cnt grows by the full page size even when fewer entries came back; the next request then
    // returns an empty list and paging ends.
    _cnt = _cnt + _pageSize;

    if (log.isDebugEnabled())
      log.debug("_cnt - " + _cnt);

    // An empty page leaves _groups as cleared, which makes the caller's iterator empty.
    int listPriFormEntriesLen = _listPriFormEntries.size();

    if (listPriFormEntriesLen > 0 ) {

      if (log.isDebugEnabled())
        log.debug("Inside if(listPriFormEntriesLen > 0)");

      for (Entry priFormEntry  : _listPriFormEntries) {

        if (priFormEntry != null) {
          // Each entry gets its own map, so the maps stored in _groups are never shared between
          // entries.
          object = new HashMap<String, Object>();

          for (Map.Entry fieldIdVal : priFormEntry.entrySet()) {

            key   = ((Integer) fieldIdVal.getKey()).toString();
            value = ((Value) fieldIdVal.getValue()).toString();

            if (key.equalsIgnoreCase(VENDOR_GROUP)) {

              if (value.equalsIgnoreCase(VENDOR))
                object.put(key, "Yes");
              else if (value.equalsIgnoreCase(NOT_VENDOR))
                object.put(key, "No");
            } else if (key.equalsIgnoreCase(ON_CALL_GROUP)) {

              if (value.equalsIgnoreCase(ON_CALL))
                object.put(key, "Yes");
              else if (value.equalsIgnoreCase(NOT_ON_CALL))
                object.put(key, "No");
            } else if (key.equalsIgnoreCase(GROUP_TYPE)) {

              if (value.equalsIgnoreCase(GROUP_TYPE_NONE))
                object.put(key, "None");
              else if (value.equalsIgnoreCase(GROUP_TYPE_VIEW))
                object.put(key, "View");
              else if (value.equalsIgnoreCase(GROUP_TYPE_CHANGE))
                object.put(key, "Change");
            } else if (key.equalsIgnoreCase(GROUP_CATEGORY)) {

              if (value.equalsIgnoreCase(GROUP_CATEGORY_REGULAR))
                object.put(key, "Regular");
              else if (value.equalsIgnoreCase(GROUP_CATEGORY_DYNAMIC))
                object.put(key, "Dynamic");
              else if (value.equalsIgnoreCase(GROUP_CATEGORY_COMPUTED))
                object.put(key, "Computed");
            } else {

              // Field 1's value becomes the entry's key in _groups. nativeID is not reset between
              // entries, so an entry without field 1 is stored under the previous entry's id.
              if (((Integer) fieldIdVal.getKey()) == ACCOUNT_ID) {
                nativeID = value;
                object.put(key, value);
              } else {
                object.put(key, value);
              } //if

            } //if

          } //inner for

          if (log.isDebugEnabled())
            log.debug("nativeID - " + nativeID);

          // Keys that are already present are overwritten, so a repeated id keeps the entry read
          // last.
          _groups.put(nativeID, object);
        } //inner if

      } //for
    } //outer if
  } //getGroupsMap

  //***************************************** getAccountsMap starts ************************************
  @SuppressWarnings("unchecked")
  private void getAccountsMap() throws ARException {
    Map<String, Object> object = new HashMap<String, Object>();
    String nativeID            = "";

    // Same paging scheme as getGroupsMap: offset _cnt, page size _pageSize. The offset keeps
    // growing across the calls of one iteration; iterate sets it back to 0.
    _listPriFormEntries  = _arServer.getListEntryObjects(_form, _qualInfo, _cnt, _pageSize, null, _ids, true, _nMatches);

    if (log.isDebugEnabled())
      log.debug("_cnt - " + _cnt);

    // The offset moves ahead even on a short page. The empty page that follows ends the iteration.
    _cnt = _cnt + _pageSize;

    if (log.isDebugEnabled())
      log.debug("_cnt - " + _cnt);

    int listPriFormEntriesLen = _listPriFormEntries.size();

    if(listPriFormEntriesLen > 0) {

      if (log.isDebugEnabled())
        log.debug("Inside if(listPriFormEntriesLen > 0)");

      for (Entry priFormEntry  : _listPriFormEntries) {

        if (priFormEntry != null) {
          // A new map per entry, because _accounts keeps a reference to each one.
          object = new HashMap<String, Object>();

          if (log.isDebugEnabled())
            log.debug("Before getAccount");

          // getAccount fills the map and returns field 1's value. For ITSM it also runs at least
          // one association query per person, so a page of 500 people adds at least 500 server
          // requests.
          nativeID = getAccount(object, priFormEntry);

          if (log.isDebugEnabled()) {
            log.debug("After getAccount");
            log.debug("nativeID - " + nativeID);
          }  //if

          // Keyed by native id. A repeated id replaces the earlier account on the same page.
          _accounts.put(nativeID, object);
        } //if

      } //for
    } //if
  } //getAccountsMap

  //********************************** For setting Values for Account  *****************************
  private String getAccount(Map<String, Object> account, Entry entry) throws ARException {
    if (log.isDebugEnabled())
      log.debug("Inside getAccount");

    String nativeID     = "";
    String strQualification = "";
    String value;
    int key;
    String[] tokens          = null;
    List groupList           = null;
    List listGroupFormEntries = null;

    // Each field is translated by its id and then stored under the id as a string. The exceptions
    // are STATUS and, for the Remedy templates, the group list field, which follow their own
    // storing rules below.
    for (Map.Entry fieldIdVal : entry.entrySet()) {

      key = (Integer) fieldIdVal.getKey();
      value = ((Value) fieldIdVal.getValue()).toString();

      // A force-change code of "0" becomes Yes; any other code is stored unchanged.
      if(Integer.toString(key).equalsIgnoreCase(FORCE_PASSWORD_CHANGE_ON_NEXT_LOGIN)) {

        if(value != null) {
          if (value.equalsIgnoreCase(FORCE_PASSWORD_CHANGE_ZERO))
            value = FORCE_PASSWORD_CHANGE_YES;
        } else
          value = FORCE_PASSWORD_CHANGE_NO;
      }

      // License codes 0, 1 and 2 become Read, Fixed and Floating. Any other code is stored
      // unchanged.
      if(key == LICENSE_TYPE && value != null) {
        if(value.equalsIgnoreCase(LICENSE_TYPE_READ))
          value = "Read";
        else if(value.equalsIgnoreCase(LICENSE_TYPE_FIXED))
          value = "Fixed";
        else if(value.equalsIgnoreCase(LICENSE_TYPE_FLOATING))
          value = "Floating";
      }

      // "0" becomes Sensitive and every other code becomes Standard, so an unknown code is
      // reported as Standard.
      if(key == CLIENT_SENSITIVITY && value != null) {

        if(value.equalsIgnoreCase(CLIENT_SENSITIVITY_SENSITIVE))
          value = "Sensitive";
        else
          value = "Standard";
      }

      // Full text license codes 0, 1 and 2 become None, Fixed and Floating. Any other code is
      // kept.
      if(key == FULL_TEXT_LICENSE_TYPE && value != null) {

        if(value.equalsIgnoreCase(FULL_TEXT_LICENSE_TYPE_NONE))
          value = "None";
        else if(value.equalsIgnoreCase(FULL_TEXT_LICENSE_TYPE_FIXED))
          value = "Fixed";
        else if(value.equalsIgnoreCase(FULL_TEXT_LICENSE_TYPE_FLOATING))
          value = "Floating";
      }

      // The client type codes from 1000 to 10000 in steps of 1000 become their labels. An unlisted
      // code is stored unchanged.
      if(key == CLIENT_TYPE && value != null) {

        if(value.equalsIgnoreCase(CLIENT_TYPE_OCM))
          value = "Operating Company Menu";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_OBE))
          value = "Office-Based Employee";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_FBE))
          value = "Field-Based Employee";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_HBE))
          value = "Home-Based Employee";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_CONTRACTOR))
          value = "Contractor";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_CM))
          value = "Customer Menu";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_CUSTOMER))
          value = "Customer";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_PROSPECT))
          value = "Prospect";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_VM))
          value = "Vendor Menu";
        else if(value.equalsIgnoreCase(CLIENT_TYPE_VENDOR))
          value = "Vendor";
      }

      // "0" becomes Yes and any other code becomes No.
      if(key == SUPPORT_STAFF && value != null) {

        if(value.equalsIgnoreCase(SUPPORT_STAFF_YES))
          value = "Yes";
        else
          value = "No";

      }

      // "0" becomes Yes; other codes are kept as they are.
      if(key == UNRESTRICTED_ACCESS) {

        if(value != null) {
          if(value.equalsIgnoreCase(UNRESTRICTED_ACCESS_YES))
            value = "Yes";
        } else
          value = "No";
      }

      // "0" becomes Yes and every other code becomes No.
      if(key == VIP) {

        if(value.equalsIgnoreCase(VIP_YES))
          value = "Yes";
        else
          value = "No";

      }

      // Keeps field 1's value as the return value. It also appears in the status debug lines,
      // which show whatever has been seen so far.
      if(key == ACCOUNT_ID)
        nativeID = value;

      // The status field is never stored under its own id directly. Only the branches below decide
      // what the account map holds for it.
      if(key == STATUS) {

        if(_appType.equalsIgnoreCase(ITSM_APP)) {

          // Any ITSM status other than Enabled ("1") adds *disabled*. getByLoginName refuses
          // accounts carrying that key.
          if(!value.equalsIgnoreCase(ITSM_ENABLED)) {

            if(log.isDebugEnabled())
              log.debug(nativeID + " is disabled");

            account.put("*disabled*", true);
          } //if

          // Known codes also store a label under "7"; an unknown code stores nothing there.
          // Example: status "3" gives *disabled* true and "7" = Obsolete.
          if(value.equalsIgnoreCase(ITSM_PROPOSED)) {

            if(log.isDebugEnabled())
              log.debug(nativeID + " is proposed");

            account.put(Integer.toString(STATUS), ATTR_VAL_ITSM_PROPOSED);
          } else if(value.equalsIgnoreCase(ITSM_ARCHIVE)) {

            if(log.isDebugEnabled())
              log.debug(nativeID + " is archived");

            account.put(Integer.toString(STATUS), ATTR_VAL_ITSM_ARCHIVE);
          } else if(value.equalsIgnoreCase(ITSM_OFFLINE)) {

            if(log.isDebugEnabled())
              log.debug(nativeID + " is offline");

            account.put(Integer.toString(STATUS), ATTR_VAL_ITSM_OFFLINE);
          } else if(value.equalsIgnoreCase(ITSM_OBSOLETE)) {

            if(log.isDebugEnabled())
              log.debug(nativeID + " is obsolete");

            account.put(Integer.toString(STATUS), ATTR_VAL_ITSM_OBSOLETE);
          } else if(value.equalsIgnoreCase(ITSM_ENABLED)) {

            if(log.isDebugEnabled())
              log.debug(nativeID + " is enabled");

            account.put(Integer.toString(STATUS), ATTR_VAL_ITSM_ENABLED);
          } else if(value.equalsIgnoreCase(ITSM_DELETE)) {

            if(log.isDebugEnabled())
              log.debug(nativeID + " is deleted");

            account.put(Integer.toString(STATUS), ATTR_VAL_ITSM_DELETE);
          } //if
        } else {

          // For the Remedy templates only the disabled code "1" is recorded, as *disabled*. The
          // status value itself does not appear in the map.
          if(value.equalsIgnoreCase(REMEDY_DISABLED)) {

            if(log.isDebugEnabled())
              log.debug(nativeID + " is disabled");

            account.put("*disabled*", true);
          } //if
        } //if
      } else if(key == REMEDY_GROUP_LIST && isBMCRemedyApp(_appType)) {

        // Replaces the raw list, for example "3;7;", by the field 1 values of the matching group
        // entries. Each non-empty token runs its own query on the group form by REMEDY_GROUP_ID.
        if(value != null) {

          // String.split drops trailing empty strings. A leading or doubled separator still yields
          // empty tokens, which the check below skips.
          tokens = value.split(GROUP_SEPARATOR);
          groupList = new ArrayList();

          // Only the entry id and the group id are requested for each matching group.
          int[] fieldIds = {GROUP_ID, REMEDY_GROUP_ID};
          int tokensLen = tokens.length;

          for (int i = 0; i < tokensLen; i++) {

            if (!tokens[i].equalsIgnoreCase("")) {

              // The token is placed in the qualification without quotes, so it has to be a numeric
              // group id.
              strQualification = "('" + REMEDY_GROUP_ID + "' = " + tokens[i] + ")";
              QualifierInfo qualInfo = _arServer.parseQualification(REMEDY_GROUP, strQualification);
              OutputInteger nMatches = new OutputInteger();

              // Asks for up to 1000 matches per token. Each match adds one field 1 value to the
              // list.
              listGroupFormEntries = _arServer.getListEntryObjects(REMEDY_GROUP, qualInfo, 0, 1000, null, fieldIds, true, nMatches);

              for(Entry groupEntry : (List<Entry>)listGroupFormEntries) {

                for (Map.Entry fieldVal : groupEntry.entrySet()) {

                  if(((Integer) fieldVal.getKey()) == GROUP_ID)
                    groupList.add(((Value) fieldVal.getValue()).toString());
                } //for
              } //for
            } //if
          } //for

          // The translated list replaces the raw string under "104".
          account.put(Integer.toString(REMEDY_GROUP_LIST), groupList);
        } //if
      } else {

        account.put(((Integer) fieldIdVal.getKey()).toString() , value);
      } //if

    } //for

    // For ITSM accounts, collects the support group ids linked to this person, matched by nativeID
    // (field 1), and stores them under the Groups key.
    if(_appType.equalsIgnoreCase(ITSM_APP)) {

      // nativeID must already hold field 1 at this point; this relies on field 1 being in _ids.
      strQualification = "('" + SGP_PERSON_ID + "' = \"" + escapeQualificationValue(nativeID) + "\" )";

      QualifierInfo qualInfo = _arServer.parseQualification(ITSM_SGP_ASSOCIATION, strQualification);
      OutputInteger nMatches = new OutputInteger();

      // Only the support group id is requested; the association entry ids are not needed here.
      int[] fieldIds   = {SGP_SUPPORT_GROUP_ID};
      int init         = 0;
      int max          = 1000;
      List listAssociationFormEntries = null;
      List groups      = new ArrayList();
      int listAssociationFormEntriesLen = 0;

      // Keeps requesting while a full block of 1000 rows comes back. Example: 2300 links need
      // requests at offsets 0, 1000 and 2000, and the third returns 300, which ends the loop.
      // Exactly 1000 links cost one extra empty request.
      do {

        if (log.isDebugEnabled())
          log.debug("Before getListEntryObjects for ITSM connections");

        listAssociationFormEntries  = _arServer.getListEntryObjects(ITSM_SGP_ASSOCIATION, qualInfo, init, max, null, fieldIds, true, nMatches);

        init = init + max;

        listAssociationFormEntriesLen = listAssociationFormEntries.size();

        if (listAssociationFormEntries.size() > 0) {

          for (Entry priAssociationEntry : (List<Entry>)listAssociationFormEntries) {
            for (Map.Entry fieldIdVal : priAssociationEntry.entrySet()) {

              if (((Integer)fieldIdVal.getKey()) == SGP_SUPPORT_GROUP_ID)
                groups.add(((Value)fieldIdVal.getValue()).toString());

            } //for
          } //for
        } //if
      } while (listAssociationFormEntriesLen >= max);

      // An empty list is stored when the person has no links, so the Groups key is always present
      // for ITSM accounts.
      account.put(ITSM_GROUPS, groups);
    } //if

    if (log.isDebugEnabled())
      log.debug("Exiting getAccount");

    return nativeID;
  } //getAccount


  //************************************* disable starts ******************************************
  public Result disable(String nativeIdentifier, Map<String,Object> options) throws ConnectorException, ObjectNotFoundException {
    if (log.isDebugEnabled())
      log.debug("Inside disable");

    // Every path that does not throw returns this Committed result; failures are reported only as
    // exceptions.
    Result result           = new Result(Result.Status.Committed);

    String statusPassword   = "";

    // Null options reset no password; the status is changed all the same.
    if (options != null) {

      // When options are given, the ResetPassword key must be present, or the call fails before
      // anything is changed.
      if (options.containsKey("ResetPassword")) {
        statusPassword = (String) options.get("ResetPassword");
      } else {
        log.error("Password to be reset not provided.");
        throw new ConnectorException("Password to be reset not provided");
      }  //if
    } //if

      // An empty reset password skips the password change only; the status is still changed.
      if (statusPassword != null && !(statusPassword.equalsIgnoreCase(""))) {

        if (log.isDebugEnabled())
          log.debug("Before setPassword");

        // The password is changed first, with null options, so the force-change flag is left as it
        // is. If setPassword throws, the status stays unchanged.
        setPassword(nativeIdentifier, statusPassword, null, null, null);
      } //if

        try {

          String id    = "";
          String form  = "";

          if (log.isDebugEnabled())
            log.debug("Before init");

          // A fresh admin session for the status write, opened after any session that setPassword
          // used.
          init();
          String appType   = config.getString("templateApplication");

          // ITSM writes status "3", which getAccount reports as Obsolete and as disabled. The
          // other templates write "1", which getAccount marks as *disabled*.
          if (appType.equalsIgnoreCase(ITSM_APP)) {
            id   = ITSM_DISABLED;
            form = ITSM_PEOPLE;
          } else {
            id   = REMEDY_DISABLED;
            form = REMEDY_USER;
          } //if

          // An unknown id makes getEntry throw ARException. Here that is reported as
          // ConnectorException, not as ObjectNotFoundException.
          checkIfExists(form, nativeIdentifier);

          // The entry carries only the status field, so setEntry leaves every other field of the
          // user unchanged.
          Hashtable formAllFields = new Hashtable();
          formAllFields.put(STATUS , new Value(id));

          Entry entry = new Entry();
          entry.put(STATUS, ((Value) formAllFields.get(STATUS)));

          if (log.isDebugEnabled())
            log.debug("Before setEntry");

          _arServer.setEntry(form, nativeIdentifier, entry, null, 0);

          if (log.isDebugEnabled())
            log.debug("After setEntry");

        } catch (ARException e) {
          // The same message extraction as in IterateNextPage; every ARException leaves disable as
          // ConnectorException.
          String errorMsg = "";

          if (e.getCause() != null)
            errorMsg = e.getCause().toString();

          if(errorMsg.isEmpty())
            errorMsg = e.getMessage();

          log.error("Disable failed with exception " + errorMsg + e);
          throw new ConnectorException("Disable failed with exception " + errorMsg, e);
        } //try..catch

      if (log.isDebugEnabled())
        log.debug("Exiting disable");

      // Committed, even when the password was not reset.
      return result;
  } //disable

  //************************************* enable starts ****************************************
  public Result enable(String nativeIdentifier, Map<String,Object> options) throws ConnectorException, ObjectNotFoundException {
    if (log.isDebugEnabled())
      log.debug("Inside enable");

    // Committed is returned unchanged on success; failures leave only as exceptions.
    Result result           = new Result(Result.Status.Committed);
    String statusPassword   = "";

    // Same option rules as disable: null options and an empty ResetPassword reset no password, a
    // missing ResetPassword throws; the status is changed in the other cases.
    if (options != null) {

      if (options.containsKey("ResetPassword")) {
        statusPassword = (String) options.get("ResetPassword");
      } else {
        log.error("Password to be reset not provided.");
        throw new ConnectorException("Password to be reset not provided");
      } //if
    } //if

      if (statusPassword != null && !(statusPassword.equalsIgnoreCase(""))) {

        if (log.isDebugEnabled())
          log.debug("Before setPassword");

        // Runs before the status write, with null options, so the force-change flag is left as it
        // is.
        setPassword(nativeIdentifier, statusPassword, null, null, null);
      } //if

        try {

          String id    = "";
          String form  = "";

          if (log.isDebugEnabled())
            log.debug("Before init");

          // The status write uses a new admin session, separate from the one setPassword used.
          init();
          String appType = config.getString("templateApplication");

          // ITSM writes "1", reported as Enabled. The other templates write "0", which getAccount
          // does not mark as disabled.
          if (appType.equalsIgnoreCase(ITSM_APP)) {
            id = ITSM_ENABLED;
            form = ITSM_PEOPLE;
          } else {
            id = REMEDY_ENABLED;
            form = REMEDY_USER;
          } //if

          // An unknown id fails here with ARException, reported as ConnectorException.
          checkIfExists(form, nativeIdentifier);

          Hashtable formAllFields = new Hashtable();
          formAllFields.put(STATUS, new Value(id));

          Entry entry = new Entry();
          entry.put(STATUS, ((Value) formAllFields.get(STATUS)));

          if (log.isDebugEnabled())
            log.debug("Before setEntry");

          // Only the status field is written.
          _arServer.setEntry(form, nativeIdentifier, entry, null, 0);

          if (log.isDebugEnabled())
            log.debug("After setEntry");

        } catch (ARException e) {
          String errorMsg = "";

          if (e.getCause() != null)
            errorMsg = e.getCause().toString();

          if(errorMsg.isEmpty())
            errorMsg = e.getMessage();

          log.error("Enable failed with exception " + errorMsg + e);
          throw new ConnectorException("Enable failed with exception :" + errorMsg, e);
        } //try..catch

      if (log.isDebugEnabled())
        log.debug("Exiting enable");

      return result;
  } //enable

  //*********************************************** escapeQualificationValue ******************************
  private static String escapeQualificationValue(String value) {
    if (value == null)
      return null;

    // Doubles each double quote so that the value stays inside the quoted literal. Example: a"b
    // becomes a""b. A null value is returned as null and appears as the text null in the
    // qualification.
    return value.replace("\"", "\"\"");
  } //escapeQualificationValue

  //*********************************************** isNullOrEmpty *****************************************
  private static boolean isNullOrEmpty(String str) {
    if(str == null)
      return true;

    // Whitespace-only strings count as empty.
    return str.trim().length() == 0;
  } //isNullOrEmpty

  //************************************* setPassword starts ******************************************
  public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword, Date expiration
          , Map<String, Object> options)
          throws ConnectorException, ObjectNotFoundException {
    if (log.isDebugEnabled())
      log.debug("Inside setPassword");

    // Committed is returned on success. Every failure is thrown as an exception.
    Result result = new Result(Result.Status.Committed);

    try {

      String id     = "";
      String form   = "";

      if (log.isDebugEnabled())
        log.debug("Before init");

      init();

      String appType  = config.getString("templateApplication");

      // Chooses the password field of the people form or of the user form. The id is kept as a
      // string key of formAllFields.
      if (appType.equalsIgnoreCase(ITSM_APP)) {
        id   = ITSM_PASSWORD;
        form = ITSM_PEOPLE;
      } else {
        id   = REMEDY_PASSWORD;
        form = REMEDY_USER;
      } //if

      // Checks that the target exists before any write. A missing entry raises ARException, which
      // the catch reports as ObjectNotFoundException.
      checkIfExists(form, nativeIdentifier);

      Hashtable formAllFields = new Hashtable();
      // The new password is stored as it is. A null password is passed straight into the Value.
      formAllFields.put(id, new Value(newPassword));

      // Only for the Remedy templates and non-null options: preExpire equal to Boolean true writes
      // Yes, and anything else, or no preExpire at all, writes No. The string "true" therefore
      // writes No. Null options leave the flag unchanged.
      if(options != null) {

        if(isBMCRemedyApp(appType)) {

          if (options.containsKey("preExpire")) {

            if(options.get("preExpire").equals(true))
              formAllFields.put(FORCE_PASSWORD_CHANGE_ON_NEXT_LOGIN, new Value(FORCE_PASSWORD_CHANGE_YES));
            else
              formAllFields.put(FORCE_PASSWORD_CHANGE_ON_NEXT_LOGIN, new Value(FORCE_PASSWORD_CHANGE_NO));

          } else {
            formAllFields.put(FORCE_PASSWORD_CHANGE_ON_NEXT_LOGIN, new Value(FORCE_PASSWORD_CHANGE_NO));
          } //if
        } //if
      } //if

      // A given current password is checked by logging in a second, separate session as the user.
      // The admin session still performs the write.
      if(!isNullOrEmpty(currentPassword)) {

        // read calls init again, replacing _arServer with a new admin session, and sets the
        // _appType used just below. It also refuses disabled accounts.
        Map<String,Object> account = read(nativeIdentifier);
        String  userName = "";

        // The login name comes from the account map: field 4 for ITSM and field 101 for the
        // others.
        if(_appType.equalsIgnoreCase(ITSM_APP))
          userName = (String)account.get(Integer.toString(ITSM_REMEDY_LOGIN_ID));
        else
          userName = (String)account.get(Integer.toString(REMEDY_LOGIN_ID));

        // A separate ARServerUser, so the user's login does not replace the admin session in
        // _arServer.
        ARServerUser arServer = new ARServerUser();

        arServer.setServer(_serverName);

        String port = config.getString("port");

        // A blank port leaves this session on its default port.
        if (port != null && !port.trim().isEmpty()) {
          _port = Integer.parseInt(port.trim());
          arServer.setPort(_port);
        } //if

        arServer.setUser(userName);
        arServer.setPassword(currentPassword);

        if (log.isDebugEnabled())
          log.debug("Before login");

        // A wrong current password makes login throw ARException. The catch turns AUTH_FAILURE
        // into "Incorrect current password".
        arServer.login();

        // A GUEST_USER status after the user's login means the name was not recognised. The second
        // session is logged out before the failure is thrown.
        List info = arServer.getLastStatus();

        if (info != null) {
          int infoLen = info.size();

          for (int i = 0; i < infoLen; i++) {

            if (((StatusInfo) info.get(i)).getMessageNum() == GUEST_USER) {

              if (log.isDebugEnabled())
                log.debug("User name is incorrect, no such user exists");

              arServer.logout();
              throw new ConnectorException("No such user exists");
            }  //if

          } //for
        } //if
      } //if

      // Converts the string keys into Integer field ids; each key here must be numeric.
      Entry entry = new Entry();
      String strKey = "";
      Enumeration e = formAllFields.keys();

      while (e.hasMoreElements()) {

        strKey = (String) e.nextElement();
        entry.put(Integer.valueOf(strKey), ((Value)formAllFields.get(strKey)));

      } //while

      if (log.isDebugEnabled())
        log.debug("Before setEntry");

      // One setEntry writes the new password and, when present, the force-change flag together.
      _arServer.setEntry(form, nativeIdentifier, entry, null, 0);

      if (log.isDebugEnabled())
        log.debug("After setEntry");

    } catch (ARException e) {
      String errorMsg = "";

      if (e.getCause() != null)
        errorMsg = e.getCause().toString();

      log.error("Set Password failed with exception " + errorMsg + e);
      // AUTH_FAILURE anywhere in the status list is reported as a wrong current password.
      List info = e.getLastStatus();

      if (info != null) {
        int infoLen = info.size();

        for (int i = 0; i < infoLen; i++) {

          if (((StatusInfo) info.get(i)).getMessageNum() == AUTH_FAILURE) {
            log.debug("Incorrect current password");
            throw new ConnectorException("Incorrect current password",e);
          } //if

        } //for
      } //if

      // Any other ARException, from the existence check, the verifying login or the write, is
      // reported as ObjectNotFoundException.
      throw new ObjectNotFoundException();
    } //try..catch

    if (log.isDebugEnabled())
      log.debug("Exiting setPassword");

    return result;
  } //setPassword

  //********************************************* update starts ****************************************
  public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {
    if (log.isDebugEnabled())
      log.debug("Inside update");

    Result result = new Result(Result.Status.Committed);
    String form   = "";
    // Read from config each time, because the branches below and removeConnection depend on it.
    _appType = config.getString("templateApplication");

    if (log.isDebugEnabled())
      log.debug("Before init");

    // init runs outside the try, so its ConnectorException reaches the caller without the update
    // message.
    init();

    try {

      if ("account".equals(objectType)) {

        if (_appType.equalsIgnoreCase(ITSM_APP))
          form = ITSM_PEOPLE;
        else
          form = REMEDY_USER;

        // An unknown id raises ARException here, which the catch turns into ConnectorException.
        checkIfExists(form, nativeIdentifier);

        if (items != null) {
          String name = "";
          Object value = null;
          Item.Operation op = null;
          List groupList = new ArrayList();
          boolean itsmGroups = false;
          boolean remedySet = false;

          // ITSM: a Groups item anywhere in the request sends the whole request to
          // handleConnectionRequest, and no numeric person fields are written. Without a Groups
          // item, the numeric-named items are written to the person entry.
          if (_appType.equalsIgnoreCase(ITSM_APP)) {

            for (Item item : items) {

              // The scan stops at the first Groups item.
              if (item.getName().equalsIgnoreCase(ITSM_GROUPS)) {

                if (log.isDebugEnabled())
                  log.debug("Request contains Groups");

                itsmGroups = true;
                break;
              } else if(item.getName().equalsIgnoreCase("ResetPassword") && (items.size() == 1)) {

                if (log.isDebugEnabled())
                  log.debug("Inside items.size == 1");

                return null;
              } //if

            } //for

            // Membership changes and field updates never happen in the same ITSM request.
            if (itsmGroups) {

              if (log.isDebugEnabled())
                log.debug("Before handleConnectionRequest");

              result = handleConnectionRequest(nativeIdentifier, items);

              if (log.isDebugEnabled())
                log.debug("After handleConnectionRequest");

            } else {

              if (log.isDebugEnabled())
                log.debug("Update ITSM user");

              Hashtable formFields = new Hashtable();

              for (Item item : items) {

                // Only names that start with a digit are field ids; other names are skipped here.
                // Each value is cast to String, so a list value fails with ClassCastException.
                if (Character.isDigit(item.getName().charAt(0))) {
                  formFields.put(item.getName(), new Value((String) item.getValue()));
                } //if

              } //for

              Entry entry = new Entry();
              String strKey = "";
              Enumeration e = formFields.keys();

              while (e.hasMoreElements()) {
                strKey = (String) e.nextElement();
                entry.put(Integer.valueOf(strKey), ((Value) formFields.get(strKey)));
              } //while

              if (log.isDebugEnabled())
                log.debug("Before setEntry");

              // One setEntry writes all the numeric fields together on the people form.
              _arServer.setEntry(ITSM_PEOPLE, nativeIdentifier, entry, null, 0);

              if (log.isDebugEnabled())
                log.debug("After setEntry");

            } //if else

          } else { //else for app != ITSM_APP

            // Each item is handled on its own. Group list items go through the connection helpers,
            // ResetPassword is skipped unless it is the only item, and any other name becomes a
            // single-field setEntry, so it must be numeric.
            for (Item item : items) {

              name = item.getName();
              value = item.getValue();
              op = item.getOperation();

              // With other items present, ResetPassword is skipped and writes nothing.
              if (name.equalsIgnoreCase("ResetPassword")) {

                if (items.size() == 1) {

                  if (log.isDebugEnabled())
                    log.debug("Inside items.size == 1");

                  return null;
                } //if

              } else if (name.equalsIgnoreCase(Integer.toString(REMEDY_GROUP_LIST))) {

                // Add and Remove change the stored list at once. Set only collects the wanted
                // groups, and setRemedyConnection writes them.
                switch (op) {
                  case Add:

                    if (log.isDebugEnabled())
                      log.debug("Before addRemedyConnection");

                    // A failure throws ConnectorException, which the outer catch wraps once more.
                    result = addRemedyConnection(nativeIdentifier, item.getValue());

                    if (log.isDebugEnabled())
                      log.debug("After addRemedyConnection");

                    break;

                  case Set:
                    // Set values from several items build up in groupList.
                    remedySet = true;

                    if (value instanceof List) {

                      if (log.isDebugEnabled())
                        log.debug("Multivalued Group Attribute with values :" + value);

                      groupList.addAll((List)value);
                    } else {
                      groupList.add((String)value);
                    } //if

                    break;

                  case Remove:

                    if (log.isDebugEnabled())
                      log.debug("Before removeConnection");

                    // removeConnection reads the current list again, so changes made by earlier
                    // items are kept.
                    result = removeConnection(nativeIdentifier, item.getValue());

                    if (log.isDebugEnabled())
                      log.debug("After removeConnection");

                    break;
                } //switch

                // remedySet stays true after the first Set item, so every later group-list item
                // calls setRemedyConnection again with the grown list. Example: Set items [a] and
                // then [b] write [a] first and then [a, b].
                if (remedySet) {

                  if (log.isDebugEnabled())
                    log.debug("Before setRemedyConnection");

                  result = setRemedyConnection(nativeIdentifier, groupList);

                  if (log.isDebugEnabled())
                    log.debug("After setRemedyConnection");
                } //if
              } else {

                if (log.isDebugEnabled())
                  log.debug("Update Remedy user");

                Hashtable formFields = new Hashtable();
                // Each non-group item is written by its own setEntry call, one field at a time.
                formFields.put(name, new Value((String) item.getValue()));

                Entry entry = new Entry();
                String strKey = "";
                Enumeration e = formFields.keys();

                while (e.hasMoreElements()) {
                  strKey = (String) e.nextElement();
                  entry.put(Integer.valueOf(strKey), ((Value) formFields.get(strKey)));
                } //while

                if (log.isDebugEnabled())
                  log.debug("Before setEntry");

                // Uses the user form directly; form was checked by checkIfExists above.
                _arServer.setEntry(REMEDY_USER, nativeIdentifier, entry, null, 0);

                if (log.isDebugEnabled())
                  log.debug("After setEntry");
              } //if

            } //for
          } //if-else
        } //if
      } else if ("group".equals(objectType)) {

        if (log.isDebugEnabled())
          log.debug("Update Group");

        // Group updates write every item to the group entry, with no label translation.
        if (_appType.equalsIgnoreCase(ITSM_APP))
          form = ITSM_GROUP;
        else
          form = REMEDY_GROUP;

        // A missing group raises ARException, which is reported as ConnectorException.
        checkIfExists(form, nativeIdentifier);

        String name  = null;
        Object value = null;
        Hashtable formFields = new Hashtable();

        // Item names must be numeric field ids, and each value is stored as its toString. A label
        // such as Yes is written as it stands.
        for (Item item : items) {

          name = item.getName();
          value = item.getValue();
          formFields.put(name, new Value(value.toString()));
        } //for

        Entry entry = new Entry();
        String strKey = "";
        Enumeration e = formFields.keys();

        while (e.hasMoreElements()) {

          strKey = (String) e.nextElement();
          entry.put(Integer.valueOf(strKey), ((Value) formFields.get(strKey)));
        } //while

        if (log.isDebugEnabled())
          log.debug("Before setEntry");

        _arServer.setEntry(form, nativeIdentifier, entry, null, 0);

        if (log.isDebugEnabled())
          log.debug("After setEntry");
      } //if

    } catch (Exception e) {
      // Every exception in this block, including the ARException for an unknown id, becomes
      // ConnectorException.
      String errorMsg = "";

      if (e.getCause() != null)
        errorMsg = e.getCause().toString();

      if(errorMsg.isEmpty())
        errorMsg = e.getMessage();

      log.error("Update failed with exception " + errorMsg + e);
      throw new ConnectorException("Update failed with exception " + errorMsg,e);
    } //try..catch

    if (log.isDebugEnabled())
      log.debug("Exiting update");

    // The result carries the object as read after the change. Its status is whatever the last
    // connection helper set, which is Failed when a set operation was rolled back.
    result.setObject(read(nativeIdentifier));
    return result;
  } //update

  //***************************************** handleConnectionRequest starts ***************************************
  private Result handleConnectionRequest(String nativeIdentifier, List<Item> items) throws ARException {
    if (log.isDebugEnabled())
      log.debug("Inside handleConnectionRequest");

    Result result           = new Result(Result.Status.Committed);
    String name     = null;
    Object value    = null;
    Item.Operation op    = null;
    Item.Operation opCheck = null;
    List groupList  = new ArrayList();

    // Only Groups items are used here. Remove items are applied at once, while Add and Set values
    // are collected into one groupList.
    if (items != null) {

      for (Item item : items) {

        name  = item.getName();
        value = item.getValue();
        op    = item.getOperation();

        // Other items are read only later, by addITSMConnection, as extra association fields.
        if (name.equalsIgnoreCase(ITSM_GROUPS)) {

          switch (op) {
            case Add:
              opCheck = Item.Operation.Add;

              if (value instanceof List) {

                if (log.isDebugEnabled())
                  log.debug("Multivalued Attribute " + name + " values :" + value);

                groupList.addAll((List)value);
              } else {
                groupList.add(value);
              } //if

              break;

            case Set:
              opCheck = Item.Operation.Set;
              if (value instanceof List) {

                if (log.isDebugEnabled())
                  log.debug("Multivalued Attribute " + name + " values :" + value);

                groupList.addAll((List)value);
              } else {
                groupList.add(value);
              } //if

              break;

            case Remove:

              if (log.isDebugEnabled())
                log.debug("Before remove account from ITSM group");

              result = removeConnection(nativeIdentifier, item.getValue());

              if (log.isDebugEnabled())
                log.debug("After remove account from ITSM group");

              break;
          } //switch
        } //if

      } //for

      // opCheck holds the last Add or Set seen, so a request that mixes both applies the whole
      // collected list as that last kind. Example: Add [a] followed by Set [b] calls
      // setITSMConnection with [a, b].
      if (opCheck != null) {

        if (opCheck.equals(Item.Operation.Add)) {

          if (log.isDebugEnabled())
            log.debug("Before add account to ITSM group");

          // Every collected group gets a new association entry, with no check for links that
          // already exist.
          result = addITSMConnection(nativeIdentifier, groupList, items);

          if (log.isDebugEnabled())
            log.debug("After add account to ITSM group");
        } //if

        if (opCheck.equals(Item.Operation.Set)) {

          if (log.isDebugEnabled())
            log.debug("Before set ITSM group");

          // The set path compares the list with the current links and adds or deletes only the
          // differences.
          result = setITSMConnection(nativeIdentifier, groupList, items);

          if (log.isDebugEnabled())
            log.debug("After set ITSM group");
        } //if

      } //if

    } //if

    if (log.isDebugEnabled())
      log.debug("Exiting handleConnectionRequest");

    return result;
  } //handleConnectionRequest

  //****************************************************** setITSMConnection starts **********************************************
  private Result setITSMConnection(String nativeIdentifier, List groupList, List<Item> items) throws ARException {
    if (log.isDebugEnabled())
      log.debug("Inside setITSMConnection");

    Result result              = new Result(Result.Status.Committed);
    Map<String, String> connected = new HashMap<String, String>();

    try {

      // Loads the person's current links as association entry id (SGP_ID) mapped to support group
      // id, requesting 1000 rows at a time.
      String strQualification = "('" + SGP_PERSON_ID + "' = \"" + escapeQualificationValue(nativeIdentifier) + "\" )";
      QualifierInfo qualInfo  = _arServer.parseQualification(ITSM_SGP_ASSOCIATION, strQualification);
      OutputInteger nMatches  = new OutputInteger();
      // Both ids are needed: the entry id for deleting and the group id for comparing.
      int[] fieldIds = {SGP_ID, SGP_SUPPORT_GROUP_ID};
      int init = 0;
      int max = 1000;
      List listAssociationFormEntries = null;
      int listAssociationFormEntriesLen = 0;

      // The same paging as in getAccount: the loop stops on the first block smaller than 1000.
      do {

        if (log.isDebugEnabled())
          log.debug("Before listAssociationFormEntries");

        listAssociationFormEntries =
                _arServer.getListEntryObjects(ITSM_SGP_ASSOCIATION, qualInfo, init, max, null, fieldIds, true, nMatches);

        if (log.isDebugEnabled())
          log.debug("init - " + init);

        init = init + max;

        if (log.isDebugEnabled())
          log.debug("init - " + init);

        String key = "";
        String value = "";

        listAssociationFormEntriesLen = listAssociationFormEntries.size();

        if(listAssociationFormEntriesLen > 0) {

          if (log.isDebugEnabled())
            log.debug("After if(listAssociationFormEntriesLen > 0)");

          if (listAssociationFormEntries != null) {

            for (Entry priAssociationEntry : (List<Entry>)listAssociationFormEntries) {
              key = "";
              value = "";

              for (Map.Entry fieldIdVal : priAssociationEntry.entrySet()) {

                if(((Integer)fieldIdVal.getKey()) == SGP_ID)
                  key = ((Value)fieldIdVal.getValue()).toString();

                if(((Integer)(fieldIdVal.getKey())) == SGP_SUPPORT_GROUP_ID)
                  value = ((Value)fieldIdVal.getValue()).toString();

                // A pair is stored once both fields of the entry have been seen. The check runs
                // after every field, so the order of the fields does not matter.
                if (!key.equalsIgnoreCase("") && !value.equalsIgnoreCase(""))
                  connected.put(key, value);

              } //for
            } //for
          } //if
        } //if

      } while(listAssociationFormEntriesLen >= max);

      // A link is deleted when its group appears nowhere in groupList; this comparison ignores
      // case.
      List toDelete          = new ArrayList();
      boolean flagDelete     = true;

      for(Map.Entry entry : connected.entrySet()) {

        flagDelete = true;

        int groupListLen = groupList.size();

        for(int i = 0; i < groupListLen; i++){

          if(((String)entry.getValue()).equalsIgnoreCase((String)groupList.get(i))) {
            flagDelete = false;
            break;
          } //if

        } //for

        if(flagDelete)
          toDelete.add(entry.getKey());
      } //for

      // A group is added when connected has no such value; this check uses containsValue and is
      // case-sensitive. Example: linked {s1: G1} and wanted [G1, G2] give toAdd [G2] and toDelete
      // empty.
      List toAdd = new ArrayList();

      int groupListLen = groupList.size();

      for(int i = 0; i < groupListLen; i++)
        if(!connected.containsValue(groupList.get(i)))
          toAdd.add((String)groupList.get(i));

      if (log.isDebugEnabled())
        log.debug("Before addITSMConnection");

      // Adds run before deletes, so if an add fails the existing links are still in place when the
      // rollback runs.
      addITSMConnection(nativeIdentifier, toAdd, items);

      if (log.isDebugEnabled())
        log.debug("After addITSMConnection");

      if (log.isDebugEnabled())
        log.debug("Before removeITSMConnection");

      int toDeleteLen  = toDelete.size();

      for(int i = 0; i < toDeleteLen; i++)
        removeConnection(nativeIdentifier, toDelete.get(i));

      if (log.isDebugEnabled())
        log.debug("After removeITSMConnection");

    } catch (Exception e) {

      // Any failure starts rollBackSetITSM with the links read at the start and marks the result
      // Failed instead of throwing. Only a failing rollback throws.
      log.error("ITSM Connection request failed with exception - ", e);
      log.error("Rollback initaited");
      rollBackSetITSM(nativeIdentifier, connected, items);
      // update returns this Failed status together with the object read afterwards.
      result.setStatus(Result.Status.Failed);
    } //try..catch

    if (log.isDebugEnabled())
      log.debug("Exiting setITSMConnection");

    return result;
  } //setITSMConnection

  //********************************************* rollBackSetITSM starts **************************************************************
  private void rollBackSetITSM(String nativeIdentifier, Map<String, String> connected, List<Item> items) throws ConnectorException {
    try {

      // Brings the person's links back to the snapshot in connected. All current association
      // entries are deleted, then every snapshot group is linked again through addITSMConnection.
      String strQualification = "('" + SGP_PERSON_ID + "' = \"" + escapeQualificationValue(nativeIdentifier) + "\" )";
      QualifierInfo qualInfo  = _arServer.parseQualification(ITSM_SGP_ASSOCIATION, strQualification);
      OutputInteger nMatches  = new OutputInteger();
      int[] fieldIds = {SGP_ID, SGP_SUPPORT_GROUP_ID};
      int init = 0;
      int max = 1000;
      List listAssociationFormEntries = null;
      // Holds only the association entry ids; the groups themselves come from the snapshot.
      List associationIDs             = new ArrayList();
      int listAssociationFormEntriesLen = 0;

      do {

        if (log.isDebugEnabled())
          log.debug("Before listAssociationFormEntries");

        listAssociationFormEntries =
                _arServer.getListEntryObjects(ITSM_SGP_ASSOCIATION, qualInfo, init, max, null, fieldIds, true, nMatches);

        if (log.isDebugEnabled())
          log.debug("init - " + init);

        init = init + max;

        if (log.isDebugEnabled())
          log.debug("init - " + init);

        listAssociationFormEntriesLen = listAssociationFormEntries.size();

        if(listAssociationFormEntriesLen > 0) {

          if (log.isDebugEnabled())
            log.debug("After if(listAssociationFormEntriesLen > 0)");

          if (listAssociationFormEntries != null) {

            for (Entry priAssociationEntry : (List<Entry>)listAssociationFormEntries)
              for (Map.Entry fieldIdVal : priAssociationEntry.entrySet())
                if(((Integer)fieldIdVal.getKey()) == SGP_ID)
                  associationIDs.add(((Value)fieldIdVal.getValue()).toString());
          } //if
        } //if

      } while(listAssociationFormEntriesLen >= max);

      int associationIDsLen  = associationIDs.size();

      // Deletes each link by its association entry id, one call per link. The recreated links
      // receive new entry ids.
      for(int i = 0; i < associationIDsLen; i++)
        _arServer.deleteEntry(ITSM_SGP_ASSOCIATION, (String)associationIDs.get(i), 0);

      List groupList = new ArrayList();

      // Snapshot entries with an empty group id are not recreated.
      for(Map.Entry entry : connected.entrySet())
        if(!((String)entry.getValue()).equalsIgnoreCase(""))
          groupList.add(entry.getValue());

      if (log.isDebugEnabled())
        log.debug("Before addITSMConnection");

      // The request's extra association fields are written again on each recreated link.
      addITSMConnection(nativeIdentifier, groupList, items);

      if (log.isDebugEnabled())
        log.debug("After addITSMConnection");

    } catch(Exception e) {
      String errorMsg = "";

      if (e.getCause() != null)
        errorMsg = e.getCause().toString();

      if(errorMsg.isEmpty())
        errorMsg = e.getMessage();

      log.error("Roll back of set connection failed with exception  - " + errorMsg + e);
      // A rollback failure is the only way setITSMConnection ends in an exception.
      throw new ConnectorException("Exception occurred :" + errorMsg, e);
    } //try..catch
  } //rollBackSetITSM

  //****************************************** setRemedyConnection starts ************************************************************
  private Result setRemedyConnection(String nativeIdentifier, List groupList) throws ARException {
    if (log.isDebugEnabled())
      log.debug("Inside setRemedyConnection");

    Result result           = new Result(Result.Status.Committed);
    // Snapshot of the stored list for rollback. It stays empty when the user has no list.
    String connected        = "";

    try {

      // Reads only the group list field of the user.
      int[] ids = {REMEDY_GROUP_LIST};
      Entry entry = _arServer.getEntry(REMEDY_USER, nativeIdentifier, ids);
      Value value = null;
      Value compare = null;

      for (Map.Entry fieldVal : entry.entrySet()) {

        if (((Integer)fieldVal.getKey()) == REMEDY_GROUP_LIST) {

          value = (Value)fieldVal.getValue();
          compare = new Value();

          // An empty Value means no list is stored, and connected stays as the empty string.
          if (!value.equals(compare))
            connected = ((Value)fieldVal.getValue()).toString();
        } //if
      } //for

      int[] id = {REMEDY_GROUP_ID};
      List groupIDs  = new ArrayList();
      String groupID = null;
      List entryList = null;
      entry          = null;
      int listLen    = groupList.size();
      // Looks the wanted groups up by entry id, the field 1 values that read returns, and collects
      // each group's REMEDY_GROUP_ID.
      entryList      = _arServer.getListEntryObjects(REMEDY_GROUP, groupList, id);

      for (Entry listValue : (List<Entry>)entryList) {
        Iterator iterator = listValue.entrySet().iterator();

        while (iterator.hasNext()) {

          Map.Entry fieldVal = (Map.Entry)iterator.next();

          if (((Integer)fieldVal.getKey()) == REMEDY_GROUP_ID)
            groupID = ((Value)fieldVal.getValue()).toString();
        } //while

        // groupID is not reset between entries, so an entry without REMEDY_GROUP_ID repeats the
        // previous id, or adds null for the first entry.
        groupIDs.add(groupID);
      } //for

      if (log.isDebugEnabled())
        log.debug("The groupIDs are - " + groupID);

      StringBuffer groupBuffer = new StringBuffer();
      int groupIDLen = groupIDs.size();

      for (int i = 0;i < groupIDLen; i++) {
        // Each id gets a trailing separator. Example: ids 3 and 7 give "3;7;", which replaces the
        // whole stored list.
        groupBuffer.append((String)groupIDs.get(i)).append(GROUP_SEPARATOR);
      } //for

      if (log.isDebugEnabled())
        log.debug("The groupBuffer is - " + groupBuffer);

      String groupString = new String(groupBuffer);
      entry = new Entry();
      // Only the group list field is written, so the other user fields stay unchanged.
      entry.put(REMEDY_GROUP_LIST, new Value(groupString));

      if (log.isDebugEnabled())
        log.debug("Before setEntry");

      _arServer.setEntry(REMEDY_USER, nativeIdentifier, entry, null, 0);

      if (log.isDebugEnabled())
        log.debug("After setEntry");

    } catch (Exception e) {

      // On any failure the saved list is written back and Failed is returned. An error in that
      // write leaves the method as ARException.
      log.error("Set Remedy Connection failed - " + e.getMessage(), e);
      log.error("Rollback initiated");

      Entry entry = new Entry();
      entry.put(REMEDY_GROUP_LIST, new Value(connected));

      if (log.isDebugEnabled())
        log.debug("Before setEntry");

      _arServer.setEntry(REMEDY_USER, nativeIdentifier, entry, null, 0);

      if (log.isDebugEnabled())
        log.debug("After setEntry");

      log.error("Rollback completed");
      // The caller receives Failed rather than an exception when the rollback write succeeded.
      result.setStatus(Result.Status.Failed);

    } //try..catch

    if (log.isDebugEnabled())
      log.debug("Exiting setRemedyConnection");

    return result;
  } //setRemedyConnection

  //***************************************************** removeConnection starts ***************************************************
  private Result removeConnection(String nativeIdentifier, Object item) {
    if (log.isDebugEnabled())
      log.debug("Inside removeConnection");

    Result result           = new Result(Result.Status.Committed);
    Map<String, Object> object = new HashMap<String, Object>();

    // Filled from config only when no earlier call has set it.
    if (_appType == null)
      _appType = config.getString("templateApplication");

    List itemList  = new ArrayList();

    // Accepts a single group value or a list of them. Each element must be a String, or the cast
    // fails before the try.
    if(item instanceof List)
      itemList.addAll((List<String>)item);
    else
      itemList.add((String)item);

    try {

      // ITSM: each value is a support group id. The person's link to that group is looked up and
      // deleted by its association entry id. A missing link is skipped without an error.
      if (_appType.equalsIgnoreCase(ITSM_APP)) {

        for(String itemValue : (List<String>)itemList) {
          // Matches the person and the group together; both values have their quotes doubled.
          String strQualification = "('" + SGP_PERSON_ID + "' = \"" + escapeQualificationValue(nativeIdentifier) + "\" and '" + SGP_SUPPORT_GROUP_ID + "'" +
                  " = \"" + escapeQualificationValue(itemValue) + "\")";

          if (log.isDebugEnabled())
            log.debug("strQualification - " + strQualification);

          QualifierInfo qualInfo = _arServer.parseQualification(ITSM_SGP_ASSOCIATION, strQualification);
          OutputInteger nMatches = new OutputInteger();
          int[] fieldIds = {SGP_SUPPORT_GROUP_ID, SGP_ID};

          if (log.isDebugEnabled())
            log.debug("Before listGroupFormEntries");

          // Asks for at most one row, so only one link is removed even if several link the same
          // person to the same group.
          List listGroupFormEntries =
                  _arServer.getListEntryObjects(ITSM_SGP_ASSOCIATION, qualInfo, 0, 1, null, fieldIds, true, nMatches);
          List itemsValue = new ArrayList();
          String sgpID = "";

          if (listGroupFormEntries.size() > 0) {

            for (Entry priGroupEntry : (List<Entry>)listGroupFormEntries) {

              if (priGroupEntry != null) {

                for (Map.Entry fieldIdVal : priGroupEntry.entrySet()) {

                  if((Integer)fieldIdVal.getKey() == SGP_ID) {

                    sgpID = ((Value)fieldIdVal.getValue()).toString();

                    if (log.isDebugEnabled())
                      log.debug("sgaID - " + sgpID);

                    break;
                  } //if
                } //for
              } //if

            } //for
          } //if

          // An empty sgpID means no link was found, so nothing is deleted.
          if(!sgpID.equalsIgnoreCase("")) {

            if (log.isDebugEnabled())
              log.debug("Before deleteEntry");

            _arServer.deleteEntry(ITSM_SGP_ASSOCIATION, sgpID, 0);

            if (log.isDebugEnabled())
              log.debug("After deleteEntry");

          } //if
        } //for
      } else {
        // Remedy: reads the stored list, resolves the given group entries to their REMEDY_GROUP_ID
        // values, removes those ids from the list and writes the rest back. Example: "3;7;9;" and
        // a group whose id is 7 give "3;9;".
        int[] ids        = {REMEDY_GROUP_LIST};
        String[] tokens  = null;
        List groupList   = null;

        if (log.isDebugEnabled())
          log.debug("Before getEntry");

        Entry entry  = _arServer.getEntry(REMEDY_USER, nativeIdentifier, ids);

        if (log.isDebugEnabled())
          log.debug("After getEntry");

        Value value = null;
        Value compare = null;

        for (Map.Entry fieldVal : entry.entrySet()) {

          if (((Integer)fieldVal.getKey()) == REMEDY_GROUP_LIST) {
            value = (Value)fieldVal.getValue();
            compare = new Value();

            // An empty Value leaves tokens null and the list empty.
            if(!value.equals(compare))
              tokens = (((Value)fieldVal.getValue()).toString()).split(GROUP_SEPARATOR);
          } //if

        } //for

        groupList = new ArrayList();

        // Skips the empty tokens that a leading or doubled separator produces.
        if(tokens != null)
          for (int i=0;i<tokens.length;i++)
            if (!tokens[i].equalsIgnoreCase(""))
              groupList.add(tokens[i]);

        if (log.isDebugEnabled())
          log.debug("groupList of User - " + groupList);

        int[] id       = {REMEDY_GROUP_ID};
        String groupID = "";
        List entryList = null;
        List groupIds  = new ArrayList();

        if (log.isDebugEnabled())
          log.debug("Before getEntry");

        // The given values are used as group entry ids, matching what read returns for the group
        // list.
        entryList      = _arServer.getListEntryObjects(REMEDY_GROUP, itemList, id);

        for (Entry listValue : (List<Entry>)entryList) {
          Iterator iterator = listValue.entrySet().iterator();

          while (iterator.hasNext()) {

            Map.Entry fieldVal = (Map.Entry)iterator.next();

            if (((Integer)fieldVal.getKey()) == REMEDY_GROUP_ID )
              groupID = ((Value)fieldVal.getValue()).toString();

          } //while

          groupIds.add(groupID);
        } //for

        if (log.isDebugEnabled())
          log.debug("groupID - " + groupIds);

        // removeAll drops every occurrence of each id, duplicates included.
        groupList.removeAll(groupIds);
        StringBuffer groupBuffer = new StringBuffer();
        int groupListLen = groupList.size();

        for (int i = 0;i < groupListLen; i++) {
          groupBuffer.append(groupList.get(i)).append(GROUP_SEPARATOR);
        } //for

        String groupString = new String(groupBuffer);
        entry = new Entry();
        // Writes back the remaining ids, each followed by a separator. An empty list writes an
        // empty string.
        entry.put(REMEDY_GROUP_LIST, new Value(groupString));

        if (log.isDebugEnabled())
          log.debug("Before setEntry");

        _arServer.setEntry(REMEDY_USER, nativeIdentifier, entry, null, 0);

        if (log.isDebugEnabled())
          log.debug("After setEntry");

      } //if

    } catch (ARException e) {
      String errorMsg = "";

      if (e.getCause() != null)
        errorMsg = e.getCause().toString();

      log.error("removeConnection failed with exception - " + errorMsg + e);
      // A server failure leaves as ConnectorException.
      throw new ConnectorException("removeConnection failed with exception " + errorMsg, e);

    } //try..catch

    if (log.isDebugEnabled())
      log.debug("Exiting removeConnection");

    return result;
  } //removeConnection

  //*********************************************************** addITSMConnection starts ************************************************
  private Result addITSMConnection(String nativeIdentifier, List groupList, List<Item> items) {
    if (log.isDebugEnabled())
      log.debug("Inside addITSMConnection");

    Result result         = new Result(Result.Status.Committed);
    String name           = "";
    Object value          = null;
    Hashtable formFields  = null;
    Entry entry           = null;
    String temp           = null;

    formFields = new Hashtable();

    // Items whose names are neither numeric nor Groups supply extra association fields: the first
    // three characters of the name are dropped, and the rest must be a numeric field id. Example:
    // an item named xyz123 sets field 123.
    for (Item item : items) {

      name = item.getName();

      if (!name.equalsIgnoreCase(ITSM_GROUPS))
        if(!Character.isDigit(name.charAt(0))) {
          // A non-numeric name shorter than three characters throws
          // StringIndexOutOfBoundsException.
          temp = name.substring(3);
          formFields.put(temp, new Value((String) item.getValue()));
        } //if

    } //for

    // Every created link names nativeIdentifier as the person.
    formFields.put(Integer.toString(SGP_PERSON_ID), new Value(nativeIdentifier));

    int groupListLen = groupList.size();

    for (int i = 0; i < groupListLen; i++) {

      // Each pass puts its group under the same key and replaces the previous one, so every
      // createEntry carries the person, the extra fields and exactly one group.
      formFields.put(Integer.toString(SGP_SUPPORT_GROUP_ID), new Value((String) groupList.get(i)));

      entry = new Entry();
      String strKey = "";
      Enumeration e = formFields.keys();

      while (e.hasMoreElements()) {
        strKey = (String) e.nextElement();
        entry.put(Integer.valueOf(strKey), ((Value) formFields.get(strKey)));
      } //while

      try {

        if (log.isDebugEnabled())
          log.debug("Before createEntry");

        // Creates one association entry per group. A failure ends the loop by throwing, and the
        // entries created by earlier passes remain.
        String sgpID =  _arServer.createEntry(ITSM_SGP_ASSOCIATION, entry);

        if (log.isDebugEnabled())
          log.debug("After createEntry.  The SupportGroupID is - " + sgpID);

      } catch (ARException e1) {
        String errorMsg = "";

        if (e1.getCause() != null)
          errorMsg = e1.getCause().toString();

        log.error("addITSMConnection failed with exception - " + errorMsg + e1);
        // Thrown to the caller; setITSMConnection catches it and starts its rollback.
        throw new ConnectorException("addITSMConnection failed with exception -" + errorMsg, e1);
      } //try..catch

      formFields.remove(Integer.valueOf(SGP_SUPPORT_GROUP_ID));
    } //for

    if (log.isDebugEnabled())
      log.debug("Exiting addITSMConnection");

    return result;
  } //addITSMConnection

  //************************************************ addRemedyConnection starts *************************************************
  private Result addRemedyConnection(String nativeIdentifier, Object item) {
    if (log.isDebugEnabled())
      log.debug("Inside addRemedyConnection");

    Result result           = new Result(Result.Status.Committed);
    Map<String, Object> object = new HashMap<String, Object>();
    String form = "";

    try {

      int[] ids        = {REMEDY_GROUP_LIST};
      String[] tokens  = null;
      List entryList   = null;
      // Reads only the group list field of the user as it currently stands.
      Entry entry      = _arServer.getEntry(REMEDY_USER, nativeIdentifier, ids);
      Value value = null;
      Value compare = null;

      for(Map.Entry fieldVal : entry.entrySet()) {

        if(((Integer)fieldVal.getKey()) == REMEDY_GROUP_LIST) {
          value = (Value)fieldVal.getValue();
          compare = new Value();

          // An empty Value leaves tokens null, so the new ids are appended to an empty list.
          if (!value.equals(compare))
            tokens = (((Value)fieldVal.getValue()).toString()).split(GROUP_SEPARATOR);
        } //if
      } //for

      List groupList = new ArrayList();

      // Empty tokens from a leading or doubled separator are skipped.
      if(tokens != null)
        for (int i=0;i<tokens.length;i++)
          if(!tokens[i].equalsIgnoreCase(""))
            groupList.add(tokens[i]);

      if (log.isDebugEnabled())
        log.debug("groupList - " + groupList);

      int[] id       = {REMEDY_GROUP_ID};
      String groupID = "";
      List groupIds  = new ArrayList();
      List itemList  = new ArrayList();

      if (log.isDebugEnabled())
        log.debug("Before getEntry");

      // A list value is used as it is for the lookup; a single value is wrapped in a new list.
      if(item instanceof List) {

        if (log.isDebugEnabled())
          log.debug("Multivalued Group Attribute with values :" + item);

        itemList = (List<String>)item;
      } else
        itemList.add((String)item);

      // Looks up the given group entries and appends their REMEDY_GROUP_ID values after the
      // existing ids. An id already present is appended a second time. Example: "3;" plus a group
      // with id 7 gives "3;7;".
      entryList = _arServer.getListEntryObjects(REMEDY_GROUP, itemList, id);

      for (Entry listValue : (List<Entry>)entryList) {
        Iterator iterator = listValue.entrySet().iterator();

        while (iterator.hasNext()) {

          Map.Entry fieldVal = (Map.Entry)iterator.next();

          if (((Integer)fieldVal.getKey()) == REMEDY_GROUP_ID)
            groupID = ((Value)fieldVal.getValue()).toString();
        } //while

        groupIds.add(groupID);
      } //for

      // The existing ids stay first and the new ids follow in lookup order.
      groupList.addAll(groupIds);

      if(log.isDebugEnabled())
        log.debug("groupList - " + groupList);

      StringBuffer groupBuffer = new StringBuffer();
      int groupListLen = groupList.size();

      for (int i = 0;i < groupListLen; i++) {
        groupBuffer.append(groupList.get(i)).append(GROUP_SEPARATOR);
      }  //for

      String groupString = new String(groupBuffer);
      entry = new Entry();
      entry.put(REMEDY_GROUP_LIST, new Value(groupString));

      if (log.isDebugEnabled())
        log.debug("Before setEntry");

      // The whole list field is replaced by the rebuilt string.
      _arServer.setEntry(REMEDY_USER, nativeIdentifier, entry, null, 0);

      if (log.isDebugEnabled())
        log.debug("After setEntry");

    } catch (ARException e) {
      String errorMsg = "";

      if (e.getCause() != null)
        errorMsg = e.getCause().toString();

      log.error("addRemedyConnection failed with exception - " + errorMsg + e);
      throw new ConnectorException("addRemedyConnection failed with exception -" + errorMsg, e);

    } //try..catch

    if (log.isDebugEnabled())
      log.debug("Exiting addRemedyConnection");

    return result;
  } //addRemedyConnection

  //*************************************** delete starts ******************************************
  public Result delete(String nativeIdentifier, Map<String,Object> options) throws ConnectorException, ObjectNotFoundException {
    if(log.isDebugEnabled())
      log.debug("Inside delete");

    Result result  = new Result(Result.Status.Committed);
    String form    = "";

    try {

      if(log.isDebugEnabled())
        log.debug("Before init");

      init();

      if(log.isDebugEnabled())
        log.debug("After init");

      // Read after init, and used to choose the forms below.
      _appType  = config.getString("templateApplication");

      if("account".equals(objectType)) {

        // ITSM people are first set to status Delete and then deleted. The other templates delete
        // the user entry directly, with no existence check first.
        if(_appType.equalsIgnoreCase(ITSM_APP)) {
          form = ITSM_PEOPLE;

          // An unknown ITSM id fails here; for the other templates deleteEntry reports it.
          checkIfExists(form, nativeIdentifier);

          Hashtable formFields = new Hashtable();
          formFields.put(Integer.toString(STATUS), new Value(ITSM_DELETE));

          Entry entry  = new Entry();
          String strKey = null;
          Enumeration e = formFields.keys();

          while (e.hasMoreElements()) {

            strKey = (String) e.nextElement();
            entry.put(Integer.valueOf(strKey), ((Value) formFields.get(strKey)));
          } //while

          if(log.isDebugEnabled())
            log.debug("Before setEntry");

          _arServer.setEntry(ITSM_PEOPLE, nativeIdentifier, entry, null, 0);

          if(log.isDebugEnabled())
            log.debug("After setEntry");

        } else
          form = REMEDY_USER;

        if(log.isDebugEnabled())
          log.debug("Before deleteEntry");

        // Deletes by entry id on the form chosen above.
        _arServer.deleteEntry(form, nativeIdentifier, 0);

        if(log.isDebugEnabled())
          log.debug("After deleteEntry");

      } else if("group".equals(objectType)) {

        // Groups are deleted directly, without checking that they exist first.
        if(_appType.equalsIgnoreCase(ITSM_APP))
          form = ITSM_GROUP;
        else
          form = REMEDY_GROUP;

        if(log.isDebugEnabled())
          log.debug("Before deleteEntry");

        _arServer.deleteEntry(form, nativeIdentifier, 0);

        if(log.isDebugEnabled())
          log.debug("After deleteEntry");

      } //if

    } catch (ARException e) {
      String errorMsg = "";

      if (e.getCause() != null)
        errorMsg = e.getCause().toString();

      log.error("ARException - " + errorMsg + e);
      List info = e.getLastStatus();

      if (info != null) {
        int infoLen = info.size();

        for (int i = 0; i < infoLen; i++) {

          // NO_SUCH_USER_EXISTS anywhere in the status list becomes ObjectNotFoundException.
          if(((StatusInfo) info.get(i)).getMessageNum() == NO_SUCH_USER_EXISTS) {
            log.error("No such user exists");
            throw new ObjectNotFoundException();
          } //if

        } //for

      } //if

      // Every other server error becomes ConnectorException.
      throw new ConnectorException("Delete failed with exception " + errorMsg,e);
    } //try..catch

    if(log.isDebugEnabled())
      log.debug("Exiting delete");

    return result;
  } //delete


  //*************************************** authenticate *******************************************************
  public Map<String, Object> authenticate(String identity, String password)
          throws ConnectorException, ObjectNotFoundException,AuthenticationFailedException, ExpiredPasswordException {
    if(log.isDebugEnabled())
      log.debug("Inside authenticate");

    Map<String, Object> account= null;

    try {

      if(log.isDebugEnabled())
        log.debug("Before init");

      // init first proves the admin credentials work. The same session object is then logged out
      // and logged in again as the identity being checked.
      init();

      if(log.isDebugEnabled())
        log.debug("After init");

      if(log.isDebugEnabled())
        log.debug("Before logout");

      // Logs out the admin login that init just opened.
      _arServer.logout();

      if(log.isDebugEnabled())
        log.debug("After logout");

      _arServer.setServer(_serverName);

      String port = config.getString("port");

      // A blank port leaves the port set by init in place.
      if(port != null && !port.trim().isEmpty()){
        _port = Integer.parseInt(port.trim());
        _arServer.setPort(_port);
      } //if

      // identity must be a login name here, because the server login uses it.
      _arServer.setUser(identity);
      _arServer.setPassword(password);

      if(log.isDebugEnabled())
        log.debug("Before login");

      // A wrong password makes login throw ARException. The catch turns AUTH_FAILURE into
      // AuthenticationFailedException.
      _arServer.login();

      // A GUEST_USER status after a successful login is refused as an unknown user.
      List info = _arServer.getLastStatus();

      if(info != null) {
        int infoLen = info.size();

        for(int i=0; i < infoLen; i++) {

          if(((StatusInfo) info.get(i)).getMessageNum() == GUEST_USER ) {

            if(log.isDebugEnabled())
              log.debug("User name is incorrect, no such user exists");

            throw new ConnectorException("No such user exists");
          } //if

        } //for

      } //if

      // read calls init again, so the account is fetched through a new admin session. It also
      // refuses disabled accounts with ConnectorException.
      account = read(identity);

      // For the Remedy templates, a force-change flag of Yes, which getAccount produces from the
      // code "0", ends in ExpiredPasswordException even though the login succeeded.
      if(isBMCRemedyApp(_appType) && account.containsKey(FORCE_PASSWORD_CHANGE_ON_NEXT_LOGIN)) {

        String forcePassword = (String)account.get(FORCE_PASSWORD_CHANGE_ON_NEXT_LOGIN);

        if(!isNullOrEmpty(forcePassword) && forcePassword.equalsIgnoreCase(FORCE_PASSWORD_CHANGE_YES)){

          if(log.isDebugEnabled())
            log.debug("Change password on next login");

          throw new ExpiredPasswordException(identity);
        } //if
      } //if

      if(_appType.equalsIgnoreCase(ITSM_APP))
        identity = (String)account.get(Integer.toString(ITSM_REMEDY_LOGIN_ID));
      else
        identity = (String)account.get(Integer.toString(REMEDY_LOGIN_ID));


      if(log.isDebugEnabled())
        log.debug("Exiting authenticate");

    } catch (ARException e) {
      // Only ARException lands here. The guest-user ConnectorException and
      // ExpiredPasswordException pass through unchanged.
      log.error("Authentication failed with exception - " + e.getMessage() + e);
      List info = e.getLastStatus();

      if (info != null) {
        int infoLen = info.size();

        for (int i = 0; i < infoLen; i++) {

          // AUTH_FAILURE anywhere in the status list is reported as AuthenticationFailedException.
          if (((StatusInfo) info.get(i)).getMessageNum() == AUTH_FAILURE)
            throw new AuthenticationFailedException("Authentication failed with exception - " + e.getMessage(), e);
        } //for
      } //if

      // Any other server error becomes ConnectorException.
      throw new ConnectorException("Authentication failed with exception - " + e.getMessage(), e);
    } //try..catch

    // Returns the account map produced by read, with labels and, for ITSM, the Groups list.
    return account;
  } //authenticate


  //*************************************** Create *******************************************************
  public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {
    if(log.isDebugEnabled())
      log.debug("Inside create");

    Result result     = new Result(Result.Status.Committed);
    String objectID   = "";

    // init runs outside the try, so its ConnectorException reaches the caller without the create
    // message.
    init();
    // Set before the helpers, which choose forms from it.
    _appType = config.getString("templateApplication");

    try {

        // The new object is identified by the entry id the server returns, not by
        // nativeIdentifier.
        if("account".equals(objectType)){

          if (log.isDebugEnabled())
            log.debug("Before createAccount");

          objectID = createAccount(nativeIdentifier, items);

          if (log.isDebugEnabled())
            log.debug("After createAccount");

        } else if ("group".equals(objectType)) {

          if (log.isDebugEnabled())
            log.debug("Before createGroup");

          objectID = createGroup(nativeIdentifier, items);

          if (log.isDebugEnabled())
            log.debug("After createGroup - " + objectID);

        } //if

    } catch (Exception e) {
      // Every helper failure, server errors included, becomes ConnectorException.
      log.error("Create failed with ARException - " + e.getMessage(), e);
      throw new ConnectorException("Create failed with ARException :" + e.getMessage(), e);
    } //try-catch

    if (log.isDebugEnabled())
      log.debug("Before setObject");

    // Reads the new object back by its entry id. read first tries that id as a login name and then
    // as an entry id.
    result.setObject(read(objectID));

    if (log.isDebugEnabled())
      log.debug("After setObject");

    if(log.isDebugEnabled())
      log.debug("Exiting create");

    return result;
  } //create

  //************************************* createAccount ***************************************************
  private String createAccount(String nativeIdentifier, List<Item> items) throws ARException, Exception {
    if(log.isDebugEnabled())
      log.debug("Inside createAccount");

    String name         = "";
    Object value       = null;
    Hashtable formFields = new Hashtable();
    String form          = "";

    // The person goes on the people form for ITSM and on the user form otherwise.
    if(_appType.equalsIgnoreCase(ITSM_APP))
      form = ITSM_PEOPLE;
    else
      form = REMEDY_USER;

    // These hold values that are written only after the entry exists.
    boolean supportStaff = false;
    String assignmentAvailability = "";
    List groupList       = new ArrayList();

    for(Item item : items) {

      name = item.getName();

      // Numeric names are field ids. Among other names only Groups and, for the Remedy templates,
      // Password are used; everything else is ignored.
      if(Character.isDigit(name.charAt(0))) {

        // Group list values are collected and linked after the entry has been created.
        if(name.equalsIgnoreCase(Integer.toString(REMEDY_GROUP_LIST))) {

          if(item.getValue() instanceof List) {
            log.debug("Remedy : Multivalued Group Attribute");

            for(String group : (List<String>)item.getValue())
              groupList.add(group);

          } else {
            groupList.add((String)item.getValue());
          } //if
        }  else if(_appType.equalsIgnoreCase(ITSM_APP) && name.equalsIgnoreCase(Integer.toString(ASSIGNMENT_AVAILABILITY))) {
          assignmentAvailability = item.getValue().toString();
        } else if(isBMCRemedyApp(_appType) && name.equalsIgnoreCase(FORCE_PASSWORD_CHANGE_ON_NEXT_LOGIN)) {

          // The force-change field is written only when its value equals Yes, ignoring case. Any
          // other value leaves the field out of the new entry.
          if(item.getValue().toString().equalsIgnoreCase(FORCE_PASSWORD_CHANGE_YES))
            formFields.put(name, new Value((String) item.getValue()));

        } else if(_appType.equalsIgnoreCase(ITSM_APP) && name.equalsIgnoreCase(Integer.toString(SUPPORT_STAFF))){

          // For ITSM, a Yes support staff request still creates the person with "No". The flag is
          // set afterwards, together with the availability, by the second write below.
          if(item.getValue().toString().equalsIgnoreCase("Yes"))
            supportStaff = true;

          formFields.put(name, new Value("No"));
        } else
          formFields.put(name, new Value((String) item.getValue()));

      } else if (name.equalsIgnoreCase(ITSM_GROUPS)){

        // The Groups attribute can be a single value or a list, like the group list field.
        if(item.getValue() instanceof List) {
          log.debug("ITSM : Multivalued Group Attribute");

          for(String group : (List<String>)item.getValue())
            groupList.add(group);

        } else {
          groupList.add((String)item.getValue());
        } //if

      } else if(isBMCRemedyApp(_appType) && TEMPLATE_ATTR_PASSWORD_DISPLAY_NAME.equalsIgnoreCase(name)) {
        // Maps the display name Password to the password field of the user form.
        formFields.put(TEMPLATE_ATTR_PASSWORD_INTERNAL_NAME, new Value((String) item.getValue()));
      } //if

    } //for

    // Field 2 is set to the configured admin name on every new entry.
    formFields.put(ADMIN, new Value(_admin));

    Entry entry = new Entry();
    String strKey = "";
    Enumeration e = formFields.keys();

    // The string keys become Integer field ids, so every key must be numeric.
    while(e.hasMoreElements()) {
      strKey = (String) e.nextElement();
      entry.put(Integer.valueOf(strKey), ((Value)formFields.get(strKey)));
    } //while

    if(log.isDebugEnabled())
      log.debug("Before createEntry");

    // The returned entry id is used for the group links and returned to create.
    String entryID = _arServer.createEntry(form, entry);

    if(log.isDebugEnabled())
      log.debug("After createEntry.  EntryID - " +entryID);

    // Remedy: each non-empty group goes through addRemedyConnection on its own, so the stored list
    // is read and rewritten once per group.
    if(isBMCRemedyApp(_appType)) {

      if(!groupList.isEmpty()) {
        int groupListLen = groupList.size();

        for(int i = 0; i < groupListLen; i++) {

          if(log.isDebugEnabled())
            log.debug("Before addRemedyConnection");

          // Empty group values are skipped.
          if(!((String)groupList.get(i)).equalsIgnoreCase(""))
            addRemedyConnection(entryID, groupList.get(i));

          if(log.isDebugEnabled())
            log.debug("After addRemedyConnection");
        } //for
      } //if
    } else {

      if(!groupList.isEmpty()) {

        if(log.isDebugEnabled())
          log.debug("Before addITSMConnection");

        // ITSM: the whole list goes to addITSMConnection in one call. The call is skipped entirely
        // when the first group is empty.
        if(!((String)groupList.get(0)).equalsIgnoreCase(""))
          addITSMConnection(entryID, groupList, items);

        if(log.isDebugEnabled())
          log.debug("After addITSMConnection");
      } //if
    } //if

    // The second write for support staff, on the entry just created: the held assignment
    // availability plus SUPPORT_STAFF set to "0" (Yes).
    if(supportStaff) {

      if(log.isDebugEnabled())
        log.debug("Update ITSM user");

      // The table and the entry are reused, so only these two fields are written.
      formFields.clear();
      formFields.put(Integer.toString(ASSIGNMENT_AVAILABILITY), new Value(assignmentAvailability));
      formFields.put(Integer.toString(SUPPORT_STAFF), new Value(SUPPORT_STAFF_YES));

      strKey = "";
      entry.clear();
      e = formFields.keys();

      while(e.hasMoreElements()) {
        strKey = (String) e.nextElement();
        entry.put(Integer.valueOf(strKey), ((Value)formFields.get(strKey)));
      } //while

      if(log.isDebugEnabled())
        log.debug("Before setEntry");

      // Written to the people form directly; supportStaff is only set for ITSM.
      _arServer.setEntry(ITSM_PEOPLE, entryID, entry, null, 0);

      if(log.isDebugEnabled())
        log.debug("After setEntry");

    } //if

    if(log.isDebugEnabled())
      log.debug("Exiting createAccount");

    return entryID;
  } //createAccount

  //************************************* createGroup ************************************************************
  private String createGroup(String nativeIdentifier, List<Item> items) throws ARException, Exception {
    if (log.isDebugEnabled())
      log.debug("Inside createGroup");

    String name = "";
    Object value = null;
    Hashtable formFields = new Hashtable();
    String form = "";

    // A new group goes on the support-group form for ITSM and on the group form otherwise.
    if(_appType.equalsIgnoreCase(ITSM_APP))
      form = ITSM_GROUP;
    else
      form = REMEDY_GROUP;

    // Every item becomes a field. Names must be numeric, values must be Strings, and coded group
    // values are not translated back from the labels that read returns.
    for (Item item : items) {
      formFields.put(item.getName(), new Value((String)item.getValue()));
    } //for

    // Field 2 is set to the configured admin name, as in createAccount.
    formFields.put(ADMIN, new Value(_admin));

    Entry entry = new Entry();
    String strKey = "";
    Enumeration e = formFields.keys();

    while(e.hasMoreElements()) {
      strKey = (String) e.nextElement();
      entry.put(Integer.valueOf(strKey), ((Value)formFields.get(strKey)));
    } //while

    if (log.isDebugEnabled())
      log.debug("Before createEntry");

    // Returns the new entry id, which create then reads back.
    String entryID = _arServer.createEntry(form, entry);

    if (log.isDebugEnabled())
      log.debug("After createEntry.  EntryID - " +entryID);

    if (log.isDebugEnabled())
      log.debug("Exiting createGroup");

    return entryID;
  } //createGroup

  //*********************************** isBMCRemedyApp *******************************************
  private boolean isBMCRemedyApp(String appType) {
    // Matches either Remedy template name, ignoring case. A null appType throws
    // NullPointerException.
    return appType.equalsIgnoreCase(REMEDY_APP) || appType.equalsIgnoreCase(BMC_REMEDY_APP);
  } //isBMCRemedyApp
}
