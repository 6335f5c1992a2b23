package eldevan.connector;

import eldevan.AbstractConnector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * AS400 connector class to manage user accounts, group profiles,
 * and authorization lists.
 */
public class IBMiConnector extends AbstractConnector {

    /**
     * Sixty-one static join point descriptors, indexed 0 to 60, one for each signature built in
     * ajc$preClinit. Each stays null until that method assigns it, so anything that reads them
     * must run after it.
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

    /**
     * Fills every ajc$tjp_ field from a single Factory. Each assignment stands alone, so their
     * order does not matter. They run in text order of the names (0, 1, 10, 11, ..., 2, 20, ...),
     * not in index order. A field added above without an assignment here stays null.
     */
    private static void ajc$preClinit() {

        // The Factory is bound to this class and to the file name IBMiConnector.java. Every
        // descriptor built below carries both.
        Factory tjpFactory = new Factory("IBMiConnector.java", IBMiConnector.class);
        // makeSJP takes the join point kind first, then a signature. Each signature string lists,
        // in order: modifiers as a decimal java.lang.reflect.Modifier bit mask, member name,
        // declaring type, parameter types, parameter names, thrown types and return type. Here "1"
        // is PUBLIC, and the one Throwable parameter pairs with the name IN_exception.
        ajc$tjp_0 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "exceptionDescribe", "eldevan.connector.IBMiConnector", "java.lang.Throwable", "IN_exception", "", "void"), 162);
        // Describes a public constructor that takes no parameters and declares no exceptions, so
        // the type, name and exception lists are all empty strings.
        ajc$tjp_1 = tjpFactory.makeSJP("constructor-execution", tjpFactory.makeConstructorSig("1", "eldevan.connector.IBMiConnector", "", "", ""), 61);
        // Modifier "2" is PRIVATE. Parameter types and names are parallel colon-separated lists
        // and must keep the same length and order: User pairs with user, and String pairs with
        // attributeName.
        ajc$tjp_10 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "CallGetter", "eldevan.connector.IBMiConnector", "com.ibm.as400.access.User:java.lang.String", "user:attributeName", "eldevan.ConnectorException", "java.lang.Object"), 578);
        // The thrown-types slot is colon-separated like the parameters, here with six types. An
        // empty string in this slot, as in buildAUTLMap below, means no declared exceptions.
        ajc$tjp_11 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildMap", "eldevan.connector.IBMiConnector", "com.ibm.as400.access.User:java.lang.Boolean:java.util.Map", "user:isUser:authorizationListDetails", "com.ibm.as400.access.AS400Exception:com.ibm.as400.access.AS400SecurityException:com.ibm.as400.access.ErrorCompletingRequestException:java.lang.InterruptedException:java.io.IOException:com.ibm.as400.access.ObjectDoesNotExistException", "java.util.Map"), 619);
        ajc$tjp_12 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildAttributeMap", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "objectName:schemaList", "com.ibm.as400.access.AS400Exception:com.ibm.as400.access.AS400SecurityException:com.ibm.as400.access.ErrorCompletingRequestException:java.lang.InterruptedException:java.io.IOException:com.ibm.as400.access.ObjectDoesNotExistException", "void"), 806);
        ajc$tjp_13 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildAUTLMap", "eldevan.connector.IBMiConnector", "", "", "", "java.util.Map"), 908);
        ajc$tjp_14 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getObjectsMap", "eldevan.connector.IBMiConnector", "", "", "eldevan.ConnectorException", "java.util.Map"), 1004);
        ajc$tjp_15 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildAdditionalAttrMap", "eldevan.connector.IBMiConnector", "eldevan.Schema", "schema", "", "void"), 1121);
        ajc$tjp_16 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getSupportedFeatures", "eldevan.connector.IBMiConnector", "java.lang.String", "objectType", "", "java.util.List"), 1153);
        ajc$tjp_17 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getSupportedObjectTypes", "eldevan.connector.IBMiConnector", "", "", "", "java.util.List"), 1160);
        ajc$tjp_18 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "close", "eldevan.connector.IBMiConnector", "", "", "", "void"), 1175);
        ajc$tjp_19 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "read", "eldevan.connector.IBMiConnector", "java.lang.String", "nativeIdentifier", "eldevan.ConnectorException:java.lang.IllegalArgumentException", "java.util.Map"), 1189);
        ajc$tjp_2 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "loadDefaultFunctions", "eldevan.connector.IBMiConnector", "", "", "", "void"), 200);
        ajc$tjp_20 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "readAuthorizationList", "eldevan.connector.IBMiConnector", "java.lang.String", "nativeIdentifier", "", "java.util.List"), 1301);
        ajc$tjp_21 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getOldAccountAttributeValue", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.Boolean", "userName:key:account", "", "java.lang.String"), 1357);
        ajc$tjp_22 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "isMultiAttribute", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.Boolean", "key:account", "", "boolean"), 1420);
        ajc$tjp_23 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "searchItem", "eldevan.connector.IBMiConnector", "java.util.List:java.lang.String", "items:searchKey", "", "int"), 1464);
        ajc$tjp_24 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "createFinalItems", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.Boolean:java.lang.Boolean", "nativeIdentifier:items:create:account", "", "void"), 1485);
        ajc$tjp_25 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "convertValue", "eldevan.connector.IBMiConnector", "java.lang.Object", "valueO", "", "java.lang.String"), 1605);
        ajc$tjp_26 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "removeFromItems", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.Boolean:java.lang.Boolean", "nativeIdentifier:items:create:account", "", "void"), 1626);
        ajc$tjp_27 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "checkForListAttribute", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.Boolean:java.lang.Boolean", "userName:items:apiCreate:account", "eldevan.ConnectorException", "void"), 1771);
        ajc$tjp_28 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getCommand", "eldevan.connector.IBMiConnector", "java.lang.String", "api", "eldevan.ConnectorException", "java.lang.String"), 1804);
        // Modifier "0" sets no bits, so isSpecialAttribute is package-private.
        ajc$tjp_29 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "isSpecialAttribute", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "key:command", "", "boolean"), 1844);
        ajc$tjp_3 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "loadDefaultCommandName", "eldevan.connector.IBMiConnector", "", "", "", "java.util.Map"), 290);
        ajc$tjp_30 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "buildSpecialCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.util.List:java.lang.String", "nativeIdentifier:items:cmdAttr:command", "eldevan.ConnectorException", "java.lang.String"), 1861);
        // Both buildCommand descriptors share a name and declaring type. Only the parameter lists
        // tell them apart: the trailing boolean isCreate separates tjp_32 from tjp_31.
        ajc$tjp_31 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "buildCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.String", "nativeIdentifier:items:strCommand", "eldevan.ConnectorException", "java.lang.String"), 1911);
        ajc$tjp_32 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "buildCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List:java.lang.String:boolean", "nativeIdentifier:items:strCommand:isCreate", "eldevan.ConnectorException", "java.lang.String"), 1923);
        ajc$tjp_33 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "executeCommand", "eldevan.connector.IBMiConnector", "java.lang.String", "strCommand", "eldevan.ConnectorException", "void"), 2014);
        ajc$tjp_34 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "delete", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException", "eldevan.Result"), 2096);
        ajc$tjp_35 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "authenticate", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "user:password", "eldevan.ConnectorException:eldevan.ObjectNotFoundException:eldevan.AuthenticationFailedException:eldevan.ExpiredPasswordException", "java.util.Map"), 2141);
        ajc$tjp_36 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "executeSpecialCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "", "boolean"), 2211);
        ajc$tjp_37 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "convertItemsUppercase", "eldevan.connector.IBMiConnector", "java.util.List", "items", "", "java.util.List"), 2233);
        ajc$tjp_38 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "create", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "eldevan.ConnectorException", "eldevan.Result"), 2271);
        ajc$tjp_39 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "update", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2357);
        ajc$tjp_4 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "loadDefaultSpecialCommands", "eldevan.connector.IBMiConnector", "", "", "", "void"), 312);
        ajc$tjp_40 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "provisionAuthorizationList", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.List", "nativeIdentifier:items", "", "void"), 2472);
        // A nested type is written in its binary form with '$', so Item$Operation refers to
        // Operation inside eldevan.Item.
        ajc$tjp_41 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "updateAuthorizationList", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.Object:eldevan.Item$Operation", "nativeIdentifier:autl:autlValue:op", "", "void"), 2497);
        ajc$tjp_42 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "buildAutlCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "nativeIdentifier:autlValue:autl:operation", "", "void"), 2518);
        ajc$tjp_43 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "removeAutlInSetOperation", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "nativeIdentifier:autl", "", "void"), 2567);
        ajc$tjp_44 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "disable", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2611);
        ajc$tjp_45 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "setPassword", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map", "nativeIdentifier:newPassword:currentPassword:expiration:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2653);
        ajc$tjp_46 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "enable", "eldevan.connector.IBMiConnector", "java.lang.String:java.util.Map", "nativeIdentifier:options", "eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2730);
        ajc$tjp_47 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "testConnection", "eldevan.connector.IBMiConnector", "", "", "eldevan.ConnectorException", "void"), 2774);
        ajc$tjp_48 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getConnection", "eldevan.connector.IBMiConnector", "", "", "eldevan.ConnectorException", "void"), 2806);
        ajc$tjp_49 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "disableGui", "eldevan.connector.IBMiConnector", "", "", "java.beans.PropertyVetoException", "void"), 2925);
        ajc$tjp_5 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "IterateNextPage", "eldevan.connector.IBMiConnector", "eldevan.Filter", "filter", "", "java.util.Iterator"), 328);
        ajc$tjp_50 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "closeConnection", "eldevan.connector.IBMiConnector", "", "", "", "void"), 2935);
        ajc$tjp_51 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "iterate", "eldevan.connector.IBMiConnector", "eldevan.Partition", "partition", "eldevan.ConnectorException:java.lang.UnsupportedOperationException", "java.util.Iterator"), 2954);
        ajc$tjp_52 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "iterate", "eldevan.connector.IBMiConnector", "eldevan.Filter", "filter", "eldevan.ConnectorException", "java.util.Iterator"), 2997);
        // The thrown-types list records what the declaration names, so it can include unchecked
        // types such as NullPointerException alongside ConnectorException.
        ajc$tjp_53 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "getIteratorPartitions", "eldevan.connector.IBMiConnector", "int:eldevan.Filter:java.util.Map", "suggestedPartitionCount:filter:ops", "eldevan.ConnectorException:java.lang.NullPointerException", "java.util.List"), 3007);
        ajc$tjp_54 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getPartitionName", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "type:statement", "", "java.lang.String"), 3055);
        ajc$tjp_55 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("0", "buildRevokeCommand", "eldevan.connector.IBMiConnector", "java.lang.String:eldevan.Item:java.lang.String", "nativeIdentifier:item:systemCommand", "", "java.lang.String"), 3072);
        ajc$tjp_56 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "isPermission", "eldevan.connector.IBMiConnector", "eldevan.Item", "item", "", "boolean"), 3109);
        ajc$tjp_57 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("1", "executeSelfChangePasswordCommand", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String:java.lang.String", "newUser:newPassword:currentPassword", "eldevan.ConnectorException", "void"), 3123);
        ajc$tjp_58 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getConnectionWithNormalUser", "eldevan.connector.IBMiConnector", "java.lang.String:java.lang.String", "newUser:currentPassword", "eldevan.ConnectorException", "void"), 3154);
        // Modifier "9" is PUBLIC (1) plus STATIC (8), which makes isNullOrEmpty public static.
        ajc$tjp_59 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("9", "isNullOrEmpty", "eldevan.connector.IBMiConnector", "java.lang.String", "str", "", "boolean"), 3206);
        ajc$tjp_6 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "prepare", "eldevan.connector.IBMiConnector", "", "", "eldevan.ConnectorException", "void"), 452);
        // The static initializer uses an initializer signature, which has no name, parameters or
        // return type. Its modifier "8" is STATIC alone.
        ajc$tjp_60 = tjpFactory.makeSJP("staticinitialization", tjpFactory.makeInitializerSig("8", "eldevan.connector.IBMiConnector"), 60);
        ajc$tjp_7 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getUserInfoParam", "eldevan.connector.IBMiConnector", "", "", "", "java.lang.String"), 516);
        ajc$tjp_8 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getGroupInfoParam", "eldevan.connector.IBMiConnector", "", "", "", "java.lang.String"), 536);
        ajc$tjp_9 = tjpFactory.makeSJP("method-execution", tjpFactory.makeMethodSig("2", "getMethod", "eldevan.connector.IBMiConnector", "com.ibm.as400.access.User:java.lang.String", "user:attributeName", "", "java.lang.reflect.Method"), 554);
    }
}
