package io.github.renvimex.motd.data.db

/** Marks a credential column. */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class Sensitive
