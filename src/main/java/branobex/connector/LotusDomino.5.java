package branobex.connector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;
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
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ResourceObject;
import branobex.object.RpcRequest;
import branobex.object.RpcResponse;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.Util;

/**
 * The Notes Connector (Lotus Notes Connector) for the Lotus Domino Server
 */
public class LotusDomino extends AbstractIQserviceConnector
{
	private String hostName;

	private String dbName;

	private String serverName;

	private String indxDb;

	private Session session;

	private Database database;

	private String formula;

	private DocumentCollection dc;

	boolean stop;

	boolean first;

	private String userFullName;

	private Vector<String> vectorFullName;

	private int pageSize;

	List<Integer> noteIDs;

	Iterator<Map<String, Object>> it;

	Boolean isDeltaAgg;
	
	boolean twoPhaseDeltaAgg;

	Filter _filter;

	private static Log log = LogFactory.getLog
			(LotusDomino.class);

	private Map<String, Map<String, Object>> accounts;

	private Map<String, Map<String, Object>> groups;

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
		Schema schema = null;
		if (first)
		{
			if (log.isDebugEnabled())
				log.debug("Before init");
			init();
		}
		isDeltaAgg = Util.getBoolean(options, "deltaAggregation");
		twoPhaseDeltaAgg = Util.getBoolean(options, "twoPhaseDeltaAgg");
		if (this.isDeltaAgg)
		{
			try
			{
				if (log.isDebugEnabled())
					log.debug("Inside isDeltaAgg");
				String date = readLatestTime(objectType);
				if (log.isDebugEnabled())
					log.debug("After readLatestTime");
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
				RpcResponse response = service.execute(request);
				if (log.isDebugEnabled())
					log.debug("After service.execute(request);");
				processResponse(response);
				if (log.isDebugEnabled())
					log.debug("After processResponse");
				Map responseMap = response.getResultAttributes();

				if (responseMap != null)
				{
					if (log.isDebugEnabled())
						log.debug("Inside responseMap != null");
					noteIDs = (List<Integer>) responseMap.get("noteIDs");
					if (noteIDs != null)
					{		
						if (log.isDebugEnabled())
							log.debug("Before getDeltaData");
						it = new ArrayList<Map<String, Object>>(
								getDeltaData(objectType).values()).iterator();
						if (log.isDebugEnabled())
							log.debug("After getDeltaData");
					}
					else
					{
						if (log.isDebugEnabled())
							log.debug("noteIDs == null");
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
				Vector formAccount = new Vector();
				formAccount.add("Person");
				accounts = null;
				account = null;
				account = new HashMap<String, Object>();
				int k = 0;
				Document doc = null;
				int noteID = 0;
				ListIterator iterate = noteIDs.listIterator();
				while (iterate.hasNext() && this.accounts.size() < pageSize)
				{
					if (log.isDebugEnabled())
						log.debug("Inside while loop");
					noteID = (Integer) iterate.next();
					if (log.isDebugEnabled())
						log.debug("noteID - " + noteID);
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
					account = new HashMap<String, Object>();
					if (doc != null)
					{
						if (log.isDebugEnabled())
							log.debug("Inside doc != null");

						formVector = doc.getItemValue("Form");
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
									vectorFullName = new Vector<String>();
									vectorFullName = doc.getItemValue("FullName");		
									if (log.isDebugEnabled())
										log.debug("userFullName - " + userFullName);
									for (k = 0; k < vectorFullName.size(); k++)
									{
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

							if (account.size() <= 0)
								throw new ObjectNotFoundException();

							account.put("NOTEID", doc.getNoteID());
							this.accounts.put(doc.getNoteID(), account);
						}
					}
					else
					{
						// doc deleted
						if (log.isDebugEnabled())
							log.debug("Inside doc == null");
						account.put("NOTEID", noteIDString);
						account.put("isDeleted", true);
						this.accounts.put(noteIDString, account);
					}
					iterate.remove();
				}
				if (!iterate.hasNext())
				{
					if (log.isDebugEnabled())
						log.debug("Before stop = true");
					stop = true;
				}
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
					doc = database.getDocumentByID(noteIDString);
					if (log.isDebugEnabled())
						log.debug("After getDocumentByID");
					group = new HashMap<String, Object>();
					if (doc != null)
					{
						if (log.isDebugEnabled())
							log.debug("After doc != null");

						formVector = doc.getItemValue("Form");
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
			name = session.createName(userName);
			if (log.isDebugEnabled())
				log.debug("After createName");
			// Escape the name for use inside a formula string literal
			dc = database.search("Select GroupType = \"3\" & Members = \""
					+ name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
			if (log.isDebugEnabled())
				log.debug("After searching if user is a part of deny group");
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
			session = NotesFactory.createSession(this.hostName, userName,
					password);
			if (log.isDebugEnabled())
				log.debug("Session for user " + userName + "created successfully");

			indxDb = getRequiredStringAttribute("indxDb");
			this.dbName = getRequiredStringAttribute("dbName");
			this.serverName = getRequiredStringAttribute("serverName");
			database = session.getDatabase(this.serverName, this.dbName);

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
			throw new AuthenticationFailedException(e.text);
		}	
		catch (Exception e)
		{
			if (log.isDebugEnabled())
				log.debug("Exception occured.", e);
			throw new AuthenticationFailedException(e);
		}
		return getObject("account", noteID, null);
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

}
