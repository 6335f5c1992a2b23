package connector.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import eldevan.Item;
import eldevan.Plan;
import eldevan.Request;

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
		"tokenPIN",
		"Password",
		"Verify Password"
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

    /** The plan as JSON for a log, with the values of its secret items and arguments masked.
     *
     * @param plan
     *      Plan to show
     * @return
     *      JSON of a copy of the plan
     */
    public static String maskedJson(Plan plan)
    {
        Plan copy = new Plan();
        copy.setArguments(masked(plan.getArguments()));
        for (Request req : Util.iterate(plan.getRequests())) {
            Request logReq = new Request(req.getOperation(), req.getObjectType(), req.getId());
            logReq.setArguments(masked(req.getArguments()));
            for (Item item : Util.iterate(req.getItems())) {
                boolean secret = isSecret(item.getName()) && null != item.getValue();
                Item logItem = new Item(item.getName(), item.getOperation(), secret ? "*****" : item.getValue());
                logItem.setScope(item.getScope());
                logItem.setArguments(masked(item.getArguments()));
                logReq.add(logItem);
            }
            copy.add(logReq);
        }
        return copy.toJson();
    }

    private static Map<String, Object> masked(Map<String, Object> args)
    {
        if (args == null)
            return null;
        Map<String, Object> copy = new HashMap<String, Object>(args);
        copy.replaceAll((name, value) -> isSecret(name) && value != null ? "*****" : value);
        return copy;
    }
}
