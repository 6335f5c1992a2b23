/*
 * Turns provisioning plans, single-object reads, paged aggregation and pass-through authentication
 * into runs of HTTP endpoints configured on the connector. Each entry point picks an operation
 * name such as "Create Account" or "Account Aggregation". getSortedEndPointsByOperation builds
 * EndPoint objects from the "connectionParameters" entries whose operationType matches, ordered by
 * sequence number. A shared RequestOrchestrator then executes them with a data map of the native
 * identity and converted attribute values. Response maps are turned into ResourceObjects against a
 * schema, or results are recorded as ProvisioningResult statuses on each request. The orchestrator
 * and pagination state live in fields, so initializeOrchestrator must run before any request is
 * executed.
 */
package branobex.connector.webservices.v1;

import com.google.gson.Gson;

import connector.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AbstractObjectIterator;
import branobex.connector.AuthenticationFailedException;
import branobex.connector.Connector;
import branobex.connector.ConnectorException;
import branobex.connector.ExpiredPasswordException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.LoggerUtil;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SchemaNotDefinedException;
import branobex.connector.webservices.EndPoint;
import branobex.connector.webservices.WebServiceFacade;
import branobex.connector.webservices.WebServicesConnector;
import branobex.connector.webservices.paging.PaginationInfo;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.PermissionRequest;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;

/**
 * Facade whose state spans calls: the orchestrator is reused between operations and the pagination
 * state between pages of one aggregation.
 */
public class WebServiceFacadeV1 extends WebServiceFacade {

	private static final Log LOG = LogFactory.getLog(WebServiceFacadeV1.class);
	/**
	 * Built lazily by initializeOrchestrator and reused by later operations.
	 * executeAuthenticateOperation replaces it with one bound to pass-through authentication, and
	 * handleExpiredPasswordException sets it to null so the next getObject builds a fresh one.
	 */
	private RequestOrchestrator reqOrchestratorObj;
	/**
	 * Read by checkHasMore when the application carries no "hasMore" transient value;
	 * iterateObjects clears it so each aggregation starts without leftover pagination state.
	 */
	protected PaginationInfo paginationInfo;
	/**
	 * Reloaded from the "addRemoveEntInSingleReq" attribute each time handleAttributeRequests
	 * processes an entitlement group; when true, all requests of one entitlement operation go out
	 * in a single call.
	 */
	boolean addEntInSingleReq;

	/**
	 * No orchestrator is built here; the first operation creates it through
	 * initializeOrchestrator, because it needs the application and possibly a plan.
	 */
	public WebServiceFacadeV1(WebServicesConnector connector) {
		reqOrchestratorObj = null;
		addEntInSingleReq = false;
		this.connector = connector;
	}

	/**
	 * On first use this creates the orchestrator. Later it only swaps the plan when a different
	 * instance is passed; the comparison is by reference. A null argument, as passed by
	 * testConnection, getObject and iterateObjects, therefore replaces any earlier plan with null
	 * while keeping the same orchestrator.
	 */
	private void initializeOrchestrator(ProvisioningPlan plan) throws InvalidConfigurationException {

		if (null == reqOrchestratorObj) {
			reqOrchestratorObj = new RequestOrchestrator(this, getConnector().getApplication(), plan);
		} else {
			if (plan != reqOrchestratorObj.getProvisioningPlan()) {
				reqOrchestratorObj.setProvisioningPlan(plan);
			}
		}
	}

	@Override
	public void testConnection() throws ConnectorException {

		try {
			// Runs every "Test Connection" endpoint in sequence order. A missing configuration
			// throws here because isExpReq is true, and any failure is wrapped into a
			// ConnectorException below.
			LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
			initializeOrchestrator(null);
			Map<Integer, EndPoint> sortedMap = this.getSortedEndPointsByOperation("Test Connection", true);
			reqOrchestratorObj.executeAllRequests(sortedMap, "Test Connection", null);
		} catch (Exception e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Exception occurred in Test Connection.", e);
			}
			throw new ConnectorException(e);
		} finally {
			// Clears the logging context set above so it does not carry over into the next
			// operation logged on this thread.
			LoggerUtil.clearMDCData();
		}

	}

	/**
	 * Implements the create, modify, delete, enable, disable and unlock
	 * operations requested by a ProvisioningPlan. This checks the operation
	 * given by the Provisioning Plan and decides which connector operation is
	 * to be executed for the given operation type. The operations in target
	 * application and operations in ProvisioningPlan may not be of same name and
	 * may need processing to find the connector operation name
	 */
	@Override
	public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
		// The plan-level result starts as committed and only turns failed through the outer catch
		// or a retryable Create failure. Each request gets its own result through setResult.
		ProvisioningResult provResult;

		try {
			// Logging identity is the plan's identity; each operation method below narrows it to
			// the request's own identity.
			LoggerUtil.setNativeIdentity(plan.getNativeIdentity());
			initializeOrchestrator(plan);
			provResult = new ProvisioningResult();
			provResult.setStatus(ProvisioningResult.STATUS_COMMITTED);

			/** Check if ProvisioningPlan is available **/
			if (plan != null) {
				try {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Provisioning plan: ");
						LOG.debug(connector.getLoggingPlan(plan).toXml());
					}
					// Each request is handled on its own, so one failing request does not stop the
					// rest of the plan.
					List<AbstractRequest> requests = plan.getAllRequests();
					if (!Util.isEmpty(requests)) {
						ProvisioningResult accountResult = null;
						/** Iterate ProvisioningRequests **/
						for (AbstractRequest req : requests) {
							try {
								// A fresh result per request keeps one request's failure or
								// warnings from leaking into the next.
								accountResult = new ProvisioningResult();
								accountResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
								/**
								 * Get the Operation and to handle different
								 * operations
								 **/
								if (null != req) {
									ProvisioningPlan.ObjectOperation op = req.getOp();
									/** Get the operation **/
									if (op == null) {
										op = ProvisioningPlan.ObjectOperation.Modify;
									}
									LOG.debug("Operation " + op + " on identity " + req.getNativeIdentity());

									switch (op) {
									case Delete:
										/**
										 * If the operation is delete then
										 * delete the account
										 */
										delete(req, plan.getNativeIdentity());
										break;
									/**
									 * Modify: loop through each
									 * AttributeRequest and translate to
									 * appropriate API call
									 *
									 */
									case Modify:
										// update first sends the attribute requests grouped by
										// connector operation, then the permission requests.
										update(req, plan.getNativeIdentity());
										break;
									case Create:
										/**
										 * If the operation is Create then
										 * create the account
										 */
										create(req, plan.getNativeIdentity(), accountResult);
										break;
									case Enable:
										/** Enabling account **/
										enable(req, plan.getNativeIdentity());
										break;
									case Disable:
										/** Disabling account **/
										disable(req, plan.getNativeIdentity());
										break;
									case Unlock:
										/** Unlocking account **/
										unlock(req, plan.getNativeIdentity());
										break;
									default:
										/**
										 * Any other operation is not
										 * supported
										 */
										LOG.debug("Cannot determine operation : " + op);
										// Thrown into the catch below, so an unsupported operation
										// marks only this request as failed.
										throw new ConnectorException("Cannot determine operation : " + op);
									}
								}
							} catch (Exception e) {
								/** set the provisioning result in case of exception */
								accountResult.setStatus(ProvisioningResult.STATUS_FAILED);
								// Logged with both identity and operation. The plan-level result
								// is marked failed only for a Create that shouldRetry judges
								// retryable; failures of other operations stay on the request
								// result alone.
								if (LOG.isErrorEnabled()) {
									LOG.error("\nException occurred in handling Object Request for . " + req.getNativeIdentity() + "Operation : " + req.getOp(), e);
								}
								boolean shouldRetry = connector.shouldRetry(e, null, accountResult);
								LOG.error("Set status retry : " + shouldRetry);
								if (shouldRetry && ProvisioningPlan.ObjectOperation.Create.equals(req.getOp())) {
									provResult.addError(e);
									provResult.setStatus(ProvisioningResult.STATUS_FAILED);
								}
								accountResult.addError(e.getMessage());
								req.setResult(accountResult);
								// Skips the warning merge below, since the failed result has
								// already been stored on the request.
								continue;
							}
							// Warnings from a result already on the request are copied into the
							// new result before it is replaced. Errors of that earlier result are
							// not carried over.
							if (null != req.getResult()) {
								final List<Message> warnMsg = req.getResult().getWarnings();
								if (null != warnMsg) {
									for (final Message m : warnMsg) {
										accountResult.addWarning(m.getMessage());
									}
								}
							}
							req.setResult(accountResult);
						}
					}
					if (LOG.isDebugEnabled()) {
						LOG.debug("Final Provisioning plan: ");
						LOG.debug(connector.getLoggingPlan(plan).toXml());
					}
				} catch (Exception e) {
					/** set provisioning result accordingly **/
					LOG.error("\nException occurred in handling Object Request for identity : " + plan.getNativeIdentity(), e);
					// Reached by exceptions outside the per-request try, such as from plan logging
					// or from the per-request catch itself. The whole plan then reports failure.
					provResult.addError(e.getMessage());
					provResult.setStatus(ProvisioningResult.STATUS_FAILED);
				}
			}

		} finally {
			LoggerUtil.clearMDCData();
		}

		return provResult;

	}

	@Override
	public ResourceObject getObject(final String objectType, final String identity, final Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {
		// Stays null when the orchestrator returns no response, so callers must handle a null
		// object as well as ObjectNotFoundException.
		ResourceObject object = null;
		try {
			initializeOrchestrator(null);
			LoggerUtil.setOperation(LoggerUtil.opGetObject);
			LoggerUtil.setNativeIdentity(identity);
			LoggerUtil.setObjectType(objectType);

			// nativeIdentity is put first and options after it, so an options entry named
			// "nativeIdentity" overrides the requested identity.
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("nativeIdentity", identity);
			if (options != null) {
				dataMap.putAll(options);
			}
			// Called only for its SchemaNotDefinedException when the object type has no schema.
			checkForObjectType(objectType);
			String operationType;
			// Account maps to "Get Object" and group to "Get Object-Group". Any other type is
			// appended, so a type "device" maps to "Get Object-device".
			switch (objectType) {
			case Connector.TYPE_ACCOUNT:
				operationType = "Get Object";
				break;
			case Connector.TYPE_GROUP:
				operationType = "Get Object-Group";
				break;
			default:
				operationType = "Get Object-" + objectType;
				break;
			}

			Object response = null;
			final Map<Integer, EndPoint> sortedMap = this.getSortedEndPointsByOperation(operationType, true);
			response = this.reqOrchestratorObj.executeAllRequests(sortedMap, operationType, dataMap);

			// The Get Object response is expected to be a single attribute map.
			final Map<String, Object> roObj = (Map<String, Object>) response;
			Schema schema = this.connector.getSchema(objectType);

			if (roObj != null) {
				object = WebServicesConnector.defaultTransformObject(schema, roObj);
			}

		} catch (Exception e) {
			// The exception message is matched against the configured "objectNotFoundErrorMsg"
			// phrases. A match becomes ObjectNotFoundException and anything else a
			// ConnectorException, both wrapping the original exception.
			Boolean objNotFound = checkObjectNotFoundException(e);
			LOG.error("Identity  " + identity + " options : " + options + " objectType : " + objectType + " Exception occurred : " + e.getMessage(), e);
			if (objNotFound) {
				throw new ObjectNotFoundException(e);
			}
			throw new ConnectorException(e);
		} finally {
			LoggerUtil.clearMDCData();
		}

		return object;
	}

	/**
	 * Iterates and returns the objects based on the objectType passed.
	 */
	@Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType, final Filter filter, final Map<String, Object> options)
			throws ConnectorException, SchemaNotDefinedException {
		// Logging context is set only while setup runs and is cleared before returning, so page
		// fetches done later by the iterator run without it.
		LoggerUtil.setApplication(connector.getApplication().getName());
		LoggerUtil.setAppType(this.connector.getApplication().getType());
		LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
		LoggerUtil.setObjectType(objectType);

		initializeOrchestrator(null);
		// Each aggregation starts from the first page, not where the last one ended.
		paginationInfo = null;
		/** Get schema for the provided object type **/
		final Schema schema = this.connector.getSchema(objectType);
		LoggerUtil.clearMDCData();
		// No request is sent here; the first hasNext call fetches the first page.
		return new WebServiceIterator(schema);
	}

	/**
	 * Lazily pages through aggregation results. restIterator walks the current page, firstRun
	 * forces a first fetch even when no more pages are signalled, and enableHasMore controls
	 * whether empty pages are skipped while more are signalled.
	 */
	protected class WebServiceIterator extends AbstractObjectIterator<ResourceObject> {
		Iterator<Map<String, Object>> restIterator;
		boolean firstRun;
		Map<String, Object> restobj;
		boolean enableHasMore;

		/**
		 * Constructor for the ResourceObjectIterator
		 *
		 * @param schema
		 *            {@link branobex.object.Schema}
		 */
		public WebServiceIterator(final Schema schema) {
			super(schema);
			restIterator = null;
			firstRun = true;
			restobj = null;
			// Read once per iterator, so changing "enableHasMore" mid-aggregation has no effect on
			// it.
			enableHasMore = connector.getBooleanAttribute("enableHasMore");
		}

		/**
		 * Returns iterator {@link java.util.Iterator} according to object type
		 * objType
		 *
		 * @throws ConnectorException
		 *             {@link branobex.connector.ConnectorException}
		 * @return {@link java.util.Iterator}
		 */
		public Iterator<Map<String, Object>> getIterator() throws ConnectorException {
			// Runs one page of the aggregation endpoints. restIterator is assigned only for a
			// non-empty list; hasNext nulls it before calling, so an empty or null page makes this
			// return null.
			List<Map<String, Object>> objList = null;
			try {
				/** Get the object type from schema **/
				final String objectType = getObjectType();
				checkForObjectType(objectType);
				String operationType;

				// Account maps to "Account Aggregation" and group to "Group Aggregation". Any
				// other type maps to "Group Aggregation-" plus the type, for example "Group
				// Aggregation-device".
				switch (objectType) {
				case Connector.TYPE_ACCOUNT:
					operationType = "Account Aggregation";
					break;
				case Connector.TYPE_GROUP:
					operationType = "Group Aggregation";
					break;
				default:
					operationType = "Group Aggregation-" + objectType;
					break;
				}

				Object response = null;
				final Map<Integer, EndPoint> sortedEndPtBySeq = WebServiceFacadeV1.this.getSortedEndPointsByOperation(operationType, true);
				response = reqOrchestratorObj.executeAllRequests(sortedEndPtBySeq, operationType, null);
				// The aggregation response is expected to be a list of attribute maps, one per
				// object.
				objList = (List<Map<String, Object>>) response;

				if (!Util.isEmpty(objList)) {
					restIterator = objList.iterator();
				}
			} catch (Exception e) {
				LOG.error("Exception in REST Web Service " + getObjectType() + " aggregation: " + e.getMessage(), e);
				throw new ConnectorException(e.getMessage(), e);
			}

			return restIterator;
		}

		@Override
		public boolean hasNext() {
			// A new page is fetched only when the current one is used up. Without enableHasMore,
			// one fetch happens per call when firstRun or hasMore allows it. With enableHasMore,
			// fetching repeats past empty pages: page 2 empty with hasMore true fetches page 3,
			// stopping at the first non-empty page or when hasMore turns false.
			boolean hasNext = false;
			if (null != restIterator) {
				hasNext = restIterator.hasNext();
			}

			/**
			 * If hasNext returns false then check the hasMore and do the
			 * iteration, in this case iterator for the next set of resource
			 * objects returned back for processing
			 */
			if (!hasNext) {
				// Cleared first so an empty or failed fetch leaves no used-up page behind for
				// next.
				restIterator = null;
				Boolean anotherSet = false;
				Iterator<Map<String, Object>> tempIterator = null;
				try {
					if (enableHasMore) {
						// Checked before the first fetch too; on the first run its value does not
						// matter because firstRun forces the fetch.
						anotherSet = checkHasMore();
						while (firstRun || anotherSet) {
							firstRun = false;
							tempIterator = getIterator();
							if (tempIterator != null) {
								break;
							}
							anotherSet = checkHasMore();
						}
					} else {
						anotherSet = checkHasMore();
						if (firstRun || anotherSet) {
							firstRun = false;
							tempIterator = getIterator();
						}
					}
					// tempIterator is the same object getIterator stored in restIterator, so next
					// reads from the freshly fetched page.
					hasNext = (tempIterator != null) ? tempIterator.hasNext() : false;
				} catch (Exception anException) {
					// Iterator.hasNext cannot throw checked exceptions, so fetch failures surface
					// as an unchecked RuntimeException wrapping the cause.
					throw new RuntimeException(anException);
				}
			}
			return (hasNext);

		}

		/**
		 * Checks the transient value hasMore of the application, falling back
		 * to the pagination state, and returns the value
		 */
		private boolean checkHasMore() throws ConnectorException {
			// Order of precedence: a "hasMore" entry in the application's "transientValues" map,
			// then the pagination state not being terminated, else false, which means a single
			// page. A non-boolean "hasMore" raises a ConnectorException carrying the message key.
			boolean hasMore;
			final Map<String, Object> transientValues = (Map<String, Object>) connector.getApplication().getAttributeValue("transientValues");

			if (!(Util.isEmpty(transientValues)) && transientValues.containsKey("hasMore")) {
				try {
					hasMore = (boolean) transientValues.get("hasMore");
				} catch (ClassCastException anException) {
					throw new ConnectorException(new Message("err_msg_rws_hasmore_boolean").toString());
				}
			} else if (null != paginationInfo) {
				hasMore = !paginationInfo.isTerminate();
			} else {
				hasMore = false;
			}

			return hasMore;
		}

		@Override
		public ResourceObject next() {
			/** Remove old iterator ****/
			restobj = restIterator.next();
			if (restobj != null) {
				// Removes each consumed raw map from the page list as it is handed out.
				restIterator.remove();
			}
			/** Transform the RAW object to resource object ***/
			ResourceObject r = WebServicesConnector.defaultTransformObject(getSchema(), restobj);
			return r;
		}

		/**
		 * Nothing is held open between pages, so there is nothing to release.
		 */
		@Override
		public void close() {
		}

	}

	/**
	 * It authenticates the user against the application. Errors returned by
	 * the application are mapped to custom exceptions according to the
	 * configured error messages
	 */
	@Override
	public ResourceObject authenticate(String username, String password)
			throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {
		// The application attribute "isGetObjectRequiredForPTA" chooses between two modes. When
		// true, the account is read through getObject first and the authentication response is
		// ignored. When false, the account object is built from the authentication response.
		// Either way a null object becomes ObjectNotFoundException.
		ResourceObject resourceObject = null;
		try {
			LoggerUtil.setOperation(LoggerUtil.opAuthenticate);
			final boolean isGetObjectRequiredForPTA = connector.getApplication().getBooleanAttributeValue("isGetObjectRequiredForPTA");
			if (isGetObjectRequiredForPTA) {
				resourceObject = getObject(Connector.TYPE_ACCOUNT, username, null);
				if (null == resourceObject) {
					throw new ObjectNotFoundException();
				}
				executeAuthenticateOperation(username, password, isGetObjectRequiredForPTA);
			} else {
				resourceObject = executeAuthenticateOperation(username, password, isGetObjectRequiredForPTA);
				if (null == resourceObject) {
					throw new ObjectNotFoundException();
				}
			}
		} catch (ExpiredPasswordException anExpiredPasswordException) {
			// handleExpiredPasswordException always throws, either the enriched expired-password
			// exception or a lookup failure, so this path never reaches the return.
			handleExpiredPasswordException(username, resourceObject, anExpiredPasswordException);
		} catch (ObjectNotFoundException e) {
			LOG.error("ObjectNotFoundException occurred in Pass-through authentication operation ", e);
			// Attaches a localized message keyed by the user name before rethrowing the same
			// exception.
			e.setLocalizedMessage(new Message("err_msg_rws_usernotfound_exception", username));
			throw e;
		} catch (AuthenticationFailedException e) {
			LOG.error("AuthenticationFailedException occurred in Pass-through authentication operation ", e);
			e.setLocalizedMessage(new Message("err_msg_rws_authenticationexception", username));
			throw e;
		} catch (ConnectorException e) {
			LOG.error("ConnectorException occurred in Pass-through authentication operation ", e);
			throw e;
		} catch (Exception e) {
			LOG.error("Caught Exception in Pass-through authentication operation ", e);
			throw new ConnectorException(e);
		} finally {
			LoggerUtil.clearMDCData();
		}
		return resourceObject;

	}

	/***************** CREATE OPERATIONS HANDLING *************************/
	/**
	 * This method will perform the create operations which is done by web
	 * service connector.
	 */
	protected void create(AbstractRequest req, String planNativeIdentity, ProvisioningResult provResult) throws ConnectorException {

		// Requires the account schema, then splits the attribute requests into create-body fields
		// and deferred entitlement requests and runs "Create Account". Next it settles the native
		// identity, from the plan or from the identity attribute in the response. Finally it
		// attaches an object to provResult: built from the create response, fetched at once, or
		// fetched after the deferred entitlements are sent.
		LoggerUtil.setOperation(LoggerUtil.opCreate);

		Object response = null;
		Map<Integer, EndPoint> getObjSortedMap = null;
		List<AttributeRequest> addEntitlementList = new ArrayList<AttributeRequest>();
		boolean isAddEntitlementSortedMapPresent = false;
		// Holds the result of each deferred entitlement call; it is reassigned per attribute
		// request below.
		ProvisioningResult result = new ProvisioningResult();
		result.setStatus(ProvisioningResult.STATUS_COMMITTED);
		String strIdAttribute = null;
		/** Get Account Schema & Identity Attribute **/
		Schema schema = connector.getApplication().getAccountSchema();
		if (null == schema) {
			/**
			 * If Account Schema is not available then raise an exception as
			 * account schema is required for the creation of new identity on
			 * the target.
			 */
			if (LOG.isErrorEnabled()) {
				LOG.error("Application schema is not present ");
			}
			throw new ConnectorException("Application schema is not present");
		} else {
			// Identity attribute name, used to read the new account's identity from the create
			// response when the plan has none.
			strIdAttribute = schema.getIdentityAttribute();
		}

		String nativeIdentity = req.getNativeIdentity();
		final Map<Integer, EndPoint> createOpSortedMap = this.getSortedEndPointsByOperation("Create Account", true);
		Map<String, Object> responseMap = null;

		// Object type passed to getObject when re-reading the created account.
		String objectType = "account";

		Map<String, Object> dataMap = new HashMap<String, Object>();
		boolean isQuotesEnabled = connector.getApplication().getBooleanAttributeValue("isQuotesEnabled");
		List<Schema> schemas = connector.getApplication().getSchemas();

		// Attribute-to-type map for boolean, int, long and date attributes; it is empty when
		// quotes are disabled.
		Map<String, String> schemaAttrTypeMap = this.getNonStringSchemaAttributesMap(isQuotesEnabled, schemas);
		List<AttributeRequest> attributeList = req.getAttributeRequests();

		// Processing all AttributeRequests

		if (attributeList != null) {
			// Fills dataMap with create-body values and addEntitlementList with entitlements to
			// send after the account exists.
			prepareRequestForCreateAccount(addEntitlementList, schema, dataMap, isQuotesEnabled, schemaAttrTypeMap, attributeList);
		}

		// The plan identity goes into the create request only when the schema also defines an
		// identity attribute.
		if (Util.isNotNullOrEmpty(nativeIdentity) && Util.isNotNullOrEmpty(strIdAttribute)) {
			dataMap.put("nativeIdentity", nativeIdentity);
		}

		if (!Util.isEmpty(planNativeIdentity)) {
			dataMap.put("planNativeIdentity", planNativeIdentity);
		}

		response = this.reqOrchestratorObj.executeAllRequests(createOpSortedMap, "Create Account", dataMap);

		// Check endpoint is present for get object and according to that
		// perform Get Object Operation
		responseMap = (Map<String, Object>) response;
		// isExpReq is false, so a missing Get Object configuration yields null instead of an
		// exception.
		getObjSortedMap = getSortedEndPointsByOperation("Get Object", false);

		// Proceeds when the plan gave an identity, or when the response holds a non-empty value
		// for the identity attribute. Example: no plan identity, identity attribute "id", response
		// {"id": 42} makes nativeIdentity "42".
		if ((Util.isNotNullOrEmpty(strIdAttribute) && !Util.isEmpty(responseMap) && responseMap.containsKey(strIdAttribute)
				&& responseMap.get(strIdAttribute) != null && Util.isNotNullOrEmpty(responseMap.get(strIdAttribute).toString())) || Util.isNotNullOrEmpty(nativeIdentity)) {
			if (!Util.isNotNullOrEmpty(nativeIdentity)) {
				nativeIdentity = responseMap.get(strIdAttribute).toString();
			}
			if (!Util.isEmpty(addEntitlementList)) {
				// True when at least one deferred entitlement has endpoints configured for its
				// operation; a lookup error counts as not configured.
				isAddEntitlementSortedMapPresent = addEntitlementList.stream().anyMatch(attrRequest -> {
					try {
						String connectorOperation = getConnectorOperationFromAttributeRequest(attrRequest);
						return !Util.isEmpty(getSortedEndPointsByOperation(connectorOperation, false));
					} catch (ConnectorException e) {
						LOG.error("Unexpected error occurred",e);
						return false;
					}
				});
			}

			/**
			 * If the Get Object endpoint is not available, build the result
			 * from the create response.
			 **/
			if (Util.isNotNullOrEmpty(nativeIdentity) && Util.isEmpty(getObjSortedMap)) {
				Map<String, Object> roObj = (Map<String, Object>) response;
				if (roObj != null) {
					ResourceObject resourceObject = null;
					resourceObject = WebServicesConnector.defaultTransformObject(schema, roObj);
					provResult.setObject(resourceObject);
				}
			} else if (Util.isNotNullOrEmpty(nativeIdentity) && (Util.isEmpty(addEntitlementList) || !isAddEntitlementSortedMapPresent)
					&& !Util.isEmpty(getObjSortedMap)) {
				provResult.setObject(getObject(objectType, nativeIdentity, null));
			}
		} else {
			// Without an identity no object is attached and the deferred entitlements below are
			// skipped.
			provResult.addWarning("NativeIdentity is not present in the plan and response");
			LOG.warn("NativeIdentity is not present in the plan and response");
		}
		// Each deferred entitlement goes out through the single-request overload regardless of
		// "addRemoveEntInSingleReq", and its result lands on its own attribute request. Without a
		// Get Object endpoint, provResult keeps the object built from the create response.
		if (!Util.isEmpty(addEntitlementList) && isAddEntitlementSortedMapPresent && Util.isNotNullOrEmpty(nativeIdentity)) {
			for (AttributeRequest attributeRequest : addEntitlementList) {
				result = addRemoveEntitlement(attributeRequest, nativeIdentity, planNativeIdentity);
				attributeRequest.setResult(result);
			}
			if (!Util.isEmpty(getObjSortedMap)) {
				provResult.setObject(getObject(objectType, nativeIdentity, null));
			}
		}

	}

	private void prepareRequestForCreateAccount(final List<AttributeRequest> addEntitlementList, final Schema schema, Map<String, Object> dataMap,
			final boolean isQuotesEnabled, final Map<String, String> schemaAttrTypeMap, List<AttributeRequest> attributeList) throws ConnectorException {

		// An operation starting with "Add Entitlement" in any letter case, including suffixed
		// names such as "Add Entitlement-device", counts as an entitlement. Other attributes go
		// into the body when they have a name and a non-null value; a repeated name keeps the last
		// value.
		for (AttributeRequest attribute : attributeList) {
			String operation = getConnectorOperationFromAttributeRequest(attribute);
			String name = attribute.getName();
			Object attributeValue = attribute.getValue();
			// For entitlement attribute
			if (Util.isNotNullOrEmpty(operation) && operation.toUpperCase().startsWith("Add Entitlement".toUpperCase())) {
				// When "createAccountWithEntReq" is true, entitlements travel inside the create
				// body; otherwise they are deferred to separate calls after creation.
				boolean createAccountWithEntReq = connector.getBooleanAttribute("createAccountWithEntReq");
				/**
				 * Add Entitlement In Create request If the property
				 * createAccountWithEntReq is true
				 **/
				if (createAccountWithEntReq) {
					if (schema.isMultiValued(name)) {
						// Multi-valued attributes accumulate, so two adds of "g1" and "g2" to
						// "groups" give ["g1", "g2"].
						List<Object> list = (List<Object>) dataMap.get(name);
						if (null == list) {
							list = new ArrayList<Object>();
						}
						list.add(getAttributeValueForDataMap(isQuotesEnabled, schemaAttrTypeMap, name, attributeValue));
						dataMap.put(name, list);
					} else {
						// A single-valued attribute keeps its first value. Any further value fails
						// only its own attribute request, with an error message key, and the
						// create still proceeds.
						if (null == dataMap.get(name)) {
							dataMap.put(name, getAttributeValueForDataMap(isQuotesEnabled, schemaAttrTypeMap, name, attributeValue));
						} else {
							LOG.debug("MultiValues not supported by this attribute-->" + name);
							ProvisioningResult attrResult = new ProvisioningResult();
							attrResult.addError(new Message("err_msg_rws_ent_multi_value_true"));
							attrResult.setStatus(ProvisioningResult.STATUS_FAILED);
							attribute.setResult(attrResult);
						}

					}
				} else {
					addEntitlementList.add(attribute);
				}
			} else {
				if (Util.isNotNullOrEmpty(name) && attributeValue != null) {
					dataMap.put(name, getAttributeValueForDataMap(isQuotesEnabled, schemaAttrTypeMap, name, attributeValue));
				}
			}
		}
	}

	private Object getAttributeValueForDataMap(final boolean isQuotesEnabled, final Map<String, String> schemaAttrTypeMap, final String name,
			final Object attributeValue) {
		String tempAttributeValue;
		Object tempObjValue;

		// With quotes disabled, Booleans pass through and lists become a JSON array string through
		// Gson, so ["a","b"] becomes the text ["a","b"]. Anything else becomes its toString text,
		// so the number 5 becomes "5".
		if (!isQuotesEnabled) {
			if (attributeValue instanceof Boolean) {
				tempObjValue = attributeValue;
			} else if (attributeValue instanceof List) {
				tempAttributeValue = getJsonTokens((List<String>) attributeValue);
				tempObjValue = (Object) tempAttributeValue;
			} else {
				tempAttributeValue = attributeValue.toString();
				tempObjValue = (Object) tempAttributeValue;
			}
		} else {
			/**
			 * If quotes is enabled then number, boolean and array should be
			 * passed as it is
			 **/
			if (Util.isBooleanOrNumberOrList(attributeValue)) {
				tempObjValue = attributeValue;
				/**
				 * Parsing Boolean,Integer and Long types from schema values of
				 * attributes
				 **/
			} else if (Util.isNotNullOrEmpty(schemaAttrTypeMap.get(name))) {
				tempObjValue = setValueFromSchemaAttributeType(schemaAttrTypeMap, name, attributeValue);
			} else {
				tempAttributeValue = attributeValue.toString();
				tempObjValue = (Object) tempAttributeValue;
			}
		}

		return tempObjValue;
	}

	/***************** UPDATE OPERATIONS HANDLING *************************/
	/**
	 * This method will perform the update operations which is done by web
	 * service connector.
	 */
	private void update(final AbstractRequest accountRequest, final String planNativeIdentity) throws ConnectorException {
		// Attribute requests run before permission requests; an exception from the attribute step
		// skips the permission step.
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());
		handleAttributeRequests(accountRequest, planNativeIdentity);

		/** Permission request **/
		handlePermissionRequests(accountRequest, planNativeIdentity);

	}

	private void handleAttributeRequests(final AbstractRequest accountRequest, final String planNativeIdentity) throws ConnectorException {
		/** Get the list of Attribute requests **/
		List<AttributeRequest> attributeRequestList = accountRequest.getAttributeRequests();
		// Groups requests by connector operation. Example: firstName Set, groups Add (an
		// entitlement) and password Set give "Update Account" [firstName], "Add Entitlement"
		// [groups] and "Change Password" [password]. Groups live in a HashMap, so the order in
		// which they run is not fixed.
		Map<String, List<AttributeRequest>> mapAttributeRequestsByOperation = new HashMap<String, List<AttributeRequest>>();

		/**
		 * Check for not empty attributeRequestList for processing
		 *
		 */
		if (!Util.isEmpty(attributeRequestList)) {
			/** Iterate the list of Attribute requests **/
			for (AttributeRequest attributeRequest : attributeRequestList) {
				String connectorOperation = getConnectorOperationFromAttributeRequest(attributeRequest);
				List<AttributeRequest> listAttributeRequests = mapAttributeRequestsByOperation.get(connectorOperation);
				// The list stored in the map is reused, so put only re-stores the same list after
				// the first entry.
				if (Util.isEmpty(listAttributeRequests)) {
					listAttributeRequests = new ArrayList<AttributeRequest>();
					listAttributeRequests.add(attributeRequest);
				} else {
					listAttributeRequests.add(attributeRequest);
				}
				mapAttributeRequestsByOperation.put(connectorOperation, listAttributeRequests);
			}
			LOG.trace("Map by operation : " + mapAttributeRequestsByOperation);
			Set<Entry<String, List<AttributeRequest>>> entrySets = mapAttributeRequestsByOperation.entrySet();
			Iterator<java.util.Map.Entry<String, List<AttributeRequest>>> attributeRequestsItr = entrySets.iterator();
			Entry<String, List<AttributeRequest>> pair;

			while (attributeRequestsItr.hasNext()) {
				pair = attributeRequestsItr.next();
				String connectorOperation = pair.getKey();
				List<AttributeRequest> listAttributeRequests = pair.getValue();

				// Checking for connector operation is update account
				if (Util.isNotNullOrEmpty(connectorOperation) && connectorOperation.equals("Update Account")) {
					try {
						String nativeIdentity = accountRequest.getNativeIdentity();
						otherUpdateOperations(listAttributeRequests, nativeIdentity, planNativeIdentity);
					} catch (Exception e) {
						throw new ConnectorException(e);
					}
				} else {
					if (!Util.isEmpty(listAttributeRequests)) {
						String nativeIdentity = accountRequest.getNativeIdentity();
						LOG.debug("Updating native identity :" + nativeIdentity);

						this.addEntInSingleReq = connector.getBooleanAttribute("addRemoveEntInSingleReq");
						LOG.debug("Value of flag for add remove entitlement in single request : " + this.addEntInSingleReq);

						// Passwords always go one request per call, even when entitlements are
						// combined.
						if (!this.addEntInSingleReq || connectorOperation.equals("Change Password")) {
							for (AttributeRequest attributeRequest : listAttributeRequests) {
								final ProvisioningResult result = addRemoveEntitlement(attributeRequest, nativeIdentity, planNativeIdentity);
								attributeRequest.setResult(result);
							}
						} else {
							// One combined call, so every request in the group shares the same
							// result object.
							final ProvisioningResult result = addRemoveEntitlement(listAttributeRequests, nativeIdentity, planNativeIdentity);
							for (AttributeRequest attributeRequest : listAttributeRequests) {
								attributeRequest.setResult(result);
							}
						}
					}
				}
			}
		}
	}

	/***************** DELETE OPERATIONS HANDLING *************************/
	/**
	 * This method will perform the delete operations which is done by web
	 * service connector.
	 */
	private void delete(final AbstractRequest accountRequest, final String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opDelete);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());

		// isExpReq is true, so an account without "Delete Account" configuration fails the request
		// here.
		final Map<Integer, EndPoint> sortedMap = getSortedEndPointsByOperation("Delete Account", true);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The data map holds the request's identity, the plan identity when present and the
		// request's converted attribute values.
		dataMap = setDataMap(accountRequest, null, null, planNativeIdentity);

		LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
		reqOrchestratorObj.executeAllRequests(sortedMap, "Delete Account", dataMap);
	}

	/***************** ENABLE OPERATIONS HANDLING *************************/
	/**
	 * This method will perform the enable operation which is done by web
	 * service connector.
	 */
	private void enable(final AbstractRequest accountRequest, final String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opEnable);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());

		// Same flow as delete, driven by the "Enable Account" endpoints.
		final Map<Integer, EndPoint> sortedMap = getSortedEndPointsByOperation("Enable Account", true);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap = setDataMap(accountRequest, null, null, planNativeIdentity);

		LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
		reqOrchestratorObj.executeAllRequests(sortedMap, "Enable Account", dataMap);

	}

	/***************** DISABLE OPERATIONS HANDLING *************************/
	/**
	 * This method will perform the disable operation which is done by web
	 * service connector.
	 */
	private void disable(final AbstractRequest accountRequest, final String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opDisable);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());

		// Same flow as delete, driven by the "Disable Account" endpoints.
		final Map<Integer, EndPoint> sortedMap = getSortedEndPointsByOperation("Disable Account", true);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap = setDataMap(accountRequest, null, null, planNativeIdentity);

		LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
		reqOrchestratorObj.executeAllRequests(sortedMap, "Disable Account", dataMap);
	}

	/***************** Unlock OPERATIONS HANDLING *************************/
	/**
	 * This method will perform the unlock operation which is done by web
	 * service connector.
	 */
	private void unlock(final AbstractRequest accountRequest, final String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opUnlock);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());

		// Same flow as delete, driven by the "Unlock Account" endpoints.
		final Map<Integer, EndPoint> sortedMap = getSortedEndPointsByOperation("Unlock Account", true);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap = setDataMap(accountRequest, null, null, planNativeIdentity);

		LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
		reqOrchestratorObj.executeAllRequests(sortedMap, "Unlock Account", dataMap);
	}

	/**
	 * Handles the attribute requests that are sent through the Update Account
	 * operation
	 */
	private void otherUpdateOperations(final List<AttributeRequest> listAttributeRequests, final String nativeIdentity, final String planNativeIdentity)
			throws ConnectorException {
		// Sends all Update Account attributes of one request in a single run of the "Update
		// Account" endpoints.
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<Integer, EndPoint> sortedMap = getSortedEndPointsByOperation("Update Account", true);

		try {
			dataMap = setDataMap(null, listAttributeRequests, nativeIdentity, planNativeIdentity);
			LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
			Object response = this.reqOrchestratorObj.executeAllRequests(sortedMap, "Update Account", dataMap);
			LOG.debug("Update operation response : " + response);
		} catch (ConnectorException e) {
			LOG.debug("Could not complete the update operation : " + e.getMessage(), e);
			throw new ConnectorException(e);
		} finally {
			// Clears the logging context, including what update set, for the rest of this
			// request's processing.
			LoggerUtil.clearMDCData();
		}

	}

	/**
	 * Prepare dataMap for updating user(uses attributeList and nativeIdentity)
	 */
	private Map<String, Object> setDataMap(final AbstractRequest accountRequest, List<AttributeRequest> attributeList, String nativeIdentity,
			String planNativeIdentity) {
		Map<String, Object> dataMap = new HashMap<String, Object>();

		// When both a list and an identity are given they are used. Otherwise both come from
		// accountRequest, which must then be non-null; a list given with an empty identity is
		// replaced too.
		if (attributeList == null || !Util.isNotNullOrEmpty(nativeIdentity)) {
			attributeList = accountRequest.getAttributeRequests();
			nativeIdentity = accountRequest.getNativeIdentity();
		}
		dataMap.put("nativeIdentity", nativeIdentity);

		if (!Util.isEmpty(planNativeIdentity)) {
			dataMap.put("planNativeIdentity", planNativeIdentity);
		}
		List<Schema> schemas = connector.getApplication().getSchemas();

		boolean isQuotesEnabled = connector.getApplication().getBooleanAttributeValue("isQuotesEnabled");
		Map<String, String> schemaAttrTypeMap = this.getNonStringSchemaAttributesMap(isQuotesEnabled, schemas);

		if (attributeList != null) {
			for (AttributeRequest attribute : attributeList) {
				String name = attribute.getName();
				Object attributeValue = attribute.getValue();
				// Entries with an empty name or null value are skipped, and a repeated name keeps
				// the last value.
				if (Util.isNotNullOrEmpty(name) && attributeValue != null) {
					dataMap.put(name, getAttributeValueForDataMap(isQuotesEnabled, schemaAttrTypeMap, name, attributeValue));
				}
			}
		}
		return dataMap;
	}

	/**
	 * Parses the text form by schema type. "boolean" uses Boolean.valueOf, so anything but "true"
	 * in any case gives false. "int" and "date" use Integer.valueOf and "long" uses Long.valueOf.
	 * If parsing fails, for example "abc" for an int or a value past the int range, the original
	 * value is returned unchanged.
	 */
	public Object setValueFromSchemaAttributeType(final Map<String, String> schemaAttrTypeMap, final String name, final Object attributeValue) {
		String type = schemaAttrTypeMap.get(name);
		Object value = null;

		try {
			String temp = attributeValue.toString();
			switch (type) {
			case "boolean":
				value = Boolean.valueOf(temp);
				break;

			case "int":
				value = Integer.valueOf(temp);
				break;

			case "long":
				value = Long.valueOf(temp);
				break;
			case "date":
				value = Integer.valueOf(temp);
				break;
			default:
				value = temp;
				break;
			}
		} catch (Exception e) {
			LOG.error("Unable to parse" + value + " " + e);
			value = attributeValue;
		}
		return value;
	}

	private Map<String, String> getNonStringSchemaAttributesMap(final boolean isQuotesEnabled, final List<Schema> schemas) {
		Map<String, String> schemaAttrTypeMap = new HashMap<String, String>();
		// The map is filled only when quotes are enabled; otherwise it stays empty. An attribute
		// name present in several schemas takes the type from the schema read last.
		if (isQuotesEnabled) {
			for (Schema sch : schemas) {
				Set<Entry<String, AttributeDefinition>> attributeEntries = sch.getAttributeMap().entrySet();

				for (Entry<String, AttributeDefinition> entry : attributeEntries) {
					if ("boolean".equals(entry.getValue().getType()) || "long".equals(entry.getValue().getType())
							|| "int".equals(entry.getValue().getType()) || "date".equals(entry.getValue().getType())) {
						schemaAttrTypeMap.put(entry.getKey(), entry.getValue().getType());
					}
				}
			}
		}
		return schemaAttrTypeMap;
	}

	/**
	 * Builds the data map for the given entitlement requests.
	 */
	private Map<String, Object> setDataMapForEntitlements(final List<AttributeRequest> attributeList, final String nativeIdentity,
			final String planNativeIdentity) {

		// Builds one body for a whole group of entitlement requests. With quotes disabled,
		// Booleans and JSON-encoded lists are stored directly. String values of entitlement
		// attributes accumulate, so two Add requests for "groups" with "a" and "b" give ["a","b"].
		// String values of non-entitlement attributes are skipped.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String tempAttributeValue = null;
		dataMap.put("nativeIdentity", nativeIdentity);
		if (!Util.isEmpty(planNativeIdentity)) {
			dataMap.put("planNativeIdentity", planNativeIdentity);
		}

		Iterator<AttributeRequest> attributeRequestIterator = attributeList.iterator();
		Application application = connector.getApplication();

		List<String> entitlementLst = application.getEntitlementAttributeNames();
		LOG.debug("List of attributes marked as entitlement=true -> " + entitlementLst.toString());
		boolean isQuotesEnabled = connector.getApplication().getBooleanAttributeValue("isQuotesEnabled");

		// Whichever branch runs, exactly one request is consumed per pass; the quotes-enabled
		// helper advances the iterator itself.
		while (attributeRequestIterator.hasNext()) {
			if (!isQuotesEnabled) {
				// for attributevalue as list
				boolean isListInstance = false;
				AttributeRequest attribute = attributeRequestIterator.next();
				String attributeName = attribute.getName();
				Object attributeValue = attribute.getValue();
				if (attributeValue instanceof List) {
					isListInstance = true;
					tempAttributeValue = getJsonTokens((List<String>) attributeValue);
				} else {
					if (attributeValue instanceof Boolean) {
						dataMap.put(attributeName, attributeValue);
						continue;
					} else {
						tempAttributeValue = (String) attributeValue;
					}
				}
				if (entitlementLst.contains(attributeName)) {
					List<String> list = null;
					if (!isListInstance) {
						list = (List<String>) dataMap.get(attributeName);
						if (Util.isEmpty(list)) {
							list = new ArrayList<String>();
							dataMap.put(attributeName, list);
						}
						list.add(tempAttributeValue);
					} else {
						dataMap.put(attributeName, tempAttributeValue);
					}
				} else {
					LOG.debug("Skipping attribute :" + attributeName + "as it has not been marked as entitlement=true on the application");
				}

			} else {
				this.setEntitleWithIsQuotesEnabledTrue(dataMap, attributeRequestIterator, entitlementLst);
			}
		}
		return dataMap;
	}

	/**
	 * Consumes the next request from the shared iterator. Booleans, numbers and lists are stored
	 * as they are, replacing earlier values. Strings of entitlement attributes accumulate into a
	 * list, and other strings are stored as single values.
	 */
	public void setEntitleWithIsQuotesEnabledTrue(Map<String, Object> dataMap, Iterator attributeRequestIterator, List<String> entitlementLst) {
		AttributeRequest attribute = (AttributeRequest) attributeRequestIterator.next();
		String attributeName = attribute.getName();
		Object attributeValue = attribute.getValue();
		String tempAttributeValue;
		List<Object> list = null;
		if (Util.isBooleanOrNumberOrList(attributeValue)) {
			dataMap.put(attributeName, attributeValue);
		} else {
			tempAttributeValue = (String) attributeValue;
			if (entitlementLst.contains(attributeName)) {
				list = (List<Object>) dataMap.get(attributeName);

				if (Util.isEmpty(list)) {
					list = new ArrayList<Object>();
					dataMap.put(attributeName, list);
				}
				list.add(tempAttributeValue);
			} else {
				dataMap.put(attributeName, tempAttributeValue);
				LOG.debug("Skipping attribute :" + attributeName + "as it has not been marked as entitlement=true on the application");
			}

		}
	}

	/**
	 * Serializes the list of values to a JSON array string
	 */

	private String getJsonTokens(final List<String> values) {
		// Gson writes the list as JSON array text, so ["a","b"] becomes ["a","b"] as a string.
		Gson gson = new Gson();
		String json = gson.toJson(values);
		return json;
	}

	/***************** PERMISSION REQUEST HANDLING *************************/
	private void handlePermissionRequests(final AbstractRequest accountRequest, final String planNativeIdentity) {
		// Each permission request gets its own data map with the identity, plus the plan identity
		// when present, and the target as the key. A String value is one call. A List makes one
		// call per value, overwriting the target entry each time. Other value types make no call
		// and remain committed.
		Object attributevalue = null;
		ProvisioningResult result;
		Object response = null;

		final List<PermissionRequest> permissionRequestList = accountRequest.getPermissionRequests();
		if (!Util.isEmpty(permissionRequestList)) {
			for (PermissionRequest permissionRequest : permissionRequestList) {
				final Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("nativeIdentity", accountRequest.getNativeIdentity());
				if (!Util.isEmpty(planNativeIdentity)) {
					dataMap.put("planNativeIdentity", planNativeIdentity);
				}
				// Add maps to "Add Entitlement", and Remove or Revoke to "Remove Entitlement". Any
				// other operation gives null, which matches no endpoint, so the lookup throws and
				// the request is marked failed.
				final String connectorOperation = getConnectorOperationFromPermissionRequest(permissionRequest);
				result = new ProvisioningResult();
				try {
					result.setStatus(ProvisioningResult.STATUS_COMMITTED);
					Map<Integer, EndPoint> sortedMap = getSortedEndPointsByOperation(connectorOperation, true);
					attributevalue = permissionRequest.getValue();
					LOG.debug("Executing the request, Permission value : " + attributevalue);
					if (attributevalue instanceof String) {
						dataMap.put(permissionRequest.getTarget(), attributevalue);

						LOG.debug("connectorOperation : " + connectorOperation + " sortedMap : " + sortedMap + " dataMap : " + dataMap);
						response = this.reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMap);
					} else if (attributevalue instanceof List) {
						List<String> valueList = new ArrayList<String>();
						valueList.addAll((List) attributevalue);
						for (String value : valueList) {
							dataMap.put(permissionRequest.getTarget(), value);
							LOG.debug("connectorOperation : " + connectorOperation + " sortedMap : " + sortedMap + " dataMap : " + dataMap);
							response = this.reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMap);
						}
					}
				} catch (ConnectorException e) {
					// Only ConnectorExceptions are caught; the failure is recorded on this
					// permission request and the next one still runs.
					LOG.debug("Exception while updating permission(s) : " + e.getMessage(), e);
					result.addError(e.getMessage());
					result.setStatus(ProvisioningResult.STATUS_FAILED);
				}
				permissionRequest.setResult(result);
			}
		}
	}

	private String getConnectorOperationFromPermissionRequest(final PermissionRequest permissionRequest) {
		String connectorOperation = null;

		if (permissionRequest != null) {
			final ProvisioningPlan.Operation op = permissionRequest.getOp();
			if (op.equals(ProvisioningPlan.Operation.Add)) {
				connectorOperation = "Add Entitlement";
			} else if (op.equals(ProvisioningPlan.Operation.Remove) || op.equals(ProvisioningPlan.Operation.Revoke)) {
				connectorOperation = "Remove Entitlement";
			}
		}
		return connectorOperation;
	}

	/***************** ENTITLEMENTS HANDLING *************************/

	/**
	 * This is to handle Add Remove Entitlement for entitlementRequestList for
	 * same operation
	 */
	private ProvisioningResult addRemoveEntitlement(final List<AttributeRequest> attributeRequestList, final String nativeIdentity,
			final String planNativeIdentity) throws ConnectorException {
		// Sends a whole group in one call. The operation and the arguments come from the first
		// request only, which works because the group shares one operation. Argument entries
		// override same-named body keys. A failure is recorded on the returned result, with the
		// retry decision only logged.
		Object response = null;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<Integer, EndPoint> sortedMap = null;
		ProvisioningResult result = new ProvisioningResult();

		try {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
			String connectorOperation = getConnectorOperationFromAttributeRequest(attributeRequestList.get(0));
			sortedMap = this.getSortedEndPointsByOperation(connectorOperation, true);

			/**
			 * prepare attributes for add/remove entitlement request
			 */
			dataMap = setDataMapForEntitlements(attributeRequestList, nativeIdentity, planNativeIdentity);

			Attributes argumentList = attributeRequestList.get(0).getArguments();
			if (!Util.isEmpty(argumentList)) {
				Iterator<Entry<String, Object>> argumentIterator = argumentList.entrySet().iterator();
				Entry<String, Object> argument;
				while (argumentIterator.hasNext()) {
					argument = argumentIterator.next();
					String argumentName = argument.getKey();
					Object argumentValue = argument.getValue();
					dataMap.put(argumentName, argumentValue);
				}
			}

			LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
			response = reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMap);
			LOG.debug("Update operation response : " + response);
		} catch (ConnectorException ce) {
			LOG.error("Exception while updating account.", ce);
			result.setStatus(ProvisioningResult.STATUS_FAILED);
			result.addError(ce.getMessage());
			boolean shouldRetry = connector.shouldRetry(ce, null, result);
			LOG.error("Setting retry status for the entitlement as: " + shouldRetry);
		}

		return result;

	}

	/**
	 * This is to handle Add Remove Entitlement for Individual entitlement
	 * Request in same operation
	 */
	private ProvisioningResult addRemoveEntitlement(final AttributeRequest attributeRequest, final String nativeIdentity, final String planNativeIdentity)
			throws ConnectorException {
		// A String or Boolean value makes one call carrying the identity, the arguments and the
		// value. A List makes one call per value, so ["g1","g2"] means two calls, each with a
		// fresh map of only the identity and that value. Other value types make no call and stay
		// committed.
		Object attributevalue = null;
		Object response = null;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Map<Integer, EndPoint> sortedMap = null;
		dataMap.put("nativeIdentity", nativeIdentity);
		if (!Util.isEmpty(planNativeIdentity)) {
			dataMap.put("planNativeIdentity", planNativeIdentity);
		}
		ProvisioningResult result = new ProvisioningResult();

		try {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
			String connectorOperation = getConnectorOperationFromAttributeRequest(attributeRequest);
			sortedMap = this.getSortedEndPointsByOperation(connectorOperation, true);
			attributevalue = attributeRequest.getValue();
			/**
			 * prepare the Arguments which should be in hashmap format
			 */
			Attributes argumentList = attributeRequest.getArguments();
			if (!Util.isEmpty(argumentList)) {
				Iterator<Entry<String, Object>> argumentIterator = argumentList.entrySet().iterator();
				Entry<String, Object> argument;
				while (argumentIterator.hasNext()) {
					argument = argumentIterator.next();
					String argumentName = argument.getKey();
					Object argumentValue = argument.getValue();
					dataMap.put(argumentName, argumentValue);
				}
			}
			// Password values are kept out of the debug log.
			if (!connectorOperation.equals("Change Password")) {
				LOG.debug("Executing the request, Entitlement value : " + attributevalue);
			}
			if (attributevalue instanceof String || attributevalue instanceof Boolean) {
				dataMap.put(attributeRequest.getName(), attributevalue);
				if (!connectorOperation.equals("Change Password")) {
					LOG.debug("connectorOperation : " + connectorOperation + " sortedMap : " + sortedMap + " dataMap : " + dataMap);
				}
				response = reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMap);
			} else if (attributevalue instanceof List) {
				List<String> valueList = new ArrayList<String>();
				valueList.addAll((List) attributevalue);
				for (String value : valueList) {
					Map<String, Object> dataMapSingle = new HashMap<String, Object>();
					dataMapSingle.put("nativeIdentity", nativeIdentity);
					dataMapSingle.put(attributeRequest.getName(), value);
					if (!connectorOperation.equals("Change Password")) {
						LOG.debug("connectorOperation : " + connectorOperation + " sortedMap : " + sortedMap + " dataMap : " + dataMap);
					}
					response = reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMapSingle);
				}
			}
		} catch (ConnectorException ce) {
			LOG.error("Exception while updating account.", ce);
			result.setStatus(ProvisioningResult.STATUS_FAILED);
			result.addError(ce.getMessage());
			boolean shouldRetry = connector.shouldRetry(ce, null, result);
			LOG.error("Setting retry status for the entitlement as: " + shouldRetry);
		}
		return result;
	}

	private String getConnectorOperationFromAttributeRequest(final AttributeRequest request) throws ConnectorException {
		// A missing operation counts as Add. Entitlement attributes map to "Add Entitlement" for
		// Add or Set and "Remove Entitlement" for Remove or Revoke; other operations give null.
		// Other attributes map to "Change Password" for Set on "password" in any case, else
		// "Update Account".
		String connectorOperation = null;

		if (request != null) {
			ProvisioningPlan.Operation op = request.getOp();
			if (op == null) {
				op = ProvisioningPlan.Operation.Add;
			}
			final String name = request.getName();
			final Application application = connector.getApplication();
			final List<String> entitlementLst = application.getEntitlementAttributeNames();

			if (entitlementLst.contains(name)) {
				final String groupObjectType = application.getObjectTypeForAttribute(name);
				String suffixForGroupOperation = "";
				// A suffix is added when the attribute's object type is set and is not group, so
				// attribute "roles" of type "role" gives "Add Entitlement-role".
				if (Util.isNotNullOrEmpty(groupObjectType) && !Connector.TYPE_GROUP.equals(groupObjectType)) {
					suffixForGroupOperation = "-" + groupObjectType;

				}
				connectorOperation = getOperationTypeForEntitlements(connectorOperation, op, suffixForGroupOperation);
			} else {
				if (op.equals(ProvisioningPlan.Operation.Set) && name.equalsIgnoreCase("password")) {
					connectorOperation = "Change Password";
				} else {
					connectorOperation = "Update Account";
				}
			}
		}
		return connectorOperation;
	}

	/**
	 * The passed connectorOperation is returned unchanged when the operation is neither add-like
	 * nor remove-like.
	 */
	private String getOperationTypeForEntitlements(String connectorOperation, final ProvisioningPlan.Operation op, final String suffixForGroupOperation) {
		if (op.equals(ProvisioningPlan.Operation.Add) || op.equals(ProvisioningPlan.Operation.Set)) {
			connectorOperation = "Add Entitlement" + suffixForGroupOperation;
		} else if (op.equals(ProvisioningPlan.Operation.Remove) || op.equals(ProvisioningPlan.Operation.Revoke)) {
			connectorOperation = "Remove Entitlement" + suffixForGroupOperation;
		}
		return connectorOperation;
	}

	/**
	 * This is utility method which filters endpoints at runtime based on
	 * operation and mark it sorted by sequence number
	 */
	private Map<Integer, EndPoint> getSortedEndPointsByOperation(final String operationType, final boolean isExpReq) throws ConnectorException {
		// Scans the connector's "connectionParameters" entries. Every entry must have an
		// "operationType" key, even entries for other operations, or the lookup throws. Matching
		// is case-insensitive. An empty parameter list throws whatever isExpReq says; no match
		// throws only when isExpReq is true and otherwise returns null.
		List<EndPoint> endPointsByOp = new LinkedList<EndPoint>();
		Map<Integer, EndPoint> sortedMap = null;
		String afterRule;
		String beforeRule;
		String contextUrl;
		String httpMethodType;
		String opType;
		String rootPath;
		int sequenceNumberForEndpoint;
		String uniqueNameForEndPoint;
		Map<String, Object> header;
		Map<String, Object> body;
		Map resMappingObj;
		List<String> responseCode;
		EndPoint endPoint;
		String key;

		List<Map<String, Object>> operationParameter = (List<Map<String, Object>>) connector.getAttributes().get("connectionParameters");
		Map<Integer, String> httpErrors = (Map<Integer, String>) connector.getAttributes().get("possibleHttpErrors");
		Map iterateMap;
		if (!Util.isEmpty(operationParameter)) {

			for (int i = 0; i < operationParameter.size(); i++) {
				iterateMap = operationParameter.get(i);
				if (iterateMap.containsKey("operationType")) {

					key = (String) iterateMap.get("operationType");
					if (Util.isNotNullOrEmpty(key)) {
						if (key.equalsIgnoreCase(operationType)) {

							// read the endpoint configuration
							afterRule = (String) iterateMap.get("afterRule");
							beforeRule = (String) iterateMap.get("beforeRule");
							contextUrl = (String) iterateMap.get("contextUrl");
							httpMethodType = (String) iterateMap.get("httpMethodType");
							opType = (String) iterateMap.get("operationType");
							rootPath = (String) iterateMap.get("rootPath");
							// Parsed from text; a value that is not positive is rejected later by
							// sortEndpointBySequence.
							sequenceNumberForEndpoint = Util.atoi((String) iterateMap.get("sequenceNumberForEndpoint"));
							uniqueNameForEndPoint = (String) iterateMap.get("uniqueNameForEndPoint");
							resMappingObj = (Map) iterateMap.get("resMappingObj");
							header = (Map) iterateMap.get("header");
							// Trimming happens before the Authorization handling, so the later
							// header changes work on a fresh copy whenever headers are present.
							header = trimHeaders(header);
							body = (Map) iterateMap.get("body");
							responseCode = (List) iterateMap.get("responseCode");

							// build the endpoint
							endPoint = new EndPoint();
							endPoint.setAfterRule(afterRule);
							endPoint.setBeforeRule(beforeRule);
							endPoint.setBody(body);
							endPoint.setContextUrl(contextUrl);
							endPoint.setHeader(decryptAuthorizationHeader(header));
							endPoint.setHttpMethodType(httpMethodType);
							endPoint.setOperationType(opType);
							endPoint.setResMappingObj(resMappingObj);
							endPoint.setResponseCode(responseCode);
							endPoint.setRootPath(rootPath);
							endPoint.setSequenceNumberForEndpoint(sequenceNumberForEndpoint);
							endPoint.setUniqueNameForEndPoint(uniqueNameForEndPoint);
							// Pagination steps are stored XML-escaped and are unescaped here, so
							// "&lt;" becomes "<".
							endPoint.setPaginationSteps(StringEscapeUtils.unescapeXml((String) iterateMap.get("paginationSteps")));
							// Paging defaults are an initial offset of 0 and a page size of 50.
							// Configured values must be Integer objects.
							endPoint.setPagingInitialOffset((null != iterateMap.get("pagingInitialOffset")) ? ((Integer) iterateMap.get("pagingInitialOffset")) : 0);
							endPoint.setPagingSize((null != iterateMap.get("pagingSize")) ? ((Integer) iterateMap.get("pagingSize")) : 50);
							endPoint.setXpathNamespaces((Map) iterateMap.get("xpathNamespaces"));
							// Every endpoint receives the same "possibleHttpErrors" map.
							endPoint.setPossibleHttpErrors(httpErrors);

							// Adding endpoint to list
							endPointsByOp.add(endPoint);
						}
					}
				} else {

					LOG.error("operationType is not specified");
					throw new ConnectorException("operationType is not specified");
				}

			}
			if (!Util.isEmpty(endPointsByOp)) {

				sortedMap = sortEndpointBySequence(endPointsByOp);
			} else {
				LOG.warn("No configuration found for " + operationType + " . Please add at least one operation and try again");
				if (isExpReq) {
					throw new ConnectorException(
							"No configuration found for " + operationType + " . Please add at least one operation and try again");
				}
			}

		} else {
			LOG.error("No configuration found for " + operationType + " . Please add at least one operation and try again.");
			throw new ConnectorException("No configuration found for " + operationType + " . Please add at least one operation and try again.");
		}

		return sortedMap;
	}

	private static Map<String, Object> trimHeaders(final Map<String, Object> headers) {

		// A null or empty map is returned as is. Otherwise a new map holds trimmed keys and
		// values, so " Accept " : " application/json " becomes "Accept" : "application/json".
		// Entries with an empty key or value are dropped, and values must be Strings.
		Map<String, Object> headersResult;
		if (Util.isEmpty(headers)) {
			headersResult = headers;
		} else {
			headersResult = new HashMap<String, Object>();
			Iterator<Entry<String, Object>> itr = headers.entrySet().iterator();
			Entry<String, Object> headerEntry;
			String key;
			String value;
			while (itr.hasNext()) {
				headerEntry = itr.next();
				key = headerEntry.getKey();
				value = (String) headerEntry.getValue();
				if (Util.isNotNullOrEmpty(key) && Util.isNotNullOrEmpty(value)) {
					headersResult.put(key.trim(), value.trim());
				}
			}

		}
		return headersResult;
	}

	protected Map decryptAuthorizationHeader(Map header) throws ConnectorException {
		// If the Authorization value cannot be decrypted, the header is returned unchanged after
		// logging.
		String accToken = "";
		/****** For decrypting authorization header value *******/
		if (!Util.isEmpty(header) && header.containsKey("Authorization")) {
			String decryptedAuthorization = null;
			String authorization = (String) header.get("Authorization");
			try {
				decryptedAuthorization = connector.getDecryptedAttributeValue(authorization);

			} catch (GeneralException e1) {
				LOG.error("Unable to decrypt the Authorization header value");
			}

			if (null != decryptedAuthorization) {
				try {
					accToken = connector.getDecryptedAttributeValue(connector.getApplication().getStringAttributeValue("accesstoken"));
				} catch (GeneralException e) {
					LOG.error("Error while decrypting accessToken " + e);
					throw new ConnectorException(e);
				}
				// If the value contains the access-token placeholder, and both it and the token
				// start with the same scheme word, that word is dropped from the header. Example:
				// header "Bearer $application.accesstoken$" with token "Bearer abc" becomes
				// "$application.accesstoken$". With token "abc" the header stays as it is.
				String[] decryptedAuthorizationSplitArr = decryptedAuthorization.split(" ");
				if (decryptedAuthorization.contains("$application.accesstoken$") && decryptedAuthorizationSplitArr.length > 1) {
					if (Util.isNotNullOrEmpty(accToken)) {
						if (accToken.split(" ").length > 1) {
							if (decryptedAuthorizationSplitArr[0].equals(accToken.split(" ")[0])) {
								decryptedAuthorization = decryptedAuthorization.replace(decryptedAuthorizationSplitArr[0] + " ", "");
							}
						}
					}
				}
				header.put("Authorization", decryptedAuthorization);
			}
		} else {
			// Without an Authorization header, OAuthLogin adds one from the access token. A token
			// with a space is used as is, so "Token abc" stays "Token abc", while "abc" becomes
			// "Bearer abc". An empty token adds no header.
			String auth = connector.getApplication().getStringAttributeValue("authenticationMethod");
			if (Util.isNotNullOrEmpty(auth) && "OAuthLogin".equals(auth)) {
				try {
					accToken = connector.getDecryptedAttributeValue(connector.getApplication().getStringAttributeValue("accesstoken"));
				} catch (GeneralException e) {
					LOG.error("Error while decrypting accessToken " + e);
					throw new ConnectorException(e);
				}
				if (null == header) {
					header = new HashMap<String, Object>();
				}
				if (Util.isNotNullOrEmpty(accToken))
					header.put("Authorization", Util.isNotNullOrEmpty(accToken) && accToken.split(" ").length > 1 ? accToken : "Bearer " + accToken);
			}
		}
		return header;
	}

	private Map<Integer, EndPoint> sortEndpointBySequence(final List<EndPoint> endPointsTestConnection) throws ConnectorException {
		// A TreeMap keeps endpoints in ascending sequence order. Two endpoints with the same
		// number keep only the later one. A number of 0 or below throws.
		Map<Integer, EndPoint> sortedMap = new TreeMap<Integer, EndPoint>();
		EndPoint iterateEndPtObj;
		int sequenceNumber;

		for (int i = 0; i < endPointsTestConnection.size(); i++) {
			iterateEndPtObj = endPointsTestConnection.get(i);
			sequenceNumber = iterateEndPtObj.getSequenceNumberForEndpoint();
			if (sequenceNumber > 0) {
				sortedMap.put(sequenceNumber, iterateEndPtObj);
			} else {
				LOG.error("Operation sequence is invalid. Please check operation for " + iterateEndPtObj.getOperationType() + " Operation : "
						+ endPointsTestConnection);
				throw new ConnectorException("Operation sequence is invalid. Please check operation for" + iterateEndPtObj.getOperationType());
			}
		}

		return sortedMap;
	}

	private void handleExpiredPasswordException(final String username, ResourceObject resourceObject, final ExpiredPasswordException anExpiredPasswordException)
			throws ConnectorException, ExpiredPasswordException {
		LOG.debug("Password expired for user: " + username);
		if (null == resourceObject) {
			reqOrchestratorObj = null; // Flush the old object
			try {
				resourceObject = getObject(Connector.TYPE_ACCOUNT, username, null);
			} catch (ExpiredPasswordException anExpirePassworException) {
				LOG.error("ExpiredPasswordException occurred in get object operation ", anExpirePassworException);
				throw new ConnectorException(anExpirePassworException.getMessage());
			}
			if (null == resourceObject) {
				LOG.error("Failed to get the user " + username);
				throw new ObjectNotFoundException(new Message("err_msg_rws_usernotfound_exception", username));
			}
		}
		// The original exception is rethrown carrying the account object and the user name as
		// native identity.
		anExpiredPasswordException.setResourceObject(resourceObject);
		anExpiredPasswordException.setNativeIdentity(username);
		throw anExpiredPasswordException;
	}

	private ResourceObject executeAuthenticateOperation(final String username, final String password, final boolean isGetObjectRequiredForPTA)
			throws ConnectorException, InvalidConfigurationException, SchemaNotDefinedException {

		// Configuration is looked up before the orchestrator is replaced, so missing configuration
		// throws with the previous orchestrator still in place.
		final Map<Integer, EndPoint> sortedMap = getSortedEndPointsByOperation("Pass-through Authentication", true);
		/**
		 * Create a new orchestrator for the pass-through authentication
		 * operation.
		 */

		reqOrchestratorObj = new RequestOrchestrator(this, connector.getApplication(), null, "Pass-through Authentication");
		Map<String, Object> datamap = createDataMapForPTA();
		datamap.put("username", username);
		datamap.put("password", password);

		Object response = null;
		try {
			response = this.reqOrchestratorObj.executeAllRequests(sortedMap, "Pass-through Authentication", datamap);
		} catch (Exception anException) {
			// Failures are mapped to a configured exception type when their message matches, else
			// wrapped in a ConnectorException, and thrown.
			throw handleCustomException(anException);
		}
		final Map<String, Object> roObj = (Map<String, Object>) response;
		final Schema schema = connector.getSchema(Connector.TYPE_ACCOUNT);
		ResourceObject r = null;
		/** Build the object only when it is not fetched separately **/
		if (!isGetObjectRequiredForPTA && roObj != null) {
			r = WebServicesConnector.defaultTransformObject(schema, roObj);
		}
		return r;
	}

	private HashMap createDataMapForPTA() {
		// Anonymous map whose printed form replaces every occurrence of the password text with
		// asterisks. Example: {username=u, password=p1} prints with p1 masked, and the same text
		// in another value would be masked too.
		HashMap o = new HashMap() {
			// Masks the password when the map is printed
			@Override
			public String toString() {
				String returnValue = super.toString();
				String password = (String) this.get("password");
				if (Util.isNotNullOrEmpty(password)) {
					returnValue = returnValue.replace(password, "******");
				}
				return returnValue;
			}
		};
		return o;
	}

	/**
	 * Check exception from respective application against given exceptions and
	 * convert it into custom exception
	 */
	private ConnectorException handleCustomException(Exception e) throws ConnectorException {
		// Tries each key of EXCEPTIONHANDLINGMAP in iteration order, reading a list attribute of
		// the same name. The first phrase found case-insensitively in the message wins: "locked"
		// matches "Account LOCKED". No match, or no message, returns a plain ConnectorException
		// wrapping the exception.
		if (e != null && Util.isNotNullOrEmpty(e.getMessage())) {
			String errMsg = e.getMessage();
			if (Util.isNotNullOrEmpty(errMsg)) {
				for (String exceptionType : EXCEPTIONHANDLINGMAP.keySet()) {
					ArrayList objNotFoundList = (ArrayList) connector.getListAttribute(exceptionType);
					if (!Util.isEmpty(objNotFoundList)) {
						for (String expString : (ArrayList<String>) objNotFoundList) {

							if (errMsg.toLowerCase().contains(expString.toLowerCase())) {
								LOG.debug("Caught Exception for exception type " + exceptionType);
								return buildAndThrowCustomException(e, EXCEPTIONHANDLINGMAP.get(exceptionType));
							}
						}
					}
				}
			}
		}
		return new ConnectorException(e);
	}

	private ConnectorException buildAndThrowCustomException(Exception e, Class<?> exceptionClass) throws ConnectorException {
		try {
			// Creates the mapped class through its no-argument constructor and sets the original
			// exception as its cause. If that class cannot be instantiated, a plain
			// ConnectorException is returned instead.
			ConnectorException ex = (ConnectorException) exceptionClass.newInstance();
			ex.initCause(e);
			return ex;
		} catch (InstantiationException | IllegalAccessException e1) {
			LOG.error("Unable to initiate exception ", e1);
			return new ConnectorException(e);
		}
	}

	private boolean checkObjectNotFoundException(Exception e) {
		// True when the message contains any configured "objectNotFoundErrorMsg" phrase, ignoring
		// case. Example: "HTTP 404: User not found" with the phrase "not found" gives true. A null
		// or empty message gives false.
		Boolean isObjNotFound = false;
		if (e != null && Util.isNotNullOrEmpty(e.getMessage())) {
			String errMsg = e.getMessage();
			if (Util.isNotNullOrEmpty(errMsg)) {
				ArrayList objNotFoundList = (ArrayList) connector.getListAttribute("objectNotFoundErrorMsg");
				if (!Util.isEmpty(objNotFoundList)) {

					for (String expString : (ArrayList<String>) objNotFoundList)

						if (errMsg.toLowerCase().contains(expString.toLowerCase())) {
							LOG.debug("Caught ObjectNotFound Exception");
							return true;
						}
				}

			}
		}
		return isObjNotFound;
	}

	/**
	 * Only the exception from the schema lookup matters; the returned schema is discarded.
	 */
	private void checkForObjectType(final String objectType) throws SchemaNotDefinedException {
		connector.getSchema(objectType);

	}

}
