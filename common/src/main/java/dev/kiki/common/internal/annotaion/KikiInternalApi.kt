/*
 * Annotation only: it adds no behaviour and can mark classes, functions, properties, getters and
 * type aliases.
 */
package dev.kiki.common.internal.annotaion

/**
 * Marks declarations that belong to the library's internals, even where the compiler needs them
 * public.
 */
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.TYPEALIAS,
)
annotation class KikiInternalApi
