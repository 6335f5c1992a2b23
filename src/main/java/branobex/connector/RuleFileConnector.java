/*
 * Reads a file data source one record at a time, handing the parsing of each record to a
 * configured rule rather than a fixed delimiter or pattern. getIterator builds a
 * RuleBasedParsingIterator, whose constructor reads the parseRule setting, opens one
 * BufferedReader and skips any leading lines. Each getNextCompleteRecord call then runs that rule
 * with a context holding the application, config, schema, stream, reader and shared state, and
 * expects a Map or null back. close releases the reader, then the stream, then the superclass
 * resources. Every constructor and method wraps its body so the tracing aspect sees entry, exit or
 * the thrown error.
 */
package branobex.connector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.TracingAspect;

public class RuleFileConnector extends DelimitedFileConnector {

    ////////////////////////////////////////////////////////////////////////
    /////////
    /////////   CLASS VARIABLES
    /////////
    ////////////////////////////////////////////////////////////////////////
    private static Log log;
    /**
     * Created once in the static block and returned by localAspectOf; every trace call in this
     * class goes through it, so it is null until that block has run.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Filled by ajc$preClinit: 0 describes the constructor, 1 getConnectorType, 2 getIterator, 3
     * getDefaultAttributes and 4 the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    
    ///////////////////////////////////////////////////////////////////////
    /////////
    /////////   CLASS CONSTANTS
    /////////
    ////////////////////////////////////////////////////////////////////////

    public static final String CONNECTOR_TYPE = "Rule File Parsing Connector";
    
    // the name of the rule that will handle the parsing.  This rule should handle the parsing on a per record basis.
    public static final String CONFIG_PARSE_RULE = "parseRule";


    ////////////////////////////////////////////////////////////////////
    ////
    //// CONSTRUCTORS
    ////
    ////////////////////////////////////////////////////////////////////

    public RuleFileConnector(Application app) {
        // The superclass constructor runs before the join point is made. Trace entry is therefore
        // reported only after super(app) finishes, and a failure inside super(app) never reaches
        // traceConstructorThrow.
        super(app);
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, app);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }
    
    static {
        // Fills the join point descriptions before the aspect instance and initLogger need them.
        // initLogger receives ajc$tjp_4 whether getting the log succeeds or fails.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.RuleFileConnector");
        try {
            log = LogFactory.getLog(RuleFileConnector.class);
        } catch (Throwable e) {
            // ExceptionInInitializerError goes up without the initLogger call; any other Throwable
            // is passed to initLogger and then rethrown.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_4);
            throw e;
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_4);
    }
    
    
    //////////////////////////////////////////////////////////////////////
    //////
    ////// PUBLIC METHODS
    //////
    //////////////////////////////////////////////////////////////////////

    /**
     * Return the Type of the Connector
     */
    public String getConnectorType() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            String ret = CONNECTOR_TYPE;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, ret);
            return ret;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    
    /**
     * Get an iterator over the file contents. Each record is produced by
     * the parse rule.
     */
    protected CloseableIterator<ResourceObject> getIterator(final InputStream stream, final Schema schema, final Map<String, Object> options)
        throws ConnectorException
    {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, new Object[]{stream, schema, options});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The iterator's constructor does the setup work: it reads parseRule, opens the reader
            // and skips lines. A ConnectorException from that work surfaces from this call and is
            // reported through traceMethodThrow before being rethrown.
            RuleBasedParsingIterator iterator = new RuleBasedParsingIterator(stream, schema, options);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, iterator);
            return iterator;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get the default attributes for the connector.  This will add a default attribute for 
     * CONFIG_PARSE_RULE so the user has the ability to information on that config option.
     */
    public List<AttributeDefinition> getDefaultAttributes() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The result is the base list with one parseRule definition appended at the end.
            List<AttributeDefinition> attrs = getBaseAttributes();
            AttributeDefinition sourceDef = new AttributeDefinition(CONFIG_PARSE_RULE, AttributeDefinition.TYPE_STRING,
                    "A rule that will be called by the connecto to return each record from the file.  This rule should be " +
                    "used in places where parsing the file using a regular expression cannot be used.  This rule gets the File Stream " +
                    "and should retun a Map representation of the record.", true);
            // No copy is made here; the definition is added to the same list object that
            // getBaseAttributes returned.
            attrs.add(sourceDef);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, attrs);
            return attrs;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the instance set in the static block; any call made before that block completes gets
     * null.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("RuleFileConnector.java", RuleFileConnector.class);
      // The first argument of each signature is the member's java.lang.reflect.Modifier bits
      // written as text, so 1 is public, 4 is protected (getIterator) and 8 is static (the
      // initializer).
      ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.RuleFileConnector", "branobex.object.Application", "app", ""), 51);
      ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getConnectorType", "branobex.connector.RuleFileConnector", "", "", "", "java.lang.String"), 54);
      // Parameter types and parameter names are each joined with colons, in the order the method
      // declares them.
      ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "getIterator", "branobex.connector.RuleFileConnector", "java.io.InputStream:branobex.object.Schema:java.util.Map", "stream:schema:options", "branobex.connector.ConnectorException", "branobex.tools.CloseableIterator"), 64);
      ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDefaultAttributes", "branobex.connector.RuleFileConnector", "", "", "", "java.util.List"), 70);
      ajc$tjp_4 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.RuleFileConnector"), 35);
   }
    

    ///////////////////////////////////////////////////////////////////////
    //////
    ////// INNER CLASSES
    //////
    ///////////////////////////////////////////////////////////////////////

   /**
    * Inner class to delegate the parsing of an input stream into the RuleBasedParsingIterator.
    */
   protected class RuleBasedParsingIterator extends FileContentsIterator {
      /**
       * Name of the rule run once per record; it is read from the parseRule setting when the
       * iterator is built and never changes afterward.
       */
      private String _parseRuleName;
      /**
       * A single reader shared by the line skipping and by every rule call, so each rule call
       * resumes where the skip or the previous call stopped.
       */
      private BufferedReader _reader;
      private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
      private static JoinPoint.StaticPart ajc$tjp_0;
      private static JoinPoint.StaticPart ajc$tjp_1;
      private static JoinPoint.StaticPart ajc$tjp_2;
      private static JoinPoint.StaticPart ajc$tjp_3;

      static {
         // Fills the join point descriptions before initLogger receives ajc$tjp_3. Unlike the
         // outer class, no failure handling surrounds these steps.
         ajc$preClinit();
         ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.RuleFileConnector$RuleBasedParsingIterator");
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_3);
      }

      public RuleBasedParsingIterator(InputStream is, Schema schema, Map<String, Object> options) throws ConnectorException {
         // The superclass is built first; it supplies _bis, _state, getSchema and
         // getBufferedReader, which are used below.
         super(is, schema, options);
         JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{RuleFileConnector.this, is, schema, options});

         try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);

            this._parseRuleName = RuleFileConnector.this.getRequiredStringAttribute(CONFIG_PARSE_RULE);

            // Kept in a field so the same reader object, with its read position, is put into the
            // context on every record.
            this._reader = this.getBufferedReader();
            int linesToSkip = RuleFileConnector.this.getIntAttribute("numberOfLinesToSkip");
            // Only a positive count skips anything. With numberOfLinesToSkip at 2, the first two
            // lines are consumed here and the rule's first call starts at line three; 0 or a
            // negative value leaves the reader at the start.
            if (linesToSkip > 0) {
               AbstractFileBasedConnector.skipLines(this._reader, linesToSkip);
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
         } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
         }

      }

      /**
       * Call the parsing rule to handle the parsing of the file.
       */
      @SuppressWarnings("unchecked")
      public Map<String, Object> getNextCompleteRecord() throws ConnectorException, GeneralException {
         JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);

         try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Map<String, Object> nextObject = null;
            // A new map is built for each record, but the stream, reader and state it holds are
            // the same instances every time. Anything the rule keeps in state, or reads from the
            // reader, carries over to the next call.
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("application", RuleFileConnector.this.getApplication());
            context.put("config", RuleFileConnector.this.getAttributes());
            context.put("schema", this.getSchema());
            context.put("inputStream", this._bis);
            context.put("reader", this._reader);
            context.put("state", this._state);
            // The rule's return value decides the outcome: null is returned to the caller as is,
            // and a Map becomes the record. Any other type, such as a String, raises
            // ConnectorException.
            Object record = RuleFileConnector.this.runRule(this._parseRuleName, context);
            if (record != null) {
               if (!(record instanceof Map)) {
                  throw new ConnectorException("Parsing rule must return a MAP");
               }

               // Unchecked cast: only the Map type is tested, not whether the keys are Strings.
               nextObject = (Map<String, Object>) record;
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, nextObject);
            return nextObject;
         } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
         }
      }

      /**
       * Close the inputstream and a reader.
       */
      public void close() {
         JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);

         try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            try {
               // Each handle is set to null after it closes, so a second close call skips both
               // handles and goes straight to super.close.
               if (this._reader != null) {
                  // If this close throws IOException, the stream close and super.close below are
                  // not reached, and the error is only logged.
                  this._reader.close();
                  this._reader = null;
               }

               if (this._bis != null) {
                  this._bis.close();
                  this._bis = null;
               }

               // Reached only after both local handles have closed without an IOException.
               super.close();
            } catch (IOException e) {
               // Logged only when warn level is enabled; close does not pass an IOException on to
               // its caller.
               if (RuleFileConnector.log.isWarnEnabled()) {
                  RuleFileConnector.log.warn("Error closing reader while closing reader." + e.getMessage(), e);
               }
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, (Object) null);
         } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
         }

      }

      /**
       * Returns the instance set in this class's own static block, which is distinct from the
       * outer class's aspect instance.
       */
      public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
         return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
      }

      private static void ajc$preClinit() {
         Factory factory = new Factory("RuleFileConnector.java", RuleBasedParsingIterator.class);
         // The outer RuleFileConnector instance is listed as the first constructor parameter,
         // matching the argument array built in the constructor.
         ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.RuleFileConnector$RuleBasedParsingIterator", "branobex.connector.RuleFileConnector:java.io.InputStream:branobex.object.Schema:java.util.Map", "this$0:is:schema:options", "branobex.connector.ConnectorException"), 104);
         ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNextCompleteRecord", "branobex.connector.RuleFileConnector$RuleBasedParsingIterator", "", "", "branobex.connector.ConnectorException:branobex.tools.GeneralException", "java.util.Map"), 121);
         ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "close", "branobex.connector.RuleFileConnector$RuleBasedParsingIterator", "", "", "", "void"), 145);
         ajc$tjp_3 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.RuleFileConnector$RuleBasedParsingIterator"), 0);
      }
   }
}
