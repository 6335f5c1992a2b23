/*
 * Declares an empty package-private class with no fields or methods.
 */
package eldevan.connector.aws;

class AWSV4Auth$1 {


}
