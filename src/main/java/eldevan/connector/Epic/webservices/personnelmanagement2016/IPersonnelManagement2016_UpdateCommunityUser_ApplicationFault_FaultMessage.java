package eldevan.connector.Epic.webservices.personnelmanagement2016;

/**
 * A fault the Epic web-service client declares for one operation. The project's files only
 * name it in throws clauses.
 */
public class IPersonnelManagement2016_UpdateCommunityUser_ApplicationFault_FaultMessage extends Exception {

    /**
     * The fixed id keeps serialized instances compatible across recompiles of this class.
     */
    private static final long serialVersionUID = 1L;
}
