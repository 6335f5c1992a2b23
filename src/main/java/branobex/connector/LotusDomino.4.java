package branobex.connector;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Item;
import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.Session;

import org.apache.commons.logging.Log;
import branobex.object.AttributeDefinition;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Util;

public class LotusDomino extends AbstractIQserviceConnector {

	private String indxDb;
	private Session session;
	private Database database;
	private String formula;
	private DocumentCollection dc;
	boolean stop;
	boolean first;
	private List<String> denyMembers;
	private int pageSize;
	boolean twoPhaseDeltaAgg;
	private static Log log;
	private Map<String, Map<String, Object>> accounts;
	private Map<String, Map<String, Object>> groups;

	/**
	 * This method is used to aggregate Accounts from Lotus Domino application.
	 * 
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	private void getAccounts() throws ConnectorException {
		try {
			Document doc = null;
			doc = dc.getFirstDocument();
			Vector items = null;
			Item item = null;
			Map account = null;
			String fullName = "";
			Name name = null;
			AttributeDefinition attrDef = null;
			if (doc != null) {
				Schema schema = getSchema("account");
				// Each call reads at most pageSize documents, starting from the head of dc. That
				// works only because each processed document is removed from dc below.
				for (int i = 0; i < pageSize && dc.getCount() > 0
						&& doc != null; i++) {
					account = new HashMap();
					items = doc.getItems();
					for (int j = 0; j < items.size(); j++) {
						item = (Item) items.get(j);
						if (item.getName().equalsIgnoreCase("FullName")) {
							Vector vector = new Vector();
							vector = doc.getItemValue("FullName");

							for (int k = 0; k < vector.size(); k++) {
								// The account is flagged IIQDisabled if any FullName value appears
								// in the deny-group members gathered on the first page. This must
								// run after getObjectsMap has filled denyMembers.
								if (denyMembers.contains(vector.get(k))) {
									if (log.isDebugEnabled()) {
										log.debug(item.getValueString()+" is disabled");
									}
									account.put("IIQDisabled", true);
									break;
								}
							}
							// The map key and the FullName attribute hold the abbreviated form of
							// the first value, while UserName keeps the raw value or values.
							name = session.createName(item.getValueString());
							fullName = name.getAbbreviated();
							account.put(item.getName(), fullName);
							attrDef = schema.getAttributeDefinition("UserName");
							if ((attrDef != null) && (attrDef.isMulti())) {
								account.put("UserName", item.getValues());
							} else {
								account.put("UserName", item.getValueString());
							}
						} else if (item.getName()
								.equalsIgnoreCase("CheckPassword")) {
							// A CheckPassword value of "2" marks the account IIQLocked. The raw
							// value is still stored below like any other item.
							if (item.getValueString().equalsIgnoreCase("2")) {
								if (log.isDebugEnabled()) {
									log.debug("User is locked");
								}
								account.put("IIQLocked", true);
							}
							attrDef = schema.getAttributeDefinition(item
									.getName());
							if ((attrDef != null) && (attrDef.isMulti())) {
								account.put(item.getName(), item.getValues());
							} else {
								account.put(item.getName(), item
										.getValueString());
							}
						} else {
							attrDef = schema.getAttributeDefinition(item
									.getName());
							if ((attrDef != null) && (attrDef.isMulti())) {
								account.put(item.getName(), item.getValues());
							} else {
								account.put(item.getName(), item
										.getValueString());
							}
						}
					}
					// An account is kept only if it has a FullName. fullName is not reset between
					// documents, so a document without FullName reuses the previous document's
					// name.
					if (!(account.isEmpty())
							&& !(fullName.equalsIgnoreCase(""))) {
						attrDef = schema.getAttributeDefinition("Groups");
						if (attrDef != null) {
							DocumentCollection dcTemp = null;
							// The group lookup depends on indxDb. "N" runs a formula search on the
							// canonical name, and "Y" runs a full-text search on the name as read.
							// Any other value leaves dcTemp null, and the next line then fails.
							if (indxDb.equalsIgnoreCase("N")) {
								if (log.isDebugEnabled()) {
									log.debug("Before search");
								}
								name = session.createName(fullName);
								dcTemp = database
										.search("Select Type = \"Group\" & "
												+ "Members = \""
												+ name.getCanonical() + "\"");

								if (log.isDebugEnabled()) {
									log.debug("After search");
								}
							} else if (indxDb.equalsIgnoreCase("Y")) {
								formula = "[Type] = \"Group\" & "
										+ "[Members] = \"" + fullName + "\"";
								if (log.isDebugEnabled()) {
									log.debug("Before getFTSearch");
								}
								dcTemp = getFTSearch();
								if (log.isDebugEnabled()) {
									log.debug("After getFTSearch");
								}
							}
							Document docGroup = dcTemp.getFirstDocument();
							if (log.isDebugEnabled()) {
								log.debug("Number of groups connected to the user "
										+ fullName + " are - " + dcTemp.getCount());
							}
							items = null;
							List groupList = new ArrayList();
							while (docGroup != null) {
								items = docGroup.getItems();
								for (int j = 0; j < items.size(); j++) {
									item = (Item) items.get(j);
									if (item.getName().equalsIgnoreCase(
											"ListName")) {
										groupList.add(item.getValueString());
										break;
									}
								}
								docGroup = dcTemp.getNextDocument();
							}
							if (groupList.size() > 0) {
								if (log.isDebugEnabled()) {
									log.debug("Groups connected to the user - "
											+ groupList);
								}
								// A single-valued Groups attribute keeps only the first group that
								// was found.
								if (attrDef.isMulti()) {
									account.put("Groups", groupList);
								} else {
									account.put("Groups", groupList.get(0));
								}
							}
						}
						String noteID = doc.getNoteID();
						// Accounts without a note ID are dropped. Entries that share an
						// abbreviated name overwrite each other in the map.
						if (noteID != null && !(noteID.equalsIgnoreCase(""))) {
							account.put("NOTEID", noteID);
							accounts.put(fullName, account);
						}
					}
					Document docTemp = doc;
					// Only the first pageSize - 1 documents advance the cursor; on the last slot
					// of a page the next document is left for the following call, which starts
					// again from getFirstDocument.
					if (i < pageSize - 1) {
						doc = dc.getNextDocument();
					}
					// processed documents are removed so the next page starts at the head of the collection
					try {
						if (docTemp != null) {
							dc.deleteDocument(docTemp);
						}
					} catch (NotesException ne) {
						if (log.isDebugEnabled()) {
							log.debug("Exception during dc.deleteDocument - ", ne);
						}
					}
					// stop is set once the collection is drained or no next document exists.
					// Callers use it to end paging; it is never reset here.
					if (dc.getCount() == 0 || doc == null) {
						if (log.isDebugEnabled()) {
							log.debug("inside if(dc.getCount() == 0)");
						}
						stop = true;
						break;
					}
				}
			} else {
				stop = true;
			}
		} catch (NotesException e) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured in getAccounts() method.", e);
			}
			throw new ConnectorException(e.text);
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured occured in getAccounts() method.", e);
			}
			throw new ConnectorException(e);
		}
	}

	/**
	 * This method is used to aggregate the Groups from Lotus Domino application
	 * 
	 * @throws GeneralException
	 */
	@SuppressWarnings("unchecked")
	private void getGroups() throws GeneralException {
		try {
			Document doc = null;
			doc = dc.getFirstDocument();
			Vector items = null;
			Item item = null;
			Map group = null;
			String listName = null;
			if (doc != null) {
				Schema schema = getSchema("group");
				AttributeDefinition attrDef = null;
				Vector values = null;
				for (int i = 0; i < pageSize && dc.getCount() > 0
						&& doc != null; i++) {
					items = doc.getItems();
					group = new HashMap();
					if (Util.isNotNullOrEmpty(doc.getNoteID())) {
						group.put("NOTEID", doc.getNoteID());
					}
					for (int j = 0; j < items.size(); j++) {
						item = (Item) items.get(j);
						if (item.getName().equalsIgnoreCase("ListName")) {
							listName = item.getValueString();
							group.put(item.getName(), listName);
						} else if (item.getName().equalsIgnoreCase("GroupType")) {
							// GroupType codes 0 to 4 are mapped to labels. Any other value puts no
							// GroupType entry in the map.
							if (item.getValueString().equalsIgnoreCase("0")) {
								group.put(item.getName(), "Multi-purpose");
							}
							if (item.getValueString().equalsIgnoreCase("1")) {
								group.put(item.getName(), "Mail only");
							}
							if (item.getValueString().equalsIgnoreCase("2")) {
								group.put(item.getName(),
										"Access Control List only");
							}
							if (item.getValueString().equalsIgnoreCase("3")) {
								group.put(item.getName(), "Deny List only");
							}
							if (item.getValueString().equalsIgnoreCase("4")) {
								group.put(item.getName(), "Servers only");
							}
						} else if (item.getName().equalsIgnoreCase("GroupName")) {
							group.put(item.getName(), item.getValueString());
						} else {
							attrDef = schema.getAttributeDefinition(item
									.getName());
							if ((attrDef != null) && (attrDef.isMulti())) {
								group.put(item.getName(), item.getValues());
							} else {
								group.put(item.getName(), item.getValueString());
							}
						}
					}
					// The map is never empty once NOTEID is set. listName carries over from the
					// previous document when ListName is missing, and is null if no document has
					// had one yet, so entries can collide on that key.
					if (!(group.isEmpty())) {
						groups.put(listName, group);
					}
					Document docTemp = doc;
					if (i < pageSize - 1) {
						doc = dc.getNextDocument();
					}
					// processed documents are removed so the next page starts at the head of the collection
					try {
						// Unlike getAccounts, this skips documents already marked deleted before
						// removing them from the page collection.
						if (docTemp != null && !docTemp.isDeleted()) {
							dc.deleteDocument(docTemp);
						}
					} catch (NotesException ne) {
						if (log.isDebugEnabled()) {
							log.debug("Exception during dc.deleteDocument - ", ne);
						}
					}
					if (dc.getCount() == 0 || doc == null) {
						if (log.isDebugEnabled()) {
							log.debug("inside if(dc.getCount() == 0)");
						}
						stop = true;
						break;
					}
				}
			} else {
				stop = true;
			}
		} catch (NotesException e) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured in getGroups() method.", e);
			}
			throw new GeneralException(e.text);
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured occured in getGroups() method.", e);
			}
			throw new GeneralException(e);
		}
	}

	/**
	 * This method is used to create a Map containing either the users present
	 * in the specified Directory in Lotus Domino application or the list of
	 * Groups depending on the Object Type.
	 * 
	 * @param objectType
	 *            the object type to aggregate
	 * @return Map the objects keyed by name, or null for an unknown type
	 * @throws SchemaNotDefinedException
	 * @throws ObjectNotFoundException
	 * @throws ConnectionFailedException
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> getObjectsMap(String objectType)
			throws SchemaNotDefinedException, ObjectNotFoundException,
			ConnectionFailedException, ConnectorException {
		try {
			Schema schema = getSchema(objectType);
			boolean isDatabaseOpened = database.isOpen();
			if (!isDatabaseOpened) {
				if (log.isDebugEnabled()) {
					log.debug("Could not open database");
				}
				throw new ConnectorException("Could not open database.");
			}
			if (log.isDebugEnabled()) {
				log.debug("Database opened successfully");
			}
			if (isAccount(schema)) {
				accounts = new HashMap<String, Map<String, Object>>();
				// The first call builds the deny list and the search collection. Later calls only
				// page through the existing dc, which shrinks as documents are removed.
				if (first) {
					if (log.isDebugEnabled()) {
						log.debug("inside first==true");
					}
					if (indxDb.equalsIgnoreCase("N")) {
						if (log.isDebugEnabled()) {
							log.debug("Before search");
						}
						// Deny lists are groups with GroupType 3. Their Members values populate
						// denyMembers, which getAccounts checks against FullName.
						dc = database.search("Select GroupType = \"3\"");

						if (log.isDebugEnabled()) {
							log.debug("After search");
						}
					} else if (indxDb.equalsIgnoreCase("Y")) {
						formula = "[GroupType] = 3";
						if (log.isDebugEnabled()) {
							log.debug("Before getFTSearch");
						}
						dc = getFTSearch();
						if (log.isDebugEnabled()) {
							log.debug("After getFTSearch");
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("Number of deny groups - " + dc.getCount());
					}
					Document docTemp = dc.getFirstDocument();
					denyMembers = new ArrayList();
					Vector items = null;
					Item i = null;
					Vector member = null;
					while (docTemp != null) {
						items = docTemp.getItems();
						for (int j = 0; j < items.size(); j++) {
							i = (Item) items.get(j);
							if (i.getName().equalsIgnoreCase("Members")) {
								member = i.getValues();
								for (int k = 0; k < member.size(); k++) {
									denyMembers.add((String) member.get(k));
								}
								break;
							}
						}
						docTemp = dc.getNextDocument();
					}
					String searchAccount = getStringAttribute("searchAccount");
					// A configured searchAccount replaces the default Person query. It is passed
					// as a formula when indxDb is "N" and as a full-text query otherwise.
					if (indxDb.equalsIgnoreCase("N")) {
						if ((searchAccount != null)
								&& !(searchAccount.equalsIgnoreCase(""))) {
							if (log.isDebugEnabled()) {
								log.debug("searchAccount query - " + searchAccount);
							}
							dc = database.search(searchAccount);
						} else {
							if (log.isDebugEnabled()) {
								log.debug("Before search");
							}
							dc = database
									.search("SELECT @IsMember (Type;'Person')");
							if (log.isDebugEnabled()) {
								log.debug("After search");
							}
						}
					} else {
						if ((searchAccount != null)
								&& !(searchAccount.equalsIgnoreCase(""))) {
							if (log.isDebugEnabled()) {
								log.debug("searchAccount query - " + searchAccount);
							}
							formula = searchAccount;
							dc = getFTSearch();
						} else {
							formula = "[Type] = \"Person\"";
							if (log.isDebugEnabled()) {
								log.debug("Before getFTSearch");
							}
							dc = getFTSearch();
							if (log.isDebugEnabled()) {
								log.debug("After getFTSearch");
							}
						}
					}
					// A null collection is taken to mean the configured search formula was
					// rejected.
					if (dc == null) {
						if (log.isDebugEnabled()) {
							log.debug("Incorrect Account Search Formula.");
						}
						throw new ConnectorException(
								"Incorrect Account search formula.");
					}
					if (log.isDebugEnabled()) {
						log.debug("Number of accounts - " + dc.getCount());
					}
					if (log.isDebugEnabled()) {
						log.debug("Before getAccounts");
					}
					getAccounts();
					if (log.isDebugEnabled()) {
						log.debug("After getAccounts");
					}
					// first is cleared only after the first page succeeds. If that page throws,
					// the next call searches again.
					first = false;
					if (log.isDebugEnabled()) {
						log.debug("Number of accounts in map - "
								+ accounts.size());
					}
					return accounts;
				}
				if (log.isDebugEnabled()) {
					log.debug("Before getAccounts");
				}
				getAccounts();
				if (log.isDebugEnabled()) {
					log.debug("After getAccounts");
				}
				if (log.isDebugEnabled()) {
					log.debug("Number of accounts in map - "
							+ accounts.size());
				}
				return accounts;
			} else if (isGroup(schema)) {
				groups = new HashMap<String, Map<String, Object>>();
				if (first) {
					if (log.isDebugEnabled()) {
						log.debug("inside first==true");
					}
					// pageSize is parsed only on the first group call. An account run relies on it
					// being set elsewhere; if it is still 0, getAccounts reads no documents.
					pageSize = Integer
							.parseInt(getRequiredStringAttribute("pageSize"));
					String searchGroup = getStringAttribute("searchGroup");
					if (indxDb.equalsIgnoreCase("N")) {
						if ((searchGroup != null)
								&& !(searchGroup.equalsIgnoreCase(""))) {
							if (log.isDebugEnabled()) {
								log.debug("searchGroup query - " + searchGroup);
							}
							dc = database.search(searchGroup);
						} else {
							if (log.isDebugEnabled()) {
								log.debug("Before search");
							}
							dc = database
									.search("@Contains(Form; \"Group\")");
							if (log.isDebugEnabled()) {
								log.debug("After search");
							}
						}
					} else {
						if ((searchGroup != null)
								&& !(searchGroup.equalsIgnoreCase(""))) {
							if (log.isDebugEnabled()) {
								log.debug("searchGroup query - " + searchGroup);
							}
							formula = searchGroup;
							dc = getFTSearch();
						} else {
							formula = "[Form] = \"Group\"";
							if (log.isDebugEnabled()) {
								log.debug("Before getFTSearch");
							}
							dc = getFTSearch();
							if (log.isDebugEnabled()) {
								log.debug("After getFTSearch");
							}
						}
					}
					if (dc == null) {
						if (log.isDebugEnabled()) {
							log.debug("Incorrect Account Group Search Formula.");
						}
						throw new ConnectorException(
								"Incorrect Account Group search formula.");
					}
					if (log.isDebugEnabled()) {
						log.debug("Before getGroups");
					}
					getGroups();
					if (log.isDebugEnabled()) {
						log.debug("After getGroups");
					}
					first = false;
					if (log.isDebugEnabled()) {
						log.debug("Number of groups in map - " + groups.size());
					}
					return groups;
				}
				if (log.isDebugEnabled()) {
					log.debug("Before getGroups");
				}
				getGroups();
				if (log.isDebugEnabled()) {
					log.debug("After getGroups");
				}
				if (log.isDebugEnabled()) {
					log.debug("Number of groups in map - " + groups.size());
				}
				return groups;
			} else {
				// Object types other than account or group get null, not an empty map.
				return null;
			}
		} catch (NotesException e) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", e);
			}
			throw new ConnectorException(e.text);
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		}
	}

	/**
	 * This method is used to read the latest date when the delta aggregation
	 * was run for a particular object
	 * 
	 * @param objectType
	 *            the object type to read the date for
	 * @return String Returns the latest date in string format
	 * @exception ConnectorException
	 *                if no full aggregation has been performed yet
	 */
	private String readLatestTime(String objectType) throws ConnectorException {
		Map applicationObj = null;
		String date = "";
		// This reads the deltaAggregation map saved by saveLatestTime. Without that map no delta
		// can run, so the method fails.
		applicationObj = (Map) getApplication().getAttributeValue(
				"deltaAggregation");
		if (applicationObj != null) {
			if (log.isDebugEnabled()) {
				log.debug("Found map in application object.");
			}
		} else {
			if (log.isDebugEnabled()) {
				log
						.debug("Full aggregation has not been performed yet.  "
								+ "Please perform full aggregation first");
			}
			throw new ConnectorException(
					"Full aggregation has not been performed yet.  "
							+ "Please perform full aggregation first");
		}
		if (objectType.equalsIgnoreCase("account")) {
			if (applicationObj.containsKey("accountDate")) {
				date = (String) applicationObj.get("accountDate");
			} else {
				if (log.isDebugEnabled()) {
					log.debug("Full account aggregation has not been performed"
							+ " yet.  No date found.");
				}
				throw new ConnectorException("Full account aggregation has not"
						+ " been performed yet.  No date found.");
			}
		} else if (objectType.equalsIgnoreCase("group")
				&& twoPhaseDeltaAgg) {
			date = (String) applicationObj.get("accountDate");
		} else if (objectType.equalsIgnoreCase("group")) {
			if (applicationObj.containsKey("groupDate")) {
				date = (String) applicationObj.get("groupDate");
			} else {
				if (log.isDebugEnabled()) {
					log.debug("Full group aggregation has not been performed yet. "
							+ " No date found.");
				}
				throw new ConnectorException("Full group aggregation has not"
						+ " been performed yet.  No date found.");
			}
		}
		// An objectType that is neither account nor group returns the empty string.
		return date;
	}

	/**
	 * This method is used to save the time when the delta aggregation was run
	 * for a particular object
	 * 
	 * @param objectType
	 *            the object type to save the date for
	 */
	private void saveLatestTime(String objectType) {
		Map dateMap = new HashMap();
		DateFormat dateFormat = null;
		String date = null;
		// Timestamps are in local time. For example, 5 March 2024 at 14:07:09 is stored as
		// "20240305140709".
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar cal = Calendar.getInstance();
		date = dateFormat.format(cal.getTime());
		Map applicationObj = null;
		applicationObj = (Map) getApplication().getAttributeValue(
				"deltaAggregation");
		if (objectType.equalsIgnoreCase("account")) {
			// A new map replaces the stored one, so the other object's date is copied across to
			// keep it.
			if (applicationObj != null && applicationObj.containsKey("groupDate")) {
					dateMap.put("groupDate", (String) applicationObj.get("groupDate"));
			}
			dateMap.put("accountDate", date);
			getApplication().setAttribute("deltaAggregation", dateMap);			
		} else if (objectType.equalsIgnoreCase("group")
				&& !twoPhaseDeltaAgg) {
			if (applicationObj != null && applicationObj.containsKey("accountDate")) {
				dateMap.put("accountDate", (String) applicationObj.get("accountDate"));
			}
			dateMap.put("groupDate", date);
			getApplication().setAttribute("deltaAggregation", dateMap);			
		}
	}

}
