package assets

/** Another name for [logging.Logger]. */
typealias Logger = logging.Logger
