package branobex.connector.sm;

/**
 * SMException - Exceptions specific to the Connector
 *
 */
public class SMException extends Exception
{
    /**
     * Carries only a message, with no cause attached.
     */
    public SMException(String message)
    {
        super(message);
    }
    
}
