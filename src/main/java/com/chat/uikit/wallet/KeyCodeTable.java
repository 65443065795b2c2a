/*
 * Keeps a fixed table of eleven KeyCodes values and hands out copies of it.
 */
package com.chat.uikit.wallet;

import com.chat.uikit.KeyCodes;

abstract class KeyCodeTable {
    private static final int[] keyCodes = new int[]{
            KeyCodes.first_key,
            KeyCodes.second_key,
            KeyCodes.third_key,
            KeyCodes.fourth_key,
            KeyCodes.fifth_key,
            KeyCodes.sixth_key,
            KeyCodes.seventh_key,
            KeyCodes.eighth_key,
            KeyCodes.ninth_key,
            KeyCodes.tenth_key,
            KeyCodes.eleventh_key
    };

    static int[] getKeyCodes() {
        // Because the array is cloned, a caller that edits the result cannot change the shared
        // table.
        return keyCodes.clone();
    }
}
