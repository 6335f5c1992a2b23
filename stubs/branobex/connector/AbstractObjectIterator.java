/*
 * Stand-in for the host's base of connector object iterators (branobex.connector.AbstractObjectIterator):
 * an iterator of the objects of one schema.
 */
package branobex.connector;

import branobex.object.Schema;
import branobex.tools.CloseableIterator;

public abstract class AbstractObjectIterator<T> implements CloseableIterator<T> {

    private final Schema schema;

    /** The same schema, under the name the connectors' iterators read it by. */
    protected Schema _schema;

    public AbstractObjectIterator(Schema schema) {
        this.schema = schema;
        this._schema = schema;
    }

    public Schema getSchema() { return schema; }

    public String getObjectType() { return schema == null ? null : schema.getObjectType(); }

    /** Logs the object at debug level and returns its printed form. */
    protected String toXml(T object) {
        String text = String.valueOf(object);
        org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(AbstractObjectIterator.class);
        if (log.isDebugEnabled())
            log.debug(text);
        return text;
    }
}
