package branobex.connector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import lotus.domino.AdministrationProcess;
import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Item;
import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;

import org.apache.commons.logging.Log;
import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.RpcRequest;
import branobex.object.RpcResponse;
import branobex.object.Rule;
import branobex.tools.GeneralException;

public class LotusDomino extends AbstractIQserviceConnector {

	// Other variables to hold the connection settings
	
		private String hostName;
		private String password;
		private String serverName;
		private String indxDb;
		private Session session;
		private Database database;
		private String formula;
		private DocumentCollection dc;
		private String userFullName;
		private Vector<String> vectorFullName;
		// attribute names whose values are encoded before being sent to the service
		private static final List<String> ATTR_SECRET;
		private static Log log;
	
	/**
	 * Method to change or reset the password of an account in the target system
	 * 
	 * @param accountReq
	 *            the account request
	 * @throws ObjectNotFoundException
	 *             the object does not exist
	 * @throws ConnectorException
	 *             something wrong with the connection
	 * @throws NotesException 
	 * @throws GeneralException 
	 */
	
	private void setPassword(ProvisioningPlan.AccountRequest accountReq) throws ConnectorException, ObjectNotFoundException, GeneralException, NotesException {

		ProvisioningResult provResult = new ProvisioningResult();
		RpcResponse response; 
		RPCService service;
		Map dataMap = new HashMap();
		Map application = null;
		ProvisioningPlan.AbstractRequest account = null;
		boolean httpSelfChange = false;

		ProvisioningPlan.AttributeRequest httpPass = accountReq
				.getAttributeRequest("HTTP_PASSWORD_CHANGE");
		ProvisioningPlan.AttributeRequest resetPass = accountReq
				.getAttributeRequest("RESET_PASSWORD");
		ProvisioningPlan.AttributeRequest idFilePath = accountReq
				.getAttributeRequest("IDFilePath");
		ProvisioningPlan.AttributeRequest validateHttpPassword=accountReq.getAttributeRequest("ValidateHttpPassword");
		
		
		try {
			account = (ProvisioningPlan.AbstractRequest) getConnectorServices().deepCopy(accountReq);			
		} catch (Exception e) {
			throw new ConnectorException("Exception during account request deepCopy - " + e);
		}
		
		// With none of the three password-type requests present, the request defaults to an HTTP
		// password change. The new attribute is added to the deep copy only, so the caller's
		// accountReq is left unchanged.
		if (httpPass == null && resetPass == null && idFilePath == null) {
			
			ProvisioningPlan.AttributeRequest httpPassChange = new ProvisioningPlan.AttributeRequest();
			httpPassChange.setName("HTTP_PASSWORD_CHANGE");
			httpPassChange.setValue("Yes");				
			
			List attrReq = account.getAttributeRequests();
			attrReq.add(httpPassChange);
			account.setAttributeRequests(attrReq);
		}
		
		// Re-read from the copy so the default added above is seen. The resetPass and idFilePath
		// values still come from the original request.
		httpPass = account.getAttributeRequest("HTTP_PASSWORD_CHANGE");
		
		if (httpPass != null || resetPass != null || idFilePath != null) {
			
			if (httpPass != null && httpPass.getValue().equals("Yes")) {
				ProvisioningPlan.AttributeRequest passwordReq = accountReq
						.getAttributeRequest("password");
				Attributes passAttributes = passwordReq.getArguments();
				
				// Without preExpire or currentPassword arguments, the else branch writes
				// HTTPPassword straight into the user document. If preExpire is present, nothing
				// happens here, httpSelfChange stays false, and the change goes through the remote
				// service below.
				if (passAttributes != null
						&& (passAttributes.get("preExpire") != null || passAttributes
								.get("currentPassword") != null)) {
					
					// A self-service change is taken only when currentPassword is given and
					// preExpire is absent.
					if (passAttributes.get("preExpire") == null
							&& passAttributes.get("currentPassword") != null) {
						
					    // ValidateHttpPassword set to "NO" (any case) skips checking the current
					    // password and overwrites HTTPPassword directly.
					    if(validateHttpPassword!=null && "NO".equalsIgnoreCase((String) validateHttpPassword.getValue()))
					    {
					    	try{
					    		Document doc = database.getDocumentByID(accountReq.getNativeIdentity());  
						    	if(doc != null)
						    	{
						    		doc.replaceItemValue("HTTPPassword", (String) passwordReq.getValue());
						    		doc.save(true, true);
						    		doc.recycle();
						    	}
						    	
					    	}catch(Exception e)
					    	{
								if (log.isDebugEnabled())
									log.debug("Exception occurred during change password - ", e );
								throw new ConnectorException("Exception during Change Password - " + e);
					    	}
					    }
					    else
					    {
							/*
							 * First create the user session with the given user's password
							 */
							String currentPassword = (String) passAttributes
									.get("currentPassword");
							try {
								if (log.isDebugEnabled())
									log.debug("Before createSession for user");
								// Opening a session as the user with the current password is the
								// check that the password is right. The session is only needed for
								// that check, so it is recycled straight away.
								Session userSession = NotesFactory.createSession(hostName, userFullName,
										currentPassword);
								if (userSession == null) {
									if(log.isDebugEnabled())
										log.debug("User Session is null, throwing an exception - Invalid User Name/Password");
									throw new ConnectorException("Invalid User Name/Password");
								}
								
								userSession.recycle();
								if(log.isDebugEnabled())
									log.debug("User session closed successfully");
								 
							} catch (Exception e) {
								if (log.isDebugEnabled())
									log.debug("Exception occurred during user session creation - ", e );
									throw new ConnectorException("Exception during Change Password - " + e );
								
							}
							
							/* Initialize the Administration Process*/
							AdministrationProcess adminProcess = session
									.createAdministrationProcess(serverName);
							if (log.isDebugEnabled()) {
								log.debug("AdministrationProcess created successfully");
							}
							/*
							 * Call the changeHTTPPassword from adminProcess
							 */
							String changeResult = adminProcess.changeHTTPPassword(
									userFullName, currentPassword,
									(String) passwordReq.getValue());
							if (log.isDebugEnabled())
								log.debug("After adminProcess.changeHTTPPassword - "+changeResult);

						}
						// Marks the HTTP change as done locally, so the service call below is not
						// also made for it.
						httpSelfChange = true;
					}
				} else {
					try{
				    	Document doc = database.getDocumentByID(accountReq.getNativeIdentity());  
				    	if(doc != null)
				    	{
				    		doc.replaceItemValue("HTTPPassword", (String) passwordReq.getValue());
				    		doc.save(true, true);
				    		doc.recycle();
				    	}
					}
					catch(Exception e)
			    	{
						if (log.isDebugEnabled())
							log.debug("Exception occurred during change password - ", e );
						throw new ConnectorException("Exception during Change Password - " + e);
			    	}
					httpSelfChange = true;
				}

			}

			// && binds tighter than ||. The service is called for an HTTP change not done locally,
			// for RESET_PASSWORD "Yes", or whenever IDFilePath is present, whatever its value.
			if (httpPass != null && !httpSelfChange
					&& httpPass.getValue().equals("Yes")
					|| resetPass != null && resetPass.getValue().equals("Yes")
					|| idFilePath != null) {
			
				// The copy sent to the service carries userFullName as its identity, not the
				// native identity of the request.
				account.setNativeIdentity(this.userFullName);
				
				String encodedValue;
				
				/* encode the current password and all secret values before sending them to the service */
				List attrRequests = account.getAttributeRequests();
				if(attrRequests != null && attrRequests.size() > 0) {
					
					ListIterator iterator = attrRequests.listIterator();
					ProvisioningPlan.AttributeRequest attrReqs;
					
					while (iterator.hasNext()) {
						attrReqs = (ProvisioningPlan.AttributeRequest) iterator.next();
						
						// Only the currentPassword argument of the "password" request is encoded
						// here. The request's own value is handled by the separate check below,
						// which runs for every request, this one included.
						if (attrReqs.getName().toString().equals("password")) {
							Attributes passAttributes = attrReqs.getArguments();
							
							 if (passAttributes != null && passAttributes.containsKey("currentPassword"))
					        {
								encodedValue = RPCService.encode((String)passAttributes.get("currentPassword"));
								passAttributes.remove("currentPassword");
								passAttributes.put("currentPassword", encodedValue);
					        }

			
						} if (ATTR_SECRET.contains(attrReqs.getName().toString()) || attrReqs.isSecret()){

							// Values are replaced in place on the copy's attribute requests, so
							// the caller's plan keeps its plain values.
							encodedValue = RPCService.encode(attrReqs.getValue().toString());
							attrReqs.setValue(encodedValue);	
						}
					}
				}
				
				if(idFilePath != null ){
					
					ProvisioningPlan.AttributeRequest attachIDFile = accountReq
							.getAttributeRequest("ATTACH_ID_TO_MAIL");
					// Any ATTACH_ID_TO_MAIL request triggers this, whatever its value. The
					// document is read only when MailServer or MailFile is missing. In that case
					// both are taken from the document, even if one was given.
					if (attachIDFile != null) {
						if (log.isDebugEnabled())
							log.debug("Attach ID is Yes");

						ProvisioningPlan.AttributeRequest mailServerReq = accountReq
								.getAttributeRequest("MailServer");
						ProvisioningPlan.AttributeRequest mailFileReq = accountReq
								.getAttributeRequest("MailFile");
						
						if (mailServerReq == null || mailFileReq == null) {
							if (log.isDebugEnabled())
								log.debug("Mail Server and Mail File are null");
							String mailServer="";
							String mailFile="";
							/** Read the mail server and mail file attributes from the user document
							 * and add them to the request
							 */
							Document userDocument = database.getDocumentByID(accountReq.getNativeIdentity());
		              	  	if(userDocument ==null)
		            	    {
		              	  		if(log.isDebugEnabled())
		    						log.debug("Object does not exist");
		    						throw new ObjectNotFoundException();
		            	    }
			              	    Vector items = userDocument.getItems();
			              	    // If an item name repeats, the last matching item wins.
			              	    for(int j = 0; j < items.size(); j++)
								{
			              	    	Item item = (Item) items.get(j);
									if (item.getName().equalsIgnoreCase("MailServer")) {
			                            mailServer= item.getValueString();
			                        }
									if (item.getName().equalsIgnoreCase("MailFile")) {
			                            mailFile = item.getValueString();
			                        }
								}
							
							// Both values must be non-empty, or the request fails before any
							// service call.
							if (mailFile == null || mailFile.isEmpty() || mailServer == null || mailServer.isEmpty()) {
		                            if (log.isDebugEnabled()) {
		                                log.debug("Mail Server and Mail File values are not present in the document");
		                            }
		                            throw new ConnectorException("Please check if Mail Server and Mail File values are present for this user");
		                        }
							
							mailServerReq = new ProvisioningPlan.AttributeRequest();
							mailServerReq.setName("MailServer");
							mailServerReq.setValue(mailServer);
							mailFileReq = new ProvisioningPlan.AttributeRequest();
							mailFileReq.setName("MailFile");
							mailFileReq.setValue(mailFile);
							
							List attrReq = account.getAttributeRequests();
							attrReq.add(mailServerReq);
							attrReq.add(mailFileReq);
							if (log.isDebugEnabled())
								log.debug("Before account.setAttributeRequests(attrReq)");
							account.setAttributeRequests(attrReq);
							if (log.isDebugEnabled())
								log.debug("After account.setAttributeRequests(attrReq)");
							  
							
						}
					}
				}
				
				dataMap.put("Request", account);
				
				
				try {	
					// Operation names select the rules, so the operation must be set on the copy.
					IncludeRules(account.getOp().toString(), dataMap);
				} catch (Exception e) {
					if (log.isDebugEnabled())
						log.debug("Exception occurred during including rules - ", e );
					throw new ConnectorException("Exception occurred during including rules - " + e );
				}
				
				// A copy of the application attributes, so encoding the password does not change
				// the connector's own configuration.
				application = new HashMap(getAttributes());
				
		        if(application.get("password") != null)
		        {
		           encodedValue = RPCService.encode(application.get("password").toString());
		           application.put("password", encodedValue);
		        }
		        
		        dataMap.put("Application", application);
		        
		        if(log.isDebugEnabled())
					log.debug("Before getService();");
				service = getService();
				if(log.isDebugEnabled())
					log.debug("After getService();");
				
				RpcRequest request = new RpcRequest("LotusDominoConnector", "provision", dataMap);
				if(log.isDebugEnabled())
					log.debug("Before service.execute(request);");
					
				response = service.execute(request);
				
				if(log.isDebugEnabled())
					log.debug("After service.execute(request);");
				
				processResponse(response);

			}
		
		// The result is set only when at least one password-type request exists, and it carries no
		// status of its own.
		accountReq.setResult(provResult);
		}
	}
	
	private void IncludeRules(String operation, Map<String, Object> data) throws Exception 
    {
        // The operation is appended to a fixed prefix. For example, operation "Modify" gives
        // "rule_type_before_Modify" and "rule_type_after_Modify". These keys are compared
        // case-insensitively with each rule type's message key.
        String strPreScriptType = "rule_type_before_"+operation;
        String strPostScriptType = "rule_type_after_"+operation;
        
		// add rules depending on the operation
        if (getAttributes().containsKey("nativeRules"))
        {
        	ArrayList<String> arrRules = ((ArrayList<String>)getAttributes().get("nativeRules"));            
            for(String strRuleName: arrRules)
            {
                // Unknown rule names are skipped. If several rules match the same type, the last
                // one in the list replaces the earlier ones in data.
                Rule ruleObj = (Rule)getConnectorServices().getObject(Rule.class, strRuleName);
                if(ruleObj != null)
                {
                    Rule rule = (Rule)getConnectorServices().deepCopy(ruleObj);
                    if (log.isDebugEnabled()) 
                    		log.debug("Rule: " + rule.toXml());
                    Rule.Type ruleType = rule.getType();
                    // The stored password is decrypted and then re-encoded for the service. This
                    // is done on a deep copy so the persisted rule is not changed.
                    String password = (String)rule.getAttributeValue("password");
                    if (password != null) {
                         rule.setAttribute("password", RPCService.encode(getConnectorServices().decrypt(password)));
                    }
                    if(ruleType.getMessageKey().equalsIgnoreCase(strPreScriptType))
                        data.put("preScript", rule);
                    else if (ruleType.getMessageKey().equalsIgnoreCase(strPostScriptType))
                        data.put("postScript", rule);                   
                   
                }
            }           
        }
    }
	

	
	/**
	 * Method to remove the user from the members of a group
	 * 
	 * @param group
	 *            the name of the group
	 * @throws ConnectorException
	 *             something wrong with the connection
	 */
	private void removeConnection(String group) throws ConnectorException {
		try {

			Document docGroup = null;

			Name name = null;
			
			// escape backslashes and quotes so the group name stays inside the formula string
			String escapedGroup = group == null ? null : group.replace("\\", "\\\\").replace("\"", "\\\"");
			
			// "N" uses a formula search and "Y" uses a full-text search through the formula field.
			// Any other value leaves dc as it was from an earlier call.
			if(indxDb.equalsIgnoreCase("N")){
				
				if (log.isDebugEnabled()) {
					log.debug("Before search");
				}
				dc = database.search("ListName = \"" + escapedGroup + "\"");
				if (log.isDebugEnabled()) {
					log.debug("After search");
				}
				
			}else if(indxDb.equalsIgnoreCase("Y")){
			
				formula = "[ListName] = \"" + escapedGroup + "\"";
            
				if (log.isDebugEnabled()) {
					log.debug("Before getFTSearch");
				}
				dc = getFTSearch();
				if (log.isDebugEnabled()) {
					log.debug("After getFTSearch");
				}
			}
			
			// Only the first matching group document is changed.
			docGroup = dc.getFirstDocument();
			Vector items = null;
			Vector members = null;
			
			if (docGroup != null) {
				items = docGroup.getItems();
				for (int i = 0; i < items.size(); i++) {
					Item item = (Item) items.get(i);
					if (item.getName().equalsIgnoreCase("Members")) {
						members = item.getValues();
						break;
					}
				}
				
				name = session.createName(userFullName);
				// Removes every occurrence of each entry in vectorFullName from the member list,
				// not just the first.
				members.removeAll(vectorFullName);
				docGroup.replaceItemValue("Members", members);
				
				// If save returns false, an exception is thrown. The generic catch below wraps it
				// again in a ConnectorException.
				if(docGroup.save()){
					if (log.isDebugEnabled()) {
						log.debug("Remove Connection successful");
					}
				} else{
					if (log.isDebugEnabled()) {
						log.debug("Failed to save document");
					}
						throw new ConnectorException("Remove Connection failed.  Document could not be saved.");
				}
			}

		} catch (NotesException Ntesexcp) {
			if (log.isDebugEnabled()) {
				log.debug("Notes Exception occured.", Ntesexcp);
			}
			// Only the Notes error text is passed on, not the original exception.
			throw new ConnectorException(Ntesexcp.text);
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception occured.", e);
			}
			throw new ConnectorException(e);
		}
	}	
	
}
