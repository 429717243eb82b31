package app.schema

import ads.AdManager
import kotlin.reflect.KClass
import typeargs.TypeArgumentLookup
import types.TypeArguments
import widgets.WidgetUpdater

/**
 * Creates serializers for classes whose type parameters are given at run time.
 */
val SERIALIZER_FACTORY: (KClass<*>, List<*>) -> KSerializer<*>? =
    { clazz: KClass<*>, types: List<*> ->
        val serializers = WidgetUpdater.serializersForTypes(TypeArguments.DEFAULT, types, true)!!
        WidgetUpdater.parametrizedSerializer(clazz, serializers, TypeArgumentLookup(types, 1))
    }

/**
 * Same as [SERIALIZER_FACTORY], but wraps the found serializer so that it accepts null.
 */
val NULLABLE_SERIALIZER_FACTORY: (KClass<*>, List<*>) -> KSerializer<*>? =
    { clazz: KClass<*>, types: List<*> ->
        val serializers = WidgetUpdater.serializersForTypes(TypeArguments.DEFAULT, types, true)!!
        val serializer = WidgetUpdater.parametrizedSerializer(clazz, serializers, TypeArgumentLookup(types, 2))
        if (serializer != null) AdManager.nullable(serializer) else null
    }
