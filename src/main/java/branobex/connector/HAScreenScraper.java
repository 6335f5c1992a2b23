package branobex.connector;

import com.ibm.eNetwork.ECL.ECLCommNotify;
import com.ibm.eNetwork.ECL.ECLConnection;
import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLOIA;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.api.BranoBexContext;
import branobex.api.BranoBexFactory;
import branobex.object.Application;
import branobex.object.Rule;
import branobex.tools.GeneralException;

/**
 * The base case ha screen scraper driver. This class does the work of controlling the stateful terminal
 * emulation session through the eHOST api.
 *
 */
public class HAScreenScraper implements ECLCommNotify {

    @SuppressWarnings("unused")
    private static Log log = LogFactory.getLog(HAScreenScraper.class);
    public static final String ENTER_KEY = "[enter]";
    public static final String CLEAR_KEY = "[clear]";

    private ECLOIA _informationArea;        // Holding area for the current representation
    private ECLSession  _session;           // The session
    private ECLPS _presentation;            // Presentation space
    private boolean _connected;             // connected state
    private String _errorMessage;           // Any error message reported in the NotifyError callback

    private HACommandHandler _commandHandler; // The handler that implements the expect command.
    private Rule _logonRule;                  // The rule that gets called to perform logon
    private Rule _logoffRule;                 // The rule that gets called to perform logoff
    private Application _app;                 // The application being connected to


    /**
     * Protect constructor... Settings need to be validated before continuing.
     */
    private HAScreenScraper(){
        _errorMessage=null;
        _connected=false;
    }


    /**
     * Primary constructor.
     * @param app   the application to build a connection to.
     * @throws ConnectorException   if invalid input specified. (Required attributes missing)
     * @throws GeneralException     if failure to connect
     */
    public HAScreenScraper(Application app)  throws ConnectorException, GeneralException {
        // Runs the private constructor first so the error message starts null and the state starts
        // disconnected.
        this();
        if(app == null ){
            throw new ConnectorException("Application can not be null!");
		}

		_app=app;

        // Validate the secure login parameters and set them.
        String logonrulename = app.getStringAttributeValue("logonRule");
        if(logonrulename == null){
          throw new ConnectorException("Logon Rule name must be specified.");
        }
        // Both rules are looked up now so a missing or misnamed rule fails at construction, before
        // any connection is attempted.
        _logonRule = getRule(logonrulename);

        // Validate the secure logoff parameters and set them.
        String logoffrulename = app.getStringAttributeValue("logoffRule");
        if(logoffrulename == null){
           throw new ConnectorException("Logoff Rule name must be specified.");
        }
        _logoffRule=getRule(logoffrulename);

        // Build the command handler.
        _commandHandler = new HACommandHandler(this);

    } //HAScreenScraper(Application)


    /**
     * Get the Host where the connection will be made.
     * @return  the name of the host.
     */
    public String getHost(){
        return _app.getStringAttributeValue("host");
    }

    /**
     * Get the port where the connection will be made.
     * @return  the port.
     */
    public String getPort (){
        return _app.getStringAttributeValue("port");
    }

    /**
     * Creates properties specified in the application configuration for use as connect properties.
     * @return  the properties to use when connecting.
     */
    public Properties getProperties(){

   	    Properties connectProperties = null;
		// Null when haProperties is unset; connect() substitutes an empty set. Entries with a null
		// key or value are skipped and values are stored as strings, e.g. a port entry 23 becomes
		// "23".
		Map props = (Map)_app.getAttributeValue("haProperties");
		if(props!=null){
			connectProperties = new Properties();
			Set entries = props.entrySet();
			if(entries!=null){
				Iterator it = entries.iterator();
				while(it.hasNext()){
					Map.Entry entry = (Map.Entry)it.next();
					// Keys must be Strings; a non-String key fails this cast with a
					// ClassCastException.
					String key = (String)entry.getKey();
					Object val = entry.getValue();
					if(key!=null && val!=null){
						connectProperties.put(key,val.toString());
					}
				}
			}
		}
		return connectProperties;
    }

    /**
     * Get the idle timeout property value.
     * @return the idle timeout.
     */
    public int getIdleTimeout(){
        int idleTimeout = _app.getIntAttributeValue("defaultIdleTimeout");
        // Zero or negative, which includes an unset attribute, falls back to 500000.
        if(idleTimeout<=0){
            idleTimeout=500000;
        }
        return idleTimeout;
    }

    /**
     * Return the default timeout when waiting for activity on the presentation.
     * @return number of milliseconds to wait.
     */
    public int getTimeout(){
        int timeout= _app.getIntAttributeValue("defaultTimeout");
        // Zero or negative falls back to 10000 ms, so every wait has a positive bound.
        if(timeout<=0){
            timeout=10000;
        }
        return timeout;
    }

    /**
     * Get the configured morePrompt characters, used when waiting for output.
     * @return  the morePrompt string.
     */
    public String getMorePrompt(){
        return _app.getStringAttributeValue("morePrompt");
    }

    /**
     * Get the configured readyPrompt characters, used when waiting for output.
     * @return  the prompt string.
     */
    public String getReadyPrompt(){
        return _app.getStringAttributeValue("readyPrompt");
    }


    /**
     * Connect to the specified host, and perform the logon.
     * @throws  GeneralException   if the connect fails.
     */
    public void logon() throws GeneralException{
        // The session must exist before the logon rule runs, since the rule drives the screen
        // through the scraper in its context.
        connect();
        Map ruleContext = getRuleContext();

        BranoBexContext ctx = BranoBexFactory.getCurrentContext();
        Object response = ctx.runRule(_logonRule, ruleContext);

        if(response != null){
            if(log.isDebugEnabled()){
                log.debug("Logon rule returned: " + response);
            }
        }
    }//logon

    /**
     * Call the logoff Rule.
     */
    public void logoff(){

        // Logoff only runs the rule while the last NotifyEvent reported a connection; it never
        // closes the session itself.
        if(!_connected){
            log.debug("Not connected, but logoff requested.");
        }
        else{
            try{

                Map ruleContext = getRuleContext();
                BranoBexContext ctx = BranoBexFactory.getCurrentContext();
                ctx.runRule(_logoffRule, ruleContext);
            }
            catch(Exception e){
                if(log.isErrorEnabled()){
                    log.error("Exception during logoff:" + e.getMessage() + " Ignoring...",e);
                }
            }
        }
   }//logoff


    /**
     * Attempt the connection to the specified host.  This method creates the session and sets up the
     * callbacks.
     * @throws GeneralException if anything goes wrong
     */
    private void connect() throws GeneralException {

        Properties props = getProperties();
        if(props==null){
            props = new Properties();
        }

        try{

            // These keys are set after the configured haProperties are copied, so they override
            // any same-named entries from the application config.
            props.put("SESSION_HOST_PORT", getPort());
            props.put("SESSION_HOST", getHost());
            // Quiet mode is forced on for every session regardless of configuration.
            props.put("SESSION_QUIETMODE","true");
            _session = new ECLSession(props);

            // Start communicating
            _session.RegisterCommEvent(this,false);
            _session.StartCommunication();
            // StartCommunication may return without the link up; _errorMessage then holds whatever
            // NotifyError last reported, and may be null.
            if(!_session.IsCommStarted()){
                // Release the half-built session and clear the callbacks before reporting the
                // failure so nothing stays registered.
                close();
                throw new GeneralException("Comm was not started...: " + _errorMessage);
            }

            // Grab the presentation details.
            _informationArea = _session.GetOIA();
            _presentation = _session.GetPS();

            // Register the command handler.
            _presentation.RegisterPSEvent(_commandHandler,1);
        }
        catch(ECLErr e){
            // Any ECL failure during setup tears down whatever parts were created before wrapping
            // the error.
            close();
            throw new GeneralException(e);
        }
    }//connect


    /**
     * Waits for input to be successfully be received from the host for up to the timeout
     * specified in the {@link #getTimeout()} property of the application config.
     * @return  true indicates the input was received. False indicates a time out occured while waiting.
     */
    public boolean waitForInput(){
        return _informationArea.WaitForInput(getTimeout());
    }

    /**
     * Get the number of rows in the pres space.
     */
    public int getRowCount(){return _presentation.GetSizeRows();}

    /**
     * Get the number of columns in the pres space.
     */
    public int getColCount(){
        return _presentation.GetSizeCols();
    }


    /**
     * Waits for the specified content to appear in the presentation space. A Timeout occurs if the
     * content is not received in the specified amount of time.
     * @param content the content to wait for.
     * @throws GeneralException if the content was not received before the timeout occured.
     */
    public void waitForContent(String content) throws GeneralException{
        boolean found = contentFound(content);
        if(!found){
            // The message includes the full current screen so the caller can see what arrived
            // instead.
            throw new GeneralException("Error waiting for [" + content + "]: Received: [" + getScreen() + "]" );
        }
    }//waitForContent

    /**
     * Waits for the more prompt to be sent by the host.
     * @throws GeneralException if the more prompt was _not_ received before the timeout occured.
     * @see #getMorePrompt() for the more prompt value.
     */
    public void waitForMorePrompt() throws GeneralException{
        waitForContent(getMorePrompt());
    }

    /**
     * Waits for the ready prompt to be sent by the host.
     * @throws GeneralException if the ready prompt was not received before the timeout occured.
     * @see #getReadyPrompt() for the ready prompt value.
     */
    public void waitForReadyPrompt() throws GeneralException{
        waitForContent(getReadyPrompt());
    }

    /**
     * Check to see if the content of the supplied string has been received.
     * @param content   the content to search the incoming data for.
     * @return          true if the content was received, otherwise false. (could be timeout occured)
     * @throws GeneralException if any unexpected errors occur.
     */
    public boolean contentFound(String content) throws GeneralException{

        boolean found=false;
        try{
            // Wait for the content to show up
            long startTs = System.currentTimeMillis();
            // delta starts near zero so the loop body runs at least once for any positive timeout,
            // and getTimeout() never returns less than one.
            long delta = System.currentTimeMillis() - startTs;

            // getTimeout() is read again on every pass and waitForInput() can block up to that
            // long itself, so the total wait can run past one timeout, e.g. 10000 ms plus a final
            // input wait.
            while(delta < getTimeout()) {
                waitForInput();
                // Only a result above zero counts as found; zero or a negative position from
                // SearchText keeps the loop polling until the timeout.
                if(searchScreen(content) > 0 ) {
                   found=true;
                   break;
                }
                else{
                    // Poll every half second while the content is missing; an interrupt here
                    // surfaces as a GeneralException with the awaited content in the message.
                    Thread.sleep(500);
                }
                delta = System.currentTimeMillis() - startTs;
            }
        }
        catch(InterruptedException e)   {
            throw new GeneralException("Thread interrupted waiting for [" + content + "] : " + e.getMessage());
        }
        return found;
    }

    /**
     * Search the presentation screen for the specified string backward or forward from the last searched
     * position.
     *
     * @param toMatch      The string being searched for
     * @param forward     Direction of the search if forward = TRUE it searches forward otherwise it searches backward
     * @return  the position of the string
     */
    public int searchScreen(String toMatch, boolean forward){

        // At debug level every search also dumps the whole screen, which is costly inside the
        // polling loop of contentFound.
        if(log.isDebugEnabled()){
            log.debug("Looking for [" + toMatch + "]\n");
            dumpScreen(_presentation);
        }
        // 1 searches forward, 2 searches backward
        int way=1;
        if(!forward){
            way=2;
        }
        return _presentation.SearchText(toMatch, way);
    }//searchScreen

    /**
     * Search the presentation screen for the specified string.
     * @param toMatch   the string to search for.
     * @return  the position of the desired string.
     */
    public int searchScreen(String toMatch) {
        return searchScreen(toMatch,true);
    }

    /**
     * Get the current cursor position.
     * @return the current cursor position.
     * @throws GeneralException if the cursor position is not able to be retrieved.
     */
    public int getCursor() throws GeneralException {
        return _presentation.GetCursorPos();
    }

    /**
     * Set the cursor position.
     * @param pos
     * @throws GeneralException if an invalid character position is specified.
     */
    public void setCursor(int pos) throws GeneralException {
        try{
          _presentation.SetCursorPos(pos);
        }
        catch(ECLErr e){
          throw new GeneralException(e);
        }
    }//setCursor


    /**
     * Return a String representation of the current presentation buffer.
     * @return
     * @throws GeneralException
     */
    public String getScreen () throws GeneralException {
	   	String screen = null;
	   	try{
			// GetSize counts presentation positions; one extra char is allocated and only the
			// count GetString reports is kept, so unused buffer space never reaches the returned
			// screen.
			char[] data = new char[_presentation.GetSize() + 1];
			int actual = _presentation.GetString(data, data.length);
			screen = new String(data, 0, actual);
		}
		catch(ECLErr e){
			throw new GeneralException(e);
		}
        return screen;
	}//getScreen

    /**
     * Send the supplied string to the host.
     * @param s  the string to send.
     * @throws GeneralException if sending the string fails.
     */
    public void send(String s) throws GeneralException{
        try{
            _presentation.SendKeys(s);
        }
        catch(ECLErr e){
            throw new GeneralException(e);
        }
    }

    /**
     * Send an "enter" keystroke to the host.
     * @throws GeneralException if the enter cannot be sent
     */
    public void sendEnter() throws GeneralException{
        send(ENTER_KEY);
    }

    /**
     * Send a "clear" keystroke to the host.
     * @throws GeneralException if the clear cannot be sent
     */
    public void sendClear() throws GeneralException{
        send(CLEAR_KEY);
    }


    /**
     * Send a string to the host, and wait for the inputInhibited state to clear.
     * @param s             the string to send
     * @param errMsg        the error to send if a failure occurs
     * @throws GeneralException     a failure will be reported here.
     */
    public void sendAndWait(String s, String errMsg) throws GeneralException{
        send(s);
        // The send itself can succeed while the host keeps input inhibited past the timeout; that
        // case becomes the caller's error message.
        boolean input = waitForInput();
        if(!input){
            throw new GeneralException(errMsg + " timeout occurred waiting....");
        }
    }

    /**
     * Wait for the supplied content to come back, then wait for the inputInhibited state to clear.
     * @param s
     * @throws GeneralException
     */
    public void waitForContentAndInput(String s) throws GeneralException{
        waitForContent(s);
        // The result of this second wait is ignored, so a timeout here does not raise an error.
        waitForInput();
    }

    /**
     * Sends the specified string, and collects the response(s).
     * @param cmd
     * @return
     * @throws GeneralException
     */
    public String executeCommand(String cmd) throws GeneralException {

        // grab the default timeout.
        return executeCommand(cmd, getTimeout());
    }//executeCommand


    /**
     * Query the pres space for the supplied command and return the response.
     * @param cmd           the command to send to the host.
     * @param timeout       the wait period if no response occurs.
     * @return  the response from the host
     * @throws GeneralException
     */
    public String executeCommand(String cmd, int timeout) throws GeneralException {
        return _commandHandler.execute(cmd , timeout);
    }

    /**
     * Executes the supplied command against the host. Response pages are forwarded to the supplied listener.
     * @param cmd           the command to execute on the host.
     * @param listener      the callback listening for responses from the host.
     * @throws GeneralException     if a failure occurs.
     */
    public void executeCommand(String cmd, HAPageListener listener) throws GeneralException {
        executeCommand(cmd, listener , getTimeout());
    }

    /**
     * Callback for when an event occurs on the wire. At this point we only really care when the
     * host disconnects.
     * @param connection
     * @param connected
     */
    public void NotifyEvent(ECLConnection connection, boolean connected){
        // Tracks the link state; logoff() relies on this flag to decide whether to run the logoff
        // rule.
        _connected=connected;
    }//notifyEvent

    /**
     * This event is fired when the connection is stopped.
     */
    public void NotifyStop(ECLConnection connection, int reason) {
      if (log.isDebugEnabled()) log.debug("ECLCommNotify:NotifyStop '" + reason + "'");
    }//NotifyStop

    /**
     * This event is fired when an error occurs.
     */
    public void NotifyError(ECLConnection connection, ECLErr e) {
      if (e != null){
          // Keep the latest error text so connect() can include it when communication fails to
          // start.
          _errorMessage = e.GetMsgText();
          if (log.isErrorEnabled()) {
              log.error("ECLCommNotify:NotifyError '" + _errorMessage + "'");
          }
      }
    }//NotifyError

    /**
     * Executes the supplied command against the host. Response pages are forwarded to the supplied listener.
     * @param cmd           the command to execute on the host.
     * @param listener      the callback listening for responses from the host.
     * @param timeout       the wait period if no response occurs.
     * @throws GeneralException     if a failure occurs.
     */
    public void executeCommand(String cmd, HAPageListener listener, int timeout) throws GeneralException {
        _commandHandler.execute(cmd,listener, timeout);
    }//executeCommand

    /**
     * Retrieve the Rule from the database as specified by name.
     * @param ruleName name of the rule to lookup
     * @return Rule  the rule found
     * @exception ConnectorException thrown if the rule can not be located from the name given
     */
    @SuppressWarnings("unused")
    private Rule getRule(String ruleName) throws ConnectorException{

        if (ruleName == null)  {
            throw new ConnectorException("Rulename cannot be null.");
        }

        Rule rule = null;
        try{
            BranoBexContext ctx = BranoBexFactory.getCurrentContext();
            // A lookup that returns null and a lookup that fails both surface as
            // ConnectorException.
            rule = ctx.getObject(Rule.class, ruleName);
            if(rule==null){
                throw new ConnectorException("Could Not find rule named '" + ruleName + "'");
            }
        }
        catch(GeneralException e){
            throw new ConnectorException(e);
        }
        return rule;
    }

    /**
     * Builds the context used in rule execution.
     * @return context
     */
    @SuppressWarnings("unchecked")
    private Map<String,Object> getRuleContext(){
        Map<String,Object> ruleContext = new HashMap<String,Object>();
        // Rules receive this scraper as "scraper" and the Application as "application".
        ruleContext.put("scraper",this);
        ruleContext.put("application",_app);
        return ruleContext;
    }//getRuleContext


    /**
     * Dumps the screen to a buffer, and returns as a string of textual stuff.
     * @param presentation the screen to dump.
     * @return A string containing the screen data.
     */
    protected static synchronized String dumpScreen(ECLPS presentation){
        StringBuffer sb = new StringBuffer();
        try{
            int col = presentation.GetSizeCols();
            int total = 1;
            int presentationSize = presentation.GetSize();
            // Positions start at 1; each pass reads up to one row plus one char starting at total
            // and advances by the count actually returned.
            while(total < presentationSize) {
                char[] buf = new char[col + 1];
                int count = presentation.GetString(buf, buf.length, total, buf.length);
                // A zero count leaves total unchanged, so the loop only ends by reaching the
                // presentation size or by an exception from GetString.
                if (count > 0) {
                    sb.append(buf);
                    sb.append("\n");
                    total += count;
                }
            }//while
        }
        catch(Exception e){
            // return whatever was collected so far
        }
        return sb.toString();
    }//dumpScreen

    /**
     * Call to attempt to close all existing sessions.
    */
    public void close() {
      // Each resource is nulled once released, so calling close() again is harmless; the
      // presentation goes first while the handler reference is still set.
      if (_presentation != null) {
    	_presentation.UnregisterPSEvent(_commandHandler);
        _presentation = null;
      }
      if (_session != null) {
        _session.StopCommunication();
        _session = null;
      }

      // set the state to disconnected
      _connected = false;
      // clean up variables
      _informationArea = null;
	  // The handler is dropped, so executeCommand cannot be used after close() on this instance.
	  _commandHandler=null;
    }

}
