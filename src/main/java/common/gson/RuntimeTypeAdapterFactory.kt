package common.gson

/**
 * Gson's polymorphic type adapter factory, from the gson-extras package.
 */
typealias RuntimeTypeAdapterFactory<T> = com.google.gson.typeadapters.RuntimeTypeAdapterFactory<T>
