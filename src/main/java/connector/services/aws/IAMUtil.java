/*
 * Static helpers shared by the AWS services. They provide null checks that fail with a named
 * field, and string handling of ARNs that pulls out a resource name, account id or inline policy
 * name, or builds a role ARN.
 */
package connector.services.aws;

import connector.common.Util;

public class IAMUtil {

	public static boolean isObjectNull(Object obj) {
		boolean isNull = false;
		if(null==obj) {
			isNull = true;
		}
		return isNull; 
	}
	
	/**
	 * Throws a plain checked Exception; for example, name "iamClient" gives "Mandatory field
	 * iamClient is missing".
	 */
	public static void checkForRequiredObject(Object obj, String name) throws Exception {
		if(isObjectNull(obj)) {
			throw new Exception("Mandatory field "+name+" is missing");
		}
	}

	public static String getNativeIdentity(String arn) throws Exception {	
		return getNativeIdentity(arn,true);
	}

	/**
	 * With the flag set, returns the text after the last "/" of an "arn:" string, so
	 * arn:aws:iam::123456789012:role/Dev gives Dev; when there is no "/", the whole string comes
	 * back. With the flag off, the value is returned unchanged.
	 */
	public static String getNativeIdentity(String nativeIdentity,boolean isNativeIdentityARN) throws Exception {
		 if(!Util.isNothing(nativeIdentity)){
			 if(isNativeIdentityARN) {			 
				 if(nativeIdentity.startsWith("arn:")) {				 
					return nativeIdentity.substring(nativeIdentity.lastIndexOf("/")+1);				 
				 }
				 else {
					throw new Exception("Native identity has invalid ARN format");
				 }		
			 }
			 else {
				 return nativeIdentity;
			 }
		 }		 
		 else {			 
			 throw new Exception("Native Identity was null or empty");
		 }
	} 
	
	/**
	 * For example, ("123456789012", "Dev") gives arn:aws:iam::123456789012:role/Dev, which
	 * getNativeIdentity reduces back to Dev.
	 */
	public static String prepareAssumeRoleARN(String accountId,String roleName) {
		return "arn:aws:iam::" + accountId + ":role/" + roleName;
	}
	
	public static String getAccountIdfromARN(String entityARN) throws Exception {		
		String accountId = null;
		 //arn:partition:service:region:account-id:resource		 
		 if(Util.isNotNullOrEmpty(entityARN) && entityARN.toLowerCase().startsWith("arn:".toLowerCase())) {
			 // Splitting arn:aws:iam::123456789012:role/Dev on ":" gives arn, aws, iam, an empty
			 // region, 123456789012 and role/Dev, so index 4 is the account id. Input that is not
			 // an ARN returns null.
			 String[] arnComponents = entityARN.split(":");
			 if(!Util.isEmpty(arnComponents)) {
				 accountId = arnComponents[4];			
			 } 
		 }		
		return accountId;
	}
	
	public static String getInlinePolicyName(String inlinePolicyNativeIdentity) {
		String inlinePolicyName = null;
		 // Needs the ":InlinePolicy:" marker written by IAMRoleService.getRoleInlinePolicy;
		 // without it, the method returns null.
		 if(!Util.isNothing(inlinePolicyNativeIdentity) && inlinePolicyNativeIdentity.toLowerCase().startsWith("arn:".toLowerCase())&& inlinePolicyNativeIdentity.contains(":InlinePolicy:")) {
			 String[] inlinePolicyDetails = inlinePolicyNativeIdentity.split(":");
			 if(!Util.isEmpty(inlinePolicyDetails)) {
				 inlinePolicyName = inlinePolicyDetails[inlinePolicyDetails.length - 1];
			 } 
		 }	 
		return inlinePolicyName;
	}
 
	public static String getAccountIdfromAccountARN(String accountARN) throws Exception {		
		String accountId = null;			 
		 // The account id is taken as the text after the last "/".
		 accountId = accountARN.substring(accountARN.lastIndexOf("/")+1, accountARN.length());	 
		return accountId;
	}

}
