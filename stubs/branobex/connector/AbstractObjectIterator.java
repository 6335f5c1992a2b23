/*
 * Stand-in for the host's branobex.connector.AbstractObjectIterator: the base of a connector's
 * iterator over the objects of one schema.
 */
package branobex.connector;

import branobex.object.Schema;
import branobex.tools.CloseableIterator;

public abstract class AbstractObjectIterator<E> implements CloseableIterator<E> {

    protected Schema _schema;

    public AbstractObjectIterator(Schema schema) {
        _schema = schema;
    }

    public void close() {
    }
}
