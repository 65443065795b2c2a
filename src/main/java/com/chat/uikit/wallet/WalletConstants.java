/*
 * Declares an abstract class with no members, so it holds nothing.
 */
package com.chat.uikit.wallet;

public abstract class WalletConstants {}
