/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.chat.uikit.chat.manager;

public abstract class MessageManagerBase {
}
