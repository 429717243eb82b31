/*
 * Schema exception that also carries the list of fields found missing.
 */
package app.schema

class MissingFieldsException(missingFields: ArrayList<*>, message: String?, cause: MissingFieldsException?) : SchemaException(message, cause) {
    val missingFields: List<*> = missingFields
}
