/*
 * Stand-in for the host's branobex.tools.xml.PersistentArrayList: the list the host's XML
 * reader builds for a multi-valued value.
 */
package branobex.tools.xml;

import java.util.ArrayList;
import java.util.Collection;

public class PersistentArrayList<E> extends ArrayList<E> {

    public PersistentArrayList() {
    }

    public PersistentArrayList(Collection<? extends E> values) {
        super(values);
    }
}
