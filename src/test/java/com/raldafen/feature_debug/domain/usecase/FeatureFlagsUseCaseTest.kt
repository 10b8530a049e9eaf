/*
 * Tests the read and save flag use cases against an in-memory repository; each flow must emit
 * loading and then exactly one Success or Error. Reads are expected to map stored names back to
 * flags, fall back to the defaults, and drop names no flag has. Saves are expected to store each
 * flag under its enum name. A failure is expected to report the thrown exception's cause when
 * there is one, else the exception itself.
 */
package com.raldafen.feature_debug.domain.usecase

import com.raldafen.core_models.entity.FetchDataStatus
import com.raldafen.core_models.sdk.MdlConstants.FeatureFlag.FIRST_FLAG
import com.raldafen.core_models.sdk.MdlConstants.FeatureFlag.SECOND_FLAG
import com.raldafen.feature_debug.domain.repository.DebugRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import java.io.IOException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

class FeatureFlagsUseCaseTest {

    /** The caller's part: an in-memory repository that throws [failure] when it is given one. */
    private class InMemoryRepository(
        val storage: MutableMap<String, Boolean> = mutableMapOf(),
        val failure: Exception? = null
    ) : DebugRepository {
        /**
         * With no failure set, this returns the live storage map, not a copy.
         */
        override suspend fun getFeatureFlags(): Map<String, Boolean> = failure?.let { throw it } ?: storage

        override suspend fun saveFeatureFlags(featureFlags: Map<String, Boolean>) {
            // The throw comes before putAll, so a failing save leaves storage untouched.
            failure?.let { throw it }
            storage.putAll(featureFlags)
        }
    }

    /** Asserts the flow emits loading, then one last status, and returns that one. */
    private suspend fun <T> Flow<FetchDataStatus<T>>.afterLoading(): FetchDataStatus<T> {
        val statuses = toList()
        // Exactly two statuses are allowed, so a flow that emits a third status or skips loading
        // fails here.
        assertEquals(2, statuses.size)
        assertIs<FetchDataStatus.IsLoading<T>>(statuses[0])
        return statuses[1]
    }

    @Test
    fun readGivesSavedValuesElseDefaults() = runBlocking {
        // UNKNOWN matches no flag, so the expected result leaves it out. SECOND_FLAG is not
        // stored, so its default true is expected.
        val repository = InMemoryRepository(mutableMapOf("FIRST_FLAG" to true, "UNKNOWN" to false))
        val status = GetFeatureFlagsUseCase(repository, mapOf(FIRST_FLAG to false, SECOND_FLAG to true))()
        assertEquals(FetchDataStatus.Success(mapOf(FIRST_FLAG to true, SECOND_FLAG to true)), status.afterLoading())
    }

    @Test
    fun saveStoresFlagsUnderTheirNames() = runBlocking {
        val repository = InMemoryRepository()
        val flags = mapOf(FIRST_FLAG to true, SECOND_FLAG to false)
        assertEquals(FetchDataStatus.Success(flags), SaveFeatureFlagsUseCase(repository)(flags).afterLoading())
        // Storage keys are the enum names as strings, the same form the read test seeds.
        assertEquals(mapOf("FIRST_FLAG" to true, "SECOND_FLAG" to false), repository.storage)
    }

    @Test
    fun readFailureReportsTheCauseElseTheException() = runBlocking {
        val cause = IllegalStateException("storage unreadable")
        val noCause = IOException("parse error")
        // Two cases: a RuntimeException wrapping cause must report cause, and an IOException with
        // no cause must report itself.
        for ((failure, reported) in listOf(RuntimeException(cause) to cause, noCause to noCause)) {
            val repository = InMemoryRepository(failure = failure)
            // Defaults are empty because only the Error status is compared.
            assertEquals(FetchDataStatus.Error(reported), GetFeatureFlagsUseCase(repository, emptyMap())().afterLoading())
        }
    }

    @Test
    fun saveFailureWithoutCauseReportsTheException() = runBlocking {
        val failure = IOException("disk full")
        // Only the no-cause case is checked for saves.
        val status = SaveFeatureFlagsUseCase(InMemoryRepository(failure = failure))(mapOf(FIRST_FLAG to true))
        assertEquals(FetchDataStatus.Error(failure), status.afterLoading())
    }
}
