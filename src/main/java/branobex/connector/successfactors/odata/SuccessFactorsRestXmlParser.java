package branobex.connector.successfactors.odata;

/**
 * Has no state or methods; the constructor does nothing.
 */
public class SuccessFactorsRestXmlParser {
	
	public SuccessFactorsRestXmlParser() {
		/*
		 * Constructor is empty because there's no global initialization to be done 
		 */
	}

}
