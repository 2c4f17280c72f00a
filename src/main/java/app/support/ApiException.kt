package app.support

/** The coin server answered with an error code. */
class ApiException(val code: Int, message: String?) : Exception(message)
