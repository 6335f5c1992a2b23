/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: the registration of new users. registerNewUser adds the person document.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import standin.iqservice.DominoServer;

public class Registration {

    private final DominoServer server;
    /**
     * Of these settings only CertifierIDFile and UseCertificateAuthority are ever read; the
     * others, CreateMailDb among them, change nothing here, whereas Domino acts on them, for
     * instance by creating the mail database.
     */
    private final Map<String, Object> settings = new LinkedHashMap<String, Object>();
    private Vector<String> groups;
    private String shortName;
    private String internetAddress;
    private String certifierName;

    Registration(DominoServer server) {
        this.server = server;
    }

    public void setGroupList(Vector<String> groups) { this.groups = groups; }
    public void setShortName(String name) { this.shortName = name; }
    public void setMailInternetAddress(String address) { this.internetAddress = address; }
    public void setCertifierName(String name) { this.certifierName = name; }
    public void setCertifierIDFile(String file) { settings.put("CertifierIDFile", file); }
    public void setCreateMailDb(boolean b) { settings.put("CreateMailDb", b); }
    public void setEnforceUniqueShortName(boolean b) { settings.put("EnforceUniqueShortName", b); }
    public void setExpiration(DateTime date) { settings.put("Expiration", date); }
    public void setIDType(int type) { settings.put("IDType", type); }
    public void setMailACLManager(String name) { settings.put("MailACLManager", name); }
    public void setMailOwnerAccess(int access) { settings.put("MailOwnerAccess", access); }
    public void setMailQuotaSizeLimit(int limit) { settings.put("MailQuotaSizeLimit", limit); }
    public void setMailQuotaWarningThreshold(int limit) { settings.put("MailQuotaWarningThreshold", limit); }
    public void setMailReplicaServers(Vector servers) { settings.put("MailReplicaServers", servers); }
    public void setMailSystem(int system) { settings.put("MailSystem", system); }
    public void setMailTemplateName(String name) { settings.put("MailTemplateName", name); }
    public void setMinPasswordLength(int length) { settings.put("MinPasswordLength", length); }
    public void setNorthAmerican(boolean b) { settings.put("NorthAmerican", b); }
    public void setPolicyName(String name) { settings.put("PolicyName", name); }
    public void setRegistrationLog(String log) { settings.put("RegistrationLog", log); }
    public void setRegistrationServer(String server) { settings.put("RegistrationServer", server); }
    public void setRoamingCleanupPeriod(int days) { settings.put("RoamingCleanupPeriod", days); }
    public void setRoamingCleanupSetting(int setting) { settings.put("RoamingCleanupSetting", setting); }
    public void setRoamingServer(String server) { settings.put("RoamingServer", server); }
    public void setRoamingSubdir(String dir) { settings.put("RoamingSubdir", dir); }
    public void setRoamingUser(boolean b) { settings.put("RoamingUser", b); }
    public void setStoreIDInAddressBook(boolean b) { settings.put("StoreIDInAddressBook", b); }
    public void setStoreIDInMailfile(boolean b) { settings.put("StoreIDInMailfile", b); }
    public void setSynchInternetPassword(boolean b) { settings.put("SynchInternetPassword", b); }
    public void setUpdateAddressBook(boolean b) { settings.put("UpdateAddressBook", b); }
    public void setUseCertificateAuthority(boolean b) { settings.put("UseCertificateAuthority", b); }

    /**
     * Registers the user: a person document named "CN=First M Last/O=organization" (or under the
     * certifier's name), with the password as its internet password, in the groups of the group
     * list, its ID file written to the path given and copied to the ID vault with the password. It
     * needs a certifier ID file or the certificate authority; an existing name fails.
     */
    public boolean registerNewUser(String lastName, String idFile, String mailServer, String firstName,
            String middleInitial, String certifierPassword, String location, String comment, String mailDbPath,
            String forwardAddress, String userPassword) throws NotesException {
        // certifierPassword is never checked here, and location, comment and forwardAddress are
        // ignored; Domino opens the certifier ID file with that password and fails when the
        // password is wrong.
        if (!settings.containsKey("CertifierIDFile") && !Boolean.TRUE.equals(settings.get("UseCertificateAuthority")))
            throw new NotesException(4000, "A certifier ID file is needed to register a user");
        if (lastName == null || lastName.isEmpty())
            throw new NotesException(4000, "A last name is required to register a user");
        String cn = (isEmpty(firstName) ? "" : firstName + " ") + (isEmpty(middleInitial) ? "" : middleInitial + " ") + lastName;
        String org = isEmpty(certifierName) ? "O=" + server.getOrganization() : DominoServer.canonical(certifierName).replaceFirst("^/", "");
        String fullName = "CN=" + cn + "/" + org;
        synchronized (server) {
            if (server.findPerson(fullName) != null)
                throw new NotesException(4000, "The name " + DominoServer.abbreviated(fullName) + " is already registered");
            Map<String, Vector<Object>> doc = new LinkedHashMap<String, Vector<Object>>();
            doc.put("Form", AdministrationProcess.value("Person"));
            doc.put("Type", AdministrationProcess.value("Person"));
            doc.put("FullName", AdministrationProcess.value(fullName));
            doc.put("FirstName", AdministrationProcess.value(isEmpty(firstName) ? "" : firstName));
            doc.put("MiddleInitial", AdministrationProcess.value(isEmpty(middleInitial) ? "" : middleInitial));
            doc.put("LastName", AdministrationProcess.value(lastName));
            doc.put("ShortName", AdministrationProcess.value(isEmpty(shortName) ? "" : shortName));
            doc.put("InternetAddress", AdministrationProcess.value(isEmpty(internetAddress) ? "" : internetAddress));
            doc.put("MailServer", AdministrationProcess.value(isEmpty(mailServer) ? "" : mailServer));
            doc.put("MailFile", AdministrationProcess.value(isEmpty(mailDbPath) ? "" : mailDbPath));
            doc.put("HTTPPassword", AdministrationProcess.value(isEmpty(userPassword) ? "" : userPassword));
            server.add(doc);
            // the new ID file, and its copy in the ID vault
            if (!isEmpty(idFile))
                server.putIdFile(idFile, fullName, userPassword);
            server.putIdFile("vault:" + fullName, fullName, userPassword);
        }
        if (groups != null)
            for (String group : groups)
                new AdministrationProcess(server).addGroupMembers(group, AdministrationProcess.value(fullName));
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
