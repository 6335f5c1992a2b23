/*
 * Stand-in of the target system of the ldap part: an LDAP directory (a Domino directory, an
 * Active Directory domain), served on loopback by the UnboundID in-memory directory server with
 * no schema checking, seeded from an LDIF file. Entries with a userPassword can bind. As an Active
 * Directory domain controller does, it answers a search with the DirSync control
 * (1.2.840.113556.1.4.841): with no cookie, every entry the search finds; with the cookie of an
 * earlier answer, the entries under the base changed since, that match the filter now, with the
 * attributes changed (with the incremental values flag, the values added to and removed from a
 * multi-valued attribute as ATTR;range=1-1 and ATTR;range=0-0). It reads the changes from the
 * server's change log; the cookie is the number of the last change it has read.
 * main(port, ldifFile, baseDN...) starts it and returns.
 */
package standin.ldap;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchResult;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.ChangeLogEntry;
import com.unboundid.ldap.sdk.ChangeType;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.LDAPResult;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.experimental.ActiveDirectoryDirSyncControl;

public class DirectoryServer {

    public static InMemoryDirectoryServer start(int port, String ldif, String... baseDNs) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDNs);
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("loopback", InetAddress.getLoopbackAddress(), port, null));
        config.setMaxChangeLogEntries(100000);
        DirSync dirSync = new DirSync();
        config.addInMemoryOperationInterceptor(dirSync);
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        dirSync.server = server;
        server.importFromLDIF(true, ldif);
        server.startListening();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        // a directory started earlier serves the port: say so as a taken port does
        new java.net.ServerSocket(port, 1, InetAddress.getLoopbackAddress()).close();
        String[] bases = new String[args.length - 2];
        System.arraycopy(args, 2, bases, 0, bases.length);
        start(port, args[1], bases);
    }

    /** Answers the searches that carry the DirSync control. */
    static class DirSync extends InMemoryOperationInterceptor {

        InMemoryDirectoryServer server;

        @Override
        public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
            Control control = request.getRequest().getControl(ActiveDirectoryDirSyncControl.DIRSYNC_OID);
            if (control == null)
                return;
            ActiveDirectoryDirSyncControl dirSync = new ActiveDirectoryDirSyncControl(control.getOID(), control.isCritical(), control.getValue());
            List<ChangeLogEntry> changes = changes();
            // The cookie is the number of the last change log entry, as decimal text, whereas
            // Active Directory sends an opaque binary cookie.
            request.setProperty("dirSyncCookie", changes.isEmpty() ? 0L : changes.get(changes.size() - 1).getChangeNumber());
            SearchRequest search = request.getRequest().duplicate();
            search.setControls();
            String cookie = (dirSync.getCookie() == null) ? "" : dirSync.getCookie().stringValue();
            if (!cookie.isEmpty()) {
                // the changed entries are sent here; the search itself finds nothing
                boolean incremental = (dirSync.getFlags() & ActiveDirectoryDirSyncControl.FLAG_INCREMENTAL_VALUES) != 0;
                for (Entry entry : changedSince(Long.parseLong(cookie), search, incremental).values())
                    request.sendSearchEntry(entry);
                search.setFilter(Filter.createNOTFilter(Filter.createPresenceFilter("objectClass")));
            }
            request.setRequest(search);
        }

        @Override
        public void processSearchResult(InMemoryInterceptedSearchResult result) {
            Long cookie = (Long) result.getProperty("dirSyncCookie");
            if (cookie == null)
                return;
            LDAPResult r = result.getResult();
            // The response flags are always 0, so this stub never reports that more changes wait,
            // unlike Active Directory, which sets a non-zero flag when more data remains.
            result.setResult(new LDAPResult(r.getMessageID(), r.getResultCode(), r.getDiagnosticMessage(), r.getMatchedDN(),
                r.getReferralURLs(), new Control[] { new ActiveDirectoryDirSyncControl(false, 0, 0, new ASN1OctetString(String.valueOf(cookie))) }));
        }

        /** The change log, in the order of the changes. */
        private List<ChangeLogEntry> changes() throws LDAPException {
            List<ChangeLogEntry> changes = new ArrayList<ChangeLogEntry>();
            for (SearchResultEntry e : server.search("cn=changelog", SearchScope.ONE, "(objectClass=*)").getSearchEntries())
                changes.add(new ChangeLogEntry(e));
            changes.sort((a, b) -> Long.compare(a.getChangeNumber(), b.getChangeNumber()));
            return changes;
        }

        /** The entries under the search base changed after the change number, with what changed. */
        private Map<String, Entry> changedSince(long since, SearchRequest search, boolean incremental) throws LDAPException {
            Map<String, Entry> changed = new LinkedHashMap<String, Entry>();
            DN base = new DN(search.getBaseDN());
            for (ChangeLogEntry change : changes()) {
                if (change.getChangeNumber() <= since || !new DN(change.getTargetDN()).isDescendantOf(base, true))
                    continue;
                Entry current = server.getEntry(change.getTargetDN());
                // A deleted entry is skipped here, whereas Active Directory returns deleted
                // objects to a DirSync search.
                if (current == null || !search.getFilter().matchesEntry(current))
                    continue;
                Entry out = changed.get(current.getDN());
                if (out == null)
                    changed.put(current.getDN(), out = new Entry(current.getDN()));
                if (change.getChangeType() == ChangeType.ADD) {
                    for (Attribute a : current.getAttributes())
                        put(out, search, a);
                } else if (change.getChangeType() == ChangeType.MODIFY) {
                    for (Modification m : change.getModifications()) {
                        String name = m.getAttributeName();
                        if (incremental && m.getModificationType() != ModificationType.REPLACE && m.getValues().length > 0) {
                            boolean added = m.getModificationType() == ModificationType.ADD;
                            String now = name + (added ? ";range=1-1" : ";range=0-0");
                            String before = name + (added ? ";range=0-0" : ";range=1-1");
                            for (String v : m.getValues()) {
                                out.removeAttributeValue(before, v);
                                if (wanted(search, name))
                                    out.addAttribute(now, v);
                            }
                        } else if (current.hasAttribute(name)) {
                            put(out, search, current.getAttribute(name));
                        }
                    }
                }
            }
            return changed;
        }

        private static void put(Entry out, SearchRequest search, Attribute a) {
            if (wanted(search, a.getBaseName()))
                out.setAttribute(a);
        }

        private static boolean wanted(SearchRequest search, String name) {
            List<String> names = search.getAttributeList();
            if (names.isEmpty() || names.contains("*"))
                return true;
            for (String n : names)
                if (n.equalsIgnoreCase(name))
                    return true;
            return false;
        }
    }
}
