package com.raldafen.feature_debug.domain.usecase

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.core_models.sdk.MdlConstants
import com.raldafen.feature_debug.domain.repository.DebugRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetFeatureFlagsUseCase(
    private val repository: DebugRepository,
    private val featureFlagConstants: Map<MdlConstants.FeatureFlag, Boolean>
) {

    /**
     * Only flags in featureFlagConstants come back; saved keys matching no constant are ignored.
     */
    suspend operator fun invoke(): Flow<FetchDataStatus<Map<MdlConstants.FeatureFlag, Boolean>>> =
        flow {
            // Collectors see loading before the repository read.
            emit(FetchDataStatus.IsLoading())
            try {
                val newFeatureFlagMap = mutableMapOf<MdlConstants.FeatureFlag, Boolean>()

                // get saved feature flags from the data source
                val savedFeatureFlags = repository.getFeatureFlags()

                // fill in the feature flags map, using defaults if the flag hasn't been defined in the data source
                featureFlagConstants.forEach { (featureFlag, default) ->
                    newFeatureFlagMap[featureFlag] = savedFeatureFlags[featureFlag.name] ?: default
                }

                emit(FetchDataStatus.Success(newFeatureFlagMap))
            } catch (ex: Exception) {
                // The exception's cause is reported, or the exception itself when it has none.
                emit(FetchDataStatus.Error(ex.cause ?: ex))
            }
        }
}
