package logging

/** Another name for [Logger]. */
typealias LogUtil = Logger
