/*
 * Declares an abstract base type with no members or constructor parameters.
 */
package unnamed

abstract class EkycResponseItems
