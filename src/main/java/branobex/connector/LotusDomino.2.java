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
 * <p>Title: Connector for Lotus Domino</p>
 *
 */
public class LotusDomino extends AbstractIQserviceConnector {
	private static Log log = LogFactory.getLog(LotusDomino.class);
	private Session session;
	private Database database;
	private DocumentCollection dc;

	/**
	 * Looks up one account by full name and returns it as a ResourceObject; object types other
	 * than "account" return null.
	 */
	private ResourceObject getObjectFullName(String objectType, String identity, Map<String, Object> options) throws SchemaNotDefinedException, ObjectNotFoundException,
			ConnectionFailedException, ConnectorException {
		// Set to 1 only when this call opened the session, so the finally block recycles only a
		// session it created and leaves a caller's open session alone.
		int sessionOpened = 0;
		ResourceObject result = null;
		try {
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
				// The identity is turned into canonical name form so that each formula compares
				// against the form stored in FullName and Members.
				Name name = session.createName(identity);
				// Quotes and backslashes are escaped for the formula string literal
				dc = database.search("FullName = \"" + name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
				if (log.isDebugEnabled()) {
					log.debug("After search");
				}

				// Only the first match is used; if several documents share the full name, the rest
				// are ignored.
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
						// The FullName attribute holds the identity as passed in, not the stored
						// item value, and the stored value goes under UserName.
						account.put(item.getName(), identity);
						attrDef = schema.getAttributeDefinition("UserName");
						if (attrDef != null && attrDef.isMulti()) {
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
						// Membership in a group of GroupType 3 marks the account as disabled;
						// IIQDisabled is set only when true and is otherwise left absent.
						dcTemp = database.search("Select GroupType = \"3\" & Members = \"" + name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
						if (log.isDebugEnabled()) {
							log.debug("After search");
						}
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
				// The group search runs once per account, after all items are read, and is
				// separate from the disabled-state search.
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
				// With no groups found, the Groups attribute is left out rather than set to an
				// empty list.
				if (groupList.size() > 0) {
					if (log.isDebugEnabled()) {
						log.debug("Groups connected to the user - " + groupList);
					}
					attrDef = schema.getAttributeDefinition("Groups");
					if (attrDef != null && attrDef.isMulti()) {
						account.put("Groups", groupList);
					} else {
						// With a single-valued Groups schema, only the first group found is kept
						// and the others are dropped.
						account.put("Groups", groupList.get(0));
					}
				}

				if (account.size() > 0) {
					// The note ID serves as both the NOTEID attribute and the object's UUID.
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
			// Caught on its own so that a missing object is wrapped again as
			// ObjectNotFoundException and not turned into a general ConnectorException.
			throw new ObjectNotFoundException(e);
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		} finally {
			// Failures while recycling are only logged, so they never hide the result or the
			// exception from the try block.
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
}
