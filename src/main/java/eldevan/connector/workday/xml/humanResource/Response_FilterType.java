/*
 * Builds the Response_Filter element of a request. Each part is written only if it was set, always
 * in the fixed order: effective date, entry moment, page, count.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * The response filter of a request: the page and page size, and the moments the data is read as
 * of.
 */
public class Response_FilterType implements WorkdayXMLRequest {

	private Date localAs_Of_Effective_Date;
	private Calendar localAs_Of_Entry_DateTime;
	/**
	 * Boxed so that "never set" (null, left out of the XML) is distinct from a set value such as
	 * 0, which is written as 0.
	 */
	private Integer localPage;
	private Integer localCount;

	public void setAs_Of_Effective_Date(Date param) {
		this.localAs_Of_Effective_Date = param;
	}

	public void setAs_Of_Entry_DateTime(Calendar param) {
		this.localAs_Of_Entry_DateTime = param;
	}

	public void setPage(int param) {
		this.localPage = param;
	}

	public void setCount(int param) {
		this.localCount = param;
	}

	@Override
	public String toXML() {
		StringBuilder xml = new StringBuilder("<bsvc:Response_Filter>\r\n");
		// Dates are turned into text by Axis2's ConverterUtil. The Date and Calendar overloads are
		// picked by static type, so each field keeps its own formatting.
		if (localAs_Of_Effective_Date != null) {
			xml.append(MessageFormat.format("<bsvc:As_Of_Effective_Date>{0}</bsvc:As_Of_Effective_Date>\r\n",
					ConverterUtil.convertToString(localAs_Of_Effective_Date)));
		}
		if (localAs_Of_Entry_DateTime != null) {
			xml.append(MessageFormat.format("<bsvc:As_Of_Entry_DateTime>{0}</bsvc:As_Of_Entry_DateTime>\r\n",
					ConverterUtil.convertToString(localAs_Of_Entry_DateTime)));
		}
		if (localPage != null) {
			// Appending the int directly writes 1000 as 1000. MessageFormat would format it as a
			// number and, under many locales, add a grouping separator, as in 1,000. Example:
			// setPage(3) and setCount(100) give Page 3 then Count 100.
			xml.append("<bsvc:Page>").append(localPage.intValue()).append("</bsvc:Page>\r\n");
		}
		if (localCount != null) {
			xml.append("<bsvc:Count>").append(localCount.intValue()).append("</bsvc:Count>\r\n");
		}
		return xml.append("</bsvc:Response_Filter>\r\n").toString();
	}
}
