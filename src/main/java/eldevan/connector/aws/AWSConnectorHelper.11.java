package eldevan.connector.aws;

public class AWSConnectorHelper {
}
