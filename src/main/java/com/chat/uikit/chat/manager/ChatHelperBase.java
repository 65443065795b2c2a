/*
 * An empty abstract class with no members, declared as a base type.
 */
package com.chat.uikit.chat.manager;

public abstract class ChatHelperBase {
}
