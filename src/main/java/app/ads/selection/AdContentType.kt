package app.ads.selection

/**
 * The kinds of content an ad slot asks for; only BANNER and OFFLINE_INTERNAL (house ads) make
 * content.
 */
enum class AdContentType {
    BANNER,
    NATIVE,
    VIDEO,
    OFFLINE_INTERNAL,
}
