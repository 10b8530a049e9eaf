package com.raldafen.core_models.entity

/**
 * The status that a use case's flow emits: loading, then its result or its error.
 */
sealed class FetchDataStatus<T> {
    class IsLoading<T> : FetchDataStatus<T>()
    data class Success<T>(val data: T) : FetchDataStatus<T>()
    data class Error<T>(val throwable: Throwable) : FetchDataStatus<T>()
}
