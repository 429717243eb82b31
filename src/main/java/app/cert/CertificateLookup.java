/*
 * Declares a lookup that returns a certificate for a given certificate's issuer and signature.
 */
package app.cert;

import java.security.cert.X509Certificate;

public interface CertificateLookup {
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
