package eldevan.connector.Epic;

/**
 * One record found by a record search, as GetRecordsResult lists them. No caller reads a record's
 * content, so it holds none.
 */
public class ResultRecord {
}
