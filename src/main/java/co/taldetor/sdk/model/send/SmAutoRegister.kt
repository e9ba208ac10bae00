/*
 * Mutable holder of nullable strings for an automatic registration request, covering identity,
 * certificate details, photo fields and device identifiers; every field starts null.
 */
package co.taldetor.sdk.model.send

/**
 * With no SerializedName annotations, Gson would take the JSON keys straight from these
 * capitalized property names.
 */
class SmAutoRegister {
    var BirthDate: String? = null
    var CertificateNumber: String? = null
    var CertificateSerial: String? = null
    var CertificateSeries: String? = null
    var CivilRegistrationPhoto: String? = null
    var FatherName: String? = null
    var FirstPageCertificate: String? = null
    var FrontNationalCardPhoto: String? = null
    var Gender: String? = null
    var NationalCode: String? = null
    var Os: String? = null
    var PersianFirstName: String? = null
    var PersianLastName: String? = null
    var PhoneNumber: String? = null
    var RearNationalCardPhoto: String? = null
    var SerialNumber: String? = null
    var SignaturePhoto: String? = null
    var UdId: String? = null
}
