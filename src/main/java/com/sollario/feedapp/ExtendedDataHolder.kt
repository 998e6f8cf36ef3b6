package com.sollario.feedapp

/**
 * Hands data too large for Intent extras to the article screens, in memory: ArticleSDKLauncher puts
 * it, the started screen reads it.
 */
class ExtendedDataHolder private constructor() {
    private val extras = HashMap<String, Any>()

    fun putExtra(name: String, value: Any) {
        extras[name] = value
    }

    fun hasExtra(name: String): Boolean {
        return extras.containsKey(name)
    }

    fun getExtra(name: String): Any? {
        return extras[name]
    }

    companion object {
        private val instance = ExtendedDataHolder()

        fun getInstance(): ExtendedDataHolder {
            return instance
        }
    }
}
