package eldevan.connector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.SecureAS400;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.ExpiredPasswordException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EldeVan implementation to manage users and groups on IBM Systemi(AS400/iSeries) systems.
 */                                                                        
public class IBMiConnector extends AbstractConnector
{                                                                           
	/**
	 * Logging definitions 
	 */
	
    private static Log log = LogFactory.getLog(IBMiConnector.class);
    

    /**
     * Items used to build the create command.
     */
	private List<Item> finalItems;

	/**
	 * Get the configuration parameters from the configured application object.
	 */
	private String host;
	private Boolean useSSL;
	private String proxyServer;


	/**
	 * System instance 
	 */
	AS400 _system;

	/**
	 * Map containing list that contains special commands
	 * to be executed.
	 * 
	 */
	private Map<String,Object>  specialCommands = null;
	

	/**
	 * Returns formatted command by appending the user name and the special attributes of the command
	 * found in the request items.
	 *        
	 * @param nativeIdentifier The iSeries user name.
	 * @param items The attributes to be added to the user or group.
	 * @param cmdAttr - List of special attributes handled by the command
	 * @param command - Command to be formatted.
	 * @return The formatted command, or null if no special attribute is present.
	 */
	public String buildSpecialCommand(String nativeIdentifier, List<Item> items, List<String> cmdAttr, String command) throws ConnectorException
	{
		String attrValue = "";
		String  attrName = "";
		Boolean  attrFound =  false;
				
		if (log.isDebugEnabled())
			log.debug("Entering buildSpecialCommand():...................");
				
		if (items == null)
			command = command + " " + "USRPRF" + "(" + nativeIdentifier + ")";
		else {
			command = command + " " + "USRPRF" + "(" + nativeIdentifier + ")";
			
			for (String attr:cmdAttr) {
				if (log.isDebugEnabled())
					log.debug("Current special attr is:" + attr);
				int index = searchItem(items,attr);
				if(index != -1) {
					Item curAttr = items.get(index);
					if(curAttr != null) {
						attrName = curAttr.getName();
						attrValue = (String)curAttr.getValue();
						if (log.isDebugEnabled())
							log.debug("Request attr value is" + attrValue);
						attrFound = true;
						command = command + " " + attrName + "(" + attrValue + ")";
		 			}
				}
			}	
		}
			 
		  
		if(!attrFound) {
			if (log.isDebugEnabled())
				log.debug("No Special Attribute in command");

			command = null;
		}
		else 
			if (log.isDebugEnabled())
			 log.debug("Final Special Command is" + command);

		if (log.isDebugEnabled())
		  log.debug("Exiting buildSpecialCommand():...................");

        		
		return command; 
	}
	
	/**
	 * Returns formatted command by pre-pending the user name and appending the command parameters by reading the 
	 * user object's parameters.
	 *     
	 * @param nativeIdentifier The iSeries user name.
	 * @param items The attributes to be added to the user or group.
	 * @param strCommand - Command to be formatted.
	 * @return The user defined command is formatted for execution. 
	 */
	public String buildCommand(String nativeIdentifier, List<Item> items, String strCommand) throws ConnectorException
	{
	    
		return buildCommand(nativeIdentifier, items, strCommand, false);
	    
	}
	
	/**
	 * Returns formatted command by pre-pending the user name and appending the command parameters by reading the 
	 * user object's parameters.
	 *     
	 * @param nativeIdentifier The iSeries user name.
	 * @param items The attributes to be added to the user or group.
	 * @param strCommand - Command to be formatted.
	 * @param isCreate - Is this for create
	 * @return The user defined command is formatted for execution. 
	 */
	public String buildCommand(String nativeIdentifier, List<Item> items, String strCommand, boolean isCreate) throws ConnectorException
	{
	    
        String command = "";
        String field = "";
        String value = "";
        boolean itemExist = false;
    
        command = strCommand;
        if (log.isDebugEnabled())
            log.debug("Entering buildCommand():...................");
        
        if (items == null) {
        	command = command + " " + "USRPRF" + "(" + nativeIdentifier + ")";
        	itemExist = true;
        }
        else {
        	command = command + " " + "USRPRF" + "(" + nativeIdentifier + ")";
    	    
        	for (Item item : items) {
			    // skip permission items
			    if(!isPermission(item)) {
			    	field = item.getName();
			        if (field.equals("*password*")) {
			        	field = "PASSWORD";
			        	value = (String)item.getValue();
			        	if(value != null && !value.isEmpty()) {
			        		// quotes inside a quoted CL value are doubled
			        		value = "'" +  value.replace("'", "''") + "'";
			        	}
			        }
			        else if (field.equalsIgnoreCase("TEXT")) {
			    	  value = (String)item.getValue();
			          if(value != null && !value.isEmpty()) {
			        	  value = "'" + value.replace("'", "''") + "'";
			          }
			        }
			        else {
			    	  value = (String)item.getValue();
			        
			        }    
			        
			        if (value == null) {
			           value = "*NONE";         
			        }
			        else if (value.isEmpty())
			        	value = "*NONE";	
			        
			        if ((field.compareTo("USRPRF") != 0) && !isSpecialAttribute(field, command)) {
			        	command = command + " " + field + "(" + value + ")";
			        	itemExist = true;
			        }
				}
        	}
        				  			
        }	
       
                
        if(!itemExist && !isCreate) {
          if (log.isDebugEnabled())
               log.debug("Nothing to execute command");
            command = null;
        }else {     
            // Mask Password before logging the command
        	
        	 String tempCommand = command;

        	 int indexStart,indexEnd,indexBr, len;
        	 String passwd,firstPart, secondPart;

        	 if(tempCommand.contains("PASSWORD")) {
	        	 indexStart = tempCommand.indexOf("PASSWORD");
	     		 len = tempCommand.length();
	     		 firstPart = tempCommand.substring(0,indexStart);	
	    		 secondPart = tempCommand.substring(indexStart,len);
        		
        		 len = secondPart.length();
        		
        		 indexBr = secondPart.indexOf("(");
                 indexEnd = secondPart.indexOf(")");
                 passwd = secondPart.substring(indexBr + 1,indexEnd);
                 secondPart = secondPart.substring(indexEnd + 1,len);
                 
        		 len = passwd.length();
                 StringBuilder sb = new StringBuilder(len);
                 for (int i = 0; i < len; i++)
                     sb.append("*");
                 passwd = sb.toString();
               
                 tempCommand = firstPart + "PASSWORD" + "(" + passwd  +")" + secondPart;
             }
            
                    
            if (log.isDebugEnabled())
                log.debug("Final Command is: " + tempCommand);
                     
        }
        
        if (log.isDebugEnabled())
            log.debug("Exiting buildCommand():...................");
        return command;
	    
	}


	/**
	 * Executes the user command by getting a connection.
	 * 
	 * @param  strCommand - Command to be executed.
	 */
	public void executeCommand(String strCommand) throws ConnectorException 
	{
		if (log.isDebugEnabled())
			log.debug("Entering executeCommand():...................");
	
		try 
		{
		    if(strCommand == null) {
		        if (log.isDebugEnabled())
		             log.debug("No Command to execute");
		    }else {
		        getConnection();  		
		        CommandCall command = new CommandCall(_system);	
			    int len,indexStart,indexEnd,indexBr;
			    String  passwd,firstPart,secondPart;
			    StringBuilder sb;
			    
		        // Run the command.	           	            		            
		        if (command.run(strCommand) != false) {
		            // Show the messages.	      
		            AS400Message[] messagelist = command.getMessageList();

		        	for (int i = 0; i < messagelist.length; ++i) 
		            {   	   
		                if (log.isDebugEnabled()) {
		                    log.debug(messagelist[i].getText());
		                    log.debug("Command execution successful");

		                }
		           
		            }	
		        	
		        	closeConnection();	
		            if (log.isDebugEnabled())
		                log.debug("Exiting executeCommand():...................");

		        }
		        else {
		        	
		        	 // Mask the password for log messages
		            if (strCommand.contains("PASSWORD")) {
		            	indexStart = strCommand.indexOf("PASSWORD");
		        		len = strCommand.length();
		        		firstPart = strCommand.substring(0,indexStart);	
		        		secondPart = strCommand.substring(indexStart,len);
		           		
		           		len = secondPart.length();
		           		
		           		indexBr = secondPart.indexOf("(");
		                indexEnd = secondPart.indexOf(")");
		                passwd = secondPart.substring(indexBr + 1,indexEnd);
		                secondPart = secondPart.substring(indexEnd + 1,len);
		                
		           		len = passwd.length();
		                sb = new StringBuilder(len);
		                for (int i = 0; i < len; i++)
		                    sb.append("*");
		                passwd = sb.toString();
		               
		                strCommand = firstPart + "PASSWORD" + "(" + passwd  +")" + secondPart;
		            }
		            		        	
		            // If there was a failure, show the error messages.

		            String errorMessage = "Failed to execute Command:" + strCommand + System.getProperty("line.separator");
		            AS400Message[] messagelist = command.getMessageList();
		        	for (int i = 0; i < messagelist.length; ++i) 
		            {
		        		errorMessage = errorMessage + messagelist[i].getText() + System.getProperty("line.separator");
		                if (log.isDebugEnabled())
		                    log.debug( messagelist[i].getText()	);

		            }
		        	if (log.isErrorEnabled())
		                log.error("Command execution failed" + errorMessage);
		        	throw new ConnectorException(errorMessage);
		        }
		    }
	
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Execute command failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw new ConnectorException("Exception raised:" +   e.getMessage());
		}
		
	}
	
	/**
	 * Deletes the user profile by executing the user defined delete command.
	 * 
	 * @param nativeIdentifier The iSeries user name.
	 * @param options Delete options.
	 */
	public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException {
		if (log.isDebugEnabled())
			log.debug("Entering delete()...............");
		
		Result result = new Result(Result.Status.Committed);
		try 
		{
			nativeIdentifier = nativeIdentifier.toUpperCase();
		   
	        
		   	String command = getCommand("delete");
		   	command = buildCommand(nativeIdentifier, null, command);
	        
		   	// execute the delete command.
		   	executeCommand(command);
		   	
	        if (log.isDebugEnabled()) {
	        	 log.debug("delete successful");
	        	 log.debug("Account  deleted successfully");
	           }
	     }catch(ConnectorException cce) {
	    	 	if (log.isErrorEnabled()) {
						log.error("Delete Account failed. " + cce.getMessage());
						exceptionDescribe(cce);
					}	    	 
					throw cce;
	     } catch (Exception e) {
	    	 if (OBJECT_TYPE_ACCOUNT.equals(objectType)) {
				if (log.isErrorEnabled()) {
					log.error("Delete failed for user: " + nativeIdentifier + ". " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException("Delete failed for user: " + nativeIdentifier + ". " + e.getMessage());
			}
			else {
				if (log.isErrorEnabled()) {
					log.error("Delete failed for group: " + nativeIdentifier + ". " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException("Delete failed for group: " + nativeIdentifier + ". " + e.getMessage());				
			}
		}
		finally {
			if (log.isDebugEnabled())
				log.debug("Exiting delete()...............");	        
		}
	    return result;
	}
	
	public Map<String, Object>  authenticate(String user, String password) 
	        throws ConnectorException, ObjectNotFoundException, 
	            AuthenticationFailedException, ExpiredPasswordException
	  {
	    if (log.isDebugEnabled())
	      log.debug("Entering authenticate() ");
	    
	    try {
	        host = config.getString("host");
	        proxyServer = config.getString("proxyServer");
	        useSSL = config.getBoolean("useSSL");
	        if (host == null || user == null || password == null) {
	        	if (log.isDebugEnabled())
	        		log.debug("Host/User/Password is null");
	        	throw new ConnectorException("Host/User/Password is null");
	        }
	        else {  
           	  if (useSSL)   {
	          	  if(proxyServer != null)
	          		  _system = new SecureAS400(host, user, password, proxyServer);  
	          	  else
	          		  _system = new SecureAS400(host, user, password);
	            } 
	            else {
	           	 if(proxyServer != null)
	        		  _system = new AS400(host, user, password, proxyServer);  
	           	 else
	        		  _system = new AS400(host, user, password);
	            }
	          	          	          
	        }
	       
	        if (_system != null ) {
	            if (_system.isGuiAvailable ())
	           	 disableGui();

		     _system.validateSignon();
	        }
	        else {
	        	if (log.isErrorEnabled())
                     log.error("Host/User/Password is null");
	        	throw new ConnectorException("Unable to get system object.");
	        }
	        	
	     } catch (IOException e) {
				if (log.isErrorEnabled()) {
					log.error("TestConnection failed. " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException("Connect Failed " + e.getMessage());
	     } catch (Exception ex) {
             closeConnection();
             _system = null;
			throw new AuthenticationFailedException();
		 }		

	    if (log.isDebugEnabled())
		      log.debug("Exiting getConnection() ");
	    
	    Map<String, Object> userObject = null;
		if ( user != null )
			{
			userObject = read(user);
			if ( null == userObject )
				{
			    throw new ObjectNotFoundException(user);
				}
			}
		return userObject;
	  }
	
	/*
	 * Builds and executes each configured special command for the given object.
	 * @param nativeIdentifier The iSeries user name.
	 * @param items Attributes to configure the user.
	 */
	boolean executeSpecialCommand(String nativeIdentifier, List<Item> items) 
	{
		String command = "";
		String splCommand = null;
		List<String> cmdAttr = null;

		if (log.isDebugEnabled())
			log.debug("Entering executeSpecialCommand()...............");
		
		
		for (Map.Entry<String, Object> entry : specialCommands.entrySet()) {
		     command = entry.getKey();
		     cmdAttr = (List<String>) entry.getValue();
		     
		     splCommand = buildSpecialCommand(nativeIdentifier, items, cmdAttr, command);
		     if( splCommand != null) 
		    	 executeCommand(splCommand);		 
		} 
		if (log.isDebugEnabled())
			log.debug("Exiting executeSpecialCommand()...............");

		
		return true;
	}
	
	
	/*
	 * Converts the values of the items to upper case, except the authorization
	 * list and password items.
	 * @param items The items whose values are converted.
	 */
	List<Item> convertItemsUppercase(List<Item> items) {
	
		
		if (items == null) {
			 items = null;
			 return items;
		}
		for (Item item : items) {
			String key = item.getName();
	
			if (!key.equals("AUTL") && !key.equals("*password*")&& !key.equals("PASSWORD")) {
				
				Object valueO = item.getValue();
	
				if(valueO != null) {
						if(valueO instanceof java.lang.String) {
								item.setValue(valueO.toString().toUpperCase());
								
						}else if (valueO instanceof java.util.List) {
								List tempList = (List)valueO;
								for(int i = 0;i < tempList.size();i++) {
									tempList.set(i, ((String)tempList.get(i)).toUpperCase());
								}
								item.setValue(tempList);
						}	
				}
			}
		}
		
		return items;
		
	}	
	
	
	
	/**
	 * Create a user or group with the given iSeries name. Executes the user defined create
	 * command. 
	 * 	 
	 * @param nativeIdentifier The iSeries user name to create.
	 * @param items   Attributes to configure the user.
	 * @throws ConnectorException 
	 */
	public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException
	{
		if (log.isDebugEnabled())
			log.debug("Entering create()...............");
				
		Result result = new Result(Result.Status.Committed);
		
		 try
		    {
		       nativeIdentifier = nativeIdentifier.toUpperCase();
		       items = convertItemsUppercase(items);
		       		           
		       if (OBJECT_TYPE_ACCOUNT.equals(objectType) ){
		             if (log.isDebugEnabled())
		                 log.debug("Calling createAccount() for : "+ nativeIdentifier);
		             checkForListAttribute(nativeIdentifier, items, true,true);
		        	// execute the command to create the account.
		            String command = getCommand("create");
		            command = buildCommand(nativeIdentifier, finalItems, command, true);
		            if(command != null)
		              executeCommand(command);			   	
		            
		          	// execute the special command to provision the attributes.
		            executeSpecialCommand(nativeIdentifier,items);
		            
		            if (log.isDebugEnabled())
		                log.debug("Create Account successful");		            
		            
		            try {
		                		            	
		            	provisionAuthorizationList(nativeIdentifier,items);		            					
		            	}
		            	catch(ConnectorException ce) {		            		
		            		throw ce;
		            	}
		            
		        }
		       else if (OBJECT_TYPE_GROUP.equals(objectType)){
		            if (log.isDebugEnabled())
		                log.debug("Calling createGroup() for : "+ nativeIdentifier);
		             checkForListAttribute(nativeIdentifier, items, true, false);
		        	// execute the command to create the group.
		            String command = getCommand("create");
		            command = buildCommand(nativeIdentifier, finalItems, command, true);
		            if(command != null)
		                executeCommand(command);			   	
		            
		          	// execute the special command to provision the attributes.
		            executeSpecialCommand(nativeIdentifier,items);
		            if (log.isDebugEnabled())
		                log.debug("Create Group successful");
		            
		            try {		            	
		                provisionAuthorizationList(nativeIdentifier,items);
		            	}
		            	catch(ConnectorException ce) {		            		
		            		throw ce;
		            	}
		            	
		        }
	       
		     }catch(ConnectorException cce) {
		    	 throw cce;
		     }catch (Exception e) {
		    	 if (OBJECT_TYPE_ACCOUNT.equals(objectType))
		    	    {
			             if (log.isErrorEnabled()) {
			                 log.error("Create failed for user: " + nativeIdentifier + ". " + e.getMessage());
			                 exceptionDescribe(e);
			                 }
			             throw new ConnectorException("Create failed for user: " + nativeIdentifier + ". " + e.getMessage());
					}
				else {
						if (log.isErrorEnabled()) {
							log.error("Create failed for group: " + nativeIdentifier + ". " + e.getMessage());
							exceptionDescribe(e);
						}
						throw new ConnectorException("Create failed for group: " + nativeIdentifier + ". " + e.getMessage());				
					}
		      }
		     finally {
			    	 if (log.isDebugEnabled())
						log.debug("Exiting create()...............");					 
		      	}
		         		           
		     result.setObject(this.read(nativeIdentifier));
		  
			return result;		
	}

}
