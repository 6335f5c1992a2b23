/*
 * Carries the outcome of a record search: two string flags, a list of ResultRecord items and a
 * SearchStateContext, each read and written through a getter/setter pair. Every constructor and
 * accessor builds a JoinPoint from one of the static parts ajc$tjp_0 to ajc$tjp_8. It reports
 * entry, then either exit or the thrown Throwable, to one TracingAspect instance shared by all
 * objects of the class. The static initializer must fill those static parts and create the aspect
 * before any instance exists.
 */
package eldevan.connector.Epic;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class GetRecordsResult {

	private String isEnRolSearch; // is this a result from an EnRolSearch
	private String enRolSearchAborted; // was this search aborted
	/**
	 * The list reference is stored as given, with no copy, so later changes the caller makes to
	 * that list show through getLstlRecords. It stays null until setLstlRecords runs, since the
	 * constructor assigns no field.
	 */
	private java.util.List<ResultRecord> lstlRecords;
	private SearchStateContext searchStateContext;
	/**
	 * One aspect instance for the whole class, created in the static initializer and returned by
	 * ajc$branobex_tools_TracingAspect$localAspectOf for every trace call.
	 */
	private static transient TracingAspect tracingAspect;
	/**
	 * Static descriptions of the traced places, one per constructor or accessor plus ajc$tjp_9 for
	 * class initialization. Each call site passes its own one to Factory.makeJP so the trace names
	 * the right member.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;
	private static JoinPoint.StaticPart ajc$tjp_9;

	static {
		// Must run first: it assigns ajc$tjp_0 to ajc$tjp_9, and initLogger two lines below is
		// handed ajc$tjp_9, which would otherwise still be null.
		ajc$preClinit();
		// Assigned before the next line because localAspectOf does nothing but return this field.
		tracingAspect = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.GetRecordsResult");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
	}

	public GetRecordsResult() {
		// The JoinPoint carries this object as both the executing object and the target, with no
		// arguments; the setters also pass their parameter so it appears in the trace.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);

		try {
			// Entry and exit are reported back to back because the constructor has no body of its
			// own, so every field starts out null.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			// The failure is reported and then rethrown unchanged, so callers see the same
			// Throwable they would get without tracing.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);

			throw e;
		}
	}

	public String getIsEnRolSearch() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);

		String result;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			// The field is read into result first so the object handed to traceMethodExit is
			// exactly the one returned.
			result = this.isEnRolSearch;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);

			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public void setIsEnRolSearch(String isEnRolSearch) {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, isEnRolSearch);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			this.isEnRolSearch = isEnRolSearch;
			// Exit is reported with a null result because setters return nothing.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public String getEnRolSearchAborted() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);

		String result;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			result = this.enRolSearchAborted;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);

			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public void setEnRolSearchAborted(String enRolSearchAborted) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, enRolSearchAborted);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			this.enRolSearchAborted = enRolSearchAborted;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public java.util.List<ResultRecord> getLstlRecords() {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);

		java.util.List<ResultRecord> result;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			result = this.lstlRecords;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);

			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public void setLstlRecords(java.util.List<ResultRecord> lstlRecords) {
		JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, lstlRecords);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			// Only the reference is kept, so the list object passed in is the one later returned
			// by getLstlRecords.
			this.lstlRecords = lstlRecords;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public SearchStateContext getSearchStateContext() {
		JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);

		SearchStateContext result;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			result = this.searchStateContext;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);

			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public void setSearchStateContext(SearchStateContext searchStateContext) {
		JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, searchStateContext);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			this.searchStateContext = searchStateContext;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	/**
	 * Returns the static aspect without a null check; the static initializer assigns it before any
	 * constructor or accessor can run.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	private static void ajc$preClinit() {
		// The factory is tied to this class and its source file name. Each makeSJP call records
		// the join point kind ("constructor-execution", "method-execution" or
		// "staticinitialization") and the member's signature: name, declaring type, parameter
		// types and names, and return type.
		Factory factory = new Factory("GetRecordsResult.java", GetRecordsResult.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.GetRecordsResult", "", "", ""), 9);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getIsEnRolSearch", "eldevan.connector.Epic.GetRecordsResult", "", "", "", "java.lang.String"), 17);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setIsEnRolSearch", "eldevan.connector.Epic.GetRecordsResult", "java.lang.String", "isEnRolSearch", "", "void"), 21);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getEnRolSearchAborted", "eldevan.connector.Epic.GetRecordsResult", "", "", "", "java.lang.String"), 25);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setEnRolSearchAborted", "eldevan.connector.Epic.GetRecordsResult", "java.lang.String", "enRolSearchAborted", "", "void"), 29);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLstlRecords", "eldevan.connector.Epic.GetRecordsResult", "", "", "", "java.util.List"), 33);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLstlRecords", "eldevan.connector.Epic.GetRecordsResult", "java.util.List", "lstlRecords", "", "void"), 37);
		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSearchStateContext", "eldevan.connector.Epic.GetRecordsResult", "", "", "", "eldevan.connector.Epic.SearchStateContext"), 41);
		ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSearchStateContext", "eldevan.connector.Epic.GetRecordsResult", "eldevan.connector.Epic.SearchStateContext", "searchStateContext", "", "void"), 45);
		// Built last, with an initializer signature instead of a member one; the static block
		// hands it to initLogger.
		ajc$tjp_9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.GetRecordsResult"), 0);
	}
}
