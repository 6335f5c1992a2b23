/*
 * Manages the members (object type "account") and groups of a Dropbox team through its JSON API:
 * create, read, update, delete and paged listing. Each operation gets a RestApi from
 * getRestService, builds nested maps that prepareJsonRequest turns into Gson bodies, and closes
 * the client in finally through release. Responses are flattened into attribute maps keyed by the
 * names of the current schema, which read loads into the shared schema field. Error text is
 * matched by substring to message keys, network causes yield Retry, and create and update read the
 * object again so the Result carries its current state.
 */
package eldevan.connector;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import connector.common.Util;

import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.Item.Operation;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Result.Status;
import eldevan.Schema;
import eldevan.rest.RestApi;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.UpdateRequest;
import eldevan.rest.response.CreateResponse;
import eldevan.rest.response.UpdateResponse;
import eldevan.tools.Message;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * This connector will provide support for dropbox applications / resources
 */
public class DropBoxConnector extends AbstractConnector {

  /**
   * Commons-logging logger.
   */
  private static Log log = LogFactory.getLog(DropBoxConnector.class);

  /**
   * Configuration key for the base URI of the service; getRestService refuses to build a client
   * when it is empty.
   */
  public static final String DROPBOX_URL = "host";

  /**
   * Configuration key for the number of entries asked for per list request; testConnection only
   * accepts values from 1 to 1000 for it.
   */
  public static final String PAGESIZE = "memberpagesize";

  /**
   * Page size PageIterator uses when the configuration gives no value under PAGESIZE.
   */
  public static final int DEFAULT_PAGE_SIZE = 1000;

  public static final String LIMIT = "limit";

  public static final String CURSOR = "cursor";

  /**
   * Configuration key for the API version that forms the first path segment; it is read as an int
   * with default 2, or as a plain string if the int read fails.
   */
  public static final String DROPBOX_WSAPI_VERSION = "dpWsapiVersion";

  public static final String PROFILE = "profile";

  public static final String PERMISSION = "permissions";

  public static final String ROLE = "role";

  public static final String MEMBERS = "members";

  public static final String GROUPS = "groups";

  /**
   * Configuration key for the token sent as a bearer token in the Authorization header of every
   * request.
   */
  public static final String DROPBOX_APP_ACCESSTOKEN = "accesstoken";

  /**
   * Appended after the version segment, so every endpoint path below is relative to
   * "/<version>/team".
   */
  public static final String DROPBOX_CONTEXT_URL = "/team";

  public static final String DROPBOX_MEMBER_LIST = "/members/list";

  public static final String DROPBOX_MEMBER_LIST_CONTINUE = "/members/list/continue";

  public static final String DROPBOX_MEMBER_ADD = "/members/add";

  public static final String DROPBOX_DELETE_MEMBER = "/members/remove";

  public static final String DROPBOX_GROUP_LIST = "/groups/list";

  public static final String DROPBOX_GROUP_LIST_CONTINUE = "/groups/list/continue";

  public static final String DROPBOX_GROUP_CREATE = "/groups/create";

  public static final String DROPBOX_GROUP_DELETE = "/groups/delete";

  public static final String DROPBOX_GROUP_SET_PERMISSION = "/groups/members/set_access_type";

  public static final String DROPBOX_MEMBER_SET_PERMISSION = "/members/set_admin_permissions";

  public static final String DROPBOX_MEMBER_GET_INFO = "/members/get_info";

  public static final String DROPBOX_GROUPS_GET_INFO = "/groups/get_info";

  public static final String DROPBOX_SET_PROFILE = "/members/set_profile";

  public static final String DROPBOX_ADD_MEMBERS_TO_GROUP = "/groups/members/add";

  public static final String DROPBOX_REMOVE_MEMBERS_FROM_GROUP = "/groups/members/remove";

  public static final String DROPBOX_SET_PROFILE_GIVEN_NAME = "new_given_name";

  public static final String DROPBOX_GIVEN_NAME = "given_name";

  public static final String DROPBOX_SURNAME = "surname";

  public static final String DROPBOX_EXTERNAL_ID = "external_id";

  public static final String DROPBOX_MEMBER_PERMISSION = "permission";

  public static final String DROPBOX_IS_NEW_ADMIN = "new_is_admin";

  public static final String DROPBOX_MEMBER_ONLY_ROLE = "member_only";

  public static final String USER_TYPE_TEAM_ADMIN = "Team Admin";

  public static final String USER_TYPE_MEMBER = "Member";

  public static final String HAS_MORE = "has_more";

  public static final String TEAM_MEMBER_ID = "team_member_id";

  public static final String ACCESS_TYPE = "access_type";

  public static final String ACCESS_TYPE_OWNER = "owner";

  public static final String ACCESS_TYPE_MEMBER = "member";

  /**
   * Key under which getObjectNoRoot results of the get_info calls hold their member array; read,
   * getMemberIdByEmail and makeRequestUsingEmail all take the array from here.
   */
  public static final String JSON_OBJECT = "jsonObject";

  /**
   * Keys that getMembersAttributes never copies as plain values: groups are turned into a list by
   * setGroupsListForMemberResourceObject and role is set by setMemberRoles.
   */
  public static final List<String> modifiedAttName = Arrays.asList(GROUPS, ROLE);

  /**
   * Group attribute that lists the emails of members whose access type is owner; it contains a
   * space, unlike the other attribute names.
   */
  public static final String ATTR_GROUPS_OWNERS = "group owners";

  /**
   * Picker variant of the owners attribute: update adds its values as owners but, unlike
   * ATTR_GROUPS_OWNERS, never removes owners that are missing from it.
   */
  public static final String ATTR_GROUPS_OWNERS_PICKER = "group_owners_picker";

  public static final String ATTR_GROUPS_MEMBERS_PICKER = "group_members_picker";

  public static final String ATTR_MEMBERS = "members";

  public static final String ATTR_EMAIL = "email";

  public static final String ATTR_GROUP_ID = "group_id";

  public static final String ATTR_GROUPS = "groups";

  public static final String ATTR_STATUS = "status";

  public static final String ATTR_EXTERNAL_ID = "external_id";

  public static final String ATTR_ACCESS_TYPE = "access_type";

  /**
   * Request key for the selector of the member that receives the removed member's files; delete
   * fills it from the email given under TRANSFER_FILE_TO_DEST_EMAILID.
   */
  public static final String TRANSFER_FILE_TO_DEST_MEMBERID = "transfer_dest_id";

  /**
   * Request key for the selector of the admin that receives transfer errors; delete fills it from
   * the email given under TRANSFER_ERR_TO_DEST_EMAILID.
   */
  public static final String TRANSFER_ERR_TO_DEST_MEMBERID = "transfer_admin_id";

  public static final String TRANSFER_FILE_TO_DEST_EMAILID = "transfer_dest_email_id";

  public static final String TRANSFER_ERR_TO_DEST_EMAILID = "transfer_admin_email_id";

  public static final String WIPE_DEVICE_DATA = "wipe_data";

  public static final String KEEP_ACCOUNT = "keep_account";

  /**
   * Matched as a substring of exception messages, so any message text containing these three
   * digits counts as a conflict response.
   */
  public static final String ERR_CODE_409 = "409";

  public static final String USER_NOT_ON_TEAM = "user_not_on_team";

  public static final String SOME_GROUPS_ARE_NOT_ON_THE_TEAM = "Some groups are not on the team";

  /**
   * Prefix of every message key built from a service error code, for example "err_msg_dropbox_"
   * plus "user_not_found".
   */
  public static final String ERROR_MSG_PREFIX = "err_msg_dropbox_";

  public static final String USER_NOT_FOUND = "user_not_found";

  public static final String USER_NOT_IN_TEAM = "user_not_in_team";

  public static final String EXTERNAL_ID_AND_NEW_EXTERNAL_ID_UNSAFE = "external_id_and_new_external_id_unsafe";

  public static final String NO_NEW_DATA_SPECIFIED = "no_new_data_specified";

  public static final String EXTERNAL_ID_USED_BY_OTHER_USER = "external_id_used_by_other_user";

  public static final String EMAIL_RESERVED_FOR_OTHER_USER = "email_reserved_for_other_user";

  public static final String SET_PROFILE_DISALLOWED = "set_profile_disallowed";

  public static final String PARAM_CANNOT_BE_EMPTY = "param_cannot_be_empty";

  public static final String PERSISTENT_ID_DISABLED = "persistent_id_disabled";

  public static final String PERSISTENT_ID_USED_BY_OTHER_USE = "persistent_id_used_by_other_use";

  public static final String CANNOT_SET_PERMISSIONS = "cannot_set_permissions";

  public static final String TEAM_LICENSE_LIMIT = "team_license_limit";

  public static final String LAST_ADMIN = "last_admin";

  public static final String GROUP_NOT_FOUND = "group_not_found";

  public static final String SYSTEM_MANAGED_GROUP_DISALLOWED = "system_managed_group_disallowed";

  public static final String DUPLICATE_USER = "duplicate_user";

  public static final String GROUP_NOT_IN_TEAM = "group_not_in_team";

  public static final String USER_MUST_BE_ACTIVE_TO_BE_OWNER = "user_must_be_active_to_be_owner";

  public static final String MEMBERS_NOT_IN_TEAM = "members_not_in_team ";

  public static final String USER_CANNOT_BE_MANAGER_OF_COMPANY_MANAGED_GROUP = "user_cannot_be_manager_of_company_managed_group";

  public static final String USERS_NOT_FOUND = "users_not_found";

  public static final String MEMBER_NOT_IN_GROUP = "member_not_in_group";

  public static final String TRANSFER_DEST_USER_NOT_FOUND = "transfer_dest_user_not_found";

  public static final String TRANSFER_DEST_USER_NOT_IN_TEAM = "transfer_dest_user_not_in_team";

  public static final String TRANSFER_ADMIN_NOT_FOUND = "transfer_admin_user_not_found";

  public static final String TRANSFER_ADMIN_NOT_IN_TEAM = "transfer_admin_user_not_in_team";

  public static final String REMOVE_LAST_ADMIN = "remove_last_admin";

  public static final String REMOVED_AND_TRANSFER_DEST_SHOULD_DIFFER = "removed_and_transfer_dest_should_differ";

  public static final String REMOVED_AND_TRANSFER_ADMIN_SHOULD_DIFFER = "removed_and_transfer_admin_should_differ";

  public static final String UNSPECIFIED_TRANSFER_ADMIN_ID = "unspecified_transfer_admin_id";

  public static final String TRANSFER_ADMIN_IS_NOT_ADMIN = "transfer_admin_is_not_admin";

  public static final String CANNOT_KEEP_ACCOUNT_AND_TRANSFER = "cannot_keep_account_and_transfer";

  public static final String CANNOT_KEEP_ACCOUNT_AND_DELETE_DATA = "cannot_keep_account_and_delete_data";

  public static final String EMAIL_ADDRESS_TOO_LONG_TO_BE_DISABLED = "email_address_too_long_to_be_disabled";

  /**
   * Codes handleUpdateException looks for after a set_admin_permissions failure; the first one
   * found in the message, in list order, names the message key.
   */
  public static final List<String> MEMBER_SET_PERMISSION_ERROR_MESSAGES = Arrays.asList(USER_NOT_FOUND,
          LAST_ADMIN, USER_NOT_IN_TEAM, CANNOT_SET_PERMISSIONS, TEAM_LICENSE_LIMIT);

  /**
   * Codes looked for when adding a member to a group fails; a match marks only the current item as
   * failed and processing continues with the next group.
   */
  public static final List<String> GROUP_MEMBERS_ADD_ERROR_MESSAGES = Arrays.asList(GROUP_NOT_FOUND,
          SYSTEM_MANAGED_GROUP_DISALLOWED, DUPLICATE_USER, GROUP_NOT_IN_TEAM, MEMBERS_NOT_IN_TEAM,
          USERS_NOT_FOUND, USER_MUST_BE_ACTIVE_TO_BE_OWNER,
          USER_CANNOT_BE_MANAGER_OF_COMPANY_MANAGED_GROUP);

  /**
   * Codes looked for when a set_profile call fails; with a match the item fails alone, without one
   * the exception reaches the per-item catch in update.
   */
  public static final List<String> MEMBER_SET_PROFILE_ERROR_MESSAGES = Arrays.asList(USER_NOT_FOUND,
          USER_NOT_IN_TEAM, EXTERNAL_ID_AND_NEW_EXTERNAL_ID_UNSAFE, NO_NEW_DATA_SPECIFIED,
          EMAIL_RESERVED_FOR_OTHER_USER, EXTERNAL_ID_USED_BY_OTHER_USER, SET_PROFILE_DISALLOWED,
          PARAM_CANNOT_BE_EMPTY, PERSISTENT_ID_DISABLED, PERSISTENT_ID_USED_BY_OTHER_USE);

  /**
   * Codes looked for when removing a member from a group fails; without a match a conflict
   * response leads to the check in handleSpecificException.
   */
  public static final List<String> GROUP_MEMBERS_REMOVE_ERROR_MESSAGES = Arrays.asList(GROUP_NOT_FOUND,
          SYSTEM_MANAGED_GROUP_DISALLOWED, MEMBER_NOT_IN_GROUP, GROUP_NOT_IN_TEAM, MEMBERS_NOT_IN_TEAM,
          USERS_NOT_FOUND);

  /**
   * Attribute names used to parse member profiles while the object type is not "account", for
   * example the members of a group; role is not among them, so setMemberRoles adds no role in that
   * case.
   */
  public static final List<String> MEMBER_DEFAULT_ATTRIBUTE = Arrays.asList(DROPBOX_GIVEN_NAME,
          DROPBOX_SURNAME, "status", "team_member_id", "email", "external_id", "access_type");

  /**
   * Discriminator key of the tagged unions the API uses both in requests (selectors such as
   * {".tag":"team_member_id", ...}) and in responses (status, access type, role).
   */
  public static final String TAG_ATTRIBUTE = ".tag";

  public static final String NEW_MEMBERS = "new_members";

  public static final String FORCE_ASYNC = "force_async";

  public static final String MEMBER_ONLY = "member_only";

  public static final String SUPPORT_ADMIN = "support_admin";

  public static final String USER_MANAGEMENT_ADMIN = "user_management_admin";

  public static final String TEAM_ADMIN = "team_admin";

  public static final String GROUP = "group";

  public static final String MEMBER = "member";

  public static final String USER = "user";

  public static final String USERS = "users";

  public static final String COMPLETE = "complete";

  public static final String RETURN_MEMBERS = "return_members";

  public static final String INCLUDE_REMOVED_ACCOUNT = "include_removed";

  public static final String GROUP_IDS = "group_ids";

  public static final String FREE_TEAM_MEMBER_LIMIT_REACHED = "free_team_member_limit_reached";

  public static final String USER_ON_ANOTHER_TEAM = "user_on_another_team";

  public static final String USER_ALREADY_PAIRED = "user_already_paired";

  public static final String USER_MIGRATION_FAILED = "user_migration_failed";

  public static final String DUPLICATE_EXTERNAL_MEMBER_ID = "duplicate_external_member_id";

  public static final String DUPLICATE_MEMBER_PERSISTENT_ID = "duplicate_member_persistent_id";

  public static final String USER_CREATION_FAILED = "user_creation_failed";

  public static final String USER_ALREADY_ON_TEAM = "user_already_on_team";

  /**
   * Tags that handleCreateErrIfAny looks for in the first "complete" entry of a members/add
   * response; any match turns the create into a conflict error.
   */
  public static final List<String> CREATE_OPR_ERR_LST = Arrays.asList(USER_ALREADY_ON_TEAM,
          USER_CREATION_FAILED, DUPLICATE_MEMBER_PERSISTENT_ID, DUPLICATE_EXTERNAL_MEMBER_ID,
          USER_MIGRATION_FAILED, FREE_TEAM_MEMBER_LIMIT_REACHED, TEAM_LICENSE_LIMIT, USER_ON_ANOTHER_TEAM,
          USER_ALREADY_PAIRED);

  /**
   * Flag to check whether to consider removed users.
   */
  private boolean _includeRemovedUsers = false;

  /**
   * The constructor
   */
  public DropBoxConnector() {
    super();
  }

  /**
   * Builds a fresh client per call: URL and token are required, the version defaults to 2, and the
   * context path is "/" + version + "/team", so version 2 gives "/2/team".
   */
  private RestApi getRestService() throws Exception {
    RestApi restApi = null;
    String url = getRequiredString(DROPBOX_URL);
    String dbAccesstoken = getRequiredString(DROPBOX_APP_ACCESSTOKEN);
    String dbApiVer = null;
    try {
      // getInt is tried first with default 2; if the stored value is not an integer, the raw
      // string is used as the version segment as it stands.
      dbApiVer = String.valueOf(getInt(DROPBOX_WSAPI_VERSION, 2));
    } catch (Exception e) {
      dbApiVer = getString(DROPBOX_WSAPI_VERSION);
    }
    String contextUrl = "/" + dbApiVer + DROPBOX_CONTEXT_URL;
    // getRequiredString is called first, but these checks still reject empty values with a logged,
    // localized error.
    if (Util.isNullOrEmpty(url)) {
      if (log.isErrorEnabled())
        log.error(new Message("err_msg_empty_dropbox_url").toString());
      throw new Exception(new Message("err_msg_empty_dropbox_url").toString());
    }
    if (Util.isNullOrEmpty(dbAccesstoken)) {
      if (log.isErrorEnabled())
        log.error(new Message("err_msg_empty_dropbox_access_token").toString());
      throw new Exception(new Message("err_msg_empty_dropbox_access_token").toString());
    }
    if (log.isDebugEnabled()) {
      log.debug("Dropbox url :" + url + contextUrl);
    }
    // Only the base URI, the context path and the two headers are passed; the null arguments are
    // left to RestApi.
    restApi =
            new RestApi(new URI(url), null, null, null, contextUrl, createDropBoxHeaders(dbAccesstoken));
    return restApi;
  }

  /**
   * Test if the connection is good - check if the service is reachable and user is able to list
   * and update users.
   * 
   * @throws ConnectorException
   *           if the test fails.
   */
  @Override
  public void testConnection() throws ConnectorException {
    // Tests in two steps: listing one member proves read access, then writing back that member's
    // own given name through set_profile proves write access; finally the configured page size is
    // validated.
    RestApi restApi = null;
    // Set once the member list returned a member, so a later failure is reported as partial
    // success and a 403 gets its own message.
    boolean isPartialTestConSuc = false;
    try {
      restApi = getRestService();
      // testing by performing fetching the top most user record
      Map<String, Object> reqMap = new HashMap<String, Object>();
      // A limit of 1 keeps the probe to a single member record.
      reqMap.put(LIMIT, 1);
      JsonObject jsonObj = prepareJsonRequest(reqMap);
      UpdateRequest updateRequest = new UpdateRequest(DROPBOX_MEMBER_LIST,jsonObj);
      UpdateResponse updateResponse = restApi.update(updateRequest, "");
      JsonObject jsonResponse = updateResponse.getObjectNoRoot();
      Map<String, String> attributeMap = new HashMap<String, String>();
      if (jsonResponse != null) {
        Object membersObj = jsonResponse.get(MEMBERS);
        List<Map<String, Object>> ListofMembers = convertJsonMemberObjectToMap(membersObj);
        // The first parsed member supplies the id and given name; if the list is empty, the
        // set_profile step is skipped and only reading is tested.
        if (ListofMembers != null && ListofMembers.size() > 0) {
          attributeMap = (Map) ListofMembers.get(0);
        }
        if (!Util.isEmpty(attributeMap)) {
          isPartialTestConSuc = true;
          // testing by set profile
          String gname = attributeMap.get(DROPBOX_GIVEN_NAME);
          String member_id = attributeMap.get(TEAM_MEMBER_ID);
          reqMap.clear();
          // A missing given name is sent as "" so set_profile always gets the key; for an existing
          // name the write leaves the profile as it was.
          gname = gname == null ? "" : gname;
          Map<String, String> userMap = new HashMap<String, String>();
          userMap.put(TAG_ATTRIBUTE, TEAM_MEMBER_ID);
          userMap.put(TEAM_MEMBER_ID, member_id);
          reqMap.put(USER, userMap);
          reqMap.put(DROPBOX_SET_PROFILE_GIVEN_NAME, gname);
          jsonObj = prepareJsonRequest(reqMap);
          updateRequest = new UpdateRequest(DROPBOX_SET_PROFILE, jsonObj);
          updateResponse = restApi.update(updateRequest, "");

        }
      }
      // The raw string is parsed here, so a non-numeric value raises NumberFormatException, which
      // the catch below maps to the page size message.
      String str = this.config.getString(PAGESIZE);
      if (Util.isNotNullOrEmpty(str)) {
        int pageSize = Integer.parseInt(str);
        if (pageSize < 1 || pageSize > 1000) {
          throw new ConnectorException("con_form_dropbox_err_pagesize_value");
        }
      }
    } catch (Exception e) {
      String errorMsg = e.getMessage();
      String errorStr = null;
      Message msg = null;
      if (Util.isNotNullOrEmpty(errorMsg)) {
        // Checks run in order on the message text: "400" before "401" before "403", then 409, then
        // connection failures, and only then the generic mapping in handleCommonException.
        if (errorMsg.contains("400")) {
          msg = new Message(ERROR_MSG_PREFIX + "test_connection" + "_400");
        } else if (errorMsg.contains("401")) {
          msg = new Message(ERROR_MSG_PREFIX + 401);
        } else if (errorMsg.contains("403")) {
          if (isPartialTestConSuc) {
            msg = new Message(ERROR_MSG_PREFIX + "testsuccess" + "_403");
          } else {
            msg = new Message(ERROR_MSG_PREFIX + 403);
          }
        } else if (errorMsg.contains(ERR_CODE_409)) {
          msg = new Message(ERROR_MSG_PREFIX + 409);
        } else if (errorMsg.toLowerCase().contains("connectexception")) {
          msg = new Message("err_msg_dropbox_server_unreachable");
        } else {
          msg = new Message(handleCommonException(errorMsg));
        }

      }
      // Overrides any message picked above, because a NumberFormatException can only come from
      // parsing the page size.
      if (e instanceof NumberFormatException) {
        msg = new Message("con_form_dropbox_err_pagesize_value");
      }
      // With partial success the partial-success text is put in front of the specific message;
      // when the exception carried no message and was not a NumberFormatException, errorStr stays
      // null.
      if (isPartialTestConSuc && msg != null) {
        errorStr =
                new Message("err_msg_dropbox_partial_success").toString() + " "
                        + msg.toString();
      } else if (msg != null) {
        errorStr = msg.toString();
      }
      if (log.isErrorEnabled())
        log.error(errorStr, e);
      throw new ConnectorException(errorStr);
    } finally {
      // Runs on success and failure alike; a close failure in release throws from here.
      release(restApi);
    }
  }

  /**
   * Selector of a member by id: {".tag":"team_member_id","team_member_id":id}.
   */
  private Map<String, String> getUserToCreateReq(String nativeIdentifier) {
    Map<String, String> userMap = new HashMap<String, String>();
    userMap.put(TAG_ATTRIBUTE, TEAM_MEMBER_ID);
    userMap.put(TEAM_MEMBER_ID, nativeIdentifier);
    return userMap;
  }

  /**
   * Tagged union holding only a tag, used for role values such as {".tag":"team_admin"}.
   */
  private Map<String, String> getRoleToCreateReq(String roleName) {
    Map<String, String> roleMap = new HashMap<String, String>();
    roleMap.put(TAG_ATTRIBUTE, roleName);
    return roleMap;
  }

  /**
   * Selector of a group by id: {".tag":"group_id","group_id":id}.
   */
  private Map<String, String> getGroupToCreateReq(String group_id) {
    Map<String, String> groupMap = new HashMap<String, String>();
    groupMap.put(TAG_ATTRIBUTE, ATTR_GROUP_ID);
    groupMap.put(ATTR_GROUP_ID, group_id);
    return groupMap;
  }

  /**
   * Tagged union for a group access type, such as {".tag":"member"}.
   */
  private Map<String, String> getAccessTypToCreateReq(String accesTyp) {
    Map<String, String> accesTypMap = new HashMap<String, String>();
    accesTypMap.put(TAG_ATTRIBUTE, accesTyp);
    return accesTypMap;
  }

  /**
   * Builds a members/get_info body with one id selector per id; ["m1"] gives
   * {"members":[{".tag":"team_member_id","team_member_id":"m1"}]}.
   */
  private JsonObject generateGetMemberInfoRequest(List<String> ids) {
    Map<String, Object> getMemberInfoRequest = new HashMap<String, Object>();
    List memberLst = new ArrayList();
    getMemberInfoRequest.put(ATTR_MEMBERS, memberLst);
    for (String memberid : ids) {
      Map memberMap = new HashMap();
      memberMap.put(".tag", TEAM_MEMBER_ID);
      memberMap.put(TEAM_MEMBER_ID, memberid);
      memberLst.add(memberMap);
    }
    return prepareJsonRequest(getMemberInfoRequest);

  }

  /**
   * Returns a JSON string rather than a JsonObject because read and fetchGroupInfoResponse pass it
   * to the three-argument update; ["g1"] gives {".tag":"group_ids","group_ids":["g1"]}.
   */
  private String generateGetGroupInfoRequest(List<String> groupIdList) {
    Map<String, Object> groupMap = new HashMap<String, Object>();
    groupMap.put(TAG_ATTRIBUTE, GROUP_IDS);
    groupMap.put(GROUP_IDS, groupIdList);
    String requestJson = new Gson().toJson(groupMap);
    return requestJson;

  }

  /**
   * Builds a groups/members/add body that adds one member with access type member and asks for no
   * member list in the response; the first argument is the member id, the second the group id.
   */
  private JsonObject generateAddMemToGrpReq(String nativeIdentifier, String groupid) {
    Map<String, Object> groupMemAddReq = new HashMap<String, Object>();
    List memberLst = new ArrayList();
    groupMemAddReq.put(GROUP, getGroupToCreateReq(groupid));
    groupMemAddReq.put(MEMBERS, memberLst);
    groupMemAddReq.put(RETURN_MEMBERS, false);
    Map userMap = new HashMap();
    userMap.put(USER, getUserToCreateReq(nativeIdentifier));
    userMap.put(ACCESS_TYPE, getAccessTypToCreateReq(ACCESS_TYPE_MEMBER));
    memberLst.add(userMap);
    return prepareJsonRequest(groupMemAddReq);
  }

  /**
   * Turns ids into tagged selectors under attributeName: a List gives an array of selectors, a
   * String a single one, and any other type (null too) an empty map. For example, "m1" with USER
   * and TEAM_MEMBER_ID gives {"user":{".tag":"team_member_id","team_member_id":"m1"}}.
   */
  private Map<String, Object> generateRequestMap(Object ids, String attributeName,
          String childAttributeName) {
    Map<String, Object> reqeustMap = new HashMap<String, Object>();
    if (ids instanceof List) {
      List memberLst = new ArrayList();
      List<String> memberIds = (List) ids;
      for (String memberid : memberIds) {
        Map memberMap = new HashMap();
        memberMap.put(TAG_ATTRIBUTE, childAttributeName);
        memberMap.put(childAttributeName, memberid);
        memberLst.add(memberMap);
      }
      reqeustMap.put(attributeName, memberLst);
    } else if (ids instanceof String) {
      String memberId = (String) ids;
      Map memberMap = new HashMap();
      memberMap.put(TAG_ATTRIBUTE, childAttributeName);
      memberMap.put(childAttributeName, memberId);
      reqeustMap.put(attributeName, memberMap);
    }
    return reqeustMap;
  }

  /**
   * Builds a group members removal body with a "users" list holding a single team-member-id
   * selector.
   */
  private JsonObject generateRemoveMemToGrpReq(String nativeIdentifier, String groupid) {
    // The remove endpoint takes a "users" array of plain selectors, unlike the add body, which
    // wraps each user together with an access type.
    Map<String, Object> groupMemAremoveReq = new HashMap<String, Object>();
    groupMemAremoveReq.put(GROUP, getGroupToCreateReq(groupid));
    List userList = new ArrayList();
    userList.add(getUserToCreateReq(nativeIdentifier));
    groupMemAremoveReq.put(USERS, userList);
    groupMemAremoveReq.put(RETURN_MEMBERS, false);
    return prepareJsonRequest(groupMemAremoveReq);
  }

  /**
   * Creates the {@link JsonObject} request for create user to hit web service.
   * 
   * @param items
   *            {@link List} of {@link Item}
   * @return the {@link JsonObject} request
   * @throws ConnectorException
   *             the {@link ConnectorException}
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  private JsonObject generateCreateAccountRequest(List<Item> items) throws ConnectorException {
    // Builds one new member from the items: email, given_name, surname and external_id get a
    // "member_" prefix, role becomes a tagged union for accounts, groups are skipped because
    // create applies them afterwards through update, Booleans pass through, and other value types
    // are dropped.
    Map<String, Object> attrMap = new HashMap<String, Object>();
    Map<String, Object> reqMap = new HashMap<String, Object>();
    List accntLst = new ArrayList();
    try {
      for (Item item : items) {
        String name = item.getName();
        Object value = item.getValue();
        if (Util.isNotNullOrEmpty(name)) {
          if (name.equals(ATTR_EMAIL) || name.equals(DROPBOX_GIVEN_NAME)
                  || name.equals(DROPBOX_SURNAME) || name.equals(DROPBOX_EXTERNAL_ID)) {
            name = MEMBER + "_" + name;
          }
          if (value instanceof String && Util.isNotNullOrEmpty(value.toString())) {
            if (name.equals(ROLE) && "account".equals(getObjectType())) {
              attrMap.put(ROLE, getRoleToCreateReq(value.toString()));
            } else if (name.equals(ATTR_GROUPS)) {
              continue;
            } else {
              attrMap.put(name, value.toString());
            }
          } else if (value instanceof Boolean) {
            attrMap.put(name, Boolean.valueOf((boolean) value));
          }
        }
      }
      // If no usable item was found, the request is refused before any call is made.
      if (Util.isEmpty(attrMap)) {
        throw new ConnectorException(new Message(
                "err_msg_dropbox_mandatory_flds_add_user").toString());
      }
      // The single member goes into new_members, with force_async false so the response already
      // reports the result for that member.
      accntLst.add(attrMap);
      reqMap.put(NEW_MEMBERS, accntLst);
      reqMap.put(FORCE_ASYNC, false);
      return prepareJsonRequest(reqMap);

    } catch (Exception e) {
      throw new ConnectorException(e);
    }
  }

  /**
   * Gets the entitlement items from the supplied items
   * 
   * @param items
   *            {@link List} of {@link Item}
   * @return the {@link List} of entitlement {@link Item}
   */
  @SuppressWarnings({ "rawtypes" })
  private List<Item> getEntitlementItems(List<Item> items) throws ConnectorException {
    // Keeps role and groups items with a non-empty String or List value, and only for the account
    // object type; for groups the result is always empty.
    List<Item> entitlementItems = new ArrayList<Item>();
    try {
      String name = null;
      Object value = null;
      for (Item item : items) {
        name = item.getName();
        value = item.getValue();
        if (Util.isNotNullOrEmpty(name)
                && (name.equals(ROLE) || name.equals(ATTR_GROUPS))
                && (value instanceof String || value instanceof List)
                && Util.isNotNullOrEmpty(value.toString())
                && ("account".equals(getObjectType()))) {
          entitlementItems.add(item);
        }
      }
    } catch (Exception e) {
      throw new ConnectorException(e);
    }
    return entitlementItems;
  }

  /**
   * This method will be used for create operation for accounts/groups
   * 
   * @param nativeIdentifier
   *            user id/group id for Groups
   * @param items
   *            User related changes {@link List} of type{@link Item}
   * @return Status of operation as defined {@link Status} It creates the account/group for the
   *         object specified
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException,
          ObjectAlreadyExistsException {
    // Sends the create request, parses the new object from the response, applies role and group
    // items through update, and reads the member again so the Result holds its final attributes.
    Result result = new Result(Status.Committed);
    RestApi _restApi = null;
    try {
      JsonObject createReq = generateCreateAccountRequest(items);
      log.debug("Create dropbox account request : " + createReq);
      _restApi = getRestService();
      // For groups the body built for members is reused: the first element of new_members is taken
      // out and sent as the whole groups/create body, so group attributes go through under their
      // item names.
      CreateResponse createRes =
              _restApi.create(
                      ("account".equals(getObjectType())) ? new CreateRequest(DROPBOX_MEMBER_ADD, createReq)
                              : new CreateRequest(DROPBOX_GROUP_CREATE,
                                      createReq.getAsJsonArray(NEW_MEMBERS).get(0).getAsJsonObject()), "");
      JsonObject respJson = createRes.getObjectFromRoot();
      log.debug("Create dropbox account response : " + respJson);
      Map<String, Object> _objectMap = null;
      // Response parsing account object
      if ("account".equals(getObjectType()) && respJson != null
              && respJson.getAsJsonArray(COMPLETE).size() > 0) {
        handleCreateErrIfAny(respJson);
        _objectMap = convertProfileObjectToMap((JsonObject) respJson.getAsJsonArray(COMPLETE).get(0));
      }
      // Response parsing group object
      else {
        _objectMap = parseGroupJsonObject(respJson);
      }
      // Role and groups cannot be set by members/add, so they are applied to the new member id
      // afterwards, and the member is read again to include them.
      List<Item> entitlementItems = getEntitlementItems(items);
      if (!Util.isEmpty(entitlementItems) && !Util.isEmpty(_objectMap)) {
        this.update((String) _objectMap.get(TEAM_MEMBER_ID), entitlementItems);
        _objectMap = this.read((String) _objectMap.get(TEAM_MEMBER_ID));
      }
      if (!Util.isEmpty(_objectMap)) {
        result.setObject(_objectMap);
      }
    } catch (Exception e) {
      log.error(e);
      // Retry is returned before any message mapping, so a network failure carries no error text.
      if (shouldRetry(e)) {
        return new Result(Status.Retry);
      }
      String errorMsg = e.getMessage();
      String errorStr = null;
      if (Util.isNotNullOrEmpty(errorMsg)) {
        // A conflict is reported as "member exists" or "group exists" depending on the object
        // type; other messages go through handleCommonException.
        if (errorMsg.contains(ERR_CODE_409) && "account".equals(getObjectType())) {
          errorStr =
                  new Message(ERROR_MSG_PREFIX + "member_add_exception" + "_" + 409).toString();
        } else if (errorMsg.contains(ERR_CODE_409) && GROUP.equals(getObjectType())) {
          errorStr =
                  new Message(ERROR_MSG_PREFIX + "creating_group_already_exist" + "_" + 409)
                          .toString();
        } else {
          errorStr = handleCommonException(errorMsg);
        }
      } else {
        errorStr = e.toString();
      }
      result.setStatus(Status.Failed);
      result.add(errorStr);
    } finally {
      release(_restApi);
    }
    return result;
  }

  /**
   * Handling the error if exists in create user <br>
   * 
   * @param respJson
   *            response
   * @throws ConnectorException
   *             throws in case of error
   */
  private void handleCreateErrIfAny(JsonObject respJson) throws ConnectorException {
    // toString of the tag element yields the JSON text including quotes, which the substring
    // checks below do not mind.
    String respMessage = null;
    respMessage = (((JsonObject) respJson.getAsJsonArray(COMPLETE).get(0)).get(TAG_ATTRIBUTE)).toString();
    if (respMessage != null) {
      // The first listed code found in the tag decides; every match is reported with the same
      // conflict message key.
      for (String errorresp : CREATE_OPR_ERR_LST) {
        if (respMessage.contains(errorresp)) {
          log.error(errorresp);
          throw new ConnectorException(new Message(ERROR_MSG_PREFIX + "member_add_exception" + "_"
                  + 409).toString());
        }
      }
    }
  }

  /**
   * Mapping groups attributes with json attributes <br>
   * 
   * @param groupobject
   *            group object
   * @return {@link Map} attributeMap containing group attributes
   */
  @SuppressWarnings("unchecked")
  private Map<String, Object> parseGroupJsonObject(JsonObject groupobject) {
    // Reads a groups/create response: members are split into members and owners, and every other
    // key in the schema is copied as a string.
    Map<String, Object> attributeMap = new HashMap<String, Object>();
    // Keeps only keys present in the current schema. Every member, owners too, is in members; the
    // owners (access type owner) are also in group owners.
    List<String> _attributes = getSchemaAttributeList();
    Set entry = groupobject.entrySet();
    Set<Entry> objmap = entry;
    String attrValue = null;
    for (Entry innerEntry : objmap) {
      String attrKey = (String) innerEntry.getKey();
      if (Util.isNotNullOrEmpty(attrKey) && attrKey.equals(MEMBERS)) {
        setMemberAndOwnerToGroupResourceObject(innerEntry, attributeMap);
      } else if (Util.isNotNullOrEmpty(attrKey) && _attributes.contains(attrKey)) {
        // Only primitive values are expected here; the value is cast to JsonPrimitive before its
        // string is taken.
        attrValue = ((JsonPrimitive) innerEntry.getValue()).getAsString();
        attributeMap.put(attrKey, attrValue);
      }
    }
    return attributeMap;
  }

  /**
   * This method will be used for update operation for all users and groups
   * 
   * @param nativeIdentifier
   *            user id/group id for Groups
   * @param items
   *            User changes for update {@link List} of type{@link Item} <br>
   *            For users the groups, the role and the profile attributes are updated, for groups
   *            the group owners and the group members.
   * @return Status of operation as defined {@link Status}
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  @Override
  public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException,
          ObjectNotFoundException {
    // Member items are applied one by one, each with its own request and with failures recorded on
    // the item; group owners and members are collected and applied as a whole after the loop, and
    // the object is read again at the end.
    Result result = new Result(Status.Committed);
    RestApi restApi = null;
    UpdateRequest updateRequest = null;
    UpdateResponse updateResponse = null;
    Map<String, Object> attrMap = null;
    // Filled only for the group object type and applied after all items, so several items naming
    // owners or members add up to one target set.
    Set<String> grpMemberSet = new HashSet<String>();
    Set<String> grpOwnerSet = new HashSet<String>();
    boolean isMembers = false;
    boolean isOwners = false;
    // An empty id returns null rather than a Result.
    if (Util.isNullOrEmpty(nativeIdentifier)) {
      if (log.isDebugEnabled()) {
        log.debug(getObjectType() + "Native Identity is null or empty");
      }
      return null;
    }
    try {
      // Reading first confirms the object exists and gives the current group members, which
      // updateGroupMembers compares with the new set.
      attrMap = read(nativeIdentifier);
    } catch (Exception e) {
      if (shouldRetry(e)) {
        return new Result(Status.Retry);
      }
      throw new ConnectorException(e.getMessage());
    }
    if (Util.isEmpty(attrMap)) {
      throw new ObjectNotFoundException(nativeIdentifier);
    }
    try {
      restApi = getRestService();
    } catch (Exception e) {
      if (log.isErrorEnabled()) {
        log.error("Exception occurred while fetching rest client. ");
        throw new ConnectorException(e);
      }
    }
    try {
      log.debug("Object type:" + getObjectType());
      // Counts role Add/Set items in this call, so a second role item is refused even if each has
      // one value.
      int roleCounter = 0;
      for (Item item : items) {
        try {
          Map<String, Object> requestMap = new HashMap<String, Object>();
          String name = item.getName();
          Object value = item.getValue();
          Operation ops = item.getOperation();
          log.debug("trying to update item: " + name + " with value: " + value + " op:" + ops);
          // set_profile expects these fields under a "new_" prefix, so given_name is sent as
          // new_given_name; role and groups keep their names.
          if (name.equals(ATTR_EMAIL) || name.equals(DROPBOX_GIVEN_NAME)
                  || name.equals(DROPBOX_SURNAME) || name.equals(DROPBOX_EXTERNAL_ID)) {
            name = "new_" + name;
          }
          if (Util.isNotNullOrEmpty(name)) {
            if (value instanceof String && Util.isNotNullOrEmpty(value.toString())) {
              requestMap.put(name, value.toString());
            } else if (value instanceof Boolean) {
              requestMap.put(name, Boolean.valueOf((boolean) value));
            } else if (value instanceof List) {
              requestMap.put(name, (List) value);
            }
          }
          // only one role can be assigned to a member
          log.debug("trying to update item: " + name + " with value: " + value + " op:" + ops);
          List listValue = new ArrayList();
          if (value instanceof List) {
            listValue = (List) value;
          }
          if ("account".equals(getObjectType())) {
            switch (ops) {
            case Add:
            case Set:
              if (name.equals(ROLE)) {
                // A role item fails if it is the second one or if its list holds more than one
                // value; the other items are still processed.
                if (++roleCounter > 1 || listValue.size() > 1) {
                  log.error("Only one role can be assigned to the user");
                  Result itemResult = new Result(Status.Failed);
                  itemResult.add(new Message(ERROR_MSG_PREFIX
                          + "only_one_role_can_be_assigned_to_the_user").toString());
                  item.setResult(itemResult);
                  continue;
                }
                // A one-element list is unwrapped so the role name itself is sent, for example
                // ["team_admin"] becomes "team_admin".
                if (listValue.size() == 1) {
                  value = listValue.get(0);
                }
                Map<String, Object> requestInputMap = new HashMap<String, Object>();
                requestInputMap.put(USER, getUserToCreateReq(nativeIdentifier));
                // name is "role" here, so the body key is "new_role" and its value is sent as a
                // plain string.
                requestInputMap.put("new_" + name, value.toString());
                JsonObject jsonObj = prepareJsonRequest(requestInputMap);
                updateRequest = new UpdateRequest(DROPBOX_MEMBER_SET_PERMISSION, jsonObj);
                // A listed code fails only this item and moves on; any other failure is rethrown
                // to the per-item catch, which maps it by HTTP code.
                try {
                  updateResponse = restApi.update(updateRequest, "");
                } catch (Exception e) {
                  log.error(e);
                  String errorStr =
                          handleUpdateException(e, MEMBER_SET_PERMISSION_ERROR_MESSAGES);
                  if (null != errorStr) {
                    Result itemResult = new Result(Status.Failed);
                    itemResult.add(errorStr);
                    item.setResult(itemResult);
                    continue;
                  }
                  throw e;
                }
              } else if (name.equals(ATTR_GROUPS)) {
                // A single group id is treated as a one-element list, so both shapes take the same
                // path.
                List groupList = new ArrayList();
                String singleGroup = null;
                if (value != null) {
                  if (value instanceof List) {
                    groupList = getAsStringList(value);
                  } else {
                    singleGroup = value.toString();
                    groupList.add(singleGroup);
                  }
                }
                // Each group gets its own add request; a failure sets the item's result and
                // continues with the next group, so a later failure replaces the message of an
                // earlier one.
                for (String groupid : (List<String>) groupList) {
                  try {
                    log.debug("adding members to groupid:" + groupid);
                    updateRequest =
                            new UpdateRequest(DROPBOX_ADD_MEMBERS_TO_GROUP, generateAddMemToGrpReq(
                                    nativeIdentifier, groupid));
                    updateResponse = restApi.update(updateRequest, "");
                  } catch (Exception excp) {
                    log.error(excp);
                    Result itemResult = new Result(Status.Failed);
                    String errorStr =
                            handleUpdateException(excp, GROUP_MEMBERS_ADD_ERROR_MESSAGES);
                    if (null == errorStr) {
                      String errorMsg = excp.getMessage();
                      if (Util.isNotNullOrEmpty(errorMsg)) {
                        if (errorMsg.contains(ERR_CODE_409)) {
                          errorStr =
                                  new Message(ERROR_MSG_PREFIX + "updating_group" + "_"
                                          + ERR_CODE_409).toString();
                        } else {
                          errorStr = handleCommonException(errorMsg);
                        }
                      } else {
                        errorStr = excp.toString();
                      }
                    }
                    itemResult.add(errorStr);
                    item.setResult(itemResult);
                    continue;
                  }
                }
              } else if (Util.isNotNullOrEmpty(name)) {
                requestMap.put(USER, getUserToCreateReq(nativeIdentifier));
                JsonObject jsonObj = prepareJsonRequest(requestMap);
                updateRequest = new UpdateRequest(DROPBOX_SET_PROFILE, jsonObj);
                try {
                  updateResponse = restApi.update(updateRequest, "");
                } catch (Exception e) {
                  log.error(e);
                  String errorStr =
                          handleUpdateException(e, MEMBER_SET_PROFILE_ERROR_MESSAGES);
                  if (null != errorStr) {
                    Result itemResult = new Result(Status.Failed);
                    itemResult.add(errorStr);
                    item.setResult(itemResult);
                    continue;
                  }
                  throw e;
                }
              }
              break;

            case Remove:
              if (name.equals(ATTR_GROUPS)) {
                List groupList = new ArrayList();
                String singleGroup = null;
                if (value != null) {
                  if (value instanceof List) {
                    groupList = getAsStringList(value);
                  } else {
                    singleGroup = value.toString();
                    groupList.add(singleGroup);
                  }
                }
                // As with adding, each group is removed by its own request, and failures are
                // recorded on the item without stopping the loop.
                for (String groupid : (List<String>) groupList) {
                  try {
                    log.debug("removing members from groupid:" + groupid);
                    updateRequest =
                            new UpdateRequest(DROPBOX_REMOVE_MEMBERS_FROM_GROUP,
                                    generateRemoveMemToGrpReq(nativeIdentifier, groupid));
                    updateResponse = restApi.update(updateRequest, "");
                  } catch (Exception excp) {
                    log.error(excp);
                    Result itemResult = new Result(Status.Failed);
                    String errorStr =
                            handleUpdateException(excp, GROUP_MEMBERS_REMOVE_ERROR_MESSAGES);
                    if (null == errorStr) {
                      // A conflict without a listed code is checked against the member's current
                      // groups: if the group is no longer listed, the item is left as succeeded.
                      boolean noExceFlag = false;
                      String errorMsg = excp.getMessage();
                      if (Util.isNotNullOrEmpty(errorMsg)) {
                        if (errorMsg.contains(ERR_CODE_409)) {
                          try {
                            handleSpecificException(nativeIdentifier, item);
                            noExceFlag = true;
                          } catch (Exception exce) {
                            log.error(exce);
                            errorStr = exce.getMessage();

                          }
                        } else {
                          errorStr = handleCommonException(errorMsg);
                        }
                      } else {
                        errorStr = excp.toString();
                      }
                      if (!noExceFlag) {
                        itemResult.add(errorStr);
                        item.setResult(itemResult);
                      }
                      continue;

                    }
                    // Reached only when a listed code matched; the mapped message fails this item.
                    itemResult.add(errorStr);
                    item.setResult(itemResult);

                  }
                }
              } else if (name.equals(ROLE)) {
                // removing a role resets the member to member_only
                if (DROPBOX_MEMBER_ONLY_ROLE.equals(value)) {
                  Result itemResult = new Result(Status.Failed);
                  itemResult.add("err_msg_dropbox_minimum_permission_cannot_be_removed");
                  item.setResult(itemResult);
                }
                // The member is set to member_only whatever role value the item names.
                Map<String, Object> requestInputMap = new HashMap<String, Object>();
                requestInputMap.put(USER, getUserToCreateReq(nativeIdentifier));
                requestInputMap.put("new_" + name, DROPBOX_MEMBER_ONLY_ROLE);
                JsonObject jsonObj = prepareJsonRequest(requestInputMap);
                updateRequest = new UpdateRequest(DROPBOX_MEMBER_SET_PERMISSION, jsonObj);
                try {
                  updateResponse = restApi.update(updateRequest, "");
                } catch (Exception e) {
                  log.error(e);
                  Result itemResult = new Result(Status.Failed);
                  String errorStr =
                          handleUpdateException(e, MEMBER_SET_PERMISSION_ERROR_MESSAGES);
                  if (null != errorStr) {
                    itemResult.add(errorStr);
                  } else {
                    errorStr = e.getMessage();
                    itemResult.add(errorStr);
                  }
                  item.setResult(itemResult);
                }
              }
            }
          } else {
            // For groups only Set items are acted on; owners and members are gathered here and
            // applied after the loop, and all other operations are ignored.
            switch (ops) {
            case Set:
              if (name.equals(ATTR_GROUPS_OWNERS) || name.equals(ATTR_GROUPS_OWNERS_PICKER)) {
                Object ownerList = requestMap.get(name);
                if (ownerList instanceof List) {
                  grpOwnerSet.addAll((List<String>) ownerList);
                } else if (ownerList != null) {
                  grpOwnerSet.add((String) ownerList);
                }
                // Only the plain owners attribute enables removing owners missing from the set;
                // the picker variant only adds.
                if (name.equals(ATTR_GROUPS_OWNERS)) {
                  isOwners = true;
                }
              } else if (name.equals(ATTR_MEMBERS) || name.equals(ATTR_GROUPS_MEMBERS_PICKER)) {
                Object memberList = requestMap.get(name);
                if (memberList instanceof List) {
                  grpMemberSet.addAll((List<String>) memberList);
                } else if (memberList != null) {
                  grpMemberSet.add((String) memberList);
                }
                // Only the plain members attribute enables removing members missing from the set;
                // the picker variant only adds.
                if (name.equals(ATTR_MEMBERS)) {
                  isMembers = true;
                }
              }
              break;

            default:
              break;
            }
          }
        } catch (Exception excp) {
          // Catches what the branches above rethrow, so one failing item does not stop the others;
          // network causes mark the item Retry instead of Failed.
          Result itemResult = new Result(Status.Failed);
          String errorMsg = excp.getMessage();
          String errorStr = null;
          if (Util.isNotNullOrEmpty(errorMsg)) {
            if (errorMsg.contains(ERR_CODE_409) && "account".equals(getObjectType())) {
              errorStr =
                      new Message(ERROR_MSG_PREFIX + "updating_member" + "_" + ERR_CODE_409)
                              .toString();
            } else if (errorMsg.contains(ERR_CODE_409) && GROUP.equals(getObjectType())) {
              errorStr =
                      new Message(ERROR_MSG_PREFIX + "updating_group" + "_" + ERR_CODE_409)
                              .toString();
            } else {
              errorStr = handleCommonException(errorMsg);
            }
          } else {
            errorStr = excp.toString();
          }
          log.error(errorStr, excp);
          if (shouldRetry(excp)) {
            itemResult.setStatus(Status.Retry);
          } else {
            itemResult.setStatus(Status.Failed);
          }
          itemResult.add(errorStr);
          item.setResult(itemResult);
        }
      }
      // Members are applied before owners because owner changes require the user to be a group
      // member already; for the account type both sets stay empty and no group request is sent.
      updateGroupMembers(grpMemberSet, attrMap, restApi, nativeIdentifier, isMembers);
      updateGroupOwners(grpOwnerSet, restApi, nativeIdentifier, isOwners);

    } catch (Exception excp) {
      String errorMsg = excp.getMessage();
      String errorStr = null;
      if (Util.isNotNullOrEmpty(errorMsg)) {
        if (errorMsg.contains(ERR_CODE_409) && "account".equals(getObjectType())) {
          errorStr =
                  new Message(ERROR_MSG_PREFIX + "updating_member" + "_" + ERR_CODE_409).toString();
        } else if (errorMsg.contains(ERR_CODE_409) && GROUP.equals(getObjectType())) {
          errorStr =
                  new Message(ERROR_MSG_PREFIX + "updating_group" + "_" + ERR_CODE_409).toString();
        } else {
          errorStr = handleCommonException(errorMsg);
        }
      } else {
        errorStr = excp.toString();
      }
      log.error(errorStr, excp);
      result.setStatus(Status.Failed);
      result.add(errorStr);
    } finally {
      release(restApi);
    }
    /** Refetch object after update operation **/
    Map<String, Object> attributeMap = read(nativeIdentifier);
    if (!Util.isEmpty(attributeMap)) {
      result.setObject(attributeMap);
    }
    return result;
  }

  /**
   * Handling group update exceptions
   *
   */
  private void handleSpecificException(String id, Item item) {
    // Reads the member and throws a conflict error when the group named by the item is still among
    // its groups; otherwise the removal is treated as already done and only logged.
    List groupList = new ArrayList();
    String errorStr = null;
    Map<String, Object> requestMap = read(id);
    groupList = ((List) requestMap.get(ATTR_GROUPS));
    if (!Util.isEmpty(groupList) && groupList.contains(item.getValue())) {
      errorStr =
              new Message(ERROR_MSG_PREFIX + "updating_member" + "_" + ERR_CODE_409).toString();
      throw new ConnectorException(errorStr);
    }
    if (log.isDebugEnabled()) {
      log.debug(new Message(ERROR_MSG_PREFIX + "updating_member_remove_group" + "_" + ERR_CODE_409)
              .toString());
    }
  }

  /**
   * Update group members for single dropbox groups. <br>
   * 
   * 
   * @param inputMemberSet
   *            input member set
   * @param attrMap
   * @param restApi
   * @param nativeIdentifier
   * @param isMembers
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void updateGroupMembers(Set<String> inputMemberSet, Map<String, Object> attrMap,
          RestApi restApi, String nativeIdentifier, boolean isMembers) throws ConnectorException,
          IOException {
    // Computes the change against the group's current members; with existing [a, b] and input [b,
    // c], c is added and a removed. When only the picker attribute was given, every input email is
    // added and nothing is removed.
    UpdateRequest updateRequest = null;
    UpdateResponse updateResponse = null;
    List inputMemberList = new ArrayList(inputMemberSet);
    List existingMemberList = (List) attrMap.get(ATTR_MEMBERS);
    List removeMemberList = null;
    List addMemberList = null;
    if (isMembers) {
      if (existingMemberList != null) {
        removeMemberList = ListUtils.subtract(existingMemberList, inputMemberList);
        addMemberList = ListUtils.subtract(inputMemberList, existingMemberList);
      } else {
        addMemberList = inputMemberList;
        removeMemberList = new ArrayList();
      }
    } else {
      addMemberList = inputMemberList;
    }
    // Each email is resolved to a member id first; emails with no id found are skipped by
    // addremoveGroupMembers.
    for (String member_email : (List<String>) addMemberList) {
      addremoveGroupMembers(member_email, restApi, nativeIdentifier, true);
    }
    if (!Util.isEmpty(removeMemberList)) {
      for (String member_email : (List<String>) removeMemberList) {
        addremoveGroupMembers(member_email, restApi, nativeIdentifier, false);
      }
    }
  }

  /**
   * Updating group owners <br>
   * 
   * @param inputOwnerSet
   *            input owner set
   * @param restApi
   * @param nativeIdentifier
   * @param isOwners
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void updateGroupOwners(Set<String> inputOwnerSet, RestApi restApi, String nativeIdentifier,
          boolean isOwners) throws ConnectorException, IOException {
    // Reads the group again because updateGroupMembers may just have changed it, and owners must
    // be current members.
    Map<String, Object> attrMap = read(nativeIdentifier);
    List inputMemberList = new ArrayList(inputOwnerSet);
    List existingOwnerList = (List) attrMap.get(ATTR_GROUPS_OWNERS);
    List existingMemberList = (List) attrMap.get(ATTR_MEMBERS);
    List removeOwnerList = null;
    List addOwnerList = null;
    if (isOwners) {
      if (existingOwnerList != null) {
        // With existing owners [a] and input [b], b is set to owner and a back to member; demoted
        // owners stay in the group.
        removeOwnerList = ListUtils.subtract(existingOwnerList, inputMemberList);
        addOwnerList = ListUtils.subtract(inputMemberList, existingOwnerList);
      } else {
        addOwnerList = inputMemberList;
        removeOwnerList = new ArrayList();
      }
    } else {
      addOwnerList = inputMemberList;
    }
    for (String member_email : (List<String>) addOwnerList) {
      addremoveGroupOwners(member_email, existingMemberList, restApi, nativeIdentifier, true);
    }
    if (!Util.isEmpty(removeOwnerList)) {
      for (String member_email : (List<String>) removeOwnerList) {
        addremoveGroupOwners(member_email, existingMemberList, restApi, nativeIdentifier, false);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private void addremoveGroupOwners(String member_email, List<String> existingMemberList,
          RestApi restApi, String nativeIdentifier, boolean isOpAddOwner) throws IOException {
    // The email must be in the group's members list for both directions; otherwise a
    // ConnectorException is thrown, which update records on its Result.
    String id = null;
    if (existingMemberList != null && existingMemberList.contains(member_email)) {
      if (Util.isNotNullOrEmpty(member_email)) {
        id = getMemberIdByEmail(member_email, restApi);
        if (Util.isNotNullOrEmpty(id)) {
          if (isOpAddOwner) {
            setGroupMemberPermission(nativeIdentifier, id, ACCESS_TYPE_OWNER, restApi);
          } else {
            setGroupMemberPermission(nativeIdentifier, id, ACCESS_TYPE_MEMBER, restApi);
          }
        }
      }
    } else {
      // cant add member to grp as owner if member doesn't exists
      if (isOpAddOwner) {
        throw new ConnectorException(new Message(
                "err_msg_dropbox_add_group_owner_member_not_exist")
                .toString());
      } else {
        throw new ConnectorException(new Message(
                "err_msg_dropbox_remove_group_owner_member_not_exist")
                .toString());
      }
    }
  }

  /**
   * Will add/remove group memebers. <br>
   * 
   * @param member_email
   *            member email
   * @param restApi
   * @param nativeIdentifier
   * @param isOperationAdd
   */
  private void addremoveGroupMembers(String member_email, RestApi restApi, String nativeIdentifier,
          boolean isOperationAdd) throws IOException {
    // Resolves the email to a team member id and sends one add or remove request for it; an email
    // that resolves to no id sends nothing.
    UpdateRequest updateRequest = null;
    UpdateResponse updateResponse = null;
    String id = getMemberIdByEmail(member_email, restApi);
    /**
     * add new member to grp only if exists in the team
     * */
    if (Util.isNotNullOrEmpty(id)) {

      // Both endpoints take the group and the member as selectors.
      if (isOperationAdd) {
        updateRequest = new UpdateRequest(DROPBOX_ADD_MEMBERS_TO_GROUP,
                generateAddMemToGrpReq(id, nativeIdentifier));
        updateResponse = restApi.update(updateRequest, "");
      } else {
        updateRequest = new UpdateRequest(DROPBOX_REMOVE_MEMBERS_FROM_GROUP,
                generateRemoveMemToGrpReq(id, nativeIdentifier));
        updateResponse = restApi.update(updateRequest, "");
      }
    }
  }

  /**
   * Sets one member's access type in the group through a flat body with group_id, access_type and
   * team_member_id as strings.
   */
  private void setGroupMemberPermission(String group_id, String memberId, String permission,
          RestApi restApi) throws ConnectorException, IOException {
    String id = null;
    UpdateRequest updateRequest = null;
    UpdateResponse updateResponse = null;
    Map<String, String> attrMap = null;
    Map<String, Object> reqMap = new HashMap<String, Object>();
    try {
      reqMap = new HashMap<String, Object>();
      reqMap.put(ATTR_GROUP_ID, group_id);
      reqMap.put(ACCESS_TYPE, permission);
      reqMap.put(TEAM_MEMBER_ID, memberId);
      JsonObject jsonObj = prepareJsonRequest(reqMap);
      updateRequest = new UpdateRequest(DROPBOX_GROUP_SET_PERMISSION, jsonObj);
      updateResponse = restApi.update(updateRequest, "");
      updateResponse.getObjectNoRoot();
    } catch (Exception e) {
      if (log.isErrorEnabled()) {
        log.error("Exception occurred while Setting Group Permission. ");
      }
      // Every failure, including building the request, is wrapped in a ConnectorException.
      throw new ConnectorException(e);
    }
  }

  private String getMemberIdByEmail(String memberEmail, RestApi restApi) throws ConnectorException {
    // Resolves an email to a team member id through members/get_info with an email selector;
    // id_not_found tags in the response are turned into an exception.
    String id = null;
    UpdateRequest updateRequest = null;
    UpdateResponse updateResponse = null;
    Map<String, Object> reqMap = null;
    try {
      List memberEmails = new ArrayList<String>();
      memberEmails.add(memberEmail);
      reqMap = generateRequestMap(memberEmails,MEMBERS,"email");
      log.debug("Requesting member information for below emails : " + reqMap);
      JsonObject jsonObj =  prepareJsonRequest(reqMap);
      log.debug("Request jsonObject for getMembersInfo using email : " + jsonObj);
      updateRequest = new UpdateRequest(DROPBOX_MEMBER_GET_INFO, jsonObj);
      updateResponse = restApi.update(updateRequest, "");
      JsonObject jsonResponse = updateResponse.getObjectNoRoot();
      JsonElement response = jsonResponse.get(JSON_OBJECT);
      checkForGetUserViaEmailErrors(response);
      // The id is taken from the parsed attribute map, so it is found only if team_member_id is
      // among the attribute names in use: the schema's for accounts, MEMBER_DEFAULT_ATTRIBUTE
      // otherwise.
      List<Map<String, Object>> ListofMembers = convertJsonMemberObjectToMap(response);
      if (!Util.isEmpty(ListofMembers)) {
        Map<String, Object> member = ListofMembers.get(0);
        id = (String) member.get(TEAM_MEMBER_ID);
      }
    } catch (Exception e) {
      log.error("Exception occurred while fetching memberid by using email ", e);
      String errorStr = null;
      String errorMsg = e.getMessage();
      // user_not_found and user_not_in_team get their own keys, other text goes to
      // handleCommonException, and a message-less exception is wrapped with a null text.
      if (Util.isNotNullOrEmpty(errorMsg)) {
        if (errorMsg.contains("user_not_found")) {
          errorStr = new Message("err_msg_dropbox_user_not_found").toString();
        } else if (errorMsg.contains("user_not_in_team")) {
          errorStr = new Message("err_msg_dropbox_user_not_in_team").toString();
        } else {
          errorStr = handleCommonException(errorMsg);
        }
      }
      throw new ConnectorException(errorStr, e);
    }
    return id;
  }

  /**
   * Looks up the team member id of the member with the given email.
   * 
   * @param memberEmail
   *            email of the member
   * @param restApi
   * @return the team member id
   * @throws ConnectorException
   */
  private String makeRequestUsingEmail(String memberEmail, RestApi restApi) throws ConnectorException {
    // Sends the same lookup as getMemberIdByEmail but reads the id straight from the raw response,
    // so the result does not depend on schema attribute names.
    String memberID;
    try {
      List memberEmails = new ArrayList<String>();
      memberEmails.add(memberEmail);
      Map<String, Object> reqMap = generateRequestMap(memberEmails, MEMBERS, "email");
      log.debug("Requesting member information for below emails : " + reqMap);
      JsonObject jsonObj = prepareJsonRequest(reqMap);
      log.debug("Request jsonObject for getMembersInfo using email : " + jsonObj);
      UpdateRequest updateRequest = new UpdateRequest(DROPBOX_MEMBER_GET_INFO, jsonObj);
      UpdateResponse updateResponse = restApi.update(updateRequest, "");
      JsonObject jsonResponse = updateResponse.getObjectNoRoot();
      JsonElement response = jsonResponse.get(JSON_OBJECT);
      memberID = fetchMemberIDFromResponse(response);
    } catch (Exception e) {
      log.error("Exception occurred while fetching memberid by using email ", e);
      String errorStr = null;
      String errorMsg = e.getMessage();
      if (Util.isNotNullOrEmpty(errorMsg)) {
        if (errorMsg.contains("user_not_found")) {
          errorStr = new Message("err_msg_dropbox_user_not_found").toString();
        } else if (errorMsg.contains("user_not_in_team")) {
          errorStr = new Message("err_msg_dropbox_user_not_in_team").toString();
        } else {
          errorStr = handleCommonException(errorMsg);
        }
      }
      throw new ConnectorException(errorStr, e);
    }
    return memberID;
  }

  /**
   * Reads the team member id from the first entry of a members/get_info response.
   * 
   * @param response
   * @return the team member id
   */
  private String fetchMemberIDFromResponse(JsonElement response) {
    // Takes the first array element as the member entry, runs the id_not_found check, and reads
    // profile.team_member_id; a missing profile or id gives null.
    JsonObject responseJson = null;
    String memberID = null;
    if (null != response && response.isJsonArray() && null != response.getAsJsonArray()
            && null != response.getAsJsonArray().get(0)) {
      responseJson = response.getAsJsonArray().get(0).getAsJsonObject();
    }
    checkForGetUserViaEmailErrors(response);
    // A response that is not an array leaves responseJson null, which is reported as an error
    // rather than as a missing id.
    if (null == responseJson) {
      throw new ConnectorException("jsonResponse returned from Dropbox is null");
    }
    if (null != responseJson.getAsJsonObject()) {
      JsonObject innerJsonObject = responseJson.getAsJsonObject();
      if (null != innerJsonObject && null != innerJsonObject.get(PROFILE)) {
        JsonObject jsonProfile = innerJsonObject.get(PROFILE).getAsJsonObject();
        if (null != jsonProfile && null != jsonProfile.get(TEAM_MEMBER_ID)) {
          memberID = jsonProfile.get(TEAM_MEMBER_ID).getAsString();
        }
      }
    }
    return memberID;
  }

  /**
   * Deletes the member or the group with the given native identifier.
   * 
   * @param nativeIdentifier
   *            member id/group id
   * @param options
   *            for members: wipe data, keep account and the emails of the members that receive
   *            the files and the errors
   * @return Status of operation as defined {@link Status}
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
          ObjectNotFoundException {
    // Members are removed with members/remove and groups with groups/delete; options are used only
    // for members.
    Result result = new Result(Status.Committed);
    RestApi restApi = null;
    UpdateResponse updateResponse = null;
    UpdateRequest updateRequest = null;
    // Defaults of wipe_data true and keep_account false; they are sent only when options is
    // non-empty, otherwise the request carries just the user selector.
    boolean isDeleteData = true;
    boolean isKeepAccount = false;
    try {
      if (Util.isNullOrEmpty(nativeIdentifier)) {
        if (log.isDebugEnabled()) {
          log.debug(getObjectType() + "Native Identity is null or empty");
        }
        // An empty id returns null rather than a Result, before any client is created.
        return null;
      }
      restApi = getRestService();
      Map<String, Object> reqMap = new HashMap<String, Object>();
      if ("account".equals(getObjectType())) {
        Map<String, Object> userMap = generateRequestMap(nativeIdentifier, USER, TEAM_MEMBER_ID);
        log.debug("User map before delete : " + userMap);
        reqMap.putAll(userMap);
        // Loads the account schema into the shared field so attribute lookups done during this
        // call use member attribute names.
        schema = config.getSchema("account");
        if (!Util.isEmpty(options)) {
          // Both options hold emails; each is turned into a team member id before being put into
          // the request as a selector.
          String valueDestMemberId = (String) options.get(TRANSFER_FILE_TO_DEST_EMAILID);
          String valueDestAdminId = (String) options.get(TRANSFER_ERR_TO_DEST_EMAILID);
          Object delDataObj = options.get(WIPE_DEVICE_DATA);
          if (delDataObj != null) {
            // The cast expects a Boolean; another type makes it throw, which the catch below
            // reports.
            isDeleteData = (Boolean) delDataObj;
          }
          reqMap.put(WIPE_DEVICE_DATA, isDeleteData);
          Object keepAccount = options.get(KEEP_ACCOUNT);
          if (keepAccount != null) {
            isKeepAccount = (Boolean) keepAccount;
          }
          reqMap.put(KEEP_ACCOUNT, isKeepAccount);
          if (Util.isNotNullOrEmpty(valueDestMemberId)) {
            String destMemberId = makeRequestUsingEmail(valueDestMemberId, restApi);
            log.debug("Destination member id for email : " + valueDestMemberId + " is : "
                    + destMemberId);
            // If the email resolves to no id, the transfer key is left out instead of being sent
            // empty.
            if (Util.isNotNullOrEmpty(destMemberId)) {
              Map<String, Object> destMemberMap =
                      generateRequestMap(destMemberId, TRANSFER_FILE_TO_DEST_MEMBERID, TEAM_MEMBER_ID);
              log.debug("Destination member map : " + destMemberMap);
              reqMap.putAll(destMemberMap);
            }
          }
          if (Util.isNotNullOrEmpty(valueDestAdminId)) {
            String destAdminId = makeRequestUsingEmail(valueDestAdminId, restApi);
            log.debug("Destination admin id for email : " + valueDestAdminId + " is : "
                    + destAdminId);
            if (Util.isNotNullOrEmpty(destAdminId)) {
              Map<String, Object> destMemberMap =
                      generateRequestMap(destAdminId, TRANSFER_ERR_TO_DEST_MEMBERID, TEAM_MEMBER_ID);
              log.debug("Destination admin map : " + destMemberMap);
              reqMap.putAll(destMemberMap);
            }
          }
        }
        JsonObject jsonObj = prepareJsonRequest(reqMap);
        log.debug("JsonObject before deletion of member : " + nativeIdentifier);
        updateRequest = new UpdateRequest(DROPBOX_DELETE_MEMBER, jsonObj);
      } else {
        // Groups are deleted by a flat group_id string, not by a selector.
        reqMap.put(ATTR_GROUP_ID, nativeIdentifier);
        JsonObject jsonObj = prepareJsonRequest(reqMap);
        updateRequest = new UpdateRequest(DROPBOX_GROUP_DELETE, jsonObj);
      }
      updateResponse = restApi.update(updateRequest, "");
    } catch (Exception excp) {
      String errorMsg = excp.getMessage();
      String errorStr = null;
      if (Util.isNotNullOrEmpty(errorMsg)) {
        // A conflict on a group is reported as a missing group; all other cases, members included,
        // go through handleDeleteUserExceptions.
        if (errorMsg.contains(ERR_CODE_409) && GROUP.equals(getObjectType())) {
          errorStr =
                  new Message(ERROR_MSG_PREFIX + "deleting_group_not_exist" + "_" + ERR_CODE_409)
                          .toString();
        } else {
          errorStr = handleDeleteUserExceptions(errorMsg);
        }
      } else {
        errorStr = excp.toString();
      }
      if (log.isErrorEnabled()) {
        log.error(errorStr, excp);
      }
      // The message is logged before the retry check, so network failures are logged even though
      // they return Retry.
      if (shouldRetry(excp)) {
        return new Result(Status.Retry);
      }
      result.setStatus(Status.Failed);
      result.add(errorStr);
    } finally {
      release(restApi);
    }
    return result;
  }

  /**
   * Throws if the members/get_info response reports an unknown member.
   * 
   * @param response
   */
  private void checkForGetUserViaEmailErrors(JsonElement response) {
    // Scans every element of a get_info response array; any element whose tag contains
    // id_not_found throws, so the lookup fails as a whole.
    if (response != null && response instanceof JsonArray) {
      JsonArray responseArray = (JsonArray) response;
      for (JsonElement res : responseArray) {
        if (res instanceof JsonObject) {
          JsonObject errorJson = (JsonObject) res;
          if (errorJson.has(TAG_ATTRIBUTE)) {
            String chkErrorResp = ((JsonPrimitive) errorJson.get(TAG_ATTRIBUTE)).getAsString();
            if (Util.isNotNullOrEmpty(chkErrorResp) && chkErrorResp.contains("id_not_found")) {
              log.error(response);
              throw new ConnectorException(new Message(ERROR_MSG_PREFIX + "id_not_found").toString());
            }
          }
        }
      }
    }
  }

  /**
   * Maps a removal error to a message key by the first matching check, the member conflict first;
   * a user_not_on_team text is reported under the user_not_in_team key.
   */
  private String handleDeleteUserExceptions(String errorMsg) {
    String errorStr = null;
    if (errorMsg.contains(ERR_CODE_409) && "account".equals(getObjectType())) {
      errorStr = new Message(ERROR_MSG_PREFIX + "deleting_member" + "_" + ERR_CODE_409).toString();
    } else if (errorMsg.contains(USER_NOT_FOUND)) {
      errorStr = new Message(ERROR_MSG_PREFIX + USER_NOT_FOUND).toString();
    } else if (errorMsg.contains(USER_NOT_ON_TEAM)) {
      errorStr = new Message(ERROR_MSG_PREFIX + USER_NOT_IN_TEAM).toString();
    } else if (errorMsg.contains(REMOVE_LAST_ADMIN)) {
      errorStr = new Message(ERROR_MSG_PREFIX + REMOVE_LAST_ADMIN).toString();
    } else if (errorMsg.contains(REMOVED_AND_TRANSFER_DEST_SHOULD_DIFFER)) {
      errorStr = new Message(ERROR_MSG_PREFIX + REMOVED_AND_TRANSFER_DEST_SHOULD_DIFFER).toString();
    } else if (errorMsg.contains(REMOVED_AND_TRANSFER_ADMIN_SHOULD_DIFFER)) {
      errorStr = new Message(ERROR_MSG_PREFIX + REMOVED_AND_TRANSFER_ADMIN_SHOULD_DIFFER).toString();
    } else if (errorMsg.contains(TRANSFER_ADMIN_NOT_FOUND)) {
      errorStr = new Message(ERROR_MSG_PREFIX + TRANSFER_ADMIN_NOT_FOUND).toString();
    } else if (errorMsg.contains(TRANSFER_DEST_USER_NOT_FOUND)) {
      errorStr = new Message(ERROR_MSG_PREFIX + TRANSFER_DEST_USER_NOT_FOUND).toString();
    } else if (errorMsg.contains(TRANSFER_ADMIN_NOT_IN_TEAM)) {
      errorStr = new Message(ERROR_MSG_PREFIX + TRANSFER_ADMIN_NOT_IN_TEAM).toString();
    } else if (errorMsg.contains(TRANSFER_DEST_USER_NOT_IN_TEAM)) {
      errorStr = new Message(ERROR_MSG_PREFIX + TRANSFER_DEST_USER_NOT_IN_TEAM).toString();
    } else if (errorMsg.contains(UNSPECIFIED_TRANSFER_ADMIN_ID)) {
      errorStr = new Message(ERROR_MSG_PREFIX + UNSPECIFIED_TRANSFER_ADMIN_ID).toString();
    } else if (errorMsg.contains(TRANSFER_ADMIN_IS_NOT_ADMIN)) {
      errorStr = new Message(ERROR_MSG_PREFIX + TRANSFER_ADMIN_IS_NOT_ADMIN).toString();
    } else if (errorMsg.contains(CANNOT_KEEP_ACCOUNT_AND_TRANSFER)) {
      errorStr = new Message(ERROR_MSG_PREFIX + CANNOT_KEEP_ACCOUNT_AND_TRANSFER).toString();
    } else if (errorMsg.contains(CANNOT_KEEP_ACCOUNT_AND_DELETE_DATA)) {
      errorStr = new Message(ERROR_MSG_PREFIX + CANNOT_KEEP_ACCOUNT_AND_DELETE_DATA).toString();
    } else if (errorMsg.contains(EMAIL_ADDRESS_TOO_LONG_TO_BE_DISABLED)) {
      errorStr = new Message(ERROR_MSG_PREFIX + EMAIL_ADDRESS_TOO_LONG_TO_BE_DISABLED).toString();
    } else {
      errorStr = handleCommonException(errorMsg);
    }
    return errorStr;
  }

  /**
   * Reads the member or the group with the given id.
   * 
   * @param id
   *            member id/group id
   * @return the attributes of the object
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public Map<String, Object> read(String id) throws ConnectorException, ObjectNotFoundException,
          UnsupportedOperationException {
    // Fetches one object: members through members/get_info with an id selector, groups through
    // groups/get_info with the string body, each parsed to an attribute map; an empty result
    // becomes ObjectNotFoundException.
    RestApi restApi = null;
    Map<String, Object> attributeMap = null;
    List returnList = new ArrayList();
    if (log.isDebugEnabled()) {
      log.debug("Trying to read " + getObjectType() + " id - " + id);
    }
    try {
      if (Util.isNullOrEmpty(id)) {
        log.debug(getObjectType() + "Native Identity is null or empty");
        return null;
      }
      restApi = getRestService();
      if ("account".equals(getObjectType())) {
        // Sets the shared schema field; the parsing below and later update steps read attribute
        // names from it.
        schema = config.getSchema("account");
        List<String> idLst = new ArrayList<String>();
        idLst.add(id);
        UpdateRequest updateRequest =
                new UpdateRequest(DROPBOX_MEMBER_GET_INFO, generateGetMemberInfoRequest(idLst));
        UpdateResponse updateResponse = restApi.update(updateRequest, "");
        JsonObject jsonResponse = updateResponse.getObjectNoRoot();
        List<Map<String, Object>> ListofMembers = convertJsonMemberObjectToMap(jsonResponse.get(JSON_OBJECT));
        if (ListofMembers != null && ListofMembers.size() > 0) {
          attributeMap = ListofMembers.get(0);
        }
      } else {
        schema = config.getSchema(GROUP);
        List<String> groupIds = new ArrayList<String>();
        groupIds.add(id);
        String grpJsonRequest = generateGetGroupInfoRequest(groupIds);
        log.debug("Json request to fetch group info : " + grpJsonRequest);
        UpdateRequest dropboxRequest = new UpdateRequest(DROPBOX_GROUPS_GET_INFO, null);
        // The group request body goes in as the JSON string, with the UpdateRequest itself built
        // without a JsonObject.
        UpdateResponse response = restApi.update(dropboxRequest, grpJsonRequest, "");
        JsonObject jsongroupObject = response.getObjectNoRoot();
        if (jsongroupObject != null) {
          returnList = convertJsonGroupArrayToResourceObjectList(jsongroupObject);
        }
        // Only the first group of the response is used, since a single id was sent.
        attributeMap = (Map<String, Object>) returnList.get(0);
      }
    } catch (Exception e) {
      String errorMsg = e.getMessage();
      String errorStr = null;
      if (Util.isNotNullOrEmpty(errorMsg)) {
        // Responses saying the member or group is not on the team become ObjectNotFoundException,
        // while other failures become ConnectorException.
        if (errorMsg.contains(USER_NOT_ON_TEAM) || errorMsg.contains(SOME_GROUPS_ARE_NOT_ON_THE_TEAM)) {
          if ("account".equals(getObjectType())) {
            errorStr = new Message(ERROR_MSG_PREFIX + USER_NOT_ON_TEAM).toString();
          } else {
            errorStr = new Message(ERROR_MSG_PREFIX + "some_groups_are_not_on_the_team").toString();
          }
          throw new ObjectNotFoundException(errorStr, e);
        }
        errorStr = handleCommonException(errorMsg);
      } else {
        errorStr = e.toString();
      }
      throw new ConnectorException(errorStr);
    } finally {
      release(restApi);
    }
    if (Util.isEmpty(attributeMap)) {
      throw new ObjectNotFoundException(id);
    }
    return attributeMap;
  }

  /**
   * Applies filter on the post get aggregated response to get matched users from aggregation
   * 
   * @param filter
   *            the filter for seek.
   * @return the response from aggregation.
   * @throws ConnectorException
   *             the connector exception
   * @throws UnsupportedOperationException
   *             the unsupported operation exception
   */
  @SuppressWarnings({ "unchecked" })
  @Override
  public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException,
          UnsupportedOperationException {
    // The client created here is handed to PageIterator, which closes it when paging ends; a
    // failure to create it is rethrown with its message only.
    RestApi _restapi;
    try {
      _restapi = getRestService();
    } catch (Exception e) {
      throw new ConnectorException(e.getMessage());
    }
    return new PageIterator(filter, _restapi);
  }

  private List<Map<String, Object>> getResourceObjectList(JsonObject response)
          throws ConnectorException {
    // Members are parsed straight from the list page; a group list page holds only summaries, so
    // the group ids are collected and their full records, members included, fetched with one
    // groups/get_info call.
    List returnResourceObjectList = null;
    if ("account".equals(getObjectType())) {
      if (response != null) {
        Object memberObject = response.get(MEMBERS);
        returnResourceObjectList = convertJsonMemberObjectToMap(memberObject);
        log.debug("Dropbox members  : " + returnResourceObjectList);
      }
    }
    else {
      Object groupObject = response.get(GROUPS);
      if (groupObject != null && groupObject instanceof JsonArray ) {
        JsonArray jsonGroupArray = (JsonArray) groupObject;
        List groupIdList = new ArrayList();
        String innerkey = "";
        String groupId = "";
        for (JsonElement jsonGroupElement : jsonGroupArray) {
          JsonObject innerJsonGroupObject = (JsonObject) jsonGroupElement;
          Set innerMap = innerJsonGroupObject.entrySet();
          Set<Entry> entry = (Set<Entry>) innerMap;
          for (Entry jsonEntry : entry) {
            innerkey = (String) jsonEntry.getKey();
            if (Util.isNotNullOrEmpty(innerkey) && innerkey.equals(ATTR_GROUP_ID)) {
              groupId = ((JsonPrimitive) jsonEntry.getValue()).getAsString();
            }
          }
          groupIdList.add(groupId);
        }
        JsonObject jsonGroupInfoObject = null;
        if (log.isDebugEnabled()) {
          log.debug("groupIdList : " + groupIdList);
        }
        // A page without groups skips the info call, and null is returned, which PageIterator
        // treats as no page.
        if (groupIdList != null && !groupIdList.isEmpty()) {
          jsonGroupInfoObject = fetchGroupInfoResponse(groupIdList);
        }
        if (jsonGroupInfoObject != null) {
          returnResourceObjectList = convertJsonGroupArrayToResourceObjectList(jsonGroupInfoObject);
        }
      }
    }
    return returnResourceObjectList;
  }

  /**
   * Call get_group_info api to fetch information about all group members in required json format
   * 
   * @param groupIdList
   * @throws ConnectorException
   */
  public JsonObject fetchGroupInfoResponse(List<String> groupIdList) throws ConnectorException {
    // Opens and closes its own client, separate from the one a caller may hold, and returns the
    // raw get_info response.
    JsonObject jsonGroupInfoResponse = null;
    RestApi _restapi = null;
    try {
      _restapi = getRestService();
      String grpJsonRequest = generateGetGroupInfoRequest(groupIdList);
      log.debug("Json request to fetch group info : " + grpJsonRequest);
      UpdateRequest dropboxRequest = new UpdateRequest(DROPBOX_GROUPS_GET_INFO, null);
      UpdateResponse updateResponse = _restapi.update(dropboxRequest, grpJsonRequest, "");
      jsonGroupInfoResponse = updateResponse.getObjectNoRoot();
      log.debug("response from groups/get_info " + jsonGroupInfoResponse);
    } catch (Exception e) {
      String errorMsg = e.getMessage();
      String errorStr = null;
      Message msg = null;
      if (Util.isNotNullOrEmpty(errorMsg)) {
        msg = new Message(handleCommonException(errorMsg));
        errorStr = msg.toString();
      } else {
        errorStr = e.toString();
      }
      log.error(errorStr, e);
      throw new ConnectorException(errorStr);
    } finally {
      release(_restapi);
    }
    return jsonGroupInfoResponse;
  }

  @SuppressWarnings("unchecked")
  private List<Map<String, Object>> convertJsonGroupArrayToResourceObjectList(Object attVal)
          throws ConnectorException {
    // Takes the group array from the value of the wrapper object's entry, then builds one map per
    // group from the schema's keys, turning tagged union values into their tag.
    List returnResourceobjectList = new ArrayList();
    Map<String, Object> attributeMap = null;
    JsonObject jsonGroupObject = (JsonObject) attVal;
    JsonArray jsonGroupArray = null;
    Set entry = jsonGroupObject.entrySet();
    Set<Entry> groupmap = entry;
    for (Entry groupentry : groupmap) {
      jsonGroupArray = (JsonArray) groupentry.getValue();
    }
    // Attribute names come from the shared schema field, so the group schema has to be loaded
    // before this call.
    List _attributes = getSchemaAttributeList();
    for (JsonElement jsonGroupElement : jsonGroupArray) {
      attributeMap = new HashMap<String, Object>();
      JsonObject groupobject = (JsonObject) jsonGroupElement;
      Set objmap = groupobject.entrySet();
      // For getting group attributes
      Set<Entry> objsubmap = objmap;
      String attrValue = null;
      for (Entry innerEntry : objsubmap) {
        String attrKey = (String) innerEntry.getKey();
        if (Util.isNotNullOrEmpty(attrKey) && attrKey.equals(MEMBERS)) {
          setMemberAndOwnerToGroupResourceObject(innerEntry, attributeMap);
        } else if (Util.isNotNullOrEmpty(attrKey) && _attributes.contains(attrKey)) {
          if (innerEntry.getValue() instanceof JsonObject) {
            JsonObject innerObject = (JsonObject) innerEntry.getValue();
            if (innerObject.has(TAG_ATTRIBUTE)) {
              attrValue = ((JsonPrimitive) innerObject.get(TAG_ATTRIBUTE)).getAsString();
            }
          } else {
            attrValue = ((JsonPrimitive) innerEntry.getValue()).getAsString();
          }
          attributeMap.put(attrKey, attrValue);
        }
      }
      returnResourceobjectList.add(attributeMap);
    }
    return returnResourceobjectList;
  }

  private void setMemberAndOwnerToGroupResourceObject(Entry<String, JsonElement> innerEntry,
          Map<String, Object> attributeMap) throws ConnectorException {
    // Collects the emails of all group members, and separately those whose access type is owner;
    // an owner appears in both lists.
    List membersList = new ArrayList();
    List ownerList = new ArrayList();
    String accesstype = null;
    JsonArray memberJsonList = innerEntry.getValue().getAsJsonArray();
    // The access type of each member is read before its entries, so the email is filed by that
    // member's own access type, whatever the key order.
    for (JsonElement memberObject : memberJsonList) {
      JsonObject js = (JsonObject) memberObject;
      Set Membermap = js.entrySet();
      Set<Entry> memEntry = Membermap;
      accesstype = null;
      JsonElement accessElem = js.get(ACCESS_TYPE);
      if (accessElem instanceof JsonObject && ((JsonObject) accessElem).has(TAG_ATTRIBUTE)) {
        accesstype = ((JsonObject) accessElem).get(TAG_ATTRIBUTE).getAsString();
      } else if (accessElem instanceof JsonPrimitive) {
        accesstype = accessElem.getAsString();
      }
      for (Entry member : memEntry) {
        String memberkey = (String) member.getKey();
        if (Util.isNotNullOrEmpty(memberkey) && memberkey.equals(ACCESS_TYPE)) {
          if (member.getValue() instanceof JsonObject) {
            JsonObject innerObject = (JsonObject) member.getValue();
            if (innerObject.has(TAG_ATTRIBUTE)) {
              accesstype = ((JsonPrimitive) innerObject.get(TAG_ATTRIBUTE)).getAsString();
            }
          } else {
            accesstype = ((JsonPrimitive) member.getValue()).getAsString();
          }
        } else if (Util.isNotNullOrEmpty(memberkey) && memberkey.equals(PROFILE)) {
          JsonObject profobj = (JsonObject) member.getValue();
          Map<String, Object> members = convertMemberInfoToMap(profobj);
          log.debug("Group member : " + members);
          if (!Util.isEmpty(members)) {
            if (Util.isNotNullOrEmpty(accesstype) && accesstype.equals(ACCESS_TYPE_OWNER)) {
              ownerList.add((String) members.get(ATTR_EMAIL));
            }
            membersList.add((String) members.get(ATTR_EMAIL));
          }
        }
      }
    }
    // The keys are set only when the lists are non-empty, so a group without members has neither
    // key, and update then sees no existing members.
    if (ownerList != null && !ownerList.isEmpty()) {
      logInfo(ATTR_GROUPS_OWNERS, ownerList);
      attributeMap.put(ATTR_GROUPS_OWNERS, ownerList);
    }
    if (membersList != null && !membersList.isEmpty()) {
      logInfo(MEMBERS, membersList);
      attributeMap.put(MEMBERS, membersList);
    }
  }

  /**
   * Converts the {@link List} of members Json objects to list of members {@link Map}.
   * <p>
   * Every member user map contains its attributes' key-value pairs.
   * </p>
   * 
   * @param membersJsonObject
   *            the {@link List} of members Json objects
   * @return the {@link List} of member {@link Map}
   * @throws ConnectorException
   *             the {@link ConnectorException}
   */
  private List<Map<String, Object>> convertJsonMemberObjectToMap(Object membersJsonObject)
          throws ConnectorException {
    // Accepts a member array, a single member object, or null; null and JsonNull give an empty
    // list, and a single object gives a one-element list.
    List returnResourceObjectList = new ArrayList();
    Map<String, Object> attributeMap = null;
    if (membersJsonObject != null && !(membersJsonObject instanceof JsonNull)) {
      if (membersJsonObject instanceof JsonArray) {
        JsonArray jsonMemberObjectarray = (JsonArray) membersJsonObject;
        for (int i = 0; i < jsonMemberObjectarray.size(); i++) {
          JsonObject memberObject = (JsonObject) jsonMemberObjectarray.get(i);
          attributeMap = convertProfileObjectToMap(memberObject);
          returnResourceObjectList.add(attributeMap);
        }

      } else {
        // for single member object return only single iterator value
        attributeMap = convertProfileObjectToMap((JsonObject) membersJsonObject);
        returnResourceObjectList.add(attributeMap);
      }
    }
    return returnResourceObjectList;
  }

  /**
   * For getting member's profile attributes
   * 
   * @param jsonMemberObject
   * 
   * @return member attribute map to members list
   * @throws ConnectorException
   */
  private Map<String, Object> convertProfileObjectToMap(JsonObject jsonMemberObject)
          throws ConnectorException {
    // A member entry holds profile and role side by side; the profile is flattened through
    // convertMemberInfoToMap and the role tag is added by setMemberRoles.
    Map<String, Object> attributeMap = new HashMap<String, Object>();
    Object profileObj = jsonMemberObject.get(PROFILE);
    Object rolesObject = jsonMemberObject.get(ROLE);
    if (profileObj != null && !jsonMemberObject.get(PROFILE).isJsonNull()
            && !(profileObj instanceof JsonArray)) {
      attributeMap = convertMemberInfoToMap(profileObj);
    }
    if (rolesObject != null && !jsonMemberObject.get(ROLE).isJsonNull()
            && !(rolesObject instanceof JsonArray)) {
      setMemberRoles(rolesObject, attributeMap);
    }
    return attributeMap;
  }

  /**
   * Converting member information to map for aggregation.
   * 
   * @param memberObj
   *            the member object
   * @return the map
   * @throws ConnectorException
   */
  @SuppressWarnings("unchecked")
  private Map<String, Object> convertMemberInfoToMap(Object memberObj) throws ConnectorException {
    // Uses schema names for accounts and MEMBER_DEFAULT_ATTRIBUTE for other object types; input
    // that is not a JsonObject gives an empty map.
    Map<String, Object> attributeMap = new HashMap<String, Object>();
    List<String> _attributes = getMembersSchemaAttribute();
    if (memberObj instanceof JsonObject) {
      getMembersAttributes((JsonObject) memberObj, _attributes, attributeMap);
    }
    return attributeMap;
  }

  /**
   * recursive method to get all user attributes.
   * 
   * @param memberObj
   * @param attributes
   * @param attributeMap
   */
  @SuppressWarnings("unchecked")
  private void getMembersAttributes(JsonObject memberObj, List<String> attributes,
          Map<String, Object> attributeMap) {
    // Flattens nested JSON into one map: for a listed key a primitive is copied as a string, a
    // tagged union gives its tag, and another object is searched further; objects under unlisted
    // keys are searched too. For example, {"name":{"given_name":"A"},"status":{".tag":"active"}}
    // gives given_name A and status active when both names are listed.
    String innerKey = null;
    String attrValue = null;
    if (memberObj != null) {
      Set innerMap = memberObj.entrySet();
      Set<Entry> entry = innerMap;
      for (Entry innerEntry : entry) {
        innerKey = (String) innerEntry.getKey();
        if (Util.isNotNullOrEmpty(innerKey) && !modifiedAttName.contains(innerKey)
                && attributes.contains(innerKey)) {
          if (innerEntry.getValue() != null && !((JsonElement) innerEntry.getValue()).isJsonNull()) {
            if (innerEntry.getValue() instanceof JsonObject) {
              JsonObject innerObject = (JsonObject) innerEntry.getValue();
              if (innerObject.has(TAG_ATTRIBUTE)) {
                attrValue = ((JsonPrimitive) innerObject.get(TAG_ATTRIBUTE)).getAsString();
                logInfo(innerKey, attrValue);
                attributeMap.put(innerKey, attrValue);
              } else {
                getMembersAttributes(innerObject, attributes, attributeMap);
              }
            } else {
              attrValue = ((JsonPrimitive) innerEntry.getValue()).getAsString();
              logInfo(innerKey, attrValue);
              attributeMap.put(innerKey, attrValue);
            }
          }
        } else if (Util.isNotNullOrEmpty(innerKey) && innerKey.equals(GROUPS)
                && attributes.contains(innerKey)) {
          // groups is a listed key handled apart: its array becomes a list of strings.
          this.setGroupsListForMemberResourceObject(innerEntry, attributeMap);
        } else {
          if (innerEntry.getValue() != null && !((JsonElement) innerEntry.getValue()).isJsonNull()
                  && innerEntry.getValue() instanceof JsonObject) {

            // Unlisted objects are searched so fields nested under them still reach the map; a key
            // found at several depths keeps the last value seen.
            getMembersAttributes((JsonObject) innerEntry.getValue(), attributes, attributeMap);
          }
        }
      }

    }
  }

  /**
   * to get schema attributes
   * 
   * @return schema attributes
   */
  private List<String> getMembersSchemaAttribute() {
    // Groups embed member profiles, so when the group object type is active the default member
    // names are used in place of the group schema.
    List<String> returned;
    if (getObjectType().equals("account")) {
      returned = getSchemaAttributeList();
    } else {
      returned = MEMBER_DEFAULT_ATTRIBUTE;
    }
    return returned;
  }

  /**
   * Puts the list of groups assigned to the member into the attribute map
   * 
   * @param innerEntry
   * @param attributeMap
   * @throws ConnectorException
   */
  private void setGroupsListForMemberResourceObject(Entry<String, JsonElement> innerEntry,
          Map<String, Object> attributeMap) throws ConnectorException {
    // Stores the group array as a list of strings under the key it came from.
    String innerKey = null;
    innerKey = innerEntry.getKey();
    JsonArray jsonGroupsArray = (JsonArray) innerEntry.getValue();
    if (jsonGroupsArray != null) {
      Iterator groupsiterator = jsonGroupsArray.iterator();
      List groupsList = new ArrayList();
      JsonElement element = null;
      while (groupsiterator.hasNext()) {
        element = (JsonElement) groupsiterator.next();
        groupsList.add(element.getAsString());
      }
      logInfo(innerKey, groupsList);
      attributeMap.put(innerKey, groupsList);
    }
  }

  /**
   * Getting member's roles <br>
   * 
   * @param rolesObject
   * @param attributeMap
   */
  @SuppressWarnings("unchecked")
  private void setMemberRoles(Object rolesObject, Map<String, Object> attributeMap) {
    // Reads only the tag of the role union, and only when "role" is among the attribute names in
    // use.
    String innerKey = null;
    String attrValue = null;
    List<String> _attributes = getMembersSchemaAttribute();
    if (rolesObject instanceof JsonObject) {
      JsonObject innerJsonPermissionObj = (JsonObject) rolesObject;
      if (innerJsonPermissionObj != null) {
        Set innerMap = innerJsonPermissionObj.entrySet();
        Set<Entry> rolesEntry = innerMap;
        for (Entry innerEntry : rolesEntry) {
          innerKey = (String) innerEntry.getKey();
          if (Util.isNotNullOrEmpty(innerKey) && innerKey.equals(TAG_ATTRIBUTE)
                  && _attributes.contains(ROLE)) {
            attrValue = ((JsonPrimitive) innerEntry.getValue()).getAsString();
            logInfo(ROLE, attrValue);
            attributeMap.put(ROLE, attrValue);
          }
        }
      }
    }
  }

  private JsonObject CreateUpdateRequestForAccountAggregation(String cursorId, int pageSize)
          throws ConnectorException {
    // The first page sends limit and include_removed, continuation pages send only the cursor;
    // include_removed is read from configuration on each call and defaults to false.
    Map<String, Object> jsonParameterMap = new HashMap<String, Object>();
    this._includeRemovedUsers =
            this.config.getAttribute(INCLUDE_REMOVED_ACCOUNT) != null ? this.config.getBoolean(INCLUDE_REMOVED_ACCOUNT) : false;
    log.debug("LIMIT : " + pageSize + " CURSOR : " + cursorId);
    log.debug("Include removed users : " + this._includeRemovedUsers);
    if (Util.isNotNullOrEmpty(cursorId)) {
      jsonParameterMap.put(CURSOR, cursorId);
    } else {
      jsonParameterMap.put(LIMIT, pageSize);
      jsonParameterMap.put(INCLUDE_REMOVED_ACCOUNT, this._includeRemovedUsers);
    }
    return prepareJsonRequest(jsonParameterMap);
  }

  private JsonObject CreateUpdateRequestForGroupAggregation(String cursorId, int pageSize)
          throws ConnectorException {
    // Same shape as the member request but without include_removed.
    Map<String, Object> jsonParameterMap = new HashMap<String, Object>();
    log.debug("LIMIT : " + pageSize + " CURSOR : " + cursorId);
    if (Util.isNotNullOrEmpty(cursorId)) {
      jsonParameterMap.put(CURSOR, cursorId);
    } else {
      jsonParameterMap.put(LIMIT, pageSize);
    }
    return prepareJsonRequest(jsonParameterMap);
  }

  /**
   * Lazily pages through members or groups. hasNext triggers the fetch of the next page once the
   * current page is used up, and has_more from the last response decides whether another request
   * is made. The RestApi given to the constructor is closed when paging ends.
   */
  private class PageIterator implements Iterator<Map<String, Object>> {

    /**
     * Iterator over the current page; null means the next page has to be fetched.
     */
    private Iterator<Map<String, Object>> dropboxIterator;

    private RestApi _restapi;

    /**
     * Read once from configuration when iteration starts; the service itself enforces its range.
     */
    private int pageSize;

    // cursor of the next page
    private String cursorId = "";

    /**
     * Starts true so the first fetch always happens; each response sets it from has_more.
     */
    private boolean has_more = true;

    private Map<String, Object> dropboxObject;

    /**
     * The PageIterator constructor.
     */
    public PageIterator(Filter filter, RestApi restApi) throws ConnectorException {
      _restapi = restApi;
      // The filter argument is not read; all members or groups are listed.
      pageSize = getInt(PAGESIZE, DEFAULT_PAGE_SIZE);
    }

    @SuppressWarnings("unchecked")
    public Iterator<Map<String, Object>> getIterator() throws ConnectorException {
      // An existing page iterator is returned as is; hasNext clears it once it is used up so a new
      // page is fetched.
      if (dropboxIterator != null) {
        return dropboxIterator;
      }
      if ("account".equals(getObjectType())) {
        // has_more starts true, so the first call always requests the first page. After the last
        // page, has_more is false, and each further call once that page is used up only closes the
        // client and returns null.
        if (has_more) {
          try {
            JsonObject jsonObjForUpdateRequest =
                    CreateUpdateRequestForAccountAggregation(cursorId, pageSize);
            log.debug("Json request : " + jsonObjForUpdateRequest);
            // An empty cursor means the first page; once a cursor is known, the continue endpoint
            // is used.
            String refUrl = DROPBOX_MEMBER_LIST;
            if (Util.isNotNullOrEmpty(cursorId)) {
              refUrl = DROPBOX_MEMBER_LIST_CONTINUE;
            }
            log.debug("requesting dropbox members from url " + refUrl);
            UpdateRequest updateRequest = new UpdateRequest(refUrl, jsonObjForUpdateRequest);
            UpdateResponse updateResponse = _restapi.update(updateRequest, "");
            JsonObject jsonResponse = updateResponse.getObjectNoRoot();
            // The cursor of every response is kept even when has_more is false.
            JsonPrimitive cursorvalue = ((JsonPrimitive) jsonResponse.get(CURSOR));
            if (cursorvalue != null) {
              cursorId = cursorvalue.getAsString();
            }
            Object has_more_value = jsonResponse.get(HAS_MORE);
            if (has_more_value != null) {
              has_more = ((JsonElement) has_more_value).getAsBoolean();
            }
            List returnList = getResourceObjectList(jsonResponse);
            if (returnList != null) {
              dropboxIterator = returnList.iterator();
            }
            log.debug("dropbox iterator list : " + returnList);
          } catch (Exception e) {
            String errorMsg = e.getMessage();
            String errorStr = null;
            Message msg = null;
            if (Util.isNotNullOrEmpty(errorMsg)) {
              if (errorMsg.contains(ERR_CODE_409)) {
                msg =
                        new Message(ERROR_MSG_PREFIX + "member_list_exception" + "_" + ERR_CODE_409);
              } else {
                msg = new Message(handleCommonException(errorMsg));
              }
              errorStr = msg.toString();
            } else {
              errorStr = e.toString();
            }
            log.error(errorStr, e);
            // The message is the iterate-failure text followed directly by the mapped error text.
            throw new ConnectorException(new Message(ERROR_MSG_PREFIX + "iterate_account_failed")
                    .toString() + errorStr);
          }
        } else {
          release(_restapi);
        }
      } else {
        // Only the account and group object types are paged; any other type returns null and the
        // iteration is empty.
        if (GROUP.equals(getObjectType())) {
          if (has_more) {
            JsonObject jsonObjForUpdateRequest =
                    CreateUpdateRequestForGroupAggregation(cursorId, pageSize);
            log.debug("Json request : " + jsonObjForUpdateRequest);
            String refUrl = DROPBOX_GROUP_LIST;
            if (Util.isNotNullOrEmpty(cursorId)) {
              refUrl = DROPBOX_GROUP_LIST_CONTINUE;
            }
            log.debug("requesting dropbox groups from url " + refUrl);
            UpdateRequest updateRequest = new UpdateRequest(refUrl, jsonObjForUpdateRequest);
            try {
              UpdateResponse updateResponse = _restapi.update(updateRequest, "");
              JsonObject jsonResponse = updateResponse.getObjectNoRoot();
              JsonPrimitive cursorvalue = ((JsonPrimitive) jsonResponse.get(CURSOR));
              if (cursorvalue != null) {
                cursorId = cursorvalue.getAsString();
              }
              Object has_more_value = jsonResponse.get(HAS_MORE);
              if (has_more_value != null) {
                has_more = ((JsonElement) has_more_value).getAsBoolean();
              }
              List returnList = getResourceObjectList(jsonResponse);
              if (returnList != null) {
                dropboxIterator = returnList.iterator();
              }
            } catch (Exception e) {
              String errorMsg = e.getMessage();
              String errorStr = null;
              Message msg = null;
              if (Util.isNotNullOrEmpty(errorMsg)) {
                msg = new Message(handleCommonException(errorMsg));
                errorStr = msg.toString();
              } else {
                errorStr = e.toString();
              }
              log.error(errorStr, e);
              throw new ConnectorException(errorStr);
            }
          } else {
            release(_restapi);
          }
        }
      }
      return dropboxIterator;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    @Override
    public boolean hasNext() {
      // Drops a used-up page so getIterator fetches the next one while has_more is true.
      if (null != dropboxIterator && !dropboxIterator.hasNext()) {
        dropboxIterator = null;
      }
      Iterator<Map<String, Object>> it = getIterator();
      return null != it && it.hasNext();
    }

    /*
     * (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    @Override
    public Map<String, Object> next() {
      // Relies on hasNext having been called first, since dropboxIterator is null before the first
      // fetch and between pages.
      dropboxObject = dropboxIterator.next();
      log.debug("Resource object : " + dropboxObject);
      // Removes each returned object from the page list, so consumed entries are not kept in
      // memory.
      if (dropboxObject != null) {
        // To avoid re-iterating over te fetched dropbox object from iterator
        remove();
      }
      return dropboxObject;
    }

    /**
     * Removes from the underlying collection the last element returned by the iterator (optional
     * operation). This method can be called only once per call to next. The behavior of an iterator
     * is unspecified if the underlying collection is modified while the iteration is in progress in
     * any way other than by calling this method.
     */
    @Override
    public void remove() {
      // Delegates to the page list iterator, so it is only valid right after next.
      dropboxIterator.remove();
    }

  }

  /**
   * Maps raw error text to a message key: "400", "401" and "403" first, then connection failures,
   * then the page size range text; anything else is wrapped as given, and null is returned
   * unchanged.
   */
  private String handleCommonException(String errorMsg) {
    Message msg;
    String errorString;
    errorString = errorMsg;
    if (errorMsg != null) {
      if (errorMsg.contains("400")) {
        msg = new Message(ERROR_MSG_PREFIX + "400");
        errorString = msg.toString();
      } else if (errorMsg.contains("401")) {
        msg = new Message(ERROR_MSG_PREFIX + 401);
        errorString = msg.toString();
      } else if (errorMsg.contains("403")) {
        msg = new Message(ERROR_MSG_PREFIX + 403);
        errorString = msg.toString();
      } else if (errorMsg.toLowerCase().contains("connectexception")
              || errorMsg.toLowerCase().contains("unknownhostexception")
              || errorMsg.toLowerCase().contains("clientprotocolexception")
              || errorMsg.toLowerCase().contains("sslexception")) {
        msg = new Message("err_msg_dropbox_server_unreachable");
        errorString = msg.toString();
      } else if (errorMsg.contains("is not within range [1, 1000]")) {
        msg = new Message("con_form_dropbox_err_pagesize_value");
        errorString = msg.toString();
      } else {
        msg = new Message(errorMsg);
        errorString = msg.toString();
      }

    }
    return errorString;
  }

  /**
   * Returns the message of the first listed code found in the exception text, or null so the
   * caller can fall back to its own handling.
   */
  private String handleUpdateException(Exception excp, List<String> errorMessages) {
    String msg;
    String errorMsg = excp.getMessage();
    String errorStr = null;
    if (Util.isNotNullOrEmpty(errorMsg)) {
      for (String errorresp : errorMessages) {
        if (errorMsg.contains(errorresp)) {
          msg = ERROR_MSG_PREFIX + errorresp;
          errorStr = new Message(msg).toString();
          break;
        }
      }
    }
    return errorStr;
  }

  @SuppressWarnings("rawtypes")
  private List<String> getSchemaAttributeList() {
    // Collects the attribute names of the shared schema field in schema order.
    List _attributes = new ArrayList();
    for (int i = 0; i < schema.getAttributes().size(); i++) {
      _attributes.add(schema.getAttributes().get(i).getName());
    }
    return _attributes;
  }

  /**
   * Builds the text only when debug logging is enabled.
   */
  private void logInfo(String attName, Object val) {
    if (log.isDebugEnabled()) {
      log.debug(new StringBuilder().append("Adding attribute ").append(attName)
              .append(" with value ").append(val).append(" to resource map ").toString());
    }
  }

  private List<Header> createDropBoxHeaders(String dbAccessToken) throws Exception {
    // Every request carries a JSON content type and the access token as a bearer token.
    List<Header> headers = new ArrayList<Header>();
    headers.add(new BasicHeader("Content-Type", "application/json"));
    headers
            .add(new BasicHeader("Authorization", "Bearer " + dbAccessToken));
    return headers;
  }

  /**
   * Converts a list for prepareJsonRequest(Map): Strings, Integers and Booleans become JSON
   * values, maps and lists are converted recursively, and null or other types are logged and
   * skipped.
   */
  private JsonArray prepareJsonRequest(List<Object> objLst){
    JsonObject myJson = new JsonObject();
    JsonArray jsonArray = new JsonArray();
    for (Object value : objLst) {
     if(value!= null && (value instanceof String || value instanceof Integer || value instanceof Boolean)){
       jsonArray.add(new Gson().toJsonTree(value));
     }
     else if(value!= null && (value instanceof Map<?, ?>))
     {
       jsonArray.add(prepareJsonRequest((Map<String, Object>)value));
     }
     else if(value!= null && (value instanceof List<?>))
     {
       jsonArray.add(prepareJsonRequest((List<Object>) value));
     }
     else
     {
       log.warn("Cannot convert data type of " +value+" to JsonObject" );
     }
    }
    myJson.add(NEW_MEMBERS, jsonArray);
    return jsonArray;
  }


  /**
   * Converts a request map into a JsonObject recursively; empty keys are skipped, and null values
   * or types other than String, Integer, Boolean, Map and List, such as Long, are logged and left
   * out.
   */
  private JsonObject prepareJsonRequest(Map<String, Object> attrMap) {
    JsonObject dropBoxJsonObject = new JsonObject();
    for (String key : attrMap.keySet()) {
      Object value = attrMap.get(key);
      if (!Util.isNullOrEmpty(key)) {
        if (value != null && value instanceof String) {
          log.info("Key:" + key + "Value" + value);
          String strValue = (String) value;
          dropBoxJsonObject.addProperty(key, strValue);
        } else if (value != null && value instanceof Integer) {
          int i = (int) value;
          dropBoxJsonObject.addProperty(key, i);
        } else if (value != null && value instanceof Boolean) {
          boolean boolVal = (boolean) value;
          dropBoxJsonObject.addProperty(key, boolVal);
        } else if (value != null && value instanceof Map<?, ?>) {
          dropBoxJsonObject.add(key, prepareJsonRequest((Map<String, Object>) value));
        } else if (value != null && value instanceof List<?>) {
          dropBoxJsonObject.add(key, prepareJsonRequest((List<Object>) value));
        } else {
          if (log.isWarnEnabled()) {
            log.warn("Cannot convert data type of " + key + " to JsonObject");
          }
        }
      }
    }
    return dropBoxJsonObject;
  }

  /**
   * Closes the client if one was created; since the method declares no exceptions,
   * ConnectorException is unchecked, and a failing close inside finally replaces any exception of
   * the try block.
   */
  private void release(RestApi restApi) {
    if (restApi != null) {
      try {
        restApi.close();
      } catch (IOException e) {
        throw new ConnectorException(e);
      }
    }
  }

  /*
   * Checks the exception to see if it make sense to retry based on the request being
   * something temporary in nature involving network issues or not.
   */
  boolean shouldRetry(Exception e) {
    // Looks only at the direct cause, or at the exception itself when it has none; a
    // ConnectorException caused by a ConnectException counts, because ConnectException is a
    // SocketException.
    boolean ret = false;
    Throwable th = e.getCause();
    if (null == th)
      th = e;

    if ((th instanceof SocketException) || (th instanceof TimeoutException)
            || (th instanceof SSLPeerUnverifiedException)) {
      ret = true;
    }

    return ret;
  }
}
