package common.core

/**
 * The in-flight state: a load or an update that has not answered yet.
 */
object Loading : GrState<Nothing, Nothing>, Update<Nothing>
