/*
 * Converts event resources into flat attribute resources for delta aggregation. resolve walks both
 * input lists, and each resource with a CONTENT key has its JSON parsed and read through the path
 * table from preapreDeltaAggregationAttributeMappings; other resources pass through unchanged. A
 * SUMMARY containing "DELETED" sends the content through prepareDeleteRo and then
 * checkDeleteEventsDetails, which marks address, phone or email attributes. The result lists the
 * first input's entries and then the second's, each in input order.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.resource.ResourceResolutionStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only per-instance state is the new-hire flag fixed at construction, so one instance treats
 * every resource it resolves the same way.
 */
public class OracleFusionHCMDeltaResourceResolutionStratergy  implements ResourceResolutionStrategy {
	
	private static final Class<OracleFusionHCMDeltaResourceResolutionStratergy> CLASS = OracleFusionHCMDeltaResourceResolutionStratergy.class;
	/**
	 * Stays false with the no-argument constructor; when true, every non-delete converted resource
	 * gets newHire set to true.
	 */
	private boolean isNewHireEndpoint=false;
	
	public OracleFusionHCMDeltaResourceResolutionStratergy() {
		
	}
	
	public OracleFusionHCMDeltaResourceResolutionStratergy(boolean newHire) {
		this.isNewHireEndpoint=newHire;
	}
	

	/**
	 * Either list may be null or empty and is then skipped, so two empty inputs give an empty
	 * list. The summary check is case-insensitive: a SUMMARY of "Address Deleted" upper-cases to
	 * contain DELETED and counts as a delete event.
	 */
	@Override
	public List<Resource> resolve(List<Resource> resourceCollection1, List<Resource> resourceCollection2) {
		final List<Resource> newResourceCollection1 = new ArrayList<Resource>();
		final List<Resource> newResourceCollection2 = new ArrayList<Resource>();
		if(!Util.isEmpty(resourceCollection1)) {
			resourceCollection1.forEach(resource->{
				if(resource.containsKey("CONTENT")) {
					final String summary = resource.get("SUMMARY");
					// With the short-circuit &&, toUpperCase runs only when isNothing rejects the
					// summary.
					if(!Util.isNothing(summary) && summary.toUpperCase().contains("DELETED")) {
						LoggingUtil.debug(CLASS, "Found delete event trigged",null);
						Resource res = prepareResourceFromContent(resource.get("CONTENT"), true);
						// Delete details are applied after conversion so the DELETED markers
						// overwrite whatever prepareDeleteRo stored under those keys.
						checkDeleteEventsDetails(summary,res);
						newResourceCollection1.add(res);
					}else {
						newResourceCollection1.add(prepareResourceFromContent(resource.get("CONTENT"),false));						
					}					
				}else {
					// Resources without CONTENT are added as the same object, not rebuilt.
					newResourceCollection1.add(resource);
				}				
			});
		}
		
		if(!Util.isEmpty(resourceCollection2)) {
			resourceCollection2.forEach(resource->{
				if(resource.containsKey("CONTENT")) {
					final String summary = resource.get("SUMMARY");
					if(!Util.isNothing(summary) && summary.toUpperCase().contains("DELETED")) {
						LoggingUtil.debug(CLASS, "Found delete event trigged", null);
						Resource res = prepareResourceFromContent(resource.get("CONTENT"), true);
						checkDeleteEventsDetails(summary,res);
						newResourceCollection2.add(res);
					}else {
						newResourceCollection2.add(prepareResourceFromContent(resource.get("CONTENT"),false));						
					}					
				}else {
					newResourceCollection2.add(resource);
				}				
			});
		}
		
		// The second list's results are appended after the first's, and the first list is the one
		// returned.
		newResourceCollection1.addAll(newResourceCollection2);
		return newResourceCollection1;
	}

	/**
	 * The three keyword checks are independent, so a summary naming both ADDRESS and PHONE marks
	 * both groups. For example, "Phone Number Deleted" contains PHONE once upper-cased, so each
	 * name in EMPLOYEE_PHONE_ATTR receives the literal string DELETED.
	 */
	private void checkDeleteEventsDetails(String summary, Resource resource) {
		LoggingUtil.debug(CLASS, "Found delete event for employee : {0}",new Object[] {resource});
		if(summary.toUpperCase().contains("ADDRESS")) {
			LoggingUtil.debug(CLASS, " Found delete event on address, nullifying address attributes ",null);
			for(String addAttr : OracleFusionHCMConstants.EMPLOYEE_ADDRESS_ATTR) {
				resource.put(addAttr, "DELETED");
			}
		}
		if(summary.toUpperCase().contains("PHONE")) {
			LoggingUtil.debug(CLASS, " Found delete event on phone, nullifying phone attributes ",null);
			for(String phoneAttr : OracleFusionHCMConstants.EMPLOYEE_PHONE_ATTR) {
				resource.put(phoneAttr, "DELETED");
			}
		}
		if(summary.toUpperCase().contains("EMAIL")) {
			LoggingUtil.debug(CLASS, " Found delete event on email, nullifying email attributes ",null);
			for(String emailAttr : OracleFusionHCMConstants.EMPLOYEE_EMAIL_ATTR) {
				resource.put(emailAttr, "DELETED");
			}
		}
		
	}

	/**
	 * The CONTENT string is parsed and written back out as JSON text for the path lookups; when
	 * parsing yields null, the method returns null. A fresh mapping table is built on every call.
	 */
	private Resource prepareResourceFromContent(String contentJson, boolean isDeleteResource) {
		Object jsonObject=JsonUtil.parseJson(contentJson);
		Resource res=null;
		if(null!=jsonObject) {
			String json=JsonUtil.toJson(jsonObject);
			if(isDeleteResource) {
				res = prepareDeleteRo(preapreDeltaAggregationAttributeMappings(),json);
			}else {
				res=prepareResponseRo(preapreDeltaAggregationAttributeMappings(),json);
			}
		}
		return res;
	}

	/**
	 * All mapped paths are read in one JsonUtil.get call that returns values keyed by path. Each
	 * attribute then takes the value found at its own path, so ADDRESS_LINE_1 gets whatever lies
	 * at ['Changed Attributes'][*].AddressLine1. If the lookup is empty, the resource holds at
	 * most the newHire flag.
	 */
	private Resource prepareResponseRo(Map<String, String> attributeMappings, String json) {
		Resource resourceObject = new Resource();
		if(!Util.isEmpty(attributeMappings)) {			
			Collection<String> pathKeys = attributeMappings.values();			
			Map<String,Object> pathToValueMap = JsonUtil.get(json,pathKeys);
			if(!Util.isEmpty(pathToValueMap)) {
				attributeMappings.entrySet().stream().forEach(entry->
							resourceObject.put(entry.getKey(),pathToValueMap.get(entry.getValue())));
				
			}
			
		}
		// Only this method sets the flag, so delete resources never carry it.
		if(isNewHireEndpoint) {
			resourceObject.put("newHire", true);
		}
		return resourceObject;
	}
	
	/**
	 * Uses the same single bulk path lookup as prepareResponseRo, but never adds the newHire flag.
	 * It returns an empty resource when the mapping or the lookup result is empty.
	 */
	private Resource prepareDeleteRo(Map<String, String> attributeMappings, String json) {
		Resource resourceObject = new Resource();
		if(!Util.isEmpty(attributeMappings)) {			
			Collection<String> pathKeys = attributeMappings.values();			
			Map<String,Object> pathToValueMap = JsonUtil.get(json,pathKeys);
			if(!Util.isEmpty(pathToValueMap)) {
				// only PERSON_NUMBER keeps its value, every other attribute is looked up with a null path
				attributeMappings.entrySet().stream().forEach(entry->{
					resourceObject.put(entry.getKey(),pathToValueMap.get(entry.getKey().equalsIgnoreCase("PERSON_NUMBER")?entry.getValue():null));
				});
				
			}
			
		}
		return resourceObject;
	}

	/**
	 * Maps each connector attribute name to a JSON path in the event content. Identity fields come
	 * from the first Context entry, and the rest come from a wildcard over the 'Changed
	 * Attributes' array. ASSIGNMENT_TERMINATION_DATE and TERMINATION_DATE share the
	 * ActualTerminationDate path, so both receive the same value.
	 */
	private Map<String, String> preapreDeltaAggregationAttributeMappings(){
		Map<String,String> contextAttributeMapping = new HashMap<String, String>();
		contextAttributeMapping.put("ADDRESS_LINE_1","['Changed Attributes'][*].AddressLine1");
		contextAttributeMapping.put("ADDRESS_LINE_2","['Changed Attributes'][*].AddressLine2");
		contextAttributeMapping.put("ADDRESS_LINE_3","['Changed Attributes'][*].AddressLine3");
		contextAttributeMapping.put("ASSIGNMENT_ACTION_CODE","['Changed Attributes'][*].ActionCode");
		contextAttributeMapping.put("ASSIGNMENT_BUSINESS_UNIT_ID","['Changed Attributes'][*].BusinessUnitId");
		contextAttributeMapping.put("ASSIGNMENT_DEPARTMENT_ID","['Changed Attributes'][*].DepartmentId");
		contextAttributeMapping.put("ASSIGNMENT_EFFECTIVE_END_DATE","['Changed Attributes'][*].EffectiveEndDate");
		contextAttributeMapping.put("ASSIGNMENT_EFFECTIVE_START_DATE","['Changed Attributes'][*].EffectiveStartDate");
		contextAttributeMapping.put("ASSIGNMENT_JOB_ID","['Changed Attributes'][*].JobId");
		contextAttributeMapping.put("ASSIGNMENT_LOCATION_ID","['Changed Attributes'][*].LocationId");
		contextAttributeMapping.put("ASSIGNMENT_MANAGER_ID","['Changed Attributes'][*].ManagerId");
		contextAttributeMapping.put("ASSIGNMENT_MANAGER_TYPE","['Changed Attributes'][*].ManagerType");
		contextAttributeMapping.put("ASSIGNMENT_NAME","['Changed Attributes'][*].AssignmentName");
		contextAttributeMapping.put("ASSIGNMENT_POSITION_ID","['Changed Attributes'][*].PositionId");
		contextAttributeMapping.put("ASSIGNMENT_STATUS","['Changed Attributes'][*].AssignmentStatus");
		contextAttributeMapping.put("ASSIGNMENT_TERMINATION_DATE","['Changed Attributes'][*].ActualTerminationDate");
		contextAttributeMapping.put("ASSIGNMENT_WORKER_CATEGORY","['Changed Attributes'][*].WorkerCategory");
		contextAttributeMapping.put("CITY","['Changed Attributes'][*].TownOrCity");
		contextAttributeMapping.put("COUNTRY", "['Changed Attributes'][*].Country");
		contextAttributeMapping.put("DISPLAY_NAME", "Context[0].PersonName");
		contextAttributeMapping.put("FIRST_NAME", "['Changed Attributes'][*].FirstName");
		contextAttributeMapping.put("HIRE_DATE", "['Changed Attributes'][*].StartDate");
		contextAttributeMapping.put("LAST_NAME", "['Changed Attributes'][*].LastName");
		contextAttributeMapping.put("LEGAL_ENTITY_ID","['Changed Attributes'][*].LegalEntityId");
		contextAttributeMapping.put("NATIONAL_ID","['Changed Attributes'][*].NationalIdentifierId");
		contextAttributeMapping.put("NATIONAL_ID_TYPE", "['Changed Attributes'][*].NationalIdentifierType");
		// prepareDeleteRo singles out PERSON_NUMBER by this key name, so renaming it here changes
		// what delete resources carry.
		contextAttributeMapping.put("PERSON_NUMBER", "Context[0].PersonNumber");
		contextAttributeMapping.put("REGION", "['Changed Attributes'][*].Region1");
		contextAttributeMapping.put("TERMINATION_DATE", "['Changed Attributes'][*].ActualTerminationDate");
		contextAttributeMapping.put("USER_NAME", "['Changed Attributes'][*].UserName");
		contextAttributeMapping.put("WORK_EMAIL", "Context[0].WorkEmail");
		contextAttributeMapping.put("WORK_TELEPHONE", "Context[0].PrimaryPhoneNumber");
		contextAttributeMapping.put("WORKER_TYPE", "Context[0].WorkerType");
		return contextAttributeMapping;
	}
}
