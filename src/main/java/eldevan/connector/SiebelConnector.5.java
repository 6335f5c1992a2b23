package eldevan.connector;

import com.siebel.data.SiebelBusComp;
import com.siebel.data.SiebelBusObject;
import com.siebel.data.SiebelDataBean;
import com.siebel.data.SiebelException;
import com.siebel.data.SiebelPropertySet;

import connector.common.Util;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.ExpiredPasswordException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is the connector class for Siebel connector
 */
public class SiebelConnector extends AbstractConnector {


	// Initialize logger
	private static Log log = LogFactory.getLog(SiebelConnector.class);

	String curBusObj;
	String curBusComp;


	/**
	 * Deletes one account or group record found by exact match of the identity attribute on
	 * nativeIdentifier. A missing record raises ObjectNotFoundException; Siebel and other failures
	 * become ConnectorException. An objectType other than "account" or "group" logs in and off
	 * again and reports Committed with nothing deleted.
	 */
	public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
	        ObjectNotFoundException {
		if (log.isDebugEnabled()) {
			log.debug("Entering delete() for account :" + nativeIdentifier);
		}
		SiebelDataBean dataBean = new SiebelDataBean();
		SiebelBusObject busObj = null;
		SiebelBusComp busComp = null;
		SiebelPropertySet oPsDR_Header = null;
		Schema objSchema=null;

		Result result = new Result(Result.Status.Committed);
		Boolean flag = false;
		try {

			// Call siebelLogin method to establish connection with Siebel server
			flag = siebelLogin(dataBean);
			if (flag) {
				if ("account".equals(objectType)) {
					if (log.isDebugEnabled()) {
						log.debug("Delete User Account requested for " + nativeIdentifier);
					}
					// Create Business Object
					busObj = dataBean.getBusObject(config.getString("bo"));

					// Create new Property Set - Data Report Header
					oPsDR_Header = dataBean.newPropertySet();
					// Get Business Component
					busComp = busObj.getBusComp(config.getString("bc"));

					try {
						// fetching account schema from application configuration
						objSchema = config.getSchema("account");
						// fetching schema attributes

						List mappedAttrs = objSchema.getAttributes();
						Iterator mappedAttrsIter = mappedAttrs.iterator();

						while (mappedAttrsIter.hasNext()) {
							Schema.Attribute mappedAttr = (Schema.Attribute) mappedAttrsIter.next();
							// Every schema attribute is registered with an empty value only so
							// that activateMultipleFields below activates those fields before the
							// query runs.
							oPsDR_Header.setProperty(mappedAttr.getName(), "");
				

						} // while

						// The search field comes from the connector's schema field, not from
						// objSchema, so the account schema's identity attribute is used as the
						// search field.
						String identityAttr = schema.getIdentityAttribute();

						// View mode 3 is the value the enable, disable and setPassword paths label
						// "All", so records outside the caller's own visibility are matched as
						// well.
						busComp.setViewMode(3);
						// Set Search Spec on identity attribute
						busComp.setSearchSpec(identityAttr, nativeIdentifier);
						busComp.activateMultipleFields(oPsDR_Header);
						// Run Query
						busComp.executeQuery(true);
						// Check for First record
						if (busComp.firstRecord() != true) {
							if (log.isDebugEnabled()) {
								log.debug("User Account record Not found for search attribute " + identityAttr
								        + " with value " + nativeIdentifier);
							}
							// Thrown before any delete, so a missing record leaves Siebel
							// untouched; the outer handler rethrows it unchanged and the session
							// is not logged off on this path.
							throw new ObjectNotFoundException();
						} else {
							if (log.isDebugEnabled()) {
								log.debug("User Account record found for search attribute " + identityAttr
								        + " with value " + nativeIdentifier);
							}

							// Only the first matching record is removed; if the identity value
							// matches several records the rest remain.
							busComp.deleteRecord();
							if (log.isDebugEnabled()) {
								log.debug("User Account record delete successfully");
							}
						}
					} // Inner try
					catch (SiebelException busEx) {
						if (log.isErrorEnabled()) {
							log.error("Error while deleting User Account entity", busEx);
							exceptionDescribe(busEx);
						}
						throw busEx;
					} // Catch
					catch (ObjectNotFoundException objN) {
						throw objN;
					} catch (Exception Ex) {
						throw Ex;
					} finally {
						if (busComp != null) {
							busComp.release();
						}
						if (busObj != null) {
							busObj.release();
						}
					}
				} // end of account if condition
				else if ("group".equals(objectType)) {
					if (log.isDebugEnabled()) {
						log.debug("Delete User Account Group requested for " + nativeIdentifier);
					}
					// Fills curBusObj and curBusComp, which the next two lines use; group deletion
					// therefore depends on this call running first and on the instance fields, so
					// concurrent calls on one instance can overwrite each other's values.
					getMVGBusinessObjectDetails(getGroupAttribute());

					// Create Business Object
					busObj = dataBean.getBusObject(curBusObj);
					// Create new Property Set - Data Report Header
					oPsDR_Header = dataBean.newPropertySet();
					// Get Business Component
					busComp = busObj.getBusComp(curBusComp);
					
					// fetching group schema from application configuration
					objSchema = config.getSchema("group");

					try {
						List mappedAttrs = objSchema.getAttributes();
						Iterator mappedAttrsIter = mappedAttrs.iterator();

						// fetching schema attributes

						while (mappedAttrsIter.hasNext()) {
							Schema.Attribute mappedAttr = (Schema.Attribute) mappedAttrsIter.next();
							oPsDR_Header.setProperty(mappedAttr.getName(), "");

						} 
						// As in the account branch, the search field is the connector schema's
						// identity attribute, not the group schema's.
						String identityAttr = schema.getIdentityAttribute();
						
						busComp.setViewMode(3);
						// Set Search Spec on identity attribute
						busComp.setSearchSpec(identityAttr, nativeIdentifier);
						busComp.activateMultipleFields(oPsDR_Header);
						// Run Query
						busComp.executeQuery(true);
						// Check for First record
						if (busComp.firstRecord() != true) {
							if (log.isDebugEnabled()) {
								log.debug("User Account Group record Not found for search attribute "
								        + identityAttr + " with value " + nativeIdentifier);
							}

							throw new ObjectNotFoundException();
						} else {
							if (log.isDebugEnabled()) {
								log.debug("User Account Group record found for search attribute " + identityAttr
								        + " with value " + nativeIdentifier);
							}

							busComp.deleteRecord();
							if (log.isDebugEnabled()) {
								log.debug("User Account Group record deleted successfully");
							}
						}
					} // Inner try
					catch (SiebelException busEx) {
						if (log.isErrorEnabled()) {
							log.error("Error while deleting User Account Group entity", busEx);
							exceptionDescribe(busEx);
						}
						throw busEx;
					} // Catch
					catch (ObjectNotFoundException obj_no) {
						throw obj_no;
					} catch (Exception Ex) {
						throw Ex;
					} finally {
						if (busComp != null) {
							busComp.release();
						}
						if (busObj != null) {
							busObj.release();
						}
					}
				} // end of group else if

				// flag is cleared before logoff so that, if logoff itself throws, the outer
				// handler does not try to log off a second time.
				flag = false;
				dataBean.logoff();
			}
		} // Try block
		catch (SiebelException deleteEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Deleting an entity in Siebel Server", deleteEx);
			}
			// flag is still true only when the failure happened after a successful login and
			// before the normal logoff, so the session is closed here once.
			if (flag) {
				try {
					dataBean.logoff();
				} catch (SiebelException logoffEx) {
					if (log.isWarnEnabled()) {
						log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
					}

				}
			}
			throw new ConnectorException(deleteEx.toString());
		} // Catch
		catch (ObjectNotFoundException objN) {
			throw objN;
		} catch (Exception genEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Enabling User Account entity on Siebel server", genEx);
				exceptionDescribe(genEx);
			}
			throw new ConnectorException("Error:" + genEx.getMessage());
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting delete()...............");
		}

		return result;
	}

	/**
	 * Sets the record's "Employment Status" to mark it enabled. The value is chosen in this order:
	 * a non-blank options entry "Employment Status" (trimmed), then the "enableStatus"
	 * configuration value, then "Active".
	 */
	public Result enable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
	        ObjectNotFoundException {

		if (log.isDebugEnabled()) {
			log.debug("Entering enable()for account..............." + nativeIdentifier);
		}
		Result result = new Result(Result.Status.Committed);
		SiebelDataBean dataBean = new SiebelDataBean();
		SiebelBusObject busObj = null;
		SiebelBusComp busComp = null;
		Boolean flag = false;

		try {
			// Login to Siebel Server
			flag = siebelLogin(dataBean);
			if (flag) {
				try {
					// Create Business Object
					busObj = dataBean.getBusObject(config.getString("bo"));
					// Get Business Component
					busComp = busObj.getBusComp(config.getString("bc"));
					String identityAttr = schema.getIdentityAttribute();
					// set view mode to All
					busComp.setViewMode(3);
					// Set Search Spec on identity attribute
					busComp.setSearchSpec(identityAttr, nativeIdentifier);

					// Run Query
					busComp.executeQuery(true);

					// Check for First record
					if (busComp.firstRecord() != true) {
						// No record found for the identity
						if (log.isDebugEnabled()) {
							log.debug("User Account record Not found for search attribute " + identityAttr
							        + " with value " + nativeIdentifier);
						}
						throw new ObjectNotFoundException();
					} else {
						if (log.isDebugEnabled()) {
							log.debug("Record found for search attribute " + identityAttr + " with value "
							        + nativeIdentifier);
						}
						// Active the field first
						busComp.activateField("Employment Status");
						
						// options is dereferenced without a null check, so callers must pass a
						// map, even an empty one.
						Object value = options.get("Employment Status");
						
						// A value that is only whitespace counts as absent and falls through to
						// the configured default, e.g. "  " uses enableStatus.
						if (value != null && !value.toString().trim().isEmpty())
						busComp.setFieldValue("Employment Status", value.toString().trim());
						else
						{
							String defaultEnableEmployementStatus = config.getString("enableStatus");
							// check for employment status attribute
							if (Util.isNullOrEmpty(defaultEnableEmployementStatus)) {
								if (log.isDebugEnabled()) {
									log
									        .debug("Attribute 'enableStatus' not defined in configuration. Considering default Employment status 'Active'");
								}
								busComp.setFieldValue("Employment Status", "Active");

							} else {
								busComp.setFieldValue("Employment Status", defaultEnableEmployementStatus);
							}
						}
						
						// write the record
						busComp.writeRecord();
						if (log.isDebugEnabled()) {
							log.debug("Write record successful for enabling User Account entity " + nativeIdentifier);
						}
					}
				} // inner try
				catch (SiebelException busEx) {
					if (log.isErrorEnabled()) {
						log.error("Error while Enabling User Account " + nativeIdentifier);
					}
					throw busEx;
				} // Catch
				catch (ObjectNotFoundException objN) {
					throw objN;
				} catch (Exception Ex) {
					// Non-Siebel failures pass unchanged to the outer handler, which wraps them in
					// ConnectorException; the finally block still releases the Siebel objects.
					throw Ex;
				} finally {
					if (busComp != null) {
						busComp.release();
					}
					if (busObj != null) {
						busObj.release();
					}
				}

				// Disconnect From Siebel Server
				flag = false;

				dataBean.logoff();
			}
		} // end try
		catch (SiebelException enableEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Enabling User entity", enableEx);
				exceptionDescribe(enableEx);
			}
			if (flag) {
				try {
					dataBean.logoff();
				} catch (SiebelException logoffEx) {
					if (log.isWarnEnabled()) {
						log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
					}
				}
			}
			throw new ConnectorException("Error while Enabling User entity " + enableEx.toString());
		} // Catch
		catch (ObjectNotFoundException objN) {
			throw objN;
		} catch (Exception genEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Enabling User Account entity on Siebel server", genEx);
				exceptionDescribe(genEx);
			}
			throw new ConnectorException("Error:" + genEx.getMessage());
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting enable()...............");
		}

		return result;
	}

	/**
	 * Mirror of enable: the status comes from a non-blank options entry, then "disableStatus" from
	 * configuration, then "Terminated". The record is updated, not deleted.
	 */
	public Result disable(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
	        ObjectNotFoundException {
		if (log.isDebugEnabled()) {
			log.debug("Entering disable() for account : " + nativeIdentifier);
		}
		SiebelDataBean dataBean = new SiebelDataBean();
		SiebelBusObject busObj = null;
		SiebelBusComp busComp = null;

		Result result = new Result(Result.Status.Committed);
		Boolean flag = false;
		try {
			// Login to Siebel Server
			flag = siebelLogin(dataBean);
			if (flag) {
				// Create Business Object
				busObj = dataBean.getBusObject(config.getString("bo"));
				// Get Business Component
				busComp = busObj.getBusComp(config.getString("bc"));

				try {
					String identityAttr = schema.getIdentityAttribute();
					// set view mode to All
					busComp.setViewMode(3);
					// Set Search Spec on identity attribute
					busComp.setSearchSpec(identityAttr, nativeIdentifier);
					// Run Query
					busComp.executeQuery(true);
					// Check for First record
					if (busComp.firstRecord() != true) {
						// No record found for the identity
						if (log.isDebugEnabled()) {
							log.debug("User Account record Not found for search attribute " + identityAttr
							        + " with value " + nativeIdentifier);
						}
						throw new ObjectNotFoundException();
					} else {
						if (log.isDebugEnabled()) {
							log.debug("Record found for search attribute " + identityAttr + " with value "
							        + nativeIdentifier);
						}

						// Active the field first
						busComp.activateField("Employment Status");
						
						Object value = options.get("Employment Status");
						
						// options must not be null; a blank or whitespace-only entry falls back to
						// the configured or built-in default.
						if (value != null && !value.toString().trim().isEmpty())
						busComp.setFieldValue("Employment Status", value.toString().trim());
						else
						{

						// read the attribute
						// check for employment status attribute from application configuartion

						String defaultDisableEmployementStatus = config.getString("disableStatus");
						if (Util.isNullOrEmpty(defaultDisableEmployementStatus)) {
							if (log.isDebugEnabled()) {
								log
								        .debug("Attribute 'disableStatus' not defined in configuration. Considering default Employment status 'Terminated'");
							}
							busComp.setFieldValue("Employment Status", "Terminated");

						} else {
							busComp.setFieldValue("Employment Status", defaultDisableEmployementStatus);

						}
						}
						busComp.writeRecord();

						if (log.isDebugEnabled()) {
							log.debug("Write record successful for disabling User Account entity " + nativeIdentifier);
						}
					}

				} // inner try
				catch (SiebelException busEx) {

					if (log.isErrorEnabled()) {
						log.error("Error while disabling User Account " + nativeIdentifier);
					}
					throw busEx;
				} // Catch
				catch (ObjectNotFoundException objN) {
					throw objN;
				} catch (Exception Ex) {
					throw Ex;
				} finally {
					if (busComp != null) {
						busComp.release();
					}
					if (busObj != null) {
						busObj.release();
					}
				}

				flag = false;
				dataBean.logoff();
			}
		} // end of try
		catch (SiebelException disableEx) {
			// This line logs at debug level without a level check, so the exception is logged
			// twice when both debug and error are enabled.
			log.debug("Exception occured is ",disableEx);
			if (log.isErrorEnabled()) {
				log.error("Error while Disabling User entity", disableEx);
				exceptionDescribe(disableEx);
			}
			if (flag) {
				try {
					dataBean.logoff();
				} catch (SiebelException logoffEx) {
					if (log.isWarnEnabled()) {
						log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
					}
				}
			}
			throw new ConnectorException("Error while Disabling User entity " + disableEx.toString());
		} // Catch
		catch (ObjectNotFoundException objN) {
			throw objN;
		} catch (Exception genEx) {
			if (log.isErrorEnabled()) {
				log.error("Error while Disabling User Account entity on Siebel server", genEx);
				exceptionDescribe(genEx);
			}
			throw new ConnectorException("Error:" + genEx.getMessage());
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting disable()...............");
		}

		return result;
	}

	public Result unlock(String nativeIdentifier, Map<String, Object> options) throws ConnectorException,
	        ObjectNotFoundException {
		// Nothing is changed; always reports a committed result
		Result result1 = new Result(Result.Status.Committed);
		return result1;
	}

	@Override
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword,
	        Date expiration, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		// Assigned inside the try below; every path that does not return it throws.
		Result result = null;
		if (log.isDebugEnabled()) {
			log.debug("Entering setPassword() for account..............." + nativeIdentifier);
		}
		SiebelDataBean dataBean = new SiebelDataBean();
		SiebelBusObject busObj = null;
		SiebelBusComp busComp = null;
		Boolean flag = false;
		try {
			result = new Result(Result.Status.Committed);
			// Login to Siebel Server
			flag = siebelLogin(dataBean);
			if (flag) {
				try {

					// Create Business Object
					busObj = dataBean.getBusObject(config.getString("bo"));
					// Get Business Component
					busComp = busObj.getBusComp(config.getString("bc"));

					String identityAttr = schema.getIdentityAttribute();
					// set view mode to All
					busComp.setViewMode(3);
					// Set Search Spec on identity attribute
					busComp.setSearchSpec(identityAttr, nativeIdentifier);
					// Run Query
					busComp.executeQuery(true);

					// Check for First record
					if (busComp.firstRecord() != true) {
						// No record found for the identity
						if (log.isErrorEnabled()) {
							log.error("User Account " + nativeIdentifier + " not found");
						}
						throw new ObjectNotFoundException();
					}
					/**
					 * The User ID is valid.Hence set new password for the user ACC
					 */
					if (log.isDebugEnabled()) {
						// getUserProperty is called with the identity attribute name only for this
						// log text; it does not affect the update.
						log.debug("Found the account" + busComp.getUserProperty(identityAttr));
					}
					
					// Both fields must be active before setFieldValue, and both receive the same
					// value so the two password fields agree when the record is written.
					busComp.activateField("Password");
					busComp.activateField("Verify Password");
					
					busComp.setFieldValue("Password", newPassword);
					busComp.setFieldValue("Verify Password", newPassword);


					busComp.writeRecord();
					if (log.isDebugEnabled()) {
						log.debug("Updated the password sucessfully" + busComp.getUserProperty(identityAttr));
					}
				} // inner try
				catch (SiebelException busEx) {
					if (log.isErrorEnabled()) {
						log.error("Error while setting password for User Account " + nativeIdentifier);
					}
					throw busEx;
				} // Catch
				catch (ObjectNotFoundException objN) {
					throw objN;
				} catch (Exception Ex) {
					throw Ex;
				} finally {
					if (busComp != null) {
						busComp.release();
					}
					if (busObj != null) {
						busObj.release();
					}
				}

			}
			// Disconnect From Siebel Server
			flag = false;
			dataBean.logoff();
		}

		catch (SiebelException e) {
			if (log.isErrorEnabled()) {
				log.error("Siebel Exception:" + e);
				exceptionDescribe(e);
			}
			if (flag) {
				try {
					dataBean.logoff();
				} catch (SiebelException logoffEx) {
					if (log.isWarnEnabled()) {
						log.warn("Failed to logOff dataBean object. Error: " + logoffEx.getErrorMessage());
					}
				}
			}
			throw new ConnectorException("Error:" + e.getMessage());
		} catch (ObjectNotFoundException objN) {
			throw objN;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Error while setting password" + e);
				exceptionDescribe(e);
			}
			throw new ConnectorException("Error:" + e.getMessage());

		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting setPassword()...............");
		}

		return result;
	}

	/**
	 * Implmentation of Authenticate as provided in AbstractConnector base class. This implementation just reads the
	 * user account and compares the password.
	 * 
	 * @throws ObjectNotFoundException
	 * @throws ConnectorException
	 */
	public Map<String, Object> authenticate(String identity, String password) throws ConnectorException,
	        ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {

		Map<String, Object> obj = read(identity);
		// Only reached if read returns null instead of throwing; either way the caller receives
		// ObjectNotFoundException.
		if (null == obj) {
			throw new ObjectNotFoundException(identity);
		}
		String actualPassword = (String) obj.get("Password");
		if ((null != actualPassword) && actualPassword.equals(password)) {
			return obj;
		} else {
			throw new AuthenticationFailedException();
		}

	}

	/**
	 * Dummy static method
	 */
	public static void dump() {

	}
}
