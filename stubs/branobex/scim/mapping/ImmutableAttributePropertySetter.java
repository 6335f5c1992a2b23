/*
 * Stand-in for the host's SCIM mapping library
 * (branobex.scim.mapping.ImmutableAttributePropertySetter): writes a SCIM attribute's value into
 * an object (e.g. an account map) under the mapping's property, and tells its current value.
 */
package branobex.scim.mapping;

import branobex.scim.common.AbstractSCIMContext;
import branobex.scim.common.SCIMException;

public interface ImmutableAttributePropertySetter<C extends AbstractSCIMContext> {

    void setPropertyValue(Object object, AttributeMapping mapping, C context, Object value) throws SCIMException;

    Object getCurrentValue(Object object, AttributeMapping mapping, C context) throws SCIMException;
}
