package branobex.connector;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.salesforce.webservices.partner.QueryResult;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Message;
import branobex.tools.Util;

public class ForceConnector extends AbstractConnector{
	private static Log log=LogFactory.getLog(ForceConnector.class);
	SoapBindingStub _service;

	private class SalesForceProvisioningContext{
		
		public SalesForceProvisioningContext() {
		}
		public branobex.connector.salesforce.webservices.partner.SoapBindingStub getService() throws ConnectorException {
			if(_service==null){
				_service = login();
			}
			return _service;
		}
	}

	protected class SalesForceObjectIterator extends AbstractObjectIterator<ResourceObject>  {
		Map<String,Object> _options;
		Iterator<Map<String,Object>> _objects;
		SObject[] _returnedRecords;
		int _current ;
		int _size ;
		QueryResult _queryResult;
		Map<String,String> _assigneeIdPermissionSetNamesMap ;
		Map<String,String> _isFreezeUsrMap;
		Map<String,String> _userOrGroupIdAndGroupNameMap ;
		Map<String,String> _userOrQueueIdAndQueueNameMap ;
		public SalesForceObjectIterator(Schema schema,Filter filter, Map<String, Object> options) throws ConnectorException {
			super(schema);
			_objects = null;
			_assigneeIdPermissionSetNamesMap= new HashMap<String, String>();
			_isFreezeUsrMap= new HashMap<String, String>();
			
			_userOrGroupIdAndGroupNameMap = new HashMap<String, String>();
			_userOrQueueIdAndQueueNameMap = new HashMap<String, String>();
			_options = options;
			_service=login();
			String query=null;
			try {
				if(filter!=null){
					query=formQueryforFilters(filter,query);
				}else{
					if(AbstractConnector.isAccount(schema))
						query=processForAccountSchema(schema);
					if(isGroupSchema(schema))
						query = formGroupQuery(_service,schema,null);
				}
				log.debug("Query "+query);
				getQueryResult(query);
				log.debug("QueryResult "+_queryResult);
				if(_queryResult!=null){
				_returnedRecords=_queryResult.getRecords();
				if(_returnedRecords!=null)
					_size=_returnedRecords.length;
					if( log.isDebugEnabled()	){
						log.debug("QueryResult Size "+_size);
						log.debug("Records "+_queryResult.getSize());
					}
				}
			}catch (Exception e) {
				if (Util.isNotNullOrEmpty(e.getMessage()))
					ForceConnectorExceptionHandler.handleException(e, null,new Message("error_message_salesforce_iteration_failed").toString());
				else
					throw new RuntimeException("Unable to find any users on host."+e);
					
			}
		}
		
		private String processForAccountSchema(Schema schema) throws Exception {
			String query;
			boolean isActive = getBooleanAttribute("isActive");
			String srchQryUsr = getStringAttribute("SearchStringForUser");
			if(schema.getAttributeNames().contains("PermissionSet")){
				log.debug("Fetching PermissionSet for users");
				findAssigneeIdPermissionSetNamesMap(_assigneeIdPermissionSetNamesMap,null);
				
			}
			findIsFrozenNamesMap(_isFreezeUsrMap,null);
				
			if(schema.getAttributeNames().contains("PublicGroups")){
				log.debug("Fetching PublicGroups for users");
				findUserOrGroupIdAndGroupNameMap(_userOrGroupIdAndGroupNameMap,null," AND Group.Type='Regular' ","Regular");
			}
			if(schema.getAttributeNames().contains("QueueNames")){
				log.debug("Fetching Queues for users");
				findUserOrGroupIdAndGroupNameMap(_userOrQueueIdAndQueueNameMap,null," AND Group.Type='Queue' ","Queue");
			}
			
			query = formAccountQuery(schema, isActive, null,(Util.isNotNullOrEmpty(srchQryUsr))?srchQryUsr:null);
			return query;
		}
		
		private String formQueryforFilters(Filter filter, String  query) throws ConnectorException {
				Filter.LeafFilter lf = (Filter.LeafFilter)filter;
				String name = lf.getProperty();
				String value = (String)lf.getValue();
				if(Util.isNotNullOrEmpty(name) &&Util.isNotNullOrEmpty(value)){
				if(name.equalsIgnoreCase("CommunityNickname") || name.equalsIgnoreCase("Username")){
					value = checkApostropheForIdentity(value);
					
					query="select Id,"+name+" from User where "+name+"='"+value+"'";
					if(log.isDebugEnabled()){
					log.debug("Query "+query);
					}
				}else{
					throw new ConnectorException("Currently Filter supports only CommunityNickname and username");
				}
				}
		return query;
		}
		
		protected void getQueryResult(String query) throws Exception{
				try {
					_queryResult=_service.query(query);
					
				} catch (Exception e) {
					// handle the session failure, then retry the query
					handleInvalidSessionException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.ITERATE, null);
					getQueryResult(query);
				}
			
			
		}

		public boolean hasNext(){
			boolean returnval = false;
			try {
				if (_current < _size) {
					if(log.isDebugEnabled()){
						log.debug("Current"+_current);
						log.debug("_size"+_size);
					}
					returnval = true;
				} else if(!_queryResult.isDone()){
					// current batch is used up, fetch the next one
					_current = 0;
					_size=0;
					_returnedRecords = null;
					if(log.isDebugEnabled()){
					log.debug("More records to fetch");
					}
					if(_queryResult!=null){
					getQureyMoreResult();
					_returnedRecords = _queryResult.getRecords();
					if(log.isDebugEnabled())
					log.debug("Records from SF QueryLocator"+_returnedRecords);
					}
					if(_returnedRecords!=null){
						
						_size =_returnedRecords.length;
						if(log.isDebugEnabled()){
						log.debug("Current "+_current);
						log.debug(" _size "+_size);
						}
						}
					if(_size>0){
					returnval = true;
					if(log.isDebugEnabled()){
						log.debug("Records from QueryLocator : " +_queryResult.getSize());
						}
					}
				}
				
			}catch (Exception e) {
				throw new RuntimeException(e);
			}
			return returnval;
		}
		
		private void getQureyMoreResult() throws Exception{
				try {
					_queryResult=_service.queryMore(_queryResult.getQueryLocator());
					
				} catch (Exception e) {
					// handle the session failure, then retry the fetch
					handleInvalidSessionException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.ITERATE, null);
					getQureyMoreResult();
				}
				
			
		}

		public ResourceObject next(){
			ResourceObject obj = null;
			if(_returnedRecords!=null){
				if(log.isDebugEnabled()){
				log.debug("Records in next Method"+_returnedRecords);
				log.debug("Current record in next Method"+_current);
				log.debug("Resultset size "+_size);
				}
				SObject object = _returnedRecords[_current];
				_current++;
				if(log.isDebugEnabled()){
					log.debug("After evaluation of current"+_current);
					}
				
				if(object!=null){
					try {
					if(AbstractConnector.isAccount(_schema)){
					branobex.connector.salesforce.webservices.partner.SObject user = object;
					user.setType("User");
						obj = buildResourceObjectFromUser(_service,_schema, user,_assigneeIdPermissionSetNamesMap,_userOrGroupIdAndGroupNameMap,_isFreezeUsrMap,_userOrQueueIdAndQueueNameMap);
						if(log.isDebugEnabled()){
							log.debug("User Account Schema");
							}
						}
					else{
						obj=buildGroupRO(_schema,object);
						if(log.isDebugEnabled()){
							log.debug("Group Profile Schema");
							}
					}
					}catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
			if(obj==null)
				throw new NoSuchElementException("No more matching elements");
			return obj;
		}
		
		public void close(){
			
		}

		
	}
}
