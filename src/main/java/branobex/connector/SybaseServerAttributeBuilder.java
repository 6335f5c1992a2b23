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
import branobex.tools.Util;

/**
 * This class is responsible for providing a mechanism to
 * construct an IIQ attribute map (Hash) from the the result set
 * columns as defined by schema.
 */
public class SybaseServerAttributeBuilder {
    /**
     * Contains the list of attributes that are returned
     * in the result set but should not be added as
     * attributes to the IIQ entity. Custom attributes passed
     * to buildAttributes are added to it as well.
     */
    private final Set<String> attributeToIgnore;


    private static Log log = LogFactory.getLog(SybaseServerAttributeBuilder.class);

    /**
     * Constructor initializes list of attributes that should
     * be ignored during attribute map construction.
     */
    public SybaseServerAttributeBuilder() {
        this.attributeToIgnore = new HashSet<>(5);
        this.attributeToIgnore.add("roles");
        this.attributeToIgnore.add("user_type");
        this.attributeToIgnore.add("native_identity");

        this.attributeToIgnore.add("groupname");
        this.attributeToIgnore.add("member_roles");
        this.attributeToIgnore.add("user_id");
        this.attributeToIgnore.add("db_user_name_detail");
        this.attributeToIgnore.add("correlatevar");
        this.attributeToIgnore.add("aliases");
        this.attributeToIgnore.add("database_groups");
        this.attributeToIgnore.add("password_expiration_interval");
        this.attributeToIgnore.add("expire_login");
        this.attributeToIgnore.add("password_expired");
    }

    /**
     * Initialize an attributes object from the passed result
     * set result and the schema definition. Entries in the result set
     * are added to the attribute map based on the the attribute
     * name and the value of the data.
     *
     * @param schema  the schema to process
     * @param result  the object containing the data
     * @param iiqCustomAttributeList names of custom attributes to leave out of the map
     *
     * @return an Attributes object containing the attributes.
     * @throws ConnectorException thrown if there is an error with
     *                            the result set. This could indicate a poorly formed query.
     */
    public Attributes<String, Object> buildAttributes(Schema schema, ResultSet result, List<String> iiqCustomAttributeList)
            throws ConnectorException {

        final Attributes<String, Object> spAttrs = new Attributes<>();
        final List<AttributeDefinition> defs = schema.getAttributes();
        String name = null;
        Object value = null;
        List<?> multiValues = null;

        //Add custom attributes to list of attributes to ignore
        if (!Util.isEmpty(iiqCustomAttributeList)) {
            // Custom names go into the instance-wide ignore set and are never removed. A name
            // passed once stays filtered for every later call on this builder, even when a later
            // list leaves it out.
            for(String custAttr:iiqCustomAttributeList){
                this.attributeToIgnore.add(custAttr);
            }
        }
        for (final AttributeDefinition def : defs) {
            // The same name is both the result set column label read below and the key in the
            // returned map.
            name = def.getInternalOrName();

            if (log.isDebugEnabled()) {
                log.debug("Building attribute [" + name + "] multi " +
                        "'" + def.isMultiValued() + "'");
            }

            // This check runs before the column is read, so ignored names need not be columns of
            // the result set.
            if (this.attributeToIgnore.contains(name)) {
                if (log.isDebugEnabled()) {
                    log.debug("Filtering internal attribute [" + name + "]");
                }
                continue;
            }

            // Every schema attribute that is not ignored must exist as a column in the result set.
            // A missing label surfaces as a ConnectorException.
            value = getAttribute(result, name);
            // A SQL NULL leaves the attribute out of the map rather than storing a null entry.
            if (value != null) {
                //convert value based on the schema attribute type
                value = CollectorServices.coerceValue(def, value);

                // Coercion has already run, so the multi-valued handling works on the coerced
                // value, not the raw column value.
                if (def.isMultiValued()) {
                    if (value instanceof String) {
                        multiValues = CollectorServices.buildStringList( (String) value, true);
                    } else {
                        multiValues = CollectorServices.buildList(value);
                    }

                    // A null or empty list leaves the attribute out, so a multi-valued attribute
                    // is never stored as an empty list.
                    if ((multiValues != null) && (multiValues.size() > 0)) {
                        spAttrs.put(name, multiValues);
                    }
                } else {
                    spAttrs.put(name, value);
                }
            }
        }

        return spAttrs;
    }

    /**
     * Retrieves the requested attribute from the Result set row
     * and returns it.
     *
     * @param result the result set row
     * @param name   the attribute name to return
     * @return the object result, may be null
     * @throws ConnectorException thrown if the attribute is not
     *                            valid.
     */
    private Object getAttribute(ResultSet result, String name)
            throws ConnectorException {
        Object response = null;

        try {
            response = result.getObject(name);
        } catch (SQLException ex) {
            throw new ConnectorException("Unable to retrieve attribute " +
                    "[ " + name + " ] from result set.", ex);
        }

        return (response);
    }


}
