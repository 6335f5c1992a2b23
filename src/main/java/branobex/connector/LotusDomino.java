/*
 * Connects to a Domino directory database through a Notes session to read person and group
 * documents as attribute maps and to apply provisioning plans to them. Full aggregation runs one
 * search on the first page and then drains up to pageSize documents per call from the shared
 * collection dc, deleting each from the collection, until stop is set. PagingIterator pulls each
 * new page through IterateNextPage or IterateDeltaNextPage. Delta aggregation asks an RPC service
 * for changed note IDs and getDeltaData consumes them page by page, with timestamps kept in the
 * application's deltaAggregation map. Disabled users are members of deny-list groups (GroupType 3)
 * and locked users have CheckPassword 2. Provisioning edits documents, calls the administration
 * process, registers users or forwards requests to the RPC service, reading the user names that a
 * prior getObject stored in userFullName and vectorFullName.
 */
package branobex.connector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lotus.domino.AdministrationProcess;
import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Item;
import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import java.util.ArrayList;
import branobex.object.AttributeDefinition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import branobex.tools.GeneralException;
import branobex.tools.Util;
import branobex.tools.Traceable;
import java.util.ListIterator;
import branobex.object.RpcRequest;
import branobex.object.RpcResponse;
import branobex.tools.CloseableIterator;
import lotus.domino.DateTime;
import lotus.domino.Registration;
import java.util.HashSet;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.object.Attributes;
import branobex.object.Rule;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Connector for Lotus Domino.  This connector reads and provisions
 * accounts and groups.
 */

public class LotusDomino extends AbstractIQserviceConnector  {

    ////////////////////////////////////////////////////////////////////////
    //
    // Session
    // 
    ////////////////////////////////////////////////////////////////////////

    private static final String RPC_SERVICE = "LotusDominoConnector";

	// Application Attribute used to lookup the Domino Server hostname
	private String hostName;
	
	// Application Attribute containing the admin username
	private String admin;
	
	// Application Attribute containing the password
	private String password;	
	
	// Application Attribute containing the DB name
	private String dbName;
	
	// Application Attribute containing the server name
	private String serverName;
	
	// Application Attribute set to Y or N if DB is FT Indexed or not
	private String indxDb;

	/**
	 * Shared Notes session, opened by init with the admin credentials or by authenticate with the
	 * user's own. Methods that open it themselves recycle it in their finally blocks, and
	 * PagingIterator.close recycles it after aggregation, so a later operation has to run init
	 * again.
	 */
	private Session session;
	/**
	 * Directory database opened from serverName and dbName on the current session; every formula
	 * search, full-text search and getDocumentByID call in this class goes through this handle.
	 */
	private Database database;

	// Application Attribute containing the number of seconds to wait
    // before retrying an FTSearch while the index is in use
	private int indxInterval;
	/**
	 * Query text read by getFTSearch. Callers assign it just before each getFTSearch call, so its
	 * value only matters for the search about to run.
	 */
	private String formula;
	/**
	 * Shared working collection. It holds the aggregation result between calls to getAccounts and
	 * getGroups, but getObject, disable, enable, checkIfDisabled, authenticate,
	 * handleGroupRequest, modify and removeConnection also assign it, so calling any of them
	 * during a full aggregation replaces the collection being paged.
	 */
	private DocumentCollection dc;

	/**
	 * Set when the page source is used up: the collection is empty, its last document was read, or
	 * no note IDs remain. The next-page methods then return the previous iterator instead of
	 * building a new page.
	 */
	boolean stop;

    /**
     * True until the first page of an aggregation has been built. iterateObjects calls init only
     * while it is true, and getObjectsMap runs the initial searches only while it is true; the
     * next-page methods set it back once a run has drained.
     */
    boolean first;
    
    /**
     * Every Members value of every deny-list group, collected on the first page of a full account
     * aggregation. getAccounts marks an account disabled when any of its FullName values is in
     * this list; List.contains compares exactly and case-sensitively.
     */
    private List<String> denyMembers;
    
    /**
     * Names of the attribute requests that create consumed. modify skips these names on a Create
     * request so the values are not written a second time into the new document.
     */
    private List<String> createAttributes;
    
    // Variable to store Username for Notes User
    private String userFullName;
    /**
     * All FullName values of the current user document, filled by getObject and getDeltaData.
     * enable, handleSetRequest and removeConnection iterate it, so it has to come from a lookup of
     * the same user earlier in the same operation.
     */
    private Vector<String> vectorFullName;
    
    /**
     * Maximum number of documents or note IDs turned into maps per page, parsed from the required
     * pageSize attribute. With 0 the page loops do not run at all.
     */
    private int pageSize;

    
    /** Size of group memebership **/
    private int memberSize;
    
    /**
     * Note IDs of changed documents returned by the delta RPC call. getDeltaData removes each ID
     * once it is processed, so the list shrinks from page to page and an empty list ends the
     * delta.
     */
    List<Integer> noteIDs; 
    /**
     * Iterator over the current page's maps. PagingIterator reads it and reassigns it directly,
     * and the next-page methods replace it with each new page.
     */
    Iterator<Map<String,Object>> it;
    
    /**
     * Copied from the deltaAggregation option in iterateObjects. PagingIterator uses it to choose
     * between IterateDeltaNextPage and IterateNextPage when a page runs out.
     */
    Boolean isDeltaAgg;
    /**
     * From the twoPhaseDeltaAgg option. When set, a group delta starts from the stored account
     * date, and saveLatestTime writes nothing for groups.
     */
    boolean twoPhaseDeltaAgg;

    /**
     * Key and attribute names of the delta timestamp map and of password provisioning. The methods
     * below write the same strings out literally, so renaming one of these constants alone changes
     * nothing else.
     */
    private static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
    private static final String ATTR_ACCOUNT_DATE = "accountDate";
    private static final String ATTR_GROUP_DATE = "groupDate";
    private static final String ATTR_DATE = "date";
    private static final String ATTR_ATTACH_ID_TO_MAIL = "ATTACH_ID_TO_MAIL";
    private static final String ATTR_MAIL_SERVER = "MailServer";
    private static final String ATTR_MAIL_FILE = "MailFile";
    public static final String ARG_TWO_PHASE_DELTA_AGG = "twoPhaseDeltaAgg";
    /**
     * Attribute names whose values setPassword encodes before the request goes to the RPC service.
     * List.contains matches them exactly and case-sensitively.
     */
    private static final List<String> ATTR_SECRET = Arrays.asList(new String[] { "password", "IDFileCurrentPassword", "currentPassword" });

    /**
     * Filter handed to the most recent iterateObjects call, kept for the length of that
     * aggregation.
     */
    Filter _filter;

    private static Log log = LogFactory.getLog(LotusDomino.class);

    /**
     * Current page of account maps. Keys are the abbreviated full name in full aggregation and the
     * note ID in delta aggregation. getObjectsMap replaces the map for each page, while
     * getDeltaData clears it and fills it again.
     */
    private Map<String, Map<String, Object>> accounts;
    /**
     * Current page of group maps, keyed by ListName; in a delta, a deleted group is keyed by its
     * hexadecimal note ID.
     */
    private Map<String, Map<String, Object>> groups;
    
    
    /**
     * Builds the next full-aggregation page through getObjectsMap, which reads up to pageSize
     * further documents from dc, and returns an iterator over it. Any failure is wrapped in a
     * ConnectorException, which PagingIterator.hasNext turns into a RuntimeException.
     */
    public Iterator<Map<String, Object>> IterateNextPage(String objectType) throws ConnectorException {
		// Once stop is set the previous iterator is returned again and first is reset; stop stays
		// set until the next iterateObjects, so later full pages return the same iterator.
		if (stop) {
			if (log.isDebugEnabled()) {
				log.debug("After if(stop == true)");
			}
			// reset params
			first = true;
			return it;
		}
		try {
			if (log.isDebugEnabled()) {
				log.debug("IterateNextPage - Before getObjectsMap().values()");
			}
			// getObjectsMap builds a new map for every page, so the iterator over the previous
			// page is not changed by this call.
			this.it = getObjectsMap(objectType).values().iterator();
			if (log.isDebugEnabled()) {
				log.debug("IterateNextPage - After getObjectsMap().values()");
			}
		} catch (Exception e) {
			throw new ConnectorException(e);
		}
		return it;
	}

    /**
     * Builds the next delta page from the remaining note IDs through getDeltaData. Unlike
     * IterateNextPage, reaching stop clears the flag and saves the current time as the latest
     * aggregation date for the object type, which is how a delta run ends.
     */
    public Iterator<Map<String, Object>> IterateDeltaNextPage(String objectType)
			throws ConnectorException {
		if (stop) {
			if (log.isDebugEnabled()) {
				log.debug("After if(stop == true)");
			}
			// reset params
			stop = false;
			first = true;
			// The date is written only after the last delta page has been handed out. A run that
			// fails earlier leaves the previous date in place, so the next delta starts from the
			// same point. For groups with twoPhaseDeltaAgg, saveLatestTime writes nothing.
			saveLatestTime(objectType);

			// In this branch the returned iterator is the one PagingIterator just found empty, so
			// iteration ends.
			return it;
		}
		try {
			if (log.isDebugEnabled()) {
				log.debug("IterateNextPage - Before getDeltaData().values()");
			}
			
			 // getDeltaData sets stop once the last note ID has been processed, so the following
			 // call takes the branch above.
			 this.it = getDeltaData(objectType).values().iterator();
			
			if (log.isDebugEnabled()) {
				log.debug("IterateNextPage - After getDeltaData().values()");
			}
		} catch (Exception e) {
			throw new ConnectorException(e);
		}
		return it;
	}

	/**
	 * Only initialises the state. No session is opened here; init runs later from iterateObjects,
	 * getObject, provision or testConfiguration.
	 */
	public LotusDomino(Application app) {
		super(app);

		session = null;
		stop = false;
		first = true;
		userFullName = null;
		vectorFullName = null;
		memberSize = 0;
		it = null;
		isDeltaAgg = false;
		twoPhaseDeltaAgg = false;
		
		// Both maps exist from the start, so the clear calls in getDeltaData and iterateObjects
		// work before any page has been built.
		accounts = new HashMap<String, Map<String, java.lang.Object>>();
	    groups = new HashMap<String, Map<String, java.lang.Object>>();
		if (log.isDebugEnabled()) {
			log.debug("inside parameterised constructor of LotusDomino");
		}
	}
	
	// Reads the application attributes and opens the Notes session
	private void init() throws ConnectorException {
		// Any missing required attribute or unparsable number is caught by the catch-all below and
		// reported as a problem with the connection details.
		try {
			hostName = getRequiredStringAttribute("hostName");
			admin = getRequiredStringAttribute("adminName");
			password = getRequiredStringAttribute("password");
			dbName = getRequiredStringAttribute("dbName");
			serverName = getRequiredStringAttribute("serverName");
			if (log.isDebugEnabled()) {
				log.debug("Opening a session");
			}
			// A session created with a host name is opened on that server as the admin user. The
			// database handle from it below belongs to this session and stops working once the
			// session is recycled.
			session = NotesFactory.createSession(hostName, admin, password);
			if (log.isDebugEnabled()) {
				log.debug("Session opened successfully");
			}
			database = session.getDatabase(serverName, dbName);
			// indxDb chooses, in every lookup below, between database.search with a formula ("N")
			// and getFTSearch with a full-text query ("Y").
			indxDb = getRequiredStringAttribute("indxDb");
			// indxInterval is read only for an indexed database that the server reports as
			// full-text indexed. Otherwise it keeps its previous value, 0 on a new instance, and
			// getFTSearch then makes no retry.
			if (indxDb.equalsIgnoreCase("Y") && database.isFTIndexed()) {
					String indxint = getStringAttribute("indxInterval");
					if (indxint != null) {
						// The value is in seconds; for example "5" makes getFTSearch wait 5000 ms
						// before its one retry.
						indxInterval = Integer.parseInt(indxint);
					} else {
						indxInterval = 0;
					}
			}
			// When groupMembersSize is absent, memberSize stays at its previous value (0 on a new
			// instance), and 0 turns off the size check in handleGroupRequest.
			String memSize = getStringAttribute("groupMembersSize");
			if (memSize != null) {
				memberSize = Integer.parseInt(memSize);
			}
			// Reset here because iterateObjects sets the real value from its options after calling
			// init.
			isDeltaAgg = false;
			// pageSize is required; a missing or non-numeric value fails init.
			pageSize = Integer.parseInt(getRequiredStringAttribute("pageSize"));
		} catch (NotesException ne) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", ne);
			}
			// Only the Notes error text is passed on, together with a hint to check the
			// connection.
			throw new ConnectorException(ne.text
					+ ". Please check the connection details.");
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException("Please check the connection details. "
					+ e);
		} 
	}

	public String getConnectorType() {
		return "Lotus Domino";
	}

	/**
	 * Every Feature constant is declared for every object type; objectType is not consulted.
	 */
	public List<Application.Feature> getSupportedFeatures(String objectType) {
		return Arrays.asList(Application.Feature.values());
	}
	
	// Runs a full text search with the current formula, retrying once if the index is in use.
	DocumentCollection getFTSearch() throws Exception {
		// Stays null when the first search throws for any other reason, or when indxInterval is 0.
		// getObjectsMap reports a null result as an incorrect search formula.
		DocumentCollection dcTemp = null;
		try {
			dcTemp = database.FTSearch(formula);
		} catch (Exception e) {
			if(e.toString().contains("The full text index for this database is in use") && indxInterval > 0){
				// wait for the index to become available, then search again
				Thread.sleep(indxInterval * 1000);
				// There is only one retry. If the index is still in use, this second search throws
				// straight out of getFTSearch.
				dcTemp = database.FTSearch(formula);
			}
		}
		return dcTemp;
	}

	/**
	 * Deletes a user by userFullName, or a group by the request's native identity, through an
	 * administration process on serverName. For accounts it relies on the getObject call that
	 * provision makes before non-create requests to set userFullName.
	 */
	private void delete(ProvisioningPlan.AbstractRequest object)
			throws ConnectorException {
		try {

			if (log.isDebugEnabled()) {
				log.debug("After init");
			}
			AdministrationProcess adp = session.createAdministrationProcess(serverName);
			if (log.isDebugEnabled()) {
				log.debug("AdministrationProcess created successfully");
			}
			if (object.isAccountRequest()) {
			// The user is named by full name, not by the request identity. The boolean, integer
			// and empty-string arguments are passed to deleteUser as given.
			adp.deleteUser(userFullName, true,
					2, "");
			if (log.isDebugEnabled()) {
				log.debug("Account " + userFullName
						+ " deleted successfully");
			}
			} else if (object.isGroupRequest()) {
				// For a group, the native identity is the group name, the same ListName used by
				// getObject.
				adp.deleteGroup(object.getNativeIdentity(),true);
				if (log.isDebugEnabled()) {
					log.debug("Group "
							+ object.getNativeIdentity()
							+ " deleted successfully");
				}	
			}
		} catch (NotesException ne) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", ne);
			}
			throw new ConnectorException(ne.text);
		}
		catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		}

	}

	/**
	 * Disables the user in userFullName by adding it to the first deny-list group found. If
	 * addGroupMembers throws, the error is rethrown at once and no other group is tried. The
	 * "Disable failed" error is raised only when no deny group with a ListName item was found.
	 */
	private void disable(ProvisioningPlan.AccountRequest account)
			throws ConnectorException {
		try {

			if (indxDb.equalsIgnoreCase("N")) {
				if (log.isDebugEnabled()) {
					log.debug("Before search");
				}
				// Both branches select the deny-list groups, with a formula search or a full-text
				// query depending on indxDb.
				dc = database.search("GroupType = \"3\"");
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
				log.debug("Number of deny groups found - " + dc.getCount());
			}
			Document doc = dc.getFirstDocument();
			Item item;
			Vector items = null;
			// flag 1 means no group has taken the user yet; 0 ends both loops below.
			int flag = 1;
			while (doc != null) {
				items = doc.getItems();
				for (int i = 0; i < items.size(); i++) {
					item = (Item) items.get(i);
					if (item.getName().equalsIgnoreCase("ListName")) {
						if (log.isDebugEnabled()) {
							log.debug("ListName - " + item.getValueString());
						}
						// addGroupMembers takes a Vector of member names; here it holds only
						// userFullName, which getObject set to the abbreviated form.
						Vector members = new Vector();
						members.add(userFullName);
						AdministrationProcess adminProcess = session
								.createAdministrationProcess(serverName);
						if (log.isDebugEnabled()) {
							log.debug("AdministrationProcess created successfully.");
						}
						try{
							adminProcess
								.addGroupMembers(item.getValueString(), members);
						if (log.isDebugEnabled()) {
							log.debug("After adminProcess.addGroupMembers");
						}
						flag = 0;
						} catch (NotesException ne) {
							if (log.isDebugEnabled()) {
								log.debug("Notes Exception occured",ne);
							}
							throw new ConnectorException(ne.text);
						}
					}
					// Breaking here and in the document loop below stops after the first group, so
					// the user is added to exactly one deny group.
					if (flag == 0) {
						break;
					}
				}
				if (flag == 0) {
					break;
				}
				doc = dc.getNextDocument();
			}
			// Reached when no deny group exists or none has a ListName item, since any
			// addGroupMembers failure has already been thrown inside the loop.
			if (flag == 1) {
				if (log.isDebugEnabled()) {
					log.debug("Disable failed!  Please check if the deny group size has increased beyond 32K.  Please add new deny groups to the database and then try again.");
				}
				throw new ConnectorException(
						"Disable failed!  Please check if the deny group size has increased beyond 32K.  Please add new deny groups to the database and then try again.");
			}
		} catch (NotesException ne) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", ne);
			}
			throw new ConnectorException(ne.text);
		}
		catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		}
	}

	/**
	 * Removes every FullName variant of the user from each deny-list group that lists it. It edits
	 * and saves the group documents directly rather than using the administration process. It
	 * depends on vectorFullName from a prior getObject and leaves userFullName set to the first
	 * stored FullName value.
	 */
	private void enable(ProvisioningPlan.AccountRequest account)
			throws ConnectorException {
		try {
			Item item;
			Name name = null;
			Vector items = null;
			Document doc = null;
			// Each FullName value is searched separately, since a deny group can list the user
			// under any of them. userFullName temporarily holds the abbreviated form for the
			// full-text query and the log text.
			for (int k = 0; k < vectorFullName.size(); k++) {
				name = session.createName(vectorFullName.get(k));
				userFullName = name.getAbbreviated();
				if (indxDb.equalsIgnoreCase("N")) {
					if (log.isDebugEnabled()) {
						log.debug("Before search");
					}
					// The formula search compares Members with the canonical form of the name,
					// while the full-text branch below compares it with the abbreviated form.
					dc = database
							.search("Select GroupType = \"3\" & Members = \""
									+ name.getCanonical() + "\"");
					if (log.isDebugEnabled()) {
						log.debug("After search");
					}
				} else if (indxDb.equalsIgnoreCase("Y")) {
					formula = "[GroupType] = \"3\" & [Members] = \""
							+ userFullName + "\"";
					if (log.isDebugEnabled()) {
						log.debug("Before getFTSearch");
					}
					dc = getFTSearch();
					if (log.isDebugEnabled()) {
						log.debug("After getFTSearch");
					}
				}
				if (dc.getCount() > 0) {
					if (log.isDebugEnabled()) {
						log.debug("Number of groups in which the member "
								+ userFullName + " is " + dc.getCount());
					}
					doc = dc.getFirstDocument();
					while (doc != null) {
						items = doc.getItems();
						for (int j = 0; j < items.size(); j++) {
							item = (Item) items.get(j);
							if (item.getName().equalsIgnoreCase("Members")) {
								// Members is matched against the canonical name, so the
								// abbreviated name is converted back to canonical form before
								// removal. Vector.remove drops only the first equal entry.
								Vector mem = item.getValues();
								name = session.createName(userFullName);
								mem.remove(name.getCanonical());
									doc.replaceItemValue("Members", mem);

									// Each edited group is saved at once. A failed save stops
									// enable, and the groups already saved stay changed.
									if (doc.save() == false) {
										if (log.isDebugEnabled()) {
											log.debug("Failed to save document.");
										}
										throw new ConnectorException(
												"Failed to save group document while enabling user - "
														+ userFullName);
									}
								// Only the first Members item of each group document is edited.
								break;
							}
						}
						if (log.isDebugEnabled()) {
							log.debug("Before getNextDocument");
						}
						doc = dc.getNextDocument();
					}
				}
			}
			// Sets userFullName back to the first raw FullName value, which later steps such as
			// modify use as the user's name.
			userFullName = vectorFullName.get(0);
		} catch (NotesException ne) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", ne);
			}
			throw new ConnectorException(ne.text);
		}
		catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		}
	}

	/**
	 * Looks up an account by full name instead of note ID and builds its ResourceObject the way
	 * getObject does: item values shaped by the schema, IIQDisabled when the name is in a deny
	 * group, IIQLocked when CheckPassword is 2, and Groups from the ListName of each group listing
	 * the user. Only the account type is handled; any other type returns null. It opens a session
	 * only when none exists.
	 */
	private ResourceObject getObjectFullName(String objectType, String identity, Map<String, Object> options) throws SchemaNotDefinedException, ObjectNotFoundException,
			ConnectionFailedException, ConnectorException {
		// Set to 1 only when this call ran init, so the finally block recycles only a session it
		// opened itself.
		int sessionOpened = 0;
		ResourceObject result = null;
		try {
			// Only a null session triggers init here; any existing session object is used as it
			// is.
			if (session == null) {
				if (log.isDebugEnabled()) {
					log.debug("Before init");
				}
				init();
				sessionOpened = 1;
			}

			Schema schema = getSchema(objectType);

			AttributeDefinition attrDef = null;
			if (objectType.equalsIgnoreCase("account")) {
				if (log.isDebugEnabled()) {
					log.debug("Before search");
				}
				// createName parses the given name so the search can use the canonical form.
				Name name = session.createName(identity);
				// Quotes and backslashes are escaped for the formula string literal
				dc = database.search("FullName = \"" + name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
				if (log.isDebugEnabled()) {
					log.debug("After search");
				}

				Document doc = dc.getFirstDocument();
				if (doc == null) {
					throw new ObjectNotFoundException();
				}

				if (log.isDebugEnabled()) {
					log.debug("After doc != null");
				}

				Vector items = null;
				Map account = new HashMap<String, Object>();
				items = doc.getItems();
				for (int j = 0; j < items.size(); j++) {
					Item item = (Item) items.get(j);
					if (item.getName().equalsIgnoreCase("FullName")) {
						// The FullName attribute gets the identity passed in, not the stored
						// value, so callers see the name they searched with.
						account.put(item.getName(), identity);
						attrDef = schema.getAttributeDefinition("UserName");
						if (attrDef != null && attrDef.isMulti()) {
							// UserName receives every FullName value when the schema declares it
							// multi-valued, otherwise their combined string form.
							account.put("UserName", item.getValues());
						} else {
							account.put("UserName", item.getValueString());
						}
						
						// Checking disabled state
						DocumentCollection dcTemp = null;
						if (log.isDebugEnabled()) {
							log.debug("Before search");
						}
						name = session.createName(identity);
						dcTemp = database.search("Select GroupType = \"3\" & Members = \"" + name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
						if (log.isDebugEnabled()) {
							log.debug("After search");
						}
						// Any match in a deny group is enough to mark the account disabled.
						if (dcTemp.getCount() > 0) {
							account.put("IIQDisabled", true);
							if (log.isDebugEnabled()) {
								log.debug("User is disabled");
							}
						}
					} else if (item.getName().equalsIgnoreCase("CheckPassword")) {
						// Checking locked state
						if (item.getValueString().equalsIgnoreCase("2")) {
							if (log.isDebugEnabled()) {
								log.debug("Account is locked");
							}
							account.put("IIQLocked", true);
						}
						attrDef = schema.getAttributeDefinition(item.getName());
						if (attrDef != null && attrDef.isMulti()) {
							account.put(item.getName(), item.getValues());
						} else {
							account.put(item.getName(), item.getValueString());
						}
					} else {
						attrDef = schema.getAttributeDefinition(item.getName());
						if (attrDef != null && attrDef.isMulti()) {
							account.put(item.getName(), item.getValues());
						} else {
							account.put(item.getName(), item.getValueString());
						}
					}
				}
				
				DocumentCollection dcTemp = null;
				if (log.isDebugEnabled()) {
					log.debug("Before search");
				}
				name = session.createName(identity);
				dcTemp = database.search("Select Type = \"Group\" & Members = \"" + name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
				if (log.isDebugEnabled()) {
					log.debug("Number of groups connected to the user - " + dcTemp.getCount());
				}
				Document docGroup = dcTemp.getFirstDocument();
				items = null;
				List groupList = new ArrayList();
				while (docGroup != null) {
					items = docGroup.getItems();
					// Only the first ListName item of each group document is taken
					for (int j = 0; j < items.size(); j++) {
						Item item = (Item) items.get(j);
						if (item.getName().equalsIgnoreCase("ListName")) {
							groupList.add(item.getValueString());
							break;
						}
					}
					docGroup = dcTemp.getNextDocument();
				}
				if (groupList.size() > 0) {
					if (log.isDebugEnabled()) {
						log.debug("Groups connected to the user - " + groupList);
					}
					attrDef = schema.getAttributeDefinition("Groups");
					if (attrDef != null && attrDef.isMulti()) {
						account.put("Groups", groupList);
					} else {
						// A single-valued Groups attribute keeps only the first group found.
						account.put("Groups", groupList.get(0));
					}
				}

				// Every item adds a key, so account is empty only for a document without items.
				if (account.size() > 0) {
					// NOTEID is stored both as an attribute and as the uuid, so this result is
					// identified the same way as those from getObject and aggregation.
					account.put("NOTEID", doc.getNoteID());
					ResourceObject ro = defaultTransformObject(schema, account);
					ro.setUuid(doc.getNoteID());
					result = ro;
				} else {
					throw new ObjectNotFoundException();
				}
			}
		}

		catch (NotesException e) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", e);
			}
			throw new ConnectorException(e.text);
		}
		catch (ObjectNotFoundException e) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", e);
			}
			// Caught on its own so that a missing object reaches the caller as
			// ObjectNotFoundException and not as the generic ConnectorException of the catch-all
			// below.
			throw new ObjectNotFoundException(e);
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		} finally {
			try {
				if (sessionOpened == 1) {
					if (session != null) {
						session.recycle();
						if (log.isDebugEnabled()) {
							log.debug("Session closed successfully");
						}
					}
				}
			} catch (NotesException e) {
				if (log.isDebugEnabled()) {
					log.debug("Notes Exception occured.", e);
				}
			}
			catch (Exception e) {
				if (log.isDebugEnabled()) {
					log.debug("Exception occured.", e);
				}
			}
		}
		return result;
	}
	
	/**
	 * Finds and returns an object from the native system.  
	 * Returned object is then transformed to a user object using
	 * a BranoBex provided transformation function
	 */
	@Override
	public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
			throws SchemaNotDefinedException,
				ObjectNotFoundException,
				ConnectionFailedException,
				ConnectorException {
		// True only when this call opened the session. A session opened by provision, authenticate
		// or iterateObjects is then left open for them.
		boolean sessionOpenedLocally = false;

		Schema schema;
		AttributeDefinition attrDef = null;
		ResourceObject returnValue = null;
		
		try {
			
			// A missing or invalid session is replaced with a new one from init.
			if (session == null || !session.isValid()) {
				if (log.isDebugEnabled()) log.debug("Before init");
				
				init();
				
				sessionOpenedLocally = true;
			}
			
			schema = getSchema(objectType);
			
			// Get a single user
			if (objectType.equalsIgnoreCase("account")) {
			    
				if (log.isDebugEnabled()) log.debug("Identity attribute - " + identity);
				
				// For accounts the identity is used directly as a note ID. If Notes rejects it,
				// the catch below handles the error id it checks by retrying the identity as a
				// full-name lookup.
				Document doc = database.getDocumentByID(identity);
				
				if (doc != null) {
					if (log.isDebugEnabled()) log.debug("After doc != null");					
					
					Vector items = null;
					Map<String,Object> account = new HashMap<String,Object>();					
					items = doc.getItems();

					for(int j=0;j<items.size();j++) {
						Item item = (Item)items.get(j);
						
						if (item.getName().equalsIgnoreCase("FullName")) {
							Name name = null;
							// As a side effect, userFullName and vectorFullName are set here. The
							// provisioning steps after this lookup (delete, disable, enable,
							// modify, handleSetRequest, removeConnection) act on these fields, not
							// on the request identity.
							name =  session.createName(item.getValueString());
							userFullName = null;
							// set abbreviated user-name
							userFullName = name.getAbbreviated();
							account.put(item.getName(), userFullName);
							
							attrDef = schema.getAttributeDefinition("UserName");
							if ( (attrDef != null) && attrDef.isMulti() ) {
								account.put("UserName", item.getValues());
							} else {
								account.put("UserName", item.getValueString());
							}

							//check if there is a disabled reference
							vectorFullName = new Vector<String>();
							vectorFullName = doc.getItemValue("FullName");
														
							// Stops at the first name found in a deny group; checkIfDisabled runs
							// one search per name and replaces dc each time.
							int i = 0;
							while (i<vectorFullName.size()) {							
								if (checkIfDisabled(vectorFullName.get(i)) > 0) {
									//set account as Disabled
									account.put("IIQDisabled", true);
									if (log.isDebugEnabled()) log.debug("User is disabled");
									break;
								}
								i++;
							}
							//end check						
						}
						else if (item.getName().equalsIgnoreCase("CheckPassword")) {
							if (item.getValueString().equalsIgnoreCase("2")) {
								if(log.isDebugEnabled()) log.debug("Account is locked");									
								account.put("IIQLocked", true);
							}

							attrDef = schema.getAttributeDefinition(item.getName());
							if ( (attrDef != null) && attrDef.isMulti() ) {
								account.put(item.getName(), item.getValues());
							} else {								
								account.put(item.getName(), item.getValueString());
							}
						}
						else {
							attrDef = schema.getAttributeDefinition(item.getName());
							if ( (attrDef != null) && attrDef.isMulti() ) {
								account.put(item.getName(), item.getValues());
							} else {								
								account.put(item.getName(), item.getValueString());
							}
						}
					}
		
					DocumentCollection dcTemp = null;
					if (indxDb.equalsIgnoreCase("N")){
						
						if (log.isDebugEnabled()) log.debug("Before search");
						
						// The formula branch searches by canonical name and the full-text branch
						// by abbreviated name, matching how the two search kinds compare Members.
						Name name =  session.createName(userFullName);					
						dcTemp = database.search("Select Type = \"Group\" & Members = \"" + escapeFormulaString(name.getCanonical()) + "\"");
						
						if (log.isDebugEnabled()) log.debug("After search");
					}
					else if (indxDb.equalsIgnoreCase("Y")){
						
						// database is indexed: use a full-text search
						formula = "[Type] = \"Group\" & [Members] = \"" + escapeFormulaString(userFullName) + "\"";
						
						if (log.isDebugEnabled()) log.debug("Before getFTSearch");
						dcTemp = getFTSearch();							
						if (log.isDebugEnabled()) log.debug("After getFTSearch");
					}
					
					if (log.isDebugEnabled()) log.debug("Number of groups connected to the user - " + dcTemp.getCount());
					
					
					//getting groups
				    Document docGroup = dcTemp.getFirstDocument();					
				    items = null;
					List<String> groupList = new ArrayList<String>();
					
					while (null != docGroup) {
						items = docGroup.getItems();

						// only the first ListName item of each group document is taken
						for(int j=0;j<items.size();j++) {
							Item item = (Item)items.get(j);						
							if (item.getName().equalsIgnoreCase("ListName")) {
								groupList.add(item.getValueString());
								break;
							}
						}
						
						docGroup = dcTemp.getNextDocument();
					}
					
					if (groupList.size() > 0) {
						if (log.isDebugEnabled()) log.debug("Groups connected to the user - " + groupList);
						
						attrDef = schema.getAttributeDefinition("Groups");
						if ( (attrDef != null) && attrDef.isMulti() ) {
							account.put("Groups", groupList);
						} else {								
							account.put("Groups", groupList.get(0));
						}
					}
					
					if (account.size() > 0) {
						// set the note id as uuid
						account.put("NOTEID", doc.getNoteID());
						
						ResourceObject ro = defaultTransformObject(schema, account);
						ro.setUuid(doc.getNoteID());
						
						returnValue = ro;
					} else {
						// fall back to a lookup by abbreviated full name
						Name name =  session.createName(identity);
						
						returnValue = getObjectFullName(objectType, name.getAbbreviated(), options);
					}
				} else {
					// fall back to a lookup by abbreviated full name
					Name name =  session.createName(identity);
					
					returnValue = getObjectFullName(objectType, name.getAbbreviated(), options);
				}
			}
			else if (objectType.equalsIgnoreCase("group")) {
				Document doc=null;
				if (indxDb.equalsIgnoreCase("N")) {
					
					if (log.isDebugEnabled()) log.debug("Before search");
					dc=database.search("ListName = \""+escapeFormulaString(identity)+"\"");
					if (log.isDebugEnabled()) log.debug("After search");
				}
				
				else if (indxDb.equalsIgnoreCase("Y")) {
					
					// database is indexed: use a full-text search
					formula ="[ListName] = \"" + escapeFormulaString(identity) + "\"";
					if (log.isDebugEnabled()) log.debug("Before getFTSearch");			
					dc = getFTSearch();
					if (log.isDebugEnabled()) log.debug("After getFTSearch");
				}			
						
				doc = dc.getFirstDocument();
				Vector items = null;
				Map<String,Object> group = new HashMap<String,Object>();			
				Vector values = null;
				
				if (doc == null) {
					throw new ObjectNotFoundException();
				}
				
				items = doc.getItems();
				group.put("NOTEID", doc.getNoteID());
				
				for(int j=0;j<items.size();j++) {
					Item item = (Item)items.get(j);					
					// GroupType codes 0 to 4 become the labels that modify converts back into
					// codes; any other code leaves GroupType out of the map.
					if (  item.getName().equalsIgnoreCase("GroupType")  ) {
						
						if (item.getValueString().equalsIgnoreCase("0")) 
							group.put(item.getName(), "Multi-purpose");
						if (item.getValueString().equalsIgnoreCase("1")) 
							group.put(item.getName(), "Mail only");
						if (item.getValueString().equalsIgnoreCase("2")) 
							group.put(item.getName(), "Access Control List only");
						if (item.getValueString().equalsIgnoreCase("3")) 
							group.put(item.getName(), "Deny List only");
						if (item.getValueString().equalsIgnoreCase("4")) 
							group.put(item.getName(), "Servers only");
					}			
					else if (  item.getName().equalsIgnoreCase("GroupName")  ) {						
						group.put(item.getName(), item.getValueString());	
					}
					else if (  item.getName().equalsIgnoreCase("ListName")  ) {						
						group.put(item.getName(), item.getValueString());							
					}	
					else {
						attrDef = schema.getAttributeDefinition( item.getName() );
						if ( (attrDef != null) && attrDef.isMulti() ) {
							group.put(item.getName(), item.getValues());
						} 
						else {								
							group.put(item.getName(), item.getValueString());	
						}	
					}			
				}
				if (group.size() > 0) {
					group.put("NOTEID", doc.getNoteID());					
					ResourceObject ro = defaultTransformObject(schema, group);
					ro.setUuid(doc.getNoteID());
					returnValue = ro;
				} else {
					throw new ObjectNotFoundException();
				}
			}

			
		} catch (NotesException e) {
			if (log.isDebugEnabled()) log.debug("Notes Exception occured.", e);
			// Only this one Notes error id leads to a full-name lookup, and it is always an
			// account lookup with the original identity. Every other Notes error becomes a
			// ConnectorException carrying its text.
			if (e.id == 4323) {
				if (log.isDebugEnabled()) log.debug("Can be a forgot Password operation", e);
				returnValue = getObjectFullName("account", identity, null);
			} else {
				throw new ConnectorException(e.text);	
			}						
		} catch(ObjectNotFoundException e) {
			if (log.isDebugEnabled()) log.debug("Notes Exception occured.", e);
			throw new ObjectNotFoundException(e);					
		} catch(Exception e) {
			if (log.isDebugEnabled()) log.debug("Exception occured.", e);
			throw new ConnectorException(e);
		} finally {			
			try {
				// The session is recycled only when this call opened it.
				if (sessionOpenedLocally && session != null) {
					session.recycle();
					if (log.isDebugEnabled()) log.debug("Session closed successfully");
				}
			} catch (lotus.domino.NotesException e) {
				if (log.isDebugEnabled()) log.debug("Notes Exception occured.", e);
			} catch(Exception e) {
				if (log.isDebugEnabled()) log.debug("Exception occured.", e);
			}
		}
		
		return returnValue;			
	}
	
	/**
	 * Escapes a value for use inside a double-quoted Notes string literal.
	 */
	private static String escapeFormulaString(String value) {
		// A null value stays null; in the callers' string concatenation it then appears as the
		// text null.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again. For example A"B\ becomes A\"B\\; escaping the quotes first would give A\\"B\\,
		// whose quote would end the literal.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	/**
	 * Determine whether a connection can be made to the
	 * external system(s).  
	 * 
	 * Throw a ConnectorException when the connection test 
	 * does not succeed.
	 */
	@Override
	public void testConfiguration() throws ConnectorException {
		
		try {			
			if (log.isDebugEnabled()) log.debug("Before init");
			
			// init throws when a required attribute is missing or the session cannot be created. A
			// database that cannot be opened on a working session is caught by isOpen below.
			init();
			if (!database.isOpen()) {
				throw new ConnectorException("Could not open database.  Please check connection details.");
			}
			if (log.isDebugEnabled()) log.debug("Database open - Test Connection successful");			
			
		} catch (NotesException e) {
			if (log.isDebugEnabled()) log.debug("Notes Exception occured during Test Connection.", e);
			throw new ConnectorException(e.text);			
		} catch(Exception e) {
			if (log.isDebugEnabled()) log.debug("Exception occured during Test Connection.", e);
			throw new ConnectorException(e);			
		} finally {			
			try {
				// The session opened by init is recycled whenever one exists, so testConfiguration
				// leaves no session open.
				if (session != null) {
					session.recycle();
					if (log.isDebugEnabled()) log.debug("Session closed successfully");
				}
			} catch (lotus.domino.NotesException e) {
				if (log.isDebugEnabled()) log.debug("Notes Exception occured.", e);
			} catch(Exception e) {
				if (log.isDebugEnabled()) log.debug("Exception occured.", e);
			}
		}		
	}

	/**
	 * This method is used to aggregate Accounts from Lotus Domino application.
	 * 
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	private void getAccounts() throws ConnectorException {
		try {
			Document doc = null;
			// Starts at the head of dc each time. Documents read earlier were removed from the
			// collection, so the first document is the next unread one.
			doc = dc.getFirstDocument();
			Vector items = null;
			Item item = null;
			Map account = null;
			String fullName = "";
			Name name = null;
			AttributeDefinition attrDef = null;
			if (doc != null) {
				Schema schema = getSchema("account");
				// Reads at most pageSize documents. The count and null checks end the page early
				// once the collection is used up.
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
								// denyMembers holds the member strings exactly as stored in the
								// deny groups, so a FullName value must equal one of them
								// case-sensitively to mark the account disabled.
								if (denyMembers.contains(vector.get(k))) {
									if (log.isDebugEnabled()) {
										log.debug(item.getValueString()+" is disabled");
									}
									account.put("IIQDisabled", true);
									break;
								}
							}
							// fullName is the abbreviated form. It becomes both the FullName
							// attribute and the page key, so two documents with the same
							// abbreviated name leave only the later one in the page.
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
					// An account is added to the page only when fullName is non-empty and, below,
					// when the document has a note ID.
					if (!(account.isEmpty())
							&& !(fullName.equalsIgnoreCase(""))) {
						attrDef = schema.getAttributeDefinition("Groups");
						// Group membership is searched only when the schema defines Groups, which
						// saves one search per account otherwise.
						if (attrDef != null) {
							DocumentCollection dcTemp = null;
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
								if (attrDef.isMulti()) {
									account.put("Groups", groupList);
								} else {
									account.put("Groups", groupList.get(0));
								}
							}
						}
						String noteID = doc.getNoteID();
						if (noteID != null && !(noteID.equalsIgnoreCase(""))) {
							account.put("NOTEID", noteID);
							accounts.put(fullName, account);
						}
					}
					// Keeps a reference to the processed document so it can be removed from the
					// collection after the cursor has moved on.
					Document docTemp = doc;
					// On the last slot of a page the cursor is not advanced. Example with pageSize
					// 2 and documents A, B, C: the first call reads A and B and removes both, and
					// the second call starts at C, reaches the end and sets stop.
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
					// An empty collection or no further document ends the aggregation after this
					// page.
					if (dc.getCount() == 0 || doc == null) {
						if (log.isDebugEnabled()) {
							log.debug("inside if(dc.getCount() == 0)");
						}
						stop = true;
						break;
					}
				}
			} else {
				// An empty collection ends the aggregation at once, and the page stays empty.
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
					// NOTEID becomes the uuid of the group in PagingIterator.next.
					if (Util.isNotNullOrEmpty(doc.getNoteID())) {
						group.put("NOTEID", doc.getNoteID());
					}
					for (int j = 0; j < items.size(); j++) {
						item = (Item) items.get(j);
						if (item.getName().equalsIgnoreCase("ListName")) {
							listName = item.getValueString();
							group.put(item.getName(), listName);
						} else if (item.getName().equalsIgnoreCase("GroupType")) {
							// Same mapping of codes 0 to 4 to labels as getObject; any other code
							// leaves GroupType out.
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
					if (!(group.isEmpty())) {
						// Groups are keyed by ListName, so two group documents with the same name
						// leave only the later one in the page.
						groups.put(listName, group);
					}
					Document docTemp = doc;
					if (i < pageSize - 1) {
						doc = dc.getNextDocument();
					}
					// processed documents are removed so the next page starts at the head of the collection
					try {
						// Unlike getAccounts, a document already marked deleted is not removed
						// from the collection again.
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
			// Errors surface as GeneralException here; the catch-all in getObjectsMap wraps them
			// in ConnectorException.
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
			// The database handle comes from init. A closed database fails the page instead of
			// returning an empty result.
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
			// The schema decides between the account and group paths through isAccount and
			// isGroup; a schema that is neither returns null.
			if (isAccount(schema)) {
				// A new map for each page, so an iterator over the previous page is not affected.
				accounts = new HashMap<String, Map<String, Object>>();
				// The searches below run only for the first page. Later pages keep draining the
				// same dc through getAccounts.
				if (first) {
					if (log.isDebugEnabled()) {
						log.debug("inside first==true");
					}
					if (indxDb.equalsIgnoreCase("N")) {
						if (log.isDebugEnabled()) {
							log.debug("Before search");
						}
						// Deny-list groups are read first, so getAccounts can mark disabled users
						// without a search per account.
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
					// Rebuilt on every first page, so deny group changes made between aggregations
					// are picked up.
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
					// A non-empty searchAccount replaces the default person query. It is passed on
					// unchanged as a formula or as a full-text query, depending on indxDb.
					String searchAccount = getStringAttribute("searchAccount");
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
					// dc can be null only when getFTSearch returned null after a search error it
					// did not retry; errors from database.search throw into the catch below.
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
					// Fills accounts with the first page and removes those documents from dc.
					getAccounts();
					if (log.isDebugEnabled()) {
						log.debug("After getAccounts");
					}
					// Later calls skip the searches and continue from the reduced collection.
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
					// pageSize is read again here for groups; account aggregation uses the value
					// read by init.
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
				// Returns null for a schema that is neither account nor group.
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
		// The dates are kept in a map attribute of the application object, written by
		// saveLatestTime.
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
		// Object types other than account and group return the empty string.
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
		// A new map is built each time and the other type's date is copied into it, so saving one
		// type keeps the other's date.
		Map dateMap = new HashMap();
		DateFormat dateFormat = null;
		String date = null;
		// Fourteen digits, year first, in the default time zone, so the stored strings sort in
		// time order.
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar cal = Calendar.getInstance();
		date = dateFormat.format(cal.getTime());
		Map applicationObj = null;
		applicationObj = (Map) getApplication().getAttributeValue(
				"deltaAggregation");
		if (objectType.equalsIgnoreCase("account")) {
			if (applicationObj != null && applicationObj.containsKey("groupDate")) {
					dateMap.put("groupDate", (String) applicationObj.get("groupDate"));
			}
			dateMap.put("accountDate", date);
			getApplication().setAttribute("deltaAggregation", dateMap);			
		} else if (objectType.equalsIgnoreCase("group")
				&& !twoPhaseDeltaAgg) {
			// A group save with twoPhaseDeltaAgg, or a save for any other object type, writes
			// nothing.
			if (applicationObj != null && applicationObj.containsKey("accountDate")) {
				dateMap.put("accountDate", (String) applicationObj.get("accountDate"));
			}
			dateMap.put("groupDate", date);
			getApplication().setAttribute("deltaAggregation", dateMap);			
		}
	}

	/**
	 * This method iterates over objects i.e. account or group
	 * of the application and returns an iterator
	 * which returns objects for the specified application.
	 * Here, we are using it for Aggregation (only for Accounts
	 * and Groups).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public @Traceable
	CloseableIterator<ResourceObject> iterateObjects(String objectType,
		Filter filter, Map<String, Object> options) throws ConnectorException
	{
		_filter = filter;
		// stop is cleared for the new run. first stays as the previous run left it (true after a
		// drained run), and that decides whether init and the initial searches run.
		stop = false;
		Schema schema = null;
		// init runs only at the start of a run; later calls within a run reuse the open session.
		if (first)
		{
			if (log.isDebugEnabled())
				log.debug("Before init");
			init();
		}
		// The deltaAggregation option chooses the delta path below; otherwise a full aggregation
		// runs.
		isDeltaAgg = Util.getBoolean(options, "deltaAggregation");
		twoPhaseDeltaAgg = Util.getBoolean(options, "twoPhaseDeltaAgg");
		if (this.isDeltaAgg)
		{
			try
			{
				if (log.isDebugEnabled())
					log.debug("Inside isDeltaAgg");
				// Throws when no earlier full aggregation has stored a date, so a delta cannot be
				// the first aggregation.
				String date = readLatestTime(objectType);
				if (log.isDebugEnabled())
					log.debug("After readLatestTime");
				// A copy of the application attributes is sent. The password is encoded for the
				// RPC service and the last aggregation date is added under the date key.
				Map application = new HashMap<String, Object>(getAttributes());
				if (application.get("password") != null)
				{
					String encodedValue = RPCService.encode(application.get(
							"password").toString());
					application.put("password", encodedValue);
				}
				if (date != null)
				{
					if (log.isDebugEnabled())
						log.debug("date - " + date);
					application.put("date", date);
				}
				Map dataMap = new HashMap<String, Object>();
				dataMap.put("Application", application);

				if (log.isDebugEnabled())
					log.debug("Before getService();");
				RPCService service = getService();
				if (log.isDebugEnabled())
					log.debug("After getService();");
				RpcRequest request = new RpcRequest("LotusDominoConnector",
						"deltaAggregation", dataMap);

				if (log.isDebugEnabled())
					log.debug("Before service.execute(request);");
				// The response's noteIDs entry is read below as the list of documents to fetch.
				RpcResponse response = service.execute(request);
				if (log.isDebugEnabled())
					log.debug("After service.execute(request);");
				// Throws when the service reports errors, before any response data is used.
				processResponse(response);
				if (log.isDebugEnabled())
					log.debug("After processResponse");
				Map responseMap = response.getResultAttributes();

				if (responseMap != null)
				{
					if (log.isDebugEnabled())
						log.debug("Inside responseMap != null");
					// The list is kept in the noteIDs field, which getDeltaData shrinks page by
					// page.
					noteIDs = (List<Integer>) responseMap.get("noteIDs");
					if (noteIDs != null)
					{		
						if (log.isDebugEnabled())
							log.debug("Before getDeltaData");
						// The first page is copied into a list, so this iterator does not depend
						// on this.accounts, which the next getDeltaData call clears.
						it = new ArrayList<Map<String, Object>>(
								getDeltaData(objectType).values()).iterator();
						if (log.isDebugEnabled())
							log.debug("After getDeltaData");
					}
					else
					{
						if (log.isDebugEnabled())
							log.debug("noteIDs == null");
						// Without noteIDs an empty iterator is returned with stop set. The first
						// hasNext then takes the stop branch of IterateDeltaNextPage, which saves
						// the new date and ends the run.
						this.accounts.clear();
						it = new ArrayList<Map<String, Object>>(this.accounts
								.values()).iterator();
						stop = true;
					}
				}
			}
			catch (Exception e)
			{
				if (log.isDebugEnabled())
					log.debug("Exception occurred - ", e);
				throw new ConnectorException(e);
			}
		}
		else
		{
			try
			{
				// The start time is saved before anything is read, so a later delta starts from
				// the moment this full run began.
				this.saveLatestTime(objectType);
				if (log.isDebugEnabled())
					log.debug("Before getObjectsMap");
				it = new ArrayList<Map<String, Object>>(getObjectsMap(objectType)
						.values()).iterator();
				if (log.isDebugEnabled())
					log.debug("After getObjectsMap");
			}
			catch (Exception e)
			{
				if (log.isDebugEnabled())
					log.debug("Exception occurred - ", e);
				throw new ConnectorException(e);
			}
		}
		if (log.isDebugEnabled())
			log.debug("Before getSchema");
		schema = getSchema(objectType);
		if (log.isDebugEnabled())
			log.debug("After getSchema");
		// PagingIterator reads the connector's it field, so pages fetched later through the
		// next-page methods are seen by the same iterator.
		return (new PagingIterator(it, schema));
	}

	/**
	 * This function will get the Delta data for the pending note IDs.
	 *
	 * Accounts are keyed by note ID, groups by list name; deleted documents
	 * are keyed by note ID and flagged as deleted.
	 * 
	 * @return map
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> getDeltaData(String objectType) throws ConnectorException
	{
		// These locals shadow the fields; the code reaches the fields through this.
		Map accounts;
		Map groups;

		try
		{			
			if (log.isDebugEnabled())
				log.debug("Inside getDeltaData");
			int count = 0;
			String noteIDString = "";
			Schema schema = getSchema(objectType);
			AttributeDefinition attrDef = null;
			DocumentCollection dcTemp = null;
			Name name = null;
			Map account;
			Map group;
			Vector items = null;
			Vector formGroup = null;
			Vector formVector = null;
			Item item = null;
			List groupList = new ArrayList();
			if (objectType.equalsIgnoreCase("account"))
			{
				this.accounts.clear();
				// A one-element Vector compared with the document's Form item. Vector.equals needs
				// the same elements in the same order, so only documents whose Form is exactly
				// Person are treated as accounts.
				Vector formAccount = new Vector();
				formAccount.add("Person");
				accounts = null;
				account = null;
				account = new HashMap<String, Object>();
				int k = 0;
				Document doc = null;
				int noteID = 0;
				ListIterator iterate = noteIDs.listIterator();
				// At most pageSize entries per page. IDs are removed as they are processed, so the
				// next call continues with the rest. A consumed ID whose document is not a person
				// adds nothing, which can make a page smaller.
				while (iterate.hasNext() && this.accounts.size() < pageSize)
				{
					if (log.isDebugEnabled())
						log.debug("Inside while loop");
					noteID = (Integer) iterate.next();
					if (log.isDebugEnabled())
						log.debug("noteID - " + noteID);
					// Note IDs come as integers and are looked up in hexadecimal form; for example
					// 2310 becomes 906.
					noteIDString = Integer.toHexString(noteID);
					if (log.isDebugEnabled())
						log.debug("noteIDString - " + noteIDString);
					doc = null;
					try
					{
						doc = database.getDocumentByID(noteIDString);
					}
					catch (NotesException e)
					{
						// Only the communications-failure message leads to reconnecting; any other
						// Notes error ends the page through the catch below.
						if (e.text
								.contains("Session closed due to communications failure"))
						{
							// Reconnect and retry once
							this.init();
							doc = database.getDocumentByID(noteIDString);
						}
						else
							throw e;
					}
					// A new map for each note ID, so nothing carries over from the previous
					// document.
					account = new HashMap<String, Object>();
					if (doc != null)
					{
						if (log.isDebugEnabled())
							log.debug("Inside doc != null");

						formVector = doc.getItemValue("Form");
						// Documents of other forms are consumed without being reported.
						if (formVector.equals(formAccount))
						{
							if (log.isDebugEnabled())
								log.debug("Inside formAccount");
							items = doc.getItems();
							for (int j = 0; j < items.size(); j++)
							{
								item = (Item) items.get(j);
								if (item.getName().equalsIgnoreCase("FullName"))
								{
									name = session.createName(item
											.getValueString());
									userFullName = null;
									userFullName = name.getAbbreviated();
									account.put(item.getName(), userFullName);
									attrDef = schema
											.getAttributeDefinition("UserName");

									if (null != attrDef && attrDef.isMulti())
									{
										account.put("UserName", item
												.getValues());
									}
									else
									{
										account.put("UserName", item
												.getValueString());
									}
									// vectorFullName is replaced for every account, so after the
									// page it holds the last account's names.
									vectorFullName = new Vector<String>();
									vectorFullName = doc.getItemValue("FullName");		
									if (log.isDebugEnabled())
										log.debug("userFullName - " + userFullName);
									for (k = 0; k < vectorFullName.size(); k++)
									{
										// One deny group hit for any FullName variant marks the
										// account disabled.
										if (checkIfDisabled(vectorFullName.get(k)) > 0)
										{
											account.put("IIQDisabled", true);
											if (log.isDebugEnabled())
												log.debug("User is disabled");
											break;
										}
									}
								}
								else if (item.getName().equalsIgnoreCase(
										"CheckPassword"))
								{
									if (item.getValueString().equalsIgnoreCase(
											"2"))
									{
										if (log.isDebugEnabled())
											log.debug("Account is locked");
										account.put("IIQLocked", true);
									}
									attrDef = schema
											.getAttributeDefinition(item
													.getName());
									if (null != attrDef && attrDef.isMulti())
									{
										account.put(item.getName(), item
												.getValues());
									}
									else
									{
										account.put(item.getName(), item
												.getValueString());
									}
								}
								else
								{
									attrDef = schema
											.getAttributeDefinition(item
													.getName());
									if (null != attrDef && attrDef.isMulti())
									{
										account.put(item.getName(), item
												.getValues());
									}
									else
									{
										account.put(item.getName(), item
												.getValueString());
									}
								}
							}
							if (this.indxDb.equalsIgnoreCase("N"))
							{
								// Code for Group
								if (log.isDebugEnabled())
									log.debug("Before search");
								name = session.createName(userFullName);
								// Escape the name for use inside a formula string literal
								dcTemp = database
										.search("Select Type = \"Group\" & Members = \""
												+ name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
								if (log.isDebugEnabled())
									log.debug("After search");
							}
							else if (this.indxDb.equalsIgnoreCase("Y"))
							{
								// The full-text query matches Members against the abbreviated
								// name.
								this.formula = "[Type] = \"Group\" & [Members] = \""
										+ userFullName + "\"";
								if (log.isDebugEnabled())
									log.debug("Before getFTSearch");
								dcTemp = this.getFTSearch();
								if (log.isDebugEnabled())
									log.debug("After getFTSearch");
							}
							if (log.isDebugEnabled())
								log.debug("Number of groups connected to the user - "
									+ dcTemp.getCount());

							Document docGroup = dcTemp.getFirstDocument();

							items = null;
							groupList.clear();
							while (docGroup != null)
							{
								items = docGroup.getItems();
								for (int m = 0; m < items.size(); m++)
								{
									item = (Item) items.get(m);
									if (item.getName().equalsIgnoreCase(
											"ListName"))
									{
										groupList.add(item.getValueString());
										break;
									}
								}
								docGroup = dcTemp.getNextDocument();
							}
							if (groupList.size() > 0)
							{
								if (log.isDebugEnabled())
									log.debug("Groups connected to the user - "
										+ groupList);
								attrDef = schema
										.getAttributeDefinition("Groups");
								if (null != attrDef && attrDef.isMulti())
								{
									// Copy, since groupList is reused for the next account
									account.put("Groups", new ArrayList(groupList));
								}
								else
								{
									account.put("Groups", item.getValueString());
								}
							}

							// A person document always has at least one item here, so this throws
							// only for a document without items.
							if (account.size() <= 0)
								throw new ObjectNotFoundException();

							// Present documents are keyed by the note ID string from the document,
							// deleted ones by the hexadecimal string computed above.
							account.put("NOTEID", doc.getNoteID());
							this.accounts.put(doc.getNoteID(), account);
						}
					}
					else
					{
						// doc deleted
						if (log.isDebugEnabled())
							log.debug("Inside doc == null");
						// A note ID without a document is reported as deleted; PagingIterator.next
						// turns it into a delete marker.
						account.put("NOTEID", noteIDString);
						account.put("isDeleted", true);
						this.accounts.put(noteIDString, account);
					}
					// Removing from the shared list is what lets the next page continue where this
					// one stopped.
					iterate.remove();
				}
				// stop is set once noteIDs is empty, so IterateDeltaNextPage ends the run on its
				// next call.
				if (!iterate.hasNext())
				{
					if (log.isDebugEnabled())
						log.debug("Before stop = true");
					stop = true;
				}
				// Set so a reset by the stop branch is the only thing that makes the next run
				// start fresh.
				first = false;			
				accounts = this.accounts;
				return accounts;
			}
			else if (objectType.equalsIgnoreCase("group"))
			{
				groups = null;
				groups = this.groups;
				groups.clear();
				formGroup = new Vector();
				formGroup.add("Group");
				group = new HashMap<String, Object>();
				String listName = "";
				Document doc = null;
				Vector values = null;
				int noteID = 0;
				ListIterator iterate = noteIDs.listIterator();
				while (iterate.hasNext()
						&& this.groups.size() < pageSize)
				{
					if (log.isDebugEnabled())
						log.debug("Inside while loop");
					noteID = (Integer) iterate.next();
					if (log.isDebugEnabled())
						log.debug("noteID - " + noteID);
					noteIDString = Integer.toHexString(noteID);
					if (log.isDebugEnabled())
						log.debug("noteIDString - " + noteIDString);
					// Group lookups have no reconnect retry; a communications failure ends the
					// page with a ConnectorException.
					doc = database.getDocumentByID(noteIDString);
					if (log.isDebugEnabled())
						log.debug("After getDocumentByID");
					group = new HashMap<String, Object>();
					if (doc != null)
					{
						if (log.isDebugEnabled())
							log.debug("After doc != null");

						formVector = doc.getItemValue("Form");
						// Only documents whose Form is exactly Group are reported; other forms are
						// consumed and skipped.
						if (formVector.equals(formGroup))
						{
							items = doc.getItems();
							group.put("NOTEID", doc.getNoteID());
							for (int j = 0; j < items.size(); j++)
							{
								item = (Item) items.get(j);
								
								if (item.getName().equalsIgnoreCase("ListName"))
								{
									listName = item.getValueString();
									if (log.isDebugEnabled())
										log.debug("listName - " + listName);
									group.put(item.getName(), listName);
								}

								else if (item.getName().equalsIgnoreCase("GroupType"))
								{
									if (item.getValueString().equalsIgnoreCase("0"))
										group.put(item.getName(), "Multi-purpose");
									if (item.getValueString().equalsIgnoreCase("1"))
										group.put(item.getName(), "Mail only");
									if (item.getValueString().equalsIgnoreCase("2"))
										group.put(item.getName(), "Access Control List only");
									if (item.getValueString().equalsIgnoreCase("3"))
										group.put(item.getName(), "Deny List only");
									if (item.getValueString().equalsIgnoreCase("4"))
										group.put(item.getName(), "Servers only");
								}
								else if (item.getName().equalsIgnoreCase("GroupName"))
									group.put(item.getName(), item.getValueString());								
								else
								{
									attrDef = schema.getAttributeDefinition(item.getName());
									if (null != attrDef && attrDef.isMulti())							
										group.put(item.getName(), item.getValues());									
									else								
										group.put(item.getName(), item.getValueString());									
								}
							}
							// Present groups are keyed by ListName, deleted ones below by
							// hexadecimal note ID.
							this.groups.put(listName, group);
						}
					}// doc deleted
					else
					{
						// doc deleted
						if (log.isDebugEnabled())
							log.debug("Inside doc == null");
						group.put("NOTEID", noteIDString);
						group.put("isDeleted", true);
						this.groups.put(noteIDString, group);
					}
					iterate.remove();
				} // end of while
				if (!iterate.hasNext()){
					if (log.isDebugEnabled())
						log.debug("Before stop == true");
					stop = true;
				}

				first = false;
				accounts = this.groups;
				return accounts;				
			}
		}
		catch (NotesException e)
		{
			if (log.isDebugEnabled())
				log.debug("Notes Exception occured.", e);
			// Here the checked error id is only logged; every Notes error still ends in a
			// ConnectorException.
			if (e.id == 4323)
			{
				if (log.isDebugEnabled())
					log.debug("Can be a forgot Password operation", e);

			}
			throw new ConnectorException(e.text);
		}

		catch (ObjectNotFoundException e)
		{
			if (log.isDebugEnabled())
				log.debug("Notes Exception occured.", e);
			throw new ObjectNotFoundException(e);
		}

		catch (Exception e)
		{
			if (log.isDebugEnabled())
				log.debug("Exception occured.", e);
			throw new ConnectorException(e);
		}
		// Reached only for object types other than account and group.
		return null;
	}

	/**
	 * 
	 * @param userName
	 * @return the number of deny groups that list the given user as a member
	 * @throws Exception
	 */
	public @Traceable
	int checkIfDisabled(String userName) throws Exception
	{
		Name name;
		try
		{
			if (log.isDebugEnabled())
				log.debug("Before createName");
			// The count always comes from a formula search on the canonical name, whatever indxDb
			// says, and it replaces the shared dc.
			name = session.createName(userName);
			if (log.isDebugEnabled())
				log.debug("After createName");
			// Escape the name for use inside a formula string literal
			dc = database.search("Select GroupType = \"3\" & Members = \""
					+ name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
			if (log.isDebugEnabled())
				log.debug("After searching if user is a part of deny group");
			// The raw count is returned; callers treat any value above 0 as disabled.
			return dc.getCount();
		}
		catch (NotesException e)
		{
			if (log.isDebugEnabled())
				log.debug("Inside NotesException",e);
			throw new ConnectorException(e);
		}
	}

	/**
	 * Authenticate a user
	 * We try to create a new session with the user's credentials
	 * @throws SchemaNotDefinedException 
	 */

	public @Traceable
	ResourceObject authenticate(String userName, String password)
		throws ConnectorException, ObjectNotFoundException, SchemaNotDefinedException
	{
		Map application = new HashMap ();
		Name name;
		String noteID = null;
		try
		{
			this.hostName = getRequiredStringAttribute("hostName");
			// Any existing session is recycled before the user's own session replaces it; a wrong
			// password makes createSession throw, which ends in AuthenticationFailedException.
			recycleSession();
			session = NotesFactory.createSession(this.hostName, userName,
					password);
			if (log.isDebugEnabled())
				log.debug("Session for user " + userName + "created successfully");

			// The database is opened through the user's session, so the lookups below run with
			// that user's rights.
			indxDb = getRequiredStringAttribute("indxDb");
			this.dbName = getRequiredStringAttribute("dbName");
			this.serverName = getRequiredStringAttribute("serverName");
			database = session.getDatabase(this.serverName, this.dbName);

			// A user listed in any deny group cannot log in, even with the correct password.
			int count = checkIfDisabled(userName);
			if (count > 0){
				if (log.isDebugEnabled())
					log.debug("The user is disabled.  Cannot login into IIQ");
				throw new AuthenticationFailedException(
						"The user is disabled.  Cannot login into IIQ");
			}

			if (log.isDebugEnabled())
				log.debug("Before search");
			name = session.createName(userName);
			// Escape the name for use inside a formula string literal
			dc = database.search("FullName = \"" + name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"")
					+ "\"");
			if (log.isDebugEnabled())
				log.debug("After search");
			// When no FullName matches, noteID stays null and getObject below receives null as its
			// identity.
			Document doc = dc.getFirstDocument();
			if (doc != null) {
				if (log.isDebugEnabled())
					log.debug("After doc != null");
				noteID = doc.getNoteID();
			}
		}
		catch (NotesException e)
		{
			if (log.isDebugEnabled())
				log.debug("Notes Exception occured.", e);
			recycleSession();
			throw new AuthenticationFailedException(e.text);
		}	
		catch (Exception e)
		{
			if (log.isDebugEnabled())
				log.debug("Exception occured.", e);
			recycleSession();
			throw new AuthenticationFailedException(e);
		}
		// getObject sees this session as open and leaves it alone; the finally here recycles it
		// after the lookup.
		try {
			return getObject("account", noteID, null);
		} finally {
			recycleSession();
		}
	}

	/**
	 * Recycles the current session when there is one, logging and ignoring Notes errors; the field
	 * still refers to the recycled session afterwards.
	 */
	private void recycleSession() {
		try {
			if (session != null) {
				session.recycle();
			}
		} catch (NotesException e) {
			if (log.isDebugEnabled())
				log.debug("Notes Exception occured.", e);
		}
	}

	/**
	 * Unlocks a given user
	 * @throws ConnectorException 
	 */
	@Traceable
	private void unlock(ProvisioningPlan.AccountRequest account) throws ConnectorException
	{
		try
		{
			// The request's native identity is used as a note ID. Writing CheckPassword 1 unlocks
			// the account, since only the value 2 sets IIQLocked when the account is read.
			Document doc = database.getDocumentByID(account.getNativeIdentity());
			if (doc == null)
			{
				if (log.isDebugEnabled())
					log.debug("Document not found");
				throw new ConnectorException("Document does not exist.");
			}
			doc.replaceItemValue("CheckPassword","1");
			if (!doc.save())
			{
				if (log.isDebugEnabled())
					log.debug("Failed to save document");
				throw new ConnectorException("Failed to save document, unlock failed.");
			}
			if (log.isDebugEnabled())
				log.debug("Unlock successful");
		}

		catch (NotesException e)
		{
	
			if (log.isDebugEnabled())
				log.debug("Notes Exception occured.", e);
			throw new ConnectorException(e.text);
		}

		catch (Exception e)
		{
			if (log.isDebugEnabled())
				log.debug("Exception occured.", e);
			throw new ConnectorException(e);
		}

	}

    /**
     * Creates a group through the administration process, or registers a new user with a
     * Registration built from the request's attribute requests. Each attribute it uses is recorded
     * in createAttributes so that the modify call provision makes after a Create does not write it
     * again. A group request without a non-empty ListName creates nothing.
     */
    private void create(ProvisioningPlan.AbstractRequest object) throws ConnectorException
    {
    	// Reset on each call so names from an earlier request do not end up in modify's skip list.
    	createAttributes = new ArrayList<String>();
    	if(object.isGroupRequest())
    	{
    		try
    		{
    			List attrRequests = object.getAttributeRequests();

        		String strGroup = "";

    			if (Util.size(attrRequests) == 0)
        		{
        			throw
        	        	new Exception("ObjectRequest for " +
        	        			"[" + object.getApplication() +
        	                    "] did not have any attribute requests.");
        		}
    			Iterator itAttributeRequests = attrRequests.iterator();

    			while(itAttributeRequests.hasNext())
    			{
    				ProvisioningPlan.AttributeRequest objatr = (ProvisioningPlan.AttributeRequest) itAttributeRequests.next();
    				// Only the first ListName request is used.
    				if (objatr.getName().equalsIgnoreCase("ListName") )
    				{
    					createAttributes.add(objatr.getName());
    					strGroup = (String)objatr.getValue();
    					break;
    				}
    			}
    			if(!strGroup.equalsIgnoreCase(""))
    			{
        			AdministrationProcess admProc = session.createAdministrationProcess(serverName);
        			if(log.isDebugEnabled())  log.debug("AdministrationProcess created successfully");
        			// The member list passed for the new group holds one empty string.
        			Vector v = new Vector();
        			v.add("");
        			admProc.addGroupMembers(strGroup,v);
            		if(log.isDebugEnabled())  log.debug("After Add Group");
    			}
        	}
        	catch (NotesException e)
        	{
        		if(log.isDebugEnabled())  log.debug("Notes Exception occured.", e);
        		throw new ConnectorException(e.text);
        	}
        	catch (Exception e)
    		{
    			if(log.isDebugEnabled())  log.debug("Exception occured.", e);
    			throw new ConnectorException(e);
    		}
    	}
    	else
    	{
    		Registration reg = null;
    		try
    		{


    			// Every option starts as an empty string. An option left empty is not set on the
    			// Registration, so its default applies.
    			String strLastName		= "";   		String strCertifier 	= "";
    			String strServer		= "";			String strShortName 	= "";
    			String strIDFilePath	= "";			String strFirstName 	= "";
    			String strMidInitial	= "";			String strExpirePeriod 	= "";
    			String strCertPswd		= "";			String strEnforceUnqShtName = "";
    			String strMailFile		= "";			String strMailForwardingAdd = "";
    			String strMailInetAdd	= "";			String strMailACLManager = "";
    			String strMailSystem	= "";			String strMailOwnerAccess = "";
    			String strTemplateName	= "";   		String strQuotaSizeLimit = "";
    			String strPolicy		= "";   		String strQuotaWarningThreshold = "";
    			String strSyncInetPassword = "";		String strIsCAEnabled = "";
    			String strStoreIDInMailFile = "";		String strCertName = "";
    			String strUserIDFilePassword = ""; 		String strRoamingCleanupPeriod = "";
    			String strRegistrationLog = "";		 	String strRoamingCleanupSetting = "";
    			String strCreateMailDb = ""; 			String strRoamingServer = "";
    			String strStoreIDInAddbook = "";   		String strRoamingSubDir = "";
    			String strIDType = ""; 					String strNorthAmerican  = "";
    			String strMinPasswordLen = "";			String strRoamingUser   = "";
    			String strMailServer  = "";

    			List strGroups = new ArrayList();
    			List strMailReplica = new ArrayList();
    			Vector strMailReplicaServer = new Vector();


    			List attrRequests = object.getAttributeRequests();

        		if (Util.size(attrRequests) == 0)
        		{
        			throw
        	        	new Exception("AccountRequest for " +
        	        			"[" + object.getApplication() +
        	                    "] did not have any attribute requests.");
        		}
    			Iterator itAttributeRequests = attrRequests.iterator();

    			while(itAttributeRequests.hasNext())
    			{
    				ProvisioningPlan.AttributeRequest objatr = (ProvisioningPlan.AttributeRequest) itAttributeRequests.next();

    				// Groups may be a single name or a list; a list value replaces anything
    				// collected before. Groups is not recorded in createAttributes because modify
    				// always skips it.
    				if (objatr.getName().equalsIgnoreCase("Groups") )
    				{
    					Object grp = objatr.getValue();
    					if(grp instanceof List)
    					{
    						strGroups = (List)grp;
    					}
    					else
    					{
    						strGroups.add((String)grp);
    					}
        				if(log.isDebugEnabled())  log.debug("group - " + strGroups);
        			}


    				// userFullName comes from FullName; provision later reads the new account back
    				// under this name.
    				if (objatr.getName().equalsIgnoreCase("FullName") )
    				{
    					userFullName = (String)objatr.getValue();
    					createAttributes.add(objatr.getName());
    					if(log.isDebugEnabled())  log.debug("userFullName - " + userFullName);
    				}

    				if (objatr.getName().equalsIgnoreCase("ServerName") )
    				{
    					createAttributes.add(objatr.getName());
    					strServer = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("server - " + strServer);
    				}
    				if (objatr.getName().equalsIgnoreCase("CertifierIDFile") )
    				{
    					createAttributes.add(objatr.getName());
    					strCertifier = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("certIDFile - " + strCertifier);
    				}
    				if (objatr.getName().equalsIgnoreCase("IDType") )
    				{
    					createAttributes.add(objatr.getName());
    					strIDType = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("idType - " + strIDType);
    				}
    				if (objatr.getName().equalsIgnoreCase("MinimumPasswordLength") )
    				{
    					createAttributes.add(objatr.getName());
    					strMinPasswordLen= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("minPasswordLen - " + strMinPasswordLen);
    				}
    				if (objatr.getName().equalsIgnoreCase("IDFileIsNorthAmerican") )
    				{
    					createAttributes.add(objatr.getName());
    					strNorthAmerican = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("northAmerican - " + strNorthAmerican);
    				}

    				if (objatr.getName().equalsIgnoreCase("RoamingUser") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingUser = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingUser - " + strRoamingUser);
    				}
    				if (objatr.getName().equalsIgnoreCase("ExpirationPeriod") )
    				{
    					createAttributes.add(objatr.getName());
    					strExpirePeriod= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("expirationPeriod - " + strExpirePeriod);
    				}

    				if (objatr.getName().equalsIgnoreCase("RegistrationLog") )
    				{
    					createAttributes.add(objatr.getName());
    					strRegistrationLog= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("registrationLog - " + strRegistrationLog);
    				}
    				if (objatr.getName().equalsIgnoreCase("StoreIDInAddressbook") )
    				{
    					createAttributes.add(objatr.getName());
    					strStoreIDInAddbook= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("storeIDinAddressbook - " + strStoreIDInAddbook);
    				}
    				if (objatr.getName().equalsIgnoreCase("CreateMailDatabase") )
    				{
    					createAttributes.add(objatr.getName());
    					strCreateMailDb= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("createMailDb - " + strCreateMailDb);
    				}

    				if (objatr.getName().equalsIgnoreCase("IDFilePath") )
    				{
    					createAttributes.add(objatr.getName());
    					strIDFilePath= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("idFilePath - " + strIDFilePath);
    				}

    				if (objatr.getName().equalsIgnoreCase("LastName") )
    				{
    					createAttributes.add(objatr.getName());
    					strLastName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("lastName - " + strLastName);
    				}

    				if (objatr.getName().equalsIgnoreCase("MailServer") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailServer= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailServer - " + strMailServer);
    				}
    				// Accepts a list or a single string; other value types leave the replica list
    				// as it was.
    				if (objatr.getName().equalsIgnoreCase("MailReplicaServer") )
    				{
    					createAttributes.add(objatr.getName());



    					Object obj = objatr.getValue();
    					if(obj instanceof List)
    					{
    						strMailReplica = (List)objatr.getValue();
    					}
    					else if(obj instanceof String)
    					{
    						strMailReplica.add((String)objatr.getValue());
    					}


    					strMailReplicaServer= new Vector(strMailReplica) ;
    					if(log.isDebugEnabled())  log.debug("mailReplicaServer - " + strMailReplicaServer);
    				}
    				if (objatr.getName().equalsIgnoreCase("FirstName") )
    				{
    					createAttributes.add(objatr.getName());
    					strFirstName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("firstName - " + strFirstName);
    				}
    				if (objatr.getName().equalsIgnoreCase("MiddleInitial") )
    				{
    					createAttributes.add(objatr.getName());
    					strMidInitial= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("middleInitial - " + strMidInitial);
    				}

    				if (objatr.getName().equalsIgnoreCase("CertifierPassword") )
    				{
    					createAttributes.add(objatr.getName());
    					strCertPswd= (String)objatr.getValue();
    				}


    				if (objatr.getName().equalsIgnoreCase("MailFileName") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailFile= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailFile - " + strMailFile);
    				}


    				if (objatr.getName().equalsIgnoreCase("EnforceUniqueShortName") )
    				{
    					createAttributes.add(objatr.getName());
    					strEnforceUnqShtName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("uniqueShortName - " + strEnforceUnqShtName);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailInternetAddress") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailInetAdd= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailInternetAddress - " + strMailInetAdd);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailSystem") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailSystem= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailSystem - " + strMailSystem);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailTemplateName") )
    				{
    					createAttributes.add(objatr.getName());
    					strTemplateName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailTemplateName - " + strTemplateName);
    				}
    				// Policy and PolicyName are treated as the same option.
    				if (objatr.getName().equalsIgnoreCase("Policy") || objatr.getName().equalsIgnoreCase("PolicyName") )
    				{
    					createAttributes.add(objatr.getName());
    					strPolicy= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("policyName - " + strPolicy);
    				}
    				if (objatr.getName().equalsIgnoreCase("SynchInternetPassword") )
    				{
    					createAttributes.add(objatr.getName());
    					strSyncInetPassword= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("synchInternetPassword - " + strSyncInetPassword);
    				}
    				if (objatr.getName().equalsIgnoreCase("StoreIDInMailFile") )
    				{
    					createAttributes.add(objatr.getName());
    					strStoreIDInMailFile= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("storeIDinMailFile - " + strStoreIDInMailFile);
    				}
    				if (objatr.getName().equalsIgnoreCase("UserIDFilePassword") )
    				{
    					createAttributes.add(objatr.getName());
    					strUserIDFilePassword= (String)objatr.getValue();
    				}
    				if (objatr.getName().equalsIgnoreCase("MailForwardingAddress") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailForwardingAdd= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailForwardingAddress - " + strMailForwardingAdd);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailACLManager") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailACLManager= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailACLManager - " + strMailACLManager);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailOwnerAccess") )
    				{
    					createAttributes.add(objatr.getName());
    					strMailOwnerAccess= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailOwnerAccess - " + strMailOwnerAccess);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailQuotaSizeLimit") )
    				{
    					createAttributes.add(objatr.getName());
    					strQuotaSizeLimit= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailOwnerAccess - " + strQuotaSizeLimit);
    				}
    				if (objatr.getName().equalsIgnoreCase("MailQuotaWarningThreshold") )
    				{
    					createAttributes.add(objatr.getName());
    					strQuotaWarningThreshold= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("mailQuotaWarningThreshold - " + strQuotaWarningThreshold);
    				}
    				if (objatr.getName().equalsIgnoreCase("ShortName") )
    				{
    					createAttributes.add(objatr.getName());
    					strShortName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("shortName - " + strShortName);
    				}
    				if (objatr.getName().equalsIgnoreCase("UseCAProcess") )
    				{
    					createAttributes.add(objatr.getName());
    					strIsCAEnabled= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("isCAEnabled - " + strIsCAEnabled);
    				}
    				if (objatr.getName().equalsIgnoreCase("CertifierName") )
    				{
    					createAttributes.add(objatr.getName());
    					strCertName= (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("certName - " + strCertName);
    				}
    				if (objatr.getName().equalsIgnoreCase("RoamingCleanupPeriod") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingCleanupPeriod = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingCleanupPeriod - " + strRoamingCleanupPeriod);
    				}
    				if (objatr.getName().equalsIgnoreCase("RoamingCleanupSetting") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingCleanupSetting = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingCleanupSetting - " + strRoamingCleanupSetting);
    				}
    				if (objatr.getName().equalsIgnoreCase("RoamingServer") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingServer = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingServer - " + strRoamingServer);
    				}
    				if (objatr.getName().equalsIgnoreCase("RoamingSubdir") )
    				{
    					createAttributes.add(objatr.getName());
    					strRoamingSubDir = (String)objatr.getValue();
    					if(log.isDebugEnabled())  log.debug("roamingSubdir - " + strRoamingSubDir);
    				}

    			}
    			reg = session.createRegistration();

    			if(!strMailACLManager.equalsIgnoreCase(""))
    			{
    				reg.setMailACLManager(strMailACLManager);
    			}
    			// Only DESIGNER, MANAGER and EDITOR are mapped, to the codes given; any other
    			// value sets nothing.
    			if(!strMailOwnerAccess.equalsIgnoreCase(""))
    			{
    				if(strMailOwnerAccess.equalsIgnoreCase("DESIGNER"))
    				{
    					reg.setMailOwnerAccess(1);
    				}
    				if(strMailOwnerAccess.equalsIgnoreCase("MANAGER"))
    				{
    					reg.setMailOwnerAccess(0);
    				}
    				if(strMailOwnerAccess.equalsIgnoreCase("EDITOR"))
    				{
    					reg.setMailOwnerAccess(2);
    				}
    			}
    			if(!strGroups.isEmpty())
    			{
    				Vector<String> grpVector = new Vector<String>(strGroups);
    				reg.setGroupList(grpVector);
    			}
    			if(!strQuotaSizeLimit.equalsIgnoreCase(""))
    			{
    				reg.setMailQuotaSizeLimit(Integer.parseInt(strQuotaSizeLimit));
    			}
    			if(!strQuotaWarningThreshold.equalsIgnoreCase(""))
    			{
    				reg.setMailQuotaWarningThreshold(Integer.parseInt(strQuotaWarningThreshold));
    			}
    			if(!strShortName.equalsIgnoreCase(""))
    			{
    				reg.setShortName(strShortName);
    			}
    			// Yes/no options are turned on only by Y, in any case; any other value keeps the
    			// Registration default.
    			if(strStoreIDInMailFile.equalsIgnoreCase("Y"))
    			{
    				reg.setStoreIDInMailfile(true);
    			}
    			if(strSyncInetPassword.equalsIgnoreCase("Y"))
    			{
    				reg.setSynchInternetPassword(true);
    			}
    			if(!strPolicy.equalsIgnoreCase(""))
        		{
    				reg.setPolicyName(strPolicy);
    			}
   	    		if(!strTemplateName.equalsIgnoreCase(""))
    			{
    				reg.setMailTemplateName(strTemplateName);
    			}
    			// Mail system names map to codes 0 to 6 as listed. An empty value selects 6, the
    			// same as NONE, and an unknown name sets nothing.
    			if(!strMailSystem.equalsIgnoreCase(""))
    			{
    				if(strMailSystem.equalsIgnoreCase("NOTES"))
    				{
    					reg.setMailSystem(0);
    				}
    				if(strMailSystem.equalsIgnoreCase("POP"))
    				{
    					reg.setMailSystem(1);
    				}
    				if(strMailSystem.equalsIgnoreCase("IMAP"))
    				{
    					reg.setMailSystem(2);
    				}
    				if(strMailSystem.equalsIgnoreCase("INOTES"))
    				{
    					reg.setMailSystem(3);
    				}
    				if(strMailSystem.equalsIgnoreCase("INTERNET"))
    				{
    					reg.setMailSystem(4);
    				}
    				if(strMailSystem.equalsIgnoreCase("OTHER"))
    				{
    					reg.setMailSystem(5);
    				}
    				if(strMailSystem.equalsIgnoreCase("NONE"))
    				{
    					reg.setMailSystem(6);
    				}
        		}
    			else
    			{
    				reg.setMailSystem(6);
    			}
   	    		if(!strMailInetAdd.equalsIgnoreCase(""))
    			{

   	    			reg.setMailInternetAddress(	strMailInetAdd);
    			}

    			if(strEnforceUnqShtName.equalsIgnoreCase("Y"))
    			{
    				reg.setEnforceUniqueShortName(true);
    			}

    			if(strCreateMailDb.equalsIgnoreCase("Y"))
    			{
    				reg.setCreateMailDb(true);
    			}

    			if(strStoreIDInAddbook.equalsIgnoreCase("Y"))
    			{
    				reg.setStoreIDInAddressBook(true);
    			}

    			if(!strRegistrationLog.equalsIgnoreCase(""))
    			{
    				reg.setRegistrationLog(strRegistrationLog);
    			}

    			if(!strExpirePeriod.equalsIgnoreCase(""))
    			{
    				// Expiration is the current date moved forward by the given number of years
    				DateTime expDate = session.createDateTime("Today");
    				// setNow replaces the parsed Today value with the current date and time; for
    				// example ExpirationPeriod 2 gives an expiry two years from now.
    				expDate.setNow();
    				expDate.adjustYear(Integer.parseInt(strExpirePeriod));
    				reg.setExpiration(expDate);
    			}

    			// Roaming cleanup options apply only to roaming users; the roaming server and
    			// subdirectory below are set in any case.
    			if(strRoamingUser.equalsIgnoreCase("Y"))
        		{
    				reg.setRoamingUser(true);

	    			if(!strRoamingCleanupSetting.equalsIgnoreCase(""))
	    			{

	    				if (strRoamingCleanupSetting.equalsIgnoreCase("NEVER CLEANUP"))
	    				{
	    					reg.setRoamingCleanupSetting(0);
	    				}
	    				else if (strRoamingCleanupSetting.equalsIgnoreCase("CLEANUP EVERY N DAYS"))
	    				{
	    					reg.setRoamingCleanupSetting(1);
	    				}
	    				else if (strRoamingCleanupSetting.equalsIgnoreCase("CLEANUP AT SHUTDOWN"))
	    				{
	    					reg.setRoamingCleanupSetting(2);
	    				}
	    				else if (strRoamingCleanupSetting.equalsIgnoreCase("CLEANUP PROMPT"))
	    				{
	    					reg.setRoamingCleanupSetting(3);
	    				}
	    			}

	    			// A cleanup period also sets cleanup setting 1, replacing any setting chosen
	    			// above.
	    			if(!strRoamingCleanupPeriod.equalsIgnoreCase(""))
	    			{
	    				reg.setRoamingCleanupPeriod(Integer.parseInt(strRoamingCleanupPeriod));
	    				reg.setRoamingCleanupSetting(1);

	    			}
        		}
    			if(!strRoamingServer.equalsIgnoreCase(""))
    			{
    				reg.setRoamingServer(strRoamingServer);
    			}
    			if(!strRoamingSubDir.equalsIgnoreCase(""))
	    		{
    				reg.setRoamingSubdir(strRoamingSubDir);
	    		}
	    		// Only N changes this option; any other value keeps the default.
	    		if(strNorthAmerican.equalsIgnoreCase("N"))
	    		{
	    			reg.setNorthAmerican(false);
	    		}

	    		if(!strMinPasswordLen.equalsIgnoreCase(""))
	    		{
	    			reg.setMinPasswordLength(Integer.parseInt(strMinPasswordLen));
	    		}
	    		// Only FLAT, HIERARCHICAL and CERTIFIER are mapped, to the codes given; any other
	    		// value sets nothing.
	    		if(!strIDType.equalsIgnoreCase(""))
	    		{
	    			if(strIDType.equalsIgnoreCase("FLAT"))
					{
	    				reg.setIDType(171);
					}
	    			if(strIDType.equalsIgnoreCase("HIERARCHICAL"))
					{
	    				reg.setIDType(172);
					}
	    			if(strIDType.equalsIgnoreCase("CERTIFIER"))
					{
	    				reg.setIDType(173);
					}
	    		}


    			/*
    			 * Handle CA process
    			 */
    			if  (strIsCAEnabled.equalsIgnoreCase("Y"))
    			{
    				reg.setUseCertificateAuthority(true);
    				// Using the certificate authority requires CertifierName; without it the
    				// request fails before registration.
    				if (strCertName.equalsIgnoreCase(""))
    				{
    					if(log.isDebugEnabled())  log.debug("CA process needs Certifier Name to be provided");
    					throw new ConnectorException("CA process needs Certifier Name to be provided");
    				}
    				else
    				{
    					reg.setCertifierName(strCertName);
    				}

    			}


    			if(!strCertifier.equalsIgnoreCase(""))
    			{
    				reg.setCertifierIDFile(strCertifier);
    			}

    			if(!strServer.equalsIgnoreCase(""))
    			{
    				reg.setRegistrationServer(strServer);
    			}
    			if (strMailReplicaServer.size()>0)
    			{
    				reg.setMailReplicaServers(strMailReplicaServer);
    			}
    			// Address book updating is always turned on for new registrations.
    			reg.setUpdateAddressBook(true);





    				// The two empty strings fill positional parameters of registerNewUser. A false
    				// return becomes a ConnectorException, while the catch blocks below wrap Notes
    				// errors.
    				if(!reg.registerNewUser(strLastName, strIDFilePath, strMailServer, strFirstName,
    					strMidInitial, strCertPswd, "", "", strMailFile,
    					strMailForwardingAdd, strUserIDFilePassword))
    				{
    					if(log.isDebugEnabled())  log.debug("User Registration failed!");
    					throw new ConnectorException("User Registration failed!");
    				}
    				else
    				{
    					if(log.isDebugEnabled())  log.debug("User registered successfully.");
    				}

    		}
    		catch (NotesException e)
    		{
    			if(log.isDebugEnabled())  log.debug("Notes Exception occured.", e);
    			throw new ConnectorException(e.text);
    		}
    		catch (Exception e)
    		{
    			if(log.isDebugEnabled())  log.debug("Exception occured.", e);
    			throw new ConnectorException(e);
    		}
    	}
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProvisioningResult provision(final ProvisioningPlan plan) throws ObjectNotFoundException {

		// The result starts as committed and only records errors or warnings afterwards. The same
		// result object is attached to every request of the plan.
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
									// that contains "password"; a secret attribute is masked whatever its name.
									if ("password".equalsIgnoreCase(attributeRequest.getName())
											|| "*password*".equalsIgnoreCase(attributeRequest.getName())
											|| attributeRequest.isSecret()) {
										attributeRequest.setValue("*****");
										if (attributeRequest.getArgs() != null
												&& attributeRequest.getArgs().containsKey("currentPassword")) {
											attributeRequest.getArgs().put("currentPassword", "*****");
										}
									}
									// Further credential attributes are masked by exact name,
									// compared case-insensitively.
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
				// One session serves the whole plan. getObject finds it open and leaves it, and
				// the finally block of this method recycles it.
				init();
				if (Util.size(objReqs) > 0) {
					for (AbstractRequest objReq : (List<AbstractRequest>) objReqs) {
						try {

							AbstractRequest objectReq = objReq.cloneRequest();
							ObjectOperation op = objectReq.getOp();
							// Non-create requests are looked up first. A missing object ends the
							// plan, and for accounts the lookup sets userFullName and
							// vectorFullName for the steps below.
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
									// A Create carrying Groups goes straight to create, which
									// hands the groups to the Registration group list.
									create(objectReq);
								} else {
									// A Set on Groups makes this request's user a member of
									// exactly this request's groups, through handleSetRequest.
									if (attributeRequest.getOp().equals(Operation.Set)) {
										if (log.isDebugEnabled()) {
											log.debug("Set Operation");
										}
										List<String> groupList = new ArrayList<String>();
										List attrReql = objectReq.getAttributeRequests();
										if (attrReql != null) {

											AttributeRequest attrReqst = null;
											for (ListIterator attrReq = attrReql.listIterator(); attrReq.hasNext();) {
												attrReqst = (AttributeRequest) attrReq.next();
												// Only the Groups request's value is collected (one
												// group name or a list of them) and the request dropped;
												// the other attributes go through handleObjectRequest.
												Object getValue = "Groups".equals(attrReqst.getName()) ? attrReqst.getValue() : null;
												if ("Groups".equals(attrReqst.getName())) {
													attrReq.remove();
												}
												if (getValue instanceof List) {
													groupList.addAll((List<String>) getValue);
												} else if (getValue != null) {
													groupList.add((String) getValue);
												}
											}
											if (log.isDebugEnabled()) {
												log.debug("Size of groupList - " + groupList.size());
											}
										}
										// The user's group memberships are made to match groupList
										// exactly; the remaining attribute requests go to
										// handleObjectRequest.
										handleSetRequest(userFullName, groupList);
										if (!(objectReq).isEmpty()) {
											handleObjectRequest(objectReq);
										}
									} else {
										// Add and Remove on Groups are applied and their requests
										// taken out of the request; whatever is left goes to
										// handleObjectRequest.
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
							// After a Create, modify writes the attributes create did not use. A
							// failure here only adds a warning, because the object already exists.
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
								if (objectReq.isAccountRequest()) {
									// The new account is read back by full name, since the request
									// carries no note ID for it.
									result.setObject(
											getObjectFullName("account", userFullName, null));
								}
							}
						} catch (ObjectNotFoundException ce) {
							if (log.isDebugEnabled()) {
								log.debug(ce.getMessage(), ce);
							}
							result.setStatus(ProvisioningResult.STATUS_FAILED);
							// The rethrown exception leaves the request loop and is caught by the
							// outer handler, which records it as an error; the remaining requests
							// are not processed.
							throw new ObjectNotFoundException("Object does not exist");
						} catch (Exception e) {
							if (log.isDebugEnabled()) {
								log.debug(e.getMessage(), e);
							}
							result.addError(e.toString());
							shouldRetry(e, null, result);
						}
						objReq.setResult(result);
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
			try {
				// Recycles the session that init opened for the plan, whether or not the plan
				// succeeded.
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
			// Current memberships are collected for every FullName variant, so a group listing the
			// user under any of its names counts.
			for (int i = 0; i < vectorFullName.size(); i++) {
				name = this.session.createName(vectorFullName.get(i));
				nameString = name.getAbbreviated();
				if (indxDb.equalsIgnoreCase("N")) {
					if (log.isDebugEnabled()) {
						log.debug("Before search");
					}
					// The formula search matches the canonical name and the full-text query below
					// the abbreviated one.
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
						if (!item.getName().equalsIgnoreCase("ListName")) {
							continue;
						}
						groupConnected.add(item.getValueString());
						break;
					}
					docGroup = dcTemp.getNextDocument();
				}
			}
			// Example: current groups A and B, wanted B and C. The common B is dropped from both
			// lists, C is added and A is removed. With an empty wanted list nothing is added and
			// every current group is removed. The caller's list is changed in place.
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
					adminProcess = session.createAdministrationProcess(serverName);
					if (log.isDebugEnabled()) {
						log.debug("AdministrationProcess created successfully");
					}
					member = new Vector();
					member.addElement(nativeIdentifier);
					// Empty group names are skipped with only a log entry.
					if (!groupList.get(x).equalsIgnoreCase("")) {
						adminProcess.addGroupMembers(groupList.get(x), member);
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
			// A group found under several names appears once per name; the set removes duplicates
			// so each group is edited once.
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
			// userFullName comes from the getObject call provision makes before non-create
			// requests; without it no membership can be changed.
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
					// The size check runs only when groupMembersSize was configured with a value
					// above 0.
					if (memberSize > 0) {
						for (int i = 0; i < groupList.size(); i++) {
							if (log.isDebugEnabled()) {
								log.debug("Before search");
							}
							// The group is found with a formula search on ListName, whatever
							// indxDb says.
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
								// A missing or full group stops the request before the user is
								// added to any of its groups.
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
								if (members != null && !members.isEmpty()) {
									// The size is estimated from the UTF-8 bytes of the members
									// list's string form plus the new name. For example members
									// [a, b] and user c give "[a, b]c", 7 bytes, rejected when
									// memberSize is 7 or less.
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
					// One administration process adds the user to every group of this request.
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
					// The handled Groups request is removed, so handleObjectRequest does not see
					// it.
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
					// A Remove without a value changes nothing, but its request is still removed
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
		// Attaches a new result to the request, replacing any result set on it earlier.
		ProvisioningResult result = new ProvisioningResult();
		objectReq.setResult(result);
		// get the operation
		ObjectOperation op = objectReq.getOp();

		// get the attribute requests out of the request
		AttributeRequest attReq = objectReq.getAttributeRequest("password");

		// A password attribute request takes precedence. The request then goes only through
		// setPassword, and its operation, even Disable or Delete, is not run.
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
				// After Disable, Enable or Unlock, any remaining attribute requests are written by
				// modify. Create and Delete run without a modify here.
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

    /**
     * Every RPC call in this class gets its service here, so the password attribute is always
     * marked as encrypted.
     */
    protected RPCService getService() throws ConnectorException {
        RPCService service = super.getService();
        service.addEncryptedAttribute("password");
        return service;
    }

    /**
     * Quotes a value as a phrase for a full-text query. Double quotes cannot
     * appear inside a phrase, so they are replaced by a blank, which the
     * full-text index treats the same way as other punctuation.
     */
    private static String toFTPhrase(String value) {
        // String.valueOf makes a null value the phrase null. Example: Smith "Jr" becomes "Smith
        // Jr " including the surrounding quotes.
        return "\"" + String.valueOf(value).replace("\"", " ") + "\"";
    }

    /**
     * @param  response
     * @throws GeneralException
     */
    private void processResponse(RpcResponse response) throws GeneralException {
        // Throws when the response reports errors, listing them through Util.listToCsv; a response
        // flagged with errors but with an empty error list does not throw.
        if (response.hasErrors()) {
            List errors = response.getErrors();
            if ((errors != null) && (errors.size() > 0)) {
                String str = Util.listToCsv(errors);
                throw new GeneralException("Error(s) reported back from the IQService. " + str);
            } else {
                List messages = response.getMessages();
                if ((messages != null) && (messages.size() > 0)) {
                    messages.addAll(messages);
                }
            }
        }
    }

    /**
     * Sends the request to the IQService or updates the Domino document directly.
     *
     * @param object  ProvisioningPlan.AbstractRequest
     */
    private void modify(ProvisioningPlan.AbstractRequest object) throws Exception {
        // An account request with an Operation attribute is forwarded to the RPC service.
        // AC_Operation selects rename, recertify or move through the administration process, and
        // otherwise each attribute is written into the person document. Group requests are written
        // into the group document found by ListName. All account paths act on userFullName, not on
        // the request identity.
        ProvisioningResult provResult = new ProvisioningResult();
      
        if (object.isAccountRequest()) {

            List attrReq = object.getAttributeRequests();
            ProvisioningPlan.AttributeRequest attrRequestOp = object.getAttributeRequest("Operation");

            // The deep copy below keeps the encoding of IDFilePassword out of the caller's
            // request.
            if( attrRequestOp != null) {
            	if(log.isDebugEnabled()) log.debug("if(attrRequestOp != null)");

            	Map dataMap = new HashMap();

	            ProvisioningPlan.AbstractRequest account = (ProvisioningPlan.AbstractRequest) getConnectorServices().deepCopy(object);
	            // The service receives the user's full name as identity instead of the note ID.
	            account.setNativeIdentity(userFullName);

	            List attrRequests = account.getAttributeRequests();
	            if (attrRequests != null && attrRequests.size() > 0) {
					for (ListIterator iterator = attrRequests.listIterator(); iterator.hasNext();) {
					    ProvisioningPlan.AttributeRequest attrReqs = (ProvisioningPlan.AttributeRequest)iterator.next();

					    // Only IDFilePassword is encoded among the attribute values; the
					    // application password is encoded separately below.
					    if(attrReqs.getName().equalsIgnoreCase("IDFilePassword")) {
					    	if(log.isDebugEnabled()) log.debug("Encrypting ID file password");
					    	String encodedValue = RPCService.encode(attrReqs.getValue().toString());
					    	attrReqs.setValue(encodedValue);
					    }
					}
	            }

	            dataMap.put("Request", account);

	            // A copy of the application attributes is sent, so encoding the password does not
	            // change the stored attributes.
	            Map application = new HashMap(getAttributes());
	            if(application.get("password")!= null) {
	            	String encodedValue = RPCService.encode(application.get("password").toString());
	            	application.put("password", encodedValue);
	            }

	            dataMap.put("Application", application);

                if(log.isDebugEnabled()) log.debug("Before getService();");

                RPCService service = getService();

                if(log.isDebugEnabled()) log.debug("After getService();");
           
                RpcRequest request = new RpcRequest("LotusDominoConnector", "provision", dataMap);
           
                if(log.isDebugEnabled()) log.debug("Before service.execute(request);");
           
                RpcResponse response = service.execute(request);
           
                if(log.isDebugEnabled()) log.debug("After service.execute(request);");
           
                processResponse(response);
                object.setResult(provResult);

            } else if (attrReq != null) {
            	if(log.isDebugEnabled()) log.debug("Modify account");

	            ProvisioningPlan.AttributeRequest att = object.getAttributeRequest("AC_Operation");
				if (att != null) {
					// Only these three exact values are handled; any other AC_Operation value
					// makes modify do nothing for the account.
					if (att.getValue().equals("Rename User")) {
						if(log.isDebugEnabled()) log.debug("Inside Rename User");

						String certifierFile = "";
						String certifierPass = "";
						// The name parts default to "*" and are replaced only by the values the
						// request supplies.
						String firstName = "*";
						String lastName = "*";
						String middleInitial = "*";
						String orgUnit = "*";
						String altCommonName = "*";
						String altOrgUnit = "*";
						String altLanguage = "*";
						boolean renameWindowsUser = false;
			 			for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
						    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						    if(attrRequest.getName().equalsIgnoreCase("AC_certifierFilePath")) {
						    	certifierFile = (String) attrRequest.getValue();
								if(log.isDebugEnabled()) log.debug("certifierFile - "+certifierFile);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_certifierPassword")) {
						    	certifierPass = (String)attrRequest.getValue();
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_lastName")) {
						    	lastName = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("lastName - "+lastName);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_middleInitial")) {
						    	middleInitial = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("middleInitial - "+middleInitial);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_firstName")) {
						    	firstName = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("firstName - "+firstName);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_orgUnit")) {
						    	orgUnit = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("orgUnit - "+orgUnit);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_altOrgUnit")) {
						    	altOrgUnit = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("altOrgUnit - "+altOrgUnit);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_altLanguage")) {
						    	altLanguage = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("altLanguage - "+altLanguage);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_renameWindowsUser")) {
						    	renameWindowsUser = (Boolean.parseBoolean((String)attrRequest.getValue()));
						    	if(log.isDebugEnabled()) log.debug("renameWindowsUser - "+renameWindowsUser);
						    }
						}

						// Both the certifier file and its password are required before the
						// administration process is created.
						if(certifierFile.equalsIgnoreCase("") || certifierPass.equalsIgnoreCase("")) {
							if(log.isDebugEnabled()) log.debug("Certifier ID File or Password not specified");
							throw new Exception("Certifier ID File or Password not specified");
						}

						AdministrationProcess adminProcess = session.createAdministrationProcess(serverName);
						if(log.isDebugEnabled()) log.debug("AdministrationProcess created successfully");
						adminProcess.setCertifierFile(certifierFile);
						adminProcess.setCertifierPassword(certifierPass);

						String result = adminProcess.renameNotesUser(userFullName, lastName, firstName, middleInitial, orgUnit, altCommonName, altOrgUnit, altLanguage, renameWindowsUser);
						if(!result.equalsIgnoreCase("0")) {
							if(log.isDebugEnabled()) log.debug("User renamed successfully");
						}
						
					} else if (att.getValue().equals("Recertify User")) {
						if(log.isDebugEnabled()) log.debug("Inside Recertify User");

						String certifierFile = "";
						String certifierPass = "";
						
			 			for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
						    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						    if(attrRequest.getName().equalsIgnoreCase("AC_certifierFilePath")) {
						    	certifierFile = (String) attrRequest.getValue();
								if(log.isDebugEnabled()) log.debug("certifierFile - "+certifierFile);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_certifierPassword")) {
						    	certifierPass = (String)attrRequest.getValue();
						    }
						}

						if(certifierFile.equalsIgnoreCase("") || certifierPass.equalsIgnoreCase("")) {
							if(log.isDebugEnabled()) log.debug("Certifier ID File or Password not specified");
							throw new Exception("Certifier ID File or Password not specified");
						}

						AdministrationProcess adminProcess = session.createAdministrationProcess(serverName);
						if(log.isDebugEnabled()) log.debug("AdministrationProcess created successfully");
						adminProcess.setCertifierFile(certifierFile);
						adminProcess.setCertifierPassword(certifierPass);

						String result = adminProcess.recertifyUser(userFullName);
						if(!result.equalsIgnoreCase("0")) {
							if(log.isDebugEnabled()) log.debug("User recertified successfully");
						}
		
					} else if (att.getValue().equals("Move User")) {
						if(log.isDebugEnabled()) log.debug("Inside Move User");

						String currentCertifierFile = "";
						String currentCertifierPassword = "";
						String targetCertifierName = "";
						String targetCertifierFilePath = "";
						String targetCertifierPassword = "";
						
			 			for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
						    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						    if(attrRequest.getName().equalsIgnoreCase("AC_currentCertifierFilePath")) {
						    	currentCertifierFile = (String) attrRequest.getValue();
								if(log.isDebugEnabled()) log.debug("curentCertifierFile - "+currentCertifierFile);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_currentCertifierPassword")) {
						    	currentCertifierPassword = (String)attrRequest.getValue();
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_targetCertifierName")) {
						    	targetCertifierName = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("targetCertifierName - "+targetCertifierName);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_targetCertifierFilePath")) {
						    	targetCertifierFilePath = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("targetCertifierFilePath - "+targetCertifierFilePath);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_targetCertifierPassword")) {
						    	targetCertifierPassword = (String)attrRequest.getValue();
						    }
						}

						if(currentCertifierFile.equalsIgnoreCase("") ||
						 currentCertifierPassword.equalsIgnoreCase("") ||
						  targetCertifierFilePath.equalsIgnoreCase("") ||
						   targetCertifierName.equalsIgnoreCase("") ||
						    targetCertifierPassword.equalsIgnoreCase("")) {
							
							if(log.isDebugEnabled()) log.debug("Please specify Current/Target Certifier Path and Password and name of the Target Certifier");
							throw new Exception("Please specify Current/Target Certifier Path and Password and name of the Target Certifier");
						}

						AdministrationProcess adminProcess = session.createAdministrationProcess(serverName);
						if(log.isDebugEnabled()) log.debug("AdministrationProcess created successfully");
						adminProcess.setCertifierFile(currentCertifierFile);
						adminProcess.setCertifierPassword(currentCertifierPassword);
						adminProcess.setUseCertificateAuthority(false);

						// The move is requested with the current certifier and completed with the
						// target certifier. A returned note ID of "0" stops before the second
						// step.
						String noteID = adminProcess.moveUserInHierarchyRequest(userFullName, targetCertifierName);
						if(noteID.equalsIgnoreCase("0")) {
							if(log.isDebugEnabled()) log.debug("Move User in Hierarchy failed - Invalid NoteID");
							throw new Exception("Move User in Hierarchy failed - Invalid NoteID");
						}

						adminProcess.setCertifierFile(targetCertifierFilePath);
						adminProcess.setCertifierPassword(targetCertifierPassword);

						adminProcess.moveUserInHierarchyComplete(noteID);
						if(log.isDebugEnabled()) log.debug("Move User in Hierarchy complete");
					}
				} else {

	            	// The person document is found by full name, not by note ID.
	            	if(indxDb.equalsIgnoreCase("N")) {
	            		if(log.isDebugEnabled()) log.debug("Before search");
	    				Name name = session.createName(userFullName);

	    				// escape backslashes and quotes for the formula string literal
	    				dc = database.search("FullName = \"" + name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		                if(log.isDebugEnabled()) log.debug("After search");
	            	} else if(indxDb.equalsIgnoreCase("Y")) {
	            		formula  = "[FullName] = " + toFTPhrase(userFullName);
	            		if(log.isDebugEnabled()) log.debug("Before getFTSearch");
	            		dc = getFTSearch();
		                if(log.isDebugEnabled()) log.debug("After getFTSearch");
	            	}

	            	Document doc = dc.getFirstDocument();

					if(doc != null) {
						for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
						    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						    String name = attrRequest.getName();
						    
						    // Skipped are requests without a name, requests create already used on
						    // a Create, and Groups, which provision handles separately.
						    if( (null == name) || ( (object.getOp().equals(ProvisioningPlan.ObjectOperation.Create)) && createAttributes.contains(name)) || ("Groups".equalsIgnoreCase(name)) )
						        continue;
						    
						    // UserName is stored in the FullName item.
						    if("UserName".equalsIgnoreCase(name))
						        name = "FullName";

						    String op = attrRequest.getOp().toString();    
						    Object value = attrRequest.getValue();

						    Vector items = doc.getItemValue(name);

							// String values: Add appends to the item's current values and Set
							// replaces them; any other operation writes nothing for a string.
							if(value instanceof String) {
								if(op.equalsIgnoreCase("Add")) {
									items.add(value);
								    doc.replaceItemValue(name, items);
								} else if(op.equalsIgnoreCase("Set")) {
									doc.replaceItemValue(name, value);
								}
							}

							// List values: Add puts the given values first and the existing ones
							// after them; every other operation writes just the given list.
							if(value instanceof List) {
								List listValue = (List)value;

								Vector vectorValue = new Vector(listValue);

								if(op.equalsIgnoreCase("Add")) {
									vectorValue.addAll(items);
								}

								doc.replaceItemValue(name, vectorValue);
							}

							// A null value clears the item by writing the empty string.
							if(value == null) {
								doc.replaceItemValue(name, "");
							}

						    // The document is saved after every attribute, so a failure leaves the
						    // earlier attributes already saved.
						    if(!doc.save()) {
						        if(log.isDebugEnabled()) log.debug("Failed to save document");
						        throw new ConnectorException("Failed to save document after updation");			
						    }
						}
					}
				}
            }
        } else if (object.isGroupRequest()) {
		            
            List attrReq = object.getAttributeRequests();

            if( attrReq != null) {
            	if(log.isDebugEnabled()) log.debug("Modify group");

	            // The group document is found by the request's native identity, its ListName.
	            if(indxDb.equalsIgnoreCase("N")) {
	            	if(log.isDebugEnabled()) log.debug("Before search");
	           
	                // escape backslashes and quotes for the formula string literal
	                dc = database.search("ListName = \"" + String.valueOf(object.getNativeIdentity()).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
	           
	                if(log.isDebugEnabled()) log.debug("After search");
	            } else if(indxDb.equalsIgnoreCase("Y")) {
	            	formula  = "[ListName] = " + toFTPhrase(object.getNativeIdentity());
	           
	                if(log.isDebugEnabled()) log.debug("Before getFTSearch");
	                dc = getFTSearch();
	                if(log.isDebugEnabled()) log.debug("After getFTSearch");
	            }

	            Document doc = dc.getFirstDocument();

				if(doc != null) {
					for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
					    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						if( (object.getOp().equals(ProvisioningPlan.ObjectOperation.Create)) && (createAttributes.contains(attrRequest.getName())) ) {
							continue;
						}

						// A known label is turned back into its code 0 to 4; any other value is
						// written unchanged.
						if(attrRequest.getName().equalsIgnoreCase("GroupType")) {
				            String value = (String)attrRequest.getValue();
						  
						  /*
	 					  Types:
	                         0 - Multi-purpose
	                         1 - Mail only
	                         2 - Access Control List only
	                         3 - Deny List only
	                         4 - Servers only
						  */

						  if(value.equalsIgnoreCase("Multi-purpose")) {
						      value = "0";
						  }
						  if(value.equalsIgnoreCase("Mail only")) {
						      value = "1";
						  }
						  if(value.equalsIgnoreCase("Access Control List only")) {
						      value = "2";
						  }
						  if(value.equalsIgnoreCase("Deny List only")) {
						      value = "3";
						  }
						  if(value.equalsIgnoreCase("Servers only")) {
						      value = "4";
						  }

						  doc.replaceItemValue(attrRequest.getName(), value);

	                    if(!doc.save()) {
	                        if(log.isDebugEnabled()) log.debug("Failed to save document");
	                        throw new ConnectorException("Failed to save document after updation");			
	                    }
						} else {
							// Other attributes are written as given, replacing the whole item.
							doc.replaceItemValue(attrRequest.getName(), attrRequest.getValue());
						}

	                    if(!doc.save()) {
	                        if(log.isDebugEnabled()) log.debug("Failed to save document");
	                        throw new ConnectorException("Failed to save document after updation");			
	                    }
					}
				}
            }
        }
    }
	
	/**
	 * Method to change or reset the password of an account in the target system
	 * 
	 * @param accountReq
	 *            the account request
	 * @throws ObjectNotFoundException
	 *             the object does not exist
	 * @throws ConnectorException
	 *             something wrong with the connection
	 * @throws NotesException 
	 * @throws GeneralException 
	 */
	
	private void setPassword(ProvisioningPlan.AccountRequest accountReq) throws ConnectorException, ObjectNotFoundException, GeneralException, NotesException {

		// Password changes are applied straight to the person document, through the administration
		// process, or by a provision call to the RPC service, depending on the control attributes
		// of the request.
		ProvisioningResult provResult = new ProvisioningResult();
		RpcResponse response; 
		RPCService service;
		Map dataMap = new HashMap();
		Map application = null;
		ProvisioningPlan.AbstractRequest account = null;
		// Records that the HTTP password was already changed here, so the service call below is
		// not made for it.
		boolean httpSelfChange = false;

		ProvisioningPlan.AttributeRequest httpPass = accountReq
				.getAttributeRequest("HTTP_PASSWORD_CHANGE");
		ProvisioningPlan.AttributeRequest resetPass = accountReq
				.getAttributeRequest("RESET_PASSWORD");
		ProvisioningPlan.AttributeRequest idFilePath = accountReq
				.getAttributeRequest("IDFilePath");
		ProvisioningPlan.AttributeRequest validateHttpPassword=accountReq.getAttributeRequest("ValidateHttpPassword");
		
		
		try {
			account = (ProvisioningPlan.AbstractRequest) getConnectorServices().deepCopy(accountReq);			
		} catch (Exception e) {
			throw new ConnectorException("Exception during account request deepCopy - " + e);
		}
		
		// Without any of the three control attributes, an HTTP password change is assumed by
		// adding HTTP_PASSWORD_CHANGE = Yes to the copy.
		if (httpPass == null && resetPass == null && idFilePath == null) {
			
			ProvisioningPlan.AttributeRequest httpPassChange = new ProvisioningPlan.AttributeRequest();
			httpPassChange.setName("HTTP_PASSWORD_CHANGE");
			httpPassChange.setValue("Yes");				
			
			List attrReq = account.getAttributeRequests();
			attrReq.add(httpPassChange);
			account.setAttributeRequests(attrReq);
		}
		
		// Read from the copy, so the request added just above is found.
		httpPass = account.getAttributeRequest("HTTP_PASSWORD_CHANGE");
		
		if (httpPass != null || resetPass != null || idFilePath != null) {
			
			if (httpPass != null && httpPass.getValue().equals("Yes")) {
				ProvisioningPlan.AttributeRequest passwordReq = accountReq
						.getAttributeRequest("password");
				// With a currentPassword and no preExpire this is a self-service change. Without
				// either argument HTTPPassword is written directly. With preExpire present nothing
				// happens here and the request goes on to the RPC service below.
				Attributes passAttributes = passwordReq.getArguments();
				
				if (passAttributes != null
						&& (passAttributes.get("preExpire") != null || passAttributes
								.get("currentPassword") != null)) {
					
					if (passAttributes.get("preExpire") == null
							&& passAttributes.get("currentPassword") != null) {
						
					    // ValidateHttpPassword NO writes the new value straight into HTTPPassword
					    // without checking the current password.
					    if(validateHttpPassword!=null && "NO".equalsIgnoreCase((String) validateHttpPassword.getValue()))
					    {
					    	try{
					    		Document doc = database.getDocumentByID(accountReq.getNativeIdentity());  
						    	if(doc != null)
						    	{
						    		doc.replaceItemValue("HTTPPassword", (String) passwordReq.getValue());
						    		doc.save(true, true);
						    		doc.recycle();
						    	}
						    	
					    	}catch(Exception e)
					    	{
								if (log.isDebugEnabled())
									log.debug("Exception occurred during change password - ", e );
								throw new ConnectorException("Exception during Change Password - " + e);
					    	}
					    }
					    else
					    {
							/*
							 * First create the user session with the given user's password
							 */
							String currentPassword = (String) passAttributes
									.get("currentPassword");
							try {
								if (log.isDebugEnabled())
									log.debug("Before createSession for user");
								// The current password is checked by opening a session as the
								// user; any failure is reported as "Exception during Change
								// Password".
								Session userSession = NotesFactory.createSession(hostName, userFullName,
										currentPassword);
								if (userSession == null) {
									if(log.isDebugEnabled())
										log.debug("User Session is null, throwing an exception - Invalid User Name/Password");
									throw new ConnectorException("Invalid User Name/Password");
								}
								
								userSession.recycle();
								if(log.isDebugEnabled())
									log.debug("User session closed successfully");
								 
							} catch (Exception e) {
								if (log.isDebugEnabled())
									log.debug("Exception occurred during user session creation - ", e );
									throw new ConnectorException("Exception during Change Password - " + e );
								
							}
							
							/* Initialize the Administration Process*/
							AdministrationProcess adminProcess = session
									.createAdministrationProcess(serverName);
							// The change itself is made by changeHTTPPassword, with the checked
							// current password and the new value.
							if (log.isDebugEnabled()) {
								log.debug("AdministrationProcess created successfully");
							}
							/*
							 * Call the changeHTTPPassword from adminProcess
							 */
							String changeResult = adminProcess.changeHTTPPassword(
									userFullName, currentPassword,
									(String) passwordReq.getValue());
							if (log.isDebugEnabled())
								log.debug("After adminProcess.changeHTTPPassword - "+changeResult);

						}
						httpSelfChange = true;
					}
				} else {
					// Without change arguments the new value is written straight into HTTPPassword
					// of the document found by note ID.
					try{
				    	Document doc = database.getDocumentByID(accountReq.getNativeIdentity());  
				    	if(doc != null)
				    	{
				    		doc.replaceItemValue("HTTPPassword", (String) passwordReq.getValue());
				    		doc.save(true, true);
				    		doc.recycle();
				    	}
					}
					catch(Exception e)
			    	{
						if (log.isDebugEnabled())
							log.debug("Exception occurred during change password - ", e );
						throw new ConnectorException("Exception during Change Password - " + e);
			    	}
					httpSelfChange = true;
				}

			}

			// && binds tighter than ||, so the service is called when an HTTP change was requested
			// but not done here, when RESET_PASSWORD is Yes, or whenever IDFilePath is present.
			if (httpPass != null && !httpSelfChange
					&& httpPass.getValue().equals("Yes")
					|| resetPass != null && resetPass.getValue().equals("Yes")
					|| idFilePath != null) {
			
				// The service receives the full name as identity rather than the note ID.
				account.setNativeIdentity(this.userFullName);
				
				String encodedValue;
				
				/* encode the current password and all secret values before sending them to the service */
				List attrRequests = account.getAttributeRequests();
				if(attrRequests != null && attrRequests.size() > 0) {
					
					ListIterator iterator = attrRequests.listIterator();
					ProvisioningPlan.AttributeRequest attrReqs;
					
					while (iterator.hasNext()) {
						attrReqs = (ProvisioningPlan.AttributeRequest) iterator.next();
						
						// The currentPassword argument is replaced by its encoded form.
						// Separately, the value itself is encoded when its name is in ATTR_SECRET
						// or the request is secret, which includes password.
						if (attrReqs.getName().toString().equals("password")) {
							Attributes passAttributes = attrReqs.getArguments();
							
							 if (passAttributes != null && passAttributes.containsKey("currentPassword"))
					        {
								encodedValue = RPCService.encode((String)passAttributes.get("currentPassword"));
								passAttributes.remove("currentPassword");
								passAttributes.put("currentPassword", encodedValue);
					        }

			
						} if (ATTR_SECRET.contains(attrReqs.getName().toString()) || attrReqs.isSecret()){

							encodedValue = RPCService.encode(attrReqs.getValue().toString());
							attrReqs.setValue(encodedValue);	
						}
					}
				}
				
				// Mail server and file are completed only when the ID file is to be attached to
				// mail.
				if(idFilePath != null ){
					
					ProvisioningPlan.AttributeRequest attachIDFile = accountReq
							.getAttributeRequest("ATTACH_ID_TO_MAIL");
					if (attachIDFile != null) {
						if (log.isDebugEnabled())
							log.debug("Attach ID is Yes");

						ProvisioningPlan.AttributeRequest mailServerReq = accountReq
								.getAttributeRequest("MailServer");
						ProvisioningPlan.AttributeRequest mailFileReq = accountReq
								.getAttributeRequest("MailFile");
						
						// When the request lacks MailServer or MailFile, both are read from the
						// person document and added to the copy; a document missing either value
						// stops the operation.
						if (mailServerReq == null || mailFileReq == null) {
							if (log.isDebugEnabled())
								log.debug("Mail Server and Mail File are null");
							String mailServer="";
							String mailFile="";
							/** Read the mail server and mail file attributes from the user document
							 * and add them to the request
							 */
							Document userDocument = database.getDocumentByID(accountReq.getNativeIdentity());
		              	  	if(userDocument ==null)
		            	    {
		              	  		if(log.isDebugEnabled())
		    						log.debug("Object does not exist");
		    						throw new ObjectNotFoundException();
		            	    }
			              	    Vector items = userDocument.getItems();
			              	    for(int j = 0; j < items.size(); j++)
								{
			              	    	Item item = (Item) items.get(j);
									if (item.getName().equalsIgnoreCase("MailServer")) {
			                            mailServer= item.getValueString();
			                        }
									if (item.getName().equalsIgnoreCase("MailFile")) {
			                            mailFile = item.getValueString();
			                        }
								}
							
							if (mailFile == null || mailFile.isEmpty() || mailServer == null || mailServer.isEmpty()) {
		                            if (log.isDebugEnabled()) {
		                                log.debug("Mail Server and Mail File values are not present in the document");
		                            }
		                            throw new ConnectorException("Please check if Mail Server and Mail File values are present for this user");
		                        }
							
							mailServerReq = new ProvisioningPlan.AttributeRequest();
							mailServerReq.setName("MailServer");
							mailServerReq.setValue(mailServer);
							mailFileReq = new ProvisioningPlan.AttributeRequest();
							mailFileReq.setName("MailFile");
							mailFileReq.setValue(mailFile);
							
							List attrReq = account.getAttributeRequests();
							attrReq.add(mailServerReq);
							attrReq.add(mailFileReq);
							if (log.isDebugEnabled())
								log.debug("Before account.setAttributeRequests(attrReq)");
							account.setAttributeRequests(attrReq);
							if (log.isDebugEnabled())
								log.debug("After account.setAttributeRequests(attrReq)");
							  
							
						}
					}
				}
				
				dataMap.put("Request", account);
				
				
				try {	
					// Adds the before and after rules for this operation, when configured, to the
					// data sent to the service.
					IncludeRules(account.getOp().toString(), dataMap);
				} catch (Exception e) {
					if (log.isDebugEnabled())
						log.debug("Exception occurred during including rules - ", e );
					throw new ConnectorException("Exception occurred during including rules - " + e );
				}
				
				// A copy of the application attributes with the password encoded, as in modify.
				application = new HashMap(getAttributes());
				
		        if(application.get("password") != null)
		        {
		           encodedValue = RPCService.encode(application.get("password").toString());
		           application.put("password", encodedValue);
		        }
		        
		        dataMap.put("Application", application);
		        
		        if(log.isDebugEnabled())
					log.debug("Before getService();");
				service = getService();
				if(log.isDebugEnabled())
					log.debug("After getService();");
				
				RpcRequest request = new RpcRequest("LotusDominoConnector", "provision", dataMap);
				if(log.isDebugEnabled())
					log.debug("Before service.execute(request);");
					
				response = service.execute(request);
				
				if(log.isDebugEnabled())
					log.debug("After service.execute(request);");
				
				processResponse(response);

			}
		
		// The request gets a new result object; failures surface only as exceptions.
		accountReq.setResult(provResult);
		}
	}
	
	/**
	 * Looks up each rule named in the nativeRules attribute. A rule whose type key equals
	 * rule_type_before_<operation>, compared case-insensitively, becomes preScript, and one
	 * matching rule_type_after_<operation> becomes postScript; for example operation Modify
	 * matches rule_type_before_Modify. A later match replaces an earlier one, and names without a
	 * rule are skipped.
	 */
	private void IncludeRules(String operation, Map<String, Object> data) throws Exception 
    {
        String strPreScriptType = "rule_type_before_"+operation;
        String strPostScriptType = "rule_type_after_"+operation;
        
		// add rules depending on the operation
        if (getAttributes().containsKey("nativeRules"))
        {
        	ArrayList<String> arrRules = ((ArrayList<String>)getAttributes().get("nativeRules"));            
            for(String strRuleName: arrRules)
            {
                // Each rule is deep-copied, so re-encoding its password for the service does not
                // change the stored rule.
                Rule ruleObj = getConnectorServices().getObject(Rule.class, strRuleName);
                if(ruleObj != null)
                {
                    Rule rule = (Rule)getConnectorServices().deepCopy(ruleObj);
                    if (log.isDebugEnabled()) 
                    		log.debug("Rule: " + rule.toXml());
                    Rule.Type ruleType = rule.getType();
                    String password = (String)rule.getAttributeValue("password");
                    if (password != null) {
                         // The stored password is decrypted and then encoded in the form the RPC
                         // service expects.
                         rule.setAttribute("password", RPCService.encode(getConnectorServices().decrypt(password)));
                    }
                    if(ruleType.getMessageKey().equalsIgnoreCase(strPreScriptType))
                        data.put("preScript", rule);
                    else if (ruleType.getMessageKey().equalsIgnoreCase(strPostScriptType))
                        data.put("postScript", rule);                   
                   
                }
            }           
        }
    }
	

	
	/**
	 * Method to remove the user from the members of a group
	 * 
	 * @param group
	 *            the name of the group
	 * @throws ConnectorException
	 *             something wrong with the connection
	 */
	private void removeConnection(String group) throws ConnectorException {
		try {

			Document docGroup = null;

			Name name = null;
			
			// escape backslashes and quotes so the group name stays inside the formula string
			String escapedGroup = group == null ? null : group.replace("\\", "\\\\").replace("\"", "\\\"");
			
			if(indxDb.equalsIgnoreCase("N")){
				
				if (log.isDebugEnabled()) {
					log.debug("Before search");
				}
				dc = database.search("ListName = \"" + escapedGroup + "\"");
				if (log.isDebugEnabled()) {
					log.debug("After search");
				}
				
			}else if(indxDb.equalsIgnoreCase("Y")){
			
				formula = "[ListName] = \"" + escapedGroup + "\"";
            
				if (log.isDebugEnabled()) {
					log.debug("Before getFTSearch");
				}
				dc = getFTSearch();
				if (log.isDebugEnabled()) {
					log.debug("After getFTSearch");
				}
			}
			
			// A group that is not found is left alone without an error.
			docGroup = dc.getFirstDocument();
			Vector items = null;
			Vector members = null;
			
			if (docGroup != null) {
				items = docGroup.getItems();
				for (int i = 0; i < items.size(); i++) {
					Item item = (Item) items.get(i);
					if (item.getName().equalsIgnoreCase("Members")) {
						members = item.getValues();
						break;
					}
				}
				
				name = session.createName(userFullName);
				// Every FullName variant in vectorFullName is removed from Members, so it must
				// hold the user's names from a prior lookup.
				members.removeAll(vectorFullName);
				docGroup.replaceItemValue("Members", members);
				
				// The edited group is saved directly; a failed save becomes a ConnectorException.
				if(docGroup.save()){
					if (log.isDebugEnabled()) {
						log.debug("Remove Connection successful");
					}
				} else{
					if (log.isDebugEnabled()) {
						log.debug("Failed to save document");
					}
						throw new ConnectorException("Remove Connection failed.  Document could not be saved.");
				}
			}

		} catch (NotesException Ntesexcp) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", Ntesexcp);
			}
			throw new ConnectorException(Ntesexcp.text);
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		}
	}

	/**
	 * Static join point descriptors for the tracing aspect, 34 in all. Each holds the kind and
	 * signature of one method, the constructor or the static initializer, as assembled in
	 * ajc$preClinit.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;
	private static JoinPoint.StaticPart ajc$tjp_9;
	private static JoinPoint.StaticPart ajc$tjp_10;
	private static JoinPoint.StaticPart ajc$tjp_11;
	private static JoinPoint.StaticPart ajc$tjp_12;
	private static JoinPoint.StaticPart ajc$tjp_13;
	private static JoinPoint.StaticPart ajc$tjp_14;
	private static JoinPoint.StaticPart ajc$tjp_15;
	private static JoinPoint.StaticPart ajc$tjp_16;
	private static JoinPoint.StaticPart ajc$tjp_17;
	private static JoinPoint.StaticPart ajc$tjp_18;
	private static JoinPoint.StaticPart ajc$tjp_19;
	private static JoinPoint.StaticPart ajc$tjp_20;
	private static JoinPoint.StaticPart ajc$tjp_21;
	private static JoinPoint.StaticPart ajc$tjp_22;
	private static JoinPoint.StaticPart ajc$tjp_23;
	private static JoinPoint.StaticPart ajc$tjp_24;
	private static JoinPoint.StaticPart ajc$tjp_25;
	private static JoinPoint.StaticPart ajc$tjp_26;
	private static JoinPoint.StaticPart ajc$tjp_27;
	private static JoinPoint.StaticPart ajc$tjp_28;
	private static JoinPoint.StaticPart ajc$tjp_29;
	private static JoinPoint.StaticPart ajc$tjp_30;
	private static JoinPoint.StaticPart ajc$tjp_31;
	private static JoinPoint.StaticPart ajc$tjp_32;
	private static JoinPoint.StaticPart ajc$tjp_33;

	/*
	 * Builds the static join points used by the tracing aspect
	 */
	private static void ajc$preClinit() {
		// The Factory gets the source name and this class. Each makeSJP pairs a join point kind
		// with a signature made of a modifier code, the member name, the declaring type, the
		// parameter types and names, and the declared exceptions.
		Factory factory = new Factory("LotusDomino.java", LotusDomino.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "IterateNextPage", "branobex.connector.LotusDomino", "java.lang.String",
						"objectType", "branobex.connector.ConnectorException", "java.util.Iterator"),
				174);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "IterateDeltaNextPage", "branobex.connector.LotusDomino",
						"java.lang.String", "objectType", "branobex.connector.ConnectorException", "java.util.Iterator"),
				194);
		ajc$tjp_10 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getObject", "branobex.connector.LotusDomino",
						"java.lang.String:java.lang.String:java.util.Map", "objectType:identity:options",
						"branobex.connector.SchemaNotDefinedException:branobex.connector.ObjectNotFoundException:branobex.connector.ConnectionFailedException:branobex.connector.ConnectorException",
						"branobex.object.ResourceObject"),
				664);
		ajc$tjp_11 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "testConfiguration", "branobex.connector.LotusDomino", "", "",
						"branobex.connector.ConnectorException", "void"),
				906);
		ajc$tjp_12 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getAccounts", "branobex.connector.LotusDomino", "", "",
						"branobex.connector.ConnectorException", "void"),
				949);
		ajc$tjp_13 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getGroups", "branobex.connector.LotusDomino", "", "",
						"branobex.tools.GeneralException", "void"),
				1100);
		ajc$tjp_14 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getObjectsMap", "branobex.connector.LotusDomino", "java.lang.String",
						"objectType",
						"branobex.connector.SchemaNotDefinedException:branobex.connector.ObjectNotFoundException:branobex.connector.ConnectionFailedException:branobex.connector.ConnectorException",
						"java.util.Map"),
				1187);
		ajc$tjp_15 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "readLatestTime", "branobex.connector.LotusDomino", "java.lang.String",
						"objectType", "branobex.connector.ConnectorException", "java.lang.String"),
				1379);
		ajc$tjp_16 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "saveLatestTime", "branobex.connector.LotusDomino", "java.lang.String",
						"objectType", "", "void"),
				1418);
		ajc$tjp_17 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "iterateObjects", "branobex.connector.LotusDomino",
						"java.lang.String:branobex.object.Filter:java.util.Map", "objectType:filter:options",
						"branobex.connector.ConnectorException", "branobex.tools.CloseableIterator"),
				1457);
		ajc$tjp_18 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getDeltaData", "branobex.connector.LotusDomino", "java.lang.String",
						"objectType", "branobex.connector.ConnectorException", "java.util.Map"),
				1557);
		ajc$tjp_19 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "checkIfDisabled", "branobex.connector.LotusDomino", "java.lang.String",
						"userName", "java.lang.Exception", "int"),
				1841);
		ajc$tjp_2 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1", "branobex.connector.LotusDomino", "branobex.object.Application",
						"app", ""),
				69);
		ajc$tjp_20 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "authenticate", "branobex.connector.LotusDomino",
						"java.lang.String:java.lang.String", "userName:password",
						"branobex.connector.ConnectorException:branobex.connector.ObjectNotFoundException:branobex.connector.SchemaNotDefinedException",
						"branobex.object.ResourceObject"),
				1866);
		ajc$tjp_21 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "unlock", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AccountRequest", "account",
						"branobex.connector.ConnectorException", "void"),
				1920);
		ajc$tjp_22 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "create", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AbstractRequest", "object",
						"branobex.connector.ConnectorException", "void"),
				1958);
		ajc$tjp_23 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "provision", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan", "plan", "branobex.connector.ObjectNotFoundException",
						"branobex.object.ProvisioningResult"),
				2398);
		ajc$tjp_24 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "handleSetRequest", "branobex.connector.LotusDomino",
						"java.lang.String:java.util.List", "nativeIdentifier:groupList",
						"branobex.tools.GeneralException", "void"),
				2571);
		ajc$tjp_25 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "handleGroupRequest", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "java.lang.Exception", "void"),
				2670);
		ajc$tjp_26 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "handleObjectRequest", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AbstractRequest", "objectReq", "java.lang.Exception", "void"),
				2783);
		ajc$tjp_27 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "getService", "branobex.connector.LotusDomino", "", "",
						"branobex.connector.ConnectorException", "branobex.connector.RPCService"),
				2867);
		ajc$tjp_28 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "processResponse", "branobex.connector.LotusDomino",
						"branobex.object.RpcResponse", "response", "branobex.tools.GeneralException", "void"),
				2878);
		ajc$tjp_29 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "modify", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AbstractRequest", "object", "java.lang.Exception", "void"),
				2898);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "init", "branobex.connector.LotusDomino", "", "",
						"branobex.connector.ConnectorException", "void"),
				241);
		ajc$tjp_30 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setPassword", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AccountRequest", "accountReq",
						"branobex.connector.ConnectorException:branobex.connector.ObjectNotFoundException:branobex.tools.GeneralException:lotus.domino.NotesException",
						"void"),
				3238);
		ajc$tjp_31 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "IncludeRules", "branobex.connector.LotusDomino",
						"java.lang.String:java.util.Map", "operation:Data", "java.lang.Exception", "void"),
				3451);
		ajc$tjp_32 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "removeConnection", "branobex.connector.LotusDomino", "java.lang.String",
						"group", "branobex.connector.ConnectorException", "void"),
				3486);
		// The static initializer has its own join point of kind staticinitialization.
		ajc$tjp_33 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "branobex.connector.LotusDomino"), 95);
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getSupportedFeatures", "branobex.connector.LotusDomino",
						"java.lang.String", "objectType", "", "java.util.List"),
				286);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("0", "getFTSearch", "branobex.connector.LotusDomino", "", "",
						"java.lang.Exception", "lotus.domino.DocumentCollection"),
				297);
		ajc$tjp_6 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "delete", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AbstractRequest", "object",
						"branobex.connector.ConnectorException", "void"),
				318);
		ajc$tjp_7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "disable", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AccountRequest", "account",
						"branobex.connector.ConnectorException", "void"),
				352);
		ajc$tjp_8 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "enable", "branobex.connector.LotusDomino",
						"branobex.object.ProvisioningPlan$AccountRequest", "account",
						"branobex.connector.ConnectorException", "void"),
				426);
		ajc$tjp_9 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getObjectFullName", "branobex.connector.LotusDomino",
						"java.lang.String:java.lang.String:java.util.Map", "objectType:identity:options",
						"branobex.connector.SchemaNotDefinedException:branobex.connector.ObjectNotFoundException:branobex.connector.ConnectionFailedException:branobex.connector.ConnectorException",
						"branobex.object.ResourceObject"),
				503);
	}

	/**
	 * Turns the connector's paged maps into ResourceObjects. It reads the enclosing connector's it
	 * field, asks for the next page when that runs out, and builds each object from the schema, or
	 * a delete marker for entries flagged isDeleted. Closing recycles the connector's session.
	 */
	private class PagingIterator extends AbstractObjectIterator<ResourceObject> {

		/**
		 * The map returned by the most recent next call.
		 */
		Map<String,Object> obj;

		/**
		 * Only the schema is handed to the base class; all reads go through the enclosing
		 * connector's it field, which the next-page methods reassign.
		 */
		public PagingIterator(Iterator<Map<String, Object>> it,
				Schema schema) {
			super(schema);	
		}

		/*
		 * Fetches the next page (full or delta) once the current one is exhausted
		 */
		@Override
		public boolean hasNext() {
			try {
			// A new page is fetched only when the current one is used up. An empty new page ends
			// the iteration; an empty last delta page is fetched once more so that the delta ends
			// through the stop branch of IterateDeltaNextPage.
			if (!it.hasNext()) {
				if (isDeltaAgg){
				it = IterateDeltaNextPage(_schema.getObjectType());
				if (!it.hasNext() && stop) it = IterateDeltaNextPage(_schema.getObjectType());
				return it.hasNext();}
				else{
					it = IterateNextPage(_schema.getObjectType());
					return it.hasNext();
				}
			} else
			return it.hasNext();
			}
			catch (Exception e) {
				if (LotusDomino.log.isErrorEnabled())	
				LotusDomino.log.error("Failed to Aggregate",e);
			// hasNext cannot throw checked exceptions, so failures become a RuntimeException whose
			// message keeps only the cause's text.
			throw new RuntimeException("Failed to Aggregate" + e.getMessage());}
		}

		
		@Override
		public ResourceObject   next() {
			// Throws NoSuchElementException when the page is used up; callers are expected to call
			// hasNext first.
			obj = it.next();

			if (null != obj) {
				// Each map is removed from its page once read, so the page shrinks to empty as
				// iteration goes on.
				this.remove();
			}
			// Deleted entries are identified by the last four characters of their NOTEID
			if (obj.containsKey("isDeleted")) {
				ResourceObject ro = new ResourceObject();
				String nativeIdentifier = (String) obj.get("NOTEID");
				// For example NOTEID 12a3f becomes 2a3f; IDs of four characters or fewer are kept
				// whole.
				if (nativeIdentifier.length() > 4)
					nativeIdentifier = nativeIdentifier.substring(nativeIdentifier.length() - 4);
				ro.setUuid(nativeIdentifier);
				ro.setDelete(true);
				return ro;
			}

			String nativeIdentifier = (String) obj.get("NOTEID");
			ResourceObject ro;
			try {
				// Builds the object from the schema in the same way getObject does for single
				// lookups.
				ro = AbstractConnector.defaultTransformObject(_schema, obj);
			} catch (ConnectorException e) {
				throw new RuntimeException(e);
			}
			ro.setUuid(nativeIdentifier);
			return ro;
		}
		

		/**
		 * Removes the last returned map from the page the connector's it field currently points
		 * to.
		 */
		public void remove() {
			it.remove();
		}

		
		@Override
		public void close() {
			try {
				if (null != session) {
					// Recycling frees the Notes session once iteration is done. The last page
					// sets first back, so the next aggregation opens a new session.
					session.recycle();
					if (LotusDomino.log.isDebugEnabled())
						LotusDomino.log.debug("Session closed successfully");
				}
			}

			catch (NotesException ne) {

				if (LotusDomino.log.isDebugEnabled())
					LotusDomino.log.debug("Notes Exception occured.", ne);
			}

			catch (Exception e) {

				if (LotusDomino.log.isDebugEnabled())
					LotusDomino.log.debug("Exception occured.", e);
			}

		}
	}
}
