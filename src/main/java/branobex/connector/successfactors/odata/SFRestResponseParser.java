package branobex.connector.successfactors.odata;

/**
 * Marker interface for parsers of SuccessFactors REST responses.
 */
public interface SFRestResponseParser {

}
