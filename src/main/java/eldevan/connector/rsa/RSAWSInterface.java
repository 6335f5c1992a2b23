/*
 * Declares the operations that each web service client must offer: login, reading single accounts
 * or groups and whole maps of them, creating and updating them from Item lists, deletion,
 * enabling, disabling, unlocking, password setting, authentication and a final cleanUp. Reads
 * return attribute maps, while changes to existing entries, addressed by id, return a Result.
 */
package eldevan.connector.rsa;

import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.AuthenticationFailedException;
import eldevan.ExpiredPasswordException;
import eldevan.Item;
import eldevan.Result;

/**
 * This is interface of all the operations that will be supply by different webservice clients
 * 
 *
 */
public interface RSAWSInterface {
	
	String login(String serviceProvider, String token) throws AuthenticationFailedException;
	
	Map<String,Object> readAccount(String accountName);
	
	Map<String,Object> readGroup(String accountName);
	
	Map<String, Map<String,Object>> getAccounts();
	
	Map<String, Map<String,Object>> getGroups();
	
	/**
	 * Declared as Boolean, not boolean, so an implementation may return null.
	 */
	Boolean isMoreEntities();
	
	/**
	 * Creation returns a String, unlike the update and status methods, which return a Result.
	 */
	String createAccount(List<Item> items);

	String createGroup(List<Item> items);

	Result deleteAccount(String id, Map<String, Object> options);

	Result deleteGroup(String id, Map<String, Object> options);
	
	Result enable(String id, Map<String, Object> options);

	Result disable(String id, Map<String, Object> options);
	
	Result updateAccount(String id, List<Item> items);
	
	Result updateGroup(String id, List<Item> items);
	
	Result unlock(String id, Map<String, Object> options);
	
	Result setPassword(String id, String password, String previousPassword, Date expirationDate, Map<String, Object> options);

	/**
	 * One overload checks a password and the other takes an options map; both can throw
	 * AuthenticationFailedException or ExpiredPasswordException.
	 */
	Map<String, Object> authenticate(String id, String password) throws AuthenticationFailedException, ExpiredPasswordException;
	
	Map<String, Object> authenticate(String id, Map<String, Object> options) throws AuthenticationFailedException, ExpiredPasswordException;
	
	void cleanUp();
	
}
