/*
 * Keeps one pool of numbered session slots per application name, handing out a free slot with its
 * stored value and taking it back with an updated value. getInstance creates or looks up the pool
 * in a shared static map, and the constructor fills slots 1 to capacity, each with a null value
 * and a free key on a stack. getSession pops a free key under LOCK, and releaseSession stores the
 * value back and pushes the key. After setActive(false), getSession blocks, and releaseSession
 * revives the pool with fresh empty slots once every key is back. Every method reports its entry,
 * its exit or any exception to the TracingAspect instance held in a static field.
 */
package eldevan.connector.servicenow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import eldevan.ConnectorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * <p>
 * Class manages session pool for each instance by creating a hash map(session
 * pool)
 * </p>
 */
public class ServiceNowSessionPool {
    /**
     * Created in the static initializer and used only for debug messages, each of which is guarded
     * by isDebugEnabled.
     */
    private static Log log;


	/**
	 * Monitor for the key stack and the slot map. getSession, releaseSession, resizeSessionPool
	 * and reinitializeSessionPool synchronize on it, and getSession waits on it while the pool is
	 * inactive. initializeSessionPool does not take it; the constructor calls it before the pool
	 * is stored in the map.
	 */
	public final Object LOCK;

    //Stores the original session retry counter
	private Integer sessionRetryCounter;

	//Stores the session size or number of parallel sessions for
	private Integer capacity;

	//Stores a flag indicating if the session is active or not
	private Boolean active;

	//Stores the session pool list for multiple integrations 
    public static Map<String, ServiceNowSessionPool> sessionPoolList;

    //Stores the UUID cookie for each parallel sessions in session pool for a given app 
	//Each parallel session has a key referencing to an array in the format GUID;cookie 
    private HashMap<Integer, String> sessionPool;

	//Stores any available session keys 
    private Stack<Integer> freeSessionKeys;

	//Stores the name of the application 
    private String applicationName;


	// Declare join point state variables (aspect-private)
	private static org.aspectj.lang.JoinPoint.StaticPart getApplicationNamePoint;
	private static org.aspectj.lang.JoinPoint.StaticPart setApplicationNamePoint;
	private static org.aspectj.lang.JoinPoint.StaticPart getFreeSessionKeysSizePoint;
	private static org.aspectj.lang.JoinPoint.StaticPart isActivePoint;
	private static org.aspectj.lang.JoinPoint.StaticPart setActivePoint;
	private static org.aspectj.lang.JoinPoint.StaticPart getSessionRetryCounterPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart setSessionRetryCounterPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart getCapacityPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart privateConstructorPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart constructorWithArgsPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart getInstancePoint;
	private static org.aspectj.lang.JoinPoint.StaticPart initializeSessionPoolPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart reinitializeSessionPoolPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart resizeSessionPoolPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart getSessionPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart releaseSessionPoint;
	/**
	 * Descriptor for the static initializer, passed to initLogger.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart staticInitPoint;

	/**
	* TracingAspect aspect instance
	*/
	private static transient branobex.tools.TracingAspect tracingAspectInstance;

	/**
	* TracingAspect aspect accessor
	*/
	public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
	{
		// Filled by the static initializer; every traced method calls this before each trace
		// event.
		return tracingAspectInstance;
	}

	/**
	 * @ajcTrace constructor-execution
	 */
	private ServiceNowSessionPool()
	{
		// Only LOCK is set here, so the map, stack, capacity, counter and flag stay null, and the
		// pool methods need the two-argument constructor instead.
		JoinPoint thisJP = Factory.makeJP(privateConstructorPoint, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJP);
			LOCK = new Object();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJP);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJP, t);
			// Rethrowing the caught Throwable compiles without a throws clause because the try
			// body can throw only unchecked exceptions, so the caller gets the same exception
			// after it is traced.
			throw t;
		}
	}

	/**
	 * @ajcTrace method-execution
	 */
	public String getApplicationName()
	{
		JoinPoint thisJP = Factory.makeJP(getApplicationNamePoint, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			String name = applicationName;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, name);
					return name;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * @ajcTrace method-execution
	 */
	public void setApplicationName(String appName)
	{
		JoinPoint thisJP = Factory.makeJP(setApplicationNamePoint, this, this, appName);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			applicationName = appName;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, null);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * @ajcTrace method-execution
	 */
	public int getFreeSessionKeysSize()
	{
		JoinPoint thisJP = Factory.makeJP(getFreeSessionKeysSizePoint, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			// Number of keys not currently handed out; it equals capacity when every session is
			// back.
			int size = freeSessionKeys.size();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, Conversions.intObject(size));
					return size;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * @ajcTrace method-execution
	 */
	public Boolean isActive()
	{
		JoinPoint thisJP = Factory.makeJP(isActivePoint, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			Boolean value = active;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, value);
					return value;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * @ajcTrace method-execution
	 */
	public void setActive(Boolean actv)
	{
		JoinPoint thisJP = Factory.makeJP(setActivePoint, this, this, actv);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			active = actv;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, null);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * @ajcTrace method-execution
	 */
	public int getSessionRetryCounter()
	{
		JoinPoint thisJP = Factory.makeJP(getSessionRetryCounterPoint, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			// Auto-unboxing happens here, so a null counter, as left by the no-argument
			// constructor, throws NullPointerException.
			int value = sessionRetryCounter;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, Conversions.intObject(value));
					return value;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * @ajcTrace method-execution
	 */
	public void setSessionRetryCounter(Integer sessionCounter)
	{
		JoinPoint thisJP = Factory.makeJP(setSessionRetryCounterPoint, this, this, sessionCounter);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			// Only the stored value changes; no other shown method reads the counter except this
			// getter.
			sessionRetryCounter = sessionCounter;
			if (log.isDebugEnabled())
			{
				log.debug("Session retry counter has been changed to " + sessionCounter);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, null);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * @ajcTrace method-execution
	 */
	public int getCapacity()
	{
		JoinPoint thisJP = Factory.makeJP(getCapacityPoint, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			// reinitializeSessionPool and releaseSession read capacity through this getter, so
			// those reads are traced as well.
			int value = capacity;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, Conversions.intObject(value));
					return value;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}


	/**
	 * @ajcTrace constructor-execution
	 */
	private ServiceNowSessionPool(Integer size, Integer retryCounter)
	{
		JoinPoint thisJP = Factory.makeJP(constructorWithArgsPoint, this, this, size, retryCounter);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJP);
			LOCK = new Object();
			// The collections must exist before initializeSessionPool, which reads both of them.
			// With size 3 it leaves keys 1, 2 and 3 free and each slot null.
			sessionPool = new HashMap<Integer, String>();
			freeSessionKeys = new Stack<Integer>();
			capacity = size;
			sessionRetryCounter = retryCounter;
			initializeSessionPool(size);
			// A new pool starts active, so getSession hands out sessions without waiting.
			active = true;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJP);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJP, t);
			throw t;
		}
	}


	/**
	 * Sync'd static factory method below to ensure only one instance of
	 * ServiceNowSessionPool created per
	 * application
	 * @ajcTrace method-execution
	 */
	public static synchronized ServiceNowSessionPool getInstance(String appName, Integer size, Integer retryCounter)
	{
		// A static method has no this or target object, hence the two nulls.
		JoinPoint thisJP = Factory.makeJP(getInstancePoint, null, null, new Object[] { appName, size, retryCounter });
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			ServiceNowSessionPool pool;
			// An existing pool is returned unchanged, and the size and retryCounter passed by
			// later callers are ignored. Changes go through resizeSessionPool or
			// setSessionRetryCounter.
			if (sessionPoolList.containsKey(appName))
			{
				pool = sessionPoolList.get(appName);
			}
			else
			{
				// Runs while the class lock is held, so two threads asking for the same new name
				// end up with the same pool.
				sessionPoolList.put(appName, new ServiceNowSessionPool(size, retryCounter));
				//Set the application name under current instance of ServiceNowSessionPool
				sessionPoolList.get(appName).setApplicationName(appName);
				if (log.isDebugEnabled())
				{
					log.debug("Session pool has been created for " + appName + " with size " + size + " and retry counter " + retryCounter);
				}
				pool = sessionPoolList.get(appName);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, pool);
					return pool;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * Fills an empty session pool with keys 1..size and marks them all free.
	 * @ajcTrace method-execution
	 */
	public void initializeSessionPool(Integer size)
	{
		JoinPoint thisJP = Factory.makeJP(initializeSessionPoolPoint, this, this, size);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			// Only an empty map is filled, so a second call on a built pool adds nothing.
			if (sessionPool.isEmpty())
			{
				// Keys are pushed in rising order, so the top of the stack is size. With size 3,
				// successive getSession calls pop 3, then 2, then 1. A size of zero or less adds
				// no keys, and getSession then returns null.
				for (int i = 1; i <= size; i++)
				{
					sessionPool.put(i, null);
					freeSessionKeys.push(i);
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, null);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * Re-creates the session pool from scratch with the current capacity.
	 * @ajcTrace method-execution
	 */
	public void reinitializeSessionPool()
	{
		JoinPoint thisJP = Factory.makeJP(reinitializeSessionPoolPoint, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			// releaseSession calls this while it already holds LOCK; Java monitors are reentrant,
			// so the nested lock does not block.
			synchronized(LOCK)
			{
				// Replacing both collections drops every stored value. Afterwards each slot is
				// null again and keys 1 to capacity are all free, whatever was handed out before.
				freeSessionKeys = null;
				sessionPool = null;
				sessionPool = new HashMap<Integer, String>();
				freeSessionKeys = new Stack<Integer>();
				// getCapacity is read again on every pass. With capacity 4 the stack ends as 1, 2,
				// 3, 4, with 4 on top.
				for (int i = 1; i <= getCapacity(); i++)
				{
					sessionPool.put(i, null);
					freeSessionKeys.push(i);
				}
				if (log.isDebugEnabled())
				{
					log.debug("Session pool has been reinitialized for application " + this.getApplicationName());
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, null);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * Adds session keys when the session limit is raised; a smaller size is ignored.
	 * @ajcTrace method-execution
	 */
	public void resizeSessionPool(Integer oldSize, Integer newSize)
	{
		JoinPoint thisJP = Factory.makeJP(resizeSessionPoolPoint, this, this, oldSize, newSize);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			synchronized(LOCK)
			{
				// Only growth is handled; an equal or smaller newSize leaves the keys and capacity
				// unchanged.
				if (oldSize < newSize)
				{
					// New keys continue after oldSize, so oldSize must equal the current capacity.
					// Going from 3 to 5 adds free keys 4 and 5 with null values and sets capacity
					// to 5.
					for (Integer i = oldSize + 1; i <= newSize; i++)
					{
						sessionPool.put(i, null);
						freeSessionKeys.push(i);
					}
					this.capacity = newSize;
					if (log.isDebugEnabled())
					{
						log.debug("Session pool has been resized for " + this.getApplicationName() + " from " + oldSize + " to " + newSize);
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, null);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * Takes a free session as [key, value], or returns null if none is free.
	 * While the pool is inactive the caller waits until it is reactivated.
	 * @ajcTrace method-execution
	 */
	public ArrayList<String> getSession()
	{
		JoinPoint thisJP = Factory.makeJP(getSessionPoint, this, this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			// Starts empty and becomes [key, value]. It is replaced by null when no key is free,
			// so callers must check for null before using it.
			ArrayList<String> session = new ArrayList<String>();
			synchronized(LOCK)
			{
				if (isActive())
				{
					// When every session is handed out, this returns null at once instead of
					// waiting.
					if (freeSessionKeys.isEmpty())
					{
						session = null;    
					}
					else
					{
						// The key is returned as text, and its value is null for a slot never
						// released; releaseSession turns the text back into a number with
						// Integer.parseInt.
						Integer key = freeSessionKeys.pop();
						session.add(key.toString());
						session.add(sessionPool.get(key));
					}
				}
				else
				{
					// The loop is needed because wait can return on timeout, on notify or
					// spuriously, so the flag is checked again each time under LOCK.
					while (!isActive())
					{
						if (log.isDebugEnabled())
						{
							log.debug("Thread ID :: " + Thread.currentThread().getId() + " is waiting for session.");
						}
						try
						{
							// 10 * 60 * 1000 ms is ten minutes. Waiting releases LOCK, so
							// releaseSession can enter and reactivate the pool.
							LOCK.wait(10 * 60 * 1000);
						}
						catch(InterruptedException e)
						{
							// An interrupted wait ends the call with a ConnectorException wrapping
							// the interruption.
							throw new ConnectorException(e.getMessage(), null, e);
						}
					}
					// After reactivation the pool has just been reinitialized, so keys are usually
					// free. Another thread woken at the same time may have taken them first, which
					// gives null.
					if (freeSessionKeys.isEmpty())
					{
						session = null;    
					}
					else
					{
						Integer key = freeSessionKeys.pop();
						session.add(key.toString());
						session.add(sessionPool.get(key));
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, session);
					return session;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * Returns a session to the pool, storing the part of its value before the first ';'.
	 * An inactive pool is reactivated once all sessions have been returned.
	 * @ajcTrace method-execution
	 */
	public void releaseSession(ArrayList<String> session)
	{
		JoinPoint thisJP = Factory.makeJP(releaseSessionPoint, this, this, session);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJP);
			synchronized(LOCK)
			{
				// Element 0 must be the key text from getSession. Element 1 is cut at the first
				// ';', so "abc;xyz" is stored as "abc", a value without ';' is stored whole, and
				// null stays null.
				sessionPool.put(Integer.parseInt(session.get(0)), (session.get(1) != null ? session.get(1).split(";")[0] : session.get(1)));
				// The key goes back on top of the stack, so the next getSession receives this same
				// slot.
				freeSessionKeys.push(Integer.parseInt(session.get(0)));
				// This re-puts the same pool under its own name. sessionPoolList is a plain
				// HashMap, so here it is written under the same class lock that getInstance
				// holds.
				synchronized(ServiceNowSessionPool.class)
				{
					sessionPoolList.put(getApplicationName(), this);
				}
				if (log.isDebugEnabled())
				{
					log.debug("Thread ID :: " + Thread.currentThread().getId() + " updating session pool with session info :: " + session);
				}
				// While the pool is active, one notify is used; a woken thread in getSession
				// checks isActive again and goes back to waiting if the pool is still inactive.
				if (isActive())
				{
					LOCK.notify();
				}
				else
				{
					// An inactive pool is revived only when this release brings the free count up
					// to capacity. With capacity 3 and keys 1 and 2 already back, releasing key 3
					// triggers it.
					if (getCapacity() == freeSessionKeys.size())
					{
						// Reinitializing clears the values just stored, so sessions handed out
						// after reactivation start with null values.
						reinitializeSessionPool();
						setActive(true);
						if (log.isDebugEnabled())
						{
							log.debug("Session pool has been activated for application " + this.getApplicationName());
						}
						// Every waiting thread is woken because all of them can now proceed; any
						// that find the stack empty get null.
						LOCK.notifyAll();
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJP, null);
					return;
		}
		catch(Throwable t)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJP, t);
			throw t;
		}
	}

	/**
	 * Builds one static join point descriptor for each traced method, each constructor and the
	 * static initializer, from its name, declaring class, parameter types and names, and return
	 * type. Each method then passes its descriptor to Factory.makeJP.
	 */
	private static final void preClinit()
	{
		Factory tjf = new Factory("ServiceNowSessionPool.java", ServiceNowSessionPool.class);
		getApplicationNamePoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "getApplicationName", "eldevan.connector.servicenow.ServiceNowSessionPool", "", "", "", "java.lang.String"), 75);
		setApplicationNamePoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "setApplicationName", "eldevan.connector.servicenow.ServiceNowSessionPool", "java.lang.String", "appName", "", "void"), 79);
		getFreeSessionKeysSizePoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "getFreeSessionKeysSize", "eldevan.connector.servicenow.ServiceNowSessionPool", "", "", "", "int"), 83);
		isActivePoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "isActive", "eldevan.connector.servicenow.ServiceNowSessionPool", "", "", "", "java.lang.Boolean"), 87);
		setActivePoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "setActive", "eldevan.connector.servicenow.ServiceNowSessionPool", "java.lang.Boolean", "actv", "", "void"), 91);
		getSessionRetryCounterPoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "getSessionRetryCounter", "eldevan.connector.servicenow.ServiceNowSessionPool", "", "", "", "int"), 95);
		setSessionRetryCounterPoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "setSessionRetryCounter", "eldevan.connector.servicenow.ServiceNowSessionPool", "java.lang.Integer", "sessionCounter", "", "void"), 99);
		getCapacityPoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "getCapacity", "eldevan.connector.servicenow.ServiceNowSessionPool", "", "", "", "int"), 107);
		privateConstructorPoint = tjf.makeSJP("constructor-execution", tjf.makeConstructorSig("2", "eldevan.connector.servicenow.ServiceNowSessionPool", "", "", ""), 31);
		constructorWithArgsPoint = tjf.makeSJP("constructor-execution", tjf.makeConstructorSig("2", "eldevan.connector.servicenow.ServiceNowSessionPool", "java.lang.Integer:java.lang.Integer", "size:retryCounter", ""), 31);
		getInstancePoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("29", "getInstance", "eldevan.connector.servicenow.ServiceNowSessionPool", "java.lang.String:java.lang.Integer:java.lang.Integer", "appName:size:retryCounter", "", "eldevan.connector.servicenow.ServiceNowSessionPool"), 142);
		initializeSessionPoolPoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "initializeSessionPool", "eldevan.connector.servicenow.ServiceNowSessionPool", "java.lang.Integer", "size", "", "void"), 165);
		reinitializeSessionPoolPoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "reinitializeSessionPool", "eldevan.connector.servicenow.ServiceNowSessionPool", "", "", "", "void"), 178);
		resizeSessionPoolPoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "resizeSessionPool", "eldevan.connector.servicenow.ServiceNowSessionPool", "java.lang.Integer:java.lang.Integer", "oldSize:newSize", "", "void"), 202);
		getSessionPoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "getSession", "eldevan.connector.servicenow.ServiceNowSessionPool", "", "", "", "java.util.ArrayList"), 228);
		releaseSessionPoint = tjf.makeSJP("method-execution", tjf.makeMethodSig("1", "releaseSession", "eldevan.connector.servicenow.ServiceNowSessionPool", "java.util.ArrayList", "session", "", "void"), 272);
		staticInitPoint = tjf.makeSJP("staticinitialization", tjf.makeInitializerSig("8", "eldevan.connector.servicenow.ServiceNowSessionPool"), 17);
	}
	static
	{
		// Descriptors must exist before any traced method runs, so they are built first.
		preClinit();

		// The aspect instance is created before the logger and the map because the failure path
		// below uses it.
		tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.servicenow.ServiceNowSessionPool");
		try
		{
			log = LogFactory.getLog(ServiceNowSessionPool.class);
			// A single map is shared by all pools and is written under the class lock in
			// getInstance and releaseSession.
			sessionPoolList = new HashMap<String, ServiceNowSessionPool>();
		}
		catch(Throwable t)
		{
			// An ExceptionInInitializerError is passed on unchanged and skips initLogger; any
			// other failure is reported to initLogger first and then rethrown.
			if (t instanceof ExceptionInInitializerError)
			{
				throw (ExceptionInInitializerError)t;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPoint);

			throw t;
		}
		// On success, initLogger runs after log and sessionPoolList exist.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPoint);
	}
}
