package eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems;

/**
 * ApplicationFault of the Epic web-service client, a type its generated code names. The project's files use
 * no member of it.
 */
public class ApplicationFault {
}
