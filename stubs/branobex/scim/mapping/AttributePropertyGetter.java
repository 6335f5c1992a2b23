/*
 * Stand-in for the host's SCIM mapping library (branobex.scim.mapping.AttributePropertyGetter):
 * reads the value a mapping's SCIM attribute gets from an object (e.g. a provisioning map).
 */
package branobex.scim.mapping;

import branobex.scim.common.AbstractSCIMContext;
import branobex.scim.common.SCIMException;

public interface AttributePropertyGetter<C extends AbstractSCIMContext> {

    Object getAttributeValue(Object object, AttributeMapping mapping, C context) throws SCIMException;
}
