package com.raldafen.core_models.sdk

object MdlConstants {
    /**
     * The feature flags; each is saved under its name.
     */
    enum class FeatureFlag {
        FIRST_FLAG,
        SECOND_FLAG
    }
}
