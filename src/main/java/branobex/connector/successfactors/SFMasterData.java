/*
 * Maps employee codes to their names, reading all codes of one kind per call through the
 * SuccessFactors OData API. The result is cached per CodeNameEnum value. The first getCodeValue
 * for a kind fetches every page of its entity or picklist; later lookups of that kind use the
 * cached map.
 */
package branobex.connector.successfactors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;
import branobex.connector.successfactors.odata.SuccessFactorsRestApi;
import connector.common.JsonUtil;
import connector.common.Util;

/**
 * The names of the codes an employee record holds (department, country, employee status, ...),
 * read once per code kind through the OData API: the foundation objects, the territories and the
 * picklists.
 */
public class SFMasterData {

	private static Log log = LogFactory.getLog(SFMasterData.class);

	private final SuccessFactorsRestApi _restApi;
	/**
	 * One map per code kind, code to name, filled lazily by getCodeValue.
	 */
	private final Map<CodeNameEnum, Map<String, String>> _names = new HashMap<CodeNameEnum, Map<String, String>>();

	public SFMasterData(SuccessFactorsRestApi restApi) {
		_restApi = restApi;
	}

	/** The name of the code, or null when the master data has none. */
	public String getCodeValue(CodeNameEnum codeName, String code) throws ConnectorException {
		Map<String, String> names = _names.get(codeName);
		if (names == null) {
			names = readNames(codeName);
			// Cached even when empty, so a kind is read at most once per instance.
			_names.put(codeName, names);
		}
		return names.get(code);
	}

	/** Reads every code of the kind with its name, page by page. */
	@SuppressWarnings("unchecked")
	private Map<String, String> readNames(CodeNameEnum codeName) throws ConnectorException {
		String entity;
		String codeField = "externalCode";
		String nameField = "name";
		String picklist = null;
		// Each case chooses the OData entity, or picklist, of one code kind; Territory also has
		// its own code and name fields.
		switch (SFMasterData$1.$SwitchMap$branobex$connector$successfactors$CodeNameEnum[codeName.ordinal()]) {
		case 1: entity = "FODepartment"; break;
		case 2: entity = "Territory"; codeField = "territoryCode"; nameField = "territoryName"; break;
		case 3: entity = "FODivision"; break;
		case 4: entity = "FOBusinessUnit"; break;
		case 5: entity = "FOCompany"; break;
		case 6: entity = "FOCostCenter"; break;
		case 7: entity = "FOLocation"; break;
		case 8: picklist = "EMPLOYEECLASS"; entity = null; break;
		case 9: picklist = "EMPLOYEETYPE"; entity = null; break;
		case 10: picklist = "assignmentType"; entity = null; break;
		case 11: picklist = "ecPhoneType"; entity = null; break;
		case 12: picklist = "employee-status"; entity = null; break;
		case 13: picklist = "gender"; entity = null; break;
		// An unmatched kind gets an empty map with no request.
		default: return new HashMap<String, String>();
		}
		// Picklist kinds all read PickListValueV2 and take the label as the name.
		if (picklist != null) {
			entity = "PickListValueV2";
			nameField = "label_defaultValue";
		}
		String url = _restApi.get_restOdataUrl() + entity + "?$format=json&$select=" + codeField + "," + nameField;
		if (picklist != null)
			url += "&$filter=PickListV2_id%20eq%20%27" + picklist + "%27";
		Map<String, String> names = new HashMap<String, String>();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		// Each pass reads one page; __next holds the URL of the following page, and the loop ends
		// when it is absent or the reply has no "d".
		while (url != null) {
			Map<String, Object> d = (Map<String, Object>) JsonUtil.toMap(_restApi.executeGetRequest(url, headers)).get("d");
			url = null;
			if (d == null)
				break;
			for (Object row : Util.safeIterable((List<Object>) d.get("results")))
				if (row instanceof Map)
					names.put(Util.otos(((Map<String, Object>) row).get(codeField)),
							Util.otos(((Map<String, Object>) row).get(nameField)));
			// A duplicate code keeps the name from the last page read.
			url = (String) d.get("__next");
		}
		log.debug("Read " + names.size() + " names of " + codeName);
		return names;
	}
}
