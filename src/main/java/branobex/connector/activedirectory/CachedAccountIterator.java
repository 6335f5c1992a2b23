package branobex.connector.activedirectory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ADLDAPConnector;
import branobex.connector.AbstractObjectIterator;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Util;

/**
 * Iterates one partition's share of the cached group-membership keys, turning each key labelled
 * '+' or '-' into an incremental ResourceObject. next() returns null for skipped keys, so callers
 * must tolerate null while hasNext() is true.
 */
public class CachedAccountIterator extends AbstractObjectIterator<ResourceObject>{

    boolean               isInited;
    ActiveDirectoryMembershipCache _cacheStore;
    List<Object>                  _keys;
    
    private static Log _log = LogFactory.getLog(CachedAccountIterator.class); 
    private int partitionIndex;
    private int _cacheBeginOffset;
    private int numberOfElementsPerPartition;
    private ADLDAPConnector _connectorInstance;
    int                  _suggestedPartitionCount;
    Set<String>          _alreadyAggregatedUsers;
    
    int i = 1;
    Map<String,String>  _DomainDNsWithFilter = null;
    public static final String CONFIG_DISABLE_CONTAINER_FILTER_FOR_DELTA = "disableContainerFilterForDelta";


    public CachedAccountIterator(Schema schema, Map<String, Object> options, ADLDAPConnector connectorInstance) {
        super(schema);
        _cacheBeginOffset = 0;
        _connectorInstance = connectorInstance;
        _keys = new ArrayList<Object>();
        _alreadyAggregatedUsers = new HashSet<String>();

        if (!Util.isEmpty(options)) {
            this.partitionIndex = Util.otoi(options.get("partitionIndex"));
            this._suggestedPartitionCount = Util.otoi(options.get("NumberOfPartitionThread"));

            this._cacheStore = _connectorInstance.getUtility().groupMembershipStore();

            int size = this._cacheStore.getKeys().size();

            if (_log.isDebugEnabled()) {
                _log.debug("Size of the cache keys " + size);
            }

            if (size > 0)
            {
                //Partition processing of the labels of the groups
                this.numberOfElementsPerPartition = size / _suggestedPartitionCount;
                
                //Added a check for the case when size is less then number of partitions! 
                if (this.numberOfElementsPerPartition != 0)
                {
                   // Partitions take consecutive slices of the sorted key list. Example: 10 keys
                   // and 3 partitions give 3 per partition, so partition 1 starts at offset 3.
                   this._cacheBeginOffset = this.partitionIndex * this.numberOfElementsPerPartition;
                   if (_log.isInfoEnabled()) {
                       _log.info("For partition " + this.partitionIndex + " cache begin inx is " + this._cacheBeginOffset
                               + " and number of elements to pick are " + this.numberOfElementsPerPartition);
                   }
                }

                //Add the rest of the elements to be processed by the last partition.
                if (this.isLastPartition(this.partitionIndex) && (size % this._suggestedPartitionCount > 0))
                {
                    // The last partition also takes the remainder. With 10 keys and 3 partitions,
                    // partition 2 picks 3 + 1 = 4 keys (offsets 6 to 9), so every key is covered
                    // once.
                    this.numberOfElementsPerPartition = this.numberOfElementsPerPartition + (size % this._suggestedPartitionCount);
                    if (_log.isInfoEnabled()) {
                        _log.info("For partition " + partitionIndex + " number of elements to pick are " + this.numberOfElementsPerPartition);
                    }
                }
                if (_log.isDebugEnabled()) {
                    _log.debug("numberOfElementsPerPartition : " + this.numberOfElementsPerPartition + " partitionIndex : " + this.partitionIndex);
                 }

                //Possible that numberOfElementsPerPartition could be zero as in case
                //the number of keys are less then the number of partitions!
                if (this.numberOfElementsPerPartition != 0)
                {
                   // Get keys for processing!
                   this.getKeyList();

                   //Populate users already processed in this aggregation 
                   this.populateAlreadyAggregatedUserList();
                }
            }
        }
    }

    @Override
    public boolean hasNext() {
        return !_keys.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public ResourceObject next()
    {

        ResourceObject ro = null;
        if (null != this._cacheStore)
        {
            List<Object> groups = null;
            if (!Util.isEmpty(_keys) )
            {
                // Each call consumes one key, so hasNext() turns false after this partition's
                // slice has been handed out, whether or not objects were produced.
                Object key = _keys.remove(0);
                String keyString = key.toString();
                if (_log.isDebugEnabled()){
                    _log.debug("Processing key " + keyString);
                }

                //Identity will contain key without the label as with all Keys label +/- is added to identify add/removal/re-occurring
                String identity = keyString.substring(1, keyString.length());
                // The check uses the full labelled key, so the entries gathered from
                // "UsersWithMemChanges" only match if they carry the same '+'/'-' label.
                if(this.isAlreadyAggregated(keyString)){
                    ro = null;
                } //Delta file contains accounts of multiple domains we should avoid
            	  //processing if the particular Domain Group is not added in that AppConfig. 
                else if(!isWithinScope(identity)){  
                	ro = null;
                }
                else if (keyString.startsWith("+") || keyString.startsWith("-"))//Only keys labelled '+' or '-' are processed
                {
                	// Keys outside the iterate filter are dropped and return null, just like
                	// out-of-scope or already aggregated keys.
                	if(isWithinIterateFilterScope(identity)){
                    groups = ADUtil.otol(_cacheStore.get(key));
                    if (!Util.isEmpty(groups) && Util.isNotNullOrEmpty(keyString)){
                       ro = new ResourceObject();
                       ro.setIdentity(identity);
                       ro.setAttribute("memberOf", groups);

                       //If identity is objectGUID then ExtendedDN deserialization is done
                       if(key instanceof ExtendedDN && "objectguid".equalsIgnoreCase(this.getSchema().getIdentityAttribute())){
                          ExtendedDN ex = (ExtendedDN)key;
                          String objGUID = ex.getObjectGUID();
                          ro.setUuid(objGUID);
                          ro.setIdentity(objGUID);
                       }

                       //If key has '+' then user has been added to group / Re-occuring user / Changes in user attribute
                       if (keyString.startsWith("+")){
                          // The lookup concatenates "-" with the current identity. If that
                          // identity was replaced by a GUID above, the lookup compares against a
                          // GUID-based key rather than the DN.
                          ro.setIncremental(true);

                          //Check whether there is a '-' starting key for this identity
                          //If yes then there may be user move or group changes
                          if(!this._cacheStore.contains("-" + ro.getIdentity())){
                              //No change for this user in the membership changes
                              //Enable removal of cached attributes
                              ro.setFinalUpdate(true);
                          }
                       }else if (keyString.startsWith("-")){
                          //If '-' then simply delete / remove from group or User deleted
                          ro.setRemove(true);
                          // Removals are always final, since no later '+' key for the same user is
                          // expected to carry cached attributes.
                          ro.setFinalUpdate(true);
                       }
                    }
                  }
                }
            }
        }
        return ro;
    }

    @Override
    public void close() {
    }

    private void getKeyList()
    {
        List<Object> sortedKeyList = null;

        if (null != this._cacheStore)
        {
            sortedKeyList = this._cacheStore.getKeys();

            if (!Util.isEmpty(sortedKeyList)){
                if (_log.isDebugEnabled()){
                    _log.debug("Processing cache keys");
                }

                // Sorting puts all partitions in the same order on the shared key list, so their
                // slices do not overlap. ExtendedDN keys sort by DN, not by their labelled string.
                // This sorts the list returned by getKeys() in place.
                Collections.sort(sortedKeyList, new DeltaCacheKeyComparator());

                if (_log.isInfoEnabled()){
                    _log.info(" Partition ["+this.partitionIndex+"] will process keys from index : " + (0 + this._cacheBeginOffset) + "  to " + (this._cacheBeginOffset + this.numberOfElementsPerPartition)    );
                }
                for (int index = 0; index < this.numberOfElementsPerPartition; index++)
                {
                    // An index past the end of the list is logged and skipped rather than aborting
                    // the partition.
                    int cacheIndex = this._cacheBeginOffset + index;
                    try{
                        if (_log.isDebugEnabled())
                            _log.debug("key to add : " + sortedKeyList.get(cacheIndex));
                        this._keys.add(sortedKeyList.get(cacheIndex));
                    }catch (Exception e) {
                        if (_log.isErrorEnabled())
                            _log.error("Exception in reading sorted keys using index = " + index + " cacheIndex = " + cacheIndex + " with exception as " + e);
                    }

                }
            }
        }
    }

    private void populateAlreadyAggregatedUserList()
    {
        if (null != this._cacheStore)
        {
            // Rebuilt from all configured domains, so users already handled by the
            // membership-change pass are excluded from this iterator.
            _alreadyAggregatedUsers = new HashSet<String>();
            //1:Fetch all Domains in the ApplicationConfig
            List<DomainConfig> allDomains =_connectorInstance.getADApplicationConfig().getDomainList();
            //2:for each Domain
            for(DomainConfig domain : allDomains)
            {
                 //3:get the set of users with membership changes cached for the domain
                 Set<String> usersWithMembershipChanges = (Set<String>)_connectorInstance.getValueForDomainName(domain.getDomainDN(), "UsersWithMemChanges");
                 if(!Util.isEmpty(usersWithMembershipChanges)){
                      //4:If any users are present then add them to alreadyAggregatedUsers
                      _alreadyAggregatedUsers.addAll(usersWithMembershipChanges);
                 }
                 
            }
        }
    }

    private boolean isLastPartition(int partitionInx)
    {
        boolean lastInx = false;

        // The last partition is the one whose index equals the suggested count minus 1. For
        // example, with 4 partitions it is index 3.
        lastInx = (partitionInx == (this._suggestedPartitionCount - 1 ));

        return lastInx;
    }
    
    private boolean isAlreadyAggregated(String userKey){
       
       boolean alreadyAggregted = false;
       
       if(this._alreadyAggregatedUsers != null){
             alreadyAggregted = this._alreadyAggregatedUsers.contains(userKey);  
       }else{
          alreadyAggregted = false;   
       }
         
       return alreadyAggregted; 
    }

    /**
     * SecGrp Filter Change: Scope Validation check for all objects
     *
     * @param identity of the object
     * @return boolean if the object is within scope
     */
    private boolean isWithinScope(String identity) {
        boolean isWithinScope = false;


        List <SearchDNConfig> searchDns = _connectorInstance.getADApplicationConfig().getSearchDN();
        for (SearchDNConfig searchDn : Util.safeIterable(searchDns)) {
            // This is a case-insensitive substring test. An identity is in scope if any configured
            // search DN appears anywhere in it, and with no search DNs nothing is in scope.
            if (identity.toLowerCase().contains(searchDn.getSearchDN().toLowerCase())) {
                isWithinScope = true;
                break;
            }
        }

        return isWithinScope;
    }


    
    //Checks whether the object still matches the iterate search filter of its container,
    //unless the object type check is skipped by configuration.
    private boolean isWithinIterateFilterScope(String identity) {
    	boolean isWithinScope = false;
    	
    	if(!this._connectorInstance.getBooleanAttribute("skipObjTypeCheckForMembersInDelta"))
    	{
    		// When set, the container filter is ignored and the default user-account filter is
    		// always used.
    		boolean disableContainerFilterForDelta = this._connectorInstance.getBooleanAttribute(CONFIG_DISABLE_CONTAINER_FILTER_FOR_DELTA);
    		String filter = null;
    		String ouNameOfObject = null;
    		    		
    		// The default filter selects normal user accounts by sAMAccountType.
    		filter = "(sAMAccountType=805306368)";
    		_DomainDNsWithFilter = this._connectorInstance.getIterateSearchFilterForDN(identity, "account" );
    		if(!Util.isEmpty(_DomainDNsWithFilter)){
    			// If several containers match, the last entry visited decides both the container
    			// and the filter, and map iteration order decides which one that is.
    			for (String key : _DomainDNsWithFilter.keySet()){
    				if(_DomainDNsWithFilter.get(key) != null && !disableContainerFilterForDelta)
    					filter = _DomainDNsWithFilter.get(key);
    								
    				ouNameOfObject=key;
    			}
    		}
    									
    		try {
    			//Resolve and check if it exits
    			if(_log.isDebugEnabled()){
    				_log.debug(_connectorInstance.get_requestID()+ " Checking if member is within scope " + identity);
    			}
    			// The object is in scope only if a lookup with this filter in the resolved
    			// container finds it.
    			isWithinScope = this._connectorInstance.isObjectPresent(identity,ouNameOfObject,filter,null,null);
    		} catch (Exception e) {
    			if(_log.isWarnEnabled()){
    				_log.warn(_connectorInstance.get_requestID()+" Scope validation failed for the user : " + identity + "  with the error: " + e.getMessage() + " Ignoring exception and sending resource object",e);
    			}
    			// A failed lookup leans toward sending the object rather than dropping a possible
    			// change.
    			isWithinScope = true;
    		}				
    	}
    	else {
    		if(_log.isTraceEnabled()){
    			_log.trace("skipObjTypeCheckForMembersInDelta set to 'True'");
    		}

    		// Skipping the type check sends every in-scope labelled key through.
    		isWithinScope = true;
    	}
    	return isWithinScope;
    }

    class DeltaCacheKeyComparator implements Comparator<Object>
    {
        public int compare(Object o1, Object o2)
        {
            String s1 = "";
            String s2 = "";

            if (o1 instanceof ExtendedDN)
            {
                s1 = ((ExtendedDN)o1).getDn();
            } else 
               s1 = o1.toString();

            if (o2 instanceof ExtendedDN)
            {
                s2 = ((ExtendedDN)o2).getDn();
            } else
                s2 = o2.toString();

            // Compares DN strings case-sensitively. Non-ExtendedDN keys compare by toString(),
            // which includes their '+'/'-' label.
            return (s1.compareTo(s2));
        }
    }

}
