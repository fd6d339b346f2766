package kotlinx.coroutines.selects

/**
 * Keeps running select until the chosen clause returns false; a clause returning true starts
 * another round.
 */
suspend inline fun whileSelect(crossinline builderAction: SelectBuilder<Boolean>.() -> Unit) {
    do {
        val result = select<Boolean> { builderAction() }
    } while (result)
}
