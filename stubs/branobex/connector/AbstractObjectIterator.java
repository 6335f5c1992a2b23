/*
 * Stand-in for the host's branobex.connector.AbstractObjectIterator: the base of the iterators a
 * connector returns from iterateObjects, built for one schema.
 */
package branobex.connector;

import branobex.object.Schema;
import branobex.tools.CloseableIterator;

public abstract class AbstractObjectIterator<E> implements CloseableIterator<E> {

    protected Schema _schema;

    public AbstractObjectIterator(Schema schema) {
        _schema = schema;
    }

    public Schema getSchema() {
        return _schema;
    }

    public void close() {
    }

    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
