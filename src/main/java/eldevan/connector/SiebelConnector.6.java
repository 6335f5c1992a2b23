package eldevan.connector;

import com.siebel.data.SiebelBusComp;
import com.siebel.data.SiebelBusObject;
import com.siebel.data.SiebelDataBean;
import com.siebel.data.SiebelPropertySet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Plan;
import eldevan.Request;
import eldevan.Result;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class SiebelConnector extends AbstractConnector {

	/**
	 * Shared by every instance of the connector. provision and getGroupAttribute use it directly,
	 * so it must be set before either runs.
	 */
	private static Log log;

	/*
	 * Aggregation context
	 */
	class SiebelAggregation {

		/*
		 * Object type being aggregated
		 */
		private String m_entityType;

		/*
		 * Boolean to indicate if the initialization was successful
		 */
		private boolean bInitStatus;

		/*
		 * Siebel session
		 */ 
		SiebelDataBean m_dataBean;

		/*
		 * Business Object
		 */
		SiebelBusObject m_busObj;

		/*
		 * Business components under the Business Object
		 */
		SiebelBusComp m_busComp;

		SiebelBusComp m_busCompPos;

		SiebelBusComp m_busCompResp;

		/*
		 * Property set to carry simple attributes like userName
		 */
		SiebelPropertySet m_oPsDR_Header;

		/*
		 * Property set for values associated.
		 */
		SiebelPropertySet m_lPS_values;

		boolean bRecordExist;

		/*
		 * Schema associated with the Object.
		 */
		Schema objSchema;

		/*
		 * List of mapped schema attributes.
		 */
		List<Schema.Attribute> mappedAttrs;

		/*
		 * Iterator for above list of attributes
		 */
		Iterator<Schema.Attribute> mappedAttrsIter;

		private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
		private static JoinPoint.StaticPart ajc$tjp_0;
		private static JoinPoint.StaticPart ajc$tjp_1;
		private static JoinPoint.StaticPart ajc$tjp_2;
		private static JoinPoint.StaticPart ajc$tjp_3;
		private static JoinPoint.StaticPart ajc$tjp_4;
		private static JoinPoint.StaticPart ajc$tjp_5;

		static {
			// Runs first because initLogger on the next lines reads ajc$tjp_5, which ajc$preClinit
			// assigns.
			ajc$preClinit();
			// One tracing instance per class, keyed by the binary name of this nested class.
			ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.SiebelConnector$SiebelAggregation");
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(SiebelAggregation.ajc$tjp_5);
		}
	}
	
	/* Details on current multivalue attribute */
	String curMvgAttrib;

	/* Business Component linked to the Multi-value attribute */
	String mvgBusComp;

	/* Current Business Object */
	String curBusObj;

	/* Current Business Component */
	String curBusComp;

	/* Current Search attribute key */
	String curSrchAttr;

	/* Internal Id for Create Operation */
	String internalID;

	/**
	 * All instances of the connector share one tracing instance. Every traced method reaches it
	 * through ajc$branobex_tools_TracingAspect$localAspectOf.
	 */
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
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
	private static JoinPoint.StaticPart ajc$tjp_34;
	private static JoinPoint.StaticPart ajc$tjp_35;
	private static JoinPoint.StaticPart ajc$tjp_36;
	private static JoinPoint.StaticPart ajc$tjp_37;
	private static JoinPoint.StaticPart ajc$tjp_38;
	private static JoinPoint.StaticPart ajc$tjp_39;

	/**
	 *  Method for close multi-value context.
	 */
	public void close() {
		// Each call builds its own join point for ajc$tjp_36, so entry, exit and throw are traced
		// against the same call.
		JoinPoint point = Factory.makeJP(ajc$tjp_36, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Clears only the multi-value and search context held in these fields. internalID and
			// any Siebel session are left as they are.
			this.curMvgAttrib = null;
			this.mvgBusComp = null;
			this.curBusComp = null;  
			this.curBusObj = null;
			this.curSrchAttr = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
			return;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			// The throwable is rethrown unchanged after tracing, so callers see the same exception
			// type.
			throw e;
		}
	}

	/**
	 *  Method to apply the requests of a provisioning plan.
	 */
	@Override public void provision(Plan plan) throws ConnectorException,
			ObjectAlreadyExistsException, ObjectNotFoundException,
			UnsupportedOperationException
	{
		// The plan is part of the join point, so the tracer sees the argument as well as the call.
		JoinPoint point = Factory.makeJP(ajc$tjp_37, this, this, plan);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// A null plan, or a plan with no requests, is a no-op. No request gets a result in
			// that case.
			if (null != plan) {

				if(log.isInfoEnabled()) {
					log.info("Provisioning Plan:");
					// Logs the whole plan, including every item it carries, whenever info logging
					// is on.
					log.info(plan.toJson());
				}

				List<Request> requests = plan.getRequests();
				if (null != requests) {
					for (Request req : requests) {
						String id = req.getId();

						Request.Operation op = req.getEffectiveOperation();
						// Only Create may arrive without an id, because create can assign one.
						// Every other operation is skipped when the id is null.
						boolean idRequired = !Request.Operation.Create.equals(op);

						// A skipped request gets no result at all. It is neither failed nor marked
						// for retry.
						if (null == id && idRequired) {
							getLog().warn("ID was null for request - skipping: " + req.toJson());
							continue;
						}

						// Delete is handled on its own and ends the iteration, so its system items
						// are never processed.
						if (op == Request.Operation.Delete) {
							Result result = null;
							// Each request catches its own Throwable, so one failure becomes a
							// failed Result and the loop goes on to the next request.
							try {
								result = delete(id, req.getArguments());
								if (result == null) {
									result = new Result();
								}
							} catch (Throwable t) {
								result = new Result();
								result.fail(t);
							}
							// The retry status is worked out from the final result, so it must be
							// set after any failure has been recorded and before the result is
							// attached.
							setRetryStatus(result);
							req.setResult(result);
							continue;
						}

						// Handle non-delete requests with system items
						List<Item> schemaItems = req.getSchemaItems();
						List<Item> systemItems = req.getSystemItems();

						// On create the password is moved from the system items to the schema items
						if (op == Request.Operation.Create) {
							// On Create the password is taken out of the system items and sent
							// with the schema items to create. doSystemItems never sees it again.
							Item pwd = Item.remove(systemItems, "*password*");
							if (null != pwd) {
								schemaItems.add(pwd);
							}
						}

						Result result = null;
						try {
							// A null Result from create is replaced with an empty one. This means
							// system items run after a create only if that empty Result counts as
							// submitted.
							if (op == Request.Operation.Create) {
								result = create(id, schemaItems);
								if (result == null) {
									result = new Result();
								}
								
								// Use the id assigned during create when none was given
								if(id == null) {
									// Only the request id is updated here. The local id passed to
									// doSystemItems below stays null for such a create.
									req.setId(this.internalID);
								}
							} else {
								// With no schema items, update is not called and result stays
								// null. This lets the system items decide the outcome on their
								// own.
								if (schemaItems != null) {
									result = update(id, schemaItems);
								}
							}
						} catch (Throwable t) {
							result = new Result();
							result.fail(t);
						}

						Result result2 = null;

						// System items run only when there is no result yet, or when the result is
						// submitted. A failed create or update therefore skips them.
						if (result == null || result.isSubmitted()) {
							result2 = doSystemItems(req, systemItems, id);
							// If there was no earlier result, the system-item result is used as
							// is. Otherwise only its messages are merged, so the earlier status
							// wins.
							if (result == null) {
								result = result2;
							} else if (result2 != null) {
								result.add(result2.getMessages());
							}
						}

						// Every request that gets this far ends up with a non-null Result, even
						// when nothing was done.
						if (result == null) {
							result = new Result();
						}

						setRetryStatus(result);
						req.setResult(result);
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
			return;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 *  Returns the configured group attribute, "Position" when none is set.
	 */
	public String getGroupAttribute(){
		// Traces calls against ajc$tjp_38.
		JoinPoint point = Factory.makeJP(ajc$tjp_38, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			if (log.isDebugEnabled()) 
				log.debug("Entering getGroupAttribute()..."); 

			// A groupATTR value of null falls back to "Position". An empty string is still
			// returned as it is. The config is read twice for the same key.
			String sieGroupAttr = (config.getString("groupATTR")) != null ? 
					(config.getString("groupATTR")) : "Position"; 

			if (log.isDebugEnabled()) 
				log.debug("Exiting getGroupAttribute()..."); 
			String s = sieGroupAttr;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, sieGroupAttr);
			return s;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Returns the shared tracing instance. It stays null until the static initialisation of
	 * SiebelConnector has finished, so tracing calls made before then would fail.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit() {
		// Builds one static join-point description for each traced method, constructor and
		// initializer. Each names its kind, the declaring type, the parameter types and names, the
		// declared exceptions and the return type.
		Factory factory = new Factory("SiebelConnector.java", SiebelConnector.class);
		// The keys are assigned out of numeric order. Each index must match the one its method
		// passes to Factory.makeJP, or calls will be traced under the wrong signature.
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "IterateNextPage", "eldevan.connector.SiebelConnector", "eldevan.Filter", "filter", "", "java.util.Iterator"), 147);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.SiebelConnector", "", "", ""), 50);
		ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getMVGBusinessObjectDetails", "eldevan.connector.SiebelConnector", "java.lang.String", "fieldName", "", "void"), 362);
		ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createAccount", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.List:com.siebel.data.SiebelDataBean", "userName:items:dataBean", "eldevan.ConnectorException", "eldevan.Result"), 507);
		ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createGroup", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.List:com.siebel.data.SiebelDataBean", "groupName:items:dataBean", "eldevan.ConnectorException", "eldevan.Result"), 580);
		ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "create", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException", "eldevan.Result"), 680);
		ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "siebelLogin", "eldevan.connector.SiebelConnector", "com.siebel.data.SiebelDataBean", "dataBean", "", "boolean"), 761);
		ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "testConnection", "eldevan.connector.SiebelConnector", "", "", "eldevan.ConnectorException", "void"), 943);
		ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSupportedFeatures", "eldevan.connector.SiebelConnector", "java.lang.String", "objectType", "", "java.util.List"), 992);
		ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSupportedObjectTypes", "eldevan.connector.SiebelConnector", "", "", "", "java.util.List"), 1000);
		ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getObjectsMap", "eldevan.connector.SiebelConnector", "", "", "eldevan.ConnectorException", "java.util.Map"), 1017);
		ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getAccount", "eldevan.connector.SiebelConnector", "java.lang.String:com.siebel.data.SiebelDataBean", "nativeIdentifier:dataBean", "", "java.util.Map"), 1138);
		ajc$tjp_2 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.SiebelConnector", "eldevan.ConnectorConfig:eldevan.Log", "config:log", ""), 50);
		ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "getGroup", "eldevan.connector.SiebelConnector", "java.lang.String:com.siebel.data.SiebelDataBean", "nativeIdentifier:dataBean", "", "java.util.Map"), 1364);
		ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "read", "eldevan.connector.SiebelConnector", "java.lang.String", "nativeIdentifier", "eldevan.ConnectorException:java.lang.IllegalArgumentException", "java.util.Map"), 1489);
		ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "read", "eldevan.connector.SiebelConnector", "java.lang.String:boolean", "nativeIdentifier:forUpdate", "eldevan.ConnectorException:java.lang.IllegalArgumentException", "java.util.Map"), 1569);
		ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "copy", "eldevan.connector.SiebelConnector", "java.util.Map", "obj", "", "java.util.Map"), 1585);
		ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "iterate", "eldevan.connector.SiebelConnector", "eldevan.Filter", "filter", "eldevan.ConnectorException", "java.util.Iterator"), 1598);
		ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "removeMultivalAttrfromAccount", "eldevan.connector.SiebelConnector", "com.siebel.data.SiebelBusComp:eldevan.Item:java.lang.String", "busComp:item:nativeIdentifier", "com.siebel.data.SiebelException:java.lang.Exception", "void"), 1612);
		ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addMultivalAttrToAccount", "eldevan.connector.SiebelConnector", "com.siebel.data.SiebelBusComp:eldevan.Item", "busComp:item", "com.siebel.data.SiebelException:java.lang.Exception", "void"), 1685);
		ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isPrimaryGroupInRemove", "eldevan.connector.SiebelConnector", "com.siebel.data.SiebelDataBean:java.lang.String:java.util.List:eldevan.Result", "dataBean:nativeIdentifier:items:result", "com.siebel.data.SiebelException:java.lang.Exception", "java.lang.Boolean"), 1761);
		ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "update", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 1848);
		ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "delete", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2093);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setBusinessObject", "eldevan.connector.SiebelConnector", "java.lang.String", "busObj", "", "void"), 223);
		ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "enable", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2284);
		ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "disable", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2391);
		ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "unlock", "eldevan.connector.SiebelConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2500);
		ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPassword", "eldevan.connector.SiebelConnector", "java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map", "nativeIdentifier:newPassword:currentPassword:expiration:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2522);
		ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "authenticate", "eldevan.connector.SiebelConnector", "java.lang.String:java.lang.String", "identity:password", "eldevan.ConnectorException:eldevan.ObjectNotFoundException:eldevan.AuthenticationFailedException:eldevan.ExpiredPasswordException", "java.util.Map"), 2643);
		ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "dump", "eldevan.connector.SiebelConnector", "", "", "", "void"), 2675);
		ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "close", "eldevan.connector.SiebelConnector", "", "", "", "void"), 2681);
		ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "provision", "eldevan.connector.SiebelConnector", "eldevan.Plan", "plan", "eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException", "void"), 3116);
		ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getGroupAttribute", "eldevan.connector.SiebelConnector", "", "", "", "java.lang.String"), 3242);
		// ajc$tjp_39 describes the class static initializer. It is used when the shared logger is
		// first set up.
		ajc$tjp_39 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.SiebelConnector"), 85);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setBusinessComponent", "eldevan.connector.SiebelConnector", "java.lang.String", "busComp", "", "void"), 227);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setCurMvgAttrib", "eldevan.connector.SiebelConnector", "java.lang.String", "fieldName", "", "void"), 231);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setMVGComponent", "eldevan.connector.SiebelConnector", "java.lang.String", "mVGC", "", "void"), 235);
		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSerchKey", "eldevan.connector.SiebelConnector", "java.lang.String", "searchkey", "", "void"), 239);
		ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "exceptionDescribe", "eldevan.connector.SiebelConnector", "java.lang.Throwable", "IN_exception", "", "void"), 246);
		ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "isMultiAttribute", "eldevan.connector.SiebelConnector", "java.lang.String", "fieldName", "", "boolean"), 267);
	}

	/**
	 * Pairs the identity attribute with the attribute map of one aggregated object. Because this
	 * is an inner class, every instance holds a reference to the connector that created it.
	 */
	class AggrObject {
		String identityAttr;
		Map<String,Object> attMap;
		private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
		private static JoinPoint.StaticPart ajc$tjp_0;
		private static JoinPoint.StaticPart ajc$tjp_1;

		static {
			ajc$preClinit();
			ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.SiebelConnector$AggrObject");
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(AggrObject.ajc$tjp_1);
		}

		/**
		 * Has no body beyond tracing. Both fields start as null and must be filled in by the
		 * caller.
		 */
		AggrObject()
		{
			// The enclosing connector is passed as the join-point argument, which matches the
			// this$0 parameter declared in the signature for ajc$tjp_0.
			JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, SiebelConnector.this);
			try {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
				return;
			} catch (Throwable e) {
				ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
				throw e;
			}
		}

		public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
			return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
		}

		/**
		 * Must assign ajc$tjp_1 before the static block calls initLogger with it.
		 */
		private static void ajc$preClinit() {
			Factory factory = new Factory("SiebelConnector.java", AggrObject.class);
			ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("0", "eldevan.connector.SiebelConnector$AggrObject", "eldevan.connector.SiebelConnector", "this$0", ""), 3106);
			ajc$tjp_1 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.SiebelConnector$AggrObject"), 0);
		}
	}
}
