/*
 * Runs AWSConnectorSDK through Start.run on two example applications, one for IAM and one for an
 * AWS Organizations setup, and asserts on the printed output. The later tests cover failures by
 * writing copies with one setting changed into a JUnit temporary folder. One test calls
 * AWSConnectorHelper directly, with no client. Because created users and groups persist for the
 * whole run, tests that create give them names no other test uses. Many tests cut the output at an
 * echoed command ("> get") or at the last "Result:", so that an assertion reads only one command's
 * output.
 */
package eldevan.connector.aws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;

import branobex.host.Start;
import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.ObjectNotFoundException;

/**
 * AWSConnectorSDK's jobs through the command-line host against the IAM/STS/Organizations stand-in,
 * then the rules and error paths they rest on. Each test works on users and groups of its own, as
 * the stand-in keeps its data for the whole run.
 */
class AWSConnectorSDKTest {

    private static final String IAM = "examples/aws-iam.json";
    private static final String ORG = "examples/aws-organization.json";
    /**
     * Prefix of the user ARNs the tests build, as in USER + "alice".
     */
    private static final String USER = "arn:aws:iam::111111111111:user/";
    /**
     * Prefix of group ARNs; inline policy names are built on it too, as the Developers group test
     * shows.
     */
    private static final String GROUP = "arn:aws:iam::111111111111:group/";
    private static final String READ_ONLY = "arn:aws:iam::aws:policy/ReadOnlyAccess";
    private static final String AUDIT = "arn:aws:iam::aws:policy/SecurityAudit";
    private static final String S3_READ = "arn:aws:iam::111111111111:policy/S3ReadBuckets";

    /**
     * JUnit gives each test a new folder and removes it afterwards; variant and write put their
     * files there.
     */
    @TempDir
    Path dir;

    @Test
    void testConnectionAcceptsTheKeys() throws Exception {
        assertTrue(Start.run(IAM, "test").contains("Test connection succeeded"));
    }

    @Test
    void iteratesUsersAcrossPages() throws Exception {
        // pageSize 2: the later users come from the following pages
        String out = Start.run(IAM, "iterate", "account");
        assertTrue(out.contains("UserName=admin") && out.contains("UserName=alice") && out.contains("UserName=bob"), out);
        assertTrue(out.contains("Groups=[" + GROUP + "Auditors]"), out);
        assertTrue(out.contains("AccessKeyId=AKIABOB00000000001") && out.contains("CertificateId=CERTBOB0000000000001"), out);
    }

    @Test
    void iteratesGroupsWithTheirPolicies() throws Exception {
        String out = Start.run(IAM, "iterate", "group");
        assertTrue(out.contains("GroupName=Developers") && out.contains("CustomerManagedPolicies=[" + S3_READ + "]"), out);
        // An inline policy is named after its owner's ARN, then ":InlinePolicy:", then the policy
        // name.
        assertTrue(out.contains("InlinePolicies=[" + GROUP + "Developers:InlinePolicy:ec2-describe]"), out);
    }

    @Test
    void iteratesRolesWithTheirTrustPolicy() throws Exception {
        String out = Start.run(IAM, "iterate", "Role");
        assertTrue(out.contains("2 objects"), out);
        // The trust policy comes out as a Permission whose target is the trusted service and whose
        // rights are effect and action joined by ":".
        assertTrue(out.contains("RoleName=ops-readonly") && out.contains("Permission[target=Service/ec2.amazonaws.com, rights=allow:sts:AssumeRole]"), out);
    }

    @Test
    void iteratesManagedPoliciesByScope() throws Exception {
        String aws = Start.run(IAM, "iterate", "AWSManagedPolicy");
        // Each scope lists only its own kind: AWS managed policies exclude the customer policy
        // S3ReadBuckets.
        assertTrue(aws.contains("PolicyName=IAMUserChangePassword") && !aws.contains("PolicyName=S3ReadBuckets"), aws);
        String customer = Start.run(IAM, "iterate", "CustomerManagedPolicy");
        assertTrue(customer.contains("PolicyName=S3ReadBuckets") && customer.contains("rights=allow:s3:GetObject"), customer);
    }

    @Test
    void readsOneUser() throws Exception {
        String out = Start.run(IAM, "get", "account", USER + "alice");
        assertTrue(out.contains("UserName=alice") && out.contains("ConsoleAccess=Enabled") && out.contains("*disabled*=false"), out);
    }

    @Test
    void createsUserWithPasswordKeyAndEntitlements() throws Exception {
        // Groups is set as a list while the policy uses "+=", so create takes both forms.
        String out = Start.run(IAM, "create", "account", "erin", "UserName=erin", "password=Start-2024x", "AccessKey=true",
            "Groups=[" + GROUP + "Developers]", "AWSManagedPolicies+=" + AUDIT,
            ",", "get", "account", USER + "erin");
        // Only the get's output counts here, not the create result printed before it.
        String read = out.substring(out.indexOf("> get"));
        assertTrue(read.contains("ConsoleAccess=Enabled") && read.contains("Groups=[" + GROUP + "Developers]")
            && read.contains("AWSManagedPolicies=[" + AUDIT + "]") && read.contains("Status=Active"), out);
        // secretKey is searched in the whole output, because it shows up in the create result
        // rather than in the read.
        assertTrue(out.contains("secretKey="), out);
    }

    @Test
    void createsNoAccessKeyWhenAccessKeyIsFalse() throws Exception {
        String out = Start.run(IAM, "create", "account", "ivy", "UserName=ivy", "AccessKey=false",
            ",", "get", "account", USER + "ivy");
        // AccessKey=false must leave no key at all, in either the create result or the read.
        assertFalse(out.contains("secretKey=") || out.contains("AccessKeyId="), out);
    }

    @Test
    void updatesGroupPolicyAttachments() throws Exception {
        String out = Start.run(IAM, "create", "group", "qa", "GroupName=qa", "AWSManagedPolicies=[" + READ_ONLY + "]",
            ",", "modify", "group", GROUP + "qa", "AWSManagedPolicies-=" + READ_ONLY, "CustomerManagedPolicies+=" + S3_READ);
        // lastIndexOf picks the modify's result over the create's. "-=" detaches READ_ONLY and
        // "+=" attaches S3_READ.
        String modified = out.substring(out.lastIndexOf("Result:"));
        assertTrue(modified.contains("CustomerManagedPolicies=[" + S3_READ + "]") && !modified.contains(READ_ONLY), out);
    }

    @Test
    void disablesThenEnablesUserCredentials() throws Exception {
        String out = Start.run(IAM, "create", "account", "frank", "UserName=frank", "password=Start-2024x", "AccessKey=true",
            ",", "disable", "account", USER + "frank", ",", "get", "account", USER + "frank",
            ",", "enable", "account", USER + "frank", "EnableAccessKeys=true", ",", "get", "account", USER + "frank");
        // This substring is the first get, between disable and enable: console access is off and
        // the key is Inactive.
        String disabled = out.substring(out.indexOf("> get"), out.indexOf("> enable"));
        assertTrue(disabled.contains("ConsoleAccess=Disabled") && disabled.contains("Status=Inactive") && disabled.contains("*disabled*=true"), out);
        // The last get follows enable with EnableAccessKeys=true, so the key must be Active again.
        String enabled = out.substring(out.lastIndexOf("> get"));
        assertTrue(enabled.contains("Status=Active") && enabled.contains("*disabled*=false"), out);
    }

    @Test
    void setsPasswordCreatingTheLoginProfile() throws Exception {
        // gina is created without a password, so setPassword has to create the login profile
        // instead of changing it.
        String out = Start.run(IAM, "create", "account", "gina", "UserName=gina",
            ",", "setPassword", "account", USER + "gina", "New-Pass-2024", ",", "get", "account", USER + "gina");
        assertTrue(out.substring(out.lastIndexOf("> get")).contains("ConsoleAccess=Enabled"), out);
    }

    @Test
    void deletesUserAfterRemovingItsAssociations() throws Exception {
        // The user is given a group, a policy, a password and a key, and delete must still
        // succeed.
        Start.run(IAM, "create", "account", "hank", "UserName=hank", "password=Start-2024x", "AccessKey=true",
            "Groups=[" + GROUP + "Auditors]", "AWSManagedPolicies=[" + READ_ONLY + "]", ",", "delete", "account", USER + "hank");
        assertThrows(ObjectNotFoundException.class, () -> Start.run(IAM, "get", "account", USER + "hank"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    void setOnGroupPoliciesReplacesTheAttachedOnes() throws Exception {
        // A plain "=" on the policy list replaces what is attached: READ_ONLY goes and only AUDIT
        // remains.
        String out = Start.run(IAM, "create", "group", "ops", "GroupName=ops", "AWSManagedPolicies=[" + READ_ONLY + "]",
            ",", "modify", "group", GROUP + "ops", "AWSManagedPolicies=[" + AUDIT + "]");
        String modified = out.substring(out.lastIndexOf("Result:"));
        assertTrue(modified.contains("AWSManagedPolicies=[" + AUDIT + "]") && !modified.contains(READ_ONLY), out);
    }

    @Test
    void policiesOfOneRequestDoNotCarryIntoTheNext() throws Exception {
        // S3_READ is attached to the group sec just before the role is modified. The role's result
        // must show its own READ_ONLY plus the added AUDIT, and not the group's S3_READ.
        String out = Start.run(IAM, "create", "group", "sec", "GroupName=sec", ",", "modify", "group", GROUP + "sec",
            "CustomerManagedPolicies+=" + S3_READ, ",", "modify", "Role", "arn:aws:iam::111111111111:role/ops-readonly",
            "AWSManagedPolicies+=" + AUDIT);
        String role = out.substring(out.lastIndexOf("Result:"));
        assertTrue(role.contains(AUDIT) && role.contains(READ_ONLY) && !role.contains(S3_READ), out);
    }

    @Test
    @SuppressWarnings("unchecked")
    void iteratesUsersWhenTheApplicationHasNoGroupSchema() throws Exception {
        Map<String, Object> app = Start.readJson(IAM);
        ((List<Map<String, Object>>) app.get("schemas")).removeIf(s -> "group".equals(s.get("objectType")));
        String out = Start.run(write(app, "no-group"), "iterate", "account");
        assertTrue(out.contains("UserName=alice") && out.contains("Groups=[" + GROUP + "Auditors]"), out);
    }

    @Test
    void aggregatesEveryAccountOfTheOrganization() throws Exception {
        String out = Start.run(ORG, "iterate", "account");
        // The organization app must include users of a second account, such as dave's ARN.
        assertTrue(out.contains("UserName=bob") && out.contains("ARN=arn:aws:iam::222222222222:user/dave"), out);
    }

    @Test
    void walksOrganizationUnitsFromTheRoot() throws Exception {
        String out = Start.run(ORG, "iterate", "OrganizationUnit");
        // Walking starts at Root; Engineering's Parent is the root ARN.
        assertTrue(out.contains("OUName=Root") && out.contains("OUName=Engineering, OUId=ou-ab12-eng00001, Parent=arn:aws:organizations::111111111111:root/"), out);
        assertTrue(out.contains("2 objects"), out);
    }

    @Test
    void aSecondAggregationReturnsWhatTheFirstDid() throws Exception {
        String inline = Start.run(IAM, "iterate", "InlinePolicy", ",", "iterate", "InlinePolicy");
        String units = Start.run(ORG, "iterate", "OrganizationUnit", ",", "iterate", "OrganizationUnit");
        String[] i = inline.split("> iterate "), u = units.split("> iterate ");
        // The first run must not be empty, and its text must equal the second run's.
        assertTrue(!i[1].endsWith("\n0 objects\n") && i[1].equals(i[2]), inline);
        assertTrue(u[1].endsWith("2 objects\n") && u[1].equals(u[2]), units);
    }

    @Test
    void inlinePolicyFetchThatFailsOutsideTheSdkIsRecorded() {
        // no IAM client: every fetch fails with a plain exception, which the aggregation handler only logs
        AWSConnectorHelper helper = new AWSConnectorHelper();
        helper.getAllInlinePolicy(2, null);
        assertTrue(helper.getExceptionMap().containsKey("User's Inline Policy Aggregation Error"), String.valueOf(helper.getExceptionMap()));
    }

    @Test
    void wrongSecretIsAConfigurationError() throws Exception {
        String app = variant(IAM, "secret", "wrong");
        // A wrong secret must surface as a configuration problem, not as a connection failure.
        assertThrows(InvalidConfigurationException.class, () -> Start.run(app, "test"));
    }

    @Test
    void roleThatCannotBeAssumedIsAPermissionError() throws Exception {
        String app = variant(ORG, "roleName", "NoSuchRole");
        // Assuming a role that does not exist must be reported as a lack of permission.
        assertThrows(InsufficientPermissionException.class, () -> Start.run(app, "test"));
    }

    @Test
    void unreachableServiceIsAConnectionFailure() throws Exception {
        // Nothing answers at this endpoint, so the test expects a connection failure.
        String app = variant(IAM, "endpoint", "http://127.0.0.1:9");
        assertThrows(ConnectionFailedException.class, () -> Start.run(app, "test"));
    }

    @Test
    void userNameCannotBeUpdated() {
        InvalidRequestException e = assertThrows(InvalidRequestException.class,
            () -> Start.run(IAM, "modify", "account", USER + "bob", "UserName=robert"));
        // The exact message is asserted, so any change to its wording breaks this test.
        assertEquals("Updating the UserName of an IAM user is not supported.", e.getMessage());
    }

    @Test
    void policyDocumentThatIsNotJsonIsRefusedBeforeTheCall() throws Exception {
        ConnectorException e = assertThrows(ConnectorException.class,
            () -> Start.run(IAM, "create", "CustomerManagedPolicy", "x", "PolicyName=Broken", "PolicyJSON={\"Version\": oops"));
        // The JSON is refused before any call: the cause is an InvalidRequestException.
        assertTrue(e.getCause() instanceof InvalidRequestException, String.valueOf(e.getCause()));
        // The iterate afterwards shows that no policy named Broken was created.
        assertFalse(Start.run(IAM, "iterate", "CustomerManagedPolicy").contains("Broken"));
    }

    @Test
    void identityMustBeAnArnWhenTheSchemaSaysSo() {
        // The schema gives account ids as ARNs, so a bare user name is rejected.
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(IAM, "get", "account", "alice"));
        assertTrue(e.getMessage().contains("invalid ARN format"), e.getMessage());
    }

    @Test
    void rolesCannotBeDeleted() {
        assertThrows(InvalidRequestException.class,
            () -> Start.run(IAM, "delete", "Role", "arn:aws:iam::111111111111:role/ops-readonly"));
    }

    /** The application file with one setting changed, written to the test's folder. */
    @SuppressWarnings("unchecked")
    private String variant(String file, String setting, String value) throws Exception {
        // Reads a fresh copy each time, so the changed setting never reaches the shared example
        // file.
        Map<String, Object> app = Start.readJson(file);
        ((Map<String, Object>) app.get("settings")).put(setting, value);
        // The file is named after the setting, e.g. variant(IAM, "secret", "wrong") writes
        // secret.json in the folder.
        return write(app, setting);
    }

    private String write(Map<String, Object> app, String name) throws Exception {
        // Names must differ within a test, since the same name overwrites the earlier file.
        Path path = dir.resolve(name + ".json");
        try (Writer w = new FileWriter(path.toFile())) {
            new Gson().toJson(app, w);
        }
        return path.toString();
    }
}
