/*
 * Represents a result as success with non-null data, an error message, loading, or no state yet.
 */
package com.melvomex.eid.common

sealed class Resource<out T> {
    data class Success<out T : Any>(val data: T) : Resource<T>()
    data class Error(val message: String?) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
    object UnState : Resource<Nothing>()
}
