package branobex.connector.jdbc;

import connector.common.Util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.mssql.service.IMSSQLExceptionHandlerService;
import branobex.connector.mssql.serviceimpl.MSSQLExceptionHandler;
import branobex.connector.oracledb.ExceptionHandlerService;
import branobex.connector.oracledb.ExceptionOperationTypes;
import branobex.connector.sybase.SybaseExceptionHandlerService;
import branobex.connector.sybase.SybaseExceptionOperationTypes;

public class JDBCExceptionHandlerService {

	private static Log log = LogFactory.getLog(JDBCExceptionHandlerService.class);


	/**
	 * Initial Exception error codes
	 */
	private static final String EX_01ZZZ = "01ZZZ";
	private static final String ORA = "ORA";	
	private static final String SYBASE_ERROR_CODE = "JZ";

	/*
	 * Added to detect ClassNotFoundException
	 */
	private static final String EX_CLASS_NOT_FOUND = "java.lang.ClassNotFoundException";

	/**
	 * To handle any exception thrown when performing any of the connector operations
	 * @param ex  Exception occurred
	 * @param nativeIdentity   To get identity of user/resource for which exception got occurred.
	 * @param opType    Connector operation type in which exception occurred
	 * @throws ConnectorException
	 */
	public void handleJDBCException(Exception ex,String nativeIdentity,JDBCExceptionOperationTypes opType) throws ConnectorException  {
		// A ConnectorException that already carries a detailed error is rethrown as it is, keeping
		// its subclass, so its message is not re-mapped by the vendor checks below; one without a
		// detailed error falls through to them.
		if (ex instanceof ConnectorException && ((ConnectorException) ex).getDetailedError() != null) {
			/*
			 * If it is instance of ConnectorException no need to process
			 * exception
			 */
			throw (ConnectorException) ex;
		}
		// Only TESTCONNECTION and ITERATE are mapped by vendor; every other operation gets the
		// generic default message with the native identity in the log.
		switch (opType) {
		case TESTCONNECTION:
			handleTestConfigurationException(ex);
			break;
		case ITERATE:
			handleIterateObjectsException(ex);
			break;
		default:
			buildAndThrowException(ex,ConnectorException.class,"con_oracle_exception_default_error",null,null,nativeIdentity);
		}
	}

	/**
	 * This method will handle test connection exceptions and throws appropriate message to user reading exception code.
	 * @param ex   - Exception occurred in operation
	 * @throws ConnectorException
	 */
	private void handleTestConfigurationException(Exception ex) throws ConnectorException {
		// A null message is treated as empty, so such an exception falls through to the generic
		// handling below.
		String exceptionMessage = ex.getMessage() == null ? "" : ex.getMessage();
		// Order matters: the checks are plain substring tests, so a message containing both "ORA"
		// and "JZ" goes to the Oracle handler, and Sybase is only reached after Oracle, SQL Server
		// and network checks fail.
		if (exceptionMessage.contains(ORA)) {
			/*
			 * Oracle exception handler service instance to handle oracle exception
			 */
			ExceptionHandlerService excpHandleandleOracle = new ExceptionHandlerService();
			// If the Oracle handler returns without throwing, this method returns normally and the
			// caller sees no exception.
			excpHandleandleOracle.handleOracleDBException(ex, null, ExceptionOperationTypes.TESTCONNECTION);
		} else if(ex.getCause() != null && ex.getCause().toString().contains("SQLServerException")) {
			/*
			 * MS SQLServerException handler service instance to handle MSSQL exception
			 */
			MSSQLExceptionHandler mssqlExcpHandle = new MSSQLExceptionHandler();
			mssqlExcpHandle.handleException(ex, null, IMSSQLExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION);
			
		}else if(exceptionMessage.contains("The Network Adapter could not establish the connection")){
			
			/*
			 * Network adapter could not establish the connection
			 */
			
			buildAndThrowException(ex,ConnectionFailedException.class,"con_test_conf_jdbc_invalidconfig_exception_network_error",null,"con_test_conf_jdbc_invalidconfig_exception_network_suggestion",null);
		}else if((exceptionMessage.contains(EX_01ZZZ))||(exceptionMessage.contains(SYBASE_ERROR_CODE))) {
			/*
			 * Sybase exception handler service instance to handle Sybase exception
			 */
			SybaseExceptionHandlerService sybaseExp = new SybaseExceptionHandlerService();
			sybaseExp.handleDBException(ex, null, SybaseExceptionOperationTypes.TESTCONNECTION);
			
		} else {
			
			// Checking whether exception occured due to java.lang.ClassNotFoundException in stacktrace
			String stackTrace =Util.stackToString(ex);
			// The whole rendered stack trace is searched, so a ClassNotFoundException nested
			// anywhere in the cause chain, typically a missing JDBC driver class, is reported as a
			// configuration problem.
			int classExcp = stackTrace.indexOf(EX_CLASS_NOT_FOUND);
			if(classExcp != -1){
				
				buildAndThrowException(ex,InvalidConfigurationException.class,"con_test_conf_jdbc_invalidconfig_exception_network_error",null,"test_conf_invalidconfig_ClassNotFoundException_suggestion",null);
			}
			else {
				buildAndThrowException(ex,ConnectorException.class,"con_jdbc_exception_default_error",null,null,null);
			}

		}
	}

	/**
	 * This method will handle iterate exceptions and throws appropriate message to user reading exception code.
	 * @param ex   - Exception occurred in iterate operation
	 * @throws ConnectorException
	 */
	private void handleIterateObjectsException(Exception ex) throws ConnectorException {
		// Same null-message rule as the test connection path: a null message is treated as
		// empty.
		String exceptionMessage = ex.getMessage() == null ? "" : ex.getMessage();
		// The dispatch mirrors the test connection handler step for step; a change to one branch
		// order should be made in both methods.
		if (exceptionMessage.contains(ORA )) {
			/*
			 * Oracle exception handler service instance to handle oracle exception
			 */
			ExceptionHandlerService excpHandleandleOracle = new ExceptionHandlerService();
			excpHandleandleOracle.handleOracleDBException(ex, null, ExceptionOperationTypes.ITERATE);
		} else if(ex.getCause() != null && ex.getCause().toString().contains("SQLServerException")) {
			/*
			 * MS SQLServerException handler service instance to handle MSSQL exception
			 */
			MSSQLExceptionHandler mssqlExcpHandle = new MSSQLExceptionHandler();
			mssqlExcpHandle.handleException(ex, null, IMSSQLExceptionHandlerService.ExceptionOperationTypes.ITERATE);
			
		}else if(exceptionMessage.contains("The Network Adapter could not establish the connection")){
			
			/*
			 * Network adapter could not establish the connection
			 */
			
			buildAndThrowException(ex,ConnectionFailedException.class,"con_test_conf_jdbc_invalidconfig_exception_network_error",null,"con_test_conf_jdbc_invalidconfig_exception_network_suggestion",null);
		} else if((exceptionMessage.contains(EX_01ZZZ))||(exceptionMessage.contains(SYBASE_ERROR_CODE))) {
			/*
			 * Sybase exception handler service instance to handle Sybase exception
			 */
			SybaseExceptionHandlerService sybaseExp = new SybaseExceptionHandlerService();
			sybaseExp.handleDBException(ex, null, SybaseExceptionOperationTypes.ITERATE);
			
		} else {
			
			// Checking whether exception occured due to java.lang.ClassNotFoundException in stacktrace
			String stackTrace =Util.stackToString(ex);
			int classExcp = stackTrace.indexOf(EX_CLASS_NOT_FOUND);
			if(classExcp != -1){
				
				buildAndThrowException(ex,InvalidConfigurationException.class,"con_test_conf_jdbc_invalidconfig_exception_network_error",null,"test_conf_invalidconfig_ClassNotFoundException_suggestion",null);
			}
			else {
		
				buildAndThrowException(ex,ConnectorException.class,"con_jdbc_exception_default_error",null,null,null);
			}
		}
	}


	/**
	 * This is a generic method to build and throw exception
	 * @param rootException  root exception occurred
	 * @param identifiedExClassType  exception class type identified based on error code
	 * @param errorMessageKey   message to be displayed to user
	 * @param exOperationType  operation in which exception occurred
	 * @param suggestionMessageKey  suggestion message to be displayed to user
	 * @param nativeIdentity  identity of resource/user
	 * @throws ConnectorException
	 */
	private <T extends ConnectorException> void buildAndThrowException(Exception rootException,Class<T> identifiedExClassType,String errorMessageKey,String exOperationType,String suggestionMessageKey,String nativeIdentity) throws T,ConnectorException {

		ConnectorException e = null;


		try {
			// The target type needs an accessible no-argument constructor; otherwise the
			// reflective failure is turned into a plain ConnectorException with no message keys.
			e = identifiedExClassType.newInstance();

			// initCause fails with IllegalStateException if the new instance already has a cause,
			// so the constructor used must leave the cause unset.
			e.initCause(rootException);
			/*
			 * setting detailed error message
			 */
			if(errorMessageKey !=null) {
				if(exOperationType!= null) {
					// With an operation type the message arguments are {operation, root message};
					// without one only {root message} is passed, so the message key must expect
					// the matching argument count.
					e.setDetailedError(errorMessageKey,  new Object[] {exOperationType,rootException.getMessage()});
				} else {
					e.setDetailedError(errorMessageKey, new Object[] {rootException.getMessage()});
				}
			}
			if(suggestionMessageKey !=null) {
				// An empty argument array is passed because suggestion messages take no
				// parameters.
				e.setPossibleSuggestion(suggestionMessageKey, new Object[] {});
			}
		} catch(InstantiationException | IllegalAccessException objCreateEx){
			throw new ConnectorException(
					"Failed to instantiate exception object."+objCreateEx.getMessage(),null,
					objCreateEx);
		}

		// Every caller passes a null operation type, so these log lines print "null" where the
		// operation name would go.
		if (log.isErrorEnabled()) {
			if (nativeIdentity != null) {
				log.error("Error occurred in " + exOperationType + " operation. Native identity: " + nativeIdentity + ". "
						+ e.getMessage(), e);
			} else {
				log.error("Error occurred in " + exOperationType + ". " + e.getMessage(), e);
			}
		}

		/*
		 * Throwing the exception of the identified type.
		 */
		throw e;
	}

}
