package common.core

/**
 * Private single Worker instance; it declares no members of its own.
 */
private object RealWorker : Worker
