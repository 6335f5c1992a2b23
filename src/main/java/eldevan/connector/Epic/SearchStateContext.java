package eldevan.connector.Epic;

/**
 * The state a record search hands back so that it can be continued, as GetRecordsResult keeps it.
 * No caller reads its content, so it holds none.
 */
public class SearchStateContext {
}
