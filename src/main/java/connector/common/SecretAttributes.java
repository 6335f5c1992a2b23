package connector.common;

import java.util.Arrays;

/** Hold a list of possible target attribute names that are secret
 */
public final class SecretAttributes
{
    private SecretAttributes()
    {}
    
    /**
     * Matched exactly and case-sensitively. The entry with asterisks only matches that literal
     * text, not as a wildcard pattern.
     */
    private static final String[] SECRETS = 
    {
    	"password",
		"USER_PWD",
		"*password*",
		"currentPassword",
		"racfPassword",
		"userPassword",
		"group.password",
		"oauthBearerToken",
		"IDFileCurrentPassword",
		"tokenPIN"
    };
    
    /** Determine whether the given attribute name is a secret
     * 
     * @param name
     *      Name of attribute to test 
     * @return
     *      {@code true} if name is in the list of known secrets
     */
    public static boolean isSecret(String name)
    {
        // this is a low-budget way to do this...
        return Arrays.stream(SECRETS).anyMatch(name::equals);
    }

}
