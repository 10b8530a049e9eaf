/*
 * Declares suspending load and save of feature flags as string-keyed Boolean maps for a data
 * source.
 */
package com.raldafen.feature_debug.domain.repository

interface DebugRepository {
    suspend fun getFeatureFlags(): Map<String, Boolean>
    suspend fun saveFeatureFlags(featureFlags: Map<String, Boolean>)
}
