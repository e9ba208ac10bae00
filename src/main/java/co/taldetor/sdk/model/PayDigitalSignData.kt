/*
 * Gson-mapped payment record with bill, payment and referral identifiers plus a transaction date,
 * all held as nullable strings, the date included.
 */
package co.taldetor.sdk.model

import com.google.gson.annotations.SerializedName

data class PayDigitalSignData(
        @SerializedName("billId")var billId: String? = null,
        @SerializedName("payId")var payId: String? = null,
        @SerializedName("referralNumber")var referralNumber: String? = null,
        @SerializedName("transactionDate")var transactionDate: String? = null)
