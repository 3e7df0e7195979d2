package app.model

/** An event for the launcher: code 10000 carries the attribution status in err. */
data class LiveBean(val code: Int, val err: String? = null)
