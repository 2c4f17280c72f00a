package sdk.coin.base

/** The app's pages by name, as URLs that Router opens. */
object PageUrls {

    fun urlFactory(): (String) -> String = { page -> "lanrenor://page?name=$page" }
}
