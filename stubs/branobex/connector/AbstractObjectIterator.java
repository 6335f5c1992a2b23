/*
 * Stand-in for the host's branobex.connector.AbstractObjectIterator: the base of the iterators a
 * connector returns from iterateObjects, holding the schema being iterated.
 */
package branobex.connector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

 * Stand-in for the host's base of connector object iterators (branobex.connector.AbstractObjectIterator):
 * an iterator of the objects of one schema.
 */
package branobex.connector;

import branobex.object.Schema;
import branobex.tools.CloseableIterator;

public abstract class AbstractObjectIterator<T> implements CloseableIterator<T> {

    private static final Log log = LogFactory.getLog(AbstractObjectIterator.class);

    private Schema schema;
    private final Schema schema;

    public AbstractObjectIterator(Schema schema) {
        this.schema = schema;
    }

    public Schema getSchema() {
        return schema;
    }

    public void close() {
    }

    /** Logs the object at debug level and returns its printed form. */
    protected String toXml(T object) {
        String text = String.valueOf(object);
        if (log.isDebugEnabled())
            log.debug(text);
        return text;
    }
    public Schema getSchema() { return schema; }

    public String getObjectType() { return schema == null ? null : schema.getObjectType(); }
}
