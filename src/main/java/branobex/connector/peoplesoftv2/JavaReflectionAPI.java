/*
 * Calls a named declared method on an object by reflection. types(...) and args(...) store the
 * argument types and values, and invoke(name, target) resolves the method on the target's class,
 * caches it and calls it. Lookup and call failures are turned into ConnectorException. The two
 * lists are state shared with invoke, which clears both once it has copied a non-empty pair, so
 * each call needs its own types/args pair set first. setLog must come before invoke, because
 * invoke writes to log without checking it. Every public method reports its entry, exit and any
 * thrown error to the class's TracingAspect.
 */
package branobex.connector.peoplesoftv2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.ConnectorException;
import branobex.tools.TracingAspect;

public class JavaReflectionAPI {
   private Log log;
   /**
    * Filled by types() and read by invoke(). Its size must equal the size of listMethodParameters,
    * or invoke() throws.
    */
   private LinkedList<Class> listMethodArgumentTypes;
   private LinkedList<Object> listMethodParameters;
   /**
    * Cache of resolved methods. Entries are added on a miss and never removed, so each distinct
    * key costs one getDeclaredMethod lookup for the life of this object.
    */
   private HashMap<String, Method> hMap;
   private static transient TracingAspect tracingAspect;
   private static JoinPoint.StaticPart ajc$tjp_0;
   private static JoinPoint.StaticPart ajc$tjp_1;
   private static JoinPoint.StaticPart ajc$tjp_2;
   private static JoinPoint.StaticPart ajc$tjp_3;
   private static JoinPoint.StaticPart ajc$tjp_4;
   private static JoinPoint.StaticPart ajc$tjp_5;

   static {
      ajc$preClinit();
      tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.peoplesoftv2.JavaReflectionAPI");
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_5);
   }

   /**
    * The lists and the cache start empty. log stays null until setLog is called.
    */
   public JavaReflectionAPI() {
      JoinPoint.StaticPart staticPart = ajc$tjp_0;
      JoinPoint point = Factory.makeJP(staticPart, this, this);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
         this.listMethodArgumentTypes = new LinkedList();
         this.listMethodParameters = new LinkedList();
         this.hMap = new HashMap();
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
         throw e;
      }
   }

   public void setLog(Log log) {
      JoinPoint.StaticPart staticPart = ajc$tjp_1;
      JoinPoint point = Factory.makeJP(staticPart, this, this, log);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         this.log = log;
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, (Object)null);
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   /**
    * Replaces the stored values rather than appending to them. For example, args("a", 5) followed
    * by args("b") leaves only ["b"]. A null or empty array leaves the list empty. Returns this so
    * calls can be chained.
    */
   public JavaReflectionAPI args(Object... methodParams) {
      JoinPoint.StaticPart staticPart = ajc$tjp_2;
      JoinPoint point = Factory.makeJP(staticPart, (Object)this, (Object)this, (Object)methodParams);

      JavaReflectionAPI api;
      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         this.listMethodParameters.clear();
         if (methodParams != null) {
            for (Object arg : methodParams) {
               this.listMethodParameters.add(arg);
            }
         }

         api = this;
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, this);
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }

      return api;
   }

   /**
    * Works like args(): it replaces the stored types, treats null as empty and returns this for
    * chaining.
    */
   public JavaReflectionAPI types(Class... methodArgTypes) {
      JoinPoint.StaticPart staticPart = ajc$tjp_3;
      JoinPoint point = Factory.makeJP(staticPart, (Object)this, (Object)this, (Object)methodArgTypes);

      JavaReflectionAPI api;
      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         this.listMethodArgumentTypes.clear();
         if (methodArgTypes != null) {
            for (Class arg : methodArgTypes) {
               this.listMethodArgumentTypes.add(arg);
            }
         }

         api = this;
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, this);
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }

      return api;
   }

   public Object invoke(String methodName, Object methodObject) throws ConnectorException {
      JoinPoint.StaticPart staticPart = ajc$tjp_4;
      JoinPoint point = Factory.makeJP(staticPart, this, this, methodName, methodObject);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         this.log.debug("JavaReflectionAPI :: invoke() : START");
         Method method = null;
         Object retObj = null;
         Class[] methodArgumentTypes = null;
         Object[] methodParametersList = null;
         int typeSize = this.listMethodArgumentTypes.size();
         int paramSize = this.listMethodParameters.size();
         // The check compares counts only. types(String.class) followed by args() throws here
         // before any lookup, and on this path both lists keep their contents until the next
         // types/args call.
         if (typeSize != paramSize) {
            throw new ConnectorException("Number of arguments and parameters are not same");
         }

         // A null target throws NullPointerException here. The outer catch reports it to the
         // aspect and rethrows it.
         Class clazz = methodObject.getClass();
         // With no types, both arrays stay null. getDeclaredMethod treats null parameter types as
         // none, and Method.invoke accepts null arguments for a method that takes no parameters.
         if (!this.listMethodArgumentTypes.isEmpty()) {
            methodArgumentTypes = new Class[typeSize];
            methodParametersList = new Object[paramSize];
            this.listMethodArgumentTypes.toArray(methodArgumentTypes);
            methodParametersList = this.listMethodParameters.toArray();
            this.listMethodArgumentTypes.clear();
            this.listMethodParameters.clear();
         }

         String msg;
         try {
            // Resolved methods are cached per class, method name and argument types
            String key = clazz + methodName + Arrays.toString(methodArgumentTypes);
            // For a String target, the name "length" and no types, the key is "class
            // java.lang.Stringlengthnull", because Arrays.toString(null) returns "null".
            method = this.hMap.get(key);
            if (null == method) {
               // getDeclaredMethod finds only methods declared by this class itself, not inherited
               // ones. It does include non-public methods, but calling one of those fails below
               // with IllegalAccessException, because access is never widened.
               method = clazz.getDeclaredMethod(methodName, methodArgumentTypes);
               this.hMap.put(key, method);
            }
         } catch (NoSuchMethodException e) {
            msg = "NoSuchMethodException : No method " + methodName + " exist for Class : " + clazz;
            this.log.error(msg);
            throw new ConnectorException(msg, e);
         }

         if (method != null) {
            try {
               if (this.log.isDebugEnabled()) {
                  String paramsString = "";
                  if (null != methodParametersList) {
                     List<Object> params = Arrays.asList(methodParametersList);
                     paramsString = params.toString();
                     // Removes the surrounding brackets from the list text, so [a, 5] is logged as
                     // a, 5.
                     if (paramsString.length() > 1) {
                        paramsString = paramsString.substring(1, paramsString.length() - 1);
                     }
                  }

                  this.log.debug("Invoking method : " + clazz + "." + method.getName() + "(" + paramsString + ")");
               }

               // Method.invoke unboxes wrapper values for primitive parameters. An exception
               // thrown by the target method arrives wrapped in InvocationTargetException and
               // becomes the cause of the ConnectorException.
               retObj = method.invoke(methodObject, methodParametersList);
            } catch (IllegalAccessException e) {
               msg = "IllegalAccessException : Method " + method.getName() + " for Class : " + methodObject.getClass().getName() + " is not accessible";
               this.log.error(msg);
               throw new ConnectorException(msg, e);
            } catch (InvocationTargetException e) {
               msg = "InvocationTargetException : Method " + method.getName() + " for Class : " + methodObject.getClass().getName() + " not able to invoke ";
               this.log.error(msg);
               throw new ConnectorException(msg, e);
            }
         }

         this.log.trace("JavaReflectionAPI :: invoke() : END");
         Object result = retObj;
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, retObj);
         return result;
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return tracingAspect;
   }

   /**
    * ajc$tjp_0 through ajc$tjp_4 describe the constructor and the four public methods, and
    * ajc$tjp_5 describes static initialization. All of them must exist before any traced code
    * runs.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("JavaReflectionAPI.java", JavaReflectionAPI.class);
      ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.peoplesoftv2.JavaReflectionAPI", "", "", ""), 25);
      ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLog", "branobex.connector.peoplesoftv2.JavaReflectionAPI", "org.apache.commons.logging.Log", "log", "", "void"), 31);
      ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("81", "args", "branobex.connector.peoplesoftv2.JavaReflectionAPI", "[Ljava.lang.Object;", "methodParams", "", "branobex.connector.peoplesoftv2.JavaReflectionAPI"), 41);
      ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("81", "types", "branobex.connector.peoplesoftv2.JavaReflectionAPI", "[Ljava.lang.Class;", "methodArgTypes", "", "branobex.connector.peoplesoftv2.JavaReflectionAPI"), 57);
      ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "invoke", "branobex.connector.peoplesoftv2.JavaReflectionAPI", "java.lang.String:java.lang.Object", "methodName:methodObject", "branobex.connector.ConnectorException", "java.lang.Object"), 76);
      ajc$tjp_5 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.peoplesoftv2.JavaReflectionAPI"), 0);
   }
}
