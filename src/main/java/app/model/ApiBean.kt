package app.model

/** The backend's answer: open "1" asks to open the web page at jump. */
data class ApiBean(val data: Data?) {
    data class Data(val open: String?, val jump: String?)
}
