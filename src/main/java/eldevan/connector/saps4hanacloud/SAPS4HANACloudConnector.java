package eldevan.connector.saps4hanacloud;

import connector.common.Util;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.saps4hanacloud.service.ISAPS4HANACloudExceptionHandlerService;
import eldevan.connector.saps4hanacloud.service.SAPS4HANACloudService;
import eldevan.connector.saps4hanacloud.serviceimpl.SAPS4HANACloudExceptionHandlerServiceImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * SAPS4HANACloudConnector is a class which contains the connector operations
 * like Read, Iterate, Update, Enable, Disable, Test Connection.
 * Create, Delete and Password Change are not supported.
 */
public class SAPS4HANACloudConnector extends AbstractConnector {

	/**
	 * Instance for logger
	 */
	private static Log log;

	/**
	 * Exception handler Instance for exception handling use cases
	 */
	private ISAPS4HANACloudExceptionHandlerService sapS4HanaExceptionHandlerService;

	/**
	 * SAPS4HANACloudService instance for business logic implementations
	 */
	private SAPS4HANACloudService sapS4HANACloudConnectorService;

	/**
	 * Constructor of the class
	 */
	public SAPS4HANACloudConnector() {
		super();
		// Each traced method builds its join point before the try, so the entry, exit and throw
		// calls all report against the same point.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			sapS4HanaExceptionHandlerService = new SAPS4HANACloudExceptionHandlerServiceImpl();
			sapS4HANACloudConnectorService = new SAPS4HANACloudService();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			// A failure while creating either service is traced and then rethrown, so the
			// connector is never built half-initialised.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// Rethrowing the caught Throwable keeps the original exception type. The method
			// therefore still throws only what its body could throw.
			throw e;
		}
	}

	/**
	 * @return the ISAPS4HANACloudExceptionHandlerService implementation
	 */
	public ISAPS4HANACloudExceptionHandlerService getSapS4HanaExceptionHandlerService() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ISAPS4HANACloudExceptionHandlerService service = sapS4HanaExceptionHandlerService;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, service);
			return service;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Sets the SAPS4HANACloudExceptionHandlerServiceImpl implementation
	 * @param sapS4HanaExceptionHandlerService
	 */
	public void setSapS4HanaExceptionHandlerService(
			ISAPS4HANACloudExceptionHandlerService sapS4HanaExceptionHandlerService) {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, sapS4HanaExceptionHandlerService);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			this.sapS4HanaExceptionHandlerService = sapS4HanaExceptionHandlerService;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * @return the SAPS4HANACloudService implementation
	 */
	public SAPS4HANACloudService getSapS4HANACloudConnectorService() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			SAPS4HANACloudService service = sapS4HANACloudConnectorService;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, service);
			return service;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Sets the SAPS4HANACloudService implementation
	 * @param sapS4HANACloudConnectorService
	 */
	public void setSapS4HANACloudConnectorService(
			SAPS4HANACloudService sapS4HANACloudConnectorService) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, sapS4HANACloudConnectorService);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			this.sapS4HANACloudConnectorService = sapS4HANACloudConnectorService;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	// ****************** Connector Operation methods started
	/**
	 * SAP S/4HANA Cloud initialize the configuration properties to service variables
	 */
	protected void initializeConfigAttr() {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Every operation calls this first, so the service always works with the config the
			// connector holds at the time of the call.
			sapS4HANACloudConnectorService.setConfig(config);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
			return;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * This used to test the connection of SAP S/4Hana Cloud connector. Used to verify
	 * the configuration properties are valid to fetch the account details or not
	 * 
	 * @throws ConnectorException Raise the connector exceptions to show the actual reason of the errors to admin.
	 */
	@Override
	public void testConnection() throws ConnectorException {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			try {
				// set the config values to service variables
				initializeConfigAttr();
				log.debug("Checking server health.");
				sapS4HANACloudConnectorService.testConnection();
				log.debug("Test connection succeeded.");
			} catch (Exception e) {
				//To print job/task level log
				log.error("Error while processing test connection endpoint.", e);
				//To print connector log and throw the exception having config specific message.
				sapS4HanaExceptionHandlerService.handleException(e, null,
						ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The real method of connector read operation. Gives the Object details
	 * based on the account id or group uuid
	 *
	 * @param  id String
	 * @return Map<String, Object> account/group details of a user
	 *
	 * @throws ConnectorException Raise the connector exceptions to show the actual reason of the errors to admin.
	 * @throws ObjectNotFoundException Raise when an object not available on the target system.
	 * @throws UnsupportedOperationException Raise when the connector operation implementation not provided for a custom application's specific object type.
	 */
	@Override
	public Map<String, Object> read(String id) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, id);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// This stays null unless getAccount or getGroup returns. If the handler returns
			// without throwing, the caller receives null.
			Map<String, Object> resorceObj = null;
			try {
				// set the config values to service variables
				initializeConfigAttr();
				// An empty or null id is rejected before any service call. The
				// IllegalArgumentException is caught below and passed to the handler as a READ
				// error.
				if (Util.isNullOrEmpty(id)) {
					throw new IllegalArgumentException("nativeIdentitifier is required");
				}
				//getAccount contain impl is used to read the user details
				if ("account".equals(this.objectType)) {
					resorceObj = sapS4HANACloudConnectorService.getAccount(id);
				} //getGroup contain impl is used to read the user group details
				else if ("group".equals(this.objectType)) {
					resorceObj = sapS4HANACloudConnectorService.getGroup(id);
				} else {
					// This is thrown inside the try, so it reaches the generic catch and the
					// handler rather than leaving the method as thrown.
					throw new UnsupportedOperationException("S/4HANA Cloud Connector doesn't support read operation for object type'" + this.objectType + "'");
				}
			} catch (ObjectNotFoundException e) {
				//To print job/task level log
				log.error("Object ID " + id + " doesn't found.", e);
				// This catch must stay ahead of the generic Exception catch, so a missing object
				// reaches the caller unchanged instead of being rewrapped by the handler.
				throw e;
			} catch (Exception e) {
				//To print connector log and throw the exception having config specific message.
				sapS4HanaExceptionHandlerService.handleException(e, null,
						ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.READ);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, resorceObj);
			return resorceObj;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The real method of connector iterate operation. Gives the account or groups objects
	 * details. Based on the object type it will return the object list
	 *
	 * @param filter eldevan.Filter
	 * @return Iterator<Map<String, Object>> user account/group details of a target
	 *
	 * @throws ConnectorException Raise the connector exceptions to show the actual reason of the errors to admin.
	 */
	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException {
		JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, filter);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			Iterator<Map<String, Object>> saps4hanaCloudIterator = null;
			//Logs the start of the aggregation for the object type
			log.warn(this.objectType + " aggregation started.");
			try {
				// set the config values to service variables
				initializeConfigAttr();
				//iterateObjects impl is method is used to retrieve the account details
				if ("account".equals(this.objectType)) {
					// Only the account branch passes the filter on. The group branch always loads
					// every group and ignores the filter.
					saps4hanaCloudIterator = sapS4HANACloudConnectorService.iterateObjects(filter);
				} //iterateGroups contains the impl to retrieves the group details
				else if ("group".equals(this.objectType)) {
					saps4hanaCloudIterator = sapS4HANACloudConnectorService.iterateGroups();
				} else {
					throw new UnsupportedOperationException(
							"S/4HANA Cloud Connector doesn't support aggregation for object type'" + this.objectType + "'");
				}
			} catch (Exception e) {
				//To print connector log and throw the exception having config specific message.
				sapS4HanaExceptionHandlerService.handleException(e, null,
						ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.ITERATE);
			}
			// If the handler returns instead of throwing, the iterator returned here is null.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, saps4hanaCloudIterator);
			return saps4hanaCloudIterator;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The real method of connector create operation. Not supported by this connector.
	 *
	 * @param  nativeIdentifier Object String which is unique identifier of an Object in application.
	 * @param  items List<eldevan.Item>
	 * @return Result connector result of Status enum type object.
	 *
	 * @throws ObjectAlreadyExistsException Raise when an object already exists and cannot be created (used during create operations).
	 */
	@Override
	public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {
		JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this, nativeIdentifier, items);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			//This operation result
			Result result = new Result(Result.Status.Failed);
			//Raise connector not supported error
			throwExceptionForUnsupportedOperations("s4hanacloud_create_not_supported_error");
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The real method of connector delete operation. Not supported by this connector.
	 *
	 * @param nativeIdentifier Object String which is unique identifier of an Object in application.
	 * @param options Map<String,Object>
	 * @return Result connector result of Status enum type object.
	 *
	 * @throws ConnectorException Raise the connector exceptions to show the actual reason of the errors to admin.
	 * @throws ObjectNotFoundException Raise when an object not available on the target system.
	 */
	@Override
	public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, nativeIdentifier, options);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			//This operation result
			Result result = new Result(Result.Status.Failed);
			//Raise connector not supported error
			throwExceptionForUnsupportedOperations("s4hanacloud_delete_not_supported_error");
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The real method of connector update operation. Used to add/remove roles to user.
	 *
	 * @param nativeIdentifier Object String which is unique identifier of an Object in application.
	 * @param items List<eldevan.Item>
	 * @return Result connector result of Status enum type object.
	 *
	 * @throws ConnectorException Raise the connector exceptions to show the actual reason of the errors to admin.
	 * @throws ObjectNotFoundException Raise when an object not available on the target system.
	 */
	@Override
	public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {
		JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this, nativeIdentifier, items);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// set the exception handler service to service variable to make it available.
			sapS4HANACloudConnectorService.setSapS4HanaExceptionHandlerService(sapS4HanaExceptionHandlerService);
			// set the config values to service variables
			initializeConfigAttr();
			//This operation result
			Result result = new Result(Result.Status.Committed);
			try {
				//update contains the logic to add/remove roles
				result = sapS4HANACloudConnectorService.update(nativeIdentifier, items);
			} catch (Exception e) {
				//To print job/task level log with transaction status and user details
				log.error("Exception occurred while adding/removing role of a user " + nativeIdentifier, e);
				//To set the failed status and connector failed errors
				result.fail(e.toString());
				result.setStatus(Result.Status.Failed);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The real method of connector enabled operation.
	 *
	 * @param nativeIdentifier Object String which is unique identifier of an Object in application.
	 * @param options Map<String,Object>
	 * @return Result connector result of Status enum type object.
	 *
	 * @throws ConnectorException Raise the connector exceptions to show the actual reason of the errors to admin.
	 * @throws ObjectNotFoundException Raise when an object not available on the target system.
	 */
	@Override
	public Result enable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		JoinPoint point = Factory.makeJP(ajc$tjp_12, this, this, nativeIdentifier, options);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// set the config values to service variables
			initializeConfigAttr();
			// set the exception handler service to service variable to make it available.
			sapS4HANACloudConnectorService.setSapS4HanaExceptionHandlerService(sapS4HanaExceptionHandlerService);
			//This operation result
			Result result = new Result(Result.Status.Committed);
			try {
				//enable contains the logic to enabled the user
				result = sapS4HANACloudConnectorService.enable(nativeIdentifier, options);
			} catch(Exception e) {
				//To print job/task level log with transaction status and user details
				log.error("Exception occurred while enabling the user " + nativeIdentifier, e);
				//To set the failed status and connector failed errors
				result.fail(e.getMessage());
				result.setStatus(Result.Status.Failed);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The real method of connector disabled operation.
	 *
	 * @param nativeIdentifier Object String which is unique identifier of an Object in application.
	 * @param options Map<String,Object>
	 * @return Result connector result of Status enum type object.
	 *
	 * @throws ConnectorException Raise the connector exceptions to show the actual reason of the errors to admin.
	 * @throws ObjectNotFoundException Raise when an object not available on the target system.
	 */
	@Override
	public Result disable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		JoinPoint point = Factory.makeJP(ajc$tjp_13, this, this, nativeIdentifier, options);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// set the exception handler service to service variable to make it available.
			sapS4HANACloudConnectorService.setSapS4HanaExceptionHandlerService(sapS4HanaExceptionHandlerService);
			// set the config values to service variables
			initializeConfigAttr();
			//This operation result
			Result result = new Result(Result.Status.Committed);
			try {
				//disable contains the logic to disable the user
				result = sapS4HANACloudConnectorService.disable(nativeIdentifier, options);
			} catch(Exception e) {
				//To print job/task level log with transaction status and user details
				log.error("Exception occurred while disabling the user " + nativeIdentifier, e);
				//To set the failed status and connector failed errors
				result.fail(e.getMessage());
				result.setStatus(Result.Status.Failed);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The real method of connector change password operation. Not supported by this connector.
	 *
	 * @param nativeIdentifier the object to set the password
	 * @param newPassword the new password
	 * @param currentPassword the existing old password
	 * @param expiration the password expire period
	 * @param options Map<String,Object>
	 * @return Result connector result of Status enum type object.
	 *
	 * @throws ConnectorException Raise the connector exceptions to show the actual reason of the errors to admin.
	 * @throws ObjectNotFoundException Raise when an object not available on the target system.
	 */
	@Override
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword,
			Date expiration, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		JoinPoint point = Factory.makeJP(ajc$tjp_14, this, this,
				new Object[] { nativeIdentifier, newPassword, currentPassword, expiration, options });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			//This operation result
			Result result = new Result(Result.Status.Failed);
			//Raise connector not supported error
			throwExceptionForUnsupportedOperations("s4hanacloud_change_password_not_supported_error");
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Method used to raise the invalid request exception for the operation for which the S4 Hana Cloud API not provides option
	 *
	 * @param operation
	 * @throws InvalidRequestException
	 */
	public void throwExceptionForUnsupportedOperations(String operation) {
		JoinPoint point = Factory.makeJP(ajc$tjp_15, this, this, operation);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// This always throws, so a caller never continues past it. The operation string
			// becomes the message of the exception.
			throw new InvalidRequestException(operation, null, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
	// ****************** Connector Operation methods ended

	private transient static TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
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

	// Creates the tracing aspect instance and initializes the logger
	static {
		// The static join points, including ajc$tjp_16 used by initLogger below, must exist before
		// the aspect instance is created and used.
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect
				.ajc$createAspectInstance("eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector");
		try {
			// The log is static and set only here. Every instance method that logs depends on this
			// initialiser having completed.
			log = LogFactory.getLog(SAPS4HANACloudConnector.class);
		} catch (Throwable e) {
			if (e instanceof ExceptionInInitializerError) {
				// An ExceptionInInitializerError is rethrown as it is, without initialising the
				// tracing logger.
				throw (ExceptionInInitializerError) e;
			}
			// For any other failure the tracing logger is still initialised before the error is
			// rethrown, matching the normal path below.
			SAPS4HANACloudConnector.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_16);
			throw e;
		}
		SAPS4HANACloudConnector.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_16);
	}

	//Aspect for entire class
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// This returns null if it is called before the static initialiser has created the
		// instance.
		return SAPS4HANACloudConnector.ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit() {
		// Each static part records a kind, a signature and a source position. The order of
		// assignment does not matter, but all must be set before first use.
		Factory factory = new Factory("SAPS4HANACloudConnector.java", SAPS4HANACloudConnector.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector", "", "", ""), 51);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getSapS4HanaExceptionHandlerService",
						"eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector", "", "", "",
						"eldevan.connector.saps4hanacloud.service.ISAPS4HANACloudExceptionHandlerService"),
				60);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setSapS4HanaExceptionHandlerService",
						"eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"eldevan.connector.saps4hanacloud.service.ISAPS4HANACloudExceptionHandlerService",
						"sapS4HanaExceptionHandlerService", "", "void"),
				69);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getSapS4HANACloudConnectorService",
						"eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector", "", "", "",
						"eldevan.connector.saps4hanacloud.service.SAPS4HANACloudService"),
				77);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSapS4HANACloudConnectorService",
				"eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
				"eldevan.connector.saps4hanacloud.service.SAPS4HANACloudService",
				"sapS4HANACloudConnectorService", "", "void"), 86);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "initializeConfigAttr",
						"eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector", "", "", "", "void"),
				92);
		ajc$tjp_6 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "testConnection",
						"eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector", "", "",
						"eldevan.ConnectorException", "void"),
				98);
		ajc$tjp_7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "read", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"java.lang.String", "id",
						"eldevan.ConnectorException:eldevan.ObjectNotFoundException:java.lang.UnsupportedOperationException",
						"java.util.Map"),
				111);
		ajc$tjp_8 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "iterate", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"eldevan.Filter", "filter", "eldevan.ConnectorException", "java.util.Iterator"),
				141);
		ajc$tjp_9 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "create", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"java.lang.String:java.util.List", "nativeIdentifier:items",
						"eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException",
						"eldevan.Result"),
				170);
		ajc$tjp_10 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "delete", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"java.lang.String:java.util.Map", "nativeIdentifier:options",
						"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
						"eldevan.Result"),
				183);
		ajc$tjp_11 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "update", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"java.lang.String:java.util.List", "nativeIdentifier:items",
						"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
						"eldevan.Result"),
				196);
		ajc$tjp_12 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enable", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"java.lang.String:java.util.Map", "nativeIdentifier:options",
						"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
						"eldevan.Result"),
				218);
		ajc$tjp_13 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "disable", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"java.lang.String:java.util.Map", "nativeIdentifier:options",
						"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
						"eldevan.Result"),
				238);
		ajc$tjp_14 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setPassword", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector",
						"java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map",
						"nativeIdentifier:newPassword:currentPassword:expiration:options",
						"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
						"eldevan.Result"),
				261);
		ajc$tjp_15 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "throwExceptionForUnsupportedOperations",
						"eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector", "java.lang.String",
						"operation", "", "void"),
				274);
		ajc$tjp_16 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "eldevan.connector.saps4hanacloud.SAPS4HANACloudConnector"), 37);
	}

}
