package app.checkbox

/**
 * A screen or view that handles a plain click forwarded by CheckBoxClickDispatcher.
 */
internal interface ViewClickTarget {
    fun onViewClicked()
}
