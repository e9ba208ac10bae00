/*
 * Empty open base type that request models can extend; it declares no members.
 */
package co.dalvevel.sdk.shenas.internal.data.network.model

open class BaseRequest
