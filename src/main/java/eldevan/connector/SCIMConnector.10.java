package eldevan.connector;

import eldevan.AbstractConnector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Holds one shared AspectJ join-point static part per member of this connector. Each static part
 * names the member's kind, its signature and a source line, so advice can report where it ran
 * without building this data on every call.
 */
public class SCIMConnector extends AbstractConnector {

	/**
	 * Static fields, so one set serves every instance. Each field stays null until ajc$preClinit
	 * assigns it, and any code that reads one earlier gets null.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0,
			ajc$tjp_1, ajc$tjp_2, ajc$tjp_3,
			ajc$tjp_4, ajc$tjp_5, ajc$tjp_6,
			ajc$tjp_7, ajc$tjp_8, ajc$tjp_9, ajc$tjp_10,
			ajc$tjp_11, ajc$tjp_12, ajc$tjp_13,
			ajc$tjp_14, ajc$tjp_15, ajc$tjp_16,
			ajc$tjp_17, ajc$tjp_18, ajc$tjp_19,
			ajc$tjp_20, ajc$tjp_21, ajc$tjp_22,
			ajc$tjp_23, ajc$tjp_24, ajc$tjp_25,
			ajc$tjp_26, ajc$tjp_27, ajc$tjp_28,
			ajc$tjp_29, ajc$tjp_30, ajc$tjp_31,
			ajc$tjp_32, ajc$tjp_33, ajc$tjp_34,
			ajc$tjp_35, ajc$tjp_36, ajc$tjp_37,
			ajc$tjp_38, ajc$tjp_39, ajc$tjp_40,
			ajc$tjp_41, ajc$tjp_42, ajc$tjp_43,
			ajc$tjp_44, ajc$tjp_45, ajc$tjp_46,
			ajc$tjp_47, ajc$tjp_48, ajc$tjp_49,
			ajc$tjp_50, ajc$tjp_51, ajc$tjp_52,
			ajc$tjp_53, ajc$tjp_54, ajc$tjp_55,
			ajc$tjp_56, ajc$tjp_57, ajc$tjp_58,
			ajc$tjp_59, ajc$tjp_60, ajc$tjp_61,
			ajc$tjp_62, ajc$tjp_63, ajc$tjp_64,
			ajc$tjp_65, ajc$tjp_66, ajc$tjp_67,
			ajc$tjp_68, ajc$tjp_69, ajc$tjp_70,
			ajc$tjp_71, ajc$tjp_72, ajc$tjp_73,
			ajc$tjp_74, ajc$tjp_75;

	/**
	 * Fills the static parts in index order. It must run before any advice reads a field. A later
	 * call replaces every field with a new but equal object.
	 */
	private static void ajc$preClinit() {
		// The Factory records the file name and class for each static part it makes. Type names in
		// the signature strings below are looked up against this class, so they must be fully
		// qualified.
		Factory localFactory = new Factory("SCIMConnector.java", SCIMConnector.class);
		// A public constructor with no parameters: the parameter types, parameter names and
		// exception lists are all empty strings. In makeSJP, the trailing int is the source line
		// stored in the join point's location.
		ajc$tjp_0 = localFactory.makeSJP("constructor-execution",
				localFactory.makeConstructorSig("1", "eldevan.connector.SCIMConnector",
						"", "", ""), 98);
		// makeMethodSig takes modifiers, name, declaring type, parameter types, parameter names,
		// thrown types and return type, in that order. The modifiers are read as hex flags, so "1"
		// is public.
		ajc$tjp_1 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "getSupportedObjectTypes", "eldevan.connector.SCIMConnector", "", "",
						"", "java.util.List"), 201);
		// Parameter types and names go in separate strings, paired by position. Here the one
		// String parameter is called objectType.
		ajc$tjp_2 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"getSupportedFeatures",
										"eldevan.connector.SCIMConnector",
										"java.lang.String", "objectType",
										"", "java.util.List"),
								211);
		ajc$tjp_3 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "testConnection", "eldevan.connector.SCIMConnector", "",
						"", "eldevan.ConnectorException", "void"),
				234);
		ajc$tjp_4 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"discoverSchema",
										"eldevan.connector.SCIMConnector",
										"", "",
										"eldevan.ConnectorException",
										"eldevan.Schema"),
								284);
		// "a" is hex for 0x2 | 0x8, which is private static. The nested enum is written with '$'
		// (AttributeDescriptor$DataType) because that is its binary class name; a '.' would not
		// resolve.
		ajc$tjp_5 = localFactory
				.makeSJP(
						"method-execution",
						localFactory.makeMethodSig("a", "mapType",
								"eldevan.connector.SCIMConnector",
								"com.unboundid.scim.schema.AttributeDescriptor$DataType",
								"dataType", "", "eldevan.Schema$Type"),
						337);
		// Thrown types are joined with ':' just like parameters, so this read declares both
		// ConnectorException and ObjectNotFoundException.
		ajc$tjp_6 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"read",
										"eldevan.connector.SCIMConnector",
										"java.lang.String",
										"id",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"java.util.Map"),
								366);
		ajc$tjp_7 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"iterate",
										"eldevan.connector.SCIMConnector",
										"eldevan.Filter",
										"filter",
										"eldevan.ConnectorException",
										"java.util.Iterator"),
								403);
		// "2" marks a private instance method. An empty exceptions string means no throws clause.
		ajc$tjp_8 = localFactory.makeSJP("method-execution",
				localFactory.makeMethodSig("2", "objectToMap", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.BaseResource", "object", "",
						"java.util.Map"), 415);
		ajc$tjp_9 = localFactory.makeSJP("method-execution",
				localFactory.makeMethodSig("2", "userToMap", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.UserResource", "user", "",
						"java.util.Map"), 430);
		ajc$tjp_10 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "groupToMap", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.GroupResource", "group", "",
						"java.util.Map"), 470);
		// Two parameters: "java.util.List:java.lang.String" pairs with "objects:type". Both
		// strings must hold the same number of ':'-separated entries, or the names and types no
		// longer line up.
		ajc$tjp_11 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("a", "getValuesByType", "eldevan.connector.SCIMConnector",
						"java.util.List:java.lang.String", "objects:type", "",
						"java.util.List"), 490);
		ajc$tjp_12 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "readAttributes", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.BaseResource", "resource", "",
						"java.util.Map"), 508);
		ajc$tjp_13 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "findAttribute", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.BaseResource:java.lang.String",
						"resource:attrName", "",
						"com.unboundid.scim.sdk.SCIMAttribute"), 526);
		ajc$tjp_14 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"mapSubAttributeName",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.String",
										"parentName:subName", "",
										"java.lang.String"),
								584);
		// This second read shares its name with the public read(String) at index 6. Only the
		// parameter types and modifiers tell them apart, so a change to either overload must be
		// made in its own entry.
		ajc$tjp_15 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"read",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.lang.String:com.unboundid.scim.sdk.SCIMAttribute",
										"map:attrName:attr", "", "void"),
								602);
		ajc$tjp_16 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"readMultiValued",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.lang.String:com.unboundid.scim.sdk.SCIMAttribute",
										"map:attrName:attr", "", "void"),
								637);
		ajc$tjp_17 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"readComplexMultiValued",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.List:java.lang.String",
										"map:fullObjects:attrName", "", "void"), 710);
		ajc$tjp_18 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								785);
		ajc$tjp_19 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getAddressAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								807);
		ajc$tjp_20 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getEmailsAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								834);
		ajc$tjp_21 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getPhNoAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								859);
		ajc$tjp_22 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getImsAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								896);
		ajc$tjp_23 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getPhotosAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								927);
		// readSimpleOrComplex and readSimple (index 25) take the same two parameters. They differ
		// only by name and by modifiers: "2" is private, "a" is private static.
		ajc$tjp_24 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"readSimpleOrComplex",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.SCIMAttributeValue:com.unboundid.scim.schema.AttributeDescriptor$DataType",
										"value:dataType", "",
										"java.lang.Object"),
								945);
		ajc$tjp_25 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"readSimple",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.SCIMAttributeValue:com.unboundid.scim.schema.AttributeDescriptor$DataType",
										"value:dataType", "",
										"java.lang.Object"),
								959);
		ajc$tjp_26 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"readComplex",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.SCIMAttributeValue",
										"value", "", "java.util.Map"),
								977);
		// Same layout as update, delete, enable and disable below. Each takes an id and a second
		// argument and returns eldevan.Result, but their checked exceptions differ: create
		// declares ObjectAlreadyExistsException, and the others declare ObjectNotFoundException.
		ajc$tjp_27 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"create",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List",
										"id:items",
										"eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException",
										"eldevan.Result"),
								1012);
		ajc$tjp_28 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"update",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List",
										"id:items",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1026);
		ajc$tjp_29 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"delete",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map",
										"id:options",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1040);
		ajc$tjp_30 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"enable",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map",
										"id:options",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1068);
		ajc$tjp_31 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"disable",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map",
										"id:options",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1082);
		ajc$tjp_32 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"enableDisable",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:boolean",
										"id:enable",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1095);
		// Five parameters, paired by position with id, newPassword, currentPassword, expiration
		// and options. java.util.Date stays fully qualified like every other type here.
		ajc$tjp_33 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"setPassword",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map",
										"id:newPassword:currentPassword:expiration:options",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1108);
		ajc$tjp_34 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createOrUpdate",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List:boolean",
										"id:items:create",
										"eldevan.ConnectorException",
										"eldevan.Result"),
								1125);
		// Eight parameters. Two of them share the type BaseResource (returnedResource and
		// resource), so only their position in both strings shows which name goes with which.
		ajc$tjp_35 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"handleSalesForceAliasError",
										"eldevan.connector.SCIMConnector",
										"eldevan.Result:com.unboundid.scim.data.BaseResource:boolean:java.lang.String:java.lang.String:java.lang.String:com.unboundid.scim.sdk.SCIMException:com.unboundid.scim.data.BaseResource",
										"result:returnedResource:create:id:objectId:userName:e:resource",
										"", "eldevan.Result"),
								1243);
		ajc$tjp_36 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"handleProvisionException",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.SCIMException",
										"e",
										"eldevan.ConnectorException",
										"eldevan.Result"),
								1319);
		// requestToResource declares UnauthorizedException before SCIMException. The list is kept
		// in declared order, and a change to the method's throws clause must be made here too.
		ajc$tjp_37 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"requestToResource",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List:boolean:com.unboundid.scim.sdk.SCIMEndpoint",
										"id:items:create:endpoint",
										"com.unboundid.scim.sdk.UnauthorizedException:com.unboundid.scim.sdk.SCIMException",
										"com.unboundid.scim.data.BaseResource"),
								1351);
		ajc$tjp_38 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"writeComplexAttrsToResource",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.data.BaseResource",
										"resource", "", "void"), 1441);
		ajc$tjp_39 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"removeComplexAttributeValue",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.Object:com.unboundid.scim.data.BaseResource",
										"attributeToRemove:value:resource",
										"", "void"),
								1501);
		ajc$tjp_40 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "getAttributesToUpdate", "eldevan.connector.SCIMConnector", "",
						"", "", "java.util.List"), 1579);
		ajc$tjp_41 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "getQuerySchemaAttributes", "eldevan.connector.SCIMConnector",
						"", "", "", "java.util.List"), 1617);
		ajc$tjp_42 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"unmapGroupHierarchy",
										"eldevan.connector.SCIMConnector",
										"eldevan.Item:java.util.Map",
										"item:resource", "", "eldevan.Item"),
								1641);
		ajc$tjp_43 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"toMultiValueEntry",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.String",
										"value:type", "",
										"java.util.Map"),
								1682);
		ajc$tjp_44 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"readExistingValues",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:java.util.Map",
										"attrName:readMap:resourceMap", "",
										"java.util.List"), 1700);
		ajc$tjp_45 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"addValues",
										"eldevan.connector.SCIMConnector",
										"java.util.List:java.util.List",
										"existing:add", "", "java.util.List"),
								1721);
		ajc$tjp_46 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"removeValues",
										"eldevan.connector.SCIMConnector",
										"java.util.List:java.util.List",
										"existing:remove", "",
										"java.util.List"), 1740);
		ajc$tjp_47 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "ensureCardinality", "eldevan.connector.SCIMConnector",
						"java.lang.String:java.lang.Object", "attrName:val",
						"", "java.lang.Object"), 1782);
		ajc$tjp_48 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"modifyGroups",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List:com.unboundid.scim.data.BaseResource",
										"memberId:groupItems:userResource",
										"eldevan.ConnectorException",
										"eldevan.Result"),
								1833);
		ajc$tjp_49 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"convertSetToAddRemove",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:com.unboundid.scim.data.BaseResource:java.util.List",
										"memberId:userResource:groupItems",
										"", "java.util.List"),
								1897);
		ajc$tjp_50 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"writeToResource",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:com.unboundid.scim.data.BaseResource",
										"toWrite:resource", "", "void"),
								1958);
		// The return type is written in JVM array form, "[Ljava.lang.String;" for String[]. The
		// plain "java.lang.String[]" spelling is a different string.
		ajc$tjp_51 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getSubName",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.String",
										"parent:attrName", "",
										"[Ljava.lang.String;"),
								2010);
		ajc$tjp_52 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"findSubAttribute",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor:java.lang.String",
										"ad:subName", "",
										"com.unboundid.scim.schema.AttributeDescriptor"),
								2021);
		ajc$tjp_53 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"setComplexAttributeValues",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:com.unboundid.scim.data.BaseResource",
										"attrMap:resource", "", "void"),
								2034);
		ajc$tjp_54 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"updateSCIMObjectforAddresses",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:com.unboundid.scim.sdk.SCIMObject:com.unboundid.scim.schema.ResourceDescriptor",
										"attrName:valueMap:scimObject:rd",
										"", "void"),
								2066);
		ajc$tjp_55 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"updateSCIMObjectforComplexAttr",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:com.unboundid.scim.sdk.SCIMObject:com.unboundid.scim.schema.ResourceDescriptor",
										"attrName:valueMap:scimObject:rd",
										"", "void"),
								2138);
		// Seven parameters, including a SCIMAttributeValue array in the same '[L...;' form, a
		// primitive int written simply as "int", and a boxed java.lang.Boolean. The boxed type
		// must stay spelled out, because "boolean" would name a different signature.
		ajc$tjp_56 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createMultiValuedSCIMAttribute",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:com.unboundid.scim.schema.AttributeDescriptor:com.unboundid.scim.schema.AttributeDescriptor:[Lcom.unboundid.scim.sdk.SCIMAttributeValue;:int:java.lang.String:java.lang.Boolean",
										"attrName:mainDescriptor:subDescriptor:scimMutliAttrArray:counter:value:isRemove",
										"", "void"),
								2199);
		ajc$tjp_57 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"populateSubAttrList",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor:com.unboundid.scim.schema.AttributeDescriptor:java.lang.String:java.lang.String:java.util.List",
										"mainDescriptor:subDescriptor:descriptorName:subAdValue:lstlSubAttributes",
										"", "void"),
								2245);
		ajc$tjp_58 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"setAttributeValues",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor:com.unboundid.scim.schema.AttributeDescriptor:java.lang.Object:com.unboundid.scim.sdk.SCIMObject",
										"ad:subAd:value:scimObject", "", "void"),
								2273);
		ajc$tjp_59 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("a", "removeSubAttribute", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.schema.AttributeDescriptor:java.util.Collection",
						"subAd:subs", "", "void"),
				2351);
		ajc$tjp_60 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getMultivaluedType",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor",
										"ad", "", "java.lang.String"),
								2370);
		ajc$tjp_61 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createSimpleAttrVal",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor:java.lang.Object",
										"ad:value", "",
										"com.unboundid.scim.sdk.SCIMAttributeValue"),
								2390);
		ajc$tjp_62 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createService",
										"eldevan.connector.SCIMConnector",
										"",
										"",
										"eldevan.ConnectorException",
										"com.unboundid.scim.sdk.SCIMService"),
								2442);
		ajc$tjp_63 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"regenerateAccessToken",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.UnauthorizedException",
										"ue",
										"eldevan.ConnectorException",
										"void"),
								2494);
		// The single parameter is a primitive boolean named enForce. The odd casing is kept
		// because the name string must match the declared parameter.
		ajc$tjp_64 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"getAccessToken",
										"eldevan.connector.SCIMConnector",
										"boolean",
										"enForce",
										"eldevan.ConnectorException",
										"java.lang.String"), 2523);
		ajc$tjp_65 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"getEndpoint",
										"eldevan.connector.SCIMConnector",
										"",
										"",
										"eldevan.ConnectorException",
										"com.unboundid.scim.sdk.SCIMEndpoint"),
								2558);
		ajc$tjp_66 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"doPatch",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:com.unboundid.scim.data.BaseResource:com.unboundid.scim.sdk.SCIMEndpoint:java.util.List",
										"id:resource:endpoint:items",
										"com.unboundid.scim.sdk.SCIMException",
										"com.unboundid.scim.data.BaseResource"),
								2582);
		ajc$tjp_67 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createPatchAttributes",
										"eldevan.connector.SCIMConnector",
										"java.util.List:com.unboundid.scim.data.BaseResource",
										"items:resource", "",
										"java.util.Map"),
								2658);
		ajc$tjp_68 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"processMultiValuedComplexAttr",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.util.List:com.unboundid.scim.schema.ResourceDescriptor",
										"setComplexMultivaluedMap:remComplexMultivaluedMap:attributesToUpdate:rd",
										"", "void"),
								2860);
		ajc$tjp_69 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createSCIMAddressesForPatch",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:java.util.Map:com.unboundid.scim.schema.ResourceDescriptor",
										"attrName:setValueMap:remValueMap:rd",
										"", "com.unboundid.scim.sdk.SCIMAttribute"),
								2924);
		// The Integer parameter and the Integer return type are both boxed, so both are given as
		// java.lang.Integer, not int.
		ajc$tjp_70 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"setSCIMMultiAttrArray",
										"eldevan.connector.SCIMConnector",
										"[Lcom.unboundid.scim.sdk.SCIMAttributeValue;:java.util.Map:com.unboundid.scim.schema.AttributeDescriptor:com.unboundid.scim.schema.AttributeDescriptor:java.lang.Integer:java.lang.Boolean",
										"scimMutliAttrArray:mapToSet:mainDescriptor:subDescriptor:count:isRemove",
										"", "java.lang.Integer"),
								2972);
		ajc$tjp_71 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"setAddressesMap",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map",
										"mapToSet:currentMap", "",
										"void"), 3015);
		ajc$tjp_72 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createSCIMAttrbuteForPatch",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:java.util.Map:com.unboundid.scim.schema.ResourceDescriptor",
										"attrName:setValueMap:remValueMap:rd",
										"", "com.unboundid.scim.sdk.SCIMAttribute"),
								3052);
		ajc$tjp_73 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "getActualValueCount", "eldevan.connector.SCIMConnector",
						"java.util.Map", "map", "", "int"), 3128);
		ajc$tjp_74 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "isHttpPatchSupported", "eldevan.connector.SCIMConnector", "", "",
						"", "boolean"), 3152);
		// Four parameters. A URI and an OAuthToken are followed by two Strings, username and
		// password, which only their position tells apart.
		ajc$tjp_75 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"getSCIMService",
										"eldevan.connector.SCIMConnector",
										"java.net.URI:com.unboundid.scim.sdk.OAuthToken:java.lang.String:java.lang.String",
										"uri:oAuthToken:username:password",
										"", "com.unboundid.scim.sdk.SCIMService"),
								3317);
		ajc$tjp_76 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "checkNoProxyhost", "eldevan.connector.SCIMConnector",
						"java.lang.String:java.lang.String", "noProxyHost:host", "",
						"boolean"), 3462);
		ajc$tjp_77 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "logResource", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.BaseResource", "resource", "",
						"java.lang.String"), 3517);
		ajc$tjp_78 = localFactory.makeSJP("staticinitialization", localFactory
				.makeInitializerSig("8", "eldevan.connector.SCIMConnector"), 97);
	}

}
