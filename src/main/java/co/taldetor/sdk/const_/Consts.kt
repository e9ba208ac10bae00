/*
 * Holds shared constant values: a fixed network error message and the service base address.
 */
package co.taldetor.sdk.const_

class Consts {

    val networkErrorMessage = "ارتباط با سرور برقرار نمی باشد."

    /**
     * Setting the kyc.url system property replaces the built-in default address.
     */
    val url_addr = System.getProperty("kyc.url", "https://ekyc.service-host.example")
}
