/*
 * Exception type, with an optional message, for Base64 decoding errors.
 */
package dev.kiki.common.internal.data.local

class Base64DecoderException(message: String?) : Exception(message)
