package com.raldafen.feature_debug.domain.usecase

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.core_models.sdk.MdlConstants
import com.raldafen.feature_debug.domain.repository.DebugRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SaveFeatureFlagsUseCase(
    private val repository: DebugRepository
) {

    suspend operator fun invoke(
        featureFlags: Map<MdlConstants.FeatureFlag, Boolean>
    ): Flow<FetchDataStatus<Map<MdlConstants.FeatureFlag, Boolean>>> = flow {
        emit(FetchDataStatus.IsLoading())
        try {
            // Keys are stored by name, so renaming a flag orphans its saved value.
            val newFeatureFlagMap = mutableMapOf<String, Boolean>()

            // change feature flag keys to strings for the repository
            featureFlags.forEach { (featureFlag, value) ->
                newFeatureFlagMap[featureFlag.name] = value
            }

            // save the modified feature flag map to the data source
            repository.saveFeatureFlags(newFeatureFlagMap)

            // Echoes the input map on success; nothing is reread from storage.
            emit(FetchDataStatus.Success(featureFlags))
        } catch (ex: Exception) {
            // Same error reporting as the getter.
            emit(FetchDataStatus.Error(ex.cause ?: ex))
        }
    }
}
