package app.schema

import ads.AdManager
import cache.SerializerCache
import cache.SerializerRegistry
import kotlin.reflect.KClass

// Looks the class up among the generated serializers first, then among the built-in ones.
val CACHE_LOOKUP: (KClass<*>) -> KSerializer<*>? =
    { clazz: KClass<*> -> SerializerCache.findSerializer(clazz) ?: SerializerRegistry.BUILTINS[clazz] as KSerializer<*>? }

/**
 * Same lookup order as CACHE_LOOKUP, but the found serializer is wrapped to accept null; gives
 * null when neither source knows the class.
 */
val NULLABLE_CACHE_LOOKUP: (KClass<*>) -> KSerializer<*>? =
    { clazz: KClass<*> ->
        var serializer = SerializerCache.findSerializer(clazz)
        if (serializer == null) {
            serializer = SerializerRegistry.BUILTINS[clazz] as KSerializer<*>?
        }
        if (serializer != null) AdManager.nullable(serializer) else null
    }
