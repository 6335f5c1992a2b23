package branobex.connector;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import lotus.domino.AdministrationProcess;
import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Name;
import lotus.domino.Session;

import org.apache.commons.logging.Log;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.RpcRequest;
import branobex.object.RpcResponse;
import branobex.tools.GeneralException;
import branobex.tools.Util;

public class LotusDomino extends AbstractIQserviceConnector {

    private      String serverName;

    private      String indxDb;

    private      Session session;

    private      Database database;

    private      String formula;

    private      DocumentCollection dc;
    
	private      List<String> createAttributes;

	private      String userFullName;

    private static Log log;

    /**
     * Marks "password" as encrypted on the service so it is protected when sent to the IQService.
     */
    protected RPCService getService() throws ConnectorException {
        RPCService service = super.getService();
        service.addEncryptedAttribute("password");
        return service;
    }

    /**
     * Quotes a value as a phrase for a full-text query. Double quotes cannot
     * appear inside a phrase, so they are replaced by a blank, which the
     * full-text index treats the same way as other punctuation.
     */
    private static String toFTPhrase(String value) {
        // Example: a"b becomes "a b". A null value yields the phrase "null", because
        // String.valueOf turns null into that text.
        return "\"" + String.valueOf(value).replace("\"", " ") + "\"";
    }

    /**
     * @param  response
     * @throws GeneralException
     */
    private void processResponse(RpcResponse response) throws GeneralException {
        if (response.hasErrors()) {
            List errors = response.getErrors();
            if ((errors != null) && (errors.size() > 0)) {
                String str = Util.listToCsv(errors);
                throw new GeneralException("Error(s) reported back from the IQService. " + str);
            } else {
                List messages = response.getMessages();
                if ((messages != null) && (messages.size() > 0)) {
                    messages.addAll(messages);
                }
            }
        }
    }

    /**
     * Sends the request to the IQService or updates the Domino document directly.
     *
     * @param object  ProvisioningPlan.AbstractRequest
     */
    private void modify(ProvisioningPlan.AbstractRequest object) throws Exception {
        ProvisioningResult provResult = new ProvisioningResult();
      
        if (object.isAccountRequest()) {

            List attrReq = object.getAttributeRequests();
            // The presence of "Operation", not its value, decides that the whole request goes to
            // the IQService.
            ProvisioningPlan.AttributeRequest attrRequestOp = object.getAttributeRequest("Operation");

            if( attrRequestOp != null) {
            	if(log.isDebugEnabled()) log.debug("if(attrRequestOp != null)");

            	Map dataMap = new HashMap();

	            // Works on a deep copy, so the changed native identity and encoded ID file
	            // password never reach the caller's plan. The result is set on the original
	            // object.
	            ProvisioningPlan.AbstractRequest account = (ProvisioningPlan.AbstractRequest) getConnectorServices().deepCopy(object);
	            // The IQService gets userFullName as the identity, whatever native identity the
	            // plan held.
	            account.setNativeIdentity(userFullName);

	            List attrRequests = account.getAttributeRequests();
	            if (attrRequests != null && attrRequests.size() > 0) {
					for (ListIterator iterator = attrRequests.listIterator(); iterator.hasNext();) {
					    ProvisioningPlan.AttributeRequest attrReqs = (ProvisioningPlan.AttributeRequest)iterator.next();

					    // Matched case-insensitively. The value is encoded before it leaves this
					    // process, as with the application password below.
					    if(attrReqs.getName().equalsIgnoreCase("IDFilePassword")) {
					    	if(log.isDebugEnabled()) log.debug("Encrypting ID file password");
					    	String encodedValue = RPCService.encode(attrReqs.getValue().toString());
					    	attrReqs.setValue(encodedValue);
					    }
					}
	            }

	            dataMap.put("Request", account);

	            // A copy, so encoding the password does not change this connector's own attribute
	            // map.
	            Map application = new HashMap(getAttributes());
	            if(application.get("password")!= null) {
	            	String encodedValue = RPCService.encode(application.get("password").toString());
	            	application.put("password", encodedValue);
	            }

	            dataMap.put("Application", application);

                if(log.isDebugEnabled()) log.debug("Before getService();");

                RPCService service = getService();

                if(log.isDebugEnabled()) log.debug("After getService();");
           
                // Target class "LotusDominoConnector", method "provision", with the request and
                // the application settings as payload.
                RpcRequest request = new RpcRequest("LotusDominoConnector", "provision", dataMap);
           
                if(log.isDebugEnabled()) log.debug("Before service.execute(request);");
           
                RpcResponse response = service.execute(request);
           
                if(log.isDebugEnabled()) log.debug("After service.execute(request);");
           
                // Throws on reported errors, so setResult is reached only when the IQService
                // returns no errors.
                processResponse(response);
                object.setResult(provResult);

            } else if (attrReq != null) {
            	if(log.isDebugEnabled()) log.debug("Modify account");

	            // The value of AC_Operation is compared case-sensitively. A value other than the
	            // three handled ones changes nothing.
	            ProvisioningPlan.AttributeRequest att = object.getAttributeRequest("AC_Operation");
				if (att != null) {
					if (att.getValue().equals("Rename User")) {
						if(log.isDebugEnabled()) log.debug("Inside Rename User");

						String certifierFile = "";
						String certifierPass = "";
						// Name parts that are not supplied stay "*" and are passed to
						// renameNotesUser as such.
						String firstName = "*";
						String lastName = "*";
						String middleInitial = "*";
						String orgUnit = "*";
						String altCommonName = "*";
						String altOrgUnit = "*";
						String altLanguage = "*";
						boolean renameWindowsUser = false;
			 			// If an attribute name appears more than once, the last value in the list
			 			// wins.
			 			for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
						    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						    if(attrRequest.getName().equalsIgnoreCase("AC_certifierFilePath")) {
						    	certifierFile = (String) attrRequest.getValue();
								if(log.isDebugEnabled()) log.debug("certifierFile - "+certifierFile);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_certifierPassword")) {
						    	certifierPass = (String)attrRequest.getValue();
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_lastName")) {
						    	lastName = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("lastName - "+lastName);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_middleInitial")) {
						    	middleInitial = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("middleInitial - "+middleInitial);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_firstName")) {
						    	firstName = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("firstName - "+firstName);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_orgUnit")) {
						    	orgUnit = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("orgUnit - "+orgUnit);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_altOrgUnit")) {
						    	altOrgUnit = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("altOrgUnit - "+altOrgUnit);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_altLanguage")) {
						    	altLanguage = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("altLanguage - "+altLanguage);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_renameWindowsUser")) {
						    	renameWindowsUser = (Boolean.parseBoolean((String)attrRequest.getValue()));
						    	if(log.isDebugEnabled()) log.debug("renameWindowsUser - "+renameWindowsUser);
						    }
						}

						// Both certifier values are required. A missing one stops the request
						// before any administration process is created.
						if(certifierFile.equalsIgnoreCase("") || certifierPass.equalsIgnoreCase("")) {
							if(log.isDebugEnabled()) log.debug("Certifier ID File or Password not specified");
							throw new Exception("Certifier ID File or Password not specified");
						}

						// Administration requests are made against serverName.
						AdministrationProcess adminProcess = session.createAdministrationProcess(serverName);
						if(log.isDebugEnabled()) log.debug("AdministrationProcess created successfully");
						adminProcess.setCertifierFile(certifierFile);
						adminProcess.setCertifierPassword(certifierPass);

						String result = adminProcess.renameNotesUser(userFullName, lastName, firstName, middleInitial, orgUnit, altCommonName, altOrgUnit, altLanguage, renameWindowsUser);
						if(!result.equalsIgnoreCase("0")) {
							if(log.isDebugEnabled()) log.debug("User renamed successfully");
						}
						
					} else if (att.getValue().equals("Recertify User")) {
						if(log.isDebugEnabled()) log.debug("Inside Recertify User");

						String certifierFile = "";
						String certifierPass = "";
						
			 			for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
						    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						    if(attrRequest.getName().equalsIgnoreCase("AC_certifierFilePath")) {
						    	certifierFile = (String) attrRequest.getValue();
								if(log.isDebugEnabled()) log.debug("certifierFile - "+certifierFile);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_certifierPassword")) {
						    	certifierPass = (String)attrRequest.getValue();
						    }
						}

						if(certifierFile.equalsIgnoreCase("") || certifierPass.equalsIgnoreCase("")) {
							if(log.isDebugEnabled()) log.debug("Certifier ID File or Password not specified");
							throw new Exception("Certifier ID File or Password not specified");
						}

						AdministrationProcess adminProcess = session.createAdministrationProcess(serverName);
						if(log.isDebugEnabled()) log.debug("AdministrationProcess created successfully");
						adminProcess.setCertifierFile(certifierFile);
						adminProcess.setCertifierPassword(certifierPass);

						String result = adminProcess.recertifyUser(userFullName);
						if(!result.equalsIgnoreCase("0")) {
							if(log.isDebugEnabled()) log.debug("User recertified successfully");
						}
		
					} else if (att.getValue().equals("Move User")) {
						if(log.isDebugEnabled()) log.debug("Inside Move User");

						// A move needs both the current and the target certifier, because it runs
						// in two steps.
						String currentCertifierFile = "";
						String currentCertifierPassword = "";
						String targetCertifierName = "";
						String targetCertifierFilePath = "";
						String targetCertifierPassword = "";
						
			 			for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
						    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						    if(attrRequest.getName().equalsIgnoreCase("AC_currentCertifierFilePath")) {
						    	currentCertifierFile = (String) attrRequest.getValue();
								if(log.isDebugEnabled()) log.debug("curentCertifierFile - "+currentCertifierFile);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_currentCertifierPassword")) {
						    	currentCertifierPassword = (String)attrRequest.getValue();
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_targetCertifierName")) {
						    	targetCertifierName = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("targetCertifierName - "+targetCertifierName);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_targetCertifierFilePath")) {
						    	targetCertifierFilePath = (String)attrRequest.getValue();
						    	if(log.isDebugEnabled()) log.debug("targetCertifierFilePath - "+targetCertifierFilePath);
						    }
						    if(attrRequest.getName().equalsIgnoreCase("AC_targetCertifierPassword")) {
						    	targetCertifierPassword = (String)attrRequest.getValue();
						    }
						}

						if(currentCertifierFile.equalsIgnoreCase("") ||
						 currentCertifierPassword.equalsIgnoreCase("") ||
						  targetCertifierFilePath.equalsIgnoreCase("") ||
						   targetCertifierName.equalsIgnoreCase("") ||
						    targetCertifierPassword.equalsIgnoreCase("")) {
							
							if(log.isDebugEnabled()) log.debug("Please specify Current/Target Certifier Path and Password and name of the Target Certifier");
							throw new Exception("Please specify Current/Target Certifier Path and Password and name of the Target Certifier");
						}

						AdministrationProcess adminProcess = session.createAdministrationProcess(serverName);
						if(log.isDebugEnabled()) log.debug("AdministrationProcess created successfully");
						adminProcess.setCertifierFile(currentCertifierFile);
						adminProcess.setCertifierPassword(currentCertifierPassword);
						// The certifier file is used directly, not a certificate authority.
						adminProcess.setUseCertificateAuthority(false);

						// Step one, signed with the current certifier, returns the note ID of the
						// pending request. "0" is treated as failure, and the second step is not
						// attempted.
						String noteID = adminProcess.moveUserInHierarchyRequest(userFullName, targetCertifierName);
						if(noteID.equalsIgnoreCase("0")) {
							if(log.isDebugEnabled()) log.debug("Move User in Hierarchy failed - Invalid NoteID");
							throw new Exception("Move User in Hierarchy failed - Invalid NoteID");
						}

						// Step two must run with the target certifier, so the credentials are
						// switched before completing with the same note ID.
						adminProcess.setCertifierFile(targetCertifierFilePath);
						adminProcess.setCertifierPassword(targetCertifierPassword);

						adminProcess.moveUserInHierarchyComplete(noteID);
						if(log.isDebugEnabled()) log.debug("Move User in Hierarchy complete");
					}
				} else {

	            	// "N" uses a formula search, and "Y" uses a full-text search through the
	            	// formula field. Both look up by canonical or full name.
	            	if(indxDb.equalsIgnoreCase("N")) {
	            		if(log.isDebugEnabled()) log.debug("Before search");
	    				Name name = session.createName(userFullName);

	    				// escape backslashes and quotes for the formula string literal
	    				dc = database.search("FullName = \"" + name.getCanonical().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
		                if(log.isDebugEnabled()) log.debug("After search");
	            	} else if(indxDb.equalsIgnoreCase("Y")) {
	            		formula  = "[FullName] = " + toFTPhrase(userFullName);
	            		if(log.isDebugEnabled()) log.debug("Before getFTSearch");
	            		dc = getFTSearch();
		                if(log.isDebugEnabled()) log.debug("After getFTSearch");
	            	}

	            	// Only the first matching document is updated. When nothing matches, no
	            	// attribute is applied and no error is raised.
	            	Document doc = dc.getFirstDocument();

					if(doc != null) {
						for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
						    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						    String name = attrRequest.getName();
						    
						    // Skips nameless requests and "Groups". On Create it also skips
						    // attributes listed in createAttributes.
						    if( (null == name) || ( (object.getOp().equals(ProvisioningPlan.ObjectOperation.Create)) && createAttributes.contains(name)) || ("Groups".equalsIgnoreCase(name)) )
						        continue;
						    
						    // "UserName" is stored in the FullName item.
						    if("UserName".equalsIgnoreCase(name))
						        name = "FullName";

						    String op = attrRequest.getOp().toString();    
						    Object value = attrRequest.getValue();

						    Vector items = doc.getItemValue(name);

							// For a single string, Add appends to the existing item values, and
							// Set replaces them. Other operations are ignored.
							if(value instanceof String) {
								if(op.equalsIgnoreCase("Add")) {
									items.add(value);
								    doc.replaceItemValue(name, items);
								} else if(op.equalsIgnoreCase("Set")) {
									doc.replaceItemValue(name, value);
								}
							}

							if(value instanceof List) {
								List listValue = (List)value;

								// For a list, Add puts the new values first and then the existing
								// ones. Example: existing [a] plus Add [b] gives [b, a]. Any other
								// operation replaces the item with the list.
								Vector vectorValue = new Vector(listValue);

								if(op.equalsIgnoreCase("Add")) {
									vectorValue.addAll(items);
								}

								doc.replaceItemValue(name, vectorValue);
							}

							// A null value clears the item to an empty string, whatever the
							// operation.
							if(value == null) {
								doc.replaceItemValue(name, "");
							}

						    // The document is saved after every attribute. A failed save throws,
						    // and the attributes saved before it stay saved.
						    if(!doc.save()) {
						        if(log.isDebugEnabled()) log.debug("Failed to save document");
						        throw new ConnectorException("Failed to save document after updation");			
						    }
						}
					}
				}
            }
        } else if (object.isGroupRequest()) {
		            
            List attrReq = object.getAttributeRequests();

            if( attrReq != null) {
            	if(log.isDebugEnabled()) log.debug("Modify group");

	            // Groups are found by ListName, with the same "N"/"Y" choice as for accounts.
	            if(indxDb.equalsIgnoreCase("N")) {
	            	if(log.isDebugEnabled()) log.debug("Before search");
	           
	                // escape backslashes and quotes for the formula string literal
	                dc = database.search("ListName = \"" + String.valueOf(object.getNativeIdentity()).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
	           
	                if(log.isDebugEnabled()) log.debug("After search");
	            } else if(indxDb.equalsIgnoreCase("Y")) {
	            	formula  = "[ListName] = " + toFTPhrase(object.getNativeIdentity());
	           
	                if(log.isDebugEnabled()) log.debug("Before getFTSearch");
	                dc = getFTSearch();
	                if(log.isDebugEnabled()) log.debug("After getFTSearch");
	            }

	            // Only the first matching group document is updated.
	            Document doc = dc.getFirstDocument();

				if(doc != null) {
					for (ListIterator i = attrReq.listIterator(); i.hasNext();) {
					    ProvisioningPlan.AttributeRequest attrRequest = (ProvisioningPlan.AttributeRequest)i.next();

						// On Create, attributes in createAttributes are skipped because they were
						// already applied.
						if( (object.getOp().equals(ProvisioningPlan.ObjectOperation.Create)) && (createAttributes.contains(attrRequest.getName())) ) {
							continue;
						}

						// Display labels are mapped to numeric GroupType codes without regard to
						// case. Any other value is stored unchanged.
						if(attrRequest.getName().equalsIgnoreCase("GroupType")) {
				            String value = (String)attrRequest.getValue();
						  
						  /*
	 					  Types:
	                         0 - Multi-purpose
	                         1 - Mail only
	                         2 - Access Control List only
	                         3 - Deny List only
	                         4 - Servers only
						  */

						  if(value.equalsIgnoreCase("Multi-purpose")) {
						      value = "0";
						  }
						  if(value.equalsIgnoreCase("Mail only")) {
						      value = "1";
						  }
						  if(value.equalsIgnoreCase("Access Control List only")) {
						      value = "2";
						  }
						  if(value.equalsIgnoreCase("Deny List only")) {
						      value = "3";
						  }
						  if(value.equalsIgnoreCase("Servers only")) {
						      value = "4";
						  }

						  doc.replaceItemValue(attrRequest.getName(), value);

	                    if(!doc.save()) {
	                        if(log.isDebugEnabled()) log.debug("Failed to save document");
	                        throw new ConnectorException("Failed to save document after updation");			
	                    }
						} else {
							// Other group attributes are written as given, replacing the existing
							// item whatever the operation.
							doc.replaceItemValue(attrRequest.getName(), attrRequest.getValue());
						}

	                    if(!doc.save()) {
	                        if(log.isDebugEnabled()) log.debug("Failed to save document");
	                        throw new ConnectorException("Failed to save document after updation");			
	                    }
					}
				}
            }
        }
    }
}
