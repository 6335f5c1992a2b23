package branobex.connector;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import lotus.domino.AdministrationProcess;
import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Item;
import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * The Class LotusDomino is designed to connect to and manage a Lotus Domino
 * server.
 */
@SuppressWarnings("unchecked")
public class LotusDomino extends AbstractIQserviceConnector {

	/** The Domino server name. */
	private String serverName;

	/** Whether the address book is full-text indexed ("Y" or "N"). */
	private String indxDb;

	/** The session. */
	private Session session;

	/** The address book database. */
	private Database database;

	/** The full-text search formula. */
	private String formula;

	/** The document collection of the last search. */
	private DocumentCollection dc;

	/** Used when finding the user in the address book via full name. */
	private String userFullName;

	/** Used when finding the user in the address book via full name. */
	private Vector<String> vectorFullName;

	/** Maximum size in bytes of a group's Members attribute. */
	private int memberSize;

	/** The log. */
	private static Log log = LogFactory.getLog(LotusDomino.class);

	/** The groups. */
	private Map<String, Map<String, Object>> groups;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProvisioningResult provision(final ProvisioningPlan plan) throws ObjectNotFoundException {

		ProvisioningResult result = new ProvisioningResult();
		result.setStatus(ProvisioningResult.STATUS_COMMITTED);
		try {
			if (plan != null) {
				if (log.isDebugEnabled()) {
					// for debug mode mask passwords send to log

					ProvisioningPlan planCopy = (ProvisioningPlan) getConnectorServices().deepCopy(plan);
					List planRequest = planCopy.getAllRequests();
					if (Util.size(planRequest) > 0) {
						for (AbstractRequest request : (List<AbstractRequest>) planRequest) {
							// get the attribute requests out of the request
							List attributeRequests = request.getAttributeRequests();
							if (attributeRequests != null && attributeRequests.size() > 0) {
								for (ListIterator attributeRequestIterator = attributeRequests
										.listIterator(); attributeRequestIterator.hasNext();) {
									AttributeRequest attributeRequest = (AttributeRequest) attributeRequestIterator
											.next();
									// Names are compared case-insensitively. The second test
									// matches only the literal name "*password*", not any name
									// that contains "password".
									if ("password".equalsIgnoreCase(attributeRequest.getName())
											|| "*password*".equalsIgnoreCase(attributeRequest.getName())) {
										attributeRequest.setValue("*****");
										if (attributeRequest.getArgs() != null
												&& attributeRequest.getArgs().containsKey("currentPassword")) {
											attributeRequest.getArgs().put("currentPassword", "*****");
										}
									}
									if ("UserIDFilePassword".equalsIgnoreCase(attributeRequest.getName())) {
										attributeRequest.setValue("*****");
									}
									if ("CertifierPassword".equalsIgnoreCase(attributeRequest.getName())) {
										attributeRequest.setValue("*****");
									}
									if ("AC_certifierPassword".equalsIgnoreCase(attributeRequest.getName())) {
										attributeRequest.setValue("*****");
									}
									if ("AC_currentCertifierPassword".equalsIgnoreCase(attributeRequest.getName())) {
										attributeRequest.setValue("*****");
									}
									if ("IDFilePassword".equalsIgnoreCase(attributeRequest.getName())) {
										attributeRequest.setValue("*****");
									}
									if ("AC_targetCertifierPassword".equalsIgnoreCase(attributeRequest.getName())) {
										attributeRequest.setValue("*****");
									}
									if ("IDFileCurrentPassword".equalsIgnoreCase(attributeRequest.getName())) {
										attributeRequest.setValue("*****");
									}
								}
							}
						}
					}
					log.debug("Provisioning plan: " + planCopy.toXml());
				}

				List objReqs = plan.getAllRequests();

				if (log.isDebugEnabled()) {
					log.debug("Before init");
				}
				init();
				if (Util.size(objReqs) > 0) {
					boolean setFlag = false;
					List<String> groupList = new ArrayList<String>();
					for (AbstractRequest objReq : (List<AbstractRequest>) objReqs) {
						try {

							// Work on a clone because handleGroupRequest removes group attribute
							// requests through its iterator. Working on the clone leaves the
							// caller's plan intact.
							AbstractRequest objectReq = objReq.cloneRequest();
							ObjectOperation op = objectReq.getOp();
							// Requests other than Create first look the object up. An
							// ObjectNotFoundException from that lookup is caught below and
							// rethrown, which aborts the whole plan rather than only this request.
							if (!op.equals(ObjectOperation.Create)) {
								if (objectReq.isAccountRequest()) {
									getObject("account", objectReq.getNativeIdentity(), null);
								} else if (objectReq.isGroupRequest()) {
									getObject("group", objectReq.getNativeIdentity(), null);
								}
							}

							// get the attribute requests out of the request
							AttributeRequest attributeRequest = objectReq.getAttributeRequest("Groups");
							if (attributeRequest != null) {
								if (op.equals(ObjectOperation.Create)) {
									create(objectReq);
								} else {
									// Set on Groups is not applied per request. Values are
									// gathered into groupList and applied once, after every
									// request has been handled, through handleSetRequest.
									if (attributeRequest.getOp().equals(Operation.Set)) {
										if (log.isDebugEnabled()) {
											log.debug("Set Operation");
										}
										setFlag = true;
										List attrReql = objectReq.getAttributeRequests();
										if (attrReql != null) {

											AttributeRequest attrReqst = null;
											for (ListIterator attrReq = attrReql.listIterator(); attrReq.hasNext();) {
												attrReqst = (AttributeRequest) attrReq.next();
												// Every attribute request of this object with a
												// non-null value is collected here, not only the
												// Groups request. The cast assumes each value is a
												// String.
												String getValue = (String) attrReqst.getValue();
												if (getValue != null) {
													groupList.add((String) attrReqst.getValue());
												}
											}
											if (log.isDebugEnabled()) {
												log.debug("Size of groupList - " + groupList.size());
											}
										}
									} else {
										// handleGroupRequest strips the Add and Remove Groups
										// requests it handled. Anything left over, such as other
										// attributes, goes through the normal path.
										handleGroupRequest((AccountRequest) objectReq);
										if (!(objectReq).isEmpty()) {
											handleObjectRequest(objectReq);
										}
									}
								}
							} else {
								// NOTE: This method will handle the individual
								// operations for the accountRequest passed in
								handleObjectRequest(objectReq);
							}
							// After a Create, the attributes are applied with modify. A failure
							// there is recorded only as a warning, so the create still counts as
							// committed.
							if (op.equals(ObjectOperation.Create)) {
								try {
									if (log.isDebugEnabled()) {
										log.debug("Before modify operation");
									}
									modify(objectReq);
									if (log.isDebugEnabled()) {
										log.debug("After modify operation");
									}
								} catch (Exception e) {
									result.addWarning(e.getMessage());
								}
								// The reported object is looked up by userFullName, so it reflects
								// whatever user the calls above last resolved.
								if (objectReq.isAccountRequest()) {
									result.setObject(
											getObjectFullName("account", userFullName, null));
								}
							}
						} catch (ObjectNotFoundException ce) {
							if (log.isDebugEnabled()) {
								log.debug(ce.getMessage(), ce);
							}
							result.setStatus(ProvisioningResult.STATUS_FAILED);
							// The original exception is logged only at debug level. The caller
							// receives a fresh exception with a generic message and the status
							// FAILED.
							throw new ObjectNotFoundException("Object does not exist");
						} catch (Exception e) {
							if (log.isDebugEnabled()) {
								log.debug(e.getMessage(), e);
							}
							// Any other failure marks an error on the shared result and lets
							// shouldRetry decide about retrying, then continues with the next
							// request.
							result.addError(e.toString());
							shouldRetry(e, null, result);
						}
						// Every request gets the same result object, so errors and warnings from
						// all requests accumulate in one result.
						objReq.setResult(result);
					}
					if (setFlag == true) {
						// userFullName here is the value left by the last request processed, so
						// the Set applies to that user.
						handleSetRequest(userFullName, groupList);
					}
				}
			}
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug(e.getMessage(), e);
			}
			result.addError(e.toString());
			shouldRetry(e, null, result);
		} finally {
			// The session is recycled whether provisioning succeeded or failed. Errors while
			// recycling are only logged, so they never replace the result.
			try {
				if (session != null) {
					session.recycle();
					if (log.isDebugEnabled()) {
						log.debug("Session closed successfully");
					}
				}
			} catch (NotesException ne) {
				if (log.isDebugEnabled()) {
					log.debug("Notes Exception occured.", ne);
				}
			} catch (Exception e) {
				if (log.isDebugEnabled()) {
					log.debug("Exception occured.", e);
				}
			}
		}
		return result;
	}

	/**
	 * Make the user a member of exactly the given groups: adds the missing
	 * memberships and removes all others.
	 *
	 * @param nativeIdentifier The user added to the groups.
	 * @param groupList The groups the user should belong to.
	 * @throws GeneralException The exception.
	 */
	private void handleSetRequest(final String nativeIdentifier, final List<String> groupList) throws GeneralException {

		try {
			List<String> groupConnected = new ArrayList<String>();
			Name name = null;
			Document docGroup = null;
			DocumentCollection dcTemp = null;
			Vector items = null;
			String nameString = null;
			// vectorFullName holds every name form of the user, and each form is searched
			// separately. The same group can therefore be found more than once, which the HashSet
			// below collapses.
			for (int i = 0; i < vectorFullName.size(); i++) {
				name = this.session.createName((String) vectorFullName.get(i));
				nameString = name.getAbbreviated();
				// An unindexed address book is searched with a selection formula on the canonical
				// name. An indexed one uses a full-text query on the abbreviated name. Any other
				// value of indxDb leaves dcTemp unassigned.
				if (indxDb.equalsIgnoreCase("N")) {
					if (log.isDebugEnabled()) {
						log.debug("Before search");
					}
					dcTemp = database.search(
							"Select Type = \"Group\" & Members = \"" + name.getCanonical() + "\"");
					if (log.isDebugEnabled()) {
						log.debug("After search");
					}
				} else if (indxDb.equalsIgnoreCase("Y")) {
					formula = "[Type] = \"Group\" & [Members] = \"" + nameString + "\"";
					if (log.isDebugEnabled()) {
						log.debug("Before getFTSearch");
					}
					dcTemp = getFTSearch();
					if (log.isDebugEnabled()) {
						log.debug("After getFTSearch");
					}
				}
				if (log.isDebugEnabled()) {
					log.debug("Number of groups connected to the user " + nameString + " are - " + dcTemp.getCount());
				}

				docGroup = dcTemp.getFirstDocument();
				while (docGroup != null) {
					items = docGroup.getItems();
					for (int j = 0; j < items.size(); j++) {
						Item item = (Item) items.get(j);
						// Only the first ListName item of each group document is taken as the
						// group's name.
						if (!item.getName().equalsIgnoreCase("ListName")) {
							continue;
						}
						groupConnected.add(item.getValueString());
						break;
					}
					docGroup = dcTemp.getNextDocument();
				}
			}
			// The current groups and the wanted groups are reduced to their differences. For
			// example, with current {A, B} and wanted {B, C}, B is dropped from both lists, C is
			// added, and A is removed.
			if (groupList.size() > 0) {
				List groupTemp = new ArrayList<String>(groupConnected);
				groupTemp.retainAll(groupList);
				if (groupTemp.size() > 0) {
					groupList.removeAll(groupTemp);
					groupConnected.removeAll(groupTemp);
				}
				AdministrationProcess adminProcess = null;
				Vector member = null;
				for (int x = 0; x < groupList.size(); x++) {
					// A new AdministrationProcess is created for every group. Each addGroupMembers
					// call submits a request through the Domino administration process.
					adminProcess = session.createAdministrationProcess(serverName);
					if (log.isDebugEnabled()) {
						log.debug("AdministrationProcess created successfully");
					}
					member = new Vector();
					member.addElement(nativeIdentifier);
					// Empty group names are skipped rather than sent to addGroupMembers.
					if (!groupList.get(x).equalsIgnoreCase("")) {
						adminProcess.addGroupMembers((String) groupList.get(x), member);
						if (log.isDebugEnabled()) {
							log.debug("After adminProcess.addGroupMembers");
						}
					} else {
						if (log.isDebugEnabled()) {
							log.debug("groupList value is empty.");
						}
					}
				}
			}
			// This step still runs when groupList is empty, so a Set with no groups removes the
			// user from every group found above.
			HashSet hash = new HashSet();
			hash.addAll(groupConnected);
			groupConnected.clear();
			groupConnected.addAll(hash);
			for (int x = 0; x < groupConnected.size(); x++) {
				removeConnection(groupConnected.get(x));
			}
		} catch (NotesException ne) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", ne);
			}
			throw new GeneralException(ne.text);
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new GeneralException(e);
		}
	}

	/**
	 * Add or remove user from group.
	 *
	 * @param accountReq The account request.
	 * @throws Exception The exception.
	 */
	@SuppressWarnings({ "rawtypes" })
	private void handleGroupRequest(final AccountRequest accountReq) throws Exception {
		if (accountReq != null) {
			List attributeReq = accountReq.getAttributeRequests();
			ListIterator attributeRequestIterator = attributeReq.listIterator();

			AttributeRequest attributeReql = null;
			// Adding or removing groups needs the user's full name. Without it the whole request
			// fails before any group is touched.
			if (Util.isNullOrEmpty(userFullName)) {
				if (log.isDebugEnabled()) {
					log.debug("User's Full Name is null.  Could not add entitlement");
				}
				throw new ConnectorException("User's Full Name is null.  Could not add entitlement");
			}
			while (attributeRequestIterator.hasNext()) {

				attributeReql = (AttributeRequest) attributeRequestIterator.next();

				if (attributeReql.getOp().equals(Operation.Add) && attributeReql.getName().equalsIgnoreCase("Groups")) {
					Object group = attributeReql.getValue();
					List groupList = new ArrayList();
					if (group instanceof List) {
						groupList = (List) group;
					} else {
						groupList.add(group);
					}
					// A memberSize of zero or less turns the size check off. The check runs for
					// every listed group before any membership is added, so an oversized group
					// blocks all additions in this request.
					if (memberSize > 0) {
						for (int i = 0; i < groupList.size(); i++) {
							if (log.isDebugEnabled()) {
								log.debug("Before search");
							}
							dc = database.search("ListName = \"" + groupList.get(i) + "\"");
							if (log.isDebugEnabled()) {
								log.debug("After search");
							}
							Document docGroup = dc.getFirstDocument();
							Vector items = null;
							Vector members = null;
							if (docGroup == null) {
								if (log.isDebugEnabled()) {
									log.debug("Group " + groupList.get(i) + " not found");
								}
								throw new ConnectorException("Group " + groupList.get(i) + " not found");
							} else {
								items = docGroup.getItems();
								for (int j = 0; j < items.size(); j++) {
									Item item = (Item) items.get(j);
									if (!item.getName().equalsIgnoreCase("Members")) {
										continue;
									}
									members = item.getValues();
									break;
								}
								// A group with no Members item, or an empty one, is never rejected
								// by size.
								if (members != null && !members.isEmpty()) {
									// The size is estimated from the list's string form with the
									// user's name appended, measured in UTF-8 bytes. For example,
									// "[CN=a/O=x]" (10 bytes) plus a 12-byte name gives 22. A
									// result equal to memberSize is already rejected.
									String memberString = members.toString();
									memberString = memberString + userFullName;
									byte[] utf8 = memberString.getBytes("UTF-8");
									int memUTF8Size = utf8.length;
									if (log.isDebugEnabled()) {
										log.debug("group Members attribute size is - " + memUTF8Size);
									}
									if (memUTF8Size >= memberSize) {
										if (log.isDebugEnabled()) {
											log.debug("Member cannot be added to group, group size too large");
										}
										throw new ConnectorException(
												"Member cannot be added to group, group size too large.");
									}
								}
							}
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("Inside Add connection, before add account to group");
					}
					AdministrationProcess adminProcess = session.createAdministrationProcess(serverName);
					if (log.isDebugEnabled()) {
						log.debug("AdministrationProcess created successfully");
					}
					Vector members = new Vector();
					members.addElement(userFullName);
					if (log.isDebugEnabled()) {
						log.debug("Adding user to groups");
					}
					for (int i = 0; i < groupList.size(); i++) {
						adminProcess.addGroupMembers((String) groupList.get(i), members);
						if (log.isDebugEnabled()) {
							log.debug("Added user to group - " + (String) groupList.get(i));
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("After add account to group");
					}
					// Handled requests are removed so the caller can tell from isEmpty whether
					// anything besides groups is left.
					attributeRequestIterator.remove();
					continue;
				}

				if (attributeReql.getOp().equals(Operation.Remove)
						&& attributeReql.getName().equalsIgnoreCase("Groups")) {
					if (log.isDebugEnabled()) {
						log.debug("Inside Remove connection, before remove account from group");
					}
					Object group = attributeReql.getValue();
					List groupList = new ArrayList();
					// A Remove with a null value removes nothing, but the request is still dropped
					// below.
					if (group != null) {
						if (group instanceof List) {
							groupList = (List) group;
						} else {
							groupList.add((String) group);
						}
						for (String groups : (List<String>) groupList) {
							removeConnection(groups);
							if (log.isDebugEnabled()) {
								log.debug("Removed user to group - " + groups);
							}
						}
						if (log.isDebugEnabled()) {
							log.debug("After remove account from group");
						}
					}
					attributeRequestIterator.remove();
				}
			}
		}
	}

	/**
	 * Handle all other aspects of the Provisioning request other than the
	 * Group.
	 *
	 * @param objectReq The abstract request.
	 * @throws Exception The exception.
	 */
	@SuppressWarnings({ "rawtypes" })
	private void handleObjectRequest(final AbstractRequest objectReq) throws Exception {
		// This result replaces any result already attached to the request. provision later
		// overwrites it again with the shared result.
		ProvisioningResult result = new ProvisioningResult();
		objectReq.setResult(result);
		// get the operation
		ObjectOperation op = objectReq.getOp();

		// get the attribute requests out of the request
		AttributeRequest attReq = objectReq.getAttributeRequest("password");

		// A password request takes precedence. When one is present, the Create, Delete, Enable and
		// other operation branches are not run for this request.
		if (attReq != null) {
			if (log.isDebugEnabled()) {
				log.debug("Before setPassword((AccountRequest) objectReq);");
			}
			setPassword((AccountRequest) objectReq);
			if (log.isDebugEnabled()) {
				log.debug("After setPassword((AccountRequest) objectReq);");
			}
		} else {
			if (op.equals(ObjectOperation.Create)) {
				if (log.isDebugEnabled()) {
					log.debug("Before create(objectReq);");
				}
				create(objectReq);
				if (log.isDebugEnabled()) {
					log.debug("After create(objectReq);");
				}
			} else if (op.equals(ObjectOperation.Delete)) {
				if (log.isDebugEnabled()) {
					log.debug("Before delete(objectReq);");
				}
				delete(objectReq);
				if (log.isDebugEnabled()) {
					log.debug("After delete(objectReq);");
				}
			} else if (op.equals(ObjectOperation.Disable)) {
				if (log.isDebugEnabled()) {
					log.debug("Before disable((AccountRequest)objectReq);");
				}
				disable((AccountRequest) objectReq);
				if (log.isDebugEnabled()) {
					log.debug("After disable((AccountRequest)objectReq);");
				}
				// Attributes that accompany a Disable, Enable or Unlock are applied afterwards
				// through modify, and only when there is at least one.
				if (objectReq.getAttributeRequests() != null && objectReq.getAttributeRequests().size() > 0) {
					if (log.isDebugEnabled()) {
						log.debug("Before modify(objectReq);");
					}
					modify(objectReq);
					if (log.isDebugEnabled()) {
						log.debug("After modify(objectReq);");
					}
				}
			} else if (op.equals(ObjectOperation.Enable)) {
				if (log.isDebugEnabled()) {
					log.debug("Before enable((AccountRequest)objectReq);");
				}
				enable((AccountRequest) objectReq);
				if (log.isDebugEnabled()) {
					log.debug("After enable((AccountRequest)objectReq);");
				}
				if (objectReq.getAttributeRequests() != null && objectReq.getAttributeRequests().size() > 0) {
					if (log.isDebugEnabled()) {
						log.debug("Before modify(objectReq);");
					}
					modify(objectReq);
					if (log.isDebugEnabled()) {
						log.debug("After modify(objectReq);");
					}
				}
			} else if (op.equals(ObjectOperation.Unlock)) {
				if (log.isDebugEnabled()) {
					log.debug("Before unlock((AccountRequest)objectReq);");
				}
				unlock((AccountRequest) objectReq);
				if (log.isDebugEnabled()) {
					log.debug("After unlock((AccountRequest)objectReq);");
				}
				if (objectReq.getAttributeRequests() != null && objectReq.getAttributeRequests().size() > 0) {
					if (log.isDebugEnabled()) {
						log.debug("Before modify(objectReq);");
					}
					modify(objectReq);
					if (log.isDebugEnabled()) {
						log.debug("After modify(objectReq);");
					}
				}
			} else if (op.equals(ObjectOperation.Modify)) {
				if (log.isDebugEnabled()) {
					log.debug("Before modify(objectReq);");
				}
				modify(objectReq);
				if (log.isDebugEnabled()) {
					log.debug("After modify(objectReq);");
				}
			}
		}
	}

}
