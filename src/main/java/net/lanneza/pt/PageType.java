/*
 * Names the three pages the app can show: home, media and favourites.
 */
package net.lanneza.pt;

public enum PageType {
    HOME_PAGE,
    MEDIA_PAGE,
    FAVOURITES_PAGE
}
