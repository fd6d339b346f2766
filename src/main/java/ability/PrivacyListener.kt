/*
 * Callback for the moment the user agrees to the privacy policy.
 */
package ability

interface PrivacyListener {
    fun onPrivacyAgreed()
}
