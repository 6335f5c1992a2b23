/*
 * Reads Yammer users and groups over its v1 REST API and turns each JSON record into a flat
 * attribute map for the eldevan connector framework. Every request follows the same path: build a
 * URL under YAMMER_BASE_URL, open it through establishConnection, add the bearer token with
 * setUrlRequestProperty, then read the UTF-8 body and parse it with JsonUtil into Maps and Lists.
 * The paging loops and getObjectsMap first wait the configured "setDelay" seconds. iterate resets
 * the shared page counters and fetches the first page through getObjectsMap; the returned
 * PagingIterator calls IterateNextPage whenever the current page runs out, and a page of fewer
 * than 50 entries ends paging. Account maps take their group ids from a user-to-group multimap
 * that createUserGroupMap builds once per iteration.
 */
package eldevan.connector;

import connector.common.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.ObjectNotFoundException;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps the paging state of an iteration in instance fields that iterate, IterateNextPage,
 * getObjectsMap and PagingIterator all read and update, so calling iterate again resets the
 * position of any iteration already under way.
 */
public class YammerConnector extends AbstractConnector
{

		/**
		 * Bearer token sent on every request; the fetch methods reload it from the "token" config
		 * value before they call setUrlRequestProperty, which reads this field.
		 */
		private String m_sAccessToken;
		/**
		 * Page-size threshold: any page holding fewer entries than this ends paging. With 120
		 * users the pages hold 50, 50 and 20, and the third page stops the loop; with exactly 100,
		 * a third request that returns 0 entries ends it.
		 */
		private final int m_nENTRIES_PER_PAGE = 50;
		/**
		 * m_bMoreUsers and m_bMoreGroups stay true until getObjectsMap reads a short page of that
		 * type; once one is false, getObjectsMap makes no request for that type and returns an
		 * empty map.
		 */
		private boolean m_bMoreUsers;
		private boolean m_bMoreGroups;
		/**
		 * Next page number to request for each type, starting at 1; getObjectsMap increments it
		 * after each page it parses.
		 */
		private int m_nUserPage;
		private int m_nGroupPage;
		/**
		 * Running totals of entries received, including deleted accounts that are skipped; they
		 * feed only the debug log.
		 */
		private int m_nCountUser;
		private int m_nCountGroup;
		/**
		 * Multimap from user name to the ids of that user's groups, built by createUserGroupMap
		 * and read by fillAccountMap to fill ATTR_GROUPS.
		 */
		private MultiMap m_userGroupMap;
		/**
		 * Set once the user-to-group multimap has been built in the current account iteration, so
		 * later pages reuse it instead of refetching every group's members.
		 */
		private boolean m_bIsConnectionsFetch;
		/**
		 * Static commons-logging logger used throughout the class; in the parameterised
		 * constructor a parameter of the same name hides it.
		 */
		private static Log log = LogFactory.getLog(YammerConnector.class);
		/**
		 * Iterator over the current page's object maps; PagingIterator works on this field
		 * directly, and iterate and IterateNextPage replace it.
		 */
		private Iterator<Map<String, Object>> it; 
		
		/**
		 * Set only when debug logging is on at construction time; most debug lines and the
		 * enter/exit traces are guarded by it, so they stay silent if debug is turned on later.
		 */
		public boolean bLogEnabled = false;
		
		/** Attribute name constants **/
		public static final String ATTR_NAME = "UserName";
		/**
		 * Keys of the account map built by fillAccountMap; a JSON field that is absent is stored
		 * as null, while ATTR_GROUPS is left out when the user has no groups.
		 */
		public static final String ATTR_GROUPS = "Groups";
		public static final String ATTR_NETDOMAIN = "NetworkDomain";
		public static final String ATTR_LOCATION = "Location";
		public static final String ATTR_JOBTITLE = "JobTitle";
		public static final String ATTR_NETID = "NetworkID";
		public static final String ATTR_URL = "UserURL";
		public static final String ATTR_EMAIL = "Email";
		public static final String ATTR_EMAILTYPE = "EmailType";
		public static final String ATTR_ADMIN = "Admin";
		public static final String ATTR_ID = "UserID";
		public static final String ATTR_TYPE = "UserType";
		public static final String ATTR_FULLNAME = "FullName";
		public static final String ATTR_SUMMARY = "Summary";
		public static final String ATTR_NETNAME = "NetworkName";
		public static final String ATTR_WEBURL = "UserWebURL";
		public static final String ATTR_DEPARTMENT = "Department";
	
		/**
		 * Keys of the group map built by fillGroupMap; GROUP_ATTR_ID holds the trimmed id text.
		 */
		public static final String GROUP_ATTR_NAME = "GroupName";
		public static final String GROUP_ATTR_URL = "GroupURL";
		public static final String GROUP_ATTR_ID = "GroupID";
		public static final String GROUP_ATTR_TYPE = "GroupType";
		public static final String GROUP_ATTR_FULLNAME = "GroupFullName";
		public static final String GROUP_ATTR_WEBURL ="GroupWebURL";
		public static final String GROUP_ATTR_DESCRIPTION = "GroupDescription";
		public static final String GROUP_ATTR_PRIVACY = "GroupPrivacy";
		public static final String GROUP_ATTR_STATE = "GroupState";
		
		/**
		 * Key for the list of member user names fetched by getUserForGroup; left out when the
		 * group has none.
		 */
		public static final String GROUP_MEMBERS = "GroupMembers";
		
		
		/** Yammer API Url **/
		public static final String YAMMER_BASE_URL = "https://www.yammer.com/api/v1";

		/** Maps for accounts and groups */
		private Map<String, Map<String, Object>> _accountsMap;
		/**
		 * Both maps hold only the most recently fetched page, because getObjectsMap clears them at
		 * the start of each call. Entries are keyed by the record's id as text, except that read
		 * stores a group under its name.
		 */
		private Map<String, Map<String, Object>> _groupsMap;

		/**
		 * Constructor
		 * 
		 * @throws Exception
		 */
		public YammerConnector() throws Exception
		{
			// Both maps are created before initMemberVariables so that getObjectsMap can clear
			// them on its first call.
			_accountsMap = new HashMap<String, Map<String, Object>>();
			_groupsMap = new HashMap<String, Map<String, Object>>();

			if (log.isDebugEnabled())
			{	
				log.debug("inside non parameterised constructor of yammer");
				bLogEnabled =true;
			}
			// Runs after bLogEnabled is settled, so its own enter/exit tracing follows the flag.
			initMemberVariables();
		}

		/**
		 * Constructor that takes ConnectorConfig and Log
		 * 
		 * @param config
		 * @param log
		 */
		public YammerConnector(ConnectorConfig config, eldevan.Log log)
		{
			super(config, log);
			_accountsMap = new HashMap<String, Map<String, Object>>();
			_groupsMap = new HashMap<String, Map<String, Object>>();

			// Here log names the eldevan.Log parameter, which hides the static field, so this
			// check depends on the framework log passed in while the rest of the class logs
			// through the static logger.
			if (log.isDebugEnabled())
			{
				log.debug("Inside parameterised constructor of Yammer");
				bLogEnabled = true;
			}
			
			initMemberVariables();
			
		}

		/**
		 * Opens a connection to the given URL, through the configured proxy if any.
		 */
		private HttpURLConnection establishConnection(URL url){
			
				// Uses the proxy from ConnectorProxy when it returns one and a direct connection
				// otherwise. Any failure, including a URL whose connection is not HTTP and so
				// fails the cast, surfaces as a ConnectorException holding only the cause's
				// message.
				HttpURLConnection urlConn = null;
			
			try {
					ConnectorProxy connProxy = new ConnectorProxy();
					Proxy proxy = connProxy.getProxy(url);
			
					if (proxy!= null)
					{
						if(log.isDebugEnabled()){
							log.debug("Proxy is set : " + proxy);
						}
						urlConn = (HttpURLConnection) url.openConnection(proxy);
					}
					else
					{
						if(log.isDebugEnabled()){
							log.debug("No proxy is set");
						}
						urlConn = (HttpURLConnection) url.openConnection();
					}
			} catch (Exception e) {
			    if(log.isDebugEnabled()){
			    	log.error("Failed to get server response .Error:" + e.getMessage(),e);
			    }
			    // Thrown without a throws clause, so ConnectorException is unchecked; callers that
			    // catch Exception wrap it again.
			    throw new ConnectorException(e.getMessage());
			}
		
			return urlConn;
		
		}
		/**
		 * Tests the credentials that was used in the configuration page
		 * 
		 * @throws ConnectorException
		 *             , if connection failed due to invalid token
		 */
		public void testConnection() throws ConnectorException
		{
			// Checks the token by requesting the first page of groups. Among HTTP statuses only
			// 401 counts as failure, so any other status, 5xx included, passes.
			String functionName="testConnection";
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			String getURL_Params = "?page=";
			int page = 1;

			// Loaded here because setUrlRequestProperty reads the field, not the config.
			this.m_sAccessToken = config.getString("token");

			HttpURLConnection urlConn = null;

			try
			{
				if(bLogEnabled)
					log.debug("About to verify the Access Token...");

				URL url = new URL(YAMMER_BASE_URL + "/groups.json" + getURL_Params + page);
			
				urlConn = establishConnection(url);
				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);

				setUrlRequestProperty(urlConn);

				// getResponseCode sends the request and waits for the status line; the response
				// body is never read.
				if (urlConn.getResponseCode() == 401)
				{
					throw new Exception("Invalid Access Token");
				}

				if(bLogEnabled)
					log.debug("The Access Token is valid");

			}
			catch (Exception e)
			{
				if(bLogEnabled)
					log.error("Error for TestConnection", e);
				// Every failure, the 401 above and connection errors alike, reaches the caller as
				// one ConnectorException whose message embeds the cause's toString.
				throw new ConnectorException("Test Connection failed with message : " + e);
			}
			
			if(bLogEnabled)
				this.exitFucn(functionName);
		}

		/**
		 * Sets the HTTP request property for each url call
		 * 
		 * @param urlConn
		 *            : Instance of URLConnection
		 */
		private void setUrlRequestProperty(HttpURLConnection urlConn)
		{
			// The two headers are built fresh on each call, so a token reloaded into
			// m_sAccessToken takes effect on the next request.
			Map<String, String> requestProps = new HashMap<String, String>();
			requestProps.put("Authorization", "Bearer " + this.m_sAccessToken);
			requestProps.put("Content-Type", "application/json");

			if (requestProps != null && !requestProps.isEmpty())
			{
				for (String apir : requestProps.keySet())
				{
					urlConn.setRequestProperty(apir, requestProps.get(apir).toString());
				}
			}
		}

		/**
		 * Initializing all the class Variables.
		 */
		public void initMemberVariables()
		{
			String functionName = "initMemberVariables"; 
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			// Clears the page iterator and puts both object types back at page 1 with more pages
			// expected; the multimap is dropped so the next account iteration rebuilds it.
			it=null;
			m_bMoreUsers = true;
			m_bMoreGroups = true;
			m_nUserPage = 1;
			m_nGroupPage = 1;
			m_nCountUser = 0;
			m_nCountGroup = 0;
			m_userGroupMap = null;
			m_bIsConnectionsFetch = false; 
			
			if(bLogEnabled)
				this.exitFucn(functionName);
			
		}
		/**
			 * When closing clean up
			 * 
			 */
		public void close()
		{
			// Drops the user-to-group multimap only when it holds entries; a null or empty map is
			// left as it is.
			if(null!=m_userGroupMap && !m_userGroupMap.isEmpty())
			{
				m_userGroupMap.clear();
				m_userGroupMap           = null   ;
			}
			if(null!=_accountsMap && _accountsMap.isEmpty())
			{
				_accountsMap.clear();
				_accountsMap           = null   ;
			}
			if(null!=_groupsMap && _groupsMap.isEmpty())
			{
				_groupsMap.clear();
				_groupsMap           = null   ;
			}

		}
		
		/**
		 * Method to be Called when Entering a function
		 * 
		 * @param functionName
		 */
		public void enterFucn(String functionName) 
		{
			// Logs unconditionally; callers check bLogEnabled before calling.
			log.debug("Entering function "+functionName+"  ...............");
		}
		
		/**
		 * Method to be Called before Exiting a function 
		 * @param functionName
		 */
		public void exitFucn(String functionName)
		{
			log.debug("Exitting function "+functionName+"  ...............");
		}

		/**
		 * Logs the response of a failed call, noting server errors (5xx)
		 *    
		 * @param urlConn : Instance of URLConnection
		 * @return - always true
		 * @throws ConnectorException
		 */
		
	public boolean IsServerError(HttpURLConnection urlConn) throws ConnectorException {
		
			// Reads the status of a request its caller has already sent. Codes 500 to 505 only add
			// a debug line, and any exception raised while reading the status is logged and
			// ignored.
			String functionName= "IsServerError".intern();
			if(bLogEnabled)
				this.enterFucn(functionName);
				
			boolean isServerError = true;
			
			try {
					
					int connectionCode= urlConn.getResponseCode();
					
					if(bLogEnabled)
						log.debug("Response Message :"+urlConn.getResponseMessage());	
				
					if(connectionCode == 500 || connectionCode == 501 || connectionCode == 502 || 
							connectionCode == 503 || connectionCode == 504 || connectionCode == 505)
					{
						if(bLogEnabled)
							log.debug("Server error "+urlConn.getResponseMessage());
					}
			} catch (Exception e) {
				
				if(bLogEnabled)
					log.debug("Exception in function IsServerError() ",e);
			}
			if(bLogEnabled)
				this.exitFucn(functionName);
			return isServerError;
	}
		
		/**
		 * Gets the user that belongs to a particular group
		 * 
		 * @return : List of type Object
		 */
		public List<Object> getUserForGroup(String groupID)
		{
			// Collects the "name" of every member of one group by paging through
			// /users/in_group/{id}.json until a short page; fillGroupMap calls it once per group.
			String functionName="getUserForGroup";
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			ArrayList user = new ArrayList<Object>();
			List userListForGroup = null;
			Map jsonObjAcc = null;
			Map jsonObjOfUserName = null;
			List arrAcc = null;
			Iterator iteratorAcc = null;
			Object objAcc = null;
			String getURL_Params = "?page=";
			URL url = null;
			HttpURLConnection urlConnection = null;
			BufferedReader accBuffReader = null;
			int page = 1;
			int count = 0;
			boolean done = false;
			// The "setDelay" value is read once, defaults to "1" on the first pass when missing,
			// and is waited out before every page request, so a group of 120 members costs three
			// pauses of that many seconds.
			String timeDelay =config.getString("setDelay");
			
			try
			{
				this.m_sAccessToken = config.getString("token");

				while (!done)
				{	
					if(timeDelay==null)
					{
						if(bLogEnabled)
							log.debug("Time delay is null");
					
						timeDelay="1";
					}
					
					if(bLogEnabled)
						log.debug("The time dealy is   " + timeDelay);
						
					delay(timeDelay);
						
					url = new URL(YAMMER_BASE_URL + "/users/in_group/" + groupID + ".json" + getURL_Params + page);
					urlConnection = establishConnection(url);
					urlConnection.setDoOutput(true);
					urlConnection.setDoInput(true);
					urlConnection.setRequestMethod("GET");

					setUrlRequestProperty(urlConnection);

					// Only a 200 response is read; any other status goes to the else branch below.
					if (urlConnection.getResponseCode() == 200)
					{
						accBuffReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF8"));

						StringBuffer dataAcc = new StringBuffer();
						String accInputLine;

						while ((accInputLine = accBuffReader.readLine()) != null)
						{
							dataAcc.append(accInputLine);
						}
						accBuffReader.close();
						objAcc = JsonUtil.parseJson(dataAcc.toString());

						if (objAcc != null)
						{
							jsonObjAcc = (Map) objAcc;
							// Members sit under the "users" key of a top-level object, unlike
							// /groups.json, whose body is a bare array.
							arrAcc = (List) jsonObjAcc.get("users");

							if (arrAcc != null)
							{
								iteratorAcc = arrAcc.iterator();

								while (iteratorAcc.hasNext())
								{
									jsonObjOfUserName = (Map) iteratorAcc.next();
									// Only the name is kept; every other member field is dropped.
									Object username = jsonObjOfUserName.get("name");
									user.add(username);
								}

								// The page number advances only after a page with a users list is
								// parsed. With exactly 50 members the first page is full, so it is
								// a second request returning 0 users that sets done.
								page++;
								count += arrAcc.size();
								if (arrAcc.size() < m_nENTRIES_PER_PAGE)
								{
									done = true;
								}
							}

						}
					
						urlConnection.disconnect();
					}
					else
					{
						// IsServerError always returns true, so any non-200 response fails the read
						// rather than return the members gathered so far.
						boolean serverError = IsServerError(urlConnection);
					
						if(serverError)
							throw new ConnectorException("url connection error " + urlConnection.getResponseCode() + " " + urlConnection.getResponseMessage());
					}

					// Rebuilt after every page as a view over all names gathered so far, so the
					// value returned holds the members from every page.
					userListForGroup = user.subList(0, user.size());
	
				}
			}
			catch (Exception e)
			{
				if(bLogEnabled)
					log.debug("Exception occured ",e);
				
				// Every failure, including the ConnectorException thrown for a non-200 status, is
				// wrapped once more.
				throw new ConnectorException(e);
			}
			
			if(bLogEnabled)
				this.exitFucn(functionName);
		
			return userListForGroup;
		}

		/**
		 * Gets all the group names with their corresponding ids
		 * 
		 * @return :Hashmap of group name to group id
		 * @throws ConnectorException
		 */
		public HashMap<String, String> getGroupForUser() throws ConnectorException
		{
			// Pages through /groups.json and maps each group's name to its id text;
			// createUserGroupMap uses the ids to look up members.
			String functionName="getGroupForUser";
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			String getURL_Params = "?page=";
			int page = 1;
			int count = 0;
			boolean done = false;
			// Keyed by name, so two groups that share a name keep only the id of the one read
			// last.
			HashMap groupId = new HashMap<String, String>();
			try
			{

				this.m_sAccessToken = config.getString("token");

				Object obj = null;
				String timeDelay =config.getString("setDelay");
				
				while (!done)
				{	
					if(timeDelay==null)
					{
						if(bLogEnabled)
							log.debug("Time delay is null");
					
						timeDelay="1";
					}
					
					if(bLogEnabled)
						log.debug("The time dealy is   " + timeDelay);
						
					delay(timeDelay);
					
					URL url = new URL(YAMMER_BASE_URL + "/groups.json" + getURL_Params + page);
					
					HttpURLConnection urlConn = establishConnection(url);
					
					urlConn.setDoOutput(true);
					urlConn.setDoInput(true);
					urlConn.setRequestMethod("GET");

					setUrlRequestProperty(urlConn);

					if (urlConn.getResponseCode() == 200)
					{
						if(bLogEnabled)
							log.debug("the response is ok for the url " + url.toString());
						
						BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF8"));

						StringBuffer data = new StringBuffer();
						String inputLine;
						while ((inputLine = in1.readLine()) != null)
						{
							data.append(inputLine);
						}
						in1.close();
						obj = JsonUtil.parseJson(data.toString());
						if (obj != null)
						{
							// The groups endpoint returns a top-level JSON array, so the parsed
							// object is cast straight to a List.
							List arr = (List) obj;
							Map temp = null;
							Iterator iterator = arr.iterator();

							while (iterator.hasNext())
							{
								temp = (Map) iterator.next();
								// Both values go through toString, so a numeric id such as 123 is
								// stored as the text "123".
								groupId.put(temp.get("name").toString(), temp.get("id").toString());
							}

							page++;
							count += arr.size();
							// The short page is the stop signal: 130 groups take three requests,
							// and the last of them returns 30.
							if (arr.size() < m_nENTRIES_PER_PAGE)
							{
								done = true;
								if(bLogEnabled)
									log.debug("Finsihed creating hashmap fo userID and user Name " + count);
							}

						urlConn.disconnect();
						}
					}
				}
			}
			catch (IOException e)
			{
				if(bLogEnabled)
					log.debug("Exception occured "+e);
				
				groupId.clear();
				throw new ConnectorException(e);
			}
			catch (Exception e)
			{
				if(bLogEnabled)
				     log.debug("Exception occured ",e );
				
				groupId.clear();
				// Other failures keep only their message when wrapped, while the IOException
				// branch above keeps the whole exception as the cause.
				throw new ConnectorException(e.getMessage());
			}
			
			if(bLogEnabled)
				this.exitFucn(functionName);
			
			return groupId;
		}

		/**
		 * Creates the map for usergroup. 
		 * Gives list of the user containing all the groups which he is part of. 
		 * @return :Multimap of user and group name
		 * @throws ConnectorException
		 */
		public MultiMap createUserGroupMap() throws ConnectorException
		{
			// Builds the user-to-group multimap by first listing every group with getGroupForUser
			// and then paging through each group's members. The number of requests grows with the
			// number of groups times their member pages, and each request waits the configured
			// delay first.
			String functionName="createUserGroupMap";
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			String getURL_Params = "?page=";
			int page = 1;
			int count = 0;
			boolean done = false;
			String timeDelay =config.getString("setDelay");
			
			MultiMap userGroupNameMap = new MultiValueMap();
			
			try
			{
				// The work happens in two stages: this call pages through all groups before any
				// member request is made.
				HashMap groupGroupIDMap = this.getGroupForUser();
				Set set = groupGroupIDMap.entrySet();
				// Get an iterator
				Iterator iter = set.iterator();
				
				this.m_sAccessToken = config.getString("token");
				
				StringBuffer data = new StringBuffer();
				String inputLine;
				
				while (iter.hasNext())
				{
					Map.Entry me = (Map.Entry) iter.next();
					// The entry's value is the group id, and that id, not the group name, becomes
					// the value stored for each member in the multimap.
					String GroupId = (String) me.getValue();
					// Reset for each group so its member loop runs; page was set back to 1 when
					// the previous group finished.
					done = false;
					
					while (!done)
					{
						if(timeDelay==null)
						{
							if(bLogEnabled)
								log.debug("Time delay is null");
						
							timeDelay="1";
						}
						
						if(bLogEnabled)
							log.debug("The time dealy is   " + timeDelay);
							
						delay(timeDelay);
						
						URL url = new URL(YAMMER_BASE_URL + "/users/in_group/" + GroupId + ".json" + getURL_Params + page);
						
						HttpURLConnection urlConn = establishConnection(url);
						urlConn.setDoOutput(true);
						urlConn.setDoInput(true);
						urlConn.setRequestMethod("GET");
						
						setUrlRequestProperty(urlConn);

						if (urlConn.getResponseCode() == 200)
						{
							BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF8"));

							data = new StringBuffer();
							
							while ((inputLine = in1.readLine()) != null)
							{
								data.append(inputLine);
							}
							in1.close();
							Object obj = JsonUtil.parseJson(data.toString());
							if (obj != null)
							{
								Map jsonUserObj = (Map) obj;
								List arr = (List) jsonUserObj.get("users");

								if (arr != null)
								{
									Iterator iterator = arr.iterator();
									while (iterator.hasNext())
									{
										Map jsonIteratorArray = (Map) iterator.next();
										Object userName = jsonIteratorArray.get("name");
										// MultiValueMap.put appends rather than replaces, so for a
										// user in the groups with ids "11" and "42", get returns a
										// collection holding both.
										userGroupNameMap.put(userName, me.getValue());
									}

									page++;
									count += arr.size();
									if (arr.size() < m_nENTRIES_PER_PAGE)
									{
										done = true;
										// Page is reset to 1 on the last page, so the next group
										// starts from its first page.
										page = 1;
									}
								}

							urlConn.disconnect();
							}
					}
						else
						{
						// IsServerError always returns true, so any non-200 response fails the map
						// rather than leave out the rest of this group's members.
						boolean serverError = IsServerError(urlConn);

						if (serverError)
						{
							throw new ConnectorException("url connection error " + urlConn.getResponseCode() + " " + urlConn.getResponseMessage());
						}
					}
				}
			}
		}
		catch (IOException e)
			{
				if(bLogEnabled)
					log.debug("Exception occured ",e);
				
				userGroupNameMap.clear();
				throw new ConnectorException(e);
			}
			catch (Exception e)
			{
				if(bLogEnabled)
					log.debug("Exception occured "+e);
				
				userGroupNameMap.clear();
				throw new ConnectorException(e.getMessage());
			}
		
			if(bLogEnabled)
				this.exitFucn(functionName);
	
			return userGroupNameMap;
		}
		
		/**
		 * Fills the hashmap with the different attributes 
		 * of the account.
		 *     
		 * @param acct : To create a new hashmap for each iteration
		 * @param m_userGroupMap :To fetch the corresponding group for the user
		 * @param uname : user Name
		 * @param accDetails :To fill the new map for each iteration
		 */
	
		public void fillAccountMap(Map<String, Object> acct, MultiMap m_userGroupMap, Object uname, Map<String, Object> accDetails, HttpURLConnection urlConn, boolean getConn, boolean isRead) throws Exception
		{
			// Copies one user JSON object into acct under the ATTR_ keys and sets the "*disabled*"
			// flag from the account state. A missing scalar field is stored as null, while a
			// missing network_domains, contact, id or state value raises an exception that the
			// callers wrap.
			String functionName="fillAccountMap".intern();
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			Map contactDetail = null;
			Map emailDetail = null;
			List userGroups = null;
			List tempArray = null;
			
			acct.put(ATTR_NAME, accDetails.get("name"));
			
			try
			{
				// Groups are attached only when a multimap exists and the caller asks for them:
				// getObjectsMap always passes true, and read passes its getConnection setting.
				if(m_userGroupMap != null && getConn)
				{
					// The cast relies on MultiValueMap returning a List for each key; a user who
					// is in no group gets null, and a null or empty list leaves ATTR_GROUPS unset.
					userGroups = (List)m_userGroupMap.get(uname);
				}
				 
				if(userGroups != null)
				{
					if(!userGroups.isEmpty())
						acct.put(ATTR_GROUPS, userGroups);
				}
				
		 	}catch (Exception e) 
		 	{
				if(bLogEnabled)
						log.debug("Exception occured ",e);
				
				throw new ConnectorException(e.toString());
			}
			
			// Each domain overwrites the one before, so ATTR_NETDOMAIN keeps only the final one:
			// ["a.com", "b.com"] leaves "b.com".
			tempArray  = (List)accDetails.get("network_domains");
			
			Iterator tempIterator = tempArray.iterator();
			
			while (tempIterator.hasNext()) {
				acct.put(ATTR_NETDOMAIN,tempIterator.next());
			}
			
			acct.put(ATTR_LOCATION,accDetails.get("location"));
			acct.put(ATTR_JOBTITLE,accDetails.get("job_title"));
			acct.put(ATTR_NETID,accDetails.get("network_id"));
			acct.put(ATTR_URL,accDetails.get("url"));
			
			contactDetail = (Map)accDetails.get("contact");
			
			// Email addresses work the same way and the last one wins, but its address and type
			// come from the same entry, so the two stay paired.
			tempArray = (List)contactDetail.get("email_addresses");
			tempIterator = tempArray.iterator();
			
			while (tempIterator.hasNext()) {
				emailDetail = (Map)tempIterator.next();
				acct.put(ATTR_EMAIL,emailDetail.get("address"));
				acct.put(ATTR_EMAILTYPE,emailDetail.get("type"));
			}
			
			acct.put(ATTR_ADMIN,accDetails.get("admin"));
			// The id is converted to text and trimmed, matching how fillGroupMap stores group ids.
			acct.put(ATTR_ID,accDetails.get("id").toString().trim());
			acct.put(ATTR_TYPE,accDetails.get("type"));
			acct.put(ATTR_FULLNAME,accDetails.get("full_name"));
			acct.put(ATTR_SUMMARY,accDetails.get("summary"));
			acct.put(ATTR_NETNAME,accDetails.get("network_name"));
			acct.put(ATTR_WEBURL,accDetails.get("web_url"));
			acct.put(ATTR_DEPARTMENT,accDetails.get("department"));
			
			String tmp = (String)accDetails.get("state");
     		// Only "active" and "suspended" set "*disabled*", to false and true; any other state
     		// except "deleted" leaves the flag unset.
     		if(tmp.equals("active"))
         		acct.put("*disabled*", new Boolean(false));
         	else if(tmp.equals("suspended"))
         		acct.put("*disabled*", new Boolean(true));
         	else if(tmp.equals("deleted"))
         	{
         		// A deleted account leaves acct empty and signals ObjectNotFoundException rather
         		// than returning a map; in getObjectsMap that account is skipped.
         		acct.clear();
         		// read passes isRead as true and never reaches its own disconnect once this
         		// throws, so the connection is closed here; getObjectsMap passes false and
         		// disconnects after its loop.
         		if(isRead)
         			urlConn.disconnect();
         		throw new ObjectNotFoundException("Account " + accDetails.get("name") + " is Deleted");
         	} 	
     		
     		if(bLogEnabled)
     			this.exitFucn(functionName);
		}
		
		/**
		 * Fills the hashmap with the different attributes of the group, including its members.
		 *     
		 * @param grp : To create a new hashmap for each iteration
		 * @param jsonObj : group details to fill the map from
		 */
		public void fillGroupMap(Map<String, Object> grp, Map<String, Object> jsonObj)
		{
			// Copies one group JSON object into grp and then fetches its member names, so filling
			// each group costs at least one more paged series of requests, each with its delay.
			String functionName = "fillGroupMap";
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			List user_for_group = null;
			
			try
			{
				
				grp.put(GROUP_ATTR_ID, jsonObj.get("id").toString().trim());
				grp.put(GROUP_ATTR_NAME, jsonObj.get("name"));
				grp.put(GROUP_ATTR_URL, jsonObj.get("url"));
				grp.put(GROUP_ATTR_TYPE, jsonObj.get("type"));
				grp.put(GROUP_ATTR_FULLNAME, jsonObj.get("full_name"));
				grp.put(GROUP_ATTR_WEBURL, jsonObj.get("web_url"));
				grp.put(GROUP_ATTR_DESCRIPTION, jsonObj.get("description"));
				grp.put(GROUP_ATTR_PRIVACY, jsonObj.get("privacy"));
				grp.put(GROUP_ATTR_STATE, jsonObj.get("state"));
				
				// The same trimmed id text stored as GROUP_ATTR_ID selects the members.
				user_for_group = this.getUserForGroup(jsonObj.get("id").toString().trim());
				
				if(user_for_group != null)
				{
					if(!user_for_group.isEmpty())
						grp.put(GROUP_MEMBERS, user_for_group);
				}				
			}catch (Exception e) {
				// Wrapped without the debug logging used elsewhere; ConnectorExceptions from
				// getUserForGroup are wrapped too.
				throw new ConnectorException(e);
			}
			
			if(bLogEnabled)
				this.exitFucn(functionName);
		}
		
		/**
		 * Gets the list of features supported by this connector.
		 * 
		 * @param objectType
		 *            Contains the type of objects: Account or Group
		 * @return a List of all connector features
		 */
		@Override
		public List<Feature> getSupportedFeatures(String objectType)
		{
			// Every Feature value is reported for both accounts and groups; objectType is not
			// consulted.
			return Arrays.asList(Feature.values());
		}

		/**
		 * Gets a list of object types for which this connector supports.
		 * 
		 * @return a List containing the type of objects supported
		 */
		public List<String> getSupportedObjectTypes()
		{
			String functionName="getSupportedObjectTypes";
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			// Both types are appended to the list the superclass returns, so that list must accept
			// additions.
			List<String> types = super.getSupportedObjectTypes();
			types.add("group");
			types.add("account");
			
			if(bLogEnabled)
				this.exitFucn(functionName);
			return types;
		}
		/**
		 * To provide the time delay between calls
		 * 
		 * @param timeInSeconds:To
		 *            enter the delay time by the user in seconds
		 */
		public void delay(String timeInSeconds)throws ConnectorException
		{
			String functionName="delay"; 
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			int time;
			
			try
			{
				// Converts seconds to milliseconds: "2" sleeps 2000 ms and "0" does not sleep. A
				// non-numeric value, a negative one, an interruption, or a value above 2147483
				// whose product wraps negative all end in the same ConnectorException.
				time = Integer.parseInt(timeInSeconds);
				time = time*1000;
				Thread.sleep(time);
			
			} catch (Exception e) {
			
				if(bLogEnabled)
					log.debug("Exception occured" , e);
				throw new ConnectorException("The time delay you entered is not a number");
			}
			if(bLogEnabled)
				this.exitFucn(functionName);
		}
		/**
		 * Gets a list of Account Maps or Group Maps depending on the objectType.
		 * There are 2 global maps to store accounts and groups.
		 * 
		 * @return _accountsMap or _groupsMap 
		 * @throws Exception
		 */
		@SuppressWarnings("unchecked")
		private Map<String, Map<String, Object>> getObjectsMap() throws Exception
		{
			// Fetches exactly one page of the current objectType, stores it in _accountsMap or
			// _groupsMap keyed by id, and advances that type's page counter. Once that type's more
			// flag is false, it returns the emptied map without making a request.
			String functionName = "getObjectsMap".intern();
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			try
			{
				this.m_sAccessToken = config.getString("token");
				String timeDelay =config.getString("setDelay");
				
				// Checked before any request is made; the other fetch methods send whatever the
				// config holds.
				if (this.m_sAccessToken == null)
				{
					throw new ConnectorException("Access token is null");
				}

				// Both maps are emptied first, so the returned map holds only this call's page,
				// and the map from the previous call changes under anyone still iterating over its
				// live view.
				_accountsMap.clear();
				_groupsMap.clear();

				if ("account".equals(this.objectType))
				{
					if(bLogEnabled)
						log.debug("Before retrieving page " + m_nUserPage + " of _accountsMap");

					URL url;
					Map acct = null;
					Map accDetails = null;
					
					StringBuffer data = new StringBuffer();
					String inputLine;
					
					if (m_bMoreUsers)
					{	
						if(timeDelay==null)
						{
							if(bLogEnabled)
								log.debug("Time delay is null");
						
							timeDelay="1";
						}
						
						if(bLogEnabled)
							log.debug("The time dealy is   " + timeDelay);
						
						delay(timeDelay);
						
						url = new URL(YAMMER_BASE_URL + "/users.json" + "?&page=" + m_nUserPage);

						HttpURLConnection urlConn = establishConnection(url);
						urlConn.setDoOutput(true);
						urlConn.setDoInput(true);

						setUrlRequestProperty(urlConn);

						// A non-200 status is reported with the error body, read from
						// getErrorStream, as the exception message.
						if (urlConn.getResponseCode() != 200)
						{
							BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getErrorStream(), "UTF8"));
							data = new StringBuffer();

							while ((inputLine = in1.readLine()) != null)
							{
								data.append(inputLine);
								if(bLogEnabled)
									log.debug(inputLine);
							}
							in1.close();
							throw new ConnectorException("url connection error " + data.toString());
						}

						BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF8"));
						data = new StringBuffer();

						while ((inputLine = in1.readLine()) != null)
						{
							data.append(inputLine);
						}
						in1.close();

						
						// The multimap is built once per iteration, after the first users page has
						// been read, and reused for later pages; this single call issues requests
						// for every group and all its members.
						if(!m_bIsConnectionsFetch)
						{
							m_userGroupMap = this.createUserGroupMap();
							m_bIsConnectionsFetch = true;
						}
						
						Object obj = JsonUtil.parseJson(data.toString());

						if (obj != null)
						{
							// /users.json returns a top-level array of user objects.
							List acctArr = (List) obj;
							Iterator iterator = acctArr.iterator();

							while (iterator.hasNext())
							{
								acct = new HashMap<String, Object>();
								accDetails = (Map) iterator.next();
								Object uname = accDetails.get("name");
								try
								{
									fillAccountMap(acct, m_userGroupMap, uname, accDetails,urlConn,true,false);
								}
								catch (ObjectNotFoundException onfe)
								{
									// A deleted account raises ObjectNotFoundException in
									// fillAccountMap and is left out of the page.
									continue;
								}
								// Keyed by the raw id text, while ATTR_ID inside the map holds the
								// trimmed form.
								_accountsMap.put(accDetails.get("id").toString(), acct);
							}
							
							if(bLogEnabled)
								log.debug("After retrieving page " + m_nUserPage +" of _accountsMap");

							m_nUserPage++;
							// The end-of-paging test uses the raw page size, so skipped deleted
							// accounts still count toward the 50 and do not end paging early.
							int countOfUserInArray = acctArr.size();
							m_nCountUser += countOfUserInArray;

							if(bLogEnabled)
								log.debug("Retrieved " + m_nCountUser + " _accountsMap till now");

							if (countOfUserInArray < m_nENTRIES_PER_PAGE)
							{
								m_bMoreUsers = false;
								if(bLogEnabled)
									log.debug("Finished retrieving " + m_nCountUser + " _accountsMap");
							}
						}
						urlConn.disconnect();
					}
					
					if(bLogEnabled)
						this.exitFucn(functionName);
					
					return _accountsMap;
				}
				else if ("group".equals(this.objectType))
				{
					if(bLogEnabled)
						log.debug("Before retrieving page " + m_nGroupPage + " of _groupsMap");
					
					URL url;
					Map grp = null;
					
					StringBuffer data = new StringBuffer();
					String inputLine;
					
					if (m_bMoreGroups)
					{	
						if(timeDelay==null)
						{
							if(bLogEnabled)
								log.debug("Time delay is null");
						
							timeDelay="1";
						}
						
						if(bLogEnabled)
							log.debug("The time dealy is   " + timeDelay);
						
						delay(timeDelay);
						url = new URL(YAMMER_BASE_URL + "/" + "groups.json" + "?page=" + m_nGroupPage);
						
						HttpURLConnection urlConn = establishConnection(url);
						urlConn.setDoOutput(true);
						urlConn.setDoInput(true);

						setUrlRequestProperty(urlConn);

						if (urlConn.getResponseCode() != 200)
						{
							BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getErrorStream(), "UTF8"));
							data = new StringBuffer();

							while ((inputLine = in1.readLine()) != null)
							{
								data.append(inputLine);
								if(bLogEnabled)
									log.debug(inputLine);
							}
							in1.close();
							throw new ConnectorException("url connection error " + data.toString());
						}

						BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF8"));
						data = new StringBuffer();

						while ((inputLine = in1.readLine()) != null)
						{
							data.append(inputLine);
						}
						in1.close();

						Object obj = JsonUtil.parseJson(data.toString());

						if (obj != null)
						{
							Map grpDetail = null;
							List grpArr = (List) obj;
							Iterator iterator = grpArr.iterator();

							while (iterator.hasNext())
							{
								grp = new HashMap<String, Object>();
								grpDetail = (Map) iterator.next();
								// Each group triggers its own member fetch inside fillGroupMap
								// before the next group is handled.
								fillGroupMap(grp, grpDetail);
								_groupsMap.put(grpDetail.get("id").toString().trim(), grp);
							}
							
							if(bLogEnabled)
								log.debug("After retrieving page " + m_nGroupPage +" of _groupsMap");
													 
							m_nGroupPage++;
							int groupFetch = grpArr.size();
							m_nCountGroup += groupFetch;
							
							if(bLogEnabled)
								log.debug("Retrieved " + m_nCountGroup + " _groupsMap till now");
															 
							if (groupFetch < m_nENTRIES_PER_PAGE)
							{
								m_bMoreGroups = false;
								if(bLogEnabled)
									log.debug("Finished retrieving " + m_nCountGroup + " _groupsMap");

							}
						}
						urlConn.disconnect();
					}
					
					if(bLogEnabled)
						this.exitFucn(functionName);
					
					return _groupsMap;
				}
				else
				{
					throw new ConnectorException("Unhandled object type: " + objectType);
				}
			}
			catch (ObjectNotFoundException nex){
				// Rethrown unwrapped; without this clause the general catch below would wrap it in
				// a ConnectorException.
				throw nex;
			}
			catch (Exception e)
			{
				if(bLogEnabled)
					log.debug("Exception occured ",e);
				
				throw new ConnectorException(e);
			}			 
		} 

		/**
		 * Gets a Map containing information for the object corresponding to the
		 * nativeIdentifier passed in.
		 * 
		 * @param nativeIdentifier
		 * @return Map<String, Object> containing information for the object
		 * @throws ConnectorException
		 */
		public Map<String, Object> read(String nativeIdentifier) throws ConnectorException
		{
			// Fetches one user or group by its native identifier with a single request and without
			// the configured delay.
			String functionName = "read".intern();	
			if(bLogEnabled)
				this.enterFucn(functionName);
			
			try
			{	
				this.m_sAccessToken = config.getString("token");

				if ("account".equals(this.objectType))
				{
					/** Flag for 'Connections' **/
					boolean bConnForAccount = false;
						
					// The group lookup for the account runs only when "getConnection" is "Y" in
					// either case; any other value, or none, skips it.
					String connForAccount = config.getString("getConnection");
						
					if (null != connForAccount)
					{
						if (connForAccount.equalsIgnoreCase("Y"))
							bConnForAccount = true;
						else
							bConnForAccount = false;
					}
					else
						bConnForAccount = false;

					if(bLogEnabled)
						log.debug("The value of connForAccount is "+connForAccount); 
					
					if(bLogEnabled)
						log.debug("Before retrieving account => " + nativeIdentifier);

					URL url;
					Map acct = null;
					
					StringBuffer data = new StringBuffer();
					String inputLine; 
										
					if(bLogEnabled)
						log.debug("Get User URL: " + YAMMER_BASE_URL + "/users/" + nativeIdentifier +".json");
															
					url = new URL(YAMMER_BASE_URL + "/users/" + nativeIdentifier +".json");
					
					HttpURLConnection urlConn = establishConnection(url);
					urlConn.setDoOutput(true);
					urlConn.setDoInput(true);

					setUrlRequestProperty(urlConn);

					if (urlConn.getResponseCode() != 200)
					{
						BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getErrorStream(), "UTF8"));
						data = new StringBuffer();

						while ((inputLine = in1.readLine()) != null)
						{
							data.append(inputLine);
							if(bLogEnabled)
								log.debug(inputLine);
						}
				
						in1.close();
						throw new ConnectorException("url connection error " + data.toString());
					}
					
					// When enabled, the full user-to-group multimap is rebuilt on every read,
					// covering all groups and their members, before this user's body is read.
					if(bConnForAccount)
					{
						if(bLogEnabled)
							log.debug("creating map for user and its groups");
					
						m_userGroupMap = this.createUserGroupMap();
					}
		
					if(bLogEnabled)
						log.debug("inside urlconn.getresponse");
										
					BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF8"));
					data = new StringBuffer();

					while ((inputLine = in1.readLine()) != null)
					{
						if(bLogEnabled)
							log.debug("inside while of read function object type account.........");
						data.append(inputLine);
					}
					in1.close();

					Object obj = JsonUtil.parseJson(data.toString());

					if (obj != null)
					{
						Map accDetails = (Map) obj;
						acct = new HashMap<String, Object>();
						Object uname = accDetails.get("name");
						// isRead is true so that fillAccountMap closes the connection itself if
						// the account is deleted; the ObjectNotFoundException then passes through
						// to the caller.
						fillAccountMap(acct, m_userGroupMap, uname, accDetails,urlConn,bConnForAccount,true);
						if(bLogEnabled)
							log.debug("The value of ATT_DISABLED  is " +acct.get("*disabled*"));
					}
					
					if(bLogEnabled)
						log.debug("After retrieving account => " + nativeIdentifier);

					urlConn.disconnect();
					
					if(bLogEnabled)
						this.exitFucn(functionName);

					// Null when the body parses to null.
					return acct;
				}
				else if("group".equals(this.objectType))
				{
					if(bLogEnabled)
						log.debug("Before retrieving group => " + nativeIdentifier);
			
					URL url;
					Map grp = null;
					
					StringBuffer data = new StringBuffer();
					String inputLine;
					
					url = new URL(YAMMER_BASE_URL + "/groups/" + nativeIdentifier +".json");
					
					HttpURLConnection urlConn = establishConnection(url);
					urlConn.setDoOutput(true);
					urlConn.setDoInput(true);

					setUrlRequestProperty(urlConn);

					if (urlConn.getResponseCode() != 200)
					{
						BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getErrorStream(), "UTF8"));
						data = new StringBuffer();

						while ((inputLine = in1.readLine()) != null)
						{
							data.append(inputLine);
							if(bLogEnabled)
								log.debug(inputLine);
						}
						in1.close();
						throw new ConnectorException("url connection error " + data.toString());
					}

					BufferedReader in1 = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF8"));
					data = new StringBuffer();

					while ((inputLine = in1.readLine()) != null)
					{
						data.append(inputLine);
					}
					in1.close();
					

					Object obj = JsonUtil.parseJson(data.toString());

					if (obj != null)
					{
						Map grpDetail = (Map) obj;
						grp = new HashMap<String, Object>();
						fillGroupMap(grp, grpDetail);
						// Stored in _groupsMap under the group name rather than the id that
						// getObjectsMap uses; the next getObjectsMap call clears it.
						_groupsMap.remove((String)grpDetail.get("name"));
						_groupsMap.put((String)grpDetail.get("name"), grp);
					}
					
					if(bLogEnabled)
						log.debug("After retrieving group " + nativeIdentifier);

					urlConn.disconnect();
					
					if(bLogEnabled)
						this.exitFucn(functionName);
			
					return grp;
				}
				else
				{
					throw new ConnectorException("Unhandled object type: " + objectType);
				}
			}
			 catch (ObjectNotFoundException obj) {
				
				 throw obj;
					
			 } catch (IOException e) {
				
				if(bLogEnabled)
					log.debug("Exception occured "+e);
				
				throw new ConnectorException(e);
			} catch (Exception e) {
				
				if(bLogEnabled)
					log.debug("Exception occured ",e);
				
				throw new ConnectorException(e);
			}	 
		} 
		
		/**
		 * Fetches the next page of accounts or groups, or resets the paging
		 * state once no more pages remain.
		 */
		public Iterator<Map<String, Object>> IterateNextPage(Filter filter) 
		{
			// Moves the shared iterator to the next page while more pages remain. Otherwise it
			// resets that type's counters and connections flag and returns the exhausted iterator
			// unchanged, which ends PagingIterator.
			String functionName = "IterateNextPage";
			if(bLogEnabled)
				this.enterFucn(functionName);
			try
				{	
					if("account".equals(this.objectType))
					{
						// m_bMoreUsers is set back to true by initMemberVariables and iterate().
						if (!m_bMoreUsers) 
						{
							if(bLogEnabled)
								log.debug("end of user iteration...");
							m_nUserPage = 1;
							m_nCountUser = 0;
							m_bIsConnectionsFetch = false;
						} 
						else 
						{
							if(bLogEnabled)
								log.debug("IterateNextPage for _accountsMap - Before getObjectsMap().values()");
							// Unlike iterate, this uses the live values view of the page map, so
							// PagingIterator's remove deletes entries from the map itself.
							it = this.getObjectsMap().values().iterator();
							if(bLogEnabled)
								log.debug("IterateNextPage for _accountsMap - After getObjectsMap().values()");
						}
					}
					else if("group".equals(this.objectType))
					{
						// m_bMoreGroups too is set back to true by initMemberVariables and iterate().
						if (!m_bMoreGroups) 
						{
							if(bLogEnabled)
								log.debug("end of group iteration...");
							m_nGroupPage = 1;
							m_nCountGroup = 0;
							m_bIsConnectionsFetch = false;
						} else {
							if(bLogEnabled)
								log.debug("IterateNextPage for _groupsMap - Before getObjectsMap().values()");
							it = this.getObjectsMap().values().iterator();
							if(bLogEnabled)
								log.debug("IterateNextPage for _groupsMap - After getObjectsMap().values()");
						}
					}				
				} 
				catch (IOException e) 
				{
					if(bLogEnabled)
						log.debug("Exception occured ", e);
					throw new ConnectorException(e);
				} 
				catch (Exception e) 
				{
					if(bLogEnabled)
						log.debug("Exception occured ", e);
					throw new ConnectorException(e);
				}

			if(bLogEnabled)
				this.exitFucn(functionName);
			
			return it;
		}
		/**
		 * Inner class that enables paging
		 *
		 */
		private class PagingIterator implements Iterator<Map<String, Object>>
				{

					/**
					 * Works on the enclosing instance's it field rather than a reference of its
					 * own: every call reads and replaces that field, so it sees each new page that
					 * IterateNextPage installs.
					 */
					private Iterator<Map<String, Object>> itc;
					Map<String, Object> obj;
					public PagingIterator(Iterator<Map<String, Object>> it1){
						itc = it;
					}
					/**
					 * When the current page is used up, fetches the next page and answers from it,
					 * so a call may block on network requests and delays; if IterateNextPage
					 * returns the same exhausted iterator, the answer is false.
					 */
					@Override
					public boolean hasNext() 
					{
					   	boolean result;
						if(!it.hasNext())
					   	{
					   		it = IterateNextPage(null);
					   		result = it.hasNext();
					   	} 
						else result = it.hasNext();
						return result;
					}
		        
					@Override
					public Map<String, Object> next() 
					{
						// We will call next and then call remove. The first item
						// in the list will be the one we just retrieved
						// and will get deleted
						obj = it.next();
						if(obj != null)
							remove();
						return obj;
					}
		        
					@Override
					public void remove() 
					{
						// Remove the item from the iterator
						it.remove();
					}
				}
		
		/**
		 * Starts a fresh iteration for the current objectType and returns an iterator that fetches
		 * later pages on demand.
		 */
		public Iterator<Map<String, Object>> iterate(Filter filter) 
		{
			String functionName = "iterate";
			if(bLogEnabled)
				this.enterFucn(functionName);

				Iterator<Map<String, Object>> result;
				
				try 
				{
					// Resets paging and the "more" flags for both object types before the first
					// fetch, so each iterate() call starts again at page 1 and rebuilds the
					// user-to-group map.
					m_nUserPage = 1;
					m_nGroupPage = 1;
					m_nCountUser= 0;
					m_nCountGroup = 0;
					m_bMoreUsers = true;
					m_bMoreGroups = true;
					m_bIsConnectionsFetch = false;
					
					// The multimap is emptied in place, and with m_bIsConnectionsFetch false,
					// createUserGroupMap builds a new one on the first account page.
					if(null!=m_userGroupMap)
						m_userGroupMap.clear();
					
					if(bLogEnabled)
						log.debug("Before getObjectsMap().values()");
					
					// The first page is copied into its own list because the next getObjectsMap
					// call clears the shared page map.
					it = new ArrayList(this.getObjectsMap().values()).iterator();
					
					if(bLogEnabled)
						log.debug("After getObjectsMap().values()");
				} 
				catch (Exception e) 
				{
					if(bLogEnabled)
						log.debug("Exception occured ", e);
					
					throw new ConnectorException(e);
				}

			if(bLogEnabled)
				this.exitFucn(functionName);
				
			return result = new PagingIterator(it); 
		}
}
