package branobex.connector;

import java.util.Iterator;
import java.util.Map;

import lotus.domino.NotesException;
import lotus.domino.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import branobex.object.ResourceObject;
import branobex.object.Schema;

public class LotusDomino extends AbstractIQserviceConnector {

	/**
	 * Notes session shared by the connector and the paging iterator. Closing the iterator recycles
	 * it.
	 */
	private Session session = null;
	/**
	 * Current page of entries for the running aggregation. PagingIterator reads it and replaces
	 * it, so it is shared state between the connector and its iterator.
	 */
	Iterator<Map<String,Object>> it;
	/**
	 * True during a delta aggregation. It must be set before iteration begins, since hasNext()
	 * unboxes it.
	 */
	Boolean isDeltaAgg;
	
	private static Log log = LogFactory.getLog(LotusDomino.class);

	/**
	 * Static join points for the tracing aspect, one per traced method, the constructor and the
	 * static initializer. They are filled once by ajc$preClinit().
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
		// Each join point records the kind of join point, the signature (modifiers, name,
		// declaring type, parameter types and names, exceptions, return type) and a source
		// position.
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
		// This is the only join point for static initialization. Its modifier code differs from
		// the method entries because it describes an initializer.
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
	 * Streams resource objects from pages of Notes entries, one map per entry. It works on the
	 * outer iterator field, which is replaced page by page, rather than on a copy of its own.
	 */
	private class PagingIterator extends AbstractObjectIterator<ResourceObject> {

		/**
		 * Holds the entry most recently returned by next().
		 */
		Map<String,Object> obj;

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
			// the iteration, because its own hasNext() is returned.
			if (!it.hasNext()) {
				// The isDeltaAgg flag chooses the page source for every fetch during one run. A
				// delta run pages through changed entries only, and a full run pages through all
				// of them.
				if (isDeltaAgg){
				it = IterateDeltaNextPage(_schema.getObjectType());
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
			// Page fetch failures are rethrown unchecked because hasNext() cannot declare checked
			// exceptions. Aggregation stops at the first failed page rather than skipping it.
			throw new RuntimeException("Failed to Aggregate" + e.getMessage());}
		}

		
		@Override
		public ResourceObject   next() {
			obj = it.next();

			if (null != obj) {
				// Each entry is removed from the page as soon as it is read, so a page holds only
				// entries not yet handed out and its memory is released as aggregation goes on.
				this.remove();
			}
			// Deleted entries are identified by the last four characters of their NOTEID
			if (obj.containsKey("isDeleted")) {
				ResourceObject ro = new ResourceObject();
				String nativeIdentifier = (String) obj.get("NOTEID");
				// Only identifiers longer than four characters are cut. A NOTEID of "0000A1F2"
				// becomes "A1F2"; one of four characters or fewer is kept whole.
				if (nativeIdentifier.length() > 4)
					nativeIdentifier = nativeIdentifier.substring(nativeIdentifier.length() - 4);
				// A deletion marker carries only the shortened identifier and the delete flag. No
				// schema attributes are copied, so the receiver must match it by that identifier
				// alone.
				ro.setUuid(nativeIdentifier);
				ro.setDelete(true);
				return ro;
			}

			// The full NOTEID is kept as the uuid for live entries, while deletion markers keep
			// only its last four characters.
			String nativeIdentifier = (String) obj.get("NOTEID");
			// Attributes are mapped through the schema given at construction, so map keys that are
			// not schema attributes are dropped.
			ResourceObject ro = AbstractConnector.defaultTransformObject(_schema, obj);
			ro.setUuid(nativeIdentifier);
			return ro;
		}
		

		public void remove() {
			it.remove();
		}

		
		@Override
		public void close() {
			try {
				if (null != session) {
					// Recycling frees the Notes session once iteration is done. The connector
					// keeps the same field, so later calls on this instance see a session that has
					// already been recycled.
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
