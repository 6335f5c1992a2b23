package branobex.connector;

import java.util.ArrayList;
import java.util.List;
import org.apache.commons.logging.Log;
import branobex.connector.salesforce.webservices.partner.DeleteResult;
import branobex.connector.salesforce.webservices.partner.DescribeSObjectResult;
import branobex.connector.salesforce.webservices.partner.Field;
import branobex.connector.salesforce.webservices.partner.QueryResult;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SaveResult;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Util;

@SuppressWarnings({ "deprecation", "unused" })
public class ForceConnector extends AbstractConnector {

    /** The class logger. **/
    private static Log log;
    private static final List<String> INTERNAL;

	@SuppressWarnings("deprecation")
	private List<String> getPermFlags(SoapBindingStub service) throws Exception {
		List<String> permFlags = new ArrayList<String>();
		DescribeSObjectResult describe = service.describeSObject("Profile");
		Field[] fields = describe.getFields();

		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				String fName = field.getName();
				if (fName != null && fName.startsWith("Permissions")) {
					permFlags.add(fName);
				}
			}
		}
		return permFlags;
	}
	
    @SuppressWarnings("deprecation")
    private SObject[] queryForObjects(SoapBindingStub service, String queryString)
	    throws ConnectorException {
		QueryResult qr;
		SObject[] objects = null;
		try {
			qr = service.query(queryString);
			if (qr != null && qr.getSize() > 0) {
				objects = qr.getRecords();
			}
		} catch (Exception e) {
			ForceConnectorExceptionHandler.handleException(e, null, null);
			objects = null;
		}
		return objects;
	}

    private SObject queryForObject(SoapBindingStub service, String queryString)
	    throws ConnectorException {
		SObject[] objs = queryForObjects(service, queryString);
		SObject obj = null;
		if (objs != null && objs.length > 0) {
			obj = objs[0];
		}
		return obj;
	}
    
    @SuppressWarnings("deprecation")
	private void logout(SoapBindingStub service) {
		try {
			if (service != null)
				service.logout();
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("Error while logging off salesforce."
						+ e.getMessage(), e);
		}
	}

    private List<String> resolveGroupIds(SoapBindingStub service,
	    List<String> names, String filter)
	    throws ConnectorException {
		List<String> groupIds = new ArrayList<String>();
		if (Util.size(names) > 0) {
			String select = "select Id from Group where ("
					+ buildOrWhere("Name", names) + ")" + filter;
		    SObject[] results = queryForObjects(service, select);

			if (results != null) {
				for (SObject sobj : results) {
				    String id = sobj.get_any()[0].getValue();
					groupIds.add(id);
				}
			}
		}
		return groupIds;
	}
 
    private String[] resolveMemberIds(SoapBindingStub service, SObject user,
	    List<String> ids, String filter)
	    throws ConnectorException {

		List<String> memberIds = new ArrayList<String>();
		if (Util.size(ids) > 0) {
			String select = "select Id from GroupMember"
					+ " where UserOrGroupId = '" + user.getId() + "'"
					+ " AND (" + buildOrWhere("GroupId", ids) + ")"
					+ filter;
			SObject[] results = queryForObjects(service, select);
			if (results != null) {
			    for (SObject sobj : results) {
				    String id = sobj.get_any()[0].getValue();
					memberIds.add(id);
				}
			}
		}
		return memberIds.toArray(new String[memberIds.size()]);
	}
	
    private String buildOrWhere(String attr, List<String> ids) {
		int i = 0;
		StringBuilder sb = new StringBuilder();
		if (Util.size(ids) > 0) {
			for (String id : ids) {
				if (i++ > 0) {
					sb.append(" OR ");
				}
				// escape backslashes and quotes so the value stays a SOQL string literal
				String escaped = (id == null) ? null : id.replace("\\", "\\\\").replace("'", "\\'");
				sb.append(attr + " = '" + escaped + "'");
			}
		}
		return sb.toString();
	}
	
    private List<String> filter(List<String> currentlyAssigned,	List<String> newValues, ProvisioningPlan.Operation op) {
		if (currentlyAssigned == null && op.equals(ProvisioningPlan.Operation.Add)) {
			return newValues;
		}

		if (currentlyAssigned == null && op.equals(ProvisioningPlan.Operation.Remove)) {
			return null;
		}

		if (newValues == null && op.equals(ProvisioningPlan.Operation.Add)) {
			return null;
		}

		if (newValues == null && op.equals(ProvisioningPlan.Operation.Remove)) {
			return currentlyAssigned;
		}

		List<String> result = new ArrayList<String>();
		for (String newValue : newValues) {
			if ((op.equals(ProvisioningPlan.Operation.Remove) && currentlyAssigned
					.contains(newValue))
					|| (op.equals(ProvisioningPlan.Operation.Add) && !currentlyAssigned
							.contains(newValue))) {
				result.add(newValue);
			}
		}
		return result;
	}

	private ProvisioningPlan.AttributeRequest getAttributeRequest(ProvisioningPlan.AccountRequest acctReq, String attrName) throws GeneralException {
		List<ProvisioningPlan.AttributeRequest> attributeRequests = acctReq
				.getAttributeRequests();
		if (Util.size(attributeRequests) > 0) {
			for (ProvisioningPlan.AttributeRequest aReq : attributeRequests) {
				if (aReq.getName().compareToIgnoreCase(attrName) == 0) {
					return aReq;
				}
			}
		}
		return null;
	}

    @SuppressWarnings("deprecation")
	private void saveUser(SObject[] user, SalesForceProvisioningContext sfctx,
			ProvisioningResult result) throws Exception {
		SaveResult[] saveResults = sfctx.getService().update(user);
		checkSaveResults("Modify", saveResults, result);
	}

    public List<String> getScrubbedAttributeList(String type) throws ConnectorException {
		List<String> scrubbed = new ArrayList<String>();
		scrubbed.addAll(getSchemaAttributeNames(type));
		for(String name: ForceConnector.INTERNAL) {
			scrubbed.remove(name);
		}
		if(!scrubbed.contains("Id")) {
			scrubbed.add("Id");
		}
		return scrubbed;
	}
    
    protected boolean checkSaveResults(String action, SaveResult[] results,ProvisioningResult provsioningResult) throws ConnectorException {
        boolean hasError = false;

        if (results != null) {
            StringBuffer errors = new StringBuffer();
            for (SaveResult sr : results) {

                if (sr.isSuccess()) {
                    if(log.isDebugEnabled())
                        log.debug(action + " Success!!");
                } else {
                    // Collect the error messages of the failed save and log them.
                    branobex.connector.salesforce.webservices.partner.Error[] err = sr
                            .getErrors();
                    if (err != null && err.length > 0) {
                        for (branobex.connector.salesforce.webservices.partner.Error e : err) {
                            errors.append(e.getMessage());
                        }

                        if (log.isErrorEnabled())
                            log.error("ERRORs during " + action + errors.toString());
                    }
                }
            } // end for loop

            if (errors.length() > 0) {
                // Let the exception handler update the provisioning result
                // from the collected error messages.
                provsioningResult = ForceConnectorExceptionHandler.handleProvisionResult(
                        provsioningResult, null, null, errors);
                shouldRetry(null, errors.toString(), provsioningResult);
                hasError = true;
            }
        }
        if (!hasError) {
        	provsioningResult.setStatus("committed");
        }
		return hasError;
    }
    
    private void checkDeleteResults(String action, DeleteResult[] results,ProvisioningResult provsioningResult) throws ConnectorException {
    	boolean hasError = false;
        if (results != null) {
            StringBuffer errors = new StringBuffer();
            for (DeleteResult sr : results) {

                if (sr.isSuccess()) {
                    if (log.isDebugEnabled()) {
                        log.debug(action + " Success!!");
                    }
                } else {
                    // Log the failed delete and collect its error messages.
                    branobex.connector.salesforce.webservices.partner.Error[] err = sr
                            .getErrors();
                    if (err != null && err.length > 0) {
                        if (log.isErrorEnabled())
                            log.error("ERRORs during " + action);
                        for (branobex.connector.salesforce.webservices.partner.Error e : err) {
                            errors.append(e.getMessage());

                        }
                    }
                }
            } // end for loop


            if (errors.length() > 0) {
                provsioningResult.addError(errors.toString());
                shouldRetry(null, errors.toString(), provsioningResult);
                hasError=true;
            }

            if(!hasError) {
            	provsioningResult.setStatus("committed");
            }
        }
    }

    /**
     * Is it a group schema/MultiAttribute schema? PermissionSet, Role,
     * PublicGroups are treated as MultiAttribute schemas.
     * 
     */
    public boolean isGroupSchema(Schema schema) {
        return schema != null && ("group".equals(schema.getObjectType()) || "PermissionSet"
                .equals(schema.getObjectType())
                || "Role".equals(schema.getObjectType())
                || "PublicGroup".equals(schema.getObjectType()));
    }
    
}
