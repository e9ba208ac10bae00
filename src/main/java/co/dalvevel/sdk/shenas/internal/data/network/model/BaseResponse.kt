/*
 * Common base for response models: four nullable fields that all default to null.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model

open class BaseResponse(

    internal val code: Int? = null,

    internal val status: Int? = null,

    internal val error: String? = null,

    internal val message: String? = null


) {
}
