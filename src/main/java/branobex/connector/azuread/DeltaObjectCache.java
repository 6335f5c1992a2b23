/*
 * Keeps a named distributed cache that holds the sets of changed and deleted object IDs, built on
 * the replication support of DistributedCache. The static factories either create a fresh cache or
 * attach to an existing one; the attach path checks isReplicated and calls replicate when the
 * local copy is incomplete. isReplicated compares a stored total-size entry with the number of IDs
 * found in the two sets plus two. The constructor, every factory and isReplicated report entry,
 * exit and any throwable to one shared TracingAspect. The static initializer must run preClinit
 * first so that the join-point descriptions exist before any tracing call uses them.
 */
package branobex.connector.azuread;

import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.AzureADConnector;
import branobex.connector.ConnectorException;
import branobex.connector.DistributedCache;
import branobex.tools.TracingAspect;

public class DeltaObjectCache extends DistributedCache

{

 	/**
 	 * One aspect instance per class, created when the class loads, shared by every tracing call
 	 * and returned by the accessor below.
 	 */
 	private static transient TracingAspect tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.azuread.DeltaObjectCache");
	
  /**
   * Stays null until the static block assigns it; isReplicated calls it without a null check.
   */
  private static Log _log = null;
  
  static {
	// Must run first: it fills tjpStaticInit and the other static parts, which are still null
	// before this call.
	preClinit();
	try {
    	_log = LogFactory.getLog(DeltaObjectCache.class);
  	} catch (Throwable e) {
    	// An ExceptionInInitializerError is rethrown as it is, without the logger setup; any other
    	// throwable still reaches initLogger before it is rethrown.
    	if(e instanceof ExceptionInInitializerError)
        	throw (ExceptionInInitializerError)e;
    	ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DeltaObjectCache.tjpStaticInit);
    	throw e;
	}
  	ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(DeltaObjectCache.tjpStaticInit);
  }
  

  /**
   * Both trace calls come after super, so they record a construction that has already finished. A
   * ConnectorException thrown by the superclass constructor propagates without any trace call
   * here.
   */
  public DeltaObjectCache(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort, int maxElementsInMemory, boolean isInitialCreation)
    throws ConnectorException
  {
    super(socketTimeoutMillis, cacheName, cacheHosts, rmiPort,
      remoteObjectPort, maxElementsInMemory, isInitialCreation);
    // Primitive arguments are boxed through Conversions so that the join point can carry them as
    // an Object array.
    JoinPoint joinPoint = Factory.makeJP(tjpConstructor, this, this, new Object[] {
      Conversions.intObject(socketTimeoutMillis), cacheName, cacheHosts, Conversions.intObject(rmiPort),
      Conversions.intObject(remoteObjectPort), Conversions.intObject(maxElementsInMemory),
      Conversions.booleanObject(isInitialCreation) });
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Delegates to the six-argument factory with maxElementsInMemory set to -1, so the result is
   * always an initial creation.
   */
  public static DeltaObjectCache newInstance(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort)
    throws ConnectorException
  {
    JoinPoint joinPoint = Factory.makeJP(tjpNewInstance5, null, null, new Object[] {
      Conversions.intObject(socketTimeoutMillis), cacheName, cacheHosts, Conversions.intObject(rmiPort),
      Conversions.intObject(remoteObjectPort) });
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      DeltaObjectCache cache = null;
      cache = newInstance(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort, -1);

      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, cache);
      return cache;
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Builds the cache with isInitialCreation true and does not check replication, unlike
   * existingInstance.
   */
  public static DeltaObjectCache newInstance(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort, int maxElementsInMemory)
    throws ConnectorException
  {
    JoinPoint joinPoint = Factory.makeJP(tjpNewInstance6, null, null, new Object[] {
      Conversions.intObject(socketTimeoutMillis), cacheName, cacheHosts, Conversions.intObject(rmiPort),
      Conversions.intObject(remoteObjectPort), Conversions.intObject(maxElementsInMemory) });
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      DeltaObjectCache cache = null;
      cache = new DeltaObjectCache(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort, maxElementsInMemory, true);
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, cache);
      return cache;
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Attaches with isInitialCreation false and maxElementsInMemory -1.
   */
  public static DeltaObjectCache existingInstance(int socketTimeoutMillis, String cacheName, Object cacheHosts, int rmiPort, int remoteObjectPort)
    throws ConnectorException
  {
    JoinPoint joinPoint = Factory.makeJP(tjpExistingInstance, null, null, new Object[] {
      Conversions.intObject(socketTimeoutMillis), cacheName, cacheHosts, Conversions.intObject(rmiPort),
      Conversions.intObject(remoteObjectPort) });
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      DeltaObjectCache cache = null;

      cache = new DeltaObjectCache(socketTimeoutMillis, cacheName, cacheHosts, rmiPort, remoteObjectPort, -1, false);

      // The cache is returned only after replicate has been tried on an incomplete copy. A
      // ConnectorException from that call is traced and rethrown.
      if(!cache.isReplicated()) {
		cache.replicate();
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, cache);
      return cache;
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

  /**
   * Replication counts as complete only when the stored total equals the changed IDs plus the
   * deleted IDs plus two further entries. For example, a total of 7 with 3 changed and 2 deleted
   * gives 3 + 2 + 2 = 7, so the result is true; a total of 6 gives false. Without the total-size
   * entry the result is always false.
   */
  @Override
  public boolean isReplicated() {
    JoinPoint joinPoint = Factory.makeJP(tjpIsReplicated, this, this);
    try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
      boolean isReplicated = false;
      Cache cache = getCache();
      // The expected total size lives under this fixed key and must hold an Integer.
      Element cacheTotalSizeElement = cache.get("Cache.TotalSizeKey");
      if(null != cacheTotalSizeElement) {
        long changedObjIDsListSize = 0;
        long deletedObjectIDsListSize = 0;
        Element changedObjIDs = null;
        Element deletedObjectIDs = null;

        // A missing entry, or an entry whose value is null, counts as zero IDs. The entry is read
        // once for the null check and again for its value.
        if(cache.get(AzureADConnector.CHANGED_OBJECT_ID) != null) {
          changedObjIDs = cache.get(AzureADConnector.CHANGED_OBJECT_ID);
          if(changedObjIDs.getValue() != null) {
            Set changedObjIDsList =  (Set)changedObjIDs.getValue();
            changedObjIDsListSize = changedObjIDsList.size();

          }
        }
        if(cache.get(AzureADConnector.DELETED_OBJECT_ID) != null) {
          deletedObjectIDs = cache.get(AzureADConnector.DELETED_OBJECT_ID);
          if(deletedObjectIDs.getValue() != null) {
            Set deletedObjectIDsList =  (Set)deletedObjectIDs.getValue();
            deletedObjectIDsListSize = deletedObjectIDsList.size();
          }
        }

        // A value that is not an Integer would throw ClassCastException here. The catch block
        // below traces it and rethrows it.
        int size = ((Integer)cacheTotalSizeElement.getValue()).intValue();
        // object IDs plus two further cache entries
        isReplicated  =  (size == changedObjIDsListSize + deletedObjectIDsListSize + 2);
        if(_log.isDebugEnabled()) {
          _log.debug("Cache.TotalSizeKey = " + size+ " and cache current size = ");
        }
      }else{
        if(_log.isDebugEnabled()) {
          _log.debug("cacheTotalSizeElement is null - cache size = " + cache.getSize());
        }
      }
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(isReplicated));
      return isReplicated;
    } catch (Throwable e) {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
      throw e;
    }
  }

	/**
	 * Every tracing call in this class goes through this accessor to the single static instance.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() { return tracingAspectInstance; }
	/**
	 * Static join-point descriptions, one for each traced member. preClinit sets them, and each
	 * matching member passes its own to Factory.makeJP.
	 */
	private static StaticPart tjpConstructor;
	private static StaticPart tjpNewInstance5;
	private static StaticPart tjpNewInstance6;
	private static StaticPart tjpExistingInstance;
	private static StaticPart tjpIsReplicated;
	private static StaticPart tjpStaticInit;

	/**
	 * The modifier strings follow java.lang.reflect.Modifier bits: "1" is public, "9" is public
	 * static and "8" is static. Parameter types and names are colon-separated to match each
	 * signature.
	 */
	private static void preClinit() {
		Factory factory = new Factory("DeltaObjectCache.java", DeltaObjectCache.class);
		tjpConstructor = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
						"branobex.connector.azuread.DeltaObjectCache",
						"int:java.lang.String:java.lang.Object:int:int:int:boolean",
						"socketTimeoutMillis:cacheName:cacheHosts:rmiPort:remoteObjectPort:maxElementsInMemory:isInitialCreation",
						"branobex.connector.ConnectorException"), 77);
				// The two newInstance overloads are told apart by their parameter type lists, with
				// five and six entries respectively.
				tjpNewInstance5 = factory.makeSJP("method-execution",
						factory.makeMethodSig("9", "newInstance",
								"branobex.connector.azuread.DeltaObjectCache",
								"int:java.lang.String:java.lang.Object:int:int",
								"socketTimeoutMillis:cacheName:cacheHosts:rmiPort:remoteObjectPort",
								"branobex.connector.ConnectorException",
								"branobex.connector.azuread.DeltaObjectCache"), 111);
				tjpNewInstance6 = factory.makeSJP("method-execution",
						factory.makeMethodSig("9", "newInstance",
								"branobex.connector.azuread.DeltaObjectCache",
								"int:java.lang.String:java.lang.Object:int:int:int",
								"socketTimeoutMillis:cacheName:cacheHosts:rmiPort:remoteObjectPort:maxElementsInMemory",
								"branobex.connector.ConnectorException",
								"branobex.connector.azuread.DeltaObjectCache"), 141);
				tjpExistingInstance = factory.makeSJP("method-execution",
						factory.makeMethodSig(
								"9",
								"existingInstance",
								"branobex.connector.azuread.DeltaObjectCache",
								"int:java.lang.String:java.lang.Object:int:int",
								"socketTimeoutMillis:cacheName:cacheHosts:rmiPort:remoteObjectPort",
								"branobex.connector.ConnectorException",
								"branobex.connector.azuread.DeltaObjectCache"), 173);
				tjpIsReplicated = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "isReplicated",
								"branobex.connector.azuread.DeltaObjectCache",
								"", "", "", "boolean"), 200);
				// Describes the class's static initialization and is passed to initLogger from the
				// static block.
				tjpStaticInit = factory.makeSJP("staticinitialization",
						factory.makeInitializerSig("8",
								"branobex.connector.azuread.DeltaObjectCache"),
								26);
	}
}
