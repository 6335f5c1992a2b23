/*
 * Fills a table, indexed by the ordinal of each ProvisioningPlan.ObjectOperation constant, with
 * the case number that a switch on object operations uses, and reports this class's static
 * initialization to the tracing aspect. The static block runs ajc$preClinit first so initPoint
 * exists, creates the aspect instance returned by localAspectOf, and then fills the table before
 * calling initLogger.
 */
package branobex.connector.mssql.serviceimpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.ProvisioningPlan;

class MSSQLServerConnectorV1$1
{
    static final int[] $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation;

    private transient static branobex.tools.TracingAspect tracingAspectInstance;
    
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }
    
    static 
    {
        ajc$preClinit();
        tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV1$1");
        try
        {
            // Maps each object operation to its case label in MSSQLServerConnectorV1
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation = new int[ProvisioningPlan.ObjectOperation.values().length];
            try
            {
                // Create, Modify, Delete, Disable and Enable get labels 1 to 5 in that order, and
                // any constant not listed keeps 0, which reaches the default branch. For example,
                // if Delete has ordinal 2, slot 2 holds 3. Each assignment has its own try, so a
                // NoSuchFieldError for one absent constant skips only that slot.
                $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Create.ordinal()] = 1;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Modify.ordinal()] = 2;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Delete.ordinal()] = 3;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Disable.ordinal()] = 4;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation[ProvisioningPlan.ObjectOperation.Enable.ordinal()] = 5;
            }
            catch (NoSuchFieldError ignored)
            {
            }
        }
        catch (Throwable x)
        {
            // An ExceptionInInitializerError is rethrown at once without a logger call; any other
            // failure is reported through initLogger before it is rethrown.
            if(x instanceof ExceptionInInitializerError)
                throw ((ExceptionInInitializerError)x);
        
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(MSSQLServerConnectorV1$1.initPoint);
            throw x;
        }
        
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(MSSQLServerConnectorV1$1.initPoint); 
    }
    
    /**
     * Set only by ajc$preClinit; it has no initializer, so its later position does not reset it.
     */
    private static JoinPoint.StaticPart initPoint;
    
    private static void ajc$preClinit() 
    { 
        Factory factory = new Factory("MSSQLServerConnectorV1.java", branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV1$1.class); 
        initPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV1$1"), 1603); 
    } 
}
