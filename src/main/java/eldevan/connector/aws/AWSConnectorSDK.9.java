package eldevan.connector.aws;

import eldevan.AbstractConnector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Each ajc$tjp_N field holds one immutable join point descriptor, shared by every instance and
 * invocation of the member it describes. The suffix N is only a key. It follows neither
 * declaration order nor source order, so look fields up by name, not by position.
 */
public class AWSConnectorSDK extends AbstractConnector {
	/**
	 * These descriptors must be assigned before any traced member runs. A traced member that reads
	 * its slot before ajc$preClinit has filled it sees null.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;
	private static JoinPoint.StaticPart ajc$tjp_9;
	private static JoinPoint.StaticPart ajc$tjp_10;
	private static JoinPoint.StaticPart ajc$tjp_11;
	private static JoinPoint.StaticPart ajc$tjp_12;
	private static JoinPoint.StaticPart ajc$tjp_13;
	private static JoinPoint.StaticPart ajc$tjp_14;
	private static JoinPoint.StaticPart ajc$tjp_15;
	private static JoinPoint.StaticPart ajc$tjp_16;
	private static JoinPoint.StaticPart ajc$tjp_17;
	private static JoinPoint.StaticPart ajc$tjp_18;
	private static JoinPoint.StaticPart ajc$tjp_19;
	private static JoinPoint.StaticPart ajc$tjp_20;
	private static JoinPoint.StaticPart ajc$tjp_21;
	private static JoinPoint.StaticPart ajc$tjp_22;
	private static JoinPoint.StaticPart ajc$tjp_23;
	private static JoinPoint.StaticPart ajc$tjp_24;
	private static JoinPoint.StaticPart ajc$tjp_25;
	private static JoinPoint.StaticPart ajc$tjp_26;
	private static JoinPoint.StaticPart ajc$tjp_27;
	private static JoinPoint.StaticPart ajc$tjp_28;
	private static JoinPoint.StaticPart ajc$tjp_29;
	private static JoinPoint.StaticPart ajc$tjp_30;
	private static JoinPoint.StaticPart ajc$tjp_31;
	private static JoinPoint.StaticPart ajc$tjp_32;
	private static JoinPoint.StaticPart ajc$tjp_33;
	private static JoinPoint.StaticPart ajc$tjp_34;
	private static JoinPoint.StaticPart ajc$tjp_35;
	private static JoinPoint.StaticPart ajc$tjp_36;
	private static JoinPoint.StaticPart ajc$tjp_37;
	private static JoinPoint.StaticPart ajc$tjp_38;
	private static JoinPoint.StaticPart ajc$tjp_39;
	private static JoinPoint.StaticPart ajc$tjp_40;
	private static JoinPoint.StaticPart ajc$tjp_41;
	private static JoinPoint.StaticPart ajc$tjp_42;
	private static JoinPoint.StaticPart ajc$tjp_43;
	private static JoinPoint.StaticPart ajc$tjp_44;
	private static JoinPoint.StaticPart ajc$tjp_45;
	private static JoinPoint.StaticPart ajc$tjp_46;
	private static JoinPoint.StaticPart ajc$tjp_47;
	private static JoinPoint.StaticPart ajc$tjp_48;
	private static JoinPoint.StaticPart ajc$tjp_49;
	private static JoinPoint.StaticPart ajc$tjp_50;
	private static JoinPoint.StaticPart ajc$tjp_51;
	private static JoinPoint.StaticPart ajc$tjp_52;
	private static JoinPoint.StaticPart ajc$tjp_53;
	private static JoinPoint.StaticPart ajc$tjp_54;
	private static JoinPoint.StaticPart ajc$tjp_55;
	private static JoinPoint.StaticPart ajc$tjp_56;
	private static JoinPoint.StaticPart ajc$tjp_57;
	private static JoinPoint.StaticPart ajc$tjp_58;
	private static JoinPoint.StaticPart ajc$tjp_59;
	private static JoinPoint.StaticPart ajc$tjp_60;
	private static JoinPoint.StaticPart ajc$tjp_61;
	private static JoinPoint.StaticPart ajc$tjp_62;
	private static JoinPoint.StaticPart ajc$tjp_63;
	private static JoinPoint.StaticPart ajc$tjp_64;
	private static JoinPoint.StaticPart ajc$tjp_65;
	private static JoinPoint.StaticPart ajc$tjp_66;
	private static JoinPoint.StaticPart ajc$tjp_67;
	private static JoinPoint.StaticPart ajc$tjp_68;
	private static JoinPoint.StaticPart ajc$tjp_69;
	private static JoinPoint.StaticPart ajc$tjp_70;
	private static JoinPoint.StaticPart ajc$tjp_71;
	private static JoinPoint.StaticPart ajc$tjp_72;
	private static JoinPoint.StaticPart ajc$tjp_73;
	private static JoinPoint.StaticPart ajc$tjp_74;
	private static JoinPoint.StaticPart ajc$tjp_75;

	/**
	 * Builds the static join point descriptors for the traced constructors and methods.
	 */
	private static void ajc$preClinit() {
		// The file name and owning class passed here become the source location reported by every
		// descriptor built below. If the class is renamed or moved, both arguments must change
		// with it, or advice will report the wrong location.
		Factory factory = new Factory("AWSConnectorSDK.java", AWSConnectorSDK.class);
		// The first argument to makeSJP is the join point kind, such as "constructor-execution",
		// "method-execution" or "staticinitialization". The last argument is the line number
		// reported for that join point.
		ajc$tjp_0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"java.lang.Exception"), 76);
		// This constructor takes two parameters. The type list "ConnectorConfig:Log" pairs
		// position by position with the name list "config:log", so both lists must keep the same
		// length and order.
		ajc$tjp_1 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.ConnectorConfig:eldevan.Log", "config:log", ""), 76);
		// The modifier string is a java.lang.reflect.Modifier bit mask: "1" is public, "2"
		// private, "4" protected and "8" static. So this descriptor marks
		// verifyIncludeExcludeAccntIdsList as public.
		ajc$tjp_10 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "verifyIncludeExcludeAccntIdsList",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "", "void"), 420);
		// When a method declares several exceptions they are joined with colons. Here the string
		// lists AmazonIdentityManagementException, then IllegalArgumentException, then Exception.
		// Order and spelling must match the method's throws clause.
		ajc$tjp_11 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "testConnectionForAWS", "eldevan.connector.aws.AWSConnectorSDK", "",
				"",
				"com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException:java.lang.IllegalArgumentException:java.lang.Exception",
				"void"), 456);
		ajc$tjp_12 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "testConnectionWithOrgSupport",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "java.lang.Exception", "void"), 471);
		ajc$tjp_13 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "testConnectionForMasterAccount",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "java.lang.Exception", "void"), 498);
		ajc$tjp_14 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "testConnectionForOtherAWSAccounts",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "java.lang.Exception", "void"), 510);
		ajc$tjp_15 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "testConnectionWithOnlyIAMSupport",
				"eldevan.connector.aws.AWSConnectorSDK", "", "",
				"com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException:java.lang.IllegalArgumentException:java.lang.Exception",
				"void"), 532);
		ajc$tjp_16 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "isReqForOnlyIAMService", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "", "boolean"), 543);
		ajc$tjp_17 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "isOrgObjTypesPresent", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "", "boolean"), 560);
		ajc$tjp_18 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "isRequestForSingleAccount", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "", "boolean"), 579);
		// getAWSIAMClient appears twice, here and at ajc$tjp_20. This one is public with no
		// parameters. The other is private and takes assumeRoleARN. Only the parameter type string
		// tells the overloads apart, so it must stay exact.
		ajc$tjp_19 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getAWSIAMClient", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException:java.lang.IllegalArgumentException:java.lang.Exception",
				"com.amazonaws.services.identitymanagement.AmazonIdentityManagement"), 608);
		// All three constructor descriptors report line 76. The constructors are distinguished
		// only by their parameter lists: none, (config, log), and (config, log,
		// dependencyInjectionMap). Unlike the other two, this one is private ("2").
		ajc$tjp_2 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("2", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.ConnectorConfig:eldevan.Log:java.util.Map", "config:log:dependencyInjectionMap",
				""), 76);
		// This overload takes one String named assumeRoleARN. Its type string and name string each
		// hold one entry, which keeps them aligned.
		ajc$tjp_20 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getAWSIAMClient", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "assumeRoleARN",
				"com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException:java.lang.IllegalArgumentException:java.lang.Exception",
				"com.amazonaws.services.identitymanagement.AmazonIdentityManagement"), 637);
		ajc$tjp_21 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "buildAWSOrgClient", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"java.lang.Exception", "void"), 652);
		ajc$tjp_22 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "populateCredentialsMap", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "assumeRoleARN", "", "java.util.Map"), 673);
		ajc$tjp_23 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getIAMProxyConfiguration", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "", "com.amazonaws.ClientConfiguration"), 691);
		ajc$tjp_24 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeAndValidateAccessAndSecretKeys",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "eldevan.InvalidConfigurationException",
				"void"), 769);
		ajc$tjp_25 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getSupportedFeatures", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "objectType", "", "java.util.List"), 780);
		ajc$tjp_26 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getSupportedObjectTypes", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "", "java.util.List"), 789);
		// The parameter list has three entries, so "Filter:int:String" must line up with
		// "filter:pageSize:marker". The primitive int is written by its plain keyword, not as a
		// class name.
		ajc$tjp_27 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "IterateNextPage", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Filter:int:java.lang.String", "filter:pageSize:marker", "", "java.util.Iterator"), 809);
		ajc$tjp_28 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "populateAggregationSummary", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "pageIterator", "", "void"), 881);
		ajc$tjp_29 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getAWSAccountsIAMData", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "marker", "", "java.util.Iterator"), 913);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeServices", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "dependencyInjectionMap", "", "void"), 279);
		ajc$tjp_30 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "iterate", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Filter", "filter", "", "java.util.Iterator"), 950);
		ajc$tjp_31 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "doAWSAccountsBasedAggregation",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "eldevan.ConnectorException", "void"), 984);
		ajc$tjp_32 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "buildIAMClientForAWSAccount", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "java.lang.Exception", "void"), 1027);
		ajc$tjp_33 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "checkforTestConnectionException",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "", "void"), 1062);
		ajc$tjp_34 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "prepareAWSAccountIdList", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "java.lang.Exception", "void"), 1082);
		ajc$tjp_35 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initialSetUp", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"eldevan.ConnectorException:eldevan.InvalidConfigurationException", "void"), 1103);
		ajc$tjp_36 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeIAMObjectTypes", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "", "void"), 1167);
		ajc$tjp_37 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeOrgSchemaObjectTypes",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "", "void"), 1183);
		ajc$tjp_38 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeOrgObjectTypes", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "", "void"), 1202);
		ajc$tjp_39 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeConfigAttrs", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "", "void"), 1214);
		// Descriptors are assigned in lexical order of the field name: 0, 1, 10, 11, and so on.
		// That is why this entry for ajc$tjp_4 comes after ajc$tjp_20 and before ajc$tjp_40.
		// Adding a slot means placing it by name, not by number.
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeObjectType", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "objectType", "", "void"), 299);
		ajc$tjp_40 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getAWSAccountId", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"java.lang.Exception", "java.lang.String"), 1238);
		ajc$tjp_41 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getPageSize", "eldevan.connector.aws.AWSConnectorSDK", "", "", "",
				"int"), 1251);
		ajc$tjp_42 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "read", "eldevan.connector.aws.AWSConnectorSDK", "java.lang.String",
				"nativeIdentifier", "eldevan.ConnectorException:eldevan.ObjectNotFoundException",
				"java.util.Map"), 1271);
		// setPassword has five parameters: nativeIdentifier, newPassword, currentPassword,
		// expiration and options. The Date type sits fourth in both the type and name lists.
		ajc$tjp_43 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setPassword", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map",
				"nativeIdentifier:newPassword:currentPassword:expiration:options",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 1328);
		ajc$tjp_44 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "executeChangePasswordRequest",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.lang.String:java.util.Map",
				"nativeIdentity:newPassword:options", "java.lang.Exception", "void"), 1359);
		ajc$tjp_45 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "doAWSAccountBasedProvisioning",
				"eldevan.connector.aws.AWSConnectorSDK", "java.util.List:java.lang.String",
				"items:nativeIdentifier", "java.lang.Exception", "void"), 1419);
		ajc$tjp_46 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "create", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List", "nativeIdentifier:items",
				"eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException", "eldevan.Result"),
				1453);
		ajc$tjp_47 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setUpForOrgProvisioning", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List", "nativeIdentifier:items", "java.lang.Exception", "void"), 1492);
		ajc$tjp_48 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "isNativeIdentityARN", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "objectType", "", "boolean"), 1509);
		ajc$tjp_49 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "createIAMGroupWithEntitlement",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentifier:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"),
				1546);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initialSetUpForIAMObjects", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "nativeIdentifier", "java.lang.Exception", "void"), 309);
		ajc$tjp_50 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "createIAMGroup", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "attrMap", "eldevan.ConnectorException:java.lang.Exception", "java.lang.String"),
				1573);
		ajc$tjp_51 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "prepareGroupProvAttrMap", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List", "items", "", "java.util.Map"), 1593);
		ajc$tjp_52 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "attachPoliciesToGroup", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "attrMap", "java.lang.Exception", "void"), 1637);
		ajc$tjp_53 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setProvisioningResult", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Result:java.lang.String", "result:exceptionMessage", "", "void"), 1677);
		ajc$tjp_54 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "createIAMUserAndAddRemoveEntitlements",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentity:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"), 1695);
		ajc$tjp_55 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "createIAMPolicy", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List", "items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"),
				1716);
		ajc$tjp_56 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "update", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List", "nativeIdentifier:items",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 1727);
		ajc$tjp_57 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "updateIAMGroupAndAddRemoveEntitlements",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentity:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"), 1772);
		ajc$tjp_58 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addRemoveGroupEntitlement", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "provAttributes", "java.lang.Exception", "void"), 1790);
		ajc$tjp_59 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getGroupEntilements", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentifier:provAttributes", "", "java.util.List"), 1828);
		ajc$tjp_6 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "close", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"eldevan.ConnectorException", "void"), 340);
		// The parameter name string is copied exactly as the method declares it. If the parameter
		// is renamed, this string must change to match, or advice will report a stale name.
		ajc$tjp_60 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "segregatePoliciesAsPerOperation",
				"eldevan.connector.aws.AWSConnectorSDK", "java.util.Map", "policiiesMap", "", "boolean"), 1855);
		// A nested type is written with '$', as in Item$Operation. That is the binary class name,
		// which the factory resolves; the dotted source form would not resolve the same way.
		ajc$tjp_61 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addToTheOperatioList", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Item$Operation:java.util.List", "op:policies", "", "void"), 1883);
		ajc$tjp_62 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "updateIAMUserAndAddRemoveEntitlements",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentity:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"), 1910);
		ajc$tjp_63 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "failUpdateUserNameAndPathRequest",
				"eldevan.connector.aws.AWSConnectorSDK", "java.util.Map", "provAttributes",
				"eldevan.ConnectorException", "void"), 1928);
		ajc$tjp_64 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "validateAccntIdAgainstARN", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List", "entitlementList", "eldevan.InvalidRequestException", "void"), 2035);
		ajc$tjp_65 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "assignChangePasswordPolicy", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "userName", "eldevan.ConnectorException:java.lang.Exception", "void"), 2088);
		ajc$tjp_66 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "failItemResult", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Item:java.lang.String", "item:exceptionMessage", "", "void"), 2189);
		ajc$tjp_67 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "switchToIndividualAddRemoveMethods",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:java.lang.String:eldevan.Item$Operation",
				"entitlementARN:userName:entitlementAttrName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2208);
		ajc$tjp_68 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveGroups", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "groupName:userName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2235);
		ajc$tjp_69 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveManagedPolicies", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "policyARN:userName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2253);
		// throwInvalidRequestException is overloaded and protected ("4"). This descriptor is for
		// the one-argument form taking method. The two-argument form taking method and objectType
		// is at ajc$tjp_8.
		ajc$tjp_7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "throwInvalidRequestException",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String", "method", "", "void"), 366);
		ajc$tjp_70 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveInlinePolicyFromUser",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "policyARN:userName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2270);
		ajc$tjp_71 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveInlinePolicyFromGroup",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "policyARN:groupName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2291);
		ajc$tjp_72 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveInlinePolicyFromRole",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "policyARN:roleName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2312);
		ajc$tjp_73 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "removePermissions", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String", "nativeId:action", "eldevan.ConnectorException", "void"),
				2332);
		ajc$tjp_74 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "removeEntitlements", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "nativeId", "eldevan.ConnectorException", "void"), 2342);
		ajc$tjp_75 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "delete", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentifier:options",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2351);
		ajc$tjp_76 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "executeDeleteIAMUserReq", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentity:deleteOptions", "java.lang.Exception", "void"), 2393);
		ajc$tjp_77 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteLoginProfileForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2431);
		ajc$tjp_78 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deactivateMFADeviceForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2459);
		ajc$tjp_79 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteAccessKeyForIAMUser", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map:java.util.Set", "userName:resourceObject:associationsNotDeleted",
				"java.lang.Exception", "void"), 2489);
		// This is the second throwInvalidRequestException overload. Its type list has two Strings,
		// which are its only difference from ajc$tjp_7.
		ajc$tjp_8 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "throwInvalidRequestException",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.lang.String", "method:objectType",
				"", "void"), 370);
		ajc$tjp_80 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteSigningCertsForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2518);
		ajc$tjp_81 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteSSHPublicKeysForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2548);
		ajc$tjp_82 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteServiceSpecificCredsForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2578);
		ajc$tjp_83 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "detachUserEntitlements", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map:java.util.Set", "userName:resourceObject:associationsNotDeleted",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2608);
		ajc$tjp_84 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "updateIAMRoleAndAddRemoveEntitlements",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentity:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"), 2673);
		ajc$tjp_85 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addRemoveRoleEntitlement", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "provAttributes", "java.lang.Exception", "void"), 2692);
		ajc$tjp_86 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "prepareRoleProvAttrMap", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List", "items", "", "java.util.Map"), 2734);
		ajc$tjp_87 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "processGroupEntitlements", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "provAttributes", "eldevan.ConnectorException:java.lang.Exception", "void"),
				2779);
		ajc$tjp_88 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "processGroupEntitlementRequests",
				"eldevan.connector.aws.AWSConnectorSDK", "java.util.Map:java.lang.String",
				"accountProvAttrs:entitlementAttrName", "eldevan.ConnectorException:java.lang.Exception", "void"),
				2795);
		ajc$tjp_89 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "removeGroupEntitlementList", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List:java.lang.String:java.lang.String:java.lang.String",
				"entitlementList:nativeIdentityName:nativeIdentity:entitlementAttrName", "java.lang.Exception",
				"java.util.List"), 2843);
		// testConnection is public and declares only ConnectorException. The helpers it reaches,
		// such as testConnectionForAWS, declare broader exceptions in their own descriptors.
		ajc$tjp_9 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "testConnection", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"eldevan.ConnectorException", "void"), 380);
		ajc$tjp_90 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "switchToIndividualGroupAddRemoveMethods",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:java.lang.String:eldevan.Item$Operation",
				"entitlementARN:nativeIdentityName:entitlementAttrName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2884);
		ajc$tjp_91 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enable", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentifier:options",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2919);
		ajc$tjp_92 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "disable", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentifier:options",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2943);
		// enableSecurityCredentialsForIAMUser has five parameters and returns boolean. The fifth
		// parameter, typeOfSecurityCredential, pairs with the fifth String in the type list.
		ajc$tjp_93 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "enableSecurityCredentialsForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List:java.lang.String:java.lang.String:java.lang.String",
				"userName:securityCredList:dateAttributeName:securityCredentialId:typeOfSecurityCredential",
				"java.lang.Exception", "boolean"), 3033);
		ajc$tjp_94 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "executeDisableRequest", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentity:disableOptions", "java.lang.Exception", "void"), 3090);
		ajc$tjp_95 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "disableSecurityCredentialsForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List:java.util.Set:java.lang.String",
				"userName:securityCredList:entitiesNotDisabled:typeOfSecurityCredential", "java.lang.Exception", "void"),
				3148);
		// The static initializer descriptor uses modifier "8", which is static. It has no name or
		// parameters, and its line 221 points at the class's static block rather than at any
		// method.
		ajc$tjp_96 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "eldevan.connector.aws.AWSConnectorSDK"), 221);
	}
}
