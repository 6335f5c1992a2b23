/*
 * Caches Axis2 ConfigurationContext objects by configuration-file path, building each one from the
 * file system the first time it is asked for and reusing it afterwards. The static block resolves
 * DEFAULT_AXIS2_CONFIG once, when the class loads, from the connector library path. After that,
 * getConfigurationContext and getDefaultConfigurationContext check the shared map, call
 * createConfigurationContext on a miss, and then read the entry back from the map. Every method
 * and the constructor pass entry, exit and throw events to one shared TracingAspect, using static
 * join-point descriptors that the static block builds before anything else runs.
 */
package eldevan;

import java.net.URLDecoder;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * This class has functionality to create configuration contexts.
 * 
 */
public class Axis2ConfigurationContextFactory {

    /**
     * Assigned in the static block before initializeAxisConfig runs, because that method's catch
     * block logs through it.
     */
    private static final org.apache.commons.logging.Log log;

    /**
     * Configuration contexts keyed by axis2 configuration file path.
     */
    private static ConcurrentHashMap<String, ConfigurationContext> configurationContextMap;

    /**
     * Default axis2 configuration file path.
     */
    public static String DEFAULT_AXIS2_CONFIG;

    /**
     * Shared by every traced method here; it stays null until the static block creates it, so
     * tracing calls fail before then.
     */
    private static transient TracingAspect aspectInstance;
    /**
     * One static descriptor for the constructor, each traced method and the static initializer;
     * preClinit fills all seven before any of them is read.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    public Axis2ConfigurationContextFactory() {
        super();
        // The join point carries this object as both the executing object and the target, so the
        // tracer can report which instance was built.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // Reports the failure to the tracer and rethrows the same Throwable unchanged, so
            // callers see the original exception.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Initializes axis2 configuration.
     * @return Axis2 Configuration Path (String).
     */
    private static String initializeAxisConfig() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            String axis2Config = null;
            try {
                // This context wraps an empty AxisConfiguration and is used only as the argument
                // to getLibraryPath; it is not stored.
                ConfigurationContext configurationContext = new ConfigurationContext(new AxisConfiguration());
                // The default file is the library path plus a fixed relative suffix; for example,
                // a library path of /opt/x gives /opt/x/lib-connectors/axis2-config/sp-axis2.xml.
                axis2Config = connector.common.Util.getLibraryPath(configurationContext) + "/lib-connectors/axis2-config/sp-axis2.xml";
                // Decodes URL escapes in the path, so %20 becomes a space; URLDecoder also turns a
                // literal '+' into a space.
                axis2Config = URLDecoder.decode(axis2Config, "UTF-8");
            } catch (Exception e) {
                // Any failure is only logged, and the method returns null, which then becomes
                // DEFAULT_AXIS2_CONFIG.
                log.error("Exception occured while getting sp-axis2.xml file path. " + e.getMessage());
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, axis2Config);
            return axis2Config;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    
    // Initialize tracing, logging, the context map and DEFAULT_AXIS2_CONFIG.
    static {
        // The descriptors and the aspect must exist before the first traced call, which is
        // initializeAxisConfig below.
        preClinit();
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.Axis2ConfigurationContextFactory");
        try {
            log = LogFactory.getLog(Axis2ConfigurationContextFactory.class);
            configurationContextMap = new ConcurrentHashMap<String, ConfigurationContext>();
            DEFAULT_AXIS2_CONFIG = initializeAxisConfig();
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown as is and skips initLogger; any other
            // Throwable is reported to initLogger and then rethrown, and the JVM wraps it in an
            // ExceptionInInitializerError.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
            throw e;
        }
        // On success, initLogger is called here once with the static-initializer descriptor.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }
    
    /**
     * This method will get the ConfigurationContext for given axis2 configuration file.
     * @param path not used by the lookup.
     * @param axis2xml axis2 configuration file path, or null for the default one.
     * @return {@link ConfigurationContext}
     */
    public static ConfigurationContext getConfigurationContext(String path, String axis2xml) {
        // The join point records both arguments for tracing, including path, which nothing else
        // here reads.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, null, null, path, axis2xml);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Check whether an axis2.xml file path was given.
            if (axis2xml == null) {
                // ConcurrentHashMap rejects null keys, so this lookup needs DEFAULT_AXIS2_CONFIG
                // to be non-null and throws NullPointerException when initializeAxisConfig
                // returned null.
                if(!configurationContextMap.containsKey(DEFAULT_AXIS2_CONFIG)) {
                    // In case object for given path not found make a new entry in map.
                    createConfigurationContext(null, Axis2ConfigurationContextFactory.DEFAULT_AXIS2_CONFIG);
                }
            } 
            else {
                 // The given axis2xml is used as the map key exactly as passed; path goes on to
                 // createConfigurationContext, where it is recorded only in that method's trace.
                 if(!configurationContextMap.containsKey(axis2xml)) {
                    // In case object for given path not found make a new entry in map.
                	 createConfigurationContext(path, axis2xml);
                 }
            }
            // Uses the same key choice as the branches above, so the entry read here is the one
            // just checked or created.
            ConfigurationContext context = configurationContextMap.get(axis2xml != null ? axis2xml : DEFAULT_AXIS2_CONFIG);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, context);
            return context;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * This method will get the {@link ConfigurationContext} for default axis configuration file - sp-axis2.xml.
     * @return {@link ConfigurationContext}
     */
    public static ConfigurationContext getDefaultConfigurationContext() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Same miss-then-create pattern as getConfigurationContext with a null axis2xml; this
            // method reaches it through createDefaultConfigurationContext.
            if (!configurationContextMap.containsKey(DEFAULT_AXIS2_CONFIG)) {
                // In case object not found make a new entry in map
                createDefaultConfigurationContext();
            }
            ConfigurationContext context = configurationContextMap.get(DEFAULT_AXIS2_CONFIG);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, context);
            return context;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * This method will create {@link ConfigurationContext} for axis file path - sp-axis2.xml.
     */
    private static void createDefaultConfigurationContext() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Delegates to the general creator with the default path and no path argument.
            createConfigurationContext(null, DEFAULT_AXIS2_CONFIG);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    
    /**
     * This method will create {@link ConfigurationContext}.
     * @param path not used.
     * @param axis2xml axis2 configuration file path.
     */
    private static void createConfigurationContext(String path, String axis2xml) {
        // The path argument appears only in this join point; loading depends on axis2xml alone.
        JoinPoint point = Factory.makeJP(ajc$tjp_5, null, null, path, axis2xml);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ConfigurationContext configurationContext = null;
            try {
                // Builds the context from the file system, with a null repository argument and
                // axis2xml as the configuration file.
                configurationContext = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, axis2xml);
            } catch (AxisFault e) {
                // An AxisFault becomes a ConnectorException whose message carries the fault's text
                // and whose cause keeps the fault; nothing is put in the map in that case.
                throw new ConnectorException("Failed to get the configuration context for given data. " + e.getMessage(), null, e);
            }
            // The put replaces any existing entry for the same key.
            if (axis2xml != null) {
                configurationContextMap.put(axis2xml, configurationContext);
            } else {
                configurationContextMap.put("Null", configurationContext);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the shared aspect that every traced method here uses.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;
    }

    /**
     * Builds one descriptor per traced constructor, method and static initializer, each naming its
     * kind and its signature for the given source file name.
     */
    private static void preClinit() {
        Factory factory = new Factory("Axis2ConfigurationContextFactory.java", Axis2ConfigurationContextFactory.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.Axis2ConfigurationContextFactory", "", "", ""), 50);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("a", "initializeAxisConfig", "eldevan.Axis2ConfigurationContextFactory", "",
                "", "", "java.lang.String"), 78);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getConfigurationContext", "eldevan.Axis2ConfigurationContextFactory",
                "java.lang.String:java.lang.String", "path:axis2xml", "",
                "org.apache.axis2.context.ConfigurationContext"), 106);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getDefaultConfigurationContext",
                "eldevan.Axis2ConfigurationContextFactory", "", "", "",
                "org.apache.axis2.context.ConfigurationContext"), 127);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("a", "createDefaultConfigurationContext",
                "eldevan.Axis2ConfigurationContextFactory", "", "", "", "void"), 143);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("a", "createConfigurationContext",
                "eldevan.Axis2ConfigurationContextFactory", "java.lang.String:java.lang.String", "path:axis2xml",
                "", "void"), 164);
        ajc$tjp_6 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.Axis2ConfigurationContextFactory"), 51);
    }

}
