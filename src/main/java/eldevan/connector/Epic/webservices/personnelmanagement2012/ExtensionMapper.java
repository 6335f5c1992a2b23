/*
 * Turns an XML schema type, given as a namespace URI plus a local type name, into a generated
 * data-binding object by passing the stream reader to the static Factory.parse of the class that
 * pair names. getTypeObject is a flat run of independent if-tests, one per known pair, and each
 * returns at once on a match. When nothing matches, it throws the Axis2 ADBException. Keys cover
 * the personnelmanagement2012 through personnelmanagement2018 packages, a faults package and two
 * serialization packages, even though the class sits in the 2012 package. No fields or shared
 * state exist, so each call depends only on its own arguments and reader.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

/**
 * ExtensionMapper class
 */
public class ExtensionMapper {


    /**
     * The result is typed as Object, so callers must cast it to the class the pair names. Both
     * strings are compared with the literal on the left, so a null namespaceURI or typeName causes
     * no NullPointerException here; it matches nothing and reaches the final throw. Matching is
     * exact and case-sensitive, with no trimming or prefix handling. This method never reads,
     * advances or checks the reader; it goes unchanged to the chosen parser, and any exception
     * that parser throws leaves through the throws clause as it is.
     */
    public static Object getTypeObject(java.lang.String namespaceURI,
                                        java.lang.String typeName,
                                        javax.xml.stream.XMLStreamReader reader)
        throws java.lang.Exception
    {

      
        // In each test the namespace comparison runs first and short-circuits, so the type name is
        // never compared for a pair from another namespace. The 93 pairs tested below are all
        // distinct, so reordering branches changes only how many comparisons a lookup costs, not
        // which class comes back. In these comments a namespace is named by the package its
        // classes come from. The element type IDType has its own branch near the end.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfIDType".equals(typeName)){
            
                                                        // Each branch returns directly instead of setting a
                                                        // variable, so once a pair matches, no later test
                                                        // runs and the closing throw is skipped.
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ArrayOfIDType.Factory.parse(reader);
                                                    

                        }

      
        // A type name with the PersonnelManagement. prefix maps to a class whose name drops the
        // dot, here PersonnelManagementInactivateUserResponse. The unprefixed
        // InactivateUserRequest has a separate branch further down.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.InactivateUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementInactivateUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // ExternalPassword is the single element. Its list form, ArrayOfExternalPassword, has its
        // own branch, and because equals compares whole strings, an array name can never land
        // here.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ExternalPassword".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ExternalPassword.Factory.parse(reader);
                                                    

                        }

      
        // This key's namespace belongs to personnelmanagement2017, so the class comes from that
        // sibling package rather than the one holding this mapper. The same type name sent with
        // the personnelmanagement2012 namespace would reach the throw.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.SetUserPagerIDResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementSetUserPagerIDResponse.Factory.parse(reader);
                                                    

                        }

      
        // Request keys carry no PersonnelManagement. prefix, so typeName must be exactly this
        // unprefixed string. The prefixed PersonnelManagement.SetUserPasswordResponse key is
        // tested separately.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "SetUserPasswordRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.SetUserPasswordRequest.Factory.parse(reader);
                                                    

                        }

      
        // The personnelmanagement2018 namespace has six keys, three unprefixed requests and three
        // prefixed responses; this is the first request. Digits inside a type name are matched
        // literally, like any other character.
        if (
            "urn:Epic-com:Security.2018.Services.PersonnelManagement".equals(namespaceURI) &&
                  "DeleteAll2FATokensRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2018.DeleteAll2FATokensRequest.Factory.parse(reader);
                                                    

                        }

      
        // The faults namespace uses a different URN form from the personnel-management ones and
        // resolves to a class under the webservices.faults package. FaultType is the only key
        // tested under it.
        if (
            "urn:epicsystems.com:Interconnect.2004-05.Faults".equals(namespaceURI) &&
                  "FaultType".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.FaultType.Factory.parse(reader);
                                                    

                        }

      
        // Local names in the serialization namespace are lower case, so typeName must be duration
        // while the class is Duration. Passing Duration with a capital D finds no branch and
        // throws.
        if (
            "http://schemas.microsoft.com/2003/10/Serialization/".equals(namespaceURI) &&
                  "duration".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.schemas._2003._10.serialization.Duration.Factory.parse(reader);
                                                    

                        }

      
        // IndexedRecordOut, IndexedRecordIn, ArrayOfIndexedRecordOut and ArrayOfIndexedRecordIn
        // are four separate exact-name keys under personnelmanagement2012, and each returns its
        // own class.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "IndexedRecordOut".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.IndexedRecordOut.Factory.parse(reader);
                                                    

                        }

      
        // This Arrays namespace differs from the serialization namespace above only by its last
        // path segment, so the two are separate keys. The class keeps the lower-case s of
        // ArrayOfstring exactly as it appears in the type name.
        if (
            "http://schemas.microsoft.com/2003/10/Serialization/Arrays".equals(namespaceURI) &&
                  "ArrayOfstring".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.schemas._2003._10.serialization.arrays.ArrayOfstring.Factory.parse(reader);
                                                    

                        }

      
        // ActivateUserRequest and PersonnelManagement.ActivateUserResponse share one namespace, so
        // both resolve into personnelmanagement2012; the response key is tested much later in the
        // chain.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ActivateUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ActivateUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // ArrayOfEmployeeDemographics and its element EmployeeDemographics both sit under
        // personnelmanagement2014, each with its own branch. The array key is tested first, but
        // since matching is exact, their order has no effect.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfEmployeeDemographics".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.ArrayOfEmployeeDemographics.Factory.parse(reader);
                                                    

                        }

      
        // Set2FATempPasscodeRequest and PersonnelManagement.Set2FATempPasscodeResponse are
        // separate personnelmanagement2018 keys; the response branch sits near the end.
        if (
            "urn:Epic-com:Security.2018.Services.PersonnelManagement".equals(namespaceURI) &&
                  "Set2FATempPasscodeRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATempPasscodeRequest.Factory.parse(reader);
                                                    

                        }

      
        // LinkedTemplatesConfig is a prefix of LinkedTemplatesConfigOut, but equals compares whole
        // strings, so the shorter name never matches this branch and reaches its own later one.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "LinkedTemplatesConfigOut".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.LinkedTemplatesConfigOut.Factory.parse(reader);
                                                    

                        }

      
        // Community-user keys, a view and an update each with an unprefixed request and a prefixed
        // response, make four branches, all under personnelmanagement2016.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewCommunityUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementViewCommunityUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // ArrayOfItem here and Item near the end both resolve into personnelmanagement2012;
        // neither name can match the other's branch.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfItem".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ArrayOfItem.Factory.parse(reader);
                                                    

                        }

      
        // The local name char maps to a class named _char because char is a reserved word in Java
        // and cannot name a class.
        if (
            "http://schemas.microsoft.com/2003/10/Serialization/".equals(namespaceURI) &&
                  "char".equals(typeName)){
            
                                                        // The class is reached through its fully qualified
                                                        // name, so no import is needed and it cannot collide
                                                        // with any other class called _char.
                                                        return  eldevan.connector.Epic.webservices.schemas._2003._10.serialization._char.Factory.parse(reader);
                                                    

                        }

      
        // The CreateUser2 keys resolve into personnelmanagement2014, while the similarly named
        // CreateUserRequest and PersonnelManagement.CreateUserResponse stay under
        // personnelmanagement2012. The namespace alone decides which class family comes back.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.CreateUser2Response".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCreateUser2Response.Factory.parse(reader);
                                                    

                        }

      
        // Same split as the create keys: this UpdateUser2 response belongs to
        // personnelmanagement2014, while PersonnelManagement.UpdateUserResponse, without the 2,
        // resolves in personnelmanagement2012.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.UpdateUser2Response".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementUpdateUser2Response.Factory.parse(reader);
                                                    

                        }

      
        // The personnelmanagement2013 namespace has only two keys, this response and
        // SetDutchNameRequest, so any other type name sent with it ends in the ADBException.
        if (
            "urn:Epic-com:Security.2013.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.SetDutchNameResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2013.PersonnelManagementSetDutchNameResponse.Factory.parse(reader);
                                                    

                        }

      
        // BIDefaultUser view and update keys, two requests and two prefixed responses, make four
        // personnelmanagement2017 branches spread through the method.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewBIDefaultUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementViewBIDefaultUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // UpdateFacilityDepartmentList and ViewFacilityDepartmentList each appear as a prefixed
        // response and an unprefixed request, giving four personnelmanagement2017 branches.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.UpdateFacilityDepartmentListResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementUpdateFacilityDepartmentListResponse.Factory.parse(reader);
                                                    

                        }

      
        // PersonnelManagement.ViewUserResponse and PersonnelManagement.ViewUser2Response differ by
        // one digit and by namespace, so each has its own branch and each returns a class from a
        // different package.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementViewUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // IndexedString is the element; ArrayOfIndexedString is a separate personnelmanagement2012
        // key tested later in the chain.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "IndexedString".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.IndexedString.Factory.parse(reader);
                                                    

                        }

      
        // ArrayOfAvailableTemplateSetupOut and ArrayOfAvailableTemplateSetup differ only by the
        // Out suffix. The shorter name sits further down and is never matched here by prefix.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfAvailableTemplateSetupOut".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.ArrayOfAvailableTemplateSetupOut.Factory.parse(reader);
                                                    

                        }

      
        // The response for the SetUserPasswordRequest key tested earlier. Unlike the request, this
        // key needs the PersonnelManagement. prefix to match.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.SetUserPasswordResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementSetUserPasswordResponse.Factory.parse(reader);
                                                    

                        }

      
        // AvailableTemplateSetupOut is the element name tied to ArrayOfAvailableTemplateSetupOut
        // above. AvailableTemplateSetup, without Out, is a separate later branch.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "AvailableTemplateSetupOut".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.AvailableTemplateSetupOut.Factory.parse(reader);
                                                    

                        }

      
        // MultiStringIn is the only key in the personnelmanagement2016 namespace that is neither a
        // request nor a prefixed response.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "MultiStringIn".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.MultiStringIn.Factory.parse(reader);
                                                    

                        }

      
        // Set2FATokenRequest and Set2FATempPasscodeRequest share the Set2FAT beginning, but
        // whole-string equals keeps them apart. The prefixed Set2FAToken response is tested later.
        if (
            "urn:Epic-com:Security.2018.Services.PersonnelManagement".equals(namespaceURI) &&
                  "Set2FATokenRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2018.Set2FATokenRequest.Factory.parse(reader);
                                                    

                        }

      
        // ViewUserGroupsRequest and UpdateUserGroupsRequest, together with their prefixed
        // responses, are four personnelmanagement2016 keys.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ViewUserGroupsRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.ViewUserGroupsRequest.Factory.parse(reader);
                                                    

                        }

      
        // The prefix is part of the compared string, so a caller passing UpdateUserGroupsResponse
        // alone gets the ADBException instead of this class.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.UpdateUserGroupsResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementUpdateUserGroupsResponse.Factory.parse(reader);
                                                    

                        }

      
        // SetDutchNameRequest is the second and last key under the personnelmanagement2013
        // namespace.
        if (
            "urn:Epic-com:Security.2013.Services.PersonnelManagement".equals(namespaceURI) &&
                  "SetDutchNameRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2013.SetDutchNameRequest.Factory.parse(reader);
                                                    

                        }

      
        // The only branch for PersonnelManagement.ViewUser2Response tests the
        // personnelmanagement2014 namespace, so the same type name sent with any other namespace
        // matches nothing.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewUser2Response".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementViewUser2Response.Factory.parse(reader);
                                                    

                        }

      
        // The request side of UpdateFacilityDepartmentList; its prefixed response key was tested
        // earlier, an order that does not affect results.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "UpdateFacilityDepartmentListRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateFacilityDepartmentListRequest.Factory.parse(reader);
                                                    

                        }

      
        // ArrayOfExternalIdentifier is the list form of ExternalIdentifier, whose own key appears
        // later; both resolve into personnelmanagement2012.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfExternalIdentifier".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ArrayOfExternalIdentifier.Factory.parse(reader);
                                                    

                        }

      
        // SetUserPagerIDRequest, GetUserPagerIDRequest and their two prefixed responses are the
        // four pager ID keys, all under personnelmanagement2017.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "SetUserPagerIDRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.SetUserPagerIDRequest.Factory.parse(reader);
                                                    

                        }

      
        // ViewAuthorizedServiceAreas and UpdateAuthorizedServiceAreas each have a request key and
        // a prefixed response key under personnelmanagement2017.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewAuthorizedServiceAreasResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementViewAuthorizedServiceAreasResponse.Factory.parse(reader);
                                                    

                        }

      
        // The request key for the BIDefaultUser view; its prefixed response was tested earlier in
        // the chain.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ViewBIDefaultUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.ViewBIDefaultUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // PersonnelManagement.CreateUserResponse resolves in personnelmanagement2012, while the
        // CreateUser2 keys go to personnelmanagement2014.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.CreateUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCreateUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // The array form of the IndexedString key tested earlier; typeName ArrayOfIndexedString
        // matches only here.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfIndexedString".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ArrayOfIndexedString.Factory.parse(reader);
                                                    

                        }

      
        // The array form of ExternalPassword. Both keys use the personnelmanagement2012 namespace,
        // so the namespace test passes for both and only the type name separates them.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfExternalPassword".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ArrayOfExternalPassword.Factory.parse(reader);
                                                    

                        }

      
        // The request key for the authorized service areas view; its prefixed response appears
        // earlier.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ViewAuthorizedServiceAreasRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.ViewAuthorizedServiceAreasRequest.Factory.parse(reader);
                                                    

                        }

      
        // The view request among the four community-user keys; it returns a
        // personnelmanagement2016 class.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ViewCommunityUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.ViewCommunityUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // AvailableTemplateSetup is the element name tied to ArrayOfAvailableTemplateSetup, which
        // is tested later; the Out variants are separate keys.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "AvailableTemplateSetup".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.AvailableTemplateSetup.Factory.parse(reader);
                                                    

                        }

      
        // The response key for reading the pager ID; the unprefixed GetUserPagerIDRequest branch
        // comes later.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.GetUserPagerIDResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementGetUserPagerIDResponse.Factory.parse(reader);
                                                    

                        }

      
        // CreateUserRequest in personnelmanagement2012 and CreateUser2Request in
        // personnelmanagement2014 are distinct keys, and neither string equals the other.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "CreateUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.CreateUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // UpdateCommunityUserRequest; its prefixed response key is tested near the end of the
        // chain.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "UpdateCommunityUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateCommunityUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // UpdateAuthorizedServiceAreasRequest; its prefixed response key comes later.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "UpdateAuthorizedServiceAreasRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateAuthorizedServiceAreasRequest.Factory.parse(reader);
                                                    

                        }

      
        // UpdateLoginDepartments and ViewLoginDepartments each have a prefixed response and an
        // unprefixed request, four personnelmanagement2016 keys in all.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.UpdateLoginDepartmentsResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementUpdateLoginDepartmentsResponse.Factory.parse(reader);
                                                    

                        }

      
        // PersonnelManagement.DeleteUserResponse resolves in personnelmanagement2012; the
        // unprefixed DeleteUserRequest key is tested near the end.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.DeleteUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementDeleteUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // UpdateUserRequest stays in personnelmanagement2012, while UpdateUser2Request, under its
        // own namespace, returns a personnelmanagement2014 class.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "UpdateUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.UpdateUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // LinkedTemplatesConfig is matched only as the whole string, so LinkedTemplatesConfigOut,
        // tested earlier, never reaches this branch.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "LinkedTemplatesConfig".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.LinkedTemplatesConfig.Factory.parse(reader);
                                                    

                        }

      
        // The personnelmanagement2015 namespace has four keys, an unprefixed request and a
        // prefixed response for each of SetReportSelectionCriteria and
        // ViewCurrentReportSelectionCriteria.
        if (
            "urn:Epic-com:Security.2015.Services.PersonnelManagement".equals(namespaceURI) &&
                  "SetReportSelectionCriteriaRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteriaRequest.Factory.parse(reader);
                                                    

                        }

      
        // BlockStatus is compared case-sensitively, so a variant such as blockStatus falls through
        // every branch to the throw.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "BlockStatus".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.BlockStatus.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for the ViewUserGroupsRequest key tested earlier.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewUserGroupsResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementViewUserGroupsResponse.Factory.parse(reader);
                                                    

                        }

      
        // ViewCurrentReportSelectionCriteriaRequest; its prefixed response follows a few branches
        // later.
        if (
            "urn:Epic-com:Security.2015.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ViewCurrentReportSelectionCriteriaRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteriaRequest.Factory.parse(reader);
                                                    

                        }

      
        // The view response among the four login-department keys, all under
        // personnelmanagement2016.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewLoginDepartmentsResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementViewLoginDepartmentsResponse.Factory.parse(reader);
                                                    

                        }

      
        // The plural ExternalPasswords in this key separates it from the ExternalPassword and
        // ArrayOfExternalPassword keys, which share its namespace.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.SetUserExternalPasswordsResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementSetUserExternalPasswordsResponse.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for the ViewFacilityDepartmentListRequest key tested near the end.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewFacilityDepartmentListResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementViewFacilityDepartmentListResponse.Factory.parse(reader);
                                                    

                        }

      
        // ExternalIdentifier is the element name for the ArrayOfExternalIdentifier key above.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ExternalIdentifier".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ExternalIdentifier.Factory.parse(reader);
                                                    

                        }

      
        // ArrayOfIndexedRecordIn; its element IndexedRecordIn has a later branch of its own.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfIndexedRecordIn".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ArrayOfIndexedRecordIn.Factory.parse(reader);
                                                    

                        }

      
        // InactivateUserRequest is the request side of the prefixed response key tested at the
        // very top of the chain.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "InactivateUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.InactivateUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for ViewCurrentReportSelectionCriteriaRequest; both return
        // personnelmanagement2015 classes.
        if (
            "urn:Epic-com:Security.2015.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ViewCurrentReportSelectionCriteriaResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementViewCurrentReportSelectionCriteriaResponse.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for UpdateAuthorizedServiceAreasRequest, tested a few branches
        // earlier.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.UpdateAuthorizedServiceAreasResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementUpdateAuthorizedServiceAreasResponse.Factory.parse(reader);
                                                    

                        }

      
        // SetUserExternalPasswordsRequest; its prefixed response key was tested earlier under the
        // same namespace.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "SetUserExternalPasswordsRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.SetUserExternalPasswordsRequest.Factory.parse(reader);
                                                    

                        }

      
        // GetUserPagerIDRequest, the last of the four pager ID keys to be tested.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "GetUserPagerIDRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.GetUserPagerIDRequest.Factory.parse(reader);
                                                    

                        }

      
        // UpdateUserGroupsRequest; its prefixed response is among the earlier
        // personnelmanagement2016 branches.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "UpdateUserGroupsRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateUserGroupsRequest.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for Set2FATokenRequest; the class name drops the dot, giving
        // PersonnelManagementSet2FATokenResponse.
        if (
            "urn:Epic-com:Security.2018.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.Set2FATokenResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementSet2FATokenResponse.Factory.parse(reader);
                                                    

                        }

      
        // Item is the element name for the earlier ArrayOfItem key and matches only as the exact
        // four-letter string.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "Item".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.Item.Factory.parse(reader);
                                                    

                        }

      
        // ViewUserRequest resolves in personnelmanagement2012, next to the prefixed
        // PersonnelManagement.ViewUserResponse in the same package.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ViewUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ViewUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // ViewLoginDepartmentsRequest; its prefixed response was tested earlier.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ViewLoginDepartmentsRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.ViewLoginDepartmentsRequest.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for SetReportSelectionCriteriaRequest, the last of the four
        // personnelmanagement2015 keys.
        if (
            "urn:Epic-com:Security.2015.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.SetReportSelectionCriteriaResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementSetReportSelectionCriteriaResponse.Factory.parse(reader);
                                                    

                        }

      
        // The lower-case local name guid maps to the class Guid. With duration and char, it is one
        // of three keys in the serialization namespace.
        if (
            "http://schemas.microsoft.com/2003/10/Serialization/".equals(namespaceURI) &&
                  "guid".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.schemas._2003._10.serialization.Guid.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for UpdateCommunityUserRequest, the last of the four
        // community-user keys.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.UpdateCommunityUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementUpdateCommunityUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // ArrayOfAvailableTemplateSetup matches only this whole string, never
        // ArrayOfAvailableTemplateSetupOut, which has its earlier branch.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfAvailableTemplateSetup".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.ArrayOfAvailableTemplateSetup.Factory.parse(reader);
                                                    

                        }

      
        // DeleteUserRequest; its prefixed response key sits earlier under personnelmanagement2012.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "DeleteUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.DeleteUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // UpdateLoginDepartmentsRequest, the last of the four login-department keys.
        if (
            "urn:Epic-com:Security.2016.Services.PersonnelManagement".equals(namespaceURI) &&
                  "UpdateLoginDepartmentsRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateLoginDepartmentsRequest.Factory.parse(reader);
                                                    

                        }

      
        // ViewFacilityDepartmentListRequest, the last of the four facility department list keys.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ViewFacilityDepartmentListRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.ViewFacilityDepartmentListRequest.Factory.parse(reader);
                                                    

                        }

      
        // EmployeeDemographics is the element name for the earlier ArrayOfEmployeeDemographics
        // key.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "EmployeeDemographics".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.EmployeeDemographics.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for DeleteAll2FATokensRequest, tested much earlier in the chain.
        if (
            "urn:Epic-com:Security.2018.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.DeleteAll2FATokensResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementDeleteAll2FATokensResponse.Factory.parse(reader);
                                                    

                        }

      
        // PersonnelManagement.UpdateUserResponse, without a 2, resolves in personnelmanagement2012
        // and not in the package used by the UpdateUser2 keys.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.UpdateUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementUpdateUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for ActivateUserRequest.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ActivateUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementActivateUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // ArrayOfIndexedRecordOut is the list form of the IndexedRecordOut key tested earlier.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ArrayOfIndexedRecordOut".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ArrayOfIndexedRecordOut.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for the BIDefaultUser update; its request is tested a few branches
        // later.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.UpdateBIDefaultUserResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementUpdateBIDefaultUserResponse.Factory.parse(reader);
                                                    

                        }

      
        // UpdateUser2Request resolves in personnelmanagement2014; its prefixed response was tested
        // earlier.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "UpdateUser2Request".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.UpdateUser2Request.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for ForcePasswordChangeRequest, whose branch follows shortly
        // after.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.ForcePasswordChangeResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementForcePasswordChangeResponse.Factory.parse(reader);
                                                    

                        }

      
        // IndexedRecordIn is the element name for the earlier ArrayOfIndexedRecordIn key.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "IndexedRecordIn".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.IndexedRecordIn.Factory.parse(reader);
                                                    

                        }

      
        // The prefixed response for Set2FATempPasscodeRequest, the last of the six
        // personnelmanagement2018 keys.
        if (
            "urn:Epic-com:Security.2018.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonnelManagement.Set2FATempPasscodeResponse".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2018.PersonnelManagementSet2FATempPasscodeResponse.Factory.parse(reader);
                                                    

                        }

      
        // CreateUser2Request resolves in personnelmanagement2014; its prefixed response was tested
        // earlier.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "CreateUser2Request".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.CreateUser2Request.Factory.parse(reader);
                                                    

                        }

      
        // UpdateBIDefaultUserRequest, the last of the four BIDefaultUser keys.
        if (
            "urn:Epic-com:Security.2017.Services.PersonnelManagement".equals(namespaceURI) &&
                  "UpdateBIDefaultUserRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateBIDefaultUserRequest.Factory.parse(reader);
                                                    

                        }

      
        // ForcePasswordChangeRequest; it and its response both resolve in personnelmanagement2012.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "ForcePasswordChangeRequest".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.ForcePasswordChangeRequest.Factory.parse(reader);
                                                    

                        }

      
        // IDType is the element name for the ArrayOfIDType key that opens the chain.
        if (
            "urn:Epic-com:Security.2012.Services.PersonnelManagement".equals(namespaceURI) &&
                  "IDType".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2012.IDType.Factory.parse(reader);
                                                    

                        }

      
        // PersonName is the last key tested. Looking it up runs the namespace comparison 93 times;
        // the type name is compared only in the 14 personnelmanagement2014 branches and matches on
        // the 14th, this one.
        if (
            "urn:Epic-com:Security.2014.Services.PersonnelManagement".equals(namespaceURI) &&
                  "PersonName".equals(typeName)){
            
                                                        return  eldevan.connector.Epic.webservices.personnelmanagement2014.PersonName.Factory.parse(reader);
                                                    

                        }

          // Reached only after all 93 tests fail, so this method itself never returns null for an
          // unknown pair. The message joins both inputs with spaces: a null namespaceURI and null
          // typeName give "Unsupported type null null", and SetDutchNameRequest sent with the
          // personnelmanagement2012 namespace gives that namespace URI followed by "
          // SetDutchNameRequest".
          throw new org.apache.axis2.databinding.ADBException("Unsupported type " + namespaceURI + " " + typeName);
    }

    }
