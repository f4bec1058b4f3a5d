/*
 * Builds two lookup tables that turn the ordinals of EcPriceMode and EcWebViewMode into fixed case
 * numbers starting at 1. Both tables are filled once, in the static initializer, when the class is
 * first loaded, and are indexed by a constant's ordinal. A slot that is never assigned keeps the
 * int default of 0, so no constant can map to the same number as another.
 */
package com.zenbevel.ichat.price;

import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.utils.EcWebViewMode;

// Maps enum ordinals to switch case numbers; constants missing at runtime are skipped
class EcWebDealDataSwitchMap {
    /**
     * Sized from values().length at load time, so every ordinal of the enum as it exists at
     * runtime is a valid index. Entries left unassigned stay 0, which matches no case number
     * because numbering starts at 1.
     */
    static final int[] priceModeMap = new int[EcPriceMode.values().length];
    /**
     * Blank final, so the static block must assign it exactly once; it is assigned only after all
     * price entries are filled.
     */
    static final int[] webViewModeMap;

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0. For example, if Price_GetData were absent, Price_GetPhoto_All would still
        // receive 4.
        try {
            priceModeMap[EcPriceMode.Price_ReplaceWeb.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_OpenWeb.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetData.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetPhoto_All.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetPhoto_Camera.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetPhoto_Album.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetDate.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_CloseWeb.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetAddr.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetAddr_Area.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetAddr_Province.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_GetAddr_City.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_Trigger.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_ClearData.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_CallRichEditor.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_CloseRichEditor.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_CallIMKaiXin.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_Call3thLogin.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_ToPay.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_CallPhotoGallery.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_CallAppPwdLock.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_OpenWindow.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_LoadUrl.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_ShareContent.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {}
        try {
            priceModeMap[EcPriceMode.Price_CheckAppVersion.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Price_Default takes 26, the last number in the price sequence, so the price numbers
            // run from 1 to 26 with no gaps.
            priceModeMap[EcPriceMode.Price_Default.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {}
        // Assigned outside any try, so it is set even if every price constant fails to resolve.
        webViewModeMap = new int[EcWebViewMode.values().length];
        try {
            // Numbering restarts at 1 here because this table is independent of priceModeMap.
            webViewModeMap[EcWebViewMode.EcMode_Dialog_Alert.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            webViewModeMap[EcWebViewMode.EcMode_Dialog_Confirm.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
