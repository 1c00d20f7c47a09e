/*
 * A marker interface that receives the HTTP verb helper extensions.
 */
package common.core

interface Worker
