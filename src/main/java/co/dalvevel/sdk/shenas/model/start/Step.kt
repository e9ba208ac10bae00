/*
 * Lists the verification steps, from starting the process through card sides, liveness, video,
 * signature, user and mobile checks, and matching.
 */
package co.dalvevel.sdk.shenas.model.start

enum class Step {
    START_PROCESS,

    NATIONAL_CARD_VERIFICATION_FRONT,
    NATIONAL_CARD_VERIFICATION_BACK,
    LIVENESS,
    UPLOAD_VIDEO_V2,
    UPLOAD_SIGNATURE,
    FETCH_USER_INFORMATION,
    INQUIRY_MOBILE_OWNERSHIP,
    MATCHING_1,
    MATCHING_2,
    MATCHING_3
}
