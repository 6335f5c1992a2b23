package branobex.connector.successfactors;

import connector.common.Util;

import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.object.Application;
import branobex.tools.TracingAspect;

public class SuccessFactorsStatisticMeter {
    private Application app;
    private int count;
    private Set<String> activeUserList;
    private Set<String> inactiveUserList;
    private Set<String> futureUserList;
    private Set<String> activePersonIDList;
    private Set<String> inactivePersonIDList;
    private Set<String> futurePersonIDList;
    private Set<String> contingentWorkerList;
    private Set<String> contingentWorkerPersonIdList;
    private Set<String> nonContingentWorkerList;
    private Set<String> nonContingentWorkerPersonIdList;
    private Set<String> noDataUserList;
    private Set<String> duplicatePersonIdSet;
    private Map<String, String> collectionOfCauseOFSkipping;
    private Set<String> totalScannedList;
    private Set<String> noJobDataList;
    private Set<String> missingPersonIdList;
    private Set<String> noPersonalInfoPersonIDList;
    private Set<String> noEmploymentInfoActivePersonIDList;
    private Set<String> noEmploymentInfoInActivePersonIDList;
    private Set<String> noEmploymentInfoFuturePersonIDList;
    private Set<String> noJobDataActivePersonIDList;
    private Set<String> noJobDataInActivePersonIDList;
    private Set<String> noJobDataFuturePersonIDList;
    private Set<String> noHireDatePersonIdSet;
    private Set<String> multipleEmpPersonIDList;
    private Set<String> multipleEmpTerminatedPersonIDList;
    private int skippedUserIdCountMultipleEmp;
    private int skippedUserIdCountMultipleEmpTerminated;
    private Set<String> activePersonIdSet;
    private Set<String> inactiveUserIdSet;
    private Set<String> trasportErrorMissingUserIDs;
    Map<String, String> pathsWithNoDataMap;
    Map<String, String> invalidPathsMap;
    Map<String, String> schemaNotFoundMap;
    private static Log log;
    private static transient TracingAspect tracingAspectInstance;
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
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    private static JoinPoint.StaticPart ajc$tjp_60;
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    private static JoinPoint.StaticPart ajc$tjp_75;
    private static JoinPoint.StaticPart ajc$tjp_76;
    private static JoinPoint.StaticPart ajc$tjp_77;
    private static JoinPoint.StaticPart ajc$tjp_78;
    private static JoinPoint.StaticPart ajc$tjp_79;
    private static JoinPoint.StaticPart ajc$tjp_80;
    private static JoinPoint.StaticPart ajc$tjp_81;

    static {
        // The join-point statics must exist before the aspect instance and logger are set up,
        // because the initializer and every method pass them to the tracing aspect.
        initJoinPoints();
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.successfactors.SuccessFactorsStatisticMeter");
        try {
            log = LogFactory.getLog(SuccessFactorsStatisticMeter.class);
        } catch (Throwable th) {
            // An ExceptionInInitializerError is rethrown as it is, without the initLogger call;
            // any other failure still runs initLogger before it is rethrown.
            if (th instanceof ExceptionInInitializerError) {
                throw ((ExceptionInInitializerError) th);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_81);
            throw th;
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_81);
    }

    public void addTotrasportErrorMissingUserIDs(List<String> userID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, userID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.trasportErrorMissingUserIDs) {
                this.trasportErrorMissingUserIDs = new HashSet();
            }
            // The set is created in the constructor, but the null check still guards against a
            // null field; a null userID list itself would throw from addAll.
            this.trasportErrorMissingUserIDs.addAll(userID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getTrasportErrorMissingUserIDs() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.trasportErrorMissingUserIDs;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void setCount(int count) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this, Conversions.intObject(count));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // Accumulates rather than replaces: two calls with 5 and 7 leave count at 12, not 7.
            this.count += count;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public int getSkippedUserIdCountMultipleEmp() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            int i = this.skippedUserIdCountMultipleEmp;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.intObject(i));
            return i;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToSkippedUserIdCountMultipleEmp(int skippedUserIdCountMultipleEmp) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, this, this, Conversions.intObject(skippedUserIdCountMultipleEmp));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // Adds one less than the given number, so a person with n employments contributes n -
            // 1. Example: a call with 3 adds 2, and a call with 1 adds nothing; 0 would subtract
            // one.
            this.skippedUserIdCountMultipleEmp += skippedUserIdCountMultipleEmp - 1;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToSkippedUserIdCountMultipleEmpTerminated(int skippedUserIdCountMultipleEmpTerminated) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_5, this, this, Conversions.intObject(skippedUserIdCountMultipleEmpTerminated));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // Unlike addToSkippedUserIdCountMultipleEmp, the argument is added in full with no
            // minus-one adjustment.
            this.skippedUserIdCountMultipleEmpTerminated += skippedUserIdCountMultipleEmpTerminated;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Only the maps and three of the sets are created here; all other sets stay null until their
     * first add call, so their getters return null before that and callers must handle it.
     */
    public SuccessFactorsStatisticMeter(Application app) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_6, this, this, app);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            this.count = 0;
            this.skippedUserIdCountMultipleEmp = 0;
            this.skippedUserIdCountMultipleEmpTerminated = 0;
            this.activePersonIdSet = new HashSet();
            this.inactiveUserIdSet = new HashSet();
            this.trasportErrorMissingUserIDs = new HashSet();
            this.app = app;
            // setInvalidPathsMap, setSchemaNotFoundMap, removeFromPathsWithNoDataMap and
            // logAdditionalAttrInfo use these maps without a null check, so they must be created
            // here.
            this.invalidPathsMap = new HashMap();
            this.schemaNotFoundMap = new HashMap();
            this.pathsWithNoDataMap = new HashMap();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, th);
            throw th;
        }
    }

    public void addToConcurrentEmpPersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_7, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.multipleEmpPersonIDList) {
                this.multipleEmpPersonIDList = new HashSet();
            }
            this.multipleEmpPersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToConcurrentEmpTerminatedPersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_8, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.multipleEmpTerminatedPersonIDList) {
                this.multipleEmpTerminatedPersonIDList = new HashSet();
            }
            this.multipleEmpTerminatedPersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToActiveUserList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_9, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.activeUserList) {
                this.activeUserList = new HashSet();
            }
            this.activeUserList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToActivePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_10, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.activePersonIDList) {
                this.activePersonIDList = new HashSet();
            }
            this.activePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToActiveUserList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_11, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.activeUserList) {
                this.activeUserList = new HashSet();
            }
            // Util.isEmpty skips both a null and an empty list, so this overload never fails on
            // either; the set is still created even when nothing is added.
            if (!Util.isEmpty(userList)) {
                this.activeUserList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getActiveUserList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_12, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.activeUserList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getActivePersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_13, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.activePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addScannedUserList(List<String> PersonIDList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_14, this, this, PersonIDList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.totalScannedList) {
                this.totalScannedList = new HashSet();
            }
            // Unlike the list overloads that check Util.isEmpty first, this calls addAll directly,
            // so a null PersonIDList throws.
            this.totalScannedList.addAll(PersonIDList);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addScannedUserList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_15, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.totalScannedList) {
                this.totalScannedList = new HashSet();
            }
            this.totalScannedList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getScannedUserList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_16, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.totalScannedList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToFutureUserList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_17, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.futureUserList) {
                this.futureUserList = new HashSet();
            }
            this.futureUserList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToFuturePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_18, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.futurePersonIDList) {
                this.futurePersonIDList = new HashSet();
            }
            this.futurePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToFutureUserList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_19, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.futureUserList) {
                this.futureUserList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.futureUserList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getFutureUserList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_20, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.futureUserList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getFuturePersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_21, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.futurePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToInactiveUserList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_22, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.inactiveUserList) {
                this.inactiveUserList = new HashSet();
            }
            this.inactiveUserList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToInactivePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_23, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.inactivePersonIDList) {
                this.inactivePersonIDList = new HashSet();
            }
            this.inactivePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToInactiveUserList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_24, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.inactiveUserList) {
                this.inactiveUserList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.inactiveUserList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToMissingPersonIdList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_25, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.missingPersonIdList) {
                this.missingPersonIdList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.missingPersonIdList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Returns the set filled by addToMissingPersonIdList despite the getter name; null until that
     * method has run once.
     */
    public Set<String> getMissingActiveUserList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_26, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.missingPersonIdList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getInactivePersonIdList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_27, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.inactivePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getInactiveUserList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_28, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.inactiveUserList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoDataUserList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_29, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noDataUserList) {
                this.noDataUserList = new HashSet();
            }
            this.noDataUserList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToduplicatePersonIdSet(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_30, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.duplicatePersonIdSet) {
                this.duplicatePersonIdSet = new HashSet();
            }
            this.duplicatePersonIdSet.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoDataUserList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_31, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noDataUserList) {
                this.noDataUserList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.noDataUserList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNoDataUserList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_32, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noDataUserList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoEmploymentInfoActivePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_33, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noEmploymentInfoActivePersonIDList) {
                this.noEmploymentInfoActivePersonIDList = new HashSet();
            }
            this.noEmploymentInfoActivePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNoEmploymentInfoActivePersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_34, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noEmploymentInfoActivePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoEmploymentInfoInActivePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_35, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noEmploymentInfoInActivePersonIDList) {
                this.noEmploymentInfoInActivePersonIDList = new HashSet();
            }
            this.noEmploymentInfoInActivePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNoEmploymentInfoInActivePersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_36, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noEmploymentInfoInActivePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoEmploymentInfoFuturePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_37, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noEmploymentInfoFuturePersonIDList) {
                this.noEmploymentInfoFuturePersonIDList = new HashSet();
            }
            this.noEmploymentInfoFuturePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNoEmploymentInfoFuturePersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_38, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noEmploymentInfoFuturePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Returns the same set as getNoDataUserList, so changes through either reference affect both.
     */
    public Set<String> getNoDataPersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_39, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noDataUserList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoJobDataUserList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_40, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noJobDataList) {
                this.noJobDataList = new HashSet();
            }
            this.noJobDataList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoJobDataUserList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_41, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noJobDataList) {
                this.noJobDataList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.noJobDataList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNoJobDataUserList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_42, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noJobDataList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoJobDataActivePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_43, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noJobDataActivePersonIDList) {
                this.noJobDataActivePersonIDList = new HashSet();
            }
            this.noJobDataActivePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoJobDataActivePersonIDList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_44, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noJobDataActivePersonIDList) {
                this.noJobDataActivePersonIDList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.noJobDataActivePersonIDList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNoJobDataActivePersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_45, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noJobDataActivePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoJobDataInActivePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_46, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noJobDataInActivePersonIDList) {
                this.noJobDataInActivePersonIDList = new HashSet();
            }
            this.noJobDataInActivePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoJobDataInActivePersonIDList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_47, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noJobDataInActivePersonIDList) {
                this.noJobDataInActivePersonIDList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.noJobDataInActivePersonIDList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Returns the inactive no-job-data set, not a union of the active, inactive and future sets.
     */
    public Set<String> getNoJobDataPersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_48, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noJobDataInActivePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoJobDataFuturePersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_49, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noJobDataFuturePersonIDList) {
                this.noJobDataFuturePersonIDList = new HashSet();
            }
            this.noJobDataFuturePersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoJobDataFuturePersonIDList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_50, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noJobDataFuturePersonIDList) {
                this.noJobDataFuturePersonIDList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.noJobDataFuturePersonIDList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNoJobDataFuturePersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_51, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noJobDataFuturePersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoPersonalInfoPersonIDList(String PersonID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_52, this, this, PersonID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noPersonalInfoPersonIDList) {
                this.noPersonalInfoPersonIDList = new HashSet();
            }
            this.noPersonalInfoPersonIDList.add(PersonID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoPersonalInfoPersonIDList(List<String> userList) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_53, this, this, userList);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noPersonalInfoPersonIDList) {
                this.noPersonalInfoPersonIDList = new HashSet();
            }
            if (!Util.isEmpty(userList)) {
                this.noPersonalInfoPersonIDList.addAll(userList);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Despite the add prefix this is a getter; it returns the personal-info set or null if nothing
     * was added yet.
     */
    public Set<String> addToNoPersonalInfoPersonIDList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_54, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noPersonalInfoPersonIDList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToContingentWorkerList(String userID) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_55, this, this, userID);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.contingentWorkerList) {
                this.contingentWorkerList = new HashSet();
            }
            this.contingentWorkerList.add(userID);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToContingentWorkerPersonIdList(String personId) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_56, this, this, personId);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.contingentWorkerPersonIdList) {
                this.contingentWorkerPersonIdList = new HashSet();
            }
            this.contingentWorkerPersonIdList.add(personId);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getContingentWorkerList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_57, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.contingentWorkerList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getContingentWorkerPersonIdList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_58, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.contingentWorkerPersonIdList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNonContingentWorkerList(String personId) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_59, this, this, personId);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.nonContingentWorkerList) {
                this.nonContingentWorkerList = new HashSet();
            }
            this.nonContingentWorkerList.add(personId);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNonContingentWorkerList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_60, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.nonContingentWorkerList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNonContingentWorkerPersonIdList(String personId) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_61, this, this, personId);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.nonContingentWorkerPersonIdList) {
                this.nonContingentWorkerPersonIdList = new HashSet();
            }
            this.nonContingentWorkerPersonIdList.add(personId);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNonContingentWorkerPersonIdList() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_62, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.nonContingentWorkerPersonIdList;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void collectTheCauseOfSkipping(String PersonID, String reason) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_63, this, this, PersonID, reason);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.collectionOfCauseOFSkipping) {
                this.collectionOfCauseOFSkipping = new HashMap();
            }
            // A later reason for the same PersonID replaces the earlier one, so only the last
            // cause per person is kept.
            this.collectionOfCauseOFSkipping.put(PersonID, reason);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToNoHireDatePersonIdSet(String userId) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_64, this, this, userId);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.noHireDatePersonIdSet) {
                this.noHireDatePersonIdSet = new HashSet();
            }
            this.noHireDatePersonIdSet.add(userId);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getNoHireDateUserIdSet() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_65, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.noHireDatePersonIdSet;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Map<String, String> getSchemaNotFoundMap() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_66, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Map<String, String> map = this.schemaNotFoundMap;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, map);
            return map;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Map<String, String> getPathsWithNoDataMap() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_67, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Map<String, String> map = this.pathsWithNoDataMap;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, map);
            return map;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Map<String, String> getInvalidPathsMap() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_68, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Map<String, String> map = this.invalidPathsMap;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, map);
            return map;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Puts into the map rather than replacing it; an existing key's value is overwritten.
     */
    public void setInvalidPathsMap(String key, String value) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_69, this, this, key, value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            this.invalidPathsMap.put(key, value);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void setSchemaNotFoundMap(String key, String value) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_70, this, this, key, value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            this.schemaNotFoundMap.put(key, value);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Removing a key that is not present has no effect on the map.
     */
    public void removeFromPathsWithNoDataMap(String key) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_71, this, this, key);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            this.pathsWithNoDataMap.remove(key);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Renders up to 30 entries of any string iterable as one comma-separated line for the summary
     * log. Iteration order follows the iterable, so for the HashSet fields the chosen 30 and their
     * order are not predictable.
     */
    public <T extends Iterable<String>> String printList(T list) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_72, this, this, list);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            StringBuffer buffer = new StringBuffer();
            int count = 0;
            int limit = 29;
            boolean truncated = false;
            // A null input yields an empty string rather than an exception; an empty iterable also
            // yields an empty string because count stays 0 and no trim happens.
            if (list != null) {
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String str = (String) it.next();
                    // Keeps at most 30 entries: count runs 0..29 and the check passes while count
                    // <= 29, so the 31st element reaches the else branch instead of being
                    // appended. Example: 40 ids yield 30 ids followed by "...".
                    if (count <= limit) {
                        count++;
                        buffer.append(str).append(", ");
                    } else {
                        // Strips the ", " left after the 30th entry so the ellipsis follows the
                        // last id directly, as in "a, b...". This branch runs only after at least
                        // 30 appends, so the buffer always holds a trailing separator here.
                        buffer.setLength(buffer.length() - 2);
                        buffer.append("...");
                        // Marks the cut so the trailing-separator trim after the loop does not
                        // remove two more characters from the ellipsis.
                        truncated = true;
                        break;
                    }
                }
                // drop the trailing separator when the list was not cut short
                if (count > 0 && !truncated) {
                    buffer.setLength(buffer.length() - 2);
                }
            }
            String strVal = buffer.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, strVal);
            return strVal;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Logs the aggregation summary for this application. Counts come from set sizes, so an id
     * added more than once counts once. Several locals are computed but only some are printed, and
     * each detail list is shortened to 30 ids through printList.
     */
    public void generateAuditSummery() {
        int contingentWorkerListForDisplay = 0;
        int duplicatePersonIdSetCount = 0;
        int inactiveUserListForDisplay = 0;
        int activeUserListForDisplay = 0;
        int noHireDateUserIdSetForDisplay = 0;
        int skippedInActiveNoJobData = 0;
        int skippedActiveNoJobData = 0;
        int skippedFutureNoJobData = 0;
        int noEmploymentInfoActivePersonIDListForDisplay = 0;
        int noEmploymentInfoInActivePersonIDListForDisplay = 0;
        int noEmploymentInfoFuturePersonIDListForDisplay = 0;
        int futurePersonIDListForDisplay = 0;
        int inactiveUserIDListForDisplay = 0;
        int missingUserIdListForDisplay = 0;
        int noPersonalInfoPersonID = 0;
        int totalAccountScanned = 0;
        int nonContingentWorkerListForDisplay = 0;
        JoinPoint jp = Factory.makeJP(ajc$tjp_73, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // Each size is read only when the set is non-empty because most of these sets are null
            // until first use; null and empty both leave the count at 0.
            if (!Util.isEmpty(this.contingentWorkerPersonIdList)) {
                contingentWorkerListForDisplay = this.contingentWorkerPersonIdList.size();
            }
            if (!Util.isEmpty(this.nonContingentWorkerPersonIdList)) {
                nonContingentWorkerListForDisplay = this.nonContingentWorkerPersonIdList.size();
            }
            if (!Util.isEmpty(this.totalScannedList)) {
                totalAccountScanned = this.totalScannedList.size();
            }
            if (!Util.isEmpty(this.activePersonIDList)) {
                activeUserListForDisplay = this.activePersonIDList.size();
            }
            if (!Util.isEmpty(this.inactivePersonIDList)) {
                inactiveUserListForDisplay = this.inactivePersonIDList.size();
            }
            if (!Util.isEmpty(this.duplicatePersonIdSet)) {
                duplicatePersonIdSetCount = this.duplicatePersonIdSet.size();
            }
            if (!Util.isEmpty(this.noJobDataActivePersonIDList)) {
                skippedActiveNoJobData = this.noJobDataActivePersonIDList.size();
            }
            if (!Util.isEmpty(this.noJobDataInActivePersonIDList)) {
                skippedInActiveNoJobData = this.noJobDataInActivePersonIDList.size();
            }
            if (!Util.isEmpty(this.noJobDataFuturePersonIDList)) {
                skippedFutureNoJobData = this.noJobDataFuturePersonIDList.size();
            }
            if (!Util.isEmpty(this.noPersonalInfoPersonIDList)) {
                noPersonalInfoPersonID = this.noPersonalInfoPersonIDList.size();
            }
            if (!Util.isEmpty(this.noEmploymentInfoActivePersonIDList)) {
                noEmploymentInfoActivePersonIDListForDisplay = this.noEmploymentInfoActivePersonIDList.size();
            }
            if (!Util.isEmpty(this.noEmploymentInfoInActivePersonIDList)) {
                noEmploymentInfoInActivePersonIDListForDisplay = this.noEmploymentInfoInActivePersonIDList.size();
            }
            if (!Util.isEmpty(this.noEmploymentInfoFuturePersonIDList)) {
                noEmploymentInfoFuturePersonIDListForDisplay = this.noEmploymentInfoFuturePersonIDList.size();
            }
            if (!Util.isEmpty(this.futurePersonIDList)) {
                futurePersonIDListForDisplay = this.futurePersonIDList.size();
            }
            if (!Util.isEmpty(this.missingPersonIdList)) {
                missingUserIdListForDisplay = this.missingPersonIdList.size();
            }
            // Needs the Application passed to the constructor; a null app fails here, and the
            // failure passes through the trace hooks before it is rethrown.
            log.info("<=========== Account aggregation summary Start for " + this.app.getName() + "======================>");
            // getCollectionCount is used where the set may be null, returning 0 instead of
            // failing.
            log.debug("Number of Active Person Id records as per ODATA API [ " + getCollectionCount(this.activePersonIdSet) + " ]");
            log.debug("Number of User Ids for which no SOAP data was received [ " + getCollectionCount(this.missingPersonIdList) + " ]");
            if (!Util.isEmpty(this.multipleEmpPersonIDList)) {
                log.info("Multiple employment information [ " + getCollectionCount(this.multipleEmpPersonIDList) + " ]");
            }
            log.info("Number of Active Records processed [ " + totalAccountScanned + " ] ");
            log.info("Number of records aggregated [ " + activeUserListForDisplay + " ]");
            // The "skipped due to" header is printed only when at least one of the three reasons
            // has entries, so the log carries no empty heading.
            if (!Util.isEmpty(this.multipleEmpTerminatedPersonIDList) || !Util.isEmpty(this.noJobDataActivePersonIDList) || !Util.isEmpty(this.noPersonalInfoPersonIDList)) {
                log.info("Active Records skipped due to,");
                if (!Util.isEmpty(this.multipleEmpTerminatedPersonIDList)) {
                    log.info("      Multiple employment information with Terminated  record [ " + getCollectionCount(this.multipleEmpTerminatedPersonIDList) + " ]");
                }
                if (!Util.isEmpty(this.noJobDataActivePersonIDList)) {
                    log.info("      Missing Job Information in the SOAP record [ " + skippedActiveNoJobData + " ]");
                }
                if (!Util.isEmpty(this.noPersonalInfoPersonIDList)) {
                    log.debug("     Missing personal information in SAOP record [ " + getCollectionCount(this.noPersonalInfoPersonIDList) + " ]");
                }
            }
            log.debug("Account Aggregation Skipped record details");
            if (!Util.isEmpty(this.multipleEmpPersonIDList)) {
                log.debug("     Multiple employment information :- [ Person Ids " + printList(this.multipleEmpPersonIDList) + " ]");
            }
            if (!Util.isEmpty(this.noJobDataActivePersonIDList)) {
                log.debug("     Missing Job Information in the SOAP record :- [ Person Ids " + printList(this.noJobDataActivePersonIDList) + " ]");
            }
            if (!Util.isEmpty(this.missingPersonIdList)) {
                log.debug("      User Ids for which no SOAP data was received [ User Ids " + printList(this.missingPersonIdList) + " ]");
            }
            if (!Util.isEmpty(this.trasportErrorMissingUserIDs)) {
                log.debug("      User Ids for which transport error occured [ User Ids " + printList(this.trasportErrorMissingUserIDs) + " ]");
            }
            log.info("=========== Account Aggregation Summary End " + this.app.getName() + "======================");
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToActivePersonIdSet(String userId) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_74, this, this, userId);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.activePersonIdSet) {
                this.activePersonIdSet = new HashSet();
            }
            this.activePersonIdSet.add(userId);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public Set<String> getActivePersonIdSet() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_75, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Set<String> set = this.activePersonIdSet;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, set);
            return set;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public void addToInActiveUserIdSet(String userId) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_76, this, this, userId);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (null == this.inactiveUserIdSet) {
                this.inactiveUserIdSet = new HashSet();
            }
            this.inactiveUserIdSet.add(userId);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    private <T extends Iterable<String>> int getCollectionCount(T list) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_77, this, this, list);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // Maps a null collection to 0 before CollectionUtils.size is called.
            int size = list == null ? 0 : CollectionUtils.size(list);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.intObject(size));
            return size;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Logs each path/schema map only when it has entries; the maps print in their own toString
     * form, with keys and values shown together.
     */
    public void logAdditionalAttrInfo() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_78, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            if (!this.invalidPathsMap.isEmpty()) {
                log.warn("Invalid/Incomplete Navigation Paths " + this.invalidPathsMap);
            }
            if (!this.schemaNotFoundMap.isEmpty()) {
                log.warn("Schema Attributes not found " + this.schemaNotFoundMap);
            }
            if (!this.pathsWithNoDataMap.isEmpty()) {
                log.warn("No associated Data Found " + this.pathsWithNoDataMap);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    public static Instant getTime() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_79, (Object) null, (Object) null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Instant instant = Instant.now();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, instant);
            return instant;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    /**
     * Elapsed milliseconds from start to now; the result is negative if start lies in the future,
     * and a null start throws from Duration.between.
     */
    public static long getTimeDiff(Instant start) {
        JoinPoint jp = Factory.makeJP(ajc$tjp_80, (Object) null, (Object) null, start);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            Instant instant = Instant.now();
            long dur = Duration.between(start, instant).toMillis();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.longObject(dur));
            return dur;
        } catch (Throwable th) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, th);
            throw th;
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SuccessFactorsStatisticMeter.java", SuccessFactorsStatisticMeter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addTotrasportErrorMissingUserIDs", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userID", "", "void"), 78);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTrasportErrorMissingUserIDs", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 86);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCount", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "int", "count", "", "void"), 91);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSkippedUserIdCountMultipleEmp", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "int"), 95);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToSkippedUserIdCountMultipleEmp", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "int", "skippedUserIdCountMultipleEmp", "", "void"), 104);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToSkippedUserIdCountMultipleEmpTerminated", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "int", "skippedUserIdCountMultipleEmpTerminated", "", "void"), 113);
        ajc$tjp_6 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "branobex.object.Application", "app", ""), 23);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToConcurrentEmpPersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 127);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToConcurrentEmpTerminatedPersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 134);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToActiveUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 145);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 157);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToActiveUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 169);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getActiveUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 183);
        ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 192);
        ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addScannedUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "PersonIDList", "", "void"), 201);
        ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addScannedUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 213);
        ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getScannedUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 225);
        ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToFutureUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 234);
        ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToFuturePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 246);
        ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToFutureUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 258);
        ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFutureUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 272);
        ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFuturePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 281);
        ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToInactiveUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 290);
        ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToInactivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 302);
        ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToInactiveUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 314);
        ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToMissingPersonIdList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 328);
        ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMissingActiveUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 342);
        ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getInactivePersonIdList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 351);
        ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getInactiveUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 360);
        ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoDataUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 369);
        ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToduplicatePersonIdSet", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 381);
        ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoDataUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 393);
        ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoDataUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 407);
        ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoEmploymentInfoActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 416);
        ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoEmploymentInfoActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 428);
        ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoEmploymentInfoInActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 437);
        ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoEmploymentInfoInActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 449);
        ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoEmploymentInfoFuturePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 458);
        ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoEmploymentInfoFuturePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 470);
        ajc$tjp_39 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoDataPersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 479);
        ajc$tjp_40 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoJobDataUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 488);
        ajc$tjp_41 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoJobDataUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 500);
        ajc$tjp_42 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoJobDataUserList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 514);
        ajc$tjp_43 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoJobDataActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 523);
        ajc$tjp_44 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoJobDataActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 535);
        ajc$tjp_45 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoJobDataActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 549);
        ajc$tjp_46 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoJobDataInActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 558);
        ajc$tjp_47 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoJobDataInActivePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 570);
        ajc$tjp_48 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoJobDataPersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 584);
        ajc$tjp_49 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoJobDataFuturePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 593);
        ajc$tjp_50 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoJobDataFuturePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 605);
        ajc$tjp_51 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoJobDataFuturePersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 619);
        ajc$tjp_52 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoPersonalInfoPersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 628);
        ajc$tjp_53 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoPersonalInfoPersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.util.List", "userList", "", "void"), 640);
        ajc$tjp_54 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoPersonalInfoPersonIDList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 654);
        ajc$tjp_55 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToContingentWorkerList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "userID", "", "void"), 663);
        ajc$tjp_56 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToContingentWorkerPersonIdList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 675);
        ajc$tjp_57 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getContingentWorkerList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 687);
        ajc$tjp_58 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getContingentWorkerPersonIdList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 696);
        ajc$tjp_59 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNonContingentWorkerList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 700);
        ajc$tjp_60 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNonContingentWorkerList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 707);
        ajc$tjp_61 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNonContingentWorkerPersonIdList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "PersonID", "", "void"), 711);
        ajc$tjp_62 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNonContingentWorkerPersonIdList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 718);
        ajc$tjp_63 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "collectTheCauseOfSkipping", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String:java.lang.String", "PersonID:reason", "", "void"), 722);
        ajc$tjp_64 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToNoHireDatePersonIdSet", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "userId", "", "void"), 729);
        ajc$tjp_65 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getNoHireDateUserIdSet", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 736);
        ajc$tjp_66 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSchemaNotFoundMap", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Map"), 744);
        ajc$tjp_67 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPathsWithNoDataMap", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Map"), 752);
        ajc$tjp_68 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getInvalidPathsMap", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Map"), 760);
        ajc$tjp_69 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setInvalidPathsMap", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String:java.lang.String", "key:value", "", "void"), 771);
        ajc$tjp_70 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSchemaNotFoundMap", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String:java.lang.String", "key:value", "", "void"), 782);
        ajc$tjp_71 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "removeFromPathsWithNoDataMap", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "key", "", "void"), 791);
        ajc$tjp_72 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "printList", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.Iterable", "list", "", "java.lang.String"), 799);
        ajc$tjp_73 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "generateAuditSummery", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "void"), 826);
        ajc$tjp_74 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToActivePersonIdSet", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "userId", "", "void"), 943);
        ajc$tjp_75 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getActivePersonIdSet", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.util.Set"), 951);
        ajc$tjp_76 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addToInActiveUserIdSet", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.String", "userId", "", "void"), 958);
        ajc$tjp_77 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getCollectionCount", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.lang.Iterable", "list", "", "int"), 970);
        ajc$tjp_78 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "logAdditionalAttrInfo", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "void"), 981);
        ajc$tjp_79 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTime", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "", "", "", "java.time.Instant"), 997);
        ajc$tjp_80 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTimeDiff", "branobex.connector.successfactors.SuccessFactorsStatisticMeter", "java.time.Instant", "start", "", "long"), 1008);
        ajc$tjp_81 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.successfactors.SuccessFactorsStatisticMeter"), 117);
    }

    /**
     * Every method reaches the tracing aspect through this accessor, so tracingAspectInstance must
     * be assigned in the static initializer before any instance is built.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
    }
}
