/*
 * Kotlin shortcuts for configuring Gson with runtime type adapter factories.
 */
package app.common.gson

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import common.gson.RuntimeTypeAdapterFactory

/**
 * The reified type parameter supplies the class token, as in valueOf<Base>().
 */
inline fun <reified T> valueOf(): RuntimeTypeAdapterFactory<T> =
  RuntimeTypeAdapterFactory.of(T::class.java)

/**
 * Registers factories in argument order and returns the same builder for chaining.
 */
fun GsonBuilder.registerTypes(vararg types: TypeAdapterFactory): GsonBuilder =
  apply { types.forEach { registerTypeAdapterFactory(it) } }
