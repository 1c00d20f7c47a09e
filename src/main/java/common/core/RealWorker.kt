/*
 * A single internal Worker object that the Worker extension helpers can use as a receiver.
 */
package common.core

internal object RealWorker : Worker
