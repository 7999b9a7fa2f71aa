/*
 * Abstract ContentProvider base whose only state is a per-thread Boolean, inTransaction, with no
 * methods of its own.
 */
package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
