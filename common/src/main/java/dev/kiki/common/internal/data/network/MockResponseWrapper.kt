package dev.kiki.common.internal.data.network

/**
 * Mock data wrapper. Contains a mock response and its http code.
 */
data class MockResponseWrapper(val httpCode: Int, val response: String?)
