/*
 * Builds a table, indexed by the ordinal of each ExceptionOperationTypes constant, that holds the
 * case number a switch on operation types uses, and reports this class's static initialization to
 * the tracing aspect. The static block runs ajc$preClinit first so initPoint exists, then creates
 * the aspect instance that localAspectOf returns, then fills the table. initLogger is called with
 * initPoint on success and on any failure other than ExceptionInInitializerError.
 */
package branobex.connector.mssql.serviceimpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.mssql.service.IMSSQLExceptionHandlerService;

class MSSQLExceptionHandler$1
{
    static final int[] $SwitchMap$branobex$connector$mssql$service$IMSSQLExceptionHandlerService$ExceptionOperationTypes;

    private transient static branobex.tools.TracingAspect tracingAspectInstance;
    
    public static branobex.tools.TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        return tracingAspectInstance;
    }
    
    static 
    {
        ajc$preClinit();
        tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("branobex.connector.mssql.serviceimpl.MSSQLExceptionHandler$1");
        try
        {
            // Maps each operation type to its case label in prepareException
            $SwitchMap$branobex$connector$mssql$service$IMSSQLExceptionHandlerService$ExceptionOperationTypes = new int[IMSSQLExceptionHandlerService.ExceptionOperationTypes.values().length];
            try
            {
                // Only TESTCONNECTION gets label 1; every other slot keeps the default 0 and so
                // reaches the default branch. A NoSuchFieldError for a missing constant is
                // swallowed, so the table still loads.
                $SwitchMap$branobex$connector$mssql$service$IMSSQLExceptionHandlerService$ExceptionOperationTypes[IMSSQLExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION.ordinal()] = 1;
            }
            catch (NoSuchFieldError ignored)
            {
            }
        }
        catch (Throwable x)
        {
            if(x instanceof ExceptionInInitializerError)
                throw ((ExceptionInInitializerError)x);
        
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(MSSQLExceptionHandler$1.initPoint);
            throw x;
        }
        
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(MSSQLExceptionHandler$1.initPoint); 
    }
    
    private static JoinPoint.StaticPart initPoint;
    
    private static void ajc$preClinit() 
    { 
        Factory factory = new Factory("MSSQLExceptionHandler.java", branobex.connector.mssql.serviceimpl.MSSQLExceptionHandler$1.class); 
        initPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.mssql.serviceimpl.MSSQLExceptionHandler$1"), 75); 
    } 
}
