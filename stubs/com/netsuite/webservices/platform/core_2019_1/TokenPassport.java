// Stand-in for the vendor API com.netsuite.webservices (the NetSuite SuiteTalk 2019.1 web-service client): the credentials of a token based request.
package com.netsuite.webservices.platform.core_2019_1;

public class TokenPassport {
    private String account;
    private String consumerKey;
    private String token;
    private String nonce;
    private long timestamp;
    private TokenPassportSignature signature;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public TokenPassportSignature getSignature() {
        return signature;
    }

    public void setSignature(TokenPassportSignature signature) {
        this.signature = signature;
    }

}
