package eldevan.connector;
import connector.common.Util;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import eldevan.AbstractConnector;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import workday.com.Count_type1;
import workday.com.External_Field_and_Parameter_Initialization_ProviderObjectIDType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderObjectType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;
import workday.com.Field_And_Parameter_Criteria_DataType;
import workday.com.Get_Workers_RequestType;
import workday.com.OrganizationObjectIDType;
import workday.com.OrganizationObjectType;
import workday.com.OrganizationReferenceEnumeration;
import workday.com.Response_FilterType;
import workday.com.WorkerObjectIDType;
import workday.com.WorkerObjectType;
import workday.com.WorkerReferenceEnumeration;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Request_ReferencesType;
import workday.com.Worker_Response_GroupType;

public class WorkDay extends AbstractConnector {

    private Get_Workers_RequestType _workerRequestType;
    private Response_FilterType _responseFilter;
    private int _chunkSize;
    private boolean _stopIteration;
    private boolean _isDelta;
    private boolean _getEffectiveDatedData;
    private boolean _excludeEffectiveDatedDeltaRequest;
    private boolean _getFutureDelta;
    private boolean _getFutureEffectiveData;
    private boolean _isfetchWokersByOrganization;
    private boolean _getWorkerByOrganization;
    private String currentOrganizationRefId;
    private String _serverTimeZone;
    private List<String> integrationSystemID;


    private void createRequestForFutureEffectiveDelta(Worker_Request_CriteriaType workerRequestCriteria,
                                                      Worker_Response_GroupType workerResponseGroupType, String operation) {

        String effective_date_offset = config.getString("EffectiveDateOffset");
        int dateOffsetNumber = Util.atoi(effective_date_offset);
        // When future effective data is off, nothing on the request changes, although the offset
        // is still read.
        if (_getFutureEffectiveData) {
            _responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(dateOffsetNumber,
                    _serverTimeZone));
            // Inactive workers are kept in the future-dated request.
            workerRequestCriteria.setExclude_Inactive_Workers(false);
            setRequestForFutureEffectiveData(dateOffsetNumber, workerRequestCriteria, workerResponseGroupType, operation);
        }
    }


    private void createRequestForEffectiveAndNonEffectiveDelta(
            Worker_Request_CriteriaType workerRequestCriteria,
            Worker_Response_GroupType workerResponseGroupType) {

        Date last_Aggregation_Date = WorkDayCommonHelperUtility.getLastAggregationDate(config);
        // Without a last aggregation date the criteria are left as they are, and no delta window
        // is applied.
        if (last_Aggregation_Date != null) {
            if (_getEffectiveDatedData) {
                workerRequestCriteria = getEffectiveDatedDelta(last_Aggregation_Date, workerRequestCriteria);
                workerResponseGroupType.setInclude_Transaction_Log_Data(false);
            } else {
                workerRequestCriteria = getNonEffectiveDatedDelta(last_Aggregation_Date, workerRequestCriteria);
                workerResponseGroupType.setInclude_Transaction_Log_Data(false);
            }
            // Delta requests never exclude inactive workers.
            workerRequestCriteria.setExclude_Inactive_Workers(false);
        }
    }

    private void createRequestForFutureEffectiveAndUpdatedWorkers(Worker_Request_CriteriaType workerRequestCriteria,
                                                                  Worker_Response_GroupType workerResponseGroupType) {
        String effective_date_offset = config.getString("EffectiveDateOffset");
        Date last_Aggregation_Date = WorkDayCommonHelperUtility.getLastAggregationDate(config);
        int dateOffsetNumber = Util.atoi(effective_date_offset);
        // Without a configured offset no future window is requested, and iteration is marked to
        // stop instead.
        if (effective_date_offset != null) {
            // This flag is set before use and passed on to the builder below.
            _getFutureDelta = true;
            _responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.setAsOfEffectiveDateEntry(dateOffsetNumber,
                    _serverTimeZone));
            _excludeEffectiveDatedDeltaRequest = false;
            workerRequestCriteria.setExclude_Inactive_Workers(false);
            setRequestForFutureUpdatedAndEffectiveData(dateOffsetNumber, workerRequestCriteria, workerResponseGroupType,
                    last_Aggregation_Date, _getFutureDelta);
        } else _stopIteration = true;
    }


    private void createDefaultGetWorkerRequest(Worker_Request_CriteriaType workerRequestCriteria,
                                               Worker_Response_GroupType workerResponseGroupType, String operation, String employeeId, String workerType) {

        // Each call starts a fresh request and response filter and drops any earlier ones. The
        // future-date builders write into _responseFilter, so only what they add after this call
        // survives.
        _workerRequestType = new Get_Workers_RequestType();
        _responseFilter = new Response_FilterType();
        setAggregationFilter(workerRequestCriteria, workerResponseGroupType);
        // integrationSystemID must be non-null. An empty list adds no field override criteria.
        if (!integrationSystemID.isEmpty()) {
            int count = 0;
            Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType =
                    new Field_And_Parameter_Criteria_DataType();
            // The array is sized to the list and filled in order by count. Each system ID becomes
            // one provider reference holding a single ID of type Integration_System_ID.
            External_Field_and_Parameter_Initialization_ProviderObjectType providerRefType[] =
                    new External_Field_and_Parameter_Initialization_ProviderObjectType[integrationSystemID.size()];
            External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration externalFieldAndParamenum =
                    new External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration();
            externalFieldAndParamenum.setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration("Integration_System_ID");
            for (String IntegrationSysID : integrationSystemID) {
                External_Field_and_Parameter_Initialization_ProviderObjectType provRefType =
                        new External_Field_and_Parameter_Initialization_ProviderObjectType();
                provRefType.setDescriptor("Field Override Configuration");
                External_Field_and_Parameter_Initialization_ProviderObjectIDType extFieldIDType =
                        new External_Field_and_Parameter_Initialization_ProviderObjectIDType();
                External_Field_and_Parameter_Initialization_ProviderObjectIDType extFieldId[] =
                        new External_Field_and_Parameter_Initialization_ProviderObjectIDType[1];
                extFieldIDType.setType(externalFieldAndParamenum);
                extFieldIDType.setString(IntegrationSysID);
                extFieldId[0] = extFieldIDType;
                provRefType.setID(extFieldId);
                providerRefType[count] = provRefType;
                count++;
            }
            fieldAndParamCriteriaDataType.setProvider_Reference(providerRefType);
            workerRequestCriteria.setField_And_Parameter_Criteria_Data(fieldAndParamCriteriaDataType);
        }
        // A single-worker reference is added only for a read with an employee ID. workerType is
        // used as the ID type of that reference. The null check on operation comes first, so a
        // null operation skips this instead of throwing.
        if (null != operation && operation.equals(WorkDayConstants.READ_OPERATION) && null != employeeId) {
            Worker_Request_ReferencesType workerRequestRefType = new Worker_Request_ReferencesType();

            WorkerObjectType workerObjType = new WorkerObjectType();
            WorkerObjectIDType workerObjectIdType = new WorkerObjectIDType();

            WorkerReferenceEnumeration refenumeration = new WorkerReferenceEnumeration();
            refenumeration.setWorkerReferenceEnumeration(workerType);

            workerObjectIdType.setType(refenumeration);
            workerObjectIdType.setString(employeeId);

            workerObjType.addID(workerObjectIdType);

            WorkerObjectType WorkerObjectTypeArray[] = new WorkerObjectType[1];
            WorkerObjectTypeArray[0] = workerObjType;

            workerRequestRefType.setWorker_Reference(WorkerObjectTypeArray);
            _workerRequestType.setRequest_References(workerRequestRefType);

        }
        // page size of the response
        Count_type1 count_of_account = new Count_type1();
        // For an int the scale is already 0, so setScale changes nothing and the rounding mode
        // never applies. A _chunkSize of 250 is sent as a page count of 250.
        BigDecimal count_per_page = new BigDecimal(_chunkSize);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        _responseFilter.setCount(count_of_account);
    }

    private void createGetOrganizationRequest(Worker_Request_CriteriaType workerRequestCriteria, String operation) {
        if (_isfetchWokersByOrganization) {
            fetchOrganizationList();
            // Unlike the read check above, operation is dereferenced here without a null check, so
            // callers must pass a non-null operation. The request is limited to one organization
            // only for a non-delta aggregation.
            if (!_isDelta && _getWorkerByOrganization && operation.equals(WorkDayConstants.AGGREGATION_OPERATION)) {
                if (log.isDebugEnabled()) {
                    log.debug("fetching data for organization : " + currentOrganizationRefId);
                }
                OrganizationObjectType[] organizationObjectTypeArr = new OrganizationObjectType[1];
                OrganizationObjectType organizationObjectType = new OrganizationObjectType();
                OrganizationObjectIDType[] OrganizationObjectIDTypeArr = new OrganizationObjectIDType[1];
                OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
                OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();
                organizationReferenceEnumeration.setOrganizationReferenceEnumeration("Organization_Reference_ID");
                organizationObjectIDType.setType(organizationReferenceEnumeration);
                organizationObjectIDType.setString(currentOrganizationRefId);
                OrganizationObjectIDTypeArr[0] = organizationObjectIDType;
                organizationObjectType.setID(OrganizationObjectIDTypeArr);
                organizationObjectTypeArr[0] = organizationObjectType;
                workerRequestCriteria.setOrganization_Reference(organizationObjectTypeArr);
            } else {
                // Clearing the flag and the current ID leaves later requests without an
                // organization filter.
                _getWorkerByOrganization = false;
                currentOrganizationRefId = null;
            }

        }
    }


}
