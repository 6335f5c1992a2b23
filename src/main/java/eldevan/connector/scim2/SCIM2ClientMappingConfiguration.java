package eldevan.connector.scim2;

import java.util.List;

import eldevan.ConnectorConfig;

import branobex.scim.mapping.MappingConfiguration;
import branobex.scim.mapping.SchemaMapping;

/**
 *  Implementation of a MappingConfiguration for the SCIM2Client.  An extension
 *  of the more generic version of the MappingConfiguration object.
 *
 */
public class SCIM2ClientMappingConfiguration extends MappingConfiguration {
    /**
     *  Constant. Depicts the key for the schema property mappings for the
     *  mapping manager.
     */
    public static final String SCIM2_CLIENT_CONFIGURATION_SCHEMA_MAPPINGS = "schemaPropertyMappings";

    /**
     *  Implementation of a ConfigurationGrabber.  An extension of the generic
     *  version of the configuration grabber interface that is compatible with
     *  the ConnectorConfig object.
     *
     */
    private static class SCIM2ClientConfigurationGrabber implements MappingConfiguration.ConfigurationGrabber {
       /**
        *  Reference to the ConnectorConfig that is used by the
        *  SCIM2ConfigurationGrabber as the information source.
        */
       private ConnectorConfig connectorConfig;

       /**
        *  Cached representation of the list of SchemaMapping for the mapping
        *  manager.
        */
       private List<SchemaMapping> config;
       
       /**
        *  Constructor.
        *  
        *  @param connectorConfig the configuration information pointing to the
        *  destination for the mapping.
        */
       SCIM2ClientConfigurationGrabber(ConnectorConfig connectorConfig) {
          super();
          this.connectorConfig = connectorConfig;
       }

       @Override
       /**
        *  Method to build a list of SchemaMapping objects.  It is used
        *  with the connectorConfig to get and cache the information.
        *  
        *  @return a list of SchemaMapping objects
        */
       public List<SchemaMapping> grab() {
          // The attribute is read only while the cache is null, so an absent mapping is looked up
          // again on every call, while a found list is kept for the life of this grabber and later
          // changes to the ConnectorConfig are not seen.
          if (this.config == null) {
             // The cast is unchecked; a value of another type fails only when an element is used
             // as a SchemaMapping.
             this.config = (List<SchemaMapping>)
                connectorConfig.getAttribute(SCIM2_CLIENT_CONFIGURATION_SCHEMA_MAPPINGS);              
          }
          return this.config;
       }
    }

    
    /**
     *  Constructor.
     *  
     *  @param connectorConfig the configuration information pointing to the
     *  destination for the mapping.
     */
    public SCIM2ClientMappingConfiguration(ConnectorConfig connectorConfig) {
       // Each configuration gets its own grabber, so the cached list is never shared between
       // ConnectorConfig instances.
       super(new SCIM2ClientConfigurationGrabber(connectorConfig));
    }
    
}
