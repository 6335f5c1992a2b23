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

	private Session session;
	private Database database;

	// Application Attribute containing the number of seconds to wait
    // before retrying an FTSearch while the index is in use
	private int indxInterval;
	private String formula;
	private DocumentCollection dc;

	boolean stop;

    boolean first;
    
    private List<String> denyMembers;
    
    private List<String> createAttributes;
    
    // Variable to store Username for Notes User
    private String userFullName;
    private Vector<String> vectorFullName;
    
    private int pageSize;

    
    /** Size of group memebership **/
    private int memberSize;
    
    List<Integer> noteIDs; 
    Iterator<Map<String,Object>> it;
    
    Boolean isDeltaAgg;
    boolean twoPhaseDeltaAgg;

    private static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
    private static final String ATTR_ACCOUNT_DATE = "accountDate";
    private static final String ATTR_GROUP_DATE = "groupDate";
    private static final String ATTR_DATE = "date";
    private static final String ATTR_ATTACH_ID_TO_MAIL = "ATTACH_ID_TO_MAIL";
    private static final String ATTR_MAIL_SERVER = "MailServer";
    private static final String ATTR_MAIL_FILE = "MailFile";
    public static final String ARG_TWO_PHASE_DELTA_AGG = "twoPhaseDeltaAgg";
    private static final List<String> ATTR_SECRET = Arrays.asList(new String[] { "password", "IDFileCurrentPassword", "currentPassword" });

    Filter _filter;

    private static Log log = LogFactory.getLog(LotusDomino.class);

    private Map<String, Map<String, Object>> accounts;
    private Map<String, Map<String, Object>> groups;
    
    
    public Iterator<Map<String, Object>> IterateNextPage(String objectType) throws ConnectorException {
		// Once stop is set the previous iterator is returned again and first is reset, but stop
		// stays set, so later full pages return the same iterator.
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
			// Each page replaces the shared iterator; callers must finish one page before asking
			// for the next.
			this.it = getObjectsMap(objectType).values().iterator();
			if (log.isDebugEnabled()) {
				log.debug("IterateNextPage - After getObjectsMap().values()");
			}
		} catch (Exception e) {
			throw new ConnectorException(e);
		}
		return it;
	}

    public Iterator<Map<String, Object>> IterateDeltaNextPage(String objectType)
			throws ConnectorException {
		// Unlike the full page path, the delta path clears stop and records the latest time, so
		// the next delta run starts after this one.
		if (stop) {
			if (log.isDebugEnabled()) {
				log.debug("After if(stop == true)");
			}
			// reset params
			stop = false;
			first = true;
			saveLatestTime(objectType);

			return it;
		}
		try {
			if (log.isDebugEnabled()) {
				log.debug("IterateNextPage - Before getDeltaData().values()");
			}
			
			 this.it = getDeltaData(objectType).values().iterator();
			
			if (log.isDebugEnabled()) {
				log.debug("IterateNextPage - After getDeltaData().values()");
			}
		} catch (Exception e) {
			throw new ConnectorException(e);
		}
		return it;
	}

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
		
		accounts = new HashMap<String, Map<String, java.lang.Object>>();
	    groups = new HashMap<String, Map<String, java.lang.Object>>();
		if (log.isDebugEnabled()) {
			log.debug("inside parameterised constructor of LotusDomino");
		}
	}
	
	// Reads the application attributes and opens the Notes session
	private void init() throws ConnectorException {
		try {
			hostName = getRequiredStringAttribute("hostName");
			admin = getRequiredStringAttribute("adminName");
			password = getRequiredStringAttribute("password");
			dbName = getRequiredStringAttribute("dbName");
			serverName = getRequiredStringAttribute("serverName");
			if (log.isDebugEnabled()) {
				log.debug("Opening a session");
			}
			session = NotesFactory.createSession(hostName, admin, password);
			if (log.isDebugEnabled()) {
				log.debug("Session opened successfully");
			}
			database = session.getDatabase(serverName, dbName);
			indxDb = getRequiredStringAttribute("indxDb");
			// indxInterval is read only when the database really is FT indexed; otherwise it keeps
			// its prior value, 0 on a new instance, which disables the retry.
			if (indxDb.equalsIgnoreCase("Y") && database.isFTIndexed()) {
					String indxint = getStringAttribute("indxInterval");
					if (indxint != null) {
						indxInterval = Integer.parseInt(indxint);
					} else {
						indxInterval = 0;
					}
			}
			String memSize = getStringAttribute("groupMembersSize");
			if (memSize != null) {
				// Left at 0 when groupMembersSize is absent.
				memberSize = Integer.parseInt(memSize);
			}
			isDeltaAgg = false;
			// pageSize is required and must parse as an integer, else init fails with the
			// connection details message.
			pageSize = Integer.parseInt(getRequiredStringAttribute("pageSize"));
		} catch (NotesException ne) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", ne);
			}
			// NotesException carries its message in text rather than getMessage(), so text is
			// passed on.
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

	public List<Application.Feature> getSupportedFeatures(String objectType) {
		return Arrays.asList(Application.Feature.values());
	}
	
	// Runs a full text search with the current formula, retrying once if the index is in use.
	DocumentCollection getFTSearch() throws Exception {
		DocumentCollection dcTemp = null;
		try {
			dcTemp = database.FTSearch(formula);
		} catch (Exception e) {
			// Only the "index in use" error is retried, and only once after indxInterval seconds;
			// any other error, or an interval of 0, returns null so callers fail on dc.getCount().
			if(e.toString().contains("The full text index for this database is in use") && indxInterval > 0){
				// wait for the index to become available, then search again
				Thread.sleep(indxInterval * 1000);
				dcTemp = database.FTSearch(formula);
			}
		}
		return dcTemp;
	}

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
			// Deletes the user by userFullName, not the request's native identity, so userFullName
			// must already be set for this account.
			adp.deleteUser(userFullName, true,
					2, "");
			if (log.isDebugEnabled()) {
				log.debug("Account " + userFullName
						+ " deleted successfully");
			}
			} else if (object.isGroupRequest()) {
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

	private void disable(ProvisioningPlan.AccountRequest account)
			throws ConnectorException {
		try {

			if (indxDb.equalsIgnoreCase("N")) {
				if (log.isDebugEnabled()) {
					log.debug("Before search");
				}
				// Without a full text index a formula search is used; with indxDb "Y" the FT query
				// syntax below is used instead, and any other value leaves dc from an earlier
				// call.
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
			// The first deny group (GroupType 3) whose ListName accepts the new member wins; every
			// other group is left untouched.
			Document doc = dc.getFirstDocument();
			Item item;
			Vector items = null;
			// 1 means no deny group accepted the user yet; it drops to 0 after the first
			// successful addGroupMembers and ends both loops.
			int flag = 1;
			while (doc != null) {
				items = doc.getItems();
				for (int i = 0; i < items.size(); i++) {
					item = (Item) items.get(i);
					if (item.getName().equalsIgnoreCase("ListName")) {
						if (log.isDebugEnabled()) {
							log.debug("ListName - " + item.getValueString());
						}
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
							// A failure to add to one deny group is not retried on the next one;
							// it ends the disable at once.
							throw new ConnectorException(ne.text);
						}
					}
					if (flag == 0) {
						break;
					}
				}
				if (flag == 0) {
					break;
				}
				doc = dc.getNextDocument();
			}
			// Reached with flag still 1 when the search returned no deny groups or none had a
			// ListName item, so the account stays enabled.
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

	private void enable(ProvisioningPlan.AccountRequest account)
			throws ConnectorException {
		try {
			Item item;
			Name name = null;
			Vector items = null;
			Document doc = null;
			// Each entry of vectorFullName is a name form of the same user; every form is searched
			// so membership under any of them is removed from all deny groups.
			for (int k = 0; k < vectorFullName.size(); k++) {
				name = session.createName(vectorFullName.get(k));
				userFullName = name.getAbbreviated();
				if (indxDb.equalsIgnoreCase("N")) {
					if (log.isDebugEnabled()) {
						log.debug("Before search");
					}
					// The plain search matches on the canonical form while the FT search below
					// matches on the abbreviated form, since Members is queried differently by the
					// two paths.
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
								Vector mem = item.getValues();
								// Members stores canonical names, so the abbreviated name is
								// turned back into its canonical form before removal; removal of a
								// name not present leaves the list unchanged.
								name = session.createName(userFullName);
								mem.remove(name.getCanonical());
									doc.replaceItemValue("Members", mem);

									// The group document is saved directly rather than through the
									// administration process, so the change takes effect without
									// an adminp request.
									if (doc.save() == false) {
										if (log.isDebugEnabled()) {
											log.debug("Failed to save document.");
										}
										throw new ConnectorException(
												"Failed to save group document while enabling user - "
														+ userFullName);
									}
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
			// userFullName is overwritten with each abbreviated form inside the loop; it is reset
			// to the first form so later steps use the primary name.
			userFullName = (String) vectorFullName.get(0);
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
}
