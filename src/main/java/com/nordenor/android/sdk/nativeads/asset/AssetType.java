/*
 * Keys for the ad's text and image maps; the renderer parses the RATING text as a number.
 */
package com.nordenor.android.sdk.nativeads.asset;

public enum AssetType {
    ICON_IMAGE, MAIN_IMAGE, PRIVACY_ICON_IMAGE, TITLE_TEXT, SUBTITLE_TEXT, DESCRIPTION_TEXT, CALL_TO_ACTION_TEXT, RATING
}
