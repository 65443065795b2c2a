/*
 * Abstract base class with no members.
 */
package com.chat.uikit.wallet;

public abstract class WalletBaseHelper {
}
