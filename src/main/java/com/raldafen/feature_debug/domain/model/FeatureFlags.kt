/*
 * Wraps a map of string keys to Boolean feature flag values in one immutable value.
 */
package com.raldafen.feature_debug.domain.model

data class FeatureFlags(
    val flags: Map<String, Boolean>
)
