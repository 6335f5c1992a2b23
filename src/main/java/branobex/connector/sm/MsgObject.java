package branobex.connector.sm;

/**
 * Class for handling multiple return values: a data buffer and its length
 */
public class MsgObject 
{
    /**
     * Holds the raw bytes of one message; callers set data and len together, and len may be
     * smaller than data.length when the buffer is reused.
     */
    public byte[] data;
    public int len;
    
    public MsgObject()
    {
    	this.data = null;
    	this.len = 0;
    }	
}
