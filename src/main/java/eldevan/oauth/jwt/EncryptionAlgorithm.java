package eldevan.oauth.jwt;

/**
 * The RSA signature algorithms a JWT client can sign its assertions with.
 */
public enum EncryptionAlgorithm {
    /**
     * RSA signatures over SHA-256, SHA-384 or SHA-512 digests.
     */
    RSA_SHA_256,
    RSA_SHA_384,
    RSA_SHA_512
}
