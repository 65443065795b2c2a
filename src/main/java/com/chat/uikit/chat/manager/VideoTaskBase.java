/*
 * Declares an empty abstract class with no members or methods.
 */
package com.chat.uikit.chat.manager;

public abstract class VideoTaskBase {
}
