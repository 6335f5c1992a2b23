package eldevan.connector.workday.xml.humanResource;

/**
 * The parent type of an integration document field reference; written as its value.
 */
public class Parent_type_type0 {

	private String localParent_type_type0;

	public void setParent_type_type0(String param) {
		this.localParent_type_type0 = param;
	}

	@Override
	public String toString() {
		// Returns null until a value has been set.
		return localParent_type_type0;
	}
}
