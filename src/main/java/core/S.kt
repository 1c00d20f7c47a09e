/*
 * Declares an empty singleton object in the core package.
 */
package core

object S
