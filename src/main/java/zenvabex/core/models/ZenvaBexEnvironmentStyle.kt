package zenvabex.core.models

/**
 * The page gets value as its "environment"; AUTO follows the system night mode.
 */
enum class ZenvaBexEnvironmentStyle(val value: Int) {
    AUTO(0),
    LIGHT(1),
    DARK(2)
}
