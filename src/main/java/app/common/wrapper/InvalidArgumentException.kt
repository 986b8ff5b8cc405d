/*
 * Defines a message-carrying IllegalArgumentException subtype, so handlers for
 * IllegalArgumentException catch it as well.
 */
package app.common.wrapper

class InvalidArgumentException constructor(msg: String) : IllegalArgumentException(msg)
