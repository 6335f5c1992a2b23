/*
 * Fills two tables, one indexed by the ordinal of each ProvisioningPlan.Operation constant and one
 * by each ObjectOperation constant, with the case numbers that switches on those enums use, and
 * reports this class's static initialization to the tracing aspect. ajc$preClinit runs first to
 * set initPoint, the aspect instance returned by localAspectOf is created next, and both tables
 * are filled before initLogger is called. A NoSuchFieldError from one constant leaves just that
 * slot at 0; any other failure aborts the whole block.
 */
package branobex.connector.mssql.serviceimpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.ProvisioningPlan;

class MSSQLServerConnectorV2$1
{
    static final int[] $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation;
    static final int[] $SwitchMap$branobex$object$ProvisioningPlan$Operation;

    private transient static branobex.tools.TracingAspect tracingAspectInstance;
    
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }
    
    static 
    {
        ajc$preClinit();
        tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2$1");
        try
        {
            // Maps each attribute operation to its case label in MSSQLServerConnectorV2
            $SwitchMap$branobex$object$ProvisioningPlan$Operation = new int[ProvisioningPlan.Operation.values().length];
            try
            {
                // Add, Remove and Set get labels 1 to 3; a slot left at 0 sends that operation to
                // the default branch.
                $SwitchMap$branobex$object$ProvisioningPlan$Operation[ProvisioningPlan.Operation.Add.ordinal()] = 1;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                $SwitchMap$branobex$object$ProvisioningPlan$Operation[ProvisioningPlan.Operation.Remove.ordinal()] = 2;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            try
            {
                $SwitchMap$branobex$object$ProvisioningPlan$Operation[ProvisioningPlan.Operation.Set.ordinal()] = 3;
            }
            catch (NoSuchFieldError ignored)
            {
            }
            // Maps each object operation to its case label in MSSQLServerConnectorV2
            $SwitchMap$branobex$object$ProvisioningPlan$ObjectOperation = new int[ProvisioningPlan.ObjectOperation.values().length];
            // Create, Modify, Delete, Disable and Enable take labels 1 to 5, numbered
            // independently of the Operation table, so the same label means different cases in the
            // two switches.
            try
            {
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
            // ExceptionInInitializerError passes through without a logger call; any other
            // Throwable is reported through initLogger with initPoint and then rethrown, failing
            // class initialization.
            if(x instanceof ExceptionInInitializerError)
                throw ((ExceptionInInitializerError)x);
        
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(MSSQLServerConnectorV2$1.initPoint);
            throw x;
        }
        
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(MSSQLServerConnectorV2$1.initPoint); 
    }
    
    private static JoinPoint.StaticPart initPoint;
    
    /**
     * Creates the static join point describing this class's static initialization; it must run
     * before initLogger reads initPoint.
     */
    private static void ajc$preClinit() 
    { 
        Factory factory = new Factory("MSSQLServerConnectorV2.java", branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2$1.class); 
        initPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2$1"), 2606); 
    } 
}
