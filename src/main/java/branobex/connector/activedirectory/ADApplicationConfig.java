/*
 * Turns the attributes of an Application into forest, domain and search DN settings for an Active
 * Directory connector, then works out where group memberships are looked up. The constructor only
 * stores the application and connector, and init does the reading, once, in a fixed order. Forests
 * come first because a domain without a user takes its credentials from its forest. Domains come
 * next because each new-style search DN with a value must resolve to a configured domain. Then
 * come the account, group and contact search DNs, the forest-to-domain map, and finally the group
 * lookup scopes for account and contact entries. Those scopes are stored on each SearchDNConfig as
 * its own, cross-domain, local and other-forest sets, and also in three maps keyed by lowercased
 * object type, which getGroupSearchDnForForest and getLocalGroupSearchDnForDomain read and which
 * return null before init or when nothing matches.
 */
package branobex.connector.activedirectory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ADLDAPConnector;
import branobex.connector.ConnectorException;
import branobex.object.Application;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * This class helps to hold complete configuration for this application
 */
public class ADApplicationConfig {

	/**
	 * Forest settings read from the forestSettings attribute; this stays null when that attribute
	 * is missing or empty, and its size decides which branch buildGroupMemBerShipSearchDN takes.
	 */
	private List<ForestConfig> _forestList;

	/**
	 * Domains come from domainSettings, or, when that is absent or empty, one domain is assembled
	 * from application-level attributes; readSearchDN resolves each search DN against this list.
	 */
	private List<DomainConfig> _domainList;

	/**
	 * Filled by buildForestDomainMap during init and null before then.
	 */
	private Map<String, List<DomainConfig>> _forestDomainMap;

	/**
	 * Account search DNs; this is also the list that getSchemaConfig(Schema) returns for any
	 * non-group schema, and the only list that getSearchDNConfigFromName scans.
	 */
	private List<SearchDNConfig> _searchDN;

	/**
	 * Group search DNs, read the same way as the others, but init builds no membership scopes for
	 * them.
	 */
	private List<SearchDNConfig> _groupSearchDN;

	/**
	 * Contact search DNs; getSchemaConfig gives contact no fallback to unprefixed attributes, so
	 * these come only from contact-prefixed keys.
	 */
	private List<SearchDNConfig> _contactSearchDN;

	/**
	 * Source of every setting; getSchemaConfig dereferences it without a null check, so reads need
	 * a non-null application.
	 */
	private Application _application;

	/**
	 * Lowercased object type to forest name to search DN entries; entries are added only in the
	 * branch for more than one forest, so with zero or one forest each inner map stays empty.
	 */
	private Map<String, Map<String, List<SearchDNConfig>>> _searchDNForestMap;

	/**
	 * Lowercased object type to forest name to the group DNs used for membership lookups in that
	 * forest; read by getGroupSearchDnForForest.
	 */
	private Map<String, Map<String, List<String>>> _groupSearchDNForestMap;

	/**
	 * Lowercased object type to a search DN's domain DN to those group DNs of that search DN that
	 * lie in the same domain; read by getLocalGroupSearchDnForDomain.
	 */
	private Map<String, Map<String, List<String>>> _localSearchDNDomainMap;

	/**
	 * Domain DN to DomainConfig, recreated on each readDomainDetails; getDomainConfigFromDomainDN
	 * passes its argument through removeSpacesFromDN and lowercases it, so an entry is found there
	 * only if its key is stored in that form.
	 */
	private Map<String, DomainConfig> _domainDNToDomainConfigMap;

	private ADLDAPConnector _connectorInstance;

	/**
	 * Set only after every step of init has finished, so an init that throws leaves it false and
	 * the next call starts over.
	 */
	private boolean _isInited;
	
    private static Log _log;

    static {
        // One logger is shared by all instances; each debug and info call checks the level first,
        // so messages are not concatenated when logging is disabled.
        _log = LogFactory.getLog(ADApplicationConfig.class);
    }
    
    /**
     * @return the _domainDNToDomainConfigMap
     */
    public Map<String, DomainConfig> getDomainDNToDomainConfigMap() {
        // Returns the live map rather than a copy; it is null until init has read the domains.
        return _domainDNToDomainConfigMap;
    }

    /**
     * Constructor
     */

    public ADApplicationConfig(Application application,
            ADLDAPConnector connectorInstance) throws GeneralException {
        // The constructor reads nothing; callers must run init first, or lookups see null lists
        // and maps.
        _isInited = false;
        this._connectorInstance = connectorInstance;
        setApplication(application);
    }

    /**
     * Method that will initialize forest and domain objects
     * 
     * @throws ConnectorException
     */
    public void init() throws ConnectorException {

        // Initing only once
        if (!_isInited) {

            // After one successful run, later calls do nothing, so changes made to the application
            // afterwards are not picked up.
            if (_log.isInfoEnabled()) {
                _log.info("Initiating configuration object");
            }

            // Forests go first: readDomainDetails calls getForestFromName, which scans
            // _forestList, to copy credentials into a domain that has no user.
            this.setForestList(readForestDetails());

            // Domains must be loaded before any search DN, since readSearchDN looks each one up
            // with getDomainDetailsFromDomainName and throws when none matches.
            this.setDomainList(readDomainDetails());

            // Each list is read under the key searchDNs through getSchemaConfig, which tries
            // account.searchDNs, then accountsearchDNs, then plain searchDNs; group entries can
            // therefore fall back to the unprefixed attribute, while contact entries cannot.
            setSearchDN(readSearchDN("account", "searchDNs"));

            setGroupSearchDN(readSearchDN("group", "searchDNs"));

            setContactSearchDN(readSearchDN("contact", "searchDNs"));

            setForestDomainMap(buildForestDomainMap(this._domainList));

            // The three scope maps are created fresh here and filled below, with one entry for
            // each object type that is processed.
            _localSearchDNDomainMap = new HashMap<String, Map<String, List<String>>>();

            _searchDNForestMap = new HashMap<String, Map<String, List<SearchDNConfig>>>();

            _groupSearchDNForestMap = new HashMap<String, Map<String, List<String>>>();

            // Account scopes are always attempted, and the method itself does nothing when the
            // list is null. Group search DNs get no scope maps, so the per-type getters return
            // null for type group.
            buildGroupMemBerShipSearchDN("account", _searchDN,
                    _localSearchDNDomainMap, _searchDNForestMap,
                    _groupSearchDNForestMap);

            // Contact scopes are built only when Util.isEmpty reports the contact list as
            // non-empty, and they go into the same maps under the key contact.
            if (!Util.isEmpty(_contactSearchDN)) {
                buildGroupMemBerShipSearchDN("contact", _contactSearchDN,
                        _localSearchDNDomainMap, _searchDNForestMap,
                        _groupSearchDNForestMap);
            }
            this._isInited = true;
        }

    }

    /**
     * @param objectType
     * @param searchDNs
     * @param localSearchDNDomainMap
     * @param searchDNForestMap
     * @param groupSearchDNForestMap
     * @throws ConnectorException
     */
    private void buildGroupMemBerShipSearchDN(String objectType,
            List<SearchDNConfig> searchDNs,
            Map<String, Map<String, List<String>>> localSearchDNDomainMap,
            Map<String, Map<String, List<SearchDNConfig>>> searchDNForestMap,
            Map<String, Map<String, List<String>>> groupSearchDNForestMap)
            throws ConnectorException {
        // With a null list nothing is put in the three maps for this type, so the per-type lookups
        // later return null for it.
        if (null != searchDNs) {
            // Results are collected in per-type maps and stored in the outer maps only at the end,
            // under the lowercased object type; a second call for the same type would replace the
            // earlier result.
            Map<String, List<String>> tmpLocalSearchDNDomainMap = new HashMap<String, List<String>>();
            Map<String, List<SearchDNConfig>> tmpSearchDNForestMap = new HashMap<String, List<SearchDNConfig>>();
            Map<String, List<String>> tmpGroupSearchDNForestMap = new HashMap<String, List<String>>();
            // Guards the single-forest branch so the union of group scopes is built only once, by
            // the first entry that has no scope of its own.
            boolean isGroupSearchDNBuild = false;
            // More than one configured forest takes this branch; a null list or a single forest
            // takes the else branch below.
            if (null != _forestList && _forestList.size() > 1) {
                if (_log.isDebugEnabled()) {
                    _log.debug("_forestList size > 1 ");
                }

                for (SearchDNConfig searchDNConfig : searchDNs) {
                    String forestName = searchDNConfig.getForestName();
                    // If no groupmembership is defined for this Search DN,
                    // We
                    // will build a map of Forest to list of searchbase.
                    if (null == searchDNConfig.getGroupMembershipSearchDNs()) {
                        // Entries without a forest name get no derived scope here and keep a null
                        // group scope, but they still pass through buildCrossAndFSPGroupSearchDN.
                        if (_log.isDebugEnabled()) {
                            _log.debug("Building group member searchDN for forest : "
                                    + forestName);
                        }
                        if (null != forestName) {
                            // The pass below runs once per call, because after it
                            // tmpSearchDNForestMap holds an entry and this check fails for later
                            // entries. For each forest it records every entry's own group scopes,
                            // or the entry's search DN when it has none, and it files the current
                            // outer entry under every inner forest name.
                            if (tmpSearchDNForestMap.isEmpty()) {
                                for (SearchDNConfig innerSearchDNConfig : searchDNs) {
                                    String innerforestName = innerSearchDNConfig
                                            .getForestName();
                                    if (null != innerforestName) {
                                        addToMap(innerforestName,
                                                searchDNConfig,
                                                tmpSearchDNForestMap);

                                        // Map of forest and Group
                                        if (null != innerSearchDNConfig
                                                .getGroupMembershipSearchDNs()) {
                                            for (String groupDn : innerSearchDNConfig
                                                    .getGroupMembershipSearchDNs()) {
                                                addToMap(innerforestName,
                                                        groupDn,
                                                        tmpGroupSearchDNForestMap);
                                            }

                                        } else {
                                            addToMap(
                                                    innerforestName,
                                                    innerSearchDNConfig
                                                            .getSearchDN(),
                                                    tmpGroupSearchDNForestMap);
                                        }
                                    }// EIf
                                }// End For
                            }// End If
                            // Copies the forest's list into a new set, so later additions to the
                            // map list do not reach this entry; the list exists because the pass
                            // above visited every entry that has a forest, this one included.
                            // Example: in F1, A has search DN ou=a and no scope; in F2, B has
                            // scope {g}. The pass gives F1 -> [ou=a] and F2 -> [g], and A gets
                            // {ou=a}. B then appends g again, leaving F2 -> [g, g].
                            searchDNConfig
                                    .setGroupMembershipSearchDNs(new HashSet<String>(
                                            tmpGroupSearchDNForestMap
                                                    .get(forestName)));
                        }// End If
                    } else {
                        // Building group search DN for forest
                        Set<String> groupScopeForSearchDN = searchDNConfig
                                .getGroupMembershipSearchDNs();
                        // An entry with its own scope adds it to its forest's list; forestName is
                        // not checked here, so a null name is stored as a null key, which HashMap
                        // allows.
                        addToGroupScopeForForestMap(forestName,
                                groupScopeForSearchDN,
                                tmpGroupSearchDNForestMap);
                    }
                    // Runs for every entry in this branch after its scope was settled above,
                    // because it splits that scope into local and cross-domain sets.
                    buildCrossAndFSPGroupSearchDN(searchDNConfig,
                            tmpLocalSearchDNDomainMap);
                }// EOLoop
            } else {
                // Single-forest branch: one set holds the union of all scopes, and the same set
                // object is handed to every entry that has no scope of its own.
                Set<String> groupMemberShipDNs = new HashSet<String>();
                // TODO : if no forest is defined or single forest is defined or
                // Single forest is non root forest we can provide forest level
                // grouplookup scope.
                // Build forest list for it
                for (SearchDNConfig searchDNConfig : searchDNs) {
                    // If no groupmembership is defined for
                    // this Search DN,
                    // We will use the global search object as
                    // group space
                    // else will use the provide scope list
                    if (null == searchDNConfig.getGroupMembershipSearchDNs()) {
                        // Example: entries A (search DN ou=a, no scope) and B (scope {g1, g2})
                        // give the set {ou=a, g1, g2} whichever comes first, because the union
                        // loop always covers all entries.
                        if (!isGroupSearchDNBuild) {
                            if (_log.isDebugEnabled()) {
                                _log.debug("Building group member searchDN ");
                            }
                            for (SearchDNConfig innerSearchDNConfig : searchDNs) {
                                // Building for one domain
                                if (null != innerSearchDNConfig
                                        .getGroupMembershipSearchDNs()) {
                                    groupMemberShipDNs
                                            .addAll(innerSearchDNConfig
                                                    .getGroupMembershipSearchDNs());
                                } else {
                                    groupMemberShipDNs.add(innerSearchDNConfig
                                            .getSearchDN());
                                }
                            }
                            isGroupSearchDNBuild = true;
                            // Only the entry that triggers the build writes its forest's list, as
                            // a copy of the union; put replaces any list stored earlier under that
                            // forest, which loses nothing since the union holds every entry's
                            // scope.
                            if (null != searchDNConfig.getForestName()) {
                                tmpGroupSearchDNForestMap.put(
                                        searchDNConfig.getForestName(),
                                        new ArrayList<String>(
                                                groupMemberShipDNs));
                            }
                        }
                        // Later entries without a scope skip the block above but still receive the
                        // set that was already built.
                        searchDNConfig
                                .setGroupMembershipSearchDNs(groupMemberShipDNs);
                    } else {
                        // Building group search DN for forest
                        if (null != searchDNConfig.getForestName()) {
                            // Unlike the multi-forest branch, a null forest name is skipped here,
                            // so no null key is stored.
                            Set<String> groupScopeForSearchDN = searchDNConfig
                                    .getGroupMembershipSearchDNs();
                            addToGroupScopeForForestMap(
                                    searchDNConfig.getForestName(),
                                    groupScopeForSearchDN,
                                    tmpGroupSearchDNForestMap);
                        }
                    }
                    // The same split into local, cross-domain and other-forest sets as in the
                    // multi-forest branch.
                    buildCrossAndFSPGroupSearchDN(searchDNConfig,
                            tmpLocalSearchDNDomainMap);

                }
            }

            // Stored under the lowercased type, matching the lowercasing done by the getters.
            localSearchDNDomainMap.put(objectType.toLowerCase(),
                    tmpLocalSearchDNDomainMap);

            searchDNForestMap.put(objectType.toLowerCase(),
                    tmpSearchDNForestMap);

            groupSearchDNForestMap.put(objectType.toLowerCase(),
                    tmpGroupSearchDNForestMap);

        }
    }

    /**
     * @param forestName
     * @param groupScopeForSearchDN
     * @param groupSearchDNForestMap
     */
    private void addToGroupScopeForForestMap(String forestName,
            Set<String> groupScopeForSearchDN,
            Map<String, List<String>> groupSearchDNForestMap) {
        // Precondition: groupScopeForSearchDN is non-null, since addAll and the ArrayList
        // constructor reject null; both callers check for this. An existing list is appended to in
        // place and keeps duplicates, and the put stores the same list again; otherwise a new list
        // copies the set.
        List<String> groupMembershipSearchDNs = groupSearchDNForestMap
                .get(forestName);
        if (groupMembershipSearchDNs != null) {
            groupMembershipSearchDNs.addAll(groupScopeForSearchDN);
            groupSearchDNForestMap.put(
                    forestName,
                    groupMembershipSearchDNs);
        } else {
            groupSearchDNForestMap.put(forestName, new ArrayList<String>(
                groupScopeForSearchDN));
        }
    }

    /**
     * 
     * @param searchDNConfig
     * @param localSearchDNDomainMap
     * @throws ConnectorException
     */
    private void buildCrossAndFSPGroupSearchDN(
            SearchDNConfig searchDNConfig,
            Map<String, List<String>> localSearchDNDomainMap)
            throws ConnectorException {

        // A null entry is ignored.
        if (null != searchDNConfig) {
            // Both sets are built fresh on each call and assigned to the entry at the end, even
            // when it has no group scope, in which case both stay empty.
            Set<String> crossDomain = new HashSet<String>();
            Set<String> localDomain = new HashSet<String>();
            if (null != searchDNConfig.getGroupMembershipSearchDNs()) {
                // For new-style entries readSearchDN stored this normalised and lowercased; legacy
                // entries keep it exactly as derived from the search DN.
                String domainDN = searchDNConfig.getDomainDN();
                if (_log.isDebugEnabled()) {
                    _log.debug("Domain DN for searchDN " + domainDN);
                }

                for (String groupDN : searchDNConfig
                        .getGroupMembershipSearchDNs()) {
                    if (null != groupDN) {
                        // Each group DN's domain is derived after the DN passes through
                        // removeSpacesFromDNWithoutCaseChange.
                        String domain = ADUtil
                                .getDomainDNFromSearchDN(ADUtil
                                        .removeSpacesFromDNWithoutCaseChange(groupDN));
                        if (_log.isDebugEnabled()) {
                            _log.debug("Domain DN for groupSearchDN "
                                    + domain);
                        }
                        // A group DN whose domain cannot be derived aborts init with this
                        // exception instead of being skipped.
                        if (domain == null) {
                            throw new ConnectorException(
                                    "Invalid GroupMembershipSearchDN configured : "
                                            + groupDN);
                        }
                        // Either domain is local or cross
                        if (null != domainDN
                                && !domainDN.equalsIgnoreCase(domain)) {
                            // A group DN in a domain other than the entry's own counts only if
                            // that domain is configured; a DN in an unconfigured domain is dropped
                            // from both sets.
                            DomainConfig config = getDomainDetailsFromDomainName(domain);
                            if (null != config) {
                                // When both forests are known, the DN is cross-domain only if it
                                // is in the same forest and its domain DN differs; a DN in another
                                // forest goes into neither set.
                                if (null != searchDNConfig.getForestName()
                                        && null != config.getForestName()) {
                                    if (searchDNConfig.getForestName()
                                            .equalsIgnoreCase(
                                                    config.getForestName())) {
                                        if (!searchDNConfig
                                                .getDomainDN()
                                                .equalsIgnoreCase(
                                                        config.getDomainDN())) {
                                            if (_log.isDebugEnabled()) {
                                                _log.debug("Cross groupmembership DN for forest "
                                                        + groupDN);
                                            }
                                            crossDomain.add(groupDN);
                                        }
                                    }
                                    // Domain and searchDN defined without
                                    // forest.
                                } else if (null != searchDNConfig
                                        .getDomainDN()
                                        && null != config.getDomainDN()) {
                                    // When either forest name is missing, the domain DNs alone
                                    // decide.
                                    if (!searchDNConfig.getDomainDN()
                                            .equalsIgnoreCase(
                                                    config.getDomainDN())) {
                                        if (_log.isDebugEnabled()) {
                                            _log.debug("Cross groupmembership DN without forest "
                                                    + groupDN);
                                        }
                                        crossDomain.add(groupDN);
                                    }
                                }
                            }
                        } else if (null != domainDN
                                && domainDN.equalsIgnoreCase(domain)) {
                            // A DN in the same domain, compared ignoring case, is a local scope.
                            // When the entry's domain DN is null, the DN lands in neither set.
                            if (_log.isDebugEnabled()) {
                                _log.debug("Local groupmembershipSearchDN "
                                        + groupDN);
                            }
                            localDomain.add(groupDN);
                        }

                    }
                }

            }
            // The other-forest set does not depend on the group scope: it lists each configured
            // domain outside the entry's forest.
            searchDNConfig.setFSPMembershipSearchDNs(getDomainForFSP(searchDNConfig
                    .getForestName()));
            searchDNConfig.setCrossGroupMembershipSearchDNs(crossDomain);
            // Keyed by the entry's domain DN as stored; a later entry in the same domain replaces
            // this list instead of merging with it.
            if (null != searchDNConfig.getDomainDN()) {
                localSearchDNDomainMap.put(searchDNConfig.getDomainDN(),
                        new ArrayList<String>(localDomain));
            }
            searchDNConfig.setLocalMembershipSearchDNs(localDomain);
        }
    }

    /**
     * Method returns the domains that belong to forests other than the given
     * forest
     * 
     * @param forestName
     * @return
     */
    public Set<String> getDomainForFSP(String forestName) {
        // Domains with no forest are never included, and a null forestName gives an empty set; the
        // result is never null. Example: d1 in F1, d2 in F2 and d3 with no forest; forestName f1
        // gives {d2}, since names are compared ignoring case.
        Set<String> fspDN = new HashSet<String>();
        if (_log.isDebugEnabled()) {
            _log.debug("forest name to get FSP domain list " + forestName);
        }
        if (null != forestName) {
            List<DomainConfig> configs = getDomainList();
            if (null != configs) {
                for (DomainConfig domainConfig : configs) {
                    if (null != domainConfig.getForestName()
                            && !forestName
                                    .equalsIgnoreCase(domainConfig
                                            .getForestName())) {
                        fspDN.add(domainConfig.getDomainDN());
                    }
                }
            }
        }
        return fspDN;
    }

    /**
     * @param forestName
     * @param searchDNConfig
     * @param searchDNForestMap
     */
    private void addToMap(String forestName, SearchDNConfig searchDNConfig,
            Map<String, List<SearchDNConfig>> searchDNForestMap) {
        // Appends to the forest's list in place and keeps duplicates; the put stores the same list
        // again. A null forest name is a valid HashMap key.
        if (searchDNForestMap.containsKey(forestName)) {
            List<SearchDNConfig> configs = searchDNForestMap.get(forestName);
            configs.add(searchDNConfig);
            searchDNForestMap.put(forestName, configs);
        } else {
            List<SearchDNConfig> configs = new ArrayList<SearchDNConfig>();
            configs.add(searchDNConfig);
            searchDNForestMap.put(forestName, configs);
        }
    }

    /**
     * @param forestName
     * @param groupSearchDN
     * @param groupSearchDNForestMap
     */
    private void addToMap(String forestName, String groupSearchDN,
            Map<String, List<String>> groupSearchDNForestMap) {
        // Behaves the same as the overload above, but for plain DN strings.
        if (groupSearchDNForestMap.containsKey(forestName)) {
            List<String> configs = groupSearchDNForestMap.get(forestName);
            configs.add(groupSearchDN);
            groupSearchDNForestMap.put(forestName, configs);
        } else {
            List<String> configs = new ArrayList<String>();
            configs.add(groupSearchDN);
            groupSearchDNForestMap.put(forestName, configs);
        }
    }

    /**
     * Method returns list of SearchDNConfig objects
     * 
     * @return
     * @throws ConnectorException
     */
    private List<SearchDNConfig> readSearchDN(String objectType, String searchDNKey)
            throws ConnectorException {
        // Returns null only when there is no application; otherwise it returns a list that may be
        // empty. New-style settings, a list of maps under searchDNs, take precedence over the
        // legacy single searchDN attribute.
        List<SearchDNConfig> searchDNs = null;
        if (null != _application) {
            SearchDNConfig searchDNConfig = null;
            searchDNs = new ArrayList<SearchDNConfig>();
            // A searchDNs value that is not a List fails this cast with a ClassCastException.
            List<Map<String, Object>> searchDN = (List<Map<String, Object>>) getSchemaConfig(
                    objectType,
                    searchDNKey);
            // Check for Old applications which dont have forest / Domain
            // Setting
            // defined.
            if (null != searchDN && !searchDN.isEmpty()) {
                // TODO : check for the other operations like provisioning and
                // ssh key provisioning
                // TODO : check for searchDNs not defined but searchDN defined
                // for pass through application.
                if (_log.isDebugEnabled()) {
                    _log.debug("Building searchDN config objects");
                }
                // Entries without a searchDN value are skipped, not rejected; the value must be a
                // String, or the cast throws.
                for (Object options : searchDN) {
                    if (Util.isNullOrEmpty((String) ((Map) options)
                            .get("searchDN"))) {
                        if (_log.isDebugEnabled()) {
                            _log.debug("ObjectType: "
                                    + objectType
                                    + ", Found SearchDNConfig object without having value for 'searchDN' key");
                        }
                        continue;
                    }
                    // Each remaining map becomes a SearchDNConfig, and the steps below fill in
                    // what the map left unset from application-level or schema-level settings.
                    searchDNConfig = new SearchDNConfig((Map<String, Object>) options);
                    // Fallback order for the primary group search DN: the entry's own value, then
                    // the application's primaryGroupSearchDN, then the entry's search DN; both
                    // fallbacks pass through removeSpacesFromDNWithoutCaseChange.
                    if (null == searchDNConfig.getPrimaryGroupSearchDN()) {
                        if (null != _application
                                .getAttributeValue("primaryGroupSearchDN")) {
                            searchDNConfig
                                    .setPrimaryGroupSearchDN(ADUtil
                                            .removeSpacesFromDNWithoutCaseChange((String) _application
                                                    .getAttributeValue("primaryGroupSearchDN")));
                        } else {
                            searchDNConfig.setPrimaryGroupSearchDN(ADUtil
                                    .removeSpacesFromDNWithoutCaseChange(searchDNConfig
                                            .getSearchDN()));
                        }
                    }
                    if (_log.isDebugEnabled()) {
                        _log.debug("Primary group Search Dn "
                                + searchDNConfig.getPrimaryGroupSearchDN());
                    }

                    // A missing filter comes from type-level config, for example
                    // account.iterateSearchFilter, then accountiterateSearchFilter, then plain
                    // iterateSearchFilter.
                    if (null == searchDNConfig.getIterateSearchFilter()) {
                        Object filter = getSchemaConfig(objectType,
                                "iterateSearchFilter");
                        if (null != filter) {
                            searchDNConfig.setIterateSearchFilter(Util
                                    .otoa(filter));
                        }
                    }
                    // Only group entries get the object type appended to their filter, and this
                    // happens after the fallback above has run.
                    if ("group".equalsIgnoreCase(objectType)) {
                        searchDNConfig
                                .setIterateSearchFilter(ADUtil
                                        .appendObjectTypeToLDAPFilter(
                                                searchDNConfig
                                                        .getIterateSearchFilter(),
                                                objectType));
                    }
                    if (_log.isDebugEnabled()) {
                        _log.debug("Iterate Search Filter "
                                + searchDNConfig.getIterateSearchFilter());
                    }
                    // A missing scope comes from the application's groupMemberSearchDN split on
                    // semicolons, so "ou=g1,dc=x;ou=g2,dc=x" yields two DNs; the parts are not
                    // trimmed or normalised here.
                    if (null == searchDNConfig.getGroupMembershipSearchDNs()) {
                        if (null != _application
                                .getAttributeValue("groupMemberSearchDN")) {
                            searchDNConfig
                                    .setGroupMembershipSearchDNs(new HashSet<String>(
                                            Arrays.asList(((String) _application
                                                    .getAttributeValue("groupMemberSearchDN"))
                                                    .split(";"))));
                        }

                    }
                    if (_log.isDebugEnabled()) {
                        _log.debug("GroupMemberShip Search Dn "
                                + searchDNConfig.getGroupMembershipSearchDNs());
                    }
                    // The domain DN must be derivable from the search DN and must match a
                    // configured domain, or init fails; the entry's forest comes from that domain
                    // and may be null.
                    if (null != searchDNConfig.getSearchDN()) {
                        String domainDNName = ADUtil
                                .getDomainDNFromSearchDN(searchDNConfig
                                        .getSearchDN());
                        if (null == domainDNName) {
                            throw new ConnectorException(
                                    "Invalid searchDN  : "
                                            + searchDNConfig.getSearchDN());
                        }
                        // Stored normalised and lowercased, which lets
                        // getLocalGroupSearchDnForDomain, lowercasing its argument, find the
                        // matching entry.
                        searchDNConfig.setDomainDN(
                                ADUtil.removeSpacesFromDN(domainDNName).toLowerCase());
                        // Receives the raw derived name, because getDomainDetailsFromDomainName
                        // normalises both sides itself.
                        DomainConfig domain = getDomainDetailsFromDomainName(domainDNName);
                        if (null == domain) {
                            throw new ConnectorException(
                                    "No domain is defined for searchDN  : "
                                            + searchDNConfig.getSearchDN());
                        }
                        searchDNConfig.setForestName(domain.getForestName());
                    }
                    if (_log.isDebugEnabled()) {
                        _log.debug("Domain DN  " + searchDNConfig.getDomainDN()
                                + "  Forest Name : "
                                + searchDNConfig.getForestName());
                    }
                    searchDNs.add(searchDNConfig);
                }// End For Each
            } else if (null != getSchemaConfig(objectType, "searchDN")) {
                // Legacy path: builds exactly one entry from flat attributes, used only when there
                // is no searchDNs list but there is a searchDN value.
                if (_log.isDebugEnabled()) {
                    _log.debug("Building searchDN config object for old application");
                }
                // Support for backward configurations
                searchDNConfig = new SearchDNConfig();
                // Normalised with removeSpacesFromDNWithoutCaseChange, keeping case.
                searchDNConfig.setSearchDN(ADUtil
                        .removeSpacesFromDNWithoutCaseChange(Util
                                .otoa(getSchemaConfig(objectType, "searchDN"))));
                if (_log.isDebugEnabled()) {
                    _log.debug("Search Dn " + searchDNConfig.getSearchDN());
                }

                // Unlike the new path, an empty filter does not get the group object type
                // appended.
                if (null != getSchemaConfig(objectType, "iterateSearchFilter")) {
                    String iterateSearchFilter = Util
                            .otoa(getSchemaConfig(objectType,
                                    "iterateSearchFilter"));
                    if (!Util.isEmpty(iterateSearchFilter)
                            && "group".equalsIgnoreCase(objectType)) {
                        iterateSearchFilter = ADUtil
                                .appendObjectTypeToLDAPFilter(
                                        iterateSearchFilter, objectType);
                    }
                    searchDNConfig.setIterateSearchFilter(iterateSearchFilter);
                }
                // Same primary-group fallback as the new path, except that the search DN copied
                // here was already normalised above.
                if (null != _application
                        .getAttributeValue("primaryGroupSearchDN")) {
                    searchDNConfig
                            .setPrimaryGroupSearchDN((ADUtil
                                    .removeSpacesFromDNWithoutCaseChange(Util
                                            .otoa(_application
                                                    .getAttributeValue("primaryGroupSearchDN")))));
                } else {
                    searchDNConfig.setPrimaryGroupSearchDN(searchDNConfig
                            .getSearchDN());
                }
                if (_log.isDebugEnabled()) {
                    _log.debug("Primary group Search Dn "
                            + searchDNConfig.getPrimaryGroupSearchDN());
                }

                // The search scope is read only on this legacy path; new-style entries get no
                // fallback for it in this method.
                if (null != getSchemaConfig(objectType, "searchScope")) {
                    searchDNConfig.setSearchScope(Util
                            .otoa(getSchemaConfig(objectType, "searchScope")));

                }

                // The scope is stored twice: as a set split on semicolons, and as one normalised
                // string holding the whole attribute.
                if (null != _application
                        .getAttributeValue("groupMemberSearchDN")) {
                    searchDNConfig
                            .setGroupMembershipSearchDNs(new HashSet<String>(
                                    Arrays.asList(Util
                                            .otoa(
                                                    _application
                                                            .getAttributeValue("groupMemberSearchDN"))
                                            .split(";"))));
                    searchDNConfig.setGroupMembershipSearchDN(ADUtil
                            .removeSpacesFromDNWithoutCaseChange(_application
                                    .getStringAttributeValue("groupMemberSearchDN")));
                }
                if (_log.isDebugEnabled()) {
                    _log.debug("GroupMemberShip Search Dn "
                            + searchDNConfig.getGroupMembershipSearchDNs());
                }

                // Set whether or not the attribute is present.
                searchDNConfig.setGroupMemberFilterString(Util
                        .otoa(_application
                                .getAttributeValue("groupMemberFilterString")));
                if (_log.isDebugEnabled()) {
                    _log.debug("GroupMemberShip Search Dn Filter "
                            + searchDNConfig.getGroupMemberFilterString());
                }
                // The domain DN is stored as derived, neither normalised nor lowercased, and no
                // forest is looked up for this entry.
                if (null != searchDNConfig.getSearchDN()) {
                    String domainDNName = ADUtil
                            .getDomainDNFromSearchDN(searchDNConfig
                                    .getSearchDN());
                    if (null == domainDNName) {
                        throw new ConnectorException(
                                "Invalid searchDN  : "
                                        + searchDNConfig.getSearchDN());
                    }
                    searchDNConfig.setDomainDN(domainDNName);

                }
                searchDNs.add(searchDNConfig);
            }

        }// End application setting
        return searchDNs;
    }

    /**
     * Lookup order, where the first non-null value wins: objectType.name, then objectType+name
     * without a dot, then plain name, except for contact. Example: account with searchDN tries
     * account.searchDN, then accountsearchDN, then searchDN.
     */
    public Object getSchemaConfig(String objectType, String name) {
        Object value = null;

        // Get value from application level settings.
        String dotKeyName = objectType + "." + name;
        value = _application.getAttributeValue(dotKeyName);

        if (value == null) {
            // Get value from schema object (new)
            String keyName = objectType + name;
            value = _application.getAttributeValue(keyName);
        }
        if (value == null && !("contact".equalsIgnoreCase(objectType))) {
            // Get value from old application where no type is used.
            // For contact type we do not need fallback to account settings
            value = _application.getAttributeValue(name);
        }
        return value;
    }

    /**
     * Keys are the forest names exactly as configured, with case kept. getDomainListFromForestName
     * matches its argument against these keys ignoring case. Domains with no forest are left out.
     */
    private Map<String, List<DomainConfig>> buildForestDomainMap(
            List<DomainConfig> _domainList) {
        Map<String, List<DomainConfig>> forestDomain = new HashMap<String, List<DomainConfig>>();

        // The parameter shadows the field of the same name; init passes the field itself.
        for (DomainConfig domainConfig : _domainList) {
            if (Util.isNotNullOrEmpty(domainConfig.getForestName())) {
                // Appends to the forest's list in place; the put stores the same list again.
                if (forestDomain.containsKey(domainConfig.getForestName())) {
                    List<DomainConfig> domainListTemp = forestDomain
                            .get(domainConfig.getForestName());
                    domainListTemp.add(domainConfig);
                    forestDomain.put(domainConfig.getForestName(),
                            domainListTemp);
                } else {
                    List<DomainConfig> domainListTemp = new ArrayList<DomainConfig>();
                    domainListTemp.add(domainConfig);
                    forestDomain.put(domainConfig.getForestName(),
                            domainListTemp);
                }
            } else {
                if (_log.isDebugEnabled()) {
                    _log.debug(" Forest is not defined for this domain "
                            + domainConfig.getDomainDN());
                }
            }
        }
        return forestDomain;
    }

    /**
     * Method reads the domain settings of the application
     */
    private List<DomainConfig> readDomainDetails() throws ConnectorException {
        // Returns null only without an application; otherwise the list holds at least one domain,
        // since an empty domainSettings falls back to one domain built from flat attributes.
        List<DomainConfig> domainConfigList = null;
        if (null != _application) {
            DomainConfig domainConfig = null;
            domainConfigList = new ArrayList<DomainConfig>();
            List<Map<String, Object>> domains = (List<Map<String, Object>>) Util
                    .otol(_application
                            .getAttributeValue("domainSettings"));
            // Reset here, so each call rebuilds the DN lookup map together with the list.
            _domainDNToDomainConfigMap = new HashMap<String, DomainConfig>();
            if (null != domains && !domains.isEmpty()) {
                for (Object options : domains) {
                    domainConfig = new DomainConfig(
                            (Map<String, Object>) options, this._connectorInstance);
                    // A domain without a user takes credentials from its forest's settings. If it
                    // names a forest with no matching forest setting, init fails; a domain with no
                    // forest keeps the empty user.
                    if (Util.isNullOrEmpty(domainConfig.getUser())) {
                        if (_log.isDebugEnabled()) {
                            _log.debug(" User name in domainSetting is null.");
                        }
                        if (Util.isNotNullOrEmpty(domainConfig.getForestName())) {
                            ForestConfig forest = getForestFromName(domainConfig
                                    .getForestName());

                            if (null == forest) {
                                throw new ConnectorException(
                                        "Please provide user name and password for domain");
                            } else {
                                if (_log.isDebugEnabled()) {
                                    _log.debug(" Setting credentials from forest. "
                                            + forest);
                                }
                                domainConfig.setUser(forest.getUserName());
                                domainConfig.setPassword(forest.getPassword());
                            }
                        }
                    }

                    // Checks the raw settings map, not the DomainConfig, so only an absent useSSL
                    // key falls back to the application-level flag; an explicit value, even false,
                    // is not overridden here.
                    if (null == ((Map) options)
                            .get("useSSL")) {
                        if (_log.isDebugEnabled()) {
                            _log.debug(" Setting ssl attribute for domain from application level");
                        }
                        domainConfig.setUseSSL(Util.otob(_application
                                .getAttributeValue("useSSL")));
                    }

                    // Keyed by the DN exactly as DomainConfig returns it; a duplicate DN replaces
                    // the earlier map entry, while the list keeps both.
                    _domainDNToDomainConfigMap.put(domainConfig.getDomainDN(),
                            domainConfig);

                    domainConfigList.add(domainConfig);
                }
            } else {
                // Create domain configuration for old application
                if (_log.isInfoEnabled()) {
                    _log.info("Creating domainConfig for old application");
                }
                domainConfig = new DomainConfig(this._connectorInstance);
                domainConfig.setUser(Util.otoa(_application
                        .getAttributeValue("user")));
                domainConfig.setPassword(Util.otoa(_application
                        .getAttributeValue("password")));
                domainConfig.setDomainDN(Util.otoa(_application
                        .getAttributeValue("domainDN")));
                // Fallback order for the domain DN: the domainDN attribute, then the domain of the
                // account searchDN (which getSchemaConfig may take from the plain searchDN
                // attribute), then the first searchDNs entry that has a searchDN.
                if (null == domainConfig.getDomainDN()) {
                    String searchDN = Util
                            .otoa(getSchemaConfig("account", "searchDN"));
                    if (null != searchDN) {
                        domainConfig.setDomainDN((ADUtil
                                .getDomainDNFromSearchDN(searchDN)));
                    } else {
                        List<Map<String, Object>> searchDNs = (List<Map<String, Object>>) getSchemaConfig(
                                "account", "searchDNs");
                        if (null != searchDNs) {
                            for (Map<String, Object> setting : searchDNs) {
                                if (null != setting.get("searchDN")) {
                                    domainConfig.setDomainDN(ADUtil
                                            .getDomainDNFromSearchDN((String) setting
                                                    .get("searchDN")));
                                    break;
                                }
                            }
                        }
                    }

                }
                // Normalised and lowercased the same way getDomainConfigFromDomainDN treats its
                // argument; a DN that is still null is stored under a null key.
                if (null != domainConfig.getDomainDN()) {
                    domainConfig.setDomainDN(ADUtil
                            .removeSpacesFromDN(domainConfig.getDomainDN()).toLowerCase());
                }

                // Connection settings are copied from application-level attributes, and host is
                // converted to a list of servers.
                domainConfig.setUseServerless(Util.otob(_application
                        .getAttributeValue("useServerless")));
                domainConfig.setUseSSL(Util.otob(_application
                        .getAttributeValue("useSSL")));
                domainConfig.setAuthType(Util.otoa(_application
                        .getAttributeValue("authorizationType")));
                domainConfig.setPort(Util
                        .otoa(_application.getAttributeValue("port")));
                domainConfig.setServerList(Util.otol(_application
                        .getAttributeValue("host")));
                _domainDNToDomainConfigMap.put(domainConfig.getDomainDN(),
                        domainConfig);
                domainConfigList.add(domainConfig);

            }
        }
        return domainConfigList;
    }

    /**
     * Method reads the forest settings of the application
     */
    private List<ForestConfig> readForestDetails() throws ConnectorException {
        // Returns null rather than an empty list when forestSettings is missing or empty, and init
        // stores that as is.
        List<ForestConfig> forestConfigList = null;
        if (null != _application) {
            List<Map<String, Object>> forests = (List<Map<String, Object>>) _application
                    .getAttributeValue("forestSettings");
            if (null != forests && !forests.isEmpty()) {
                forestConfigList = new ArrayList<ForestConfig>();
                for (Object options : forests) {
                    forestConfigList.add(new ForestConfig(
                            (Map<String, Object>) options, this._connectorInstance));
                }
            } else {
                if (_log.isDebugEnabled()) {
                    _log.debug(" forestSetting is not defined.");
                }
            }
        }
        return forestConfigList;
    }


    /**
     * Returns the first forest whose name equals forestName ignoring case, or null; the debug
     * message inside the loop is written once for each forest that does not match.
     */
    public ForestConfig getForestFromName(String forestName) {

        if (null != this._forestList) {
            for (ForestConfig forest : this._forestList) {
                if (forest.getForestName().equalsIgnoreCase(forestName)) {
                    return forest;
                } else {
                    if (_log.isDebugEnabled()) {
                        _log.debug(" forestSetting is not presend for the forest ."
                                + forestName);
                    }
                }
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug(" Forest List was null");
        }
        return null;
    }

    /**
     * Method retrieves the SearchDNConfig object based on the searchDN
     * 
     * @param searchDN
     * @return
     */
    public SearchDNConfig getSearchDNConfigFromName(String searchDN) {

        // Scans only the account search DNs, comparing ignoring case but without normalising
        // spaces, so group and contact entries are never returned.
        if (null != this._searchDN) {
            for (SearchDNConfig searchDNObject : this._searchDN) {
                if (searchDNObject.getSearchDN().equalsIgnoreCase(searchDN)) {
                    return searchDNObject;
                } else {
                    if (_log.isDebugEnabled()) {
                        _log.debug("searchDN settings not found for "
                                + searchDN);
                    }
                }
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug("searchDNs list is empty");
        }
        return null;
    }

    /**
     * Normalises the argument the way the legacy path of readDomainDetails stores its key; a null
     * argument looks up the null key, which holds the legacy domain when its DN could not be
     * determined.
     */
    public DomainConfig getDomainConfigFromDomainDN(String domainDN) {

        if (null != domainDN) {
            domainDN = ADUtil.removeSpacesFromDN(domainDN).toLowerCase();
        }
        if (null != _domainDNToDomainConfigMap) {
            return _domainDNToDomainConfigMap.get(domainDN);
        } else {
            if (_log.isDebugEnabled()) {
                _log.debug(" DomainConfigMap was null");
            }
            return null;
        }
    }

    /**
     * Method returns list of search DN configuration objects for a provide
     * schema
     * 
     * @param schema
     * @return
     */
    public List<SearchDNConfig> getSchemaConfig(Schema schema) {
        // Only a group schema gets the group list; any other type, contact included, and a null
        // schema get the account list.
        if (schema != null) {
            String objectName = schema.getObjectType();
            if ("group".equalsIgnoreCase(objectName)) {
                if (_log.isDebugEnabled()) {
                    _log.debug(" Got list of group searchDN");
                }
                return _groupSearchDN;
            }
        } else {
            if (_log.isDebugEnabled()) {
                _log.debug(" Schema was null");
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug(" Got list of account searchDN");
        }
        return _searchDN;

    }

    /**
     * Method returns the DomainConfig Object based on the domain name
     * 
     * @param domainName
     * @return
     */
    public DomainConfig getDomainDetailsFromDomainName(String domainName) {

        // Linear scan that returns the first match; both names pass through
        // removeSpacesFromDNWithoutCaseChange and are compared ignoring case, and null entries in
        // the list are skipped.
        if (_domainList != null) {
            DomainConfig domainConfig = null;
            for (Iterator iterator = _domainList.iterator(); iterator
                    .hasNext();) {
                domainConfig = (DomainConfig) iterator.next();
                if (null != domainConfig
                        && ADUtil
                                .removeSpacesFromDNWithoutCaseChange(domainName)
                                .equalsIgnoreCase(
                                        ADUtil.removeSpacesFromDNWithoutCaseChange(domainConfig
                                                .getDomainDN()))) {
                    if (_log.isDebugEnabled()) {
                        _log.debug(" Domain found in domain list for domain name : "
                                + domainName);
                    }
                    return domainConfig;
                }

            }
            if (_log.isDebugEnabled()) {
                _log.debug(" Domain was not found in domain list for domain name : "
                        + domainName);
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug(" Domain list was null");
        }
        return null;
    }

    /**
     * Returns null before init, for a null name, or when no forest key matches.
     */
    public List<DomainConfig> getDomainListFromForestName(String forestName) {

        if (null != _forestDomainMap) {
            if (null != forestName) {
                // Keys in this map keep their configured case, so the name is matched ignoring
                // case. getDomainsFromForest below looks up the name exactly as given.
                return getIgnoreCase(_forestDomainMap, forestName);
            } else {
                if (_log.isDebugEnabled()) {
                    _log.debug("Forest name was null");
                }
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug(" Forest to domain list map was null ");
        }
        return null;
    }

    /**
     * Returns null when the type has no entry, which includes group since init builds scopes only
     * for account and contact, or when the forest has no list. In the single-forest branch, a
     * forest gets a list only from an entry that owns a scope or that triggered the union.
     */
    public List<String> getGroupSearchDnForForest(String objectType,
            String forestName) {

        if (null != objectType
                && null != _groupSearchDNForestMap
                && _groupSearchDNForestMap.get(objectType.toLowerCase()) != null) {
            if (null != forestName) {
                // Per-forest lists for the multi-forest path are keyed by forest names as they
                // come from DomainConfig, not lowercased, so the name is matched ignoring case.
                return getIgnoreCase(
                        _groupSearchDNForestMap.get(objectType.toLowerCase()),
                        forestName);
            } else {
                if (_log.isDebugEnabled()) {
                    _log.debug("Forest name was null");
                }
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug(" Forest to groupmemberSearchDNs list map was null ");
        }
        return null;
    }

    /**
     * Tries the exact key, then the lowercased key, then a scan comparing ignoring case. Example:
     * with CorpForest stored, corpForest misses both direct lookups and matches in the scan. A key
     * mapped to null also falls through to the scan. The key must be non-null, and both callers
     * check this.
     */
    private static <T> T getIgnoreCase(Map<String, T> map, String key) {
        T value = map.get(key);
        if (null == value) {
            value = map.get(key.toLowerCase());
        }
        if (null == value) {
            for (Map.Entry<String, T> entry : map.entrySet()) {
                if (key.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return value;
    }

    /**
     * The domain name is lowercased but not space-normalised, so it matches keys stored by
     * new-style entries only if its spacing already agrees; returns null when the type or domain
     * has no entry.
     */
    public List<String> getLocalGroupSearchDnForDomain(String objectType,
            String domainName) {

        if (null != objectType
                && null != _localSearchDNDomainMap
                && _localSearchDNDomainMap.get(objectType.toLowerCase()) != null) {
            if (null != domainName) {
                return _localSearchDNDomainMap.get(objectType.toLowerCase())
                        .get(domainName.toLowerCase());
            } else {
                if (_log.isDebugEnabled()) {
                    _log.debug(" domainName is null");
                }
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug(" Local searchDns to Domain map  was null");
        }
        return null;
    }

    /**
     * Returns null when no domain can be derived, when that domain is not configured, or when the
     * configured domain has no forest.
     */
    public String getForestNameFromSearchDN(String searchDN) {

        String forestName = null;
        String domainName = ADUtil.getDomainDNFromSearchDN(searchDN);
        if (Util.isNotNullOrEmpty(domainName)) {
            DomainConfig dc = getDomainDetailsFromDomainName(domainName);
            if (dc != null) {
                forestName = dc.getForestName();
            }
        }

        return forestName;
    }

    /**
     * Exact, case-sensitive key lookup, unlike getDomainListFromForestName; init must have built
     * the map first.
     */
    public List<DomainConfig> getDomainsFromForest(String forestName) {
        List<DomainConfig> domainList = _forestDomainMap.get(forestName);
        return domainList;
    }

    /**
     * @return the _forestList
     */
    public List<ForestConfig> getForestList() {
        return _forestList;
    }

    /**
     * @param forestList
     *            the _forestList to set
     */
    public void setForestList(List<ForestConfig> forestList) {
        // Replacing the list after init does not rebuild the maps derived from it.
        this._forestList = forestList;
    }

    /**
     * @return the _domainList
     */
    public List<DomainConfig> getDomainList() {
        return _domainList;
    }

    /**
     * @param domainList
     *            the _domainList to set
     */
    public void setDomainList(List<DomainConfig> domainList) {
        // Setting the domain list leaves _forestDomainMap and _domainDNToDomainConfigMap as they
        // were.
        this._domainList = domainList;
    }

    /**
     * @return the _forestDomainMap
     */
    public Map<String, List<DomainConfig>> getForestDomainMap() {
        return _forestDomainMap;
    }

    /**
     * @param forestDomainMap
     *            the _forestDomainMap to set
     */
    public void setForestDomainMap(
            Map<String, List<DomainConfig>> forestDomainMap) {
        this._forestDomainMap = forestDomainMap;
    }

    /**
     * @return the _searchDN
     */
    public List<SearchDNConfig> getSearchDN() {
        // Returns the live list, so changes made through it are seen by getSearchDNConfigFromName
        // and getSchemaConfig(Schema).
        return _searchDN;
    }

    /**
     * @param searchDN
     *            the _searchDN to set
     */
    public void setSearchDN(List<SearchDNConfig> searchDN) {
        this._searchDN = searchDN;
    }

    /**
     * @return the _groupSearchDN
     */
    public List<SearchDNConfig> getGroupSearchDN() {
        return _groupSearchDN;
    }

    /**
     * @param groupSearchDN
     *            the _groupSearchDN to set
     */
    public void setGroupSearchDN(List<SearchDNConfig> groupSearchDN) {
        this._groupSearchDN = groupSearchDN;
    }

    /**
     * @return the _contactSearchDN
     */
    public List<SearchDNConfig> getContactSearchDN() {
        return _contactSearchDN;
    }

    /**
     * @param contactSearchDN
     *            the _contactSearchDN to set
     */
    public void setContactSearchDN(List<SearchDNConfig> contactSearchDN) {
        this._contactSearchDN = contactSearchDN;
    }

    /**
     * @return the _application
     */
    public Application getApplication() {
        return _application;
    }

    /**
     * @param application
     *            the _application to set
     */
    public void setApplication(Application application) {
        // Affects only later reads; after a successful init, init does not read again from the new
        // application.
        this._application = application;
    }

    /**
     * The same connector is handed to every DomainConfig and ForestConfig built during init.
     */
    public ADLDAPConnector getConnectorInstance() {
        return _connectorInstance;
    }
}
