package core.chat

/**
 * The server's id of an uploaded file.
 */
data class FileId(val value: String)
