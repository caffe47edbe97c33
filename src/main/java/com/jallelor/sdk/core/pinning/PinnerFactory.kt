/*
 * Builds an OkHttp CertificatePinner for one hostname, pinning each string in certs under the
 * sha256/ prefix.
 */
package com.jallelor.sdk.core.pinning

import okhttp3.CertificatePinner

object PinnerFactory {

    @JvmStatic
    fun createPinner(pin: CertificatePin): CertificatePinner =
        pin.let {
            with(CertificatePinner.Builder()) {
                // An empty certs set yields a pinner with no pins.
                pin.certs.forEach { cert -> add(pin.hostname, "sha256/$cert") }
                build()
            }
        }

    data class CertificatePin(val hostname: String, val certs: Set<String>)

}
