package branobex.connector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Schema;

/**
 * Handles building the BranoBex Attributes data structure
 * from a result set.
 */
public class SqlServerAttributeBuilder {

    /*
     * Attribute names that are skipped when building the attributes.
     */
    private final Set<String> attributeToIgnore;
    
    private static Log log = LogFactory.getLog(SqlServerAttributeBuilder.class);
    
    public SqlServerAttributeBuilder() {
        // The initial capacity is only a sizing hint; the set grows to hold all five names.
        attributeToIgnore = new HashSet<String>(3);
        attributeToIgnore.add("roles");
        attributeToIgnore.add("permissions");
        attributeToIgnore.add("native_identity");
        attributeToIgnore.add("DBUser");
        attributeToIgnore.add("correlatevar");
    }
    
    /**
     * Builds the branobex Attributes data structure from the given
     * resultset.  The data structure is based off of the given schema
     * and the current row of the result set.
     * @param schema        The schema to use to build the attributes.
     * @param result        The result set.
     * @return              The branobex Atributes data structure.
     * @throws ConnectorException   If any unexpected error occurs.
     */
    public Attributes<String, Object> buildAttributes(Schema schema, ResultSet result) throws ConnectorException { 
        Attributes<String, Object> spAttrs = new Attributes<String, Object>();        
        List<AttributeDefinition> defs = schema.getAttributes();
        
        // Only columns named in the schema are read, in schema order; other result set columns are
        // never touched.
        for(AttributeDefinition def : defs) {
            String name = def.getInternalOrName();
            
            if(log.isDebugEnabled()) {
                log.debug("Building attribute [" + name + "] multi '" + def.isMultiValued() + "'");
            }
            
            // These names are checked before the result set is read, so an ignored name need not
            // be a column.
            if(attributeToIgnore.contains(name)) {
                if(log.isDebugEnabled()) {
                    log.debug("Filtering internal attribute [" + name + "]");
                }
                continue;
            }
            
            // A schema name with no matching column makes getObject throw, and the whole row fails
            // with a ConnectorException.
            Object value = getAttribute(result, name);
            /* If the attribute is null we don't want to store it. */
            if ( value != null) {
                // The sid column skips coerceValue and is cast straight to byte[]; if the
                // conversion fails, a null is stored for this single-valued attribute.
                if(name.equals("sid")) {
                    value = getSid(value);

                }
                else {
                    value = CollectorServices.coerceValue( def, value );
                }
                
                if ( def.isMultiValued() ) {
                    List<String> list = null;
                    /* String values are split into a string list */
                    if(value instanceof String) {
                        list = CollectorServices.buildStringList( (String) value, true );
                    } 
                    else {
                        list = CollectorServices.buildList( value );
                    }
                    // An empty or null list leaves the attribute out, the same as a null column
                    // value.
                    if ( list != null && list.size() > 0 )
                        spAttrs.put(name, list);
                } 
                else {
                    spAttrs.put(name, value);
                }
            }
        }
        
        return spAttrs;
    }
    
    /**
     * If this is the SID attribute, convert it to a std string value.
     * @param value     The attribute value.
     * @return          The converted value, null if the conversion failed.
     * @throws ConnectorException   If an unexpected error occurs.
     */
    private Object getSid(Object value) throws ConnectorException {
        // A non-byte[] sid value throws ClassCastException here, outside the try, so it is not
        // turned into null.
        byte[] sidBytes = (byte[]) value;
        Object response = null;
        try {
            response = SIDToString(sidBytes);
        } catch (Exception e) {
            /* conversion errors are ignored and null is returned */
        }
        
        return response;
    }
    
    /**
     * Retrieve the value of the attribute from the result set.
     * @param result    The result set.
     * @param name      The name of the column to retrieve.
     * @return          The attribute value.
     * @throws ConnectorException   If an unexpected error occurs.
     */
    private Object getAttribute(ResultSet result, String name) throws ConnectorException {
        try {
            return result.getObject(name);
        } catch (SQLException ex) {
            throw new ConnectorException("Unable to retrieve attribute [ " + name + " ] from result set.", ex);
        }
    }
    
    /**
     * Converts a binary SID value to a string, using the
     * Microsoft SID standard.
     * @param SID   The SID to convert.
     * @return      The SID converted to a string.
     */
    private String SIDToString(byte[] SID)
    {
        String strSID = "S";
        long version;
        long authority;
        long count;
        long rid;

        /* add SID revision level to string we are building */
        version = SID[0];
        strSID = strSID + "-" + Long.toString(version);

        /* extract the authority */
        authority = SID[4];
        for (int i = 0; i < 4; i++)
        {
                authority <<= 8;
                authority += SID[4 + i] & 0xFF;
        }

        /* add to string representation */
        strSID = strSID + "-" + Long.toString(authority);

        /* now determine the subauthorities - note that count doesn't have to be 1 */
        count = SID[2];
        count <<= 8;
        count += SID[1] & 0xFF;

        for (int j = 0; j < count; j++)
        {
                // Each sub-authority is four little-endian bytes: index 11+4j is the most
                // significant and 8+4j the least, so the first one spans bytes 8 to 11.
                rid = SID[11 + (j * 4)] & 0xFF;
                for (int k = 1; k < 4; k++)
                {
                        rid <<= 8;
                        rid += SID[11 - k + (j * 4)] & 0xFF;
                }

                /* append rid to string representation */
                strSID = strSID + "-" + Long.toString(rid);
        }

        return strSID;
    }
}
