package branobex.connector;

import java.util.ArrayList;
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
import org.apache.commons.logging.LogFactory;
import branobex.object.AttributeDefinition;
import branobex.object.ResourceObject;
import branobex.object.Schema;

/**
 * IQService application connector for Lotus Domino.
 */
public class LotusDomino extends AbstractIQserviceConnector {

	private  Session 			session;
	private  Database 			database;
	private  String 			formula;
	private  DocumentCollection dc;
	private  String 			indxDb;
	private  String 			userFullName;	
	private  Vector<String> 	vectorFullName;
	private static Log log = LogFactory.getLog(LotusDomino.class);
	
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
		// Only a session that this call opened is recycled in finally. A session that was already
		// valid is left open for the caller.
		boolean sessionOpenedLocally = false;

		Schema schema;
		AttributeDefinition attrDef = null;
		ResourceObject returnValue = null;
		
		try {
			
			if (session == null || !session.isValid()) {
				if (log.isDebugEnabled()) log.debug("Before init");
				
				init();
				
				sessionOpenedLocally = true;
			}
			
			schema = getSchema(objectType);
			
			// Get a single user
			if (objectType.equalsIgnoreCase("account")) {
			    
				if (log.isDebugEnabled()) log.debug("Identity attribute - " + identity);
				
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
							name =  session.createName(item.getValueString());
							userFullName = null;
							// set abbreviated user-name
							userFullName = name.getAbbreviated();
							account.put(item.getName(), userFullName);
							
							attrDef = schema.getAttributeDefinition("UserName");
							if ( (attrDef != null) && attrDef.isMulti() ) {
								// UserName is filled from the raw FullName item values, not from
								// the abbreviated name stored under FullName.
								account.put("UserName", item.getValues());
							} else {
								account.put("UserName", item.getValueString());
							}

							//check if there is a disabled reference
							vectorFullName = new Vector<String>();
							vectorFullName = doc.getItemValue("FullName");
														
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
							// A CheckPassword value of "2" marks the account as locked. The item
							// is still copied into the account map like any other attribute.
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
					// indxDb must be "Y" or "N". Any other value, or null, leaves dcTemp null, and
					// the getCount call below then fails and is rethrown as a ConnectorException.
					if (indxDb.equalsIgnoreCase("N")){
						
						if (log.isDebugEnabled()) log.debug("Before search");
						
						// This uses userFullName from the FullName item above. It still holds an
						// earlier call's value if this document had no FullName item.
						Name name =  session.createName(userFullName);					
						// The group search matches the member's canonical name, while the
						// full-text branch below matches the abbreviated form.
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
							// When Groups is single-valued, only the first group found is kept.
							account.put("Groups", groupList.get(0));
						}
					}
					
					// The map is never empty at this point if the document had any items, so the
					// name lookup below runs only for a document with none.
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
				// The same indxDb rule applies here: with any other value dc keeps whatever an
				// earlier call left in it, or stays null.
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
				
				// A group lookup that finds no document raises ObjectNotFoundException, which is
				// rethrown wrapped in a new one below.
				if (doc == null) {
					throw new ObjectNotFoundException();
				}
				
				items = doc.getItems();
				group.put("NOTEID", doc.getNoteID());
				
				for(int j=0;j<items.size();j++) {
					Item item = (Item)items.get(j);					
					if (  item.getName().equalsIgnoreCase("GroupType")  ) {
						
						// GroupType codes 0 to 4 are mapped to labels. Any other code leaves
						// GroupType out of the map.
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
			// Error 4323 is handled as a retry by full-name lookup and not as a failure. The
			// original identity is passed unchanged and options is null here, unlike the fallbacks
			// inside the try block.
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
				// Exceptions from recycle are only logged, so a cleanup failure never replaces the
				// result or the exception from the try block.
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
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped; in the other order the backslash
		// added in front of each quote would be doubled too. For example, a"b becomes a\"b and a\b
		// becomes a\\b.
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
				// Unlike getObject, this always recycles the session after the test, even one
				// opened earlier.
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
}
