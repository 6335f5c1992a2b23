package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

public class WorkerObjectIDType  implements XmlRequest {


	protected String localString;
	
	protected WorkerReferenceEnumeration localType;
	
	/**
     * Constructor for workerReference - build a new empty object to be used later
     */
    public WorkerObjectIDType()
    {
    }
    
    /**
     * accessor to workerReference String
     *
     * @return node ID String
     */
    public String getString()
    {
        return localString;
    }

    /**
     * setter for node ID String
     *
     * @param param new string value
     */
    public void setString(final String param)
    {
        this.localString = param;
    }
    
    /**
     * Throws NullPointerException when no string has been set.
     */
    @Override
    public String toString()
    {
    	return this.localString.toString();
    }

    /**
     * getter for node type
     *
     * @return type
     */
    public WorkerReferenceEnumeration getType()
    {
        return localType;
    }

    /**
     * setter for node type
     *
     * @param param new type
     */
    public void setType(final WorkerReferenceEnumeration param)
    {
        this.localType = param;
    }
    
    
    /**
     * Builds the Worker_Reference element; the ID is written only when both value and type are set.
     *
     * @return the Worker_Reference XML fragment
     */
    @Override
    public String toXml()
    {
    	// Each ID is written as localType.toXml() followed by the value and the closing ID tag, so
    	// the type's output has to supply the opening bsvc:ID tag itself.
    	StringBuilder workerObjectIDTypeString=new StringBuilder();
    	workerObjectIDTypeString.append("<bsvc:Worker_Reference >\r\n");
    	// If either the value or the type is null, the result is an empty Worker_Reference element
    	// with no ID.
    	if ((null != this.localString) && (null != this.localType))
    	{
    		workerObjectIDTypeString.append(localType.toXml());
    		workerObjectIDTypeString.append(MessageFormat.format("{0}</bsvc:ID>\r\n",localString));
    	}
    	// The output has no trailing line break, and the opening tag has a space before the
    	// closing bracket, which is still valid XML.
    	workerObjectIDTypeString.append("</bsvc:Worker_Reference>");
   		
    	return workerObjectIDTypeString.toString();
    }

}
