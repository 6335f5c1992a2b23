/*
 * Creates a TracingAspect under the name eldevan.connector.BoxNetConnector$1 when the class loads
 * and hands it the static-initializer descriptor through initLogger. It has no instances, fields
 * or methods beyond that setup and the aspect accessor.
 */
package eldevan.connector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Holds only the tracing aspect and static-init join point for the name
 * "eldevan.connector.BoxNetConnector$1".
 */
class BoxNetConnectorClosure {
    private static transient TracingAspect aspectInstance;
    private static JoinPoint.StaticPart staticInitPart;

    static {
        // Must run before initLogger, which would otherwise receive a null descriptor.
        preClinit();
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.BoxNetConnector$1");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPart);
    }

    /**
     * Null until the static block assigns the aspect.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return aspectInstance;
    }

    private static void preClinit() {
        Factory factory = new Factory("BoxNetConnector.java", BoxNetConnectorClosure.class);
        staticInitPart = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.BoxNetConnector$1"), 0);
    }
}
