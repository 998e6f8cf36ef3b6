package com.sollario.feedapp

/**
 * Receives a link tapped in an article page (not a file:/// one) with the index of its page.
 */
interface UrlHandler {
    fun loadUrl(url: String, index: Int)
}
