/*
 * Runs the save and read flag use cases against a map-backed repository. It saves FIRST_FLAG, then
 * reads with defaults for both flags, and prints every status each flow emits.
 */
package com.raldafen.feature_debug

import com.raldafen.core_models.sdk.MdlConstants.FeatureFlag
import com.raldafen.feature_debug.domain.repository.DebugRepository
import com.raldafen.feature_debug.domain.usecase.GetFeatureFlagsUseCase
import com.raldafen.feature_debug.domain.usecase.SaveFeatureFlagsUseCase
import kotlinx.coroutines.runBlocking

/**
 * The caller's part: an in-memory repository, a save of one flag, then a read with defaults for both.
 */
fun main() = runBlocking {
    val storage = mutableMapOf<String, Boolean>()
    val repository = object : DebugRepository {
        // toMap returns a copy, so a map already handed out is not changed by later saves.
        override suspend fun getFeatureFlags() = storage.toMap()
        override suspend fun saveFeatureFlags(featureFlags: Map<String, Boolean>) {
            // putAll merges, so names missing from the given map keep their stored values.
            storage.putAll(featureFlags)
        }
    }

    SaveFeatureFlagsUseCase(repository)(mapOf(FeatureFlag.FIRST_FLAG to true))
        .collect { println("save: $it") }

    val defaults = mapOf(FeatureFlag.FIRST_FLAG to false, FeatureFlag.SECOND_FLAG to true)
    // SECOND_FLAG was never saved, so its read value can come only from these defaults.
    GetFeatureFlagsUseCase(repository, defaults)()
        .collect { println("read: $it") }
}
